/*
 * Tests the app's handling of managed app restrictions, which restrict() sets on Robolectric's
 * RestrictionsManager. processStarts puts fresh state into the ProcessLifecycleOwner singleton,
 * adds the application as an observer and installs the lifecycle initializer, so the app sees a
 * process start. The @After method then sends ON_STOP. In the server test the restrictions and
 * profile owner are set before the server list opens. In the analytics test ForceAnalytics is set
 * while the settings screen is open and announced by the restrictions-changed broadcast.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Switch;

import com.branerix.android.commonui.R;
import com.branerix.ln.hoursregistration.activities.ServerSettingsActivity;
import com.branerix.ln.hoursregistration.activities.SettingsActivity;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import stubserver.LnServer;

/** The managed configuration adds a server and locks adding in a work profile; analytics opt-out and forced analytics. */
public class ManagedConfigurationTest extends AppTestBase {
    @Test
    public void managedServerIsListedSelectableAndAddingIsLocked() throws Exception {
        processStarts();
        Bundle server = new Bundle();
        // The managed server carries the configuration JSON from LnServer.qrJson() under
        // ServerConfiguration, along with the name shown in the list.
        server.putString("ServerConfiguration", LnServer.qrJson());
        server.putString("ServerName", "Managed LN");
        Bundle restrictions = new Bundle();
        restrictions.putParcelableArray("ManagedServers", new Bundle[]{server});
        // AllowCustomServerList false and the profile owner set below together make the app hide
        // add_server.
        restrictions.putBoolean("AllowCustomServerList", false);
        restrict(restrictions);
        shadowOf(context.getSystemService(DevicePolicyManager.class)).setProfileOwner(new ComponentName(context.getPackageName(), "Admin"));

        ServerSettingsActivity settings = start(ServerSettingsActivity.class, new Intent());
        // The unqualified R here is the commonui library's R, so app ids such as the analytics
        // switch need the full package name.
        ViewGroup list = settings.findViewById(R.id.cui_server_list);
        // Only the managed server is expected, and it must appear as a single row named "Managed
        // LN".
        waitUntil(() -> list.getChildCount() == 1
                && "Managed LN".equals(text(list.getChildAt(0), R.id.cui_server_name)));
        list.getChildAt(0).performClick();
        idle();
        // Picking the managed server sets the gateway base URL to LnServer.url() and flags the
        // server as an MDM server.
        assertEquals(LnServer.url(), SharedValues.getInstance(context).getBaseURLIONGateWay());
        assertTrue(SharedValues.getInstance(context).isMDMServer());
        waitUntil(() -> !shown(settings.findViewById(R.id.add_server)));
    }

    @Test
    public void analyticsOptOutAlertsAndForcedAnalyticsLocksTheSwitch() throws Exception {
        processStarts();
        signedIn();
        SharedValues values = SharedValues.getInstance(context);
        // Analytics starts on, so the switch starts checked and enabled, and clicking it asks
        // before opting out.
        values.setAnalytics(true);
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        Switch analytics = settings.findViewById(com.branerix.ln.hoursregistration.R.id.settings_switch_analytics);
        assertTrue(analytics.isChecked() && analytics.isEnabled());
        analytics.performClick();
        assertEquals(context.getString(com.branerix.ln.hoursregistration.R.string.analytics_change_msg), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the alert turns the stored analytics setting off.
        assertFalse(values.isAnalyticsSet());

        Bundle restrictions = new Bundle();
        restrictions.putBoolean("ForceAnalytics", true);
        restrict(restrictions);
        // The broadcast makes the app read restrictions again while the screen is open, and
        // ForceAnalytics turns analytics back on and locks the switch.
        context.sendBroadcast(new Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
        idle();
        assertTrue(analytics.isChecked());
        assertFalse(analytics.isEnabled());
        assertTrue(values.isAnalyticsSet());
    }

    /**
     * As at a process start: a fresh process lifecycle observed by the application, and lifecycle-process's
     * initializer, a manifest provider that Robolectric does not install.
     */
    private void processStarts() throws Exception {
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        // Values line up by index with the names below: a new registry, both counters at zero, and
        // both pause and stop marked as sent.
        Object[] fresh = {new LifecycleRegistry(owner), 0, 0, true, true};
        String[] names = {"mRegistry", "mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"};
        for (int i = 0; i < names.length; i++) {
            // ProcessLifecycleOwner.get() returns a process-wide singleton, so without this reset
            // its registry and counters would carry over from the previous test.
            Field f = ProcessLifecycleOwner.class.getDeclaredField(names[i]);
            f.setAccessible(true);
            f.set(owner, fresh[i]);
        }
        // The application context is cast to LifecycleObserver, so the test application must
        // implement that interface.
        owner.getLifecycle().addObserver((LifecycleObserver) context);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /**
     * Stops the shared process lifecycle after each test, so the app ends every test in the
     * background.
     */
    @After
    public void backgrounded() {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    private void restrict(Bundle restrictions) {
        // Robolectric's shadow makes getApplicationRestrictions return this bundle until the next
        // call replaces it.
        shadowOf((RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(restrictions);
    }
}
