/*
 * Checks what MainActivity does at start with the files on the update server and the database on
 * the DB server. Before each test the process is reset and StandInServer serves a new temp folder.
 * Tests write IpRegister files before launching. restart then simulates a later start on the same
 * folder and app data, so preferences and the installed database carry over. dialogWith finds a
 * start-up dialog by part of its message.
 */
package com.sellanix.daegu.subway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellanix.android.appinfo.AppInfoActivity;
import com.sellanix.daegu.subway.info.NetworkManager;
import com.sellanix.daegu.subway.info.StationInfoActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UpdateServerTest {

	@Before
	public void freshProcess() throws Exception {
		TestApp.resetProcess();
		TestApp.startServers();
	}

	@After
	public void end() {
		TestApp.finish();
	}

	/** The start-up dialog whose message holds text, or null. */
	private static AlertDialog dialogWith(String text) {
		// Looks only at dialogs shown since the last ShadowDialog.reset, skips ones no longer
		// showing, and gives the first one whose message contains the text.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView message = dialog.findViewById(R.id.message);
			if (dialog.isShowing() && message != null && message.getText().toString().contains(text)) return (AlertDialog) dialog;
		}
		return null;
	}

	private static void restart() throws Exception {
		// Stops the old activities and server first. Resetting ShadowDialog then hides the earlier
		// start's dialogs from dialogWith. The new server uses the same folder, so written files
		// stay, and it gets a new port.
		TestApp.finish();
		ShadowDialog.reset();
		TestApp.resetProcess();
		TestApp.server = stubs.StandInServer.start(0, TestApp.folder);
		TestApp.pointAt(TestApp.server.getAddress().getPort());
		TestApp.launch();
	}

	@Test
	public void theMessageShowsUntilConfirmedAndTheNoticeOnTheFirstStartOnly() throws Exception {
		TestApp.write("message.txt", "오늘은 첫차가 늦습니다.");
		TestApp.write("notice.txt", "새 기능 안내");
		TestApp.launch();
		// The notice is checked only after the message is confirmed, so it is expected to follow
		// the message.
		dialogWith("오늘은 첫차가 늦습니다.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(100);
		assertTrue(dialogWith("새 기능 안내") != null);
		assertNull(dialogWith("업데이트 하시겠습니까?"));

		restart();
		// On the second start the confirmed message and the first-start notice both stay hidden.
		assertNull(dialogWith("오늘은 첫차가 늦습니다."));
		assertNull(dialogWith("새 기능 안내"));
		Activity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
		assertEquals("3.0", ((TextView) info.findViewById(com.sellanix.android.topmenu.R.id.textview_version)).getText().toString());
	}

	@Test
	public void theUpdateDialogShowsWhenTheServersAppVersionIsAboveTheInstalledOne() throws Exception {
		// The dialog text shows that the installed version is 30. Server version 31 is above it,
		// so the dialog shows; 30 is not above it, so no dialog shows after restart.
		TestApp.write("versioninfo.txt", "31,1,1");
		TestApp.launch();
		assertTrue(dialogWith("v 30 -> v 31") != null);

		TestApp.write("versioninfo.txt", "30,1,1");
		restart();
		assertNull(dialogWith("업데이트 하시겠습니까?"));

		// the update alert setting unchecked
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the next start reads the update alert as off and stays
		// silent even for version 32.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(com.sellanix.android.topmenu.R.string.preference_key_setting_update), false).commit();
		TestApp.write("versioninfo.txt", "32,1,1");
		restart();
		assertNull(dialogWith("업데이트 하시겠습니까?"));
	}

	@Test
	public void theDatabaseComesFromTheServerWhenItIsUp() throws Exception {
		Activity activity = TestApp.launch().get();
		File databases = new File(activity.getApplicationInfo().dataDir, "databases");
		// The downloaded file replaces newone.db byte for byte; with no flag file left, checkDB
		// then reports NEWEST.
		assertArrayEquals(Files.readAllBytes(new File(TestApp.folder, "upload/server.db").toPath()),
				Files.readAllBytes(new File(databases, "newone.db").toPath()));
		assertFalse(new File(databases, "flag").exists());
		assertEquals(NetworkManager.NEWEST, new NetworkManager().checkDB(activity));
	}

	@Test
	public void aHolidayFromTheServerPicksTheHolidayTable() throws Exception {
		Calendar today = Calendar.getInstance();
		// holiday.txt is a comma-separated list of MMDD dates, for example "0101,0305" on 5 March,
		// so today always counts as a holiday.
		TestApp.write("holiday.txt", String.format("0101,%02d%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)));
		Activity activity = TestApp.launchWithMap().get();
		// The selected table's button is 0xffe3e3e3 and the others are 0xffb7b7b7.
		assertEquals(0xffe3e3e3, ((ColorDrawable) activity.findViewById(R.id.btnHoliday).getBackground()).getColor());
		assertEquals(0xffb7b7b7, ((ColorDrawable) activity.findViewById(R.id.btnWeekday).getBackground()).getColor());

		// no holiday file on the server: the table of the day of the week
		TestApp.finish();
		TestApp.resetProcess();
		TestApp.startServers();
		// StandInServer reads files per request, so deleting holiday.txt after the start makes it
		// answer 404.
		new File(TestApp.folder, "IpRegister/holiday.txt").delete();
		activity = TestApp.launchWithMap().get();
		int day = today.get(Calendar.DAY_OF_WEEK);
		// Sunday picks the holiday table, Saturday the Saturday table, and any other day the
		// weekday table.
		int table = day == Calendar.SUNDAY ? R.id.btnHoliday : day == Calendar.SATURDAY ? R.id.btnSaturday : R.id.btnWeekday;
		assertEquals(0xffe3e3e3, ((ColorDrawable) activity.findViewById(table).getBackground()).getColor());
	}

	@Test
	public void aDatabaseCutOffMidwayLeavesTheShippedOneAndOneSentWithoutItsLengthIsTaken() throws Exception {
		final byte[] db = Files.readAllBytes(new File(TestApp.folder, "upload/server.db").toPath());
		final boolean[] cut = { true };
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().endsWith("curVersion") ? "[{\"result\": 2}]".getBytes() : db;
			// sent in chunks, with no Content-Length
			exchange.sendResponseHeaders(200, 0);
			OutputStream out = exchange.getResponseBody();
			if (body == db && cut[0]) {
				out.write(db, 0, db.length / 2);
				out.flush();
				// The exception abandons the exchange after half the bytes, so the client sees the
				// body end early.
				throw new IOException("the connection drops");
			}
			out.write(body);
			out.close();
		});
		server.start();
		try {
			TestApp.serversDown();
			// The update URL stays pointed at the dead port, and only the DB URL reaches this
			// server.
			NetworkManager.DB_SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/";
			Activity activity = TestApp.launch().get();
			assertTrue(TestApp.findWebView(activity.getWindow().getDecorView()) != null);
			File databases = new File(activity.getApplicationInfo().dataDir, "databases");
			assertArrayEquals(Files.readAllBytes(new File("src/main/assets/newone.db").toPath()),
					Files.readAllBytes(new File(databases, "newone.db").toPath()));
			// The shipped database stays in place and the flag file is left behind after the
			// failed download.
			assertTrue(new File(databases, "flag").exists());

			cut[0] = false;
			TestApp.finish();
			// resetProcess does not touch the two URLs, so the second start still reaches this
			// server, now with cut off.
			TestApp.resetProcess();
			activity = TestApp.launch().get();
			assertTrue(TestApp.findWebView(activity.getWindow().getDecorView()) != null);
			assertArrayEquals(db, Files.readAllBytes(new File(databases, "newone.db").toPath()));
			assertFalse(new File(databases, "flag").exists());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void theExitInfoPageRefusesAddressesFromTheIgnoreList() throws Exception {
		// A comma-separated list of address parts, with a trailing comma.
		TestApp.write("ignoreurl.txt", "login,download,");
		MainActivity main = TestApp.launchWithMap().get();
		main.findViewById(R.id.info).performClick();
		Activity info = Robolectric.buildActivity(StationInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		WebView webView = TestApp.findWebView(info.getWindow().getDecorView());
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("stationId=117"));
		// true means the client blocks a URL that contains an ignored part; the exit page URL
		// contains none, so it gives false and loads.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.example/login?next=1"));
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.example/exit/2"));
	}
}
