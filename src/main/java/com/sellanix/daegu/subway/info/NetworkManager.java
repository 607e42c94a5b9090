/*
 * Decides whether the local schedule database should come from the server, stay as it is, or be
 * copied from the app's assets, and downloads the server copy when asked. checkDB runs a blocking
 * version request through JSONTask and compares the reply with the local file's modification time.
 * uploadDBFromServer fetches the file on its own thread and reports through the listener, which
 * has to be set first.
 */
package com.sellanix.daegu.subway.info;

import android.content.Context;
import android.util.Log;

import com.sellanix.daegu.subway.dbcheker.DB_Checker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;

public class NetworkManager {
    public static String DB_SERVER_URL = "http://db-server.example:3000/";
    /**
     * Result codes returned by checkDB.
     */
    public static final int UPDATE_FROM_SERVER = 1;
    public static final int NEWEST = 2;
    public static final int UPDATE_FROM_ASSET = 3;

    public void setIDBUpdateListener(IDBUpdateListener _IDBUpdateListener) {
        mIDBUpdateListener = _IDBUpdateListener;
    }
    private IDBUpdateListener mIDBUpdateListener;

    /**
     * Any exception on the way, such as a missing local file or an unparsable reply, is logged and
     * leaves the starting UPDATE_FROM_SERVER as the answer.
     */
    public int checkDB(Context context) {

        String curDbName = SQLiteMgr.ROOT_DIR + "databases/"+SQLiteMgr.DBFILE;

        int resultCode = UPDATE_FROM_SERVER;
        long curDbTime;
        double serverDbTime;

        try {

            // get() blocks the caller until the background request finishes; the reply is then
            // read from JSONTask's shared slot rather than from get's return value.
            new JSONTask().execute(NetworkManager.DB_SERVER_URL + "curVersion").get();

            Thread.sleep(50);
            String json = JSONTask.getLastResult();

            // 서버 응답이 없으면 서버 버전을 0으로 간주한다.
            if(json == null) {
                JSONTask.setLastResult("[{\"result\":0}]");

                // With no reply and a local file, the stored zero reply flows into the comparison
                // below, which gives NEWEST; with no local file, the assets are the only source.
                if (DB_Checker.isFileExists(curDbName)) {
                    resultCode = NEWEST;
                }
                else {
                    resultCode = UPDATE_FROM_ASSET;
                    return resultCode;
                }

            }

            curDbTime = DB_Checker.getCurFileTime(curDbName);

            // flag 파일이 있으면 서버 DB를 받도록 시간을 1로 둔다.
            if(DB_Checker.isFileExists(SQLiteMgr.ROOT_DIR + "databases/flag"))
                curDbTime = 1;

            json = JSONTask.getLastResult();

            JSONArray jsonArray = new JSONArray(json);
            serverDbTime = jsonArray.getJSONObject(0).getDouble("result");

            // The long file time is widened to double; for example, a server value of
            // 1700000000000.0 against a file time of 1600000000000 selects UPDATE_FROM_SERVER, and
            // with the flag file any server value above 1 does.
            if (serverDbTime > curDbTime)
                resultCode = UPDATE_FROM_SERVER;
            else
                resultCode =  NEWEST;


        } catch(Exception e) {
            Log.e("폭발",e.getMessage());
        }

        return resultCode;
    }

    /**
     * Runs on a new thread and passes the listener the outcome of the final rename; an IOException
     * reports false instead.
     */
    public void uploadDBFromServer(final String dbName, final Context context) {

        new Thread(new Runnable() {
            public void run()
            {
                try{

                    URL url = new URL(DB_SERVER_URL+"upload/server.db");

                    URLConnection conn = url.openConnection();
                    InputStream is = conn.getInputStream();
                    new File(SQLiteMgr.ROOT_DIR + "databases").mkdirs();

                    // Written beside the database, which it replaces only once the whole file is here.
                    File f = new File(SQLiteMgr.ROOT_DIR + "databases/newone.db.part");
                    f.createNewFile();
                    FileOutputStream fos = new FileOutputStream(f);

                    int dataLength = 0;
                    int len = conn.getContentLength();
                    // a fixed buffer: len is -1 when the server sends no Content-Length
                    byte[] buf = new byte[8192];
                    Log.i("len", "len size : " + len);
                    // Copies until read returns -1 at the end of the stream.
                    while((dataLength = is.read(buf)) > 0) {
                        Log.i("fileDown", "dataLength : " + dataLength);
                        fos.write(buf, 0, dataLength);
                    }

                    is.close();
                    fos.close();
                    mIDBUpdateListener.onComplete(f.renameTo(new File(SQLiteMgr.ROOT_DIR + "databases/newone.db")));
                }
                catch(IOException e){
                    Log.e("DBURL Error", e.getMessage());
                    mIDBUpdateListener.onComplete(false);
                }
            }
        }).start();
    }

    public interface IDBUpdateListener {
        void onComplete(boolean isDBdownFromServerSucceeded);

    }
}
