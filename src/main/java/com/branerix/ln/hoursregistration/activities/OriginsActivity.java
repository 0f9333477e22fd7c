/*
 * Lets the user pick which hour and expense origins are used, through eight checkboxes. The
 * initial states arrive as boolean extras in the starting intent. Boxes for origins that
 * ApplicationProperties does not allow are hidden, and the states are then applied. User taps are
 * tracked in two separate flags, one for hour origins and one for expense origins. Both Back and
 * Up call setEditedData, which returns all eight states plus the two flags as RESULT_OK and
 * finishes.
 */
package com.branerix.ln.hoursregistration.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.utilities.Utils;

public class OriginsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    Intent intent;
    Bundle bundle;

    CheckBox m_generalHours,m_project,m_project_pcs,m_production,m_serviceOrders,m_workOrder, m_generalExpenses,m_projectExpenses;
    /**
     * Set only by presses from the user, never by setChecked in code. Once true, a flag stays true
     * even if the box is toggled back to its starting state.
     */
    boolean isOriginsChanged=false;
    boolean isExpenseOriginsChanged=false;

    /**
     * These hold the states read from the intent, then are overwritten with the checkbox states in
     * setEditedData.
     */
    boolean generalCheck=false,projectCheck=false,pcsCheck=false,prodCheck=false,serviceCheck=false,workhoursCheck=false, generalExpensesCheck= false, projectExpensesCheck= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origins);
        // If an exception is thrown here, such as a null from getExtras when no extras were sent,
        // the later steps including getDefaults are skipped and the stack trace is printed.
        try{
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.selectOriginsFromSettings));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            m_generalHours=(CheckBox)findViewById(R.id.settingsActivity_checkbox_generalHours);
            m_project=(CheckBox)findViewById(R.id.settingsActivity_checkbox_project);
            m_project_pcs=(CheckBox)findViewById(R.id.settingsActivity_checkbox_projectpcs);
            m_production=(CheckBox)findViewById(R.id.settingsActivity_checkbox_production);
            m_serviceOrders=(CheckBox)findViewById(R.id.settingsActivity_checkbox_serviceorder);
            m_workOrder=(CheckBox)findViewById(R.id.settingsActivity_checkbox_workorders);
            m_generalExpenses = (CheckBox)findViewById(R.id.settingsActivity_checkbox_generalExpenses);
            m_projectExpenses = (CheckBox)findViewById(R.id.settingsActivity_checkbox_projectExpenses);

            // Listeners are attached before getDefaults runs, so its setChecked calls do reach
            // onCheckedChanged; the isPressed check there filters them out.
            m_generalHours.setOnCheckedChangeListener(this);
            m_project.setOnCheckedChangeListener(this);
            m_production.setOnCheckedChangeListener(this);
            m_project_pcs.setOnCheckedChangeListener(this);
            m_serviceOrders.setOnCheckedChangeListener(this);
            m_workOrder.setOnCheckedChangeListener(this);
            m_generalExpenses.setOnCheckedChangeListener(this);
            m_projectExpenses.setOnCheckedChangeListener(this);

            // Hidden boxes still receive their state from the intent and return it in
            // setEditedData.
            if(!ApplicationProperties.getInstance(this).isProductionAllowed())
                m_production.setVisibility(View.GONE);
            if(!ApplicationProperties.getInstance(this).isProjectAllowed()) {
                m_project.setVisibility(View.GONE);
                m_projectExpenses.setVisibility(View.GONE);
            }
            if(!ApplicationProperties.getInstance(this).isPCSAllowed())
                m_project_pcs.setVisibility(View.GONE);
            if(!ApplicationProperties.getInstance(this).isServiceAndWorkAllowed()) {
                m_workOrder.setVisibility(View.GONE);
                m_serviceOrders.setVisibility(View.GONE);
            }


            isOriginsChanged=false;
            isExpenseOriginsChanged=false;
            Intent intent= getIntent();
            // getBoolean returns false for a missing key, so an absent origin starts unchecked.
            generalCheck=intent.getExtras().getBoolean("general");
            projectCheck=intent.getExtras().getBoolean("project");
            pcsCheck=intent.getExtras().getBoolean("pcs");
            prodCheck=intent.getExtras().getBoolean("production");
            serviceCheck=intent.getExtras().getBoolean("service");
            workhoursCheck=intent.getExtras().getBoolean("workOrder");
            generalExpensesCheck=intent.getExtras().getBoolean("GeneralExpenses");
            projectExpensesCheck=intent.getExtras().getBoolean("ProjectExpenses");
            getDefaults();
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    private void getDefaults() {
        m_generalHours.setChecked(generalCheck);
        m_project.setChecked(projectCheck);
        m_project_pcs.setChecked(pcsCheck);
        m_production.setChecked(prodCheck);
        m_serviceOrders.setChecked(serviceCheck);
        m_workOrder.setChecked(workhoursCheck);
        m_generalExpenses.setChecked(generalExpensesCheck);
        m_projectExpenses.setChecked(projectExpensesCheck);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        try{
            switch(buttonView.getId()){

                case R.id.settingsActivity_checkbox_generalHours:
                case R.id.settingsActivity_checkbox_project:
                case R.id.settingsActivity_checkbox_production:
                case R.id.settingsActivity_checkbox_projectpcs:
                case R.id.settingsActivity_checkbox_serviceorder:
                case R.id.settingsActivity_checkbox_workorders:
                    // isPressed is true only while the user is touching the view. For example,
                    // getDefaults checking the project box leaves isOriginsChanged false, while a
                    // tap on the general hours box sets it to true.
                    if(buttonView.isPressed()){
                        isOriginsChanged=true;
                    }
                    break;


                // Expense boxes use their own flag so the caller can tell expense changes apart
                // from hour-origin changes.
                case R.id.settingsActivity_checkbox_generalExpenses:
                case R.id.settingsActivity_checkbox_projectExpenses:
                    if(buttonView.isPressed()){
                        isExpenseOriginsChanged=true;
                    }
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){

            case android.R.id.home:
            {

                // Up returns the result and finishes here, instead of relying on default Up
                // navigation.
                setEditedData();
                return true;

            }

            default:
                return super.onOptionsItemSelected(item);

        }
    }


    /**
     * Uses the same keys that onCreate reads, plus the two change flags, so the caller can feed
     * the result back in as the next launch's extras.
     */
    private void setEditedData() {
        Intent intent = new Intent();
        Bundle b=new Bundle();
        generalCheck=m_generalHours.isChecked();
        projectCheck=m_project.isChecked();
        pcsCheck=m_project_pcs.isChecked();
        prodCheck=m_production.isChecked();
        serviceCheck=m_serviceOrders.isChecked();
        workhoursCheck=m_workOrder.isChecked();
        generalExpensesCheck = m_generalExpenses.isChecked();
        projectExpensesCheck = m_projectExpenses.isChecked();

        b.putBoolean("general", generalCheck);
        b.putBoolean("project", projectCheck);
        b.putBoolean("pcs", pcsCheck);
        b.putBoolean("production", prodCheck);
        b.putBoolean("service", serviceCheck);
        b.putBoolean("workOrder", workhoursCheck);
        b.putBoolean("GeneralExpenses",generalExpensesCheck);
        b.putBoolean("ProjectExpenses",projectExpensesCheck);
        b.putBoolean("isOriginsChanged",isOriginsChanged);
        b.putBoolean("isExpenseOriginsChanged",isExpenseOriginsChanged);

        intent.putExtras(b);
        // setResult must come before finish so the result is delivered to the caller.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed(){
        // super.onBackPressed is not called; setEditedData finishes the activity itself after
        // setting the result.
        Utils.trackLogThread("Clicked:Back");
        setEditedData();
    }
}
