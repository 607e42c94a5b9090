/*
 * Shows one subway station's neighbours and timetable in a panel. The panel has buttons for the
 * stations on either side, the next two arrival messages in each direction with the terminal each
 * heads to, and an hourly list of departure minutes for weekday, Saturday or holiday service. A
 * station is chosen through setCurrentStations or refreshData. Both store the line and station
 * index, then setInitData reads names, messages and nearby coordinates from the StationsData
 * singleton into fields that later UI steps use. setUpdateData and setTTable turn those fields
 * into labels and list rows, and the returned coordinates are passed to
 * HybridSubWayView.drawSubwayPos. The neighbour buttons move the index by one and repeat that
 * path, and the centre button opens the SelectedPopup.
 */
package com.sellanix.daegu.subway;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanix.android.canvas.HybridSubWayView;
import com.sellanix.daegu.data.StationInfo;
import com.sellanix.daegu.data.Utils;
import com.sellanix.daegu.subway.info.MyListItem;
import com.sellanix.daegu.subway.info.StationsData;
import com.sellanix.daegu.subway.resolution.MyFont;
import com.sellanix.daegu.subway.resolution.ViewSize;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself as the click listener of its station buttons and day tabs, and onClick tells
 * them apart by view id.
 */
public class SwipeView extends LinearLayout implements View.OnClickListener {

	private TextView mTxtPreTime, mTxtPostTime;
	private TextView mTxtPrePreTime, mTxtPostPostTime;
	private Button mBtnPre, mBtnPost, mBtnNow;

	private RelativeLayout mBtnWeekday, mBtnSaturday, mBtnHoliday;

	private StationInfo mStationInfo = null;
	private String mPreStation = null;
	private String mPostStation = null;

	/**
	 * -1 in either index means no station is chosen yet, and getClicked and refreshData do nothing
	 * until both are set.
	 */
	private int mIdxLine = -1;
	private int mIdxStation = -1;
	/**
	 * Number of stations on the current line, passed to drawSubwayPos together with the station
	 * index.
	 */
	private int mSize = -1;

	private Typeface mTypeface;

	private Context mContext;
	private SelectedPopup stationPopup;

	private LinearLayout mSwipeLayout;
	private ListView mListView = null;
	private ListViewAdapter mAdapter = null;
	/**
	 * Backing list of the timetable adapter, one row per hour. setTTable rebuilds it in place and
	 * the adapter reads this same list, so each rebuild must be followed by notifyDataSetChanged.
	 */
	final ArrayList<MyListItem> mListTTable = new ArrayList<MyListItem>();
	private HybridSubWayView mHybridSubWayView;

	/**
	 * Two arrival messages for the higher-index direction: [0] goes to mTxtPreTime and [1] to
	 * mTxtPrePreTime; both empty means that side shows nothing.
	 */
	private String[] mLeftTimeToPre;
	/**
	 * The same pair for the lower-index direction, shown in mTxtPostTime and mTxtPostPostTime.
	 */
	private String[] mLeftTimeToPost;
	private View mIconPre1, mIconPre2, mIconPost1, mIconPost2;
	/**
	 * Created on the constructing thread, so runnables posted to it run on that thread's looper.
	 */
	private Handler mHandler;
	private TextView mRightEndTextView;
	private TextView mLeftEndTextView;
	/**
	 * Station count of the current line, set in setInitData; its last index marks the end of the
	 * line for neighbour checks and terminal names.
	 */
	private int mStationListCount = 0;

	public SwipeView(Context context, HybridSubWayView hybridSubWayView, SelectedPopup popup) {
		super(context);

		mContext = context;

		mHandler = new Handler();

		// Used for the timetable rows; the rest of the layout gets MyFont.NanumFont through
		// setGlobalFont.
		mTypeface = Typeface.createFromAsset(mContext.getAssets(), "font/nanumgothic.ttf");

		setBackgroundColor(Color.WHITE);

		// Inflated without a parent and then added with match-parent size, so it fills this view.
		mSwipeLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.swipe_livetime, null);
		addView(mSwipeLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Runs before the map view and popup are assigned, which works because it only binds child
		// views and listeners.
		setInitLayout();

		this.mHybridSubWayView = hybridSubWayView;
		this.stationPopup = popup;
	}

