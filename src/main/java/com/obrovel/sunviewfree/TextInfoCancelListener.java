/*
 * Dismisses the info dialog's plain-text form when its cancel icon is tapped.
 */
package com.obrovel.sunviewfree;

import android.view.View;

class TextInfoCancelListener implements View.OnClickListener {
	final InfoFragment owner;

	TextInfoCancelListener(InfoFragment owner) {
	    this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	    owner.dismiss();
	}
}
