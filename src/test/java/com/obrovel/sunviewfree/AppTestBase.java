package com.obrovel.sunviewfree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the content server stand-in on the port of the base URL setting, and the app from its
 * launcher as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public abstract class AppTestBase {
	protected HttpServer server;
	protected ActivityController<MainActivity> main;

	/** The folder the server serves; a test may serve a copy it changes. */
	protected File contentRoot() {
		return new File("stubs/content");
	}

	@Before
	public void startServer() throws Exception {
		server = ContentServer.start(contentRoot(), ContentServer.PORT);
	}

	@After
	public void stopServer() {
		if (main != null) {
			main.pause().stop().destroy();
		}
		server.stop(0);
	}

	/** Starter -> MainActivity, then waits for the folder list. */
	protected MainActivity startApp() {
		Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
		Intent next = shadowOf(starter).getNextStartedActivity();
		main = Robolectric.buildActivity(MainActivity.class, next).setup();
		waitFor(() -> list() != null && list().getCount() > 0);
		return main.get();
	}

	/** Runs the main looper until the condition holds (the AsyncTasks run on real threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The list on screen in the current FolderFragment. */
	protected ListView list() {
		FolderFragment fragment = AppConfig.currentFragment;
		if (fragment == null || fragment.getView() == null) {
			return null;
		}
		ListView list = fragment.getListView();
		return list.getAdapter() == null ? null : list;
	}

	/** The row texts of a list, laid out as on screen. */
	protected static String rows(ListView list) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			text.append(((android.widget.TextView) row.findViewById(R.id.label)).getText()).append('\n');
		}
		return text.toString();
	}
}
