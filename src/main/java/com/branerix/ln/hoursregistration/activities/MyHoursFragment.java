package com.branerix.ln.hoursregistration.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.branerix.android.commonui.analytics.CUIAnalyticsActivity;
import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.getassignments.GetAssignmentsTypesListActivity;
import com.branerix.ln.hoursregistration.adapters.CustomExpandableListAdapter;
import com.branerix.ln.hoursregistration.database.DBOperations;
import com.branerix.ln.hoursregistration.database.TableQuery;
import com.branerix.ln.hoursregistration.datamodels.Assignment;
import com.branerix.ln.hoursregistration.datamodels.Attachment;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.GeneralAssignment;
import com.branerix.ln.hoursregistration.datamodels.GeneralHour;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.IDM.IDMCreate;
import com.branerix.ln.hoursregistration.datamodels.IDM.IdmMainDoc;
import com.branerix.ln.hoursregistration.datamodels.PcsAssignment;
import com.branerix.ln.hoursregistration.datamodels.PcsHour;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrder;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderAssignment;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderHour;
import com.branerix.ln.hoursregistration.datamodels.Project;
import com.branerix.ln.hoursregistration.datamodels.ProjectAssignment;
import com.branerix.ln.hoursregistration.datamodels.ProjectHour;
import com.branerix.ln.hoursregistration.datamodels.ProjectPCS;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrder;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderAssignment;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderHour;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.UserData;
import com.branerix.ln.hoursregistration.datamodels.UserSettings;
import com.branerix.ln.hoursregistration.datamodels.WorkOrder;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderAssignment;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderHour;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.IDMApiService;
import com.branerix.ln.hoursregistration.httphelper.IDMApiUtil;
import com.branerix.ln.hoursregistration.httphelper.NetworkAdapter;
import com.branerix.ln.hoursregistration.httphelper.OnNetworkResponse;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.httphelper.XMLParser;
import com.branerix.ln.hoursregistration.mdm.MDMUtils;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.AttachmentsProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.SettingsUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as click, touch, refresh, adapter-callback and network-response listener at once, so one
 * instance receives every request result it starts, and onSuccessResponse and the error callbacks
 * tell them apart by BDERequest.requestType.
 */
public class MyHoursFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, CustomExpandableListAdapter.AdapterInterface, OnNetworkResponse {
    /**
     * Static, so any instance's rebuild replaces the adapter that the list, the button handlers
     * and the network callbacks all read through this field.
     */
    static CustomExpandableListAdapter m_listAdapter;
    /**
     * One entry per day label from Utils.getdaysList, in week order; position i here is group i in
     * the list and index i in hoursList.
     */
    public static List<String> m_listRecordParent = new ArrayList<String>();
    /**
     * Maps each day label to that day's hours; the adapter reads both collections, so they are
     * cleared and refilled in place instead of being replaced.
     */
    public static HashMap<String, List<Hours>> m_listRecordChild = new HashMap<String, List<Hours>>();
    ImageButton m_nextButton, m_previousButton;
    Button m_register, approve, undoApprove;
    ExpandableListView m_expandableListView;
    TextView m_week, m_booked, m_expected, m_regular, m_overtime, m_bookedValue, m_expectedValue, m_regularValue, m_overtimeValue;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton newLog;
    private static final String TAG = MyHoursFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final int REQUEST_CODE_HOUR = 601;
    private static final int REQUEST_CODE_GET_ASSIGNMENTS = 602;
    XMLParser m_parser = null;
    /**
     * Number of attachments expected for the registration in progress; checkTotalSize adds to it,
     * and the upload callback that brings m_attachmentsCount up to it resets both to zero.
     */
    int totalAttachmentsCount = 0;
    /**
     * Copy of the attachment total kept for log lines and the failure toast, because
     * totalAttachmentsCount is zeroed before that toast is shown.
     */
    int attachCount = 0;
    private boolean isSaveTimeSheetClicked;
    /**
     * Set by reloadMasterData so the next refreshData shows the created message and the attachment
     * failure count; onRefresh clears it so a pull-to-refresh shows neither.
     */
    private boolean isFromAtt = false;
    private int failedAttCount = 0;
    /**
     * Set after an approval or undo-approval response; onBackPressed reads it to hand the employee
     * back with RESULT_OK.
     */
    public boolean isSuccess = false;
    /**
     * The child last clicked; onChildClick stores it before onHoursItemClicked reads it, so the
     * two calls must stay in that order.
     */
    Hours hour;
    private int adapterGroupPosition, adapterChildPosition;
    MainActivity mainActivity;
    EmployeeHoursActivity employeeHoursActivity;
    private ArrayList<WorkOrder> m_workOrderList;
    private ArrayList<ServiceOrder> m_serviceOrderList;
    private ArrayList<Project> m_projectsList;
    private ArrayList<ProductionOrder> m_productionOrderList;
    private ArrayList<ProjectPCS> m_pcsOrdersList;
    private Employee employee;
    BaseActivity context;
    private IDMApiService m_idmService;
    /**
     * Upload callbacks received so far, successes and failures alike, compared with
     * totalAttachmentsCount to detect the last one.
     */
    private int m_attachmentsCount;
    private LNMasterData m_lnMasterDataInstance = LNMasterData.getInstance();
    ApplicationProperties applicationProperties;
    UserData userData;

