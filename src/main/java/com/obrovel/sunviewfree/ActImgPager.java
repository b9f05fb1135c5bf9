/*
 * Activity that lays out a ViewPager, creates the list of image URLs and an ImageFeedHandler bound
 * to itself, then starts an ImageLoadTask with this activity.
 */
package com.obrovel.sunviewfree;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

public class ActImgPager extends Activity {
	ViewPager pager;
	ImageStore store;
	ImageFeedHandler feedHandler;
	ArrayList imageUrls;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_img_full);
		pager = (ViewPager) findViewById(R.id.pager);
		// The list is created before the handler and the task, so enclosure URLs the handler
		// appends go into a list that already exists.
		imageUrls = new ArrayList();
		feedHandler = new ImageFeedHandler(this);
		ImageLoadTask task = new ImageLoadTask(this);
		task.execute();
	}

}
