/*
 * Starts the app under Robolectric for a manual look rather than for an assertion. The servers are
 * started first, then MainActivity is launched with the map, or the class named by
 * -Dstart.activity is built and given window focus. After two seconds of posted work, the screen
 * is drawn into a bitmap, saved as a PNG under target/, and every visible non-empty text is
 * printed in tree order.
 */
package com.sellanix.daegu.subway;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command, not a test: starts the stand-in servers and the app under
 * Robolectric, gives the window focus, lets the delayed tasks run, saves a screenshot under
 * target/ and prints the text the screen shows. -Dstart.activity=CLASS starts that screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Any other screen has to be an Activity subclass on the test classpath.
		String name = System.getProperty("start.activity", MainActivity.class.getName());
		TestApp.resetProcess();
		TestApp.startServers();
		try {
			ActivityController<? extends Activity> controller = name.equals(MainActivity.class.getName())
					? TestApp.launchWithMap()
					: Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().windowFocusChanged(true);
			TestApp.idle(2000);
			View root = controller.get().getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// FileOutputStream does not create directories, so target/ must already exist.
			String file = "target/screen-" + Class.forName(name).getName() + ".png";
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== " + name + " shows (screenshot: " + file + "):");
			printTexts(root);
		} finally {
			TestApp.finish();
		}
	}

	private static void printTexts(View view) {
		// An invisible or gone view hides its whole subtree, so none of its children are printed.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
