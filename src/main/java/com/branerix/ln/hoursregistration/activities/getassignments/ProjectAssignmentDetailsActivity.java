/*
 * Shows a read-only summary of one project assignment and lets the user accept it or back out. The
 * assignment comes from the intent extra "assignment" and is cast to ProjectAssignment in
 * updateUI. Project, ProjectElement, ProjectActivity, ProjectExtension and Task objects are built
 * from its ID and description fields so their toString output fills each field. Accept ends with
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
import com.branerix.ln.hoursregistration.databinding.ActivityProjectAssignmentDetailsBinding;
import com.branerix.ln.hoursregistration.datamodels.Assignment;
import com.branerix.ln.hoursregistration.datamodels.Project;
import com.branerix.ln.hoursregistration.datamodels.ProjectActivity;
import com.branerix.ln.hoursregistration.datamodels.ProjectAssignment;
import com.branerix.ln.hoursregistration.datamodels.ProjectElement;
import com.branerix.ln.hoursregistration.datamodels.ProjectExtension;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;

public class ProjectAssignmentDetailsActivity extends BaseActivity implements View.OnClickListener {

    ActivityProjectAssignmentDetailsBinding binding;
    ProjectAssignment projectAssignment;
    Assignment assignment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_project_assignment_details);
        getSupportActionBar().setTitle(getString(R.string.projectAsignment));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra still reaches updateUI, which then returns and leaves the form empty.
        if(getIntent() != null){
            assignment = getIntent().getParcelableExtra("assignment");
            updateUI(assignment);
        }
    }

    /**
     * Returns early on null; otherwise the assignment must be a ProjectAssignment, or the cast
     * throws ClassCastException.
     */
    private void updateUI(Assignment assignment) {

        if(assignment == null){
            return;
        }else{
            projectAssignment = (ProjectAssignment) assignment;
        }

        //Recurrence
        String recurrence = "";
        // The ID is joined to its description as "ID - description", for example "R1 - Weekly".
        // The bare ID is used when the description is null or empty, and "" when the ID is null.
        if(assignment.recurrenceID != null){
            if (!(assignment.recurrenceDescription==null || assignment.recurrenceDescription.isEmpty()))
                recurrence = assignment.recurrenceID+" - "+assignment.recurrenceDescription;
            else
                recurrence = assignment.recurrenceID;
        }

        //Getting Refs
        Project project = new Project(projectAssignment.m_project,projectAssignment.m_projectDescription,null,null,null,null,null,"",null);
        ProjectActivity projectActivity = new ProjectActivity(projectAssignment.m_selectedActivity, projectAssignment.m_selectedActivityDescription);
        ProjectElement element = new ProjectElement(projectAssignment.m_selectedElement, projectAssignment.m_selectedElementDescription);
        ProjectExtension extension = new ProjectExtension(projectAssignment.m_selectedExtension, projectAssignment.m_selectedExtensionDescription);

        binding.etRecurrence.setText(recurrence);
        binding.tvRecurrencePattern.setText(assignment.recurrencePattern != null ? assignment.recurrencePattern : "");
        binding.etTask.setText((new Task(projectAssignment.task,projectAssignment.taskDescription)).toString());
        binding.etProject.setText(project.toString());
        binding.etElement.setText(element.toString());
        binding.etActivity.setText(projectActivity.toString());
        binding.etExtension.setText(extension.toString());
        // The labor type is used without a null check, unlike hours, dates and notes, so the
        // assignment must carry one.
        binding.etLaborType.setText(projectAssignment.laborType.toString());
        binding.etWorkHours.setText(projectAssignment.laborTime!=null?(projectAssignment.laborTime):"");
        binding.etStartDate.setText(assignment.assignmentStartDate != null ? DateUtilities.getDateTimeFormat(assignment.assignmentStartDate) :"" );
        binding.etEndDate.setText(assignment.assignmentEndDate != null ? DateUtilities.getDateTimeFormat(assignment.assignmentEndDate) :"");
        binding.etNotes.setText(projectAssignment.notes != null ? projectAssignment.notes : "");

        // Parent interception is blocked from touch-down until ACTION_UP, so drags inside the
        // notes box are not taken by the parent. Returning false keeps normal EditText handling.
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

        binding.btnUseAssignments.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The cancel code is set before finish so it is the result the caller receives.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK);
        finish();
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
}
