/*
 * Runs two screens under Robolectric with native graphics at 360×640 dp, xxhdpi, so 1080 px wide.
 * One test checks the canvas route map's colours, station positions, drag and pinch zoom. Two
 * check the info window screen's panel placement, its snap back and its view replacement. The
 * touch and pinch helpers build MotionEvents and dispatch them through the activity. Each test
 * resets the process before it runs and finishes the app after it.
 */
package com.sellanix.android.canvas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanix.android.daegu.window.SubwayInfoWindow_backup;
import com.sellanix.daegu.subway.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CanvasAndWindowTest {

	@Before
	public void freshProcess() throws Exception {
		TestApp.resetProcess();
	}

	@After
	public void end() {
		TestApp.finish();
	}

	@Test
	public void theCanvasMapShowsLinesOneAndTwoAndPansAndZooms() {
		// MainActivity is not imported, so this resolves to the canvas package's own activity.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SubwayView subwayView = TestApp.find(activity.getWindow().getDecorView(), SubwayView.class);
		Bitmap bitmap = Bitmap.createBitmap(subwayView.getWidth(), subwayView.getHeight(), Bitmap.Config.ARGB_8888);
		subwayView.draw(new Canvas(bitmap));
		boolean red = false, green = false;
		// Samples every second pixel in each direction and looks for the two exact line colours.
		for (int x = 0; x < bitmap.getWidth(); x += 2) {
			for (int y = 0; y < bitmap.getHeight(); y += 2) {
				red |= bitmap.getPixel(x, y) == Color.rgb(220, 25, 33);
				green |= bitmap.getPixel(x, y) == Color.rgb(32, 175, 109);
			}
		}
		assertTrue(red && green);

		// no station is left at (0,0), and the two lines' 반월당 meet
		List<List<Station>> lines = ReflectionHelpers.getField(subwayView, "mStationList");
		int[][] transfer = new int[2][];
		for (int line = 0; line < 2; line++) {
			for (Station station : lines.get(line)) {
				// (0, 0) is where a Station stays until setPos runs, so this catches any station
				// that was never placed.
				assertTrue(station.getName(), station.getX() != 0 || station.getY() != 0);
				if (station.getName().equals("반월당")) transfer[line] = new int[] { station.getX(), station.getY() };
			}
		}
		assertArrayEquals(transfer[0], transfer[1]);

		// a one-finger drag moves the map by the finger's travel
		RouteMapView map = TestApp.find(subwayView, RouteMapView.class);
		float startX = map.getX();
		touch(activity, MotionEvent.ACTION_DOWN, 500, 900);
		touch(activity, MotionEvent.ACTION_MOVE, 460, 880);
		touch(activity, MotionEvent.ACTION_UP, 460, 880);
		// The finger moves from x 500 to 460, so the map must move 40 px left, within 0.5 px.
		assertEquals(startX - 40, map.getX(), 0.5f);

		// zoomed in, the map may be dragged past its left edge, which scale 1 does not allow
		touch(activity, MotionEvent.ACTION_DOWN, 500, 900);
		touch(activity, MotionEvent.ACTION_MOVE, 1500, 900);
		touch(activity, MotionEvent.ACTION_UP, 1500, 900);
		assertEquals(0, map.getX(), 0f);
		long down = SystemClock.uptimeMillis();
		// Both fingers lie on y = x + 400. Each step moves them 30 px further apart along x, so
		// the gap grows from 400 to 1000 px while the midpoint stays at (540, 940).
		pinch(activity, down, MotionEvent.ACTION_DOWN, 1, 540, 540);
		// Shifting pointer index 1 into the action bits marks the second finger going down.
		pinch(activity, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 340, 740);
		for (int step = 1; step <= 10; step++) {
			pinch(activity, down, MotionEvent.ACTION_MOVE, 2, 340 - step * 30, 740 + step * 30);
		}
		// POINTER_UP still lists both fingers; the final UP lists only the one left.
		pinch(activity, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 40, 1040);
		pinch(activity, down, MotionEvent.ACTION_UP, 1, 40, 40);
		touch(activity, MotionEvent.ACTION_DOWN, 500, 900);
		touch(activity, MotionEvent.ACTION_MOVE, 1500, 900);
		// After the zoom, the same drag leaves the map's x above 0.
		assertTrue(map.getX() > 0);
	}

	private static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each call gets a fresh down time, so every touch is timed as a gesture of its own.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Two fingers on a diagonal through the screen's centre, from and to the given x values. */
	private static void pinch(Activity activity, long down, int action, int count, float x1, float x2) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		float[] xs = { x1, x2 };
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = xs[i] + 400;
		}
		// Sleeping gives each event in a pinch a later event time than the one before, while all
		// share one down time.
		SystemClock.sleep(20);
		// The trailing arguments are meta state, buttons, x and y precision of 1, device, edge
		// flags, source and flags.
		activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void theInfoWindowScreenShowsItsPanelInTheLowerPartAfterFocus() {
		// Focus is given while the activity is built, because the test expects the panel to be
		// placed once the window has focus.
		Activity activity = Robolectric.buildActivity(com.sellanix.android.daegu.window.MainActivity.class).setup()
				.windowFocusChanged(true).get();
		TestApp.idle(500);
		View swipeLayout = activity.findViewById(com.sellanix.android.daegu.window.R.id.swipeLayout);
		TextView text = TestApp.find(swipeLayout, TextView.class);
		assertTrue(text.getText().toString().startsWith("aa\naaa 0\naaa 1"));
		// the panel shows its 500 px step at the bottom of the screen
		int[] at = new int[2];
		text.getLocationOnScreen(at);
		// The text's top must lie 500 px above the swipe layout's bottom.
		assertEquals(swipeLayout.getHeight() - 500, at[1]);
		assertTrue(at[1] > activity.getWindow().getDecorView().getHeight() / 2);
	}

	@Test
	public void theArrowPanelSnapsBackAfterAShortDragAndTakesANewView() {
		ActivityController<com.sellanix.android.daegu.window.MainActivity> controller = Robolectric
				.buildActivity(com.sellanix.android.daegu.window.MainActivity.class).setup();
		Activity activity = controller.get();
		// Fixing the info height at 500 px makes the panel's steps independent of the content.
		SubwayInfoWindow_backup panel = new SubwayInfoWindow_backup(activity) {
			@Override
			public int getInfoHeight() {
				return 500;
			}
		};
		activity.setContentView(panel);
		TestApp.idle(100);
		controller.windowFocusChanged(true);
		panel.popUpInfo();
		TestApp.idle(500);
		panel.closeInfo();
		TestApp.idle(500);
		View inner = panel.getChildAt(0);
		int down = ((ViewGroup.MarginLayoutParams) inner.getLayoutParams()).topMargin;
		// Closed, the panel is expected to leave 90 px showing, that is 1080 / 12.
		assertEquals(panel.getHeight() - 1080 / 12, down);

		// the arrow dragged up by 30 px and let go in the lower half of the step slides back down
		int[] at = new int[2];
		((ViewGroup) inner).getChildAt(0).getLocationOnScreen(at);
		// Pressing 20 px below the arrow's top and releasing 10 px above it drags the arrow up by
		// 30 px.
		touch(activity, MotionEvent.ACTION_DOWN, 540, at[1] + 20);
		touch(activity, MotionEvent.ACTION_MOVE, 540, at[1] - 10);
		touch(activity, MotionEvent.ACTION_UP, 540, at[1] - 10);
		TestApp.idle(500);
		assertEquals(down, ((ViewGroup.MarginLayoutParams) inner.getLayoutParams()).topMargin);

		// a second view replaces the first, also when it is the same view
		TextView view = new TextView(activity);
		panel.setView(view);
		panel.setView(view);
		// The arrow plus one view: setting the same view again does not add a second copy.
		assertEquals(2, ((ViewGroup) inner).getChildCount());
	}
}
