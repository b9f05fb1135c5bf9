// Stand-in for the Google Play services class of this name (not the real library): hands on to
// the platform's LocationManager (GPS provider). Connecting calls onConnected at once.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager locationManager;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;
	private final List<android.location.LocationListener> registered =
			new ArrayList<android.location.LocationListener>();

	public LocationClient(Context context,
			GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/** Connects: the platform is always there, so onConnected is called at once. */
	public void connect() {
		callbacks.onConnected(null);
	}

	/** Disconnects: removes the platform listeners registered here, then onDisconnected. */
	public void disconnect() {
		for (android.location.LocationListener l : registered) {
			locationManager.removeUpdates(l);
		}
		registered.clear();
		callbacks.onDisconnected();
	}

	/** Last known GPS location, or null. */
	public Location getLastLocation() {
		return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		android.location.LocationListener platformListener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval,
				0, platformListener, Looper.getMainLooper());
		registered.add(platformListener);
	}
}
