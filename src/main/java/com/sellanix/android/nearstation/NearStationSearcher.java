/*
 * Finds the station closest to the device and reports its line index and station index through
 * INearStationSearcherListener. startNearStationSearcher first uses the most accurate last known
 * location among enabled providers, answering immediately. Without one, it either asks the user to
 * turn location on or registers for network-provider updates. Registering also shows a
 * non-cancelable progress dialog and starts a PROGRESS_TIME timeout. The first update or the
 * timeout calls stopNearStationSearcher, which removes the updates and dismisses the dialog. The
 * nearest station is found by a linear distance scan over TopMenuGlobal.mStationList. The object
 * is built with a Context passed to its constructor; that context supplies the location service
 * and the settings alert, while the progress dialog and timeout toast use
 * TopMenuScrollView.mContext.
 */
package com.sellanix.android.nearstation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sellanix.android.search.SearchListViewItem;
import com.sellanix.android.topmenu.TopMenuGlobal;
import com.sellanix.android.topmenu.TopMenuScrollView;

import java.util.List;

public class NearStationSearcher extends Activity {	

    private final static String TAG = "TopMenu";
    /**
     * Minimum time in milliseconds and minimum distance in meters between updates, passed to
     * requestLocationUpdates.
     */
    private final static int MIN_INTERVAL_TIME = 500;
    private final static int MIN_INTERVAL_DISCTANCE = 1;
    private final static int PROGRESS_TIME = 10000; //10 seconds later, it will be stopped progress bar.    
    
    private INearStationSearcherListener mINearStationSearcherListener = null;
    private LocationManager mLocationManager = null;
    private Context mContext = null;
    /**
     * Prevents registering mLocationListener twice. It is set only in registerLocationListener and
     * reset in stopNearStationSearcher.
     */
    private boolean mIsStarted = false;
    private Handler mHandler;
    private Runnable mTimerTask;
    private ProgressDialog mProgressDialog = null;
    
