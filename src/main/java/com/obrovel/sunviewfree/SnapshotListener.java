/*
 * Saves a map snapshot as a PNG named from the map screen's name field, ignoring every failure
 * silently.
 */
package com.obrovel.sunviewfree;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.io.FileOutputStream;

class SnapshotListener implements GoogleMap.SnapshotReadyCallback {
	final CarteView owner;

	SnapshotListener(CarteView owner) {
	    this.owner = owner;
	}

	/**
	 * Writes the snapshot as the typed name plus ".png" into the saved-images folder.
	 */
	@Override
	public void onSnapshotReady(Bitmap bitmap) {
		try {
			File dir = new File(AppConfig.downloadPath);
			// A false result, as when the folder already exists, is not an error; if the folder is
			// really missing, opening the file fails next.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, owner.nameInput.getText() + ".png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
		}
	}
}
