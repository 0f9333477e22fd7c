/*
 * QR-scan screen for server settings that accepts a scanned code only when it carries the expected
 * OIDC redirect URI and an Android client name.
 */
package com.branerix.ln.hoursregistration.activities;

import android.content.res.Configuration;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.branerix.android.commonui.barcodescanner.core.CUIBarcode;
import com.branerix.android.commonui.barcodescanner.core.CUIBarcodeDecodingResult;
import com.branerix.android.commonui.serversettings.CUIServerSettingsScanQRCodeActivity;
import com.branerix.android.commonui.tooltip.CUITooltipConfig;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.utilities.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerSettingsScanQRCodeActivity extends CUIServerSettingsScanQRCodeActivity {

    @Override
    public boolean validateServerQRCode(@NonNull CUIBarcodeDecodingResult cuiBarcodeDecodingResult, @NonNull Function4<? super CUITooltipConfig.Type, ? super String, ? super Integer, ? super Integer, Unit> function4) {
        // valid starts true and is cleared, with an invalid-QR toast, on any of three failures: no
        // barcodes, a parse or missing-key error, or a field mismatch.
        boolean valid = true;
        CUIBarcode[] cuiiBarcode = cuiBarcodeDecodingResult.getDetectedBarcodes();
        if (cuiiBarcode != null ) {
            try {
                // Only the first detected barcode is read, and its text must be a JSON object.
                JSONObject jqr = new JSONObject(cuiiBarcode[0].getText());
                Utils.trackLogThread("QR data is " +jqr);
                // scanned QR Code for LN
                String redirectURI = jqr.getString("ru");
                String clientName = jqr.getString("cn");
                // The redirect URI is compared ignoring case, but the client-name check is case
                // sensitive. For example, "LN Android" passes while "LN android" does not.
                if ( !redirectURI.equalsIgnoreCase("com.branerix.LN.hoursregistration://oidc_callback") ||
                        !clientName.contains("Android"))
                {
                    valid = false;
                    Toast.makeText(this, getString(R.string.invalid_qr), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Text that is not JSON, or that lacks "ru" or "cn", ends up here.
                e.printStackTrace();
                valid = false;
                Toast.makeText(this, getString(R.string.invalid_qr), Toast.LENGTH_SHORT).show();
            }
        } else  {
            valid = false;
            Toast.makeText(this, getString(R.string.invalid_qr), Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the night mode of the configuration
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Same as the settings screen: switching to light or dark mode recreates the activity.
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
            case Configuration.UI_MODE_NIGHT_YES:
                recreate();
                break;
        }
    }
}
