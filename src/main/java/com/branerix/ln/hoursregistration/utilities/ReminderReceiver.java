/*
 * Handles two kinds of broadcasts. Boot-related actions start AlarmResetService. Any other
 * broadcast shows a notification through Utils and may also post the timesheet reminder. A
 * SharedValues flag gates that reminder and is cleared before posting, so the reminder appears at
 * most once until something sets the flag again. Every exception is caught and printed, so
 * onReceive never throws.
 */
package com.branerix.ln.hoursregistration.utilities;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

/**
 *
 * Broadcast Receiver that shows the timesheet reminder notification
 * and restarts the alarm reset service after boot.
 *
 */
public class ReminderReceiver extends BroadcastReceiver {

    /**
     * The system instantiates manifest-declared receivers through a public no-argument
     * constructor.
     */
    public ReminderReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Utils.trackLogThread("receiver called");

            // Covers the standard boot and locked-boot actions plus two quick-boot power-on
            // variants; a null action falls through to the notification branch.
            if(intent.getAction()!=null && (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")
                    || intent.getAction().equals("android.intent.action.LOCKED_BOOT_COMPLETED")
                    || intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")
                    || intent.getAction().equals("com.htc.intent.action.QUICKBOOT_POWERON"))) {


                Utils.trackLogThread("In Alarm Reset Service");
                Intent alarmResetService = new Intent(context, AlarmResetService.class);
                // From Android 8 on, a background start has to use startForegroundService, and the
                // service must then call startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    context.startForegroundService(alarmResetService);} else{
                    context.startService(alarmResetService);}


            }else {

                Utils.shownotification(context);


                if (SharedValues.getInstance(context).isNotificationConditionsEnabled()) {

                    // The flag is cleared before the checks below, so a reminder skipped because
                    // notifications are disabled is not retried on later broadcasts.
                    SharedValues.getInstance(context).setNotificationConditionsEnabled(false);

                    Utils.trackLogThread("notification builder");

                    // From Android 13 on, the reminder is posted only when notifications are
                    // enabled for the app; older versions post without checking.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)) {
                        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                            scheduleReminderNotification(context);
                        }
                    } else {
                        scheduleReminderNotification(context);
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void scheduleReminderNotification(Context context) {

        // On Android 8 and later the notification shows only if a channel with this ID has been
        // created.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "TimeSheetAlertID")
                .setContentText(context.getString(R.string.timesheetMessage))
                .setSmallIcon(R.drawable.launcher_xxhdpi)
                .setContentTitle(context.getString(R.string.timesheetNotificationAlert))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

        Intent resultIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Prepare intent which is triggered if the
        // notification is selected
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        Utils.trackLogThread("calling pending intent");
        builder.setContentIntent(resultPendingIntent);
        // A fixed ID makes each new reminder replace the previous one instead of stacking.
        int notificationId = 100;
        notificationManager.notify(notificationId, builder.build());


    }
}
