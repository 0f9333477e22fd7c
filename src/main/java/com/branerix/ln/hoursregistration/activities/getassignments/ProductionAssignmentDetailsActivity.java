/*
 * Shows a read-only summary of one production-order assignment and lets the user accept it or back
 * out. The assignment comes from the intent extra "assignment" and is cast to
 * ProductionOrderAssignment in updateUI. Operation, WorkCenter, Machine and Task objects are built
 * from its flat fields only so their toString output can fill the form. Accept ends with
 * RESULT_OK, while Back and Up end with RESULT_CANCELED, both without data.
 */
package com.branerix.ln.hoursregistration.activities.getassignments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.databinding.ActivityProductionAssignmentDetailsBinding;
import com.branerix.ln.hoursregistration.datamodels.Assignment;
import com.branerix.ln.hoursregistration.datamodels.Machine;
import com.branerix.ln.hoursregistration.datamodels.Operation;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderAssignment;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;

public class ProductionAssignmentDetailsActivity extends BaseActivity implements View.OnClickListener {

    ActivityProductionAssignmentDetailsBinding binding;
    ProductionOrderAssignment productionOrderAssignment;
    Assignment assignment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this,R.layout.activity_production_assignment_details);
        getSupportActionBar().setTitle(getString(R.string.productionOrderAssignment));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // updateUI is called even when the extra is missing; it then returns at once and leaves
        // the form empty.
        if(getIntent() != null){
            assignment = getIntent().getParcelableExtra("assignment");
            updateUI(assignment);
        }
    }

    /**
     * Returns early on null; otherwise the assignment must be a ProductionOrderAssignment, or the
     * cast throws ClassCastException.
     */
    private void updateUI(Assignment assignment) {

        if(assignment == null){
            return;
        }else{
            productionOrderAssignment = (ProductionOrderAssignment) assignment;
        }

        //Recurrence
        String recurrence = "";
        // The same ID-plus-description rule as the other detail screens, but joined with two
        // spaces on each side. For example, "R1" and "Weekly" give "R1  -  Weekly".
        if(assignment.recurrenceID != null){
            if (!(assignment.recurrenceDescription==null || assignment.recurrenceDescription.isEmpty()))
                recurrence = assignment.recurrenceID+"  -  "+assignment.recurrenceDescription;
            else
                recurrence = assignment.recurrenceID;
        }

        //Getting Refs from productionOrderAssignment object
        Operation operation = new Operation(productionOrderAssignment.m_operation,new Task(productionOrderAssignment.taskID,""),null,null);
        WorkCenter workCenter = new WorkCenter(productionOrderAssignment.m_workCenter,productionOrderAssignment.m_workCenterDescription,"");
        Machine machine = new Machine(productionOrderAssignment.m_machine,productionOrderAssignment.m_machineDescription);
        WTS wts = productionOrderAssignment.wts;

        binding.etRecurrence.setText(recurrence);
        binding.tvRecurrencePattern.setText(assignment.recurrencePattern != null ? assignment.recurrencePattern : "");
        // A separate Task is built here with the real task description, unlike the one nested in
        // the operation.
        binding.etTask.setText((new Task(productionOrderAssignment.taskID,productionOrderAssignment.taskDescription)).toString());
        binding.etProductionOrder.setText(productionOrderAssignment.m_orderID != null ? productionOrderAssignment.m_orderID:"");
        binding.etOperation.setText(operation.toString());
        binding.etWorkCenter.setText(workCenter.toString());
        binding.etMachine.setText(machine.toString());
        // Machine hours, the WTS and the labor type are used without a null check, so the
        // assignment must carry the WTS and the labor type.
        binding.etMachineHours.setText(productionOrderAssignment.m_machineTime);
        binding.cbSetupTime.setChecked(productionOrderAssignment.setUptimeIndicator);
        binding.etWTS.setText(wts.toString());
        binding.etLaborType.setText(productionOrderAssignment.laborType.toString());
        binding.etStartDate.setText(assignment.assignmentStartDate != null ?
                DateUtilities.getDateTimeFormat(assignment.assignmentStartDate) : "");
        binding.etEndDate.setText(assignment.assignmentEndDate != null ?
                DateUtilities.getDateTimeFormat(assignment.assignmentEndDate) : "");
        binding.etWorkHours.setText(productionOrderAssignment.laborTime != null ? productionOrderAssignment.laborTime : "");
        binding.etNotes.setText(productionOrderAssignment.notes != null?productionOrderAssignment.notes:"");

        // The notes box holds off parent interception from touch-down until ACTION_UP, so drags
        // inside it are not taken by the parent. Returning false lets the EditText still handle
        // every event.
        binding.etNotes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() ==R.id.etNotes) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // When job shop by site is active, the task and machine fields are relabelled as reference
        // operation and machine type. Only the hint text changes, not the values shown.
        if(ApplicationProperties.getInstance(ProductionAssignmentDetailsActivity.this).isJobShopBySiteActive()){
            binding.etTaskLabel.setHint(getString(R.string.referenceOperation));
            binding.etMachineLabel.setHint(getString(R.string.machineType));
        }else{
            binding.etTaskLabel.setHint(getString(R.string.task));
            binding.etMachineLabel.setHint(getString(R.string.machine));
        }

        binding.btnUseAssignments.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up cancels the same way Back does; every other menu item is reported as handled and does
        // nothing.
        if (id == android.R.id.home) {
            this.setResult(RESULT_CANCELED);
            finish();
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the result code is sent back; no intent data is attached.
        setResult(RESULT_OK);
        finish();
    }
}
