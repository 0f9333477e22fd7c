// Stand-in for the common UI library's decoded barcode: its text.
package com.branerix.android.commonui.barcodescanner.core;

import java.io.Serializable;

public final class CUIBarcode implements Serializable {
    private final String mText;

    public CUIBarcode(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
