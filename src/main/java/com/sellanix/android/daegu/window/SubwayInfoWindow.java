/*
 * Slides a panel up from below the screen to one of two resting places: CENTER, with its top
 * mOneStepHeight above the bottom, or UP, covering the full height. The outer layout holds one
 * inner LinearLayout, which is the part that moves and which hosts the view given to setView. The
 * first window focus records the outer height and parks the inner layout just below it. After
 * that, popUpInfo, and closeInfo when at UP, move it to CENTER, and popUpSchedule moves it to UP,
 * each with a 300 ms TranslateAnimation. mLayoutPosY tracks the inner layout's current top, so
 * each animation starts where the last one ended.
 */
package com.sellanix.android.daegu.window;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public abstract class SubwayInfoWindow extends LinearLayout {
	private Handler mHandler;
	
	private int mScreenWidth;
	private int mScreenHeight;
	
	private float mLayoutPosY;
	private float mOneStepHeight;
	
	private LinearLayout mInfoLayout;
	private View mInfoView;
	private WindowManager mWM;					
	private Context mContext;

	private boolean isOnScreen;
	private boolean mIsInit = false;
	private boolean mGesutreUpDown = false;
	/**
	 * -1 before any animation, so the first popUpInfo or popUpSchedule runs. It is set when an
	 * animation starts, so a repeat call made during that animation returns early.
	 */
	private int mInfoWindowPos = -1;
	
	private final static int CENTER = 0;
	private final static int DOWN = 1;
	private final static int UP = 2;
	
	public SubwayInfoWindow(Context context) {
		super(context);
		
		mInfoLayout = new LinearLayout(context);
		mContext = context;
		mWM = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		settingLayout();
		setVisibility(GONE);
		
		
	}

	    
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Only the first focus change does this setup, because the height comes from the laid-out
		// view and the panel should be parked off-screen just once.
		if(!mIsInit){
			mIsInit = true;
			// With the inner layout's top margin equal to the full height, it starts just below
			// the visible area.
			mLayoutPosY = mScreenHeight = getHeight();
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mScreenHeight);
			params.topMargin = (int) mLayoutPosY;
			updateViewLayout(mInfoLayout, params);	
			setVisibility(VISIBLE);
			invalidate(); 
			AnimationSet set = new AnimationSet(true);
			
			set.setInterpolator(new AccelerateInterpolator());
			
			isOnScreen = false;
			setVisibility(VISIBLE);
		}
	}
	
	public void setViewHeight(int viewHeight){
		mOneStepHeight = viewHeight;
	}
	
	private void settingLayout(){
		Display display = mWM.getDefaultDisplay();

		Rect size = new Rect();
		
		display.getRectSize(size);
		mScreenWidth = size.width();
		
        
		mInfoLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams paramMenuLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paramMenuLayout.gravity = Gravity.CENTER_HORIZONTAL;
		mInfoLayout.setLayoutParams(paramMenuLayout);
		
		addView(mInfoLayout);
		
		Log.d("height", "height : " + this.getHeight());
	}
	
	public void setView(View view){
		if(mInfoView != null){
			mInfoLayout.removeView(mInfoView);
		}
		mInfoView = view;
		
		LayoutParams params1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		mInfoLayout.addView(mInfoView, params1);
		
	}
	
	public boolean closeInfo(){
		// From full height the panel drops back to CENTER, and true tells the caller the call was
		// handled.
		if(mInfoWindowPos == UP){
			popUpInfo();
			return true;
		}else{
			return false;
		}
	}
	public void popUpInfo(){
		centerAnimation();
	}
	
	public void popUpSchedule(){
		upAnimation();
	}
	
	private void upAnimation(){ 
		if(mInfoWindowPos == UP){
			return;
		}
		isOnScreen = true; 
		// Top margin 0 is the final UP position. The translation starts at mLayoutPosY, so the
		// move begins from where the panel currently is.
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mScreenHeight);
		updateViewLayout(mInfoLayout, params); 	
		TranslateAnimation ta;
			ta = new TranslateAnimation(Animation.ABSOLUTE, 0, 
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, mLayoutPosY, 
					Animation.ABSOLUTE, 0
					);
		 
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				mInfoWindowPos = UP;	
			}
				 		
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Recorded so that a later centerAnimation starts from the top.
				mLayoutPosY = 0;
			}
		});
		
		ta.setDuration(300);
		ta.setFillAfter(true);
		
		mInfoLayout.startAnimation(ta);
	}
	private void centerAnimation(){
		if(mInfoWindowPos == CENTER){
			return;
		}
		// A step height of 0 means setViewHeight was not called, so the subclass's getInfoHeight
		// is used.
		if(mOneStepHeight == 0){
			mOneStepHeight = getInfoHeight();
		}
		Log.d("Coders", "centerAnimation");
		isOnScreen = true;
		// The new params have no top margin, so the animation's start value of mLayoutPosY alone
		// keeps the panel where it was. For height 1600 and step 500, it moves from 1600 to 1100.
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mScreenHeight);
		updateViewLayout(mInfoLayout, params);
		TranslateAnimation ta;
			ta = new TranslateAnimation(Animation.ABSOLUTE, 0, 
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, mLayoutPosY, 
					Animation.ABSOLUTE, mScreenHeight-(int)mOneStepHeight
					);
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {	
				mInfoWindowPos = CENTER;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation moves only the drawing, so the end position is made real by
				// setting the top margin to the same 1100 and clearing the animation.
				LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mScreenHeight);
				params.topMargin = mScreenHeight-(int)mOneStepHeight;
				mLayoutPosY = params.topMargin;
				mInfoLayout.clearAnimation();
				updateViewLayout(mInfoLayout, params);
			}
		});
		ta.setDuration(300);
		ta.setFillAfter(true);
		mInfoLayout.startAnimation(ta);
	}
	
	public abstract int getInfoHeight();
}
