/*
 * Loads the viewed item's image off the main thread in two decoding passes: the first reads only
 * its size, and the second decodes it subsampled by a power of two picked from that size and the
 * display. The bitmap goes into the fragment's field, then a message to loadHandler hands control
 * back to the main thread.
 */
package com.obrovel.sunviewfree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class ImageLoadThread extends Thread {
	final ImageViewerFragment activity;

	ImageLoadThread(ImageViewerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			JSONObject json = new JSONObject(activity.itemJson);
			// A link without a protocol is a saved file's path.
			URL url = new URL(new URL("file:"), json.getString("link"));
			// The bounds are decoded first, so the sample size below has the image's size.
			o.inJustDecodeBounds = true;
			// The bounds pass returns no bitmap, only outWidth and outHeight, and it uses up this
			// stream.
			InputStream in = url.openStream();
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int height = displaymetrics.heightPixels;
			int j = 2 * o.outHeight * o.outWidth;
			if (j >= 16384) {
				int k;
				if (width >= height) {
					k = o.outHeight / height;
				} else {
					k = o.outWidth / width;
				}
				double powerOfTwoForSampleRatio = k;
				// Example: a 4000x3000 image on a 1080x1920 portrait screen gives k = 4000/1080 =
				// 3, floor(log2 3) = 1, so inSampleSize = 2.
				o.inSampleSize = (int) Math.pow(2, Math.floor(Math.log(
						powerOfTwoForSampleRatio) / Math.log(2)));
			}
			o.inJustDecodeBounds = false;
			o.inTempStorage = new byte[256];
			o.inDither = false;
			o.inJustDecodeBounds = false;
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			o.inPurgeable = true;
			try {
				in = url.openStream();
				activity.bitmap = BitmapFactory.decodeStream(
						in, null, o);
				in.close();
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			}
		} catch (JSONException e) {
		} catch (IOException e) {
		}
		// Sent after success or any caught failure, so the spinner closes even when bitmap stayed
		// null.
		activity.loadHandler.sendMessage(activity.loadHandler.obtainMessage(1));
	}
}
