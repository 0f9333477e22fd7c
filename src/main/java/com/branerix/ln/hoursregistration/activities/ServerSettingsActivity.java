/*
 * Server-settings screen built on the common UI library's server settings activity. The server
 * list and its edits go through the repository exposed by ServerSettingsViewModel, while this
 * activity supplies QR parsing, the scan activity class and connection testing. A connection test
 * stores the library's result callback in mFunction and sends a GET request through
 * NetworkAdapter. One of the OnNetworkResponse methods then reports the outcome through that
 * callback: null for success, an error message otherwise. In work-profile builds the add-server
 * button is shown or hidden from the allow-custom-servers preference, rechecked on resume, on menu
 * preparation and when an action mode ends.
 */
package com.branerix.ln.hoursregistration.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.branerix.android.commonui.barcodescanner.core.CUIBarcode;
import com.branerix.android.commonui.barcodescanner.core.CUIBarcodeDecodingResult;
import com.branerix.android.commonui.serversettings.CUIServerSettingsActivity;
import com.branerix.android.commonui.serversettings.CUIServerSettingsMainFragment;
import com.branerix.android.commonui.serversettings.data.CUIIServer;
import com.branerix.android.commonui.serversettings.data.CUIIServerSettingsRepository;
import com.branerix.android.commonui.serversettings.data.CUIServerData;
import com.branerix.android.commonui.serversettings.data.CUIServerSettingsConfiguration;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.Server;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.NetworkAdapter;
import com.branerix.ln.hoursregistration.httphelper.OnNetworkResponse;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.mdm.MDMUtils;
import com.branerix.ln.hoursregistration.mdm.ManageConfigurations;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.SettingsUtil;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.security.cert.X509Certificate;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerSettingsActivity extends CUIServerSettingsActivity implements OnNetworkResponse, ManageConfigurations.OnFetchServer{

    private ServerSettingsViewModel mServerSettingsViewModel;
    /**
     * Result callback of the connection test in progress. It is null before any test and after a
     * cancel, so each network callback checks it before reporting.
     */
    private Function1<? super String, Unit> mFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAddButtonVisibility();

        // The ViewModel outlives recreation, and fetchServersFromDB queries the database only
        // while its list is still unset, so a theme recreate does not reload the list.
        mServerSettingsViewModel = ViewModelProviders.of(this).get(ServerSettingsViewModel.class);
        Utils.trackLogThread("ServerSettingsActivity created");
        mServerSettingsViewModel.fetchServersFromDB();
    }

    /**
     * Changes the add button only in work-profile builds, and only when a
     * CUIServerSettingsMainFragment is found among the child fragments of the activity's
     * fragments; otherwise the button keeps its current state.
     */
    public void setAddButtonVisibility() {
        SharedValues values = SharedValues.getInstance(this);
        if(MDMUtils.isWorkProfileApp(this)) {
            FloatingActionButton addButton = findViewById(R.id.add_server);

            List<Fragment> list = this.getSupportFragmentManager().getFragments();
            for(Fragment fragment : list) {

                List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();

                for(Fragment currentFragment : fragments) {

                    if(currentFragment instanceof CUIServerSettingsMainFragment) {

                        // When custom server lists are not allowed the button is hidden; when they
                        // are allowed it is shown again.
                        if(!values.isAllowCustomServerList()) {
                            addButton.hide();
                        } else {
                            addButton.show();
                        }
                    }
                }

            }
        }

    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        setAddButtonVisibility();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAddButtonVisibility();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setAddButtonVisibility();
        // The reorder action is always hidden from the menu; the repository's reorderServer has an
        // empty body.
        MenuItem menuItem = menu.findItem(R.id.reorder_mode);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen, and the item is still passed on to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void cancelConnectionTesting() {
        mFunction = null;
    }

    @Override
    public CUIIServer createServerFromQRCode(CUIBarcodeDecodingResult cuiBarcodeDecodingResult) {
        // Only the first decoded barcode is used; SettingsUtil parses its text as JSON server
        // data.
        CUIBarcode[] barcodes =  cuiBarcodeDecodingResult.component1() ;
        return SettingsUtil.parseJSONServerData(barcodes[0].getText());
    }

    @Override
    public CUIIServerSettingsRepository getServerRepository() {
        return mServerSettingsViewModel.getServerSettingsRepository();
    }

    @Override
    public CUIServerSettingsConfiguration getSeverSettingsConfiguration() {
       // Points the library at ServerSettingsScanQRCodeActivity for QR scanning, along with fixed
       // flag values.
       return new CUIServerSettingsConfiguration(ServerSettingsScanQRCodeActivity.class, false, false,
                true, true);
    }

    @Override
    public void testConnectionOfServerWithModifications(CUIIServer cuiIServer, CUIServerData cuiServerData, Function1<? super String, Unit> function1) {
        // A null server reports a server error at once. Otherwise the callback is kept, and the
        // request goes to the server's baseUrlIonGateway.
        Server server = (Server) cuiIServer;
        if(server != null){
            mFunction = function1;
            NetworkAdapter networkAdapter = new NetworkAdapter(this);
            // The activity itself receives the outcome through its OnNetworkResponse methods.
            networkAdapter.apiRequest(getTestConnectionRequest(((Server) cuiIServer).baseUrlIonGateway),this);
        } else {
            String errorMsg = getString(R.string.serverError);
            function1.invoke(errorMsg);
        }
    }

    /**
     * Builds a plain GET request of type "test_connection_request" for the given URL;
     * onSuccessResponse judges the reply.
     */
    public BDERequest getTestConnectionRequest(String url) {
        Utils.trackLogThread("Test connection request");

        BDERequest request = new BDERequest();
        request.requestType = "test_connection_request";
        request.reqURL = url;
        request.requestMethod = "GET";
        return request;
    }

    @Override
    public void onSuccessResponse(BDERequest request, ResponseData responseData) {
        if(responseData != null){
            try {
                // Success needs a JSON body with a "versionNumber" string; the callback then gets
                // null, meaning no error.
                JSONObject object = new JSONObject(responseData.getResponseData());
                // A non-JSON body or a missing "versionNumber" throws JSONException, which is
                // printed and reported as a server error.
                String responseVersion = object.getString("versionNumber");
               if (mFunction != null){
                   if(responseVersion != null) {
                       Utils.trackLogThread("Test connection success response");
                       mFunction.invoke(null);
                   } else
                       mFunction.invoke(getString(R.string.serverError));
               }
            } catch (JSONException e) {
                e.printStackTrace();
                if (mFunction != null) {
                    mFunction.invoke(getString(R.string.serverError));
                }
            }
        }
    }

    @Override
    public void onAuthorizationFailedCallback(BDERequest request) {
// A failed authorization is reported as a generic server error.
if ( mFunction != null){
    String errorMsg = getString(R.string.serverError);
    mFunction.invoke(errorMsg);
}
    }

    @Override
    public void onErrorCallback(BDERequest request, ResponseData responseData) {
        if (mFunction != null){
            // Without network a connection error is reported; other errors are reported as a
            // server error.
            if(!Utils.isNetworkAvailable(this)) {
                String errorMsg = getString(R.string.networkConnectionError);
                mFunction.invoke(errorMsg);
            } else {
                mFunction.invoke(getString(R.string.serverError));
            }
        }
    }

    @Override
    public void onNullResponse(BDERequest request, ResponseData responseData) {
         // A null response is reported as server not found, unlike the generic server error of the
         // other failure paths.
         if(mFunction != null){
                String errorMsg = getString(R.string.serverNotFound);
                mFunction.invoke(errorMsg);
            }
    }

    @Override
    public void onServerNotTrusted(BDERequest request, ResponseData responseData, X509Certificate x509Certificate) {
        // An untrusted certificate ends the test with a server error.
        if (mFunction != null){
            String errorMsg = getString(R.string.serverError);
            mFunction.invoke(errorMsg);
        }
    }

    @Override
    public void onCertAllow(BDERequest request, ResponseData responseData, X509Certificate x509Certificate) {
        // Like an untrusted server, this path also ends the test with a server error rather than
        // success.
        if(mFunction != null){
            String errorMsg = getString(R.string.serverError);
            mFunction.invoke(errorMsg);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the night mode of the configuration
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Light and dark mode both reach recreate, so any day/night switch rebuilds the screen; an
        // undefined night mode leaves it unchanged.
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
            case Configuration.UI_MODE_NIGHT_YES:
                recreate();
                break;
        }
    }

    @Override
    public void fetchServers() {
        // Clears the list first, because fetchServersFromDB only queries the database while the
        // list is null.
        if(mServerSettingsViewModel != null){
            mServerSettingsViewModel.resetServersData();
            mServerSettingsViewModel.fetchServersFromDB();
        }
    }

    @Override
    public void checkAddButtonVisibility() {
        // Library hook that reruns the same button check as onResume.
        setAddButtonVisibility();
    }

    @Override
    public void clearData(CUIIServer server) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity, whatever its result code, triggers a full reload of the server
        // list.
        fetchServers();
    }
}
