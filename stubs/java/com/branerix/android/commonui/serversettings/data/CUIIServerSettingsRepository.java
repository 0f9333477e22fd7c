// Stand-in for the common UI library's server store, which the app implements for the settings screens.
package com.branerix.android.commonui.serversettings.data;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.Pair;

public interface CUIIServerSettingsRepository {
    LiveData<? extends List<CUIIServer>> getServers();

    void setCurrentServer(CUIIServer server);

    void addBasicServer(CUIServerData data);

    void addCloudServer(CUIIServer server, CUIServerData data);

    void updateServer(CUIIServer server, CUIServerData data);

    void deleteServers(CUIIServer... servers);

    void undoServerDeletions(Pair<? extends CUIIServer, Integer>... deletions);

    void undoServerDeletion(CUIIServer server, int index);

    void reorderServer(CUIIServer server, int from, int to);
}
