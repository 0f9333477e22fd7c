/*
 * Android screen that shows one kind of master-data record as a searchable, single-choice list and
 * hands the tapped record back to the screen that started it. The "listType" extra selects the
 * data source, the Parcelable key used for the result and, for Project, ProjectExpense,
 * Production, ProjectPCS, ServiceOrder and WorkOrder, a toolbar with previous and next buttons
 * around a date-range label. Those buttons send a "show_request" through NetworkAdapter. The
 * response callback parses the reply, updates the range state kept per list type in a map stored
 * in ApplicationProperties, and rebuilds the list from the refreshed LNMasterData lists. Tapping a
 * row returns that row at once with RESULT_OK. The Back and Up actions go through
 * getSelectedOrders, which for the toolbar types returns the order tracked after a range refresh.
 */
package com.branerix.ln.hoursregistration.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.adapters.CustomListSearchAdapter;
import com.branerix.ln.hoursregistration.datamodels.Currency;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.GeneralExpenseTypes;
import com.branerix.ln.hoursregistration.datamodels.GeneralTask;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.Machine;
import com.branerix.ln.hoursregistration.datamodels.MissingsOrders;
import com.branerix.ln.hoursregistration.datamodels.Operation;
import com.branerix.ln.hoursregistration.datamodels.PCSActivity;
import com.branerix.ln.hoursregistration.datamodels.PCSTask;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrder;
import com.branerix.ln.hoursregistration.datamodels.Project;
import com.branerix.ln.hoursregistration.datamodels.ProjectActivity;
import com.branerix.ln.hoursregistration.datamodels.ProjectElement;
import com.branerix.ln.hoursregistration.datamodels.ProjectExtension;
import com.branerix.ln.hoursregistration.datamodels.ProjectPCS;
import com.branerix.ln.hoursregistration.datamodels.SelectedOrigin;
import com.branerix.ln.hoursregistration.datamodels.ServiceActivity;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrder;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.UOM;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.datamodels.WorkOrder;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.NetworkAdapter;
import com.branerix.ln.hoursregistration.httphelper.OnNetworkResponse;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.httphelper.XMLParser;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener in four roles: SearchView text changes filter the adapter, list item
 * clicks pick a result, button clicks move the date range, and network callbacks finish that move.
 * All four read the shared listType and origin fields set during onCreate.
 */
