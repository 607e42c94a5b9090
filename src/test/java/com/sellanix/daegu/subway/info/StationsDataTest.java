/*
 * Loads the shipped database into the StationsData singleton with no activity, then checks line
 * contents and the time-based train messages. The setup clears singletons, points
 * SQLiteMgr.ROOT_DIR at the app data dir, copies DBFILE there, and fills StationsData through
 * GetDatas. Clock tests shift the default time zone through TestApp.setClock, and the zone is
 * restored after each test.
 */
package com.sellanix.daegu.subway.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sellanix.daegu.data.Parsing;
import com.sellanix.daegu.data.StationInfo;
import com.sellanix.daegu.subway.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class StationsDataTest {
	/**
	 * Captured when the test instance is built, before any test moves the clock.
	 */
	private final TimeZone mZone = TimeZone.getDefault();
	private StationsData mData;

	@Before
	public void loadShippedDatabase() throws Exception {
		TestApp.resetProcess();
		Context context = RuntimeEnvironment.getApplication();
		// ROOT_DIR is static, so the value stays for later tests in the same class loader.
		SQLiteMgr.ROOT_DIR = context.getApplicationInfo().dataDir + "/";
		SQLiteMgr sqLiteMgr = new SQLiteMgr();
		sqLiteMgr.uploadDB(SQLiteMgr.DBFILE, context);
		assertTrue(sqLiteMgr.GetDatas());
		mData = StationsData.GetInstance();
	}

	@After
	public void restore() {
		TimeZone.setDefault(mZone);
		TestApp.finish();
	}

	@Test
	public void linesHoldTheirStationsWithTransfersWhereMainLayoutLooks() {
		assertEquals(35, mData.getLineList(0).size());
		assertEquals(29, mData.getLineList(1).size());
		assertEquals(30, mData.getLineList(2).size());
		assertEquals(7, mData.getLineList(3).size());
		// the transfer dialog's line and index pairs
		int[][] transfers = { { 0, 19, 1, 14 }, { 1, 15, 2, 12 }, { 0, 20, 2, 10 }, { 0, 17, 3, 2 }, { 0, 14, 3, 1 } };
		// Each row is {line A, index A, line B, index B}; both entries name the same station, and
		// getTransferLine gives both pairs in that order.
		for (int[] t : transfers) {
			StationInfo a = mData.getLineList(t[0]).get(t[1]);
			assertEquals(a.getName(), mData.getLineList(t[2]).get(t[3]).getName());
			assertArrayEquals(new int[][] { { t[0], t[1] }, { t[2], t[3] } }, a.getTransferLine());
		}
		StationInfo station = mData.getLineList(0).get(18);
		assertTrue(station.getToUpPeriod() > 0 && station.getToDownPeriod() > 0);
		assertTrue(mData.getLocationURI(station).toString().startsWith("geo:" + station.getLocation() + "?q="));
	}

	@Test
	public void nextTrainsComeFromTodaysTableAndEndAfterTheLast() throws Exception {
		holidayToday(11, 58);
		// holiday trains leave 하양 at 05:40 and every 20 minutes
		assertArrayEquals(new String[] { "2분 후", "22분 후" }, mData.getLeftTimeMsg(0, 0, 0));
		// At 11:58 the up trains from the first station left at 11:40 and leave next at 12:00 and
		// 12:20, giving 2 and 22 minutes.
		String[] down = mData.getLeftTimeMsg(0, 0, 1);
		assertTrue(down[0].endsWith("분 후") && down[1].endsWith("분 후"));

		// a train's position follows its direction: up trains below the station, down trains above
		mData.SetNearSubways(0, 19);
		// Entries 0 and 1 are the up trains, at decreasing positions below index 19; entries 2 and
		// 3 are the down trains, at increasing positions above it.
		double[] near = mData.getLineList(0).get(19).nearSubway;
		assertTrue(near[1] < near[0] && near[0] < 19);
		assertTrue(19 < near[2] && near[2] < near[3]);

		TestApp.setClock(23, 50);
		// At 23:50 no train is left, so the messages are empty and the first position is NaN.
		assertArrayEquals(new String[] { "", "" }, mData.getLeftTimeMsg(0, 0, 0));
		mData.SetNearSubways(0, 0);
		assertTrue(Double.isNaN(mData.getLineList(0).get(0).nearSubway[0]));
	}

	/** Sets the local clock to hour:minute and makes today a holiday on the update server. */
	private void holidayToday(int hour, int minute) throws Exception {
		// The clock is set first, so Calendar gives the shifted local date, which can differ from
		// the UTC date.
		TestApp.setClock(hour, minute);
		Calendar today = Calendar.getInstance();
		TestApp.startServers();
		TestApp.write("holiday.txt", String.format("0101,%02d%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)));
		Parsing.GetInstance().startParsing();
		// Waits at most 500 × 10 ms for parsing and does not fail if it is still running.
		for (int i = 0; i < 500 && !Parsing.GetInstance().getIsFinishedParsing(); i++) Thread.sleep(10);
	}
}
