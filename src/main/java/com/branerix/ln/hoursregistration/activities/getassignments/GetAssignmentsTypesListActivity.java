/*
 * Lists the assignment categories the user may pick from and hands a chosen assignment back to its
 * own caller. setOrigins builds the enabled categories and stores them in ApplicationProperties,
 * and updateUI reads them back into a ListView. A GetAssignments request then runs, and
 * onSuccessResponse parses the reply and calls updateUI again. Tapping a category opens
 * AssignmentsListActivity through the result launcher. A RESULT_OK with data from that screen is
 * forwarded unchanged as this activity's own result.
 */
package com.branerix.ln.hoursregistration.activities.getassignments;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.datamodels.Assignment;
import com.branerix.ln.hoursregistration.datamodels.AssignmentType;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.NetworkAdapter;
import com.branerix.ln.hoursregistration.httphelper.OnNetworkResponse;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.httphelper.XMLParser;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.security.cert.X509Certificate;
import java.util.ArrayList;

public class GetAssignmentsTypesListActivity extends BaseActivity implements OnNetworkResponse {

    ListView assignmentsTypesRecyclerView;
    ApplicationProperties applicationProperties;
    AssignmentTypeAdapter assignmentTypeAdapter;

    // Registered before the activity starts; launchers cannot be registered later
    final ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult activityResult) {
                    // Only an OK result that carries data is forwarded and closes this screen. A
                    // cancel, or an OK without data, leaves the category list open for another
                    // choice.
                    if (activityResult.getResultCode() == RESULT_OK) {
                        Intent data = activityResult.getData();
                        if (data != null) {
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_get_assignments_types_list);
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.getAssignments));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            applicationProperties = ApplicationProperties.getInstance(GetAssignmentsTypesListActivity.this);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The order matters: setOrigins must store the category list before updateUI reads it. The
        // list is therefore shown at once, before the network reply arrives, and is redrawn after
        // parsing.
        setOrigins();
        updateUI();
        getAssignmentsRequestBody();
    }

    /**
     * Builds and sends the GetAssignments request asynchronously, with this activity as the
     * callback. The requestType string is what onSuccessResponse switches on. A progress indicator
     * is shown first, and only the success path dismisses it.
     */
    public void getAssignmentsRequestBody() {
        try {
            Utils.trackLogThread("Get Assignments Request");
            showProgress();
            ApplicationProperties applicationProperties;
            applicationProperties = ApplicationProperties.getInstance(GetAssignmentsTypesListActivity.this);
            BDERequest bdeRequest = new BDERequest();
            String url = applicationProperties.getURL();
            bdeRequest.reqURL = url;
            bdeRequest.requestBody = XMLParser.getInstance(GetAssignmentsTypesListActivity.this).getAssignmentsRequestBody();
            bdeRequest.requestType = "GetAssignments";
            NetworkAdapter networkAdapter = new NetworkAdapter(GetAssignmentsTypesListActivity.this);
            networkAdapter.apiRequest(bdeRequest, GetAssignmentsTypesListActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one AssignmentType per feature flag that SharedValues reports as enabled, in a fixed
     * order from general task through work order. Each type starts with an empty assignment list.
     * If no flag is set, the stored list is empty and updateUI shows the no-data text instead.
     */
    public void setOrigins(){
        ArrayList<AssignmentType> assignmentTypes = new ArrayList<>();
        SharedValues sharedValues = SharedValues.getInstance(GetAssignmentsTypesListActivity.this);


        if(sharedValues.isGeneralHoursEnabled())
            assignmentTypes.add(new AssignmentType("GeneralAssignment",getString(R.string.generalTask),new ArrayList<Assignment>()));
        if(sharedValues.isProjectEnabled())
            assignmentTypes.add(new AssignmentType("ProjectAssignment",getString(R.string.project),new ArrayList<Assignment>()));
        if(sharedValues.isProjectPCSEnabled())
            assignmentTypes.add(new AssignmentType("ProjectPCSAssignment",getString(R.string.pcs),new ArrayList<Assignment>()));
        if(sharedValues.isProductionEnabled())
            assignmentTypes.add(new AssignmentType("ProductionAssignment",getString(R.string.productionOrder),new ArrayList<Assignment>()));
        if(sharedValues.isServiceOrderEnabled())
            assignmentTypes.add( new AssignmentType("ServiceOrderAssignment",getString(R.string.serviceOrder),new ArrayList<Assignment>()));
        if(sharedValues.isWorkOrderEnabled())
            assignmentTypes.add(new AssignmentType("WorkOrderAssignment",getString(R.string.workOrder),new ArrayList<Assignment>()));
        ApplicationProperties applicationProperties = ApplicationProperties.getInstance((GetAssignmentsTypesListActivity.this));
        applicationProperties.setAssignmentTypes(assignmentTypes);
    }

    /**
     * Each call creates a new adapter over the list currently held in ApplicationProperties, so
     * calling it again after parsing shows whatever the parse stored there. An empty list hides
     * the ListView and shows noDataText; any non-empty list does the opposite.
     */
    private void updateUI() {
        ArrayList<AssignmentType> assignmentTypes = applicationProperties.getAssignmentTypes();
        assignmentTypeAdapter = new AssignmentTypeAdapter(GetAssignmentsTypesListActivity.this, assignmentTypes);
        assignmentsTypesRecyclerView = (ListView) findViewById(R.id.assignmentsTypesListListView);
        assignmentsTypesRecyclerView.setAdapter(assignmentTypeAdapter);
        assignmentsTypesRecyclerView.setDivider(null);
        if (assignmentTypes.size() > 0) {
            assignmentsTypesRecyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.noDataText).setVisibility(View.GONE);
        } else {
            assignmentsTypesRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.noDataText).setVisibility(View.VISIBLE);
        }
        assignmentsTypesRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The typeID, such as "ProjectAssignment", and its display text are passed as the
                // "type" and "typeDescription" extras. Launching through activityResultLauncher
                // routes the reply to the callback registered above.
                AssignmentType assignmentType = (AssignmentType) parent.getItemAtPosition(position);

                Intent intent = new Intent(GetAssignmentsTypesListActivity.this, AssignmentsListActivity.class);
                intent.putExtra("type",assignmentType.typeID);
                intent.putExtra("typeDescription",assignmentType.typeDescription);
                activityResultLauncher.launch(intent);
            }
        });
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
        // Unlike the detail screens, Up here returns true itself, and every other item falls
        // through to the superclass.
        if (id == android.R.id.home) {
            this.setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSuccessResponse(BDERequest bdeRequest, ResponseData response) {
        // Only the "GetAssignments" request type is handled; any other type falls through the
        // switch with no effect.
        switch(bdeRequest.requestType){
            case "GetAssignments":
                Utils.trackLogThread("Get Assignments success response");
                // The reply is parsed before updateUI runs, so the redraw reflects the newly
                // parsed data.
                XMLParser.getInstance(GetAssignmentsTypesListActivity.this).parseGetAssignments(response.getResponseData());
                updateUI();
                dismissProgress();
                break;
        }
    }

    @Override
    public void onNullResponse(BDERequest bdeRequest, ResponseData response) {

    }

    @Override
    public void onCertAllow(BDERequest bdeRequest, ResponseData response, X509Certificate cert) {

    }

    @Override
    public void onServerNotTrusted(BDERequest bdeRequest, ResponseData response, X509Certificate cert) {

    }

    @Override
    public void onErrorCallback(BDERequest bdeRequest, ResponseData response) {

    }

    @Override
    public void onAuthorizationFailedCallback(BDERequest bdeRequest) {

    }
}
