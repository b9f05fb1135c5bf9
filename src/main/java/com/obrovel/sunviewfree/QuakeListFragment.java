/*
 * Lists earthquakes from the static quakes array, whose entries carry a "properties" object with
 * time, mag and place. onCreate flattens each entry into the parallel magnitudes, places and times
 * arrays and hands this fragment to QuakeListAdapter; a tap opens CarteView on the tapped quake.
 * onCreateView adds a banner ad when the banner_fragquakelist integer is nonzero.
 */
package com.obrovel.sunviewfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuakeListFragment extends ListFragment {
	/**
	 * Parallel to quakes by index; an entry that fails to parse leaves nulls in its slot.
	 */
	String[] places;
	String[] times;
	Double[] magnitudes;
	/**
	 * Must be filled before onCreate runs, because onCreate sizes the arrays from it.
	 */
	public static JSONArray quakes; 
	private QuakeListAdapter adapter;
	Activity activity;
	private AdView adView;
	public static QuakeListFragment newInstance(Bundle args) {
		QuakeListFragment fragment = new QuakeListFragment();
		fragment.setArguments(args);
		return fragment;
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {    	
        View v=inflater.inflate(R.layout.frag_quakelist, null);
        try{
		int bannerPos= getActivity().getResources().getInteger(R.integer.banner_fragquakelist);
		if (!"ca-app-pub-0000000000000000/0000000000".equals("none")) {
			// A bannerPos of 0 means no banner; 1 to 4 each pick an ad size.
			if (bannerPos != 0) {
				adView = new AdView(getActivity());	
				switch (bannerPos) {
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
				}
				adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");	
				AdRequest adRequest = new AdRequest.Builder().build();
				RelativeLayout r = (RelativeLayout) v.findViewById(R.id.adlayout);
				r.addView(adView);
				// In test mode the request is rebuilt as a test-device request before loading.
				if (AppConfig.testMode) {adRequest = new AdRequest.Builder().addTestDevice("").build();}
				adView.loadAd(adRequest);
			}
		}
        }catch(Exception e){}
        return v;
    }    
    @Override
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        try {
        	activity=getActivity();
        	magnitudes= new Double[quakes.length()];
        	places= new String[quakes.length()];
        	times= new String[quakes.length()];
        	JSONObject quake = new JSONObject();
            JSONObject property = new JSONObject();        	
        	if(quakes.length()>0){
        	  for(int i=0;i<quakes.length();i++) {
        		// A per-quake try lets one bad entry be skipped without stopping the loop.
        		try{      		  	
        			quake = quakes.getJSONObject(i);
        			property = quake.getJSONObject("properties");
        			long timems=property.getLong("time");
        			Date date = new Date(timems);
        			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        			TimeZone gmt = TimeZone.getDefault();
        			format.setTimeZone(gmt);
        			// Example: a time of 0 with a UTC device zone gives "01/01/1970 00:00:00"; the
        			// formatter uses the device's default zone.
        			String dateString = format.format(date);        		  				  		
        			magnitudes[i]=property.getDouble("mag");
        			places[i]=property.getString("place");
        			times[i]=dateString; 
        		}catch(Exception e){}        	  						
        	  }
      	      // The adapter is set only when there is at least one quake; otherwise an alert with
      	      // the no_quake text is shown.
      	      adapter=new QuakeListAdapter(this);
      	      setListAdapter(adapter);
        	}else{NetUtils.showAlert(getActivity(), getActivity(), getString(R.string.no_quake));}
        }catch(Exception e){}
	}	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);		
		try{
			// position indexes quakes directly; any failure here shows the nodownload notice.
			JSONObject sel=quakes.getJSONObject(position);
			String selJson=sel.toString();
			Intent intent = new Intent(activity,CarteView.class);
			Bundle extras = new Bundle();
			extras.putString("jsonObjStr",selJson);
			// CarteView gets the quake's JSON plus the "quakeMap" view type.
			extras.putString("carteViewType","quakeMap");
			intent.putExtras(extras);
			startActivityForResult(intent, 1);
		} catch(Exception e){Utils.showNotice(activity, getString(R.string.nodownload));}		
	}
	@Override
	public void onActivityCreated(Bundle icicle) {
		super.onActivityCreated(icicle);
		// activity is refreshed here as well as in onCreate, for use in onListItemClick.
		activity=getActivity();
	}
}
