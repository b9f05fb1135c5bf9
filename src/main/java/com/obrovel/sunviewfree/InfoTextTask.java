/*
 * Downloads the text at a JSON object's "link" address off the UI thread, strips colons and
 * hashes, shows it in the given TextView and closes the shared progress dialog.
 */
package com.obrovel.sunviewfree;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;

import org.json.JSONObject;

public class InfoTextTask extends AsyncTask {
	TextView textView;
	@Override
	protected void onPreExecute() {}

	protected String loadInfoText(Object... params) {
		String content = "";
		try{
			JSONObject jInfoObj;
			// params must be the TextView, an Activity and the JSONObject, in that order.
			textView = (TextView)params[0];
			Activity activity = (Activity)params[1];		
			jInfoObj = (JSONObject)params[2];
			String url = jInfoObj.getString("link");
			content = NetUtils.readUrl(url);
		}catch (Exception e2){}
		return content;
	}	

	@Override
	protected Object doInBackground(Object... params) {
		return loadInfoText(params);
	}

	@Override	
	protected void onPostExecute(Object result) {
		showText((String) result);
	}		

	protected void showText(String result){
		try{
			String content = result;
			// Both characters are literal in a regular expression, so every occurrence goes:
			// "a:b#c" becomes "abc".
			content = content.replaceAll(":", "");
			content = content.replaceAll("#", "");
			textView.setText(content);		
			NetUtils.progressDialog.dismiss();
		}catch(Exception e){}
	}
}
