/*
 * Robolectric tests that drive the main activity through the Earth folder to the earthquake list,
 * then into CarteView, checking the list rows, the intent extras, the marker, the camera and the
 * map type. openQuakes holds the shared steps: it waits for the Earth list, taps a row, and waits
 * for the progress dialog held statically by NetUtils to close before it reads the fragment in the
 * note pane. The tests read the activity through main, list(), rows() and waitFor, none of which
 * are declared here, and read CarteView through its fields map, saveDialog, nameInput and
 * speedView. Other tests cover the map menu and its saved PNG, the location mode, and the no-data
 * and offline alerts.
 */
package com.obrovel.sunviewfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class QuakeMapTest extends AppTestBase {

	/** Starts the app, opens folder Earth, taps the item (rows show long names); the quake list or null. */
	protected ListView openQuakes(String item) {
		startApp();
		tap(list(), "Earth");
		// The Earth list counts as loaded once its earthquake row is on screen; tapping any
		// earlier could hit the previous list.
		waitFor(() -> list() != null && rows(list()).contains("Earthquakes: none"));
		tap(list(), item);
		// The tap must start a load at once, so the dialog is checked before the wait below lets
		// it close.
		assertTrue(NetUtils.progressDialog.isShowing());
		waitFor(() -> !NetUtils.progressDialog.isShowing());
		Object note = main.get().getSupportFragmentManager().findFragmentById(R.id.note);
		ListView quakes = ((QuakeListFragment) note).getListView();
		// A list with no adapter means the feed held no quake, and callers get null, as the
		// empty-feed test expects.
		return quakes.getAdapter() == null ? null : quakes;
	}

	/**
	 * Picks the first row whose label starts with the text, so a short label such as "Earth" can
	 * also match a longer one further down; the order of the rows decides. It fails, naming the
	 * label, when no row matches.
	 */
	protected static void tap(ListView list, String label) {
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built fresh from the adapter instead of taken from the screen, so rows
			// that are not laid out can still be tapped.
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.label).startsWith(label)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		fail(label);
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void quakeListOpensTheTappedQuakeOnTheMap() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The time column is formatted in the default zone, so UTC fixes the expected text; the
		// finally block restores the zone so later tests keep their own.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			ListView quakes = openQuakes("Recent earthquakes");
			assertEquals(3, quakes.getCount());
			View row = quakes.getAdapter().getView(1, null, quakes);
			assertEquals("5 km E of Lake Vela", text(row, R.id.place));
			// Day, month and year are separated by slashes and followed by a 24-hour time, as
			// formatted in UTC.
			assertEquals("15/12/2025 13:00:00", text(row, R.id.time));
			assertEquals("2.1", text(row, R.id.mag));
			quakes.performItemClick(row, 1, 1);
		} finally {
			TimeZone.setDefault(zone);
		}
		// The tap starts CarteView with the map kind "quakeMap" and the quake itself passed as a
		// JSON string.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(CarteView.class.getName(), intent.getComponent().getClassName());
		assertEquals("quakeMap", intent.getStringExtra("carteViewType"));
		JSONObject quake = new JSONObject(intent.getStringExtra("jsonObjStr"));
		assertEquals("5 km E of Lake Vela", quake.getJSONObject("properties").getString("place"));

		// CarteView is built from the captured intent, so the marker below comes only from that
		// JSON.
		CarteView carte = Robolectric.buildActivity(CarteView.class, intent).setup().get();
		GoogleMap map = carte.map;
		Marker marker = map.getMarkers().get(0);
		assertEquals("5 km E of Lake Vela", marker.getTitle());
		// The snippet puts magnitude and depth on two lines, each as a labelled number.
		assertEquals("Magnitude: 2.1\nDepth: 8.0", marker.getSnippet());
		assertEquals(35.9, marker.getPosition().latitude, 1e-9);
		assertEquals(-118.2, marker.getPosition().longitude, 1e-9);
		assertEquals(35.9, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(-118.2, map.getCameraPosition().target.longitude, 1e-9);
		// Type 2 is satellite, as the menu test shows: the menu ids map in order to types 1 to 4,
		// so the quake map opens on satellite.
		assertEquals(2, map.getMapType());
	}

	@Test
	public void emptyFeedSaysThereIsNoQuake() {
		// The row for an empty feed leaves the list without an adapter and raises an alert with
		// the no_quake text.
		assertNull(openQuakes("Earthquakes: none"));
		assertEquals(main.get().getString(R.string.no_quake),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void quakesLoadedWhileTheAppIsAwayShowOnReturn() {
		startApp();
		tap(list(), "Earth");
		waitFor(() -> list() != null && rows(list()).contains("Earthquakes: none"));
		tap(list(), "Recent earthquakes");
		// The activity is stopped with its state saved while the feed is still loading; the three
		// rows found after restart show that a result arriving in that time is kept and shown on
		// return.
		main.pause().saveInstanceState(new Bundle()).stop();
		waitFor(() -> !NetUtils.progressDialog.isShowing());
		main.restart().start().resume();
		Object note = main.get().getSupportFragmentManager().findFragmentById(R.id.note);
		assertEquals(3, ((QuakeListFragment) note).getListView().getCount());
	}

	@Test
	public void mapMenuSetsTypesShowsHelpSavesAndCloses() throws Exception {
		// A null view is enough here, since the click only needs the position to start the map.
		openQuakes("Recent earthquakes").performItemClick(null, 0, 0);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		CarteView carte = Robolectric.buildActivity(CarteView.class, intent).setup().get();
		int[] types = {R.id.normal, R.id.satellite, R.id.terrain, R.id.hybrid};
		for (int i = 0; i < types.length; i++) {
			shadowOf(carte).clickMenuItem(types[i]);
			// Menu ids normal, satellite, terrain and hybrid map to types 1, 2, 3 and 4.
			assertEquals(i + 1, carte.map.getMapType());
		}
		shadowOf(carte).clickMenuItem(R.id.traffic);
		assertTrue(carte.map.isTrafficEnabled());
		shadowOf(carte).clickMenuItem(R.id.help);
		waitFor(() -> carte.getSupportFragmentManager().findFragmentByTag("diagFragInfo") instanceof InfoFragment);

		shadowOf(carte).clickMenuItem(R.id.save);
		assertSame(carte.saveDialog, ShadowDialog.getLatestDialog());
		assertTrue(carte.saveDialog.isShowing());
		// The save dialog offers "map" as the default file name.
		assertEquals("map", carte.nameInput.getText().toString());
		carte.nameInput.setText("port alto");
		File png = new File(AppConfig.downloadPath, "port alto.png");
		// An earlier file of this name is removed, so reading it afterwards proves that this save
		// wrote it.
		png.delete();
		carte.saveDialog.findViewById(R.id.btn2).performClick();
		assertFalse(carte.saveDialog.isShowing());
		byte[] bytes = Files.readAllBytes(png.toPath());
		// A PNG file starts with one signature byte followed by the ASCII letters PNG, so bytes 1
		// to 3 identify the format.
		assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));

		shadowOf(carte).clickMenuItem(android.R.id.home);
		assertTrue(carte.isFinishing());
		// A fresh instance is built to check that the back key finishes it too, apart from the
		// home item.
		CarteView again = Robolectric.buildActivity(CarteView.class, intent).setup().get();
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}

	@Test
	public void locationViewShowsPositionAndSpeedAndAMissingTypeNoData() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.85);
		here.setLongitude(2.35);
		// The last known location must be set before the activity is built, since location mode
		// centres the camera on it at start.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarteView.class)
				.putExtra("jsonObjStr", "{}").putExtra("carteViewType", "location");
		CarteView carte = Robolectric.buildActivity(CarteView.class, intent).setup().get();
		assertEquals(48.85, carte.map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(2.35, carte.map.getCameraPosition().target.longitude, 1e-9);
		assertEquals(2, carte.map.getMapType());

		Location moved = new Location(here);
		moved.setSpeed(10);
		shadowOf(manager).simulateLocation(moved);
		// The speed text is filled only once a location update arrives.
		waitFor(() -> carte.speedView.getText().length() > 0);
		assertTrue(carte.speedView.getText().toString(),
				carte.speedView.getText().toString().matches("36\\.0 kmph, [0-9.,]+ Hz"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Without a map kind the activity shows the no_data alert.
		intent.removeExtra("carteViewType");
		Robolectric.buildActivity(CarteView.class, intent).setup();
		assertEquals(carte.getString(R.string.no_data),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// offline: the alert, and the screen stays up through start and stop
		ConnectivityManager cm = carte.getSystemService(ConnectivityManager.class);
		// A null active network means offline; the activity must show no_internet and still get
		// through pause and stop.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(CarteView.class, intent).setup().pause().stop();
		assertEquals(carte.getString(R.string.no_internet),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
