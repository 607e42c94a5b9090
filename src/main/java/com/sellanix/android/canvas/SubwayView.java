/*
 * Stacks a RouteMapView and a TrainView in one RelativeLayout and turns pinch gestures into zoom
 * and pan on the map. Touch events passed to onSubwayTouchEvent go to a PinchManager, which
 * reports back through onScale and onPos because this view registers itself as its listener. onPos
 * pans relative to the map's offset at the start of a move. moveCenter sets an offset that centers
 * the double-size map.
 */
package com.sellanix.android.canvas;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sellanix.android.view.PinchManager;

import java.util.ArrayList;
import java.util.List;

public class SubwayView extends RelativeLayout implements
		PinchManager.OnPinchListener {

	private List<List> mStationList;
	private TrainView mTranView;
	private PinchManager mPinchManager;
	private RouteMapView mRouteMapView;
	
	private float mPosMoveStartX;
	private float mPosMoveStartY;
	
	private int mWidth;
	private int mHeight;
	
	private float mCurrentScale = 1;
	
	private Context mContext;
	private ISubwayViewInterface mISubwayViewInterface;
	
	public void setISubwayViewInterface(ISubwayViewInterface iSubwayViewInterface){
		mISubwayViewInterface = iSubwayViewInterface;
	}
	
	public interface ISubwayViewInterface{
		public void onTouchStation(int stationNum, int day);
	}
	
	/**
	 * Only this constructor sets mWidth and mHeight, and it does so before init, where they size
	 * both children; the other two constructors leave them at 0.
	 */
	public SubwayView(Context context, int width, int height) {
		super(context);
		mContext = context;
		mWidth = width;
		mHeight = height;
		init();
	}

	public SubwayView(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
		init();
	}
	
	public SubwayView(Context context, AttributeSet attr, int num) {
		super(context, attr, num);
		mContext = context;
		init();
	}

	/**
	 * The view's own size is passed on, and RouteMapView doubles it for the map bitmap.
	 */
	public void drawStation(List stationList, int lineNo) {
		mRouteMapView.drawStation(stationList, lineNo, mWidth, mHeight);
		mStationList.add(stationList);
	}
	
	public void onSubwayTouchEvent(MotionEvent event){
		mPinchManager.OnMultiTouchGesture(event);
	}

	private void init() {
		mPinchManager = new PinchManager(mContext);
		mPinchManager.setOnPinchListener(this);
		// An anonymous subclass, since RouteMapView is abstract; station taps do nothing here.
		mRouteMapView = new RouteMapView(mContext) {
			
			@Override
			public void onTouchStation(float tx, float ty) {
				
			}
		};
		
		mTranView = new TrainView(mContext);
		mStationList = new ArrayList<List>();
		
		LayoutParams lp = new LayoutParams(mWidth, mHeight);
		addView(mRouteMapView, lp);
		addView(mTranView, lp);
		
		mRouteMapView.invalidate();
	}
	
	/**
	 * For a 1000-wide view at scale 1 the map is 2000 wide and x becomes -500, inside the allowed
	 * -1000 to 0. The map's middle, at 1000, then lands at screen x 500, the middle of the view.
	 */
	public void moveCenter(){
		mRouteMapView.setPositionX(-mWidth/2);
		mRouteMapView.setPositionY(-mHeight/2);
	}

	@Override
	public void onScale(float scaleX, float scaleY) {
		// scaleX is used as the absolute scale, not multiplied onto the current one.
		mCurrentScale = scaleX;
		mRouteMapView.setScale(mCurrentScale);
		mRouteMapView.invalidate();
	}

	@Override
	public boolean onPos(int x, int y, int event) {
		// MOVE_EVENT_START records the starting offset. Later x and y values are added to it, so
		// they are taken as the total movement since the press.
		if(event == PinchManager.MOVE_EVENT_START){
			mPosMoveStartX = mRouteMapView.getX();
			mPosMoveStartY = mRouteMapView.getY();
			
			return true;
		}
		
		
		int width = mRouteMapView.getMapWidth();
		int height = mRouteMapView.getMapHeight();
		
		Log.d("pos" , "width : "+ width + " height : " + height + " sacleWidth : " + width*mCurrentScale
				 + " scaleHeight : " + height*mCurrentScale + "scale " + mCurrentScale);
		
		mRouteMapView.setPositionX(mPosMoveStartX+x);
		mRouteMapView.setPositionY(mPosMoveStartY+y);
		mRouteMapView.invalidate();
		return true;
	}


}
