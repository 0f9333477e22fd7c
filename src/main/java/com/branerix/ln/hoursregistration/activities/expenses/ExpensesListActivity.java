/*
 * Lets the user pick the kind of new expense, general or project, showing only the origins enabled
 * in shared values and a warning when neither is. A tap sets create mode and opens the matching
 * entry screen through an activity-result launcher. When that screen returns RESULT_OK, its data
 * becomes this activity's result and the chooser closes. Leaving with back or up also returns
 * RESULT_OK with the last data received, which is null if no entry finished. The debug log layout
 * is shown or hidden on each resume.
 */
package com.branerix.ln.hoursregistration.activities.expenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

public class ExpensesListActivity extends BaseActivity implements View.OnClickListener {

    SharedValues sharedValues;
    /**
     * Data from the last entry screen that returned RESULT_OK; null until one does.
     */
    private Intent data;
    private ActivityResultLauncher<Intent> expenseLauncher;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_list);
        sharedValues = SharedValues.getInstance(this);
        AnalyticsService.getInstance().trackPage("New Expense creation origin selection Screen - Android ",getLifecycle());
        AnalyticsService.getInstance().trackPageEvent("New Expense creation origin selection screen launched - Android");
        Utils.trackLogThread("Expense List Activity Created");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.selectOrigin);
        // The warning shows only when both origins are disabled, because then neither button below
        // is visible.
        if(!sharedValues.isGeneralExpensesEnabled()&&!sharedValues.isProjectExpensesEnabled())
            findViewById(R.id.buttons_textView_originWarning).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.buttons_textView_originWarning).setVisibility(View.GONE);
        findViewById(R.id.entryScreenGeneralExpenses).setOnClickListener(this);
        findViewById(R.id.entryScreenProjectExpenses).setOnClickListener(this);
        findViewById(R.id.entryScreenGeneralExpenses).setVisibility(sharedValues.isGeneralExpensesEnabled()?View.VISIBLE:View.GONE);
        findViewById(R.id.entryScreenProjectExpenses).setVisibility(sharedValues.isProjectExpensesEnabled()?View.VISIBLE:View.GONE);

        // launchers must be registered before the activity is started
        expenseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Cancelled or other results are ignored and the chooser stays open.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // The result is set before finish so the calling screen receives the
                            // entry's data.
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
            case R.id.entryScreenGeneralExpenses:
                Utils.trackLogThread("Clicked on General Expenses");
                Intent goToGeneralExpenseActivityIntent = new Intent(this, GeneralExpenseActivity.class);
                // make it as create mode as we are just creating new expenses.
                Utils.setMode("create_mode");
                expenseLauncher.launch(goToGeneralExpenseActivityIntent);
                break;

            case R.id.entryScreenProjectExpenses:
                Utils.trackLogThread("Clicked on Project Expenses");
                Intent goToProjectExpenseActivityIntent = new Intent(this, ProjectExpenseActivity.class);
                // Set before launching, as on the general path.
                Utils.setMode("create_mode");
                expenseLauncher.launch(goToProjectExpenseActivityIntent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // RESULT_OK is returned even when nothing was created; data is then null.
            setResult(RESULT_OK,data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing so it is the one delivered to the caller.
        setResult(RESULT_OK,data);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a debug setting changed elsewhere applies on return.
        if (sharedValues.isDebugEnabled()) {
            showLogLayout(null);
        } else
            dismissLogLayout();
    }
}
