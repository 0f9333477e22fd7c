/*
 * Tests the server settings screen, which starts with one server listed. Codes are typed as JSON
 * text on the scan screen through the scan helper. A code with a foreign redirect or a different
 * client name is refused with invalid_qr, and the scan screen stays open. A code pointing at a
 * closed local port is added after confirmation and becomes the selected server. The test buttons
 * then report serverNotFound and a working connection, and selecting and deleting servers moves
 * the base URL until none are left. R here is the common UI library's R, so the app's strings are
 * named in full.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.branerix.android.commonui.R;
import com.branerix.ln.hoursregistration.activities.ServerSettingsActivity;
import com.branerix.ln.hoursregistration.activities.ServerSettingsScanQRCodeActivity;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import stubserver.LnServer;

/** Server settings refuse foreign codes, test connections, select and delete servers. */
public class ServerSettingsTest extends AppTestBase {
    @Test
    public void addsByValidCodeOnlyTestsSelectsAndDeletesServers() throws Exception {
        signedIn();
        SharedValues values = SharedValues.getInstance(context);
        ServerSettingsActivity settings = start(ServerSettingsActivity.class, new Intent());
        ViewGroup list = settings.findViewById(R.id.cui_server_list);
        waitUntil(() -> list.getChildCount() == 1);

        // The redirect uri is changed to another scheme, which the app must refuse.
        ServerSettingsScanQRCodeActivity scan = scan(settings, new JSONObject(LnServer.qrJson()).put("ru", "other://oidc_callback"));
        assertFalse(scan.isFinishing());
        assertEquals(context.getString(com.branerix.ln.hoursregistration.R.string.invalid_qr), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Only the client name is changed, which is enough for the code to be refused.
        scan = scan(settings, new JSONObject(LnServer.qrJson()).put("cn", "LN Hours Registration iOS"));
        assertFalse(scan.isFinishing());
        assertEquals(context.getString(com.branerix.ln.hoursregistration.R.string.invalid_qr), ShadowToast.getTextOfLatestToast());

        String dead;
        // A free port is taken and released when the try block closes, so the URL points at a port
        // with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = "https://localhost:" + socket.getLocalPort();
        }
        // Both the gateway and portal URLs point at the dead port, under tenant DEAD.
        scan = scan(settings, new JSONObject(LnServer.qrJson()).put("iu", dead).put("pu", dead + "/T/").put("ti", "DEAD"));
        returnTo(settings, scan);
        // The positive button of the dialog shown after the scan confirms adding the server.
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> list.getChildCount() == 2);
        // The newly added server becomes the selected gateway at once.
        assertEquals(dead, values.getBaseURLIONGateWay());

        ShadowToast.reset();
        list.getChildAt(1).findViewById(R.id.cui_server_test).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Testing the dead server ends in serverNotFound once the connection attempt fails.
        assertEquals(context.getString(com.branerix.ln.hoursregistration.R.string.serverNotFound), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        list.getChildAt(0).findViewById(R.id.cui_server_test).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.cui_connection_ok), ShadowToast.getTextOfLatestToast());

        // Clicking the stub server's row selects it and switches the gateway URL to the stub.
        list.getChildAt(0).performClick();
        idle();
        assertEquals(LnServer.url(), values.getBaseURLIONGateWay());
        // Deleting the selected server leaves the remaining dead server selected.
        list.getChildAt(0).findViewById(R.id.cui_server_delete).performClick();
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals(dead, values.getBaseURLIONGateWay());
        list.getChildAt(0).findViewById(R.id.cui_server_delete).performClick();
        idle();
        assertEquals(0, list.getChildCount());
        // Deleting the last server marks the settings as not saved and leaves an empty gateway
        // URL.
        assertFalse(values.isSharedPreferencesSaved());
        assertEquals("", values.getBaseURLIONGateWay());
    }

    /**
     * Opens the add-server screen, types the JSON code, and presses OK. The scan screen is
     * returned so that callers can check whether it finished.
     */
    private static ServerSettingsScanQRCodeActivity scan(ServerSettingsActivity settings, JSONObject code) {
        settings.findViewById(R.id.add_server).performClick();
        ServerSettingsScanQRCodeActivity scan = next(settings, ServerSettingsScanQRCodeActivity.class);
        ((EditText) scan.findViewById(R.id.cui_qr_code_text)).setText(code.toString());
        scan.findViewById(R.id.cui_qr_code_ok).performClick();
        return scan;
    }
}
