/*
 * Starts the parsing of the server data in the shared Parsing instance, then asks NetworkManager
 * how the station database must be prepared: copied from the assets, downloaded through a
 * listener, or already in place. Every branch ends in showMainLayout. That method re-posts itself
 * until parsing has finished, then writes the dialog flags, loads the data, builds MainLayout and
 * replays the focus and resume state that MainLayout missed. The lifecycle, back key and search
 * results are forwarded only once mMainLayout exists.
 */
package com.sellanix.daegu.subway;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.sellanix.android.sns.CommunityActivity;
import com.sellanix.android.topmenu.TopMenuGlobal;
import com.sellanix.daegu.data.Parsing;
import com.sellanix.daegu.subway.dbcheker.DB_Checker;
import com.sellanix.daegu.subway.info.NetworkManager;
import com.sellanix.daegu.subway.info.SQLiteMgr;

/**
 * The launcher: prepares the station database and the update server's files, then shows the
 * main screen and hands it the activity's lifecycle.
 */
public class MainActivity extends Activity {

	private MainLayout mMainLayout;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SQLiteMgr.ROOT_DIR = getApplicationInfo().dataDir + "/";
		// Parsing is a shared instance, so the flag is cleared before the new run. Otherwise
		// showMainLayout could see a finished flag left by an earlier start.
		Parsing.GetInstance().setIsFinished(false);
		Parsing.GetInstance().startParsing();
		// Runs on its own thread so that onCreate does not wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Parsing.GetInstance().setIgnoreURL();
			}
		}).start();

		// The nearest station search reads the location without asking for it.
		requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 0);

		final SQLiteMgr sqLiteMgr = new SQLiteMgr();
		NetworkManager networkManager = new NetworkManager();
		switch (networkManager.checkDB(this)) {
		case NetworkManager.UPDATE_FROM_ASSET:
			sqLiteMgr.uploadDB(SQLiteMgr.DBFILE, this);
			showMainLayout();
			break;
		case NetworkManager.UPDATE_FROM_SERVER:
			// The listener is set before the download starts, so the result cannot arrive with no
			// one to receive it.
			networkManager.setIDBUpdateListener(new NetworkManager.IDBUpdateListener() {
				@Override
				public void onComplete(final boolean isDBdownFromServerSucceeded) {
					// showMainLayout sets the content view, so the result is handled on the UI
					// thread whatever thread reports it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A successful download removes the flag file. A failed one copies the
							// asset only when no database file exists, so an existing database is
							// kept.
							if (isDBdownFromServerSucceeded) {
								DB_Checker.remove(sqLiteMgr.GetDIR() + "flag");
							} else if (!DB_Checker.isFileExists(sqLiteMgr.GetDIR() + SQLiteMgr.DBFILE)) {
								sqLiteMgr.uploadDB(SQLiteMgr.DBFILE, MainActivity.this);
							}
							showMainLayout();
						}
					});
				}
			});
			networkManager.uploadDBFromServer(SQLiteMgr.DBFILE, this);
			break;
		default:
			showMainLayout();
			break;
		}
	}

	/**
	 * Runs once the database is ready. MainLayout reads the holidays and the dialog flags as it is
	 * built, so it waits until Parsing has finished.
	 */
	private void showMainLayout() {
		// The delayed retries can still fire after the activity has been destroyed.
		if (isDestroyed()) {
			return;
		}
		// Retries every 100 ms with no limit on the count, so the screen appears only once parsing
		// reports that it is finished.
		if (!Parsing.GetInstance().getIsFinishedParsing()) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showMainLayout();
				}
			}, 100);
			return;
		}

		// The flags are written first and the data loaded before MainLayout is built.
		setDialogFlags();
		new SQLiteMgr().GetDatas();
		mMainLayout = new MainLayout(this) {
			@Override
			void onSNS() {
				startActivity(new Intent(MainActivity.this, CommunityActivity.class));
			}
		};
		setContentView(mMainLayout);
		// The window may have had focus before the main screen existed.
		if (hasWindowFocus()) {
			mMainLayout.focusChanged(true);
		}
		// onResume may already have run before the layout existed, so it is replayed here.
		if (isResumed()) {
			mMainLayout.onResume();
		}
	}

	/**
	 * Sets the flags that MainLayout.showAllDialog reads, from what Parsing fetched.
	 */
	private void setDialogFlags() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		Parsing parsing = Parsing.GetInstance();
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// the update alert setting (on by default) turns the update dialog off
			editor.putBoolean("needAppUpdate", prefs.getBoolean(getString(com.sellanix.android.topmenu.R.string.preference_key_setting_update), true)
					&& toVersion(parsing.getAppVersion()) > info.versionCode);
			// Runs once per installed version name. After the name is stored, later starts leave
			// needShowNotice as it was.
			if (!info.versionName.equals(prefs.getString("StringVersion", ""))) {
				// no notice text (the server down or no file) raises no notice dialog
				editor.putBoolean("needShowNotice", parsing.getNotice() != null && parsing.getNotice().trim().length() > 0);
				editor.putString("StringVersion", info.versionName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// MsgVersion is only read here, with 0 as its default. A server "3" against a stored 2
		// gives true.
		editor.putBoolean("needShowMsg", toVersion(parsing.getMsgVersion()) > prefs.getInt("MsgVersion", 0));
		// commit writes synchronously, so the flags are stored before MainLayout is built.
		editor.commit();
	}

	/**
	 * A version the server did not give counts as 0.
	 */
	private static int toVersion(String version) {
		// A null version throws and is caught, giving 0. So does "1.2"; " 5 " gives 5.
		try {
			return Integer.parseInt(version.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mMainLayout != null && data != null && (resultCode == TopMenuGlobal.RESULT_CODE_SEARCH
				|| resultCode == TopMenuGlobal.RESULT_CODE_RECENT_SEARCH)) {
			mMainLayout.onSelectionStation(data.getIntExtra(TopMenuGlobal.INTENT_SEARCHED_LINE_NUMBER, 0),
					data.getIntExtra(TopMenuGlobal.INTENT_SEARCHED_STATION_INDEX, 0));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mMainLayout != null) {
			mMainLayout.focusChanged(hasFocus);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MainLayout closes a raised panel, then the popup; it returns true when nothing was left.
		if (keyCode == KeyEvent.KEYCODE_BACK && mMainLayout != null) {
			// The back key is always consumed while the layout exists, so the activity finishes
			// only through this call.
			if (mMainLayout.onKeyDown(keyCode, event)) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMainLayout != null) {
			mMainLayout.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMainLayout != null) {
			mMainLayout.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMainLayout != null) {
			mMainLayout.onDestroy();
		}
	}
}
