// Stand-in for the maker's sign-in manager: no OAuth and no network; it issues random tokens itself,
// remembers the refresh tokens it issued and answers through the listeners on the main thread.
package com.branerix.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.branerix.authentication.listeners.AuthenticationListener;
import com.branerix.authentication.listeners.AuthenticationLogoutListener;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class AuthenticationManager {
    private static final String TAG = "AuthenticationManager";
    private static final String PREFS = "authentication_stand_in";
    private static final String KEY_REFRESH_TOKENS = "refresh_tokens";
    private static final String KEY_PRIVATE_MODE = "private_mode";
    private static AuthenticationManager sInstance;

    private AuthenticationManager() {
    }

    public static synchronized AuthenticationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AuthenticationManager();
        }
        return sInstance;
    }

    /** Signs in at once: a new refresh token is issued and remembered. */
    public void login(final Activity activity, boolean privateMode, final AuthenticationListener listener) {
        final String refreshToken = UUID.randomUUID().toString();
        Set<String> issued = issuedTokens(activity);
        issued.add(refreshToken);
        prefs(activity).edit().putStringSet(KEY_REFRESH_TOKENS, issued).putBoolean(KEY_PRIVATE_MODE, privateMode).apply();
        Log.i(TAG, "login, private mode " + privateMode);
        answer(activity, listener, refreshToken, null);
    }

    /** Issues a new access token for a refresh token this manager issued and has not revoked. */
    public void requestForNewTokenFromRefreshToken(Activity activity, String refreshToken, AuthenticationListener listener) {
        boolean known = refreshToken != null && issuedTokens(activity).contains(refreshToken);
        Log.i(TAG, "refresh " + (known ? "accepted" : "refused"));
        answer(activity, listener, refreshToken, known ? null : "invalid_grant: unknown or revoked refresh token");
    }

    /** Revokes the refresh token; an unknown token makes the logout fail. */
    public void logoutFromCurrentSession(final Activity activity, String refreshToken, final AuthenticationLogoutListener listener) {
        Set<String> issued = issuedTokens(activity);
        final boolean known = refreshToken != null && issued.remove(refreshToken);
        prefs(activity).edit().putStringSet(KEY_REFRESH_TOKENS, issued).apply();
        Log.i(TAG, "logout " + (known ? "done" : "of an unknown session"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (known) {
                    listener.onLogoutSuccessfully(activity);
                } else {
                    listener.onLogoutFailedWithError(activity, "unknown refresh token");
                }
            }
        });
    }

    public boolean isPrivateModeAuthentication(Context context) {
        return prefs(context).getBoolean(KEY_PRIVATE_MODE, false);
    }

    /** Forgets every issued token and the private mode. */
    public void clearAll(Context context) {
        Log.i(TAG, "clear all");
        prefs(context).edit().clear().apply();
    }

    private void answer(final Activity activity, final AuthenticationListener listener, final String refreshToken, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(true);
                if (error == null) {
                    listener.onAuthenticationCompletedSuccessfully(activity, UUID.randomUUID().toString(), refreshToken, UUID.randomUUID().toString());
                } else {
                    listener.onAuthenticationFailedWithError(activity, error);
                }
                listener.onProgress(false);
            }
        });
    }

    private static Set<String> issuedTokens(Context context) {
        return new HashSet<>(prefs(context).getStringSet(KEY_REFRESH_TOKENS, new HashSet<String>()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
