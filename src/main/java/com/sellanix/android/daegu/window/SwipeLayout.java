/*
 * Inflates arrow_layout into this RelativeLayout and keeps its arrow view, whose width and margins
 * callers can set.
 */
package com.sellanix.android.daegu.window;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class SwipeLayout extends RelativeLayout{
	
	private View mArrowView;
	
	public SwipeLayout(Context context) {
		super(context);
		View.inflate(context, R.layout.arrow_layout, this);
		mArrowView = findViewById(R.id.arrow);
	}
	

	
	public void setArrowWidth(int width) {
		LayoutParams params = (LayoutParams)mArrowView.getLayoutParams();

		params.width = width;
		// The top and bottom margins are each an eighth of the width, e.g. 15 for 120.
		params.topMargin = width / 8;
		params.bottomMargin = width / 8;
		
		
		
		mArrowView.setLayoutParams(params);
	}

}
