/*
 * Displays a read-only detail screen for a work order assignment received in the Intent extra
 * "assignment", and lets the user accept it or back out. onCreate sets up the data-binding layout
 * and action bar, then calls updateUI with the parcelled Assignment. updateUI casts it to
 * WorkOrderAssignment and formats the recurrence, service department, cost component and reference
 * activity as ID-plus-description strings with a "  -  " separator. The use-assignments button
 * finishes with RESULT_OK, and the back key and up arrow finish with RESULT_CANCELED.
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
import com.branerix.ln.hoursregistration.databinding.ActivityWorkOrderAssignmentDetailsBinding;
import com.branerix.ln.hoursregistration.datamodels.ActivityLine;
import com.branerix.ln.hoursregistration.datamodels.Assignment;
import com.branerix.ln.hoursregistration.datamodels.ServiceActivity;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.datamodels.WorkOrder;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderAssignment;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;

public class WorkOrderAssignmentDetailsActivity extends BaseActivity implements View.OnClickListener {
    ActivityWorkOrderAssignmentDetailsBinding binding;
    /**
     * Same object as assignment, viewed as a WorkOrderAssignment for the work-order fields; it is
     * set only when an assignment arrived.
     */
    WorkOrderAssignment workOrderAssignment;
    Assignment assignment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_work_order_assignment_details);
        getSupportActionBar().setTitle(getString(R.string.workOrderAssignment));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        if (getIntent() != null) {
            // When the extra is missing this is null, updateUI skips everything, and the button
            // gets no click listener.
            assignment = getIntent().getParcelableExtra("assignment");
            updateUI(assignment);
        }
    }

    private void updateUI(Assignment assignment) {
        if (assignment != null) {
            // Only a WorkOrderAssignment may be passed, because any other subtype makes this cast
            // throw ClassCastException.
            workOrderAssignment = (WorkOrderAssignment) assignment;
            // The separator here has two spaces on each side: "R1" with "Weekly" gives "R1  -
            // Weekly". A null or empty description shows just "R1", and a null ID shows "".
            String recurrenceID, tempRecurrenceID = "";
            if (assignment.recurrenceID != null) {
                if (assignment.recurrenceDescription != null && !assignment.recurrenceDescription.isEmpty()) {
                    recurrenceID = assignment.recurrenceID + "  -  " + assignment.recurrenceDescription;
                } else {
                    recurrenceID = assignment.recurrenceID;
                }
                tempRecurrenceID = recurrenceID;
            }

            String costComponentID = "", referenceActivityID = "", serviceDepartmentID = "";
            // The assignment's own WTS object is displayed directly, with no new WTS built from
            // its ID and description.
            WTS wts = workOrderAssignment.wts;
            WorkOrder workOrder = new WorkOrder(workOrderAssignment.m_workOrderID, workOrderAssignment.m_workOrderDescription, null, "", "");
            // m_line supplies the line number in the task text, and it is also written to the
            // labor line field below.
            ActivityLine activityLine = new ActivityLine(workOrderAssignment.m_line, new Task(workOrderAssignment.taskID, workOrderAssignment.taskDescription), null, null, null);
            ServiceActivity serviceActivity = new ServiceActivity(workOrderAssignment.m_activityLine, workOrderAssignment.m_activityDescription, null);
            
            // These three blocks test the description only for null, so an empty description still
            // gets the separator: department "D1" with description "" gives "D1  -  ".
            if (workOrderAssignment.m_serviceDepartment != null) {
                if (workOrderAssignment.m_serviceDepartmentDesc != null) {
                    serviceDepartmentID = workOrderAssignment.m_serviceDepartment + "  -  " + workOrderAssignment.m_serviceDepartmentDesc;
                } else {
                    serviceDepartmentID = workOrderAssignment.m_serviceDepartment;
                }
            }
            // The ID is trimmed only when a description follows it: " CC1 " with "Labor" gives
            // "CC1  -  Labor", while " CC1 " with no description is shown untrimmed.
            if (workOrderAssignment.costComponentID != null) {
                if (workOrderAssignment.costComponentDesc != null) {
                    costComponentID = workOrderAssignment.costComponentID.trim() + "  -  " + workOrderAssignment.costComponentDesc;
                } else {
                    costComponentID = workOrderAssignment.costComponentID;
                }
            }
            // The reference activity follows the cost component rule: a trimmed ID plus the
            // description, or the raw ID when the description is null.
            if (workOrderAssignment.m_referenceActivityID != null) {
                if (workOrderAssignment.m_referenceActivityDescription != null) {
                    referenceActivityID = workOrderAssignment.m_referenceActivityID.trim() + "  -  " + workOrderAssignment.m_referenceActivityDescription;
                } else {
                    referenceActivityID = workOrderAssignment.m_referenceActivityID;
                }
            }

            binding.etRecurrence.setText(tempRecurrenceID);
            binding.tvRecurrencePattern.setText(assignment.recurrencePattern != null ? assignment.recurrencePattern : "");
            binding.etWorkOrder.setText(workOrder.toString());
            binding.etActivity.setText(serviceActivity.toString());
            binding.etReferenceActivity.setText(referenceActivityID);
            binding.etTask.setText(activityLine.toString());
            binding.etWTS.setText(wts.toString());
            binding.etServiceDepartment.setText(serviceDepartmentID);
            binding.etLaborLine.setText(workOrderAssignment.m_line != null ? workOrderAssignment.m_line : "");
            binding.etLaborType.setText(workOrderAssignment.laborType.toString());
            // A date is formatted only when it is set, so a missing start or end date leaves its
            // field empty.
            binding.etStartDate.setText(assignment.assignmentStartDate != null ? DateUtilities.getDateTimeFormat(assignment.assignmentStartDate) : "");
            binding.etEndDate.setText(assignment.assignmentEndDate != null ? DateUtilities.getDateTimeFormat(assignment.assignmentEndDate) : "");
            binding.etWorkHours.setText(workOrderAssignment.laborTime != null ? workOrderAssignment.laborTime : "");
            binding.etNotes.setText(workOrderAssignment.notes != null ? workOrderAssignment.notes : "");
            // The parent stops intercepting touches while the notes field is pressed, so a drag
            // scrolls the notes rather than the page. ACTION_UP restores interception, and
            // returning false lets the field process the event normally.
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
        // The result is set before finish so the caller gets RESULT_CANCELED; super.onBackPressed
        // then runs on the finishing activity.
        setResult(Activity.RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow cancels and closes the screen; any other item returns true and nothing
        // happens.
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
        // RESULT_OK is returned with no data Intent, marking the assignment that was passed in as
        // accepted.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
