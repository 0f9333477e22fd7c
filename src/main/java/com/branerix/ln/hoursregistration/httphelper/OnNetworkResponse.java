/*
 * Listener for NetworkAdapter results, called on the main thread. Download callbacks pass null for
 * both arguments, and offline apiRequest failures pass a null ResponseData.
 */
package com.branerix.ln.hoursregistration.httphelper;

import java.security.cert.X509Certificate;

/**
 * callback to get the response from server
 */
public interface OnNetworkResponse {

    void onSuccessResponse(BDERequest bdeRequest, ResponseData responseData);

    void onErrorCallback(BDERequest bdeRequest, ResponseData responseData);

    void onCertAllow(BDERequest bdeRequest, ResponseData responseData, X509Certificate x509Certificate);

    void onServerNotTrusted(BDERequest bdeRequest, ResponseData responseData, X509Certificate x509Certificate);

    void onAuthorizationFailedCallback(BDERequest bdeRequest);

    /**
     * Called when a failed request has no error body, or when its body yields no readable server
     * message.
     */
    void onNullResponse(BDERequest bdeRequest, ResponseData responseData);

}
