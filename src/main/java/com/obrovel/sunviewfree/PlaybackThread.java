/*
 * Thread that runs the fragment's startPlayback off the UI thread, then sends message 1 to the
 * static progressHandler; an exception skips the message.
 */
package com.obrovel.sunviewfree;

class PlaybackThread extends Thread {
	final AudioListenFragment fragment;

	PlaybackThread(AudioListenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			fragment.startPlayback();
			AudioListenFragment.progressHandler
					.sendMessage(AudioListenFragment.progressHandler
							.obtainMessage(1));
		} catch (Exception e) {
		}
	}
}
