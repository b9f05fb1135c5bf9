package com.obrovel.sunviewfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Network checks, messages and plain reads from the content server.
 */
public class NetUtils {
	/** Shown by showMessage while a list or a page is fetched; the tasks dismiss it. */
	public static ProgressDialog progressDialog;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static void showAlert(Context context, Activity activity, String text) {
		new AlertDialog.Builder(activity).setTitle(context.getString(R.string.app_name))
				.setMessage(text).setPositiveButton(R.string.ok, null).show();
	}

	public static void showMessage(Context context, String text) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(text);
		progressDialog.show();
	}

	/** The base URL setting, ending in "/". */
	public static String baseUrl(AppSettings settings) {
		String url = settings.getBaseUrl();
		return url.endsWith("/") ? url : url + "/";
	}

	/** The text at the URL, lines kept; "" when it can't be read. */
	public static String readUrl(String url) {
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line).append('\n');
			}
			reader.close();
		} catch (Exception e) {
			return "";
		}
		return text.toString();
	}
}