    /** Create a listener to receive updates about our location */
    private final LocationListener mLocationListener = new LocationListener() {      
        @Override
        public void onLocationChanged(Location location) {
            // Both branches read the same coordinates; the provider only changes the log text.
            double longitude = 0, latitude = 0;
            if (location.getProvider().equals(
                    LocationManager.GPS_PROVIDER)) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                Log.i(TAG, "GPS : " + "latitude : " + latitude + ", longtitude : " + longitude);
            } else {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                Log.i(TAG, "Network : " + "latitude : " + latitude + ", longtitude : " + longitude);
            }           
            
            SearchListViewItem nearestStation = findNearStationItem(latitude, longitude);
            if (nearestStation == null) {
                Log.e(TAG, "Not found nearest station from current location");
            }
            
            // sendNearStationInfo ignores a null station, but the search is still stopped, so one
            // update always ends the updates and dismisses the dialog.
            sendNearStationInfo(nearestStation);
            stopNearStationSearcher();
        }       
        @Override
        public void onProviderDisabled(String provider) {
            Log.i(TAG, "onProviderDisabled");
        }       
        @Override
        public void onProviderEnabled(String provider) {
            Log.i(TAG, "onProviderEnabled");
        }
       
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i(TAG, "onStatusChanged provider : " + provider + ", status : " + status);
        }
    };
    
    
    public interface INearStationSearcherListener {
        public void setNearStation(int lineNumber, int stationPosition);
    }
     
    public NearStationSearcher(Context context) {   
        mContext = context;
        mIsStarted = false;
        
        // Get the location manager
        Log.i(TAG, "getSystemService(Context.LOCATION_SERVICE)");
        mLocationManager =(LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        
        mHandler = new Handler();
        // The timeout treats a null mProgressDialog as a search that already finished and does
        // nothing. Otherwise it stops the search and tells the user no station was found.
        mTimerTask = new Runnable() {           
            @Override
            public void run() {     
                Log.i(TAG, "timeout, stop to find near station.");
                if (mProgressDialog == null) {
                    return;
                }             
                
                stopNearStationSearcher();          
                Toast.makeText(TopMenuScrollView.mContext, "가까운 역을 찾을 수 없습니다. 위치 기능이 켜져있는지 확인하세요.", Toast.LENGTH_LONG).show();
            }};
    }
    
    public void setINearStationSearcherListener(INearStationSearcherListener listener) {
        mINearStationSearcherListener = listener;
    }
    
    public void startNearStationSearcher() {
        Log.i(TAG, "startNearStationSearcher");
        
        if (mLocationManager == null) {
            Log.e(TAG, "mLocationManager is null");
            return;
        }
        
        // A cached fix answers at once, without a progress dialog or a location listener.
        Location lastLocation = getLastKnownLocation();
        if (lastLocation != null) {
            double longitude = lastLocation.getLongitude();
            double latitude = lastLocation.getLatitude();
            Log.i(TAG, "LastKnownLocation : " + "latitude : " + latitude + ", longtitude : " + longitude);
            SearchListViewItem nearestStation = findNearStationItem(latitude, longitude);
            
            if (nearestStation == null) {
                Log.e(TAG, "Not found nearest station from current location");
            }
            
            sendNearStationInfo(nearestStation);
            return;
        }
        
        // Only the network provider is checked, because registerLocationListener requests updates
        // from that provider alone.
        if (!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showLocationSettingsAlert();
            Log.i(TAG, "Device location is disabled, show loction setting alert");
        } else {
            registerLocationListener();
        }          
    }
    
    /**
     * Keeps the fix with the smallest accuracy radius, skipping providers that return null. For
     * example, gps at 5 m beats network at 30 m. Returns null when no enabled provider has a fix.
     */
    private Location getLastKnownLocation() {
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        
        for (String provider : providers) {
            Location l = mLocationManager.getLastKnownLocation(provider);
            Log.i(TAG, "Found last known location : " + provider + " location : " + l);
            
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                Log.i(TAG, "Found best last known location : " + provider);
                bestLocation = l;
            }
        }
        
        return bestLocation;
    }
    
    private void startLoading() {
        // An existing dialog means a search is already loading, so no second dialog is shown and
        // the timeout is not restarted.
        if (mProgressDialog == null) {
            OnCancelListener cancelListener = new OnCancelListener() {                  
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.i(TAG, "onCancel ");                
                }
            };
            
            OnKeyListener keylistener = new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.i(TAG, "onKey keycode :  " + keyCode);
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        stopNearStationSearcher();
                    }
                    
                    // Returning false lets the dialog handle the key further. The dialog is
                    // created non-cancelable, so this listener is the back key's way to stop the
                    // search.
                    return false;               
                }
            };
  
            mProgressDialog = ProgressDialog.show(TopMenuScrollView.mContext, "가까운 역 검색중..",
                    "검색을 취소하려면 뒤로가기 키를 눌러주세요.", false, false, cancelListener);               
            mProgressDialog.setOnKeyListener(keylistener);
           
            // Removing any pending timeout first keeps at most one queued, so an earlier timer
            // cannot cut a new search short.
            mHandler.removeCallbacks(mTimerTask);
            mHandler.postDelayed(mTimerTask, PROGRESS_TIME);
        }
    }
    
    private void stopLoading() {
        Log.i(TAG, "stopLoading");
        if (mProgressDialog == null) {
            return;
        }
        
        Log.i(TAG, "stopLoading dismiss");        
        mProgressDialog.dismiss();
        // Clearing the reference lets startLoading create a fresh dialog next time and tells the
        // timeout task that loading has ended.
        mProgressDialog = null;
    }
    
    public void stopNearStationSearcher() {
        Log.i(TAG, "stopNearStationSearcher");
        // Every step is guarded, so stopping more than once, or with nothing running, is harmless.
        mIsStarted = false;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        
        stopLoading();
    }
    
    private void registerLocationListener() {
        // The dialog is shown before the mIsStarted check, so a repeated request still shows
        // progress while the existing listener keeps running.
        startLoading();
        
        if (mIsStarted) {
            Log.i(TAG, "Already Location Listener is registered.");
            return;
        }
        
        if (mLocationManager == null) {
            Log.e(TAG, "The location manager is null.");
            return;
        }
        
        mIsStarted = true;
        
        Log.i(TAG, "registerLocationListener");
        // Register the listener with the Location Manager to receive location updates
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_INTERVAL_TIME, MIN_INTERVAL_DISCTANCE, mLocationListener);
    }
    
    public void showLocationSettingsAlert() {       
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
  
        alertDialog.setTitle("위치 기능 설정");
        alertDialog.setMessage("가까운역 기능은 위치 정보가 필요합니다. 위치 기능을 켜주세요.");
  
        alertDialog.setPositiveButton("설정",
                new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int which) {
                // The listener is registered right after opening the settings screen, not when the
                // user returns. If no update arrives, the timeout ends the search after
                // PROGRESS_TIME.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
                Log.i(TAG, "위치 설정");
                registerLocationListener();
            }
        });
      
        alertDialog.setNegativeButton("취소",
                new DialogInterface.OnClickListener() {
                
            @Override
            public void onClick(DialogInterface dialog, int which) {                
                dialog.cancel();
                Log.i(TAG, "위치 설정 취소");
                // Cancelling also stops any search state, which is harmless when nothing was
                // registered.
                stopNearStationSearcher();
            }
        });
  
        alertDialog.show();
    }
    
    private void sendNearStationInfo(SearchListViewItem item) {
        // Indexes default to 0 when no line flag is set. The flags are tested first, second,
        // third, so a station on several lines reports the first matching one.
        int lineIndex = 0;
        int stationIndex = 0;
        
        if (item == null) {
            return;
        }
        
        if (item.mIsFistLine) {
            lineIndex = 0;
            stationIndex = item.mIndexOfFirstList;
        } else if (item.mIsSecondLine) {
            lineIndex = 1;
            stationIndex = item.mIndexOfSecondList;
        } else if (item.mIsThirdLine) {
            lineIndex = 2;
            stationIndex = item.mIndexOfThirdList;
        }
        
        
        // Without a listener, nothing is reported or shown to the user, and updates are removed
        // only through stopNearStationSearcher.
        if (mINearStationSearcherListener != null) {
            mINearStationSearcherListener.setNearStation(lineIndex, stationIndex);
            Toast.makeText(mContext, "현재 가장 가까운 역은 " + item.mStationName +"입니다.", Toast.LENGTH_LONG).show();
            mLocationManager.removeUpdates(mLocationListener);
        }
    }
    
    private SearchListViewItem findNearStationItem(double lat, double lon) {
        // distanceBetween writes the distance in meters to result[0], and bearings to the later
        // slots when the array is long enough. Only the distance is read.
        float[] result = new float[3];
        int nearestIndex = 0;
        
        if (TopMenuGlobal.mStationList == null || TopMenuGlobal.mStationList.size() < 1) {          
            Log.e(TAG, "Invalid TopMenuGlobal.mStationList");
            return null;
        }
        
        // first one
        SearchListViewItem nearestStation = TopMenuGlobal.mStationList.get(nearestIndex);
        // The first station seeds the minimum, so the loop compares from index 1 and never needs a
        // sentinel distance.
        Location.distanceBetween(nearestStation.latitude, nearestStation.longitude, lat, lon, result);
        float nearestDistance = result[0];
        
        // compare the rest
        for (int i = 1; i < TopMenuGlobal.mStationList.size(); i++) {
    
            Location.distanceBetween(TopMenuGlobal.mStationList.get(i).latitude,
                    TopMenuGlobal.mStationList.get(i).longitude, lat, lon, result);
            // The strict comparison keeps the earlier station on a tie. For example, with
            // distances 120, 80 and 80 m, the station at index 1 wins.
            if (nearestDistance > result[0]) {
                nearestDistance = result[0];
                nearestStation = TopMenuGlobal.mStationList.get(i);
            }           
        }
        Log.i(TAG, "The nearest station is " + nearestStation.mStationName + ", distance : " + nearestDistance);
        
        return nearestStation;

    }
}
