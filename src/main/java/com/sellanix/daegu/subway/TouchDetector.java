/*
 * Tells a tap from a drag: records the down position and reports movement once a later event
 * strays more than a fifth of the size passed to init along either axis.
 */
package com.sellanix.daegu.subway;

import android.view.MotionEvent;

public class TouchDetector {

	private static float mDownX;
	private static float mDownY;
	
	private static int mMoveSize;
	
	public static void init(int size) {
		mMoveSize = size / 5;
	}
	
	public static boolean isMove(MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

			mDownX = motionEvent.getX();
			mDownY = motionEvent.getY();

		} else {

			if (Math.abs(mDownX - motionEvent.getX()) > mMoveSize) {
				return true;
			}

			if (Math.abs(mDownY - motionEvent.getY()) > mMoveSize) {
				return true;
			}
		}
		
		return false;
	}
}
