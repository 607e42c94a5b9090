/*
 * Builds the main screen by adding a SubwayView sized to the display to the parent layout. It then
 * prepares and loads the station database, hands the stations of two lines to the view and calls
 * moveCenter. Every touch that reaches the activity is also passed to the view.
 */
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

import com.sellanix.daegu.subway.dbcheker.DB_Checker;
import com.sellanix.daegu.subway.info.SQLiteMgr;
import com.sellanix.daegu.subway.info.StationsData;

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

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Rect rec = new Rect();
        display.getRectSize(rec);

        // The view and its layout params both take the display rectangle's size, so the view is as
        // large as the display area.
        mSubwayView = new SubwayView(this, rec.width(), rec.height());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rec.width(), rec.height());
        mParentLayout.addView(mSubwayView, lp);

        // The lines come from the station database as the start loads them, copied from the
        // asset when there is no file yet.
        SQLiteMgr.ROOT_DIR = getApplicationInfo().dataDir + "/";
        SQLiteMgr sqLiteMgr = new SQLiteMgr();
        if (!DB_Checker.isFileExists(sqLiteMgr.GetDIR() + SQLiteMgr.DBFILE)) {
            sqLiteMgr.uploadDB(SQLiteMgr.DBFILE, this);
        }
        sqLiteMgr.GetDatas();

        // line 1 in red from 안심 to 대곡 (list indexes 3 to 32, the 30 stations that
        // NodePositionCreator's layout is made for) and line 2 in green
        nodeList = StationsData.GetInstance().getLineList(0).subList(3, 33);
        mSubwayView.drawStation(nodeList, 1);
        mSubwayView.drawStation(StationsData.GetInstance().getLineList(1), 2);
        mSubwayView.moveCenter();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is forwarded before normal dispatch, so the view sees each one even when a
        // child consumes it.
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
        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
