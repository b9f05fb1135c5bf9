/*
 * Opens the image pager from the download menu item and checks that the feed's images fill its
 * pages in order, and that an unreadable feed gives an adapter with no pages. openPager builds
 * ActImgPager from the intent MainActivity starts and waits for ImageLoadTask to set the adapter.
 * NATIVE graphics mode lets decoded bitmaps keep real pixels for color to read.
 */
package com.obrovel.sunviewfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import contentserver.ContentServer;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePagerTest extends AppTestBase {

	/** From the started app's folder menu's download item, as a user opens it; waits for the feed. */
	protected ViewPager openPager() {
		shadowOf(main.get()).clickMenuItem(R.id.download);
		ViewPager pager = Robolectric.buildActivity(ActImgPager.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get().pager;
		waitFor(() -> pager.getAdapter() != null);
		return pager;
	}

	/** The centre colour of page i's image (laid out at i page widths), 0 if not there. */
	static int color(ViewPager pager, int i) {
		// Pages are found by their left edge, since child order need not follow page order; a page
		// counts only once its bitmap was posted.
		for (int c = 0; c < pager.getChildCount(); c++) {
			View page = pager.getChildAt(c);
			if (page.getLeft() == i * pager.getWidth()
					&& ((ImageView) page).getDrawable() instanceof BitmapDrawable) {
				return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap().getPixel(32, 24);
			}
		}
		return 0;
	}

	@Test
	public void downloadPagesThroughTheFeedImagesInOrder() {
		startApp();
		ViewPager pager = openPager();
		assertEquals(3, pager.getAdapter().getCount());
		// At first only pages 0 and 1 exist; page 2 is made after setCurrentItem moves to it.
		waitFor(() -> color(pager, 0) == 0xff33aa55 && color(pager, 1) == 0xffaa33aa);
		pager.setCurrentItem(2);
		waitFor(() -> color(pager, 2) == 0xffff8800);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void unreadableFeedLeavesAnEmptyPager() throws Exception {
		startApp();
		server.stop(0);
		server = ContentServer.start(Files.createTempDirectory("nofeed").toFile(), ContentServer.PORT);
		ViewPager pager = openPager();
		assertEquals(0, pager.getAdapter().getCount());
		assertEquals(0, pager.getChildCount());
	}
}
