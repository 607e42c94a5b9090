/*
 * Gesture listener for a GestureDetector that acts only on vertical flings, calling onBottomToTop
 * or onTopToBottom. Every other callback does nothing and reports the event as not consumed.
 */
package com.sellanix.android.daegu.window;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class FlipGestureDetector  implements GestureDetector.OnGestureListener {
	private static final int SWIPE_MIN_DISTANCE = 40;
	private static final int SWIPE_MAX_OFF_PATH = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 70;
	
	abstract void onSwipeUp();
	abstract void onSwipeDown();
	abstract public void onLeftToRight();
	abstract public void onRightToLeft();
	abstract public void onTopToBottom();
	abstract public void onBottomToTop();
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = true;
		// Raw Y is measured on the screen. A fling from 500 to 420 moved 80 up, over the 40
		// minimum, so with a vertical speed above 70 it counts as bottom to top.
		if (e1.getRawY() - e2.getRawY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
			onBottomToTop();
		} else if (e2.getRawY() - e1.getRawY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
			onTopToBottom();
		}
else {
			// Returning false leaves short or slow flings unconsumed.
			result = false;
		}

		return result;
	}
}
