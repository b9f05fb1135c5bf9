// Stand-in for the Google Play services class of this name (not the real library): a marker icon,
// held as the drawable resource id it came from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
