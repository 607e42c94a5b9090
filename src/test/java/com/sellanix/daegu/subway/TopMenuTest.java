/*
 * Drives MainActivity's top-menu buttons and the screens they open, then checks which station the
 * main screen shows afterwards. Before each test the process is reset and both server URLs point
 * at a dead port, so the start uses the shipped data and shows no notices; the map page is then
 * marked loaded. open presses a button, checks the started Intent and builds that screen with it.
 * pick taps a row and passes the screen's result to mMain.onActivityResult by hand, because the
 * screens are built separately and are not linked to mMain. The selected station is then read back
 * with StartTest.text.
 */
package com.sellanix.daegu.subway;

import static com.sellanix.daegu.subway.StartTest.page;
import static com.sellanix.daegu.subway.StartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.sellanix.android.favoritestation.FavoriteStationActivity;
import com.sellanix.android.recentlysearch.RecentSearchListActivity;
import com.sellanix.android.search.SearchActivity;
import com.sellanix.android.search.SearchListViewItem;
import com.sellanix.android.sns.CommunityActivity;
import com.sellanix.android.topmenu.R;
import com.sellanix.daegu.data.Utils;
import com.sellanix.daegu.subway.info.StationsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopMenuTest {
	/**
	 * Set again for every test by start.
	 */
	private MainActivity mMain;

	@Before
	public void start() throws Exception {
		TestApp.resetProcess();
		TestApp.serversDown();
		mMain = TestApp.launchWithMap().get();
	}

	@After
	public void end() {
		TestApp.finish();
	}

	/** Presses a top menu button and starts the screen it asks for. */
	private <T extends Activity> T open(int button, Class<T> screen) {
		mMain.findViewById(button).performClick();
		Intent intent = shadowOf(mMain).getNextStartedActivity();
		// getNextStartedActivity removes the Intent from the queue, so each press is checked
		// against its own Intent.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built with the started Intent, so it receives the extras the main screen
		// put in.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static List<String> names(Activity screen, int listId) {
		ListView list = screen.findViewById(listId);
		List<String> names = new ArrayList<String>();
		// Every adapter item must be a SearchListViewItem, or the cast throws.
		for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((SearchListViewItem) list.getAdapter().getItem(i)).mStationName);
		return names;
	}

	/** Taps a row and hands the screen's result back to the main screen. */
	private void pick(Activity screen, int listId, int row) {
		ListView list = screen.findViewById(listId);
		// Clicks with a newly made row view; the row index is passed as both the position and the
		// id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// The screen must finish itself on the tap, or no result is passed back.
		assertTrue(screen.isFinishing());
		// Request code 0 is passed as it stands; only the result code and Intent come from the
		// screen.
		mMain.onActivityResult(0, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// Lets the main screen's posted updates run before a test reads btnnow.
		TestApp.idle(100);
	}

	private static void menu(Activity screen, String title) {
		// The menu item carries only a title, and its id is left at the default.
		screen.onOptionsItemSelected(new RoboMenuItem().setTitle(title));
	}

	@Test
	public void favouritesListInStationOrderSelectAndRemove() {
		Utils favorites = Utils.GetInstance(mMain);
		favorites.addFavorite("팔달");
		favorites.addFavorite("팔달시장");
		favorites.addFavorite("반월당");
		FavoriteStationActivity screen = open(R.id.top_favorite_btn, FavoriteStationActivity.class);
		// The favourites were added as 팔달, 팔달시장, 반월당, but the list shows them in a different
		// order, so the screen sorts them rather than keeping insertion order.
		assertEquals(Arrays.asList("반월당", "팔달시장", "팔달"), names(screen, R.id.listview_recently_serach_list));
		// Row 1 is 팔달시장, which becomes the main screen's current station.
		pick(screen, R.id.listview_recently_serach_list, 1);
		assertEquals("팔달시장", text(mMain, com.sellanix.daegu.subway.R.id.btnnow));

		screen = open(R.id.top_favorite_btn, FavoriteStationActivity.class);
		menu(screen, "선택 삭제");
		ListView list = screen.findViewById(R.id.listview_recently_serach_list);
		// In select-delete mode, a click at position 2 removes 팔달; no view is needed, so null is
		// passed.
		list.performItemClick(null, 2, 2);
		assertEquals(Arrays.asList("반월당", "팔달시장"), names(screen, R.id.listview_recently_serach_list));
		// The stored favourites keep insertion order, unlike the sorted list the screen shows.
		assertEquals(Arrays.asList("팔달시장", "반월당"), favorites.getFavoriteList());
		menu(screen, "전체 삭제");
		assertEquals(0, list.getAdapter().getCount());
		// After deleting all, the stored list reads back as a single empty entry, not as an empty
		// list.
		assertEquals(Arrays.asList(""), favorites.getFavoriteList());
		// the other settings stay: the version that 앱 정보 shows, stored at this start with the servers down
		assertEquals("3.0", PreferenceManager.getDefaultSharedPreferences(mMain).getString("StringVersion", ""));
	}

	@Test
	public void searchMatchesNamesAndInitialConsonantsAndShowsRecentOnesWhenEmpty() {
		// 30 - 20 - 1 = 9 and 29 - 11 - 1 = 17; these two selections fill the recent list that
		// shows while the search field is empty.
		page(mMain).selectSubway(2, 30 - 20 - 1, "팔달");
		page(mMain).selectSubway(1, 29 - 11 - 1, "범어");
		TestApp.idle(100);
		SearchActivity screen = open(R.id.top_search_btn, SearchActivity.class);
		assertEquals(Arrays.asList("범어", "팔달"), names(screen, R.id.listview_station_list));
		EditText field = screen.findViewById(R.id.edittext_search);
		// Each pair is a query and its expected rows joined by commas. A syllable prefix, a mix of
		// initial consonant and syllable, and initial consonants alone all find 반월당. Reversed
		// syllables, Latin text and an initial that matches no station find nothing.
		String[][] cases = { { "반월", "반월당" }, { "ㅂ월", "반월당" }, { "ㅂㅇㄷ", "반월당" },
				{ "월반", "" }, { "x", "" }, { "ㅆ", "" } };
		for (String[] c : cases) {
			field.setText(c[0]);
			// The query is the failure message, so a failing case names itself.
			assertEquals(c[0], c[1], String.join(",", names(screen, R.id.listview_station_list)));
		}
		field.setText("");
		assertEquals(Arrays.asList("범어", "팔달"), names(screen, R.id.listview_station_list));
		field.setText("중앙");
		// Row 0 of the results for 중앙 is 중앙로, which becomes the current station.
		pick(screen, R.id.listview_station_list, 0);
		assertEquals("중앙로", text(mMain, com.sellanix.daegu.subway.R.id.btnnow));
	}

	@Test
	public void recentSearchesListInStationOrderSelectAndRemove() {
		page(mMain).selectSubway(1, 29 - 11 - 1, "범어");
		page(mMain).selectSubway(0, 35 - 18 - 1, "중앙로");
		TestApp.idle(100);
		// Built directly rather than through a top-menu button, so no started Intent is checked.
		RecentSearchListActivity screen = Robolectric.buildActivity(RecentSearchListActivity.class).setup().get();
		assertEquals(Arrays.asList("중앙로", "범어"), names(screen, R.id.listview_recently_serach_list));
		pick(screen, R.id.listview_recently_serach_list, 1);
		// Result code 11 is what this screen reports for a picked row.
		assertEquals(11, shadowOf(screen).getResultCode());
		assertEquals("범어", text(mMain, com.sellanix.daegu.subway.R.id.btnnow));

		screen = Robolectric.buildActivity(RecentSearchListActivity.class).setup().get();
		// Select-delete mode, then a tap on position 0 removes 중앙로.
		menu(screen, "선택 삭제");
		((ListView) screen.findViewById(R.id.listview_recently_serach_list)).performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("범어"), names(screen, R.id.listview_recently_serach_list));
		menu(screen, "전체 삭제");
		// Rebuilt after deleting all, so the check reads the stored list and not only the old
		// adapter.
		screen = Robolectric.buildActivity(RecentSearchListActivity.class).setup().get();
		assertEquals(0, names(screen, R.id.listview_recently_serach_list).size());
	}

	@Test
	public void theNearestStationIsSelectedOrTheLocationSettingsAsked() {
		LocationManager manager = (LocationManager) mMain.getSystemService(Context.LOCATION_SERVICE);
		// With the network provider off, the button asks for location settings through a dialog.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		mMain.findViewById(R.id.top_near_station_btn).performClick();
		TestApp.idle(100);
		assertEquals("위치 기능 설정", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		String[] at = StationsData.GetInstance().getLineList(1).get(11).getLocation().split(",");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(Double.parseDouble(at[0]) + 0.0005);
		here.setLongitude(Double.parseDouble(at[1]));
		// The permission and an enabled GPS provider with a last known fix are set before the
		// second press.
		shadowOf(mMain.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		mMain.findViewById(R.id.top_near_station_btn).performClick();
		TestApp.idle(100);
		assertEquals("범어", text(mMain, com.sellanix.daegu.subway.R.id.btnnow));
		assertEquals("현재 가장 가까운 역은 범어입니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsMailAndSnsOpenTheirPages() {
		// the servers were down at this first start: no notice text, no notice dialog
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Activity settings = open(R.id.top_setting_btn, com.sellanix.android.setting.SettingActivity.class);
		PreferenceFragment prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
		click(prefs, R.string.preference_key_setting_app_info);
		assertEquals("com.sellanix.android.appinfo.AppInfoActivity", shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
		for (int key : new int[] { R.string.preference_key_review_app, R.string.preference_key_move_to_update }) {
			click(prefs, key);
			// Both preferences open the store page for the app's package.
			assertEquals("market://details?id=com.sellanix.daegu.subway", shadowOf(settings).getNextStartedActivity().getDataString());
		}
		click(prefs, R.string.preference_key_mail);
		assertMail(shadowOf(mMain).getNextStartedActivity());

		mMain.findViewById(R.id.top_mail_btn).performClick();
		assertMail(shadowOf(mMain).getNextStartedActivity());

		CommunityActivity sns = open(R.id.top_sns_btn, CommunityActivity.class);
		assertEquals("http://community.example:3000/testPage/page.html",
				shadowOf(TestApp.findWebView(sns.getWindow().getDecorView())).getLastLoadedUrl());
		// The quick button is found by its background drawable; if none matches, snsQuickButton
		// gives null and the click throws.
		snsQuickButton((ViewGroup) mMain.findViewById(com.sellanix.daegu.subway.R.id.parent)).performClick();
		assertEquals(CommunityActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
	}

	private static void click(PreferenceFragment prefs, int key) {
		// Calls the listener directly, so a preference without a click listener throws here.
		android.preference.Preference preference = prefs.findPreference(prefs.getString(key));
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	private static void assertMail(Intent mail) {
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// Only the scheme is checked, not the address.
		assertTrue(mail.getDataString().startsWith("mailto:"));
	}

	private static View snsQuickButton(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			// getCreatedFromResId gives the resource id the drawable was loaded from, which is
			// what identifies the snsquick button.
			View child = parent.getChildAt(i);
			if (child instanceof ImageButton
					&& shadowOf(child.getBackground()).getCreatedFromResId() == com.sellanix.daegu.subway.R.drawable.snsquick) return child;
		}
		return null;
	}
}
