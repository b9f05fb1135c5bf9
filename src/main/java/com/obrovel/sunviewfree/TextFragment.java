/*
 * Shows an item's text. onCreateView inflates frag_text, shows the shared progress dialog and
 * hands InfoTextTask the TextView, the activity and the item JSON from "jsonObjectString", which
 * the task uses to fill the text. A missing argument or bad JSON skips the task.
 */
package com.obrovel.sunviewfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Shows the text at the "link" of the item passed as "jsonObjectString", read by InfoTextTask.
 */
public class TextFragment extends Fragment {
	public static TextFragment newInstance(Bundle args) {
		TextFragment fragment = new TextFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_text, null);
		try {
			NetUtils.showMessage(getActivity(), getString(R.string.loading) + " ...");
			new InfoTextTask().execute(v.findViewById(R.id.text), getActivity(),
					new JSONObject(getArguments().getString("jsonObjectString")));
		} catch (Exception e) {
		}
		return v;
	}
}