    /**
     * The employee travels as a parcelable argument so it survives fragment re-creation; onCreate
     * reads it back from the same key.
     */
    public static MyHoursFragment newInstance(Employee param1) {
        MyHoursFragment fragment = new MyHoursFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public MyHoursFragment() {
        // Required empty public constructor
    }

    /**
     * Publishes the employee to ApplicationProperties for other screens; without arguments a blank
     * Employee is stored, so code reading selectedEmployeeForApproval never gets the previous
     * screen's employee.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            employee = getArguments().getParcelable(ARG_PARAM1);
            ApplicationProperties.getInstance(getActivity()).selectedEmployeeForApproval = employee;
        } else {
            ApplicationProperties.getInstance(getActivity()).selectedEmployeeForApproval = new Employee();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_hours, container, false);
    }

    /**
     * Looks up the views here; listeners and data are attached later in updateUI, which needs
     * these references to be set already.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsService.getInstance().trackPage("Hours Screen - Android",getLifecycle());

        initViews(view);

    }

    /**
     * setActivityInstance must run first, because applicationProperties, the parser and updateUI
     * all use context; mainActivity is set only when the host is MainActivity, so my-hours paths
     * that call it assume that host.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.trackLogThread("MyHoursFragment created");

        setActivityInstance();
        applicationProperties = ApplicationProperties.getInstance(context);
        m_parser = XMLParser.getInstance(context);
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
        if (getActivity() instanceof EmployeeHoursActivity) {
            employeeHoursActivity = (EmployeeHoursActivity) getActivity();
        }
        updateUI();
    }

    /**
     * The timesheet menu exists only in my-hours mode, so the approval screen never reaches the
     * save, load or get-assignments actions.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (Utils.IS_MY_HOURS_SELECTED) {
            inflater.inflate(R.menu.timesheet_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    // Registered while the fragment is being created, as required by the activity result API
    private final ActivityResultLauncher<Intent> m_getAssignmentsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // Acts only when the result carries a non-empty "assignments" list; the result
                // code is not checked, so any returned intent with assignments adds them as
                // unsubmitted hours and rebuilds the day groups.
                @Override
                public void onActivityResult(ActivityResult result) {
                    Intent data = result.getData();
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        ArrayList<Assignment> assignments = bundle.getParcelableArrayList("assignments");
                        if (assignments != null && assignments.size() > 0) {
                            readHoursFromGetAssignmentsResult(assignments);
                            loadMyHoursData();
                            m_listAdapter.notifyDataSetChanged();
                            enableDisableRegisterButton();
                        }

                    }
                }
            });

    /**
     * Get-assignments starts the assignment picker through the launcher; save and load each track
     * an analytics event first, and load asks for confirmation because it replaces what the week
     * shows.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_getAssignments:
                m_getAssignmentsLauncher.launch(new Intent(mainActivity, GetAssignmentsTypesListActivity.class));
                break;
            case R.id.action_saveCurrentTimesheet:
                AnalyticsService.getInstance().trackPageEvent("Save Current Week hours into TimeSheet - Android");
                clickSaveTimeSheet();
                break;
            case R.id.action_loadSavedTimesheet:
                AnalyticsService.getInstance().trackPageEvent("Loading TimeSheet hours to displayed week  - Android");
                // Only the positive button loads; the negative and list callbacks are empty, so
                // cancelling leaves the week unchanged.
                mainActivity.showAlert(getContext(), getString(R.string.confirmation), getString(R.string.loadTimesheetAlert), getString(R.string.ok), getString(R.string.cancel), new BaseActivity.AlertDialogClickListener() {
                    @Override
                    public void onDialogButtonClick(boolean isConfirm) {
                        loadSavedTimeSheet();
                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean isClicked) {

                    }

                    @Override
                    public void OnDialogClick(int position) {

                    }
                });
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns each picked assignment into one hour per covered day. A missing end date falls back to
     * the week's end date from ApplicationProperties. Recurring assignments use either their own
     * start-to-end span or their listed recurrence dates; other assignments become one hour when
     * start and end are the same instant, or one hour per calendar day between them otherwise.
     */
    private void readHoursFromGetAssignmentsResult(ArrayList<Assignment> assignments) {
        for (Assignment assignment : assignments) {
            Date startDate = DateUtilities.getDateAndTime(assignment.assignmentStartDate);
            Date endDate = DateUtilities.getDateAndTime(assignment.assignmentEndDate);
            if (endDate == null) {
                endDate = DateUtilities.getDate(applicationProperties.getEndDate());
            }
            // A recurrence needs a non-empty recurrence ID and at least one recurrence date; the
            // first and last entries are treated as the recurrence span.
            if (assignment.recurrenceID != null && !assignment.recurrenceID.isEmpty() && assignment.recurrenceDates != null && assignment.recurrenceDates.size() > 0) {//Check for reccurence dates
                Date recurrenceStartDate = DateUtilities.getDate(assignment.recurrenceDates.get(0));
                Date recurrenceEndDate = DateUtilities.getDate(assignment.recurrenceDates.get(assignment.recurrenceDates.size() - 1));
                // Both comparisons are strict: for a recurrence from Monday to Friday and an
                // assignment from Tuesday to Thursday, Tuesday, Wednesday and Thursday become
                // hours, while an assignment that also starts on Monday falls to the else branch
                // and uses every listed recurrence date instead.
                if (startDate.after(recurrenceStartDate) && endDate.before(recurrenceEndDate)) {
                    ArrayList<Date> assignmentDates = calculateDaysBetweenStartDateAndEndDate(startDate, endDate);
                    for (Date assignmentDate : assignmentDates) {
                        convertAssignmentToHourEntity(assignment, assignmentDate);
                    }
                } else {
                    // Each recurrence date string is parsed with its own time, so these hours
                    // carry the time stored in the recurrence list rather than the assignment
                    // start time.
                    for (String strDate : assignment.recurrenceDates) {
                        Date date = DateUtilities.getDateAndTime(strDate);
                        convertAssignmentToHourEntity(assignment, date);
                    }
                }

            } else {

                // A null start or end date drops the assignment without a message in the
                // non-recurring case.
                if (startDate != null && endDate != null) {
                    // equals compares full timestamps, so a start of Monday 09:00 and an end of
                    // Monday 17:00 takes the range branch, where zero days between them still
                    // yields one date, Monday 09:00.
                    if (!startDate.equals(endDate)) { // Dates are not equal
                        ArrayList<Date> assignmentDates = calculateDaysBetweenStartDateAndEndDate(startDate, endDate);
                        for (Date assignmentDate : assignmentDates) {
                            convertAssignmentToHourEntity(assignment, assignmentDate);
                        }
                    } else { //If dates are same convert the assignment to a single hour entity
                        convertAssignmentToHourEntity(assignment, startDate);
                    }
                }
            }
        }
    }


    /**
     * THis method is used to convert assignment model object to Hour entity and stores it in local hours <code>ArrayList</code>
     *
     * @param assignment
     * @param assignmentDate
     */
    public void convertAssignmentToHourEntity(Assignment assignment, Date assignmentDate) {
        // Builds one hour for one day and appends it to the shared unsubmitted list that
        // loadMyHoursData reads. Dates outside DateUtilities.isWithinRange are dropped. The origin
        // string is mapped to a number and then to the matching builder, and any exception, such
        // as a failed cast, is caught here so the remaining dates and assignments are still
        // processed.
        Hours hour = new Hours();
        try {
            if (DateUtilities.isWithinRange(assignmentDate)) {
                // The day string uses yyyy-MM-dd, the same form that addHoursPerDay parses when
                // placing the hour into a day group.
                String currentDate = DateUtilities.getDateFormat(assignmentDate, "yyyy-MM-dd");
                String currentTime = DateUtilities.getDateFormat(assignmentDate, "HH:mm");
                int sortName = -1;
                switch (assignment.origin) {
                    case "general":
                        sortName = 0;
                        break;
                    case "project":
                        sortName = 1;
                        break;
                    case "workOrder":
                        sortName = 2;
                        break;
                    case "production":
                        sortName = 3;
                        break;
                    case "service":
                        sortName = 4;
                        break;
                    case "pcs":
                        sortName = 5;
                        break;
                    default:
                        break;
                }
                switch (sortName) {
                    case 0://general
                        hour = setGeneralHourHour(assignment, currentDate);
                        break;
                    case 1://Project
                        hour = setProjectHour(assignment, currentDate);
                        break;
                    case 2://WorkOrder
                        hour = setWorkOrderHour(assignment, currentDate, currentTime);
                        break;
                    case 3://Production
                        hour = setProductionOrderHours(assignment, currentDate, currentTime);
                        break;
                    case 4://Service
                        // Service hours take the time of day from the assignment's start date, not
                        // from the per-day date, so every day of a multi-day service assignment
                        // starting at 08:30 gets 08:30.
                        String sTime = DateUtilities.getDateFormat(DateUtilities.getDateAndTime(assignment.assignmentStartDate), "HH:mm");
                        hour = setServiceOrderHours(assignment, currentDate, sTime);
                        break;
                    case 5: //PCS
                        hour = setProjectPCSHours(assignment, currentDate, currentTime);
                        break;
                    default:
                        break;
                }
                // Appended even when the hour was built from an unmatched origin, because the add
                // sits after the switch inside the range check.
                m_lnMasterDataInstance.getUnsubmittedHours().add(hour);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The cast assumes the origin "pcs" was set on a PcsAssignment; a mismatch throws
     * ClassCastException, which the caller catches. New hours start unsubmitted and unapproved,
     * with an empty reference string and an empty attachment list.
     */
    private Hours setProjectPCSHours(Assignment assignment, String currentDate, String currentTime) {
        Hours hour;
        PcsAssignment pcsAssignment = (PcsAssignment) assignment;
        hour = new PcsHour(pcsAssignment.m_selectedPcsProject, pcsAssignment.m_selectedPcsProjectDescription,
                pcsAssignment.m_pcsActivityID, pcsAssignment.m_pcsActivityDescription, pcsAssignment.taskID, pcsAssignment.taskDescription,
                pcsAssignment.m_workCenter, pcsAssignment.m_workCenterDescription, pcsAssignment.machine, pcsAssignment.machineDescription,
                currentTime, pcsAssignment.machineTime, false, currentDate, pcsAssignment.laborTime, pcsAssignment.wts.getID(), pcsAssignment.wts.getWTSDescription(),
                pcsAssignment.laborType, pcsAssignment.notes, false, false, "", new ArrayList<>());
        return hour;
    }


    /**
     * Builds an unsubmitted production hour carrying the order, operation, work center, machine,
     * item and setup indicator; percentage completed starts at 0.0 and the attachment list is
     * empty.
     */
    private Hours setProductionOrderHours(Assignment assignment, String currentDate, String currentTime) {
        Hours hour;
        ProductionOrderAssignment productionOrderAssignment = (ProductionOrderAssignment) assignment;
        hour = new ProductionOrderHour(productionOrderAssignment.m_orderID, productionOrderAssignment.m_operation, productionOrderAssignment.taskID,
                productionOrderAssignment.taskDescription, productionOrderAssignment.m_workCenter, productionOrderAssignment.m_workCenterDescription,
                productionOrderAssignment.m_machine, productionOrderAssignment.m_machineDescription, currentDate, currentTime, productionOrderAssignment.laborTime,
                productionOrderAssignment.m_machineTime, productionOrderAssignment.wts.getID(), productionOrderAssignment.wts.getWTSDescription(),
                productionOrderAssignment.m_item, productionOrderAssignment.m_itemDesc, productionOrderAssignment.laborType,
                productionOrderAssignment.setUptimeIndicator, 0.0d, false, productionOrderAssignment.notes, false, false, "", new ArrayList<>());
        return hour;
    }


    /**
     * Chooses the travel line when it is non-empty and not "0", and the labor line otherwise:
     * travel "10" with labor "20" gives "10", travel "0" with labor "20" gives "20".
     */
    private Hours setServiceOrderHours(Assignment assignment, String currentDate, String currentTime) {
        Hours hour;
        ServiceOrderAssignment serviceOrderAssignment = (ServiceOrderAssignment) assignment;
        String lineValue = serviceOrderAssignment.laborLine;
        if (serviceOrderAssignment.travelLine != null && !serviceOrderAssignment.travelLine.isEmpty() && !serviceOrderAssignment.travelLine.equals("0")) {
            lineValue = serviceOrderAssignment.travelLine;
        }
        hour = new ServiceOrderHour(serviceOrderAssignment.selectedOrder, serviceOrderAssignment.selectedOrderDesc,
                serviceOrderAssignment.selectedActivity, serviceOrderAssignment.selectedActivityDesc, serviceOrderAssignment.selectedCostType,
                lineValue, serviceOrderAssignment.m_task, serviceOrderAssignment.m_taskDescription, currentDate, currentTime,
                serviceOrderAssignment.laborTime, serviceOrderAssignment.wts.getID(), serviceOrderAssignment.wts.getWTSDescription(),
                serviceOrderAssignment.laborType, serviceOrderAssignment.notes, false, false, "", new ArrayList<>(), false);
        return hour;
    }

    /**
     * Copies project, element, activity and extension with their descriptions; the three boolean
     * flags after the notes start as false and laborTime is used as the hours value.
     */
    private Hours setProjectHour(Assignment assignment, String currentDate) {
        Hours hour;
        ProjectAssignment projectAssignment = (ProjectAssignment) assignment;
        hour = new ProjectHour(projectAssignment.m_project, projectAssignment.m_projectDescription, projectAssignment.m_selectedElement,
                projectAssignment.m_selectedElementDescription, projectAssignment.m_selectedActivity, projectAssignment.m_selectedActivityDescription,
                projectAssignment.m_selectedExtension, projectAssignment.m_selectedExtensionDescription, projectAssignment.laborType,
                projectAssignment.task, projectAssignment.taskDescription, false, currentDate, projectAssignment.notes, false, false, false,
                projectAssignment.laborTime, "", new ArrayList<>(), false, "");
        return hour;
    }


    /**
     * Builds an unsubmitted work-order hour with the activity line, line, task and WTS taken from
     * the assignment, and the given day and time.
     */
    private WorkOrderHour setWorkOrderHour(Assignment assignment, String currentDate, String currentTime) {
        WorkOrderHour hour;
        WorkOrderAssignment workOrderAssignment = (WorkOrderAssignment) assignment;
        hour = new WorkOrderHour(workOrderAssignment.m_workOrderID, workOrderAssignment.m_workOrderDescription, workOrderAssignment.m_activityLine,
                workOrderAssignment.m_activityDescription, workOrderAssignment.m_line, workOrderAssignment.taskID, workOrderAssignment.taskDescription,
                workOrderAssignment.wts.getID(), workOrderAssignment.wts.getWTSDescription(), workOrderAssignment.laborType, currentDate, currentTime,
                false, workOrderAssignment.laborTime, workOrderAssignment.notes, false, false, "", new ArrayList<>());
        return hour;
    }

    /**
     * THis method is used to set the general hour from assignment
     *
     * @param assignment
     * @param currentDate
     * @return
     */
    private GeneralHour setGeneralHourHour(Assignment assignment, String currentDate) {
        // Uses the assignment's labor time and the general task and department; the hour starts
        // unsubmitted, with no reference and no attachments.
        GeneralHour hour;
        GeneralAssignment generalAssignment = (GeneralAssignment) assignment;
        hour = new GeneralHour(assignment.laborTime, generalAssignment.m_generalTask, generalAssignment.departmentID,
                generalAssignment.departmentDescription, generalAssignment.laborType, false, currentDate, generalAssignment.notes, false, false, "", new ArrayList<>());
        return hour;
    }

    /**
     * THis method is used to calculate all the dates between the two dates
     *
     * @param startDate
     * @param endDate
     * @return
     */
    private ArrayList<Date> calculateDaysBetweenStartDateAndEndDate(Date startDate, Date endDate) {
        // Days.daysBetween counts whole days between the two local dates and the loop is
        // inclusive, so Monday 09:00 to Wednesday 17:00 gives two days and three dates, Monday,
        // Tuesday and Wednesday, all at 09:00; an end before the start gives a negative count and
        // an empty list.
        int days = Days.daysBetween(LocalDate.fromDateFields(startDate), LocalDate.fromDateFields(endDate)).getDays();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        ArrayList<Date> daysList = new ArrayList<>();
        for (int i = 0; i <= days; i++) {
            daysList.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        return daysList;
    }

    /**
     * Counts saved TimeSheet rows for this company and user. When rows exist only
     * deleteSavedTimeSheet is called here, and saveTimeSheet is reached afterwards through case 3
     * of GetDBResultsHandler.
     */
    private void clickSaveTimeSheet() {
        try {
            TableQuery query = new TableQuery();
            query.tableName = "TimeSheet";
            query.where = "companyNumber=? AND username=?";
            query.selectionArgs = new String[]{SharedValues.getInstance(getContext()).getCompany(),
                    SharedValues.getInstance(getContext()).getUserGUID()};
            long count = DBOperations.getInstance(getContext()).getSavedCount(query);
            if (count > 0) {
                deleteSavedTimeSheet();
            } else {
                saveTimeSheet();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only looks views up; click and touch listeners are attached in updateUI according to the
     * mode.
     */
    public void initViews(View view) {
        m_previousButton = view.findViewById(R.id.mainActivity_imageButton_previous);
        m_nextButton = view.findViewById(R.id.mainActivity_imageButton_next);
        m_week = view.findViewById(R.id.mainActivity_textView_date);
        m_booked = view.findViewById(R.id.mainActivity_textView_bookedText);
        m_expected = view.findViewById(R.id.mainActivity_textView_expectedText);
        m_regular = view.findViewById(R.id.mainActivity_textView_regularText);
        m_overtime = view.findViewById(R.id.mainActivity_textView_overTimeText);

        m_bookedValue = view.findViewById(R.id.mainActivity_textView_bookedValue);
        m_expectedValue = view.findViewById(R.id.mainActivity_textView_expectedValue);
        m_regularValue = view.findViewById(R.id.mainActivity_textView_regularValue);
        m_overtimeValue = view.findViewById(R.id.mainActivity_textView_overTimeValue);

        swipeRefreshLayout = view.findViewById(R.id.swipe_container);

        newLog = view.findViewById(R.id.mainActivity_button_newLog);
        m_register = view.findViewById(R.id.mainActivity_button_register);

        m_expandableListView = view.findViewById(R.id.mainActivity_expandableListview);

        approve = view.findViewById(R.id.mainActivity_button_approveAll);
        undoApprove = view.findViewById(R.id.mainActivity_button_unApproveHours);
    }

    /**
     * Rebuilds the screen for the current mode. The shared lists are cleared and a new adapter is
     * attached before any data arrives. Approval mode hides navigation, new-log and register,
     * shows the approve buttons, fills totals from the employee fields and requests that
     * employee's week. My-hours mode shows cached data at once and then either asks for user
     * details or reloads the week. Any exception is printed and leaves the view partly set up.
     */
    public void updateUI() {
        try {
            m_listRecordChild.clear();
            m_listRecordParent.clear();
            m_listAdapter = new CustomExpandableListAdapter(context, m_listRecordParent, m_listRecordChild, this);
            m_expandableListView.setAdapter(m_listAdapter);
            m_expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    // Pull-to-refresh is enabled only when the first visible item is item 0 and
                    // its top edge is not scrolled above the list; a first row whose top is at -12
                    // disables it so an upward swipe scrolls the list instead of refreshing.
                    int topRowVerticalPosition =
                            (m_expandableListView == null || m_expandableListView.getChildCount() == 0) ?
                                    0 : m_expandableListView.getChildAt(0).getTop();
                    swipeRefreshLayout.setEnabled(i == 0 && topRowVerticalPosition >= 0);
                }
            });
            // In my hours only one day group stays expanded at a time.
            m_expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // m_lastSelectedIndexPosition starts at -1, so the first expansion collapses
                    // nothing; in approval mode several days may stay open because the collapse is
                    // skipped.
                    if (m_lastSelectedIndexPosition != -1 && groupPosition != m_lastSelectedIndexPosition) {
                        if(Utils.IS_MY_HOURS_SELECTED)
                            m_expandableListView.collapseGroup(m_lastSelectedIndexPosition);
                    }
                    m_lastSelectedIndexPosition = groupPosition;

                }
            });
            m_expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    // Clears the selected date only when the collapsed group is the last one
                    // expanded, so collapsing an older group keeps the current selection.
                    if (m_lastSelectedIndexPosition == groupPosition) {
                        ApplicationProperties.getInstance(context).setSelectedDateFromListView("");
                    }
                }
            });
            if (Utils.IS_APPROVE_HOURS_SELECTED) {
                m_nextButton.setVisibility(View.GONE);
                m_previousButton.setVisibility(View.GONE);
                enableDisableNewLogButton(false);
                m_register.setVisibility(View.GONE);
                m_nextButton.setOnClickListener(this);
                m_previousButton.setOnClickListener(this);
                newLog.setOnClickListener(this);
                m_register.setOnClickListener(this);
                approve.setVisibility(View.VISIBLE);
                undoApprove.setVisibility(View.VISIBLE);
                // The selection list is created only in approval mode, so the approve, undo and
                // checkbox handlers that use it are reachable only after this branch has run.
                approveSelectedHoursList = new ArrayList<>();
                m_bookedValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getEmployeeTotalHours())));
                m_expectedValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getEmployeeEmployment())));
                m_regularValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getEmployeeRegularHours())));
                m_overtimeValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getEmployeeOverTimeHours())));
                m_week.setText(applicationProperties.getEmployeeWeek());
                getSelectedEmployeeToApproveHours();
            } else if (Utils.IS_MY_HOURS_SELECTED) {
                AnalyticsService.getInstance().trackPageEvent("My Hours screen Launch - Android");
                m_nextButton.setVisibility(View.VISIBLE);
                m_previousButton.setVisibility(View.VISIBLE);

                // The new-log button is shown only when at least one origin is enabled in the
                // user's settings.
                enableDisableNewLogButton((SharedValues.getInstance(context).getNumberOfOriginsSelected() > 0) ? true : false);

                m_register.setVisibility(View.VISIBLE);
                m_nextButton.setOnClickListener(this);
                m_previousButton.setOnClickListener(this);
                newLog.setOnClickListener(this);
                m_register.setOnClickListener(this);
                approve.setVisibility(View.GONE);
                undoApprove.setVisibility(View.GONE);
                enableDisableRegisterButton();
                // Before any week has been loaded the label shows today's date instead of the
                // stored week text.
                m_week.setText((applicationProperties.getStartDate() != null) ? applicationProperties.getweek() : DateUtilities.changeDateFormat(new Date(), "EEEE, MMM dd, yyyy"));
                m_bookedValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyTotalHours())));
                m_expectedValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyEmployment())));
                m_regularValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyRegularHours())));
                m_overtimeValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyOvertimeHours())));
                // Cached master data is shown immediately; the network request below replaces it
                // when it answers.
                loadMyHoursData();
                m_listAdapter = new CustomExpandableListAdapter(context, m_listRecordParent, m_listRecordChild, this);
                m_expandableListView.setAdapter(m_listAdapter);
                // A first run asks for user details and disables navigation and new-log until the
                // answer arrives; the user-details success path then requests the week through
                // manageUserData.
                if (!applicationProperties.isUserAdded()) {
                    getUserDetailsFromMingle();
                    enableDisableButtons(false);
                } else {
                    if (applicationProperties.isReloadRequest()) {
                        getMasterData(applicationProperties.isOriginsChanged());
                    }

                }
            }
            // These listeners are set in both modes; the approve buttons stay hidden in my-hours
            // mode, so their clicks are not reachable there.
            swipeRefreshLayout.setOnRefreshListener(this);
            approve.setOnClickListener(this);
            undoApprove.setOnClickListener(this);
            m_booked.setOnTouchListener(this);
            m_regular.setOnTouchListener(this);
            m_overtime.setOnTouchListener(this);
            m_expected.setOnTouchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 200 returns from detail screens opened by a list click, 100 from a
     * single-origin entry screen, 114 from the analytics consent screen, and REQUEST_CODE_HOUR
     * from the origin chooser or an edit; any exception is printed and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                case 200:
                    // A returned "DataUpdated" extra means the server data changed, so my-hours
                    // mode fetches the week again and approval mode fetches the employee again;
                    // otherwise my-hours mode only rebuilds from local lists.
                    if (data != null && data.hasExtra("DataUpdated")) {
                        if (Utils.IS_MY_HOURS_SELECTED)
                            reloadMasterData();
                        else
                            getSelectedEmployeeToApproveHours();
                    } else {
                        if (Utils.IS_MY_HOURS_SELECTED)
                            loadMyHoursData();
                    }
                    m_listAdapter.notifyDataSetChanged();
                    // In my hours mode the summary labels are set from the my-hours totals.
                    if (Utils.IS_MY_HOURS_SELECTED) {
                        m_bookedValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyTotalHours())));
                        m_expectedValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyEmployment())));
                        m_regularValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyRegularHours())));
                        m_overtimeValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyOvertimeHours())));
                    }

                    Utils.shownotification(mainActivity);

                    break;

                case 100://Added in New Log from button screen
                    loadMyHoursData();
                    m_listAdapter.notifyDataSetChanged();
                    enableDisableRegisterButton();
                    break;
                case 114:

                    // Records which user gave the analytics answer so the consent screen is not
                    // shown again for that user, then resumes the login flow that getuserinfor
                    // paused; the null response is accepted because userData was already filled
                    // there.
                    if (data != null) {
                        SharedValues sharedValues = SharedValues.getInstance(context);
                        sharedValues.setAnalyticsUser(userData.id);
                        boolean analyticsChecked = data.getBooleanExtra("Analytics checked", false);
                        sharedValues.setAnalytics(analyticsChecked);
                        if (analyticsChecked) {
                            MDMUtils.enableCrashlytics(context);
                        }
                        manageUserData(null);
                    }

                    break;
                // Only RESULT_OK rebuilds, so cancelling an entry or edit screen leaves the list
                // as it was.
                case REQUEST_CODE_HOUR:
                    if (resultCode == Activity.RESULT_OK) {
                        loadMyHoursData();
                        m_listAdapter.notifyDataSetChanged();
                        enableDisableRegisterButton();
                    }
                    break;
                default:
                    Utils.trackLogThread("default" + requestCode);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes login with the parsed user. A user ID that differs from the stored GUID clears
     * cached properties, master data, settings and companies and marks the company as changed, so
     * the next week fetch discards local unsubmitted hours. The user is then marked added and the
     * week is requested. Without a usable user the response's first ErrorList message is shown,
     * and confirming it opens the login screen.
     */
    private void manageUserData(ResponseData responseData) {
        try {
            if (userData != null && !userData.id.equals("")) {
                Utils.trackLogThread("user data from mingle response : " + userData.toString());
                String currentUserGUID = userData.id;
                if (!currentUserGUID.equals(SharedValues.getInstance(getContext()).getUserGUID())) {
                    applicationProperties.clearApplicationProperties();
                    LNMasterData.getInstance().clearLNData();
                    applicationProperties.setCompanyChanged(true);
                    Utils.clearUserSettings(mainActivity);
                    applicationProperties.getCompanies().clear();
                } else {
                    applicationProperties.setCompanyChanged(false);
                }
                applicationProperties.setUserAdded(true);
                SharedValues.getInstance(getContext()).setUserGUID(userData.id);
                getMasterData(applicationProperties.isOriginsChanged());
                AnalyticsService.getInstance().initAnalyticsAndStartSession(context.getApplication());
            } else {
                context.dismissProgress();
                JSONObject jsonObject = new JSONObject(responseData.getResponseData());
                JSONArray responseArray = jsonObject.getJSONArray("ErrorList");
                JSONObject responseObject = responseArray.getJSONObject(0);
                // The alert is shown only while the fragment is visible; otherwise only the
                // progress is dismissed and no login prompt appears.
                if (isVisible()) {
                    context.showAlert(context, "", responseObject.getString("Message"), getString(R.string.ok), "", new BaseActivity.AlertDialogClickListener() {
                        @Override
                        public void onDialogButtonClick(boolean isConfirm) {
                            context.launchLogin();
                        }

                        @Override
                        public void onDialogButtonNegativeClick(boolean isClicked) {

                        }

                        @Override
                        public void OnDialogClick(int position) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding also removes the click listener, so onClick never receives a new-log click while the
     * button is hidden.
     */
    public void enableDisableNewLogButton(boolean enable) {
        if (enable) {
            newLog.show();
            newLog.setOnClickListener(this);
        } else {
            newLog.hide();
            newLog.setOnClickListener(null);
        }
    }

    /**
     * Used while user details are pending; the register button is handled separately by
     * enableDisableRegisterButton.
     */
    public void enableDisableButtons(boolean enable) {
        enableDisableNewLogButton(enable);
        m_previousButton.setEnabled(enable);
        m_nextButton.setEnabled(enable);
    }

    /**
     * Next and previous store the direction in ApplicationProperties and clear the company-changed
     * flag before asking for a week without origin changes; onSuccessResponse resets the direction
     * to empty after parsing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mainActivity_button_newLog:
                onNewLogClick();
                break;
            case R.id.mainActivity_button_register:
                onRegisterClick();
                break;

            case R.id.mainActivity_imageButton_next:
                AnalyticsService.getInstance().trackPageEvent("Next Button action- Android");
                ApplicationProperties.getInstance(context).setAction("Next");
                applicationProperties.setCompanyChanged(false);

                getMasterData(false);
                break;

            case R.id.mainActivity_imageButton_previous:
                AnalyticsService.getInstance().trackPageEvent("Previous button action - Android");
                ApplicationProperties.getInstance(context).setAction("Previous");
                applicationProperties.setCompanyChanged(false);

                getMasterData(false);
                break;
            case R.id.mainActivity_button_approveAll:
                boolean isApproveAll = true;
                // Chooses between approving all and approving a selection: with 5 enabled
                // checkboxes, none or all 5 selected approves all, while 3 selected approves only
                // those 3.
                if (!approveSelectedHoursList.isEmpty() && numberOfCheckBoxesEnabled != approveSelectedHoursList.size()) {
                    isApproveAll = false;
                }
                String alert = getString(R.string.approveSelectedHoursAlert);
                // The decision is copied into a final local because the dialog callback runs later
                // and must see the value from the moment of the click.
                final boolean finalApproveAllHours = isApproveAll;
                if (isApproveAll) {
                    alert = getString(R.string.approveAllHoursAlert);
                }
                context.showAlert(context, getString(R.string.confirmation), alert, getString(R.string.ok), getString(R.string.cancel), new BaseActivity.AlertDialogClickListener() {
                    @Override
                    public void onDialogButtonClick(boolean isConfirm) {
                        if (finalApproveAllHours) {
                            AnalyticsService.getInstance().trackPageEvent("Approve Hours action from Employee details screen - Android");
                            ApproveAllHours();
                        } else {
                            AnalyticsService.getInstance().trackPageEvent("Approve selected Hours action from Employee details screen - Android");
                            requestForApproveSelectedHours();
                        }

                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean isClicked) {

                    }

                    @Override
                    public void OnDialogClick(int position) {

                    }
                });

                break;
            case R.id.mainActivity_button_unApproveHours:
                boolean isUnApproveAll = true;
                // Same rule as approve: an empty selection or a selection covering every enabled
                // checkbox undoes all, anything in between undoes only the selection.
                if (!approveSelectedHoursList.isEmpty() && numberOfCheckBoxesEnabled != approveSelectedHoursList.size()) {
                    isUnApproveAll = false;
                }
                String undoAlert = getString(R.string.unApproveSelectedHoursAlert);
                final boolean finalUndoApproveAllHours = isUnApproveAll;
                if (isUnApproveAll) {
                    undoAlert = getString(R.string.unApproveAllHoursAlert);
                }
                context.showAlert(context, getString(R.string.confirmation), undoAlert, getString(R.string.ok), getString(R.string.cancel), new BaseActivity.AlertDialogClickListener() {
                    @Override
                    public void onDialogButtonClick(boolean isConfirm) {
                        if (finalUndoApproveAllHours) {
                            AnalyticsService.getInstance().trackPageEvent("Undo Approve Hours action from Employee details screen - Android");
                            unApproveAllHours();
                        } else {
                            AnalyticsService.getInstance().trackPageEvent("Undo Approve selected Hours action from Employee details screen - Android");
                            requestForUndoApproveSelectedHours();
                        }

                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean isClicked) {

                    }

                    @Override
                    public void OnDialogClick(int position) {

                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the selection from scratch with every checkable child, keyed as "group - child -
     * origin - sequence", for example "2 - 0 - project - 15", then sends the same request used for
     * a partial selection.
     */
    private void ApproveAllHours() {
        approveSelectedHoursList.clear();
        try {
            for (int groupPosition = 0; groupPosition < m_listAdapter.getGroupCount(); groupPosition++) {
                for (int j = 0; j < m_listAdapter.getChildrenCount(groupPosition); j++) {
                    Hours childItem = m_listAdapter.getChild(groupPosition, j);
                    if (m_listAdapter.hourCheckBoxEnableConditions(childItem)) {
                        String hourKey = groupPosition + " - " + j + " - " + childItem.getOrigin() + " - " + childItem.getSequenceNumber();
                        approveSelectedHoursList.add(hourKey);
                    }
                }
            }
            requestForApproveSelectedHours();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors ApproveAllHours but sends the undo-approval request with the same full selection.
     */
    private void unApproveAllHours() {
        approveSelectedHoursList.clear();
        try {
            for (int groupPosition = 0; groupPosition < m_listAdapter.getGroupCount(); groupPosition++) {
                for (int j = 0; j < m_listAdapter.getChildrenCount(groupPosition); j++) {
                    Hours childItem = m_listAdapter.getChild(groupPosition, j);
                    if (m_listAdapter.hourCheckBoxEnableConditions(childItem)) {
                        String hourKey = groupPosition + " - " + j + " - " + childItem.getOrigin() + " - " + childItem.getSequenceNumber();
                        approveSelectedHoursList.add(hourKey);
                    }
                }
            }
            requestForUndoApproveSelectedHours();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers only when the week has unsubmitted hours; the confirmation dialog appears when the
     * user's show setting is on, otherwise the request is sent at once.
     */
    private void onRegisterClick() {
        try {
            if (LNMasterData.getInstance().totalUnsubmittedHoursPerWeek > 0 && SharedValues.getInstance(context).isShowChecked()) {
                context.showAlert(context, getString(R.string.confirmation), getString(R.string.submitHours), getString(R.string.ok), getString(R.string.cancel), new BaseActivity.AlertDialogClickListener() {
                    @Override
                    public void onDialogButtonClick(boolean isConfirm) {
                        xmlRequestForUnSubmittedData(submitRequest());
                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean isClicked) {

                    }

                    @Override
                    public void OnDialogClick(int position) {

                    }
                });
            } else if (LNMasterData.getInstance().totalUnsubmittedHoursPerWeek > 0 && !SharedValues.getInstance(context).isShowChecked()) {
                xmlRequestForUnSubmittedData(submitRequest());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts hour entry. Without a network a toast is shown and nothing opens. Attachment state is
     * cleared and create mode is set first so the entry screen starts empty. Zero or several
     * enabled origins open the origin chooser; exactly one opens that origin's entry screen
     * directly with request code 100, and a null order or project list shows a toast instead.
     */
    private void onNewLogClick() {
        try {
            if (!Utils.isNetworkAvailable(context)) {
                Toast.makeText(context, getString(R.string.networkConnectionError), Toast.LENGTH_SHORT).show();
            } else {
                m_workOrderList = m_lnMasterDataInstance.getWorkOrders();
                m_serviceOrderList = m_lnMasterDataInstance.getServiceOrders();

                m_productionOrderList = m_lnMasterDataInstance.getProductionOrders();
                m_pcsOrdersList = m_lnMasterDataInstance.getProjectPCSOrders();
                m_projectsList = (m_lnMasterDataInstance.getProjects());
                AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();
                AttachmentsProperties.getINSTANCE().setAttachmentsCount(0);
                AttachmentsProperties.getINSTANCE().getAttachmentsList().clear();
                Utils.setMode("create_mode");
                if (SharedValues.getInstance(context).getNumberOfOriginsSelected() == 0) {
                    Intent intent = new Intent(mainActivity, ButtonsActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_HOUR);
                } else if (SharedValues.getInstance(context).getNumberOfOriginsSelected() > 1) {
                    Intent intent = new Intent(context, ButtonsActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_HOUR);
                } else {
                    Intent intent;
                    // These checks are independent ifs, so each origin that is both enabled in
                    // settings and allowed in ApplicationProperties starts its own screen.
                    if (SharedValues.getInstance(context).isGeneralHoursEnabled()) {
                        intent = new Intent(mainActivity, GeneralHoursEntryActivity.class);
                        startActivityForResult(intent, 100);
                    }
                    if (SharedValues.getInstance(context).isProjectEnabled() && ApplicationProperties.getInstance(mainActivity).isProjectAllowed()) {
                        if (m_projectsList != null) {
                            intent = new Intent(mainActivity, EntryScreenProject.class);
                            startActivityForResult(intent, 100);
                        } else {
                            Toast.makeText(context, getString(R.string.noProjects), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (SharedValues.getInstance(context).isProductionEnabled() && ApplicationProperties.getInstance(mainActivity).isProductionAllowed()) {
                        if (m_productionOrderList != null) {
                            intent = new Intent(mainActivity, EntryScreenProduction.class);
                            startActivityForResult(intent, 100);
                        } else {
                            Toast.makeText(context, getString(R.string.noProductionOrders), Toast.LENGTH_SHORT).show();
                        }
                    }

                    if (SharedValues.getInstance(context).isProjectPCSEnabled() && ApplicationProperties.getInstance(mainActivity).isPCSAllowed()) {
                        if (m_pcsOrdersList != null) {
                            intent = new Intent(mainActivity, PCSNewEntryActivity.class);
                            startActivityForResult(intent, 100);
                        } else {
                            Toast.makeText(context, getString(R.string.noPcsProjects), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (SharedValues.getInstance(context).isWorkOrderEnabled() && ApplicationProperties.getInstance(mainActivity).isServiceAndWorkAllowed()) {
                        if (m_workOrderList != null) {
                            intent = new Intent(mainActivity, EntryScreenWorkOrder.class);
                            startActivityForResult(intent, 100);
                        } else {
                            Toast.makeText(context, getString(R.string.noWorkOrders), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (SharedValues.getInstance(context).isServiceOrderEnabled() && ApplicationProperties.getInstance(mainActivity).isServiceAndWorkAllowed()) {
                        if (m_serviceOrderList != null) {
                            intent = new Intent(mainActivity, EntryScreenServiceOrder.class);
                            startActivityForResult(intent, 100);
                        } else {
                            Toast.makeText(context, getString(R.string.noServiceOrders), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenates one XML fragment per unsubmitted child, day by day and in list order, choosing
     * the parser method by origin; submitted hours are skipped, and an empty week returns an empty
     * string. General and project hours also pass a new empty object to the parser.
     */
    public String submitRequest() {
        String body = "";
        try {
            for (int i = 0; i < m_listRecordParent.size(); i++) {
                for (int j = 0; j < m_listAdapter.getChildrenCount(i); j++) {
                    if (!m_listAdapter.getChild(i, j).isSubmitted()) {
                        if (m_listAdapter.getChild(i, j).getOrigin().equals("service")) {
                            body = body + m_parser.getServiceOrderHourBody((ServiceOrderHour) m_listAdapter.getChild(i, j));
                        }
                        if (m_listAdapter.getChild(i, j).getOrigin().equals("general")) {
                            GeneralHour generalHour = new GeneralHour();
                            body = body + m_parser.getGeneralHourBody((GeneralHour) m_listAdapter.getChild(i, j), generalHour);
                        }
                        if (m_listAdapter.getChild(i, j).getOrigin().equals("project")) {
                            ProjectHour projectHour = new ProjectHour();
                            body = body + m_parser.getProjectHourBody((ProjectHour) m_listAdapter.getChild(i, j), projectHour);
                        }
                        if (m_listAdapter.getChild(i, j).getOrigin().equals("workOrder")) {
                            body = body + m_parser.getWorkOrderBody((WorkOrderHour) m_listAdapter.getChild(i, j));
                        }
                        if (m_listAdapter.getChild(i, j).getOrigin().equals("production")) {
                            body = body + m_parser.getProductionOrderHourBody((ProductionOrderHour) m_listAdapter.getChild(i, j));
                        }
                        if (m_listAdapter.getChild(i, j).getOrigin().equals("pcs")) {
                            body = body + m_parser.getPcsBody((PcsHour) m_listAdapter.getChild(i, j));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Clears the week direction so the current week is fetched again, and clears isFromAtt so the
     * reload shows no attachment messages. Without a registered user the user details are fetched
     * first; the spinner is hidden after 200 ms whatever the requests do.
     */
    @Override
    public void onRefresh() {
        ApplicationProperties.getInstance(context).setAction("");
        isFromAtt = false;
        if (Utils.IS_MY_HOURS_SELECTED) {
            applicationProperties.setCompanyChanged(false);
            applicationProperties.setCompanyFromSettings(null);
            applicationProperties.setOriginsChanged(false);
            if (!applicationProperties.isUserAdded()) {
                getUserDetailsFromMingle();
            } else {
                getMasterData(false);
            }
        } else if (Utils.IS_APPROVE_HOURS_SELECTED) {
            getSelectedEmployeeToApproveHours();
        }

        // Handler() binds to the calling thread's looper, the main thread here, so the spinner
        // change runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 200);
    }

    /**
     * Selecting a label on release starts its marquee once so truncated text scrolls; any other
     * event deselects it. The four labels consume their events, and other views return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.mainActivity_textView_bookedText:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_booked.setSelected(true);
                    m_booked.setMarqueeRepeatLimit(1);
                } else
                    m_booked.setSelected(false);
                return true;
            case R.id.mainActivity_textView_regularText:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_regular.setSelected(true);
                    m_regular.setMarqueeRepeatLimit(1);
                } else
                    m_regular.setSelected(false);
                return true;
            case R.id.mainActivity_textView_overTimeText:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_overtime.setSelected(true);
                    m_overtime.setMarqueeRepeatLimit(1);
                } else
                    m_overtime.setSelected(false);
                return true;
            case R.id.mainActivity_textView_expectedText:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_expected.setSelected(true);
                    m_expected.setMarqueeRepeatLimit(1);
                } else
                    m_expected.setSelected(false);
                return true;
            default:
                return false;
        }
    }

    /**
     * Keys of the checked hours in the form "group - child - origin - sequence"; the approve and
     * undo requests are built from this list, and their responses are parsed against it.
     */
    List<String> approveSelectedHoursList;

    /**
     * Stores the clicked hour and positions first, because onHoursItemClicked and the screens it
     * opens read them from these fields.
     */
    @Override
    public void onChildClick(int groupPosition, int childPosition) {
        hour = m_listAdapter.getChild(groupPosition, childPosition);
        adapterGroupPosition = groupPosition;
        adapterChildPosition = childPosition;
        onHoursItemClicked(groupPosition, childPosition);
    }

    /**
     * Number of children the adapter allows to be checked; the approve buttons compare it with the
     * selection size and enableDisableApproveButtons tests it.
     */
    private int numberOfCheckBoxesEnabled = 0;

    /**
     * Updates the selection after a checkbox change. General and project hours are matched by
     * origin and sequence across all days, so a project with sequence 15 on Monday and Tuesday
     * adds "0 - 1 - project - 15" and "1 - 0 - project - 15" and raises the count by two. Other
     * origins change one key built from the clicked positions. A count of zero empties the
     * selection.
     */
    @Override
    public void onCheckBoxClicked(int groupPosition, boolean isChecked, int position, int childPosition, Hours item) {
        try {
            int total = m_listAdapter.totalSelectedCount;

            if (item.getOrigin().equals("general") || item.getOrigin().equals("project")) {
                for (int j = 0; j < m_listAdapter.getGroupCount(); j++) {
                    for (int i = 0; i < m_listAdapter.getChildrenCount(j); i++) {
                        Hours childItem = m_listAdapter.getChild(j, i);
                        if (item.getOrigin().equals(childItem.getOrigin()) && item.getSequenceNumber().equals(childItem.getSequenceNumber())) {
                            String hourKey = j + " - " + i + " - " + item.getOrigin() + " - " + item.getSequenceNumber();
                            childItem.setCheckEnabled(isChecked);
                            if (isChecked) {
                                total = total + 1;
                                // contains prevents duplicate keys when the same child is checked
                                // again.
                                if (!approveSelectedHoursList.contains(hourKey))
                                    approveSelectedHoursList.add(hourKey);
                            } else {
                                total = total - 1;
                                for (Iterator<String> iter = approveSelectedHoursList.iterator(); iter.hasNext(); ) {
                                    if (iter.next().equals(hourKey))
                                        iter.remove();
                                }
                            }
                            // Groups other than the clicked one are collapsed while each match is
                            // selected, so the list jumps to the last matching child.
                            if (j != position) {
                                m_expandableListView.collapseGroup(j);
                            }
                            m_expandableListView.setSelectedChild(j, i, true);
                        }
                    }
                }

            } else {
                String hourKey = position + " - " + childPosition + " - " + item.getOrigin() + " - " + item.getSequenceNumber();
                item.setCheckEnabled(isChecked);

                if (isChecked) {
                    total = total + 1;
                    if (!approveSelectedHoursList.contains(hourKey))
                        approveSelectedHoursList.add(hourKey);
                } else {
                    total = total - 1;
                    for (Iterator<String> iter = approveSelectedHoursList.iterator(); iter.hasNext(); ) {
                        if (iter.next().equals(hourKey))
                            iter.remove();
                    }

                }
            }
            // The adapter's count is written back because the adapter reads it when drawing
            // checkboxes, and a positive count recounts the enabled checkboxes for the
            // all-or-selected decision.
            m_listAdapter.totalSelectedCount = total;
            if (total > 0) {
                getTotalEnabledCheckBoxesCount();
            } else {
                approveSelectedHoursList.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first switch maps known request types onto themselves and any other type onto an empty
     * string, so unknown responses reach the default branch and are ignored.
     */
    @Override
    public void onSuccessResponse(BDERequest BDERequest, ResponseData responseData) {
        try {
            String requestId;

            switch (BDERequest.requestType) {
                case "change_request":
                    requestId = "change_request";
                    break;
                case "show_request":
                    requestId = "show_request";
                    break;
                case "getuserinfor":
                    requestId = "getuserinfor";
                    break;
                case "approval_request":
                    requestId = "approval_request";
                    break;

                case "undo_approval_request":
                    requestId = "undo_approval_request";
                    break;
                case "get_Departments":
                    requestId = "get_Departments";
                    break;
                default:
                    requestId = "";
                    break;

            }
            switch (requestId) {
                case "show_request":
                    Utils.trackLogThread("Success of show request");
                    // The same request type also answers the employee-hours fetch, so the mode
                    // flag decides which branch handles the response. Flags for the initial load,
                    // reload, company and origin changes are cleared before parsing, and the
                    // expanded-day memory is reset.
                    if (Utils.IS_MY_HOURS_SELECTED) {
                        applicationProperties.setIsInitialRequest(false);
                        applicationProperties.setReloadRequest(false);
                        mainActivity.reloadEmployeesData = true;
                        applicationProperties.setCompanyFromSettings(null);
                        applicationProperties.setOriginsChanged(false);
                        applicationProperties.setSelectedDateFromListView("");
                        applicationProperties.setManager(true);
                        m_lastSelectedIndexPosition = -1;
                        // An unchanged company with changed expense origins copies the expense
                        // settings from UserSettings, while a company change turns both expense
                        // types off.
                        if (!applicationProperties.isCompanyChanged() && applicationProperties.isExpenseOriginsChanged) {
                            SharedValues.getInstance(context).setGeneralExpensesEnabled(UserSettings.getInstance().isGeneralExpensesEnabled);
                            SharedValues.getInstance(context).setProjectExpensesEnabled(UserSettings.getInstance().isProjectExpensesEnabled);
                        } else if (applicationProperties.isCompanyChanged()) {
                            SharedValues.getInstance(context).setGeneralExpensesEnabled(false);
                            SharedValues.getInstance(context).setProjectExpensesEnabled(false);
                        }

                        applicationProperties.getMissingsOrdersHashMap().clear();
                        // Parsing and the content-provider queries run off the main thread; every
                        // view change afterwards goes through refreshData, which posts to the UI
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (responseData != null) {
                                    LNMasterData.getInstance().getSummaryHours().clear();
                                    XMLParser.getInstance(context).parseHoursShowResponse(responseData.getResponseData(), false, "userShowResponse");
                                    ApplicationProperties.getInstance(context).setAction("");
                                    // After a company switch the local unsubmitted hours belong to
                                    // the previous company and are dropped; the flag is then
                                    // cleared so the next fetch keeps them.
                                    if (applicationProperties.isCompanyChanged())
                                        LNMasterData.getInstance().getUnsubmittedHours().clear();

                                    applicationProperties.setCompanyChanged(false);

                                    // Hours imported from the resource app are first removed so a
                                    // repeated fetch does not add them twice, then one query per
                                    // enabled origin reads that app's finished hours for this
                                    // company and user.
                                    if (context.isResourceAppExists()) {
                                        SharedValues sharedValues = SharedValues.getInstance(context);
                                        Uri uri = Uri.parse("content://com.branerix.LN.ResourceAssignments.content.provider/FinishedHours");
                                        deleteIfAlreadyAddedFromDB();
                                        ArrayList<String> originsList = getSelectedOrigins();

                                        for (String origin : originsList) {
                                            Cursor cursor = null;
                                            try {
                                                cursor = context.getContentResolver().query(uri, null, "company = ? AND user_id = ? AND origin_id = ?", new String[]{sharedValues.getCompany(), sharedValues.getUserGUID(), origin}, null);
                                                // A null cursor logs -1 as its count, which
                                                // separates a missing provider result from an empty
                                                // one.
                                                Utils.trackLogThread("data count from Hours app  for origin " + origin + " is " + ((cursor != null) ? cursor.getCount() + "" : "-1"));

                                                if (cursor != null && cursor.moveToFirst()) {
                                                    do {
                                                        // Each row's origin_data column holds a JSON object.
                                                        // Only pcs, production and project types become
                                                        // hours; other types reach the default branch and
                                                        // are skipped.
                                                        JSONObject attachment = new JSONObject(cursor.getString(cursor.getColumnIndex("origin_data")));

                                                        // getString throws when the key is missing; the
                                                        // catch below then ends the loop for this origin,
                                                        // skipping its remaining rows, and the finally block
                                                        // still closes the cursor.
                                                        String actualStartDate = attachment.getString("ActualStartDate");
                                                        Utils.trackLogThread("Actual start date : " + (actualStartDate != null ? actualStartDate : "NULL") + " origin " + attachment.getString("BusinessObjectType"));
                                                        switch (attachment.getString("BusinessObjectType")) {
                                                            case "pcs":
                                                                PcsHour pcsHour = new PcsHour();
                                                                pcsHour.setPrimaryKeyId(cursor.getInt(cursor.getColumnIndex("id")));
                                                                pcsHour.setFromResDB(true);
                                                                pcsHour.setWts("");
                                                                pcsHour.setWtsDesc("");
                                                                // The start time falls back to the default when the
                                                                // date is missing or cannot be reformatted to HH:mm,
                                                                // which DateUtilities reports as an empty string.
                                                                if (!attachment.has("ActualStartDate"))
                                                                    pcsHour.setM_startTime(Utils.DEFAULT_TIME_00_00);
                                                                else {
                                                                    if (DateUtilities.getDateFormat(attachment.getString("ActualStartDate"), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm").equals("")) {
                                                                        pcsHour.setM_startTime(Utils.DEFAULT_TIME_00_00);
                                                                    } else
                                                                        pcsHour.setM_startTime(DateUtilities.getDateFormat(attachment.getString("ActualStartDate"), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"));
                                                                }

                                                                // Value is converted by
                                                                // DateUtilities.getHoursOrMinutesFromLN from the
                                                                // decimal number in the JSON to the hours text the
                                                                // hour objects store.
                                                                if (!attachment.has("Value"))
                                                                    pcsHour.setHours(Utils.DEFAULT_TIME_00_00);
                                                                else
                                                                    pcsHour.setHours(DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(attachment.getString("Value"))));

                                                                pcsHour.setDayString(DateUtilities.getDateFormat(attachment.getString("ActualStartDate"), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
                                                                pcsHour.setOrigin(attachment.getString("BusinessObjectType"));
                                                                pcsHour.setSelectedPcsProject(attachment.getString("BusinessObject"));
                                                                pcsHour.setPcsActivityID(attachment.getString("Line"));
                                                                pcsHour.setPcsActivityDescription(attachment.getString("LineDescription"));
                                                                // The task stays null when the row has no TaskID;
                                                                // the production and project branches reuse this
                                                                // variable and set it again.
                                                                Task task = null;
                                                                if (attachment.has("TaskID")) {
                                                                    task = new Task(attachment.getString("TaskID"), attachment.getString("TaskDescription"));
                                                                }

                                                                pcsHour.setTask(task);

                                                                String workCenterID = null;
                                                                if (attachment.has("WorkCenterID"))
                                                                    workCenterID = attachment.getString("WorkCenterID");
                                                                pcsHour.setWorkCenter(workCenterID);
                                                                String workCenterDescription = null;
                                                                if (attachment.has("WorkCenterDescription"))
                                                                    workCenterDescription = attachment.getString("WorkCenterDescription");
                                                                pcsHour.setWorkCenterDescription(workCenterDescription);


                                                                pcsHour.setSubmitted(false);
                                                                pcsHour.setApproved(false);
                                                                pcsHour.setProcessed(false);
                                                                String machineID = null;
                                                                if (attachment.has("MachineID"))
                                                                    machineID = attachment.getString("MachineID");
                                                                pcsHour.setMachine(machineID);
                                                                String machineDescription = null;
                                                                if (attachment.has("MachineDescription"))
                                                                    machineDescription = attachment.getString("MachineDescription");
                                                                pcsHour.setMachineDescription(machineDescription);
                                                                if (!attachment.has("MachineHours"))
                                                                    pcsHour.setMachineTime(Utils.DEFAULT_TIME_00_00);
                                                                else
                                                                    pcsHour.setMachineTime(DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(attachment.getString("MachineHours"))));

                                                                // Imported hours take the default labor type, blank
                                                                // notes and blank WTS, and start unsubmitted,
                                                                // unapproved and unprocessed.
                                                                pcsHour.setLaborType(LNMasterData.getInstance().getDefaultLaborType());
                                                                pcsHour.setSequenceNumber(attachment.getString("Sequence"));
                                                                pcsHour.setNotes("");

                                                                // Utils.checkPCSIsValid decides whether the hour
                                                                // belongs to the current week; an invalid one is
                                                                // only logged.
                                                                boolean isValidResponse = Utils.checkPCSIsValid(pcsHour);
                                                                if (isValidResponse) {
                                                                    // The index is the list size before the add, which
                                                                    // is the hour's own position in the unsubmitted
                                                                    // list; onHoursItemClicked uses it to tell equal
                                                                    // hours apart.
                                                                    pcsHour.setIndexOfHour(m_lnMasterDataInstance.getUnsubmittedHours().size());
                                                                    LNMasterData.getInstance().getUnsubmittedHours().add(pcsHour);
                                                                } else {
                                                                    Utils.trackLogThread("PCS order hour from Resource App is NOt valid for this week");
                                                                }

                                                                break;
                                                            case "production":
                                                                ProductionOrderHour productionOrderHour = new ProductionOrderHour();
                                                                productionOrderHour.setPrimaryKeyId(cursor.getInt(cursor.getColumnIndex("id")));
                                                                productionOrderHour.setFromResDB(true);
                                                                productionOrderHour.setWts("");
                                                                productionOrderHour.setWtsDesc("");
                                                                if (!attachment.has("ActualStartDate"))
                                                                    productionOrderHour.setStartTime(Utils.DEFAULT_TIME_00_00);
                                                                else {
                                                                    if (DateUtilities.getDateFormat(attachment.getString("ActualStartDate"), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm").equals("")) {
                                                                        productionOrderHour.setStartTime(Utils.DEFAULT_TIME_00_00);
                                                                    } else
                                                                        productionOrderHour.setStartTime(DateUtilities.getDateFormat(attachment.getString("ActualStartDate"), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"));
                                                                }

                                                                // Unlike the pcs branch, Value and the work-center
                                                                // and machine keys are read without a has check, so
                                                                // a row missing any of them throws and ends the loop
                                                                // for this origin.
                                                                productionOrderHour.setHours(DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(attachment.getString("Value"))));
                                                                productionOrderHour.setDayString(DateUtilities.getDateFormat(attachment.getString("ActualStartDate"), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
                                                                Utils.trackLogThread("Actual start date : " + productionOrderHour.getDayString());
                                                                productionOrderHour.setOrigin(attachment.getString("BusinessObjectType"));
                                                                productionOrderHour.setOrderID(attachment.getString("BusinessObject"));
                                                                productionOrderHour.setOperation(attachment.getString("Line"));
                                                                if (attachment.has("TaskID")) {
                                                                    task = new Task(attachment.getString("TaskID"), attachment.getString("TaskDescription"));
                                                                } else {
                                                                    task = null;
                                                                }
                                                                productionOrderHour.setTask(task);
                                                                productionOrderHour.setItem("");
                                                                productionOrderHour.setItemDesc("");
                                                                productionOrderHour.setWorkCenter(attachment.getString("WorkCenterID"));
                                                                productionOrderHour.setWorkCenterDescription(attachment.getString("WorkCenterDescription"));
                                                                productionOrderHour.setMachine(attachment.getString("MachineID"));
                                                                productionOrderHour.setMachineDescription(attachment.getString("MachineDescription"));
                                                                if (!attachment.has("MachineHours"))
                                                                    productionOrderHour.setMachineTime(Utils.DEFAULT_TIME_00_00);
                                                                else
                                                                    productionOrderHour.setMachineTime(DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(attachment.getString("MachineHours"))));
                                                                if (!attachment.has("SplitHoursIndicator"))
                                                                    productionOrderHour.setSetUptimeIndicator(false);
                                                                else
                                                                    productionOrderHour.setSetUptimeIndicator(Boolean.parseBoolean(attachment.getString("SplitHoursIndicator")));
                                                                productionOrderHour.setSubmitted(false);
                                                                productionOrderHour.setApproved(false);
                                                                productionOrderHour.setProcessed(false);
                                                                productionOrderHour.setLaborType(LNMasterData.getInstance().getDefaultLaborType());
                                                                // Imported production hours are recorded as 100
                                                                // percent complete.
                                                                productionOrderHour.setPercentageCompleted(100.0);
                                                                productionOrderHour.setSequenceNumber(attachment.getString("Sequence"));
                                                                productionOrderHour.setNotes("");

                                                                // A production hour is kept only when both its order
                                                                // and its operation exist in the loaded production
                                                                // orders; otherwise it is logged and dropped.
                                                                int selectedProductionOrderIndex = Utils.getSelectedProductionOrder(LNMasterData.getInstance().getProductionOrders(), productionOrderHour.getOrderID());
                                                                if (selectedProductionOrderIndex != -1) {
                                                                    int selectedOperationNum = Utils.getSelectedOperation(LNMasterData.getInstance().getProductionOrders().get(selectedProductionOrderIndex).getOperations(), productionOrderHour.getOperation());
                                                                    if (selectedOperationNum != -1) {
                                                                        productionOrderHour.setIndexOfHour(m_lnMasterDataInstance.getUnsubmittedHours().size());
                                                                        LNMasterData.getInstance().getUnsubmittedHours().add(productionOrderHour);
                                                                    } else {
                                                                        Utils.trackLogThread("Production order hour from Resource App is NOt valid for this week");

                                                                    }
                                                                } else {
                                                                    Utils.trackLogThread("Production order hour from Resource App is NOt valid for this week");
                                                                }


                                                                break;
                                                            case "project":
                                                                ProjectHour projectHour = new ProjectHour();
                                                                projectHour.setApproved(false);
                                                                projectHour.setSubmitted(false);
                                                                projectHour.setProcessed(false);
                                                                projectHour.setPrimaryKeyId(cursor.getInt(cursor.getColumnIndex("id")));
                                                                projectHour.setOrigin(attachment.getString("BusinessObjectType"));
                                                                projectHour.setProject(attachment.getString("BusinessObject"));
                                                                projectHour.setProjectDescription(attachment.getString("Description"));
                                                                projectHour.setSelectedActivity(attachment.getString("Line"));
                                                                projectHour.setSelectedActivityDescription(attachment.getString("LineDescription"));
                                                                projectHour.setSequenceNumber(attachment.getString("Sequence"));
                                                                if (attachment.has("TaskID")) {
                                                                    task = new Task(attachment.getString("TaskID"), attachment.getString("TaskDescription"));
                                                                } else {
                                                                    task = null;
                                                                }

                                                                projectHour.setTask(task);
                                                                projectHour.setFromResDB(true);
                                                                projectHour.setLaborType(LNMasterData.getInstance().getDefaultLaborType());
                                                                projectHour.setNotes("");
                                                                // Element and its description are optional and stay
                                                                // null when absent; extensions are always cleared
                                                                // for imported project hours.
                                                                projectHour.setSelectedElement(attachment.has("Element") ? attachment.getString("Element") : null);
                                                                projectHour.setSelectedElementDescription(attachment.has("ElementDescription") ? attachment.getString("ElementDescription") : null);
                                                                projectHour.setSelectedExtension(null);
                                                                projectHour.setSelectedExtensionDescription(null);
                                                                projectHour.setDayString(DateUtilities.getDateFormat(attachment.getString("ActualStartDate"), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
                                                                if (!attachment.has("Value"))
                                                                    projectHour.setHours(Utils.DEFAULT_TIME_00_00);
                                                                else
                                                                    projectHour.setHours(DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(attachment.getString("Value"))));


                                                                // Utils.checkProjectIsValid decides whether the
                                                                // imported project hour is kept for this week.
                                                                boolean isProjectHourValid = Utils.checkProjectIsValid(projectHour);
                                                                if (isProjectHourValid) {
                                                                    projectHour.setIndexOfHour(m_lnMasterDataInstance.getUnsubmittedHours().size());

                                                                    LNMasterData.getInstance().getUnsubmittedHours().add(projectHour);
                                                                } else {
                                                                    Utils.trackLogThread("Project hour from Resource App is NOt valid for this week");
                                                                }
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    } while (cursor.moveToNext());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (cursor != null)
                                                    cursor.close();
                                            }

                                        }
                                    }
                                    // Runs whether or not the resource app exists, so the week is
                                    // shown even without imported hours.
                                    refreshData();
                                }

                            }
                        }).start();
                    } else {
                        // Approval mode parses the response into the employee list and then builds
                        // the day groups from it in fetchEmployeeDetails on this same background
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (responseData != null) {
                                    m_lnMasterDataInstance.getApproveHoursForEmployee().clear();
                                    XMLParser.getInstance(context).parseHoursShowResponse(responseData.getResponseData(), true, "showResponseForEmployeeToApproveHours");
                                    ApplicationProperties.getInstance(context).setAction("");
                                    fetchEmployeeDetails();
                                }
                            }
                        }).start();
                    }
                    break;


            /*
             ****************  CHANGE REQUEST  **************
             */
                case "change_request":
                    // Registration results are handled off the main thread because
                    // onRegisterSuccess deletes provider rows and starts uploads; the employee
                    // list is flagged for reload since registered hours change what approvers see.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.reloadEmployeesData = true;
                            onRegisterSuccess(responseData);
                        }

                    }).start();

                    break;
                /*
                 ****************  GET USER INFO  **************
                 */
                case "getuserinfor":

                    // The consent screen is shown when analytics is not forced and the stored
                    // analytics user is missing or differs from this user; its answer comes back
                    // with request code 114, and onActivityResult then continues with
                    // manageUserData.
                    userData = XMLParser.getInstance(getContext()).getUserData(responseData.getResponseData());
                    SharedValues sharedValues = SharedValues.getInstance(mainActivity);
                    if (userData != null && !sharedValues.isForceAnalyticsSet()) {
                        if (sharedValues.getAnalyticsUser() == null || !sharedValues.getAnalyticsUser().equalsIgnoreCase(userData.id)) {

                            // The flag is set to true before the screen opens, and the value
                            // passed right after it is read back from the same setting.
                            sharedValues.setAnalytics(true);
                            CUIAnalyticsActivity.Companion.show(mainActivity, R.mipmap.hr_launcher_xxxhdpi, sharedValues.isAnalyticsSet(), true, null, null, R.style.SohoCustom, 114);
                        } else {
                            if (sharedValues.isAnalyticsSet()) {
                                MDMUtils.enableCrashlytics(context);
                            }
                            manageUserData(responseData);
                        }
                    } else {
                        manageUserData(responseData);
                    }
                    break;
                case "approval_request":
                    Utils.trackLogThread("success of approval request");
                    context.dismissProgress();
                    List<String> approveSucceedHours = new ArrayList<>();
                    // The parser returns keys of the form "origin - sequence" for the hours that
                    // succeeded; every child with that origin and sequence is marked approved, so
                    // a project hour shown on several days changes on all of them.
                    List<String> approveSucceedHoursList = XMLParser.getInstance(context).parseIndividualEmployeeApprovalHours(responseData.getResponseData(), approveSelectedHoursList, employee);
                    approveSelectedHoursList.clear();
                    approveSucceedHours.addAll(approveSucceedHoursList);
                    isSuccess = true;
                    for (String approveSucceedHour : approveSucceedHours) {
                        String[] hour = approveSucceedHour.split(" - ");
                        for (int i3 = 0; i3 < m_listAdapter.getGroupCount(); i3++) {
                            for (int i2 = 0; i2 < m_listAdapter.getChildrenCount(i3); i2++) {
                                Hours item = m_listAdapter.getChild(i3, i2);
                                if (hour[0].equals(item.getOrigin()) && hour[1].equals(item.getSequenceNumber())) {
                                    m_listAdapter.getChild(i3, i2).setApproved(true);
                                }
                            }
                        }

                    }

                    // After a response the selection count is zeroed, every checkbox is cleared
                    // and every group collapsed, then the enabled count and button states are
                    // recomputed from the new approval flags.
                    m_listAdapter.totalSelectedCount = 0;
                    resetCheckboxes();
                    m_listAdapter.notifyDataSetChanged();
                    getTotalEnabledCheckBoxesCount();
                    enableDisableApproveButtons();
                    break;
                case "undo_approval_request":
                    Utils.trackLogThread("success of approval request");
                    context.dismissProgress();
                    // Mirrors the approval branch with the undo parser and clears the approved
                    // flag on each matching child.
                    List<String> undoSucceedHours = new ArrayList<>();
                    List<String> undoSucceedHoursList = XMLParser.getInstance(context).parseIndividualEmployeeUnApprovalHours(responseData.getResponseData(), approveSelectedHoursList, employee);
                    approveSelectedHoursList.clear();
                    undoSucceedHours.addAll(undoSucceedHoursList);
                    isSuccess = true;
                    for (String undoHour : undoSucceedHours) {
                        String[] hour = undoHour.split(" - ");
                        for (int i3 = 0; i3 < m_listAdapter.getGroupCount(); i3++) {
                            for (int i2 = 0; i2 < m_listAdapter.getChildrenCount(i3); i2++) {
                                Hours item = m_listAdapter.getChild(i3, i2);
                                if (hour[0].equals(item.getOrigin()) && hour[1].equals(item.getSequenceNumber())) {
                                    m_listAdapter.getChild(i3, i2).setApproved(false);
                                }
                            }
                        }

                    }

                    m_listAdapter.totalSelectedCount = 0;
                    resetCheckboxes();
                    m_listAdapter.notifyDataSetChanged();
                    getTotalEnabledCheckBoxesCount();
                    enableDisableApproveButtons();
                    break;

                // Replaces the department list in ApplicationProperties with the parsed one;
                // nothing on this screen is redrawn from it.
                case "get_Departments":
                    context.dismissProgress();
                    applicationProperties.getDepartments().clear();
                    ArrayList<Department> departmentsList = XMLParser.getInstance(context).getDepartmentsList(responseData.getResponseData());
                    applicationProperties.getDepartments().addAll(departmentsList);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not a framework override; the host activity calls it. After at least one approval change the
     * employee is returned with RESULT_OK so the calling list can refresh.
     */
    public void onBackPressed() {
        if (isSuccess) {
            Intent intent = context.getIntent();
            intent.putExtra("Employee", employee);
            context.setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * This method removes the hours imported from the resource assignments app from the unsubmitted hours
     */
    private void deleteIfAlreadyAddedFromDB() {
        try {
            // The iterator's remove is used because removing from the list inside a for-each loop
            // would throw ConcurrentModificationException.
            Iterator<Hours> iterator = LNMasterData.getInstance().getUnsubmittedHours().iterator();
            while (iterator.hasNext()) {
                Hours hours = iterator.next();
                if (hours.isFromResDB()) {
                    iterator.remove();
                }
            }
            Utils.trackLogThread("Delete data from Db if added");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the enabled origins in a fixed order; the provider queries use it, and
     * loadSavedTimeSheet uses it as the values for its IN clause.
     */
    ArrayList<String> getSelectedOrigins() {
        ArrayList<String> originsList = new ArrayList<>();
        SharedValues sharedValues = SharedValues.getInstance(context);
        if (sharedValues.isGeneralHoursEnabled())
            originsList.add("general");
        if (sharedValues.isProductionEnabled())
            originsList.add("production");
        if (sharedValues.isProjectEnabled())
            originsList.add("project");
        if (sharedValues.isServiceOrderEnabled())
            originsList.add("service");
        if (sharedValues.isWorkOrderEnabled())
            originsList.add("workOrder");
        if (sharedValues.isProjectPCSEnabled())
            originsList.add("pcs");
        return originsList;
    }


    /**
     * Rebuilds the day groups for the employee under approval from the parsed approve list, using
     * the approval start and end dates, and mirrors them into LNMasterData. It runs on the
     * background thread from onSuccessResponse, so the adapter update and every view change are
     * posted with runOnUiThread.
     */
    private void fetchEmployeeDetails() {
        try {
            Utils.trackLogThread("Employee Hours");
            m_listRecordParent.clear();
            m_lnMasterDataInstance.getM_listRecordParent().clear();
            m_lnMasterDataInstance.getM_listRecordChild().clear();
            hoursList.clear();
            m_listRecordChild.clear();
            for (String aDaysList : Utils.getdaysList()) {
                m_listRecordParent.add(aDaysList);
                hoursList.add(new ArrayList<Hours>());
            }

            for (Hours hour : LNMasterData.getInstance().getApproveHoursForEmployee()) {
                addHoursPerDayForEmployeeHours(hour);
            }
            for (int i = 0; i < hoursList.size(); i++) {
                m_listRecordChild.put(m_listRecordParent.get(i), hoursList.get(i));
            }
            m_lnMasterDataInstance.getM_listRecordParent().addAll(m_listRecordParent);
            m_lnMasterDataInstance.getM_listRecordChild().putAll(m_listRecordChild);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (m_listAdapter != null)
                        m_listAdapter.setListItems(m_listRecordParent, m_listRecordChild);
                    m_expandableListView.setAdapter(m_listAdapter);
                }
            });
            m_listAdapter.totalSelectedCount = 0;
            getTotalEnabledCheckBoxesCount();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_bookedValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getEmployeeTotalHours())));
                    m_expectedValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getEmployeeEmployment())));
                    m_regularValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getEmployeeRegularHours())));
                    m_overtimeValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getEmployeeOverTimeHours())));
                    m_listAdapter.notifyDataSetChanged();
                    enableDisableApproveButtons();
                    m_week.setText(applicationProperties.getEmployeeWeek());
                }
            });

            context.dismissProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both approval buttons share one state: enabled while at least one hour can be checked.
     */
    private void enableDisableApproveButtons() {
        if (numberOfCheckBoxesEnabled >= 1) {
            approve.setEnabled(true);
            undoApprove.setEnabled(true);
        } else {
            approve.setEnabled(false);
            undoApprove.setEnabled(false);
        }
    }

    /**
     * Counts the children the adapter's checkbox rule accepts; the result decides between all and
     * selected and whether the approve buttons are enabled.
     */
    private void getTotalEnabledCheckBoxesCount() {
        try {
            numberOfCheckBoxesEnabled = 0;
            for (int groupPosition = 0; groupPosition < m_listAdapter.getGroupCount(); groupPosition++) {
                for (int j = 0; j < m_listAdapter.getChildrenCount(groupPosition); j++) {
                    Hours childItem = m_listAdapter.getChild(groupPosition, j);
                    if (m_listAdapter.hourCheckBoxEnableConditions(childItem)) {
                        numberOfCheckBoxesEnabled++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collapses every group and unchecks every child so no stale selection survives an approval
     * response.
     */
    private void resetCheckboxes() {
        try {
            for (int groupPosition = 0; groupPosition < m_listAdapter.getGroupCount(); groupPosition++) {
                m_expandableListView.collapseGroup(groupPosition);
                for (int j = 0; j < m_listAdapter.getChildrenCount(groupPosition); j++) {
                    Hours childItem = m_listAdapter.getChild(groupPosition, j);
                    childItem.setCheckEnabled(false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the token is refreshed the failed request type is sent again; the approval and undo
     * replays reuse the current selection list, and the department request is not replayed. A
     * failed refresh clears the pending flags and settings and opens the login screen.
     */
    @Override
    public void onAuthorizationFailedCallback(final BDERequest request) {
        context.refreshAccessToken(new BaseActivity.OnTokenRefresh() {
            @Override
            public void onTokenReceived() {
                switch (request.requestType) {
                    case "change_request":
                        applicationProperties.setCompanyChanged(false);
                        xmlRequestForUnSubmittedData(submitRequest());
                        break;
                    case "getuserinfor":
                        applicationProperties.setCompanyChanged(false);
                        getUserDetailsFromMingle();
                        break;
                    case "show_request":
                        // In approval mode the employee's hours are fetched again, not the week.
                        if (Utils.IS_MY_HOURS_SELECTED)
                            getMasterData(applicationProperties.isOriginsChanged());
                        else
                            getSelectedEmployeeToApproveHours();
                        break;
                    case "approval_request":
                        requestForApproveSelectedHours();
                        break;
                    case "undo_approval_request":
                        requestForUndoApproveSelectedHours();
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onTokenReceiveFailed() {
                context.dismissProgress();
                applicationProperties.setOriginsChanged(false);
                applicationProperties.setCompanyChanged(false);
                applicationProperties.setCompanyFromSettings(null);
                mainActivity.clearSettings();
                mainActivity.launchLogin();
            }
        });
    }

    /**
     * Resets the pending company and origin changes so the next fetch does not apply them again,
     * and hides the progress.
     */
    @Override
    public void onErrorCallback(BDERequest BDERequest, ResponseData responseData) {
        applicationProperties.setCompanyChanged(false);
        applicationProperties.setCompanyFromSettings(null);
        applicationProperties.setOriginsChanged(false);
        context.dismissProgress();
    }

    /**
     * On an empty response the pending flags are cleared and the user is told whether the network
     * is down or offered the send-log dialog. If the failed request was the first week load,
     * navigation and new-log stay disabled because no week is known yet.
     */
    @Override
    public void onNullResponse(BDERequest request, ResponseData responseData) {
        applicationProperties.setCompanyChanged(false);
        applicationProperties.setCompanyFromSettings(null);
        applicationProperties.setOriginsChanged(false);
        context.dismissProgress();
        if (!Utils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.networkConnectionError), Toast.LENGTH_LONG).show();
        } else {
            context.showSendLogAlert();
            if ((ApplicationProperties.getInstance(context).IsInitialRequest()) && (request.requestType.equalsIgnoreCase("show_request"))) {
                enableDisableNewLogButton(false);
                m_nextButton.setEnabled(false);
                m_previousButton.setEnabled(false);
            }
        }
    }

    /**
     * The untrusted-server and allowed-certificate callbacks only dismiss the progress here.
     */
    @Override
    public void onServerNotTrusted(BDERequest requesrt, ResponseData responseData, X509Certificate x509Certificate) {
        context.dismissProgress();
    }

    @Override
    public void onCertAllow(BDERequest BDERequest, ResponseData responseData, X509Certificate x509Certificate) {
        context.dismissProgress();
    }

    /**
     * Called from the worker thread of a successful week fetch. The list rebuild and every view
     * change are posted to the UI thread. The departments request always follows.
     */
    public void refreshData() {
        try {
            Utils.trackLogThread("Enter");

            // Rebuilds the lists and attaches the adapter before reading the day list, so the
            // checks below see the freshly loaded week.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadMyHoursData();
                    if (m_listAdapter != null)
                        m_listAdapter.setListItems(m_listRecordParent, m_listRecordChild);
                    m_expandableListView.setAdapter(m_listAdapter);
                    applicationProperties.setCompanyChanged(false);
                    // No days or a period of 0 means the server returned no usable week, so an
                    // alert is shown when visible and navigation and new-log are disabled.
                    if (Utils.getdaysList().size() == 0 || ApplicationProperties.getInstance(context).getPeriod() == 0) {
                        if (isVisible()) {
                            context.showAlert(context, getString(R.string.app_name), getString(R.string.invalidWeekAlert), getString(R.string.ok), "", new BaseActivity.AlertDialogClickListener() {
                                @Override
                                public void onDialogButtonClick(boolean isConfirm) {

                                }

                                @Override
                                public void onDialogButtonNegativeClick(boolean isClicked) {

                                }

                                @Override
                                public void OnDialogClick(int position) {

                                }
                            });
                        }
                        enableDisableNewLogButton(false);
                        m_nextButton.setEnabled(false);
                        m_previousButton.setEnabled(false);
                    } else {
                        // With a valid week but no enabled origins, no entry screen could open, so
                        // the same controls are disabled and the user is told to choose origins.
                        if (SharedValues.getInstance(context).getNumberOfOriginsSelected() == 0) {
                            if (isVisible()) {
                                context.showAlert(context, getString(R.string.app_name), getString(R.string.noUserProfiles) + "\n" + getString(R.string.OriginsWarning), getString(R.string.ok), "", new BaseActivity.AlertDialogClickListener() {
                                    @Override
                                    public void onDialogButtonClick(boolean isConfirm) {

                                    }

                                    @Override
                                    public void onDialogButtonNegativeClick(boolean isClicked) {

                                    }

                                    @Override
                                    public void OnDialogClick(int position) {

                                    }
                                });
                            }
                            enableDisableNewLogButton(false);
                            m_nextButton.setEnabled(false);
                            m_previousButton.setEnabled(false);
                        } else {
                            enableDisableNewLogButton(true);
                            m_nextButton.setEnabled(true);
                            m_previousButton.setEnabled(true);
                        }
                    }
                    enableDisableRegisterButton();
                }
            });
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_bookedValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyTotalHours())));
                    m_expectedValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyEmployment())));
                    m_regularValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyRegularHours())));
                    m_overtimeValue.setText(DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyOvertimeHours())));
                    m_listAdapter.notifyDataSetChanged();
                    // An empty stored week label falls back to today's date in the same format
                    // used by updateUI.
                    if (!applicationProperties.getweek().isEmpty())
                        m_week.setText(applicationProperties.getweek());
                    else
                        m_week.setText(DateUtilities.changeDateFormat(new Date(), "EEEE, MMM dd, yyyy"));
                }
            });

            // Requested from the calling background thread right after the UI posts are queued, so
            // the department list loads alongside the redraw.
            getDepartmentsData();

            // Only a reload started by reloadMasterData shows the created toast and the attachment
            // failure count, and the flag is cleared so later refreshes do not repeat them.
            if (isFromAtt) {
                isFromAtt = false;

                showSuccessMessage();
                attachmentsFailed();

            }

            Utils.shownotification(mainActivity);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Utils.trackLogThread("Exit");
    }

    /**
     * Rebuilds the week from the master-data lists: the unsubmitted counter is reset, one empty
     * list is made per day, summary hours and then unsubmitted hours are placed with
     * addHoursPerDay, which also recounts unsubmitted hours, and the day lists are mapped to their
     * labels and mirrored into LNMasterData. Hours are appended in that order, so submitted hours
     * come before unsubmitted ones within a day.
     */
    private void loadMyHoursData() {
        LNMasterData.getInstance().totalUnsubmittedHoursPerWeek = 0;
        m_listRecordParent.clear();
        m_lnMasterDataInstance.getM_listRecordParent().clear();
        m_lnMasterDataInstance.getM_listRecordChild().clear();
        hoursList.clear();
        m_listRecordChild.clear();
        for (String aDaysList : Utils.getdaysList()) {
            m_listRecordParent.add(aDaysList);
            hoursList.add(new ArrayList<Hours>());
        }
        for (Hours hour : LNMasterData.getInstance().getSummaryHours()) {
            addHoursPerDay(hour);
        }

        for (Hours hour : LNMasterData.getInstance().getUnsubmittedHours()) {
            addHoursPerDay(hour);
        }
        // The per-origin lists are filled here from the unsubmitted hours; onRegisterSuccess later
        // pairs them by index with the registration response.
        addUnSubmittedHours();
        // Only the general, pcs and production lists are sorted by day; the other three keep the
        // order of the unsubmitted list.
        Collections.sort(m_unsubmittedGeneralHours, m_hoursDayComparator);
        Collections.sort(m_unsubmittedPCSHour, m_hoursDayComparator);
        Collections.sort(m_unsubmittedPoductionHour, m_hoursDayComparator);

        for (int i = 0; i < hoursList.size(); i++) {
            m_listRecordChild.put(m_listRecordParent.get(i), hoursList.get(i));
        }
        m_lnMasterDataInstance.getM_listRecordParent().addAll(m_listRecordParent);
        m_lnMasterDataInstance.getM_listRecordChild().putAll(m_listRecordChild);
    }

    /**
     * Shows for example "1 of 3" with the failure text when uploads failed, then resets both
     * counts; it posts to the UI thread because refreshData may run on a background thread.
     */
    private void attachmentsFailed() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (failedAttCount > 0) {
                    Toast.makeText(context, failedAttCount + " " + getString(R.string.ofString) + " " + attachCount + " " + getString(R.string.attachFailedToUpload), Toast.LENGTH_LONG).show();
                    failedAttCount = 0;
                }
                attachCount = 0;
            }
        });
    }

    /**
     * Orders hours by their parsed day only; equal days compare as 0, and Collections.sort is
     * stable, so same-day hours keep their previous order.
     */
    Comparator<Hours> m_hoursDayComparator = new Comparator<Hours>() {
        @Override
        public int compare(Hours hours1, Hours hours2) {
            return DateUtilities.getDate(hours1.getDayString()).compareTo(DateUtilities.getDate(hours2.getDayString()));
        }
    };

    private void showSuccessMessage() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.successfullyCreated, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends one attachment to the document service with the stored bearer token. Each callback,
     * success or failure, raises m_attachmentsCount, and the callback that reaches
     * totalAttachmentsCount resets the counters, applies the registration totals, reloads the week
     * and clears the sequence list. With 3 attachments of which 1 fails, the third callback
     * finishes the batch and the toast later reads "1 of 3".
     */
    public void hoursRegistrationAttachment(final ResponseData registerResponse, String base64, String fileName, String fileType, int size, String seqQueryID,
                                            String origin, String year, String period, String userID, String sGatewayURL) {

        Utils.trackLogThread("Upload attachments request to IDM");
        IDMCreate idm = Utils.createRequestBodyForAttachments(base64, fileName, fileType, size, seqQueryID, origin, year, period, userID, sGatewayURL);

        Call<IdmMainDoc> call = m_idmService.uploadDocs("Bearer " + SharedValues.getInstance(context).getAccessToken(), "application/json", "application/json", idm);
        call.enqueue(new Callback<IdmMainDoc>() {
            @Override
            public void onResponse(Call<IdmMainDoc> call, Response<IdmMainDoc> response) {
                m_attachmentsCount++;
                try {
                    Utils.trackLogThread("code and response " + response.code() + String.valueOf(response.body()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Utils.trackLogThread("Total " + m_attachmentsCount + " processed of " + attachCount);
                // A forbidden response is only logged; it is counted as a failure by the
                // isSuccessful check below.
                if (response.code() == 403) {
                    Utils.trackLogThread("Error :" + getString(R.string.forbiddenAccess_Attachments));
                }
                if (response.isSuccessful()) {
                    Utils.trackLogThread("Total " + m_attachmentsCount + " of " + attachCount + " is Success");

                    if (m_attachmentsCount == totalAttachmentsCount) {
                        m_attachmentsCount = 0;
                        totalAttachmentsCount = 0;
                        updateRegularAndOvertimeHours(registerResponse);
                        reloadMasterData();

                        scqlist.clear();
                    }
                } else {
                    failedAttCount++;
                    Utils.trackLogThread("Total " + failedAttCount + " of " + attachCount + " is failed");
                    if (m_attachmentsCount == totalAttachmentsCount) {
                        m_attachmentsCount = 0;
                        totalAttachmentsCount = 0;
                        updateRegularAndOvertimeHours(registerResponse);
                        reloadMasterData();
                        scqlist.clear();
                    }
                }
            }

            @Override
            public void onFailure(Call<IdmMainDoc> call, Throwable t) {
                m_attachmentsCount++;
                failedAttCount++;
                Utils.trackLogThread("Total " + m_attachmentsCount + " processed of " + attachCount);
                Utils.trackLog(failedAttCount + " of " + attachCount + " is failed");
                if (m_attachmentsCount == totalAttachmentsCount) {
                    m_attachmentsCount = 0;
                    totalAttachmentsCount = 0;
                    updateRegularAndOvertimeHours(registerResponse);
                    reloadMasterData();
                    scqlist.clear();
                }
                Utils.trackLogThread("IDM serviceCall failed : " + t.toString());
                // An IOException means the network or connection failed; any other throwable is
                // logged as a problem converting the objects.
                if (t instanceof IOException) {
                    Utils.trackLogThread("Failure ResponseData : IO Exception");
                } else {
                    Utils.trackLogThread("Failure ResponseData: Issue with objects");
                }
            }
        });
    }

    /**
     * Keys of the form "tag - sequence" already counted for the current registration; it is
     * cleared when the batch finishes so the next registration counts again.
     */
    List<String> scqlist = new ArrayList<>();

    /**
     * Marks every unsubmitted hour in the adapter as submitted, moves it to the summary list and
     * zeroes the unsubmitted counter. The totals from the registration response are shown. The
     * Handler posts to the main looper, as the callers run on worker threads.
     */
    private void updateRegularAndOvertimeHours(final ResponseData responseData) {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                String totalHours, regularHours, overtimeHours;

                @Override
                public void run() {
                    // The latest totals are parsed into ApplicationProperties before the getters
                    // below read them.
                    XMLParser.getInstance(context).parseLatestHoursResponse(responseData.getResponseData());
                    for (int i = 0; i < m_listRecordParent.size(); i++) {
                        for (int j = 0; j < m_listAdapter.getChildrenCount(i); j++) {
                            if (!m_listAdapter.getChild(i, j).isSubmitted()) {
                                m_listAdapter.getChild(i, j).setSubmitted(true);
                                LNMasterData.getInstance().getSummaryHours().add(m_listAdapter.getChild(i, j));
                            }
                            m_listAdapter.notifyDataSetChanged();
                        }
                    }
                    LNMasterData.getInstance().totalUnsubmittedHoursPerWeek = 0;
                    totalHours = DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyTotalHours());
                    regularHours = DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyRegularHours());
                    overtimeHours = DateUtilities.getHoursOrMinutesFromLN(applicationProperties.getMyOvertimeHours());
                    updateHoursText(totalHours, m_bookedValue);
                    updateHoursText(regularHours, m_regularValue);
                    updateHoursText(overtimeHours, m_overtimeValue);
                }
            });
            enableDisableRegisterButton();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void enableDisableRegisterButton() {
        try {
            if (LNMasterData.getInstance().totalUnsubmittedHoursPerWeek > 0) {
                m_register.setEnabled(true);
            } else {
                m_register.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Formats "H:M" text as hours and minutes with two digits each: "7:5" becomes "07h 05m" and
     * "12:30" becomes "12h 30m". Text without a colon makes index 1 throw, which is caught and
     * leaves the view unchanged.
     */
    private void updateHoursText(String hoursMins, TextView hText) {
        try {
            String hours = "";
            String minutes = "";
            if (hoursMins.split(":").length > 0) {
                hours = hoursMins.split(":")[0];
                minutes = hoursMins.split(":")[1];
                if (minutes.length() < 2) {
                    minutes = "0" + minutes;
                }
                minutes = minutes + "m";

                if (hours.length() < 2)
                    hours = "0" + hours;
                hours = hours + "h";
                hText.setText(hours + " " + minutes);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsubmitted hours split by origin; the upload code pairs the i-th entry with the i-th
     * response element of that origin's tag.
     */
    List<GeneralHour> m_unsubmittedGeneralHours = new ArrayList<>();
    List<WorkOrderHour> m_unsubmittedWorkHours = new ArrayList<>();
    List<ProjectHour> m_unsubmittedProjectHours = new ArrayList<>();
    List<PcsHour> m_unsubmittedPCSHour = new ArrayList<>();
    List<ProductionOrderHour> m_unsubmittedPoductionHour = new ArrayList<>();
    List<ServiceOrderHour> m_unsubmittedServiceOrderHour = new ArrayList<>();
    /**
     * hoursList.get(i) holds the hours of day i in m_listRecordParent and becomes that day's child
     * list.
     */
    List<List<Hours>> hoursList = new ArrayList<>();

    /**
     * Buckets the unsubmitted hours by origin string; each cast assumes the origin matches the
     * object's class, and a mismatch throws, is caught, and leaves the remaining hours unsorted
     * into buckets.
     */
    private void addUnSubmittedHours() {
        try {
            m_unsubmittedGeneralHours.clear();
            m_unsubmittedWorkHours.clear();
            m_unsubmittedPCSHour.clear();
            m_unsubmittedPoductionHour.clear();
            m_unsubmittedProjectHours.clear();
            m_unsubmittedServiceOrderHour.clear();
            for (Hours item : LNMasterData.getInstance().getUnsubmittedHours()) {
                if (item.getOrigin().equals("general")) {
                    m_unsubmittedGeneralHours.add((GeneralHour) item);
                }
                if (item.getOrigin().equals("workOrder")) {
                    m_unsubmittedWorkHours.add((WorkOrderHour) item);
                }
                if (item.getOrigin().equals("pcs")) {
                    m_unsubmittedPCSHour.add((PcsHour) item);
                }
                if (item.getOrigin().equals("project")) {
                    m_unsubmittedProjectHours.add((ProjectHour) item);
                }
                if (item.getOrigin().equals("production")) {
                    m_unsubmittedPoductionHour.add((ProductionOrderHour) item);
                }
                if (item.getOrigin().equals("service")) {
                    m_unsubmittedServiceOrderHour.add((ServiceOrderHour) item);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Group expanded last, or -1 when none; a successful week fetch resets it because the groups
     * are rebuilt.
     */
    int m_lastSelectedIndexPosition = -1;

    /**
     * Places one hour into its day list when its origin passes the settings filter. An hour on the
     * week's start date goes to day 0; one strictly between start and end is matched against the
     * day labels by the part before "T". The range is start-inclusive and end-exclusive, and each
     * unsubmitted hour that is placed raises totalUnsubmittedHoursPerWeek.
     */
    private void addHoursPerDay(final Hours hour) {
        try {
            final String startDateMillis = ApplicationProperties.getInstance(context).getStartDate();
            String endDateMillis = ApplicationProperties.getInstance(context).getEndDate();
            ArrayList<String> list = SettingsUtilities.getINSTANCE(context).generateOriginFilter();
            if (list.contains(hour.getOrigin())) {
                if ((DateUtilities.getDate(hour.getDayString())).equals(DateUtilities.getDate(startDateMillis))) {
                    if (!hour.isSubmitted())
                        LNMasterData.getInstance().totalUnsubmittedHoursPerWeek++;
                    hoursList.get(0).add(hour);
                } else if ((DateUtilities.getDate(hour.getDayString())).after(DateUtilities.getDate(startDateMillis)) && (DateUtilities.getDate(hour.getDayString())).before(DateUtilities.getDate(endDateMillis))) {
                    // run is called directly, so the loop executes on the current thread and the
                    // hour is placed before this method returns, which loadMyHoursData relies on
                    // when it maps the day lists right after.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < Utils.getdaysList().size(); i++) {
                                if ((DateUtilities.getDate(hour.getDayString())).equals(DateUtilities.getDate(Utils.getdaysList().get(i).split("T")[0]))) {
                                    if (!hour.isSubmitted())
                                        LNMasterData.getInstance().totalUnsubmittedHoursPerWeek++;
                                    hoursList.get(i).add(hour);
                                }
                            }
                        }
                    }).run();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same placement as addHoursPerDay but uses the approval window's dates and leaves the
     * unsubmitted counter alone, because approval mode never registers hours.
     */
    private void addHoursPerDayForEmployeeHours(final Hours hour) {
        try {
            String startDateMillis = ApplicationProperties.getInstance(context).getStartDateToApproveHours();
            String endDateMillis = ApplicationProperties.getInstance(context).getEndDateToApproveHours();
            ArrayList<String> list = SettingsUtilities.getINSTANCE(context).generateOriginFilter();
            if (list.contains(hour.getOrigin())) {
                if ((DateUtilities.getDate(hour.getDayString())).equals(DateUtilities.getDate(startDateMillis))) {
                    hoursList.get(0).add(hour);
                } else if ((DateUtilities.getDate(hour.getDayString())).after(DateUtilities.getDate(startDateMillis)) && (DateUtilities.getDate(hour.getDayString())).before(DateUtilities.getDate(endDateMillis))) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < Utils.getdaysList().size(); i++) {
                                if ((DateUtilities.getDate(hour.getDayString())).equals(DateUtilities.getDate(Utils.getdaysList().get(i).split("T")[0]))) {
                                    hoursList.get(i).add(hour);
                                }
                            }
                        }
                    }).run();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Adds the attachment count of each newly seen response element for one tag. The i-th element
     * is paired with the i-th list entry, so with GeneralHours elements for sequences 10 and 11
     * and list entries holding 2 and 0 attachments the total grows by 2.
     */
    private void checkTotalSize(Document document, List<? extends Hours> unSubmittedList, String tagValue) {
        try {
            NodeList n = document.getElementsByTagName(tagValue);
            for (int i = 0; i < n.getLength(); i++) {
                Element e = (Element) n.item(i);
                String scqString = m_parser.getValue(e, "SequenceNumber");
                // scqlist is shared by all six tags within one registration. A sequence number
                // already counted under this tag is not counted again.
                if (!scqlist.contains(tagValue + " - " + scqString)) {
                    scqlist.add(tagValue + " - " + scqString);
                    totalAttachmentsCount += unSubmittedList.get(i).getAttachmentsUriList().size();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Removes from the unsubmitted list each hour whose day string equals a day label of this
     * week; an hour imported from the resource app also deletes that app's rows for the same
     * company, user and origin.
     */
    private void clearUnSubmittedSummaryHours() {
        try {
            Iterator<Hours> iterator = LNMasterData.getInstance().getUnsubmittedHours().iterator();
            SharedValues sharedValues = SharedValues.getInstance(getContext());
            while (iterator.hasNext()) {
                Hours item = iterator.next();
                for (String weekday : Utils.getdaysList()) {
                    if (item.getDayString().equals(weekday)) {
                        //if added from db
                        if (item.isFromResDB()) {
                            Uri uri = Uri.parse("content://com.branerix.LN.ResourceAssignments.content.provider/FinishedHours/2");
                            int response = getContext().getContentResolver().delete(uri, "company = ? AND user_id = ? AND origin_id = ?", new String[]{sharedValues.getCompany(), sharedValues.getUserGUID(), item.getOrigin()});
                            if (response > 0) {
                                Utils.trackLogThread(response + " deleted from hours app");
                            }
                        }
                        iterator.remove();
                        break;
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Runs after a successful registration on a background thread. The registered hours leave the
     * unsubmitted list first, and the per-origin lists, which still hold them, are then matched
     * with the response to count attachments. With attachments the uploads start and their last
     * callback finishes the batch; without them the totals are applied, the week reloaded and the
     * sequence list cleared here. If the response cannot be parsed into a document none of these
     * steps runs.
     */
    public void onRegisterSuccess(ResponseData BDEResponse) {
        try {
            Utils.trackLogThread("register success and requesting attachments to IDM if any");
            Utils.resetFileSize();
            clearUnSubmittedSummaryHours();

            m_idmService = IDMApiUtil.getIDMService(context);
            Document document = m_parser.getDocumentElement(BDEResponse.getResponseData());
            if (document != null) {
                checkTotalSize(document, m_unsubmittedGeneralHours, "GeneralHours");
                checkTotalSize(document, m_unsubmittedWorkHours, "WorkOrderHours");
                checkTotalSize(document, m_unsubmittedProjectHours, "ProjectHours");
                checkTotalSize(document, m_unsubmittedPoductionHour, "ProductionOrderHours");
                checkTotalSize(document, m_unsubmittedPCSHour, "ProjectPCSHours");
                checkTotalSize(document, m_unsubmittedServiceOrderHour, "ServiceOrderHours");
                Utils.trackLogThread("Total attachments count :  " + totalAttachmentsCount);
                if (totalAttachmentsCount > 0) {
                    // The total is copied before any upload callback can zero
                    // totalAttachmentsCount, so the failure toast still knows it.
                    attachCount = totalAttachmentsCount;
                    AnalyticsService.getInstance().trackPageEvent("Uploading Attachments to IDM - Android");

                    // Only origins with unsubmitted hours are scanned; each call starts one upload
                    // per attachment of that origin's hours.
                    if (m_unsubmittedGeneralHours.size() > 0) {
                        uploadAttachments(BDEResponse, document, "general", m_unsubmittedGeneralHours, "GeneralHours");
                    }
                    if (m_unsubmittedWorkHours.size() > 0) {
                        uploadAttachments(BDEResponse, document, "workOrder", m_unsubmittedWorkHours, "WorkOrderHours");
                    }
                    if (m_unsubmittedProjectHours.size() > 0) {
                        uploadAttachments(BDEResponse, document, "project", m_unsubmittedProjectHours, "ProjectHours");
                    }
                    if (m_unsubmittedPoductionHour.size() > 0) {
                        uploadAttachments(BDEResponse, document, "production", m_unsubmittedPoductionHour, "ProductionOrderHours");
                    }
                    if (m_unsubmittedPCSHour.size() > 0) {
                        uploadAttachments(BDEResponse, document, "pcs", m_unsubmittedPCSHour, "ProjectPCSHours");
                    }
                    if (m_unsubmittedServiceOrderHour.size() > 0) {
                        uploadAttachments(BDEResponse, document, "service", m_unsubmittedServiceOrderHour, "ServiceOrderHours");
                    }
                } else {
                    attachCount = 0;
                    totalAttachmentsCount = 0;
                    updateRegularAndOvertimeHours(BDEResponse);
                    reloadMasterData();
                    scqlist.clear();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts uploads for one origin. Each new sequence number in the tag's elements takes the i-th
     * hour's attachment URIs, converts them to Attachment objects with base64 content, and starts
     * one request per attachment, carrying the week's year, period and user ID. The gateway's
     * configured port is removed and another port with an image path is appended to form the URL
     * sent in the body.
     */
    public void uploadAttachments(ResponseData BDEResponse, Document document, String origin, List<? extends Hours> unSubmittedHours, String tagValue) {
        try {
            String scqString;
            List<String> scqlistForFailed = new ArrayList<>();
            NodeList n = document.getElementsByTagName(tagValue);
            for (int i = 0; i < n.getLength(); i++) {
                Element e = (Element) n.item(i);
                scqString = m_parser.getValue(e, "SequenceNumber");
                // scqlistForFailed is local to this call, so a sequence number repeated within
                // this tag is uploaded once per call.
                if (!scqlistForFailed.contains(scqString)) {
                    scqlistForFailed.add(scqString);
                    List<Attachment> trimmedAttachmentsList = new ArrayList<>();
                    List<String> hoursUriList = unSubmittedHours.get(i).getAttachmentsUriList();
                    List<Attachment> hourAttachmentList = Utils.getAttachmentFromUri(hoursUriList, true, context);
                    trimmedAttachmentsList.addAll(hourAttachmentList);
                    String sGateWayURL = SharedValues.getInstance(context).getBaseURLIONGateWay();
                    sGateWayURL = sGateWayURL.replace(":7443", "");
                    for (Attachment att : trimmedAttachmentsList) {
                        String base64 = att.getBase64();
                        String fileName = att.getFileName();
                        String fileType = att.getFileType();
                        int size = att.getFileSize();
                        String year = Integer.toString(ApplicationProperties.getInstance(context).getYear());
                        String period = Integer.toString(ApplicationProperties.getInstance(context).getPeriod());
                        String userID = ApplicationProperties.getInstance(context).getUserID();
                        hoursRegistrationAttachment(BDEResponse, base64, fileName, fileType, size, scqString, origin, year, period, userID, sGateWayURL + ":9543/ca/resource/defaultImage?$mimeType=image%2Fjpeg");
                    }
                } else if (m_attachmentsCount == totalAttachmentsCount) {
                    m_attachmentsCount = 0;
                    totalAttachmentsCount = 0;
                    scqlist.clear();
                    reloadMasterData();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the coming refresh as following a registration so refreshData shows the result
     * messages, clears the attachment and create flags and the pending company and origin changes,
     * and fetches the current week, since the direction is set to empty.
     */
    private void reloadMasterData() {
        isFromAtt = true;
        AttachmentsProperties.getINSTANCE().setAttach(false);
        ApplicationProperties.getInstance(context).setCreate(false);
        ApplicationProperties.getInstance(context).setAction("");
        applicationProperties.setCompanyChanged(false);
        applicationProperties.setOriginsChanged(false);
        applicationProperties.setCompanyFromSettings(null);
        getMasterData(false);
    }


    /**
     * Opens the detail screen for the clicked hour. The hour is looked up in the unsubmitted,
     * summary or approval list, and an index where it is equal and, for non-production origins,
     * has the same indexOfHour is passed as "Index"; the last match wins, and no match leaves the
     * key out. Unsubmitted hours open for editing; submitted hours open after their documents are
     * fetched.
     */
    public void onHoursItemClicked(int adapterGroupPosition, int adapterChildPosition) {
        AnalyticsService.getInstance().trackPageEvent("Click action to view Hour details - android");
        ArrayList<Hours> childItems = new ArrayList<>();
        Bundle bundle = new Bundle();
        if (Utils.IS_MY_HOURS_SELECTED) {
            if (!hour.isSubmitted()) {
                Utils.trackLogThread("un submitted child item Clicked");
                childItems = LNMasterData.getInstance().getUnsubmittedHours();
            } else {
                Utils.trackLogThread("submitted child item Clicked");
                childItems = LNMasterData.getInstance().getSummaryHours();
            }
        } else if (Utils.IS_APPROVE_HOURS_SELECTED) {
            childItems = m_lnMasterDataInstance.getApproveHoursForEmployee();
        }
        for (int i = 0; i < childItems.size(); i++) {


            if (hour.getOrigin().equals(childItems.get(i).getOrigin())) {
                switch (hour.getOrigin()) {
                    case "production":
                        // Production hours are matched by equals alone, without the index check
                        // the other origins use.
                        if (((ProductionOrderHour) hour).equals(childItems.get(i))) {
                            bundle.putInt("Index", i);
                        }
                        break;
                    case "service":
                        ServiceOrderHour serviceOrderHour = (ServiceOrderHour) hour;
                        if (serviceOrderHour.equals(childItems.get(i)) && serviceOrderHour.getIndexOfHour() == childItems.get(i).getIndexOfHour()) {
                            bundle.putInt("Index", i);
                        }
                        break;
                    case "workOrder":
                        WorkOrderHour workOrderHour = (WorkOrderHour) hour;
                        if (workOrderHour.equals(childItems.get(i)) && workOrderHour.getIndexOfHour() == childItems.get(i).getIndexOfHour()) {
                            bundle.putInt("Index", i);
                        }
                        break;
                    case "project":
                        ProjectHour projectHour = (ProjectHour) hour;
                        if (projectHour.equals(childItems.get(i)) && projectHour.getIndexOfHour() == childItems.get(i).getIndexOfHour()) {
                            bundle.putInt("Index", i);
                        }
                        break;
                    case "general":
                        GeneralHour generalHour = (GeneralHour) hour;
                        if (generalHour.equals(childItems.get(i)) && generalHour.getIndexOfHour() == childItems.get(i).getIndexOfHour()) {
                            bundle.putInt("Index", i);
                        }
                        break;
                    case "pcs":
                        PcsHour pcsHour = (PcsHour) hour;
                        if (pcsHour.equals(childItems.get(i)) && pcsHour.getIndexOfHour() == childItems.get(i).getIndexOfHour()) {
                            bundle.putInt("Index", i);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        bundle.putParcelable("childItem", hour);
        bundle.putInt("groupPosition", adapterGroupPosition);
        bundle.putInt("childPosition", adapterChildPosition);
        Intent intent;
        if (Utils.IS_MY_HOURS_SELECTED)
            intent = new Intent(mainActivity, Utils.getActivityClass(hour.getOrigin()));
        else
            intent = new Intent(employeeHoursActivity, Utils.getActivityClass(hour.getOrigin()));
        intent.putExtra("childBundle", bundle);
        // Unsubmitted hours open in edit mode under REQUEST_CODE_HOUR so a saved change rebuilds
        // the list on return.
        if (!hour.isSubmitted()) {
            Utils.setMode("edit_mode");
            startActivityForResult(intent, REQUEST_CODE_HOUR);
        } else {
            // A submitted hour can still be edited only in my-hours mode when it is neither
            // approved nor processed and is not a project hour already submitted on the server;
            // every other case opens read-only.
            Utils.setMode((Utils.IS_MY_HOURS_SELECTED && !hour.isApproved() && !hour.isProcessed() && !(hour.getOrigin().equals("project") && hour.isProjectSubmittedInLN())) ? "EditAfterRegisteredInLN" : "view_mode");
            fetchDocumentsFromIDM(hour, intent);
        }
    }

    /**
     * Looks up the hour's documents before opening its screen with request code 200. An
     * unauthorized response refreshes the token and runs this method again, and a failed refresh
     * opens the splash screen. A forbidden response opens the screen with the "Forb" extra; other
     * responses are parsed first. A call failure or no network still opens the screen.
     */
    public void fetchDocumentsFromIDM(final Hours a_hour, final Intent a_intent) {
        ArrayList m_urlList = new ArrayList<>();

        final String a_origin = a_hour.getOrigin();

        String query = Utils.queryForDownloadingAttachments(a_hour, employee);

        IDMApiService idmService = IDMApiUtil.getIDMService(context);

        Utils.trackLogThread("url is : items/search?%24offset=0&%24limit=20");

        if (Utils.isNetworkAvailable(context)) {
            context.showProgress();
            Utils.trackLogThread("Attachments fetch query is " + query);
            Utils.trackLogThread("content value - text/plain");
            Utils.trackLogThread("accept value - application/json");

            Call<IdmMainDoc> call = idmService.getDocs("Bearer " + SharedValues.getInstance(context).getAccessToken(), "text/plain", "application/json", query);

            call.enqueue(new Callback<IdmMainDoc>() {
                @Override
                public void onResponse(Call<IdmMainDoc> call, Response<IdmMainDoc> response) {
                    context.dismissProgress();
                    try {
                        if (response.code() != 200)
                            Utils.trackLogThread("code and response " + response.code() + String.valueOf(response.body()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response.code() == 401) {
                        context.refreshAccessToken(new BaseActivity.OnTokenRefresh() {
                            @Override
                            public void onTokenReceived() {
                                fetchDocumentsFromIDM(a_hour, a_intent);
                            }

                            @Override
                            public void onTokenReceiveFailed() {
                                context.dismissProgress();
                                if (Utils.IS_MY_HOURS_SELECTED)
                                    startActivity(new Intent(mainActivity, SplashActivity.class));
                                if (Utils.IS_APPROVE_HOURS_SELECTED)
                                    startActivity(new Intent(employeeHoursActivity, SplashActivity.class));
                            }
                        });
                    } else if (response.code() == 403) {
                        Utils.trackLogThread("Error : " + getString(R.string.forbiddenAccess_Attachments));
                        a_intent.putExtra("Forb", "");
                        startActivityForResult(a_intent, 200);
                    } else {
                        XMLParser.getInstance(context).parseDownloadAttachmentsResponse(a_origin, response);
                        if (a_origin.equals("general"))
                            ((GeneralHour) a_hour).getAttachmentsUriList().addAll(m_urlList);
                        if (a_origin.equals("pcs"))
                            ((PcsHour) a_hour).getAttachmentsUriList().addAll(m_urlList);
                        if (a_origin.equals("production"))
                            ((ProductionOrderHour) a_hour).getAttachmentsUriList().addAll(m_urlList);
                        if (a_origin.equals("project"))
                            ((ProjectHour) a_hour).getAttachmentsUriList().addAll(m_urlList);
                        if (a_origin.equals("service"))
                            ((ServiceOrderHour) a_hour).getAttachmentsUriList().addAll(m_urlList);
                        if (a_origin.equals("workOrder"))
                            ((WorkOrderHour) a_hour).getAttachmentsUriList().addAll(m_urlList);
                        startActivityForResult(a_intent, 200);
                    }
                }

                @Override
                public void onFailure(Call<IdmMainDoc> call, Throwable t) {
                    Utils.trackLogThread("IDM Failed : " + t.getMessage());
                    t.printStackTrace();
                    context.dismissProgress();
                    startActivityForResult(a_intent, 200);
                    if (t instanceof IOException) {
                        Utils.trackLogThread("Failure ResponseData: IO Exception");
                    } else {
                        Utils.trackLogThread("Failure ResponseData : Object Problem");
                    }
                }

            });
        } else {
            Toast.makeText(context, getString(R.string.networkConnectionError), Toast.LENGTH_SHORT).show();
            startActivityForResult(a_intent, 200);
        }
    }


    /**
     * Sets the title each time the fragment resumes: the hours label under MainActivity, the
     * employee's name under EmployeeHoursActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
            mainActivity.setActionBarTitle(getString(R.string.hours));
        } else if (getActivity() instanceof EmployeeHoursActivity) {
            employeeHoursActivity = (EmployeeHoursActivity) getActivity();
            employeeHoursActivity.setActionBarTitle(employee.employeeName);

        }
    }

    /**
     * Leaves context null when the host is not a BaseActivity, and most methods here call it
     * without a check.
     */
    public void setActivityInstance() {
        if (getActivity() instanceof BaseActivity)
            context = (BaseActivity) getActivity();
    }


    /**
     * Wraps the concatenated hour fragments in the registration body and sends it as
     * "change_request"; only a null body is skipped.
     */
    public void xmlRequestForUnSubmittedData(String body) {
        if (body != null) {
            try {
                AnalyticsService.getInstance().trackPageEvent("Registering Hours to LN - Android");
                Utils.trackLogThread("Request to register data");
                context.showProgress();
                BDERequest request = new BDERequest();
                request.reqURL = applicationProperties.getURL();
                request.requestBody = XMLParser.getInstance(context).getOriginDataBody(body);
                request.requestType = "change_request";
                NetworkAdapter networkAdapter = new NetworkAdapter(context);
                networkAdapter.apiRequest(request, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches a week as "show_request"; the body carries the company chosen in settings and
     * whether origin settings changed. The request type is also stored in the static
     * MainActivity.NETWORK_REQUEST_TYPE.
     */
    public void getMasterData(boolean isOriginSettingChanged) {
        try {
            Utils.trackLogThread("request master data from LN");
            context.showProgress();
            BDERequest request = new BDERequest();
            request.reqURL = applicationProperties.getURL();
            request.requestBody = XMLParser.getInstance(context).getMasterData(applicationProperties.getCompanyFromSettings(), isOriginSettingChanged);
            request.requestType = "show_request";
            MainActivity.NETWORK_REQUEST_TYPE = "show_request";
            NetworkAdapter networkAdapter = new NetworkAdapter(context);
            networkAdapter.apiRequest(request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the department request to its own URL; the result replaces the list kept in
     * ApplicationProperties.
     */
    public void getDepartmentsData() {
        try {
            Utils.trackLogThread("request Departments from LN");
            context.showProgress();
            BDERequest request = new BDERequest();
            request.reqURL = applicationProperties.getDepartments_V2_URL();
            request.requestBody = XMLParser.getInstance(context).getDepartmentsRequest();
            request.requestType = "get_Departments";
            MainActivity.NETWORK_REQUEST_TYPE = "get_Departments";
            NetworkAdapter networkAdapter = new NetworkAdapter(context);
            networkAdapter.apiRequest(request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same "show_request" type as the week fetch; onSuccessResponse tells the two apart
     * by the mode flag, not by the request.
     */
    public void getSelectedEmployeeToApproveHours() {
        try {
            Utils.trackLogThread("Employee Hours Data request");
            context.showProgress();
            BDERequest request = new BDERequest();
            request.reqURL = applicationProperties.getURL();
            request.requestBody = XMLParser.getInstance(context).getEmployeeDataForApproveHours(SharedValues.getInstance(context).getCompany(), employee.employeeID);
            request.requestType = "show_request";
            NetworkAdapter networkAdapter = new NetworkAdapter(context);
            networkAdapter.apiRequest(request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the approval body from the current selection keys and the employee ID; the response
     * is parsed against the same list before it is cleared.
     */
    public void requestForApproveSelectedHours() {
        try {
            Utils.trackLogThread("Approve Hours request");
            context.showProgress();
            BDERequest request = new BDERequest();
            request.reqURL = applicationProperties.getURL();
            request.requestBody = XMLParser.getInstance(context).requestForApproveHours(XMLParser.getInstance(context).requestForApprovingSelectedHours(approveSelectedHoursList, employee.employeeID));
            request.requestType = "approval_request";
            NetworkAdapter networkAdapter = new NetworkAdapter(context);
            networkAdapter.apiRequest(request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body as approval wrapped as an undo request; the selection list must still hold the
     * keys when the response arrives.
     */
    public void requestForUndoApproveSelectedHours() {
        try {
            Utils.trackLogThread("UndoApprove Hours request");
            context.showProgress();
            BDERequest request = new BDERequest();
            request.reqURL = applicationProperties.getURL();
            request.requestBody = XMLParser.getInstance(context).requestForUndoApproveHours(XMLParser.getInstance(context).requestForApprovingSelectedHours(approveSelectedHoursList, employee.employeeID));
            request.requestType = "undo_approval_request";
            NetworkAdapter networkAdapter = new NetworkAdapter(context);
            networkAdapter.apiRequest(request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A JSON GET without a body; its response goes to the "getuserinfor" branch, which may first
     * show the consent screen.
     */
    private void getUserDetailsFromMingle() {
        try {
            Utils.trackLogThread(" user request to mingle");
            context.showProgress();
            BDERequest BDERequest = new BDERequest();
            BDERequest.reqURL = applicationProperties.getUserInfoUrl();
            BDERequest.requestBody = null;
            BDERequest.requestType = "getuserinfor";
            BDERequest.requestContentType = "application/json";
            BDERequest.acceptContentType = "application/json";
            BDERequest.requestMethod = "GET";
            NetworkAdapter networkAdapter = new NetworkAdapter(getContext());
            networkAdapter.apiRequest(BDERequest, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives database results on the main looper so it can touch views. what 0 only hides
     * progress, 1 means a timesheet was loaded, 2 a timesheet was saved, 3 a deletion finished and
     * saving follows, and 4 means nothing was saved.
     */
    private class GetDBResultsHandler extends Handler {
        private GetDBResultsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        mainActivity.dismissProgress();
                        break;
                    case 1:
                        // The loaded rows are expected in the master-data lists, so the week is
                        // rebuilt and a new adapter attached before the register button is
                        // updated.
                        loadMyHoursData();
                        m_listAdapter = new CustomExpandableListAdapter(getContext(), m_listRecordParent, m_listRecordChild, MyHoursFragment.this);
                        m_expandableListView.setAdapter(m_listAdapter);
                        enableDisableRegisterButton();
                        mainActivity.dismissProgress();
                        // msg.obj must be an Integer with the count of rows that could not be
                        // loaded; the cast unboxes it, and a positive count shows a warning toast.
                        int invalidRecords = (int) msg.obj;
                        if (invalidRecords > 0) {
                            Toast.makeText(context, getString(R.string.invalidRecordsAlert), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        mainActivity.dismissProgress();
                        Toast.makeText(context, getString(R.string.savedCurrentTimesheet), Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        mainActivity.dismissProgress();
                        saveTimeSheet();
                        break;
                    case 4:
                        mainActivity.dismissProgress();
                        Toast.makeText(context, getString(R.string.noTimeSheetAlert), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Saves only submitted children, each turned into content values with its group position as
     * text; the rows are inserted in one bulk query whose result arrives at GetDBResultsHandler.
     */
    private void saveTimeSheet() {
        try {
            Utils.trackLogThread("DB request to save time sheet");
            mainActivity.showProgress();
            List<ContentValues> chlist = new ArrayList<>();
            for (int groupPosition = 0; groupPosition < m_listAdapter.getGroupCount(); groupPosition++) {
                for (int k = 0; k < m_listAdapter.getChildrenCount(groupPosition); k++) {
                    Hours childItem = m_listAdapter.getChild(groupPosition, k);
                    if (childItem.isSubmitted()) {
                        chlist.add(DBOperations.getInstance(getContext()).addJsonValues(groupPosition + "", childItem));
                    }
                }
            }

            GetDBResultsHandler dbResultsHandler = new GetDBResultsHandler(Looper.getMainLooper());
            TableQuery tableQuery = new TableQuery();
            tableQuery.bulkList = chlist;
            tableQuery.tableName = "TimeSheet";
            tableQuery.handler = dbResultsHandler;
            DBOperations.getInstance(mainActivity).insertQuery(tableQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the TimeSheet rows for this company and user and reports through
     * GetDBResultsHandler, whose case 3 then saves the current week.
     */
    private void deleteSavedTimeSheet() {
        try {
            Utils.trackLogThread("DB request to delete saved time sheet");
            mainActivity.showProgress();
            GetDBResultsHandler dbResultsHandler = new GetDBResultsHandler(Looper.getMainLooper());
            TableQuery tableQuery = new TableQuery();
            tableQuery.tableName = "TimeSheet";
            tableQuery.where = "companyNumber=? AND username=?";
            tableQuery.selectionArgs = new String[]{SharedValues.getInstance(getContext()).getCompany(), SharedValues.getInstance(getContext()).getUserGUID()};
            tableQuery.handler = dbResultsHandler;
            DBOperations.getInstance(getContext()).deleteSavedTimeSheet(tableQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the saved rows for this company, user and enabled origins. One placeholder is made per
     * origin, then company and user are put at the front so the arguments line up with the where
     * clause: origins general and project give "originType IN (?,?)" with the arguments company,
     * user, general, project. The result reaches GetDBResultsHandler as what 1 or 4.
     */
    private void loadSavedTimeSheet() {
        try {
            mainActivity.showProgress();
            GetDBResultsHandler dbResultsHandler = new GetDBResultsHandler(Looper.getMainLooper());
            TableQuery tableQuery = new TableQuery();
            tableQuery.tableName = "TimeSheet";
            ArrayList<String> selectedOrigins = getSelectedOrigins();
            ArrayList<String> oList = new ArrayList<>();
            for (int i = 0; i < selectedOrigins.size(); i++) {
                oList.add("?");
            }
            selectedOrigins.add(0, SharedValues.getInstance(getContext()).getCompany());
            selectedOrigins.add(1, SharedValues.getInstance(getContext()).getUserGUID());
            tableQuery.where = "companyNumber=? AND username=? AND originType IN (" + TextUtils.join(",", oList) + ")";
            tableQuery.selectionArgs = selectedOrigins.toArray(new String[selectedOrigins.size()]);
            tableQuery.handler = dbResultsHandler;
            DBOperations.getInstance(getContext()).loadTimeSheet(tableQuery);
        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
    }
}
