package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

/**
 * Stand-in for the ad SDK's banner view, which no open registry serves. It fetches nothing:
 * loadAd shows a plain placeholder where the banner would be.
 */
public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Unlike the real AdView, this loadAd never reads its request.
	 */
	public void loadAd(AdManagerAdRequest request) {
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("AD");
	}
}
