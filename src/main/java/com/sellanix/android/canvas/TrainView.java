/*
 * A plain View with the three standard constructors and no drawing of its own; SubwayView lays it
 * over the route map.
 */
package com.sellanix.android.canvas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TrainView extends View{

	public TrainView(Context context) {
		super(context);
	}
	
	public TrainView(Context context, AttributeSet attr){
		super(context, attr);
	}
	
	public TrainView(Context context, AttributeSet attr, int num){
		super(context, attr, num);
	}

}
