package com.lanmeren.rainy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the app as a user does: MainActivity first, then the activity it starts. Playing sound is the
 * device's part, so every data source gets a media info of an hour (the shadow's loop of a shorter
 * sound spins without time passing). The content server is stubs/server, served on 127.0.0.1:8000
 * as the README's python command serves it, with the test feeds of src/test/resources beside it.
 */
class AppRunner {

	static HttpServer contentServer;
	static final Map<android.app.Activity, ActivityController<?>> controllers = new HashMap<>();

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Runs the main looper until done holds, while a background task (a download) goes on. */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("not done in 10 s");
		}
	}

	/** Lets the feeds' downloads still going end here, not in the next test. */
	static void finishDownloads() throws InterruptedException {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		idle();
	}

	/** Starts MainActivity, lets the splash pass and returns the HomeActivity it opens. */
	static HomeActivity startApp() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controllers.clear();
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleFor(2);
		return follow(splash, HomeActivity.class);
	}

	/** Builds the activity last started by from, which must be a cls. */
	static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (!next.getComponent().getClassName().equals(cls.getName())) {
			throw new AssertionError("started " + next.getComponent().getClassName());
		}
		ActivityController<T> controller = Robolectric.buildActivity(cls, next).setup();
		controllers.put(controller.get(), controller);
		idle();
		return controller.get();
	}

	/** Pauses, stops and destroys a finished activity, as the device does after finish. */
	static void destroy(android.app.Activity activity) {
		controllers.get(activity).pause().stop().destroy();
		idle();
	}

	/** Opens the sliding drawer that holds the board, so its pages are laid out. */
	static void openBoard(HomeActivity home) {
		home.slidingDrawer.open();
		idle();
	}

	/** The board cell of the sound at position index of the page on show. */
	static View boardCell(HomeActivity home, int index) {
		idle();
		GridView grid = (GridView) home.listGridSoundsFragment.get(
				((ViewPager) home.findViewById(R.id.pagerView)).getCurrentItem())
				.getView().findViewById(R.id.gridViewSounds);
		return grid.getChildAt(index);
	}

	static void tapSound(HomeActivity home, int index) {
		boardCell(home, index).findViewById(R.id.ibtnSoundIcon).performClick();
	}

	static void serveContent() throws Exception {
		if (contentServer != null) {
			return;
		}
		final File root = new File("stubs/server");
		try {
			contentServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
		} catch (BindException e) {
			return; // already served by another run in this machine
		}
		contentServer.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				file = new File("src/test/resources", exchange.getRequestURI().getPath());
			}
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		contentServer.start();
	}
}
