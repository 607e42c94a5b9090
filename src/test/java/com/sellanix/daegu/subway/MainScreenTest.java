/*
 * Each test starts at 11:58 with a fresh process, the servers down and the map page loaded, then
 * drives the screen. Station picks go through the page's JavaScript bridge and buttons are pressed
 * with performClick. The tests check the info panel and timetable, the station popup actions, the
 * route time and route, and the pause and resume of the refresh. end() restores the default time
 * zone, which was saved when the test object was created, before start() ran.
 */
package com.sellanix.daegu.subway;

import static com.sellanix.daegu.subway.StartTest.lastScript;
import static com.sellanix.daegu.subway.StartTest.page;
import static com.sellanix.daegu.subway.StartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanix.daegu.data.StationInfo;
import com.sellanix.daegu.data.Utils;
import com.sellanix.daegu.subway.info.StationsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final TimeZone mZone = TimeZone.getDefault();
	private ActivityController<MainActivity> mController;
	private MainActivity mActivity;

	@Before
	public void start() throws Exception {
		// trains run at noon on every day's table
		TestApp.setClock(11, 58);
		TestApp.resetProcess();
		TestApp.serversDown();
		mController = TestApp.launchWithMap();
		mActivity = mController.get();
	}

	@After
	public void end() {
		TestApp.finish();
		TimeZone.setDefault(mZone);
	}

	private void select(int line, int index) {
		int size = StationsData.GetInstance().getLineList(line).size();
		page(mActivity).selectSubway(line, size - index - 1, StationsData.GetInstance().getLineList(line).get(index).getName());
		TestApp.idle(100);
	}

	private void click(int id) {
		mActivity.findViewById(id).performClick();
		// Lets 400 ms of posted work and animation run.
		TestApp.idle(400);
	}

	private int color(int id) {
		return ((ColorDrawable) mActivity.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void theInfoPanelMovesAlongTheLineAndSwitchesTables() {
		select(0, 0);
		assertEquals("하양", text(mActivity, R.id.btnnow));
		assertEquals("부호", text(mActivity, R.id.btnprevious));
		// Any wait from 61 to 120 s reads as 2 minutes once rounded up.
		assertEquals("2분 후", text(mActivity, R.id.txtPreTime));
		assertEquals("설화명곡", text(mActivity, R.id.leftEndTextView));
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.iconpre1).getVisibility());
		assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.iconpost1).getVisibility());
		click(R.id.btnnext);
		assertEquals("마지막 역입니다.", ShadowToast.getTextOfLatestToast());
		click(R.id.btnprevious);
		assertEquals("부호", text(mActivity, R.id.btnnow));
		assertEquals("하양", text(mActivity, R.id.rightEndTextView));
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.iconpost2).getVisibility());

		// the hour rows start at 5 o'clock; 11 o'clock is the current hour
		click(R.id.btnSaturday);
		assertEquals(0xffe3e3e3, color(R.id.btnSaturday));
		ListView list = mActivity.findViewById(R.id.list);
		// The rows start at 5 o'clock, so row 6 holds 11 o'clock, the current hour, which gets the
		// highlight colour.
		View hour = list.getAdapter().getView(6, null, list);
		assertEquals("11시", ((TextView) hour.findViewById(R.id.txtTTableHour)).getText().toString());
		assertEquals(0xfff4e9c9, ((ColorDrawable) hour.findViewById(R.id.txtTTableHour).getBackground()).getColor());
		// Splitting the up cell on spaces counts its departures: 4 on Saturday, 6 on weekdays.
		assertEquals(4, ((TextView) hour.findViewById(R.id.txtTTablePre)).getText().toString().split(" ").length);
		click(R.id.btnWeekday);
		assertEquals(0xffb7b7b7, color(R.id.btnSaturday));
		hour = list.getAdapter().getView(6, null, list);
		assertEquals(6, ((TextView) hour.findViewById(R.id.txtTTablePre)).getText().toString().split(" ").length);

		// hours without trains (6 and 8 o'clock) keep empty rows, so each later train stays in its hour's row
		StationInfo gaps = StationsData.GetInstance().getLineList(0).get(5);
		String up = "05:30:00,07:10:00", down = "05:40:00,09:10:00";
		// All three day tables get the same times, so the rows do not depend on the day the test
		// runs.
		gaps.setWeekday_up(up);
		gaps.setSaturday_up(up);
		gaps.setHoliday_up(up);
		gaps.setWeekday_down(down);
		gaps.setSaturday_down(down);
		gaps.setHoliday_down(down);
		select(0, 5);
		click(R.id.btnWeekday);
		// Each row is the hour, then the up cell, then the down cell, joined by spaces. 7 o'clock
		// has only the 07:10 up train, so its row is "7시 10 ".
		String[] rows = { "5시 30 40", "6시  ", "7시 10 ", "8시  ", "9시  10" };
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int row = 0; row < rows.length; row++) {
			hour = list.getAdapter().getView(row, null, list);
			assertEquals(rows[row], cell(hour, R.id.txtTTableHour) + " " + cell(hour, R.id.txtTTablePre) + " " + cell(hour, R.id.txtTTablePost));
		}
	}

	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theStationPopupActsOnTheSelectedStation() {
		ImageButton favorite = mActivity.findViewById(R.id.favorit);
		// The first click stores the station shown at start. The second click is expected to leave
		// a list holding one empty string.
		click(R.id.favorit);
		assertEquals(Arrays.asList("칠성시장"), Utils.GetInstance(mActivity).getFavoriteList());
		assertEquals(R.drawable.favorit_selected, shadowOf(favorite.getDrawable()).getCreatedFromResId());
		click(R.id.favorit);
		assertEquals(Arrays.asList(""), Utils.GetInstance(mActivity).getFavoriteList());
		assertEquals(R.drawable.favorit_default, shadowOf(favorite.getDrawable()).getCreatedFromResId());

		click(R.id.info);
		Intent info = shadowOf(mActivity).getNextStartedActivity();
		assertEquals("117", info.getStringExtra("StationID"));
		click(R.id.map);
		Intent map = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertTrue(map.getData().toString().startsWith("geo:" + StationsData.GetInstance().getLineList(0).get(16).getLocation()));

		// Without an active network, info shows a toast instead of starting an activity.
		shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(R.id.info);
		assertEquals("Wifi 연결 혹은 모바일 데이터 접속 연결이 필요합니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStartAndADestinationGiveTheRouteTimeAndTheRouteOnTheMap() {
		// Pausing stops the periodic position script, so the last script stays the drawRoute call
		// checked below.
		mController.pause();
		TestApp.idle(600);
		select(1, 11);
		click(R.id.dest);
		assertEquals("범어", text(mActivity, R.id.destName));
		select(0, 18);
		click(R.id.start);
		// 120 + 300 (transfer) + 110 + 100 + 130 - 25 seconds
		// the route time text sits between the top menu and the popup
		ViewGroup menu = (ViewGroup) mActivity.findViewById(R.id.selected_popup_menu).getParent().getParent().getParent();
		TextView time = (TextView) menu.getChildAt(1);
		assertEquals("걸리는 시간 : 약 13 분  환승역 : 반월당", time.getText().toString());
		assertEquals("drawRoute('[160,150,151,161,171]')", lastScript(mActivity));

		// each leg takes the period of the line it runs on: 130 + 100 + 110 + 120 + 300 + 100 (line 3's
		// 청라언덕 up to 서문시장) - 25 seconds
		select(1, 11);
		click(R.id.start);
		select(2, 13);
		click(R.id.dest);
		assertEquals("걸리는 시간 : 약 14 분  환승역 : 청라언덕", time.getText().toString());
		// line 1's 반월당 as the start: the first leg runs on line 2, 110 + 100 - 25 seconds
		page(mActivity).selectSubway(0, 35 - 19 - 1, "반월당");
		TestApp.idle(100);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestApp.idle(100);
		click(R.id.start);
		select(1, 12);
		click(R.id.dest);
		assertEquals("걸리는 시간 : 약 3 분", time.getText().toString());

		// lines 1 and TK meet at 동대구 and 대구역: getRoute gives the one shorter route, via 대구역
		RouteSearch search = new RouteSearch() {
			@Override
			public void onResultRoute(List<Integer> result, List<Integer> canvasResult) {
			}
		};
		List[] lines = new List[4];
		for (int line = 0; line < 4; line++) lines[line] = StationsData.GetInstance().getLineList(line);
		// The line lists must be given before getRoute is called.
		search.setStationListLine(lines);
		search.getRoute(lines, 0, 34, 3, 0);
		List<Integer> route = ReflectionHelpers.getField(search, "mResult");
		assertEquals(18 + 2, route.size());
		assertEquals(Arrays.asList(340, 330), route.subList(0, 2));
		assertEquals(Arrays.asList(170, 13, 3), route.subList(17, 20));
	}

	@Test
	public void pauseStopsThePanelsRefreshAndResumeRestartsItAndRedrawsTheMap() throws Exception {
		mController.pause();
		TestApp.idle(600);
		// Sets a known last script, so any script the paused screen runs would show up in place of
		// it.
		TestApp.findWebView(mActivity.getWindow().getDecorView()).evaluateJavascript("paused()", null);
		// Real time has to pass, so the test sleeps instead of only idling the main looper.
		Thread.sleep(1100);
		TestApp.idle(100);
		assertEquals("paused()", lastScript(mActivity));
		mController.resume();
		// Resuming redraws the route line at once; the position script follows within about a
		// second.
		assertEquals("drawSubwayRouteLine()", lastScript(mActivity));
		Thread.sleep(1100);
		TestApp.idle(100);
		assertTrue(lastScript(mActivity).startsWith("drawSubwayPos('[0,18,"));
	}
}
