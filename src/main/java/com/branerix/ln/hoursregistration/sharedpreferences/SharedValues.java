/*
 * Saves the app's settings and sign-in data in the private SharedPreferences file "CREDENTIALS"
 * through one lazily created instance. Each setter opens a new editor, writes its key and then
 * saves. Most save with commit, which writes synchronously; a few server and analytics setters use
 * apply, which updates memory at once and writes to disk later. Each getter reads its key with a
 * fixed fallback of null, "", false or 0, depending on the key. A few values change on the way:
 * the company passes through Utils.getCompany when written, and the work hours and reminder time
 * pass through DateUtilities.standardToLocal when read.
 */
package com.branerix.ln.hoursregistration.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SharedValues {

    /**
     * Created by the first getInstance call and reused by every later call.
     */
    private static SharedValues instance;
    private SharedPreferences mSharedPreferences;
    /**
     * Every setter replaces this with a fresh editor, so no pending edits carry over from one call
     * to the next.
     */
    private SharedPreferences.Editor mSharedPreferencesEditor;

    private SharedValues(){
    }

    /**
     * Only getInstance calls this. A null Context throws NullPointerException when the preferences
     * file is opened.
     */
    private SharedValues(Context aContext){
        if (mSharedPreferences==null){
            mSharedPreferences = aContext.getSharedPreferences("CREDENTIALS", Context.MODE_PRIVATE);
        }
    }

    /**
     * The Context is used only on the first call, to open the preferences file; after that the
     * argument is ignored. For example, a second call with a different Context returns the same
     * instance, which still reads the file opened by the first call.
     */
    public static SharedValues getInstance(Context aContext){
        if (instance==null){
            instance = new SharedValues(aContext);
        }
        return instance;
    }

    /**
     * Returns null when no client id has been stored.
     */
    public String getClientID(){
        return mSharedPreferences.getString("CLIENT_ID", null);
    }

    /**
     * commit writes synchronously and returns whether it succeeded, but that result is dropped
     * here. A null aValue removes the key, because SharedPreferences treats a null string as a
     * removal, so getClientID then returns null again.
     */
    public void setClientID(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("CLIENT_ID", aValue);
        mSharedPreferencesEditor.commit();
    }
    public void setScopes(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("SCOPES", aValue);
        mSharedPreferencesEditor.commit();
    }
    /**
     * Falls back to "" rather than null when no scopes are stored.
     */
    public String getScopes(){
        return mSharedPreferences.getString("SCOPES", "");
    }

    public String getClientSecret(){
        return mSharedPreferences.getString("CLIENT_SECRET", null);
    }

    public void setClientSecret(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("CLIENT_SECRET", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * False until setIsSharedPreferencesSaved(true) has been called.
     */
    public boolean isSharedPreferencesSaved(){
        return mSharedPreferences.getBoolean("SAVED", false);
    }

    public void setIsSharedPreferencesSaved(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("SAVED", aValue);
        mSharedPreferencesEditor.commit();
    }

    public String getSoldToBP(){
        return mSharedPreferences.getString("SOLDTOBP", null);
    }

    public void setSoldToBP(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("SOLDTOBP", aValue);
        mSharedPreferencesEditor.commit();
    }

    public String getBaseURLIONGateWay(){
        return mSharedPreferences.getString("BASEURL_ION_GATEWAY", null);
    }

    public void setBaseURLIONGateWay(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("BASEURL_ION_GATEWAY", aValue);
        mSharedPreferencesEditor.commit();
    }

    public String getBaseURLAuthorization(){
        return mSharedPreferences.getString("BASEURL_AUTHORIZATION", null);
    }

    public void setBaseURLAuthorization(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("BASEURL_AUTHORIZATION", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Falls back to "" when no company is stored.
     */
    public String getCompany(){
        return mSharedPreferences.getString("COMPANY", "");
    }

    /**
     * Stores the result of Utils.getCompany(aValue), not aValue itself, so getCompany can return a
     * different string from the one passed here.
     */
    public void setCompany(String aValue){
        String tempValue = Utils.getCompany(aValue);
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("COMPANY", tempValue);
        mSharedPreferencesEditor.commit();
    }

    public String getCompanyDesc(){
        return mSharedPreferences.getString("COMPANYDESC", "");
    }

    public void setCompanyDesc(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("COMPANYDESC", aValue);
        mSharedPreferencesEditor.commit();
    }

    public String getEmployeeID(){
        return mSharedPreferences.getString("EMPLOYEE", "");
    }

    public void setEmployeeID(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("EMPLOYEE", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Returns 0 when nothing has been stored.
     */
    public int getNumberOfOriginsSelected(){
        return mSharedPreferences.getInt("ORIGINS", 0);
    }

    public void setNumberOfOriginsSelected(int aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt("ORIGINS", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Reads the stored value, or Utils.DEFAULT_WORK_HOURS when the key is unset, and converts it
     * with DateUtilities.standardToLocal on every read.
     */
    public String getDefaultWorkHours(){
        String aDate = mSharedPreferences.getString("WORKHOURS", Utils.DEFAULT_WORK_HOURS);
        return DateUtilities.standardToLocal(aDate);
    }

    /**
     * Stores aValue without converting it; only the getter applies standardToLocal, so whatever is
     * stored here is read back through that conversion.
     */
    public void setDefaultWorkHours(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("WORKHOURS", aValue);
        mSharedPreferencesEditor.commit();
    }

    public String getMyEmployeeHours(){
        return mSharedPreferences.getString("EMPHOURS", null);
    }

    public void setMyEmployeeHours(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("EMPHOURS", aValue);
        mSharedPreferencesEditor.commit();
    }

    public String getMyRegaularHours(){
        return mSharedPreferences.getString("REGHOURS", null);
    }

    public void setMyRegaularHours(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("REGHOURS", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Works like getDefaultWorkHours, with Utils.DEFAULT_REMINDER_TIME_05_00 as the fallback
     * before conversion.
     */
    public String getDefaultReminderTime(){
        String aDate = mSharedPreferences.getString("REMINDERTIME", Utils.DEFAULT_REMINDER_TIME_05_00);
        return DateUtilities.standardToLocal(aDate);
    }

    /**
     * Stored as given; the conversion happens only in getDefaultReminderTime.
     */
    public void setDefaultReminderTime(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("REMINDERTIME", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * The start, end and reminder dates are plain strings with null as the unset value; nothing
     * here parses or checks their format.
     */
    public String getStartDate(){
        return mSharedPreferences.getString("STARTDATE", null);
    }

    public void setStartDate(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("STARTDATE", aValue);
        mSharedPreferencesEditor.commit();
    }

    public String getEndDate(){
        return mSharedPreferences.getString("ENDDATE", null);
    }

    public void setEndDate(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("ENDDATE", aValue);
        mSharedPreferencesEditor.commit();
    }

    public String getReminderDate(){
        return mSharedPreferences.getString("REMINDERDATE", null);
    }

    public void setReminderDate(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("REMINDERDATE", aValue);
        mSharedPreferencesEditor.commit();
    }


    /**
     * Each feature flag from here through isProjectExpensesEnabled defaults to false, so a fresh
     * install reports every one as disabled until its setter stores true.
     */
    public boolean isGeneralHoursEnabled(){
        return mSharedPreferences.getBoolean("GENERAL_HOURS", false);
    }

    public void setGeneralHoursEnabled(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("GENERAL_HOURS", aValue);
        mSharedPreferencesEditor.commit();
    }

    public boolean isProjectEnabled(){
        return mSharedPreferences.getBoolean("PROJECT", false);
    }

    public void setProjectEnabled(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("PROJECT", aValue);
        mSharedPreferencesEditor.commit();
    }

    public boolean isProjectPCSEnabled(){
        return mSharedPreferences.getBoolean("PROJECT_PCS", false);
    }

    public void setProjectPCSEnabled(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("PROJECT_PCS", aValue);
        mSharedPreferencesEditor.commit();
    }

    public boolean isProductionEnabled(){
        return mSharedPreferences.getBoolean("PRODUCTION", false);
    }

    public void setProductionEnabled(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("PRODUCTION", aValue);
        mSharedPreferencesEditor.commit();
    }

    public boolean isServiceOrderEnabled(){
        return mSharedPreferences.getBoolean("SERVICE_ORDER", false);
    }

    public void setServiceOrderEnabled(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("SERVICE_ORDER", aValue);
        mSharedPreferencesEditor.commit();
    }

    public boolean isWorkOrderEnabled(){
        return mSharedPreferences.getBoolean("WORK_ORDER", false);
    }

    public void setWorkOrderEnabled(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("WORK_ORDER", aValue);
        mSharedPreferencesEditor.commit();
    }

    public boolean isGeneralExpensesEnabled(){
        return mSharedPreferences.getBoolean("GENERAL_EXPENSES", false);
    }

    public void setGeneralExpensesEnabled(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("GENERAL_EXPENSES", aValue);
        mSharedPreferencesEditor.commit();
    }

    public boolean isProjectExpensesEnabled(){
        return mSharedPreferences.getBoolean("PROJECT_EXPENSES", false);
    }

    public void setProjectExpensesEnabled(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("PROJECT_EXPENSES", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Defaults to false. setCompany does not touch this flag, so it keeps its value until
     * setCompanyChanged is called again.
     */
    public boolean isCompanyChanged(){
        return mSharedPreferences.getBoolean("COMPANY_CHANGE", false);
    }

    public void setCompanyChanged(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("COMPANY_CHANGE", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Writes all three token values in one editor with one commit, so they are saved together
     * rather than one at a time.
     */
    public void saveToken(String aAccessToken, String aRefreshToken, String aExpire){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("ACCESS_TOKEN", aAccessToken);
        mSharedPreferencesEditor.putString("REFRESH_TOKEN", aRefreshToken);
        mSharedPreferencesEditor.putString("TOKEN_EXPIRE", aExpire);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Returns "" when no refresh token is stored.
     */
    public String getRefreshToken(){
        return mSharedPreferences.getString("REFRESH_TOKEN", "");
    }

    public String getAccessToken(){
        return mSharedPreferences.getString("ACCESS_TOKEN", "");
    }

    /**
     * Removes the access token and its expiry but keeps REFRESH_TOKEN. Afterwards getAccessToken
     * returns "" while getRefreshToken still returns the stored refresh token.
     */
    public void removeAccessToken(){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.remove("ACCESS_TOKEN");
        mSharedPreferencesEditor.remove("TOKEN_EXPIRE");
        mSharedPreferencesEditor.commit();
    }

    /**
     * The authorization, token and revoke paths, the callback URL and the tenant id all fall back
     * to null when unset.
     */
    public String getAuthorizationPath(){
        return mSharedPreferences.getString("AUTH_PATH", null);
    }

    public void setAuthorizationPath(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("AUTH_PATH", aValue);
        mSharedPreferencesEditor.commit();
    }

    public String getTokenPath(){
        return mSharedPreferences.getString("TOKEN_PATH", null);
    }

    public void setTokenPath(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("TOKEN_PATH", aValue);
        mSharedPreferencesEditor.commit();
    }

    public String getRevokePath(){
        return mSharedPreferences.getString("REVOKE_PATH", null);
    }

    public void setRevokePath(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("REVOKE_PATH", aValue);
        mSharedPreferencesEditor.commit();
    }

    public String getCallBackURL(){
        return mSharedPreferences.getString("CALLBACK_URL", null);
    }

    public void setCallBackURL(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("CALLBACK_URL", aValue);
        mSharedPreferencesEditor.commit();
    }

    public String getTenantId(){
        return mSharedPreferences.getString("TENANT", null);
    }

    public void setTenantId(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("TENANT", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * The debug and notification flags default to false until their setters store true.
     */
    public boolean isDebugEnabled(){
        return mSharedPreferences.getBoolean("DEBUG_ENABLED", false);
    }

    public void setDebugEnabled(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("DEBUG_ENABLED", aValue);
        mSharedPreferencesEditor.commit();
    }

    public boolean isNotificationEnabled(){
        return mSharedPreferences.getBoolean("NOTIFICATION_ENABLED", false);
    }

    public void setNotificationEnabled(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("NOTIFICATION_ENABLED", aValue);
        mSharedPreferencesEditor.commit();
    }

    public boolean isNotificationConditionsEnabled(){
        return mSharedPreferences.getBoolean("NOTIFICATION_CONDITION_ENABLED", false);
    }

    public void setNotificationConditionsEnabled(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("NOTIFICATION_CONDITION_ENABLED", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Returns the stored position, or 0 when unset; no range is checked here or in the setter.
     */
    public int getQualityPosition(){
        return mSharedPreferences.getInt("IMAGE_QUALITY", 0);
    }

    public void setQualityPosition(int aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putInt("IMAGE_QUALITY", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Returns the flag stored under DO_NOT_SHOW, false when unset.
     */
    public boolean isShowChecked(){
        return mSharedPreferences.getBoolean("DO_NOT_SHOW", false);
    }

    public void setShowChecked(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("DO_NOT_SHOW", aValue);
        mSharedPreferencesEditor.commit();
    }

    public boolean hasUserDetailsSaved(){
        return mSharedPreferences.getBoolean("USER_DETAILS_SAVED", false);
    }

    public void setHasUserDetailsSaved(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("USER_DETAILS_SAVED", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Falls back to "" when no environment variable is stored.
     */
    public String getEnvironmentVariable(){
        return mSharedPreferences.getString("ENVIRONMENT_VARIABLE", "");
    }

    public void setEnvironmentVariable(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("ENVIRONMENT_VARIABLE", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Reads only the string form of userGUID. The List overload below writes a string set under
     * the same key, and SharedPreferences.getString throws ClassCastException if the set form was
     * written last.
     */
    public String getUserGUID(){
        return mSharedPreferences.getString("userGUID", "");
    }

    public void setUserGUID(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("userGUID", aValue);
        mSharedPreferencesEditor.commit();
    }

    /**
     * The HashSet drops duplicates and loses order; for example [a, b, a] is stored as {a, b}. A
     * null list becomes a null set, which SharedPreferences treats as removing the key.
     */
    public void setUserGUID(List<String> aValue){
        // A List is not a Set; copy the entries instead of casting
        Set<String> tempValues = aValue == null ? null : new HashSet<>(aValue);
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putStringSet("userGUID", tempValues);
        mSharedPreferencesEditor.commit();
    }


    public boolean isManagedServersPresent(){
        return mSharedPreferences.getBoolean("MANAGED_SERVERS", false);
    }

    /**
     * apply updates the in-memory value at once, so a following isManagedServersPresent call sees
     * it, then writes to disk in the background without reporting failure. The server-related
     * setters below save the same way.
     */
    public void setManagedServersPresent(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("MANAGED_SERVERS", aValue);
        mSharedPreferencesEditor.apply();
    }

    public boolean isAllowCustomServerList(){
        return mSharedPreferences.getBoolean("ALLOW_CUSTOM_SERVER_LIST", false);
    }

    public void setAllowCustomServerList(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("ALLOW_CUSTOM_SERVER_LIST", aValue);
        mSharedPreferencesEditor.apply();
    }

    public boolean isMDMServer(){
        return mSharedPreferences.getBoolean("MDM_SERVER", false);
    }

    public void setMDMServer(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("MDM_SERVER", aValue);
        mSharedPreferencesEditor.apply();
    }

    /**
     * Returns null when no server id is stored.
     */
    public String getServerId(){
        return mSharedPreferences.getString("SERVER_ID", null);
    }

    public void setServerId(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("SERVER_ID", aValue);
        mSharedPreferencesEditor.apply();
    }

    /**
     * Uses a separate key from ANALYTICS, so setting one flag does not change the other.
     */
    public boolean isForceAnalyticsSet(){
        return mSharedPreferences.getBoolean("FORCE_ANALYTICS", false);
    }

    public void setForceAnalytics(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("FORCE_ANALYTICS", aValue);
        mSharedPreferencesEditor.apply();
    }

    public boolean isAnalyticsSet(){
        return mSharedPreferences.getBoolean("ANALYTICS", false);
    }

    /**
     * Unlike the setters around it, this one uses commit, so the value is on disk before the call
     * returns.
     */
    public void setAnalytics(boolean aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putBoolean("ANALYTICS", aValue);
        mSharedPreferencesEditor.commit();
    }

    public String getAnalyticsUser(){
        return mSharedPreferences.getString("ANALYTICS_USER", null);
    }

    /**
     * Saved with apply; a null aValue removes the key, so getAnalyticsUser returns null again.
     */
    public void setAnalyticsUser(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("ANALYTICS_USER", aValue);
        mSharedPreferencesEditor.apply();
    }
    /**
     * Falls back to "" when unset.
     */
    public String getQrAppAuthVersion(){ return mSharedPreferences.getString("QR_APP_AUTH_VERSION","");}
    /**
     * Saved with commit, unlike setAnalyticsUser above.
     */
    public void setQrAppAuthVersion(String aValue){
        mSharedPreferencesEditor = mSharedPreferences.edit();
        mSharedPreferencesEditor.putString("QR_APP_AUTH_VERSION",aValue);
        mSharedPreferencesEditor.commit();
    }
}
