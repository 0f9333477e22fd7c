// Stand-in for the maker's analytics client: sends nothing, logs each call.
package com.branerix.analytics;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.branerix.analytics.models.ClientConfig;
import com.branerix.analytics.models.SessionInfo;

import java.util.HashMap;

public final class InforAnalytics {
    public static final InforAnalytics INSTANCE = new InforAnalytics();
    private static final String TAG = "InforAnalytics";

    private ClientConfig mConfig;
    private SessionInfo mSession;

    private InforAnalytics() {
    }

    public synchronized void initWith(Application application, ClientConfig config) {
        mConfig = config;
        record("init " + config.appName + " " + config.url);
    }

    public synchronized void startSession(SessionInfo session) {
        mSession = session;
        record("session start " + session.userGuid + " " + session.tenantId);
    }

    public synchronized void trackEvent(String name, HashMap<String, String> properties) {
        record("event " + name + " " + properties);
    }

    public synchronized void trackPage(String name, Lifecycle lifecycle, HashMap<String, String> properties) {
        record("page " + name + " " + lifecycle.getCurrentState() + " " + properties);
    }

    public synchronized void endSession() {
        record("session end " + (mSession == null ? null : mSession.userGuid));
        mSession = null;
    }

    private void record(String call) {
        if (mConfig == null) {
            Log.w(TAG, "not initialised, dropped: " + call);
            return;
        }
        String line = call + (mSession == null ? "" : " [" + mSession.userGuid + "]");
        Log.i(TAG, line);
    }
}
