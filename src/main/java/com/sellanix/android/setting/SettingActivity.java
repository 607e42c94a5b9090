/*
 * Hosts the settings screen by inflating activity_setting and placing a new PrefsFragment into its
 * settings_container.
 */
package com.sellanix.android.setting;

import android.app.Activity;
import android.os.Bundle;

import com.sellanix.android.topmenu.R;

public class SettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		getFragmentManager().beginTransaction().replace(
				R.id.settings_container, new PrefsFragment()).commit();
	}

}
