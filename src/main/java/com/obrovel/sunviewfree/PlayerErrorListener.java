/*
 * MediaPlayer error callback that releases the shared static player, clears it and finishes the
 * fragment's activity; returning false makes MediaPlayer also call its completion listener.
 */
package com.obrovel.sunviewfree;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final AudioListenFragment fragment;

	PlayerErrorListener(AudioListenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AudioListenFragment.player
				.release();
		AudioListenFragment.player = null;
		fragment.getActivity().finish();
		return false;
	}
}
