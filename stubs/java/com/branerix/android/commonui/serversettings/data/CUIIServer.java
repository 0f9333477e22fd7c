// Stand-in for the common UI library's server entry, as the server settings screens show it.
package com.branerix.android.commonui.serversettings.data;

import android.os.Parcelable;

public interface CUIIServer extends Parcelable {
    String getID();

    String getName();

    String getOAuthURL();

    String getQRCodeString();

    String getTenant();

    String getURL();

    boolean isMDMServer();

    boolean isSelected();

    boolean supportsClearingData();
}
