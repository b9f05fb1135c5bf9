/*
 * Closes the fragment's delete-confirmation dialog without deleting anything, for its cancel
 * button.
 */
package com.obrovel.sunviewfree;

import android.view.View;

class OptionsDialogCancelListener implements View.OnClickListener {
	final ImageViewerFragment activity;

	OptionsDialogCancelListener(ImageViewerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.optionsDialog.dismiss();
	}
}
