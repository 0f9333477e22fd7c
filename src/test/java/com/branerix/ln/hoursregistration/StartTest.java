/*
 * Walks a first launch from the splash screen to My Hours. With no server stored, SplashActivity
 * opens ServerSettingsActivity, and the server is added by typing LnServer.qrJson() into the scan
 * screen's text field. Going back lets the splash go on to MainActivity, where consent is given
 * and the week loads.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.ServerSettingsActivity;
import com.branerix.ln.hoursregistration.activities.ServerSettingsScanQRCodeActivity;
import com.branerix.ln.hoursregistration.activities.SplashActivity;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import org.junit.Test;

import stubserver.LnServer;

/** The first launch goes through server settings and sign-in to My Hours. */
public class StartTest extends AppTestBase {
    @Test
    public void firstLaunchAddsTheServerSignsInAndShowsTheWeek() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        ServerSettingsActivity settings = next(splash, ServerSettingsActivity.class);
        settings.findViewById(R.id.add_server).performClick();
        ServerSettingsScanQRCodeActivity scan = next(settings, ServerSettingsScanQRCodeActivity.class);
        ((EditText) scan.findViewById(com.branerix.android.commonui.R.id.cui_qr_code_text)).setText(LnServer.qrJson());
        scan.findViewById(com.branerix.android.commonui.R.id.cui_qr_code_ok).performClick();
        returnTo(settings, scan);
        // returnTo delivers the scan result to the server list, which opens the add-server form;
        // its positive button saves the server.
        press(DialogInterface.BUTTON_POSITIVE);
        // The test waits for the saved flag before it reads the stored gateway URL.
        waitUntil(() -> SharedValues.getInstance(context).isSharedPreferencesSaved());
        assertEquals(LnServer.url(), SharedValues.getInstance(context).getBaseURLIONGateWay());
        settings.onBackPressed();
        returnTo(splash, settings);
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(SharedValues.getInstance(context).getAccessToken() != null);
        consentThenWeek(main);
        // Giving consent stores the signed-in user's GUID as the analytics user.
        assertEquals(USER_GUID, SharedValues.getInstance(context).getAnalyticsUser());
    }
}
