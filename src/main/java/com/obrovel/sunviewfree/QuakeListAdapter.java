/*
 * Backs the quake list with the fragment's parallel arrays places, times and magnitudes, indexed
 * by row position. The length of places sets the row count, so times and magnitudes must be at
 * least as long.
 */
package com.obrovel.sunviewfree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row a quake: place, time and magnitude from the fragment's arrays, in the quakes' order.
 */
class QuakeListAdapter extends BaseAdapter {
	final QuakeListFragment fragment;

	QuakeListAdapter(QuakeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.places.length;
	}

	@Override
	public Object getItem(int position) {
		return fragment.places[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Inflates only when the list gives no row to reuse; the three texts are set either way,
		// so a reused row shows its new position.
		if (v == null) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quake_row, parent, false);
		}
		((TextView) v.findViewById(R.id.place)).setText(fragment.places[position]);
		((TextView) v.findViewById(R.id.time)).setText(fragment.times[position]);
		((TextView) v.findViewById(R.id.mag)).setText(String.valueOf(fragment.magnitudes[position]));
		return v;
	}
}
