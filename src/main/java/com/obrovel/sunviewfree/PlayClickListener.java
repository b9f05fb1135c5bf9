/*
 * Starts the shared static player, shows pause in place of play, and calls updateProgress to
 * refresh the seek bar. If start throws, the buttons stay as they were.
 */
package com.obrovel.sunviewfree;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

	final AudioListenFragment fragment;

	PlayClickListener(AudioListenFragment audioListenFragment) {
		fragment = audioListenFragment;
	}

	@Override
	public void onClick(View v) {
		try {
			AudioListenFragment.player.start();

			fragment.playButton.setVisibility(View.GONE);
			fragment.pauseButton.setVisibility(View.VISIBLE);
			fragment.updateProgress();
		} catch (Exception ex) {
		}
	}
}
