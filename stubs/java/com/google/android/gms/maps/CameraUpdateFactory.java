// Stand-in for the Google Play services class of this name (not the real library): makes the
// camera moves the map stand-in keeps.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom, Float.NaN, Float.NaN);
	}

	/** Zooms to the given level, keeping the target. */
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom, Float.NaN, Float.NaN);
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position.target, position.zoom, position.tilt, position.bearing);
	}
}
