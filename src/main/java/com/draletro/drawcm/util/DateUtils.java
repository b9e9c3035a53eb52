/*
 * Formats the current date, or a date offset by whole days, with SimpleDateFormat. Each call
 * creates its own formatter, so no formatter is shared between threads.
 */
package com.draletro.drawcm.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    static {
        new ThreadLocal<SimpleDateFormat>();
    }

    /**
     * The offset is added to the current local date, so negative values go back in time, e.g. -1
     * gives yesterday as yyyy-MM-dd.
     */
    public static String getDateAfterDays(int daysAfter) {
        String format = "yyyy-MM-dd";
        //获取当前日历
        Calendar calendar = Calendar.getInstance();
        //定义时间格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        //把当前时间增加指定天数
        calendar.add(Calendar.DAY_OF_MONTH, daysAfter);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * 返回当前时间
     */
    public static String formatCurrentDate(String formatTo) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(formatTo);
        return formatter.format(date);
    }

}
