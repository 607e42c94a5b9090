/*
 * Shows a community web page in a full-screen WebView with JavaScript enabled. Links stay inside
 * the WebView. The back key walks back through the WebView history before closing the activity.
 * Any load error shows a connection toast and finishes the activity.
 */
package com.sellanix.android.sns;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sellanix.android.topmenu.R;

import java.util.Map;

public class CommunityActivity extends Activity {

	// sns시작 url
	String mURL = "http://community.example:3000/testPage/page.html";
	WebView mWebView;

	private ImageView mAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sns);

		// 전 화면에서 넘어오는 데이터들 받아오기
		getIntent();

		// 웹뷰
		mWebView = new WebView(this) {
			
			// Both loadUrl overloads log the URL and then delegate, so every load request,
			// including the one at the end of onCreate, is logged.
			@Override
			public void loadUrl(String url) {
				Log.d("Coders","url "+ url);
				super.loadUrl(url);
			}
			
			@Override
			public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
				Log.d("Coders","url Map<String, String> additionalHttpHeaders "+ url);
				super.loadUrl(url, additionalHttpHeaders);
			}
		};
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
		// Added at index 0 so the WebView is drawn beneath any other children of mainLayout.
		layout.addView(mWebView, 0, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mWebView.getSettings()
				.setJavaScriptEnabled(true);

		// 웹뷰 초기화
		mWebView.setWebViewClient(new WebViewClient() {
			// Any load error closes the whole screen after the toast, not just the failed page.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.d("Coders", "onReceivedError onReceivedError");

				Toast.makeText(
						getApplicationContext(),
						"Wifi 연결 혹은 모바일 데이터 접속 연결이 필요합니다.",
						Toast.LENGTH_SHORT).show();
				finish();
			}

			// Returning false lets the WebView load the link itself instead of passing it to
			// another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				return false;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient());

		// 팝업줌에 대한 셋팅
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDisplayZoomControls(false);

		mWebView.loadUrl(mURL);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key-down is consumed: it goes back one WebView history entry, or finishes
		// the activity when there is no history. All other keys go to the default handling.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			// 뒤로가기버튼 처리(웹뷰안에 있는 히스토리를 활용)
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
