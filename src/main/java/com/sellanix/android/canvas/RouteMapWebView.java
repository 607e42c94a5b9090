/*
 * A WebView subclass that adds only a context constructor.
 */
package com.sellanix.android.canvas;

import android.content.Context;
import android.webkit.WebView;

public class RouteMapWebView extends WebView{
	
	public RouteMapWebView(Context context){
		super(context);
	}
	

}
