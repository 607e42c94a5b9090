/*
 * Shows an application-info screen with a fixed title. It fills the version text view with the
 * string stored under the key StringVersion in the default shared preferences, or with empty text
 * when that key was never stored.
 */
package com.sellanix.android.appinfo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sellanix.android.topmenu.R;

public class AppInfoActivity extends Activity {
	private SharedPreferences prefs;

	private static final String TITLE = "  어플리케이션 정보";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appinfo);

		setTitle(TITLE);
		
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

		setAppVersion(prefs.getString("StringVersion", ""));
	}
	

	public void setAppVersion(String version) {
		TextView TextViewAbout = (TextView) findViewById(R.id.textview_version);
		TextViewAbout.setText(version);		
	}	
}
