/*
 * Turns second counts and epoch timestamps into display strings: durations such as "1 h 2 m 5 s"
 * or "01:02:05", numeric, English and Chinese dates, weekday names and clock times. Methods that
 * multiply their input by 1000 take seconds and the rest take milliseconds, so check the unit for
 * each method. getTimeGap chooses between relative phrases from app strings and TimeToChineseDate
 * or TimeToEnglsihDate. All members are static and each call builds its own SimpleDateFormat, so
 * calls share no state.
 */
package com.selvedex.velocifero2.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.selvedex.velocifero2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ChangeToHour {

    /**
     * Splits a second count into unpadded hours, minutes and seconds: 3725 gives "1 h 2 m 5 s",
     * 125 gives "0 h 2 m 5 s" and 7200 gives "2 h 0 m 0 s".
     */
    public static String change(int i) {
        int b = i % 3600;
        int h = 0;
        int m = 0;
        int s = 0;
        if (i >= 3600) {
            h = i / 3600;
            if (b != 0) {
                if (b >= 60) {
                    m = b / 60;
                    s = b % 60;
                    if (s == 0) {
                        s = 0;
                    }
                } else {
                    s = b;
                }
            } else {
                m = 0;
                s = 0;
            }
        } else {
            m = i / 60;
            s = i % 60;
            if (s == 0) {
                s = 0;
            }
        }
        return h + " h " + m + " m " + s + " s";
    }

    /*
     *将时间转换为时分秒
     */
    public static String changeTomin(String 时间) {
//        字符串转换成Long 类型
        long 时间2 = Long.parseLong(时间);
        // Long.parseLong throws NumberFormatException for text that is not a plain integer, and
        // the exception reaches the caller. b holds the seconds past the whole hours and is read
        // only in the hours branch.
        long b = 时间2 % 3600;
        // Each part starts as "00" and is replaced by a zero-padded value when nonzero, so 3725
        // yields "01:02:05" and 125 yields "00:02:05". Hours of 100 or more print with more
        // digits.
        String h = "00";
        String m = "00";
        String s = "00";
        if (时间2 >= 3600) {
            long h2 = 时间2 / 3600;
            if (h2 < 10) {
                h = "0" + h2;
            } else {
                h = h2 + "";
            }
            if (b != 0) {
                if (b >= 60) {
                    long m2 = b / 60;
                    if (m2 < 10) {
                        m = "0" + m2;
                    } else {
                        m = m2 + "";
                    }
                    long s2 = b % 60;
                    if (s2 != 0) {
                        if (s2 < 10) {
                            s = "0" + s2;
                        } else {
                            s = s2 + "";
                        }
                    }
                } else {
                    long s2 = b;
                    if (s2 < 10) {
                        s = "0" + s2;
                    } else {
                        s = s2 + "";
                    }
                }
            }
        } else {
            long m2 = Long.valueOf(时间) / 60;
            if (m2 < 10) {
                m = "0" + m2;

            } else {
                m = m2 + "";
            }

            if (Long.valueOf(时间) % 60 != 0) {
                long s2 = Long.valueOf(时间) % 60;
                if (s2 < 10) {
                    s = "0" + s2;
                } else {
                    s = s2 + "";
                }
            }
        }
        return h + ":" + m + ":" + s;
    }


    /*
     *将时间戳转换为国历
     */
    public static String changeTimeToDateCN(String 时间戳) {

        // The input is read as seconds and scaled to milliseconds for Date, then formatted in the
        // device time zone.
        Long timeStrtamp = Long.valueOf(时间戳) * 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = format.format(new Date(timeStrtamp));
        return date;
    }

    /*
     *将时间戳转换为英历
     */
    public static String changeTimeToDateEn(String 时间戳) {

        Long timeStrtamp = Long.valueOf(时间戳) * 1000;
        SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String date = format3.format(new Date(timeStrtamp));
        return date;
    }

    /**
     * Expects milliseconds. Formats the date as MM/dd/yyyy, then swaps the two-digit month for an
     * abbreviation and rewrites the separators by position.
     */
    public static String TimeToEnglsihDate(Long Time) {

        SimpleDateFormat fmat = new SimpleDateFormat("MM/dd/yyyy", Locale.CHINA);
        String format = fmat.format(new Date(Time));

        //选出月份
        String month = format.substring(0, 2);

        switch (month) {
            case "01":
                month = "Jan";
                break;

            case "02":
                month = "Feb";
                break;

            case "03":
                month = "Mar";
                break;
            case "04":
                month = "Apr";
                break;

            case "05":
                month = "May";
                break;
            case "06":
                month = "Jun";
                break;
            case "07":
                month = "Jul";
                break;
            case "08":
                month = "Aug";
                break;
            case "09":
                month = "Sept";
                break;
            case "10":
                month = "Oct";
                break;
            case "11":
                month = "Nov";
                break;
            case "12":
                month = "Dec";
                break;

        }

        // len is 3 for most months and 4 for "Sept", and the separator offsets shift with it.
        // "09/10/2021" becomes "Sept/10/2021", then index 4 becomes a space and index 7 becomes ",
        // ", giving "Sept 10, 2021". January gives "Jan 10, 2021" the same way.
        StringBuilder stringBuilder = new StringBuilder(format);
        int len = month.length();
        String replaceStr = stringBuilder.replace(0, 2, month)//使用月份的计算方式
                .replace(len, len + 1, " ")
                .replace(len + 3, len + 4, ", ")
                .toString();
        return replaceStr;

    }

    /*
     *将时间戳转换为中文历 时间格式为2021年09月10日
     */
    public static String TimeToChineseDate(Long Time) {

//        把我们输入的格式化类型应用到要转换的Date上
        SimpleDateFormat fmat3 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Expects milliseconds. Each split part gets its suffix by index, and any exception makes
        // the method return null instead of a string.
        String format3 = fmat3.format(new Date(Time));
        String s = null;
        try {
            //根据- 拆分时间
            String[] split = format3.split("-");
            //声明一个字符串构造器
            StringBuilder builder = new StringBuilder();
            //遍历字符串数组
            for (int i = 0; i < split.length; i++) {
                //追加数组中的元素
                builder.append(split[i]);
                //判断是否是数组中的索引为0的元素，是的话就拼接上 ”年“
                if (i == 0) {
                    builder.append("年");
                }
                //判断是否是数组中的索引为1的元素，是的话就拼接上 ”月“
                if (i == 1) {
                    builder.append("月");
                }
                //判断是否是数组中的索引为2的元素，是的话就拼接上 ”日“
                if (i == 2) {
                    builder.append("日");
                }
            }
            //把整合好的中文日期赋值给s
            s = builder.toString();
        } catch (Exception e) {
            return null;
        }
        //返回准备好的相应格式的日期数据
        return s;
    }

    /*
     *将时间戳转换为小时分钟秒
     */
    public static String changeTimeToHour(String 时间戳) {

        // Scales seconds to milliseconds and formats them in GMT, so the result reads as a
        // duration rather than a local clock time: 3725 gives "01:02:05". A day or more wraps, so
        // 90000 gives "01:00:00".
        Long aLong = Long.parseLong(时间戳);
        aLong = aLong * 1000;
        Log.i("aLong", "aLong==" + aLong);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // 时区改变
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String format = sdf.format(new Date(aLong));
        return format;
    }

    /*
     *秒转换成小时
     */
    public static String secondToHour(String s) {
        // Returns a bare number whose unit depends on the input: 5400 gives "1" (whole hours,
        // truncated), 300 gives "5" (minutes) and 59 gives "0".
        String s2 = null;
        long aLong = Long.parseLong(s);
        if (aLong >= 3600) {
            aLong = aLong / 3600;//转换成小时
            s2 = String.valueOf(aLong);
        } else {
            aLong = aLong / 60;//转换成分钟
            s2 = String.valueOf(aLong);
        }

        return s2;
    }

    /*
     *将时间戳转换为 周
     */
    public static String changeTimeToWeek(Long time) {
        // Expects milliseconds and returns the short English weekday name, such as "Fri", in the
        // device time zone.
        SimpleDateFormat format = new SimpleDateFormat("E", Locale.ENGLISH);
        String format1 = format.format(new Date(time));

        return format1;
    }

    /*
     *将时间戳转换为详细日期时间（24小时制）
     */
    public static String changeTimeToDetailDate(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy - HH:mm", Locale.ENGLISH);
        String format1 = format.format(new Date(time));
        return format1;
    }

    /*
     *将时间戳转换为详细日期时间（12小时制）
     */
    public static String changeTimeToDetailDate2(Long time) {
        // Minutes are padded ("mm"), so 9:05 PM shows as "9:05 PM".
        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy - h:mm aa", Locale.ENGLISH);
        String format1 = format.format(new Date(time));
        return format1;
    }

    /**
     * 判断系统时间是否是12小时制
     * <p>
     * 16:21:03  返回false
     * 04:21:03 returnt true
     */
    public static boolean getSpendTime_12_24(Context context) {
        // Reads the system 12/24-hour setting. Only the value "12" returns true; "24", null or any
        // other text returns false.
        String strTimeFormat = Settings.System.getString(context.getContentResolver(),
                Settings.System.TIME_12_24);
        if (strTimeFormat != null && "24".equals(strTimeFormat)) {    //24小时制
            return false;
        } else if (strTimeFormat != null && "12".equals(strTimeFormat)) { //12小时制
            return true;
        }
        return false;
    }

    public static String getTimeGap(long time, Context context) {
        // time is in seconds, matching currentTime. A future time gives a negative gap and falls
        // into the first branch.
        long currentTime = System.currentTimeMillis() / 1000;
        long gap = currentTime - time;
        long minute = gap / 60;
        // Under 60 minutes shows minutes, under 1440 (one day) shows whole hours, and anything
        // longer shows a date. A gap of 7300 s is 121 minutes, which prints 2 followed by the text
        // for R.string.time_hour_ago.
        if (minute < 1) {
            return context.getString(R.string.time_now);
        } else if (minute < 60) {
            return minute + context.getString(R.string.time_min_ago);
        } else if (minute < 1440) {
            return (minute / 60) + context.getString(R.string.time_hour_ago);
        } else {
            // Only the first configured locale decides. The language "zh" selects the Chinese date
            // and any other language the English one, both from time converted to milliseconds.
            Locale appLocale = context.getResources().getConfiguration().getLocales().get(0);
            if (appLocale.getLanguage().equals("zh")) {
                return TimeToChineseDate(time * 1000);
            } else {
                return TimeToEnglsihDate(time * 1000);
            }

        }
    }

    /*
     *秒转分钟
     */
    public static String SecondToMin(long s) {
        // Truncates, so 119 gives "1".
        return String.valueOf(s / 60);//转换成分钟
    }

    public static String changeTimeToDate(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm", Locale.ENGLISH);
        String format1 = format.format(new Date(time));
        return format1;
    }

    public static String TimeToDate(Long time) {
        // Unlike changeTimeToHour, this takes milliseconds and keeps the device time zone, so it
        // shows an instant's local clock time rather than a duration.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        String format1 = format.format(new Date(time));
        return format1;
    }
}
