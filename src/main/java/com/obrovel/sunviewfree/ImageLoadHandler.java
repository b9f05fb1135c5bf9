package com.obrovel.sunviewfree;

import android.os.Handler;
import android.os.Message;

/**
 * Runs handleMessage on the thread it was created on, which is the fragment's onCreate thread.
 */
class ImageLoadHandler extends Handler {
	final ImageViewerFragment activity;

	ImageLoadHandler(ImageViewerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// Without a bitmap the load failed, and the spinner goes all the same.
			if (activity.bitmap != null && activity.progressDialog != null) {
				activity.imageView.setImageBitmap(activity.bitmap);
				activity.progressDialog.dismiss();
			} else if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
		}
	}
}
