// Stand-in for the Google Play services class of this name (not the real library): renders
// nothing, keeps what it is told (type, markers, camera, flags), is always loaded, and snapshots
// the map fragment's view into a Bitmap.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled;
	private boolean compassEnabled;
	private boolean myLocationEnabled;
	View view;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		keep(update);
	}

	public void animateCamera(CameraUpdate update) {
		keep(update);
	}

	/**
	 * Unlike the real map, which animates over durationMs and then calls onFinish, this ignores
	 * the duration, moves at once and calls onFinish before returning.
	 */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		keep(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	private void keep(CameraUpdate update) {
		CameraPosition.Builder builder = new CameraPosition.Builder();
		if (camera != null) {
			builder.target(camera.target).tilt(camera.tilt).bearing(camera.bearing);
		}
		if (update.target != null) {
			builder.target(update.target);
		}
		builder.zoom(update.zoom);
		if (!Float.isNaN(update.tilt)) {
			builder.tilt(update.tilt);
		}
		if (!Float.isNaN(update.bearing)) {
			builder.bearing(update.bearing);
		}
		camera = builder.build();
	}

	public void setMapType(int type) {
		this.mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public void setTrafficEnabled(boolean enabled) {
		this.trafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	/** Turns the compass on or off. */
	public void b(boolean enabled) {
		this.compassEnabled = enabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	/** The stand-in is always loaded, so the callback runs at once. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		callback.onMapLoaded();
	}

	public void snapshot(SnapshotReadyCallback callback) {
		int width = view != null ? Math.max(1, view.getWidth()) : 1;
		int height = view != null ? Math.max(1, view.getHeight()) : 1;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (view != null) {
			view.draw(new Canvas(bitmap));
		}
		callback.onSnapshotReady(bitmap);
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	/**
	 * Gives null until the first camera move, where the real map always reports a position.
	 */
	public CameraPosition getCameraPosition() {
		return camera;
	}
}
