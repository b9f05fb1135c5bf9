/*
 * Handles the cancel button. It stops and releases all playback through the static stopPlayback,
 * then replaces the R.id.note container: with an EmptyFragment on two-pane layouts, or with a new
 * FolderFragment otherwise.
 */
package com.obrovel.sunviewfree;

import android.os.Bundle;
import android.view.View;

class CancelPlaybackClickListener implements View.OnClickListener {
	final AudioListenFragment fragment;

	CancelPlaybackClickListener(AudioListenFragment audioListenFragment) {
		fragment = audioListenFragment;
	}

	@Override
	public void onClick(View v) {
		try {
			AudioListenFragment.stopPlayback();

			// has_two_panes is a resource boolean, so the choice follows the current device
			// configuration.
			if (fragment.getResources().getBoolean(R.bool.has_two_panes)) {
				EmptyFragment emptyFragment = new EmptyFragment();
				fragment.getFragmentManager().beginTransaction().replace(R.id.note, emptyFragment, "fragEmpty").commit();
			} else {
				Bundle localBundle = new Bundle();
				FolderFragment folderFragment = FolderFragment.newInstance(localBundle);
				folderFragment.setArguments(localBundle);
				fragment.getFragmentManager().beginTransaction().replace(R.id.note, folderFragment, "fragFolder").commit();
			}
			
		} catch (Exception ex) {
		}
	}
}
