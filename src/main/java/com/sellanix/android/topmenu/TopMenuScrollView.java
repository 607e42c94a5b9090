/*
 * Builds six top-menu image buttons, sizes them from the screen size, and sends each tap to an
 * activity, a near-station search or the host's listener. The Rect constructor does all of this
 * setup. It also stores its context in the static mContext used by sendMail and
 * startAppInfoActivity, and creates the shared RecentSearchDataManager in TopMenuGlobal.
 * setSubwayInfo fills TopMenuGlobal.mStationList with one entry per station name and merges names
 * that appear on several lines. The host registers an ITopMenuScrollViewListener to receive
 * near-station results and SNS clicks.
 */
package com.sellanix.android.topmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sellanix.android.appinfo.AppInfoActivity;
import com.sellanix.android.favoritestation.FavoriteStationActivity;
import com.sellanix.android.nearstation.NearStationSearcher;
import com.sellanix.android.recentlysearch.RecentSearchDataManager;
import com.sellanix.android.search.SearchActivity;
import com.sellanix.android.search.SearchListViewItem;
import com.sellanix.android.setting.SettingActivity;
import com.sellanix.daegu.data.StationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * top menu scroll view. It is used in main. it register and control events.
 * 
 */
public class TopMenuScrollView extends LinearLayout {
	private static final String TAG = "TopMenu";

	/**
	 * Sentinel returned by findStation; it can never be a valid list index.
	 */
	private static final int NOT_FOUND = -1;

	// top menu button count
	private static final int MAX_BUTTON_COUNT = 6;

	// top menu buttons array, width and height
	private ImageButton[] mImageButtons;
	/**
	 * Each button gets one sixth of the screen width, so all six together span it.
	 */
	private static final float BUTTON_WIDTH_RATE = (float) 1 / MAX_BUTTON_COUNT;
	private static final float BUTTON_HEIGHT_RATE = (float) 0.1;

	private NearStationSearcher mNearStationSearcher = null;

	/**
	 * Stays null until setITopMenuScrollViewListener is called; near-station results arriving
	 * before that are dropped.
	 */
	private ITopMenuScrollViewListener mITopMenuScrollViewListener = null;

	/**
	 * Static, so it holds the context of the most recent view built with the Rect constructor, and
	 * the static helpers below rely on it.
	 */
	public static Context mContext;
	private OnClickListener mButtonClickListener;

	/**
	 * The two inflation constructors only call super. They neither inflate the menu nor prepare
	 * buttons, and they leave mContext unchanged.
	 */
	public TopMenuScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopMenuScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopMenuScrollView(Context context, Rect screenSize) {
		super(context);

		// Set before prepareButtons and the managers below, because the click handler and static
		// helpers read it.
		mContext = context;

		// Inflate the layout for this fragment
		inflate(context, R.layout.activity_top_menu, this);

		// disable the horizontal scroll bar
		setHorizontalScrollBarEnabled(false);

		// Created only once. Later instances reuse the list and keep its existing entries.
		if (TopMenuGlobal.mStationList == null) {
			TopMenuGlobal.mStationList = new ArrayList<SearchListViewItem>();
		}

		prepareButtons(context, screenSize.width(), screenSize.height());

		// Replaced by a new manager each time this constructor runs.
		TopMenuGlobal.mRecentSearchDataManager = new RecentSearchDataManager(TopMenuScrollView.mContext);

		mNearStationSearcher = new NearStationSearcher(mContext);
		mNearStationSearcher.setINearStationSearcherListener(new NearStationSearcher.INearStationSearcherListener() {
			@Override
			public void setNearStation(int line, int posicion) {
				// Results are forwarded only once a listener is registered.
				if (null != mITopMenuScrollViewListener)
					mITopMenuScrollViewListener.setNearStation(line, posicion);
			}
		});
	}

	public void setITopMenuScrollViewListener(ITopMenuScrollViewListener ITopMenuScrollViewListener) {
		mITopMenuScrollViewListener = ITopMenuScrollViewListener;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.i(TAG, "onDraw");
	}

	/**
	 * 解析location并set到listViewItem
	 */
	private void setLocation(SearchListViewItem item, String location) {
		// Null input logs an error and returns, leaving the item's coordinates unchanged.
		if (location == null || item == null) {
			Log.e(TAG, "setLocation error, item or location is null");
			return;
		}
		
		// Expects "latitude,longitude"; for example "35.8,128.6" gives latitude 35.8 and longitude
		// 128.6, and any parts after the second are ignored.
		String[] temp = location.split(",");
		if (temp.length < 2) { 
			Log.e(TAG, "setLocation error, temp.length < 2");
			return;
		}
		
		// Double.valueOf throws NumberFormatException for a non-numeric part, and nothing here
		// catches it.
		item.latitude = Double.valueOf(temp[0]);
		item.longitude = Double.valueOf(temp[1]);
	}
	
