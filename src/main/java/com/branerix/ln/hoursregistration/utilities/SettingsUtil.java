/*
 * Moves server connection settings between three forms: a compact JSON string, a Server object,
 * and SharedValues preferences. The usual path is parseJSONServerData to build a Server,
 * setServerDataInPreferences to persist it, getServerFromPreferences to rebuild it, and
 * clearServerFromPrefs to reset. The isSharedPreferencesSaved flag is set to true only after a
 * full save and to false first on clear. It therefore marks whether a stored configuration exists.
 */
package com.branerix.ln.hoursregistration.utilities;

import android.content.Context;

import com.branerix.ln.hoursregistration.datamodels.Server;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsUtil {

    public static void setServerDataInPreferences(Context context, Server server) {
        SharedValues sharedValues = SharedValues.getInstance(context);

        sharedValues.setServerId(server.serverId);
        sharedValues.setEnvironmentVariable(server.environmentVariable);
        sharedValues.setClientID(server.clientID);
        sharedValues.setClientSecret(server.clientSecret);
        sharedValues.setBaseURLIONGateWay(server.baseUrlIonGateway);
        sharedValues.setBaseURLAuthorization(server.baseUrlAuthorization);
        sharedValues.setAuthorizationPath(server.authorizationPath);
        sharedValues.setTokenPath(server.tokenPath);
        sharedValues.setRevokePath(server.revokePath);
        sharedValues.setCallBackURL(server.callbackUrl);
        sharedValues.setTenantId(server.tenantId);
        sharedValues.setMDMServer(server.mdmServer);
        sharedValues.setScopes(server.scopes);
        sharedValues.setQrAppAuthVersion(server.qrAppAuthVersion);
        // The saved flag is written last, after every field, including mdmServer and serverId.
        sharedValues.setIsSharedPreferencesSaved(true);
    }

    public static void clearServerFromPrefs(Context context) {
        SharedValues sharedValues = SharedValues.getInstance(context);

        // Clearing sets strings to empty and mdmServer to false rather than removing the keys, so
        // getServerFromPreferences then returns a Server of empty values.
        sharedValues.setIsSharedPreferencesSaved(false);
        sharedValues.setEnvironmentVariable("");
        sharedValues.setClientID("");
        sharedValues.setClientSecret("");

        sharedValues.setBaseURLIONGateWay("");
        sharedValues.setBaseURLAuthorization("");
        sharedValues.setAuthorizationPath("");

        sharedValues.setTokenPath("");
        sharedValues.setRevokePath("");
        sharedValues.setCallBackURL("");
        sharedValues.setTenantId("");
        sharedValues.setQrAppAuthVersion("");
        sharedValues.setScopes("");
        sharedValues.setMDMServer(false);
        sharedValues.setServerId("");
    }

    /**
     * Returns null if the text is not valid JSON or any of the eleven required keys is missing,
     * since getString throws JSONException in either case.
     */
    public static Server parseJSONServerData(String jsonScanData) {
        Server server = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonScanData);

            String clientId = jsonObject.getString("ci");
            String clientSecret = jsonObject.getString("cs");
            String ionGatewayUrl = jsonObject.getString("iu");
            String authorizationUrl = jsonObject.getString("pu");
            String authorizationPath = jsonObject.getString("oa");
            String tokenPath = jsonObject.getString("ot");
            String revokePath = jsonObject.getString("or");
            String callbackUrl = jsonObject.getString("ru");
            String tenantId = jsonObject.getString("ti");
            String environmentVariable = jsonObject.getString("ev");
            String version = jsonObject.getString("v");
            // This default applies only when "sc" is absent; a present but empty array yields an
            // empty string.
            String scopes = "openid profile";
            if (jsonObject.has("sc")) {
                JSONArray jsonArray = jsonObject.getJSONArray("sc");
                StringBuilder scValue = new StringBuilder();
                // Joins the array with spaces and trims the trailing one, for example
                // ["openid","email"] becoming "openid email ", then "openid email".
                for (int l = 0; l < jsonArray.length(); l++) {
                    scValue.append(jsonArray.getString(l)).append(" ");
                }

                scopes = scValue.toString().trim();
            }

            // mdmServer is not read from the JSON; the constructor receives a literal false, and
            // the fields below are then set individually.
            server = new Server(tenantId, authorizationUrl, authorizationPath, tenantId, false, true);
            server.environmentVariable = environmentVariable;
            server.clientID = clientId;
            server.clientSecret = clientSecret;
            server.baseUrlIonGateway = ionGatewayUrl;
            server.baseUrlAuthorization = authorizationUrl;
            server.authorizationPath = authorizationPath;
            server.tokenPath = tokenPath;
            server.revokePath = revokePath;
            server.callbackUrl = callbackUrl;
            server.tenantId = tenantId;
            server.scopes = scopes;
            server.qrAppAuthVersion = version;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return server;
    }

    /**
     * Always returns a Server, even if nothing was saved, so callers should check
     * isSharedPreferencesSaved to tell a stored configuration from default values.
     */
    public static Server getServerFromPreferences(Context context) {
        SharedValues sharedValues = SharedValues.getInstance(context);
        Server server = new Server();
        server.environmentVariable = sharedValues.getEnvironmentVariable();
        server.scopes = sharedValues.getScopes();
        server.clientID = sharedValues.getClientID();
        server.clientSecret = sharedValues.getClientSecret();
        server.baseUrlIonGateway = sharedValues.getBaseURLIONGateWay();
        server.baseUrlAuthorization = sharedValues.getBaseURLAuthorization();
        server.authorizationPath = sharedValues.getAuthorizationPath();
        server.tokenPath = sharedValues.getTokenPath();
        server.revokePath = sharedValues.getRevokePath();
        server.callbackUrl = sharedValues.getCallBackURL();
        server.tenantId = sharedValues.getTenantId();
        server.qrAppAuthVersion = sharedValues.getQrAppAuthVersion();
        // serverName and serverURL are not stored separately but derived from the tenant ID and
        // the authorization base URL.
        server.serverName = sharedValues.getTenantId();
        server.serverURL = sharedValues.getBaseURLAuthorization();
        server.mdmServer = sharedValues.isMDMServer();
        server.serverId = sharedValues.getServerId();
        return server;
    }
}
