package com.obrovel.sunviewfree;

/**
 * Starts playback off the UI thread, then posts message 1. Any failure is swallowed and no message
 * is sent.
 */
class PlaybackThread extends Thread {
	final AudioListenFragment player;

	PlaybackThread(AudioListenFragment player) {
		this.player = player;
	}

	@Override
	public void run() {
		try {
			player.startPlayback();
			AudioListenFragment.progressHandler
					.sendMessage(AudioListenFragment.progressHandler
							.obtainMessage(1));
		} catch (Exception e) {
		}
	}
}
