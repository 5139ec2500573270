/*
 * Checks Home's info cards for a logged-out user and after a login: which cards show and in what
 * order, how cards are added, deleted by a fling and reordered by a drag, where the order is
 * saved, and what each card shows or opens. tags() writes the shown order as a list of card types,
 * each followed by ';', the same form as the session preference and the saved PREF_INFOCARD value,
 * so orders compare as plain strings. login() goes through the real login screen and returns the
 * controller of the main screen started afterwards, so a test can pause it. answering() builds a
 * DataSource proxy that fixes the card list, the session and the stored order, and passes every
 * other call on.
 */
package com.obmemex.corporate1o1o.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.gms.maps.GoogleMap;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.EventCalendarActivity;
import com.obmemex.corporate1o1o.activity.LoginActivity;
import com.obmemex.corporate1o1o.activity.MainActivity;
import com.obmemex.corporate1o1o.activity.ShopActivity;
import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.entity.InfoCardItem;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;
import com.obmemex.corporate1o1o.presenter.HomePresenter;
import com.obmemex.corporate1o1o.widget.InfoCardView;
import com.obmemex.corporate1o1o.widget.LineSeparatedMonthLayout;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.util.ReflectionHelpers;

/** Home's info cards (shown, added, deleted, reordered, saved) and what each card shows. */
@RunWith(AppTestRunner.class)
public class HomeCardsTest {

    /**
     * ALL and TITLES run in parallel: the type at index i is offered in the picker under the title
     * at the same index, e.g. USG at index 2 is "Usage".
     */
    private static final List<String> ALL = Arrays.asList("CAL", "NEWS", "USG", "SHP", "CORP", "LKIN");
    private static final List<String> TITLES = Arrays.asList("Event Calendar", "Highlights", "Usage", "Shops",
            "Corporate Solutions", "LinkedIn");

