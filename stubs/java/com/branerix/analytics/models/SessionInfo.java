// Stand-in for the maker's analytics session: the user and tenant a session belongs to.
package com.branerix.analytics.models;

public final class SessionInfo {
    public final String userGuid;
    public final String tenantId;

    public SessionInfo(String userGuid, String tenantId) {
        this.userGuid = userGuid;
        this.tenantId = tenantId;
    }
}
