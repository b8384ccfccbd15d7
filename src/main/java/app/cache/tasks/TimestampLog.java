/*
 * Builds current-time strings from java.util.Calendar and writes timestamped info lines through
 * LogWriter. The small getters each read a fresh Calendar, while getCurrentDate2 reads one
 * Calendar so that every field in its string comes from the same instant. logInfo prefixes each
 * message with a DD_MM_YY_HHMMSSM timestamp and the class name, and it writes only while the
 * shared static flag enabled is true.
 */
package app.cache.tasks;

import java.util.Calendar;

import app.cache.logging.LogWriter;

public class TimestampLog {

	private static String TAG = "MyLog";
	/**
	 * Public, mutable and shared by every caller; it starts false, so logInfo writes nothing until
	 * some code sets it to true.
	 */
	public static boolean enabled = false;
	
    public enum DateFormat {
        DD_MM_YY,
        YY_MM_DD,
        DDMMYY,
        DDMMYY_HHMMSS,
        DD_MM_YYxHHMMSS,
        YYYY_MM_DD_HHMMSS,
        DD_MM_YY_HHMMSSM,
        HHMMSS
    }
    
    public static String getHour12Padded() {
		// Calendar.HOUR is the 12-hour field, ranging from 0 to 11, so it needs the zero-to-12
		// mapping below; for example, 3 becomes "03".
		int hour = Calendar.getInstance().get(Calendar.HOUR);
		String ret = "" + hour;		
		if (hour <= 9 && hour>0) ret = "0" + ret; 		
		// 12-hour clock: hour 0 is shown as 12
		if (hour==0) ret = "12";		
		return ret;
	}
    
    public static String getSecondPadded() {
		int second = Calendar.getInstance().get(Calendar.SECOND);
		String ret = "" + second;
		// Always pads to two digits: 5 becomes "05" and 42 stays "42".
		if (second <= 9 ) ret = "0" + ret;	
		return ret;
	}
    
    public static String getMinutePadded() {
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		String ret = "" + minute;
		if (minute <= 9 ) ret = "0" + ret;		
		return ret;
	}
    
    public static String getAmPm() {
    	// Calendar.AM_PM is 0 for AM and 1 for PM; any other value leaves the result as an empty
    	// string.
    	int Ampm = Calendar.getInstance().get(Calendar.AM_PM);		
		String ret = "";
		switch (Ampm) {
		case 0:
			ret = "AM";
			break;
		case 1:
			ret = "PM";
			break;
		default: 
			break;
		}		
		return ret;
	}
    
    /**
     * Pads a single non-negative digit with a leading zero, so 7 becomes "07" and 12 stays "12"; a
     * negative value would also get a "0" prefix.
     */
    private static String pad2(int value) {
		return (value <= 9 ? "0" : "") + value;
	}
    
    public static String getCurrentDate2(DateFormat dateFormat) {
		String dateString = "";
		try {
			// A single Calendar snapshot keeps all fields consistent; separate getInstance calls
			// could straddle a minute or second boundary.
			Calendar cal = Calendar.getInstance();

			int dayOfMonth = cal.get(Calendar.DATE);
			// Calendar.MONTH counts from zero, so 1 is added to get the usual month numbers.
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);
			int miliseconds = cal.get(Calendar.MILLISECOND);
			int hour = cal.get(Calendar.HOUR);
			String sHour = hour == 0 ? "12" : pad2(hour);
			String sMinute = pad2(cal.get(Calendar.MINUTE));
			String sSecond = pad2(cal.get(Calendar.SECOND));
			String sAmPm = cal.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
			String sDay = pad2(dayOfMonth);
			String sMonth = pad2(month);

			String sHHMMSS = sHour + ":"
					+ sMinute + ":"
					+ sSecond + " " +
					sAmPm;

			// Milliseconds are padded to three digits: 7 becomes "007", 45 becomes "045", and 450
			// stays "450".
			String sHHMMSS_m = sHour + ":"
					+ sMinute + ":"
					+ sSecond + "." +
							(miliseconds < 10 ? "00" : miliseconds < 100 ? "0" : "") + miliseconds + " " +
								sAmPm;
			
			String sHHMMSS_2 = sHour + ":"
					+ sMinute + ":"
					+ sSecond;

			// These two formats use unpadded day and month with the full Calendar.YEAR value, so
			// day 5 of month 3 prints as "5-3-" followed by the whole year.
			if (dateFormat == DateFormat.DD_MM_YY)
				dateString = dayOfMonth + "-" + month + "-" + year;
			if (dateFormat == DateFormat.YY_MM_DD)
				dateString = year + "-" + month + "-" + dayOfMonth;
			if (dateFormat == DateFormat.DDMMYY)
				dateString = sDay + sMonth
						+ year;
			// Joins date and time without separators, with the time part in 12-hour form and no
			// AM/PM marker.
			if (dateFormat == DateFormat.DDMMYY_HHMMSS)
				dateString = sDay + sMonth
						+ year + "_" + sHour + sMinute
						+ sSecond;

			if (dateFormat == DateFormat.DD_MM_YYxHHMMSS)
				dateString = sDay + "/"
						+ sMonth + "/" + year + " " + sHHMMSS;

			if (dateFormat == DateFormat.YYYY_MM_DD_HHMMSS)
				dateString = year + "-" + sMonth + "-"
						+ sDay + " " + sHHMMSS;

			if (dateFormat == DateFormat.DD_MM_YY_HHMMSSM)
				dateString = sDay + "-"
						+ sMonth + "-" + year + " " + sHHMMSS_m;

			// The checks are independent ifs, and at most one matches; a null format matches none
			// and leaves the empty string.
			if (dateFormat == DateFormat.HHMMSS)
				dateString = sHHMMSS_2;

		} catch (RuntimeException e) {
			System.err.println(TAG + ": getCurrentDate()->Error1:" + e.toString());
		} catch (Exception e) {
			System.err.println(TAG + ": getCurrentDate()->Error2:" + e.toString());
		}
		// After a caught exception the error goes to standard error and the empty string is
		// returned instead of a partial timestamp.
		return dateString;
	}
    
    public static void logInfo(String className,String message)
    {
    	// The timestamp and line are built on every call, even when logging is disabled.
    	String s= "| " + getCurrentDate2(DateFormat.DD_MM_YY_HHMMSSM) 
    			+ " | "
    			+ className
    			+ " | GoogleMapLib |  Info | " 
    			+ message;
    	
    	// Reads the shared static flag at each call, so toggling enabled takes effect on the next
    	// call.
    	if (enabled)
    	{
    		LogWriter.write(s,2);
    	}
    	
    }
    
}
