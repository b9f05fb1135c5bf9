/*
 * Supplies the ViewPager's pages, one ImageView per URL in imageUrls, in list order.
 * instantiateItem returns the view at once and fills it later; a read or decode failure is
 * swallowed and leaves that page blank. The view itself is the page key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.obrovel.sunviewfree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.net.URL;
import java.util.List;

/**
 * The pager's pages: one image of the feed each, loaded off the main thread.
 */
public class ImageStore extends PagerAdapter {
	final List imageUrls;

	ImageStore(List imageUrls) {
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView page = new ImageView(container.getContext());
		final String url = (String) imageUrls.get(position);
		// A new thread each time a page is created; page.post hands the bitmap back, because views
		// may only be changed on the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					final Bitmap image = BitmapFactory.decodeStream(new URL(url).openStream());
					page.post(new Runnable() {
						@Override
						public void run() {
							page.setImageBitmap(image);
						}
					});
				} catch (Exception e) {
				}
			}
		}.start();
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
