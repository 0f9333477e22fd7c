// Stand-in for the maker's analytics client configuration: only the values the stand-in logs are kept.
package com.branerix.analytics.models;

import java.util.Map;

public final class ClientConfig {
    public final String appName;
    public final String url;

    public ClientConfig(String appName, String url, boolean debug, Map<String, String> properties, String apiKey) {
        this.appName = appName;
        this.url = url;
    }
}
