/*
 * Holds one station's record. It keeps a name, six timetables (weekday, Saturday and holiday, each
 * up and down) stored as comma-separated time strings, a few text fields and two period counters.
 * The getTime* methods parse a timetable string into java.sql.Time values afresh on each call.
 * Public fields hold working state for the route search marked astar. isTransferStation and
 * getTransferLine recognise five hard-coded station names.
 */
package com.sellanix.daegu.data;

import com.sellanix.android.canvas.Station;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class StationInfo extends Station {
			
	private int id; 	
	private String Name;
	private String Weekday_up;
	private String Weekday_down;
	private String Saturday_up;
	private String Saturday_down;
	private String Holiday_up;
	private String Holiday_down;	
	private String Gateway;
	private String Traffic;
	private String Location;
	private int downPeriod;
	private int upPeriod;
	
	// 길찾기용
	public double[] nearSubway = new double[4]; 
	
	// astar
    public int cost;
    public int stationKey;
    public int canvasKey;
    public ArrayList<StationInfo> arr;
    public StationInfo pre;  // prev parent
	
	/**
	 * Leaves Name null, and isTransferStation and getTransferLine both call Name.equals, so a name
	 * must be set before either is used.
	 */
	public StationInfo(){}

	public StationInfo(int id, String name,
	                   String weekday_up, String weekday_down,
	                   String saturday_up, String saturday_down,
	                   String holiday_up, String holiday_down) {
		this.id = id;
		this.Name = name;
		this.Weekday_up = weekday_up;
		this.Weekday_down = weekday_down;
		this.Saturday_up = saturday_up;
		this.Saturday_down = saturday_down;
		this.Holiday_up = holiday_up;
		this.Holiday_down = holiday_down;		
		// Both counters start at 0 here and change only through setToDownPeriod and setToUpPeriod.
		downPeriod = 0;
		upPeriod = 0;		
	}

	public boolean isTransferStation()
	{
		// Exact, case-sensitive match against five names; these are the same five for which
		// getTransferLine returns non-null.
		return Name.equals("반월당") || Name.equals("청라언덕") || Name.equals("명덕") || Name.equals("대구역") || Name.equals("동대구");
	}
	
	/**
	 * Returns two int pairs, built fresh on each call, for a transfer station and null for every
	 * other name, so callers must check isTransferStation or null first.
	 */
	public int[][] getTransferLine()
	{
		int []line0 = {0,19};
		int []line1 = {1,14};
		int []line2 = {2,12};
		int []line3 = {0,14};
		int []line4 = {3,1};
		int []line5 = {0,20};
		int []line6 = {2,10};
		int []line7 = {0,17};
		int []line8 = {3,2};
		int []line9 = {1,15};
		
		if(Name.equals("반월당"))
		{
			int[][] result = {line0, line1};			
			return result;
		}
		else if(Name.equals("청라언덕")) 
		{
			int[][] result = {line9,line2};		
			return result;
		}
		else if(Name.equals("명덕"))
		{
			int[][] result = {line5,line6};							
			return result;
		}
		else if(Name.equals("대구역"))
		{
			int[][] result = {line7,line8};						
			return result;
		}
		else if(Name.equals("동대구"))
		{
			int[][] result = {line3, line4};
			return result;
		}
		
		return null;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getWeekday_up() {
		return Weekday_up;
	}

	public List<Time> getTimeWeekDay_Up() {
		List<Time> times = new ArrayList<Time>();
		// Null or empty gives null rather than an empty list, so callers must null-check; the list
		// made above is simply dropped in that case.
		if(Weekday_up == null || Weekday_up.isEmpty()) return null;
		String[] db_value = Weekday_up.split(",");
		for(int i = 0; i < db_value.length; i++) {
			// Time.valueOf needs hh:mm:ss per entry, e.g. "05:30:00,05:45:00" yields two times; a
			// malformed entry or a space after a comma throws IllegalArgumentException out of the
			// method.
			Time t = Time.valueOf(db_value[i]);
			times.add(t);
		}
		
		return times;
	}
	
	public void setWeekday_up(String weekday_up) {
		this.Weekday_up = weekday_up;
	}

	public String getWeekday_down() {
		return Weekday_down;
	}

	public List<Time> getTimeWeekDay_Down() {
		List<Time> times = new ArrayList<Time>();
		// Same rules as getTimeWeekDay_Up: null for a missing timetable, an exception for a
		// malformed entry.
		if(Weekday_down == null || Weekday_down.isEmpty()) return null;
		String[] db_value = Weekday_down.split(",");
		for(int i = 0; i < db_value.length; i++) {
			Time t = Time.valueOf(db_value[i]);
			times.add(t);
		}
		
		return times;
	}
	
	public void setWeekday_down(String weekday_down) {
		this.Weekday_down = weekday_down;
	}

	public String getSaturday_up() {
		return Saturday_up;
	}

	public List<Time> getTimeSaturDay_Up() {
		List<Time> times = new ArrayList<Time>();
		// Same parsing and null rule as the weekday versions, applied to the Saturday up
		// timetable.
		if(Saturday_up == null || Saturday_up.isEmpty()) return null;
		String[] db_value = Saturday_up.split(",");
		for(int i = 0; i < db_value.length; i++) {
			Time t = Time.valueOf(db_value[i]);
			times.add(t);
		}
		
		return times;
	}
	
	public void setSaturday_up(String saturday_up) {
		this.Saturday_up = saturday_up;
	}

	public String getSaturday_down() {
		return Saturday_down;
	}

	public List<Time> getTimeSaturDay_Down() {
		List<Time> times = new ArrayList<Time>();
		// Same parsing and null rule, applied to the Saturday down timetable.
		if(Saturday_down == null || Saturday_down.isEmpty()) return null;
		String[] db_value = Saturday_down.split(",");
		for(int i = 0; i < db_value.length; i++) {
			Time t = Time.valueOf(db_value[i]);
			times.add(t);
		}
		
		return times;
	}
	
	public void setSaturday_down(String saturday_down) {
		this.Saturday_down = saturday_down;
	}

	public String getHoliday_up() {
		return Holiday_up;
	}
	
	public List<Time> getTimeHoliDay_Up() {
		List<Time> times = new ArrayList<Time>();
		// Same parsing and null rule, applied to the holiday up timetable.
		if(Holiday_up == null || Holiday_up.isEmpty()) return null;
		String[] db_value = Holiday_up.split(",");
		for(int i = 0; i < db_value.length; i++) {
			Time t = Time.valueOf(db_value[i]);
			times.add(t);
		}
		
		return times;
	}

	public void setHoliday_up(String holiday_up) {
		this.Holiday_up = holiday_up;
	}

	public String getHoliday_down() {
		return Holiday_down;
	}

	public List<Time> getTimeHoliDay_Down() {
		List<Time> times = new ArrayList<Time>();
		// Same parsing and null rule, applied to the holiday down timetable.
		if(Holiday_down == null || Holiday_down.isEmpty()) return null;
		String[] db_value = Holiday_down.split(",");
		for(int i = 0; i < db_value.length; i++) {
			Time t = Time.valueOf(db_value[i]);
			times.add(t);
		}
		
		return times;
	}
	
	public void setHoliday_down(String holiday_down) {
		this.Holiday_down = holiday_down;
	}

	public String getGateway() {
		return Gateway;
	}

	public void setGateway(String gateway) {
		this.Gateway = gateway;
	}

	public String getTraffic() {
		return Traffic;
	}

	public void setTraffic(String traffic) {
		this.Traffic = traffic;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		this.Location = location;
	}

	@Override
	public String toString() {
		return Name;
	}
	
	/**
	 * Plain stored value; nothing in this class derives it from the timetables.
	 */
	public int getToDownPeriod() {		
		return downPeriod;
	}
	
	public void setToDownPeriod(int value) {
		downPeriod = value;
	}
	
	public int getToUpPeriod() {
		return upPeriod;
	}
	
	public void setToUpPeriod(int value) {
		upPeriod = value;
	}
}
