/*
 * Covers the first start, a start whose servers never answer, the line choice at a transfer
 * station, and the back key order. The static helpers text, page and lastScript are also used by
 * MainScreenTest. Each test resets the process with the servers down and finishes the app
 * afterwards.
 */
package com.sellanix.daegu.subway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellanix.android.canvas.HybridSubWayView;
import com.sellanix.daegu.subway.info.StationsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void freshProcess() throws Exception {
		TestApp.resetProcess();
		TestApp.serversDown();
	}

	@After
	public void end() {
		TestApp.finish();
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static HybridSubWayView.HybridBridge page(MainActivity activity) {
		WebView webView = TestApp.findWebView(activity.getWindow().getDecorView());
		// The object registered under "HybridInterface" is what the page's script calls, so
		// calling it stands in for a tap on the page.
		return (HybridSubWayView.HybridBridge) shadowOf(webView).getJavascriptInterface("HybridInterface");
	}

	static String lastScript(MainActivity activity) {
		return shadowOf(TestApp.findWebView(activity.getWindow().getDecorView())).getLastEvaluatedJavascript();
	}

	@Test
	public void firstStartPreparesTheDatabaseShowsTheMapAndRestoresTheLastStation() throws Exception {
		ActivityController<MainActivity> controller = TestApp.launch();
		MainActivity activity = controller.get();
		File databases = new File(activity.getApplicationInfo().dataDir, "databases");
		// With the servers down, the first start copies the database from the assets and keeps the
		// flag file.
		assertTrue(new File(databases, "newone.db").isFile());
		assertTrue(new File(databases, "flag").isFile());
		// 35 + 29 + 30 + 7 = 101 stations in all.
		assertEquals(35 + 29 + 30 + 7, StationsData.GetInstance().getLineList(0).size() + StationsData.GetInstance().getLineList(1).size()
				+ StationsData.GetInstance().getLineList(2).size() + StationsData.GetInstance().getLineList(3).size());
		WebView webView = TestApp.findWebView(activity.getWindow().getDecorView());
		assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());

		// Robolectric's WebView does not load pages, so the page-finished callback is called
		// directly.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/index.html");
		TestApp.idle(1100);
		// nothing saved: station 16 of line 1, marked on the map at its reversed index
		assertEquals("칠성시장", text(activity, R.id.btnnow));
		assertEquals("대구역", text(activity, R.id.btnprevious));
		assertEquals("신천", text(activity, R.id.btnnext));
		assertTrue(lastScript(activity).startsWith("drawSubwayPos('[0,18,"));

		// a station tapped on the page fills the info panel and is restored at the next start
		page(activity).selectSubway(1, 29 - 11 - 1, "범어");
		TestApp.idle(100);
		assertEquals("범어", text(activity, R.id.btnnow));
		assertEquals("대구은행", text(activity, R.id.btnprevious));
		// A new process then has to bring back 범어 from what the previous run saved.
		TestApp.finish();
		TestApp.resetProcess();
		assertEquals("범어", text(TestApp.launchWithMap().get(), R.id.btnnow));
	}

	@Test
	public void serversThatAcceptButNeverAnswerHoldTheStartOnlyBriefly() throws Exception {
		// connections wait unanswered in the socket's backlog; closing it at 20 s ends any read that
		// has no timeout
		final ServerSocket silent = new ServerSocket(0);
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					silent.close();
				} catch (IOException e) {
				}
			}
		}, 20000);
		TestApp.pointAt(silent.getLocalPort());
		// The 15 s deadline comes before the 20 s close, so the start cannot rely on the server
		// closing.
		long deadline = System.currentTimeMillis() + 15000;
		MainActivity activity = TestApp.launch().get();
		// The main screen exists once its WebView does; idling runs the 100 ms retries of
		// showMainLayout.
		while (TestApp.findWebView(activity.getWindow().getDecorView()) == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			TestApp.idle(100);
		}
		assertTrue(System.currentTimeMillis() < deadline);
		// The download never succeeded, so the flag file is still there.
		assertTrue(new File(activity.getApplicationInfo().dataDir, "databases/flag").isFile());
		silent.close();
	}

	@Test
	public void aTransferStationAsksForTheLineFirst() throws Exception {
		MainActivity activity = TestApp.launchWithMap().get();
		page(activity).selectSubway(0, 35 - 19 - 1, "반월당");
		TestApp.idle(100);
		assertEquals("칠성시장", text(activity, R.id.btnnow));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("2호선 반월당", dialog.getListView().getAdapter().getItem(1));
		shadowOf(dialog).clickOnItem(1);
		TestApp.idle(100);
		assertEquals("반월당", text(activity, R.id.btnnow));
		assertEquals("청라언덕", text(activity, R.id.btnprevious));
	}

	@Test
	public void backLowersARaisedPanelThenHidesThePopupThenLeaves() throws Exception {
		MainActivity activity = TestApp.launchWithMap().get();
		// The third ancestor of the timetable list is the panel that the time button raises to a
		// top margin of 0.
		View panel = (View) activity.findViewById(R.id.list).getParent().getParent().getParent();
		activity.findViewById(R.id.time).performClick();
		TestApp.idle(400);
		assertEquals(0, ((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).topMargin);

		back(activity);
		assertTrue(((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).topMargin > 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.selected_popup_menu).getVisibility());
		back(activity);
		assertEquals(View.GONE, activity.findViewById(R.id.selected_popup_menu).getVisibility());
		assertFalse(activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());
	}

	static void back(MainActivity activity) {
		// MainActivity acts on the down event; the up event completes a real key press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TestApp.idle(400);
	}
}
