/*
 * Robolectric tests for the Contact Us screen, reached as a user would reach it, through the More
 * menu of a freshly launched main screen. openContactUs and serviceList are shared setup. The
 * first checks the intent that More produced and builds the screen from it. The second waits for
 * the service-centre list to fill and lays it out so its row views exist. Each test then drives
 * the screen with clicks and checks what was started through the shadow's queue of started
 * intents, which every getNextStartedActivity call consumes in order.
 */
package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.entity.ShopItem;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;
import com.obmemex.corporate1o1o.widget.MyTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** More > Contact Us: the service-centre list from ShopList, the hotline and e-form rows. */
@RunWith(AppTestRunner.class)
public class ContactUsTest {

    /**
     * Builds the screen from the very intent the More row started, so a wrong target fails at the
     * class-name check before any screen is built. setup() takes the activity through creation up
     * to resume.
     */
    static ContactUsActivity openContactUs() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        Intent intent = TravelGuideTest.openFromMore(main, R.string.more_item_contact_us);
        assertEquals(ContactUsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
    }

    /** The service-centre list once the stand-in's shops are in it (district titles, shops, the my-location footer). */
    static ListView serviceList(ContactUsActivity screen) throws Exception {
        ListView list = screen.findViewById(R.id.corp_service_listView);
        // More than one item is required because the list can hold just its footer before the
        // shops arrive. until yields a boolean, so the assert fails here if the shops never come.
        assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
        // A ListView creates child views only for rows that fit after measure and layout. A height
        // of 4000 pixels leaves room for all five rows, so getChildAt(i) below matches adapter
        // position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void serviceCentreListsTheCorporateShopsAndOpensDetailAndMap() throws Exception {
        ContactUsActivity screen = openContactUs();
        ListView list = serviceList(screen);
        // type "1C" only: Central and Mong Kok, each under its district title, then the footer
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Central", list.getAdapter().getItem(0));
        assertEquals("Mong Kok Shop", ((ShopItem) list.getAdapter().getItem(3)).getName_en());
        assertEquals("Central Shop", ((TextView) list.getChildAt(1).findViewById(R.id.shop_name_tv)).getText().toString());

        // The row view carries its own click handler. Mong Kok's row at child 3 sends its
        // ShopItem, whose code is S002, in the BUN_Shop_item extra.
        list.getChildAt(3).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S002", ((ShopItem) detail.getSerializableExtra("BUN_Shop_item")).getShop_cd());

        // The footer's button opens the map screen filtered to the same shop type the list shows.
        list.getChildAt(4).findViewById(R.id.shop_my_location_bt).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("1C", map.getStringExtra("shop_type"));
    }

    @Test
    public void hotlineTapDialsLongPressOffersTheCallAndEformOpensItsPage() throws Exception {
        ContactUsActivity screen = openContactUs();
        // button2 is the second tab. Clicking it moves the pager to page 1, where the hotline rows
        // live.
        TextView hotlineTab = screen.findViewById(R.id.myTabLayout).findViewById(R.id.button2);
        assertEquals("Service Hotline", hotlineTab.getText().toString());
        hotlineTab.performClick();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.mViewPager)).getCurrentItem());
        ViewGroup rows = screen.findViewById(R.id.hotline_container);
        assertEquals(3, rows.getChildCount());
        // Row 1 is the hotline and row 2 the e-form. Each row has a left label and a right button.
        View hotline = rows.getChildAt(1).findViewById(R.id.hot_line_right_btn);
        assertEquals("+852 0000 0000", ((TextView) rows.getChildAt(1).findViewById(R.id.hot_line_left_tv)).getText().toString());

        // A tap sends ACTION_DIAL with a tel: URI built from the label's number, spaces kept.
        hotline.performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+852 0000 0000", dial.getDataString());

        // long press: the dialog's Cancel only closes it, its Call button dials
        hotline.performLongClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hotline number: +852 0000 0000", shadowOf(ask).getMessage().toString());
        // The positive button is the one that only closes. After it the dialog is gone and no
        // activity is queued.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        hotline.performLongClick();
        // The negative button is the Call action. It queues the same dial intent as a plain tap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.settle();
        assertEquals("tel:+852 0000 0000", shadowOf(screen).getNextStartedActivity().getDataString());

        // The e-form row's button opens the in-app web page, passing its address, title and a
        // live-chat id as extras.
        rows.getChildAt(2).findViewById(R.id.hot_line_right_btn).performClick();
        Intent eform = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), eform.getComponent().getClassName());
        assertEquals("http://livechat.example/email/?l=en", eform.getStringExtra("url"));
        assertEquals("Email enquiries", eform.getStringExtra("title"));
        assertEquals("CPCS_APP_CONTACTUS", eform.getStringExtra("live_chat_id"));
    }

    @Test
    public void theTwoTabBarShowsItsThirdTabWhenSwitchedToThreeTabs() throws Exception {
        // The bar starts in two-tab form with button3 GONE. setThreeTabs both shows it and sets
        // the third label.
        ContactUsActivity screen = openContactUs();
        MyTabLayout bar = screen.findViewById(R.id.myTabLayout);
        TextView third = bar.findViewById(R.id.button3);
        assertEquals(View.GONE, third.getVisibility());
        bar.setThreeTabs("One", "Two", "Three");
        assertEquals(View.VISIBLE, third.getVisibility());
        assertEquals("Three", third.getText().toString());
    }
}
