/*
 * Shows the expense list of one employee, taken from the launching intent, inside a single
 * fragment, and records the screen in analytics when it is created. The employee is read from a
 * nested "EmployeeBundle" bundle, passed to MyExpensesFragment.newInstance and placed in the
 * container frame. The back key and the toolbar up button both go through onBackClick, which tells
 * the fragment before finishing. On each resume the debug log layout is shown or hidden to match
 * the debug flag in shared values.
 */
package com.branerix.ln.hoursregistration.activities.expenses;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

public class ApproveExpensesActivity extends BaseActivity {

    /**
     * Set by setFragment during onCreate and null before that, which is why onBackClick checks it.
     */
    MyExpensesFragment myExpensesFragment;
    private Toolbar toolbar;
    private static final String TAG = ApproveExpensesActivity.class.getSimpleName();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_employee_expenses);
        Utils.trackLogThread("Approve Expenses Activity is created");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first so these calls act on the toolbar just installed.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsService.getInstance().trackPage("Approve Expenses Activity - Android",getLifecycle());
        AnalyticsService.getInstance().trackPageEvent("Approve Expenses Activity Screen Launch - Android");
        setFragment();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first, so the fragment's onBackPressed and finish follow
        // it.
        onBackClick();
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackClick();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setFragment() {
        // Starts as an empty bundle, so with no intent or no extras getParcelable yields null and
        // the fragment is built with a null employee.
        Bundle b = new Bundle();
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                b = getIntent().getExtras().getBundle("EmployeeBundle");
            }
        }

        Employee employee = b.getParcelable("Employee");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        myExpensesFragment = MyExpensesFragment.newInstance(employee);
        // replace rather than add, so the container holds only this one fragment.
        fragmentTransaction.replace(R.id.container_frame, myExpensesFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SharedValues.getInstance(this).isDebugEnabled()) {
            showLogLayout(null);
        } else
            dismissLogLayout();
    }

    /**
     * Shared by the back key and the up button: the fragment gets its back callback before the
     * activity closes.
     */
    public void onBackClick() {
        if (myExpensesFragment != null) {
            myExpensesFragment.onBackPressed();
        }
        finish(); // finish the current activity
    }
}
