// Stand-in for the common UI library's scan result: the barcodes found, or null when none was found.
package com.branerix.android.commonui.barcodescanner.core;

import java.io.Serializable;

public final class CUIBarcodeDecodingResult implements Serializable {
    private final CUIBarcode[] mDetectedBarcodes;

    public CUIBarcodeDecodingResult(CUIBarcode[] detectedBarcodes) {
        mDetectedBarcodes = detectedBarcodes;
    }

    public CUIBarcode[] getDetectedBarcodes() {
        return mDetectedBarcodes;
    }

    public CUIBarcode[] component1() {
        return mDetectedBarcodes;
    }
}
