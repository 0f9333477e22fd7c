// Stand-in for the maker's sign-out listener.
package com.branerix.authentication.listeners;

import android.content.Context;

public interface AuthenticationLogoutListener {
    void onLogoutSuccessfully(Context context);

    void onLogoutFailedWithError(Context context, String reason);
}
