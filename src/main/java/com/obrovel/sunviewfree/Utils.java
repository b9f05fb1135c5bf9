package com.obrovel.sunviewfree;

import android.app.Activity;
import android.widget.Toast;

public class Utils {
	/** A file name without its extension, as the viewer shows it and offers it for renaming. */
	public static String formatName(String name) {
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static void showNotice(Activity activity, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}
}
