// Stand-in for the Google Play services class of this name (not the real library): a support
// fragment owning one GoogleMap stand-in; its view is a plain coloured frame the map snapshots.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(getActivity());
		view.setBackgroundColor(0xFFAAD3DF);
		map.view = view;
		return view;
	}

	public GoogleMap getMap() {
		return map;
	}
}
