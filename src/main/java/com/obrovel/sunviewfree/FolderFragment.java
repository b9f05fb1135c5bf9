/*
 * Shows a folder list held in a local ListDatabase and opens the tapped entry as a subfolder, a
 * viewer fragment in the note pane, or a background task. onCreate opens the database and queries
 * the top-level folders; an empty table starts HeadTask and SaveListTask, otherwise loadFolder
 * runs with an empty name. loadFolder compares remote and local counts from AppSettings to choose
 * between fetching again and binding the cached cursor to a FolderCursorAdapter. The cursor and
 * database are static, so every instance shares them. onCreateView can add an ad banner below the
 * list.
 */
package com.obrovel.sunviewfree;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the folder list stored in the local database and opens the selected entry.
 */
public class FolderFragment extends ListFragment {

    /**
     * Set by each newInstance call to the most recently created fragment.
     */
    private static FolderFragment instance;
    /**
     * Current rows for the list; list positions match cursor positions, so a tapped row is read by
     * moving the cursor to its position.
     */
    public static Cursor cursor;
    static ListDatabase database;
    private AdView adView;

    /**
     * empty constructor
     */
    public FolderFragment() {
    }


    /**
     * Create a new instance of FolderFragment, providing "bundle" as an argument.
     */
    public static FolderFragment newInstance(Bundle bundle) {
        instance = new FolderFragment();
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied.
        View rootView = inflater.inflate(R.layout.frag_folder, null);

        // Any failure while building the banner is ignored, and rootView is still returned.
        try {
            // The banner_fragfolder integer resource picks the banner type; 0 returns the layout
            // without an ad.
            int bannerType = getActivity().getResources().getInteger(R.integer.banner_fragfolder);
            if ("ca-app-pub-0000000000000000/0000000000".equals("none") || bannerType == 0) {
                return rootView;
            }


            adView = new AdView(getActivity());
            // Types 1 to 4 each select a size; any other nonzero value leaves the size unset.
            switch (bannerType) {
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
                default:
                    break;
            }

            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            RelativeLayout adlayout = (RelativeLayout) rootView.findViewById(R.id.adlayout);
            adlayout.addView(adView);
            // The banner spans the full width and is as tall as its content.
            adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // In test mode the request is rebuilt with a test device added.
            if (AppConfig.testMode) {
                adRequest = new AdRequest.Builder().addTestDevice("").build();
            }

            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Registers this fragment as the current one in AppConfig before any other setup.
            AppConfig.currentFragment = this;

            setHasOptionsMenu(true);

            AppSettings settings = new AppSettings(getActivity());

            // Each call replaces the shared static database; onDestroy() closes whichever one is current.
            database = new ListDatabase(getActivity());
            // The folder query below needs the database open.
            database.open();
            cursor = database.queryFolders();
            // No cached folders: a progress message is shown and the list is fetched and stored by
            // the two tasks; otherwise the cached top level is shown.
            if (cursor.getCount() == 0) {
                NetUtils.showMessage(getActivity(), " ");
                new HeadTask().execute(settings);
                new SaveListTask().execute(settings, database);
            } else {
                // An empty name selects the top-level folder list.
                loadFolder("");
            }

        } catch (Exception e) {
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Removes every item already in the menu before this fragment's own menu is inflated.
        menu.clear();

        if ("".trim().length() > 0) {
            inflater.inflate(R.menu.frag_folder_paid, menu);
        } else {
            inflater.inflate(R.menu.frag_folder_free, menu);
        }


        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        try {
            // The network is checked before anything else, so even cached entries do not open
            // while offline.
            if (!NetUtils.isNetworkAvailable(getActivity())) {
                NetUtils.showAlert(getActivity(), getActivity(), getActivity().getString(R.string.nonet));
                return;
            }


            // With no cursor yet, the tap reloads the top-level list instead of opening an entry.
            if (cursor == null) {
                loadFolder("");
                return;
            }

            // Columns are read from the tapped row. A null type throws and is reported below as
            // no data.
            cursor.moveToPosition(position);
            // Each type check below is a separate if; the type values are distinct, so at most one
            // branch runs and an unknown type does nothing.
            String jData = cursor.getString(cursor.
                    getColumnIndexOrThrow("list_jsonobject"));
            cursor.getString(cursor.
                    getColumnIndexOrThrow("list_folder"));
            String tData = cursor.getString(cursor.
                    getColumnIndexOrThrow("list_type"));
            String sData = cursor.getString(cursor.
                    getColumnIndexOrThrow("list_shortname"));


            // Show folder
            if (tData.equals("folder")) {
                // A folder entry is opened by its short name, which loadFolder uses to query that
                // folder's items.
                loadFolder(sData);
            }

            // Play quake
            if (tData.equals("quake")) {
                // A quake entry hands its JSON and the activity to FeaturesTask after showing a
                // progress message.
                try {
                    NetUtils.showMessage(getActivity(), " ");
                    new FeaturesTask().execute(jData, getActivity());
                } catch (Exception e) {
                }
            }


            // Show image or cam
            if (tData.equals("img") || tData.equals("cam") || tData.equals("pic")) {

                // img, cam and pic entries all open in ImageViewerFragment with the row's JSON.
                Bundle bundle = new Bundle();
                bundle.putString("jsonObjectString", jData);
                ImageViewerFragment imageViewerFragment =
                        ImageViewerFragment.newInstance(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.note, imageViewerFragment).commit();

            }

            // Show web
            if (tData.equals("web") || tData.equals("infowebfile")) {
                // web and infowebfile entries open in WebFragment.
                Bundle bundle = new Bundle();
                bundle.putString("jsonObjectString", jData);
                WebFragment webFragment =
                        WebFragment.newInstance(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.note, webFragment).commit();
            }


            // Show movie
            if (tData.equals("vdo")) {
                // vdo entries open in VideoFragment.
                Bundle bundle = new Bundle();
                bundle.putString("jsonObjectString", jData);
                VideoFragment videoFragment =
                        VideoFragment.newInstance(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.note, videoFragment).commit();
            }


            // Show text file
            if (tData.equals("txt")) {

                // txt entries open in TextFragment.
                Bundle bundle = new Bundle();
                bundle.putString("jsonObjectString", jData);
                TextFragment textFragment =
                        TextFragment.newInstance(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.note, textFragment).commit();
            }


            // Play radio
            if (tData.equals("radio")) {

                // when two panes, start player if no player
                if (getResources().getBoolean(R.bool.has_two_panes)) {
                    // In the two-pane layout a new player replaces the pane only when none exists
                    // or it is not playing, so a running stream keeps playing.
                    if (AudioListenFragment.player == null || !AudioListenFragment.player.isPlaying()) {
                        AudioListenFragment.stopPlayback();

                        Bundle bundle = new Bundle();
                        bundle.putString("jsonObjectString", jData);
                        AudioListenFragment audioListenFragment =
                                AudioListenFragment.newInstance(bundle);
                        audioListenFragment.setArguments(bundle);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.note, audioListenFragment).commit();
                    }
                } else {

                    // when single pane, always start player
                    Bundle bundle = new Bundle();
                    // In the single-pane layout every tap on a radio entry replaces the note pane
                    // with a new player.
                    bundle.putString("jsonObjectString", jData);
                    AudioListenFragment audioListenFragment =
                            AudioListenFragment.newInstance(bundle);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.note, audioListenFragment).commit();
                }


            }


        } catch (Exception e) {
            // Any failure while reading the row or opening the entry, such as a missing column or
            // a null type, ends here.
            NetUtils.showAlert(getActivity(), getActivity(), getString(R.string.no_data));
        }


    }


    /**
     * Show a folder, or the folder list when folderName is empty
     *
     * @param folderName the name of the folder to be shown
     */
    public void loadFolder(String folderName) {

        // Errors below are swallowed without a message.
        AppSettings settings = new AppSettings(getActivity());
        try {
            // A blank name, even one of only spaces, selects the top-level list.
            if (folderName.trim().length() == 0) {

                new HeadTask().execute(settings);

                // Differing counts mean the cache is stale: the table is recreated and refilled by
                // SaveListTask.
                if (settings.getRemoteCount() != settings.getLocalCount()) {
                    database.recreateTable();

                    // A progress message is shown only if none is already visible, so a second one
                    // does not stack on the first.
                    if (NetUtils.progressDialog == null || !NetUtils.progressDialog.isShowing()) {
                        NetUtils.showMessage(getActivity(), " ");
                    }
                    new SaveListTask().execute(settings, database);
                } else {
                    // Equal counts bind the cached folders without fetching.
                    cursor = database.queryFolders();
                    // Maps the list_shortname column onto the row's label view.
                    String[] from = new String[]{
                            "list_shortname"};
                    int[] to = new int[]{R.id.label};
                    setListAdapter(new FolderCursorAdapter(
                            getActivity(), R.layout.fragfolder_row, cursor, from, to));
                    registerForContextMenu(getListView());

                }
            } else {
                // Loads the cached items of the named folder.
                cursor = database.queryFolderItems(folderName);
                if (cursor.getCount() > 0) {
                    // Cached items whose counts disagree with the remote count are fetched again
                    // by SearchTask; matching counts bind the cache.
                    if (settings.getRemoteCount(folderName) != settings.getLocalCount(folderName)) {
                        NetUtils.showMessage(getActivity(), folderName);
                        new SearchTask().execute(folderName, getActivity());
                    } else {
                        bindAdapter();
                    }
                } else {
                    // No cached items: SearchTask fetches the folder after a progress message
                    // naming it.
                    NetUtils.showMessage(getActivity(), folderName);
                    new SearchTask().execute(folderName, getActivity());
                }

            }
        } catch (Exception e) {
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true, so the handled cases report the item as consumed even when their own try
        // block fails.
        boolean ret = true;

        switch (item.getItemId()) {

            // get the latest website text
            case R.id.blog:
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getActivity().getString(R.string.app_name) + " 2.1");
                    // The page address is the base URL from AppSettings plus /blog.html.
                    bundle.putString("pageUrl", (new AppSettings(getActivity())).getBaseUrl() + "/blog.html");
                    InfoFragment infoFragment = new InfoFragment();
                    infoFragment.setArguments(bundle);
                    infoFragment.show(getFragmentManager(), "diagFragInfo");
                } catch (Exception e) {
                }
                break;

            // show help
            case R.id.help:
                try {
                    AppSettings settings = new AppSettings(getActivity());
                    JSONObject jb = new JSONObject();
                    JSONArray jInfoArray = new JSONArray();
                    // Help is a one-element info array of type htm naming the info file; only the
                    // array's string form goes into the bundle.
                    JSONObject helpObject = new JSONObject();
                    helpObject.put("type", "htm");
                    helpObject.put("infoFileName", settings.getInfoFileName());
                    jInfoArray.put(helpObject);
                    jb.put("info", jInfoArray);

                    Bundle helpBundle = new Bundle();
                    helpBundle.putString("title", "  ");
                    helpBundle.putString("jInfoArrayString", jb.get("info").toString());
                    InfoFragment helpFragment = new InfoFragment();
                    helpFragment.setArguments(helpBundle);
                    helpFragment.show(getFragmentManager(), "diagFragInfo");
                } catch (Exception e) {
                }
                break;

            // contact by e-mail
            case R.id.contact:
                try {
                    AppSettings settings = new AppSettings(getActivity());
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // EXTRA_EMAIL takes an array of addresses, here just the configured one.
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{settings.getEmail()});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "\n");
                    // The text/plain type lets any app that accepts sent text handle the message.
                    intent.setType("text/plain");
                    // If no app can handle the intent, startActivity throws and the catch ignores
                    // it.
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;

            // open the image pager
            case R.id.download:
                try {
                    Intent dIntent = new Intent(getActivity(), ActImgPager.class);
                    // Passes type 2 to ActImgPager.
                    dIntent.putExtra("type", 2);
                    getActivity().startActivity(dIntent);
                } catch (Exception e) {
                }
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }


    /**
     * Binds whatever the static cursor holds at the time of the call, so the cursor must be set
     * first; loadFolder sets it from queryFolderItems before calling this.
     */
    public void bindAdapter() {
        String[] from = new String[]{
                "list_shortname"};
        int[] to = new int[]{R.id.label};
        setListAdapter(new FolderCursorAdapter(
                getActivity(), R.layout.fragfolder_row, cursor, from, to));
        registerForContextMenu(getListView());
    }


    @Override
    public void onDestroy() {
        // Closes the shared database before the fragment is torn down.
        database.close();
        super.onDestroy();
    }

}
