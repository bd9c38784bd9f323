/*
 * Static helpers for the app: blank checks for strings, arrays, collections and maps; display and
 * relative-age text for 14-digit yyyyMMddHHmmss stamps; and scheduling of two daily repeating
 * alarms. Each alarm reads an hour and minute stored as strings in the "MyPref" preferences and
 * picks the next occurrence of that time. It then calls its cancel method, which disables the
 * receiver, re-enables the receiver, and registers a PendingIntent under a fixed request code.
 * getCurrentTimestamp produces the stamp format that formatTimestamp and getTimeAgo parse.
 */
package com.dortera.theholyprayers.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    public static int sdkInt = Build.VERSION.SDK_INT;
    private static final String[] EMPTY_STRINGS = new String[0];

    /**
     * Expects a zero-based month as Calendar.MONTH gives it, so the switch adds one:
     * Calendar.MARCH (2) becomes case 3 and returns "Mar". Values outside 0 to 11 fall to the
     * default and return an empty string.
     */
    public static String getMonthAbbreviation(int month) {
        String monthString;
        switch (month + 1) {
            case 1:
                monthString = "Jan";
                break;
            case 2:
                monthString = "Feb";
                break;
            case 3:
                monthString = "Mar";
                break;
            case 4:
                monthString = "Apr";
                break;
            case 5:
                monthString = "May";
                break;
            case 6:
                monthString = "Jun";
                break;
            case 7:
                monthString = "Jul";
                break;
            case 8:
                monthString = "Aug";
                break;
            case 9:
                monthString = "Sep";
                break;
            case 10:
                monthString = "Oct";
                break;
            case 11:
                monthString = "Nov";
                break;
            case 12:
                monthString = "Dec";
                break;
            default:
                monthString = "";
                break;
        }
        return monthString;
    }

    /**
     * Schedules the verse alarm from the stored "VerseHour" and "VerseMin" strings, defaulting to
     * 6:30. A stored value that is not an integer makes parseInt throw NumberFormatException
     * before anything is scheduled.
     */
    public static void scheduleDailyAlarm(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        int _hour = Integer.parseInt(prefs.getString("VerseHour", "6").toString());
        int _min = Integer.parseInt(prefs.getString("VerseMin", "30").toString());

        Calendar currentCal = Calendar.getInstance();
        // get instance of the calendar
        Calendar calendar = Calendar.getInstance();
        // set hour and minute given by user on the calendar
        calendar.set(Calendar.HOUR_OF_DAY, _hour);
        calendar.set(Calendar.MINUTE, _min);

        //If current time is after selected time, to next day
        if(calendar.compareTo(currentCal) <= 0) {
            // A time equal to or earlier than now moves to tomorrow: at 7:00 with 6:30 stored, the
            // first trigger is 6:30 the next day; at 6:00 it stays today.
            calendar.add(Calendar.DATE, 1);
        }

        calendar.set(Calendar.SECOND, 0);

        // Cancelling removes any earlier alarm under request code 100 and disables the receiver,
        // so the enable call must come after it.
        cancelDailyAlarm(appContext);
        ComponentName receiver = new ComponentName(appContext, DailyAlarmReceiver.class);
        PackageManager pm = appContext.getPackageManager();

        //Set receiver enable to receive alarm
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent alarmIntent = new Intent(appContext.getApplicationContext(), DailyAlarmReceiver.class);
        // Request code 100 and the receiver class must match cancelDailyAlarm so that it can find
        // this PendingIntent; FLAG_UPDATE_CURRENT reuses an existing one with the same keys.
        PendingIntent pu = PendingIntent.getBroadcast(appContext.getApplicationContext(), 100, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; inexact repeating lets the system
        // shift each delivery, about once per INTERVAL_DAY.
        alarmManager.setInexactRepeating(alarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pu);
    }

    /**
     * Turns a yyyyMMddHHmmss stamp into day, short month, year and 12-hour time with an AM/PM
     * marker in the default locale. Any failure, including null or unparsable input, is printed
     * and yields an empty string.
     */
    public static String formatTimestamp(String timestamp) {
        String formatted = "";
        try {
            DateFormat originalFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = originalFormat.parse(timestamp);
            DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
             formatted = targetFormat.format(date);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return formatted;
    }

    /**
     * Dispatches on the runtime type to the typed overloads; any other object counts as empty only
     * when it is null, so a non-null Integer or Date is not empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj instanceof String)
            return isEmpty((String) obj);
        else if (obj instanceof String[])
            return isEmpty((String[]) obj);
        else if (obj instanceof Collection<?>)
            return isEmpty((Collection<?>) obj);
        else if (obj instanceof Map<?, ?>)
            return isEmpty((Map<?, ?>) obj);
        else
            return obj == null;
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only text and the literal text "null" also count as empty, so " " and "null"
        // both return true.
        return str == null || str.trim().length() == 0 || str.equals("null");
    }

    /**
     * A collection is empty when it is null, has no elements, or every element is itself empty by
     * isEmpty(Object): ["", null, " "] is empty, ["a"] is not. Nested collections are checked
     * recursively.
     */
    public static boolean isEmpty(Collection<?> list) {
        Boolean result = (list == null || list.size() == 0);
        if (!result) {
            result = true;
            Iterator<?> list1 = list.iterator();
            while (list1.hasNext()) {
                if (isEmpty(list1.next()) != true) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        // Map values are not inspected, so a map holding only null values is not empty.
        return map == null || map.size() == 0;
    }

    // Returns true only when none of the given values is empty.
    public static boolean isNoneEmpty(Object... list) {
        // With no arguments the loop never runs and the result stays true. A null, a blank string
        // or a collection of blanks makes it false.
        boolean result = true;
        for (Object o : list) {
            if (isEmpty(o)) {
                result = false;
                break;
            }
            result = true;
        }
        return result;
    }

    public static boolean isEmpty(String[] array) {
        // Elements are not inspected, so an array holding only blanks is not empty.
        return array == null || array.length == 0;
    }

    /**
     * Formats the current moment with the caller's pattern in the default locale and time zone; an
     * invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String formatCurrentDate(String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        Date dateobj = new Date();
        return df.format(dateobj);
    }

    /**
     * Disables the receiver, then cancels the alarm and the PendingIntent found with request code
     * 100, the code scheduleDailyAlarm uses.
     */
    public static void cancelDailyAlarm(Context appContext) {
        ComponentName receiver = new ComponentName(appContext, DailyAlarmReceiver.class);
        PackageManager pm = appContext.getPackageManager();

        //disable receiver so that alarm will not trigger
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent alarmIntent = new Intent(appContext, DailyAlarmReceiver.class);
        PendingIntent pu = PendingIntent.getBroadcast(appContext, 100, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pu);
        pu.cancel();
    }

    /**
     * Returns a short relative age such as "5 min ago" for a yyyyMMddHHmmss stamp, or null when
     * parsing fails.
     */
    public static String getTimeAgo(String stringDate) {
        String timeAgo = null;
        try {
            timeAgo = "";
            DateFormat originalFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = originalFormat.parse(stringDate);
            Date timestamp = new Timestamp(date.getTime());
            if (AppUtils.isNoneEmpty(timestamp)) {
                Date now = new Date();
                // A stamp later than now gives a negative duration, which lands in the first
                // branch as "1 min ago".
                long duration = now.getTime() - timestamp.getTime();
                if (TimeUnit.MILLISECONDS.toSeconds(duration) < 60) {
                    timeAgo = "1 min";
                } else if (TimeUnit.MILLISECONDS.toMinutes(duration) < 60) {
                    long res = TimeUnit.MILLISECONDS.toMinutes(duration);
                    if (res == 1) {
                        timeAgo = res + " min";
                    } else {
                        timeAgo = res + " min";
                    }
                } else if (TimeUnit.MILLISECONDS.toHours(duration) < 24) {
                    long res = TimeUnit.MILLISECONDS.toHours(duration);
                    if (res == 1) {
                        timeAgo = res + " hr";
                    } else {
                        timeAgo = res + " hr";
                    }
                } else if (TimeUnit.MILLISECONDS.toDays(duration) < 7) {
                    long res = TimeUnit.MILLISECONDS.toDays(duration);
                    if (res == 1) {
                        timeAgo = res + " d";
                    } else {
                        timeAgo = res + " d";
                    }
                } else if (TimeUnit.MILLISECONDS.toDays(duration) < 30) {
                    long res = TimeUnit.MILLISECONDS.toDays(duration);
                    // Seven to 29 days round up to weeks: 10 days gives ceil(1.43) = 2 wk.
                    timeAgo = (int) Math.ceil(res / 7.0) + " wk";
                } else if (TimeUnit.MILLISECONDS.toDays(duration) < 365) {
                    long res = TimeUnit.MILLISECONDS.toDays(duration);
                    // From 60 days on, months round up; below that they round down: 45 days gives
                    // floor(1.5) = 1 m, 75 days gives ceil(2.5) = 3 m.
                    if (res - 30 > 29) {
                        timeAgo = (int) Math.ceil(res / 30.0) + " m";
                    } else {
                        timeAgo = (int) Math.floor(res / 30.0) + " m";
                    }
                } else {
                    long res = TimeUnit.MILLISECONDS.toDays(duration);
                    // Years round up: 400 days gives ceil(1.10) = 2 yr.
                    timeAgo = (int) Math.ceil(res / 365.0) + " yr";
                }
            }
            if (timeAgo != "") {
                timeAgo += " ago";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure returns null, not an empty string, so callers must handle null.
            timeAgo = null;
        }
        return timeAgo;
    }

    /**
     * Same steps as scheduleDailyAlarm for the prayer reminder, reading "PrayerHour" and
     * "PrayerMin" with a default of 20:00.
     */
    public static void schedulePrayerAlarm(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        int _hour = Integer.parseInt(prefs.getString("PrayerHour", "20").toString());
        int _min = Integer.parseInt(prefs.getString("PrayerMin", "00").toString());

        Calendar currentCal = Calendar.getInstance();
        // get instance of the calendar
        Calendar calendar = Calendar.getInstance();
        // set hour and minute given by user on the calendar
        calendar.set(Calendar.HOUR_OF_DAY, _hour);
        calendar.set(Calendar.MINUTE, _min);

        //If current time is after selected time, to next day
        if(calendar.compareTo(currentCal) <= 0) {
            calendar.add(Calendar.DATE, 1);
        }

        calendar.set(Calendar.SECOND, 0);

        cancelPrayerAlarm(appContext);
        ComponentName receiver = new ComponentName(appContext, PrayerRemiderAlarmReceiver.class);
        PackageManager pm = appContext.getPackageManager();

        //Set receiver enable to receive alarm
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent alarmIntent = new Intent(appContext.getApplicationContext(), PrayerRemiderAlarmReceiver.class);
        // Request code 200 keeps this alarm apart from the daily one at 100 and must match
        // cancelPrayerAlarm.
        PendingIntent pu = PendingIntent.getBroadcast(appContext.getApplicationContext(), 200, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(alarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pu);
    }

    /**
     * Mirrors cancelDailyAlarm for PrayerRemiderAlarmReceiver and request code 200.
     */
    public static void cancelPrayerAlarm(Context appContext) {
        ComponentName receiver = new ComponentName(appContext, PrayerRemiderAlarmReceiver.class);
        PackageManager pm = appContext.getPackageManager();

        //disable receiver so that alarm will not trigger
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent alarmIntent = new Intent(appContext, PrayerRemiderAlarmReceiver.class);
        PendingIntent pu = PendingIntent.getBroadcast(appContext, 200, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pu);
        pu.cancel();
    }

    /**
     * Returns the current local time as a yyyyMMddHHmmss string.
     */
    public static String getCurrentTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDateandTime = df.format(Calendar.getInstance().getTime());

        try {
            Date date = df.parse(currentDateandTime);
            Date timestamp = new Timestamp(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentDateandTime;
    }

    public static boolean enabled = false;

    ///THOUSAND LAKHS AND CRORES
    public static String[] largeUnitLabels = {"Thousand !", "Lakhs !", "Crores !", "Crores !", "Crores !", "Crores !"};

    // Array of words for numbers less than 20.
    public static String[] numberWordsUnder20 = {"", " One", " Two", " Three", " Four", " Five", " Six", " Seven", " Eight", " Nine", " Ten", " Eleven", " Twelve", " Thirteen", " Fourteen", " Fifteen", " Sixteen", " Seventeen", " Eighteen", " Nineteen"};

    // Array of words for numbers divisible by 10 that aren't 100.
    public static String[] tensWords = {"", "Ten", " Twenty", " Thirty", " Forty", " Fifty", " Sixty", " Seventy", " Eighty", " Ninety"};

    // Array of scale words: hundred, thousand, lakh and crore.
    public static String[] scaleWords = {"", " Hundred", " Thousand", " Lakh", " Crore"};
}
