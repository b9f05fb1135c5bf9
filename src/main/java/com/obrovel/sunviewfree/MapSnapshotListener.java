/*
 * Handles the snapshot taken after the map loads: owner.owner reaches the map screen, whose name
 * field is prefilled with "map" before its save dialog is shown, or an alert appears if that
 * fails.
 */
package com.obrovel.sunviewfree;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

class MapSnapshotListener implements GoogleMap.SnapshotReadyCallback {
	final MapLoadedListener owner;

	MapSnapshotListener(MapLoadedListener owner) {
	    this.owner = owner;
	}

	@Override
	public void onSnapshotReady(Bitmap bitmap) {
	    try {
	        owner.owner.nameInput.setText("map");
	        owner.owner.saveDialog.show();
	    }
	    catch (Exception e) {
	        NetUtils.showAlert(owner.owner,owner.owner,
	            owner.owner.getString(R.string.no_data));
	    }
	}
}
