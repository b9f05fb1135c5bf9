package com.obrovel.sunviewfree;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchListener implements View.OnTouchListener {
	final AudioListenFragment player;

	ViewTouchListener(AudioListenFragment player) {
		this.player = player;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		player.hideButtons(view);
		// Returning false leaves the touch unconsumed, so the view still gets its normal handling.
		return false;
	}
}
