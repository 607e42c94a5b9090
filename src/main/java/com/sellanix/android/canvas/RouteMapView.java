/*
 * Shows a route map bitmap, built by RouteMapBitmapCreator at twice the given size, as a view that
 * can be panned and zoomed. drawStation builds the bitmap and setScale stores the zoom.
 * setPositionX and setPositionY clamp the pan offset and convert it for onDraw, which scales the
 * canvas about its center and draws the bitmap at the converted offset. Subclasses supply
 * onTouchStation.
 */
package com.sellanix.android.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public abstract class RouteMapView extends View{
	private Bitmap mStationBitmap;
	private RouteMapBitmapCreator mRouteMapBitmapCreator;
	private float mX, mY, mScale = 1;
	
	private int mMapWidth;
	private int mMapHeight;
	
	private float mScaleX;
	private float mScaleY;

	public RouteMapView(Context context) {
		super(context);
		init();
	}
	
	public RouteMapView(Context context, AttributeSet attr){
		super(context, attr);
		init();
	}
	
	public RouteMapView(Context context, AttributeSet attr, int num){
		super(context, attr, num);
		init();
	}
	
	/**
	 * Returns the pan offset rather than the view's own position, and callers read it as the start
	 * of a drag.
	 */
	@Override
	public float getX(){
		return mX;
	}
	
	@Override
	public float getY(){
		return mY;
	}
	
	public int getMapWidth(){
		return mMapWidth;
	}
	
	public int getMapHeight(){
		return mMapHeight;
	}
	
	public abstract void onTouchStation(float tx, float ty);
	
	private void init(){
		mRouteMapBitmapCreator = new RouteMapBitmapCreator();
	}
	
	/**
	 * Has to run before the first onDraw, which draws mStationBitmap. Width and height are
	 * doubled, so 1000 by 800 gives a 2000 by 1600 map.
	 */
	public void drawStation(List stationList ,int lineNo, int width, int height){
	
		if(mStationBitmap == null){
			mStationBitmap = Bitmap.createBitmap(width *2, height*2, Bitmap.Config.ARGB_8888);
		}
		mMapWidth = width * 2;
		mMapHeight = height * 2;
		mStationBitmap = mRouteMapBitmapCreator.getRouteMap(stationList, lineNo, mMapWidth, mMapHeight);		
		invalidate();
		return;
	}
	
	/**
	 * Only stores the zoom; the drawing offsets are worked out from it on the next setPositionX or
	 * setPositionY call.
	 */
	public void setScale(float scale){
		mScale = scale;
	}
	
	public void setPositionX(float x){
		mX = x;
		// Clamps mX to the range from rightLimit to leftLimit. For a 2000-wide map, scale 1 allows
		// -1000 to 0 and scale 2 allows -2500 to 500.
		float leftLimit = (mScale-1)*(mMapWidth/4);
		float rightLimit = -(leftLimit + mScale*(mMapWidth/2));
		Log.d("size", "leftLimit : " + leftLimit + " rightLimit : " + rightLimit + " mX : " + mX);
		if(leftLimit < mX){
			mX = leftLimit;
		}
				
		if(rightLimit > mX){
			mX = rightLimit;
		}
		// Divided by the scale because onDraw draws into a canvas scaled by mScale, so the bitmap
		// moves by exactly mX screen pixels.
		mScaleX = mX/mScale;
	}
	
	public void setPositionY(float y){
		
		float topLimit = (mScale-1)*(mMapHeight/4);		
		float bottomLimit = -(topLimit + mScale*(mMapHeight/2));
		
		mY = y;
		
		Log.d("size", "topLimit : " + topLimit + " bottomLimit : " + bottomLimit + " mX : " + mY);
		if(topLimit < mY){
			mY = topLimit;
		}
				
		if(bottomLimit > mY){
			mY = bottomLimit;
		}
		
		mScaleY = mY/mScale;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		
		float tx = event.getX();
		float ty = event.getY();
		
		return super.onTouchEvent(event);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.scale(mScale, mScale, canvas.getWidth()/2, canvas.getHeight()/2);
		canvas.drawBitmap(mStationBitmap, mScaleX, mScaleY, null);
	}
	

}
