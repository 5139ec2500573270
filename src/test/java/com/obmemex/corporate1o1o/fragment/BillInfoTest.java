/*
 * Drives the Account Info tab end to end through MainActivity: log in from My Account, open the
 * tab, trigger each validation message, confirm a save, then cancel an edit and check the form
 * refills from the reloaded data. Account 61234567 opens BillInfoFragment, whose address ViewPager
 * has a residential page and a postal page chosen by radio0 and radio1. Account 52345678 opens
 * BillInfoFragment2 with one address form. Saves are real, so values carry a time-based stamp, and
 * the postal tests switch back to the residential address before ending. The last test checks
 * WrapContentHeightViewPager on its own.
 */
package com.obmemex.corporate1o1o.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.MainActivity;
import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;
import com.obmemex.corporate1o1o.presenter.BillDetailPresenter;
import com.obmemex.corporate1o1o.presenter.PaymentPresenter;
import com.obmemex.corporate1o1o.widget.WrapContentHeightViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

/** My Account > Account Info: the stand-in's bill address, e-mail and language, checked edits, saved and reloaded. */
@RunWith(AppTestRunner.class)
public class BillInfoTest {

    /** Starts the app, logs in from the My Account tab as a user does, and opens the Account Info tab. */
    private MainActivity openAccountInfo(String mrt, String pin) throws Exception {
        // The launch, login and settle steps come from AppRun. The tab is tapped only after
        // pending work has run.
        MainActivity main = AppRun.launch(null).get();
        AppRun.logInFromMyAccount(main, mrt, pin);
        AppRun.settle();
        main.findViewById(R.id.button3).performClick();
        // The form is filled only once the bill info has loaded, and an "@" in the e-mail field is
        // the sign of that. The field checks that follow depend on it.
        assertTrue(AppRun.until(() -> text(main, R.id.emailAddress).contains("@")));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void type(MainActivity main, int id, String value) {
        ((EditText) main.findViewById(id)).setText(value);
    }

    /** Taps Submit and returns the message of the dialog that the app shows. */
    private static String submit(MainActivity main) throws Exception {
        // Submit either shows a validation message or the confirm dialog. Both are AlertDialogs.
        main.findViewById(R.id.update).performClick();
        AppRun.settle();
        // Reads the newest AlertDialog. If Submit showed none, the previous dialog's message would
        // come back instead.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the bill language selector and the item at position in the list it drops down. */
    @SuppressWarnings("unchecked")
    private static void pickLanguage(MainActivity main, int position) throws Exception {
        main.findViewById(R.id.billLanguage).performClick();
        AppRun.settle();
        // The dropdown is its own window, outside the activity's view tree. So
        // WindowManagerGlobal's private mViews list is read by reflection, and the last root, the
        // newest window, is searched.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(instance);
        ListView list = roots.get(roots.size() - 1).findViewById(R.id.listview);
        // getChildAt counts only rows laid out in the list, so position must be one of the visible
        // rows.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void cSimBillInfoIsCheckedSavedAndReloaded() throws Exception {
        MainActivity main = openAccountInfo("61234567", "1234");
        // radio0 selects the residential page (page 0) before the fields are read.
        main.findViewById(R.id.radio0).performClick();
        // fields the test never changes, as the stand-in has them
        assertEquals("FLAT", text(main, R.id.flatUnit));
        assertEquals("B", text(main, R.id.roomNumber));
        assertEquals("12", text(main, R.id.floor));
        assertEquals("Harbour Road", text(main, R.id.streetName));
        assertEquals("Hong Kong", text(main, R.id.area));

        // The address fields are still full here, so only the e-mail check can fail.
        type(main, R.id.emailAddress, "alice.chan@");
        assertEquals("Please enter a valid email address.", submit(main));
        // Clears building, section, street number and street name, plus the district on page 0 of
        // the pager, which is a separate field per page.
        for (int id : new int[]{R.id.building, R.id.section, R.id.streetNumber, R.id.streetName}) type(main, id, "");
        ((EditText) ((ViewPager) main.findViewById(R.id.addrViewpager)).getChildAt(0).findViewById(R.id.district)).setText("");
        assertEquals("Please check your input.", submit(main));
        type(main, R.id.building, "海港中心");
        // Only building is refilled, with non-Latin text. The letters-and-numbers message wins
        // even though section, street number, street name and district are still empty.
        assertEquals("Please enter letters and numbers only.", submit(main));

        // The stamp is the current millis modulo 100000, from 0 to 99999; millis ending in 12345
        // give "12345". Each run therefore saves values that differ from the last run's, so a
        // reload returning old data fails the checks.
        String stamp = Long.toString(System.currentTimeMillis() % 100000);
        type(main, R.id.building, "Harbour Centre " + stamp);
        type(main, R.id.streetNumber, "25");
        type(main, R.id.streetName, "Harbour Road");
        ((EditText) ((ViewPager) main.findViewById(R.id.addrViewpager)).getChildAt(0).findViewById(R.id.district)).setText("Wan Chai");
        type(main, R.id.emailAddress, "alice." + stamp + "@corp.example");
        String[] languages = main.getResources().getStringArray(R.array.bill_languages_csim);
        // Chooses whichever of the first two languages is not shown. If the field shows
        // languages[0], other is 1; otherwise it is 0. This way the save always changes the
        // language.
        int other = languages[0].equals(text(main, R.id.billLanguage)) ? 1 : 0;
        pickLanguage(main, other);
        assertEquals("Save your changes?", submit(main));
        // On this dialog NEGATIVE confirms the save, as the success toast after it shows. At 292,
        // POSITIVE drops the edits.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Saving finishes asynchronously, so the toast is polled for rather than read at once.
        assertTrue(AppRun.until(() -> "Billing info updated.".equals(ShadowToast.getTextOfLatestToast())));
        AppRun.settle();

        // edits dropped with Cancel refill the form from the reloaded bill info
        type(main, R.id.building, "Somewhere Else");
        type(main, R.id.emailAddress, "x@y.example");
        // The returned message is not needed; Submit is used only to open the confirm dialog.
        submit(main);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        // The typed edits are gone, and the saved building, e-mail and language are back.
        assertEquals("Harbour Centre " + stamp, text(main, R.id.building));
        assertEquals("alice." + stamp + "@corp.example", text(main, R.id.emailAddress));
        assertEquals(languages[other], text(main, R.id.billLanguage));
    }

    @Test
    public void cSimPostalAddressIsSavedWithItsOwnDistrictAndReopensOnThePostalPage() throws Exception {
        MainActivity main = openAccountInfo("61234567", "1234");
        main.findViewById(R.id.radio1).performClick();
        ViewPager pager = main.findViewById(R.id.addrViewpager);
        // Choosing radio1 moves the pager to page 1, the postal page.
        assertEquals(1, pager.getCurrentItem());
        type(main, R.id.POBoxName, "");
        type(main, R.id.POBoxNumber, "");
        // An empty box name and number give the generic input message.
        assertEquals("Please check your input.", submit(main));

        String stamp = Long.toString(System.currentTimeMillis() % 100000);
        type(main, R.id.POBoxName, "Corp Mail Room");
        type(main, R.id.POBoxNumber, stamp);
        ((EditText) pager.getChildAt(1).findViewById(R.id.district)).setText("Central");
        submit(main);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppRun.until(() -> "Billing info updated.".equals(ShadowToast.getTextOfLatestToast())));
        AppRun.settle();
        // reloaded: both box fields stored, so the postal page; the one stored district is the postal one
        assertTrue(((RadioButton) main.findViewById(R.id.radio1)).isChecked());
        assertEquals(stamp, text(main, R.id.POBoxNumber));
        assertEquals("Central", ((EditText) pager.getChildAt(0).findViewById(R.id.district)).getText().toString());

        // back to the residential address: box fields cleared, district from the residential page
        main.findViewById(R.id.radio0).performClick();
        type(main, R.id.POBoxName, "");
        type(main, R.id.POBoxNumber, "");
        ((EditText) pager.getChildAt(0).findViewById(R.id.district)).setText("Wan Chai");
        submit(main);
        // Clears the earlier "Billing info updated." toast so the wait below can only pass on a
        // new one. Without it, until would succeed at once.
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppRun.until(() -> "Billing info updated.".equals(ShadowToast.getTextOfLatestToast())));
        AppRun.settle();
        assertTrue(((RadioButton) main.findViewById(R.id.radio0)).isChecked());
        // An empty box number after the reload shows the box fields were saved as empty.
        assertEquals("", text(main, R.id.POBoxNumber));
    }

