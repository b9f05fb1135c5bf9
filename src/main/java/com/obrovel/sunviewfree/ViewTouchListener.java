/*
 * Touch listener that passes the touched view to the fragment's hideButtons and returns false, so
 * the event is not consumed and the view still handles it.
 */
package com.obrovel.sunviewfree;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchListener implements View.OnTouchListener {
	final AudioListenFragment fragment;

	ViewTouchListener(AudioListenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		fragment.hideButtons(view);
		return false;
	}
}
