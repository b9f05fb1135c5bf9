/*
 * Closes the fragment's rename dialog without renaming, for its cancel button; the fragment builds
 * that dialog.
 */
package com.obrovel.sunviewfree;

import android.view.View;

class RenameCancelListener implements View.OnClickListener {
	final ImageViewerFragment activity;

	RenameCancelListener(ImageViewerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.renameDialog.dismiss();
	}
}
