/*
 * Converts between date strings, epoch milliseconds and readable durations using fixed yyyy-MM-dd,
 * yyyy-MM and yyyy-MM-dd HH:mm:ss patterns in the device's default time zone. Each method builds
 * its own SimpleDateFormat, so no formatter state is shared between calls or threads. Parsing
 * failures are swallowed: string results fall back to "", comparisons to false or 0, and
 * parseDateTime to null, which durationBetween checks before formatting.
 */
package com.selrelin.jiading.utils.date;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {


	/** 获取当前日期
	 */
	public static String getToday() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date());
	}

	public static String getNowDateTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	/**
	 * 获取当前月份，格式 yyyy-MM
	 *
	 * */
    public static String getCurrentMonth()
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(new Date());
    }
	/**
	 * 获取年份 yyyy
	 *
	 * */
	public static String getCurrentYear(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		return format.format(new Date());

	}

    /** 将分钟格式化成 X小时X分
     *
     *
     * */
    public static String formatMinutes(int minute)
    {
        // Example: 45 gives "45分", 120 gives "2小时", 125 gives "2小时5分"; negative values fall into
        // the first branch.
        if(minute < 60)
            return String.format("%d分", minute);
        else if(minute % 60 == 0)
            return String.format("%d小时", minute / 60);
        else
            return String.format("%d小时%d分", minute / 60, minute % 60);
    }

	/**
	 * Leftover seconds are dropped and minutes are padded to two digits, e.g. 3900 gives "1小时05分";
	 * zero or negative input gives "".
	 */
	public static  String formatHoursMinutes(int seconds){
		if(seconds<=0)
			return "";
		StringBuilder stringBuilder = new StringBuilder();
		Integer hours = seconds / 3600;
		Integer minutes = (seconds / 60) % 60;
		stringBuilder.append(hours);
		stringBuilder.append("小时");
		if (minutes < 10)
			stringBuilder.append("0");
		stringBuilder.append(minutes);
		stringBuilder.append("分");
		return stringBuilder.toString();
	}
	public static  String formatDaysHours(int seconds){
		if(seconds<=0)
			return "";
		StringBuilder stringBuilder = new StringBuilder();
		Integer hours = seconds / 3600;
		Integer minutes = (seconds / 60) % 60;
		Integer days = 0;
		// Days split off only when hours exceed 24, so 86400 gives "24小时00分" while 90000 gives 25
		// hours, split into "1天1小时00分".
		if (hours > 24){
			days = hours / 24;
            hours = hours % 24;
            stringBuilder.append(days);
            stringBuilder.append("天");
        }
		stringBuilder.append(hours);
		stringBuilder.append("小时");
		if (minutes < 10)
			stringBuilder.append("0");
		stringBuilder.append(minutes);
		stringBuilder.append("分");
		return stringBuilder.toString();
	}
    public static String minusMinutes(int minute,String dateTime)
    {
        if(TextUtils.isEmpty(dateTime))
            return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(dateTime);
            long milisec = date.getTime();
            // The offset is computed in int arithmetic before being subtracted from the long
            // timestamp.
            milisec -= minute * 60 * 1000;
            date.setTime(milisec);

            return format.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }
	
	/** yyyy.MM.dd转为yyyy-MM-dd
	 * 
	 * @param date
	 * @return
	 */
	public static String convertDotDate(String date){
		
		SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy.MM.dd");
		
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing the parse.
			return newFormat.format(oldFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return "";
	}

	public static String formatDate(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		date.setTime(time);
		return format.format(date);
	}
	public static String formatMonth(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		Date date = new Date();
		date.setTime(time);
		return format.format(date);
	}

	public static String formatDateTime(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		date.setTime(time);
		return format.format(date);
	}

	public static boolean isAfter(String strDate, String endDate){
		boolean isAfter = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date1 = sdf.parse(strDate);
			Date date2 = sdf.parse(endDate);

			// Strictly later only; equal dates and unparsable input both give false.
			if(date1.getTime() > date2.getTime()){
				isAfter = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return isAfter;
	}

	public static String addDays(String strDate, String addDays) {
		String endTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = sdf.parse(strDate);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// A non-numeric addDays throws NumberFormatException, caught below, so the result
			// stays "".
			c.add(Calendar.DATE,
					Integer.valueOf(addDays));
			// The result uses the date-time pattern, so the time part is always 00:00:00.
			endTime = sdff.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return endTime;
	}

	public static int daysBetween(String strDate, String endDate) {
		int days = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date startTime = sdf.parse(strDate);

			Date endTime = sdf.parse(endDate);
			// A start date later than now gives 0; an end date later than now is clamped to the
			// current moment.
			if (new Date().compareTo(startTime) < 0) {
				return 0;
			}
			if (new Date().compareTo(endTime) < 0) {
				endTime = new Date();
			}

			Calendar sDate = Calendar.getInstance();
			Calendar eDate = Calendar.getInstance();
			eDate.setTime(endTime);
			sDate.setTime(startTime);

			// Counts whole-day steps from start to end, then adds one so both ends are included:
			// 2024-01-01 to 2024-01-03 steps twice, giving 3.
			while (sDate.compareTo(eDate) < 0) {
				sDate.add(Calendar.DATE, 1);
				days++;
			}
			days++;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return days;
	}

	public static int compareDateTimeMinutes(String strDate, String endDate) {
		int date = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date1 = sdf.parse(strDate);
			Date date2 = sdf.parse(endDate);

			// Codes: 1 when end is before start, 2 when equal, 3 when end is later, 0 when either
			// string fails to parse at minute precision.
			if (date2.getTime() < date1.getTime()) {
				date = 1;
			} else if (date2.getTime() == date1.getTime()) {
				date = 2;
			} else if (date2.getTime() > date1.getTime()) {
				date = 3;
			}
		} catch (Exception e) {
		}
		return date;
	}

	public static int compareDates(String strDate, String endDate) {
		int date = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date1 = sdf.parse(strDate);
			Date date2 = sdf.parse(endDate);

			// Same codes as compareDateTimeMinutes, compared at day precision.
			if (date2.getTime() < date1.getTime()) {
				date = 1;
			} else if (date2.getTime() == date1.getTime()) {
				date = 2;
			} else if (date2.getTime() > date1.getTime()) {
				date = 3;
			}
		} catch (Exception e) {
		}

		return date;
	}

	/**获取第间隔天数后的日期
	 *
	* @param interval
	*/
	public static String getDateAfterDays(int interval){
		Date nowDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(nowDate);
		try {
			// A negative interval gives a past date.
			calendar.add(Calendar.DATE,interval);
			return sdf.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	public static Date parseDateTime(String dateTime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			// Returns null on a parse failure, which callers such as durationBetween must check.
			date = sdf.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String durationBetween(String startTime, String endTime){
		Date date1 = parseDateTime(startTime);
		Date date2 = parseDateTime(endTime);
		if(date1 == null || date2 == null)
			return "";

		long milliSeconds = date2.getTime() - date1.getTime();
		// An end earlier than the start gives "" rather than a negative duration.
		if(milliSeconds >= 0){
		int seconds =(int)(milliSeconds / 1000);

			return formatSeconds(seconds);
		}
		return "";
	}



	/**
	 * 将秒转化为5小时20分4秒 的形式
	 * @param second
	 * @return
     */
	public static String formatSeconds(int second){
		// Example: 19204 gives 5 hours, 1204 left, 20 minutes, 4 seconds, so "5小时20分4秒"; 3600
		// gives "1小时".
		int hours = second / 3600;
		int tempTime = second - hours * 3600;
		int min = tempTime / 60;
		tempTime = tempTime - min * 60;
		int seconds = tempTime;
		StringBuffer sb = new StringBuffer();
		if(hours > 0)
			sb.append(hours + "小时");
		if(min > 0)
			sb.append(min + "分");
		if(seconds > 0)
			sb.append(seconds + "秒");

		// Only input under one second leaves the buffer empty, so 0 reads "<1秒".
		if(seconds == 0 && sb.toString().length() == 0)
			sb.append("<1秒");
		return sb.toString();
	}

}
