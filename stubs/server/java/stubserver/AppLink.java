/*
 * Part of the stand-in for the LN, ION gateway and IDM servers: points the app at the running LnServer
 * the way the server-settings screen does with a scanned QR code (createServerFromQRCode, then select).
 */
package stubserver;

import android.content.Context;

import com.branerix.ln.hoursregistration.datamodels.Server;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.utilities.SettingsUtil;

public final class AppLink {
    private AppLink() {
    }

    /** Selects the stand-in as the app's server; cloudSuiteMT picks the user-info endpoint (users/me or User/Detail). */
    public static Server pointApp(Context context, boolean cloudSuiteMT) {
        Server server = SettingsUtil.parseJSONServerData(LnServer.qrJson());
        SettingsUtil.setServerDataInPreferences(context, server);
        ApplicationProperties.getInstance(context).setCloudSuiteMTEnv(cloudSuiteMT);
        return server;
    }
}
