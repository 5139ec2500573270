/*
 * Shows shops of one type, taken from the "shop_type" intent extra, as markers on a map. onCreate
 * wires up the map fragment, the presenter and the location listener, then asks for location
 * permission. When the map is ready, onMapReady centres on a fixed default point, tries to move to
 * the user's location, shows a progress indicator and asks the presenter for shops. The presenter
 * answers through onShops or onError, and each one updates that progress indicator; onShops
 * redraws every marker with its shop attached as the tag. Location updates start in onResume and
 * stop in onPause, both using the shared shopLocationListener.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.adapter.ShopInfoWindowAdapter;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.ShopItem;
import com.obmemex.corporate1o1o.presenter.ShopPresenter;

import java.util.List;

public class ShopActivity extends ShopMapBaseActivity implements
		View.OnClickListener, OnMapReadyCallback, ShopPresenter.ShopView,
		GoogleMap.OnMarkerClickListener {

    static final String TAG = ShopActivity.class.getSimpleName();

	/**
	 * Camera target used in onMapReady before any user location is known.
	 */
	public static final LatLng DEFAULT_LOCATION = new LatLng(22.285523,
			114.154668);

	private List<ShopItem> shops;

	/**
	 * Set once in onCreate from the app language setting; it picks the Chinese or English name and
	 * address for markers and toasts.
	 */
	private boolean isZh;

	/**
	 * Package-visible; the my-location button sets it back to true.
	 */
	boolean followMyLocation = true;
	private String shopType;

	private ShopPresenter presenter;

	private ClnEnv appClnEnv;

	@Override
	public void onMapReady(GoogleMap map) {
		this.map = map;

		// Zoom 15 matches the zoom used by moveCameraTo, so jumping to the user's location keeps
		// the same scale.
		this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_LOCATION, 15));

		// enableMyLocation returns false when the map is null, when location permission is
		// missing, or when both GPS and network providers are off; in the last case it also shows
		// the GPS-off dialog.
		if (enableMyLocation()) {
			requestLocation(shopLocationListener);
		}

		LoadingHelper helper = LoadingHelper.getInstance(this);
		helper.showDefaultProgress(this);

		// Loading starts only after map is assigned, so the map is already set when onShops runs.
		presenter.loadShops(shopType);
	}

	@Override
	public void onError(String errMsg) {

		LoadingHelper helper = LoadingHelper.getInstance(this);
		helper.updateProgress();

		ErrMsgHelper.showErrorMessage(this, errMsg);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The tag is the ShopItem attached in onShops.
		ShopItem item = (ShopItem) marker.getTag();
		String itemName = isZh ? item.getName_zh() : item.getName_en();

		Toast.makeText(this, itemName, Toast.LENGTH_LONG).show();

		// Returning false lets the map's default marker handling run as well, so the info window
		// opens and the camera moves to the marker after the toast.
		return false;
	}

	@Override
	public void onShops(List<ShopItem> results) {
		LoadingHelper helper = LoadingHelper.getInstance(this);
		helper.updateProgress();

		this.shops = results;

		// If the map is not ready yet, the list is still kept in shops but no markers are drawn.
		if (map != null) {

		    // Clearing first means a second result set replaces the markers instead of adding
		    // duplicates.
		    map.clear();

			for (ShopItem item : shops) {
				BitmapDescriptor pinIcon = getShopPinIcon(item.getShop_ty());

				MarkerOptions options = new MarkerOptions()
						.icon(pinIcon)
						.snippet(isZh ? item.getAddr_zh() : item.getAddr_en())
						.title(isZh ? item.getName_zh() : item.getName_en())
						.position(
								new LatLng(item.getLatitude(),
										item.getLongitude()));

				Marker marker = map.addMarker(options);

				// Attaching the item lets onMarkerClick read the shop behind a marker.
				marker.setTag(item);

			}

			// The adapter and listeners are set after the loop, once per result set.
			map.setInfoWindowAdapter(new ShopInfoWindowAdapter(this));
			map.setOnInfoWindowClickListener(new ShopInfoWindowClickListener(this));
			map.setOnMarkerClickListener(this);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for any request code triggers a new location attempt.
		if (resultCode == RESULT_OK) {
			if (enableMyLocation()) {
				requestLocation(shopLocationListener);
			}

		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shop_my_location_bt:
			followMyLocation = true;

			// The map check covers a button press that happens before onMapReady has run.
			if (map != null && enableMyLocation()) {
				requestLocation(shopLocationListener);
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		setChatScreenId("CPCS_APP_SHOP");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.shop_title));

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(
				R.id.map);
		mapFragment.getMapAsync(this);
		isZh = ClnEnv.getInstance(this).isAppZh();

		shopType = getIntent().getStringExtra("shop_type");

		presenter = new ShopPresenter(DataSourceImpl
				.getInstance(ClnEnv.getInstance(this)), this);

		appClnEnv = ClnEnv.getInstance(getApplicationContext());

		findViewById(R.id.shop_my_location_bt).setOnClickListener(this);

		// The listener is registered before checkLocationPermission. If the permission dialog is
		// then granted, onRequestPermissionsResult in the base class starts updates with this
		// listener.
		setLocationListener(shopLocationListener);

		checkLocationPermission();
	}

	@Override
	public void onPause() {
		super.onPause();

		stopLocationUpdates(shopLocationListener);

	}

	@Override
	public void onResume() {
		super.onResume();

		startLocationUpdates(shopLocationListener);

	}

	/**
	 * Field initializers run during construction, so this listener exists before onCreate and the
	 * lifecycle methods use it.
	 */
	LocationListener shopLocationListener = new ShopLocationListener(this);
}