public class ListWithSearchActivity extends BaseActivity implements
        SearchView.OnQueryTextListener, AdapterView.OnItemClickListener,View.OnClickListener,OnNetworkResponse {
    private static final String TAG = ListWithSearchActivity.class.getSimpleName();
    ListView listView;
    CustomListSearchAdapter customSearchAdapter;
    /**
     * Set once from the "listType" extra and compared as an exact, case-sensitive string in every
     * switch. It also serves as the map key for the stored date range and, in most cases, as the
     * Bundle key of the returned record.
     */
    String listType = "";
    SearchView searchView;
    ApplicationProperties applicationProperties;

    /**
     * Together with the next four fields, holds the order that updateListViewOnSuccess found
     * flagged isSelected after a range refresh. productionOrder is also set when a production row
     * is tapped. getSelectedOrders returns whichever of these matches listType when the user
     * leaves with Back or Up.
     */
    Project project;
    ProductionOrder productionOrder;
    WorkOrder workOrder;
    ServiceOrder serviceOrder;
    ProjectPCS projectPCS;
    TextView noDataText, m_week;
    ImageButton m_previousButton, m_nextButton;
    LinearLayout toolbarLayout;
    /**
     * Seeded in onCreate from the hours period or the expenses period.
     * updateToolBarOnNextActionSuccess overwrites endDate, and updateToolBarOnPreviusActionSuccess
     * overwrites startDate, so each holds the latest widened edge. They are read again only as
     * fallbacks when no stored map exists.
     */
    String startDate, endDate;
    /**
     * Assigned only in the six toolbar branches, so it stays null for every other list type.
     * XMLParser uses it both to build the widen-range request body and to parse the reply.
     */
    SelectedOrigin origin;

    /**
     * Range state per list type: start and end dates plus whether each direction may still be
     * requested. It is loaded from ApplicationProperties and written back after every change, so
     * reopening the screen for the same type restores the label and the disabled buttons.
     */
    HashMap<String, MissingsOrders> missingsOrdersHashMap;
    /**
     * Static, so every instance shares it. getMasterData sets it to "show_request" just before
     * each request.
     */
    public static String NETWORK_REQUEST_TYPE = "";
    ArrayList<ProductionOrder> productionOrders;
    /**
     * Index of the entry matching the caller's "ID" extra. addViewForLayout scrolls the list to
     * this index. It stays -1 until one of the Utils lookups assigns it.
     */
    int selectedPosition = -1;

    /**
     * Reads the extras, binds the views and hides the toolbar, then builds the list. The order
     * matters: the view fields must be bound before updateSelectedPosition, which uses
     * toolbarLayout, listView and noDataText.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_with_search);
        Utils.trackLogThread("ListWithSearchActivity Created");
        getSupportActionBar().setHomeButtonEnabled(true); // for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // getExtras() is dereferenced without a check, so the launching intent must carry at least
        // the "listType" and "title" extras.
        listType = intent.getExtras().getString("listType");
        listView = findViewById(R.id.listActivityListView);
        noDataText = findViewById(R.id.noDataText);
        m_previousButton = (ImageButton) findViewById(R.id.listWithSearchActivity_imageButton_previous);
        m_nextButton = (ImageButton) findViewById(R.id.listWithSearchActivity_imageButton_next);
        m_week = (TextView) findViewById(R.id.listWithSearchActivity_textView_date);
        toolbarLayout = (LinearLayout) findViewById(R.id.listWithSearchActivity_linearLayout_toolbarLayout);
        // Hidden by default. Only addToolbar makes it visible, and only the six order-like list
        // types call addToolbar.
        toolbarLayout.setVisibility(View.GONE);
        applicationProperties = ApplicationProperties.getInstance(ListWithSearchActivity.this);
        getSupportActionBar().setTitle(intent.getExtras().getString("title"));

        // Utils.IS_MY_HOURS_SELECTED picks which period seeds the date fields: the hours start and
        // end dates when true, the expense dates otherwise.
        if (Utils.IS_MY_HOURS_SELECTED) {
            startDate = applicationProperties.getStartDate();
            endDate = applicationProperties.getEndDate();
        } else {
            startDate = applicationProperties.expensesStartDate;
            endDate = applicationProperties.expensesEndDate;
        }
        updateSelectedPosition(listType, intent);
    }

    /**
     * Per list type, fetches the entries either from shared master data or from a parcelable list
     * in the extras. It finds the index matching the "ID" extra, builds a CustomListSearchAdapter
     * and shows the list. The order-like types also restore or create their stored date range. Any
     * exception, such as missing extras or a null list, is only printed, which leaves the screen
     * with whatever views had been set up.
     */
    private void updateSelectedPosition(String listType, Intent intent) {
        try {
            Utils.trackLogThread("selected ID is " + intent.getExtras().getString("ID"));
            switch (listType) {
                // Each simple branch follows the same three steps: a Utils lookup of the index for
                // the "ID" extra, an adapter over that same list, and addViewForLayout. The
                // adapter must be assigned before addViewForLayout, because that method installs
                // the field, not its argument.
                case "GeneralTask":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<GeneralTask> generalTasks = LNMasterData.getInstance().getGeneralTasks();
                    selectedPosition = Utils.getSelectedGenearlTask(generalTasks, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, generalTasks, listType);
                    addViewForLayout(generalTasks);
                    break;
                case "Department":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<Department> departments = applicationProperties.getDepartments();
                    selectedPosition = Utils.getSelectedDepartment(departments, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, departments, listType);
                    addViewForLayout(departments);
                    break;
                case "LaborType":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<LaborType> laborTypes = LNMasterData.getInstance().getLaborTypes();
                    selectedPosition = Utils.getSelectedLaborType(laborTypes, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, laborTypes, listType);
                    addViewForLayout(laborTypes);
                    break;
                // The range state has three paths. If the map exists and holds "Project", the
                // stored label is restored and a direction whose flag is false gets its button
                // disabled; the other button keeps the listener set by addToolbar. If the map
                // exists without the key, a new entry with both directions open is added and the
                // map is saved. If no map exists, setHashMap creates one.
                case "Project":
                    origin = SelectedOrigin.PROJECT;
                    addToolbar();
                    List<Project> projects = LNMasterData.getInstance().getProjects();
                    selectedPosition = Utils.getSelectedProject(projects, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, projects, listType);
                    addViewForLayout(projects);
                    missingsOrdersHashMap = ApplicationProperties.getInstance(ListWithSearchActivity.this).getMissingsOrdersHashMap();
                    if (missingsOrdersHashMap != null) {
                        if (missingsOrdersHashMap.containsKey(listType)) {
                            MissingsOrders missingsOrder = missingsOrdersHashMap.get(listType);
                            setWeekRange(missingsOrder.startdate, missingsOrder.enddate);
                            if (!missingsOrder.isprevious)
                                disablePrevButton();
                            if (!missingsOrder.isnext)
                                disableNextButton();
                        } else {
                            // The toast only informs the user. The range entry is still created,
                            // so the previous and next buttons remain usable to widen an empty
                            // list.
                            if (projects.size() <= 0)
                                Toast.makeText(ListWithSearchActivity.this, getString(R.string.noProjects), Toast.LENGTH_SHORT).show();
                            MissingsOrders missingOrder = setNewMissingOrders();
                            enablePrevButton();
                            enableNextButton();
                            missingsOrdersHashMap.put(listType, missingOrder);
                            setWeekRange(missingOrder.startdate, missingOrder.enddate);
                            ApplicationProperties.getInstance(ListWithSearchActivity.this).setMissingsOrdersHashMap(missingsOrdersHashMap);
                        }
                    } else {
                        if (projects.size() <= 0)
                            Toast.makeText(ListWithSearchActivity.this, getString(R.string.noProjects), Toast.LENGTH_SHORT).show();
                        setHashMap(listType);
                    }
                    break;
                // Same flow as "Project", with two differences: the list comes from the
                // projectsListForExpenses field, and a new range entry is seeded from the expense
                // dates through setNewMissingOrdersForProjectExpenses.
                case "ProjectExpense":
                    origin = SelectedOrigin.PROJECT_EXPENSES;
                    addToolbar();
                    List<Project> projectsListForExpenses = LNMasterData.getInstance().projectsListForExpenses;
                    selectedPosition = Utils.getSelectedProject(projectsListForExpenses, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, projectsListForExpenses, listType);
                    addViewForLayout(projectsListForExpenses);
                    missingsOrdersHashMap = ApplicationProperties.getInstance(ListWithSearchActivity.this).getMissingsOrdersHashMap();
                    if (missingsOrdersHashMap != null) {
                        if (missingsOrdersHashMap.containsKey(listType)) {
                            MissingsOrders missingsOrder = missingsOrdersHashMap.get(listType);
                            setWeekRange(missingsOrder.startdate, missingsOrder.enddate);
                            if (!missingsOrder.isprevious)
                                disablePrevButton();
                            if (!missingsOrder.isnext)
                                disableNextButton();
                        } else {
                            if (projectsListForExpenses.size() <= 0)
                                Toast.makeText(ListWithSearchActivity.this, getString(R.string.noProjects), Toast.LENGTH_SHORT).show();
                            MissingsOrders missingOrder = setNewMissingOrdersForProjectExpenses();
                            enablePrevButton();
                            enableNextButton();
                            missingsOrdersHashMap.put(listType, missingOrder);
                            setWeekRange(missingOrder.startdate, missingOrder.enddate);
                            ApplicationProperties.getInstance(ListWithSearchActivity.this).setMissingsOrdersHashMap(missingsOrdersHashMap);
                        }
                    } else {
                        if (projectsListForExpenses.size() <= 0)
                            Toast.makeText(ListWithSearchActivity.this, getString(R.string.noProjects), Toast.LENGTH_SHORT).show();
                        setHashMap(listType);
                    }
                    break;
                case "Activity":
                    toolbarLayout.setVisibility(View.GONE);
                    // This list comes from the "Activities" extra rather than from LNMasterData,
                    // so the caller must supply it. A missing extra makes the lookup or the
                    // adapter fail, and the outer catch handles it.
                    ArrayList<ProjectActivity> activities = intent.getExtras().getParcelableArrayList("Activities");
                    selectedPosition = Utils.getSelectedActivity(activities, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, activities, listType);
                    addViewForLayout(activities);
                    break;
                case "Element":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<ProjectElement> projectElements = intent.getExtras().getParcelableArrayList("Elements");
                    selectedPosition = Utils.getSelectedElement(projectElements, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, projectElements, listType);
                    addViewForLayout(projectElements);
                    break;
                case "Extension":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<ProjectExtension> projectExtensions = intent.getExtras().getParcelableArrayList("Extensions");
                    // Builds a new list with a "None" placeholder at index 0, whose ID is empty
                    // and which is flagged selected. The caller's entries follow it. Example:
                    // three extensions in the extra give a list of four, with the real ones at
                    // indices 1 to 3. If the "Extensions" extra is absent, ArrayList.addAll(null)
                    // throws a NullPointerException, which the outer catch prints.
                    ArrayList<ProjectExtension> list = new ArrayList<ProjectExtension>();
                    // a "None" entry comes first in the list
                    ProjectExtension projectExtension = new ProjectExtension();
                    projectExtension.isSelected = true;
                    projectExtension.m_extension_ID = "";
                    projectExtension.m_extension_description = getString(R.string.none);
                    list.add(projectExtension);
                    list.addAll(projectExtensions);
                    selectedPosition = Utils.getSelectedExtension(list, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, list, listType);
                    addViewForLayout(list);
                    break;
                case "Production":
                    origin = SelectedOrigin.PRODUCTION;
                    addToolbar();
                    // Kept in the productionOrders field as well as being passed to the adapter.
                    productionOrders = LNMasterData.getInstance().getProductionOrders();
                    selectedPosition = Utils.getSelectedProductionOrder(productionOrders, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, productionOrders, listType);
                    addViewForLayout(productionOrders);
                    missingsOrdersHashMap = ApplicationProperties.getInstance(ListWithSearchActivity.this).getMissingsOrdersHashMap();
                    if (missingsOrdersHashMap != null) {
                        if (missingsOrdersHashMap.containsKey(listType)) {
                            MissingsOrders missingsOrder = missingsOrdersHashMap.get(listType);
                            setWeekRange(missingsOrder.startdate, missingsOrder.enddate);
                            if (!missingsOrder.isprevious)
                                disablePrevButton();
                            if (!missingsOrder.isnext)
                                disableNextButton();
                        } else {
                            // When the map exists but has no "Production" key, the user gets a
                            // toast for an empty list and then the same new-entry steps as the
                            // other order types.
                            if (productionOrders.size() <= 0)
                                Toast.makeText(ListWithSearchActivity.this, getString(R.string.noProductionOrders), Toast.LENGTH_SHORT).show();

                            MissingsOrders missingOrder = setNewMissingOrders();
                            enablePrevButton();
                            enableNextButton();
                            missingsOrdersHashMap.put(listType, missingOrder);
                            setWeekRange(missingOrder.startdate, missingOrder.enddate);
                            ApplicationProperties.getInstance(ListWithSearchActivity.this).setMissingsOrdersHashMap(missingsOrdersHashMap);
                        }
                    } else {
                        setHashMap(listType);
                    }
                    break;
                case "Operation":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<Operation> operations = intent.getExtras().getParcelableArrayList("Operations");
                    selectedPosition = Utils.getSelectedOperation(operations, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, operations, listType);
                    addViewForLayout(operations);
                    break;
                case "WTS":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<WTS> wts = LNMasterData.getInstance().getWTSCodes();
                    selectedPosition = Utils.getSelectedWTS(wts, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, wts, listType);
                    addViewForLayout(wts);
                    break;
                case "workCenter":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<WorkCenter> workCenters = LNMasterData.getInstance().getWorkCenters();
                    selectedPosition = Utils.getSelectedWorkCenter(workCenters, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, workCenters, listType);
                    addViewForLayout(workCenters);
                    break;
                case "Machine":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<Machine> machines = LNMasterData.getInstance().getMachines();
                    // Same "None"-first pattern as Extension, so index 0 carries an empty machine
                    // ID and the shared machine list follows it.
                    ArrayList<Machine> machineList = new ArrayList<>();
                    // a "None" entry comes first in the list
                    Machine machine = new Machine();
                    machine.isSelected = true;
                    machine.m_machineID = "";
                    machine.m_machineDescription = getString(R.string.none);
                    machineList.add(machine);
                    machineList.addAll(machines);
                    selectedPosition = Utils.getSelectedMachine(machineList, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, machineList, listType);
                    addViewForLayout(machineList);
                    break;
                case "ProjectPCS":
                    origin = SelectedOrigin.PROJECT_PCS;
                    // ProjectPCS follows the "Project" range flow. Its empty-list message is
                    // noPcsProjects.
                    addToolbar();
                    List<ProjectPCS> projectPCSList = LNMasterData.getInstance().getProjectPCSOrders();
                    selectedPosition = Utils.getSelectedPCSProject(projectPCSList, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, projectPCSList, listType);
                    addViewForLayout(projectPCSList);
                    missingsOrdersHashMap = ApplicationProperties.getInstance(ListWithSearchActivity.this).getMissingsOrdersHashMap();
                    if (missingsOrdersHashMap != null) {
                        if (missingsOrdersHashMap.containsKey(listType)) {
                            MissingsOrders missingsOrder = missingsOrdersHashMap.get(listType);
                            setWeekRange(missingsOrder.startdate, missingsOrder.enddate);
                            if (!missingsOrder.isprevious)
                                disablePrevButton();
                            if (!missingsOrder.isnext)
                                disableNextButton();
                        } else {
                            if (projectPCSList.size() <= 0)
                                Toast.makeText(ListWithSearchActivity.this, getString(R.string.noPcsProjects), Toast.LENGTH_SHORT).show();
                            MissingsOrders missingOrder = setNewMissingOrders();
                            enablePrevButton();
                            enableNextButton();
                            missingsOrdersHashMap.put(listType, missingOrder);
                            setWeekRange(missingOrder.startdate, missingOrder.enddate);
                            ApplicationProperties.getInstance(ListWithSearchActivity.this).setMissingsOrdersHashMap(missingsOrdersHashMap);
                        }
                    } else {
                        if (projectPCSList.size() <= 0)
                            Toast.makeText(ListWithSearchActivity.this, getString(R.string.noPcsProjects), Toast.LENGTH_SHORT).show();
                        setHashMap(listType);
                    }
                    break;
                case "PCSTask":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<PCSTask> pcsStandardTasks = LNMasterData.getInstance().getPCSStandardTasks();
                    // Unlike the other branches, the current choice arrives as a whole PCSTask
                    // Parcelable under "PCSTask", not as an "ID" string.
                    selectedPosition = Utils.getSelectedPCSTask(pcsStandardTasks, (PCSTask) intent.getExtras().getParcelable("PCSTask"));
                    customSearchAdapter = new CustomListSearchAdapter(this, pcsStandardTasks, listType);
                    addViewForLayout(pcsStandardTasks);
                    break;
                case "PCSActivity":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<PCSActivity> activityList = intent.getExtras().getParcelableArrayList("PCSActivities");
                    // "None" placeholder first, followed by the activities from the
                    // "PCSActivities" extra.
                    ArrayList<PCSActivity> pcsActivityList = new ArrayList<PCSActivity>();
                    // a "None" entry comes first in the list
                    PCSActivity pcsActivity = new PCSActivity();
                    pcsActivity.isSelected = true;
                    pcsActivity.m_activityID = "";
                    pcsActivity.m_activityDescription = getString(R.string.none);
                    pcsActivityList.add(pcsActivity);
                    pcsActivityList.addAll(activityList);
                    selectedPosition = Utils.getSelectedPCSActivity(pcsActivityList, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, pcsActivityList, listType);
                    addViewForLayout(pcsActivityList);
                    break;
                case "ServiceOrder":
                    origin = SelectedOrigin.SERVICE_ORDER;
                    // ServiceOrder follows the same range flow, with the noServiceOrders message.
                    addToolbar();
                    List<ServiceOrder> serviceOrders = LNMasterData.getInstance().getServiceOrders();
                    selectedPosition = Utils.getSelectedServiceOrders(serviceOrders, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, serviceOrders, listType);
                    addViewForLayout(serviceOrders);
                    missingsOrdersHashMap = ApplicationProperties.getInstance(ListWithSearchActivity.this).getMissingsOrdersHashMap();
                    if (missingsOrdersHashMap != null) {
                        if (missingsOrdersHashMap.containsKey(listType)) {
                            MissingsOrders missingsOrder = missingsOrdersHashMap.get(listType);
                            setWeekRange(missingsOrder.startdate, missingsOrder.enddate);
                            if (!missingsOrder.isprevious)
                                disablePrevButton();
                            if (!missingsOrder.isnext)
                                disableNextButton();
                        } else {
                            if (serviceOrders.size() <= 0)
                                Toast.makeText(ListWithSearchActivity.this, getString(R.string.noServiceOrders), Toast.LENGTH_SHORT).show();
                            MissingsOrders missingOrder = setNewMissingOrders();
                            enablePrevButton();
                            enableNextButton();
                            missingsOrdersHashMap.put(listType, missingOrder);
                            setWeekRange(missingOrder.startdate, missingOrder.enddate);
                            ApplicationProperties.getInstance(ListWithSearchActivity.this).setMissingsOrdersHashMap(missingsOrdersHashMap);
                        }
                    } else {
                        if (serviceOrders.size() <= 0)
                            Toast.makeText(ListWithSearchActivity.this, getString(R.string.noServiceOrders), Toast.LENGTH_SHORT).show();
                        setHashMap(listType);
                    }
                    break;
                case "ServiceActivity":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<ServiceActivity> serviceActivities = intent.getExtras().getParcelableArrayList("serviceActivities");
                    selectedPosition = Utils.getSelectedServiceActivity(serviceActivities, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, serviceActivities, listType);
                    addViewForLayout(serviceActivities);
                    break;
                case "WorkOrder":
                    origin = SelectedOrigin.WORK_ORDER;
                    // WorkOrder follows the same range flow, with the noWorkOrders message.
                    addToolbar();
                    List<WorkOrder> workOrders = LNMasterData.getInstance().getWorkOrders();
                    selectedPosition = Utils.getSelectedWorkOrders(workOrders, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, workOrders, listType);
                    addViewForLayout(workOrders);
                    missingsOrdersHashMap = ApplicationProperties.getInstance(ListWithSearchActivity.this).getMissingsOrdersHashMap();
                    if (missingsOrdersHashMap != null) {
                        if (missingsOrdersHashMap.containsKey(listType)) {
                            MissingsOrders missingsOrder = missingsOrdersHashMap.get(listType);
                            setWeekRange(missingsOrder.startdate, missingsOrder.enddate);
                            if (!missingsOrder.isprevious)
                                disablePrevButton();
                            if (!missingsOrder.isnext)
                                disableNextButton();
                        } else {
                            if (workOrders.size() <= 0)
                                Toast.makeText(ListWithSearchActivity.this, getString(R.string.noWorkOrders), Toast.LENGTH_SHORT).show();
                            MissingsOrders missingOrder = setNewMissingOrders();
                            enablePrevButton();
                            enableNextButton();
                            missingsOrdersHashMap.put(listType, missingOrder);
                            setWeekRange(missingOrder.startdate, missingOrder.enddate);
                            ApplicationProperties.getInstance(ListWithSearchActivity.this).setMissingsOrdersHashMap(missingsOrdersHashMap);
                        }
                    } else {
                        if (workOrders.size() <= 0)
                            Toast.makeText(ListWithSearchActivity.this, getString(R.string.noWorkOrders), Toast.LENGTH_SHORT).show();
                        setHashMap(listType);
                    }
                    break;
                case "GeneralExpenseTypes":
                    toolbarLayout.setVisibility(View.GONE);
                    // GeneralExpenseTypes, UOM and Currency read public list fields of
                    // LNMasterData directly rather than through getters.
                    ArrayList<GeneralExpenseTypes> expenseTypes = LNMasterData.getInstance().generalExpenseTypes;
                    selectedPosition = Utils.getSelectedExpenseType(expenseTypes, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, expenseTypes, listType);
                    addViewForLayout(expenseTypes);
                    break;
                case "UOM":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<UOM> uoms = LNMasterData.getInstance().uoms;
                    selectedPosition = Utils.getSelectedUom(uoms, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, uoms, listType);
                    addViewForLayout(uoms);
                    break;
                case "Currency":
                    toolbarLayout.setVisibility(View.GONE);
                    ArrayList<Currency> currencies = LNMasterData.getInstance().currencies;
                    selectedPosition = Utils.getSelectedCurrency(currencies, intent.getExtras().getString("ID"));
                    customSearchAdapter = new CustomListSearchAdapter(this, currencies, listType);
                    addViewForLayout(currencies);
                    break;
                // An unrecognised list type builds no adapter. onPrepareOptionsMenu then skips its
                // search toggle, and taps reach no case in onItemClick.
                default:
                    toolbarLayout.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }





    /**
     * Replaces the whole map with a new one holding only this key, seeded from the expense start
     * and end dates for project expenses and the hours dates otherwise. It then stores the map
     * back into ApplicationProperties.
     */
    private void setHashMap(String key) {
        MissingsOrders missingOrder = key.equals("ProjectExpense") ? setNewMissingOrdersForProjectExpenses() : setNewMissingOrders();
        enablePrevButton();
        enableNextButton();
        missingsOrdersHashMap = new HashMap<String, MissingsOrders>();
        missingsOrdersHashMap.put(key, missingOrder);
        setWeekRange(missingOrder.startdate, missingOrder.enddate);
        ApplicationProperties.getInstance(ListWithSearchActivity.this).setMissingsOrdersHashMap(missingsOrdersHashMap);
    }

    /**
     * Builds a fresh range entry with both directions open and iscurent set, starting from the
     * hours period dates in ApplicationProperties. Callers enable both buttons to match.
     */
    private MissingsOrders setNewMissingOrders() {
        MissingsOrders missingOrder = new MissingsOrders();
        missingOrder.iscurent = true;
        missingOrder.isprevious = true;
        missingOrder.isnext = true;
        missingOrder.startdate = applicationProperties.getStartDate();
        missingOrder.enddate = applicationProperties.getEndDate();
        missingOrder.isToolbarvisible = false;
        return missingOrder;
    }

    /**
     * Same as setNewMissingOrders, except that the range starts from expensesStartDate and
     * expensesEndDate.
     */
    private MissingsOrders setNewMissingOrdersForProjectExpenses() {
        MissingsOrders missingOrder = new MissingsOrders();
        missingOrder.iscurent = true;
        missingOrder.isprevious = true;
        missingOrder.isnext = true;
        missingOrder.startdate = applicationProperties.expensesStartDate;
        missingOrder.enddate = applicationProperties.expensesEndDate;
        missingOrder.isToolbarvisible = false;
        return missingOrder;
    }

    /**
     * Attaches both button listeners before any range state is applied. A later disable call
     * removes the listener again for a direction that is exhausted.
     */
    private void addToolbar(){
        m_previousButton.setOnClickListener(this);
        m_nextButton.setOnClickListener(this);
        toolbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Enabling involves three things that must stay in step: the enabled flag, the caret icon and
     * the click listener.
     */
    private void enablePrevButton() {
        m_previousButton.setEnabled(true);
        m_previousButton.setImageDrawable(ContextCompat.getDrawable(ListWithSearchActivity.this, R.drawable.ic_caret_left));
        m_previousButton.setOnClickListener(this);
    }

    /**
     * Disabling shows the grey icon and also clears the listener, so a click cannot start a
     * request even if the enabled flag were changed elsewhere.
     */
    private void disablePrevButton() {
        m_previousButton.setEnabled(false);
        m_previousButton.setImageDrawable(ContextCompat.getDrawable(ListWithSearchActivity.this, R.drawable.previous_disable));
        m_previousButton.setOnClickListener(null);
    }

    /**
     * Mirror of enablePrevButton for the next direction.
     */
    private void enableNextButton() {
        m_nextButton.setEnabled(true);
        m_nextButton.setImageDrawable(ContextCompat.getDrawable(ListWithSearchActivity.this, R.drawable.ic_caret_right));
        m_nextButton.setOnClickListener(this);
    }

    /**
     * Mirror of disablePrevButton. It is also called right after a successful "Next" response, so
     * each list type can widen forward only once per stored range.
     */
    private void disableNextButton() {
        m_nextButton.setEnabled(false);
        m_nextButton.setImageDrawable(ContextCompat.getDrawable(ListWithSearchActivity.this, R.drawable.next_disable));
        m_nextButton.setOnClickListener(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_layout, menu);
        // The search item comes from R.menu.search_layout. Removing actionSearch from that menu
        // would make searchItem null.
        MenuItem searchItem = menu.findItem(R.id.actionSearch);
        searchView = (SearchView) searchItem.getActionView();
        // Lifts the default width cap so the expanded search field can fill the action bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/Home item is handled here. It runs the same return steps as onBackPressed;
        // other items go to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                try {
                    getSelectedOrders();
                    finish();
                    closeKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search field appears only when the adapter holds more than 8 rows. For example, 8
        // rows hide it and 9 rows show it. addViewForLayout calls invalidateOptionsMenu, so this
        // check runs again whenever the list is rebuilt.
        if (searchView != null && customSearchAdapter != null) {
            if (customSearchAdapter.getCount() > 8) {
                searchView.setVisibility(View.VISIBLE);
                menu.findItem(R.id.actionSearch).setVisible(true);
            } else {
                searchView.setVisibility(View.GONE);
                menu.findItem(R.id.actionSearch).setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke filters through the adapter's Filter. Returning false lets SearchView
        // carry on with its default handling.
        if (customSearchAdapter != null && newText != "") {
            customSearchAdapter.getFilter().filter(newText);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, because filtering already happens on every text change.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed() finishes the activity, or the caller
        // would not receive it.
        getSelectedOrders();
        super.onBackPressed();
        finish();
        closeKeyboard();
    }

    /**
     * For the six toolbar types, the order tracked in its field is returned under the same key
     * onItemClick would use. If that field is null, no result is set here, so an earlier result,
     * or the platform default RESULT_CANCELED, stays in place. Every other list type explicitly
     * returns RESULT_CANCELED with no data. Both Project and ProjectExpense return the project
     * field, keyed "Project" and "ProjectExpense" respectively.
     */
    private void getSelectedOrders() {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        if (listType.equalsIgnoreCase("Production")) {
            if (productionOrder != null) {
                // getIntent() returns the launching intent, and putExtras merges into its existing
                // extras. The returned data therefore still contains "listType", "title" and "ID"
                // alongside the chosen record.
                Intent data = getIntent();
                Bundle data_bundle = new Bundle();
                data_bundle.putParcelable("Production", productionOrder);
                productionOrder.isSelected = true;
                data.putExtras(data_bundle);
                setResult(RESULT_OK, data);
            }

        } else if (listType.equalsIgnoreCase("ProjectPCS")) {
            if (projectPCS != null) {
                Intent data = getIntent();
                Bundle data_bundle = new Bundle();
                data_bundle.putParcelable("ProjectPCS", projectPCS);
                projectPCS.isSelected = true;
                data.putExtras(data_bundle);
                setResult(RESULT_OK, data);
            }
        } else if (listType.equalsIgnoreCase("ServiceOrder")) {
            if (serviceOrder != null) {
                Intent data = getIntent();
                Bundle data_bundle = new Bundle();
                data_bundle.putParcelable("ServiceOrder", serviceOrder);
                serviceOrder.isSelected = true;
                data.putExtras(data_bundle);
                setResult(RESULT_OK, data);
            }
        } else if (listType.equalsIgnoreCase("WorkOrder")) {
            if (workOrder != null) {
                Intent data = getIntent();
                Bundle data_bundle = new Bundle();
                data_bundle.putParcelable("WorkOrder", workOrder);
                workOrder.isSelected = true;
                data.putExtras(data_bundle);
                setResult(RESULT_OK, data);
            }
        } else if (listType.equalsIgnoreCase("Project")) {
            if (project != null) {
                Intent data = getIntent();
                Bundle data_bundle = new Bundle();
                data_bundle.putParcelable("Project", project);
                project.isSelected = true;
                data.putExtras(data_bundle);
                setResult(RESULT_OK, data);
            }

        } else if (listType.equalsIgnoreCase("ProjectExpense")) {
            if (project != null) {
                Intent data = getIntent();
                Bundle data_bundle = new Bundle();
                data_bundle.putParcelable("ProjectExpense", project);
                project.isSelected = true;
                data.putExtras(data_bundle);
                setResult(RESULT_OK, data);
            }
        } else {
            setResult(RESULT_CANCELED, null);
        }

    }


    /**
     * Reads the tapped record through parent.getItemAtPosition, so after filtering the record
     * comes from the adapter's current rows, not from the original list position. Each case puts
     * the record into the launching intent under a key that matches its list type, sets RESULT_OK
     * and finishes. A record whose class does not match the cast throws a ClassCastException,
     * which is printed, and the screen stays open.
     */
    public void onItemClick(AdapterView<?> parent, View viewClicked,

                            int position, long id) {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        try {
            // The log line calls toString on the tapped record, so a null row would throw here
            // before any case runs.
            Utils.trackLogThread("Selected option type : " + listType + "selected option " + parent.getItemAtPosition(position).toString());
            switch (listType) {
                case "GeneralTask":
                    Intent general_task_intent = getIntent();
                    Bundle general_task_bundle = new Bundle();
                    general_task_bundle.putParcelable("GeneralTask", (Task) parent.getItemAtPosition(position));
                    ((Task) parent.getItemAtPosition(position)).isSelected = true;
                    general_task_intent.putExtras(general_task_bundle);
                    setResult(RESULT_OK, general_task_intent);
                    finish();
                    break;
                case "Department":
                    Intent department_intent = getIntent();
                    Bundle department_bundle = new Bundle();
                    department_bundle.putParcelable("Department", (Department) parent.getItemAtPosition(position));
                    ((Department) parent.getItemAtPosition(position)).isSelected = true;
                    department_intent.putExtras(department_bundle);
                    setResult(RESULT_OK, department_intent);
                    finish();
                    break;
                case "LaborType":
                    Intent laborType_intent = getIntent();
                    Bundle laborType_bundle = new Bundle();
                    laborType_bundle.putParcelable("LaborType", (LaborType) parent.getItemAtPosition(position));
                    ((LaborType) parent.getItemAtPosition(position)).isSelected = true;
                    laborType_intent.putExtras(laborType_bundle);
                    setResult(RESULT_OK, laborType_intent);
                    finish();
                    break;
                case "Project":
                    Intent data = getIntent();
                    Bundle data_bundle = new Bundle();
                    data_bundle.putParcelable("Project", (Project) parent.getItemAtPosition(position));
                    ((Project) parent.getItemAtPosition(position)).isSelected = true;
                    data.putExtras(data_bundle);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case "ProjectExpense":
                    Intent expense_project_intent = getIntent();
                    Bundle expense_project_bundle = new Bundle();
                    expense_project_bundle.putParcelable("ProjectExpense", (Project) parent.getItemAtPosition(position));
                    ((Project) parent.getItemAtPosition(position)).isSelected = true;
                    expense_project_intent.putExtras(expense_project_bundle);
                    setResult(RESULT_OK, expense_project_intent);
                    finish();
                    break;
                case "Activity":
                    Intent activity_data = getIntent();
                    Bundle activity_data_bundle = new Bundle();
                    activity_data_bundle.putParcelable("Activity", (ProjectActivity) parent.getItemAtPosition(position));
                    ((ProjectActivity) parent.getItemAtPosition(position)).isSelected = true;
                    activity_data.putExtras(activity_data_bundle);
                    setResult(RESULT_OK, activity_data);
                    finish();
                    break;
                case "Element":
                    Intent element_data = getIntent();
                    Bundle element_data_bundle = new Bundle();
                    element_data_bundle.putParcelable("Element", (ProjectElement) parent.getItemAtPosition(position));
                    ((ProjectElement) parent.getItemAtPosition(position)).isSelected = true;
                    element_data.putExtras(element_data_bundle);
                    setResult(RESULT_OK, element_data);
                    finish();
                    break;
                case "Extension":
                    // The chosen extension, including the "None" placeholder with its empty ID, is
                    // returned under "Extension". This case does not change the record's
                    // isSelected flag.
                    Intent extensionData = getIntent();
                    Bundle extension_data_bundle = new Bundle();
                    extension_data_bundle.putParcelable("Extension", (ProjectExtension) parent.getItemAtPosition(position));
                    extensionData.putExtras(extension_data_bundle);
                    setResult(RESULT_OK, extensionData);
                    finish();
                    break;
                case "Production":
                    Intent production_data = getIntent();
                    Bundle production_data_bundle = new Bundle();
                    production_data_bundle.putParcelable("Production", (ProductionOrder) parent.getItemAtPosition(position));
                    // Production also stores the tapped order in its field, so getSelectedOrders
                    // would return the same record.
                    productionOrder = (ProductionOrder) parent.getItemAtPosition(position);
                    productionOrder.isSelected = true;
                    production_data.putExtras(production_data_bundle);
                    setResult(RESULT_OK, production_data);
                    finish();
                    break;
                case "Operation":
                    Intent operation_data = getIntent();
                    Bundle operation_data_bundle = new Bundle();
                    operation_data_bundle.putParcelable("Operation", (Operation) parent.getItemAtPosition(position));
                    ((Operation) parent.getItemAtPosition(position)).isSelected = true;
                    operation_data.putExtras(operation_data_bundle);
                    setResult(RESULT_OK, operation_data);
                    finish();
                    break;
                case "workCenter":
                    Intent workCenter_data = getIntent();
                    Bundle workCenter_data_bundle = new Bundle();
                    workCenter_data_bundle.putParcelable("workCenter", (WorkCenter) parent.getItemAtPosition(position));
                    ((WorkCenter) parent.getItemAtPosition(position)).isSelected = true;
                    workCenter_data.putExtras(workCenter_data_bundle);
                    setResult(RESULT_OK, workCenter_data);
                    finish();
                    break;
                case "Machine":
                    Intent machine_data = getIntent();
                    Bundle machine_data_bundle = new Bundle();
                    machine_data_bundle.putParcelable("Machine", (Machine) parent.getItemAtPosition(position));
                    ((Machine) parent.getItemAtPosition(position)).isSelected = true;
                    machine_data.putExtras(machine_data_bundle);
                    setResult(RESULT_OK, machine_data);
                    finish();
                    break;
                case "WTS":
                    Intent wts_data = getIntent();
                    Bundle wts_data_bundle = new Bundle();
                    wts_data_bundle.putParcelable("WTS", (WTS) parent.getItemAtPosition(position));
                    ((WTS) parent.getItemAtPosition(position)).isSelected = true;
                    wts_data.putExtras(wts_data_bundle);
                    setResult(RESULT_OK, wts_data);
                    finish();
                    break;
                case "ProjectPCS":
                    Intent projectPCS_data_data = getIntent();
                    Bundle projectPCS_data_bundle = new Bundle();
                    projectPCS_data_bundle.putParcelable("ProjectPCS", (ProjectPCS) parent.getItemAtPosition(position));
                    ((ProjectPCS) parent.getItemAtPosition(position)).isSelected = true;
                    projectPCS_data_data.putExtras(projectPCS_data_bundle);
                    setResult(RESULT_OK, projectPCS_data_data);
                    finish();
                    break;
                case "PCSTask":
                    Intent pcsTask_data = getIntent();
                    Bundle pcsTask_data_bundle = new Bundle();
                    pcsTask_data_bundle.putParcelable("PCSTask", (PCSTask) parent.getItemAtPosition(position));
                    ((PCSTask) parent.getItemAtPosition(position)).isSelected = true;
                    pcsTask_data.putExtras(pcsTask_data_bundle);
                    setResult(RESULT_OK, pcsTask_data);
                    finish();
                    break;
                case "PCSActivity":
                    Intent pcsActivuty_data = getIntent();
                    Bundle pcsActivity_data_bundle = new Bundle();
                    pcsActivity_data_bundle.putParcelable("PCSActivity", (PCSActivity) parent.getItemAtPosition(position));
                    ((PCSActivity) parent.getItemAtPosition(position)).isSelected = true;
                    pcsActivuty_data.putExtras(pcsActivity_data_bundle);
                    setResult(RESULT_OK, pcsActivuty_data);
                    finish();
                    break;
                case "ServiceOrder":
                    Intent serviceOrder_data = getIntent();
                    Bundle serviceOrder_data_bundle = new Bundle();
                    serviceOrder_data_bundle.putParcelable("ServiceOrder", (ServiceOrder) parent.getItemAtPosition(position));
                    ((ServiceOrder) parent.getItemAtPosition(position)).isSelected = true;
                    serviceOrder_data.putExtras(serviceOrder_data_bundle);
                    setResult(RESULT_OK, serviceOrder_data);
                    finish();
                    break;
                case "WorkOrder":
                    Intent workOrder_data = getIntent();
                    Bundle workOrder_data_bundle = new Bundle();
                    workOrder_data_bundle.putParcelable("WorkOrder", (WorkOrder) parent.getItemAtPosition(position));
                    ((WorkOrder) parent.getItemAtPosition(position)).isSelected = true;
                    workOrder_data.putExtras(workOrder_data_bundle);
                    setResult(RESULT_OK, workOrder_data);
                    finish();
                    break;
                case "ServiceActivity":
                    Intent serviceActuvity_data = getIntent();
                    Bundle serviceActuvity_data_bundle = new Bundle();
                    serviceActuvity_data_bundle.putParcelable("ServiceActivity", (ServiceActivity) parent.getItemAtPosition(position));
                    ((ServiceActivity) parent.getItemAtPosition(position)).isSelected = true;
                    serviceActuvity_data.putExtras(serviceActuvity_data_bundle);
                    setResult(RESULT_OK, serviceActuvity_data);
                    finish();
                    break;
                case "GeneralExpenseTypes":
                    Intent expense_general_task_intent = getIntent();
                    Bundle expense_general_task_bundle = new Bundle();
                    expense_general_task_bundle.putParcelable("GeneralExpenseTypes", (GeneralExpenseTypes) parent.getItemAtPosition(position));
                    ((GeneralExpenseTypes) parent.getItemAtPosition(position)).isSelected = true;
                    expense_general_task_intent.putExtras(expense_general_task_bundle);
                    setResult(RESULT_OK, expense_general_task_intent);
                    finish();
                    break;
                case "UOM":
                    Intent uomIntetnt = getIntent();
                    Bundle uomBundle = new Bundle();
                    uomBundle.putParcelable("UOM", (UOM) parent.getItemAtPosition(position));
                    ((UOM) parent.getItemAtPosition(position)).isSelected = true;
                    uomIntetnt.putExtras(uomBundle);
                    setResult(RESULT_OK, uomIntetnt);
                    finish();
                    break;
                case "Currency":
                    Intent currencyIntetnt = getIntent();
                    Bundle currencyBundle = new Bundle();
                    currencyBundle.putParcelable("Currency", (Currency) parent.getItemAtPosition(position));
                    ((Currency) parent.getItemAtPosition(position)).isSelected = true;
                    currencyIntetnt.putExtras(currencyBundle);
                    setResult(RESULT_OK, currencyIntetnt);
                    finish();
                    break;
            }
            // Runs after the case has already called finish, and also when no case matched.
            closeKeyboard();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The debug log overlay is shown or dismissed each time the screen resumes, following the
     * current SharedValues setting.
     */
    protected void onResume() {
        super.onResume();
        if (SharedValues.getInstance(this).isDebugEnabled())
            showLogLayout(null);
        else
            dismissLogLayout();
    }


    /**
     * Expects customSearchAdapter to be set for this data already, because it installs that field
     * and not the list passed in. A non-empty list gets the adapter, a scroll to selectedPosition
     * and this activity as the click listener. A null or empty list hides the ListView and shows
     * noDataText. In both cases the options menu is invalidated, so the search-visibility rule is
     * checked again.
     */
    public void addViewForLayout(List data) {
        if (data != null && data.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            listView.setDivider(null);
            listView.setDividerHeight(0);
            noDataText.setVisibility(View.GONE);
            listView.setAdapter(customSearchAdapter);
            listView.setSelection(selectedPosition);
            listView.setOnItemClickListener(this);
        } else {
            listView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
        invalidateOptionsMenu();
    }

    /**
     * Sends the widen-range request for the current origin. The progress indicator shown here is
     * dismissed in the network callbacks. The body comes from XMLParser, and the request type
     * "show_request" is what onSuccessResponse and onAuthorizationFailedCallback switch on.
     */
    public void getMasterData() {
        try {
            Utils.trackLogThread("request master data from LN");
            showProgress();
            BDERequest reqData = new BDERequest();
            reqData.reqURL = this.applicationProperties.getURL();
            reqData.requestBody = XMLParser.getInstance(this).getWidenWeekDataForOrigins(origin);
            reqData.requestType = "show_request";
            ListWithSearchActivity.NETWORK_REQUEST_TYPE = "show_request";
            new NetworkAdapter(this).apiRequest(reqData, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // next button: request the widened range towards later dates
                case R.id.listWithSearchActivity_imageButton_next:
                    Utils.trackLogThread("clicked next button");
                    applicationProperties.setAction("Next");
                    applicationProperties.setCompanyChanged(false);
                    getMasterData();
                    break;
                // previous button: request the widened range towards earlier dates
                case R.id.listWithSearchActivity_imageButton_previous:
                    Utils.trackLogThread("clicked previous button");
                    applicationProperties.setAction("Previous");
                    applicationProperties.setCompanyChanged(false);
                    getMasterData();
                    break;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onSuccessResponse(BDERequest reqData, ResponseData responseData) {
        try {
            Intent intent = getIntent();
            switch (reqData.requestType) {

                case "show_request":
                    if (responseData != null) {
                        XMLParser.getInstance(this).parseResponseForWidenWeekRange(responseData.getResponseData(), origin);
                        switch (applicationProperties.getAction()) {
                            case "Previous":
                                Utils.trackLogThread("success response of  previous action");
                                applicationProperties.setAction("");
                                updateToolBarOnPreviusActionSuccess(listType);
                                break;
                            case "Next":
                                applicationProperties.setAction("");
                                Utils.trackLogThread("success response of  next action");
                                updateToolBarOnNextActionSuccess(listType);
                                break;
                            default:
                                break;
                        }
                        // Runs for every non-null "show_request" reply, whatever the action was.
                        // It rebuilds the list from the LNMasterData lists that the parse has just
                        // refreshed.
                        updateListViewOnSuccess();
                        dismissProgress();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * After a successful "Next", the end date comes from getMissingOrderEndDate. The start date
     * and the isprevious flag are taken from the stored entry, and isnext is fixed to false. For
     * example, a stored range S to E with isprevious true becomes S to E2, with the next button
     * disabled and previous still allowed. If no map is stored, the field startDate and isprevious
     * true are used instead.
     */
    private void updateToolBarOnNextActionSuccess(String type) {
        disableNextButton();
        String missingStartDate, missingEndDate;
        missingEndDate = applicationProperties.getMissingOrderEndDate();
        endDate = applicationProperties.getMissingOrderEndDate();
        MissingsOrders missingOder = new MissingsOrders();
        // This local map shadows the field of the same name, so the field is not updated by this
        // method.
        HashMap<String, MissingsOrders> missingsOrdersHashMap = ApplicationProperties.getInstance(ListWithSearchActivity.this).getMissingsOrdersHashMap();
        if (missingsOrdersHashMap != null) {
            MissingsOrders missingOdersTemp = missingsOrdersHashMap.get(type);
            missingStartDate = missingOdersTemp.startdate;
            missingOder.isprevious = missingOdersTemp.isprevious;
        } else {
            missingStartDate = startDate;
            missingOder.isprevious = true;
        }
        setWeekRange(missingStartDate, missingEndDate);
        missingOder.iscurent = false;
        missingOder.isnext = false;
        missingOder.startdate = missingStartDate;
        missingOder.enddate = missingEndDate;
        missingOder.isToolbarvisible = false;
        // Uses replace when the key exists and put otherwise, so the map ends up holding exactly
        // one entry for this list type.
        if (missingsOrdersHashMap.containsKey(type)) {
            missingsOrdersHashMap.replace(type, missingOder);
        } else {
            missingsOrdersHashMap.put(type, missingOder);
        }
        // Saving the map is what lets a later onCreate restore this range and the disabled next
        // button.
        ApplicationProperties.getInstance(ListWithSearchActivity.this).setMissingsOrdersHashMap(missingsOrdersHashMap);
    }

    /**
     * Mirror of the next handler. The start date comes from getMissingOrderStartDate, the end date
     * and isnext are carried over from the stored entry, and isprevious is fixed to false. For
     * example, a stored range S to E becomes S0 to E, with previous disabled and next left as it
     * was.
     */
    private void updateToolBarOnPreviusActionSuccess(String type) {
        Utils.trackLogThread("success response of  previous action");
        disablePrevButton();
        String missingStartDate, missingEndDate;
        missingStartDate = applicationProperties.getMissingOrderStartDate();
        startDate = applicationProperties.getMissingOrderStartDate();
        MissingsOrders missingOrder = new MissingsOrders();
        HashMap<String, MissingsOrders> missingsOrdersHashMap = ApplicationProperties.getInstance(ListWithSearchActivity.this).getMissingsOrdersHashMap();
        if (missingsOrdersHashMap != null) {
            MissingsOrders missingOrderTempwe = missingsOrdersHashMap.get(type);
            missingEndDate = missingOrderTempwe.enddate;
            missingOrder.isnext = missingOrderTempwe.isnext;
        } else {
            missingEndDate = endDate;
            missingOrder.isnext = true;
        }
        setWeekRange(missingStartDate, missingEndDate);
        missingOrder.iscurent = false;
        missingOrder.isprevious = false;
        missingOrder.startdate = missingStartDate;
        missingOrder.enddate = missingEndDate;
        missingOrder.isToolbarvisible = false;
        if (missingsOrdersHashMap.containsKey(type)) {
            missingsOrdersHashMap.replace(type, missingOrder);
        } else {
            missingsOrdersHashMap.put(type, missingOrder);
        }
        ApplicationProperties.getInstance(ListWithSearchActivity.this).setMissingsOrdersHashMap(missingsOrdersHashMap);
    }

    /**
     * Handles only the six toolbar types. For each, it builds a new adapter over the refreshed
     * shared list and scans that list for records flagged isSelected; when several are flagged,
     * the last one found is kept in the matching field. It then recomputes selectedPosition from
     * the original "ID" extra and shows the list. For example, flags at indices 2 and 5 leave the
     * record at index 5 in the field.
     */
    private void updateListViewOnSuccess() {
        switch (listType) {
            case "Project":
            case "ProjectExpense":
                // Both project list types share this branch and differ only in which LNMasterData
                // list they read.
                List<Project> projects = listType.equals("Project") ? LNMasterData.getInstance().getProjects() : LNMasterData.getInstance().projectsListForExpenses;
                customSearchAdapter = new CustomListSearchAdapter(this, projects, listType);
                for (int p = 0; p < projects.size(); p++) {
                    if (projects.get(p).isSelected) {
                        project = projects.get(p);
                    }
                }
                selectedPosition = Utils.getSelectedProject(projects, getIntent().getExtras().getString("ID"));
                addViewForLayout(projects);
                break;
            case "Production":
                customSearchAdapter = new CustomListSearchAdapter(this, LNMasterData.getInstance().getProductionOrders(), listType);
                List<ProductionOrder> productionOrders = LNMasterData.getInstance().getProductionOrders();
                for (int p = 0; p < productionOrders.size(); p++) {
                    if (productionOrders.get(p).isSelected) {
                        productionOrder = productionOrders.get(p);
                    }
                }
                selectedPosition = Utils.getSelectedProductionOrder(LNMasterData.getInstance().getProductionOrders(), getIntent().getExtras().getString("ID"));
                addViewForLayout(LNMasterData.getInstance().getProductionOrders());
                break;
            case "ServiceOrder":
                customSearchAdapter = new CustomListSearchAdapter(this, LNMasterData.getInstance().getServiceOrders(), listType);
                List<ServiceOrder> serviceOrders = LNMasterData.getInstance().getServiceOrders();
                for (int p = 0; p < serviceOrders.size(); p++) {
                    if (serviceOrders.get(p).isSelected) {
                        serviceOrder = serviceOrders.get(p);
                    }
                }
                selectedPosition = Utils.getSelectedServiceOrders(serviceOrders, getIntent().getExtras().getString("ID"));
                addViewForLayout(LNMasterData.getInstance().getServiceOrders());
                break;
            case "WorkOrder":
                customSearchAdapter = new CustomListSearchAdapter(this, LNMasterData.getInstance().getWorkOrders(), listType);

                List<WorkOrder> workOrders = LNMasterData.getInstance().getWorkOrders();
                for (int p = 0; p < workOrders.size(); p++) {
                    if (workOrders.get(p).isSelected) {
                        workOrder = workOrders.get(p);
                    }
                }
                selectedPosition = Utils.getSelectedWorkOrders(workOrders, getIntent().getExtras().getString("ID"));
                addViewForLayout(LNMasterData.getInstance().getWorkOrders());
                break;
            case "ProjectPCS":
                customSearchAdapter = new CustomListSearchAdapter(this, LNMasterData.getInstance().getProjectPCSOrders(), listType);
                List<ProjectPCS> projectPCSOrders = LNMasterData.getInstance().getProjectPCSOrders();
                for (int p = 0; p < projectPCSOrders.size(); p++) {
                    if (projectPCSOrders.get(p).isSelected) {
                        projectPCS = projectPCSOrders.get(p);
                    }
                }
                selectedPosition = Utils.getSelectedPCSProject(projectPCSOrders, getIntent().getExtras().getString("ID"));
                addViewForLayout(LNMasterData.getInstance().getProjectPCSOrders());
                break;
        }
    }

    /**
     * Shows the range as the start formatted "MMM dd" and the end formatted "MMM dd, yyyy", joined
     * by " - ". If DateUtilities throws, the exception is printed and the previous label stays.
     */
    private void setWeekRange(String startDate, String endDate) {
        try {
            String startdatestring = DateUtilities.getDateFormat(startDate, "MMM dd");
            String enddateString = DateUtilities.getDateFormat(endDate, "MMM dd, yyyy");
            m_week.setText(startdatestring + " - " + enddateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onAuthorizationFailedCallback(BDERequest reqData) {
        refreshAccessToken(new OnTokenRefresh() {
            @Override
            public void onTokenReceived() {
                switch (reqData.requestType) {
                    case "show_request":
                        getMasterData();
                        break;
                    default:
                        // other request types are ignored
                        break;
                }
            }

            @Override
            public void onTokenReceiveFailed() {
                dismissProgress();
            }
        });
    }

    @Override
    public void onErrorCallback(BDERequest reqData, ResponseData responseData) {
        dismissProgress();
    }

    @Override
    public void onNullResponse(BDERequest reqData, ResponseData responseData) {
        dismissProgress();
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(ListWithSearchActivity.this, getString(R.string.networkConnectionError), Toast.LENGTH_LONG).show();
            return;
        }
        showSendLogAlert();
    }

    @Override
    public void onServerNotTrusted(BDERequest reqData, ResponseData responseData, X509Certificate certificate) {
        dismissProgress();
    }

    @Override
    public void onCertAllow(BDERequest reqData, ResponseData responseData, X509Certificate certificate) {
        dismissProgress();
    }
}
