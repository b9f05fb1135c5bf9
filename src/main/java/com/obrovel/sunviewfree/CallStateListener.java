/*
 * Finishes the hosting activity when a call starts ringing or is answered (off-hook); any other
 * state is only passed on to the superclass.
 */
package com.obrovel.sunviewfree;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	final AudioListenFragment fragment;
	
	CallStateListener(AudioListenFragment audioListenFragment) {
		this.fragment = audioListenFragment;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			fragment.getActivity().finish();
		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			fragment.getActivity().finish();
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
