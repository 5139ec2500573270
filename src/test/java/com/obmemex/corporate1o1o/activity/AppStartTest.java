package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The app started as Android starts it shows Main's five tabs and Home's content from the stand-in. */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void mainShowsFiveTabsAndHomeContent() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"Home", "My Account", "Solutions", "Promotions", "More"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textView)).getText().toString());
        }
        ViewPager banners = main.findViewById(R.id.vp_banners);
        ViewFlipper notices = main.findViewById(R.id.eNewsNotice);
        // the stand-in's two level-1 banners, repeated 50 * 2 times for endless swiping
        assertTrue(AppRun.until(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 200));
        assertEquals("New: view and download your bills in the app.",
                ((TextView) notices.getChildAt(1).findViewById(R.id.text)).getText().toString());
    }
}
