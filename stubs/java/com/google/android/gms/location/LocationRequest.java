// Stand-in for the Google Play services class of this name (not the real library): keeps the
// update interval, fastest interval and priority it is given.
package com.google.android.gms.location;

public final class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	long interval = 60000L;
	long fastestInterval = 60000L;
	int priority = PRIORITY_HIGH_ACCURACY;

	private LocationRequest() {
	}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/** Sets the update interval in milliseconds. */
	public LocationRequest a(long intervalMs) {
		this.interval = intervalMs;
		return this;
	}

	/** Sets the fastest update interval in milliseconds. */
	public LocationRequest b(long fastestIntervalMs) {
		this.fastestInterval = fastestIntervalMs;
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}
}