	/**
	 * 设置地铁站信息到搜索列表
	 */
	public void setSubwayInfo(List<StationInfo> list1, List<StationInfo> list2, List<StationInfo> list3, List<StationInfo> list4) {
		// Nothing is added unless the first three lists are non-null. Entries are appended to the
		// shared list, which is not cleared here first.
		if (list1 != null && list2 != null && list3 != null) {
			int index = 0;

			// add first line station to search list
			for (index = 0; index < list1.size(); index++) {
				// First-line stations are added without a name lookup, so repeated names within
				// list1 each get their own entry.
				StationInfo stationInfo = list1.get(index);
				SearchListViewItem item = new SearchListViewItem();
				
				item.mIsFistLine = true;
				item.mIndexOfFirstList = index;
				item.mStationName = stationInfo.getName();
				setLocation(item, stationInfo.getLocation());
				
				TopMenuGlobal.mStationList.add(item);
			}
			// add second line station to search list
			for (index = 0; index < list2.size(); index++) {
				StationInfo stationInfo = list2.get(index);
				// An exact name match means the station is already listed from an earlier line and
				// becomes a transfer station.
				int stationIndex = findStation(stationInfo.getName());
				
				if (stationIndex == NOT_FOUND) {
					// no station, add item
					SearchListViewItem item = new SearchListViewItem();
					item.mIsSecondLine = true;
					item.mIndexOfSecondList = index;
					item.mStationName = stationInfo.getName();
					
					setLocation(item, stationInfo.getLocation());
					
					TopMenuGlobal.mStationList.add(item);
				} else {
					// has station. it is transfer station
					SearchListViewItem item = TopMenuGlobal.mStationList.get(stationIndex);
					// For example, a name at index 5 of list1 and index 3 of list2 ends up as one
					// item with first index 5, second index 3 and the transfer flag set.
					item.mIsSecondLine = true;
					item.mIndexOfSecondList = index;
					item.mIsTransferStation = true;
				}
			}
			// add thrid line station to search list
			for (index = 0; index < list3.size(); index++) {
				StationInfo stationInfo = list3.get(index);
				int stationIndex = findStation(stationInfo.getName());
				
				if (stationIndex == NOT_FOUND) {
					// no station, add item
					SearchListViewItem item = new SearchListViewItem();
					item.mIsThirdLine = true;
					item.mIndexOfThirdList = index;
					item.mStationName = stationInfo.getName();
					
					setLocation(item, stationInfo.getLocation());
					TopMenuGlobal.mStationList.add(item);
				} else {
					// has station. it is transfer station
					SearchListViewItem item = TopMenuGlobal.mStationList.get(stationIndex);
					item.mIsThirdLine = true;
					item.mIndexOfThirdList = index;
					item.mIsTransferStation = true;
				}
			}
		}
	}

	/**
	 * find station index
	 */
	private int findStation(String stationName) {
		// Linear scan that returns the first item whose name matches.
		int count = TopMenuGlobal.mStationList.size();
		int i = 0;
		
		for (i = 0; i < count; i++) {
			// compareTo returning 0 means exact, case-sensitive string equality.
			if (stationName.compareTo(TopMenuGlobal.mStationList.get(i).mStationName) == 0) {
				return i;
			}
		}
		
		return NOT_FOUND;
	}
	
	@Override
	public void finalize() {
		// Runs when the garbage collector finalizes this view. Clearing empties the list shared
		// through TopMenuGlobal for every user, not just entries this view added.
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		if (TopMenuGlobal.mStationList != null) {
			TopMenuGlobal.mStationList.clear();
		}
		
		if (mNearStationSearcher != null) {
			mNearStationSearcher.stopNearStationSearcher();
			mNearStationSearcher = null;
		}
	}
	
