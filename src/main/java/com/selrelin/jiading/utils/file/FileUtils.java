/*
 * Static formatting and dispatch helpers. They turn byte counts into B/KB/MB/GB text, turn a Date
 * into a Chinese relative-time label (time of day for today, yesterday, weekday within the past
 * week, full date otherwise), and open a file in a matching activity chosen from its title.
 */
package com.selrelin.jiading.utils.file;

import android.app.Activity;

import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.activity.showfile.FileNotSupportActivity;
import com.selrelin.jiading.ui.activity.showfile.FileShowActivity;
import com.selrelin.jiading.ui.activity.showfile.PdfShowActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {

    /**
     * 文件大小格式
     */
    public static String formatFileSize(long fileS) {
        // Each unit is truncated (ROUND_DOWN) to two decimals, and the next unit is computed from
        // the truncated value. 1536 gives "1.5KB", 1048575 gives "1023.99KB", and 500 gives
        // "500.0B" because a double is concatenated.
        double size = fileS;
        if (size < 1024) {
            return size + "B";
        }
        double kbSize = new BigDecimal(size / 1024).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        if (kbSize < 1024) {
            return kbSize + "KB";
        }
        double mbSize = new BigDecimal(kbSize / 1024).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        if (mbSize < 1024) {
            return mbSize + "MB";
        }
        return new BigDecimal(mbSize / 1024).setScale(2, BigDecimal.ROUND_DOWN).doubleValue() + "GB";
    }

    /**
     * 相对的时间显示
     */
    public static String formatRelativeTime(Date time) {
        long tt = time.getTime();
        long t2 = DateUtils.getTodayStartDate().getTime();
        long t3 = System.currentTimeMillis();

        // Future times give "". Times from today's midnight onward show the time-of-day period and
        // the clock.
        if (tt > t3) {
            return "";
        } else if (tt >= t2) {
            return formatDayPeriod(time);
        } else if (tt > t2 - 24 * 3600 * 1000) {
            return "昨天 " + formatClock(time);
        } else if (tt > t2 - 6 * 24 * 3600 * 1000) {
            return getWeekdayName(time) + " " + formatClock(time);
        } else {
            return DateUtils.format2(time, "yyyy年MM月dd日 HH:mm");
        }
    }

    private static String formatClock(Date date) {
        return DateUtils.format2(date, "HH:mm");
    }

    public static String getWeekdayName(Date date) {
        String week = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Anything else would leave
        // the result "".
        int dayIndex = cal.get(Calendar.DAY_OF_WEEK);
        switch (dayIndex) {
            case 1:
                week = "星期日";
                break;
            case 2:
                week = "星期一";
                break;
            case 3:
                week = "星期二";
                break;
            case 4:
                week = "星期三";
                break;
            case 5:
                week = "星期四";
                break;
            case 6:
                week = "星期五";
                break;
            case 7:
                week = "星期六";
                break;
        }
        return week;
    }

    private static String formatDayPeriod(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayIndex = cal.get(Calendar.HOUR_OF_DAY);
        String clock = DateUtils.format2(date, "HH:mm");
        // Hours 0 to 5, 6 to 11, 12 to 17 and 18 to 23 each get their own Chinese prefix. 13:05
        // gives the afternoon prefix plus "13:05".
        if (dayIndex < 6) {
            return "凌晨 " + clock;
        } else if (dayIndex < 12) {
            return "上午 " + clock;
        } else if (dayIndex < 18) {
            return "下午 " + clock;
        } else {
            return "晚上 " + clock;
        }
    }

    /**
     * 打开文件
     */
    public static void openFile(Activity activity, String title, String path) {
        Map<String, Object> map;
        // Matching uses case-sensitive contains, not endsWith, and the branches are tested in
        // order. "clip.mp4.pdf" therefore opens as media, and ".PDF" reaches FileShowActivity.
        if (title.contains(".mp4") || title.contains(".mp3")) {
            map = new HashMap<>();
            map.put("urls", path);
            map.put("position", 1);
            ToolUtils.openActivityClearTop(activity, PictureActivity.class, map);
        } else if (title.contains(".jpg") || title.contains(".png") || title.contains(".gif")) {
            map = new HashMap<>();
            map.put("urls", path);
            map.put("position", 1);
            ToolUtils.openActivityClearTop(activity, PictureActivity.class, map);
        } else if (title.contains(".zip") || title.contains(".rar")) {
            map = new HashMap<>();
            map.put("file", path);
            map.put("name", title);
            ToolUtils.openActivityClearTop(activity, FileNotSupportActivity.class, map);
        } else if (title.contains(".pdf")) {
            map = new HashMap<>();
            map.put("file", path);
            map.put("name", title);
            ToolUtils.openActivityClearTop(activity, PdfShowActivity.class, map);
        } else {
            map = new HashMap<>();
            map.put("file", path);
            map.put("name", title);
            ToolUtils.openActivityClearTop(activity, FileShowActivity.class, map);
        }
    }
}
