// Stand-in for the common UI library's QR code scan screen: the camera is a device, so the code's
// text is typed or pasted into a field and handed to the app's validateServerQRCode.
package com.branerix.android.commonui.serversettings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.branerix.android.commonui.R;
import com.branerix.android.commonui.barcodescanner.core.CUIBarcode;
import com.branerix.android.commonui.barcodescanner.core.CUIBarcodeDecodingResult;
import com.branerix.android.commonui.tooltip.CUITooltipConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public abstract class CUIServerSettingsScanQRCodeActivity extends AppCompatActivity {
    /** The accepted CUIBarcodeDecodingResult in the returned intent. */
    public static final String EXTRA_RESULT = "cui_barcode_decoding_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cui_activity_scan_qr_code);
        final EditText code = findViewById(R.id.cui_qr_code_text);
        findViewById(R.id.cui_qr_code_ok).setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            CUIBarcodeDecodingResult result = new CUIBarcodeDecodingResult(text.isEmpty() ? null : new CUIBarcode[]{new CUIBarcode(text)});
            if (validateServerQRCode(result, (type, message, x, y) -> {
                code.setError(message);
                return Unit.INSTANCE;
            })) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
                finish();
            }
        });
    }

    /** True accepts the code; the callback shows a tooltip (type, message, two positions) on the screen. */
    public abstract boolean validateServerQRCode(@NonNull CUIBarcodeDecodingResult result,
                                                 @NonNull Function4<? super CUITooltipConfig.Type, ? super String, ? super Integer, ? super Integer, Unit> showTooltip);
}
