/*
 * Shows the settings screen loaded from the setting XML resource and wires its entries to actions.
 * onCreate looks up five preferences by key. Four of them share one click listener, which chooses
 * an action by the clicked key: open the store listing, compose a mail, or show app info. The
 * update entry gets a change listener that logs and accepts every new value. Mail and app info go
 * through static TopMenuScrollView helpers, which read a context that a TopMenuScrollView
 * constructor must have stored first.
 */
package com.sellanix.android.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;

import com.sellanix.android.topmenu.R;
import com.sellanix.android.topmenu.TopMenuScrollView;

public class PrefsFragment extends PreferenceFragment {
	private static final String TITLE = "  설정";
	private static final String TAG = "TopMenu";
	/**
	 * Package id put into the market details URI by MoveToAppMarket.
	 */
	private static final String PACKAGE_NAME = "com.sellanix.daegu.subway";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
		
		// The keys are read from string resources, so these logs show the exact keys the lookups
		// below must match in the setting XML.
		Log.i(TAG, "onCreate preference_key_setting_app_info: " + getString(R.string.preference_key_setting_app_info));
		Log.i(TAG, "onCreate preference_key_setting_update: " + getString(R.string.preference_key_setting_update));
		
		// preference event registration
		Preference pf_app_info = this.findPreference(getString(R.string.preference_key_setting_app_info));
		Preference pf_update = this.findPreference(getString(R.string.preference_key_setting_update));
		Preference pf_review = this.findPreference(getString(R.string.preference_key_review_app));
		Preference pf_mail = this.findPreference(getString(R.string.preference_key_mail));
		Preference pf_move_to_update = this.findPreference(getString(R.string.preference_key_move_to_update));
		
		// findPreference returns null for a key missing from the setting XML, so each of these
		// five keys must be present there or these calls fail.
		pf_app_info.setOnPreferenceClickListener(onPreferenceClickListener);
		pf_review.setOnPreferenceClickListener(onPreferenceClickListener);
		pf_mail.setOnPreferenceClickListener(onPreferenceClickListener);
		pf_move_to_update.setOnPreferenceClickListener(onPreferenceClickListener);
		// The update entry gets the change listener, not the click listener, so clicking it does
		// nothing extra here.
		pf_update.setOnPreferenceChangeListener(onPreferenceChangeListener);
	}
	
	private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			String value = newValue.toString();
			
			Log.i(TAG, "onPreferenceChange preference key: " + preference.getKey());
			Log.i(TAG, "onPreferenceChange new value : " + value);
			
			if (preference.getKey().equals(getString(R.string.preference_key_setting_update))) {
				
			} 
			
			// Returning true lets the preference store the new value; false would reject the
			// change.
			return true;
		}
	};
	
	private Preference.OnPreferenceClickListener onPreferenceClickListener = new Preference.OnPreferenceClickListener() {
		
		@Override
		public boolean onPreferenceClick(final Preference preference) {
			Log.i(TAG, "onPreferenceClick");
			Log.i(TAG, "onPreferenceClick preference key: " + preference.getKey());
			
			// Review and move-to-update both run MoveToAppMarket and open the same store listing.
			if (preference.getKey().equals(getString(R.string.preference_key_review_app))) {
				// 앱 리뷰
				MoveToAppMarket();
			} else if (preference.getKey().equals(getString(R.string.preference_key_mail))) {
				// Both helpers use the static context stored by the TopMenuScrollView constructor.
				TopMenuScrollView.sendMail();
			} else if (preference.getKey().equals(getString(R.string.preference_key_setting_app_info))) {
				TopMenuScrollView.startAppInfoActivity();
			} else if (preference.getKey().equals(getString(R.string.preference_key_move_to_update))) {
				MoveToAppMarket();
			}
			
			// Returning false marks the click as not consumed, so the preference's default click
			// handling still runs.
			return false;
		}
	};
	
	private void MoveToAppMarket() {
		Intent it = new Intent(Intent.ACTION_VIEW);
		// If no installed app handles the market scheme, startActivity throws
		// ActivityNotFoundException, which is not caught here.
		it.setData(Uri.parse("market://details?id=" + PACKAGE_NAME));
        startActivity(it);
	}
}
