/*
 * Tests switching debug mode on from Settings and the two ways the debug log is then shared. One
 * is the Stop-debug snackbar on My Hours. The other is the screen started when creating a managed
 * connection fails. assertLogSent checks the shared request: a chooser wrapping an ACTION_SEND
 * intent with the app's debug subject and a content URI to logcat.txt under the app's FileProvider
 * authority.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.SettingsActivity;
import com.branerix.ln.hoursregistration.httphelper.CreateManagedFailedLogActivity;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import org.junit.Test;

import stubserver.LnServer;

/** Debug mode from Settings, its Stop-debug snackbar on My Hours, and sending the log, also after a connection failure. */
public class DebugLogTest extends AppTestBase {
    @Test
    public void debugModeShowsStopSnackbarThatSendsTheLog() {
        MainActivity main = openMyHours();
        main.findViewById(R.id.nav_text_settings).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        // The switch is confirmed in a dialog and then saved with the menu item; the flag is
        // checked in SharedValues after returning to My Hours.
        settings.findViewById(R.id.debugSwitch).performClick();
        assertEquals(context.getString(R.string.debug_mode_message), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        shadowOf(settings).clickMenuItem(R.id.save);
        returnTo(main, settings);
        assertTrue(SharedValues.getInstance(context).isDebugEnabled());
        // The snackbar's action view has an id from the material library, not from the app's
        // resources.
        TextView stop = main.findViewById(com.google.android.material.R.id.snackbar_action);
        assertTrue(shown(stop));
        assertEquals(context.getString(R.string.stopDebug), stop.getText().toString());
        // Stopping shares the log and clears the debug flag.
        stop.performClick();
        assertLogSent(main);
        assertFalse(SharedValues.getInstance(context).isDebugEnabled());
    }

    @Test
    public void createManagedConnectionFaultOffersToSendTheLog() {
        signedIn();
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        // With the server failing, opening the company picker starts
        // CreateManagedFailedLogActivity. That screen asks with comm_failure whether to send the
        // log, and confirming both shares the log and finishes it.
        LnServer.failWith("createManagedConnection failed");
        settings.findViewById(R.id.settingsActivity_companyLayout).performClick();
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        CreateManagedFailedLogActivity failed = next(settings, CreateManagedFailedLogActivity.class);
        assertEquals(context.getString(R.string.comm_failure), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertLogSent(failed);
        assertTrue(failed.isFinishing());
    }

    private void assertLogSent(Activity from) {
        // The chooser wraps the send intent in EXTRA_INTENT; the stream URI must equal the
        // provider path to logcat.txt exactly.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(context.getString(R.string.app_name) + " Debug Log - Android", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.branerix.LN.HoursRegistration.provider/files/logcat.txt", log.toString());
    }
}
