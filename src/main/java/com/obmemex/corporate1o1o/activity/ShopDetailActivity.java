/*
 * Shows the details of one shop, passed in as a serialized ShopItem extra. Its name, address,
 * phone and hours go into text views, and a single marker is placed on a map centred at zoom 15.
 * The language flag is read in onCreate before populateViews and is reused when the map callback
 * places the marker.
 */
package com.obmemex.corporate1o1o.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.entity.ShopItem;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

public class ShopDetailActivity extends ShopMapBaseActivity implements OnMapReadyCallback{

	ShopItem shopItem;

	private boolean isZh;

	private void populateViews() {
		TextView tvName = (TextView) findViewById(R.id.shop_name_tv);
		TextView tvInfo = (TextView) findViewById(R.id.shop_info_tv);
		TextView tvPhone = (TextView) findViewById(R.id.shop_phone_tv);
		TextView tvTime = (TextView) findViewById(R.id.shop_time_tv);

		// The name is prefixed with a space.
		tvName.setText(" " + (isZh ? shopItem.getName_zh() : shopItem.getName_en()));
		tvInfo.setText(isZh ? shopItem.getAddr_zh() : shopItem.getAddr_en());
		tvPhone.setText(shopItem.getCt_num());
		tvTime.setText(isZh ? shopItem.getBz_hr_zh() : shopItem.getBz_hr_en());

		// Taps on the phone row are handled by PhoneClickListener.
		findViewById(R.id.shop_phone_lo).setOnClickListener(new PhoneClickListener(this));
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.map = googleMap;

		// Shop types that match no known code get the base class default icon.
		BitmapDescriptor pinIcon = getShopPinIcon(shopItem.getShop_ty());

		// Only the address snippet is set; unlike the list screen's markers, no title is given.
		MarkerOptions options = new MarkerOptions()
				.icon(pinIcon)
				.snippet(isZh ? shopItem.getAddr_zh() : shopItem.getAddr_en())
				.position(new LatLng(shopItem.getLatitude(), shopItem.getLongitude()));

		this.map.addMarker(options);

		this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(shopItem.getLatitude(), shopItem.getLongitude()), 15));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail_act);
		setChatScreenId("CPCS_APP_SHOP");

		// Precondition: the launching intent carries a ShopItem under "BUN_Shop_item", because
		// populateViews and onMapReady dereference it.
		shopItem = (ShopItem) getIntent().getExtras().getSerializable("BUN_Shop_item");

		setupToolbar(getString(R.string.shop_title));

		MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(
				R.id.map);
		mapFragment.getMapAsync(this);

		// Must be set before populateViews, which chooses Chinese or English text from it.
		isZh = ClnEnv.getInstance(this).isAppZh();

		populateViews();

		// Screen tracking runs only while AppConfig.ENABLE_FLAG is false.
		if (!AppConfig.ENABLE_FLAG) {
			AnalyticsTracker.trackScreen(this, "Contact Us - Shop Map Detail Screen");
		}
	}
}
