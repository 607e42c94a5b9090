/*
 * Fetches the body of the URL passed as the first parameter on a background thread and keeps it in
 * one static slot shared by all instances. Readers call getLastResult, which waits on the same
 * lock that the fetch holds for its whole run. A read during a request therefore sees the finished
 * body or null, never a partial one. A failed request leaves the slot null.
 */
package com.sellanix.daegu.subway.info;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class JSONTask extends AsyncTask<String, String, String> {
    /**
     * A single result shared by every task and overwritten by each new request.
     */
    private static String last_result;
    private static Object lockObj = new Object();

    public JSONTask() {
    }

    public static String getLastResult() {

        synchronized(lockObj) {

            return last_result;

        }

    }

    public static void setLastResult(String result) {

        synchronized(lockObj) {

            last_result = result;

        }

    }

    protected String doInBackground(String... strings) {

        synchronized(lockObj) {

            try {
                // a failed request leaves no earlier server version behind
                last_result = null;
                String result;

                HttpURLConnection httpURLConnection = null;

                BufferedReader reader = null;

                try {
                    URL url = new URL(strings[0]);
                    httpURLConnection = (HttpURLConnection)url.openConnection();
                    // Connect and read each give up after one second, so a slow server yields
                    // null.
                    httpURLConnection.setConnectTimeout(1000);
                    httpURLConnection.setReadTimeout(1000);
                    httpURLConnection.connect();

                    InputStream inputStream = httpURLConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = "";
                    StringBuffer sb = new StringBuffer();

                    // readLine drops line breaks, so a multi-line body is joined into one line
                    // with no separator.
                    while((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    last_result = sb.toString();
                    result = sb.toString();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {

                    try {
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Runs on the main thread after the fetch and stores its return value again, which is null on
     * failure.
     */
    protected void onPostExecute(String result) {

        last_result = result;
        super.onPostExecute(result);
    }


}
