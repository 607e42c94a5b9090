/*
 * Shows a sliding popup menu for one subway station, picked by line and index, and forwards taps
 * on it to a single listener as a type constant plus that line and index. setHeight must run once
 * before the popup can open: it builds the animations and attaches the click handler to the menu
 * buttons, and popup returns early until it has run. popup stores the current station, syncs the
 * favorite icon and slides the menu in, and hide slides it out. The start and destination name
 * buttons keep their own line and index, set by setStartName and setDestName, and report
 * SELECT_START or SELECT_DEST with them.
 */
package com.sellanix.daegu.subway;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellanix.daegu.data.Utils;
import com.sellanix.daegu.subway.info.StationsData;
import com.sellanix.daegu.subway.resolution.MyFont;

public class SelectedPopup extends LinearLayout {

	/**
	 * Values 0 to 5 are both the type sent to the listener and the slot in mPopupButtonList.
	 * SELECT_START and SELECT_DEST are sent only by the name buttons.
	 */
	public static final int FAVORIT = 0;
	public static final int TIME = 1;
	public static final int INFO = 2;
	public static final int MAP = 3;
	public static final int START = 4;
	public static final int DEST = 5;
	public static final int SELECT_START = 6;
	public static final int SELECT_DEST = 7;
	
	/**
	 * Covers the FAVORIT to DEST slots. The TIME slot stays null because a RelativeLayout serves
	 * it.
	 */
	private static final int POPUP_BUTTON_COUNT = 6;
	
	private Context mContext;
	
	interface IStationPopupListener {
		void onPopUpClick(int type, int line, int index);
	}
	
	private IStationPopupListener mIStationPopupListener;
	
	
	private TranslateAnimation selectStartStationAnimation;
	private TranslateAnimation selectHideStartStationAnimation;
	private TranslateAnimation selectDestStationAnimation;
	private TranslateAnimation selectHideDestStationAnimation;
	
	private TranslateAnimation mShowSelectedMenuAnimation;
	private TranslateAnimation mHideSelectedMenuAnimation;
	
	
	private ImageButton mPopupButtonList[];
	private Button mStartButton;
	private Button mDestButton;
	
