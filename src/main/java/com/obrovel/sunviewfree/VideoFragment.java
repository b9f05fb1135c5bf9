/*
 * Plays an item's video. onCreateView inflates frag_video, points its VideoView at the "link"
 * field of the JSON passed under "jsonObjectString" and starts playback at once. A missing
 * argument, bad JSON or absent link is caught, and the view is returned with no source.
 */
package com.obrovel.sunviewfree;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.json.JSONObject;

/**
 * Plays the video at the "link" of the item passed as "jsonObjectString".
 */
public class VideoFragment extends Fragment {
	public static VideoFragment newInstance(Bundle args) {
		VideoFragment fragment = new VideoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_video, null);
		try {
			VideoView videoView = (VideoView) v.findViewById(R.id.video);
			videoView.setVideoURI(Uri.parse(new JSONObject(getArguments().getString("jsonObjectString")).getString("link")));
			videoView.start();
		} catch (Exception e) {
		}
		return v;
	}
}
