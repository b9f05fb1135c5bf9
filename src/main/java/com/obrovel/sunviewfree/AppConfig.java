package com.obrovel.sunviewfree;

import android.os.Environment;
import android.support.v4.app.FragmentActivity;

/**
 * Static settings and state shared by the screens and tasks.
 */
public class AppConfig {
	/** The one saved-images folder; the help text names it. */
	public static String downloadPath = Environment.getExternalStorageDirectory() + "/com.obrovel.sunviewfree";
	/** Joined to getFilesDir() by concatenation, so it keeps its leading separator. */
	public static String playlistFile = "/playlist";
	/** Null until DownloadFragment defaults it. */
	public static String sortOrder;
	public static boolean databaseCreated = false;
	public static FolderFragment currentFragment;
	public static boolean testMode = false;
	/** Set by MainActivity; FeaturesTask shows its quake list there. */
	public static FragmentActivity activity;
}
