/*
 * Plays an internet radio stream described by a JSON object passed in the fragment arguments, with
 * a seek bar and play, pause and cancel controls. onCreate parses the arguments, makes a first
 * MediaPlayer, shows a loading dialog and registers a call-state listener. onCreateView wires the
 * controls and starts a PlaybackThread. startPlayback loops a tuning sound, resolves .m3u or .pls
 * playlists to a stream link, and creates the stream player. The players and the progress handler
 * are static, so stopPlayback and the listener classes can reach them without a fragment
 * reference.
 */
package com.obrovel.sunviewfree;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioListenFragment extends Fragment {
	/**
	 * Parsed from the "jsonObjectString" argument; stays null when arguments are missing or the
	 * string is not valid JSON.
	 */
	private JSONObject jsonObject;
	private String jsonObjectString = "";

	/**
	 * Static fields are shared by every instance of this fragment, which lets stopPlayback and the
	 * click listeners use them directly.
	 */
	public static Handler progressHandler;
	public static MediaPlayer player;
	public static MediaPlayer tuningPlayer;
	private Thread progressThread;

	private String streamUrl;
	/**
	 * Stream length in milliseconds, read once in startPlayback; seekToProgress and updateProgress
	 * use it to map between play position and the 0–99 seek bar.
	 */
	private int duration;
	
	ProgressDialog loadingDialog;
	private static AudioListenFragment instance = null;
	
	public TextView title;
	TextView timerLabel;
    ImageView cancelButton;
    
	ImageView pauseButton;
	ImageView playButton;
	private SeekBar seekBar;
	
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneStateListener;
	private AdView adView;

	public AudioListenFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// finish only schedules the activity's end, so the rest of onCreate still runs.
		if (!NetUtils.isNetworkAvailable(getActivity())) {
			NetUtils.showAlert(getActivity(), getActivity(), getString(R.string.nonet));
			getActivity().finish();
		}
		try {
			Bundle arguments = getArguments();
			if (arguments != null) {
				try {
					// A missing key or malformed JSON is swallowed here, leaving jsonObject null.
					jsonObjectString = arguments.getString("jsonObjectString");
					jsonObject = new JSONObject(jsonObjectString);
				} catch (Exception ex) {
				}
			}
			// This first player exists so onActivityCreated has a player to attach its error
			// listener to; startPlayback releases it and creates the stream player.
			player = new MediaPlayer();
			player.setVolume(1, 1);
			setRetainInstance(false);

			loadingDialog = new ProgressDialog(getActivity());
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setMessage("Loading ...");
			loadingDialog.show();
			 // Create a new PhoneStateListener
		     phoneStateListener = new CallStateListener(this);
		     
		     // Register the listener with the telephony manager      
		     telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		     // getSystemService may return null, so call-state listening is registered only when a
		     // telephony manager exists.
		     if (telephonyManager != null) {
		    	 telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		     }
		} catch (Exception ex) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		View localView = null;
		try {
			// Inflated with no parent; if inflation throws, the method returns null.
			localView = paramLayoutInflater.inflate(R.layout.frag_audiolisten, null);
		} catch (Exception ex) {
			return localView;
		}
		try {
			try {
				// A banner_fragaudiolisten value of 0 disables the banner; values 1 to 4 each
				// select a different ad size.
				int bannerType = getActivity().getResources().getInteger(R.integer.banner_fragaudiolisten);

				if (!"ca-app-pub-0000000000000000/0000000000".equals("none") && bannerType != 0) {
					adView = new AdView(getActivity());

					switch (bannerType) {
					case 1:
						adView.setAdSize(AdSize.a);
						break;
					case 2:
						adView.setAdSize(AdSize.g);
						break;
					case 3:
						adView.setAdSize(AdSize.d);
						break;
					case 4:
						adView.setAdSize(AdSize.b);
						break;
					}
					adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
					AdRequest adRequest = new AdRequest.Builder().build();
					((LinearLayout) localView.findViewById(R.id.mainlayout)).addView(adView);
					adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					// In test mode a separate request is built and loaded in place of adRequest.
					if (AppConfig.testMode) {
						AdRequest testAdRequest = new AdRequest.Builder().addTestDevice("")
								.build();
						adView.loadAd(testAdRequest);
					} else {
						adView.loadAd(adRequest);
					}
				}
			} catch (Exception ex) {
			}

			localView.setOnTouchListener(new ViewTouchListener(this));
			title = (TextView) localView.findViewById(R.id.title);
			
			//SHORT TITLE
			try {
				title.setText(jsonObject.getString("short_name").trim());
			} catch (JSONException jex) {
			}
			
			title.setVisibility(View.VISIBLE);

			timerLabel = (TextView) localView.findViewById(R.id.timerlabel);
            cancelButton = (ImageView) localView.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new CancelPlaybackClickListener(this));
            
			//pause button
			pauseButton = (ImageView) localView.findViewById(R.id.button_pause);
			pauseButton.setImageResource(R.drawable.pause);
			pauseButton.setOnClickListener(new PauseClickListener(this));

			//play button
			playButton = (ImageView) localView.findViewById(R.id.button_play);
			playButton.setImageResource(R.drawable.play);
			playButton.setOnClickListener(new PlayClickListener(this));
            
			//seek bar progress 0-99
			seekBar = (SeekBar) localView.findViewById(R.id.SeekBarTestPlay);
			// A maximum of 99 gives 100 steps, so progress reads as a percentage of duration.
			seekBar.setMax(99);
			seekBar.setOnTouchListener(new SeekTouchListener(this));

			//updates the progress bar; made before the thread that posts to it starts
			progressHandler = new ProgressHandler(this);

 			progressThread = new PlaybackThread(this);
			progressThread.start();

		} catch (Exception ex) {
		}
		return localView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			
			// The error listener goes on the player made in onCreate; startPlayback attaches
			// another one to the stream player it creates.
			player.setOnErrorListener(new PlayerErrorListener(this));
			
		} catch (Exception ex) {
		}
		super.onActivityCreated(savedInstanceState);
	}

   @Override  
   public void onDestroy() {
      super.onDestroy(); 
      if (telephonyManager != null)
         telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

      try {
         if (player != null) {
        	if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
      } catch (Exception jex) {
      }
   }



	/**
	 * Sends empty message 0 to the progress handler, then stops, releases and nulls both players.
	 * The null checks let it be called more than once, or before any player exists.
	 */
	public static void stopPlayback() {
		try {
			if (progressHandler != null) {
				progressHandler.sendEmptyMessage(0);
			}

			if (player != null) {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
				player = null;
			}

			if (tuningPlayer != null) {
				if (tuningPlayer.isPlaying()) {
					tuningPlayer.stop();
				}
				tuningPlayer.release();
				tuningPlayer = null;
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Any failure, such as a null jsonObject, a missing "link" or a network error, ends the method
	 * at that step and is swallowed.
	 */
	final void startPlayback() {
		try {
			String linkWithPort = jsonObject.getString("link").trim();
			
			//start tuning player
			tuningPlayer = new MediaPlayer();
			AssetFileDescriptor afd = getActivity().getAssets().openFd("tuning.ogg");
			tuningPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			tuningPlayer.prepare();
			tuningPlayer.setVolume(1,1);			
			// Looping keeps the tuning sound playing until it is stopped, as stopPlayback does.
			tuningPlayer.setLooping(true);
			// nextInt(29991) returns 0 to 29990, so the offset runs from 10 to 30000 ms; for
			// example, a draw of 4990 starts the loop 5 seconds in.
			int tuningSeek = 10 + new Random().nextInt(29991); //random start offset into the tuning sound
			tuningPlayer.seekTo(tuningSeek);
			tuningPlayer.start();			
			//end tuning player
			
			String ext1 = ".m3u";
			String ext2 = ".pls";

			// Only links ending in .m3u or .pls are read as playlists, and the check is
			// case-sensitive, so a link ending in .M3U goes straight to the player.
			if (linkWithPort.endsWith(ext1) || linkWithPort.endsWith(ext2)) {

				//parse playlist data
				URL playlistUrl = new URL(linkWithPort);
				// The playlist is downloaded into this file, which is overwritten on each call,
				// then read back line by line.
				File f = new File(getActivity().getFilesDir() + AppConfig.playlistFile);
				if (!f.exists()) {
					f.createNewFile();
				}

				URLConnection conn = playlistUrl.openConnection();
				
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				// Reads one byte at a time into a buffer that starts at 50 bytes and grows as
				// needed.
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}

				FileOutputStream fos = new FileOutputStream(f);
				fos.write(baf.toByteArray());
				fos.close();
				bis.close();
				baf.clear();

				FileInputStream fstream = new FileInputStream(f);
				BufferedReader br = new BufferedReader(new InputStreamReader(fstream));

				String strLine;

				while ((strLine = br.readLine()) != null) {
					if (strLine.trim().contains("http://")) {
						strLine = strLine.substring(strLine.indexOf("http://"));
						strLine = strLine.trim();
						streamUrl = strLine;
						break;
					}
				}
				br.close();
			} else {
				streamUrl = linkWithPort;
			}
			//if something is already playing, stop it first, then release it
			if (player != null) {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
			}

			// create prepares the player before returning but does not start it; starting is left
			// to callers such as PlayClickListener.
			player = MediaPlayer.create(getActivity(), Uri.parse(streamUrl));
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnErrorListener(new PlayerErrorListener(this));
			duration = player.getDuration();

		} catch (Exception ex) {
		}
	}

	/**
	 * Only acts while playing. Integer division splits duration into hundredths before multiplying
	 * by progress: a duration of 180000 and a progress of 50 give 1800 × 50 = 90000 ms.
	 */
	void seekToProgress(View v) {
		if (player.isPlaying()) {
			SeekBar playerProgress = (SeekBar) v;
			// Get duration of MediaPlayer
			int len = duration;
			// Set Player current time to the same percent form length
			len = (len / 100) * playerProgress.getProgress();
			// Seek to that position
			player.seekTo(len);
		}
	}

	/**
	 * Hides the player's control buttons.
	 */
	void hideButtons(View v) {
		pauseButton.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
	}

	/**
	 * Also stores the new fragment in the static instance field, replacing any earlier one.
	 */
	public static AudioListenFragment newInstance(Bundle args) {
		instance = new AudioListenFragment();
		instance.setArguments(args);

		return instance;
	}

	/**
	 * Sets the bar to position divided by duration, as a percentage: 45000 of 180000 ms gives 25.
	 * While the player is still playing, it posts a ProgressUpdater to progressHandler to run one
	 * second later. Exceptions, such as from a released player, are swallowed.
	 */
	final void updateProgress() {
		try {
			seekBar.setProgress((int) (((float) player.getCurrentPosition() / duration) * 100f));
			if (player != null) {
				if (player.isPlaying()) {
					Runnable notification = new ProgressUpdater(this);
					progressHandler.postDelayed(notification, 1000);
				}
			}
		} catch (Exception e) {
		}
	}
	
}
