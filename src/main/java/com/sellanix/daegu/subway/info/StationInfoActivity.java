/*
 * Shows the exit-information web page for one station, chosen by the StationID extra, in a WebView
 * added behind the layout's other views. The station id replaces the 99999 placeholder in both
 * page addresses. The client then blocks navigation to the bare station page and to any address
 * containing an entry of the ignore list from Parsing. A load error shows a connection toast and
 * closes the screen, and Back walks the WebView history before leaving.
 */
package com.sellanix.daegu.subway.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sellanix.daegu.data.Parsing;
import com.sellanix.daegu.subway.R;

import java.util.Map;

/**
 * 역 출구 정보 웹 페이지를 보여주는 화면
 */
public class StationInfoActivity extends Activity {

    String mURL = "http://m.map.naver.com/subway/subwayStation.nhn?stationId=99999#/exitInfo";
    /**
     * The same page without the fragment; navigating to exactly this address is refused.
     */
    String mOriginIgnore = "http://m.map.naver.com/subway/subwayStation.nhn?stationId=99999";
    String mCurrentURL;
    private Handler mHandler;
    WebView mWebView;
    String mStationID;
    private ImageView mAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.infomap);
        Intent intent = getIntent();

        // The extra is required, because a null id makes the replace calls below throw.
        mStationID = intent.getStringExtra("StationID");
        mURL = mURL.replace("99999", mStationID);
        mOriginIgnore = mOriginIgnore.replace("99999", mStationID);

        // The subclass only logs each requested address before loading it.
        mWebView = new WebView(this) {

            public void loadUrl(String destinationAddress) {
                Log.d("WebTrace", "url " + destinationAddress);
                super.loadUrl(destinationAddress);
            }

            public void loadUrl(String destinationAddress, Map<String, String> additionalHttpHeaders) {
                Log.d("WebTrace", "url Map<String, String> additionalHttpHeaders " + destinationAddress);
                super.loadUrl(destinationAddress, additionalHttpHeaders);
            }
        };

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.mainLayout);
        // Index 0 places the WebView under the other children of mainLayout.
        rl.addView(mWebView, 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("WebTrace", "shouldOverrideUrlLoading " + url);
                // Entries are split on commas and matched as plain substrings; a true return keeps
                // the WebView from loading the address.
                String[] ignoreList = Parsing.GetInstance().getIgnoreURL().split(",");

                if (url.equals(mOriginIgnore))
                    return true;

                for (int i = 0; i < ignoreList.length; i++) {
                    Log.d("UrlFilter", "ignoreURL : " + ignoreList[i]);
                    if (url.contains(ignoreList[i]))
                        return true;

                }

                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.d("WebTrace", "onReceivedError onReceivedError");
                // Any load error closes the screen after the toast, so the user returns to the
                // previous activity.
                Toast.makeText(getApplicationContext(), "Wifi 연결 혹은 모바일 데이터 접속 연결이 필요합니다.", Toast.LENGTH_SHORT).show();
                finish();
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);

        mWebView.loadUrl(setURL(mURL));
    }

    protected void onResume() {
        super.onResume();
        Log.d("SubwayApp", "StationInfoActivity onResume");
    }

    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Records the argument as mCurrentURL but always returns mURL, so the load in onCreate uses
     * mURL.
     */
    private String setURL(String Change) {
        mCurrentURL = Change;
        return mURL;
    }

    protected void onPause() {
        super.onPause();
        Log.d("SubwayApp", "StationInfo onPause");
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes to the previous WebView page if there is one, or else closes the screen;
        // either way the key is consumed.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {

            switch (keyCode) {

                case KeyEvent.KEYCODE_BACK:

                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }

                    return true;

            }

        }

        // Other keys get the default handling.
        return super.onKeyDown(keyCode, event);

    }
}
