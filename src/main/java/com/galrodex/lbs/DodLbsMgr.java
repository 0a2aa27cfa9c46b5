/*
 * Singleton location listener. init gets the system LocationManager and subscribes this object to
 * network-provider updates. onActivityResult subscribes again, and onDestroy unsubscribes. Both of
 * those do nothing until init has stored the manager. Each fix received is only written to the
 * log, so no location data leaves this class.
 */
package com.galrodex.lbs;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

/**
 * The location part: asks Android's LocationManager for network location updates, delivered on
 * the main looper, from init until onDestroy.
 */
public class DodLbsMgr implements LocationListener {
	private static final String TAG = "DodLbsMgr";
	private static final DodLbsMgr sInstance = new DodLbsMgr();
	private LocationManager mLocationManager = null;

	public static DodLbsMgr getInstance() {
		return sInstance;
	}

	public void init(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		requestUpdates();
	}

	private void requestUpdates() {
		try {
			// 60000 ms and 100 m are the minimum time and distance between updates. Passing the
			// main looper delivers onLocationChanged on the UI thread, whichever thread called
			// init.
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, this, Looper.getMainLooper());
		} catch (Exception e) {
			// No location permission or no network provider.
			Log.e(TAG, "request location updates failed: " + e.toString());
		}
	}

	/**
	 * Back from a screen the game opened (such as the location settings): asks again.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mLocationManager != null) {
			requestUpdates();
		}
	}

	public void onDestroy() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.i(TAG, "location: " + location.getLatitude() + "," + location.getLongitude());
	}
}