    @Test
    public void hSimBillInfoIsCheckedSavedAndReloaded() throws Exception {
        MainActivity main = openAccountInfo("52345678", "5678");
        assertEquals("1806", text(main, R.id.customerName));
        assertEquals("18", text(main, R.id.floor));
        assertEquals("Pacific Tower", text(main, R.id.building));
        assertEquals("Pacific Place", text(main, R.id.estate));
        assertEquals("ADMIRALTY", text(main, R.id.district));

        type(main, R.id.emailAddress, "ben.wong@corp");
        assertEquals(main.getString(R.string.email_verify_error), submit(main));
        for (int id : new int[]{R.id.floor, R.id.building, R.id.estate, R.id.street, R.id.district}) type(main, id, "");
        assertEquals(main.getString(R.string.input_error), submit(main));

        String stamp = Long.toString(System.currentTimeMillis() % 100000);
        type(main, R.id.floor, "18");
        type(main, R.id.building, "Pacific Tower");
        type(main, R.id.estate, "Pacific Place");
        type(main, R.id.street, stamp + " Queensway");
        type(main, R.id.district, "ADMIRALTY");
        type(main, R.id.emailAddress, "ben." + stamp + "@corp.example");
        String[] languages = main.getResources().getStringArray(R.array.bill_languages_hsim);
        int other = languages[0].equals(text(main, R.id.billLanguage)) ? 1 : 0;
        pickLanguage(main, other);
        assertEquals(main.getString(R.string.bill_update_confirm_msg), submit(main));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppRun.until(() -> main.getString(R.string.bill_update_success).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        AppRun.settle();

        type(main, R.id.street, "Elsewhere");
        submit(main);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals(stamp + " Queensway", text(main, R.id.street));
        assertEquals("ben." + stamp + "@corp.example", text(main, R.id.emailAddress));
        assertEquals(languages[other], text(main, R.id.billLanguage));
    }

    /** Taps a selector and the item at position in the list it drops down. */
    private static void pickIn(View selector, int position) throws Exception {
        selector.performClick();
        // Unlike pickLanguage, this takes the application's latest PopupWindow. It builds the row
        // with the adapter's getView, so position need not be laid out.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The account info page of the My Account tab. */
    private static Fragment accountInfo(MainActivity main) {
        // Searches the child fragments of MyAccountFragment. It throws rather than returning null,
        // so a missing page fails the test at once.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MyAccountFragment)) continue;
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof BillInfoFragment || page instanceof BillInfoFragment2) return page;
            }
        }
        throw new AssertionError("no account info page");
    }

    /** The live data source, but bill info loads succeed with no data (the stand-in always has some). */
    private static DataSource emptyBillInfo() {
        DataSource real = DataSourceImpl.getInstance(ClnEnv.getInstance(null));
        // A dynamic proxy over the DataSource interface. loadBillInfo calls the callback in
        // args[0] with null, synchronously, and returns null. Every other method is forwarded to
        // the real source by reflection.
        return (DataSource) Proxy.newProxyInstance(DataSource.class.getClassLoader(), new Class<?>[]{DataSource.class},
                (proxy, m, args) -> {
                    if (m.getName().equals("loadBillInfo")) {
                        ((DataSource.BillInfoCallback) args[0]).onSuccess(null);
                        return null;
                    }
                    // Exceptions from the real method arrive wrapped in InvocationTargetException.
                    // The proxy rethrows them wrapped again, as UndeclaredThrowableException.
                    return m.invoke(real, args);
                });
    }

    @Test
    public void cSimPostalAreaIsSavedFromThePostalPageAndAnEmptyLoadIsNotAskedForAgain() throws Exception {
        MainActivity main = openAccountInfo("61234567", "1234");
        ViewPager pager = main.findViewById(R.id.addrViewpager);
        String[] areas = main.getResources().getStringArray(R.array.area);
        main.findViewById(R.id.radio1).performClick();
        String stamp = Long.toString(System.currentTimeMillis() % 100000);
        type(main, R.id.POBoxName, "Corp Mail Room");
        type(main, R.id.POBoxNumber, stamp);
        // Picks index 1 of R.array.area in the area selector of page 1, the postal page.
        pickIn(pager.getChildAt(1).findViewById(R.id.area), 1);
        submit(main);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppRun.until(() -> "Billing info updated.".equals(ShadowToast.getTextOfLatestToast())));
        AppRun.settle();
        // reloaded on the postal page with the area chosen there
        assertTrue(((RadioButton) main.findViewById(R.id.radio1)).isChecked());
        // After the reload the postal page shows areas[1], so the area was saved from the page
        // that was active.
        assertEquals(areas[1], ((TextView) pager.getChildAt(1).findViewById(R.id.area)).getText().toString());

        // back to the residential address in its first area, as the other cases find it
        main.findViewById(R.id.radio0).performClick();
        type(main, R.id.POBoxName, "");
        type(main, R.id.POBoxNumber, "");
        pickIn(pager.getChildAt(0).findViewById(R.id.area), 0);
        submit(main);
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppRun.until(() -> "Billing info updated.".equals(ShadowToast.getTextOfLatestToast())));
        AppRun.settle();
        assertEquals(areas[0], text(main, R.id.area));

        // a load that succeeds with no data leaves the form closed and is not sent again
        BillInfoFragment info = (BillInfoFragment) accountInfo(main);
        PaymentPresenter empty = new PaymentPresenter(emptyBillInfo(), info);
        info.presenter = empty;
        empty.loadBillInfo();
        AppRun.settle();
        // The field still holds the installed presenter, so the empty result did not start another
        // load.
        assertSame(empty, info.presenter);
        // With no data, the Submit button stays INVISIBLE and nothing can be sent.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.update).getVisibility());
    }

    @Test
    public void hSimEmptyBillInfoIsNotAskedForAgain() throws Exception {
        MainActivity main = openAccountInfo("52345678", "5678");
        BillInfoFragment2 info = (BillInfoFragment2) accountInfo(main);
        BillDetailPresenter empty = new BillDetailPresenter(emptyBillInfo(), info);
        info.presenter = empty;
        empty.loadBillDetail();
        AppRun.settle();
        // no new load (each makes a new presenter): the form stays closed with nothing to edit
        assertSame(empty, info.presenter);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.update).getVisibility());
    }

    /** The address pager's own sizing with more pages than it keeps at once: each swipe gives it the height of the page swiped to. */
    @Test
    public void wrapContentPagerTakesTheHeightOfThePageSwipedTo() throws Exception {
        // A bare Activity hosts the pager, so no app screen takes part.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WrapContentHeightViewPager pager = new WrapContentHeightViewPager(activity);
        // Five pages, where page i has a minimum height of 100 × (i + 1): 100, 200, 300, 400 and
        // 500. With the pager's default offscreen limit, swiping through them destroys and
        // recreates pages.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                page.setMinimumHeight(100 * (position + 1));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // WRAP_CONTENT leaves the height to the pager's own measuring.
        column.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(column);
        frames(column);
        // Page 0 is shown first, so the height is 100.
        assertEquals(100, pager.getHeight());
        for (int page = 1; page < 4; page++) {
            long t = SystemClock.uptimeMillis();
            // A swipe from 90% to 10% of the width at y = 50 is a leftward fling to the next page.
            float from = pager.getWidth() * 0.9f, to = pager.getWidth() * 0.1f;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
            for (int i = 1; i <= 5; i++) {
                // Five moves, 20 ms apart, each covering a fifth of the distance. For a 1000 px
                // width the x positions are 740, 580, 420, 260 and 100, and the up event comes at
                // 120 ms.
                pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, 50, 0));
            }
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, 50, 0));
            frames(column);
            assertEquals(page, pager.getCurrentItem());
            // Pages 1 to 3 give heights of 200, 300 and 400.
            assertEquals(100 * (page + 1), pager.getHeight());
        }
    }

    /** Lets the looper run and draws the screen a few times, as frames do (a pager scrolls as it is drawn). */
    private static void frames(View root) {
        // A 1×1 bitmap is enough because only the side effects of draw matter, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            // Each round advances the main looper by 500 ms of virtual time before drawing. Three
            // rounds plus the last idle give 2 s for the scroll and the relayout that follows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            root.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
