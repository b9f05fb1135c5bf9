/*
 * Launch activity that finishes at once when there is no network (with an alert) or the screen
 * density is below 2.0 (silently). Otherwise it opens and closes a ListDatabase once, starts
 * MainActivity and finishes.
 */
package com.obrovel.sunviewfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class Starter extends FragmentActivity {
	private ListDatabase database;

	private void launchMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		// Finishing after startActivity removes this activity, so back from MainActivity does not
		// return to it.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!NetUtils.isNetworkAvailable(this)
				|| NetUtils.getDensity(this) < 2.0) {
			if (!NetUtils.isNetworkAvailable(this)) {
				NetUtils.showAlert(this, Starter.this,
						getString(R.string.nonet));
			}
			finish();
		} else {
			database = new ListDatabase(this);
			database.open();
			database.close();
			launchMain();
		}
	}
}
