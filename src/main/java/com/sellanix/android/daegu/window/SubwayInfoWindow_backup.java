/*
 * Slides an info panel up from the bottom of a full-height layout, with three rest positions:
 * DOWN, where only the arrow strip of height miconSize shows; CENTER, raised a further
 * mOneStepHeight; and UP, at the very top. A press on the arrow strip sets IS_SWIPING. From then
 * on dispatchTouchEvent drags the panel by its top margin and feeds events to a gesture detector,
 * whose flings pick a position. A release without a fling snaps the panel to the nearest position.
 * Each move resets the margin to 0 and runs a TranslateAnimation from mWindowPosY, and its end
 * listener stores the new position in mInfoWindowPos.
 */
package com.sellanix.android.daegu.window;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public abstract class SubwayInfoWindow_backup extends LinearLayout {

	private LinearLayout mInfoLayout;
	private WindowManager mWM;
	private View mInfoView;
	private Context mContext;
	/**
	 * Finger Y at ACTION_DOWN, in this view's coordinates; the drag distance is measured from it.
	 */
	private float mTouchMarginY;
	/**
	 * True while the panel is at CENTER or UP, or moving there; closeInfo reads it.
	 */
	private boolean isOnScreen;
	private int miconSize;
	private int mScreenWidth;
	private Handler mHandler;
	private boolean mGesutreUpDown;
	private SwipeLayout upArrow;
	/**
	 * Last rest position reached: CENTER, DOWN or UP. It is -1 before any move and after any drag,
	 * so an animation method returns early only when the panel already rests at its target.
	 */
	private int mInfoWindowPos = -1;
	private FlipGestureDetector mFlipGestureDetector;
	private GestureDetector mSwipeDetector;

	private boolean mIsInit = false;
	private int mScreenHeight;
	/**
	 * Top of the panel within this view: 0 when UP, mScreenHeight - miconSize when DOWN.
	 */
	private float mWindowPosY;
	/**
	 * How far CENTER sits above DOWN. While it is 0 it is read from getInfoHeight.
	 */
	private float mOneStepHeight;
	private final static int CENTER = 0;
	private final static int DOWN = 1;
	private final static int UP = 2;
	private AlphaAnimation mUpSwipeAni;
	private AlphaAnimation mDownSwipeAni;
	/**
	 * Static, so every instance shares it; true from a press on the arrow until that press is
	 * released.
	 */
	public static boolean IS_SWIPING = false;
	/**
	 * mWindowPosY at ACTION_DOWN, the base the drag offset is added to.
	 */
	private float mStartPos;
	private final static int SWIPE_CENTER_DOWN = 0;
	private final static int SWIPE_CENTER_UP = 1;
	private final static int SWIPE_FULL = 2;
	private final static int SWIPE_ZERO = 3;


	public SubwayInfoWindow_backup(Context context) {
		super(context);
		mInfoLayout = new LinearLayout(context);
		mContext = context;
		mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The idle arrow fades to half opacity and stays there; mDownSwipeAni brings it back to
		// full opacity while it is pressed.
		mUpSwipeAni = new AlphaAnimation(1f, 0.5f);
		mUpSwipeAni.setDuration(200);
		mUpSwipeAni.setFillAfter(true);
		mDownSwipeAni = new AlphaAnimation(0.5f, 1f);
		mDownSwipeAni.setDuration(200);
		mDownSwipeAni.setFillAfter(true);

		mHandler = new Handler();

		mFlipGestureDetector = new FlipGestureDetector(){

			@Override
			public void onBottomToTop() {
				// Records that a fling chose the target, so the release handling in
				// dispatchTouchEvent does not snap again.
				mGesutreUpDown = true;
				// From the lower band, below mScreenHeight - mOneStepHeight, an upward fling stops
				// at CENTER; from higher up it goes to UP.
				if (mWindowPosY > mScreenHeight - mOneStepHeight) {
					centerAnimation();
				} else {
					upAnimation();
				}
			}

			@Override
			public void onLeftToRight() {

			}

			@Override
			public void onRightToLeft() {

			}

			@Override
			public void onTopToBottom() {
				Log.d("SUNGUK", "onSwipeDown");
				mGesutreUpDown = true;
				// A downward fling always closes to DOWN, wherever the panel is.
				downAnimation();
			}

			@Override
			void onSwipeUp() {
				mGesutreUpDown = true;
				Log.d("SUNGUK", "onSwipeUp");
				// Same rule as onBottomToTop.
				if (mWindowPosY > mScreenHeight - mOneStepHeight) {
					centerAnimation();
				} else {
					upAnimation();
				}
			}

			@Override
			void onSwipeDown() {
				Log.d("SUNGUK", "onSwipeDown");
				mGesutreUpDown = true;
				downAnimation();
			}




		};
		// The detector gets events only from the arrow's ACTION_DOWN and from dispatchTouchEvent
		// while IS_SWIPING is set.
		mSwipeDetector = new GestureDetector(context, mFlipGestureDetector);
		settingLayout();
	}



	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		// Runs only once; the height read here becomes mScreenHeight, the base of every position.
		if (!mIsInit) {
			mIsInit = true;

			mScreenHeight = this.getHeight();
			mWindowPosY = mScreenHeight - miconSize;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, mScreenHeight);
			// The panel is as tall as the view but pushed down so that only the arrow strip shows,
			// e.g. 1000 - 60 = 940.
			params.topMargin = mScreenHeight - miconSize;


			updateViewLayout(mInfoLayout, params);
			this.setVisibility(View.VISIBLE);
			invalidate();
			AnimationSet set = new AnimationSet(true);
			set.setInterpolator(new AccelerateInterpolator());

			isOnScreen = false;

			this.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * When the panel is up or centred, starts closing it and returns true; returns false when it
	 * is already down.
	 */
	public boolean closeInfo() {
		if (isOnScreen == true) {
			downAnimation();
			return true;
		} else {
			return false;
		}

	}

	public void popUpInfo(){
		centerAnimation();
	}
	
	public void popUpSchedule(){
		upAnimation();
	}

	private void downAnimation() {
		if (mInfoWindowPos == DOWN)
			return;

		isOnScreen = false;

		// The margin goes back to 0, so the absolute fromY of mWindowPosY draws the panel where it
		// already was.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mScreenHeight);

		updateViewLayout(mInfoLayout, params);
		Log.d("SUNGUK", "mFlipGestureDetector " + mScreenHeight + " " + (mInfoLayout.getHeight() - miconSize));
		final TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, mWindowPosY
				, TranslateAnimation.ABSOLUTE, mScreenHeight - miconSize
		);

		// Holds the last frame until the listener sets the real margin and clears the animation.
		animation.setFillAfter(true);

		animation.setAnimationListener(new TranslateAnimation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				LinearLayout.LayoutParams viewlp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, mScreenHeight);
				viewlp.topMargin = mScreenHeight -  miconSize;
				mWindowPosY = mScreenHeight -  miconSize;
				mInfoLayout.clearAnimation();
				updateViewLayout(mInfoLayout, viewlp);
				mGesutreUpDown = false;
				mInfoWindowPos = DOWN;
			}

		});

		// Time scales with the distance left to travel. With mScreenHeight 1000, miconSize 60 and
		// mWindowPosY 470, distance is (940 - 470) / 940 = 0.5, which gives 150 ms.
		float distance = ((mScreenHeight - miconSize - mWindowPosY) / (mScreenHeight - miconSize));
		float duration = 300 * distance;
		Log.d("SUNGUK", "distance " + distance + " duration : " + duration);
		animation.setDuration((int)duration);

		mInfoLayout.startAnimation(animation);
	}

	
	private void upAnimation() {
		if (mInfoWindowPos == UP)
			return;

		isOnScreen = true;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mScreenHeight);
		updateViewLayout(mInfoLayout, params);
		// Ends at offset 0 from the zeroed margin, which is the top.
		final TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, mWindowPosY, TranslateAnimation.RELATIVE_TO_PARENT, 0);

		animation.setAnimationListener(new TranslateAnimation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mWindowPosY = 0;
				mGesutreUpDown = false;
				mInfoWindowPos = UP;
			}

		});

		// The margin is already 0, so the panel stays at the top without a fill.
		animation.setFillAfter(false);
		// Duration grows with the height left to climb, e.g. 470 / 940 * 300 = 150 ms.
		animation.setDuration((int)(mWindowPosY / (mScreenHeight - miconSize) * 300));
		mInfoLayout.startAnimation(animation);
	}
	
	private void centerAnimation(){
		if (mInfoWindowPos == CENTER)
			return;

		if (mOneStepHeight == 0) {
			mOneStepHeight = getInfoHeight();
		}
		Log.d("SUNGUK", "centerAnimation");
		isOnScreen = true;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mScreenHeight);
		updateViewLayout(mInfoLayout, params);

		// The target is mOneStepHeight above DOWN, e.g. 940 - 400 = 540; this move always takes
		// 200 ms.
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, mWindowPosY,
				TranslateAnimation.ABSOLUTE, mScreenHeight - miconSize
				- (int) mOneStepHeight);

		animation.setAnimationListener(new TranslateAnimation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mWindowPosY = mOneStepHeight;

				LinearLayout.LayoutParams viewlp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, mScreenHeight);
				viewlp.topMargin = mScreenHeight - miconSize
						- (int) mOneStepHeight;
				// The stored position is the new top margin, which replaces the value set just
				// above.
				mWindowPosY = viewlp.topMargin;

				mInfoLayout.clearAnimation();
				updateViewLayout(mInfoLayout, viewlp);
				mGesutreUpDown = false;
				mInfoWindowPos = CENTER;
			}

		});

		animation.setFillAfter(true);
		animation.setDuration(200);
		mInfoLayout.startAnimation(animation);
	}
	
	public void setView(View view) {
		// The old view's parent must be the container an earlier call created; both are removed.
		if (mInfoView != null) {
			// The old view goes with the container that holds it.
			LinearLayout oldContainer = (LinearLayout) mInfoView.getParent();
			oldContainer.removeView(mInfoView);
			mInfoLayout.removeView(oldContainer);
		}
		mInfoView = view;

		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		LinearLayout container = new LinearLayout(mContext);
		params.gravity = Gravity.CENTER_HORIZONTAL;

		// The container sits below the arrow strip, because settingLayout added the arrow first.
		mInfoLayout.addView(container, params);

		// Returning true consumes touches on the panel itself, so they are not handed back to its
		// parents.
		mInfoLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		container.addView(mInfoView, viewParams);
	}

	/**
	 * Sets the CENTER step height; while it is non-zero, getInfoHeight is not called.
	 */
	public void setViewHeight(int height) {
		mOneStepHeight = height;
	}

	/**
	 * Supplies the CENTER step height in pixels when setViewHeight has not set one.
	 */
	public abstract int getInfoHeight();


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {


		if (mOneStepHeight == 0) {
			mOneStepHeight = getInfoHeight();
		}

		// The arrow listener sets IS_SWIPING only later, inside super.dispatchTouchEvent, so
		// dragging begins with the next event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchMarginY = ev.getY();
			mStartPos = mWindowPosY;
		}

		if (IS_SWIPING) {
			int dragY = (int) (ev.getY() - mTouchMarginY);

			LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// The panel follows the finger's offset, clamped between 0 (UP) and mScreenHeight -
			// miconSize (DOWN).
			mWindowPosY = mStartPos + dragY;
			if (mWindowPosY < 0) {
				mWindowPosY = 0;
			} else if (mWindowPosY > (mScreenHeight - miconSize)) {
				mWindowPosY = (mScreenHeight - miconSize);
			}

			params.topMargin = (int) mWindowPosY;
			updateViewLayout(mInfoLayout, params);
			// A dragged panel rests at none of the three positions, so the snap or fling below
			// animates whichever one it picks.
			mInfoWindowPos = -1;
			// The event is switched to raw screen coordinates before it reaches the detector and
			// keeps them for the calls below.
			ev.setLocation(ev.getRawX(), ev.getRawY());
			mSwipeDetector.onTouchEvent(ev);
			// IS_SWIPING stays true until super.dispatchTouchEvent hands this ACTION_UP to the
			// arrow listener.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				upArrow.startAnimation(mUpSwipeAni);
				if (mGesutreUpDown) {
					return super.dispatchTouchEvent(ev);
				}
				Log.d("SUNGUK", " MotionEvent.ACTION_UP : ");
				// Take mScreenHeight 1000 and mOneStepHeight 400. Above 600, a release below 800
				// goes to CENTER and one above 800 goes DOWN. Below 600, a release under 300 goes
				// UP and one over 300 goes to CENTER. A release exactly at 600, 800 or 300 starts
				// no animation.
				if (mWindowPosY > mScreenHeight - mOneStepHeight) {
					if (mWindowPosY < mScreenHeight - mOneStepHeight
							+ mOneStepHeight / 2) {
						centerAnimation();
					} else if (mWindowPosY > mScreenHeight - mOneStepHeight
							+ mOneStepHeight / 2) {
						downAnimation();
					}
				} else if (mWindowPosY < mScreenHeight - mOneStepHeight) {
					Log.d("SUNGUK", "windowPosY : " + mWindowPosY
							+ " Center Pivot: " + (mScreenHeight - mOneStepHeight) / 2);
					if (mWindowPosY < (mScreenHeight - mOneStepHeight) / 2) {
						upAnimation();
					} else if (mWindowPosY > (mScreenHeight - mOneStepHeight) / 2) {
						centerAnimation();
					}
				}
				return super.dispatchTouchEvent(ev);
			}	
		}

		return super.dispatchTouchEvent(ev);
	}

	private void settingLayout() {
		Display d = mWM.getDefaultDisplay();
		Rect rect = new Rect();
		d.getRectSize(rect);
		mScreenWidth = rect.width();
		// The strip is a twelfth of the display width, e.g. 720 / 12 = 60; the arrow is a sixth,
		// 120.
		miconSize = mScreenWidth / 12;
		mInfoLayout.setOrientation(LinearLayout.VERTICAL);
	
		LayoutParams arrowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				miconSize);
		arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
		upArrow = new SwipeLayout(mContext);

		upArrow.setArrowWidth(mScreenWidth / 6);

		mInfoLayout.addView(upArrow, arrowParams);

		upArrow.startAnimation(mUpSwipeAni);
		upArrow.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The detector gets this ACTION_DOWN here because dispatchTouchEvent saw it before
				// IS_SWIPING was set; returning true keeps the rest of the gesture coming to this
				// view.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					upArrow.startAnimation(mDownSwipeAni);
					event.setLocation(event.getRawX(), event.getRawY());
					mSwipeDetector.onTouchEvent(event);
					IS_SWIPING = true;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					IS_SWIPING = false;
				}
				return true;
			}
		});

		LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// mScreenHeight is still zero here; onWindowFocusChanged sets the working values.
		mWindowPosY = mScreenHeight;

		this.addView(mInfoLayout);
		Log.d("height" , "height : " + this.getHeight());
	}
	
	


	public void swipeOneStep() {
	}




}
