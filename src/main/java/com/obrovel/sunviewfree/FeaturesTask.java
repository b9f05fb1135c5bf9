/*
 * Downloads a JSON feed on a background thread and shows its "features" array in a list fragment.
 * doInBackground reads the feed address from the "link" field of the JSON string passed first.
 * onPostExecute then hands the result to showFeatures on the UI thread, which closes the shared
 * progress dialog and swaps the list into the note container.
 */
package com.obrovel.sunviewfree;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturesTask extends AsyncTask {
	Activity activity;
	@Override
	protected void onPreExecute() {	}

	@SuppressWarnings("resource")
	protected JSONArray loadFeatures(Object... params) {
		// params must hold the page JSON string and then an Activity, in that order.
		String jFeaturesPageObj = (String)params[0];
		activity = (Activity)params[1];
		JSONArray theQuakesArray = null;
		try {	

			JSONObject jFeaturesPage = new JSONObject(jFeaturesPageObj);
			String featuresUrl = jFeaturesPage.getString("link");

			URL url = new URL(featuresUrl);
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
			String s = "";
			String line;
			try {
				// Lines are joined with no separator, which JSON parsing does not need.
				while ((line = reader.readLine()) != null)
					s += line;
			} finally {
				reader.close();
			}
			JSONObject featuresPage = new JSONObject(s);
			// an empty array is returned when "features" is missing
			theQuakesArray = new JSONArray();
			theQuakesArray = featuresPage.getJSONArray("features");
			return theQuakesArray;
		} catch (MalformedURLException e){	} 
		catch (IOException e) {	}		  		  
		catch (JSONException e) {e.printStackTrace();}
		// Reached only after an exception: null when the link, the download or either parse
		// failed, or the empty array when only the "features" lookup failed.
		return theQuakesArray;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadFeatures(params);
	}

	@Override	
	protected void onPostExecute(Object result) {
		showFeatures((JSONArray) result);
	}

	protected void showFeatures(JSONArray theQuakesResult){
		try{
			// Dismissed first, so a failure below doesn't leave the progress dialog up.
			NetUtils.progressDialog.dismiss();	
			// The array is handed over through this static field; the Bundle given to newInstance
			// is empty.
			QuakeListFragment.quakes = theQuakesResult;
			QuakeListFragment theListFrag = QuakeListFragment.newInstance(new Bundle());
			FragmentTransaction theQuakeTrans = AppConfig.activity.getSupportFragmentManager().beginTransaction();
			theQuakeTrans.replace(R.id.note, theListFrag);
			theQuakeTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// The list is shown even when the screen was left while it loaded.
			theQuakeTrans.commitAllowingStateLoss();
		}catch(Exception e){}
	}
}
