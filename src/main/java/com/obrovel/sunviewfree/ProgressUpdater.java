/*
 * Runnable that updates the fragment's progress, then writes the player position as minutes and
 * seconds into timerLabel, or 0:00 without a player.
 */
package com.obrovel.sunviewfree;

class ProgressUpdater implements Runnable {
	final AudioListenFragment fragment;

	ProgressUpdater(AudioListenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		fragment.updateProgress();
		int st = (AudioListenFragment.player != null) ? (int) (AudioListenFragment.player
				.getCurrentPosition() / 1000l) : 0;
		// Example: a position of 125000 ms gives st 125, min 2 and sec 5, shown as 2:05.
		int min = st / 60; // minutes
		int sec = st % 60; // seconds
		if (sec < 10) {
			fragment.timerLabel
					.setText(min + ":0" + sec);
		} else {
			fragment.timerLabel
					.setText(min + ":" + sec);
		}
	}
}
