/*
 * Deletes the file whose path is the viewed item's JSON "link" value, then closes the options
 * dialog.
 */
package com.obrovel.sunviewfree;

import android.view.View;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteFileListener implements View.OnClickListener {
	final ImageViewerFragment activity;

	DeleteFileListener(ImageViewerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			// A JSON error skips the deletion, but the dialog still closes.
			new File(new JSONObject(activity.itemJson).getString("link"))
					.delete();
		} catch (JSONException e) {
		}
		activity.optionsDialog.dismiss();
	}
}
