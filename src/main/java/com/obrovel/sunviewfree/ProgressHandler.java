package com.obrovel.sunviewfree;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Dismisses the loading dialog and drops any tuning player. It then resumes playback if the cancel
 * button is still shown, otherwise calls finish on player.getActivity().
 */
class ProgressHandler extends Handler {
	final AudioListenFragment player;

	ProgressHandler(AudioListenFragment player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			player.loadingDialog.dismiss();
			if (AudioListenFragment.tuningPlayer != null) {
				AudioListenFragment.tuningPlayer.stop();
				AudioListenFragment.tuningPlayer.release();
				// Nulled after release so a later message does not stop it a second time.
				AudioListenFragment.tuningPlayer = null;
			}
			if (player.cancelButton
					.isShown()) {
				AudioListenFragment.player
						.start();
				player.pauseButton
						.setVisibility(View.VISIBLE);
				player.playButton
						.setVisibility(View.GONE);
				player.updateProgress();
			} else {
				player.getActivity().finish();
			}
		} catch (Exception e) {
		}
	}
}
