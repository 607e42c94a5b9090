/*
 * Singleton helper with three jobs: it keeps the user's favourites, formats clock times and tells
 * whether today is a holiday. Favourites are one comma-joined string under the key "favorite" in
 * the default SharedPreferences. Each favourite method reads and rewrites that whole string and
 * commits synchronously. isHoliday reads the list fetched by Parsing, so it answers false until
 * that fetch has stored it.
 */
package com.sellanix.daegu.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class Utils {
	
	private Context mContext = null;	
	private static Utils instance = null;
	private static String mStrHolidays = ",";
	
	private Utils(Context context) {
		this.mContext = context;
	}
	
	// 즐겨찾기 컨트럴
	public static Utils GetInstance(Context context) {
		// Only the first context passed is kept, for the life of the process; contexts passed
		// later are ignored.
		if(instance == null)
			instance = new Utils(context);
			
		return instance;
	}
	
	public List<String> getFavoriteList() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		String curFavorite = sp.getString("favorite", "");	
		// With nothing saved, split yields one empty string, so the list then holds a single ""
		// entry; the returned list is fixed-size.
		return Arrays.asList(curFavorite.split(","));
	}
	
	public void setHolidays(String value) {
		mStrHolidays = value;
	}
	
	public boolean isExistFavorite(String value) {
		boolean isExist = false;
		List<String> list = getFavoriteList();		
		for(int i = 0; i < list.size(); i++) {
			if(list.get(i).equals(value)) {
				isExist = true;
				break;
			}
		}
		
		return isExist;
	}

	public void addFavorite(String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = sp.edit();
		String curFavorite = sp.getString("favorite", "");	
		// Appends without checking for duplicates, e.g. "a" then adding "b" gives "a,b", and
		// adding "b" again gives "a,b,b".
		curFavorite += curFavorite.equals("")? value : ("," + value);
		
		editor.putString("favorite", curFavorite);
		editor.commit();
	}
	
	public void removeFavorite(String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = sp.edit();
		
		// Using value as the default means an absent key becomes ",value," below, which reduces to
		// "," and then to "".
		String curFavorite = sp.getString("favorite", value);
		// Only the whole entry goes; e.g. "a,b,c" without "b" becomes "a,c", and removing "팔달"
		// leaves "팔달시장".
		curFavorite = ("," + curFavorite + ",").replace("," + value + ",", ",");
		// Strips the padding commas; Math.max keeps the end index at least 1 so a lone "," becomes
		// "" instead of throwing.
		curFavorite = curFavorite.substring(1, Math.max(1, curFavorite.length() - 1));
		editor.putString("favorite", curFavorite);			
		editor.commit();
	}
	
	public void removeFavoriteAll() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = sp.edit();
		// Only "favorite" goes; the other settings in the default preferences stay.
		editor.remove("favorite");
		editor.commit();
	}
	
	public String getStrTimeNow() {
		Calendar calendar = Calendar.getInstance();
		// Fields are not zero-padded, e.g. 9:05:07 comes out as "9:5:7".
		return calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
	}
	
	public String getStrTime(Calendar curTime) {
		return curTime.get(Calendar.HOUR_OF_DAY) + ":" + curTime.get(Calendar.MINUTE) + ":" + curTime.get(Calendar.SECOND);
	}

	// 앞으로 분 만큼 지났을때의 시간
	public String getStrTimeAfter(int minutes) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add carries into hours and days, e.g. 23:50:00 plus 20 minutes gives "0:10:0".
		calendar.add(Calendar.MINUTE, minutes);
		return calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
	}
		
	// 연휴인지
	public static boolean isHoliday()
	{
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.MONTH)+ 1;
		day *= 100;
		// Encodes today as month*100+day, e.g. 5 March becomes 305, so each list entry must be
		// that number to match.
		day += calendar.get(Calendar.DAY_OF_MONTH);				
		
		String strHolidays =  Parsing.GetInstance().getHolidays();
		// null before the fetch has finished or when the server has no holiday file
		if(strHolidays == null || strHolidays == "") return false;
		strHolidays = strHolidays.replace("\r\n", "");
		String[] array = strHolidays.split(",");				
		try
		{
			for(int i = 0;i<array.length;i++) {			
				// A non-numeric entry, including an empty one from a trailing comma, makes
				// Integer.valueOf throw, and the whole check returns false even if a later entry
				// would match.
				if(day == Integer.valueOf(array[i])) return true;
			}
		} 
		catch (Exception e)
		{
			return false;
		}			
		
		return false;
	}
}
