package com.sellanix.android.topmenu;

import com.sellanix.android.recentlysearch.RecentSearchDataManager;
import com.sellanix.android.search.SearchListViewItem;

import java.util.ArrayList;

/**
 * Shared constants and process-wide state for the top menu and the screens it opens.
 */
public class TopMenuGlobal {
	// 검색 결과용 Intent key 값들
	public static final String INTENT_SEARCHED_LINE_NUMBER = "lineNumber";
	public static final String INTENT_SEARCHED_STATION_INDEX = "stationIndex";
	
	// main에서 탑메뉴 버튼 클릭시 다른 액티비티 실행을 위한 requestCode
	public static final int RESULT_CODE_FAVORITE = 12;
	/**
	 * Request codes for startActivityForResult. Each must stay distinct so results can be told
	 * apart.
	 */
	public static final int RESULT_CODE_NEAR_STATION = 13;
	public static final int RESULT_CODE_SEARCH = 10;
	public static final int RESULT_CODE_SETTING = 14;
	public static final int RESULT_CODE_APPINFO = 16;
	public static final int RESULT_CODE_RECENT_SEARCH = 11;
	public static final int RESULT_CODE_MAIL = 15;
	public static final int RESULT_CODE_SNS = 17;
	
	// topmenu에서 버튼 클릭시 다른 액티비티 실행을 위한 토메뉴 버튼 indentifier
	public static final int BUTTON_FAVORITE = 0;
	/**
	 * These are slots in TopMenuScrollView's button array, so they must stay unique and within 0
	 * to 5.
	 */
	public static final int BUTTON_SNS = 1;
	public static final int BUTTON_SEARCH = 2;
	public static final int BUTTON_NEAR_STATION = 3;
	public static final int BUTTON_SETTING = 4;
	public static final int BUTTON_MAIL = 5;
	
	// 리스트 뷰 아이템 정보 리스트. 역 이름과 위치 정보를 가진다.
	public static ArrayList<SearchListViewItem> mStationList = null;
	
	/**
	 * mStationList is created by TopMenuScrollView and cleared when it is finalized. This manager
	 * is replaced every time that view is built with a screen size.
	 */
	public static RecentSearchDataManager mRecentSearchDataManager = null;
	
	// 이메일 주소
	public static final String MAIL_ADDRESS_RSU = "contact.two@mail.example";
	public static final String MAIL_ADDRESS_CJW = "contact.one@mail.example";
	public static final String MAIL_TITLE = "대구도시철도 : 대구지하철 ver 3호선";
}
