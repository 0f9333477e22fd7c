/*
 * Builds an IDMApiService whose base URL is the stored gateway + "/" + tenant + "/IDM/api/", so
 * gateway G and tenant T give G/T/IDM/api/. The trailing slash lets Retrofit resolve the relative
 * endpoint paths.
 */
package com.branerix.ln.hoursregistration.httphelper;

import android.content.Context;

import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

public class IDMApiUtil {
    public static IDMApiService getIDMService(Context context) {

        String m_IdmBaseUrl = SharedValues.getInstance(context).getBaseURLIONGateWay() + "/" + SharedValues.getInstance(context).getTenantId() + "/IDM/api/";
        Utils.trackLogThread("Base URL is "+m_IdmBaseUrl);
        return IDMApiClient.getClient(m_IdmBaseUrl).create(IDMApiService.class);
    }
}
