/*
 * Dismisses the info dialog built from a JSON page list when its cancel icon is tapped.
 */
package com.obrovel.sunviewfree;

import android.view.View;

class InfoCancelListener implements View.OnClickListener {
	final InfoFragment owner;

	InfoCancelListener(InfoFragment owner) {
	    this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	    owner.dismiss();
	}
}
