/*
 * Keeps one shared list of stations per line. getNextWaits scans today's timetable for the next
 * two departures. getLeftTimeMsg turns those waits into minute texts, and SetNearSubways turns
 * them into positions along the line. Both query methods need SQLiteMgr to have filled the lists
 * first, and both throw for an index outside a line.
 */
package com.sellanix.daegu.subway.info;

import android.net.Uri;

import com.sellanix.daegu.data.StationInfo;
import com.sellanix.daegu.data.Utils;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The stations of the four lines (0: line 1, 1: line 2, 2: line 3, 3: TK line), filled by
 * SQLiteMgr, and the next trains at a station worked out from today's timetable.
 */
public class StationsData {

	/**
	 * Created on the first GetInstance call and kept for the life of the process.
	 */
	private static StationsData instance;

	private final List<List<StationInfo>> mLines = new ArrayList<List<StationInfo>>();

	private StationsData() {
		for (int i = 0; i < 4; i++) {
			mLines.add(new ArrayList<StationInfo>());
		}
	}

	public static StationsData GetInstance() {
		if (instance == null)
			instance = new StationsData();
		return instance;
	}

	public List<StationInfo> getLineList(int line) {
		return mLines.get(line);
	}

	/**
	 * Waits for the next two trains from now, as "N분 후"; "" where no train is left. dir 0 reads the
	 * station's up times (toward a higher index), dir 1 its down times.
	 */
	public String[] getLeftTimeMsg(int line, int index, int dir) {
		int[] waits = getNextWaits(getLineList(line).get(index), dir);
		String[] msg = { "", "" };
		for (int i = 0; i < 2; i++) {
			if (waits[i] >= 0)
				msg[i] = (waits[i] + 59) / 60 + "분 후";
		}
		return msg;
	}

	/**
	 * Places the same four trains on the line as fractional list indexes: up 1st, up 2nd, down
	 * 1st, down 2nd. An up train comes from the stations below, a down train from those above;
	 * NaN where there is no train.
	 */
	public void SetNearSubways(int line, int index) {
		List<StationInfo> list = getLineList(line);
		StationInfo station = list.get(index);
		int last = list.size() - 1;
		int[] up = getNextWaits(station, 0);
		int[] down = getNextWaits(station, 1);
		for (int i = 0; i < 2; i++) {
			// One period, from the neighbour below, scales the whole wait. For index 5, a wait of
			// 90 s and a period of 120 s give 5 - 0.75 = 4.25. The result is clamped at 0, and
			// index 0 has no neighbour below, so it takes 0.
			station.nearSubway[i] = up[i] < 0 ? Double.NaN
					: index == 0 ? 0 : Math.max(0, index - (double) up[i] / list.get(index - 1).getToUpPeriod());
			// Mirrors the up case with the next station's down period, capped at the last index.
			station.nearSubway[2 + i] = down[i] < 0 ? Double.NaN
					: index == last ? last : Math.min(last, index + (double) down[i] / list.get(index + 1).getToDownPeriod());
		}
	}

	public Uri getLocationURI(StationInfo station) {
		String location = station.getLocation();
		// The location serves both as the point and as the query, with the encoded station name as
		// the label.
		return Uri.parse("geo:" + location + "?q=" + location + "(" + Uri.encode(station.getName()) + ")");
	}

	/**
	 * Seconds until the next two trains in today's table, -1 for a train that is not there.
	 * Today's table is picked as SwipeView picks it: Saturday, Sunday or a holiday, else weekday.
	 */
	private int[] getNextWaits(StationInfo station, int dir) {
		Calendar now = Calendar.getInstance();
		List<Time> times;
		// A holiday or a Sunday takes the holiday table, Saturday takes its own table, and every
		// other day takes the weekday table.
		if (Utils.isHoliday() || now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			times = dir == 0 ? station.getTimeHoliDay_Up() : station.getTimeHoliDay_Down();
		else if (now.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
			times = dir == 0 ? station.getTimeSaturDay_Up() : station.getTimeSaturDay_Down();
		else
			times = dir == 0 ? station.getTimeWeekDay_Up() : station.getTimeWeekDay_Down();

		// Seconds since midnight, so 11:58:00 gives 43080.
		int nowSeconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
		int[] waits = { -1, -1 };
		int found = 0;
		// Takes the first two entries at or after now in list order, so the order of the list
		// decides which trains count as next. Nothing wraps past midnight: with no later entry the
		// wait stays -1.
		for (int i = 0; i < times.size() && found < 2; i++) {
			String[] hms = times.get(i).toString().split(":");
			int seconds = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
			// A train due this very second gives a wait of 0.
			if (seconds >= nowSeconds)
				waits[found++] = seconds - nowSeconds;
		}
		return waits;
	}
}
