/*
 * Static helpers that turn dates into text and back, and render millisecond durations as minutes
 * and seconds.
 */
package com.allavel.mv4tv.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {

  /**
   * These formatters are shared by every caller; SimpleDateFormat holds mutable state, so
   * concurrent use needs outside synchronization.
   */
  public static final DateFormat shortDateFormat = new SimpleDateFormat("MM/dd/yyyy");
  public static final DateFormat fullDateFormat = new SimpleDateFormat("EEE, MMM d, yyyy hh:mm:ss aa z");
  public static final DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS z");
  
  private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
  private static final SimpleDateFormat weekOfYearFormat = new SimpleDateFormat("ww");
  private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EE");
  private static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

  /**
   * Returns the same epoch milliseconds as date.getTime(); the default calendar's time zone does
   * not change the instant.
   */
  public static long toMillis(Date date) {
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    return c.getTimeInMillis();
  }
  
  /**
   * Takes milliseconds and drops the part below one second; minutes are not wrapped into hours.
   * Example: 125000 gives 2 min 5 s, "02:05"; 3725000 gives "62:05"; anything under 1000 gives
   * "00:00".
   */
  public static String formatDuration(int duration) {
    int min = 0;
    int sec = duration / 1000;
    if (sec >= 60) {
      min = sec / 60;
      sec = sec % 60;
    }
    String s = String.valueOf(sec);
    if (sec < 10) {
        s = "0" + sec;
    } 
    String m = String.valueOf(min);
    if (min < 10) { 
        m = "0" + min;
    } else if (min == 0) {
        m = "00";
    }
    return m + ":" + s;
  }
  
  public static String formatDate(Date date,String format){
      if(date==null){
    	  return "";
      }else{
          // A new formatter is built on every call and kept local, so concurrent callers never
          // share one; an invalid pattern throws IllegalArgumentException here.
          SimpleDateFormat formatter = new SimpleDateFormat(format);
	      return formatter.format(date);
      }
      
  }
  
  /**
   * Returns null when the text cannot be parsed or is null. An invalid pattern throws from the
   * constructor, which is outside the try.
   */
  public static Date parseDate(String dateStr,String format){
      SimpleDateFormat f = new SimpleDateFormat(format); 
      Date date = null;
      try {
          date = f.parse(dateStr);
      } catch (Exception e) {}
      return date;
  }
  
}
