package com.branerix.ln.hoursregistration.mdm;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.List;

/**
 * Work-profile check and the crash-reporting switch. No crash-reporting library is part of the
 * app, so the switch is only logged.
 */
public class MDMUtils {

    /**
     * True when the app runs in a managed work profile, that is, when the profile owner is this
     * app or one of the active device admins.
     */
    public static boolean isWorkProfileApp(Context context) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (devicePolicyManager == null)
            return false;
        if (devicePolicyManager.isProfileOwnerApp(context.getPackageName()))
            return true;
        List<ComponentName> admins = devicePolicyManager.getActiveAdmins();
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (devicePolicyManager.isProfileOwnerApp(admin.getPackageName()))
                    return true;
            }
        }
        return false;
    }

    public static void enableCrashlytics(Context context) {
        Utils.trackLogThread("Crash reporting enabled");
    }

    public static void disableCrashlytics() {
        Utils.trackLogThread("Crash reporting disabled");
    }
}
