package com.sellanix.android.recentlysearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sellanix.android.search.SearchAdapter;
import com.sellanix.android.search.SearchListViewItem;
import com.sellanix.android.topmenu.R;
import com.sellanix.android.topmenu.TopMenuGlobal;
import com.sellanix.android.topmenu.TopMenuScrollView;

import java.util.HashMap;

// SerachActivity와 가장 크게 다른 점은 SearchAdpater의 ChanageRemoveMode()가 다르다는점이다.
// 내부적으로 실행하는 것은 똑같지만 Adapter상에서 Remove Text를 보이게 하는 것이 다르다.

public class RecentSearchListActivity extends Activity {

	static private final String TITLE = "  최근 검색한 역 보기";
	private static final String SUBMENU_REMOVE = "선택 삭제";
	private static final String SUBMENU_REMOVE_ALL = "전체 삭제";
	
	private ListView mStationListView;
	private SearchAdapter mSearchAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivity_recently);
		setTitle(TITLE);
		
		mStationListView = (ListView) findViewById(R.id.listview_recently_serach_list);
		mSearchAdapter = new SearchAdapter(this, R.layout.search_listview_item);
		mStationListView.setAdapter(mSearchAdapter);
		
		// The list is filled in station-list order, not by recency as on the search screen.
		addRecentSearchedListtoAdapter();
		
		// 역 리스트를 클릭하면 검색한 역으로 이동한다. 
		mStationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
				SearchListViewItem itemTemp = mSearchAdapter.getItem(position);
				
				// Remove Mode가 택됬을때는 해당 아이템을 지워야한다.
				if(mSearchAdapter.getRemoveMode()) { 
					// 아답터 + SharedPerferences + 저장된 데이터 모두 삭제할것.
					mSearchAdapter.remove(itemTemp);
					mSearchAdapter.notifyDataSetChanged();
					// The item is removed from the adapter and from the stored history together,
					// so the two stay in step.
					TopMenuGlobal.mRecentSearchDataManager.removeData(itemTemp.mStationName);
				} 
				else {
					
					String resultString = mSearchAdapter.getItem(position).mStationName + "역을 검색합니다.";
					Toast.makeText(view.getContext(), resultString, Toast.LENGTH_SHORT).show();
					
					int TypeOfList = 0;
					int stationIndex = 0;
					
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
					// RESULT_CODE_RECENT_SEARCH tells the caller the pick came from this screen.
					// SearchActivity sends RESULT_CODE_SEARCH with the same extras.
					RecentSearchListActivity.this.setResult(TopMenuGlobal.RESULT_CODE_RECENT_SEARCH, intent);
					RecentSearchListActivity.this.finish();
				}
			}
		});
	
	}
	
	
	// Butoon 이벤트를 제어하기 위해서 버튼 오버라이드가 필요함
	@Override
	public void onBackPressed() {
		// RemoveMode의 경우 finish()대신  mSearchAdapter.ChanageRemoveMode();를 호출한다.
		if(mSearchAdapter.getRemoveMode()) {
			// Back first leaves remove mode and stays on the screen. It closes the activity only
			// when the list is already empty.
			mSearchAdapter.chanageRemoveMode(false);
			
			// Remove모드를 탈출할때, 전체 리스트를 다 지우면 즉시 Activity를 종료한다.
			int count = mSearchAdapter.getCount();
			if(count > 0) {
				return; 
			}
		}
		
		super.onBackPressed();
	}
	

	// Menu Button을 빼고 이벤트를 제어할 경우 여기서 오버라이드 해주자
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.addSubMenu(SUBMENU_REMOVE);
		menu.addSubMenu(SUBMENU_REMOVE_ALL);
		return true;
	}
	
	/**
	 * Items are matched by title text, so these strings must stay identical to the ones added in
	 * onCreateOptionsMenu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 선택 삭제를 누르면 해당 클래스의 Mode를 변경해야 한다.
		if (item.getTitle().equals(SUBMENU_REMOVE)) { 
			mSearchAdapter.chanageRemoveMode(true);
			Toast.makeText(TopMenuScrollView.mContext, "삭제할 역을 선택하세요.", Toast.LENGTH_LONG).show();
		} 
		// 모든 검색 리스트를 삭제한다.
		else if (item.getTitle().equals(SUBMENU_REMOVE_ALL)) {
			// 아답터 + SharedPerferences + 저장된 데이터 모두 삭제할것.
			TopMenuGlobal.mRecentSearchDataManager.removeDataAll();
			mSearchAdapter.clear();
		}

		return true;
	}
	
	
	// Recent Search한 리스트를 Adatper에 넣는다
	private void addRecentSearchedListtoAdapter() {
		mSearchAdapter.clear();
		
		// 최근 검색 리스트를 가져온다
		String[] recentSearch;
		recentSearch = TopMenuGlobal.mRecentSearchDataManager.getRecentSearchDataList();
		
		// hashMap을 이용해서 중복을 제거한다.
		HashMap<String, Boolean> HashMapTemp = new HashMap<String, Boolean>();
		// The map serves only as a set, so a name saved twice still adds its station once.
		for(int i = 0; i < recentSearch.length; i++){
			HashMapTemp.put(recentSearch[i], true);
		}
		
		// 역 리스트 순서대로 돌면서 최근 검색한 역만 추가한다.
		for(int i = 0; i < TopMenuGlobal.mStationList.size(); i++) {
			// History names with no matching station are never shown.
			if(HashMapTemp.containsKey(TopMenuGlobal.mStationList.get(i).mStationName)) {
				mSearchAdapter.add(TopMenuGlobal.mStationList.get(i));
			}
		}

		HashMapTemp.clear();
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
