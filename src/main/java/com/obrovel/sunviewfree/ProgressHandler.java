package com.obrovel.sunviewfree;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Dismisses the loading dialog and drops any tuning player. It then resumes playback if the cancel
 * button is still shown, otherwise calls finish on fragment.getActivity().
 */
class ProgressHandler extends Handler {
	final AudioListenFragment fragment;

	ProgressHandler(AudioListenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			fragment.loadingDialog.dismiss();
			if (AudioListenFragment.tuningPlayer != null) {
				AudioListenFragment.tuningPlayer.stop();
				AudioListenFragment.tuningPlayer.release();
				// Nulled after release so a later message does not stop it a second time.
				AudioListenFragment.tuningPlayer = null;
			}
			if (fragment.cancelButton
					.isShown()) {
				AudioListenFragment.player
						.start();
				fragment.pauseButton
						.setVisibility(View.VISIBLE);
				fragment.playButton
						.setVisibility(View.GONE);
				fragment.updateProgress();
			} else {
				fragment.getActivity().finish();
			}
		} catch (Exception e) {
		}
	}
}
