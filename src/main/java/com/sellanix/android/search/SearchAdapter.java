/*
 * Adapts SearchListViewItem rows for a ListView, drawing per row one marker image for each line
 * flag, the station name, and a remove label. The label's visibility follows a single adapter-wide
 * flag rather than per-item state. Callers switch that flag with chanageRemoveMode and read it
 * back with getRemoveMode to decide whether a tapped row is deleted or opened.
 */
package com.sellanix.android.search;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellanix.android.topmenu.R;

public class SearchAdapter extends ArrayAdapter<SearchListViewItem>{

	private boolean mShowRemoveText;
	private Context mContext;
	
	public SearchAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	
		this.mContext = context;
		mShowRemoveText = false;
	}

	@Override
	public void add(SearchListViewItem object) {
		super.add(object);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public SearchListViewItem getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// A new row is inflated only when the ListView supplies none to recycle, so every
		// visibility below is set both ways to clear the previous item's state.
		if(v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.search_listview_item, null);
		}
		
		SearchListViewItem p = getItem(position);
		if(p != null) {
			ImageView redLine = (ImageView) v.findViewById(R.id.imageview_first_line);
			if(null != redLine) {
				redLine.setVisibility(p.mIsFistLine ? View.VISIBLE : View.GONE);
			}
			
			ImageView lightBlueLine = (ImageView) v.findViewById(R.id.imageview_second_line);
			if(null != lightBlueLine) {
				lightBlueLine.setVisibility(p.mIsSecondLine ? View.VISIBLE : View.GONE);
			}
			
			ImageView greenLine = (ImageView) v.findViewById(R.id.imageview_third_line);
			if(null != greenLine) {
				greenLine.setVisibility(p.mIsThirdLine ? View.VISIBLE : View.GONE);
			}
			
			TextView stationName = (TextView) v.findViewById(R.id.textview_station);
			if (stationName != null) {
				if(p.mStationName != null) {
					stationName.setText(p.mStationName);
				}
			}
			
			TextView removeText = (TextView) v.findViewById(R.id.textview_remove);
			Typeface font = Typeface.createFromAsset(mContext.getAssets(), "font/nanumgothic.ttf");
			removeText.setTypeface(font);
			
			// Both branches are needed because a recycled row may still show the label from an
			// earlier mode.
			if ( mShowRemoveText ) {
				removeText.setVisibility(View.VISIBLE);
			} else {
				removeText.setVisibility(View.GONE);
			}
			
		
		}

		return v;
	}
	
	// 일반 검색 모드에서 삭제 모드로 전환하는 함수(최근 검색 화면 구현용)
	// 최근검색화면의 경우, Remove mode를 뒤로가기시 원상복귀 시켜야 하므로, Acitivity에 관련함수를 만들자
	public void chanageRemoveMode(boolean removeMode) {
		// notifyDataSetChanged makes the ListView call getView again, so every visible row shows
		// or hides its remove label at once.
		mShowRemoveText = removeMode;
		this.notifyDataSetChanged();
	}
	
	public boolean getRemoveMode() {
		return mShowRemoveText;
	}


}
