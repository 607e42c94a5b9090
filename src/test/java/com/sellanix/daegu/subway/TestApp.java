/*
 * Gives each Robolectric test a known starting point: a local HTTP server with its own files,
 * static singletons cleared as in a new process, and a launched MainActivity. startServers copies
 * the IpRegister files and the shipped database into a new temp folder, then serves that folder
 * through StandInServer on a free port. pointAt writes that port into the two static URLs that
 * Parsing and NetworkManager read. A test calls resetProcess, then startServers or serversDown,
 * then launch or launchWithMap, and calls finish afterwards. The static server and folder fields
 * are shared with the tests, which write files into the folder and restart the server on it.
 */
package com.sellanix.daegu.subway;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sellanix.android.topmenu.TopMenuGlobal;
import com.sellanix.daegu.data.Parsing;
import com.sellanix.daegu.data.Utils;
import com.sellanix.daegu.subway.info.JSONTask;
import com.sellanix.daegu.subway.info.NetworkManager;
import com.sellanix.daegu.subway.info.StationsData;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubs.StandInServer;

/**
 * Plays the host: the stand-in servers, a fresh process's static state, and the start of the app
 * as a device would run it.
 */
public final class TestApp {
	/**
	 * Null when no server runs; finish stops the server and sets this back to null.
	 */
	public static HttpServer server;
	/**
	 * Stays set after finish, so a restart can serve the same files again; write resolves its
	 * paths against it, so it needs startServers to have run first.
	 */
	public static File folder;
	/**
	 * Every controller that launch built, so that finish can tear them down even when a test fails
	 * partway.
	 */
	private static final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();

	/** Starts the stand-in on a free port with its own files and points both settings at it. */
	public static void startServers() throws IOException {
		// Each call gets a new empty folder, so files one test writes are not served in the next.
		folder = Files.createTempDirectory("standin").toFile();
		File ip = new File(folder, "IpRegister");
		ip.mkdirs();
		// The path is relative to the working directory, so tests must run from the project root;
		// listFiles gives null if that folder is missing, and the loop then throws.
		for (File f : new File("stubs/server/data/IpRegister").listFiles()) {
			Files.copy(f.toPath(), new File(ip, f.getName()).toPath());
		}
		new File(folder, "upload").mkdirs();
		Files.copy(new File("src/main/assets/newone.db").toPath(), new File(folder, "upload/server.db").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Port 0 lets the system pick a free port, which is read back on the next line.
		server = StandInServer.start(0, folder);
		pointAt(server.getAddress().getPort());
	}

	public static void pointAt(int port) {
		// Both URLs match StandInServer's layout: files under IpRegister/ for the update URL, and
		// curVersion and upload/server.db under the root for the DB URL.
		Parsing.UPDATE_SERVER_URL = "http://localhost:" + port + "/IpRegister/";
		NetworkManager.DB_SERVER_URL = "http://localhost:" + port + "/";
	}

	/** Points both settings at a localhost port where nothing listens. */
	public static void serversDown() throws IOException {
		// Binding port 0 reserves a free port, and closing the socket at the end of the block
		// leaves it unused, so both URLs then fail to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			pointAt(socket.getLocalPort());
		}
	}

	/** Ends what a test started: its activities (and their refresh threads) and the stand-in. */
	public static void finish() {
		for (ActivityController<?> controller : launched) {
			// Activities that are already destroyed are skipped, so no lifecycle step runs a
			// second time.
			if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
		}
		launched.clear();
		if (server != null) server.stop(0);
		server = null;
	}

	public static void write(String name, String text) throws IOException {
		// Overwrites any file of that name; the text is stored as UTF-8, and StandInServer
		// re-encodes .txt files when it sends them.
		Files.write(new File(folder, "IpRegister/" + name).toPath(), text.getBytes("UTF-8"));
	}

	/** A new process starts with none of the singletons that an earlier start left behind. */
	public static void resetProcess() throws Exception {
		// An earlier start's top menu clears the shared station list when it is finalized.
		for (int i = 0; i < 2; i++) {
			// Runs pending finalizers now, before the static fields are cleared below, so an old
			// top menu cannot clear the new start's station list later.
			System.gc();
			System.runFinalization();
		}
		// The singleton fields are private, so reflection is used; GetInstance then builds a new
		// instance on first use.
		setStatic(Parsing.class, "instance", null);
		Parsing.mIsFinished = false;
		setStatic(Utils.class, "instance", null);
		setStatic(StationsData.class, "instance", null);
		TopMenuGlobal.mStationList = null;
		TopMenuGlobal.mRecentSearchDataManager = null;
		JSONTask.setLastResult(null);
	}

	/**
	 * getDeclaredField looks only at fields declared by c itself, and it throws
	 * NoSuchFieldException if the name changes.
	 */
	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Moves the default time zone so that the local time is now hour:minute; the caller restores it. */
	public static void setClock(int hour, int minute) {
		long day = 24 * 3600000L;
		// System.currentTimeMillis() % day is the UTC time of day. Example at 10:00 UTC with
		// target 23:50: (85,800,000 - 36,000,000) % day gives 49,800,000.
		long offset = ((hour * 60 + minute) * 60000L - System.currentTimeMillis() % day) % day;
		// Brings the offset into plus or minus 12 hours: 49,800,000 is above 43,200,000, so it
		// becomes -36,600,000 (UTC-10:10), and local time reads 23:50 of the day before. Java's %
		// keeps the sign, so a negative offset below -12 hours gets a day added.
		offset += offset > day / 2 ? -day : offset < -day / 2 ? day : 0;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
	}

	public static void idle(long millis) {
		// Runs the main-looper tasks due within millis and moves the looper clock forward by that
		// amount.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts MainActivity, gives its window focus and waits for the main screen; the map page is not loaded. */
	public static ActivityController<MainActivity> launch() throws Exception {
		// setup() takes the activity through create, start, resume and visible in one call.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.windowFocusChanged(true);
		launched.add(controller);
		// Polls for up to 200 rounds. The real sleep gives background threads time to post their
		// results, and idle then runs those results. The method returns even if no WebView ever
		// appears.
		for (int i = 0; i < 200 && findWebView(controller.get().getWindow().getDecorView()) == null; i++) {
			Thread.sleep(20);
			idle(100);
		}
		return controller;
	}

	/** Starts the app and lets the map page finish loading, as a loaded page would report it. */
	public static ActivityController<MainActivity> launchWithMap() throws Exception {
		ActivityController<MainActivity> controller = launch();
		WebView webView = findWebView(controller.get().getWindow().getDecorView());
		// Robolectric's WebView loads no page, so the client's page-finished callback is called
		// directly; this throws if launch found no WebView.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/index.html");
		// Lets the tasks posted by the page-finished handler, up to 1.1 s of looper time, run
		// before the caller checks anything.
		idle(1100);
		return controller;
	}

	public static WebView findWebView(View view) {
		return find(view, WebView.class);
	}

	/** The first view of that type in the tree under view, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		// Depth-first search in pre-order: the view itself is checked first, then each child
		// subtree in order.
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
