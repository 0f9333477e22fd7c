/*
 * Holds the connection and OAuth settings of one server entry and exposes them through the
 * CUIIServer interface from the common UI library. Identity is a random UUID assigned by the
 * no-argument constructor and the field constructor. The copy constructor keeps the source's id,
 * so a copy compares and hashes equal to its source. equals and hashCode use only serverId, while
 * compareWithServer checks whether two entries carry the same configuration regardless of id.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.branerix.android.commonui.serversettings.data.CUIIServer;

import java.util.UUID;

/**
 * POJO class for Server (LN tenant) details
 */
public final class Server implements CUIIServer {
    public String scopes;
    public String serverId;
    public String serverName;
    public String serverURL;
    public String oAuthURL;
    public String tenantId;
    public boolean mdmServer;
    public boolean selected;
    public String environmentVariable;
    public String clientID;
    public String clientSecret;
    public String baseUrlIonGateway;
    public String baseUrlAuthorization;
    public String authorizationPath;
    public String tokenPath;
    public String revokePath;
    public String callbackUrl;
    public String qrAppAuthVersion;

    public Server(String serverName, String serverURL, String oAuthURL, String tenantId, boolean mdmServer, boolean selected) {
        this.serverName = serverName;
        this.serverURL = serverURL;
        this.oAuthURL = oAuthURL;
        this.tenantId = tenantId;
        // Each instance gets a new random id, so two servers built from identical values are still
        // unequal.
        this.serverId = UUID.randomUUID().toString();
        this.mdmServer = mdmServer;
        this.selected = selected;
    }

    public Server() {
        this.serverId = UUID.randomUUID().toString();
    }

    /**
     * Copies every field, including serverId, so the copy is equal to the original under equals
     * and hashCode.
     */
    public Server(Server server) {
        this.scopes = server.scopes;
        this.serverId = server.serverId;
        this.serverName = server.serverName;
        this.serverURL = server.serverURL;
        this.oAuthURL = server.oAuthURL;
        this.mdmServer = server.mdmServer;
        this.selected = server.selected;
        this.environmentVariable = server.environmentVariable;
        this.clientID = server.clientID;
        this.clientSecret = server.clientSecret;
        this.baseUrlIonGateway = server.baseUrlIonGateway;
        this.baseUrlAuthorization = server.baseUrlAuthorization;
        this.authorizationPath = server.authorizationPath;
        this.tokenPath = server.tokenPath;
        this.revokePath = server.revokePath;
        this.callbackUrl = server.callbackUrl;
        this.tenantId = server.tenantId;
        this.qrAppAuthVersion = server.qrAppAuthVersion;
    }

    public Server(Parcel in) {
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerURL() {
        return serverURL;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getID() {
        return this.serverId;
    }

    @Override
    public String getName() {
        return this.serverName;
    }

    @Override
    public String getOAuthURL() {
        return this.oAuthURL;
    }

    @Override
    public String getQRCodeString() {
        // Always returns null: this type provides no QR code string.
        return null;
    }

    @Override
    public String getTenant() {
        return this.tenantId;
    }

    @Override
    public String getURL() {
        return this.serverURL;
    }

    @Override
    public boolean isMDMServer() {
        return this.mdmServer;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public boolean supportsClearingData() {
        // Reports that clearing data is not supported for this server.
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false. serverId must be non-null
        // on this object.
        if(!(o instanceof Server)) {
            return false;
        }

        Server s = (Server) o;

        return this.serverId.equals(s.serverId);
    }

    public boolean compareWithServer (Server anotherServer) {
        // Compares configuration fields but not serverId, oAuthURL or selected, so two entries
        // with different ids can match. Each String field is dereferenced on this object, so those
        // fields must be non-null; a null on the other side only makes that check false.
        if ( scopes.equals(anotherServer.scopes) &&
             clientID.equals(anotherServer.clientID) &&
             clientSecret.equals(anotherServer.clientSecret) &&
             baseUrlIonGateway.equals(anotherServer.baseUrlIonGateway) &&
             baseUrlAuthorization.equals(anotherServer.baseUrlAuthorization) &&
             authorizationPath.equals(anotherServer.authorizationPath) &&
             tokenPath.equals(anotherServer.tokenPath) &&
             revokePath.equals(anotherServer.revokePath) &&
             callbackUrl.equals(anotherServer.callbackUrl) &&
             tenantId.equals(anotherServer.tenantId) &&
             qrAppAuthVersion.equals(anotherServer.qrAppAuthVersion) &&
             serverName.equals(anotherServer.serverName) &&
             serverURL.equals(anotherServer.serverURL) &&
             mdmServer == anotherServer.mdmServer &&
             environmentVariable.equals(anotherServer.environmentVariable) )
            return true;
        else
            return false;

    }

    public String getCallbackUrl() { return this.callbackUrl; }
    public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal servers always produce the same hash
        // code.
        return this.serverId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Server> CREATOR = new Parcelable.Creator<Server>() {
        @Override
        public Server createFromParcel(Parcel in) {
            return new Server(in);
        }

        @Override
        public Server[] newArray(int size) {
            return new Server[size];
        }
    };
}
