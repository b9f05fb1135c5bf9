/*
 * Builds one HTML page on a background thread from a header file, a JSON list of entries and a
 * footer file, all fetched relative to the settings' base URL and folder, then shows it in the
 * given WebView. Each entry may add, in this order, a text file, an "htm" file read in the device
 * language, a centred image and a blue paragraph of inline text. showPage runs on the UI thread
 * and uses the last entry the loop reached to choose between loading a URL and displaying the
 * built HTML.
 */
package com.obrovel.sunviewfree;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoPagesTask extends AsyncTask {
	WebView webView;
	Activity activity;
	JSONObject jInfoObj;
	String baseUrl;

	@Override
	protected void onPreExecute() {	}

	protected String buildPage(Object... params) {
		String pageContent = "";
		try{
			JSONArray jInfoArray;
			// params must be the WebView, the Activity and the JSONArray, in that order.
			webView = (WebView)params[0];
			activity = (Activity)params[1];
			jInfoArray = (JSONArray)params[2];
			AppSettings settings = new AppSettings(activity);

			baseUrl = NetUtils.baseUrl(settings) + settings.getFolder() + "/";
			pageContent = NetUtils.readUrl(baseUrl + "header");

			for(int i=0; i < jInfoArray.length(); i++){
				jInfoObj = jInfoArray.getJSONObject(i);

				if(jInfoObj.has("txtfile")){
					String theTxtFileName = jInfoObj.getString("txtfile");
					// For example "intro" gets the R.string.langue text appended, while "intro-en"
					// is fetched unchanged.
					if(!(theTxtFileName.endsWith("-en"))){
						theTxtFileName = theTxtFileName + activity.getString(R.string.langue);
					}
					String theTxtFileContent = NetUtils.readUrl(baseUrl + theTxtFileName);
					pageContent = pageContent + theTxtFileContent;
				}

				if(jInfoObj.has("type")){
					if(jInfoObj.getString("type").equals("htm")){
						URL u = new URL(baseUrl + jInfoObj.getString("infoFileName") + activity.getString(R.string.langue));
						URLConnection uc = u.openConnection();
						BufferedReader br = new BufferedReader(new InputStreamReader(uc.getInputStream()));
						String inputLine;
						while ((inputLine = br.readLine()) != null) {
							pageContent += inputLine;
						}
						br.close();

					}
					if(jInfoObj.getString("type").equals("img")){
						pageContent += "<p style=\"text-align:center;\"><img src=\"" + baseUrl + jInfoObj.getString("url") + "\">" + "</p>"; 
					}
				}

				if(jInfoObj.has("txt")){
					pageContent = pageContent + "<p style=color:blue;margin-left:7px;>" + jInfoObj.getString("txt") + "</p>";
				}
			}
			pageContent = pageContent + NetUtils.readUrl(baseUrl + "footer");	
		}catch (Exception e2){	}
		return pageContent;
	}	

	@Override
	protected Object doInBackground(Object... params) {
		return buildPage(params);
	}

	@Override	
	protected void onPostExecute(Object result) {
		showPage((String) result);
	}		

	// the last entry decides whether a page is loaded or the built HTML is shown; an img entry's
	// "url" is its picture, not a page
	protected void showPage(String result){
		try{
			if(jInfoObj.has("url") && !jInfoObj.optString("type").equals("img")){
				String theUrlName = jInfoObj.getString("url");
				webView.loadUrl(baseUrl + theUrlName + activity.getString(R.string.langue));
			}
			else{
				// With a null base URL, only absolute addresses such as the image sources built
				// above resolve.
				webView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
			}
		}catch(Exception e){}
	}		
}
