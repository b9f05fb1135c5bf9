package com.obrovel.sunviewfree;

import android.view.View;

/**
 * Closes the exit dialog and stays in the app.
 */
class ExitCancelListener implements View.OnClickListener {
	final MainActivity activity;

	ExitCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
	}
}
