/*
 * Closes the save dialog fragment when its cancel button is tapped, without saving anything.
 */
package com.obrovel.sunviewfree;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SaveImageFragment owner;

	CancelClickListener(SaveImageFragment owner) {
	    this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	    owner.dismiss();
	}
}
