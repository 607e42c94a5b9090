package com.sellanix.daegu.subway;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	@Test
	public void explore() throws Exception {
		TestApp.resetProcess();
		TestApp.startServers();
		try {
			ActivityController<MainActivity> c = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
			c.windowFocusChanged(true);
			MainActivity a = c.get();
			for (int i = 0; i < 100 && a.findViewById(R.id.btnnow) == null; i++) { Thread.sleep(20); TestApp.idle(100); }
			android.webkit.WebView w = TestApp.findWebView(a.getWindow().getDecorView());
			shadowOf(w).getWebViewClient().onPageFinished(w, "x");
			TestApp.idle(1500);
			android.view.View p = a.findViewById(R.id.selected_popup_menu);
			System.out.println("popup vis " + p.getVisibility() + " list " + a.findViewById(R.id.btnnow).getRootView().getHeight());
			android.view.View info = (android.view.View) a.findViewById(R.id.btnnow);
			for (android.view.View v = info; v != null && v.getParent() instanceof android.view.View; v = (android.view.View) v.getParent()) System.out.println(v.getClass() + " vis=" + v.getVisibility() + " h=" + v.getHeight() + " y=" + v.getY() + " top=" + v.getTop());
			System.out.println("focus " + a.hasWindowFocus());
			Button now = a.findViewById(R.id.btnnow);
			System.out.println("btnnow " + now.getText());
			System.out.println("js " + shadowOf(TestApp.findWebView(a.getWindow().getDecorView())).getLastEvaluatedJavascript());
			System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
		} finally {
			TestApp.stopServers();
		}
	}
}
