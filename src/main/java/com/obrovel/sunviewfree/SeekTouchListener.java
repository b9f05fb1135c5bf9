package com.obrovel.sunviewfree;

import android.view.MotionEvent;
import android.view.View;

/**
 * Seeks the player to where the seek bar is touched.
 */
class SeekTouchListener implements View.OnTouchListener {
	final AudioListenFragment fragment;

	SeekTouchListener(AudioListenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.seekToProgress(v);
		// Not consumed, so the seek bar still moves its thumb.
		return false;
	}
}
