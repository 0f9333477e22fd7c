/*
 * Gives the app one lazily created wrapper around the InforAnalytics singleton, and passes every
 * call straight through to it. initAnalytics configures the client only;
 * initAnalyticsAndStartSession also opens a session keyed by the stored user GUID and tenant and
 * records the launch event. Page views, named events and session end all go to InforAnalytics with
 * empty attribute maps.
 */
package com.branerix.ln.hoursregistration;

import android.app.Application;

import androidx.lifecycle.Lifecycle;

import com.branerix.analytics.InforAnalytics;
import com.branerix.analytics.models.ClientConfig;
import com.branerix.analytics.models.SessionInfo;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import java.util.HashMap;

public class AnalyticsService {

    public static String APP_LAUNCH="App Launch - Android";
    private static AnalyticsService analyticsService;

    private AnalyticsService(){

    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static AnalyticsService getInstance(){
        if(analyticsService == null){
            analyticsService = new AnalyticsService();
        }
        return analyticsService;
    }

    public void initAnalytics(Application context) {
        InforAnalytics.INSTANCE.initWith(
                context,
                new ClientConfig("LN Hours Registration",
                        "https://analytics.example/",
                        false,
                        null,
                        ""));
    }

    /**
     * Configures the client before starting the session, so the session and the launch event go to
     * a configured client.
     */
    public void initAnalyticsAndStartSession(Application context){
        SharedValues sharedValues = SharedValues.getInstance(context);
        InforAnalytics.INSTANCE.initWith(
                context,
                new ClientConfig("LN Hours Registration",
                        "https://analytics.example/",
                        false,
                        null,
                        ""));
        HashMap<String, String> appLaunch = new HashMap<>();
        // The launch event carries the user GUID as its only attribute.
        appLaunch.put("user_guid",sharedValues.getUserGUID());
        InforAnalytics.INSTANCE.startSession(new SessionInfo(sharedValues.getUserGUID(),sharedValues.getTenantId()));
        // Sent after startSession, so the launch event is recorded after the session has been
        // opened.
        InforAnalytics.INSTANCE.trackEvent(APP_LAUNCH, appLaunch);
    }


    /**
     * Passes the caller's lifecycle along with the page name, so InforAnalytics receives both.
     */
    public void trackPage(String pageName, Lifecycle lifecycle){
        InforAnalytics.INSTANCE.trackPage(pageName, lifecycle, new HashMap<>());
    }


    public void trackPageEvent(String pageName){
        InforAnalytics.INSTANCE.trackEvent(pageName, new HashMap<>());
    }


    public void endCurrentSession(){
        InforAnalytics.INSTANCE.endSession();
    }


}
