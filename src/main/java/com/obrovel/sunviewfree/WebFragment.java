/*
 * Loads an item's page. onCreateView inflates frag_web and has its WebView load the "link" of the
 * JSON passed under "jsonObjectString". Missing or malformed arguments are caught, so the layout
 * is still returned, with nothing loaded.
 */
package com.obrovel.sunviewfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Shows the page at the "link" of the item passed as "jsonObjectString".
 */
public class WebFragment extends Fragment {
	public static WebFragment newInstance(Bundle args) {
		WebFragment fragment = new WebFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_web, null);
		try {
			WebView webView = (WebView) v.findViewById(R.id.webview);
			webView.loadUrl(new JSONObject(getArguments().getString("jsonObjectString")).getString("link"));
		} catch (Exception e) {
		}
		return v;
	}
}
