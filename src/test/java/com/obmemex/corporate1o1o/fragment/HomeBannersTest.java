/*
 * Exercises the Home tab's banner carousel and notice ticker through a launched main activity,
 * advancing the main looper's clock so timed page turns and retries run on demand. One helper
 * finds the Home fragment. Another builds a DataSource proxy that answers banner and notice loads
 * with a fixed reply and passes every other call to the real source. Replacing the fragment's
 * presenter field with one built on that proxy changes only the loads made after the swap. The
 * carousel and ticker already on screen are what each reply is checked against.
 */
package com.obmemex.corporate1o1o.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.MainActivity;
import com.obmemex.corporate1o1o.activity.PromotionDetailActivity;
import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.entity.ENewsNoticeItem;
import com.obmemex.corporate1o1o.helper.objects.BannerResponse;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;
import com.obmemex.corporate1o1o.presenter.HomePresenter;
import com.obmemex.corporate1o1o.widget.PagerIndicator;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** Home's banner carousel and eNews notice ticker, from the app's start. */
@RunWith(AppTestRunner.class)
public class HomeBannersTest {

    /**
     * Returns the first HomeFragment the activity's fragment manager holds; throwing
     * AssertionError fails the test when the Home tab was never added.
     */
    private static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no Home tab");
    }

    /** The live data source, but banners and notices answered with the given reply (a String is an error). */
    private static DataSource answering(Object banners, Object notices, AtomicInteger bannerCalls) {
        // Calls the proxy does not intercept go to this instance, so everything but the two loads
        // behaves as in the app.
        DataSource real = DataSourceImpl.getInstance(ClnEnv.getInstance(null));
        // The handler matches on method name only, so any overload of these names is answered the
        // same way.
        return (DataSource) Proxy.newProxyInstance(DataSource.class.getClassLoader(), new Class<?>[]{DataSource.class},
                (proxy, m, args) -> {
                    if (m.getName().equals("loadBanner")) {
                        // Only banner loads are counted; the tests use the count to see whether,
                        // and how often, a banner reload happened.
                        bannerCalls.incrementAndGet();
                        // loadBanner takes its callback second, after the banner source, while
                        // loadENewsNotices takes it first.
                        DataSource.BannerCallback cb = (DataSource.BannerCallback) args[1];
                        if (banners instanceof String) cb.onError((String) banners); else cb.onSuccess((BannerResponse) banners);
                        return null;
                    }
                    if (m.getName().equals("loadENewsNotices")) {
                        DataSource.ENewsNoticeCallback cb = (DataSource.ENewsNoticeCallback) args[0];
                        if (notices instanceof String) cb.onError((String) notices); else cb.onSuccess((ENewsNoticeItem[]) notices);
                        return null;
                    }
                    // Forwards with the same arguments; the forwarded call's return value is
                    // returned unchanged.
                    return m.invoke(real, args);
                });
    }

    private static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward and runs every task due in that
        // span, so a 3 s rotation or a retry delay happens within the call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int selectedDot(PagerIndicator indicator) {
        // Reads the indicator's private field by name, so renaming that field breaks these checks.
        return ReflectionHelpers.getField(indicator, "selectedPage");
    }

    @Test
    public void homeShowsTurningBannersThatOpenTheirPromotionAndTheNotices() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        ViewPager pager = main.findViewById(R.id.vp_banners);
        PagerIndicator indicator = main.findViewById(R.id.vp_indicator);
        // the stand-in's two level-1 banners, repeated for endless swiping; one dot per banner
        assertTrue(AppRun.until(() -> pager.getAdapter().getCount() == 200));
        assertEquals(2, (int) ReflectionHelpers.getField(indicator, "pageCount"));
        int first = pager.getCurrentItem();

        // it turns by itself every 3 s, the dot following
        idle(3100);
        assertEquals(first + 1, pager.getCurrentItem());
        // The dot is the pager item modulo the two banners: if first is 100, the item becomes 101
        // after 3.1 s and dot 1 is selected.
        assertEquals((first + 1) % 2, selectedDot(indicator));
        idle(3100);
        assertEquals(first + 2, pager.getCurrentItem());
        assertEquals((first + 2) % 2, selectedDot(indicator));

        // a tap opens that banner's promotion detail
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page on screen; if
            // none matches, page stays null and the click below throws.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        page.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // An odd item is the second banner by the same modulo rule, which picks the expected id
        // and title.
        boolean second = pager.getCurrentItem() % 2 == 1;
        assertEquals(second ? "3102" : "3101", detail.getStringExtra("promotion_id"));
        assertEquals("Banner", detail.getStringExtra("node_type"));
        assertEquals(second ? "Roam Asia for Less" : "5G Business Plans", detail.getStringExtra("eng_title"));

        // the ticker shows the level-1 notices' titles
        ViewFlipper notices = main.findViewById(R.id.eNewsNotice);
        assertEquals(View.VISIBLE, notices.getVisibility());
        assertEquals(2, notices.getChildCount());
        assertTrue(((TextView) notices.getChildAt(0).findViewById(R.id.text)).getText().toString().startsWith("System maintenance on "));
        assertEquals("New: view and download your bills in the app.",
                ((TextView) notices.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertTrue(notices.isFlipping());
    }

    @Test
    public void emptyLoadsClearCarouselAndHideTickerFailedLoadsRetryAFewTimes() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        ViewPager pager = main.findViewById(R.id.vp_banners);
        ViewFlipper notices = main.findViewById(R.id.eNewsNotice);
        assertTrue(AppRun.until(() -> pager.getAdapter().getCount() == 200 && notices.getChildCount() == 2));
        HomeFragment home = home(main);

        // a failed notice load keeps the notices already shown; no retry is needed for loaded parts
        AtomicInteger calls = new AtomicInteger();
        // Both loads now fail with the message "down"; the presenter swap itself starts no load.
        home.presenter = new HomePresenter(answering("down", "down", calls), home);
        home.presenter.loadENewsNotices();
        idle(5000);
        assertEquals(View.VISIBLE, notices.getVisibility());
        // The failed notice load started no banner reload, so no banner call was counted.
        assertEquals(0, calls.get());

        // empty answers: no banner pages or dots (and the rotation does nothing), the ticker hidden
        BannerResponse none = new Gson().fromJson("{\"en\":[],\"zh\":[]}", BannerResponse.class);
        home.presenter = new HomePresenter(answering(none, new ENewsNoticeItem[0], calls), home);
        home.presenter.loadBanner("Banner");
        home.presenter.loadENewsNotices();
        idle(4000);
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, (int) ReflectionHelpers.getField(main.findViewById(R.id.vp_indicator), "pageCount"));
        assertEquals(View.GONE, notices.getVisibility());
        // a reply without the banners of the app's language (English here) shows none either
        home.showBanner(new Gson().fromJson("{\"zh\":[]}", BannerResponse.class));
        assertEquals(0, pager.getAdapter().getCount());

        // a reload (as after a settings change) that fails is retried, at most 9 times in all
        calls.set(0);
        home.presenter = new HomePresenter(answering("down", "down", calls), home);
        // A settings change reloads through the swapped presenter, whose loads now all fail and
        // are retried on the looper's clock.
        home.onSettingsChanged();
        idle(5000);
        int tries = calls.get();
        // The first 5 s must hold a retry, and the total must stay within the bound checked here.
        assertTrue("tries " + tries, tries > 1 && tries <= 10);
        idle(5000);
        // A further 5 s with no new calls shows the retries have stopped.
        assertEquals(tries, calls.get());
        assertEquals(View.GONE, notices.getVisibility());
    }

    @Test
    public void bannerLoadsForTwoSourcesAtOnceAreBothAnswered() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        ViewPager pager = main.findViewById(R.id.vp_banners);
        assertTrue(AppRun.until(() -> pager.getAdapter().getCount() == 200));
        // Goes straight to the data source, outside any presenter, to check that two overlapping
        // banner loads each get their own callback.
        DataSource data = DataSourceImpl.getInstance(ClnEnv.getInstance(main));
        List<String> answered = new ArrayList<>();
        for (String source : new String[]{"Offers", "Highlight"}) {
            data.loadBanner(source, new DataSource.BannerCallback() {
                @Override public void onSuccess(BannerResponse response) { answered.add(source); }
                // An error is recorded with its message, so a failure shows up in the assertion
                // message below.
                @Override public void onError(String message) { answered.add(source + " " + message); }
            });
        }
        assertTrue(answered.toString(), AppRun.until(() -> answered.size() == 2));
        // Sorting with a null comparator uses String's natural order, so the check passes
        // whichever reply came first.
        answered.sort(null); // in the order the replies came
        assertEquals(List.of("Highlight", "Offers"), answered);
    }
}
