/*
 * Shows a map preview that cannot be touched, plus four shop buttons that each open the shop list
 * with their own type code. createContent inflates the layout, creates the MapView with the saved
 * state, registers the clicks and asks for the map. onMapReady then turns gestures off and centres
 * the camera on the last known device location, or on DEFAULT_LOCATION when location services are
 * off. The lifecycle overrides pass resume, stop, view destruction and low memory on to the
 * MapView, which needs these calls to work.
 */
package com.obmemex.corporate1o1o.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.ShopActivity;
import com.obmemex.corporate1o1o.activity.ShopMapBaseActivity;

public class InfoCardShopFragment extends InfoCardFragment implements View.OnClickListener,
        OnMapReadyCallback {

    View rootView;
    MapView mapView;

    /**
     * A fixed coordinate, used only when location services are reported as off.
     */
    public static final LatLng DEFAULT_LOCATION = new LatLng(22.285523, 114.154668);

    private void moveToCurrentLocation(GoogleMap googleMap) {
        // The method continues when either fine or coarse permission is granted; with both missing
        // it shows a toast and returns without turning on the my-location layer or moving the
        // camera.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(getActivity(), "First enable LOCATION ACCESS in settings.", Toast.LENGTH_LONG).show();
            return;
        }

        googleMap.setMyLocationEnabled(true);

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();

        // Passing true limits the choice to enabled providers; with none enabled the result is
        // null and the camera is not moved.
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            return;
        }
        // The last known location can be null on a device that has not yet obtained one; no new
        // location request is made here.
        Location location = locationManager.getLastKnownLocation(provider);

        if (location == null) {
            return;
        }

        double currentLatitude = location.getLatitude();
        double currentLongitude = location.getLongitude();

        // The camera is centred at once, without animation, and then animated to zoom level 13, so
        // it ends centred on the device location.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(currentLatitude, currentLongitude)));

        googleMap.animateCamera(CameraUpdateFactory.zoomTo(13));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Gestures and map clicks are switched off so the preview behaves like a static picture.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.setOnMapClickListener(null);

        moveToCurrentLocation(googleMap);

        // This runs after moveToCurrentLocation, so when location is off it replaces any earlier
        // camera move with the default point at zoom 15; when location is on but no reading was
        // found, the camera stays where the map put it.
        if (!ShopMapBaseActivity.isLocationEnabled(getActivity())) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(DEFAULT_LOCATION));

            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }
    }

    @Override
    public View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_infocard_shop, container, false);

        mapView = (MapView) rootView.findViewById(R.id.mapView);
        if (mapView != null) {
            // The MapView must receive onCreate with the saved state before the forwarded
            // lifecycle calls below.
            mapView.onCreate(savedInstanceState);
        }

        rootView.findViewById(R.id.shop1010).setOnClickListener(this);

        rootView.findViewById(R.id.shopCSL).setOnClickListener(this);

        rootView.findViewById(R.id.shopHKT).setOnClickListener(this);

        rootView.findViewById(R.id.shopCS).setOnClickListener(this);

        mapView.getMapAsync(this);
        mapView.setClickable(false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        // The map view goes with this view; a new one is made by the next createContent.
        super.onDestroyView();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(getActivity(), ShopActivity.class);

        // Each of the four registered buttons sets its own shop_type code; an id not listed here
        // would start ShopActivity with no shop_type extra.
        switch (v.getId()) {
            case R.id.shop1010:
                i.putExtra("shop_type", "1");
                break;
            case R.id.shopCSL:
                i.putExtra("shop_type", "D");
                break;
            case R.id.shopHKT:
                i.putExtra("shop_type", "S");
                break;
            case R.id.shopCS:
                i.putExtra("shop_type", "1C");
                break;
        }
        startActivity(i);
    }

    @Override
    protected String getCardTag() {
        return getActivity().getString(R.string.SHP);
    }

}
