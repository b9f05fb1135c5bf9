/*
 * Robolectric tests of the radio rows in the Earth folder, played by AudioListenFragment through a
 * MediaPlayer held in its static field player. Before each test, every player reports a duration
 * of 600000 ms with no prepare delay, each new player's shadow is recorded in made, and a data
 * source given as a file descriptor is named by its first bytes. tap() opens a row and waits for
 * either the five-row Earth list or a player, and play() also waits until the player is playing,
 * then returns the fragment in the note pane. The tests cover the three link forms on a two-pane
 * screen, pause and play, the timer and the seek bar, and closing by cancel, back, a player error
 * and a ringing call.
 */
package com.obrovel.sunviewfree;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 9: the radio items of the Earth folder (rows 2 m3u, 3 pls, 4 direct link). */
public class RadioTest extends AppTestBase {
	static final DataSource STREAM = DataSource.toDataSource("http://127.0.0.1:8765/sol/audio/stream.ogg");
	/**
	 * The create listener appends each new player's shadow here in the order the players are made.
	 */
	final List<ShadowMediaPlayer> made = new CopyOnWriteArrayList<>();

	@Before
	public void media() {
		// Ten minutes (600000 ms) of duration lets the seek test expect 300000 ms at half the bar.
		ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ShadowMediaPlayer.setCreateListener((p, s) -> made.add(s));
		// a file descriptor source is named by its first four bytes ("OggS" for an Ogg file)
		DataSource.setFileDescriptorTransform((fd, at) -> {
			ByteBuffer b = ByteBuffer.allocate(4);
			try {
				// A positional read leaves the descriptor's own position unchanged; if it fails,
				// the buffer keeps its zero bytes and the name is made of those.
				new FileInputStream(fd).getChannel().read(b, at);
			} catch (Exception e) {
			}
			return new String(b.array());
		});
	}

	/** Taps row i of the list (row 2 of the folders is Earth) and waits for what it opens. */
	private void tap(int i) {
		ListView l = list();
		l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getAdapter().getItemId(i));
		// Because && binds before ||, this waits for either a five-row list or any player at all.
		waitFor(() -> list() != null && list().getCount() == 5 || AudioListenFragment.player != null);
	}

	/** Taps a radio row of Earth and waits for the stream to play. */
	private AudioListenFragment play(int row) {
		tap(row);
		waitFor(() -> AudioListenFragment.player != null && AudioListenFragment.player.isPlaying());
		return (AudioListenFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.note);
	}

	@Test
	@Config(qualifiers = "sw600dp-xhdpi")
	public void eachLinkFormReachesTheStream() {
		startApp();
		tap(2);
		AudioListenFragment f = play(2);
		assertEquals("radio m3u", f.title.getText().toString());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(STREAM, shadowOf(AudioListenFragment.player).getDataSource());
		// The second player made was given the fetched file through a descriptor; it must already
		// be released, leaving only the stream player.
		ShadowMediaPlayer tuning = made.get(1);
		assertEquals(DataSource.toDataSource("OggS"), tuning.getDataSource());
		assertEquals(ShadowMediaPlayer.State.END, tuning.getState());
		// two panes: another radio row is refused while one plays
		tap(3);
		// While one stream plays, tapping another radio row keeps the same fragment in the pane.
		assertSame(f, main.get().getSupportFragmentManager().findFragmentById(R.id.note));
		// Rows 3 and 4 are each reached only after cancel empties the pane and drops the static
		// player.
		for (int row = 3; row < 5; row++) {
			f.getView().findViewById(R.id.cancel).performClick();
			waitFor(() -> main.get().getSupportFragmentManager().findFragmentById(R.id.note) instanceof EmptyFragment);
			assertNull(AudioListenFragment.player);
			f = play(row);
			assertEquals(STREAM, shadowOf(AudioListenFragment.player).getDataSource());
		}
	}

	@Test
	public void pausePlayTimerSeek() {
		startApp();
		tap(2);
		AudioListenFragment f = play(4);
		MediaPlayer p = AudioListenFragment.player;
		f.pauseButton.performClick();
		assertFalse(p.isPlaying());
		assertEquals(GONE, f.pauseButton.getVisibility());
		assertEquals(VISIBLE, f.playButton.getVisibility());
		f.playButton.performClick();
		assertTrue(p.isPlaying());
		assertEquals(VISIBLE, f.pauseButton.getVisibility());
		assertEquals(GONE, f.playButton.getVisibility());
		shadowOf(p).setCurrentPosition(124000);
		// The shadow player's position moves on with the clock while playing, so 124000 ms plus
		// one second is 125 s, shown as 2:05.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2:05", f.timerLabel.getText().toString());
		SeekBar bar = f.getView().findViewById(R.id.SeekBarTestPlay);
		bar.setProgress(50);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Progress 50 seeks to 300000 ms, half of the 600000 ms duration, so the bar runs from 0
		// to 100; the seek is applied on touch-down once the looper runs.
		assertEquals(300000, p.getCurrentPosition());
	}

	/** One pane: the folder list is back and the stream player released. */
	private void closed(MediaPlayer p) {
		// On the one-pane screen closing the radio brings back the three-row folder list.
		waitFor(() -> list() != null && list().getCount() == 3);
		assertNull(AudioListenFragment.player);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
	}

	@Test
	public void cancelBackAndErrorClose() {
		startApp();
		tap(2);
		AudioListenFragment f = play(4);
		MediaPlayer p = AudioListenFragment.player;
		f.getView().findViewById(R.id.cancel).performClick();
		closed(p);
		ring();
		// A call after the radio has closed must leave the activity running; the ringing test
		// shows that it finishes while playing.
		assertFalse(main.get().isFinishing());
		tap(2);
		play(4);
		p = AudioListenFragment.player;
		main.get().onBackPressed();
		closed(p);
		tap(2);
		play(4);
		shadowOf(AudioListenFragment.player).invokeErrorListener(1, 0);
		// A player error finishes the activity.
		assertTrue(main.get().isFinishing());
		// released and dropped, so a later radio item doesn't ask it isPlaying()
		assertNull(AudioListenFragment.player);
	}

	@Test
	public void ringingCallCloses() {
		startApp();
		tap(2);
		play(4);
		ring();
		assertTrue(main.get().isFinishing());
	}

	private void ring() {
		// Setting the ringing state through the shadow makes the telephony service report the call
		// to its listeners.
		shadowOf(main.get().getSystemService(TelephonyManager.class))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
	}
}
