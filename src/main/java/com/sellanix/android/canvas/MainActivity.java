package com.sellanix.android.canvas;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.List;

public class MainActivity extends Activity {
    private RelativeLayout mParentLayout;
    private SubwayView mSubwayView;
    private List nodeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mParentLayout = (RelativeLayout) findViewById(R.id.parent);

        // The display's app-area size sizes both the layout params and the SubwayView itself, so
        // its internal layout matches its on-screen size.
        WindowManager display = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display dis = display.getDefaultDisplay();
        Rect rec = new Rect();
        dis.getRectSize(rec);

        mSubwayView = new SubwayView(this, rec.width(), rec.height());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rec.width(), rec.height());
        mParentLayout.addView(mSubwayView, lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches SubwayView first, whatever child it lands on, and normal dispatch
        // still follows. The return value is ignored.
        mSubwayView.onSubwayTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
