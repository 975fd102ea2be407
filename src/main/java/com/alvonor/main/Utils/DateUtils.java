/*
 * Converts server and riding timestamps in one fixed UTC pattern into display strings in the
 * device's default time zone. It also produces the current UTC time, either in that pattern or in
 * a compact form for file names. Each call builds its own SimpleDateFormat, since that class
 * cannot be shared across threads. A string that fails to parse is returned unchanged.
 */
package com.alvonor.main.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式。服务器与骑行记录里的时间都是 UTC 的 "yyyy-MM-dd'T'HH:mm:ss'Z'"（如 2015-08-20T10:00:00Z），
 * 显示时换成本地时间
 */
public class DateUtils {

    private static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static Date parseUTC(String timestamp) throws ParseException {
        // Locale.US keeps parsing independent of the device locale. The UTC zone is what makes the
        // trailing Z mean UTC, because the pattern treats Z only as a literal letter.
        SimpleDateFormat format = new SimpleDateFormat(UTC_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(timestamp);
    }

    private static String formatUTC(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * 发帖、消息的时间：1 分钟内"刚刚"，1 小时内"N分钟前"，24 小时内"N小时前"，今年内"MM-dd HH:mm"，更早"yyyy-MM-dd"
     */
    public static String timestampToDeatil(String timestamp) {
        Date date;
        try {
            date = parseUTC(timestamp);
        } catch (ParseException e) {
            return timestamp;
        }
        // Integer division truncates the difference. A gap of 150 minutes reaches the hour branch
        // and shows 150 / 60 = 2 hours. A time in the future gives a negative count and shows the
        // first case.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Both calendars use the default time zone, so the same-year check is made in local time.
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * "MM-dd HH:mm"
     */
    public static String getMonth_Time(String timestamp) {
        try {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(parseUTC(timestamp));
        } catch (ParseException e) {
            return timestamp;
        }
    }

    /**
     * 骑行开始时间 "yyyy-MM-dd HH:mm"
     */
    public static String getTimeForRiding(String timestamp) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(parseUTC(timestamp));
        } catch (ParseException e) {
            return timestamp;
        }
    }

    /**
     * 秒数 -> "HH:mm:ss"（小时可超过 24）
     */
    public static String formatTimeForRidingDuration(long seconds) {
        // For example, 3725 seconds gives 01:02:05: 3725 / 3600 = 1, 125 / 60 = 2 and 3725 % 60 =
        // 5.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 保留两位小数
     */
    public static String formatDataTo2(float value) {
        // DecimalFormat rounds half-even by default and uses the device locale's decimal
        // separator, so 3.14159 shows as 3.14, though the separator may not be a dot.
        return new DecimalFormat("0.00").format(value);
    }

    public static String getUTCCurrentTimestamp() {
        return formatUTC(UTC_PATTERN);
    }

    /**
     * 用于文件名的 UTC 时间 "yyyyMMddHHmmss"
     */
    public static String getUTCCurrentFileTime() {
        return formatUTC("yyyyMMddHHmmss");
    }
}
