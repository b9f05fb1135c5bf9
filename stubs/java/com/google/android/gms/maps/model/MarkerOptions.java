// Stand-in for the Google Play services class of this name (not the real library): collects what
// a marker is to be made of.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng position;
	String title;
	String snippet;
	boolean draggable;
	float alpha = 1.0F;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	/** Sets whether the marker can be dragged. */
	public MarkerOptions a(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	/** Sets the alpha. */
	public MarkerOptions a(float alpha) {
		this.alpha = alpha;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
