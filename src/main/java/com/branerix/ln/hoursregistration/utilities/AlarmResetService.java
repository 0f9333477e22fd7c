/*
 * Schedules the next timesheet reminder alarm from a foreground service. onCreate puts the service
 * in the foreground before any intent is handled, and on Android 8.0 and later it first creates
 * the notification channel that the notification names. onHandleIntent reads the date from
 * Utils.getReminderDate, moves it forward a week at a time until it is no longer before now, and
 * hands it to setAlarmTime. setAlarmTime sets an exact wake-up alarm that broadcasts to
 * ReminderReceiver.
 */
package com.branerix.ln.hoursregistration.utilities;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.branerix.ln.hoursregistration.R;

import java.util.Calendar;
import java.util.Date;

public class AlarmResetService extends IntentService {

    public AlarmResetService() {
        super("AlarmResetService");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        startForeground();
    }

    private void startForeground() {
        // Notification channels exist only from Android 8.0. The channel must be created before
        // the notification below uses TIME_SHEET_ALERT_ID, or the notification has no channel to
        // post to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    AppConstants.TIME_SHEET_ALERT_ID,
                    "TimeSheet Alert",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            serviceChannel.setDescription("TimeSheet Completion Alert");

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }

        Notification notification = new NotificationCompat.Builder(this, AppConstants.TIME_SHEET_ALERT_ID)
                .setOngoing(true)
                .setSmallIcon(R.drawable.launcher_xxhdpi)
                .setContentTitle("App is checking Timesheet status")
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();

        // The foreground notification id must be non-zero; 1 is the only id this service uses.
        startForeground(1, notification);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Date date;
        Utils.trackLogThread("In On Handle Intent");
        // When no reminder date is stored, no alarm is set and the service just finishes.
        if ((date=Utils.getReminderDate(this))!=null)
        {
            Utils.trackLogThread("Reminder Date :"+date.toString());
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            Calendar cal = Calendar.getInstance();
            // A reminder already in the past is moved ahead one week at a time until it lies in
            // the future.
            while (c.before(cal))
            {
                c.add(Calendar.DATE, 7); // Alert every week
            }
                setAlarmTime(c);
        }

    }

    private void setAlarmTime(Calendar calendar)
    {
        try
        {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, ReminderReceiver.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each call,
            // so a new alarm replaces the previous one instead of adding a second.
            PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Utils.trackLogThread("calling pending intent");
            // RTC_WAKEUP uses wall-clock time and wakes the device, and the AllowWhileIdle variant
            // still fires in Doze.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
            Utils.trackLogThread("set alarm ended");
        }
        catch (Exception e)
        {
            // Any failure is only logged, so in that case no alarm is left scheduled.
            e.printStackTrace();
        }
    }
}
