/*
 * Offers one button per hour origin. A button is hidden when the user has disabled its origin or,
 * apart from general hours, when the application properties do not allow its module; a warning
 * appears when every button is hidden. A tap checks that the origin's master data list exists,
 * sets create mode through Utils and starts that origin's entry screen through a result launcher.
 * A RESULT_OK from the entry screen is kept, returned to the caller and closes this screen.
 * Leaving by back or up also returns RESULT_OK with whatever result was kept.
 */
package com.branerix.ln.hoursregistration.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

/**
 * Lets the user pick an hour origin for a new entry and passes the result back to My Hours.
 */
public class ButtonsActivity extends BaseActivity implements View.OnClickListener {

    SharedValues sharedValues;
    /**
     * This is the shared master data singleton; a button tap reads it to check whether the
     * origin's list has been loaded.
     */
    LNMasterData m_lnMasterData = LNMasterData.getInstance();
    /**
     * Holds the result intent of the last entry screen that returned RESULT_OK. It stays null
     * until then and is sent back on back or up.
     */
    private Intent data;
    private ActivityResultLauncher<Intent> hourLauncher;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buttons);
        sharedValues = SharedValues.getInstance(this);
        ApplicationProperties properties = ApplicationProperties.getInstance(this);
        AnalyticsService.getInstance().trackPage("New Hour creation origin selection Screen - Android ", getLifecycle());
        AnalyticsService.getInstance().trackPageEvent("New Hour creation origin selection screen launched - Android");
        Utils.trackLogThread("Buttons Activity Created");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.selectOrigin);
        // An origin is offered when it is enabled and, except for general hours, its module is
        // implemented in LN. Service and work orders share one module flag.
        int[] buttonIds = {R.id.buttons_button_generalHours, R.id.buttons_button_projectHours, R.id.buttons_button_pcsHours,
                R.id.buttons_button_productionHours, R.id.buttons_button_serviceOrderHours, R.id.buttons_button_workOrderHours};
        // This array is parallel to buttonIds, so both must keep the same order and length. For
        // example, if project hours are enabled but isProjectAllowed is false, the project button
        // is hidden.
        boolean[] shown = {sharedValues.isGeneralHoursEnabled(),
                sharedValues.isProjectEnabled() && properties.isProjectAllowed(),
                sharedValues.isProjectPCSEnabled() && properties.isPCSAllowed(),
                sharedValues.isProductionEnabled() && properties.isProductionAllowed(),
                sharedValues.isServiceOrderEnabled() && properties.isServiceAndWorkAllowed(),
                sharedValues.isWorkOrderEnabled() && properties.isServiceAndWorkAllowed()};
        boolean anyShown = false;
        // Every button gets the listener, including hidden ones; GONE views get no taps. anyShown
        // ORs the flags together, so the warning appears only when all six are false.
        for (int i = 0; i < buttonIds.length; i++) {
            findViewById(buttonIds[i]).setOnClickListener(this);
            findViewById(buttonIds[i]).setVisibility(shown[i] ? View.VISIBLE : View.GONE);
            anyShown = anyShown || shown[i];
        }
        findViewById(R.id.buttons_textView_originWarning).setVisibility(anyShown ? View.GONE : View.VISIBLE);

        // launchers must be registered before the activity is started
        hourLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled entry screen leaves this screen open, so the user can still
                        // pick another origin.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            setResult(Activity.RESULT_OK, result.getData());
                            data = result.getData();
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttons_button_generalHours:
                // General hours needs no master list. Its check is always true, so message id 0 is
                // never shown.
                openEntryScreen("general", true, 0);
                break;
            case R.id.buttons_button_projectHours:
                // Only a null list is refused. An empty, non-null list still opens the entry
                // screen.
                openEntryScreen("project", m_lnMasterData.getProjects() != null, R.string.noProjects);
                break;
            case R.id.buttons_button_pcsHours:
                openEntryScreen("pcs", m_lnMasterData.getProjectPCSOrders() != null, R.string.noPcsProjects);
                break;
            case R.id.buttons_button_productionHours:
                openEntryScreen("production", m_lnMasterData.getProductionOrders() != null, R.string.noProductionOrders);
                break;
            case R.id.buttons_button_serviceOrderHours:
                openEntryScreen("service", m_lnMasterData.getServiceOrders() != null, R.string.noServiceOrders);
                break;
            case R.id.buttons_button_workOrderHours:
                openEntryScreen("workOrder", m_lnMasterData.getWorkOrders() != null, R.string.noWorkOrders);
                break;
        }
    }

    /**
     * Opens the origin's entry screen in create mode, or tells that its master list is missing.
     */
    private void openEntryScreen(String origin, boolean hasMasterData, int noDataMessage) {
        if (!hasMasterData) {
            Toast.makeText(this, getString(noDataMessage), Toast.LENGTH_SHORT).show();
            return;
        }
        Utils.trackLogThread("Clicked on " + origin + " hours");
        // Create mode is stored before the launch, so it is already set when the entry screen
        // starts.
        Utils.setMode("create_mode");
        // The origin key chooses the activity class through Utils.getActivityClass, so each key
        // used in onClick must be one that method maps.
        hourLauncher.launch(new Intent(this, Utils.getActivityClass(origin)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Entry screens stay open after a save, so My Hours is always asked to reload.
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // This matches the up button: RESULT_OK is returned even when no hour was saved, with data
        // null in that case.
        setResult(RESULT_OK, data);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The log layout is re-evaluated on every resume, so a debug setting changed on another
        // screen applies when the user returns here.
        if (sharedValues.isDebugEnabled()) {
            showLogLayout(null);
        } else
            dismissLogLayout();
    }
}
