/*
 * Fetches the text at the settings' base URL plus "sol-head-v1" off the UI thread, then passes it
 * to the same AppSettings object through setHead, swallowing any exception there.
 */
package com.obrovel.sunviewfree;

import android.os.AsyncTask;

public class HeadTask extends AsyncTask {
	AppSettings source;

	@Override
	protected void onPreExecute() {}

	protected String loadHead(Object... params) {
		source = (AppSettings)params[0];
		String head = NetUtils.baseUrl(source);

		head += "sol-head-v1";
		head = NetUtils.readUrl(head);
		return head;
	}	

	@Override
	protected Object doInBackground(Object... params) {
		return loadHead(params);
	}

	@Override	
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}		
	protected void deliverResult(String result){
		try{
			source.setHead(result);
		}catch(Exception e){}
	}
}
