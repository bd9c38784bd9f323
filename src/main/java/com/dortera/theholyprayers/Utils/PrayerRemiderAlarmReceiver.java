/*
 * Posts a fixed "It's time to pray" notification whenever its alarm broadcast arrives, whatever
 * the intent carries. Tapping the notification opens MainActivity with a boolean "PrayerReminder"
 * extra set to true. The reminder uses its own channel, request code and notification id, so it
 * never replaces the daily verse notification.
 */
package com.dortera.theholyprayers.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;

public class PrayerRemiderAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {

          // The intent's action is not checked, so every broadcast delivered here produces a
          // reminder.
          showPrayerReminder(intent,context);


    }

    private void showPrayerReminder(Intent intent,Context aContext) {
        aContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        String title = "Prayer Reminder";
        bigTextStyle.setBigContentTitle(title);
        String prayerAlertMsg = "It's time to pray!!!";


         NotificationManager notificationManager = (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);

        //intent to start main activity on click of notification
        Intent intenttoOpen=new Intent(aContext,MainActivity.class);
        intenttoOpen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intenttoOpen.putExtra("PrayerReminder", true);
        // Request code 100 differs from the daily verse's 0. Both target MainActivity, and with a
        // shared request code FLAG_UPDATE_CURRENT would make one pending intent overwrite the
        // other's extras.
        PendingIntent pendingIntent=PendingIntent.getActivity(aContext, 100, intenttoOpen, PendingIntent.FLAG_UPDATE_CURRENT );



        String CHANNEL_ID = "PrayerReminder";// The id of the channel.
        // Creating the channel on every alarm is harmless, because creating a channel with an id
        // that already exists does not make a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Prayer Reminder", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Prayer Reminder");
            if(notificationManager!=null)
                notificationManager.createNotificationChannel(mChannel);
        }

        Bitmap bm = BitmapFactory.decodeResource(aContext.getResources(), R.drawable.ic_launcher);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(aContext,CHANNEL_ID)
                .setSmallIcon(R.drawable.rosary_white)
                .setLargeIcon(bm)
                .setContentTitle("Prayer Reminder")
                .setContentText(prayerAlertMsg)
                .setStyle(bigTextStyle)
                .setAutoCancel(true).
                        setContentIntent(pendingIntent);

        if(notificationManager!=null)
            notificationManager.notify(2, notificationBuilder.build());

    }

}
