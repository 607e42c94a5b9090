/*
 * Shows the user's favorite stations and lets them pick one or delete entries. Stored favorite
 * names are matched against TopMenuGlobal.mStationList to fill the adapter. A tap either removes
 * the station, when the adapter is in remove mode, or returns the station's line index and station
 * index to the caller as the activity result and finishes. The options menu switches the adapter
 * into remove mode or clears every favorite.
 */
package com.sellanix.android.favoritestation;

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
import com.sellanix.daegu.data.Utils;

import java.util.HashMap;
import java.util.List;

public class FavoriteStationActivity extends Activity {	
	/**
	 * The two submenu titles are also compared against the selected item's title in
	 * onOptionsItemSelected, so each string must stay identical in both places.
	 */
	private static final String TITLE = "  즐겨찾기 역";
	private static final String SUBMENU_REMOVE_ALL = "전체 삭제";
	private static final String SUBMENU_REMOVE = "선택 삭제";
	
	private ListView mStationListView = null;
	private SearchAdapter mSearchAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.actiivity_recently);
		setTitle(TITLE);
		
		mStationListView = (ListView)findViewById(R.id.listview_recently_serach_list);
		mSearchAdapter = new SearchAdapter(this, R.layout.search_listview_item);
		mStationListView .setAdapter(mSearchAdapter);
		addStationListtoAdapter();
		
		mStationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				SearchListViewItem viewItem = mSearchAdapter.getItem(position);
				// Both indexes stay 0 if the item flags none of the three lines, so the result
				// then points at the first station of the first line.
				int lineIndex = 0;
				int stationIndex = 0;
				
				if (mSearchAdapter.getRemoveMode() == true) {					
					mSearchAdapter.remove(viewItem);
					mSearchAdapter.notifyDataSetChanged();			
					// Removal is also persisted by station name, so the station does not return
					// the next time the list is built.
					Utils.GetInstance(TopMenuScrollView.mContext).removeFavorite(viewItem.mStationName);
				} else {
					String message = mSearchAdapter.getItem(position).mStationName + "역을 검색합니다.";
					Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
					
					// The flags are tested in order, so a station on several lines reports the
					// first one. For example, an item flagged for both the second and third lines
					// returns lineIndex 1 with mIndexOfSecondList.
					if (viewItem.mIsFistLine) {
						lineIndex = 0;
						stationIndex = viewItem.mIndexOfFirstList;	
					} else if (viewItem.mIsSecondLine) {
						lineIndex = 1;
						stationIndex = viewItem.mIndexOfSecondList;
					} else if (viewItem.mIsThirdLine) {
						lineIndex = 2;
						stationIndex = viewItem.mIndexOfThirdList;
					}
					
					Intent intent = new Intent();
					intent.putExtra(TopMenuGlobal.INTENT_SEARCHED_LINE_NUMBER, lineIndex);
					intent.putExtra(TopMenuGlobal.INTENT_SEARCHED_STATION_INDEX, stationIndex);
					// The caller reads the recent list's result code together with the same
					// extras.
					setResult(TopMenuGlobal.RESULT_CODE_RECENT_SEARCH, intent);
					
					finish();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// In remove mode, back only leaves remove mode while stations remain. If the list became
		// empty, it falls through and closes the activity.
		if (mSearchAdapter.getRemoveMode() == true) {
			mSearchAdapter.chanageRemoveMode(false);
			if (mSearchAdapter.getCount() > 0) {
				return;
			}
		}
		
		super.onBackPressed();	
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {	
		
		menu.addSubMenu(SUBMENU_REMOVE);
		menu.addSubMenu(SUBMENU_REMOVE_ALL);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getTitle().equals(SUBMENU_REMOVE)) {
			mSearchAdapter.chanageRemoveMode(true);
			Toast.makeText(TopMenuScrollView.mContext, "삭제할 역을 선택하세요.", Toast.LENGTH_LONG).show();
		} else if (item.getTitle().equals(SUBMENU_REMOVE_ALL)) {
			// Stored favorites are cleared before the adapter, so the on-screen list and storage
			// both end up empty.
			Utils.GetInstance(TopMenuScrollView.mContext).removeFavoriteAll();
			mSearchAdapter.clear();
		}
		return true;
	}

	private void addStationListtoAdapter() {	
		List<String> favoriteList = Utils.GetInstance(TopMenuScrollView.mContext).getFavoriteList();	
		
		// With no stored favorites the adapter is left as it is and no lookup runs.
		if (favoriteList == null || favoriteList.size() == 0) {
			return;
		}
		
		mSearchAdapter.clear(); // remove previous list
		
		// The map gives constant-time name lookups. The added items follow the order of
		// mStationList, not the favorites order, and a name stored twice yields only one item.
		HashMap<String, Boolean> tempFavoriteList = new HashMap<String, Boolean>();
		for (int i = 0; i < favoriteList.size(); i++) {
			tempFavoriteList.put(favoriteList.get(i), true);
		}
		
		for (int i = 0; i < TopMenuGlobal.mStationList.size(); i++) {		
			if (tempFavoriteList.containsKey(TopMenuGlobal.mStationList.get(i).mStationName)) {		
				mSearchAdapter.add(TopMenuGlobal.mStationList.get(i));
			}
		}
		tempFavoriteList.clear();
	}
	
	@Override
	protected void onDestroy() {
		// The null check keeps a second call from failing after the adapter reference has been
		// dropped.
		if (mSearchAdapter != null) {
			mSearchAdapter.clear();
			mSearchAdapter = null;
		}
		
		super.onDestroy();
	}
}
