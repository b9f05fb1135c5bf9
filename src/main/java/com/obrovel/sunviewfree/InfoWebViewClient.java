/*
 * Keeps link taps inside the info dialog's WebView: returning false lets the WebView load the
 * address itself.
 */
package com.obrovel.sunviewfree;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InfoWebViewClient extends WebViewClient {
	final InfoFragment owner;

	InfoWebViewClient(InfoFragment owner) {
	    this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    return false;
	}
}
