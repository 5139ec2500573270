/*
 * Drives the usage and top-up screens end to end under Robolectric. Each test launches
 * MainActivity, logs in through LoginActivity from the second tab, and waits for
 * MyAccountFragment's nested UsageFragment to fill its adapter. Helpers read the rendered list by
 * asking the adapter to build every cell and flattening the visible TextViews into '|'-terminated
 * strings, so assertions compare whole rows. Popup selectors are read from the latest PopupWindow
 * Robolectric recorded, so reading one must directly follow the click that opens it. Most helpers
 * depend on the field main, which loginAndOpenUsage sets first.
 */
package com.obmemex.corporate1o1o.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.LoginActivity;
import com.obmemex.corporate1o1o.activity.MainActivity;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.Usage;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Usage and top-up, reached from Main's My Account tab after logging in, the stand-in answering. */
@RunWith(AppTestRunner.class)
public class UsageTopupTest {

    /**
     * Set by loginAndOpenUsage. usage(), s(), color() and zhOrEn() dereference it, so calling them
     * before login throws a NullPointerException.
     */
    private MainActivity main;

    /**
     * Clicks tab 1 twice. While logged out, the first click starts LoginActivity, whose intent is
     * taken from the shadow and built by hand because Robolectric does not launch started
     * activities itself. After login, the second click shows My Account. The final wait needs more
     * than three adapter rows, so the usage reply has arrived and not just the header.
     */
    private void loginAndOpenUsage(String mrt, String pin) throws Exception {
        main = AppRun.launch(null).get();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(1).performClick();
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.mobileNum)).setText(mrt);
        ((EditText) login.findViewById(R.id.password)).setText(pin);
        login.findViewById(R.id.button_do_login).performClick();
        // The assertion fails the test if AppRun.until returns false, which stops the later steps
        // from running against a logged-out session.
        assertTrue(AppRun.until(() -> ClnEnv.getInstance(main).isLoggedIn()));
        tabs.getChildTabViewAt(1).performClick();
        AppRun.settle();
        assertTrue(AppRun.until(() -> usage() != null && usage().usageAdapter != null && usage().usageAdapter.getCount() > 3));
    }

    /**
     * Returns the UsageFragment held by the first MyAccountFragment among the activity's top-level
     * fragments, or null while none is attached. Callers poll on that null.
     */
    private UsageFragment usage() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MyAccountFragment) return ((MyAccountFragment) f).usageFragment;
        return null;
    }

    /** Every cell of a list as its adapter draws it. */
    private static List<View> cells(ListView list) {
        List<View> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // A null convertView makes the adapter build a fresh row for each position, rather than
        // reuse the ListView's own children.
        for (int i = 0; i < a.getCount(); i++) out.add(a.getView(i, null, list));
        return out;
    }

    /** The visible texts of a view, each followed by '|'. */
    private static String text(View v) {
        // Hidden or gone views add nothing, and a hidden parent drops its whole subtree, so
        // switched-off labels never reach the joined string.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView ends the walk, and subclasses such as Button add only their own text. For
        // example, a row with visible labels 'Local' and '449' flattens to 'Local|449|'.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // Non-group views that are not TextViews, such as images, contribute an empty string.
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(text(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Returns one string per adapter position in adapter order, so index 0 is the header row that
     * carries the account selector.
     */
    private static List<String> texts(ListView list) {
        List<String> out = new ArrayList<>();
        for (View c : cells(list)) out.add(text(c));
        return out;
    }

    /**
     * Looked up on every call because a reload can replace the UsageFragment, and a cached view
     * would then be stale.
     */
    private ListView usageList() {
        return usage().getView().findViewById(R.id.usageListView);
    }

    private String s(int res) {
        return main.getString(res);
    }

    private int color(int res) {
        return main.getResources().getColor(res);
    }

    /** The colour the percentage of a circle cell is drawn in, checked against its number. */
    private static void assertColourRule(View circle, int c10, int c20, int normal) {
        TextView pct = circle.findViewById(R.id.percentageTextView);
        int p = Integer.parseInt(pct.getText().toString().replace("%", ""));
        // The percentage label, such as '15%', is parsed without its '%'. The thresholds are
        // inclusive: 0 to 10 take the 10% colour, 11 to 20 the 20% colour, and anything higher the
        // normal colour. So 4% gives c10 and 15% gives c20. The remaining-amount label must carry
        // the same colour.
        int expected = p <= 10 ? c10 : p <= 20 ? c20 : normal;
        assertEquals(expected, pct.getCurrentTextColor());
        assertEquals(expected, ((TextView) circle.findViewById(R.id.circle_remain_tv)).getCurrentTextColor());
    }

    /** The stand-in's next bill date (the first of next month) as the top-up page shows it. */
    private static String nextBill() {
        // Derived from the device's current date: the 15th of a month yields the 1st of the next
        // month followed by ' 00:00'. In December, plusMonths rolls over into January of the next
        // year.
        return java.time.LocalDate.now().withDayOfMonth(1).plusMonths(1).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " 00:00";
    }

    private ListView openPopup(View selector) {
        // The click is expected to show its PopupWindow at once. The application shadow's latest
        // window is then read, so if the click showed nothing, an earlier popup would be returned
        // instead.
        selector.performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pw.getContentView().findViewById(R.id.listview);
    }

    private void pick(View selector, int position) throws Exception {
        ListView popup = openPopup(selector);
        // The row view is rebuilt from the adapter, and the position also serves as the item id.
        // The listener runs as if that row were tapped, and settling lets any reload it starts
        // finish.
        popup.performItemClick(popup.getAdapter().getView(position, null, popup), position, position);
        AppRun.settle();
    }

    private static double mb(String volume) {
        // Converts a volume label to megabytes at 1024 per GB, so '7.17GB' gives 7342.08 and
        // '210MB' gives 210. Any other suffix makes parseDouble throw a NumberFormatException.
        return volume.endsWith("GB") ? Double.parseDouble(volume.replace("GB", "")) * 1024 : Double.parseDouble(volume.replace("MB", ""));
    }

    private String latestDialogText() {
        // Reads the message view of the most recent dialog Robolectric recorded. It throws a
        // NullPointerException if no dialog has been shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void tapBoostUp(View cell) throws Exception {
        cell.findViewById(R.id.topUpButton).performClick();
        // The top-up page is drawn inside the same UsageFragment view, so the test knows it is
        // showing only when topup_select_lo both exists and is visible.
        assertTrue(AppRun.until(() -> usage().getView().findViewById(R.id.topup_select_lo) != null
                && usage().getView().findViewById(R.id.topup_select_lo).getVisibility() == View.VISIBLE));
    }

    @Test
    public void cSimUsageShowsTheStandInsLinesAndTheSelectorSwitchesNumber() throws Exception {
        loginAndOpenUsage("61234567", "1234");
        // The language decides which literal strings are expected wherever no resource id is used.
        boolean zh = ClnEnv.getInstance(main).isAppZh();
        int c10 = color(R.color.usage_10p_color), c20 = color(R.color.usage_20p_color), normal = color(R.color.usage_normal_color);
        ListView list = usageList();
        // The selector is taken from the laid-out first row rather than from an adapter-built
        // cell, because picking from the popup updates this on-screen TextView.
        TextView selector = list.getChildAt(0).findViewById(R.id.account_Options);
        assertEquals(String.format(s(R.string.usage_of_account), "61234567"), selector.getText().toString());
        List<String> t = texts(list);
        assertTrue(t.get(0), t.get(0).contains(s(R.string.nextBillDate) + ":"));
        View local = cells(list).get(1);
        // Row 1 is the local data circle. Its colour must follow the threshold rule, and its
        // top-up button must be visible, which the later tests rely on.
        assertColourRule(local, c10, c20, normal);
        assertEquals(View.VISIBLE, local.findViewById(R.id.topUpButton).getVisibility());
        // The numbers are the values the server returns for 61234567, so any change to that data
        // changes these literals. Eight rows means the header plus seven usage rows.
        assertTrue(t.get(2), t.get(2).contains(s(R.string.normal) + "|449|" + s(R.string.international) + "|12|"));
        assertTrue(t.get(3), t.get(3).contains(s(R.string.usage_local) + "|39|" + s(R.string.usage_roaming) + "|3|" + s(R.string.international) + "|2|"));
        assertTrue(t.get(4), t.get(4).contains(s(R.string.usage_local) + "|7.17GB|" + s(R.string.usage_roaming) + "|210MB|"));
        assertEquals(s(R.string.roaming) + "|", t.get(5));
        assertTrue(t.get(6), t.get(6).contains(zh ? "尚餘 " : " remaining|"));
        assertEquals(8, t.size());

        // the popup lists both numbers and the total; the second number reloads its own usage
        List<String> options = new ArrayList<>();
        // Popup entries are flattened the same way as list rows, so each expected string ends with
        // '|'.
        for (View v : cells(openPopup(selector))) options.add(text(v));
        assertEquals(List.of(String.format(s(R.string.usage_of_account), "61234567") + "|", String.format(s(R.string.usage_of_account), "61234568") + "|", s(R.string.total_usage) + "|"), options);
        // Index 1 is the second number. Its reload shows local data at 4%, which falls at or below
        // 10 and so takes the 10% colour, with 440MB remaining.
        pick(selector, 1);
        assertEquals(String.format(s(R.string.usage_of_account), "61234568"), selector.getText().toString());
        View second = cells(usageList()).get(1);
        assertEquals("4%", ((TextView) second.findViewById(R.id.percentageTextView)).getText().toString());
        assertEquals("9.57GB", ((TextView) second.findViewById(R.id.usageTextView)).getText().toString());
        assertEquals("440MB", ((TextView) second.findViewById(R.id.circle_remain_tv)).getText().toString());
        assertEquals(c10, ((TextView) second.findViewById(R.id.percentageTextView)).getCurrentTextColor());
        assertTrue(text(cells(usageList()).get(4)).contains(s(R.string.usage_local) + "|-|" + s(R.string.usage_roaming) + "|-|"));

        // picking the shown number again is checked for: no reload, the same cells stay
        Object before = usage().usageAdapter.getItem(1);
        pick(selector, 1);
        assertSame(before, usage().usageAdapter.getItem(1));
    }

    @Test
    public void hSimUsageShowsEveryKindAndTheOtherPackagesPage() throws Exception {
        loginAndOpenUsage("52345678", "5678");
        boolean zh = ClnEnv.getInstance(main).isAppZh();
        ListView list = usageList();
        List<String> t = texts(list);
        // no selector for one number; local data, link, voice, video, SMS, MMS, roaming, reference
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.account_Options).getVisibility());
        // Row 1 is matched by its displayed title in each language rather than by a string
        // resource.
        assertTrue(t.toString(), t.get(1).startsWith(zh ? "本地流動數據|" : "Local Mobile Data|"));
        assertEquals(s(R.string.otheLocalPackage) + "|", t.get(2));
        assertTrue(t.get(3), t.get(3).contains(s(R.string.normal) + "|800|140|" + s(R.string.intraNetwork) + "|3000|1210|"));
        // video converts each side on its own: only the intra-network "Unlimit" becomes Unlimited
        assertTrue(t.get(4), t.get(4).contains(s(R.string.normal) + "|300|18|" + s(R.string.intraNetwork) + "|" + s(R.string.unlimated) + "|25|"));
        assertTrue(t.get(5), t.get(5).contains(s(R.string.interNetwork) + "|9|" + s(R.string.intraNetwork) + "|61|" + s(R.string.oversea) + "|1|"));
        assertTrue(t.get(6), t.get(6).startsWith(s(R.string.usage_mms_usage) + "|") && t.get(6).contains(s(R.string.interNetwork) + "|2|" + s(R.string.intraNetwork) + "|4|" + s(R.string.oversea) + "|1|"));
        assertEquals(s(R.string.roaming) + "|", t.get(7));
        assertTrue(t.get(8), t.get(8).startsWith(zh ? "漫遊數據|" : "Roaming Data|"));

        // the link opens the packages kept off the main page: a row and a circle at 15% (20% colour), then Back
        cells(list).get(2).findViewById(R.id.single_btn_layout).performClick();
        AppRun.settle();
        // The other-packages page is a child fragment placed in usage_root. An empty container
        // after Back is how the test knows the page was popped.
        UsageOtherPackageFragment other = (UsageOtherPackageFragment) usage().getChildFragmentManager().findFragmentById(R.id.usage_root);
        ListView otherList = other.getView().findViewById(R.id.usageListView);
        List<String> o = texts(otherList);
        // The three rows are the unlimited social package shown as text, the video circle and the
        // Back row.
        assertEquals(3, o.size());
        assertTrue(o.get(0), o.get(0).startsWith(zh ? "社交應用程式數據|無限（已用 3.30GB）|" : "Social Apps Data|Unlimited (3.30GB used)|"));
        View video = cells(otherList).get(1);
        assertEquals("15%", ((TextView) video.findViewById(R.id.percentageTextView)).getText().toString());
        assertEquals("308MB", ((TextView) video.findViewById(R.id.circle_remain_tv)).getText().toString());
        assertEquals(color(R.color.usage_20p_color), ((TextView) video.findViewById(R.id.percentageTextView)).getCurrentTextColor());
        assertEquals(View.GONE, video.findViewById(R.id.topUpButton).getVisibility());
        assertEquals(s(R.string.back) + "|", o.get(2));
        cells(otherList).get(2).findViewById(R.id.single_btn_layout).performClick();
        AppRun.settle();
        assertEquals(null, usage().getChildFragmentManager().findFragmentById(R.id.usage_root));

        // roaming boost-up: region R options only, history with date and time
        tapBoostUp(cells(usageList()).get(8));
        // The top-up page lives inside the UsageFragment's own view, so its ids are looked up
        // there.
        View page = usage().getView();
        assertEquals(s(R.string.topup), ((TextView) page.findViewById(R.id.topup_header)).getText().toString());
        assertEquals(zh ? "1GB 亞洲漫遊數據 - $98" : "1GB Asia roaming data - $98", ((TextView) page.findViewById(R.id.topUpOptions)).getText().toString());
        List<String> hist = new ArrayList<>();
        page.findViewById(R.id.topup_history_bt).performClick();
        // Only the final entry is checked, for a fixed time of 08:45 and an amount of 3GB. The
        // pattern leaves the date free because it varies from run to run, and at least three
        // entries are required.
        for (View v : cells((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview))) hist.add(text(v));
        assertTrue(hist.toString(), hist.size() >= 3 && hist.get(hist.size() - 1).matches("\\d\\d/\\d\\d/\\d{4} 08:45 - 3GB\\|"));
        // an H-SIM remark follows the data's first valid type ("B": the next bill date, HK time), then the server time
        String remark = ((TextView) page.findViewById(R.id.toopup_boost_up_remark_tv)).getText().toString();
        // The formatted remark is matched literally. It is followed by a newline and a server
        // timestamp of unknown value, so only the timestamp's dd/MM/yyyy HH:mm shape is checked.
        assertTrue(remark, remark.matches(java.util.regex.Pattern.quote(String.format(s(R.string.usage_boost_up_remark),
                s(R.string.usage_boost_up_next_bill), nextBill(), s(R.string.usage_boost_up_hk_time))) + "\n\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        // Back leaves the top-up page and reloads the usage
        page.findViewById(R.id.back).performClick();
        AppRun.settle();
        assertEquals(null, usage().getChildFragmentManager().findFragmentById(R.id.usage_root));
        // Ten rows is the full H-SIM count, which shows the reload rebuilt the whole list.
        assertEquals(10, usage().usageAdapter.getCount());
    }

    @Test
    public void topUpSendsTheChosenOptionAndTheReloadShowsNewUsageAndHistory() throws Exception {
        loginAndOpenUsage("61234567", "1234");
        boolean zh = ClnEnv.getInstance(main).isAppZh();
        // Remaining local data before the top-up, in MB, kept for comparison after the reload.
        double remainBefore = mb(((TextView) cells(usageList()).get(1).findViewById(R.id.circle_remain_tv)).getText().toString());
        tapBoostUp(cells(usageList()).get(1));
        View page = usage().getView();
        // The C-SIM remark leaves its last argument empty where the H-SIM remark has the HK-time
        // suffix. The exact match also rules out a trailing server-time line.
        assertEquals(String.format(s(R.string.usage_boost_up_remark), s(R.string.usage_boost_up_next_bill), nextBill(), ""),
                ((TextView) page.findViewById(R.id.toopup_boost_up_remark_tv)).getText().toString());
        TextView option = page.findViewById(R.id.topUpOptions);
        List<String> opts = new ArrayList<>();
        for (View v : cells(openPopup(option))) opts.add(text(v));
        assertEquals(zh ? List.of("1GB 本地數據 - $48|", "3GB 本地數據 - $118|") : List.of("1GB local data - $48|", "3GB local data - $118|"), opts);
        // Index 1 picks the 3GB option. Continue then opens a confirm view whose selection label
        // must equal that option's text.
        pick(option, 1);
        page.findViewById(R.id.continuee).performClick();
        AppRun.settle();
        // The '|' appended on the left matches the flattened popup text.
        assertEquals(opts.get(1), ((TextView) usage().getView().findViewById(R.id.selectedTopupOptions)).getText() + "|");
        usage().getView().findViewById(R.id.confirm).performClick();
        // Confirm answers asynchronously, so the result layout becoming visible is the signal that
        // the reply arrived.
        assertTrue(AppRun.until(() -> usage().getView().findViewById(R.id.topup_sub_ok_lo).getVisibility() == View.VISIBLE));
        assertEquals(s(R.string.topup_thankyou), text(usage().getView().findViewById(R.id.topup_thankyou)).replace("|", ""));
        assertEquals(s(R.string.myhkt_topup_ordersent) + "\n\n" + String.format(s(R.string.boost_result_success), "3GB", s(R.string.localMobileData)),
                ((TextView) usage().getView().findViewById(R.id.topup_boost_result_tv)).getText().toString());

        // back to usage: a new usage page, reloaded with 3GB more remaining and the top-up first in the history
        UsageFragment old = usage();
        usage().getView().findViewById(R.id.topup_back_to_usage).performClick();
        AppRun.settle();
        // A changed reference proves a new UsageFragment was created, and more than three rows
        // shows its usage reply is in.
        assertTrue(AppRun.until(() -> usage() != old && usage().usageAdapter != null && usage().usageAdapter.getCount() > 3));
        double remainAfter = mb(((TextView) cells(usageList()).get(1).findViewById(R.id.circle_remain_tv)).getText().toString());
        // 3GB is 3072MB, and the 10MB tolerance absorbs rounding in the labels. For example,
        // 4.17GB (4270.08MB) before becomes 7.17GB (7342.08MB) after.
        assertEquals(remainBefore + 3072, remainAfter, 10);
        tapBoostUp(cells(usageList()).get(1));
        usage().getView().findViewById(R.id.topup_history_bt).performClick();
        ListView hist = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // a C-SIM history shows the date only
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()) + " - 3GB|", text(cells(hist).get(0)));
    }

    @Test
    public void standInErrorsShowTheAppsMessages() throws Exception {
        loginAndOpenUsage("61234567", "1234");
        tapBoostUp(cells(usageList()).get(1));
        // Continue comes first, so the confirm view is already on screen before the session is
        // ended.
        usage().getView().findViewById(R.id.continuee).performClick();
        AppRun.settle();
        // the session ends at the stand-in (as after a timeout): it answers E02 from now on
        new OkHttpClient().newCall(new Request.Builder()
                .url("https://api.example/corpmapi/rs/public_api/account/logout")
                .header("X-CSRF-Token", ClnEnv.getInstance(main).getSession().getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build()).execute().close();
        // The logout above sent the app's own session token, so this confirm runs on a session the
        // server has ended.
        usage().getView().findViewById(R.id.confirm).performClick();
        assertTrue(AppRun.until(() -> usage().getView().findViewById(R.id.topup_sub_ok_lo).getVisibility() == View.VISIBLE));
        // The expected failure text is the generic failure string and the error-code line,
        // separated by a blank line. The same text must also appear in a dialog, with the
        // thank-you block hidden.
        String failed = s(R.string.boost_result_fail) + "\n\n" + String.format(s(R.string.boost_result_error_cd), "E02");
        assertEquals(failed, ((TextView) usage().getView().findViewById(R.id.topup_boost_result_tv)).getText().toString());
        assertEquals(View.GONE, usage().getView().findViewById(R.id.topup_thankyou).getVisibility());
        assertEquals(failed, latestDialogText());

        // back to usage reloads; the usage error shows inline and in a dialog
        UsageFragment old = usage();
        usage().getView().findViewById(R.id.topup_back_to_usage).performClick();
        AppRun.settle();
        // Waits for a new fragment whose error layout is visible, because the reload fails on the
        // same ended session.
        assertTrue(AppRun.until(() -> usage() != old && usage().getView() != null
                && usage().getView().findViewById(R.id.err_msg_lo).getVisibility() == View.VISIBLE));
        // The expected message is chosen by the stored language preference.
        String expired = zhOrEn("登入已逾時，請重新登入。", "Your session has expired. Please log in again.");
        assertEquals(expired, ((TextView) usage().getView().findViewById(R.id.err_msg_tv)).getText().toString());
        assertEquals(View.GONE, usage().getView().findViewById(R.id.data_success_lo).getVisibility());
        assertEquals(expired, latestDialogText());
    }

    private String zhOrEn(String zh, String en) {
        // Reads the 'language' preference with 'en' as the default. Any value other than 'zh',
        // ignoring case, selects English.
        return "zh".equalsIgnoreCase(ClnEnv.getInstance(main).getPref("language", "en")) ? zh : en;
    }

    @Test
    public void usageWithoutOtherUsageShowsDashesAndAnOtherPackagesPageWithoutUsageGoesBack() throws Exception {
        loginAndOpenUsage("61234567", "1234");
        // a billing usage reply without its other-usage part (the stand-in always sends one)
        Gson gson = new Gson();
        // currentUsage is private, so it is read reflectively and deep-copied through a Gson round
        // trip, so changing the copy leaves the fragment's object untouched. The Object cast picks
        // Gson's toJson(Object) overload for getField's generic return.
        Usage reply = gson.fromJson(gson.toJson((Object) ReflectionHelpers.getField(usage(), "currentUsage")), Usage.class);
        reply.setOtherUsageDto(null);
        // Feeding the altered reply straight into onBillingUsage re-renders at once with no
        // network call, so the texts can be read immediately.
        usage().onBillingUsage(reply);
        List<String> t = texts(usageList());
        assertTrue(t.get(2), t.get(2).contains(s(R.string.normal) + "|-|" + s(R.string.international) + "|-|"));
        assertTrue(t.get(3), t.get(3).contains(s(R.string.usage_local) + "|-|" + s(R.string.usage_roaming) + "|-|" + s(R.string.international) + "|-|"));

        // the other-packages page opened with no usage in its arguments returns to the usage page
        UsageOtherPackageFragment other = new UsageOtherPackageFragment();
        // An empty Bundle gives the page arguments without usage. The replace goes on the back
        // stack so the page can pop itself.
        other.setArguments(new android.os.Bundle());
        usage().getChildFragmentManager().beginTransaction().replace(R.id.usage_root, other).addToBackStack(null).commit();
        AppRun.settle();
        assertEquals(null, usage().getChildFragmentManager().findFragmentById(R.id.usage_root));
    }

    @Test
    public void dayPassRemarkShowsTheNextDayAsADate() throws Exception {
        loginAndOpenUsage("52345678", "5678");
        // the H-SIM's roaming package as a day pass (type D; the stand-in has none on an H-SIM), tapped
        Usage current = ReflectionHelpers.getField(usage(), "currentUsage");
        Gson gson = new Gson();
        // The roaming entry is copied through Gson so that setting its valid types to 'D' leaves
        // currentUsage unchanged. It is then passed to showDataUsageFragment as if its top-up
        // button had been tapped.
        DataUsage dayPass = gson.fromJson(gson.toJson(current.getRoamingUsageDtoList()[0]), DataUsage.class);
        dayPass.setValidTypes(new String[]{"D"});
        usage().showDataUsageFragment(current, dayPass);
        assertTrue(AppRun.until(() -> usage().getView().findViewById(R.id.topup_select_lo) != null
                && usage().getView().findViewById(R.id.topup_select_lo).getVisibility() == View.VISIBLE));
        String remark = ((TextView) usage().getView().findViewById(R.id.toopup_boost_up_remark_tv)).getText().toString();
        // valid until the day after the server time (the last line) at 00:00
        String[] lines = remark.split("\n");
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // The first ten characters of the last line are its dd/MM/yyyy date, and one day is added.
        // LocalDate rolls the month and year over, so the last day of a month gives the first of
        // the next.
        String nextDay = java.time.LocalDate.parse(lines[lines.length - 1].substring(0, 10), day).plusDays(1).format(day);
        // Here the date fills the first slot and the second is empty, whereas the bill-date
        // remarks put the next-bill label first and the date second.
        assertEquals(String.format(s(R.string.usage_boost_up_remark), nextDay + " 00:00", "", s(R.string.usage_boost_up_hk_time)), lines[0]);
    }

    @Test
    public void myAccountRestoredBehindAnotherTabIsDestroyedAgainWithoutFailing() throws Exception {
        // The controller is kept so the same activity can be recreated. Login goes through AppRun,
        // so main stays unset and no helper that reads it is used.
        ActivityController<MainActivity> controller = AppRun.launch(null);
        AppRun.logInFromMyAccount(controller.get(), "61234567", "1234");
        AppRun.settle();
        ((TabWidget) controller.get().findViewById(android.R.id.tabs)).getChildTabViewAt(0).performClick();
        AppRun.settle();
        // rotated twice: My Account comes back behind Home without its view, then goes again
        controller.recreate();
        AppRun.settle();
        controller.recreate();
        AppRun.settle();
        // Tab 0 is still current after two recreations and Home's card container is present, so
        // the restored activity came up on Home. Any exception while My Account was torn down
        // would already have failed the test.
        assertEquals(0, ((android.widget.TabHost) controller.get().findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(controller.get().findViewById(R.id.info_card_container) != null);
    }
}
