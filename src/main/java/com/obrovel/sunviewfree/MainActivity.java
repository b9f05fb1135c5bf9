/*
 * Home activity. onCreate publishes itself in AppConfig, closes with an alert when there is no
 * network, makes the download directory, builds an exit dialog and shows a FolderFragment: in the
 * content pane beside an EmptyFragment on two-pane layouts, otherwise in the note pane. Each of
 * the first three back presses stops audio and rebuilds that arrangement; from the fourth on, the
 * exit dialog opens instead.
 */
package com.obrovel.sunviewfree;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class MainActivity extends FragmentActivity {
	/**
	 * Built only when the network check in onCreate passes.
	 */
	Dialog exitDialog;
	/**
	 * Counts back presses for the activity's lifetime and is not reset in this class, so the
	 * fourth and every later press open the exit dialog.
	 */
	int backPressCount=0;
	
	@Override
    public void onBackPressed() {
        backPressCount=backPressCount+1;
    	if (backPressCount>3) {
    		exitDialog.show();
    	} else {
    	// Playback is stopped through the static stopPlayback before the fragments are swapped.
    	AudioListenFragment.stopPlayback();
    	// has_two_panes is a resource boolean, so the branch follows the device configuration.
    	if (getResources().getBoolean(R.bool.has_two_panes)==true) {
    		EmptyFragment empty = new EmptyFragment();
    		getSupportFragmentManager().beginTransaction().replace(R.id.note, empty,"fragEmpty").commit();
    		Bundle folderArguments = new Bundle();
    		// The same empty Bundle goes to newInstance and then again to setArguments.
    		FolderFragment folder = FolderFragment.newInstance(folderArguments);
			folder.setArguments(folderArguments);
    		// Each replace is a separate commit and is not added to the back stack.
    		getSupportFragmentManager().beginTransaction().replace(R.id.content, folder,"fragFolder").commit();
    	} else {
    		Bundle folderArguments = new Bundle();
    		FolderFragment folder = FolderFragment.newInstance(folderArguments);
			folder.setArguments(folderArguments);
    		getSupportFragmentManager().beginTransaction().replace(R.id.note, folder,"fragFolder").commit();
    		}
    	}
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.activity = this;
			if (!NetUtils.isNetworkAvailable(this)) {
				NetUtils.showAlert(this, MainActivity.this,
						getString(R.string.nonet));
				// The else keeps the setup below from running after this finish.
				finish();
			} else {
				File dir = new File(AppConfig.downloadPath);
				// A data directory that can't be made leads to the no-card alert and finish.
				if (!dir.exists()) {
					try {
						if (!dir.mkdirs())
							throw new IOException("no " + dir);
					} catch (Exception e) {
						NetUtils.showAlert(this, MainActivity.this,
								getString(R.string.nocard));
						finish();
					}
				}

				// finish in the catch above does not end onCreate, so the dialog and fragments are
				// still set up after the no-card alert.
				exitDialog = new Dialog(this);
				exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				exitDialog.setContentView(R.layout.diag_enter2);
				TextView txt = (TextView) exitDialog.findViewById(R.id.txt);
				txt.setText(getString(R.string.exit_app));
				Button show = (Button) exitDialog.findViewById(R.id.btn1);
				show.setText(getString(R.string.cancel));
				show.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.cancel, 0, 0);
				show.setOnClickListener(new ExitCancelListener(this));
				Button save = (Button) exitDialog.findViewById(R.id.btn2);
				save.setText(getString(R.string.exit));
				save.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.save, 0, 0);
				save.setOnClickListener(new ExitConfirmListener(this));
				// The content view is set after the dialog but before the transactions, so
				// R.id.note and R.id.content exist when fragments are placed.
				setContentView(R.layout.main_activity);

				if (getResources().getBoolean(R.bool.has_two_panes) == true) {
					EmptyFragment empty = new EmptyFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.note, empty, "fragEmpty")
							.commit();
					Bundle folderArguments = new Bundle();
					FolderFragment folder = FolderFragment
							.newInstance(folderArguments);
					folder.setArguments(folderArguments);
					getSupportFragmentManager().beginTransaction().replace(R.id.content, folder, "fragFolder")
							.commit();
		    	} else {
		    		Bundle folderArguments = new Bundle();
		    		FolderFragment folder = FolderFragment.newInstance(folderArguments);
					folder.setArguments(folderArguments);
		    		getSupportFragmentManager().beginTransaction().replace(R.id.note, folder,"fragFolder").commit();
		    	}
			}
		
	}
}
