/*
 * Reads the managed configuration from RestrictionsManager and stores what it finds: the
 * server-list flags in SharedValues, each managed server in the database (inserted or updated),
 * and the analytics choice together with a force flag. The server in use is recognised by its id,
 * which is derived from the authorization URL; its details are also written back to the
 * preferences, and it is remembered when they differ from the copy held there. MDMConfigReceiver
 * runs the same manageConfigurations on each change, and every call rewrites all of these values
 * from the current restrictions. Afterwards, the activity that HRApplication reports is told, if
 * it implements OnForceAnalyticsChange or OnFetchServer: the analytics toggle is reset and the
 * server list is reloaded through notifyServerScreen.
 */
package com.branerix.ln.hoursregistration.mdm;

import android.app.Activity;
import android.content.Context;
import android.content.RestrictionsManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.branerix.android.commonui.serversettings.data.CUIIServer;
import com.branerix.ln.hoursregistration.activities.HRApplication;
import com.branerix.ln.hoursregistration.database.DBOperations;
import com.branerix.ln.hoursregistration.datamodels.Server;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.SettingsUtil;
import com.branerix.ln.hoursregistration.utilities.Utils;

/**
 * Applies the managed configuration that a device administrator sets for the app:
 * "ManagedServers" (bundle array; each bundle holds "ServerConfiguration", the server's QR code
 * JSON, and an optional "ServerName"), "AllowCustomServerList" (boolean; defaults to true only
 * when no server is managed) and "ForceAnalytics" (boolean; when set, analytics takes this value
 * and the user can no longer change it).
 */
public class ManageConfigurations {

    /**
     * These are the keys as they appear in the app's managed configuration; they must match the
     * keys an administrator sets.
     */
    public static final String KEY_MANAGED_SERVERS = "ManagedServers";
    public static final String KEY_SERVER_NAME = "ServerName";
    public static final String KEY_SERVER_CONFIGURATION = "ServerConfiguration";
    public static final String KEY_ALLOW_CUSTOM_SERVER_LIST = "AllowCustomServerList";
    public static final String KEY_FORCE_ANALYTICS = "ForceAnalytics";

    /** Implemented by the server settings screen. */
    public interface OnFetchServer {
        void fetchServers();

        void checkAddButtonVisibility();

        /**
         * Receives a managed server whose stored details changed, before the list is reloaded.
         */
        void clearData(CUIIServer server);
    }

    /** Implemented by the settings screen. */
    public interface OnForceAnalyticsChange {
        /**
         * Receives the analytics value after it has been applied, so the toggle shows the value
         * now in force.
         */
        void switchAnalyticsToggle(boolean isChecked);
    }

