/*
 * Shows the assignments of a single type, picked by the "type" intent extra, and returns the
 * user's choice to the caller as a result. onCreate finds the matching AssignmentType in the
 * shared ApplicationProperties, clears every selection flag and binds the list through
 * AssignmentsListAdapter. That adapter's callbacks either toggle a row's isSelected or open a
 * type-specific details screen. The menu action returns all checked assignments, while a RESULT_OK
 * from the details screen returns just the tapped one; both use the "assignments" extra, and back
 * or home cancel.
 */
package com.branerix.ln.hoursregistration.activities.getassignments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.datamodels.Assignment;
import com.branerix.ln.hoursregistration.datamodels.AssignmentType;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;

import java.util.ArrayList;

public class AssignmentsListActivity extends BaseActivity {

    ListView listView;
    /**
     * Starts empty so that a type with no match in ApplicationProperties shows the no-data view;
     * it is replaced by reference with the matched type's own list, which may be null.
     */
    ArrayList<Assignment> assignments = new ArrayList<Assignment>();

    TextView recurrenceTitle;
    TextView taskTitle;
    TextView noDateAvailable;
    CheckBox selectAllCheckBox1;

    AssignmentsListAdapter assignmentsListAdapter;

    /**
     * Type key from the "type" extra, such as "GeneralAssignment"; it selects the data, the column
     * headers, the title and the details screen.
     */
    String typeOfAssignment = "";

    /**
     * Remembered on each row tap so the launcher callback knows which assignment to return.
     */
    Assignment clickedAssignment;

