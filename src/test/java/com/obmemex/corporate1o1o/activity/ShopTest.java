/*
 * Drives ShopActivity through Robolectric. Each test builds the activity from an intent with a
 * shop_type extra and waits until its map and info-window adapter exist. It then checks the
 * markers, the camera target and the location dialog. Every marker's tag is a ShopItem, and the
 * shop codes, info-window text and detail screen all come from it. Location state is set on the
 * shadow LocationManager before the activity is built, because the activity reads it while
 * choosing where to put the camera.
 */
package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.entity.ShopItem;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ShopActivity's pins for a shop type, the info window, and ShopDetailActivity. */
@RunWith(AppTestRunner.class)
public class ShopTest {

    /**
     * setup() runs create, start and resume. AppRun.until then polls until the map callback has
     * set both the map and its info-window adapter, and the assert fails the test if the wait
     * gives up.
     */
    static ShopActivity shopsOnMap(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("shop_type", type);
        ShopActivity screen = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        assertTrue(AppRun.until(() -> screen.map != null && screen.map.getInfoWindowAdapter() != null));
        return screen;
    }

    static List<String> shopCodes(ShopActivity screen) {
        List<String> codes = new ArrayList<>();
        // Codes are collected in the map's marker order, so an asserted list checks the order the
        // pins were added as well as which pins exist. The cast assumes every tag is a ShopItem;
        // any other tag throws ClassCastException.
        for (Marker m : screen.map.getMarkers()) codes.add(((ShopItem) m.getTag()).getShop_cd());
        return codes;
    }

    @Test
    public void corporateShopsArePinnedAroundTheDefaultPlaceAndOpenTheirDetail() throws Exception {
        // location permission held, but location off: the app's dialog, camera on its default place
        ContactUsActivity contact = ContactUsTest.openContactUs();
        // The permission is held but both providers and location itself are off. That sends the
        // activity down the branch that shows its own dialog and centres on DEFAULT_LOCATION.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setLocationEnabled(false);
        // Row 4 of the Contact Us service list holds the shop-finder button. Its started intent is
        // replayed into a new ShopActivity, so the shop_type comes from that row and not from this
        // test.
        ContactUsTest.serviceList(contact).getChildAt(4).findViewById(R.id.shop_my_location_bt).performClick();
        Intent intent = shadowOf(contact).getNextStartedActivity();
        ShopActivity screen = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        assertTrue(AppRun.until(() -> screen.map != null && screen.map.getInfoWindowAdapter() != null));

        AlertDialog gpsOff = null;
        // ProgressDialog extends AlertDialog, so it is excluded here; otherwise the please-wait
        // dialog could be picked. The last plain AlertDialog shown wins.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)) gpsOff = (AlertDialog) d;
        }
        assertEquals("Location is off", shadowOf(gpsOff).getTitle().toString());
        assertEquals(ShopActivity.DEFAULT_LOCATION, screen.map.getCameraPosition().target);
        // A delta of 0 requires the zoom to be exactly 15.
        assertEquals(15f, screen.map.getCameraPosition().zoom, 0f);
        gpsOff.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the work posted by the click run before the started-for-result intent is
        // read.
        AppRun.settle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        assertEquals(List.of("S001", "S002"), shopCodes(screen));
        Marker mongKok = screen.map.getMarkers().get(1);
        assertEquals(new LatLng(22.3186, 114.1696), mongKok.getPosition());
        // Returning false leaves the map's default handling in place, so the info window still
        // opens after the toast.
        assertFalse(screen.map.getOnMarkerClickListener().onMarkerClick(mongKok)); // a pin tap toasts the name, the window still opens
        assertEquals("Mong Kok Shop", ShadowToast.getTextOfLatestToast());
        // The adapter is called directly with the marker, so the balloon title and address are
        // read from that marker's ShopItem.
        View window = screen.map.getInfoWindowAdapter().getInfoWindow(mongKok);
        assertEquals("Mong Kok Shop", ((TextView) window.findViewById(R.id.balloon_shop_title)).getText().toString());
        assertEquals("Shop 5, 700 Nathan Road", ((TextView) window.findViewById(R.id.balloon_shop_address)).getText().toString());

        screen.map.getOnInfoWindowClickListener().onInfoWindowClick(mongKok);
        Intent detailIntent = shadowOf(screen).getNextStartedActivity();
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, detailIntent).setup().get();
        assertTrue(AppRun.until(() -> detail.map != null));
        // The leading space is part of the text the detail screen sets, so a trimmed comparison
        // would fail.
        assertEquals(" Mong Kok Shop", ((TextView) detail.findViewById(R.id.shop_name_tv)).getText().toString());
        assertEquals("Shop 5, 700 Nathan Road", ((TextView) detail.findViewById(R.id.shop_info_tv)).getText().toString());
        assertEquals("11:00-22:00", ((TextView) detail.findViewById(R.id.shop_time_tv)).getText().toString());
        assertEquals("2888 0002", ((TextView) detail.findViewById(R.id.shop_phone_tv)).getText().toString());
        assertEquals(1, detail.map.getMarkers().size());
        assertEquals(new LatLng(22.3186, 114.1696), detail.map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(22.3186, 114.1696), detail.map.getCameraPosition().target);
        // The dial URI is "tel:" followed by the phone text exactly as shown, with its space kept.
        detail.findViewById(R.id.shop_phone_lo).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:2888 0002", dial.getDataString());
    }

    @Test
    public void withLocationOnTheCameraGoesToTheLastFix() throws Exception {
        // AppRun.launch(null) starts MainActivity with no extras; the shop screen is then built
        // directly by shopsOnMap.
        AppRun.launch(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.3);
        fix.setLongitude(114.17);
        fix.setTime(System.currentTimeMillis());
        // The simulated GPS fix becomes the last known location. With the permission held, the
        // camera centres on it rather than on DEFAULT_LOCATION.
        shadowOf(lm).simulateLocation(fix);
        // Type "1C" yields the same two shops as the Contact Us route, hence 2 markers.
        ShopActivity screen = shopsOnMap("1C");
        assertEquals(new LatLng(22.3, 114.17), screen.map.getCameraPosition().target);
        assertTrue(screen.map.isMyLocationEnabled());
        assertEquals(2, screen.map.getMarkers().size());
    }

    @Test
    public void shopsAreFilteredByType() throws Exception {
        AppRun.launch(null);
        // Type "S" yields only S004.
        assertEquals(List.of("S004"), shopCodes(shopsOnMap("S")));
        // "" takes every type but "S"
        assertEquals(List.of("S001", "S002", "S003"), shopCodes(shopsOnMap("")));
        // a type the stand-in has no shop of: an empty map, the progress gone, no error dialog
        ShopActivity none = shopsOnMap("D");
        assertEquals(0, none.map.getMarkers().size());
        // The latest dialog is still the ProgressDialog, so no error AlertDialog came after it. It
        // is also no longer showing, so the empty result dismissed it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
