/*
 * Turns each string in the fragment's names list into a row with white text on a translucent dark
 * background. DownloadFragment clears and refills this same list, then calls notifyDataSetChanged
 * to show the new names.
 */
package com.obrovel.sunviewfree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class FileRowAdapter extends ArrayAdapter {
    final DownloadFragment fragment;
    private final Context context;
    private final List items;

    public FileRowAdapter(DownloadFragment fragment, Context context, List items) {
        super(context, R.layout.fragfolder_row, items);
        this.fragment = fragment;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, and the fragment's rowView and rowLayout fields
        // are overwritten, so they hold only the latest row.
        fragment.rowView = inflater.inflate(R.layout.fragfolder_row, parent, false);

        fragment.rowLayout = (LinearLayout) fragment.rowView.findViewById(R.id.rowlayout);
        // Black at alpha 0x33, about 20% opaque.
        fragment.rowLayout.setBackgroundColor(0x33000000);

        TextView label = (TextView) fragment.rowView.findViewById(R.id.label);
        label.setTextColor(Color.WHITE);
        label.setText((CharSequence) items.get(pos));

        return fragment.rowView;
    }

}
