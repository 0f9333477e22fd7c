// Stand-in for the common UI library's server form values: the name and URL as the user left them.
package com.branerix.android.commonui.serversettings.data;

public final class CUIServerData {
    private final String mName;
    private final String mUrl;

    public CUIServerData(String name, String url) {
        mName = name;
        mUrl = url;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }
}
