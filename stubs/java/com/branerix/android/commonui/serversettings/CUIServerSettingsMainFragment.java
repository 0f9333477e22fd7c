// Stand-in for the common UI library's server list: select, add by scanned code, edit, test the
// connection, delete with undo and pull to reload, all through the app's overrides; its menu holds the
// reorder item, which the app hides.
package com.branerix.android.commonui.serversettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branerix.android.commonui.R;
import com.branerix.android.commonui.barcodescanner.core.CUIBarcodeDecodingResult;
import com.branerix.android.commonui.serversettings.data.CUIIServer;
import com.branerix.android.commonui.serversettings.data.CUIServerData;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class CUIServerSettingsMainFragment extends Fragment {
    private static final int REQUEST_SCAN = 1;

    private List<CUIIServer> mServers = new ArrayList<>();
    private LinearLayout mList;
    private View mNoServers;
    private FloatingActionButton mAddButton;

    private CUIServerSettingsActivity host() {
        return (CUIServerSettingsActivity) requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cui_fragment_server_settings, container, false);
        mList = view.findViewById(R.id.cui_server_list);
        mNoServers = view.findViewById(R.id.cui_no_servers);
        mAddButton = view.findViewById(R.id.add_server);
        mAddButton.setOnClickListener(v -> startActivityForResult(
                new Intent(requireContext(), host().getSeverSettingsConfiguration().getScanActivity()), REQUEST_SCAN));
        final SwipeRefreshLayout refresh = view.findViewById(R.id.cui_refresh);
        refresh.setOnRefreshListener(() -> {
            host().fetchServers();
            refresh.setRefreshing(false);
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        host().getServerRepository().getServers().observe(getViewLifecycleOwner(), servers -> {
            mServers = servers == null ? new ArrayList<>() : new ArrayList<>(servers);
            showServers();
            host().checkAddButtonVisibility();
        });
    }

    private void showServers() {
        mList.removeAllViews();
        mNoServers.setVisibility(mServers.isEmpty() ? View.VISIBLE : View.GONE);
        for (final CUIIServer server : mServers) {
            View row = getLayoutInflater().inflate(R.layout.cui_item_server, mList, false);
            ((TextView) row.findViewById(R.id.cui_server_name)).setText(server.getName());
            ((TextView) row.findViewById(R.id.cui_server_url)).setText(server.getURL());
            ((RadioButton) row.findViewById(R.id.cui_server_selected)).setChecked(server.isSelected());
            row.setOnClickListener(v -> onServerClicked(server));
            row.findViewById(R.id.cui_server_test).setOnClickListener(v -> testConnection(server, new CUIServerData(server.getName(), server.getURL())));
            row.findViewById(R.id.cui_server_edit).setOnClickListener(v -> showServerForm(server, false));
            row.findViewById(R.id.cui_server_delete).setOnClickListener(v -> deleteServer(server));
            mList.addView(row);
        }
    }

    private void onServerClicked(CUIIServer server) {
        host().getServerRepository().setCurrentServer(server);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            CUIIServer server = host().createServerFromQRCode(
                    (CUIBarcodeDecodingResult) data.getSerializableExtra(CUIServerSettingsScanQRCodeActivity.EXTRA_RESULT));
            if (server != null) {
                showServerForm(server, true);
            }
        }
    }

    /** The form for a scanned server (add) or a listed one (edit): name and URL, a connection test and save. */
    private void showServerForm(final CUIIServer server, final boolean add) {
        View form = getLayoutInflater().inflate(R.layout.cui_dialog_server, null);
        final EditText name = form.findViewById(R.id.cui_server_name_input);
        final EditText url = form.findViewById(R.id.cui_server_url_input);
        name.setText(server.getName());
        url.setText(server.getURL());
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(add ? R.string.cui_add_server : R.string.cui_edit_server)
                .setView(form)
                .setPositiveButton(R.string.cui_save, (d, which) -> {
                    CUIServerData data = new CUIServerData(name.getText().toString(), url.getText().toString());
                    if (add) {
                        host().getServerRepository().addCloudServer(server, data);
                    } else {
                        host().getServerRepository().updateServer(server, data);
                    }
                })
                .setNeutralButton(R.string.cui_test_connection, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v ->
                testConnection(server, new CUIServerData(name.getText().toString(), url.getText().toString())));
    }

    private void testConnection(CUIIServer server, CUIServerData data) {
        final CUIServerSettingsActivity activity = host();
        final AlertDialog progress = new AlertDialog.Builder(activity)
                .setTitle(data.getName())
                .setMessage(R.string.cui_testing_connection)
                .setNegativeButton(android.R.string.cancel, (d, which) -> activity.cancelConnectionTesting())
                .setOnCancelListener(d -> activity.cancelConnectionTesting())
                .show();
        activity.testConnectionOfServerWithModifications(server, data, error -> {
            progress.dismiss();
            Toast.makeText(activity, error == null ? activity.getString(R.string.cui_connection_ok) : error, Toast.LENGTH_LONG).show();
            return Unit.INSTANCE;
        });
    }

    private void deleteServer(final CUIIServer server) {
        final CUIServerSettingsActivity activity = host();
        final int index = mServers.indexOf(server);
        activity.getServerRepository().deleteServers(server);
        Snackbar.make(requireView(), R.string.cui_server_deleted, Snackbar.LENGTH_LONG)
                .setAction(R.string.cui_undo, v -> activity.getServerRepository().undoServerDeletion(server, index))
                .addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        if (event != DISMISS_EVENT_ACTION && server.supportsClearingData()) {
                            activity.clearData(server);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cui_server_settings, menu);
    }
}
