/*
 * Once the map has finished loading, requests a snapshot whose callback opens the save dialog.
 */
package com.obrovel.sunviewfree;

import com.google.android.gms.maps.GoogleMap;

class MapLoadedListener implements GoogleMap.OnMapLoadedCallback {
	final CarteView owner;

	MapLoadedListener(CarteView owner) {
	    this.owner = owner;
	}

	@Override
	public void onMapLoaded() {
	    owner.map.snapshot(new MapSnapshotListener(this));
	}
}
