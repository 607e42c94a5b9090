/*
 * NanumFont stays null until initFont has loaded it from the assets, so initFont must run before
 * the font is used.
 */
package com.sellanix.daegu.subway.resolution;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's text font, loaded once from the assets.
 */
public class MyFont {
	public static Typeface NanumFont;

	public static void initFont(Context context) {
		NanumFont = Typeface.createFromAsset(context.getAssets(), "font/nanumgothic.ttf");
	}
}