	@Override
	public void onWindowFocusChanged(boolean b) {
		super.onWindowFocusChanged(b);
	}

	/**
	 * Copies measured heights into the shared ViewSize statics, writing them even before layout. A
	 * previous-button height of 0 means layout has not run yet, so 0 is returned instead of the
	 * sum.
	 */
	public int getInfoHeight() {
		LinearLayout llayout = (LinearLayout) findViewById(R.id.station_info_bar);

		ViewSize.STATION_INFO_BAR_HEIGHT = mBtnPre.getHeight();
		ViewSize.STATION_INFO_HEIGHT = llayout.getHeight();
		ViewSize.ONESTAP_HEIGHT_SIZE = ViewSize.STATION_INFO_BAR_HEIGHT + ViewSize.STATION_INFO_HEIGHT;

		if (mBtnPre.getHeight() == 0)
			return 0;
		return ViewSize.ONESTAP_HEIGHT_SIZE;
	}

	/**
	 * Loads the station at the given indices and returns its nearby-coordinates array, or null
	 * when an index is -1 or the lookup fails. The label update is posted to mHandler instead of
	 * run here, so it happens after the current message; any exception inside it is swallowed and
	 * can leave labels part-filled.
	 */
	public double[] refreshData(int idxLine, int idxStation) {

		double[] xy = null;
		if (idxLine != -1 && idxStation != -1) {
			mIdxLine = idxLine;
			mIdxStation = idxStation;

			mSize = StationsData.GetInstance().getLineList(mIdxLine).size();
			xy = setInitData();

			mHandler.post(new Runnable() {

				@Override public void run() {
					try {
						mTxtPreTime.setText("");
						mTxtPostTime.setText("");
						mBtnPre.setText(mPreStation);
						mBtnNow.setText(mStationInfo.getName());
						mBtnNow.setTextColor(Color.BLACK);
						mBtnPost.setText(mPostStation);

						// A side shows its two times and its terminal only when both messages are
						// present; otherwise its two icons are hidden.
						if (mLeftTimeToPre[0] != "" && mLeftTimeToPre[1] != "") {
							mTxtPreTime.setText(mLeftTimeToPre[0]);
							mTxtPrePreTime.setText(mLeftTimeToPre[1]);
							// Index mStationListCount - 1 is the line's last station, the terminal
							// of the higher-index direction.
							mLeftEndTextView.setText(StationsData.GetInstance().getLineList(mIdxLine).get(mStationListCount - 1).getName());
							mIconPre1.setVisibility(View.VISIBLE);
							mIconPre2.setVisibility(View.VISIBLE);
						} else {
							mIconPre1.setVisibility(View.INVISIBLE);
							mIconPre2.setVisibility(View.INVISIBLE);
						}

						if (mLeftTimeToPost[0] != "" && mLeftTimeToPost[1] != "") {
							mTxtPostTime.setText(mLeftTimeToPost[0]);
							mTxtPostPostTime.setText(mLeftTimeToPost[1]);
							// Station 0 is the terminal of the lower-index direction.
							mRightEndTextView.setText(StationsData.GetInstance().getLineList(mIdxLine).get(0).getName());
							mIconPost1.setVisibility(View.VISIBLE);
							mIconPost2.setVisibility(View.VISIBLE);
						} else {
							mIconPost1.setVisibility(View.INVISIBLE);
							mIconPost2.setVisibility(View.INVISIBLE);
						}
					} catch (Exception e) {
					}
				}
			});
		}
		return xy;
	}

