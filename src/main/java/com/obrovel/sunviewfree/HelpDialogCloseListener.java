/*
 * Closes the fragment's help dialog when its button is clicked; the fragment builds that dialog.
 */
package com.obrovel.sunviewfree;

import android.view.View;

class HelpDialogCloseListener implements View.OnClickListener {
	final ImageViewerFragment activity;

	HelpDialogCloseListener(ImageViewerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.helpDialog.dismiss();
	}
}
