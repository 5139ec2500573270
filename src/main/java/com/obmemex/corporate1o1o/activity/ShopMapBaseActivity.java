/*
 * Shared map and location handling for the shop screens. Subclasses set the protected map in their
 * onMapReady, then call enableMyLocation and requestLocation. requestLocation moves the camera to
 * the freshest last-known GPS or network fix; when there is no fix and permission is held, it
 * registers the listener with every location provider. Permission requests use
 * REQUEST_LOCATION_PERMISSION, and onRequestPermissionsResult restarts updates with whichever
 * listener was last stored by setLocationListener or startLocationUpdates. Pin icons for each shop
 * type are created on first use and cached in fields.
 */
package com.obmemex.corporate1o1o.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.obmemex.corporate1o1o.R;

import java.util.List;

public class ShopMapBaseActivity extends LiveChatBaseActivity implements OnMapReadyCallback,
		GoogleMap.OnMarkerClickListener, DialogInterface.OnClickListener{

	public static String EMPTY_STRING = "";

	public String LOG_TAG = "Map";

	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int REQUEST_LOCATION_PERMISSION = 2;

	/**
	 * Null until a subclass assigns it in onMapReady; the camera and my-location helpers return
	 * early while it is null.
	 */
	protected GoogleMap map;

	/**
	 * Returned for shop types that match no code; it is not assigned in this class.
	 */
	protected BitmapDescriptor defaultPinIcon;
	protected BitmapDescriptor pin1010Icon;
	protected BitmapDescriptor pinCsxIcon;
	protected BitmapDescriptor pinCslIcon;
	protected BitmapDescriptor pinSmartLivingIcon;
	protected BitmapDescriptor pinCsCorpIcon;
	/**
	 * The listener that onRequestPermissionsResult restarts updates with once permission is
	 * granted.
	 */
	private LocationListener locationListener;

    /**
     * Returns true when at least one of the GPS or network providers is switched on; it does not
     * check permission.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gps_enabled || network_enabled) {
            return true;
        }

        return false;
    }

    /**
     * Returns the provider's last known fix. It returns null when the provider is disabled, when
     * neither fine nor coarse location is granted (a permission request is started first), or when
     * the provider name is rejected with IllegalArgumentException.
     */
    private Location getLocationForProvider(String provider) {
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(provider)) {
            return null;
        }

        Location lastKnownLocation = null;

        try {
            if (locationManager.isProviderEnabled(provider)) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                            }, REQUEST_LOCATION_PERMISSION);

                    return null;
                }else {
                    lastKnownLocation = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (IllegalArgumentException e) {
            Log.d(LOG_TAG, "Cannot acces Provider " + provider);
        }
        return lastKnownLocation;
    }

    /**
     * Prefers the fix with the later timestamp. For example, GPS at time 1000 and network at 2000
     * gives the network fix, and equal times also give the network fix. If one provider has no fix
     * the other is returned, so no fix from either returns null.
     */
    private Location getBestLastLocation() {
        Location gpsLocation = getLocationForProvider(LocationManager.GPS_PROVIDER);
        Location networkLocation = getLocationForProvider(LocationManager.NETWORK_PROVIDER);

        if (gpsLocation == null) {
            Log.d(LOG_TAG, "No GPS Location available.");
            return networkLocation;
        }

        if (networkLocation == null) {
            Log.d(LOG_TAG, "No Network Location available");
            return gpsLocation;
        }

        if(gpsLocation.getTime() > networkLocation.getTime())
            return gpsLocation;
        else
            return networkLocation;
    }

	/**
	 * Moves the map camera to the given location.
	 */
	protected void moveCameraTo(Location myLoc) {
		if(map == null){
			return;
		}

		try {
			// If initialization fails, the error is logged and the camera stays where it is.
			MapsInitializer.initialize(this);

		} catch (Exception e) {
			Log.e("MapBaseActivity", "Have GoogleMap but then error", e);
			return;
		}

		double myLat = myLoc.getLatitude();
		double myLon = myLoc.getLongitude();

		// Zoom 15, the same as the subclasses' initial camera.
		CameraUpdate myLocation = CameraUpdateFactory.newLatLngZoom(new LatLng(myLat, myLon), 15);

		map.animateCamera(myLocation);
	}

	/**
	 * This method will try to quickly find last known location, then try to start location update
	 */
	protected void requestLocation(LocationListener listener) {
		// A last-known fix moves the camera at once and starts no updates here; only when there is
		// no fix does it fall through to live updates.
		Location location = getBestLastLocation();

        if (location != null) {
            moveCameraTo(location);
        } else if(checkLocationPermission()) {
            startLocationUpdates(listener);
        }

	}

	/**
	 * Empty defaults; the shop screens override these.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	public final void showGpsOffDialog(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.myhkt_shop_gps_off_title));
		builder.setMessage(getString(R.string.myhkt_shop_gps_off_content));
		// The negative button uses this activity's onClick, which only dismisses the dialog.
		builder.setPositiveButton(getString(R.string.confirm), new LocationSettingsClickListener(this));
		builder.setNegativeButton(getString(R.string.cancel), this);

		builder.show();
	}

	public void setLocationListener(LocationListener locationListener) {
		this.locationListener = locationListener;
	}

	/**
	 * Stores the listener first so that a later permission grant restarts updates with it. It then
	 * registers the listener with every provider the LocationManager lists, at most once every
	 * 60000 ms and every 100 m. A missing permission shows up as a SecurityException, which is
	 * only printed, and no updates are registered.
	 */
	protected void startLocationUpdates(LocationListener listener) {
    			this.locationListener = listener;

        Log.d(LOG_TAG, "startRequestUpdate: ");
        try {
            LocationManager locationManager =
                    (LocationManager) getApplicationContext()
                            .getSystemService(Context.LOCATION_SERVICE);

            List<String> providers = locationManager.getAllProviders();
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, 60000, 100.0f, listener);
            }
        } catch (SecurityException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void stopLocationUpdates(LocationListener listener) {
        try {
            LocationManager locationManager =
                    (LocationManager) getApplicationContext()
                            .getSystemService(Context.LOCATION_SERVICE);

            List<String> providers = locationManager.getAllProviders();
            for (String provider : providers) {
                // removeUpdates removes this listener from every provider in a single call.
                locationManager.removeUpdates(listener);
            }
        } catch (SecurityException e){
            e.printStackTrace();
        }
    }

	/**
	 * Maps a shop type code to its pin, creating each descriptor on first use and reusing it after
	 * that. The code is compared against each literal, so a null or unlisted type returns
	 * defaultPinIcon.
	 */
	protected BitmapDescriptor getShopPinIcon(String shopType) {
		if ("1".equals(shopType)) {
			if (pin1010Icon == null) {
				pin1010Icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_1010);
			}

			return pin1010Icon;
		} else if ("C".equals(shopType)) {
			if (pinCsxIcon == null) {
				pinCsxIcon = BitmapDescriptorFactory.fromResource(R.drawable.pin_csx3);
			}

			return pinCsxIcon;
        } else if ("D".equals(shopType)){
			if (pinCslIcon == null) {
				pinCslIcon = BitmapDescriptorFactory.fromResource(R.drawable.pin_csl);
			}

			return pinCslIcon;
		} else if ("1C".equals(shopType)) {
			if (pinCsCorpIcon == null) {
				pinCsCorpIcon = BitmapDescriptorFactory.fromResource(R.drawable.pin_cs_corp);
			}

			return pinCsCorpIcon;
		} else if ("L".equals(shopType)) {
			if (pinSmartLivingIcon == null) {
				pinSmartLivingIcon = BitmapDescriptorFactory.fromResource(R.drawable.pin_smartlivingx3);
			}

			return pinSmartLivingIcon;
		} else {
			return defaultPinIcon;
		}
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Starts true and is cleared by any entry that is not granted; an empty grantResults array
		// leaves it true.
		boolean isGranted = true;

		for(int i = 0; i < grantResults.length; i++){
			if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
				isGranted = false;
			}
		}

		switch (requestCode) {
			case REQUEST_LOCATION_PERMISSION: {
				if (isGranted) {
					// Restarts updates with the listener most recently stored by
					// setLocationListener or startLocationUpdates.
					startLocationUpdates(locationListener);
				}
				return;
			}

			default:{
				// Other request codes go to the superclass.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * Returns true if either fine or coarse location is granted. Otherwise it asks for both and
	 * returns false, and the answer arrives in onRequestPermissionsResult.
	 */
	public boolean checkLocationPermission() {
		if (androidx.core.content.ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) !=
				PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) !=
				PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(this,
					new String[]{
							Manifest.permission.ACCESS_FINE_LOCATION,
							Manifest.permission.ACCESS_COARSE_LOCATION
					}, REQUEST_LOCATION_PERMISSION);
			return false;

		} else {
			return true;
		}
	}

	protected boolean enableMyLocation() {

		if (map == null) {
			return false;
		}

		try {
			// Throws SecurityException when location permission is missing; that case returns
			// false without showing the dialog.
			map.setMyLocationEnabled(true);

		} catch (SecurityException e) {
		    e.printStackTrace();
			return false;
		}

		// Permission is held but both providers are off: the GPS-off dialog offers the location
		// settings, and the method returns false.
		if (!isLocationEnabled(this)) {
			showGpsOffDialog(this);
			return false;
		} else {
			return true;
		}

	}
}
