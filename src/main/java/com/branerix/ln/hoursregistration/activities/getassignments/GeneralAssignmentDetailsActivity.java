/*
 * Shows a read-only summary of one general-task assignment and lets the user accept it or back
 * out. The assignment arrives in the launching intent under "assignment". onCreate binds the
 * layout and updateUI formats the fields into it. The accept button ends with RESULT_OK, while
 * Back and the Up arrow end with RESULT_CANCELED; neither result carries data.
 */
package com.branerix.ln.hoursregistration.activities.getassignments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.databinding.ActivityGeneralAssignmentDetailsBinding;
import com.branerix.ln.hoursregistration.datamodels.Assignment;
import com.branerix.ln.hoursregistration.datamodels.GeneralAssignment;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;

public class GeneralAssignmentDetailsActivity extends BaseActivity implements View.OnClickListener {

    ActivityGeneralAssignmentDetailsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.generalTaskAssignment);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The layout is bound before the intent is read, so a launch without the "assignment"
        // extra still shows the empty form.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_general_assignment_details);

        Assignment assignment = getIntent().getParcelableExtra("assignment");
        if (assignment == null) {
            return;
        }

        updateUI(assignment);
    }

    /**
     * Recurrence and department are both shown as "ID - description". The bare ID is used when the
     * description is null or empty, and "" when the ID is null. For example, ID "R1" with "Weekly"
     * gives "R1 - Weekly", and ID "R1" with "" gives "R1".
     */
    private void updateUI(Assignment assignment) {

        String recurrence = "";
        if(assignment.recurrenceID != null){
            if (!(assignment.recurrenceDescription==null || assignment.recurrenceDescription.isEmpty()))
                recurrence = assignment.recurrenceID+" - "+assignment.recurrenceDescription;
            else
                recurrence = assignment.recurrenceID;
        }

        // The extra must really be a GeneralAssignment; any other Assignment subtype makes this
        // cast throw ClassCastException.
        GeneralAssignment generalAssignment = (GeneralAssignment) assignment;

        String department = "";
        if(generalAssignment.departmentID != null) {

            if (!(generalAssignment.departmentDescription == null || generalAssignment.departmentDescription.isEmpty()))
                department = generalAssignment.departmentID + " - " + generalAssignment.departmentDescription;
            else
                department = generalAssignment.departmentID;
        }
        binding.etRecurrence.setText(recurrence);
        binding.tvRecurrencePattern.setText(assignment.recurrencePattern != null ? assignment.recurrencePattern : "");
        // Task and labor type have no null check, unlike the dates, hours and notes, so the
        // assignment must carry both.
        binding.etTask.setText(generalAssignment.m_generalTask.toString());
        binding.etDepartment.setText(department);

        binding.etLaborType.setText(generalAssignment.laborType.toString());
        binding.etStartDate.setText(assignment.assignmentStartDate != null ? DateUtilities.getDateTimeFormat(assignment.assignmentStartDate) : "");
        binding.etEndDate.setText(assignment.assignmentEndDate != null ? DateUtilities.getDateTimeFormat(assignment.assignmentEndDate) : "");
        binding.etWorkHours.setText(generalAssignment.laborTime!=null?generalAssignment.laborTime:"");
        binding.etNotes.setText(generalAssignment.notes!=null?generalAssignment.notes:"");

        // While a finger is down on the notes box, the parent is asked not to intercept the
        // gesture; interception is handed back on ACTION_UP. ACTION_MASK strips the pointer-index
        // bits before the comparison, and returning false lets the EditText still handle the
        // event.
        binding.etNotes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etNotes) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        binding.btnUseAssignments.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The cancel code is set before finish so it is the result delivered to the caller.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow cancels just like Back does; every other menu item is reported as handled
        // and does nothing.
        if (id == android.R.id.home) {
            this.setResult(RESULT_CANCELED);
            finish();
            return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
