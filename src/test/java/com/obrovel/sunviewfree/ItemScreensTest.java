/*
 * Checks the screens an item opens and their menus: the image viewer's drag and pinch, save,
 * share, info and contact, an image that fails to load, the camera info map, the info dialog in
 * its blog, offline and plain-text forms, and web, video and text items. The helpers start from
 * the folder list, tap rows by item clicks and wait for background tasks by idling the main
 * looper.
 */
package com.obrovel.sunviewfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import java.io.File;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4-8 and 16: image viewer and its menu, web, video and text items, info dialog forms. */
public class ItemScreensTest extends AppTestBase {
	protected static void tap(ListView l, int i) {
		l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getAdapter().getItemId(i));
	}

	protected static Fragment pane(MainActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.note);
	}

	protected static ListView folders() {
		return AppConfig.currentFragment.getListView();
	}

	/** From the folder list: taps folder row f, then its item row i; the item's screen. */
	protected static Fragment item(MainActivity a, int f, int i) {
		tap(folders(), f);
		waitFor(() -> folders().getCount() == 4);
		tap(folders(), i);
		waitFor(() -> !(pane(a) instanceof FolderFragment));
		return pane(a);
	}

	/** From the folder list: the "sun" image, shown. */
	protected static ImageViewerFragment sunImage(MainActivity a) {
		ImageViewerFragment v = (ImageViewerFragment) item(a, 0, 0);
		// The viewer's image loads in the background; a drawable means it is shown.
		waitFor(() -> v.imageView.getDrawable() != null);
		return v;
	}

	/**
	 * One MotionEvent with a pointer for each x,y pair, ids from 0; 40, 50, 140, 50 gives pointers
	 * at (40,50) and (140,50). Dispatched to the view, it goes through the fragment's own touch
	 * handling.
	 */
	protected static void touch(View v, int action, float... xy) {
		int n = xy.length / 2;
		PointerProperties[] p = new PointerProperties[n];
		PointerCoords[] c = new PointerCoords[n];
		for (int k = 0; k < n; k++) {
			p[k] = new PointerProperties();
			p[k].id = k;
			c[k] = new PointerCoords();
			c[k].x = xy[2 * k];
			c[k].y = xy[2 * k + 1];
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Types the name into the dialog's field and confirms with btn2.
	 */
	protected static void type(Dialog d, String name) {
		((EditText) d.findViewById(R.id.txt)).setText(name);
		d.findViewById(R.id.btn2).performClick();
	}

	@Test
	public void imageShowsAndDragAndPinchMoveIt() {
		ImageViewerFragment v = sunImage(startApp());
		assertSame(v.bitmap, ((BitmapDrawable) v.imageView.getDrawable()).getBitmap());
		touch(v.getView(), MotionEvent.ACTION_DOWN, 10, 10);
		// A drag from (10,10) to (40,50) moves the matrix by 30 and 40.
		touch(v.getView(), MotionEvent.ACTION_MOVE, 40, 50);
		float[] m = new float[9];
		v.matrix.getValues(m);
		assertEquals(30, m[Matrix.MTRANS_X], 0.01);
		assertEquals(40, m[Matrix.MTRANS_Y], 0.01);
		// The second pointer goes down at index 1, shifted into the action's pointer-index bits;
		// moving it from 140 to 240 doubles the span from 100 to 200, so the scale is 2.
		touch(v.getView(), MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 40, 50, 140, 50);
		touch(v.getView(), MotionEvent.ACTION_MOVE, 40, 50, 240, 50);
		v.matrix.getValues(m);
		assertEquals(2, m[Matrix.MSCALE_X], 0.01);
		// The image view shows the viewer's own matrix.
		assertEquals(v.matrix, v.imageView.getImageMatrix());
	}

	@Test
	public void imageMenuSavesSharesShowsInfoAndContacts() {
		ImageViewerFragment v = sunImage(startApp());
		ShadowActivity a = shadowOf(main.get());
		File saved = new File(AppConfig.downloadPath, "mysun.png");
		// Deleted first so that a file left by an earlier run can't pass the length check.
		saved.delete();
		a.clickMenuItem(R.id.save);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt) != null);
		type(ShadowDialog.getLatestDialog(), "mysun");
		assertTrue(saved.length() > 0);
		// a name in a folder that isn't there can't be saved, and says so
		a.clickMenuItem(R.id.save);
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
		// A name inside a folder that doesn't exist under downloadPath fails, and the nocard
		// message says so.
		type(ShadowDialog.getLatestDialog(), "none/mysun");
		assertEquals(main.get().getString(R.string.nocard),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		a.clickMenuItem(R.id.share);
		Intent chooser = a.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share carries the item's short name as subject and its image link as stream.
		assertEquals("sun", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("image/*", send.getType());
		assertEquals("http://127.0.0.1:8765/sol/img/sun.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		a.clickMenuItem(R.id.contact);
		Intent mail = a.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("contact@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		a.clickMenuItem(R.id.info);
		waitFor(() -> info() != null && info().webView != null
				&& shadowOf(info().webView).getLastLoadDataWithBaseURL() != null);
		// The info page is loaded as data; each part must appear in it.
		String page = shadowOf(info().webView).getLastLoadDataWithBaseURL().data;
		for (String part : new String[] {"<html><body>", "About this picture", "story of this",
				"info/sunspot.png", "Taken from the ground.", "</body></html>"}) {
			assertTrue(part, page.contains(part));
		}
		closeInfo();
	}

	@Test
	public void imageThatDoesNotLoadDropsTheSpinner() throws Exception {
		MainActivity a = startApp();
		tap(folders(), 0);
		waitFor(() -> folders().getCount() == 4);
		// The server is emptied after the items are stored, so the list still shows but the image
		// fetch fails.
		server.stop(0);
		server = contentserver.ContentServer.start(java.nio.file.Files.createTempDirectory("none").toFile(),
				contentserver.ContentServer.PORT);
		tap(folders(), 0);
		waitFor(() -> pane(a) instanceof ImageViewerFragment);
		ImageViewerFragment v = (ImageViewerFragment) pane(a);
		// The spinner still closes on failure, and no drawable is set.
		waitFor(() -> !v.progressDialog.isShowing());
		assertNull(v.imageView.getDrawable());
	}

	InfoFragment info() {
		return (InfoFragment) main.get().getSupportFragmentManager().findFragmentByTag("diagFragInfo");
	}

	void closeInfo() {
		// Closes through the cancel button and waits until the fragment is removed.
		info().getView().findViewById(R.id.cancel).performClick();
		waitFor(() -> info() == null);
	}

	@Test
	public void camInfoOpensTheMap() {
		// Item 1 is a camera; its info opens CarteView with the item JSON under jsonObjStr instead
		// of a dialog.
		item(startApp(), 0, 1);
		shadowOf(main.get()).clickMenuItem(R.id.info);
		Intent map = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(CarteView.class.getName(), map.getComponent().getClassName());
		assertTrue(map.getStringExtra("jsonObjStr").contains("observatory"));
	}

	@Test
	public void infoFormsShowAndClose() {
		MainActivity a = startApp();
		shadowOf(a).clickMenuItem(R.id.blog);
		waitFor(() -> info() != null && info().getView() != null);
		WebView blog = info().getView().findViewById(R.id.webview);
		assertEquals("http://127.0.0.1:8765/sol/blog.html", shadowOf(blog).getLastLoadedUrl());
		closeInfo();
		// Offline, blog still adds the InfoFragment but shows the no_internet alert.
		ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(a).clickMenuItem(R.id.blog);
		waitFor(() -> info() != null);
		assertEquals(a.getString(R.string.no_internet),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		info().dismiss();
		// The title and helpText arguments give the plain-text form, shown in R.id.info.
		Bundle args = new Bundle();
		args.putString("title", "T");
		args.putString("helpText", "H");
		InfoFragment text = new InfoFragment();
		text.setArguments(args);
		text.show(a.getSupportFragmentManager(), "diagFragInfo");
		waitFor(() -> info() != null && info().getView() != null);
		assertEquals("H", ((TextView) info().getView().findViewById(R.id.info)).getText().toString());
		closeInfo();
	}

	@Test
	public void infoUrlFormLoadsItsPage() {
		// Item 2's info names a URL, so the form loads that page instead of data.
		item(startApp(), 0, 2);
		shadowOf(main.get()).clickMenuItem(R.id.info);
		waitFor(() -> info() != null && info().webView != null
				&& shadowOf(info().webView).getLastLoadedUrl() != null);
		assertEquals("http://127.0.0.1:8765/sol/info/page-en", shadowOf(info().webView).getLastLoadedUrl());
		closeInfo();
	}

	@Test
	public void webItemLoadsItsPage() {
		WebView w = item(startApp(), 0, 3).getView().findViewById(R.id.webview);
		assertEquals("http://127.0.0.1:8765/sol/page.html", shadowOf(w).getLastLoadedUrl());
	}

	@Test
	public void videoItemPlaysItsLink() {
		VideoView vv = item(startApp(), 1, 1).getView().findViewById(R.id.video);
		assertEquals("http://127.0.0.1:8765/sol/video.mp4", shadowOf(vv).getVideoURIString());
		// START means VideoFragment called start on its view.
		assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(vv).getCurrentVideoState());
	}

	@Test
	public void textItemShowsTextWithoutColonsAndHashes() {
		TextView t = item(startApp(), 1, 2).getView().findViewById(R.id.text);
		waitFor(() -> t.getText().length() > 0);
		// The expected text has no colons or hashes; line breaks and a leading space stay.
		assertEquals("Sky notes\n Tonight\nMoon full\nMars low in the east\n", t.getText().toString());
	}
}
