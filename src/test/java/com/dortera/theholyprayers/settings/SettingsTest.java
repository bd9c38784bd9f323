/*
 * Robolectric tests cover the settings screen, which is opened from the navigation drawer before
 * each test. One test checks that the font size dialog previews a size at once but saves it only
 * when the slider is released, and that a theme colour recolours the toolbar and status bar.
 * Another checks that the reminder time pickers and on/off toggles write preferences and
 * reschedule or cancel the two daily alarms. The helpers link these steps: click runs posted work
 * after each click, pickTime passes a time straight to the fragment's time-set callback, and
 * alarmFor finds an alarm by the receiver it targets.
 */
package com.dortera.theholyprayers.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;
import com.dortera.theholyprayers.Utils.DailyAlarmReceiver;
import com.dortera.theholyprayers.Utils.PrayerRemiderAlarmReceiver;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity activity;
    private SettingsFragment settings;
    private SharedPreferences prefs;

    @Before
    public void openSettings() {
        // Settings is opened through drawer_item_10, then the looper idles 300 ms so the
        // transaction completes before the fragment is read from R.id.content.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.drawer_item_10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Clicks post dialogs and fragment changes to the main looper, so the looper is drained
        // before any assertion reads the result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first alarm whose PendingIntent targets the given receiver class, or null if
     * there is none, which is how the tests detect a cancelled alarm.
     */
    private ScheduledAlarm alarmFor(Class<?> receiver) {
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Opens the picker through its row and checks it is shown under the "timepicker" tag. It then
     * calls onTimeSet directly with a null view instead of turning the dial, and dismisses the
     * dialog.
     */
    private void pickTime(int layoutId, int hour, int minute) {
        click(layoutId);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("timepicker");
        assertTrue(picker instanceof TimePickerDialog);
        settings.onTimeSet(null, hour, minute);
        picker.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Checks the trigger hour and minute in local time and that the alarm repeats once a day.
     */
    private static void assertAlarmAt(ScheduledAlarm alarm, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }

    @Test
    public void fontSizeSavedOnReleaseAndThemeColourApplied() {
        // The Joyful item exists in the toolbar menu but is hidden while settings is shown.
        MenuItem joyful = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.drawer_item_1);
        assertNotNull(joyful);
        assertFalse(joyful.isVisible());

        click(R.id.linlayFont);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBarFontSize);
        // The size shown is slider progress plus 10: the initial progress of 10 gives 20, and
        // progress 14 gives 24. The 24 appears in the dialog, in the settings row and as the
        // sample text's size in sp.
        assertEquals(10, seekBar.getProgress());
        seekBar.setProgress(14);
        assertEquals("24", ((TextView) dialog.findViewById(R.id.textViewTextSizeValue1)).getText().toString());
        assertEquals("24", text(R.id.txtvw_FontSize));
        assertEquals(24f, ((TextView) activity.findViewById(R.id.tv_Font)).getTextSize()
                / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // Moving the slider updates the display but saves nothing. Only onStopTrackingTouch,
        // called as a release would call it, stores "24" under font_size.
        assertNull(prefs.getString("font_size", null));
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals("24", prefs.getString("font_size", null));

        click(R.id.linlaySetTheme);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("colorpicker");
        ViewGroup palette = (ViewGroup) picker.getDialog().findViewById(R.id.color_picker);
        ((ViewGroup) palette.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        int red = activity.getResources().getColor(R.color.color2);
        assertEquals(red, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(red, activity.getWindow().getStatusBarColor());
        assertEquals(red, prefs.getInt("SelColor", 0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("colorpicker"));
    }

    @Test
    public void reminderTimesAndTogglesRescheduleOrCancelAlarms() {
        // With nothing saved, the rows read 6:30 AM and 8:00 PM, the same times the boot alarms
        // use.
        assertEquals("6:30 AM", text(R.id.txtvwVerseTimeSet));
        assertEquals("8:00 PM", text(R.id.txtvwPrayerReminderSet));
        pickTime(R.id.linlayVerseTime, 7, 45);
        // Hour and minute are saved as unpadded strings, so 21:05 is stored as "21" and "5" and
        // shown as 9:05 PM.
        assertEquals("7", prefs.getString("VerseHour", null));
        assertEquals("45", prefs.getString("VerseMin", null));
        assertEquals("7:45 AM", text(R.id.txtvwVerseTimeSet));
        assertAlarmAt(alarmFor(DailyAlarmReceiver.class), 7, 45);
        pickTime(R.id.linlayPrayerReminder, 21, 5);
        assertEquals("21", prefs.getString("PrayerHour", null));
        assertEquals("5", prefs.getString("PrayerMin", null));
        assertEquals("9:05 PM", text(R.id.txtvwPrayerReminderSet));
        assertAlarmAt(alarmFor(PrayerRemiderAlarmReceiver.class), 21, 5);

        // Turning the verse notification off cancels only its alarm and hides its time row. The
        // prayer alarm remains until its own toggle is clicked.
        click(R.id.txtvwON_OFF);
        assertEquals("OFF", text(R.id.txtvwON_OFF));
        assertFalse(prefs.getBoolean("DailyNotification", true));
        assertNull(alarmFor(DailyAlarmReceiver.class));
        assertEquals(View.GONE, activity.findViewById(R.id.txtvwVerseTimeSet).getVisibility());
        assertNotNull(alarmFor(PrayerRemiderAlarmReceiver.class));
        click(R.id.txtvwON_OFFPrayerReminder);
        assertEquals("OFF", text(R.id.txtvwON_OFFPrayerReminder));
        assertFalse(prefs.getBoolean("PrayerReminder", true));
        assertNull(alarmFor(PrayerRemiderAlarmReceiver.class));

        // Turning both back on reschedules each alarm at the last picked time, 7:45 and 21:05, not
        // at the defaults.
        click(R.id.txtvwON_OFF);
        click(R.id.txtvwON_OFFPrayerReminder);
        assertEquals("ON", text(R.id.txtvwON_OFF));
        assertEquals("ON", text(R.id.txtvwON_OFFPrayerReminder));
        assertTrue(prefs.getBoolean("DailyNotification", false) && prefs.getBoolean("PrayerReminder", false));
        assertAlarmAt(alarmFor(DailyAlarmReceiver.class), 7, 45);
        assertAlarmAt(alarmFor(PrayerRemiderAlarmReceiver.class), 21, 5);
    }

    @Test
    public void formatTimeUsesTwelveHourClockWithZeroHour() {
        // formatTime takes an unpadded "H:M" string and pads the minute. Hours 0 and 12 both map
        // to 0, so "12:0" becomes "0:00 PM" and "0:15" stays "0:15 AM".
        assertEquals("8:00 PM", settings.formatTime("20:0"));
        assertEquals("6:05 AM", settings.formatTime("6:5"));
        assertEquals("0:15 AM", settings.formatTime("0:15"));
        assertEquals("0:00 PM", settings.formatTime("12:0"));
    }
}
