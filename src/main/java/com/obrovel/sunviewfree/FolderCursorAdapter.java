/*
 * Renders folder list rows from a database cursor, alternating two pairs of background and text
 * colours and choosing the short or long name by whether the layout has two panes. getView reads
 * each row itself from the cursor given at construction, moving it to the row's position on every
 * call, instead of using the from/to column binding.
 */
package com.obrovel.sunviewfree;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class FolderCursorAdapter extends SimpleCursorAdapter {
	  private Cursor cursor;
	  private Context context;
	  
	public FolderCursorAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.cursor = c;
		this.context = context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	  // A recycled row view is reused as it is; only a null one is inflated.
	  View v = convertView;
	  if (v == null) {  
	      LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      v = inflater.inflate(R.layout.fragfolder_row, null);
	  }

	  cursor.moveToPosition(position);
	  String shortName = cursor.getString(cursor.getColumnIndex("list_shortname"));
	  String longName = cursor.getString(cursor.getColumnIndex("list_longname"));
	  
	  TextView label = (TextView) v.findViewById(R.id.label);

	  // alternate the row colours
	  boolean oddRow = position % 2 == 1;
	  // Position 0 is even and gets the second colour pair, position 1 gets the first, and so on.
	  if (oddRow) {
		  v.setBackgroundResource(R.drawable.button_bg_color_1);
		  label.setTextColor(context.getResources().getColor(R.color.btn1_text));
	  } else {
		  v.setBackgroundResource(R.drawable.button_bg_color_2);
		  label.setTextColor(context.getResources().getColor(R.color.btn2_text));
	  }
	  
	  if(context.getResources().getBoolean(R.bool.has_two_panes)){
		  label.setText(shortName);
	  }
	  else{
		  label.setText(longName);
	  }
	  return v;
	}
}
