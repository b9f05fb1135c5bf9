/*
 * Map screen driven by intent extras. onCreate builds a save-as dialog and, only when the network
 * is up, gets the map, the speed label and a LocationClient; it also adds an optional banner ad.
 * onStart connects the client and onStop disconnects it. When the connection is made, onConnected
 * reads carteViewType and either marks a quake from its JSON or follows the device with
 * high-accuracy updates. The options menu switches map type, turns on traffic, shows help, or
 * waits for the map to load before saving.
 */
package com.obrovel.sunviewfree;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarteView extends FragmentActivity implements ConnectionCallbacks,
		OnConnectionFailedListener {
	/**
	 * Set to a SpeedListener in onCreate; the location branch of onConnected passes it to
	 * requestLocationUpdates.
	 */
	LocationListener locationListener;
	/**
	 * Takes the client's last known fix; if it is null, the zoom that follows throws and the catch
	 * shows the no-data alert.
	 */
	private Location lastLocation;
	/**
	 * Created only when the network check in onCreate passes; onStart and onStop null-check it, so
	 * without network no connection is requested.
	 */
	private LocationClient locationClient;
	/**
	 * Assigned only inside the network-available branch of onCreate.
	 */
	GoogleMap map;
	/**
	 * Intent extras captured in onCreate; onConnected reads the keys jsonObjStr and carteViewType
	 * from them.
	 */
	private Bundle extras;
	TextView speedView;
	/**
	 * Save-as dialog built in onCreate from its own layout with a cancel and a save button;
	 * nameInput is its text field.
	 */
	Dialog saveDialog;
	EditText nameInput;
	private AdView adView;

	/**
	 * Requests a snapshot of the map, which the map delivers later to a SnapshotListener holding
	 * this activity.
	 */
	final void setupMap() {
		map.snapshot(new SnapshotListener(this));
	}

	/**
	 * Called after onStart's connect succeeds. Every failure here (a missing key, bad JSON, an
	 * unknown layout of coordinates, a null last fix) lands in the single catch and shows the
	 * no-data alert.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		try {
			if (extras != null) {
				// fails early when the passed JSON is malformed
				JSONObject resultObj = new JSONObject(
						extras.getString("jsonObjStr"));
				String carteViewType = extras.getString("carteViewType");
				// The two types are tested separately; a value matching neither leaves the map as
				// it is, and a null type throws into the catch.
				if (carteViewType.equals("quakeMap")) {
					// Expects a feature whose geometry.coordinates is [longitude, latitude,
					// depth]; e.g. [-122.5, 37.8, 10.0] with mag "4.2" gives LatLng(37.8, -122.5)
					// and the snippet "Magnitude: 4.2\nDepth: 10.0".
					JSONObject jso1 = new JSONObject(
							extras.getString("jsonObjStr"));
					JSONObject geo = jso1.getJSONObject("geometry");
					JSONArray pts = geo.getJSONArray("coordinates");
					double lng = pts.getDouble(0);
					double lat = pts.getDouble(1);
					double dep = pts.getDouble(2);
					JSONObject props = jso1.getJSONObject("properties");
					String place = props.getString("place");
					String mag = props.getString("mag");
					String details = "Magnitude: " + mag + "\nDepth: " + dep;
					LatLng qPt = new LatLng(lat, lng);
					// showInfoWindow is called on the returned marker, so the place and details
					// open without a tap.
					map.addMarker(new MarkerOptions()
							.position(qPt)
							.title(place)
							.snippet(details)
							.a(true)
							.a(5.0F)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.ptipoint))).showInfoWindow();
					// The camera is set in three steps: jump to zoom 15, start a two-second zoom
					// to 10, then animate to a position centred on the quake at zoom 14, tilt 0,
					// bearing 90; the last call sets the final view.
					CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(qPt,
							15);
					map.moveCamera(zoom);
					map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
					CameraPosition.Builder cp = new CameraPosition.Builder();
					cp.target(new LatLng(lat, lng));
					cp.zoom(14);
					cp.tilt(0);
					cp.bearing(90);
					CameraPosition cpp = cp.build();
					map.animateCamera(CameraUpdateFactory.newCameraPosition(cpp));
					map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					map.b(true);
					map.setMyLocationEnabled(true);
				}
				if (carteViewType.equals("location")) {
					// The location branch asks for high-accuracy updates sent to locationListener,
					// then centres at zoom 18 on the last known fix instead of waiting for the
					// first update.
					LocationRequest request = LocationRequest.create();
					request.b(0L);
					request.a(0L).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
					locationClient.requestLocationUpdates(request, locationListener);
					lastLocation = locationClient.getLastLocation();

					CameraUpdate zoom = CameraUpdateFactory
							.newLatLngZoom(new LatLng(lastLocation.getLatitude(),
									lastLocation.getLongitude()), 18);
					map.moveCamera(zoom);
					map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					map.setMyLocationEnabled(true);
				}
			}
		} catch (Exception e) {
			NetUtils.showAlert(this, CarteView.this,
                    getString(R.string.no_data));
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (result.hasResolution()) {
		}
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Extras are read before the layout is set; the map, speed label and client exist only after
	 * the network check, while the listeners and the ad are set up either way.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		setContentView(R.layout.carte_view);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		saveDialog = new Dialog(this);
		saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		saveDialog.setContentView(R.layout.diag_entertxt2);
		TextView title = (TextView) saveDialog.findViewById(R.id.title);
		title.setText(getString(R.string.save_as));
		nameInput = (EditText) saveDialog.findViewById(R.id.txt);
		Button show = (Button) saveDialog.findViewById(R.id.btn1);
		show.setText(getString(R.string.cancel));
		show.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cancel, 0, 0);
		show.setOnClickListener(new DismissListener(this));
		Button save = (Button) saveDialog.findViewById(R.id.btn2);
		save.setText(getString(R.string.save));
		save.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.save, 0, 0);
		save.setOnClickListener(new CloseAfterActionListener(this));
		try {
			if (NetUtils.isNetworkAvailable(this)) {
				map = ((MapFragment) getSupportFragmentManager().findFragmentById(
						R.id.map)).getMap();
				speedView = (TextView) findViewById(R.id.speed);
				locationClient = new LocationClient(this, this, this);
			} else {
				NetUtils.showAlert(this, CarteView.this,
                        getString(R.string.no_internet));
			}
		} catch (Exception e) {
			NetUtils.showAlert(this, CarteView.this,
                    getString(R.string.no_data));
		}
		new ConnectionListener(this);
		// Created before onStart runs, so it is ready when onConnected hands it to
		// requestLocationUpdates.
		locationListener = new SpeedListener(this);

		// The whole ad setup sits in its own try, so any failure in it leaves the map screen
		// running without a banner.
		try {
			// banner_carteview picks the ad: 0 means no ad, 1 to 4 choose a size, and any other
			// value skips setAdSize.
			int banner = getResources().getInteger(R.integer.banner_carteview);
			// The ad unit literal is compared with "none", the same test that picks the paid menu,
			// so here only banner decides whether an ad is shown.
			if (!"YOUR_AD_UNIT_ID".equals("none") && banner != 0) {
				adView = new AdView(this);
				switch (banner) {
				case 1:
					adView.setAdSize(AdSize.a);
					break;
				case 2:
					adView.setAdSize(AdSize.g);
					break;
				case 3:
					adView.setAdSize(AdSize.d);
					break;
				case 4:
					adView.setAdSize(AdSize.b);
					break;
				default:
				}

				adView.setAdUnitId("YOUR_AD_UNIT_ID");
				AdRequest adRequest = new AdRequest.Builder().build();
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.adlayout);
				// The view is attached to adlayout before the request is loaded into it.
				layout.addView(adView);
				// Replaces the plain request built above only when AppConfig.testMode is set.
				if (AppConfig.testMode) {
					adRequest = new AdRequest.Builder().addTestDevice("")
							.build();
				}
				adView.loadAd(adRequest);
			}
		} catch (Exception e) {
			// no action
		}
	}

	/**
	 * The menu is cleared first so that re-creating it does not duplicate items; the paid menu is
	 * used only when the ad unit is "none".
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		if ("YOUR_AD_UNIT_ID".equals("none")) {
			inflater.inflate(R.menu.carte_view_paid, menu);
		} else {
			inflater.inflate(R.menu.carte_view_free, menu);
		}
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for every id handled here; unknown ids take the superclass result.
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.normal:
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			break;
		case R.id.satellite:
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			break;
		case R.id.terrain:
			map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			break;
		case R.id.hybrid:
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			break;
		case R.id.help:
			try {
				// Builds {"info":[{"type":"htm","infoFileName":<hlp_carteview>}]} and passes only
				// the array's string form to InfoFragment as jInfoArrayString.
				JSONObject infoObject = new JSONObject();
				JSONArray infoArray = new JSONArray();
				JSONObject file = new JSONObject();
				file.put("type", "htm");
				file.put("infoFileName", getString(R.string.hlp_carteview));
				infoArray.put(file);
				infoObject.put("info", infoArray);
				Bundle arguments = new Bundle();
				arguments.putString("jInfoArrayString", infoObject.get("info")
						.toString());
				InfoFragment info = new InfoFragment();
				info.setArguments(arguments);
				info.show(getSupportFragmentManager(), "diagFragInfo");
			} catch (Exception e) {

			}
			break;
		case R.id.traffic:
			// Traffic is only switched on here; no menu action turns it off.
			map.setTrafficEnabled(true);
			break;
		case R.id.save:
			// Saving is deferred until the map reports it has loaded, with a MapLoadedListener
			// holding this activity.
			map.setOnMapLoadedCallback(new MapLoadedListener(this));
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (locationClient != null)
			locationClient.connect();
	}

	/**
	 * The client is disconnected before super.onStop, matching the connect after super.onStart.
	 */
	@Override
	protected void onStop() {
		if (locationClient != null)
			locationClient.disconnect();
		super.onStop();
	}
}
