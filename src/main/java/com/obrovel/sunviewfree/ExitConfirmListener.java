package com.obrovel.sunviewfree;

import android.view.View;

/**
 * Closes the exit dialog and leaves the app.
 */
class ExitConfirmListener implements View.OnClickListener {
	final MainActivity activity;

	ExitConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
		activity.finish();
	}
}
