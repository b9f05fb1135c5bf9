package com.obrovel.sunviewfree;

import android.os.AsyncTask;

import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the image feed with the pager's ImageFeedHandler, which fills pager.imageUrls, then gives
 * the pager its adapter. A feed that can't be read leaves the pager empty.
 */
public class ImageLoadTask extends AsyncTask {
	final ActImgPager pager;

	ImageLoadTask(ActImgPager pager) {
		this.pager = pager;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handler reads element names from localName, which needs namespace support.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new URL(pager.getString(R.string.feed_url)).openStream(),
					pager.feedHandler);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		pager.store = new ImageStore(pager.imageUrls);
		pager.pager.setAdapter(pager.store);
	}
}
