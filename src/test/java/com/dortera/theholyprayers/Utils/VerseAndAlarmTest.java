/*
 * Robolectric tests drive the daily verse flow from start to finish: they open the Today Verse
 * screen from the drawer, share the verse, schedule the boot-time alarms, fire their receivers to
 * post notifications, and read random verses from the bundled verse database. The shared
 * preferences file "MyPref" is the common state the tests inspect. Its "TodayVerse" key is where
 * the verse picked by the screen or by the daily receiver is expected to land. The receivers are
 * called directly with intents instead of waiting on the alarm manager, so each test runs in the
 * order schedule, fire, then check notifications.
 */
package com.dortera.theholyprayers.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VerseAndAlarmTest {

    /**
     * Robolectric gives each test a fresh application, so preferences, alarms and notifications
     * start empty, and the test that ignores other actions relies on that.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns null when no verse was ever stored, which is what the test of other actions expects.
     */
    private String storedVerse() {
        return app.getSharedPreferences("MyPref", 0).getString("TodayVerse", null);
    }

    private String shownVerse(MainActivity main) {
        return ((TextView) main.findViewById(R.id.verse)).getText().toString();
    }

    @Test
    public void todayVerseShowsAStoredVerseAndSharesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The listener is called directly, which skips the drawer animation. The title asserted
        // below shows that drawer_item_6 is the Today Verse screen.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.drawer_item_6));
        // Advances the main looper 300 ms so the fragment transaction and any posted work finish
        // before the assertions.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("Today Verse", main.getSupportActionBar().getTitle().toString());
        String verse = storedVerse();
        assertNotNull(verse);
        // The chosen verse can vary, so only its shape is checked: it must end with ")" and match
        // the on-screen text exactly.
        assertTrue(verse.endsWith(")"));
        assertEquals(verse, shownVerse(main));

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The share action is in the toolbar menu, so it is triggered through onMenuItemSelected
        // with the options-panel feature id.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbar.getMenu().findItem(R.id.menu_share));
        // Sharing wraps a plain-text ACTION_SEND intent in a chooser. The inner intent is read
        // back from EXTRA_INTENT and must carry the verse that is shown.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(verse, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bootSchedulesBothAlarmsAndTheirNotificationsOpenTheApp() {
        // A BOOT_COMPLETED intent makes the daily receiver schedule both the verse alarm and the
        // prayer reminder alarm.
        new DailyAlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // Alarms are keyed by the class name of the receiver their PendingIntent targets, so the
        // order of scheduling does not matter. A second alarm for the same receiver would
        // overwrite the first and drop the count below 2.
        Map<String, ScheduledAlarm> byReceiver = new HashMap<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            byReceiver.put(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName(), alarm);
        }
        assertEquals(2, byReceiver.size());
        ScheduledAlarm daily = byReceiver.get(DailyAlarmReceiver.class.getName());
        ScheduledAlarm prayer = byReceiver.get(PrayerRemiderAlarmReceiver.class.getName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.triggerAtTime);
        // Trigger times are compared as minutes after midnight in local time: 6:30 gives 390 for
        // the verse alarm and 20:00 gives 1200 for the prayer reminder.
        assertEquals(6 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        at.setTimeInMillis(prayer.triggerAtTime);
        assertEquals(20 * 60, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);

        Intent dailyIntent = shadowOf(daily.operation).getSavedIntent();
        // Each receiver is fired with the intent saved in its own alarm, which is the intent the
        // alarm manager would deliver.
        new DailyAlarmReceiver().onReceive(app, dailyIntent);
        new PrayerRemiderAlarmReceiver().onReceive(app, shadowOf(prayer.operation).getSavedIntent());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
        // The verse notification uses id 1 and the prayer reminder uses id 2. The verse
        // notification's text must equal the verse the receiver stored.
        Notification verseNote = notifications.getNotification(1);
        String verse = storedVerse();
        assertNotNull(verse);
        assertEquals("Today's Verse", verseNote.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(verse, verseNote.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Notification prayerNote = notifications.getNotification(2);
        assertEquals("Prayer Reminder", prayerNote.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), shadowOf(prayerNote.contentIntent).getSavedIntent().getComponent().getClassName());

        // The verse notification's tap intent carries the verse under "TODAY_VERSE". MainActivity
        // built from that intent must open Today Verse, show that verse and leave the stored verse
        // unchanged.
        Intent open = shadowOf(verseNote.contentIntent).getSavedIntent();
        assertEquals(verse, open.getStringExtra("TODAY_VERSE"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Today Verse", main.getSupportActionBar().getTitle().toString());
        assertEquals(verse, shownVerse(main));
        assertEquals(verse, storedVerse());
    }

    @Test
    public void dailyReceiverIgnoresOtherActions() {
        // TIME_CHANGED is not a boot intent, so the receiver must schedule no alarm, post no
        // notification and store no verse.
        new DailyAlarmReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertTrue(shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertEquals(null, storedVerse());
    }

    @Test
    public void randomVerseAlwaysFindsARowOfTheAsset() {
        VerseDatabase db = new VerseDatabase(app);
        Set<String> seen = new HashSet<>();
        // Each of the 300 draws must be non-empty and already trimmed. More than 100 distinct
        // results are required, so draws cannot keep landing on a few rows.
        for (int i = 0; i < 300; i++) {
            String verse = db.getRandomVerse();
            assertNotNull(verse);
            assertFalse(verse.isEmpty());
            assertEquals(verse.trim(), verse);
            seen.add(verse);
        }
        assertTrue(seen.size() > 100);
        // prepareDatabase(1) opens the database, so the raw query can check that every rowid from
        // 1 to 210 in verses1 holds non-blank text.
        db.prepareDatabase(1);
        Cursor c = db.database.rawQuery("SELECT count(*) FROM verses1 WHERE rowid BETWEEN 1 AND 210 AND trim(verse) <> ''", null);
        c.moveToFirst();
        assertEquals(210, c.getInt(0));
        c.close();
        db.close();
    }
}
