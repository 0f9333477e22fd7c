/*
 * Shows a read-only detail screen for one project PCS assignment, which arrives in the launching
 * Intent under the key "assignment", and reports back whether the user accepts it. onCreate
 * inflates the data-binding layout, sets up the action bar and passes the parcelled Assignment to
 * updateUI. updateUI casts it to PcsAssignment and writes each field into the bound views. Every
 * exit sets a result first: the use-assignments button finishes with RESULT_OK, and the back key
 * and the action bar's up arrow finish with RESULT_CANCELED.
 */
package com.branerix.ln.hoursregistration.activities.getassignments;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.databinding.ActivityProjectPcsassignmentDetailsBinding;
import com.branerix.ln.hoursregistration.datamodels.Assignment;
import com.branerix.ln.hoursregistration.datamodels.Machine;
import com.branerix.ln.hoursregistration.datamodels.PCSActivity;
import com.branerix.ln.hoursregistration.datamodels.PcsAssignment;
import com.branerix.ln.hoursregistration.datamodels.ProjectPCS;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;

public class ProjectPCSAssignmentDetailsActivity extends BaseActivity implements View.OnClickListener {
    ActivityProjectPcsassignmentDetailsBinding binding;
    /**
     * Same object as assignment, held under its PcsAssignment type so the PCS-specific fields can
     * be read; it is set only when an assignment arrived.
     */
    PcsAssignment pcsAssignment;
    Assignment assignment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_project_pcsassignment_details);
        getSupportActionBar().setTitle(getString(R.string.projectPCSAssignment));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        if (getIntent() != null) {
            // If the extra is absent this is null, so updateUI leaves every field blank and
            // attaches no click listener to the button; the screen can then only be left through
            // back or up.
            assignment = getIntent().getParcelableExtra("assignment");
            updateUI(assignment);
        }
    }

    private void updateUI(Assignment assignment) {
        if (assignment != null) {
            // The caller must pass a PcsAssignment, because any other Assignment subtype makes
            // this cast throw ClassCastException.
            pcsAssignment = (PcsAssignment) assignment;
            ApplicationProperties applicationProperties = ApplicationProperties.getInstance(this);
            // This setting changes only the hints of the task and machine fields; the values
            // written below are the same either way.
            if (applicationProperties.isJobShopBySiteActive()) {
                binding.etTaskLabel.setHint(getString(R.string.referenceOperation));
                binding.etMachineLabel.setHint(getString(R.string.machineType));
            } else {
                binding.etTaskLabel.setHint(getString(R.string.task));
                binding.etMachineLabel.setHint(getString(R.string.machine));
            }
            // Recurrence text is the ID alone or "ID - description": ID "R1" with description
            // "Weekly" gives "R1 - Weekly", a null or empty description gives "R1", and a null ID
            // leaves the field empty.
            String recurrenceID, tempRecurrenceID = "";
            if (assignment.recurrenceID != null) {
                if (assignment.recurrenceDescription != null && !assignment.recurrenceDescription.isEmpty()) {
                    recurrenceID = assignment.recurrenceID + " - " + assignment.recurrenceDescription;
                } else {
                    recurrenceID = assignment.recurrenceID;
                }
                tempRecurrenceID = recurrenceID;
            }
            // These model objects are built only to reuse their toString formatting for the text
            // fields; the empty strings and nulls fill constructor slots this screen does not
            // display.
            WorkCenter workCenter = new WorkCenter(pcsAssignment.m_workCenter, pcsAssignment.m_workCenterDescription, "");
            Machine machine = new Machine(pcsAssignment.machine, pcsAssignment.machineDescription);
            WTS wts = new WTS(pcsAssignment.wts.getID(), pcsAssignment.wts.getWTSDescription());
            ProjectPCS projectPCS = new ProjectPCS(pcsAssignment.m_selectedPcsProject, pcsAssignment.m_selectedPcsProjectDescription, null, "", "");
            PCSActivity pcsActivity = new PCSActivity(pcsAssignment.m_pcsActivityID, pcsAssignment.m_pcsActivityDescription, null);
            
            binding.etRecurrence.setText(tempRecurrenceID);
            binding.tvRecurrencePattern.setText(assignment.recurrencePattern != null ? assignment.recurrencePattern : "");
            binding.etProject.setText(projectPCS.toString());
            binding.etActivity.setText(pcsActivity.toString());
            binding.etTask.setText(new Task(pcsAssignment.taskID, pcsAssignment.taskDescription).toString());
            binding.etWorkCenter.setText(workCenter.toString());
            binding.etMachine.setText(machine.toString());
            binding.etMachineHours.setText(pcsAssignment.machineTime);
            binding.etWTS.setText(wts.toString());
            binding.etLaborType.setText(pcsAssignment.laborType.toString());
            // A date is formatted only when it is set, so a missing start or end date shows as an
            // empty field and is never passed to the formatter.
            binding.etStartDate.setText(assignment.assignmentStartDate != null ? DateUtilities.getDateTimeFormat(assignment.assignmentStartDate) : "");
            binding.etEndDate.setText(assignment.assignmentEndDate != null ? DateUtilities.getDateTimeFormat(assignment.assignmentEndDate) : "");
            binding.etWorkHours.setText(pcsAssignment.laborTime != null ? pcsAssignment.laborTime : "");
            binding.etNotes.setText(pcsAssignment.notes != null ? pcsAssignment.notes : "");
            // While a finger is on the notes field, the parent is told not to intercept touches,
            // so a drag scrolls the notes text rather than the enclosing layout. ACTION_UP hands
            // interception back, and returning false lets the field still handle each event
            // itself.
            binding.etNotes.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.etNotes) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    return false;
                }
            });
            binding.btnUseAssignments.setOnClickListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so the caller receives RESULT_CANCELED;
        // super.onBackPressed then runs on an activity that is already finishing.
        setResult(Activity.RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow closes the screen, with RESULT_CANCELED; any other item is reported as
        // handled by returning true, and nothing else happens.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // The result carries no data Intent, so it only signals acceptance of the assignment the
        // caller passed in.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
