/*
 * Holds SDK connection settings as plain strings, plus one boolean flag, in memory on a shared
 * instance returned by getInstance. Nothing here is saved or checked. Each field starts as null,
 * or false for the flag, and changes only through its setter, so readers see null until some
 * caller has stored a value.
 */
package com.branerix.ln.hoursregistration.properties;

public class SdkConfigurations {

    /**
     * Set on the first getInstance call and kept for the life of the process; nothing in this
     * class clears it.
     */
    private static SdkConfigurations INSTANCE;

    private String m_token = null;

    private String m_authorization = null;

    private String m_revoke = null;

    private String m_hostName = null;

    private String m_clientId = null;

    private String m_callbackUrl = null;

    private String m_tenant = null;

    private String m_scope = null;

    private String m_clientSecret = null;

    /**
     * Stays false until setConfigurationFlag(true) is called; the class never sets it itself,
     * whatever the string fields hold.
     */
    private boolean m_configurationFlag = false;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so values
     * set by one caller are seen by every caller of getInstance. The implicit public constructor
     * can still make separate instances, and those do not share these values.
     */
    public static SdkConfigurations getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SdkConfigurations();
        }
        return INSTANCE;
    }


    public String getToken() {
        return m_token;
    }

    public void setToken(String m_token) {
        this.m_token = m_token;
    }

    public String getAuthorization() {
        return m_authorization;
    }

    public void setAuthorization(String m_authorization) {
        this.m_authorization = m_authorization;
    }

    public String getRevoke() {
        return m_revoke;
    }

    public void setRevoke(String m_revoke) {
        this.m_revoke = m_revoke;
    }

    public String getHostName() {
        return m_hostName;
    }

    public void setHostName(String m_hostName) {
        this.m_hostName = m_hostName;
    }

    public String getClientId() {
        return m_clientId;
    }

    public void setClientId(String m_clientId) {
        this.m_clientId = m_clientId;
    }

    public String getCallbackUrl() {
        return m_callbackUrl;
    }

    public void setCallbackUrl(String m_callbackUrl) {
        this.m_callbackUrl = m_callbackUrl;
    }

    public String getTenant() {
        return m_tenant;
    }

    public void setTenant(String m_tenant) {
        this.m_tenant = m_tenant;
    }

    public String getScope() {
        return m_scope;
    }

    public void setScope(String m_scope) {
        this.m_scope = m_scope;
    }

    public String getClientSecret() {
        return m_clientSecret;
    }

    public void setClientSecret(String m_clientSecret) {
        this.m_clientSecret = m_clientSecret;
    }

    public boolean getConfigurationFlag() {
        return m_configurationFlag;
    }

    public void setConfigurationFlag(boolean m_configurationFlag) {
        this.m_configurationFlag = m_configurationFlag;
    }
}
