/*
 * Closes the map screen's save dialog when tapped, with no other action.
 */
package com.obrovel.sunviewfree;

import android.view.View;

class DismissListener implements View.OnClickListener {
	final CarteView owner;

	DismissListener(CarteView owner) {
	    this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	    owner.saveDialog.dismiss();
	}
}
