// Stand-in for the common UI library's server settings screen: a plain base activity whose abstract
// members the app implements; the list itself is CUIServerSettingsMainFragment.
package com.branerix.android.commonui.serversettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.branerix.android.commonui.R;
import com.branerix.android.commonui.barcodescanner.core.CUIBarcodeDecodingResult;
import com.branerix.android.commonui.serversettings.data.CUIIServer;
import com.branerix.android.commonui.serversettings.data.CUIIServerSettingsRepository;
import com.branerix.android.commonui.serversettings.data.CUIServerData;
import com.branerix.android.commonui.serversettings.data.CUIServerSettingsConfiguration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class CUIServerSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cui_server_settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HostFragment()).commit();
        }
    }

    /** Makes a server from a scanned code, or null when the code holds none. */
    public abstract CUIIServer createServerFromQRCode(CUIBarcodeDecodingResult result);

    public abstract CUIIServerSettingsRepository getServerRepository();

    public abstract CUIServerSettingsConfiguration getSeverSettingsConfiguration();

    /** Tests the server with the form's values; the callback gets null when the test passed, else the error. */
    public abstract void testConnectionOfServerWithModifications(CUIIServer server, CUIServerData data, Function1<? super String, Unit> callback);

    public abstract void cancelConnectionTesting();

    public abstract void fetchServers();

    public abstract void checkAddButtonVisibility();

    /** Called when a deleted server that supports clearing data is gone for good. */
    public abstract void clearData(CUIIServer server);

    /** Holds the server list one fragment level down. */
    public static class HostFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                getChildFragmentManager().beginTransaction().add(R.id.cui_container, new CUIServerSettingsMainFragment()).commit();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            frame.setId(R.id.cui_container);
            return frame;
        }
    }
}
