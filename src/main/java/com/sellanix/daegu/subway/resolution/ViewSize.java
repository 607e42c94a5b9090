/*
 * setSize stores only the height and ignores the width. It never touches the other three fields.
 */
package com.sellanix.daegu.subway.resolution;

/**
 * Screen and info panel sizes in pixels, shared by the main screen's views.
 */
public class ViewSize {
	public static int SCREEN_SIZE_HEIGHT;
	public static int STATION_INFO_BAR_HEIGHT;
	public static int STATION_INFO_HEIGHT;
	public static int ONESTAP_HEIGHT_SIZE;

	public static void setSize(int width, int height) {
		SCREEN_SIZE_HEIGHT = height;
	}
}
