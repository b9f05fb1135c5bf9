/*
 * Lists the non-hidden entries of the configured download directory, lets the user step into
 * subfolders, and opens a tapped file in the image viewer pane. onActivityCreated builds the
 * FileRowAdapter over the shared names list, builds the help dialog, and does the first listing;
 * onResume relists once the adapter exists. listDirectory fills files and names in the same order,
 * so a list position indexes straight into files. The filter, comparators and dismiss listener
 * each hold a reference back to this fragment.
 */
package com.obrovel.sunviewfree;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Download Fragment
 */
public class DownloadFragment extends ListFragment {

    public int index = 0;
    /**
     * Entries currently shown, in display order; the row at position i is files[i].
     */
    public File[] files;
    FileRowAdapter adapter;
    /**
     * Row labels read by the adapter; holds one placeholder label when the directory is empty, so
     * it can be longer than files.
     */
    List names = new ArrayList();
    /**
     * Set by FileRowAdapter to the most recently built row.
     */
    LinearLayout rowLayout;
    View rowView;
    Dialog dialog;

    /**
     * Creates a new instance with the given arguments
     *
     * @param bundle Bundle possibly containing an argument
     * @return the new instance of this fragment
     */
    public static DownloadFragment newInstance(Bundle bundle) {
        DownloadFragment instance = new DownloadFragment();
        instance.setArguments(bundle);
        return instance;
    }


    /**
     * Enables the options menu
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework does not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Removes every item already in the menu, so only the menu_download_frag items remain.
        menu.clear();

        inflater.inflate(R.menu.menu_download_frag, menu);

        super.onCreateOptionsMenu(menu, inflater);


    }


    /**
     * Respond to a menu item selection
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {

            // show the download path help
            case R.id.help:
                // dialog is only created in onActivityCreated; choosing help before that throws.
                dialog.show();
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }


    /**
     * Sets up the list adapter and the help dialog, then lists the download directory
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter must exist before listDirectory runs, because listDirectory calls
        // notifyDataSetChanged on it.
        adapter = new FileRowAdapter(this, getActivity(), names);
        setListAdapter(adapter);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.diag_enter1);
        TextView text = (TextView) dialog.findViewById(R.id.txt);
        // The help text is followed by the app package name on its own line.
        text.setText(getString(R.string.help_download_path) + "\ncom.obrovel.sunviewfree");

        Button button = (Button) dialog.findViewById(R.id.btn);
        button.setText(getString(R.string.ok));
        // The save drawable is placed above the button text.
        button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.save, 0, 0);
        button.setOnClickListener(new DismissClickListener(this));
        listDirectory(new File(AppConfig.downloadPath));

    }


    /**
     * Respond to an item in the list being clicked (similar to OnItemClickListener)
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Any failure is ignored, including a click on the empty-directory placeholder row, which
        // has no matching files entry.
        try {
            // A directory is listed in place, replacing the current rows.
            if (files[position].isDirectory()) {

                listDirectory(files[position]);

            } else {

                // Packs the file name and path into the same jsonObjectString bundle format that
                // FolderFragment passes, with type set to download.
                JSONObject jb = new JSONObject();
                jb.put("short_name", files[position].getName());
                jb.put("link", files[position].getPath());
                jb.put("type","download");
                String jsonObjectString = jb.toString();

                Bundle bundle = new Bundle();
                bundle.putString("jsonObjectString", jsonObjectString);
                ImageViewerFragment imageViewerFragment =
                        ImageViewerFragment.newInstance(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Replaces whatever fragment is in the note container.
                transaction.replace(R.id.note, imageViewerFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
            }
        } catch (Exception e) {
        }
    }


    /**
     * List the contents of a directory
     */
    public void listDirectory(File dir) {
        // A missing directory shows an alert and leaves the previous listing untouched.
        if (!dir.exists()) {
            NetUtils.showAlert(getActivity(), getActivity(), getString(R.string.unknown));
            return;
        }

        try {
            VisibleFileFilter vff = new VisibleFileFilter(this);
            // If dir cannot be listed, listFiles returns null, the length lookup throws, and the
            // outer catch reports the exception message.
            files = new File[dir.listFiles(vff).length];
            files = dir.listFiles(vff);

            //sort file list
            try {
                // An unset sort order defaults to casesort and is stored back into AppConfig.
                if (AppConfig.sortOrder == null) {
                    AppConfig.sortOrder = "casesort";
                }

                if (AppConfig.sortOrder.equals("casesort")) {
                    // File's natural order compares whole paths character by character,
                    // case-sensitively on Android, so B.jpg sorts before a.jpg.
                    Arrays.sort(files);
                }

                if (AppConfig.sortOrder.equals("revsort")) {
                    Arrays.sort(files, Collections.reverseOrder());
                }

                if (AppConfig.sortOrder.equals("folderfirst")) {
                    List<File> fList = null;
                    if (files != null) {
                        fList = new ArrayList<File>();
                        fList.addAll(Arrays.asList(files));
                        // Two passes: names first, then a stable folder-first sort that keeps name
                        // order inside each group. Example: b.txt, c/, a.jpg, a/ becomes a/,
                        // a.jpg, b.txt, c/ and then a/, c/, a.jpg, b.txt.
                        Collections.sort(fList, new FileNameComparator(this));
                        Collections.sort(fList, new FolderFirstComparator(this));
                    }

                    // Copies the sorted list back; both hold the same number of entries.
                    for (int i = 0; i < fList.size(); i++) {
                        files[i] = fList.get(i);
                    }
                }

            } catch (Exception e) {
            }


            // The adapter reads this same list object, so it is cleared and refilled rather than
            // replaced.
            names.clear();
            if (files.length == 0) {
                names.add(getString(R.string.empty));
            } else {
                for (int i = 0; i < files.length; i++) {
                    names.add(files[i].getName());
                }
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // The alert shows the exception message after a fixed prefix.
            NetUtils.showAlert(getActivity(), getActivity(), "FragFolder:listDir " + e.getMessage());
        }


    }


    /**
     * Reloads the download directory listing
     */
    @Override
    public void onResume() {
        // Skipped until onActivityCreated has built the adapter; after that each resume rereads
        // the directory, so files added while paused appear.
        if (adapter != null) {
            listDirectory(new File(AppConfig.downloadPath));
        }
        super.onResume();
    }




}
