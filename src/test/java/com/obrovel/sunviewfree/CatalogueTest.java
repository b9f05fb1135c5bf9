/*
 * Drives the app from its launcher against the local content server: folder and item lists stored
 * and refetched when the server's head counts change, the screen each item type opens, the menu,
 * back and the exit dialog, no network, no card, low density and the two-pane layout. The helpers
 * read the fragment in a container, click a row and press back, draining the main looper so that
 * fragment transactions have run before the asserts.
 */
package com.obrovel.sunviewfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import contentserver.ContentServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class CatalogueTest extends AppTestBase {
	Fragment pane(int id) {
		return main.get().getSupportFragmentManager().findFragmentById(id);
	}

	/** Taps a row after every row was drawn, as a screen does. */
	void tap(int row) {
		ListView l = list();
		long id = l.getAdapter().getItemId(row);
		android.view.View v = l.getAdapter().getView(row, null, l);
		// The returned text is unused; only the getView call on each row matters here.
		rows(l);
		l.performItemClick(v, row, id);
	}

	void back() {
		main.get().onBackPressed();
		// Back commits fragment transactions that run on the main looper; idling lets the caller
		// assert on the new pane straight away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A JSON array of n catalogue entries, all typed img; array(2) gives the n0/N0 and n1/N1
	 * entries joined by a comma. Removing the type, as with the folder list below, makes each
	 * entry a folder.
	 */
	static String array(int n) {
		String s = "[";
		for (int i = 0; i < n; i++) {
			s += (i > 0 ? "," : "") + "{\"short_name\":\"n" + i + "\",\"long_name\":\"N" + i + "\",\"type\":\"img\"}";
		}
		return s + "]";
	}

	@Test
	public void foldersAndItemsAreStoredReusedAndRefetched() throws Exception {
		startApp();
		assertEquals("The Sun: images and pages\nSpace: video, texts and webcams\nEarth: quakes and radio\n",
				rows(list()));
		ViewGroup ads = AppConfig.currentFragment.getView().findViewById(R.id.adlayout);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		tap(0);
		// The first tap on Sun fetches its 4 items in the background; the second tap shows all 4
		// with no wait, from the stored rows.
		waitFor(() -> list().getCount() == 4);
		back();
		tap(0);
		assertEquals("stored items reused", 4, list().getCount());

		// the server's head and lists change: Sun has 5 items, 4 folders
		Path sol = Files.createDirectories(Files.createTempDirectory("changed").resolve("sol"));
		// The new head names 4 folders and 5 Sun items, both more than the 3 folders and 4 items
		// stored.
		Files.writeString(sol.resolve("sol-head-v1"), "{\"folders\":4,\"Sun\":5}");
		Files.writeString(sol.resolve("sol-list-v1"), array(4).replace(",\"type\":\"img\"", ""));
		Files.writeString(sol.resolve("sol-items-v1-Sun"), array(5));
		server.stop(0);
		server = ContentServer.start(sol.getParent().toFile(), ContentServer.PORT);
		main.pause().stop().destroy();
		MainActivity activity = startApp();
		// The 3 stored folders show first; the wait below covers the new head arriving and being
		// kept.
		assertEquals("stored folders shown", 3, list().getCount());
		waitFor(() -> new AppSettings(activity).getRemoteCount() == 4);
		tap(0);
		waitFor(() -> list().getCount() == 5);
		back();
		// Back rebuilds the folder list, now showing the 4 folders of the new list.
		waitFor(() -> list() != null && list().getCount() == 4);

		// the head can't be read: the head kept and the stored list stay
		server.stop(0);
		// An empty folder makes every read fail, so readUrl gives "" and setHead leaves the kept
		// head at 4 folders.
		server = ContentServer.start(Files.createTempDirectory("none").toFile(), ContentServer.PORT);
		// get blocks until the task is done, for at most 10 seconds, so the check below sees its
		// result.
		new HeadTask().execute(new AppSettings(activity)).get(10, java.util.concurrent.TimeUnit.SECONDS);
		back();
		assertEquals(4, list().getCount());
	}

	@Test
	public void eachItemOpensTheScreenOfItsType() {
		// Pairs of folder row and item row; screens[i] is the fragment expected in R.id.note after
		// taps[i].
		int[][] taps = {{0, 0}, {0, 1}, {0, 2}, {0, 3}, {1, 0}, {1, 1}, {1, 2}, {1, 3}, {2, 0}, {2, 2}};
		Class<?>[] screens = {ImageViewerFragment.class, ImageViewerFragment.class, ImageViewerFragment.class,
				WebFragment.class, WebFragment.class, VideoFragment.class, TextFragment.class,
				ImageViewerFragment.class, QuakeListFragment.class, AudioListenFragment.class};
		startApp();
		for (int i = 0; i < taps.length; i++) {
			// At i = 4 and 8 the app is restarted; every other step first goes back to the 3
			// folders.
			if (i % 4 == 0 && i > 0) {
				main.pause().stop().destroy();
				startApp();
			} else if (i > 0) {
				back();
				waitFor(() -> list() != null && list().getCount() == 3);
			}
			// Folder 2 holds 5 items, the others 4.
			int items = taps[i][0] == 2 ? 5 : 4;
			tap(taps[i][0]);
			waitFor(() -> list().getCount() == items);
			tap(taps[i][1]);
			Class<?> screen = screens[i];
			waitFor(() -> screen.isInstance(pane(R.id.note)));
		}
	}

	@Test
	public void menuOpensBlogHelpAndContact() {
		MainActivity activity = startApp();
		shadowOf(activity).clickMenuItem(R.id.blog);
		shadowOf(Looper.getMainLooper()).idle();
		InfoFragment info = (InfoFragment) activity.getSupportFragmentManager().findFragmentByTag("diagFragInfo");
		assertTrue(info.getDialog().isShowing());
		WebView page = info.getView().findViewById(R.id.webview);
		assertEquals("http://127.0.0.1:8765/sol/blog.html", shadowOf(page).getLastLoadedUrl());
		info.dismiss();

		shadowOf(activity).clickMenuItem(R.id.help);
		shadowOf(Looper.getMainLooper()).idle();
		InfoFragment help = (InfoFragment) activity.getSupportFragmentManager().findFragmentByTag("diagFragInfo");
		// Help makes a new InfoFragment under the same tag rather than reusing the dismissed one.
		assertNotSame(info, help);
		// Help is loaded as data rather than a URL and may arrive after the click, hence the wait.
		waitFor(() -> shadowOf(help.webView).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(help.webView).getLastLoadDataWithBaseURL().data.contains("Tap a folder"));

		shadowOf(activity).clickMenuItem(R.id.contact);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"contact@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void backRebuildsFoldersThenExitDialog() {
		startApp();
		// Each of three backs replaces the pane with a new FolderFragment that still lists the 3
		// folders.
		for (int i = 0; i < 3; i++) {
			Fragment before = pane(R.id.note);
			back();
			assertNotSame(before, pane(R.id.note));
			assertEquals(3, list().getCount());
		}
		// The next back shows the exit dialog; btn1 closes it and stays, btn2 closes it and
		// finishes.
		back();
		Dialog exit = main.get().exitDialog;
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.btn1).performClick();
		assertFalse(exit.isShowing());
		assertFalse(main.get().isFinishing());
		back();
		exit.findViewById(R.id.btn2).performClick();
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void noNetworkAlertsAndFinishes() {
		startApp();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, isNetworkAvailable returns false.
		shadowOf(cm).setActiveNetworkInfo(null);
		Fragment folders = pane(R.id.note);
		tap(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The same fragment is still there: the tap was refused and the nonet alert shown instead.
		assertSame(folders, pane(R.id.note));
		assertEquals(3, list().getCount());
		String nonet = main.get().getString(R.string.nonet);
		assertEquals(nonet, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Started without a network, each activity shows the nonet alert, finishes and starts
		// nothing.
		for (Class<? extends android.app.Activity> c : new Class[] {Starter.class, MainActivity.class}) {
			ShadowAlertDialog.reset();
			android.app.Activity a = Robolectric.buildActivity(c).setup().get();
			assertTrue(a.isFinishing());
			assertNull(shadowOf(a).getNextStartedActivity());
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(alert.isShowing());
			assertEquals(nonet, shadowOf(alert).getMessage());
		}
	}

	@Test
	public void noCardAlertsAndFinishes() throws Exception {
		String path = AppConfig.downloadPath;
		// Under a plain file, the download folder can't exist or be made; the static path is
		// restored in finally so later tests get the real one.
		AppConfig.downloadPath = java.io.File.createTempFile("card", "") + "/com.obrovel.sunviewfree";
		try {
			MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertTrue(a.isFinishing());
			String nocard = a.getString(R.string.nocard);
			assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d ->
					d instanceof AlertDialog && nocard.equals(shadowOf((AlertDialog) d).getMessage().toString())));
		} finally {
			AppConfig.downloadPath = path;
		}
	}

	@Test
	public void folderItemsAreOnlyThoseOfTheNamedFolder() {
		ListDatabase db = new ListDatabase(RuntimeEnvironment.getApplication()).open();
		db.recreateTable();
		// An underscore and a change of case check that queries and deletes match the folder name
		// exactly, not as a LIKE pattern or ignoring case.
		for (String folder : new String[] {"a_c", "abc", "ABC"}) {
			db.insertListItem(folder, "img", "n", "N", "{}", "");
		}
		db.deleteFolderItems("a_c");
		assertEquals(0, db.queryFolderItems("a_c").getCount());
		assertEquals(1, db.queryFolderItems("abc").getCount());
		assertEquals(1, db.queryFolderItems("ABC").getCount());
	}

	@Test
	@Config(qualifiers = "mdpi")
	public void lowDensityFinishesStarter() {
		Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
		assertTrue(starter.isFinishing());
		assertNull(shadowOf(starter).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	@Config(qualifiers = "sw600dp-xhdpi")
	public void twoPanesOpenItemsBesideTheFolders() {
		startApp();
		assertTrue(pane(R.id.note) instanceof EmptyFragment);
		// In this layout the rows show the short names.
		assertEquals("Sun\nSpace\nEarth\n", rows(list()));
		Fragment folders = pane(R.id.content);
		tap(0);
		waitFor(() -> list().getCount() == 4);
		tap(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pane(R.id.note) instanceof WebFragment);
		assertSame(folders, pane(R.id.content));
		// Back clears the item pane to EmptyFragment and puts a new folder list in R.id.content.
		back();
		assertTrue(pane(R.id.note) instanceof EmptyFragment);
		assertNotSame(folders, pane(R.id.content));
		assertEquals(3, list().getCount());
	}
}
