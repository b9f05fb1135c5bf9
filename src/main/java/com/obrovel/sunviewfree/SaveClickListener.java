/*
 * Saves the bitmap and then closes the dialog, even when the save failed.
 */
package com.obrovel.sunviewfree;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final SaveImageFragment owner;

	SaveClickListener(SaveImageFragment owner) {
	    this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	    owner.saveBitmap();
	    owner.dismiss();
	}
}