    // Registered up front, as registering after the activity has started throws
    ActivityResultLauncher<Intent> assignmentDetailsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),

            new ActivityResultCallback<ActivityResult>() {

                @Override

                public void onActivityResult(ActivityResult result) {

                    if (result.getResultCode() == Activity.RESULT_OK) {

                        // The details screen's own result data is ignored; the caller receives a
                        // one-item list holding the assignment that was tapped, and then this
                        // screen closes too.
                        Intent data = new Intent();
                        ArrayList<Assignment> selectedAssignmentList = new ArrayList<>();
                        selectedAssignmentList.add(clickedAssignment);
                        data.putParcelableArrayListExtra("assignments", selectedAssignmentList);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_general_assignments_list);
        // Any failure in the action bar or title setup is printed, and the rest of onCreate still
        // runs.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            setTitle(getIntent().getStringExtra("type"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        typeOfAssignment = getIntent().getStringExtra("type");
        listView = (ListView) findViewById(R.id.assignmentsListView);
        taskTitle = (TextView) findViewById(R.id.taskLabel);
        recurrenceTitle = (TextView)findViewById(R.id.recurrence);
        selectAllCheckBox1 = (CheckBox) findViewById(R.id.selectAllCheckBox);
        noDateAvailable = (TextView) findViewById(R.id.noDataText);
        String subHeaderContent = getString(R.string.workHours) +" / " +getString(R.string.recurrence);
        recurrenceTitle.setText(subHeaderContent);

        ApplicationProperties applicationProperties = ApplicationProperties.getInstance(this);

        // Scans every configured type; if several share the typeID the last one wins, and if none
        // match, the list stays the initial empty one.
        for (int i = 0; i < applicationProperties.getAssignmentTypes().size(); i++){

            AssignmentType assignmentType = (AssignmentType) applicationProperties.getAssignmentTypes().get(i);
            if(assignmentType.typeID.equals(typeOfAssignment))
                assignments = assignmentType.assignmentsList;
        }

        // Picks the first column header: for example "ProjectPCSAssignment" gives project / task,
        // and any type not named here, such as "WorkOrderAssignment", gives order / task.
        if (typeOfAssignment.equals("GeneralAssignment")) {
            taskTitle.setText(getString(R.string.task)+" / "+getString(R.string.taskType));

        } else if(typeOfAssignment.equals("ProjectAssignment") || typeOfAssignment.equals("ProjectPCSAssignment")){
            taskTitle.setText(getString(R.string.project)+" / "+getString(R.string.task));
        } else {
            taskTitle.setText(getString(R.string.order)+" / "+getString(R.string.task));
        }

        // The assignment objects belong to the shared ApplicationProperties instance, so flags set
        // on an earlier visit would otherwise come back checked.
        if(assignments != null && assignments.size() > 0) {
            for (Assignment currAssgn : assignments) {
                currAssgn.isSelected = false;
            }
        }

        // A null or empty list hides the select-all box and the list and shows the no-data text
        // instead; this also keeps the select-all loops from running on a null list.
        selectAllCheckBox1.setVisibility((assignments != null && assignments.size() > 0)  ? View.VISIBLE : View.GONE);
        listView.setVisibility((assignments != null && assignments.size() >0) ?View.VISIBLE:View.GONE);
        noDateAvailable.setVisibility((assignments != null && assignments.size() >0) ? View.GONE : View.VISIBLE);

        assignmentsListAdapter = new AssignmentsListAdapter(this, assignments, new AssignmentsListAdapter.ClickListener() {
            @Override
            public void onClick(Assignment assignment) {
                //Open the details screen matching the assignment type

                Class<?> assignmentClass = GeneralAssignmentDetailsActivity.class;

                // An unmatched type keeps the GeneralAssignmentDetailsActivity default set above.
                switch (typeOfAssignment) {
                    case "GeneralAssignment":

                        assignmentClass = GeneralAssignmentDetailsActivity.class;

                        break;
                    case "ProjectAssignment":

                        assignmentClass = ProjectAssignmentDetailsActivity.class;

                        break;

                    case "ProjectPCSAssignment":

                        assignmentClass = ProjectPCSAssignmentDetailsActivity.class;

                        break;
                    case "ProductionAssignment":

                        assignmentClass = ProductionAssignmentDetailsActivity.class;

                        break;
                    case "ServiceOrderAssignment":

                        assignmentClass = ServiceOrderAssignmentActivity.class;

                        break;
                    case "WorkOrderAssignment":

                        assignmentClass = WorkOrderAssignmentDetailsActivity.class;

                        break;
                }

                Intent assignmentDetailsIntent = new Intent(AssignmentsListActivity.this, assignmentClass);
                assignmentDetailsIntent.putExtra("assignment", assignment);
                // Must be stored before launching, since the result callback reads it.
                clickedAssignment = assignment;
                assignmentDetailsLauncher.launch(assignmentDetailsIntent);
            }

            @Override
            public void onCheckBoxClickListener(Assignment currAssignment, Boolean isSelected) {
                // Writes straight into the shared assignment object and redraws so the row's
                // checkbox matches the flag.
                currAssignment.isSelected = isSelected;
                assignmentsListAdapter.notifyDataSetChanged();
            }
        });

        listView.setAdapter(assignmentsListAdapter);
        selectAllCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // isPressed limits this to taps by the user, so programmatic changes to the box do
                // not select or clear every row.
                if(buttonView.isPressed()){

                    if(isChecked)
                        selectAllAssignments();
                    else
                        unCheckAllAssignments();

                    assignmentsListAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Only reachable while the select-all box is visible, which onCreate allows just for a
     * non-empty list.
     */
    private void selectAllAssignments() {
        for (Assignment currAssignment: assignments) {
            currAssignment.isSelected = true;
        }
    }

    private void unCheckAllAssignments() {
        for (Assignment currAssignment: assignments) {
            currAssignment.isSelected = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.assignments_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before finishing for the caller to receive RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Returns every row whose isSelected is true, in list order, with RESULT_OK; nothing
            // checked still returns OK with an empty list.
            case R.id.action_useAssignment:

                ArrayList<Assignment> selectedAssignments = new ArrayList<>();
                for (Assignment currAssignment: assignments) {
                    if(currAssignment.isSelected)
                        selectedAssignments.add(currAssignment);
                }

                Intent data = new Intent();
                data.putExtra("assignments", selectedAssignments);
                setResult(Activity.RESULT_OK, data);
                finish();

                break;
            case android.R.id.home:

                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            // Other items are reported as handled without reaching the superclass.
            default:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        // Sets the action bar title again on each resume from the same "type" extra.
        setTitle(getIntent().getStringExtra("type"));
        super.onResume();
    }
    /**
     * Maps the type key to a string resource; a key matching no case leaves the title empty.
     */
    private void setTitle(String type) {
        String title = "";

        switch (type) {
            case "GeneralAssignment":
                title = getString(R.string.generalTaskAssignments);
                break;
            case "ProductionAssignment":
                title = getString(R.string.productionOrderAssignments);
                break;
            case "ServiceOrderAssignment":
                title = getString(R.string.serviceOrderAssignments);
                break;
            case "ProjectAssignment":
                title = getString(R.string.projectAsignments);
                break;
            case "ProjectPCSAssignment":
                title = getString(R.string.projectPCSAssignments);
                break;
            case "WorkOrderAssignment":
                title = getString(R.string.workOrderAssignments);

                break;
        }
        getSupportActionBar().setTitle(title);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The use action is shown only while there are assignments to choose from; for a null or
        // empty list it is hidden.
        MenuItem actionAssignment = menu.findItem(R.id.action_useAssignment);
        actionAssignment.setVisible((assignments != null && assignments.size() >0) ? true : false);
        return super.onPrepareOptionsMenu(menu);

    }

}
