/*
 * Shows a read-only detail screen for one service order assignment passed in the Intent extra
 * "assignment", and returns RESULT_OK or RESULT_CANCELED to the launching activity. onCreate binds
 * the layout and sets up the action bar, then hands the parcelled Assignment to updateUI. updateUI
 * casts it to ServiceOrderAssignment and builds display strings. It chooses a cost type label by
 * comparing against the first service cost type in LNMasterData, and it picks either the labor
 * line or the travel line to show with the task. The use-assignments button accepts the
 * assignment, and back or up cancels.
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
import com.branerix.ln.hoursregistration.databinding.ActivityServiceOrderAssignmentBinding;
import com.branerix.ln.hoursregistration.datamodels.ActivityLine;
import com.branerix.ln.hoursregistration.datamodels.Assignment;
import com.branerix.ln.hoursregistration.datamodels.ServiceActivity;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrder;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderAssignment;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;

public class ServiceOrderAssignmentActivity extends BaseActivity implements View.OnClickListener {
    ActivityServiceOrderAssignmentBinding binding;
    /**
     * Same object as assignment, held under its ServiceOrderAssignment type for the
     * service-specific fields; it is set only when an assignment arrived.
     */
    ServiceOrderAssignment serviceOrderAssignment;
    Assignment assignment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_service_order_assignment);
        getSupportActionBar().setTitle(getString(R.string.serviceOrderAssignment));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        if (getIntent() != null) {
            // If the extra is missing, this is null and updateUI does nothing, so the fields stay
            // blank and the button has no click listener.
            assignment = getIntent().getParcelableExtra("assignment");
            updateUI(assignment);
        }
    }

    private void updateUI(Assignment assignment) {
        if (assignment != null) {
            // The caller must pass a ServiceOrderAssignment; any other subtype makes this cast
            // throw ClassCastException.
            serviceOrderAssignment = (ServiceOrderAssignment) assignment;
            // ID "R1" with description "Weekly" becomes "R1 - Weekly", a null or empty description
            // leaves "R1", and a null ID shows an empty field.
            String recurrenceID, tempRecurrenceID = "";
            if (assignment.recurrenceID != null) {
                if (assignment.recurrenceDescription != null && !assignment.recurrenceDescription.isEmpty()) {
                    recurrenceID = assignment.recurrenceID + " - " + assignment.recurrenceDescription;
                } else {
                    recurrenceID = assignment.recurrenceID;
                }
                tempRecurrenceID = recurrenceID;
            }

            // Uses the same ID-plus-description rule as the recurrence: department "D1" with
            // "North" gives "D1 - North", and a null department gives "".
            String serviceDepartmentID = "";
            if (serviceOrderAssignment.serviceDepartment != null) {
                if (serviceOrderAssignment.serviceDepartmentDesc != null && !serviceOrderAssignment.serviceDepartmentDesc.isEmpty()) {
                    serviceDepartmentID = serviceOrderAssignment.serviceDepartment + " - " + serviceOrderAssignment.serviceDepartmentDesc;
                } else {
                    serviceDepartmentID = serviceOrderAssignment.serviceDepartment;
                }
            }
            String costTypeDescription;
            // The label depends only on whether selectedCostType equals the first entry of the
            // service cost types, and any other value shows the travel line label.
            // selectedCostType must be non-null, because equals is called on it.
            if (serviceOrderAssignment.selectedCostType.equals(LNMasterData.getInstance().getServiceCostTypes()[0])) {
                costTypeDescription = getString(R.string.laborLine);
            } else {
                costTypeDescription = getString(R.string.travelLine);
            }
            // The travel line wins only when it holds a real value. With laborLine "10", a
            // travelLine that is null, empty or "0" gives "10", while travelLine "20" gives "20".
            String laborOrTravelLine = serviceOrderAssignment.laborLine;
            if (serviceOrderAssignment.travelLine != null && !serviceOrderAssignment.travelLine.isEmpty() && !serviceOrderAssignment.travelLine.equals("0")) {
                laborOrTravelLine = serviceOrderAssignment.travelLine;
            }
            
            // These objects are built only for their toString text; the nulls and empty strings
            // fill constructor slots this screen does not show.
            WTS wts = new WTS(serviceOrderAssignment.wts.getID(), serviceOrderAssignment.wts.getWTSDescription());
            ServiceOrder serviceOrder = new ServiceOrder(serviceOrderAssignment.selectedOrder, serviceOrderAssignment.selectedOrderDesc, null, "", "");
            ActivityLine activityLine = new ActivityLine(laborOrTravelLine, new Task(serviceOrderAssignment.m_task, serviceOrderAssignment.m_taskDescription), null, null, null);
            ServiceActivity serviceActivity = new ServiceActivity(serviceOrderAssignment.selectedActivity, serviceOrderAssignment.selectedActivityDesc, null);
            
            binding.etRecurrence.setText(tempRecurrenceID);
            binding.tvRecurrencePattern.setText(assignment.recurrencePattern != null ? assignment.recurrencePattern : "");
            binding.etServiceOrder.setText(serviceOrder.toString());
            binding.etActivity.setText(serviceActivity.toString());
            binding.etCostType.setText(costTypeDescription);
            // The task field shows the single line chosen above, while etLaborLine and
            // etTravelLine below show both stored values separately.
            binding.etTask.setText(activityLine.toString());
            binding.etWTS.setText(wts.toString());
            binding.etServiceDepartment.setText(serviceDepartmentID);
            binding.etLaborLine.setText(serviceOrderAssignment.laborLine != null ? serviceOrderAssignment.laborLine : "");
            binding.etTravelLine.setText(serviceOrderAssignment.travelLine != null ? serviceOrderAssignment.travelLine : "");
            binding.etLaborType.setText(serviceOrderAssignment.laborType.toString());
            // Formatting runs only for dates that are set, so a missing date appears as an empty
            // field.
            binding.etStartDate.setText(assignment.assignmentStartDate != null ? DateUtilities.getDateTimeFormat(assignment.assignmentStartDate) : "");
            binding.etEndDate.setText(assignment.assignmentEndDate != null ? DateUtilities.getDateTimeFormat(assignment.assignmentEndDate) : "");
            binding.etWorkHours.setText(serviceOrderAssignment.laborTime != null ? serviceOrderAssignment.laborTime : "");
            binding.etNotes.setText(serviceOrderAssignment.notes != null ? serviceOrderAssignment.notes : "");
            // While a finger is down, the parent may not intercept touches, so dragging scrolls
            // the notes field instead of the surrounding layout. ACTION_UP releases this, and
            // returning false keeps the field's normal touch handling.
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
        // The result is set before finish so the caller receives RESULT_CANCELED, and
        // super.onBackPressed runs afterwards on the finishing activity.
        setResult(Activity.RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow cancels and closes the screen; every other item is consumed by returning
        // true without any action.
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
        // Accepting returns RESULT_OK with no data Intent, so the caller learns only that the
        // assignment it sent was accepted.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
