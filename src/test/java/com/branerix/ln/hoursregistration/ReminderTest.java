/*
 * Follows a weekly reminder from Settings to the alarm manager, to a notification, and through a
 * reboot. Turning on the notification switch reveals the reminder time row. A time of 23:59 is
 * picked and saved, and the next scheduled alarm must fall on the day before the stored end date
 * or a week later, at 23:59. Firing the alarm's PendingIntent posts notification 100. After the
 * alarm is cancelled and a boot broadcast is sent, AlarmResetService must be started, run in the
 * foreground and arm an alarm at the same second again.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.SettingsActivity;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.AlarmResetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

/** The reminder time set in Settings arms an alarm a day before the week ends; it notifies and survives a reboot. */
public class ReminderTest extends AppTestBase {
    @Test
    public void reminderTimeArmsAlarmThatNotifiesAndIsReArmedAfterBoot() throws Exception {
        MainActivity main = openMyHours();
        main.findViewById(R.id.nav_text_settings).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.notification_alert_switch).performClick();
        // The reminder time row only has to be shown after the notification switch is clicked.
        assertTrue(shown(settings.findViewById(R.id.settingsActivity_linearLayout_defaultReminderTime)));
        settings.findViewById(R.id.settingsActivity_linearLayout_defaultReminderTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 59);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time reaches the alarm only after the settings screen's save item is pressed.
        shadowOf(settings).clickMenuItem(R.id.save);

        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        LocalDateTime at = LocalDateTime.ofInstant(Instant.ofEpochMilli(alarm.triggerAtTime), ZoneId.systemDefault());
        LocalDate dayBeforeEnd = LocalDate.parse(SharedValues.getInstance(context).getEndDate()).minusDays(1);
        // The alarm may fall on the day before the stored end date or seven days later; both are
        // accepted. The trigger time appears in the failure message.
        assertTrue(at.toString(), at.toLocalDate().equals(dayBeforeEnd) || at.toLocalDate().equals(dayBeforeEnd.plusDays(7)));
        // Truncating to minutes ignores any seconds in the trigger time.
        assertEquals(LocalTime.of(23, 59), at.toLocalTime().truncatedTo(ChronoUnit.MINUTES));

        // Sending the alarm's PendingIntent stands for the alarm going off, and idle lets its
        // receiver post the notification.
        alarm.operation.send();
        idle();
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(100);
        assertNotNull(notification);
        assertEquals(context.getString(R.string.timesheetNotificationAlert), shadowOf(notification).getContentTitle());

        // Cancelling first means any alarm found later must have been armed again after boot.
        context.getSystemService(AlarmManager.class).cancel(alarm.operation);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // Robolectric only records started services, so the recorded intent is checked and the
        // service is then built and its start command run by hand.
        Intent reset = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmResetService.class.getName(), reset.getComponent().getClassName());
        ServiceController<AlarmResetService> service = Robolectric.buildService(AlarmResetService.class, reset).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification().getSmallIcon());
        waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
        // Trigger times are compared in whole seconds. For example, 1700000000123 ms and
        // 1700000000999 ms both give 1700000000.
        assertEquals(alarm.triggerAtTime / 1000, alarms.peekNextScheduledAlarm().triggerAtTime / 1000);
    }
}
