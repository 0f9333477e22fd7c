/*
 * Application class that registers itself, on creation, for both per-activity lifecycle callbacks
 * and the process-wide lifecycle, and then starts analytics. When the whole app comes to the
 * foreground, it runs configuration management and registers a receiver for
 * application-restriction changes. When the app goes to the background, it unregisters that
 * receiver. The activity callbacks keep a reference to the activity most recently created or
 * resumed, which getActivity returns.
 */
package com.branerix.ln.hoursregistration.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.mdm.MDMConfigReceiver;
import com.branerix.ln.hoursregistration.mdm.ManageConfigurations;
import com.branerix.ln.hoursregistration.utilities.Utils;

/**
 *  This is the Application class used for the HR app.
 *  Registers Lifecycle observer and overrides some of its methods to handle app foreground and background
 */
public class HRApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Assigned only in onActivityCreated and onActivityResumed; no callback here clears it, so it
     * keeps the last activity even after that activity stops.
     */
    private Activity mActivity;
    /**
     * A single receiver instance is reused, so the object unregistered on background is the same
     * one registered on foreground.
     */
    private MDMConfigReceiver mdmConfigReceiver = new MDMConfigReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.trackLogThread("RAApplication Created");
        this.registerActivityLifecycleCallbacks(this);
        // Process lifecycle ON_START and ON_STOP fire once when the first activity starts and once
        // after the last one stops, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        AnalyticsService.getInstance().initAnalytics(this);
    }

    /** When the app comes to Foreground, manage configurations and register for MDM */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        new ManageConfigurations().manageConfigurations(this);
        //Register MDMConfigReceiver
        IntentFilter configFilter = new IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED);
        // Registration repeats on every foreground, paired with the unregister in
        // onAppBackgrounded.
        registerReceiver(mdmConfigReceiver, configFilter);
    }

    /** When the app goes to background, unregister for MDM */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; catching it keeps a stop without a matching registration from crashing
            // the app.
            if (mdmConfigReceiver != null) unregisterReceiver(mdmConfigReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public Activity getActivity()
    {
        return mActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        mActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
