/*
 * Holds a map station's pixel position, which stays (0, 0) until setPos is called; subclasses
 * supply the name.
 */
package com.sellanix.android.canvas;

/**
 * A station drawn on the canvas route map: NodePositionCreator places it and
 * RouteMapBitmapCreator draws it at that position with its name.
 */
public abstract class Station {
	private int mX;
	private int mY;

	public void setPos(int x, int y) {
		mX = x;
		mY = y;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public abstract String getName();
}
