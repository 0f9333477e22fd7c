package com.branerix.ln.hoursregistration.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.branerix.authentication.AuthenticationManager;
import com.branerix.authentication.listeners.AuthenticationListener;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.SdkConfigurations;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

/**
 * Launcher. Without a selected server it opens the server settings; with a stored access token it
 * opens MainActivity; otherwise it signs in first (privately after a sign-out).
 */
public class SplashActivity extends BaseActivity {

    private static final int REQUEST_SERVER_SETTINGS = 201;
    /** True while the server settings or the sign-in are open, so onResume does not start them again. */
    private boolean m_isWaiting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        Utils.trackLogThread("SplashActivity created");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!m_isWaiting)
            route();
    }

    private void route() {
        SharedValues sharedValues = SharedValues.getInstance(this);
        if (!sharedValues.isSharedPreferencesSaved()) {
            Utils.trackLogThread("no server selected");
            m_isWaiting = true;
            startActivityForResult(new Intent(this, ServerSettingsActivity.class), REQUEST_SERVER_SETTINGS);
            return;
        }
        // Multi-tenant cloud servers carry an environment in their QR code; others have none.
        ApplicationProperties.getInstance(this).setCloudSuiteMTEnv(!TextUtils.isEmpty(sharedValues.getEnvironmentVariable()));
        setSdkConfigurations(sharedValues);

        if (!TextUtils.isEmpty(sharedValues.getAccessToken())) {
            launchMain();
            return;
        }
        m_isWaiting = true;
        boolean isPrivate = getIntent().getBooleanExtra(KEY_EXTRA_IS_PRIVATE_LOGIN, false);
        Utils.trackLogThread("login, private mode " + isPrivate);
        AuthenticationManager.getInstance(this).login(this, isPrivate, new AuthenticationListener() {
            @Override
            public void onAuthenticationCompletedSuccessfully(Context context, String accessToken, String refreshToken, String idToken) {
                Utils.trackLogThread("login success");
                SharedValues.getInstance(context).saveToken(accessToken, refreshToken, idToken);
                ApplicationProperties.getInstance(context).setIsLoggedOut(false);
                launchMain();
            }

            @Override
            public void onAuthenticationFailedWithError(Context context, String s) {
                Utils.trackLogThread("login failed " + s);
                showLoginFailure(getString(R.string.signInFailed));
            }

            @Override
            public void onAuthenticationCancelled(Context context) {
                Utils.trackLogThread("login cancelled");
                showLoginFailure(getString(R.string.signInCancelled));
            }

            @Override
            public void onAuthenticationCancelled(Context context, String s) {
                Utils.trackLogThread("login cancelled " + s);
                showLoginFailure(getString(R.string.signInCancelled));
            }

            @Override
            public void onProgress(boolean b) {
                if (b) {
                    showProgress();
                } else {
                    dismissProgress();
                }
            }
        });
    }

    private void setSdkConfigurations(SharedValues sharedValues) {
        SdkConfigurations sdkConfigurations = SdkConfigurations.getInstance();
        sdkConfigurations.setHostName(sharedValues.getBaseURLAuthorization());
        sdkConfigurations.setAuthorization(sharedValues.getAuthorizationPath());
        sdkConfigurations.setToken(sharedValues.getTokenPath());
        sdkConfigurations.setRevoke(sharedValues.getRevokePath());
        sdkConfigurations.setClientId(sharedValues.getClientID());
        sdkConfigurations.setClientSecret(sharedValues.getClientSecret());
        sdkConfigurations.setCallbackUrl(sharedValues.getCallBackURL());
        sdkConfigurations.setTenant(sharedValues.getTenantId());
        sdkConfigurations.setScope(sharedValues.getScopes());
        sdkConfigurations.setConfigurationFlag(true);
    }

    /** Stays on this screen: Yes signs in again, No closes the app. */
    private void showLoginFailure(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                showAlert(SplashActivity.this, getString(R.string.app_name), message, getString(R.string.yes), getString(R.string.no), new AlertDialogClickListener() {
                    @Override
                    public void onDialogButtonClick(boolean isPositive) {
                        route();
                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean isNegative) {
                        finish();
                    }

                    @Override
                    public void OnDialogClick(int position) {
                    }
                });
            }
        });
    }

    private void launchMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SERVER_SETTINGS) {
            m_isWaiting = false;
            // Leaving the server settings without a selected server closes the app.
            if (!SharedValues.getInstance(this).isSharedPreferencesSaved())
                finish();
        }
    }
}
