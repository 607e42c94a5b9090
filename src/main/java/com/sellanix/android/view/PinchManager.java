/*
 * Turns raw multi-touch events into two callbacks: a zoom factor, clamped to 0.5–5.0, from
 * Android's ScaleGestureDetector, and a pan offset of the pointers' centroid. Callers feed each
 * touch event to OnMultiTouchGesture. That method first passes the event to the detector, then
 * tracks the centroid against a pivot that is reset whenever the pointer count changes. The zoom
 * factor carries over from one gesture to the next until InitScale resets it.
 */
package com.sellanix.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PinchManager
{
    public static final int MOVE_EVENT_START = 0;
    public static final int MOVE_EVENT_MOVE = 1;

    private float mScaleFactor = 1.f;
    private float mCurrentFactor = 1.f;

    private float mCurrentPivotX;
    private float mCurrentPivotY;

    private ScaleGestureDetector mScaleDetector;
    private OnPinchListener mOnPinchListener = null;

    public void setOnPinchListener(OnPinchListener listener)
    {
        mOnPinchListener = listener;
    }

    public interface OnPinchListener
    {
        public void onScale(float scaleX, float scaleY);
        public boolean onPos(int x, int y, int event);
    };

    public PinchManager(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener()
        {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector)
            {
                // Snapshot the factor at pinch start so every onScale multiplies this one fixed
                // base instead of compounding on its own last result.
                mCurrentFactor = mScaleFactor;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }

            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                mScaleFactor = mCurrentFactor * detector.getScaleFactor();
                mScaleFactor = Math.max(0.5f, Math.min(mScaleFactor, 5.0f));
                if(mOnPinchListener != null)
                {
                    mOnPinchListener.onScale(mScaleFactor,mScaleFactor);
                }
                // Returning false makes the detector keep accumulating from the gesture's starting
                // span, so getScaleFactor is the total ratio since onScaleBegin, which the fixed
                // base expects; e.g. base 2.0 and ratio 3.0 give 6.0, clamped to 5.0.
                return false;
            }
        });
    }

    public void InitScale()
    {
        // The listener is not told; the new value takes effect when the next pinch snapshots it.
        mScaleFactor = 1.0f;
    }

    private int mInputCount = 0;

    public void OnMultiTouchGesture(MotionEvent event)
    {
        int cnt = event.getPointerCount();
        mScaleDetector.onTouchEvent(event);

        float x = 0;
        float y = 0;

        // sum the raw screen coordinates of every pointer
        for (int i = 0; i < cnt; i++)
        {
            x += event.getRawX(i);
            y += event.getRawY(i);
        }

        // Centroid of all pointers, e.g. pointers at (100,200) and (300,400) give (200,300).
        x = x / cnt;
        y = y / cnt;

        // The pivot stays fixed while the pointer count holds, so deltas are cumulative from the
        // gesture start, not per event; any other action or a count change re-anchors the pivot
        // and signals START with a zero offset.
        if(mInputCount == cnt && event.getAction() == MotionEvent.ACTION_MOVE)
        {
            float deltaX = x - mCurrentPivotX;
            float deltaY = y - mCurrentPivotY;

            if(mOnPinchListener != null)
            {
                mOnPinchListener.onPos((int)deltaX, (int)deltaY, MOVE_EVENT_MOVE);
            }
        }
        else
        {
            mInputCount = cnt;
            mCurrentPivotX = x;
            mCurrentPivotY = y;
            if(mOnPinchListener != null)
            {
                mOnPinchListener.onPos(0, 0, MOVE_EVENT_START);
            }
        }
    }
}
