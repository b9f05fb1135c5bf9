/*
 * Robolectric tests of the saved-images list (DownloadFragment, over AppConfig.downloadPath) and
 * of a saved file shown in ImageViewerFragment. savedImages empties the folder, creates the named
 * files and folders, then opens the list through the Download item of the image menu; open taps a
 * row and waits until the viewer has a drawable. The field a keeps the activity for helpers and
 * assertions, and the static import from ItemScreensTest supplies sunImage, pane, tap, type and
 * folders. The tests cover hidden names, the three sort orders, folder navigation, help,
 * down-sampling of a large image, refused and accepted renames, and deleting a file in a
 * sub-folder.
 */
package com.obrovel.sunviewfree;

import static com.obrovel.sunviewfree.ItemScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14-15: the saved-images list and a saved file in the viewer. */
public class SavedImagesTest extends AppTestBase {
	File dir = new File(AppConfig.downloadPath);
	MainActivity a;

	/**
	 * d must exist and be a directory, since listFiles gives null otherwise; sub-folders are
	 * emptied first because a non-empty directory cannot be deleted, and d itself is kept.
	 */
	static void clear(File d) {
		for (File f : d.listFiles()) {
			if (f.isDirectory()) {
				clear(f);
			}
			f.delete();
		}
	}

	/** The saved-images folder holds only the names ("x/" a folder); the list from the image menu. */
	protected DownloadFragment savedImages(String... names) throws Exception {
		a = startApp();
		clear(dir);
		for (String n : names) {
			// A trailing slash makes a folder, and a name such as "d/B.png" needs its folder
			// created by an earlier name in the list.
			if (n.endsWith("/")) {
				new File(dir, n).mkdir();
			} else {
				// Each file is a copy of the same PNG, so only the names differ.
				Files.copy(new File("stubs/content/sol/img/sun.png").toPath(), new File(dir, n).toPath());
			}
		}
		return saved();
	}

	/** From the folder list: the image menu's Download. */
	protected DownloadFragment saved() {
		sunImage(a);
		shadowOf(a).clickMenuItem(R.id.download);
		waitFor(() -> pane(a) instanceof DownloadFragment);
		return (DownloadFragment) pane(a);
	}

	protected ImageViewerFragment open(DownloadFragment d, int row) {
		tap(d.getListView(), row);
		waitFor(() -> pane(a) instanceof ImageViewerFragment
				&& ((ImageViewerFragment) pane(a)).imageView.getDrawable() != null);
		return (ImageViewerFragment) pane(a);
	}

	@Test
	public void listSkipsHiddenNamesSortsOpensFoldersAndHelps() throws Exception {
		AppConfig.sortOrder = null;
		DownloadFragment d = savedImages(".hidden", "b.png", "A.png", "c/");
		// With no sort order the names are ordered ignoring case, and the dot-prefixed name is
		// left out.
		assertEquals("A.png\nb.png\nc\n", rows(d.getListView()));
		AppConfig.sortOrder = "revsort";
		// The list is rebuilt on resume, which picks up the new sort order; "revsort" reverses it
		// and "folderfirst" puts folders ahead of files.
		main.pause().resume();
		assertEquals("c\nb.png\nA.png\n", rows(d.getListView()));
		AppConfig.sortOrder = "folderfirst";
		main.pause().resume();
		assertEquals("c\nA.png\nb.png\n", rows(d.getListView()));
		tap(d.getListView(), 0);
		// Tapping the folder opens it, and an empty folder shows a single "empty" row.
		assertEquals("empty\n", rows(d.getListView()));
		shadowOf(a).clickMenuItem(R.id.help);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.btn).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void savedFileShowsAndIsRenamedOrDeleted() throws Exception {
		AppConfig.sortOrder = null;
		DownloadFragment list = savedImages("A.png", "B.png", "d/", "d/B.png");
		// A 3000 by 3000 image replaces A.png so the viewer has to sample it down: 3000 / 4 = 750.
		ImageIO.write(new BufferedImage(3000, 3000, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "A.png"));
		ImageViewerFragment v = open(list, 0);
		// sampled down to a quarter on this 640 px wide screen
		assertEquals(750, v.bitmap.getWidth());
		assertNotNull(shadowOf(a).getOptionsMenu().findItem(R.id.delete));
		shadowOf(a).clickMenuItem(R.id.rename);
		type(v.renameDialog, "B");
		assertEquals(a.getString(R.string.othernote),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(new File(dir, "A.png").exists());
		// a file gone from the folder is refused too, and no empty C.png is left
		new File(dir, "A.png").renameTo(new File(dir, "A"));
		type(v.renameDialog, "C");
		assertTrue(v.renameDialog.isShowing());
		assertFalse(new File(dir, "C.png").exists());
		assertEquals(a.getString(R.string.norename),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		new File(dir, "A").renameTo(new File(dir, "A.png"));
		type(v.renameDialog, "C");
		assertFalse(v.renameDialog.isShowing());
		assertFalse(new File(dir, "A.png").exists());
		assertTrue(new File(dir, "C.png").exists());
		a.onBackPressed();
		waitFor(() -> folders().getCount() == 3);
		// With A.png renamed, the list reads B.png, C.png, d, so row 1 is C.png.
		v = open(saved(), 1);
		shadowOf(a).clickMenuItem(R.id.delete);
		v.optionsDialog.findViewById(R.id.btn2).performClick();
		assertFalse(new File(dir, "C.png").exists());
		// a file in a sub-folder is that file, not the top-level one of the same name
		a.onBackPressed();
		waitFor(() -> folders().getCount() == 3);
		DownloadFragment d = saved();
		// After C.png is deleted, row 1 is folder d, and row 0 inside it is d/B.png.
		tap(d.getListView(), 1);
		v = open(d, 0);
		shadowOf(a).clickMenuItem(R.id.delete);
		v.optionsDialog.findViewById(R.id.btn2).performClick();
		assertFalse(new File(dir, "d/B.png").exists());
		assertTrue(new File(dir, "B.png").exists());
	}
}