    /**
     * Each card's tag is its type, followed by ';', so an empty container gives "" and two cards
     * give "CAL;NEWS;".
     */
    private static String tags(ViewGroup cards) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cards.getChildCount(); i++) sb.append(cards.getChildAt(i).getTag()).append(';');
        return sb.toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no Home tab");
    }

    /**
     * Card fragments are children of Home's own fragment manager, tagged with their card type.
     */
    private static Fragment card(MainActivity main, String tag) {
        return home(main).getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Home's login button, the login screen typed in, and the Main screen the app then restarts. */
    private static ActivityController<MainActivity> login(MainActivity main, String mrt, String pin) throws Exception {
        main.findViewById(R.id.login_button).performClick();
        // The intent is taken from the main activity so that the login screen is built with the
        // same extras.
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.mobileNum)).setText(mrt);
        ((EditText) login.findViewById(R.id.password)).setText(pin);
        login.findViewById(R.id.button_do_login).performClick();
        // The login screen finishes only after its login call has answered, so this wait covers
        // the network reply.
        assertTrue(AppRun.until(login::isFinishing));
        // Hands the login's result back to the main activity, as the platform would; the main
        // activity answers by starting a fresh copy of itself.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // setup() runs create, start and resume; the controller is returned so a test can later
        // pause this activity.
        return Robolectric.buildActivity(MainActivity.class, restart).setup();
    }

    @Test
    public void loggedInCardsFollowTheSessionAndAreAddedDeletedReorderedAndSaved() throws Exception {
        ActivityController<MainActivity> controller = login(AppRun.launch(null).get(), "61234567", "1234");
        MainActivity main = controller.get();
        ViewGroup cards = main.findViewById(R.id.info_card_container);
        // The session's preference is the stored card order in tags() form, which the cards must
        // reach once loaded.
        String held = ClnEnv.getInstance(null).getSession().getPreference();
        assertTrue(held, AppRun.until(() -> tags(cards).equals(held)));
        AppRun.settle();
        // the usage card shows the logged-in number
        assertEquals("Mobile no.: 61234567",
                ((TextView) card(main, "USG").getView().findViewById(R.id.mrt)).getText().toString());

        // "+" offers the cards not shown (the stand-in's level-2 list) and adds the chosen one
        View add = main.findViewById(R.id.addMoreButton);
        assertEquals(View.VISIBLE, add.getVisibility());
        List<String> unused = new ArrayList<>();
        // The ';' ends the type in the match, and the unused titles keep ALL's order, the order
        // the picker must list them in.
        for (int i = 0; i < ALL.size(); i++) if (!held.contains(ALL.get(i) + ";")) unused.add(TITLES.get(i));
        add.performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        WheelPicker wheel = picker.getContentView().findViewById(R.id.wheel);
        assertEquals(unused, ReflectionHelpers.getField(wheel, "data"));
        // Chooses the last offered title, which the card below must map back to through TITLES and
        // ALL.
        wheel.setSelectedItemPosition(unused.size() - 1);
        picker.getContentView().findViewById(R.id.doneButton).performClick();
        AppRun.settle();
        String added = ALL.get(TITLES.indexOf(unused.get(unused.size() - 1)));
        // An added card goes after the cards already shown.
        assertEquals(held + added + ";", tags(cards));
        assertTrue(!picker.isShowing());

        // a fling to the left shows the first card's Delete button, which removes it
        InfoCardView first = (InfoCardView) cards.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Four points moving left from 300 to 40 px, 15 ms apart, make a fast leftward swipe on
        // the card.
        float[] xs = {300, 200, 100, 40};
        for (int i = 0; i < xs.length; i++) {
            // The first event is ACTION_DOWN, the last ACTION_UP and the two between ACTION_MOVE,
            // all at y 40.
            first.dispatchTouchEvent(MotionEvent.obtain(t, t + 15 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xs[i], 40, 0));
        }
        // Lets the swipe's animation run on the looper before the Delete button is pressed.
        idle(500);
        first.deleteButton.performClick();
        AppRun.settle();
        String afterDelete = tags(cards);
        // Drops the first type: with held "CAL;NEWS;" and added "SHP", "CAL;NEWS;SHP;" becomes
        // "NEWS;SHP;".
        assertEquals((held + added + ";").substring(held.indexOf(';') + 1), afterDelete);

        // a long press and a drag moves the (new) first card below the second
        View top = cards.getChildAt(0), second = cards.getChildAt(1);
        t = SystemClock.uptimeMillis();
        // Presses the middle of the top card and holds, so the idle below passes the long-press
        // delay and the drag can begin.
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, top.getTop() + top.getHeight() / 2f, 0));
        idle(1000);
        // The drag events are dispatched by hand: a start, a position over the middle of the
        // second card, then an end.
        cards.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
        cards.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION)
                .setX(50).setY(second.getTop() + second.getHeight() / 2f).build());
        idle(500);
        cards.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
        // Ends the touch sequence opened by the ACTION_DOWN above.
        cards.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 10, 0));
        AppRun.settle();
        String[] order = afterDelete.split(";");
        // Swaps the first two types and keeps the rest: for "NEWS;SHP;USG;" the offset is 4 + 3 +
        // 2 = 9, giving "SHP;NEWS;USG;".
        String moved = order[1] + ";" + order[0] + ";" + afterDelete.substring(order[0].length() + order[1].length() + 2);
        assertEquals(moved, tags(cards));

        // leaving the screen saves the order to PREF_INFOCARD and updateInfo: the next login returns it
        controller.pause();
        AppRun.settle();
        assertEquals(moved, ClnEnv.getInstance(null).getPref("PREF_INFOCARD", ""));
        // A second login built with no starting intent; its session must carry the order saved
        // above.
        LoginActivity relogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) relogin.findViewById(R.id.mobileNum)).setText("61234567");
        ((EditText) relogin.findViewById(R.id.password)).setText("1234");
        relogin.findViewById(R.id.button_do_login).performClick();
        assertTrue(AppRun.until(relogin::isFinishing));
        assertEquals(moved, ClnEnv.getInstance(null).getSession().getPreference());
        // A fresh launch with the saved order must show the cards in that order.
        ViewGroup cards2 = AppRun.launch(null).get().findViewById(R.id.info_card_container);
        assertTrue(AppRun.until(() -> tags(cards2).equals(moved)));
    }

    @Test
    public void loggedOutCardsShowTheirContentAndOpenTheirScreens() throws Exception {
        // a public holiday stored for the day after tomorrow (saved prefs, as the app keeps them)
        // the device's location is off
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(false);
        // The day after tomorrow in yyMMdd form, 86400000 ms being one day.
        String holiday = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        // The holiday list is ';'-separated, with the computed day as its second entry.
        RuntimeEnvironment.getApplication().getSharedPreferences("corpcs", Context.MODE_PRIVATE).edit()
                .putString("PREF_PUBLIC_HOLIDAY", "170102;" + holiday).commit();
        MainActivity main = AppRun.launch(null).get();
        ViewGroup cards = main.findViewById(R.id.info_card_container);
        // logged out: the stand-in's level-1 cards replace the defaults (NEWS, CORP, LKIN); no "+"
        assertTrue(AppRun.until(() -> tags(cards).equals("CAL;NEWS;SHP;CORP;LKIN;")));
        AppRun.settle();
        assertEquals(View.GONE, main.findViewById(R.id.addMoreButton).getVisibility());

        // calendar: today's event marked, the stored holiday in red, a day tap opens the calendar
        ViewGroup page = (ViewGroup) ((com.obmemex.corporate1o1o.widget.InfoCardCalendarView)
                card(main, "CAL").getView().findViewById(R.id.info_card_calendar_view)).getCurrentView();
        View today = null, holidayCell = null;
        String todayKey = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
        // Each cell of the shown month page carries its day's time in millis under R.id.time; this
        // loop finds today's cell and the holiday's cell.
        for (int r = 0; r < page.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) page.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                String day = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date((Long) row.getChildAt(c).getTag(R.id.time)));
                if (day.equals(todayKey)) today = row.getChildAt(c);
                if (day.equals(holiday)) holidayCell = row.getChildAt(c);
            }
        }
        // The checks below need both days on the page shown; the cell's data tag is read through
        // its getTitle method.
        assertEquals("5G for SMEs Seminar", ReflectionHelpers.callInstanceMethod(today.getTag(R.id.data_tag), "getTitle"));
        assertEquals(main.getResources().getColor(R.color.red),
                ((TextView) holidayCell.findViewById(R.id.day_of_month)).getCurrentTextColor());
        today.performClick();
        Intent day = shadowOf(main).getNextStartedActivity();
        assertEquals(EventCalendarActivity.class.getName(), day.getComponent().getClassName());
        // The day extra must be the very time stored on the tapped cell.
        assertEquals(today.getTag(R.id.time), day.getLongExtra("DAY_CLICK_TIME", 0));

        // newsletter: the level-1 newsletters, newest first
        View news = card(main, "NEWS").getView();
        assertEquals("Five ways 5G helps retail", ((TextView) news.findViewById(R.id.news0)).getText().toString());
        assertEquals("Working safely while travelling", ((TextView) news.findViewById(R.id.news1)).getText().toString());
        // The title must start to the right of the date, so the two are not drawn touching.
        assertTrue(news.findViewById(R.id.news0).getLeft() > news.findViewById(R.id.date0).getRight()); // a space after the date

        // shop map: the map stand-in on the default point (no location here), its buttons open ShopActivity
        View shop = card(main, "SHP").getView();
        // Reads the map view's private map field by name.
        GoogleMap map = ReflectionHelpers.getField(shop.findViewById(R.id.mapView), "map");
        // The camera sits on the card's default point, since location is turned off above.
        assertEquals(InfoCardShopFragment.DEFAULT_LOCATION.latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        // The buttons and the shop types they must send are paired by index.
        int[] buttons = {R.id.shop1010, R.id.shopCSL, R.id.shopHKT, R.id.shopCS};
        String[] types = {"1", "D", "S", "1C"};
        for (int i = 0; i < buttons.length; i++) {
            shop.findViewById(buttons[i]).performClick();
            // Each click's intent is taken here, so the next loop pass sees only the next click's
            // intent.
            Intent shops = shadowOf(main).getNextStartedActivity();
            assertEquals(ShopActivity.class.getName(), shops.getComponent().getClassName());
            assertEquals(types[i], shops.getStringExtra("shop_type"));
        }

        // LinkedIn opens its page in a view intent; corporate switches to tab 2
        ((ViewGroup) card(main, "LKIN").getView()).getChildAt(0).performClick();
        Intent linkedIn = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, linkedIn.getAction());
        assertTrue(linkedIn.getDataString().startsWith("https://www.linkedin.com/"));
        ((ViewGroup) card(main, "CORP").getView()).getChildAt(0).performClick();
        // The corporate card moves the main screen to tab index 2.
        assertEquals(2, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    /** The live data source, but the card list answered with the given reply (a String is an error), as the given user. */
    private static DataSource answering(Object cards, LoginResponse session, String[] stored) {
        DataSource real = DataSourceImpl.getInstance(ClnEnv.getInstance(null));
        return (DataSource) Proxy.newProxyInstance(DataSource.class.getClassLoader(), new Class<?>[]{DataSource.class},
                (proxy, m, args) -> {
                    // Only the three named methods are answered here; every other call is
                    // forwarded to the real source.
                    switch (m.getName()) {
                        case "loadInfoCards":
                            DataSource.InfoCardCallback cb = (DataSource.InfoCardCallback) args[0];
                            if (cards instanceof String) cb.onError((String) cards); else cb.onSuccess((InfoCardItem[]) cards);
                            return null;
                        case "getLoginResponse":
                            return session;
                        case "getInfoCardTypes":
                            return stored;
                        default:
                            return m.invoke(real, args);
                    }
                });
    }

    @Test
    public void cardLoadsEmptyFailedOrWithoutAStoredOrder() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        ViewGroup cards = main.findViewById(R.id.info_card_container);
        assertTrue(AppRun.until(() -> tags(cards).equals("CAL;NEWS;SHP;CORP;LKIN;")));
        HomeFragment home = home(main);
        // Two cards, CAL then NEWS, built from JSON with Gson.
        InfoCardItem[] two = new Gson().fromJson("[{\"cardtype\":\"CAL\"},{\"cardtype\":\"NEWS\"}]", InfoCardItem[].class);
        // Any non-null login response counts as logged in here, even an empty one.
        LoginResponse session = new LoginResponse();

        // a failed load keeps the cards shown (and is retried)
        home.presenter = new HomePresenter(answering("down", null, null), home);
        home.presenter.loadInfoCardList();
        AppRun.settle();
        // The failed load leaves the five cards shown before it.
        assertEquals("CAL;NEWS;SHP;CORP;LKIN;", tags(cards));

        // logged in without a stored order: every card the load gives, in its order; with one, that
        // order, less the types the load did not give; a logged-in load with no list changes nothing
        home.presenter = new HomePresenter(answering(two, session, null), home);
        home.presenter.loadInfoCardList();
        AppRun.settle();
        assertEquals("CAL;NEWS;", tags(cards));
        home.presenter = new HomePresenter(answering(two, session, new String[]{"NEWS", "USG", "CAL"}), home);
        home.presenter.loadInfoCardList();
        AppRun.settle();
        // The stored order NEWS, USG, CAL, less USG, which the load did not give, yields NEWS then
        // CAL.
        assertEquals("NEWS;CAL;", tags(cards));
        home.presenter = new HomePresenter(answering(null, session, new String[]{"CAL"}), home);
        home.presenter.loadInfoCardList();
        AppRun.settle();
        // The null list leaves the NEWS, CAL order from the step before.
        assertEquals("NEWS;CAL;", tags(cards));

        // an empty list (logged out) leaves no card
        home.presenter = new HomePresenter(answering(new InfoCardItem[0], null, null), home);
        home.presenter.loadInfoCardList();
        AppRun.settle();
        // With no session and an empty list, every card is removed.
        assertEquals("", tags(cards));
    }

    @Test
    public void aUsageCardWithoutDataSaysSoAndTheShopMapGoesWithTheHomeView() throws Exception {
        MainActivity main = login(AppRun.launch(null).get(), "61234567", "1234").get();
        ViewGroup cards = main.findViewById(R.id.info_card_container);
        String held = ClnEnv.getInstance(null).getSession().getPreference();
        assertTrue(held, AppRun.until(() -> tags(cards).equals(held)));
        AppRun.settle();
        // a usage reply without a data entry for the card (the stand-in always has one)
        UsageCardFragment usage = (UsageCardFragment) card(main, "USG");
        // A null data entry makes the card show the no-data text in place of a usage value.
        usage.showMainPageUsage(null, "20991201000000", "61234567");
        assertEquals(main.getString(R.string.no_data),
                ((TextView) usage.getView().findViewById(R.id.usageDisp)).getText().toString());

        // another tab takes Home's view away, and the shop card's map with it
        View map = card(main, "SHP").getView().findViewById(R.id.mapView);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        AppRun.settle();
        // Reads the map view's private destroyed field by name.
        assertTrue((Boolean) ReflectionHelpers.getField(map, "destroyed"));
    }

    /** The calendar card's month page drawn without a background of its own: the divider before the 1st still shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void monthDividerIsDrawnWithoutABackground() throws Exception {
        // A plain activity serves only as the context for the views built below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineSeparatedMonthLayout month = new LineSeparatedMonthLayout(activity);
        month.setOrientation(LinearLayout.VERTICAL);
        // Four rows of 700 x 100 make the month 400 px tall, so row 2 spans y 200 to 300.
        for (int r = 0; r < 4; r++) month.addView(new View(activity), new LinearLayout.LayoutParams(700, 100));
        // Marks the cell at row 2, column 3; with 100 px columns, as the pixel positions imply,
        // its left edge is at x 300.
        month.setMarkedCell(2, 3);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(month, 700, 400);
        // Measures and lays the views out at an exact 700 x 400, so the drawn lines land on known
        // pixels.
        parent.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 700, 400);
        // NATIVE graphics mode lets this draw write real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(700, 400, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        // the step: under row 2 up to column 3, up that cell's left edge, over row 2 to the right edge
        // (the 1 px lines sit on pixel edges, so they cover these pixels in part)
        int grey = activity.getResources().getColor(R.color.greyText);
        // ORing in full alpha compares only the colour, because a line that half covers a pixel
        // leaves it partly transparent on the empty bitmap; (150, 300) lies on row 2's bottom
        // edge, left of column 3.
        assertEquals(grey, bitmap.getPixel(150, 300) | 0xFF000000);
        // (300, 250) lies on the marked cell's left edge, halfway down row 2.
        assertEquals(grey, bitmap.getPixel(300, 250) | 0xFF000000);
        // (500, 200) lies on row 2's top edge, right of the marked cell.
        assertEquals(grey, bitmap.getPixel(500, 200) | 0xFF000000);
    }

    @Test
    public void aLoggedOutLoadWithNoListChangesNothing() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        ViewGroup cards = main.findViewById(R.id.info_card_container);
        assertTrue(AppRun.until(() -> tags(cards).equals("CAL;NEWS;SHP;CORP;LKIN;")));
        HomeFragment home = home(main);
        // Logged out, with a null list and no stored order.
        home.presenter = new HomePresenter(answering(null, null, null), home);
        home.presenter.loadInfoCardList();
        AppRun.settle();
        // A load with no list leaves the five logged-out cards as they were.
        assertEquals("CAL;NEWS;SHP;CORP;LKIN;", tags(cards));
    }
}
