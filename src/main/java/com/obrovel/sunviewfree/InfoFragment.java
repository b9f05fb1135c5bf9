/*
 * Shows an information dialog in one of three forms chosen by its arguments: an HTML page
 * assembled from a JSON list by InfoPagesTask, a plain title with help text, or a web page loaded
 * from a URL. The argument keys are checked in that order, and each matching form inflates a new
 * root view, so when several keys are present the last match is the one returned. Each form wires
 * its cancel icon to a listener that dismisses the dialog.
 */
package com.obrovel.sunviewfree;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;

public class InfoFragment extends DialogFragment {
    WebView webView;
    private View rootView;
    private TextView titleView;
    
    @Override
    public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState) {
	// Any exception, including one from a missing arguments Bundle, leaves whatever root view was
	// built so far, which is null if no form was reached.
	try {
	    Bundle args = getArguments();
	    if (args.containsKey("jInfoArrayString")) {
		rootView = inflater.inflate(
			R.layout.diagfrag_info,
			null);
		
		titleView = (TextView) rootView
			.findViewById(R.id.title);
		
		ImageView cancelButton = (ImageView) rootView
			.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(
			new InfoCancelListener(this));
		
		webView = (WebView)rootView.findViewById(R.id.webview);
		// The assembled page runs without JavaScript, unlike the URL form.
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.setWebViewClient(
			new InfoWebViewClient(this));
		
		JSONArray infoArray = new JSONArray(
			args.getString("jInfoArrayString"));
		
		new InfoPagesTask().execute(
			webView,
			getActivity(),
			infoArray);
	    }
	   if (args.containsKey("title") &&
		args.containsKey("helpText")) {	    
		    setCancelable(true);
		    rootView  = inflater.inflate(R.layout.diagfrag_info_txt, container);
		    TextView theTitle = (TextView) rootView.findViewById(R.id.title);
		    theTitle.setText(args.getString("title"));
		    
		    TextView theInfo = (TextView) rootView.findViewById(R.id.info);
		    theInfo.setText(args.getString("helpText"));
    		ImageView theCancel = (ImageView) rootView.findViewById(R.id.cancel);
    		theCancel.setOnClickListener(new TextInfoCancelListener(this));	
	    }
		
		if (args.containsKey("pageUrl")) {
			// When offline, an alert is shown and the previously built view, possibly null, is
			// returned instead of the URL form.
			if(!(NetUtils.isNetworkAvailable(getActivity()))){
			    NetUtils.showAlert(
			        getActivity(),
			        getActivity(),
				        getString(R.string.no_internet));
		    	return rootView;
			}
			rootView  = inflater.inflate(R.layout.diagfrag_info_url, null);

			if(args.containsKey("title")){
				TextView pageTitle = (TextView)rootView.findViewById(R.id.title);
				pageTitle.setText(args.getString("title"));
			}
			ImageView cancelButton = (ImageView)rootView.findViewById(R.id.cancel);
			cancelButton.setOnClickListener(new UrlInfoCancelListener(this));
	    	
			WebView pageView = (WebView)rootView.findViewById(R.id.webview);
			pageView.getSettings().setJavaScriptEnabled(true);
			pageView.getSettings().setLoadWithOverviewMode(true);
			pageView.setWebViewClient(new InfoWebViewClient(this));

			pageView.loadUrl(args.getString("pageUrl"));
		}
    } catch (Exception e) { }
    return rootView;
 }
@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The dialog has no window title; the layouts carry a title view instead.
	    setStyle(STYLE_NO_TITLE, 0);
    }
}
