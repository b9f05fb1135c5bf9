/*
 * Pauses the shared static player and shows the play button in place of the pause button;
 * failures, such as a player already released and nulled, are swallowed.
 */
package com.obrovel.sunviewfree;

import android.view.View;

class PauseClickListener implements View.OnClickListener {

	final AudioListenFragment fragment;

	PauseClickListener(AudioListenFragment audioListenFragment) {
		fragment = audioListenFragment;
	}

	@Override
	public void onClick(View v) {
		try {
			
			AudioListenFragment.player.pause();
			fragment.pauseButton.setVisibility(View.GONE);
			fragment.playButton.setVisibility(View.VISIBLE);
			
		} catch (Exception ex) {
		}
	}
}
