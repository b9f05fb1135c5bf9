package com.obrovel.sunviewfree;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

class SnapshotListener implements GoogleMap.SnapshotReadyCallback {
	final CarteView owner;

	SnapshotListener(CarteView owner) {
	    this.owner = owner;
	}

	/**
	 * The snapshot bitmap is discarded, and nothing happens when it arrives.
	 */
	@Override
	public void onSnapshotReady(Bitmap bitmap) {
	}
}