    /**
     * Each call rewrites the flags from the current restrictions, so a key the administrator has
     * removed is reset here too: ForceAnalytics is cleared, and the custom-list flag goes back to
     * its default.
     */
    public void manageConfigurations(Context context) {
        RestrictionsManager restrictionsManager = (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
        // Without the service nothing is read, and no stored value changes.
        if (restrictionsManager == null)
            return;
        Bundle restrictions = restrictionsManager.getApplicationRestrictions();
        // A missing bundle is handled as an empty one, which clears the managed flags below.
        if (restrictions == null)
            restrictions = new Bundle();
        Utils.trackLogThread("managed configuration keys " + TextUtils.join(", ", restrictions.keySet()));
        SharedValues sharedValues = SharedValues.getInstance(context);

        Parcelable[] managedServers = restrictions.getParcelableArray(KEY_MANAGED_SERVERS);
        // An array that is present but empty counts the same as no managed servers.
        boolean isManagedServersPresent = managedServers != null && managedServers.length > 0;
        sharedValues.setManagedServersPresent(isManagedServersPresent);
        // For example, with two managed servers and no AllowCustomServerList key, the user may not
        // add servers; with no managed servers, the user may.
        sharedValues.setAllowCustomServerList(restrictions.getBoolean(KEY_ALLOW_CUSTOM_SERVER_LIST, !isManagedServersPresent));

        Server changedServer = null;
        if (isManagedServersPresent) {
            DBOperations dbOperations = DBOperations.getInstance(context);
            for (Parcelable item : managedServers) {
                // An item that is not a Bundle yields no configuration and is skipped with the
                // unusable ones, so the cast further down only ever sees Bundles.
                String configuration = item instanceof Bundle ? ((Bundle) item).getString(KEY_SERVER_CONFIGURATION) : null;
                // A null result from parsing is skipped in the same way as an empty configuration.
                Server server = TextUtils.isEmpty(configuration) ? null : SettingsUtil.parseJSONServerData(configuration);
                if (server == null) {
                    Utils.trackLogThread("invalid managed server configuration");
                    continue;
                }
                // The ID follows the authorization URL, which is how the database finds managed
                // servers, so an update keeps the ID that the preferences may hold.
                server.serverId = Utils.generateUUIDFromString(server.baseUrlAuthorization);
                // Marks the row as managed and clears its selection; only the server in use gets
                // the selection back below.
                server.mdmServer = true;
                server.selected = false;
                // Only a server whose id equals the one saved in the preferences is the server in
                // use. If its details differ from the copy in the preferences, it is remembered;
                // if the administrator lists it twice, the last one wins.
                if (sharedValues.isSharedPreferencesSaved() && server.serverId.equals(sharedValues.getServerId())) {
                    server.selected = true;
                    if (!server.compareWithServer(SettingsUtil.getServerFromPreferences(context)))
                        changedServer = server;
                }
                // The administrator's name overrides the one from the JSON, and it is applied
                // before the preferences and the database are written, so both get it.
                String serverName = ((Bundle) item).getString(KEY_SERVER_NAME);
                if (!TextUtils.isEmpty(serverName))
                    server.serverName = serverName;
                if (server.selected)
                    SettingsUtil.setServerDataInPreferences(context, server);

                // A server managed before is found by isServerPresent and updated in place,
                // instead of being added a second time.
                if (dbOperations.isServerPresent(server)) {
                    dbOperations.updateServerDetails(server);
                } else {
                    dbOperations.saveServerDetails(server);
                }
                Utils.trackLogThread("managed server : name - " + server.serverName + " URL - " + server.serverURL);
            }
        }

        // containsKey tells an absent key from a false value: only a present key forces the value
        // and locks the user's switch.
        if (restrictions.containsKey(KEY_FORCE_ANALYTICS)) {
            boolean analytics = restrictions.getBoolean(KEY_FORCE_ANALYTICS);
            sharedValues.setForceAnalytics(true);
            sharedValues.setAnalytics(analytics);
            if (analytics)
                MDMUtils.enableCrashlytics(context);
            else
                MDMUtils.disableCrashlytics();
        } else {
            sharedValues.setForceAnalytics(false);
        }

        // Only the activity that HRApplication reports is told; with another Application class, or
        // with no activity, nothing is notified.
        Activity activity = context.getApplicationContext() instanceof HRApplication
                ? ((HRApplication) context.getApplicationContext()).getActivity() : null;
        if (activity instanceof OnForceAnalyticsChange)
            ((OnForceAnalyticsChange) activity).switchAnalyticsToggle(sharedValues.isAnalyticsSet());
        // changedServer is handed on so that the screen can drop the old details before reloading.
        if (activity instanceof OnFetchServer)
            notifyServerScreen(activity, (OnFetchServer) activity, changedServer);
    }

    /**
     * Server inserts run on AsyncTask's serial executor, so the list is reloaded from a task queued
     * behind them, on the UI thread.
     */
    private void notifyServerScreen(final Activity activity, final OnFetchServer onFetchServer, final Server changedServer) {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The callbacks touch the UI, so the executor only waits its turn and then posts
                // the work to the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // clearData runs first, so the old details are gone before fetchServers
                        // reads the list; the add button is set last, from the new flags.
                        if (changedServer != null)
                            onFetchServer.clearData(changedServer);
                        onFetchServer.fetchServers();
                        onFetchServer.checkAddButtonVisibility();
                    }
                });
            }
        });
    }
}
