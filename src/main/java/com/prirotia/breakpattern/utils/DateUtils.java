/*
 * Converts between Date objects, millisecond timestamps and formatted strings, and builds short
 * display labels for times relative to now. Most formatting methods build a fresh SimpleDateFormat
 * in the device's default locale and time zone. convertDateToStr instead goes through getFormat,
 * which keeps one cached formatter per pattern in DFS. The relative-label methods take a string,
 * parse it with DATE_FULL_STR, then hand the Date to a same-named overload that compares its year
 * and elapsed days with the current clock. Parse failures are printed and turned into a fallback
 * value (null, 0, zeros or the input string) rather than thrown.
 */
package com.prirotia.breakpattern.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateUtils {
    public final static String DATE_FULL_STR = "yyyy-MM-dd HH:mm:ss";
    public final static String DATE_SMALL_STR = "yyyy-MM-dd";
    public final static String DATE_LONG_STR = "yyyy-MM-dd kk:mm:ss.SSS";
    public final static String DATE_KEY_STR = "yyMMddHHmmss";
    public final static String DATE_All_KEY_STR = "yyyyMMddHHmmss";

    /**
     * Cache of formatters keyed by pattern string, filled lazily by getFormat; entries are never
     * removed, so it grows by one per distinct pattern used.
     */
    private static final Map<String,SimpleDateFormat> DFS = new HashMap<String, SimpleDateFormat>();

    /**
     * 增加或减少月份
     * @param dateTime
     * @param dateStrFormat
     * @param addMoth
     * @return
     */
    public static String addMoth(Date dateTime, String dateStrFormat, int addMoth) {

        SimpleDateFormat df = new SimpleDateFormat(dateStrFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        // Calendar.add normalises the day: adding one month from day 31 into a 30-day month yields
        // day 30, and a negative addMoth moves backwards.
        calendar.add(Calendar.MONTH, addMoth);  //月份
        return df.format(calendar.getTime());
    }

    /**
     * 增加或减少天数
     * @param dateTime
     * @param dateStrFormat
     * @param addDay
     * @return
     */
    public static String addDay(Date dateTime, String dateStrFormat, int addDay) {

        SimpleDateFormat df = new SimpleDateFormat(dateStrFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        // Calendar.DATE rolls over month and year boundaries, so adding 1 to the last day of a
        // month yields the first of the next.
        calendar.add(Calendar.DATE, addDay);  //日期
        return df.format(calendar.getTime());
    }

    /**
     * 格式化日期 yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getNowTime(){
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FULL_STR);

        return dateFormat.format(new Date());
    }

    /**
     * formatStr must be a valid SimpleDateFormat pattern; the current time is formatted in the
     * default time zone.
     */
    public static String getNowTime(String formatStr){
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);

        return dateFormat.format(new Date());
    }


    /**
     * Shorthand for the two-argument overload using DATE_FULL_STR, so text shaped like yyyy-MM-dd
     * HH:mm:ss is expected.
     */
    public static Date parse(String dateStr) {
        return parse(dateStr, DATE_FULL_STR);
    }

    /**
     * 字串转换成日期
     * @param dateStr
     * @param dateStrFormat
     * @return
     */
    public static Date parse(String dateStr, String dateStrFormat) {
        SimpleDateFormat df = new SimpleDateFormat(dateStrFormat);
        try {
            return df.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing failed, so callers must null-check the result.
        return null;
    }

    /**
     * 与当前时间比较
     * @param date
     * @return -1，该时间早于当前时间；0,相等；1,该时间晚于当前时间
     */
    public static int compareDateWithNow(Date date) {
        Date now = new Date();
        // Date.compareTo yields -1, 0 or 1 by millisecond value; a null date throws
        // NullPointerException.
        return date.compareTo(now);
    }

    /**
     * 与当前时间比较
     * @param date
     * @return -1，date早于当前时间；0,相等；1,date晚于当前时间
     */
    public static int compareDateWithNow(long date) {
        // date is compared as epoch milliseconds, the unit returned by the no-argument
        // dateToUnixTimestamp, not seconds.
        long now = dateToUnixTimestamp();
        if (date > now) {
            return 1;
        } else if (date < now) {
            return -1;
        } else {
            return 0;
        }
    }

    public static boolean isSameDay(String time1, String time2){
        if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)){
            return false;
        }
        try {
            SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = ff.parse(time1);
            Date date2 = ff.parse(time2);
            // Both strings must match the full pattern; they are then reduced to their yyyy-MM-dd
            // text, so times on the same calendar day in the default zone compare equal, and any
            // parse error yields false.
            ff = new SimpleDateFormat("yyyy-MM-dd");
            return ff.format(date1).equals(ff.format(date2));
        } catch (Exception e) {
            e.printStackTrace();
            return  false;
        }
    }

    /**
     * 将指定的日期转换成Unix时间戳
     * @param dateStr 需要转换为时间戳的日期
     * @return long
     */
    public static long dateToUnixTimestamp(String dateStr) {
        long timestamp = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FULL_STR);
            // A failed parse leaves timestamp at 0; the value is in milliseconds since the epoch
            // rather than seconds.
            timestamp = sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * 将指定的日期转换成Unix时间戳
     * @param dateStr 需要转换为时间戳的日期
     * @param dateStrFormat 时间格式
     * @return long
     */
    public static long dateToUnixTimestamp(String dateStr, String dateStrFormat) {
        long timestamp = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateStrFormat);
            timestamp = sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * 将当前日期转换成Unix时间戳
     *
     * @return long
     */
    public static long dateToUnixTimestamp() {
        // Milliseconds since the epoch, the same unit compareDateWithNow(long) expects.
        long timestamp = new Date().getTime() ;
        return timestamp;
    }

    public static String unixTimestampToDate(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FULL_STR);
        // The zone is fixed at GMT+8 regardless of device settings, unlike TimeStamp2Date, which
        // uses the default zone, so the same timestamp can format differently between the two.
        TimeZone tz = TimeZone.getTimeZone("GMT+8");//时区
        sdf.setTimeZone(tz);
        Date d = new Date(timestamp);
        return sdf.format(d);
    }

    /**
     * s_time is in milliseconds; the pattern is applied in the device's default time zone.
     */
    public static String TimeStamp2Date(long s_time, String dateStrFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateStrFormat);
        return sdf.format(new Date(s_time));
    }

    public static String TimeStamp2Date(long s_time) {
        return TimeStamp2Date(s_time, DATE_FULL_STR);
    }

    /**
     * @desc : 将yyyy-MM-dd字符串类型转换成标准日期，然后获得是哪年哪月哪日
     * @param time yyyy-MM-dd
     * @return int[] nYMD, 年= nYMD[0],月=nYMD[1], 日=nYMD[2];
     */
    public static int[] StringTime2YMD(String time){
        SimpleDateFormat s_F = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Stays {0,0,0} if the text cannot be parsed, which callers can use to detect failure.
        int[] nYMD = {0,0,0};
        try {
            Date date = s_F.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            nYMD[0] = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added to report January as 1.
            nYMD[1] = calendar.get(Calendar.MONTH)+1;
            nYMD[2] = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nYMD;
    }


    /**
     * 毫秒转为分秒
     */
    public static String long2SM(long duration) {
        String result = "";
        // The duration is treated as an epoch instant and only minutes and seconds are printed, so
        // 125000 ms gives 02:05 and anything of an hour or more wraps; the default time zone
        // applies, which matters only for zones offset by a fraction of an hour.
        Date dt = new Date(duration);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        result = sdf.format(dt);
        return result;
    }

    /**
     * 转换多种日期格式
     * @param timeString
     * @return
     */
    public static String getMDHM(String timeString) {
        String showTime = "";
        SimpleDateFormat format = new SimpleDateFormat(DATE_FULL_STR);
        try {
            Date date = format.parse(timeString);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int theYear = calendar.get(Calendar.YEAR);

            Calendar currCalenar = Calendar.getInstance();
            currCalenar.setTime(new Date());
            int currYear = currCalenar.get(Calendar.YEAR);

            // Times from another year come back as the original full string; same-year times drop
            // the year and seconds.
            if (currYear != theYear) {
                showTime = timeString; //标记时间
                return showTime;
            }

            format = new SimpleDateFormat("MM-dd HH:mm");
            showTime = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // On unparsable input the caller gets its own string back unchanged.
            showTime = timeString;//标记时间
        }
        return showTime;
    }

    /**
     * 几天前
     * @param timeString
     * @return
     */
    public static String getDateDiffer(String timeString) {
        // Starts as the input so an unparsable string is shown as-is.
        String showTime = timeString;
        SimpleDateFormat format = new SimpleDateFormat(DATE_FULL_STR);
        try {
            Date date = format.parse(timeString);
            showTime = getDateDiffer(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return showTime;
    }

    public static String getDateDiffer(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int theYear = calendar.get(Calendar.YEAR);

        Calendar currCalenar = Calendar.getInstance();
        currCalenar.setTime(new Date());
        int currYear = currCalenar.get(Calendar.YEAR);

        long theTime = calendar.getTimeInMillis();
        long currTime = currCalenar.getTimeInMillis();

        // Counts whole 24-hour blocks of elapsed time, not calendar days: a time 30 hours ago
        // gives 108000000 / 86400000 = 1 and shows 昨天, even if it lies two calendar days back;
        // future times give zero or negative values and fall to the time-only branch.
        long daysBetween = (currTime - theTime) / (1000 * 60 * 60 * 24); //天数之差
        // Keeps the last two digits of the year: 1234 % 1000 = 234, then % 100 = 34, giving "34-";
        // a year ending in 05 gives "5-" with no leading zero.
        String year = theYear % 1000 % 100 + "-";
        if (currYear == theYear) {
            year = "";
        }
        // More than two days shows the date, exactly two shows 前天 with the time, one shows 昨天 with
        // the time, and anything less shows only HH:mm.
        if (daysBetween > 2) {

            return year + convertDateToStr(date, "MM-dd HH:mm");
        } else if (daysBetween == 2) {
            return "前天 " +convertDateToStr(date, "HH:mm");
        } else if (daysBetween == 1) {
            return  "昨天 " +convertDateToStr(date, "HH:mm");
        } else {
            return convertDateToStr(date, "HH:mm");//今天
        }
    }

    public static String getDateDifferArticle(String timeString) {
        String showTime = timeString;
        SimpleDateFormat format = new SimpleDateFormat(DATE_FULL_STR);
        try {
            Date date = format.parse(timeString);
            showTime = getDateDifferArticle(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return showTime;
    }

    public static String getDateDifferArticle(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int theYear = calendar.get(Calendar.YEAR);
        int theDay = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar currCalenar = Calendar.getInstance();
        currCalenar.setTime(new Date());
        int currYear = currCalenar.get(Calendar.YEAR);
        int currDay = currCalenar.get(Calendar.DAY_OF_MONTH);
        long theTime = calendar.getTimeInMillis();
        long currTime = currCalenar.getTimeInMillis();
        long daysBetween = (currTime - theTime) / (1000 * 60 * 60 * 24); //天数之差
        String year = theYear % 1000 % 100 + "-";
        if (currYear == theYear) {
            year = "";
        }
        // Always returns MM-dd HH:mm, prefixed by the two-digit year only when it differs from the
        // current year; the elapsed-day count does not affect the output.
        return year + convertDateToStr(date, "MM-dd HH:mm");
    }


    /**
     * Returns an empty string for a null date; otherwise formats with the shared cached formatter,
     * which uses Locale.CHINESE rather than the default locale.
     */
    public static String convertDateToStr(Date date, String mask) {
        if (date == null) {
            return "";
        }
        return getFormat(mask).format(date);
    }


    public static String getDateDifferNoHM(String timeString) {
        String showTime = timeString;
        SimpleDateFormat format = new SimpleDateFormat(DATE_FULL_STR);
        try {
            Date date = format.parse(timeString);
            showTime = getDateDifferNoHM(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return showTime;
    }

    public static String getDateDifferNoHM(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int theYear = calendar.get(Calendar.YEAR);

        Calendar currCalenar = Calendar.getInstance();
        currCalenar.setTime(new Date());
        int currYear = currCalenar.get(Calendar.YEAR);

        long theTime = calendar.getTimeInMillis();
        long currTime = currCalenar.getTimeInMillis();

        long daysBetween = (currTime - theTime) / (1000 * 60 * 60 * 24); //天数之差
        String year = theYear % 1000 % 100 + "-";
        if (currYear == theYear) {
            year = "";
        }
        // Same thresholds as getDateDiffer, but older dates show only MM-dd and the 前天/昨天 labels
        // carry no time; only the same-day case shows HH:mm.
        if (daysBetween > 2) {

            return year + convertDateToStr(date, "MM-dd");
        } else if (daysBetween == 2) {
            return "前天 ";
        } else if (daysBetween == 1) {
            return "昨天 ";
        } else {
            return convertDateToStr(date, "HH:mm");//今天
        }
    }

    /**
     * Lazily creates and caches one SimpleDateFormat per pattern with Locale.CHINESE; the returned
     * instance is shared by every caller using that pattern, so changing its settings, such as its
     * time zone, affects them all.
     */
    public static SimpleDateFormat getFormat(String pattern) {
        SimpleDateFormat sdf = DFS.get(pattern);

        if (sdf == null) {
            sdf = new SimpleDateFormat(pattern, Locale.CHINESE);

            DFS.put(pattern, sdf);

        }
        return sdf;
    }

}
