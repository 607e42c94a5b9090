package com.sellanix.android.recentlysearch;

import android.content.Context;
import android.content.SharedPreferences;

import com.sellanix.android.search.SearchAdapter;
import com.sellanix.android.topmenu.TopMenuGlobal;

import java.util.HashMap;

// SharedPerferences를 이용하여
// Recently Search한 역을 목록을 관리하는 클래스


public class RecentSearchDataManager {

	/**
	 * This is the only key stored in this file. mEditor.clear() below wipes the whole file, so no
	 * other key may be kept here.
	 */
	static public final String PREFERENCES_NAME = "RECENT_SEARCHED_LIST";
	static public final String PREFERENCES_KEY_STATION_LIST = "LIST";
	SharedPreferences mRecentSearchedList;
	SharedPreferences.Editor mEditor;
	
	// 생성자 + 객체 생성하면서 SharedPerferences를 불러온다
	public RecentSearchDataManager(Context context) {
		mRecentSearchedList = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		mEditor = mRecentSearchedList.edit();
	}
	
	
	// 지금까지 SearchActivity에서 검색한 역들을 가져오자
	// 스트링으로 되어있는 역들이 반환됨, 이를 Holder와 쌍을 이루고 있는 srting name HashMap과 매칭해서
	// 다시 set한다.
	public String[] getRecentSearchDataList() {
		// An empty store splits to {""}, never to an empty array. The oldest name comes first and
		// the newest last.
		String tempStationListString = mRecentSearchedList.getString(PREFERENCES_KEY_STATION_LIST, "");
		
		return tempStationListString.split(",");
	}
	
	
	
	// 역검색등 어디서든 한번 검섹한 역들을 넣어주자
	public void addSearchData(String newStationName) {	
		if(newStationName == null || newStationName.isEmpty()) {
			return;
		}
		
		// 지금껏 모든 검색했던 역들을 반환한다
		String tempStationListString = mRecentSearchedList.getString(PREFERENCES_KEY_STATION_LIST, "");
		String[] tempStationList = tempStationListString.split(",");
		
		// 검색했던 역이 이미 리스트 안에 있으면 지운 뒤 맨 뒤에 다시 추가한다.
		if(tempStationList.length != 0) {
			for(int i = 0; i < tempStationList.length; i++) {
				if(tempStationList[i].equals(newStationName)) {
					// This moves a repeated name to the end: "A,B,C" plus "B" becomes "A,C", then
					// "A,C,B". The recursive call finds no match, so it appends once and stops.
					removeData(newStationName);
					addSearchData(newStationName);
					return;
				}
			}
		}
		
		
		// , 때문에 일단 첫번째 값을 넣기전에는 ,를 붙이지 말자
		if(tempStationListString.isEmpty()) {
			tempStationListString += newStationName;
		} else {
			tempStationListString = tempStationListString + "," + newStationName;
		}
		
		mEditor.clear();
		mEditor.putString(PREFERENCES_KEY_STATION_LIST, tempStationListString);
		mEditor.commit();

	}
	
	// 모든 데이터 삭제
	public void removeDataAll() {
		mEditor.clear();
		mEditor.commit();
	}
	
	
	// 검색했던 데이터를 지운다
	// 검색상태에서 역이름 제거시 SetOnItemclick으로 호출하자
	public void removeData(String stationName) {
		if(stationName == null) {
			return;
		} else if(stationName.isEmpty()) {
			return;
		}
		
		String tempStationListString; 
		tempStationListString = "";
		
		// 지금껏 모든 검색했던 역들을 반환한다
		String tempStationListStringPerferences = mRecentSearchedList.getString(PREFERENCES_KEY_STATION_LIST, "");
		
		// This substring test is only a quick exit; exact names are compared in the loop below.
		if(tempStationListStringPerferences.contains(stationName) == false) {
			return;
		}
		
		String[] tempStationList = tempStationListStringPerferences.split(",");

		// ,를 기준으로 갈라서 배열에 넣고..
		// , 앞에 포함해서 String을 만들어나간다
		for(int i = 0; i < tempStationList.length; i++ ) {
			// 이름이 일치하면 더해주지 말자
			if(tempStationList[i].equals(stationName)) {
				continue;
			}
			
			tempStationListString = tempStationListString + tempStationList[i] + ",";
		}
		
		// 각 항목 뒤에 ,를 붙였으므로 마지막 , 하나를 제거해주야 한다.
		// ,를 하나라도 포함 하고 있는지 테스트한다.
		if(tempStationListString.contains(",")) {
			// Every kept entry got a trailing comma, so one is cut: removing "B" from "A,B,C"
			// builds "A,C," and saves "A,C". If nothing is kept, the string stays "".
			tempStationListString = tempStationListString.substring(0, tempStationListString.length()-1);
		}

		// 지우고 다시 넣는다
		mEditor.clear();
		mEditor.putString(PREFERENCES_KEY_STATION_LIST, tempStationListString);
		mEditor.commit();
	}
	
	
	// Recent Search한 리스트를 Adatper에 넣는다
	public SearchAdapter addRecentSearchedListtoAdapter(SearchAdapter searchAdapter) {
		searchAdapter.clear();
		
		// 최근 검색 리스트를 가져온다
		String[] Data;
		Data = TopMenuGlobal.mRecentSearchDataManager.getRecentSearchDataList();

		// 역들이 저장되어 있는 ArrayList에 각종 정보를 가질수 있는 searchListviewitem
		// 순서대로 나열되어 있을 것이며, recentseaerch에는 최근 검색에 대한 순서 리스트를 가지고 있는 String 배열이다.
		// 이것을 HashMap과 매치해서 검색 순서대로 추가한다.
		HashMap<String, Integer> HashMapTemp = new HashMap<String, Integer>();
		for(int i = 0; i < TopMenuGlobal.mStationList.size(); i++) {
			// This maps a name to its index in the global list. With duplicate names, the last
			// index wins.
			HashMapTemp.put(TopMenuGlobal.mStationList.get(i).mStationName, i);
		}
		
		// 가장 최근에 검색한 역부터 추가한다.
		for(int i = Data.length-1; i >= 0; i-- ) {
			if(HashMapTemp.containsKey(Data[i])) {
				int temp = HashMapTemp.get(Data[i]);
				searchAdapter.add(TopMenuGlobal.mStationList.get(temp));
			}
		}

		HashMapTemp.clear();
	
		// 그리고 그 리스트를 서치 어레이에 넣어준다.
		return searchAdapter;
	}
	
	

}
