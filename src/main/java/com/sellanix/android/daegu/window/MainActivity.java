/*
 * Opens a full-screen screen with no title bar and puts a SubwayInfoWindow in the swipe layout,
 * filled with a long block of sample text. Once the window gains focus, popUpInfo slides the panel
 * up to its middle position.
 */
package com.sellanix.android.daegu.window;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainActivity extends Activity {
	private RelativeLayout mSwipeLayout;
	private SubwayInfoWindow mSubwayInfoWindow;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		mSwipeLayout = (RelativeLayout)findViewById(R.id.swipeLayout);
		// The getInfoHeight fallback is used only when no step height has been set, and
		// setViewHeight(500) below sets one.
		mSubwayInfoWindow = new SubwayInfoWindow(MainActivity.this) {
			
			@Override
			public int getInfoHeight() {
				return 500;
			}
		};
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mSwipeLayout.addView(mSubwayInfoWindow, params);
		// Laid out while hidden, as the main screen does, so that it knows its height at focus.
		mSubwayInfoWindow.setVisibility(View.INVISIBLE);
		
		TextView tv = new TextView(this);
		String aa = "aa";
		
		// Builds 51 lines, aa and then aaa 0 through aaa 49, as sample content for the panel.
		for(int i = 0; i < 50; i++){
			aa+="\n" + "aaa " + i;
		}
		mSubwayInfoWindow.setViewHeight(500);
		tv.setText(aa);
		mSubwayInfoWindow.setView(tv);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The panel places itself in its own onWindowFocusChanged, which runs after this one.
		if (hasFocus) {
			// post runs popUpInfo after this focus dispatch ends, once the panel has recorded its
			// screen height, rather than before it.
			mSwipeLayout.post(new Runnable() {
				@Override
				public void run() {
					mSubwayInfoWindow.popUpInfo();
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is reported as handled but does nothing.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
