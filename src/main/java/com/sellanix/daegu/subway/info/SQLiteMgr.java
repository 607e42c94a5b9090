/*
 * Loads the four line tables of the local SQLite database into StationsData's per-line lists, and
 * seeds that database from the app's assets. Both work under ROOT_DIR + "databases/", so ROOT_DIR
 * has to be assigned before any method runs. Seeding also creates a flag file beside the database,
 * which NetworkManager.checkDB reads as a very old local copy so that the server version is
 * fetched next.
 */
package com.sellanix.daegu.subway.info;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sellanix.daegu.data.StationInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

public class SQLiteMgr {

    public final static String DBFILE = "newone.db";
    /**
     * Static and unset here; until it is assigned, every path built from it starts with "null".
     */
    public static String ROOT_DIR;
    SQLiteDatabase db;

    Connection connection = null;
    Statement statement = null;

    public SQLiteMgr()
    {
        Log.d("SubwayApp","DIR " + ROOT_DIR);
    }

    public String GetDIR()
    {
        return ROOT_DIR + "databases/";
    }
    public boolean GetDatas()
    {
        if(GetData(0) && GetData(1) && GetData(2) && GetData(3))
            return true;
        else
            return false;
    }

    /**
     * SQLite DB에서 정보를 읽어오는 역할만 함.
     * @param _line 호선을 선택하는 파라미터
     * @return 호선 번호가 유효하면 true, 아니면 false
     */
    public boolean GetData(int _line)
    {
            String table = null;
            // Maps the line index to its table name, e.g. 2 to THIRDLINE; any other index returns
            // false before anything is cleared.
            switch (_line)
            {
                case 0:
                    table = "FIRSTLINE";
                    break;
                case 1:
                    table = "SECLINE";
                    break;
                case 2:
                    table = "THIRDLINE";
                    break;
                case 3:
                    table = "TKLINE";
                    break;
                default:
                    return false;
            }
            List<StationInfo> info =  StationsData.GetInstance().getLineList(_line);
            // Clearing first makes a reload replace the line's stations rather than append to
            // them.
            info.clear();
            SQLiteDatabase database = SQLiteDatabase.openDatabase(ROOT_DIR + "databases/"+DBFILE,null,SQLiteDatabase.OPEN_READONLY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            Cursor c = database.rawQuery("SELECT * FROM " + table, null);

            // Columns are looked up by name, so their order in the table does not matter.
            while (c.moveToNext()) {
                StationInfo s = new StationInfo();
                s.setId(c.getInt(c.getColumnIndex("ID")));
                s.setName(c.getString(c.getColumnIndex("NAME")));
                s.setTraffic(c.getString(c.getColumnIndex("TRAFFIC")));
                s.setWeekday_up(c.getString(c.getColumnIndex("WEEKDAY_UP")));
                s.setWeekday_down(c.getString(c.getColumnIndex("WEEKDAY_DOWN")));
                s.setSaturday_up(c.getString(c.getColumnIndex("SATURDAY_UP")));
                s.setSaturday_down(c.getString(c.getColumnIndex("SATURDAY_DOWN")));
                s.setHoliday_up(c.getString(c.getColumnIndex("HOLIDAY_UP")));
                s.setHoliday_down(c.getString(c.getColumnIndex("HOLIDAY_DOWN")));
                s.setLocation(c.getString(c.getColumnIndex("LOCATION")));
                s.setToUpPeriod(c.getInt(c.getColumnIndex("UP_PERIOD")));
                s.setToDownPeriod(c.getInt(c.getColumnIndex("DOWN_PERIOD")));
                info.add(s);
            }
            c.close();
            database.close();

            return true;
        }

    /**
     * asset의 SQLite DB 파일을 databases 폴더로 복사하고 flag 파일을 만든다.
     * @param dbFile asset에서 복사할 db 파일 이름
     * @param context asset을 읽을 컨텍스트
     */

    public void uploadDB(String dbFile, Context context) {
        new File(ROOT_DIR + "databases").mkdirs();
        File f = new File(ROOT_DIR + "databases/" + dbFile);
        File f_flag = new File(ROOT_DIR + "databases/flag");

        AssetManager assetManager = context.getResources().getAssets();
        InputStream sql_file = null;
        try {
            sql_file = assetManager.open(dbFile, AssetManager.ACCESS_BUFFER);
            // The buffer is sized from available() and filled by a single read, then written out
            // whole.
            long assetLen = sql_file.available();
            byte[] buff = new byte[(int) assetLen];
            sql_file.read(buff);
            sql_file.close();
            f.createNewFile();

            // The flag is created before the database bytes are written.
            f_flag.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);

            fos.write(buff);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