	/**
	 * Full selection path used by the neighbour buttons. It returns null for a -1 index; otherwise
	 * it saves the choice, clears labels, reloads data, fills labels and timetable, and then
	 * redraws through getClicked.
	 */
	public double[] setCurrentStations(int idxLine, int stationIdx) {

		double[] xy = null;
		synchronized (this) {
			if (idxLine == -1 || stationIdx == -1) {
				return null;
			}

			synchronized (this) {

				mIdxLine = idxLine;
				mIdxStation = stationIdx;

				// Saves the choice under "lastLine" and "lastIndex"; commit writes synchronously
				// before the method continues.
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("lastLine", mIdxLine);
				editor.putInt("lastIndex", mIdxStation);
				editor.commit();

				mSize = StationsData.GetInstance().getLineList(mIdxLine).size();

			}

			// Labels are cleared first because setUpdateData writes a side's times only when its
			// messages exist, so old values would otherwise stay on screen.
			setTextBoxInit();
			xy = setInitData();
			setUpdateData();
			// getClicked calls refreshData, which runs setInitData a second time and posts another
			// label update.
			getClicked();
		}

		return xy;
	}

	private void setTextBoxInit() {
		mTxtPreTime.setText("");
		mTxtPrePreTime.setText("");
		mTxtPostTime.setText("");
		mTxtPostPostTime.setText("");
		mRightEndTextView.setText("");
		mLeftEndTextView.setText("");
		mBtnPre.setText("");
		mBtnPost.setText("");
	}

	/**
	 * Estimates text height as line count times line height for the previous button plus the first
	 * time label; before layout the line counts can be zero.
	 */
	public int getInitHeight() {
		int btnHeight = mBtnPre.getLineCount() * mBtnPre.getLineHeight();
		int timeHeight = mTxtPreTime.getLineCount() * mTxtPreTime.getLineHeight();
		Log.d("Btn Position : ", btnHeight + " : " + timeHeight);
		return btnHeight + timeHeight;
	}

	/**
	 * Walks the view tree depth first and gives every TextView, Buttons included, the shared font;
	 * a view that is not a group ends the recursion.
	 */
	private void setGlobalFont(View view) {

		if (view != null && view instanceof ViewGroup) {

			ViewGroup vg = (ViewGroup) view;
			View v = null;
			TextView tv = null;
			Button btn = null;
			int size = vg.getChildCount();

			for (int i = 0; i < size; i++) {
				v = vg.getChildAt(i);

				if (v instanceof TextView) {
					tv = (TextView) v;
					tv.setTypeface(MyFont.NanumFont);
				}

				if (v instanceof Button) {
					btn = (Button) v;
					btn.setTypeface(MyFont.NanumFont);
				}

				setGlobalFont(v);
			}
		}
	}

