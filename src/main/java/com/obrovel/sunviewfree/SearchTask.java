package com.obrovel.sunviewfree;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONArray;

/**
 * Fetches one folder's items from the content server, puts them in place of the folder's stored
 * rows and shows them. Its params are [0] the folder's short name and [1] the Activity.
 */
public class SearchTask extends AsyncTask {
	String folder;

	@Override
	protected Object doInBackground(Object... params) {
		folder = (String) params[0];
		AppSettings settings = new AppSettings((Activity) params[1]);
		try {
			// Parsed before the old rows go, so a failed fetch keeps them.
			JSONArray items = new JSONArray(NetUtils.readUrl(
					NetUtils.baseUrl(settings) + "sol-items-v1-" + Uri.encode(folder)));
			FolderFragment.database.deleteFolderItems(folder);
			SaveListTask.storeList(FolderFragment.database, folder, items);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			FolderFragment.cursor = FolderFragment.database.queryFolderItems(folder);
			AppConfig.currentFragment.bindAdapter();
			NetUtils.progressDialog.dismiss();
		} catch (Exception e) {
		}
	}
}
