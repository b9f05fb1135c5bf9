package com.obrovel.sunviewfree;

import android.os.Bundle;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
	final AudioListenFragment fragment;

	CancelClickListener2(AudioListenFragment audioListenFragment) {
		fragment = audioListenFragment;
	}

	@Override
	public void onClick(View v) {
		try {
			// Both static players are released before the container is swapped. A two-pane layout
			// gets EmptyFragment in R.id.note; otherwise FolderFragment replaces it.
			AudioListenFragment.stopPlayback();

			if (fragment.k().getBoolean(R.bool.has_two_panes)) {
				EmptyFragment emptyFragment = new EmptyFragment();
				fragment.l().a().b(R.id.note, emptyFragment, "fragEmpty").a();
			} else {
				Bundle localBundle = new Bundle();
				FolderFragment folderFragment = FolderFragment.newInstance(localBundle);
				folderFragment.g(localBundle);
				fragment.l().a().b(R.id.note, folderFragment, "fragFolder").a();
			}
			
		} catch (Exception ex) {
		}
	}
}