	private void setInitLayout() {

		setGlobalFont(this);

		LinearLayout stationInfoBar = (LinearLayout) findViewById(R.id.station_info_bar);
		// An empty listener still makes the bar clickable, so taps on it are consumed by the bar.
		stationInfoBar.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
			}
		});

		mLeftEndTextView = (TextView) mSwipeLayout.findViewById(R.id.leftEndTextView);
		// Build.VERSION.SDK_INT --> Device가 사용하는 API
		// Build.VERSION_CODES.O --> API 26
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mLeftEndTextView.setMaxLines(1);
		}
		mRightEndTextView = (TextView) mSwipeLayout.findViewById(R.id.rightEndTextView);
		mTxtPreTime = (TextView) mSwipeLayout.findViewById(R.id.txtPreTime);
		mTxtPostTime = (TextView) mSwipeLayout.findViewById(R.id.txtPostTime);
		mTxtPrePreTime = (TextView) mSwipeLayout.findViewById(R.id.textPrePreTime);
		mTxtPostPostTime = (TextView) mSwipeLayout.findViewById(R.id.texPostPostTime);
		mListView = (ListView) mSwipeLayout.findViewById(R.id.list);

		mBtnPre = (Button) mSwipeLayout.findViewById(R.id.btnprevious);
		mBtnPre.setOnClickListener(this);
		mBtnNow = (Button) mSwipeLayout.findViewById(R.id.btnnow);
		mBtnNow.setOnClickListener(this);
		mBtnPost = (Button) mSwipeLayout.findViewById(R.id.btnnext);
		mBtnPost.setOnClickListener(this);

		mBtnWeekday = (RelativeLayout) mSwipeLayout.findViewById(R.id.btnWeekday);
		mBtnWeekday.setOnClickListener(this);
		mBtnSaturday = (RelativeLayout) mSwipeLayout.findViewById(R.id.btnSaturday);
		mBtnSaturday.setOnClickListener(this);
		mBtnHoliday = (RelativeLayout) mSwipeLayout.findViewById(R.id.btnHoliday);
		mBtnHoliday.setOnClickListener(this);

		// The adapter gets mListTTable itself, so rows built by setTTable appear without a new
		// adapter.
		mAdapter = new ListViewAdapter(mContext, R.layout.list_view_row, mListTTable);
		mListView.setAdapter(mAdapter);

		mIconPre1 = mSwipeLayout.findViewById(R.id.iconpre1);
		mIconPre2 = mSwipeLayout.findViewById(R.id.iconpre2);
		mIconPost1 = mSwipeLayout.findViewById(R.id.iconpost1);
		mIconPost2 = mSwipeLayout.findViewById(R.id.iconpost2);

		// Icons stay hidden until a station with arrival messages is loaded.
		mIconPre1.setVisibility(View.INVISIBLE);
		mIconPre2.setVisibility(View.INVISIBLE);
		mIconPost1.setVisibility(View.INVISIBLE);
		mIconPost2.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns false when no station is chosen. Otherwise refreshData reloads the station, and its
	 * coordinates, with the line length, go to drawSubwayPos.
	 */
	public boolean getClicked() {

		synchronized (this) {
			if (mIdxLine != -1 && mIdxStation != -1) {
				mHybridSubWayView.drawSubwayPos(mIdxLine, mIdxStation, mSize, refreshData(mIdxLine, mIdxStation));
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * Fills the three buttons and both time sides from setInitData's fields, then picks today's
	 * service table; it returns at once when no station was loaded.
	 */
	private void setUpdateData() {

		if (mStationInfo == null) {
			return;
		}

		mBtnPre.setText(mPreStation);
		mBtnNow.setText(mStationInfo.getName());
		mBtnPost.setText(mPostStation);

		if (mLeftTimeToPre[0] != "" && mLeftTimeToPre[1] != "") {
			mTxtPreTime.setText(mLeftTimeToPre[0]);
			mTxtPrePreTime.setText(mLeftTimeToPre[1]);
			mLeftEndTextView.setText(StationsData.GetInstance().getLineList(mIdxLine).get(mStationListCount - 1).getName());
		}

		if (mLeftTimeToPost[0] != "" && mLeftTimeToPost[1] != "") {
			mTxtPostTime.setText(mLeftTimeToPost[0]);
			mTxtPostPostTime.setText(mLeftTimeToPost[1]);
			mRightEndTextView.setText(StationsData.GetInstance().getLineList(mIdxLine).get(0).getName());
		}

		Calendar cal = Calendar.getInstance();
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		// Sunday uses table 2, Saturday 1, and every other day 0.
		switch(weekday){
			case Calendar.SUNDAY :
				setTTable(2);
				break;
			case Calendar.SATURDAY :
				setTTable(1);
				break;
			default :
				setTTable(0);
				break;
		}

		// A holiday overrides the choice, so the list is rebuilt a second time with table 2.
		if(Utils.isHoliday())
			setTTable(2);
	}

	/**
	 * Gives the chosen day tab the light grey and the other two the darker grey; a value other
	 * than 0, 1 or 2 leaves all colours unchanged.
	 */
	private void setSelectiedBtn(int day) {
		switch (day) {
		case 0:
			mBtnWeekday.setBackgroundColor(0xffe3e3e3);
			mBtnSaturday.setBackgroundColor(0xffb7b7b7);
			mBtnHoliday.setBackgroundColor(0xffb7b7b7);
			break;

		case 1:
			mBtnWeekday.setBackgroundColor(0xffb7b7b7);
			mBtnSaturday.setBackgroundColor(0xffe3e3e3);
			mBtnHoliday.setBackgroundColor(0xffb7b7b7);
			break;

		case 2:
			mBtnWeekday.setBackgroundColor(0xffb7b7b7);
			mBtnSaturday.setBackgroundColor(0xffb7b7b7);
			mBtnHoliday.setBackgroundColor(0xffe3e3e3);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the timetable rows for day 0 (weekday), 1 (Saturday) or 2 (holiday). Rows are
	 * appended one per hour from startHour on, an hour without trains included, and looked up by
	 * currentHour - startHour.
	 */
	private void setTTable(int day) {
		setSelectiedBtn(day);

		mListTTable.clear();

		Time curTimeUp, curTimeDown;
		List<Time> timeTableListUp = null;
		List<Time> timeTableListDown = null;
		switch (day) {
		case 0:
			timeTableListUp = mStationInfo.getTimeWeekDay_Up();
			timeTableListDown = mStationInfo.getTimeWeekDay_Down();
			break;
		case 1:
			timeTableListUp = mStationInfo.getTimeSaturDay_Up();
			timeTableListDown = mStationInfo.getTimeSaturDay_Down();
			break;
		case 2:
			timeTableListUp = mStationInfo.getTimeHoliDay_Up();
			timeTableListDown = mStationInfo.getTimeHoliDay_Down();
			break;
		default:
			return;
		}

		// A line's first station gets no lower-index departures and its last no higher-index ones,
		// so that direction's list is emptied before rows are built.
		if (mIdxStation == 0) {
			timeTableListDown.clear();
		} else if (mIdxStation == mStationListCount - 1) {
			timeTableListUp.clear();
		}

		int maxLen = 0;
		if (timeTableListUp.size() < timeTableListDown.size()) {
			maxLen = timeTableListDown.size();
		} else {
			maxLen = timeTableListUp.size();
		}

		boolean isFirst;
		List<Time> tList = null;
		List<Time> tList2 = null;
		int startHour = -1;
		int currentHour = -1;
		Calendar now = Calendar.getInstance();
		Calendar startNow = Calendar.getInstance();

		// tList is the list whose first train leaves earlier, and its first hour becomes
		// startHour, row 0; isFirst records whether that list is the up list. Whatever the order,
		// up minutes go to the first (pre) column and down minutes to the second.
		if (timeTableListUp.size() > 0 && timeTableListDown.size() > 0) {
			if (timeTableListUp.get(0).getTime() < timeTableListDown.get(0).getTime()) {
				tList = timeTableListUp;
				tList2 = timeTableListDown;
				isFirst = true;
			} else {
				tList = timeTableListDown;
				tList2 = timeTableListUp;
				isFirst = false;
			}

		} else {
			// With no trains in either list, tList stays null, startHour stays -1 and the table
			// ends empty.
			if (timeTableListUp.isEmpty() && timeTableListDown.isEmpty()) {
				tList2 = null;
				tList = null;
				isFirst = true;
			} else if (!timeTableListUp.isEmpty()) {
				tList2 = null;
				tList = timeTableListUp;
				isFirst = true;
			} else {
				tList2 = null;
				tList = timeTableListDown;
				isFirst = false;
			}
		}

		if (tList != null) {
			curTimeUp = tList.get(0);
			startNow.setTimeInMillis(curTimeUp.getTime());
			String sNow = getIntToString(startNow);

			// getIntToString yields "HH:mm", so [0] holds the hour and [1] the two-digit minute.
			String[] startTimeTemp = sNow.split(":");
			// 처음 시작 시간
			startHour = Integer.valueOf(startTimeTemp[0]);
			currentHour = startHour;

			mListTTable.add(new MyListItem(currentHour));
			if (isFirst) {
				mListTTable.get(currentHour - startHour).addMin(startTimeTemp[1], "");
			} else {
				mListTTable.get(currentHour - startHour).addMin("", startTimeTemp[1]);
			}

			for (int idx = 1; idx < tList.size(); idx++) {
				curTimeUp = tList.get(idx);

				// 25 seconds are added before formatting, so a time whose seconds are 35 or more
				// is listed in the next minute: 05:59:40 becomes 06:00:05 and is shown as 06:00.
				// The first entry is formatted without this offset.
				now.setTimeInMillis(curTimeUp.getTime() + 25000L);
				sNow = getIntToString(now);

				String[] timeTemp = sNow.split(":");

				// When the hour changes, rows are appended until index currentHour - startHour
				// exists. For example, with startHour 5, one row and a train at 07:10, rows for 6
				// and 7 are added and "10" lands in row 2.
				if (currentHour != Integer.valueOf(timeTemp[0])) {
					currentHour = Integer.valueOf(timeTemp[0]);
					// an hour without trains gets an empty row of its own
					while (mListTTable.size() <= currentHour - startHour) {
						mListTTable.add(new MyListItem(startHour + mListTTable.size()));
					}
				}

				if (isFirst) {
					mListTTable.get(currentHour - startHour).addMin(timeTemp[1], "");
				} else {
					mListTTable.get(currentHour - startHour).addMin("", timeTemp[1]);
				}
			}

			// The second list is merged into the same rows, indexed from the same startHour.
			if (tList2 != null) {
				curTimeDown = tList2.get(0);
				startNow.setTimeInMillis(curTimeDown.getTime());
				sNow = getIntToString(startNow);

				String[] startTimeTemp2 = sNow.split(":");
				// 처음 시작 시간
				int startHour2 = Integer.valueOf(startTimeTemp2[0]);
				currentHour = startHour2;

				// The second list only reuses rows the first list already made. It appends rows
				// only when its hour lies past the end of the table.
				while (mListTTable.size() <= (startHour2 - startHour)) {
					mListTTable.add(new MyListItem(startHour + mListTTable.size()));
				}

				if (isFirst) {
					mListTTable.get(startHour2 - startHour).addMin("", startTimeTemp2[1]);
				} else {
					mListTTable.get(startHour2 - startHour).addMin(startTimeTemp2[1], "");
				}

				// Same rounding and row extension as the first loop, with the minutes written to
				// the other column.
				for (int idx = 1; idx < tList2.size(); idx++) {
					curTimeDown = tList2.get(idx);

					now.setTimeInMillis(curTimeDown.getTime() + 25000L);
					sNow = getIntToString(now);
					String[] timeTemp = sNow.split(":");

					if (currentHour != Integer.valueOf(timeTemp[0])) {
						currentHour = Integer.valueOf(timeTemp[0]);
						while(currentHour - startHour >= mListTTable.size()){
							mListTTable.add(new MyListItem(startHour + mListTTable.size()));
						}
					}

					if (isFirst) {
						mListTTable.get(currentHour - startHour).addMin("", timeTemp[1]);
					} else {

						mListTTable.get(currentHour - startHour).addMin(timeTemp[1], "");
					}
				}
			}
		}

		// Tells the adapter that the shared list was rebuilt.
		mAdapter.notifyDataSetChanged();

		// Uses the plain clock hour: with startHour 5 at 08:20, row 3 is scrolled to and
		// highlighted. An empty table or an hour outside the table selects nothing.
		int currentIdx = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - startHour;
		if (currentIdx >= 0 && currentIdx < mListTTable.size()) {

			mListView.setSelection(currentIdx);
			mAdapter.setSelectedIdx(currentIdx);
		}

	}

	/**
	 * Formats as "HH:mm" with zero padding. An hour from 0 to 3 is replaced by 24, yet the "0"
	 * prefix still follows the original hour, so 01:15 becomes "024:15", which Integer.valueOf
	 * still reads as 24.
	 */
	private String getIntToString(Calendar cal) {
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		String rvalue = "";

		if (hour < 10) {
			// 새벽 시간(0~3시)은 24시로 표시
			if (hour <= 3)
				hour = 24;
			if (min < 10) {
				rvalue = "0" + hour + ":0" + min;
			} else {
				rvalue = "0" + hour + ":" + min;
			}
		} else {

			if (min < 10) {
				rvalue = hour + ":0" + min;
			} else {
				rvalue = hour + ":" + min;
			}
		}
		return rvalue;
	}

	/**
	 * Resets the station fields to empty values, then loads the station from StationsData. A
	 * missing station or a failed lookup returns null and leaves mStationInfo null, which
	 * setUpdateData checks.
	 */
	private double[] setInitData() {
		double[] xy = null;

		mStationInfo = null;
		mPreStation = "";
		mPostStation = "";
		mLeftTimeToPre = new String[] { "", "" };
		mLeftTimeToPost = new String[] { "", "" };

		try {
			mStationInfo = StationsData.GetInstance().getLineList(mIdxLine).get(mIdxStation);
			if (mStationInfo == null)
				return xy;

		} catch (Exception e) {
			return xy;
		}
		mStationListCount = StationsData.GetInstance().getLineList(mIdxLine).size();

		// At index 0 only the higher-index neighbour and direction 0 messages are loaded; at the
		// last index only the lower-index neighbour and direction 1; in between, both.
		if (mIdxStation == 0) {
			mPreStation = StationsData.GetInstance().getLineList(mIdxLine).get(mIdxStation + 1).getName();
			mPostStation = "";
			mLeftTimeToPre = StationsData.GetInstance().getLeftTimeMsg(mIdxLine, mIdxStation, 0);
		} else if (mIdxStation == mStationListCount - 1) {
			mPreStation = "";
			mPostStation = StationsData.GetInstance().getLineList(mIdxLine).get(mIdxStation - 1).getName();
			mLeftTimeToPost = StationsData.GetInstance().getLeftTimeMsg(mIdxLine, mIdxStation, 1);
		} else {
			mPreStation = StationsData.GetInstance().getLineList(mIdxLine).get(mIdxStation + 1).getName();
			mPostStation = StationsData.GetInstance().getLineList(mIdxLine).get(mIdxStation - 1).getName();
			mLeftTimeToPre = StationsData.GetInstance().getLeftTimeMsg(mIdxLine, mIdxStation, 0);
			mLeftTimeToPost = StationsData.GetInstance().getLeftTimeMsg(mIdxLine, mIdxStation, 1);
		}

		// SetNearSubways is called before the station's nearSubway array is read, and that array
		// is returned as the coordinates for drawSubwayPos.
		StationsData.GetInstance().SetNearSubways(mIdxLine, mIdxStation);

		xy = StationsData.GetInstance().getLineList(mIdxLine).get(mIdxStation).nearSubway;

		return xy;
	}

	/**
	 * Handles the three station buttons and the three day tabs.
	 */
	@Override public void onClick(View view) {
		int vid = view.getId();
		int currentIdx = 0;
		int endIdx = 0;

		if (vid == R.id.btnnow) {
			stationPopup.popup(mIdxLine, mIdxStation);
		} else if (vid == R.id.btnprevious) {
			// The previous button moves to index + 1; at the line's last index a toast is shown
			// and nothing changes.
			currentIdx = mIdxStation;
			endIdx = StationsData.GetInstance().getLineList(mIdxLine).size();
			if (currentIdx + 1 == endIdx) {
				Toast.makeText(mContext, "마지막 역입니다.", Toast.LENGTH_LONG).show();
			} else {
				currentIdx++;
				// setCurrentStations runs first as an argument, so mIdxStation already holds the
				// new index, and getClicked has drawn once, when this draw and the popup run.
				mHybridSubWayView.drawSubwayPos(mIdxLine, currentIdx, endIdx, setCurrentStations(mIdxLine, currentIdx));
				stationPopup.popup(mIdxLine, mIdxStation);
			}

		} else if (vid == R.id.btnnext) {
			// The next button moves to index - 1 and stops at index 0 with the same toast.
			currentIdx = mIdxStation;
			endIdx = StationsData.GetInstance().getLineList(mIdxLine).size();
			if (currentIdx == 0) {
				Toast.makeText(mContext, "마지막 역입니다.", Toast.LENGTH_LONG).show();
			} else {
				currentIdx--;
				mHybridSubWayView.drawSubwayPos(mIdxLine, currentIdx, endIdx, setCurrentStations(mIdxLine, currentIdx));
				stationPopup.popup(mIdxLine, mIdxStation);
			}

		} else if (vid == R.id.btnWeekday) {
			// The day tabs rebuild the list for the chosen service only; labels and map stay as
			// they are.
			setTTable(0);
		} else if (vid == R.id.btnSaturday) {
			setTTable(1);
		} else if (vid == R.id.btnHoliday) {
			setTTable(2);
		}
	}

	/**
	 * Row adapter over mListTTable; items is that same list, so its count and rows follow
	 * setTTable's rebuilds.
	 */
	class ListViewAdapter extends ArrayAdapter<MyListItem> {
		private ArrayList<MyListItem> items;
		private int rsrc;

		public ListViewAdapter(Context context, int textViewResourceId, ArrayList<MyListItem> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
			rsrc = textViewResourceId;
		}

		/**
		 * Row index to highlight, -1 for none; setTTable sets it to the current hour's row.
		 */
		private int SelectedIdx = -1;

		public void setSelectedIdx(int index) {
			SelectedIdx = index;
		}

		@Override public View getView(int pos, View convertView, ViewGroup parent) {
			Log.d("Size", "items size " + items.size());
			View v = convertView;
			// A recycled row view is reused, and a new one is inflated only when none is given.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(rsrc, null);
			}
			MyListItem listItem = items.get(pos);
			if (listItem != null) {
				TextView pre = ViewHolder.get(v, R.id.txtTTablePre);
				TextView hour = ViewHolder.get(v, R.id.txtTTableHour);
				TextView post = ViewHolder.get(v, R.id.txtTTablePost);

				pre.setTypeface(mTypeface);
				hour.setTypeface(mTypeface);
				post.setTypeface(mTypeface);

				pre.setText(listItem.getPre());
				// The hour number is followed by the suffix "시".
				hour.setText(listItem.getHour() + "시");
				post.setText(listItem.getPost());

				// Both branches set every colour, because a recycled view may still carry the
				// highlight of another position.
				if (pos == SelectedIdx) {
					pre.setBackgroundColor(0xfffeedb7);
					hour.setBackgroundColor(0xfff4e9c9);
					post.setBackgroundColor(0xfffeedb7);
				} else {
					pre.setBackgroundColor(Color.WHITE);
					hour.setBackgroundColor(0xffF3F3F3);
					post.setBackgroundColor(Color.WHITE);
				}
			}
			return v;
		}

		@Override public int getCount() {
			return items.size();
		}
	}

	/**
	 * Caches row child lookups in a SparseArray stored in the row view's tag, keyed by view id.
	 * The first get for an id calls findViewById and later gets reuse the result, so the tag must
	 * hold nothing else or the cast fails.
	 */
	public static class ViewHolder {
		@SuppressWarnings("unchecked")
		public static <T extends View> T get(View view, int id) {
			SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
			if (viewHolder == null) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}
			View childView = viewHolder.get(id);
			if (childView == null) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}
			return (T) childView;
		}
	}
}
