// Stand-in for the common UI library's server settings options; the stand-in uses only the scan screen,
// the four flags switch library features it does not offer.
package com.branerix.android.commonui.serversettings.data;

import com.branerix.android.commonui.serversettings.CUIServerSettingsScanQRCodeActivity;

public final class CUIServerSettingsConfiguration {
    private final Class<? extends CUIServerSettingsScanQRCodeActivity> mScanActivity;

    public CUIServerSettingsConfiguration(Class<? extends CUIServerSettingsScanQRCodeActivity> scanActivity,
                                          boolean flag1, boolean flag2, boolean flag3, boolean flag4) {
        mScanActivity = scanActivity;
    }

    public Class<? extends CUIServerSettingsScanQRCodeActivity> getScanActivity() {
        return mScanActivity;
    }
}