	/**
	 * 初始化按钮布局
	 */
	private void prepareButtons(Context context, int width, int height) {
		// calculate the each button size
		int buttonWidth = (int) (width * BUTTON_WIDTH_RATE);
		// For a 1080x1920 screen this gives 180 (1080/6) by 192 (1920*0.1); the int cast truncates
		// any fraction.
		int buttonHeight = (int) (height * BUTTON_HEIGHT_RATE);

		// initialize click listeners of all buttons
		mButtonClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent;
				
				// Buttons are matched by identity against the array slots, which are indexed by
				// the TopMenuGlobal BUTTON_ constants 0 to 5.
				if (view == mImageButtons[TopMenuGlobal.BUTTON_FAVORITE]) {
					// mContext must be an Activity for this cast. The request code lets the host
					// tell results apart in onActivityResult.
					intent = new Intent(mContext, FavoriteStationActivity.class);
					((Activity) mContext).startActivityForResult(intent, TopMenuGlobal.RESULT_CODE_FAVORITE);
				} else if (view == mImageButtons[TopMenuGlobal.BUTTON_SNS]) {
					// Needs a listener registered through setITopMenuScrollViewListener before the
					// SNS button is tapped.
					mITopMenuScrollViewListener.onClickSNSBtn();
				} else if (view == mImageButtons[TopMenuGlobal.BUTTON_SEARCH]) {
					intent = new Intent(mContext, SearchActivity.class);
					((Activity) mContext).startActivityForResult(intent, TopMenuGlobal.RESULT_CODE_SEARCH);
				} else if (view == mImageButtons[TopMenuGlobal.BUTTON_NEAR_STATION]) {
					// The found station comes back through the listener installed in the
					// constructor, not as a return value.
					mNearStationSearcher.startNearStationSearcher();
				} else if (view == mImageButtons[TopMenuGlobal.BUTTON_SETTING]) {
					intent = new Intent(mContext, SettingActivity.class);
					((Activity) mContext).startActivityForResult(intent, TopMenuGlobal.RESULT_CODE_SETTING);
				} else if (view == mImageButtons[TopMenuGlobal.BUTTON_MAIL]) {
					sendMail();					
				} else {
					// Reached only for a view that is not one of the six buttons.
					Toast.makeText(view.getContext(), "UNKNOWN BUTTON CLICK", Toast.LENGTH_SHORT).show();
				}
			}
		};

		// initialize the image buttons array
		mImageButtons = new ImageButton[MAX_BUTTON_COUNT];

		// initialize the image buttons with layout
		mImageButtons[TopMenuGlobal.BUTTON_FAVORITE] = (ImageButton) findViewById(R.id.top_favorite_btn);
		mImageButtons[TopMenuGlobal.BUTTON_SNS] = (ImageButton) findViewById(R.id.top_sns_btn);
		mImageButtons[TopMenuGlobal.BUTTON_SEARCH] = (ImageButton) findViewById(R.id.top_search_btn);
		mImageButtons[TopMenuGlobal.BUTTON_NEAR_STATION] = (ImageButton) findViewById(R.id.top_near_station_btn);
		mImageButtons[TopMenuGlobal.BUTTON_SETTING] = (ImageButton) findViewById(R.id.top_setting_btn);
		mImageButtons[TopMenuGlobal.BUTTON_MAIL] = (ImageButton) findViewById(R.id.top_mail_btn);
				
		// initialize buttons properties
		// All six ids must exist in activity_top_menu, or getLayoutParams throws on a null slot.
		for (int i = 0; i < MAX_BUTTON_COUNT; ++i) {
			// The inflated XML parameters are changed in place and then set again, so the new size
			// takes effect.
			ViewGroup.LayoutParams layoutParams = mImageButtons[i].getLayoutParams();
			
			// set the calculated button size
			layoutParams.width = buttonWidth;
			layoutParams.height = buttonHeight;

			mImageButtons[i].setLayoutParams(layoutParams);
			// One listener instance serves all six buttons and branches on the clicked view.
			mImageButtons[i].setOnClickListener(mButtonClickListener);
		}
	}

	// 정보전달 반영
	public interface ITopMenuScrollViewListener {
		/**
		 * Receives the line and position forwarded from NearStationSearcher through the
		 * constructor's listener.
		 */
		void setNearStation(int line, int posicion);
		void showScheduleView();
		void onClickSNSBtn();
	}

	public static void sendMail() {
		// ACTION_SENDTO with a mailto URI opens a mail composer addressed to both TopMenuGlobal
		// addresses, joined by a comma.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + TopMenuGlobal.MAIL_ADDRESS_CJW
				+ ", " + TopMenuGlobal.MAIL_ADDRESS_RSU));
		i.putExtra(Intent.EXTRA_SUBJECT, TopMenuGlobal.MAIL_TITLE);
		// Uses the static mContext, so a view must have been built with the Rect constructor
		// first; PrefsFragment's mail entry also calls this.
		mContext.startActivity(i);
	}

	public static void startAppInfoActivity() {
		// Same static-context requirement as sendMail; PrefsFragment's app-info entry uses it.
		Intent intent = new Intent(mContext, AppInfoActivity.class);
		mContext.startActivity(intent);
	}

}
