package com.obrovel.sunviewfree;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the folder list from the content server, stores it and shows it. Its params are [0] the
 * AppSettings and [1] the open ListDatabase.
 */
public class SaveListTask extends AsyncTask {
	ListDatabase database;

	/**
	 * Stores each entry of a JSON array of catalogue entries under listFolder; an entry without
	 * "type" is a folder.
	 */
	static void storeList(ListDatabase database, String listFolder, JSONArray entries) throws Exception {
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			database.insertListItem(listFolder, entry.optString("type", "folder"),
					entry.getString("short_name"), entry.getString("long_name"), entry.toString(),
					entry.optString("link"));
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		AppSettings settings = (AppSettings) params[0];
		database = (ListDatabase) params[1];
		try {
			storeList(database, "folders",
					new JSONArray(NetUtils.readUrl(NetUtils.baseUrl(settings) + "sol-list-v1")));
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			FolderFragment.cursor = database.queryFolders();
			AppConfig.currentFragment.bindAdapter();
			NetUtils.progressDialog.dismiss();
		} catch (Exception e) {
		}
	}
}
