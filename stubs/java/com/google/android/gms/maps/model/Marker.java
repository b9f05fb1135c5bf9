// Stand-in for the Google Play services class of this name (not the real library): a marker made
// from MarkerOptions, which remembers whether its info window was shown.
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;
	private final String title;
	private final String snippet;
	final boolean draggable;
	final float alpha;
	final BitmapDescriptor icon;
	boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.draggable = options.draggable;
		this.alpha = options.alpha;
		this.icon = options.icon;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}
}
