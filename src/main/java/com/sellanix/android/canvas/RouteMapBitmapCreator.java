/*
 * Draws a subway line's route map onto an ARGB bitmap: a ring at each station, a line joining each
 * pair of consecutive stations, and each name written at an angle beside its station. Before the
 * drawing loop reads each station's x and y, the station list and bitmap size are handed to a
 * NodePositionCreator. One bitmap is kept per instance and returned from every call.
 */
package com.sellanix.android.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public class RouteMapBitmapCreator {
	/**
	 * Created on the first getRouteMap call at that call's size; later calls draw onto the same
	 * bitmap and do not use their own width and height for it.
	 */
	private Bitmap mRoutMapBitmap;
	private NodePositionCreator mNodePositionCreator;
	
	public RouteMapBitmapCreator(){
		mNodePositionCreator = new NodePositionCreator();
	}
	

	
	public Bitmap getRouteMap(List<Station> stationList, int lineNo, int width,
		int height){
		if (mRoutMapBitmap == null) {
			mRoutMapBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		}

		Canvas cas;
		cas = new Canvas(mRoutMapBitmap);
		
	    mNodePositionCreator.getPosition(stationList, lineNo, width, height);
	    
	    // All sizes scale with the width; for width 1300, integer division gives line width 10,
	    // ring radius and text size 13, and a label offset of 8 across and 26 down.
	    int lineSize = width / 130;
	    int circlePadding = width / 100;
	    int xSubWaySpacing = width/150;
	    int ySubWaySpacing = width/50;
	    
	    Paint subwayDataPaint = new Paint();
	    Paint WhitePaint = new Paint();
	    Paint TextPaint = new Paint();
	    TextPaint.setColor(Color.BLACK);
	    TextPaint.setAntiAlias(true);
	    TextPaint.setTextSize(circlePadding);
	    
	    
	    // For a line other than 1 or 2, both paints keep Paint's default colour.
	    if(lineNo == 1){
	    	WhitePaint.setColor(Color.rgb(253, 219, 195));
	    }else if (lineNo == 2){
	    	WhitePaint.setColor(Color.rgb(216, 236, 209));
	    }
	    
	    Station preStation = null;
	    
	    WhitePaint.setAntiAlias(true);
	    
	    subwayDataPaint.setAntiAlias(true);
	    if(lineNo == 1){
	    	subwayDataPaint.setColor(Color.rgb(220, 25, 33));
	    }else if(lineNo == 2){
	    	subwayDataPaint.setColor(Color.rgb(32, 175, 109));
	    }
	    subwayDataPaint.setStrokeWidth(lineSize);
	    	
	    for(Station station : stationList){
	    	cas.drawCircle(station.getX(), station.getY(), circlePadding, subwayDataPaint);
	    	if(preStation != null){
				cas.drawLine(preStation.getX(), preStation.getY(), station.getX(), station.getY(), subwayDataPaint);
				// The line just drawn crosses the previous station's inner dot, so that dot is
				// painted again on top of it.
				cas.drawCircle(preStation.getX(), preStation.getY(), lineSize, WhitePaint);
			}
	    	cas.drawCircle(station.getX(), station.getY(), lineSize, WhitePaint);
	    	float rotateAngle = 35;
	    	// save and restore keep the 35-degree rotation, made about the label's own start
	    	// point, to this one label.
	    	cas.save();
	    	cas.rotate(rotateAngle, station.getX()+xSubWaySpacing, station.getY()+ySubWaySpacing);
	    	cas.drawText(station.getName(), station.getX()+xSubWaySpacing, station.getY()+ySubWaySpacing, TextPaint);
	    	cas.restore();
	    	
			preStation = station;
	    }
	    return mRoutMapBitmap;
	}
}
