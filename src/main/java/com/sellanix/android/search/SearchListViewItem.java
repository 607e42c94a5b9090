/*
 * Holds the data for one station row: its name, coordinates, whether it lies on each of three
 * lines, and its index in each line's list. Both constructors set every index to -1, so a caller
 * must assign the index for each line flag it sets.
 */
package com.sellanix.android.search;

public class SearchListViewItem {
	public double latitude;
	public double longitude;
	public boolean mIsFistLine;
	public boolean mIsSecondLine;
	public boolean mIsThirdLine;
	public String mStationName;
	
	public int mIndexOfFirstList;
	public int mIndexOfSecondList;
	public int mIndexOfThirdList;
	
	public boolean mIsTransferStation;

	
	// 첫번쨰 매개변수는 첫째 라인에 포함되었는지 뜻한다
	
	
	// 각항목들은 처음 초기화를 할때는 아래와 같이 초기화된다.
	public SearchListViewItem() {
		mIsFistLine = false;
		mIsSecondLine = false;
		mIsThirdLine = false;
		
		mStationName = null;
		
		// The activities read the index of the first true flag, checking first, second, then third
		// line.
		mIndexOfFirstList = -1;
		mIndexOfSecondList = -1;
		mIndexOfThirdList = -1;
		
		mIsTransferStation = false;
	}
	
	public SearchListViewItem(boolean isFirstLine, boolean isSecondLine, boolean isThirdLine, String stationName) {
		mIsFistLine = isFirstLine;
		mIsSecondLine = isSecondLine;
		mIsThirdLine = isThirdLine;
		
		mStationName = stationName;
		
		mIndexOfFirstList = -1;
		mIndexOfSecondList = -1;
		mIndexOfThirdList = -1;
		
		mIsTransferStation = false;
	}
}
