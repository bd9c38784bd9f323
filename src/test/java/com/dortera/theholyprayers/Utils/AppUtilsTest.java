/*
 * Tests the AppUtils helpers: relative age strings, timestamp formatting, month abbreviations, the
 * isEmpty and isNoneEmpty overloads, and scheduling and cancelling the daily verse and prayer
 * alarms. ago() formats a past instant as yyyyMMddHHmmss in the default zone and passes it to
 * getTimeAgo. check() finds the alarm for a receiver, asserts its hour and minute with zero
 * seconds, and returns how long until it fires.
 */
package com.dortera.theholyprayers.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * Units in milliseconds, used to build the offsets below.
     */
    private static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

    private static String ago(long millis) {
        return AppUtils.getTimeAgo(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - millis)));
    }

    @Test
    public void timeAgoBucketsAndRounding() {
        TimeZone old = TimeZone.getDefault();
        // Pinned to UTC so that no daylight-saving change falls inside spans such as 45 or 400
        // days. It is restored in finally so other tests keep the real zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // Expected buckets: 10 s reads "1 min", 6 days reads "6 d", 8 days reads "2 wk", 45
            // and 59 days both read "1 m", 75 days reads "3 m", and 400 days reads "2 yr".
            assertEquals("1 min ago", ago(10_000));
            assertEquals("5 min ago", ago(5 * MIN + 20_000));
            assertEquals("3 hr ago", ago(3 * HOUR + 10 * MIN));
            assertEquals("6 d ago", ago(6 * DAY + HOUR));
            assertEquals("2 wk ago", ago(8 * DAY + HOUR));
            assertEquals("1 m ago", ago(45 * DAY + HOUR));
            assertEquals("1 m ago", ago(59 * DAY + HOUR));
            assertEquals("3 m ago", ago(75 * DAY + HOUR));
            assertEquals("2 yr ago", ago(400 * DAY + HOUR));
            // Text that does not parse gives null.
            assertNull(AppUtils.getTimeAgo("yesterday"));
        } finally {
            TimeZone.setDefault(old);
        }
    }

    @Test
    public void formatTimestampAndMonthAbbreviation() {
        // 14:30 on 5 March is shown as "05 Mar 2024 02:30 PM". Bad input gives "", unlike
        // getTimeAgo, which gives null.
        assertEquals("05 Mar 2024 02:30 PM", AppUtils.formatTimestamp("20240305143000"));
        assertEquals("", AppUtils.formatTimestamp("not a date"));
        assertEquals("Jan", AppUtils.getMonthAbbreviation(0));
        assertEquals("Dec", AppUtils.getMonthAbbreviation(11));
        // Any index outside 0 to 11 gives "".
        assertEquals("", AppUtils.getMonthAbbreviation(12));
        assertEquals("", AppUtils.getMonthAbbreviation(-1));
    }

    @Test
    public void isEmptyOverloads() {
        // For strings, null, whitespace only and the literal "null" count as empty, while text
        // with spaces around it does not.
        assertTrue(AppUtils.isEmpty((String) null));
        assertTrue(AppUtils.isEmpty("  "));
        assertTrue(AppUtils.isEmpty("null"));
        assertFalse(AppUtils.isEmpty(" a "));
        // A collection is empty when every element is empty, checked inside nested lists too; one
        // non-empty element is enough to make it non-empty. An array is judged only by its length,
        // so {""} is not empty.
        assertTrue(AppUtils.isEmpty(Arrays.asList(null, "", " ", Collections.singletonList("null"))));
        assertFalse(AppUtils.isEmpty(Arrays.asList("", "a")));
        assertTrue(AppUtils.isEmpty(Collections.emptyList()));
        assertTrue(AppUtils.isEmpty(new String[0]));
        assertFalse(AppUtils.isEmpty(new String[]{""}));
        // The Object overload treats null and the string "null" as empty, and any other object as
        // not empty.
        assertTrue(AppUtils.isEmpty((Object) null));
        assertFalse(AppUtils.isEmpty(new Object()));
        assertTrue(AppUtils.isEmpty((Object) "null"));
        // varargs: true only when none of the values is empty
        assertTrue(AppUtils.isNoneEmpty("a", 1));
        // isNoneEmpty is false if any argument is empty, and true when there are no arguments.
        assertFalse(AppUtils.isNoneEmpty("a", " "));
        assertFalse(AppUtils.isNoneEmpty((Object) null));
        assertTrue(AppUtils.isNoneEmpty());
    }

    private static Calendar at(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /**
     * Keeps the last alarm whose intent targets cls. The returned delay is measured against the
     * clock at the time of the check.
     */
    private static long check(AlarmManager am, String cls, Calendar want) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(cls)) {
                found = a;
            }
        }
        Calendar t = at(found.getTriggerAtMs());
        assertEquals(want.get(Calendar.HOUR_OF_DAY), t.get(Calendar.HOUR_OF_DAY));
        assertEquals(want.get(Calendar.MINUTE), t.get(Calendar.MINUTE));
        assertEquals(0, t.get(Calendar.SECOND));
        return found.getTriggerAtMs() - System.currentTimeMillis();
    }

    @Test
    public void alarmsTriggerAtStoredTimeAndCancelDisablesReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PackageManager pm = app.getPackageManager();
        ComponentName daily = new ComponentName(app, DailyAlarmReceiver.class);
        ComponentName prayer = new ComponentName(app, PrayerRemiderAlarmReceiver.class);
        // One time is 3 minutes ahead and one is 3 minutes ago. The past one must roll over to the
        // next day.
        Calendar soon = at(System.currentTimeMillis() + 3 * MIN);
        Calendar past = at(System.currentTimeMillis() - 3 * MIN);
        app.getSharedPreferences("MyPref", 0).edit()
                .putString("VerseHour", "" + soon.get(Calendar.HOUR_OF_DAY)).putString("VerseMin", "" + soon.get(Calendar.MINUTE))
                .putString("PrayerHour", "" + past.get(Calendar.HOUR_OF_DAY)).putString("PrayerMin", "" + past.get(Calendar.MINUTE))
                .commit();

        AppUtils.scheduleDailyAlarm(app);
        AppUtils.schedulePrayerAlarm(app);
        long dailyIn = check(am, DailyAlarmReceiver.class.getName(), soon);
        long prayerIn = check(am, PrayerRemiderAlarmReceiver.class.getName(), past);
        // Seconds are zeroed, so the verse alarm fires 2 to 3 minutes from now. The prayer alarm
        // is about 24 h minus 3 min away, and 22 to 25 h leaves slack for the trimmed seconds and
        // clock shifts.
        assertTrue(dailyIn > MIN && dailyIn <= 3 * MIN);
        assertTrue(prayerIn > 22 * HOUR && prayerIn <= 25 * HOUR);
        // Scheduling enables each receiver component. Cancelling disables it and removes its
        // alarm, so none are left.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(daily));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(prayer));

        AppUtils.cancelDailyAlarm(app);
        AppUtils.cancelPrayerAlarm(app);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(daily));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(prayer));
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }
}
