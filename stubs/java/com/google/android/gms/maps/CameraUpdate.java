// Stand-in for the Google Play services class of this name (not the real library): a camera move,
// held as a target and zoom (target null for a zoom alone; tilt and bearing NaN to keep them).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;
	final float zoom;
	final float tilt;
	final float bearing;

	CameraUpdate(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}
}
