package com.branerix.ln.hoursregistration.mdm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branerix.ln.hoursregistration.utilities.Utils;

/**
 * Registered by HRApplication while the app is in the foreground; reads the managed configuration
 * again whenever the administrator changes it.
 */
public class MDMConfigReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED.equals(intent.getAction())) {
            Utils.trackLogThread("Managed configuration changed");
            new ManageConfigurations().manageConfigurations(context);
        }
    }
}
