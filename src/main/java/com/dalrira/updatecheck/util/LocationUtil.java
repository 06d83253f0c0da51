/*
 * Looks up the device's city, taken as the Geocoder's sub-admin area of a location. getCurrentCity
 * prefers the network provider to GPS and checks location permission. It then returns the city
 * from the last known location at once. When there is no last location, it posts an update request
 * to the controller's main handler and returns "". The listener geocodes the first fix and removes
 * itself; a 30-second timer removes it if no fix arrives.
 */
package com.dalrira.updatecheck.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.dalrira.updatecheck.UpdateCheckController;

import java.util.List;
import java.util.Locale;

public class LocationUtil {

	private Context context;
	private LocationManager locationManager;
	/**
	 * Chosen in getCurrentCity and read later by the posted runnable, so both must see the same
	 * instance.
	 */
	private String provider = null;

	public LocationUtil(Context context) {
		this.context = context;
	}

	/**
	 * Handles only the first non-null fix: it geocodes that fix and then unregisters, so later
	 * fixes are not delivered.
	 */
	public LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Logger.logDebug("LocationUtil", "onStatusChanged status=" + status);
		}

		@Override
		public void onProviderEnabled(String provider) {
			Logger.logDebug("LocationUtil", "onProviderEnabled provider=" + provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			Logger.logDebug("LocationUtil", "onProviderDisabled provider=" + provider);
		}

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				getCityFromLocation(location);
				stopUpdates();
			}
		}
	};

	/**
	 * Uses the LocationManager assigned in getCurrentCity, so getCurrentCity must have run first.
	 */
	protected void stopUpdates() {
		locationManager.removeUpdates(locationListener);
	}

	public String getCurrentCity() {
		String city = null;

		try {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// getProviders(true) lists only enabled providers; network is tried before GPS, and
			// with neither enabled the method returns null.
			List<String> providers = locationManager.getProviders(true);
			if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			} else if (providers.contains(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
			} else {
				Logger.logWarn("LocationUtil", "lc provider empty");
				return null;
			}

			// From Android M, location permissions are granted at run time; with neither fine nor
			// coarse granted, the result is "" and no updates are requested.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ContextCompat.checkSelfPermission(context,
						android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(context,
						android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					return "";
				}
			}
			Location lastLocation = locationManager.getLastKnownLocation(provider);
			if (lastLocation != null) {
				city = getCityFromLocation(lastLocation);
			} else{
				// requestLocationUpdates delivers callbacks on the calling thread's Looper, so it
				// is posted to the main handler in case getCurrentCity runs on a worker thread.
				UpdateCheckController.getInstance().getMainHandler().post(new Runnable() {
					public void run() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// Checked again at call time because requestLocationUpdates requires
							// the permission when it runs.
							if (ContextCompat.checkSelfPermission(context,
									android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
									&& ContextCompat.checkSelfPermission(context,
									android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
								return;
							}
						}
						// Asks for updates at most every 1000 ms, with no minimum distance.
						LocationUtil.this.locationManager.requestLocationUpdates(provider, 1000, 0, LocationUtil.this.locationListener);
						// Without a fix the updates would run on: they end after 30 s, as the
						// platform's current-location request does.
						UpdateCheckController.getInstance().getMainHandler().postDelayed(new Runnable() {
							public void run() {
								stopUpdates();
							}
						}, 30 * 1000);
					}
				});
			}
		} catch (Exception e) {
			Logger.logException("LocationUtil", e);
		}
		// A null city becomes "", so no permission, no fix yet and no city found all look alike;
		// null is returned only when no provider is enabled.
		return city == null ? "" : city;
	}

	/**
	 * Returns null when geocoding fails or finds no address; an empty list makes get(0) throw,
	 * which the catch turns into null.
	 */
	private String getCityFromLocation(Location location) {
		String city = null;
		if (location != null) {
			List<Address> addresses;
			try {
				Geocoder geocoder = new Geocoder(this.context, Locale.getDefault());
				addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				city = addresses.get(0).getSubAdminArea();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return city;
	}
}
