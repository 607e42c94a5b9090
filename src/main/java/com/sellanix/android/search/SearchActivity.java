package com.sellanix.android.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.sellanix.android.topmenu.R;
import com.sellanix.android.topmenu.TopMenuGlobal;

import java.util.ArrayList;

public class SearchActivity extends Activity {

	static private final String TITLE = "  역 검색";
	
	private EditText mSearchEditText;
	private ListView mStationListView;
	private ArrayList<SearchListViewItem> mStationList = null;
	private SearchAdapter mSearchAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setTitle(TITLE);
		
		// 뷰 연결 + 역 리스트가 모두 있는 TOPMENUGOBAL 클래스를 가져오자
		mSearchEditText = (EditText) findViewById(R.id.edittext_search);
		mStationListView = (ListView) findViewById(R.id.listview_station_list);
		// This shares the global list object, and setStationList can replace it later.
		mStationList = TopMenuGlobal.mStationList;
		
		// ListView는 2중으로 관리된다. 따라서 이러한 형식으로 처리하였다.
		// StationList(들어있는 정보는 검색어와 연관된 역의 이름 및 정보가 들어있으나, 이를 View에 표현하기 위해 SearchAdapter객체가 필요하다.
		// 최근 검색한 역을 여기에 넣는다.
		mSearchAdapter = new SearchAdapter(this, R.layout.search_listview_item);
		mStationListView.setAdapter(mSearchAdapter);
		// Before any typing, the screen shows the recent-search list, newest first.
		TopMenuGlobal.mRecentSearchDataManager.addRecentSearchedListtoAdapter(mSearchAdapter);
		
		// 역 리스트를 클릭하면 검색한 역으로 이동한다.
		mStationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String resultString = mSearchAdapter.getItem(position).mStationName + "역을 검색합니다.";
				Toast.makeText(view.getContext(), resultString, Toast.LENGTH_LONG).show();

				int TypeOfList = 0;
				int stationIndex = 0;
				SearchListViewItem itemTemp = mSearchAdapter.getItem(position);
				
				// 선택된 역의 노선과 인덱스를 구한다.
				if(itemTemp.mIsFistLine) {
					TypeOfList = 0;
					stationIndex = itemTemp.mIndexOfFirstList;
				} else if(itemTemp.mIsSecondLine) {
					TypeOfList = 1;
					stationIndex = itemTemp.mIndexOfSecondList;
				} else if(itemTemp.mIsThirdLine){
					TypeOfList = 2;
					stationIndex = itemTemp.mIndexOfThirdList;
				}
				
				// 메인에 서치액티비티 성공을 알리기 위해, 해당 역의 인덱스를 메인액티비티로 넘겨준다.
				Intent intent = new Intent();
				intent.putExtra(TopMenuGlobal.INTENT_SEARCHED_LINE_NUMBER, TypeOfList);
				intent.putExtra(TopMenuGlobal.INTENT_SEARCHED_STATION_INDEX, stationIndex);
				// RESULT_CODE_SEARCH marks a pick from this screen. The recent list sends
				// RESULT_CODE_RECENT_SEARCH with the same extras.
				SearchActivity.this.setResult(TopMenuGlobal.RESULT_CODE_SEARCH, intent);
				SearchActivity.this.finish();
			}
		});
		
		// EditText의 변경 사항에 맞는 역들을 mStationList에서 찾아 Adapter에 반영한다.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.i("onTextChanged", s.toString());
				
				int loop;

				// 데이터가 없는 곳의 검색은 실행 할 수 없게 한다.
				if(mStationList == null) {
					return;
				}
				
				// Adapter의 내용을 지움으로써 추가할 수 있다. 이 리스트는 가장 최근에 변경된 검색어에 따라 리스트에 보여질 역의 목록을 담고 있다.
				// 역들이 저장되어 있는 ArrayList에 각종 정보를 가질수 잇는 searchListviewitem이 들어 잇다.
				// 역 이름이 해당되는 것을 넣자.
				mSearchAdapter.clear();
				
				// 검색창에서 '' 인경우, '최금 검색한 리스트 보기로 리스트업시킨다.
				if(s.toString().equals("")) {
					// Clearing the field brings back the recent-search list instead of an empty
					// list.
					TopMenuGlobal.mRecentSearchDataManager.addRecentSearchedListtoAdapter(mSearchAdapter);
				} else {
					// Matches keep station-list order. The adapter was cleared first, so results
					// from the previous text never remain.
					for(loop = 0; loop<mStationList.size(); loop++) {
						if(HangulSearcher.matchString(mStationList.get(loop).mStationName, s.toString())) {
							mSearchAdapter.add(mStationList.get(loop));
						}
					}
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		
		// 텍스트 변화가 생길때 동적으로 반응하게 하는 벨류를 달아준다.
		mSearchEditText.addTextChangedListener(watcher);
		
	}
	
	public void setStationList(ArrayList<SearchListViewItem> StationList) {
		mStationList = StationList;
	}
	
	
	
	// destroy될경우 리소스 해제
	@Override
	protected void onDestroy() {

		if(mSearchAdapter != null) {
			mSearchAdapter.clear();
			mSearchAdapter = null;
		}
		
		super.onDestroy();
	}
	
	
}
