/*
 * Hosts a WebView that shows a subway route map from the bundled index.html page and links it to
 * Java in both directions. Public methods turn Java data into JSON and script calls that run
 * through excuteScript. The page calls back into HybridBridge, registered under the name
 * HybridInterface. Subclasses supply onRouteMapPageFinished, called each time the page finishes
 * loading, and onSelectStation, called when the page reports a tapped station. setSubwayLineInfo
 * records each line's length so that tapped indexes can be mapped back.
 */
package com.sellanix.android.canvas;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

abstract public class HybridSubWayView extends RelativeLayout {
    /**
     * Route messages with this what value clear the route; any other value, such as drawRoute's
     * default 0, draws the JSON carried in obj.
     */
    private static final int CLEAR_ROUTE = 1;
    private RouteMapWebView mRouteMapWebView;
    private HybridBridge mHybridBridge;
    private Handler mHandler = new Handler();
    /**
     * Holds one size per setSubwayLineInfo call, indexed by call order rather than by lineNo.
     */
    private List<Integer> mLineLength = new ArrayList<Integer>();
    private int mWidth;
    private int mHeight;

    /**
     * Created on the constructing thread, so route scripts run on its looper whichever thread
     * calls drawRoute or clearRoute.
     */
    private Handler mRouteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CLEAR_ROUTE) {
                excuteScript("clearRoute()");
            } else {
                excuteScript("drawRoute('" + msg.obj + "')");
            }
        }
    };

    @SuppressWarnings("deprecation")
    public HybridSubWayView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        mRouteMapWebView = new RouteMapWebView(context);
        mRouteMapWebView.getSettings().setJavaScriptEnabled(true);
        mRouteMapWebView.setWebViewClient(new HybridClient());
        mRouteMapWebView.setWebChromeClient(new WebChromeClient());
        mRouteMapWebView.loadUrl("file:///android_asset/index.html");
        mRouteMapWebView.getSettings().setBuiltInZoomControls(true);
        mRouteMapWebView.getSettings().setDisplayZoomControls(false);
        mRouteMapWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        mRouteMapWebView.setHorizontalScrollBarEnabled(false);
        mRouteMapWebView.setVerticalScrollBarEnabled(false);
        mRouteMapWebView.getSettings().setUseWideViewPort(true);
        addView(mRouteMapWebView, new LayoutParams(mWidth, mHeight));

        mHybridBridge = new HybridBridge();
        mRouteMapWebView.addJavascriptInterface(mHybridBridge, "HybridInterface");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public abstract void onRouteMapPageFinished();

    public void drawSubwayRouteMap() {
        excuteScript("drawSubwayRouteLine()");
    }

    public void setSubwayLineInfo(int lineNo, List routeArray) {
        JSONArray array = new JSONArray();
        // Lists are sent reversed: for 30 stations the element at index 29 goes first, and
        // selectSubway maps indexes back with length - index - 1.
        for (int i = routeArray.size() - 1; i >= 0; i--) {
            array.put(routeArray.get(i));
        }
        mLineLength.add(routeArray.size());
        excuteScript("setSubwayLine('" + array + "')");
    }

    private void excuteScript(String script) {
        mRouteMapWebView.evaluateJavascript(script, null);
    }

    public void drawSubwayPos(int lineNo, int startIndex, int endIndex, double[] positions) {
        if (null == positions) {
            return;
        }

        final JSONArray jsArray = new JSONArray();
        jsArray.put(lineNo);
        // The second value is the index gap minus one, so startIndex 2 and endIndex 7 send 4; each
        // position follows it.
        jsArray.put((endIndex - startIndex) - 1);

        for (double position : positions) {
            // JSONArray.put(double) throws for NaN or infinite values, which are printed and left
            // out of the array.
            try {
                jsArray.put(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                excuteScript("drawSubwayPos('" + jsArray + "')");
            }
        });

    }

    public abstract double[] onSelectStation(int line, int index);

    public void drawRoute(List<Integer> positions) {
        JSONArray jsArray = new JSONArray();
        for (int key : positions) {
            jsArray.put(key);
        }

        Message msg = Message.obtain();
        msg.obj = jsArray;
        mRouteHandler.sendMessage(msg);
    }

    public void clearRoute() {
        Message msg = Message.obtain();
        msg.what = CLEAR_ROUTE;
        mRouteHandler.sendMessage(msg);
    }

    class HybridClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            Log.d("SUNGUK", "onPageFinished : " + url);
            onRouteMapPageFinished();
        }
    }

    private int innerHeight;
    private int innerWidth;
    private int outerWidth;
    private int outerHeight;
    private boolean isMoved = false;
    /**
     * Polls every 500 ms while getContentHeight is 0, then scrolls once; isMoved blocks any later
     * scroll, even after further onSize calls.
     */
    private Handler mMoveCenterPosHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int contentHeight = mRouteMapWebView.getContentHeight();
            if (contentHeight == 0) {
                mMoveCenterPosHandler.sendEmptyMessageDelayed(0, 500);
                return;
            }
            Log.d("SUNGUK", "webview size mRouteMapWebView: " + contentHeight + " " + mRouteMapWebView.getHeight() + " " + mHeight);

            if (isMoved) {
                return;
            }
            isMoved = true;
            // With outer, inner and view widths all 1080, x = (2100 - 1080) * 2 / 3 = 680; with
            // heights all 1920, y = 640 * 2 / 3, about 426 after the int cast.
            float x = (2100 - outerWidth) * 2 / 3f * mWidth / innerWidth;
            float y = Math.abs(2560 - outerHeight) * 2 / 3f * mHeight / innerHeight;
            mRouteMapWebView.scrollTo((int) (x), (int) y);
        }
    };

    public class HybridBridge {
        @JavascriptInterface
        public void selectSubway(final int line, final int index, String info) {
            Log.d("SUNGUK", "webview size : ");
            // The WebView calls bridge methods off the UI thread, so the lookup and the callback
            // are posted to mHandler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("SUNGUK", "webview size : " + mRouteMapWebView.getContentHeight() + "selectSubway");
                    // line is used as an index into mLineLength, so it must follow
                    // setSubwayLineInfo call order; a value past the end of the list throws from
                    // get.
                    final int length = mLineLength.get(line);
                    Log.d("SUNGUK", "selectSubway + drawSubwayPos start222");

                    // With 30 stations, page index 0 becomes 29, the station's position in the
                    // caller's list.
                    onSelectStation(line, length - index - 1);
                }
            });

        }

        @JavascriptInterface
        public void onSize(int outerWidth, int outerHeight, int innerWidth, int innerHeight) {
            HybridSubWayView.this.innerWidth = innerWidth;
            HybridSubWayView.this.innerHeight = innerHeight;
            HybridSubWayView.this.outerWidth = outerWidth;
            HybridSubWayView.this.outerHeight = outerHeight;
            mMoveCenterPosHandler.sendEmptyMessageDelayed(0, 100);
        }
    }
}
