// Stand-in for the maker's sign-in listener: the results of a login or a token refresh.
package com.branerix.authentication.listeners;

import android.content.Context;

public interface AuthenticationListener {
    void onAuthenticationCompletedSuccessfully(Context context, String accessToken, String refreshToken, String idToken);

    void onAuthenticationFailedWithError(Context context, String error);

    void onAuthenticationCancelled(Context context);

    void onAuthenticationCancelled(Context context, String error);

    void onProgress(boolean inProgress);
}
