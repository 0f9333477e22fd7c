/*
 * Keeps the list of configured servers for the settings screen in LiveData and implements the
 * library's server repository over it. fetchServersFromDB queries the "Servers" table
 * asynchronously. GetDBResultsHandler receives the rows on the main looper, marks the server
 * matching the stored preferences as selected and publishes the list. The repository methods
 * replace the LiveData value with edited lists, write each change to the database through
 * DBOperations and keep the selected server in shared preferences via SettingsUtil. Every
 * repository edit is skipped while the list is null, which also means mHRDbOperations has already
 * been set by a prior fetch.
 */
package com.branerix.ln.hoursregistration.activities;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.branerix.android.commonui.serversettings.data.CUIIServer;
import com.branerix.android.commonui.serversettings.data.CUIIServerSettingsRepository;
import com.branerix.android.commonui.serversettings.data.CUIServerData;
import com.branerix.ln.hoursregistration.database.DBOperations;
import com.branerix.ln.hoursregistration.database.TableQuery;
import com.branerix.ln.hoursregistration.datamodels.Server;
import com.branerix.ln.hoursregistration.mdm.MDMUtils;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.SettingsUtil;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public class ServerSettingsViewModel extends AndroidViewModel {

    private DBOperations mHRDbOperations;
    /**
     * Null until the first database result arrives; fetchServersFromDB uses that null to decide
     * whether to query.
     */
    private MutableLiveData<List<CUIIServer>> mServersLiveData = new MutableLiveData<>();
    /**
     * The list instance the handler fills and publishes; it is cleared and reused on every
     * database result.
     */
    private List<CUIIServer> mCuiiServers = new ArrayList<>();
    private CUIIServerSettingsRepository mServerSettingsRepository = new CUIIServerSettingsRepository() {
        @NotNull
        @Override
        public LiveData<? extends List<CUIIServer>> getServers() {
            return mServersLiveData;
        }

        @Override
        public void setCurrentServer(@NotNull CUIIServer cuiIServer) {
            // Selecting the server that is already selected, or selecting anything before the list
            // is loaded, does nothing.
            if (mServersLiveData.getValue() != null && !cuiIServer.isSelected()) {

                List<CUIIServer> updatedServers = new ArrayList<>();
                for (CUIIServer item : mServersLiveData.getValue()) {
                    // Each entry is copied so the published list holds new objects, and every
                    // server is written back. For example, with [A selected, B], choosing B stores
                    // A as false and B as true.
                    Server server = new Server((Server) item);
                    if (server.getID().equals(cuiIServer.getID())) {
                        // Preferences hold the data of the selected server.
                        SettingsUtil.setServerDataInPreferences(mApp, server);
                        server.setSelected(true);
                        Utils.trackLogThread("selected server : name -  "+server.serverName + " URL - "+server.serverURL);
                    } else {
                        server.setSelected(false);
                    }
                    mHRDbOperations.updateServerDetails(server);
                    updatedServers.add(server);
                }
                mServersLiveData.setValue(updatedServers);
                Utils.trackLogThread("servers List size is" + updatedServers.size());
            }

        }

        @Override
        public void addBasicServer(@NotNull CUIServerData cuiServerData) {
        }

        @Override
        public void addCloudServer(@NonNull CUIIServer cuiIServer, @NonNull CUIServerData cuiServerData) {
            if (mServersLiveData.getValue() != null) {

                // Work-profile builds ignore the add when custom server lists are not allowed.
                if(MDMUtils.isWorkProfileApp(mApp)) {
                    boolean allowCustomServers = SharedValues.getInstance(mApp).isAllowCustomServerList();
                    if(!allowCustomServers)
                        return;
                }

                List<CUIIServer> updatedServers = new ArrayList<>(mServersLiveData.getValue());
                // Previous selections are cleared in place on the existing objects and then
                // persisted.
                for(CUIIServer server: updatedServers) {
                    Server serverData = (Server) server;
                    if (serverData.isSelected()){
                        serverData.setSelected(false);
                        mHRDbOperations.updateServerDetails(serverData);
                    }
                }

                // The new server is a copy of the given one, with URL and name taken from the
                // form. It is saved to the database and written to preferences as the current
                // server.
                Server server = new Server((Server) cuiIServer);
                server.setServerURL(cuiServerData.getUrl());
                server.setServerName(cuiServerData.getName());
                updatedServers.add(server);
                Utils.trackLogThread("new server details : name - "+server.serverName + " URL - "+server.serverURL);
                mServersLiveData.setValue(updatedServers);
                mHRDbOperations.saveServerDetails(server);
                SettingsUtil.setServerDataInPreferences(mApp,server);
                Utils.trackLogThread("updated servers List size is " + updatedServers.size());
            }
        }

        @Override
        public void updateServer(@NonNull CUIIServer cuiIServer, @NonNull CUIServerData cuiServerData) {
            try {
                if (mServersLiveData.getValue() != null) {
                    List<CUIIServer> updatedServers = new ArrayList<>();
                    // Unlike setCurrentServer, the matching object is edited in place; building a
                    // new list still gives the LiveData a fresh value.
                    for (CUIIServer item : mServersLiveData.getValue()) {
                        Server server = (Server) item;
                        if (server.getID().equals(cuiIServer.getID())) {
                            server.setServerName(cuiServerData.getName());
                            server.setServerURL(cuiServerData.getUrl());
                            mHRDbOperations.updateServerDetails(server);
                            Utils.trackLogThread("updated server data: name - " + server.serverName + " URL - " + server.serverURL);
                        }
                        updatedServers.add(server);
                    }
                    mServersLiveData.setValue(updatedServers);
                }
            } catch (Exception e) {
                // Any failure, such as a failed cast to Server, is printed and the LiveData keeps
                // its old value.
                e.printStackTrace();
            }
        }

        @Override
        public void deleteServers(@NonNull CUIIServer... cuiIServers) {
            try {
                if (mServersLiveData.getValue() != null) {
                    List<CUIIServer> updatedServers = new ArrayList<>(mServersLiveData.getValue());
                    boolean shouldSetNewSelectedServer = false;
                    // Each server is deleted from the database even if it is not in the current
                    // list. Only removed entries that were selected trigger a new selection.
                    for (CUIIServer server : cuiIServers) {
                        mHRDbOperations.deleteServerDetails((Server) server);
                        Utils.trackLogThread("deleted Server : name - "+((Server) server).serverName + " URL - "+((Server) server).serverURL);
                        boolean removed = updatedServers.remove(server);
                        if (removed && server.isSelected()) {
                            shouldSetNewSelectedServer = true;
                        }
                    }
                    // The first remaining server becomes selected, e.g. [A selected, B, C] minus A
                    // gives [B selected, C]. If nothing remains, the stored server is cleared from
                    // preferences.
                    if (shouldSetNewSelectedServer) {
                        if(!updatedServers.isEmpty()) {
                            // A copy replaces index 0, so observers receive a new object.
                            Server newSelectedServer = new Server((Server) updatedServers.get(0));
                            newSelectedServer.setSelected(true);
                            updatedServers.remove(0);
                            updatedServers.add(0, newSelectedServer);
                            SettingsUtil.setServerDataInPreferences(mApp, newSelectedServer);
                            mHRDbOperations.updateServerDetails(newSelectedServer);
                        } else {
                            SettingsUtil.clearServerFromPrefs(mApp);
                        }
                    }

                    mServersLiveData.setValue(updatedServers);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void undoServerDeletions(@NonNull Pair<? extends CUIIServer, Integer>... pairs) {
        }

        @Override
        public void undoServerDeletion(@NonNull CUIIServer cuiIServer, int i) {
            try {
                if (mServersLiveData.getValue() != null) {
                    List<CUIIServer> updatedServers = new ArrayList<>(mServersLiveData.getValue());
                    Server newSelectedServer = (Server) cuiIServer;

                    // Restoring a selected server makes it current again and swaps the previously
                    // selected entry for a deselected copy at the same index.
                    if (newSelectedServer.isSelected()) {
                        SettingsUtil.setServerDataInPreferences(mApp, newSelectedServer);

                        Server prevSelectedServer = null;
                        CUIIServer prevSelectedItem = null;
                        int indexOfPrevSelectedServer = 0;
                        // If several entries are selected, the last one found is the one replaced.
                        for (CUIIServer item : updatedServers) {
                            if (item.isSelected()) {
                                prevSelectedServer = new Server((Server) item);
                                prevSelectedServer.setSelected(false);
                                indexOfPrevSelectedServer = updatedServers.indexOf(item);
                                prevSelectedItem = item;
                            }
                        }
                        if (prevSelectedItem != null) {
                            updatedServers.remove(prevSelectedItem);
                            updatedServers.add(indexOfPrevSelectedServer, prevSelectedServer);
                        }
                    }
                    // The restored server returns at its old index i. For example, restoring
                    // selected A at 0 into [B selected, C] gives [A selected, B, C].
                    updatedServers.add(i,newSelectedServer);
                    Utils.trackLogThread("undo server details : name - "+newSelectedServer.serverName + " URL - "+newSelectedServer.serverURL);
                    // The restored server is saved as a new row, since deleteServers removed it
                    // from the database.
                    mHRDbOperations.saveServerDetails(newSelectedServer);
                    mServersLiveData.setValue(updatedServers);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void reorderServer(@NonNull CUIIServer cuiIServer, int i, int i1) {
        }
    };

    private Application mApp;



    public ServerSettingsViewModel(@NonNull Application application) {
        super(application);
        mApp = application;
    }

    public CUIIServerSettingsRepository getServerSettingsRepository() {
        return mServerSettingsRepository;
    }

    /**
     * Skipped when the list is already loaded; call resetServersData first to force a reload.
     */
    public void fetchServersFromDB() {
        Utils.trackLogThread("retrieving servers from DB");
        if (mServersLiveData.getValue() == null ) {
           // Sets the DBOperations instance that the repository methods use.
           mHRDbOperations = DBOperations.getInstance(mApp);
            TableQuery tableQuery = new TableQuery();
            tableQuery.tableName = "Servers";
            // Results come back on the main looper, so the handler can call setValue.
            tableQuery.handler = new GetDBResultsHandler(Looper.getMainLooper());
            mHRDbOperations.getResults(tableQuery);
        }
    }

    public void resetServersData() {
        mServersLiveData.setValue(null);
    }

    private class GetDBResultsHandler extends Handler {

        GetDBResultsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what equal to 12 are handled, with obj taken as the list of
            // Server rows; a null list publishes nothing.
            if (msg.what == 12) {
                ArrayList<Server> servers = (ArrayList<Server>) msg.obj;
                if (servers != null ) {
                    mCuiiServers.clear();

                    SharedValues sharedValues = SharedValues.getInstance(mApp);
                    boolean isSharedPrefSaved = sharedValues.isSharedPreferencesSaved();

                   // With an empty table but saved preferences, one selected, non-MDM server is
                   // rebuilt from the stored tenant ID, authorization base URL and authorization
                   // path. It is then saved, so later loads find it in the table.
                   if(servers.isEmpty() && isSharedPrefSaved) {
                       // data base is empty, take the server data from shared preferences
                       Server server = SettingsUtil.getServerFromPreferences(mApp);
                       Utils.trackLogThread("server data from shared values : name -"+server.serverName + " URL - "+server.serverURL);
                       server.serverName = sharedValues.getTenantId();
                       server.serverURL =  sharedValues.getBaseURLAuthorization();
                       server.oAuthURL =  sharedValues.getAuthorizationPath();
                       server.mdmServer = false;
                       server.selected = true;
                       mHRDbOperations.saveServerDetails(server);
                       mCuiiServers.add(server);
                   } else if(!servers.isEmpty()) {
                       Utils.trackLogThread("server data from data base"+(servers != null ? servers.size(): "0"));
                       for (Server server : servers) {

                           boolean selectedServer = false;

                           // Selection matches the stored server ID, ignoring case, when one
                           // exists, and otherwise the stored authorization base URL. Without
                           // saved preferences no server is selected.
                           if(isSharedPrefSaved) {
                               if(sharedValues.getServerId() != null )
                                   selectedServer = server.serverId.equalsIgnoreCase(sharedValues.getServerId());
                               else selectedServer = server.baseUrlAuthorization.equalsIgnoreCase(sharedValues.getBaseURLAuthorization());
                           }

                           // Maps the database fields onto the fields the library list shows: the
                           // authorization base URL becomes the URL and the authorization path
                           // becomes the OAuth URL.
                           server.setServerName(server.serverName);
                           server.setServerURL(server.baseUrlAuthorization);
                           server.oAuthURL = server.authorizationPath;
                           server.mdmServer = server.isMDMServer();
                           server.selected = selectedServer;
                           mCuiiServers.add(server);
                       }
                   }
                    // An empty table without saved preferences publishes an empty list.
                    mServersLiveData.setValue(mCuiiServers);

                }
            }
        }
    }
}
