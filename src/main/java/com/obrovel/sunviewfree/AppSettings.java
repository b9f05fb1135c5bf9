package com.obrovel.sunviewfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * Settings from res/values, and the catalogue head kept from the content server against the
 * rows stored in the database.
 */
public class AppSettings {
	private final Context context;
	private final SharedPreferences preferences;

	public AppSettings(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public String getBaseUrl() {
		return context.getString(R.string.base_url);
	}

	public String getFolder() {
		return context.getString(R.string.info_folder);
	}

	public String getInfoFileName() {
		return context.getString(R.string.info_file);
	}

	public String getEmail() {
		return context.getString(R.string.email);
	}

	/** Keeps the head; an empty one (a failed read) leaves the last head kept. */
	public void setHead(String head) {
		if (head.length() > 0) {
			preferences.edit().putString("head", head).commit();
		}
	}

	/** The number of folders the head names, or -1 when no head is kept. */
	public int getRemoteCount() {
		return getRemoteCount("folders");
	}

	/** The number of items the head gives the folder, or -1 when it gives none. */
	public int getRemoteCount(String folder) {
		try {
			return new JSONObject(preferences.getString("head", "")).getInt(folder);
		} catch (Exception e) {
			return -1;
		}
	}

	public int getLocalCount() {
		ListDatabase database = new ListDatabase(context).open();
		return count(database, database.queryFolders());
	}

	public int getLocalCount(String folder) {
		ListDatabase database = new ListDatabase(context).open();
		return count(database, database.queryFolderItems(folder));
	}

	private static int count(ListDatabase database, Cursor cursor) {
		int count = cursor.getCount();
		cursor.close();
		database.close();
		return count;
	}
}
