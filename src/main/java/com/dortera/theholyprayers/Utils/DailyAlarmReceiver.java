/*
 * Handles two broadcasts. A boot-completed broadcast reschedules the daily and prayer alarms
 * through AppUtils. An intent with no action, such as the alarm firing, picks a random verse from
 * VerseDatabase and stores it under "TodayVerse" in "MyPref", where VerseFragment reads it. It
 * then posts a notification that opens MainActivity with the verse passed as an extra.
 */
package com.dortera.theholyprayers.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;

public class DailyAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {

        // A non-null action other than boot-completed matches neither branch and is ignored. A
        // null action, or a null context, falls through to the notification.
        if(intent.getAction()!=null && context!=null) {
            if(intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")){
                // reschedule the alarms after a reboot
                AppUtils.scheduleDailyAlarm(context);
                AppUtils.schedulePrayerAlarm(context);
            }

        }else {
            showDailyVerseNotification(intent,context);


        }
    }

    private void showDailyVerseNotification(Intent intent,Context aContext) {
        String verse = new VerseDatabase(aContext).getRandomVerse();
        // Storing the verse here lets VerseFragment show the same verse the notification
        // announced.
        SharedPreferences sharedPref = aContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("TodayVerse", "" + verse);
        editor.commit();

        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        String title = "Today Verse";
        bigTextStyle.setBigContentTitle(title);
       String verseMsg = "Click to see the message";
       bigTextStyle.setSummaryText(verseMsg);
        bigTextStyle.bigText(verse);
        //intent to start main activity on click of notification
        Intent intenttoOpen=new Intent(aContext,MainActivity.class);
        intenttoOpen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intenttoOpen.putExtra("TODAY_VERSE", verse);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras, so a tap always delivers the most recently chosen verse.
        PendingIntent pendingIntent=PendingIntent.getActivity(aContext, 0, intenttoOpen, PendingIntent.FLAG_UPDATE_CURRENT);

         NotificationManager notificationManager = (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(aContext, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        String CHANNEL_ID = "DailyVerse";// The id of the channel.
        // Channels exist only from Android O on. Earlier versions ignore the channel id passed to
        // the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Daily Notification", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Daily Notification");
            if(notificationManager!=null)
                notificationManager.createNotificationChannel(mChannel);
        }

        Bitmap bm = BitmapFactory.decodeResource(aContext.getResources(), R.drawable.ic_launcher);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(aContext,CHANNEL_ID)
                .setSmallIcon(R.drawable.rosary_white)
                .setLargeIcon(bm)
                .setContentTitle("Today's Verse")
                .setContentText(verse)
                .setStyle(bigTextStyle)
                .setAutoCancel(true).
                setContentIntent(pendingIntent);

        // Notification id 1 means each new verse replaces the previous one. The prayer reminder
        // uses id 2, so the two can be shown together.
        if(notificationManager!=null)
            notificationManager.notify(1, notificationBuilder.build());
    }

}