	private LinearLayout mLayoutPopupMenu;
	private RelativeLayout mTimeQuickLayoutMenu;
	/**
	 * Handles every menu item. The loop finds the slot of the tapped view and reports it with the
	 * current station. For i == TIME the view is checked against the time layout. The listener is
	 * called before the favorite toggle, so it sees the station's favorite state from before the
	 * tap.
	 */
	private OnClickListener onclick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			
			if(mIStationPopupListener != null){
				for(int i=0;i<mPopupButtonList.length;i++){
					if(i == TIME  && v == mTimeQuickLayoutMenu){
						mIStationPopupListener.onPopUpClick(i, mLine, mIndex);
						break;
					}else if(v == mPopupButtonList[i]){
						mIStationPopupListener.onPopUpClick(i, mLine, mIndex);
						
						if(i == FAVORIT){
							setFavoriteState();
						}		
						break;
					}
				} 		
			}	
		}
	};
	
	
	/**
	 * -1 means no start or destination has been chosen yet. The name-button handlers ignore taps
	 * while the index is still -1.
	 */
	private int mSelectStartLine = -1;
	private int mSelectStartIndex = -1;
	private int mSelectDestLine = -1;
	private int mSelectDestIndex = -1;
	
	
	public SelectedPopup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SelectedPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SelectedPopup(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Station shown by the menu. Both default to 0, and popup uses this to spot its first call.
	 */
	private int mLine;
	private int mIndex;
	/**
	 * Flips the favorite membership of the current station, keyed by its name. The icon is set to
	 * match the new state.
	 */
	private void setFavoriteState(){
		String sname = StationsData.GetInstance().getLineList(mLine).get(mIndex).getName();
		
		if(Utils.GetInstance(mContext).isExistFavorite(sname)){
			Utils.GetInstance(mContext).removeFavorite(sname);
			mPopupButtonList[FAVORIT].setImageResource(R.drawable.favorit_default);
			Log.d("stationpopup","Change to OFF");
		}else{
			Utils.GetInstance(mContext).addFavorite(sname);
			mPopupButtonList[FAVORIT].setImageResource(R.drawable.favorit_selected);
			Log.d("stationpopup","Change to on ON");
		}
	}
	
	/**
	 * Only shows the stored favorite state, without changing it. Any exception, for example a line
	 * or index outside StationsData, is swallowed and leaves the icon as it was.
	 */
	private void setFavoriteDrawable(){
		try{
			String sname = StationsData.GetInstance().getLineList(mLine).get(mIndex).getName();
			
			if(Utils.GetInstance(mContext).isExistFavorite(sname)){
				mPopupButtonList[FAVORIT].setImageResource(R.drawable.favorit_selected);
				Log.d("stationpopup","Select On");
			}else{
				mPopupButtonList[FAVORIT].setImageResource(R.drawable.favorit_default);
				Log.d("stationpopup","Select Off");
			}
		}catch(Exception e){
			
		}
	}
	
	private void init(Context context) {
		mContext = context;
		inflate(context, R.layout.selected_popup, this);
		
		mLayoutPopupMenu = (LinearLayout) findViewById(R.id.selected_popup_menu);
		// Draws the menu above the name buttons and other children that share this layout.
		mLayoutPopupMenu.bringToFront();
		
		mPopupButtonList = new ImageButton[POPUP_BUTTON_COUNT];
		mPopupButtonList[FAVORIT] = (ImageButton) findViewById(R.id.favorit);
		mTimeQuickLayoutMenu = (RelativeLayout) findViewById(R.id.time);
		TextView t = (TextView) findViewById(R.id.timetext);
		t.setTypeface(MyFont.NanumFont);
		mPopupButtonList[INFO] = (ImageButton) findViewById(R.id.info);
		mPopupButtonList[MAP] = (ImageButton) findViewById(R.id.map);
		mPopupButtonList[START] = (ImageButton) findViewById(R.id.start);
		mPopupButtonList[DEST] = (ImageButton) findViewById(R.id.dest);

		mStartButton = (Button) findViewById(R.id.startName);
		mDestButton = (Button) findViewById(R.id.destName);
		mDestButton.setTypeface(MyFont.NanumFont);
		mStartButton.setTypeface(MyFont.NanumFont);
		mStartButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIStationPopupListener != null){
					if(mSelectStartIndex == -1) return;
					mIStationPopupListener.onPopUpClick(SELECT_START, mSelectStartLine,mSelectStartIndex);	
				}	
			}
		});
		
		mDestButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIStationPopupListener != null){
					if (mSelectDestIndex == -1) return;
					mIStationPopupListener.onPopUpClick(SELECT_DEST, mSelectDestLine,mSelectDestIndex );
				}		
			}
		});
		
	}

	public void setStartName(String name, int line, int idx){
		mStartButton.setText(name);
		if(line == 0){
			mStartButton.setBackgroundResource(R.drawable.select_one_selector);
		}else if(line == 1){
			mStartButton.setBackgroundResource(R.drawable.select_two_selector);
		}else if(line == 2){
			mStartButton.setBackgroundResource(R.drawable.select_three_selector);
		}else if(line == 3){
			mStartButton.setBackgroundResource(R.drawable.select_tk_selector);
		}
		mStartButton.setVisibility(View.VISIBLE);
		mStartButton.startAnimation(selectStartStationAnimation);
		
		mSelectStartLine = line;
		mSelectStartIndex = idx;
	}

	/**
	 * Same as setStartName, but for the destination button and its stored line and index.
	 */
	public void setDestName(String name, int line, int idx){
		mDestButton.setText(name);
		if(line == 0){
			mDestButton.setBackgroundResource(R.drawable.select_one_selector);
		}else if(line == 1){
			mDestButton.setBackgroundResource(R.drawable.select_two_selector);
		}else if(line == 2){
			mDestButton.setBackgroundResource(R.drawable.select_three_selector);
		}else if(line == 3){
			mDestButton.setBackgroundResource(R.drawable.select_tk_selector);
		}
		mDestButton.setVisibility(View.VISIBLE);
		mDestButton.startAnimation(selectDestStationAnimation);
		mSelectDestLine = line;
		mSelectDestIndex = idx;
	}
	
	public void setIStationPopupListener(IStationPopupListener listener) {
		mIStationPopupListener = listener;
	}

	public void setHeight(int height) {
		// Runs only once, because mShowSelectedMenuAnimation is set by the first call.
		if(mShowSelectedMenuAnimation != null)return;
		
	    selectDestStationAnimation = new TranslateAnimation(
	    		   Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0.0f,
	    		   Animation.ABSOLUTE, 400.0f, Animation.ABSOLUTE, 0.0f);
	    selectDestStationAnimation.setDuration(200);
	    selectDestStationAnimation.setFillAfter(true);
		
	    selectStartStationAnimation = new TranslateAnimation(
	    		   Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0.0f,
	    		   Animation.ABSOLUTE, 400.0f, Animation.ABSOLUTE, 0.0f);
	    selectStartStationAnimation.setDuration(200);
	    selectStartStationAnimation.setFillAfter(true);
	    
	    // Both hide-station animations use the same 400-to-0 upward motion as the show animations.
	    selectHideStartStationAnimation = new TranslateAnimation(
	    		   Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0.0f,
	    		   Animation.ABSOLUTE, 400.0f, Animation.ABSOLUTE, 0.0f);
	    selectHideStartStationAnimation.setDuration(200);
	    selectHideStartStationAnimation.setFillAfter(true);
	    
	    selectHideDestStationAnimation = new TranslateAnimation(
	    		   Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0.0f,
	    		   Animation.ABSOLUTE, 400.0f, Animation.ABSOLUTE, 0.0f);
	    selectHideDestStationAnimation.setDuration(200);
	    selectHideDestStationAnimation.setFillAfter(true);
		
	    // Moves the menu down 400 px over 300 ms. At the end the menu is set GONE, so it no longer
	    // takes space or touches.
	    mHideSelectedMenuAnimation = new TranslateAnimation(
	    		   Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0.0f,
	    		   Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 400.0f);
	    mHideSelectedMenuAnimation.setDuration(300);
	    mHideSelectedMenuAnimation.setFillAfter(true);
	    mHideSelectedMenuAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mLayoutPopupMenu.setVisibility(View.GONE);
				
			}
		});
	    
	    mShowSelectedMenuAnimation = new TranslateAnimation(
	    		   Animation.ABSOLUTE, 0.0f,Animation.ABSOLUTE, 0.0f,
	    		   Animation.ABSOLUTE, 400.0f, Animation.ABSOLUTE, 0.0f);
	    mShowSelectedMenuAnimation.setDuration(300);
	    mShowSelectedMenuAnimation.setFillAfter(true);
		
	    // the TIME slot is served by a layout, not by an ImageButton
	    for(int i=0;i< mPopupButtonList.length;i++){
	    	if(i == TIME){
	    		mTimeQuickLayoutMenu.setOnClickListener(onclick);	
	    	}else{
				mPopupButtonList[i].setOnClickListener(onclick);
	    	}
		}
	}
	/**
	 * True from the start of the show animation until hide is called.
	 */
	private boolean mIsShow = false;
	public void popup(int line, int idx){
		
		if(mShowSelectedMenuAnimation == null)
			return;
		
		boolean bTime = false;
		if(mLine == 0 && mIndex == 0){
			bTime = true;
		}
		
		mLine = line;
		mIndex = idx;
		setFavoriteDrawable();
		
		// If the menu is already showing, only the station and the favorite icon change, and the
		// animation is not replayed.
		if(mIsShow)return;
		
		mLayoutPopupMenu.setVisibility(View.VISIBLE);
		if(bTime){
			mShowSelectedMenuAnimation.setStartOffset(200);
		}else{
			mShowSelectedMenuAnimation.setStartOffset(0);
		}
		mLayoutPopupMenu.startAnimation(mShowSelectedMenuAnimation);
		mIsShow = true;
	}
	

	/**
	 * Returns true only when a hide animation was started, and false when the menu was already
	 * hidden.
	 */
	public boolean hide(){
		if(!mIsShow) return false;
		
		mIsShow = false;
		mLayoutPopupMenu.startAnimation(mHideSelectedMenuAnimation);
		
		return true;
	}

}
