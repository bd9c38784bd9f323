/*
 * Drives MainActivity under Robolectric to check what launch sets up, how drawer items swap the
 * content fragment and title, how back presses close the drawer and then ask to exit, and which
 * daily alarms get scheduled. pref() reads the same "MyPref" file the app uses, so a value
 * committed there before setup() is seen by onCreate. alarmTimes() turns the alarm manager's
 * scheduled alarms into a map from receiver class name to an hour:minute string. Navigation steps
 * idle the main looper after each selection so the fragment transaction and title change have run
 * before anything is asserted.
 */
package com.dortera.theholyprayers.NavigationBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.PowerfulPrayer.NoteListFragment;
import com.dortera.theholyprayers.PowerfulPrayer.PrayerListFragment;
import com.dortera.theholyprayers.PowerfulPrayer.PrayerRequestListFragment;
import com.dortera.theholyprayers.Utils.DailyAlarmReceiver;
import com.dortera.theholyprayers.Utils.PrayerRemiderAlarmReceiver;
import com.dortera.theholyprayers.Utils.VerseFragment;
import com.dortera.theholyprayers.rosary.DivineMercyFragment;
import com.dortera.theholyprayers.rosary.RosaryFragment;
import com.dortera.theholyprayers.settings.SettingsFragment;
import com.dortera.theholyprayers.view_pager.NovenaListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tests seed and read the "MyPref" file through this helper, so values they put here are the
     * ones the activity sees.
     */
    private static SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * Maps receiver class name to "H:M" with no zero padding, so 20:00 becomes "20:0". Because the
     * class name is the key, two alarms for the same receiver keep only the last one seen. It also
     * asserts that every scheduled alarm repeats once a day.
     */
    private static Map<String, String> alarmTimes(MainActivity activity) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        Map<String, String> times = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(a.getTriggerAtMs());
            // The component named in the PendingIntent's saved intent tells which receiver an
            // alarm will fire.
            times.put(shadowOf(a.operation).getSavedIntent().getComponent().getClassName(),
                    c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
            assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
        }
        return times;
    }

    @Test
    public void launchOpensRosaryWithDrawerAndSchedulesAlarms() {
        // commit() writes synchronously, so the colour is stored before the activity is built and
        // reads it for the toolbar.
        pref().edit().putInt("SelColor", 0xFF123456).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during launch, such as opening the drawer, before the drawer state
        // is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Holy Rosary", activity.getSupportActionBar().getTitle().toString());
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof RosaryFragment);
        assertEquals(0xFF123456, ((ColorDrawable) ((Toolbar) activity.findViewById(R.id.toolbar)).getBackground()).getColor());
        // The default of true makes a missing key fail the check, so this proves launch wrote
        // false.
        assertFalse(pref().getBoolean("isJustLaunched", true));
        // Launch is expected to store this exact value under USER_EMAIL in the default
        // preferences, which are a different file from "MyPref".
        assertEquals("xyz", PreferenceManager.getDefaultSharedPreferences(activity).getString("USER_EMAIL", null));

        // No times were stored, so the defaults apply: the verse alarm at 6:30 and the prayer
        // reminder at 20:00, which alarmTimes writes as "20:0".
        Map<String, String> times = alarmTimes(activity);
        assertEquals(2, times.size());
        assertEquals("6:30", times.get(DailyAlarmReceiver.class.getName()));
        assertEquals("20:0", times.get(PrayerRemiderAlarmReceiver.class.getName()));
    }

    @Test
    public void drawerItemsShowTheirScreenAndBackAsksToExit() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Each row holds a menu item id, the expected toolbar title and the expected fragment
        // class. Several items share a fragment class, so only the title tells them apart. Holy
        // Rosary comes last, so the loop also checks the return to the launch screen.
        Object[][] items = {
                {R.id.drawer_item_2, "Powerful Prayers", PrayerListFragment.class},
                {R.id.drawer_item_3, "Daily Prayers", PrayerListFragment.class},
                {R.id.drawer_item_4, "Common Prayers", PrayerListFragment.class},
                {R.id.drawer_item_5, "Novena of Mother of Perpetual Succor", NovenaListFragment.class},
                {R.id.drawer_item_6, "Today Verse", VerseFragment.class},
                {R.id.drawer_item_7, "The Way of the Cross", NovenaListFragment.class},
                {R.id.drawer_item_8, "Prayer Request", PrayerRequestListFragment.class},
                {R.id.drawer_item_9, "Notes", NoteListFragment.class},
                {R.id.drawer_item_10, "Settings", SettingsFragment.class},
                {R.id.drawer_item_13, "Chaplet of Divine Mercy", DivineMercyFragment.class},
                {R.id.drawer_item_1, "Holy Rosary", RosaryFragment.class}};
        for (Object[] item : items) {
            activity.onNavigationItemSelected(nav.getMenu().findItem((Integer) item[0]));
            // 300 ms of looper time lets the pending transaction, and any delayed switch, run
            // before the content fragment is read.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
            assertEquals(item[1], activity.getSupportActionBar().getTitle().toString());
            // The title is used as the failure message, so a failing row names its item.
            assertEquals(item[1] + "", item[2], shown.getClass());
            // isResumed shows the fragment reached the resumed state, not just that it was added.
            assertTrue(shown.isResumed());
        }

        // recreated with its saved state, the activity keeps the screen it showed
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.drawer_item_10));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // recreate() rebuilds the activity from its saved state. Expecting exactly one fragment
        // shows that the restore does not stack a second fragment over the restored one.
        activity = controller.recreate().get();
        assertEquals("Settings", activity.getSupportActionBar().getTitle().toString());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SettingsFragment);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        // Closing animates through the drawer's scroller. Twenty 50 ms steps with computeScroll
        // give it a full second of frames to settle.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // With the drawer now shut, back asks before leaving, and the activity only finishes after
        // the positive button is clicked.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit the app?", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onTimeSetStoresVerseTime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The picker argument is null, so onTimeSet must rely only on the hour and minute. It
        // stores them as strings and moves the daily verse alarm to 7:45.
        activity.onTimeSet(null, 7, 45);
        assertEquals("7", pref().getString("VerseHour", null));
        assertEquals("45", pref().getString("VerseMin", null));
        assertEquals("7:45", alarmTimes(activity).get(DailyAlarmReceiver.class.getName()));
    }
}
