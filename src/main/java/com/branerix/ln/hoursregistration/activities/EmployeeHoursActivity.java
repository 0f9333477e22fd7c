/*
 * Hosts a MyHoursFragment for one Employee, read from the "Employee" entry of the launching
 * intent's "EmployeeBundle" extra. The back key and the toolbar's up button both go through
 * onBackClick, which tells the fragment and then finishes. On each resume, the debug log layout is
 * shown or hidden from the SharedValues setting.
 */
package com.branerix.ln.hoursregistration.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

public class EmployeeHoursActivity extends BaseActivity {

    private static final String TAG = "EmployeeHoursActivity";
    private Toolbar toolbar;
    MyHoursFragment myHoursFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_employee_hours);
        Utils.trackLogThread("EmployeeHoursActivity is created");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the home/up arrow, whose clicks reach onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsService.getInstance().trackPage("Employee Hours Screen - Android",getLifecycle());
        AnalyticsService.getInstance().trackPageEvent("Employee Hours Screen Screen Launch - Android");
        setFragment();
    }

    @Override
    public void onBackPressed() {
        // The fragment sets the result before the activity finishes; a result set after finish
        // would not reach the caller.
        onBackClick();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button takes the same path as the back key; the superclass result is still
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackClick();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setFragment() {
        Bundle bundle = new Bundle();
        // Without intent extras an empty Bundle is used, so the fragment is created with a null
        // employee.
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle = getIntent().getExtras().getBundle("EmployeeBundle");
        }

        final Employee employee = bundle.getParcelable("Employee");
        //Begin the transaction
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //Replace the container with the new fragment
        myHoursFragment = MyHoursFragment.newInstance(employee);
        // replace leaves only this fragment in the container frame.
        ft.replace(R.id.container_frame, myHoursFragment);
        //Execute the changes specified
        ft.commit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a change to the debug setting takes effect when the user
        // returns to this screen.
        if(SharedValues.getInstance(this).isDebugEnabled())
            showLogLayout(null);
        else
            dismissLogLayout();
    }

    /**
     * The fragment is told first, then the activity finishes; the fragment is skipped if
     * setFragment has not run.
     */
    public void onBackClick() {
        if (myHoursFragment != null)
            myHoursFragment.onBackPressed();
        finish();
    }

}
