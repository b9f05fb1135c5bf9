/*
 * Dismisses the info dialog's web-page form when its cancel icon is tapped.
 */
package com.obrovel.sunviewfree;

import android.view.View;

class UrlInfoCancelListener implements View.OnClickListener {
	final InfoFragment owner;

	UrlInfoCancelListener(InfoFragment owner) {
	    this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	    owner.dismiss();
	}
}
