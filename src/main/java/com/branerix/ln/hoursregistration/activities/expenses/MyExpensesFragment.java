/*
 * Shows one week of the user's expenses, or one employee's expenses for approval, as an expandable
 * list with one group per day. updateUI picks the mode from the Utils flags and sends a request
 * through NetworkAdapter. onSuccessResponse parses the reply on a worker thread, and refreshData
 * rebuilds the static parent and child collections on the UI thread through loadMyExpensessData.
 * Registering sends the XML of every unregistered row as a "change_request"; onRegisterSuccess
 * then counts and uploads each row's attachments over Retrofit, and reloads the week when the last
 * upload callback arrives. In approval mode, checkbox keys collected in
 * approveSelectedExpensesList are sent as an "approval_request" and the matching rows are marked
 * approved. Tapping a row opens an editor for drafts; for registered rows it first fetches their
 * stored attachments.
 */
package com.branerix.ln.hoursregistration.activities.expenses;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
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
import android.webkit.MimeTypeMap;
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
import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.activities.EmployeeHoursActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.SplashActivity;
import com.branerix.ln.hoursregistration.database.DBOperations;
import com.branerix.ln.hoursregistration.database.TableQuery;
import com.branerix.ln.hoursregistration.datamodels.Attachment;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.Expense;
import com.branerix.ln.hoursregistration.datamodels.GeneralExpenses;
import com.branerix.ln.hoursregistration.datamodels.IDM.Acl;
import com.branerix.ln.hoursregistration.datamodels.IDM.Attr;
import com.branerix.ln.hoursregistration.datamodels.IDM.Attrs;
import com.branerix.ln.hoursregistration.datamodels.IDM.IDMCreate;
import com.branerix.ln.hoursregistration.datamodels.IDM.IDMSearchQuery;
import com.branerix.ln.hoursregistration.datamodels.IDM.IdmMainDoc;
import com.branerix.ln.hoursregistration.datamodels.IDM.Item;
import com.branerix.ln.hoursregistration.datamodels.IDM.Queries;
import com.branerix.ln.hoursregistration.datamodels.IDM.Query;
import com.branerix.ln.hoursregistration.datamodels.IDM.Res;
import com.branerix.ln.hoursregistration.datamodels.IDM.Resrs;
import com.branerix.ln.hoursregistration.datamodels.ProjectExpenses;
import com.branerix.ln.hoursregistration.datamodels.UserData;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.IDMApiService;
import com.branerix.ln.hoursregistration.httphelper.IDMApiUtil;
import com.branerix.ln.hoursregistration.httphelper.NetworkAdapter;
import com.branerix.ln.hoursregistration.httphelper.OnNetworkResponse;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.httphelper.XMLParser;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.AttachmentsProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.SettingsUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;

/**
 * Serves as the listener for its own buttons and touches, the swipe-to-refresh target, the
 * adapter's callback receiver and the response receiver for every BDERequest it sends. Because one
 * object receives all responses, the requestType string set on each request is what routes the
 * reply to the right branch in onSuccessResponse, onAuthorizationFailedCallback and
 * onNullResponse.
 */
public class MyExpensesFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnTouchListener, ExpandableExpensesListAdapter.AdapterInterface, OnNetworkResponse {

    private static final String TAG = "MyExpensesFragment";

    /**
     * Bundle key under which newInstance stores the Employee and onCreate reads it back; both
     * sides must use this same key.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final int REQUEST_CODE_HOUR = 601;
    private static final int REQUEST_CODE_EXPENSES = 602;

    /**
     * Set by onChildClick and read later inside the asynchronous attachment fetch callbacks, so
     * they hold the position of the last tapped row when the reply arrives, not of the request's
     * own row.
     */
    private int adapterGroupPosition, adapterChildPosition;
    /**
     * Last tapped row. onExpensesItemClicked reads this field instead of looking the row up from
     * its position arguments, so onChildClick must set it first.
     */
    Expense expense;

    Button m_register;
    FloatingActionButton newLog;
    ImageButton m_nextButton, m_previousButton;
    TextView m_week, m_totalExpenses;
    ExpandableListView m_expandableListView;
    SwipeRefreshLayout swipeRefreshLayout;
    private Employee employee;
    Button approveAll, approveSelected;
    private boolean isSaveTimeSheetClicked;
    /**
     * Counts upload callbacks in the current batch, both successes and failures. When it equals
     * totalAttachmentsCount the batch is complete and both counters go back to zero.
     */
    private int m_attachmentsCount;
    /**
     * Created in onRegisterSuccess before any upload starts; hoursRegistrationAttachment relies on
     * it being set.
     */
    private IDMApiService m_idmService;
    ExpandableExpensesListAdapter m_listAdapter;
    ApplicationProperties applicationProperties;
    BaseActivity context;
    XMLParser m_parser;
    private LNMasterData m_lnMasterDataInstance;
    /**
     * Static and shared with the adapter, which holds references to these same objects. Clearing
     * and refilling them in place changes what the list shows without creating a new adapter.
     * Entry i of the parent list is the day string that keys group i's children in the map.
     */
    public static List<String> m_listRecordParent = new ArrayList<>(); //List of all Dates to named as parent
    public static HashMap<String, List<Expense>> m_listRecordChild = new HashMap<>(); // list of all Items to displayed as child
    MainActivity mainActivity;
    ApproveExpensesActivity approveExpensesActivity;
    List<String> approveSelectedExpensesList;

    UserData userData;
    /**
     * totalAttachmentsCount is the target for detecting the end of an upload batch and is reset
     * when the batch ends. attachCount keeps the same number for log lines and the failure toast,
     * and attachmentsFailed resets it only after the toast.
     */
    int totalAttachmentsCount = 0;
    int attachCount = 0;
    /**
     * One-shot flag. reloadMasterData sets it so that the next refreshData shows the success toast
     * and failure summary once; onRefresh clears it so a manual refresh shows neither.
     */
    private boolean isFromAtt = false;
    private int failedAttCount = 0;
    /**
     * Set after any successful approval reply; onBackPressed uses it to return RESULT_OK with the
     * employee to the host activity.
     */
    public boolean isSuccess = false;
    /**
     * Draft rows of the shown week, split by origin. addUnSubmittedExpenses rebuilds them from
     * expnesesList, whose lists run parallel to m_listRecordParent, one list per day.
     */
    List<GeneralExpenses> m_unsubmittedGeneralExpenses;
    List<ProjectExpenses> m_unsubmittedProjectExpenses;
    List<List<Expense>> expnesesList;

    /**
     * Holds keys of the form "origin - sequenceNumber" already counted by checkTotalSize during
     * the current upload batch. It is cleared only when the batch ends.
     */
    List<String> scqlist;
    /**
     * Number of rows whose approval checkbox can be ticked, recomputed by
     * getTotalEnabledCheckBoxesCount and compared with the adapter's selected count.
     */
    private int numberOfCheckBoxesEnabled = 0;
    /**
     * Index of the last expanded group; -1 means no group has been expanded yet.
     */
    int m_lastSelectedIndexPosition;

    /**
     * Orders expenses by parsed registration date, earliest first. For example, a row dated the
     * 2nd sorts before one dated the 5th, whatever their string form.
     */
    Comparator<Expense> expensesComparator = new Comparator<Expense>() {
        @Override
        public int compare(Expense o1, Expense o2) {
            return DateUtilities.getDate(o1.registrationDate).compareTo(DateUtilities.getDate(o2.registrationDate));
        }
    };

    /**
     * Stores the employee in the arguments Bundle rather than a field, so it survives the fragment
     * being recreated through the empty constructor.
     */
    public static MyExpensesFragment newInstance(Employee employee) {

        MyExpensesFragment fragment = new MyExpensesFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, employee);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the working lists here so they exist before onActivityCreated and the first
     * response. It also sets m_lastSelectedIndexPosition to -1, meaning no group is expanded.
     */
    public MyExpensesFragment() {
        // Required empty public constructor
        m_lnMasterDataInstance = LNMasterData.getInstance();
        m_unsubmittedGeneralExpenses = new ArrayList<>();
        m_unsubmittedProjectExpenses = new ArrayList<>();
        expnesesList = new ArrayList<>();
        scqlist = new ArrayList<String>();
        m_lastSelectedIndexPosition = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so this fragment's onOptionsItemSelected receives the load and save timesheet
        // menu items.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            employee = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_expenses, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsService.getInstance().trackPage("Expenses Screen - Android", getLifecycle());
        AnalyticsService.getInstance().trackPageEvent("My Expenses Page Launch - Android");
        // Only looks up the views. Listeners and data are attached later in updateUI from
        // onActivityCreated, because that step needs the host activity as context.
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.trackLogThread("MyExpenses Fragment created");
        // Must run first: context is null until this call, and every step below, including
        // ApplicationProperties.getInstance(context), depends on it.
        setActivityInstance();
        applicationProperties = ApplicationProperties.getInstance(context);
        m_parser = XMLParser.getInstance(context);
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
        if (getActivity() instanceof ApproveExpensesActivity) {
            approveExpensesActivity = (ApproveExpensesActivity) getActivity();
        }
        updateUI();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Both handled items still fall through to the superclass call, so the return value is
        // always the superclass's result.
        switch (item.getItemId()) {

            case R.id.action_loadSavedExpenses:
                AnalyticsService.getInstance().trackPageEvent("Loading TimeSheet Expenses to displayed week  - Android");
                mainActivity.showAlert(getContext(), getString(R.string.confirmation), getString(R.string.loadTimesheetAlert), getString(R.string.ok), getString(R.string.cancel), new BaseActivity.AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int position) {
                    }

                    @Override
                    public void onDialogButtonClick(boolean positiveButton) {
                        // Loading the saved timesheet starts only from the dialog's button
                        // callback; the other two callbacks do nothing.
                        loadSavedTimeSheet();
                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean isNegative) {
                    }
                });
                break;
            case R.id.action_saveCurrentExpenses:
                AnalyticsService.getInstance().trackPageEvent("Save Current Week Expenses into TimeSheet - Android");
                clickSaveTimeSheet();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Counts the saved TimeSheet rows for the current company and user GUID. If any exist, they
     * are deleted first, and the follow-up runs through GetDBResultsHandler, whose message 3 calls
     * saveTimeSheet. With no saved rows it saves directly.
     */
    private void clickSaveTimeSheet() {
        try {
            TableQuery query = new TableQuery();
            query.tableName = "TimeSheet";
            query.where = "companyNumber=? AND username=?";
            query.selectionArgs = new String[]{SharedValues.getInstance(getContext()).getCompany(), SharedValues.getInstance(getContext()).getUserGUID()};
            long currentSaveCount = DBOperations.getInstance(getContext()).getSavedCount(query);
            if (currentSaveCount > 0) {
                deleteSavedTimeSheet();
            } else {
                saveTimeSheet();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the total amount text gets a listener here; the other listeners depend on the mode and
     * are set in updateUI.
     */
    public void initViews(View v) {
        m_previousButton = (ImageButton) v.findViewById(R.id.myExpensesImageButtonPrevious);
        m_nextButton = (ImageButton) v.findViewById(R.id.myExpensesImageButtonNext);
        m_week = (TextView) v.findViewById(R.id.myExpensesDateText);
        m_totalExpenses = (TextView) v.findViewById(R.id.myExpensesTotalAmountText);
        m_totalExpenses.setOnTouchListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        newLog = (FloatingActionButton) v.findViewById(R.id.myExpensesNewLog);
        m_register = (Button) v.findViewById(R.id.myExpensesRegister);
        m_expandableListView = (ExpandableListView) v.findViewById(R.id.myExpensesExpandableListview);
        approveAll = (Button) v.findViewById(R.id.myExpensesApproveAll);
        approveSelected = (Button) v.findViewById(R.id.myExpensesApproveExpenses);
    }

    /**
     * Binds a fresh adapter to the emptied shared collections, installs the list listeners, then
     * configures the screen for approval mode or for My Expenses mode and requests data. Any
     * exception is only printed, so later steps are skipped.
     */
    public void updateUI() {
        try {
            //Cleared ListItems
            m_listRecordChild.clear();
            m_listRecordParent.clear();

            m_listAdapter = new ExpandableExpensesListAdapter(context, m_listRecordParent, m_listRecordChild, this);
            m_expandableListView.setAdapter(m_listAdapter);

            m_expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    // Reads the top edge of the first visible child, or 0 when no children are
                    // laid out. Pull-to-refresh is enabled only when the first visible item is
                    // item 0 and it is not scrolled partway. For example, a top of -10 disables
                    // the refresh, so the gesture scrolls the list instead.
                    int topRowVerticalPosition =
                            (m_expandableListView == null || m_expandableListView.getChildCount() == 0) ?
                                    0 : m_expandableListView.getChildAt(0).getTop();
                    swipeRefreshLayout.setEnabled(i == 0 && topRowVerticalPosition >= 0);
                }
            });
            m_expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Keeps only one day open at a time. Expanding group 3 while group 1 is open
                    // collapses group 1 before group 3 is recorded.
                    if (m_lastSelectedIndexPosition != -1 && groupPosition != m_lastSelectedIndexPosition) {
                        m_expandableListView.collapseGroup(m_lastSelectedIndexPosition);
                    }
                    m_lastSelectedIndexPosition = groupPosition;
                }
            });

            m_expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    // Because the accordion collapse above fires this listener before the tracker
                    // is updated, the selected date is also cleared when switching from one day to
                    // another, not only when the user closes the open day.
                    if (m_lastSelectedIndexPosition == groupPosition) {
                        ApplicationProperties.getInstance(context).setSelectedDateFromListView("");
                    }
                }
            });


            // Approval mode: week navigation, new-expense and register controls are hidden, only
            // Approve All is shown, and the data comes from the employee request rather than the
            // expenses request.
            if (Utils.IS_APPROVE_EXPENSES_SELECTED) {
                //Variables to display the week and total expenses
                m_nextButton.setVisibility(View.GONE);
                m_previousButton.setVisibility(View.GONE);

                enableDisableNewLogButton(false);
                m_register.setVisibility(View.GONE);

                //Adding the onCLick Listeners For the Buttons
                m_nextButton.setOnClickListener(this);
                m_previousButton.setOnClickListener(this);
                newLog.setOnClickListener(this);
                m_register.setOnClickListener(this);

                approveAll.setVisibility(View.VISIBLE);
                approveSelected.setVisibility(View.GONE);
                // This list is created only in approval mode. The checkbox and approve methods
                // that use it run only from controls shown in that mode.
                approveSelectedExpensesList = new ArrayList<>();

                m_week.setText(applicationProperties.getEmployeeWeek());
                getSelectedEmployeeToApproveHours();
            } else if (Utils.IS_MY_EXPENSES_SELECTED) {

                AnalyticsService.getInstance().trackPageEvent("My Expenses screen Launch - Android");
                //Variables to display the week and total expenses
                m_nextButton.setVisibility(View.VISIBLE);
                m_previousButton.setVisibility(View.VISIBLE);

                // The new-expense button appears only when at least one expense origin is enabled
                // in settings.
                enableDisableNewLogButton(SharedValues.getInstance(context).isProjectExpensesEnabled() || SharedValues.getInstance(context).isGeneralExpensesEnabled());
                m_register.setVisibility(View.VISIBLE);

                //Adding the onCLick Listeners For the Buttons
                m_nextButton.setOnClickListener(this);
                m_previousButton.setOnClickListener(this);
                newLog.setOnClickListener(this);
                m_register.setOnClickListener(this);

                approveAll.setVisibility(View.GONE);
                approveSelected.setVisibility(View.GONE);
                enableDisableRegisterButton();

                // Falls back to today's date in the form "Monday, Jan 05, 2026" when no expenses
                // start date is known yet.
                m_week.setText(applicationProperties.expensesStartDate != null ? applicationProperties.getExpensesWeek() : DateUtilities.changeDateFormat(new Date(), "EEEE, MMM dd, yyyy"));
                // Fills the list from the cached master data first, so something shows at once.
                // The adapter is then rebound, and getExpensesData asks the server for fresh data,
                // which refreshData applies when the reply arrives.
                loadMyExpensessData();

                m_listAdapter = new ExpandableExpensesListAdapter(context, m_listRecordParent, m_listRecordChild, this);
                m_expandableListView.setAdapter(m_listAdapter);
                getExpensesData();

            }

            //Adding SwipeListener to the ListView Object
            swipeRefreshLayout.setOnRefreshListener(this);
            approveAll.setOnClickListener(this);
            approveSelected.setOnClickListener(this);

            // Formats the cached total with two decimals, for example "12.5" becomes "12.50",
            // using the default locale's decimal mark. If the value cannot be parsed, the
            // exception is caught; since this is the last step, nothing else is skipped.
            m_totalExpenses.setText(String.format("%.2f", Double.parseDouble(m_lnMasterDataInstance.totalExpenseAmount)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding the button also removes its listener; showing it attaches this fragment again.
     */
    public void enableDisableNewLogButton(boolean visibility) {
        if (visibility) {
            newLog.show();
            newLog.setOnClickListener(this);
        } else {
            newLog.hide();
            newLog.setOnClickListener(null);
        }
    }

    /**
     * Groups the new-expense button with both week arrows, which always change state together.
     */
    public void enableDisableButtons(boolean enabled) {
        enableDisableNewLogButton(enabled);
        m_previousButton.setEnabled(enabled);
        m_nextButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Next and Previous store the direction in ApplicationProperties and reload; the stored
        // action is reset to empty after the show reply is parsed.
        switch (v.getId()) {
            case R.id.myExpensesNewLog:
                onNewLogClick();
                break;
            case R.id.myExpensesImageButtonNext:
                AnalyticsService.getInstance().trackPageEvent("Next Button action- Android");
                ApplicationProperties.getInstance(context).setAction("Next");
                applicationProperties.setCompanyChanged(false);
                getExpensesData();
                break;
            case R.id.myExpensesImageButtonPrevious:
                AnalyticsService.getInstance().trackPageEvent("Previous button action - Android");
                ApplicationProperties.getInstance(context).setAction("Previous");
                applicationProperties.setCompanyChanged(false);
                getExpensesData();
                break;
            case R.id.myExpensesRegister:
                onRegisterClick();
                break;
            case R.id.myExpensesApproveExpenses:
                AnalyticsService.getInstance().trackPageEvent("Approve selected Expenses action from Employee details screen - Android");
                requestForApproveSelectedHours();
                break;
            case R.id.myExpensesApproveAll:
                AnalyticsService.getInstance().trackPageEvent("Approve All Expenses action from Employee details screen - Android");
                ApproveAllHours();
                break;
        }
    }

    /**
     * Replaces any manual selection with a key for every row the adapter allows to be ticked. The
     * key format is "group - child - origin - sequence", for example "0 - 2 - GeneralExpenses -
     * 15". It then sends the same request as Approve Selected.
     */
    private void ApproveAllHours() {
        approveSelectedExpensesList.clear();
        try {
            for (int i = 0; i < m_listAdapter.getGroupCount(); i++) {
                for (int j = 0; j < m_listAdapter.getChildrenCount(i); j++) {
                    Expense expense = (Expense) m_listAdapter.getChild(i, j);
                    boolean isEnabled = m_listAdapter.hourCheckBoxEnableConditions(expense);
                    if (isEnabled) {
                        approveSelectedExpensesList.add(i + " - " + j + " - " + expense.expenseOrigin + " - " + expense.sequenceNumber);
                    }
                }
            }
            requestForApproveSelectedHours();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the shown week has no unregistered rows. Otherwise it asks for
     * confirmation only when the isShowChecked setting is on, and submits directly when it is off.
     */
    private void onRegisterClick() {
        AnalyticsService.getInstance().trackPageEvent("Register Button click action");
        try {
            if (LNMasterData.getInstance().totalUnsubmittedExpensesPerWeek > 0 && SharedValues.getInstance(context).isShowChecked()) {
                context.showAlert(context, getString(R.string.confirmation), getString(R.string.submitExpenses), getString(R.string.ok), getString(R.string.cancel), new BaseActivity.AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int position) {
                    }

                    @Override
                    public void onDialogButtonClick(boolean positiveButton) {
                        xmlRequestForUnSubmittedExpenses(submitRequest());
                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean isNegative) {
                    }
                });
            } else if (LNMasterData.getInstance().totalUnsubmittedExpensesPerWeek > 0 && !SharedValues.getInstance(context).isShowChecked()) {
                xmlRequestForUnSubmittedExpenses(submitRequest());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered as a field initializer, which satisfies the rule that registerForActivityResult
     * must be called before the fragment is created. Used for new rows and for editing drafts.
     */
    private final ActivityResultLauncher<Intent> m_draftExpenseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // New and edited drafts: on RESULT_OK the list is rebuilt from the master
                            // data already in memory, without a new request to LN.
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                loadMyExpensessData();
                                m_listAdapter.notifyDataSetChanged();
                                enableDisableRegisterButton();
                            }
                        }
                    });

    /**
     * Clears the shared attachment state and sets create mode before opening an editor, so the new
     * expense starts with no attachments. Nothing opens when the network is unavailable.
     */
    private void onNewLogClick() {
        AnalyticsService.getInstance().trackPageEvent("New Expense Button CLick action");
        Utils.trackLogThread("Clicked on New Expense Button");

        try {
            if (!Utils.isNetworkAvailable(context)) {
                Toast.makeText(context, getString(R.string.networkConnectionError), Toast.LENGTH_SHORT).show();
            } else {
                AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();
                AttachmentsProperties.getINSTANCE().setAttachmentsCount(0);
                AttachmentsProperties.getINSTANCE().getAttachmentsList().clear();
                Utils.setMode("create_mode");
                Class<?> enabledActivity = null;
                SharedValues sharedValues = SharedValues.getInstance(mainActivity);
                // Chooses the editor: when neither origin or both origins are enabled, the type
                // list opens. When only general is enabled, GeneralExpenseActivity opens. When
                // only project is enabled, ProjectExpenseActivity opens, or a toast shows and
                // nothing opens if no projects are loaded.
                if (!sharedValues.isProjectExpensesEnabled() && !sharedValues.isGeneralExpensesEnabled()) {
                    enabledActivity = ExpensesListActivity.class;
                } else if (sharedValues.isProjectExpensesEnabled() && sharedValues.isGeneralExpensesEnabled()) {
                    enabledActivity = ExpensesListActivity.class;
                } else {
                    if (SharedValues.getInstance(context).isGeneralExpensesEnabled()) {
                        enabledActivity = GeneralExpenseActivity.class;
                    }
                    if (SharedValues.getInstance(context).isProjectExpensesEnabled()) {
                        if (m_lnMasterDataInstance.getProjects() == null) {
                            Toast.makeText(context, getString(R.string.noProjects), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        enabledActivity = ProjectExpenseActivity.class;
                    }
                }

                if (enabledActivity != null) {
                    Intent newExpenseActivity = new Intent(mainActivity, enabledActivity);
                    m_draftExpenseLauncher.launch(newExpenseActivity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every day group and concatenates the XML fragment of each row not yet registered,
     * using the origin string to pick the parser method and the cast. It returns an empty string
     * when there are no drafts. If an exception occurs midway, it returns the fragments built so
     * far.
     */
    public String submitRequest() {
        String requestBody = "";
        try {
            for (int i = 0; i < m_listRecordParent.size(); i++) {
                for (int j = 0; j < m_listAdapter.getChildrenCount(i); j++) {
                    if (!m_listAdapter.getChild(i, j).isRegisteredInLN) {
                        if (m_listAdapter.getChild(i, j).expenseOrigin.equals("ProjectExpenses")) {
                            requestBody = requestBody + m_parser.projectExpensesRequestBody((ProjectExpenses) m_listAdapter.getChild(i, j));
                        }
                        if (m_listAdapter.getChild(i, j).expenseOrigin.equals("GeneralExpenses")) {
                            requestBody = requestBody + m_parser.generalExpensesRequestBody((GeneralExpenses) m_listAdapter.getChild(i, j));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestBody;
    }

    @Override
    public void onRefresh() {
        ApplicationProperties.getInstance(context).setAction("");
        isFromAtt = false;
        if (Utils.IS_MY_EXPENSES_SELECTED) {
            applicationProperties.isExpenseOriginsChanged = false;
            getExpensesData();
        } else if (Utils.IS_APPROVE_EXPENSES_SELECTED) {
            getSelectedEmployeeToApproveHours();
        }

        // A Handler created with no arguments uses the current thread's looper, here the main
        // thread. The swipe spinner stops after 200 ms whatever the request's state; the request's
        // own progress dialog covers the wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 200);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (v.getId()) {
            case R.id.myExpensesTotalAmountText:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_totalExpenses.setSelected(true);
                    m_totalExpenses.setMarqueeRepeatLimit(1);
                } else {
                    m_totalExpenses.setSelected(false);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition) {
        expense = (Expense) m_listAdapter.getChild(groupPosition, childPosition);
        adapterGroupPosition = groupPosition;
        adapterChildPosition = childPosition;
        onExpensesItemClicked(groupPosition, childPosition);
    }

    @Override
    public void onCheckBoxClicked(int countValue, String hourKey, int groupPosition, int childPosition, Expense childItem) {
        try {
            if (countValue > 0) {
                if (!hourKey.isEmpty() && !approveSelectedExpensesList.contains(hourKey)) {
                    approveSelectedExpensesList.add(hourKey);
                }
                getTotalEnabledCheckBoxesCount();
                if (numberOfCheckBoxesEnabled == countValue) {
                    approveSelected.setVisibility(View.GONE);
                    approveAll.setVisibility(View.VISIBLE);
                    approveAll.setOnClickListener(this);
                } else {
                    approveSelected.setVisibility(View.VISIBLE);
                    approveSelected.setOnClickListener(this);
                    approveAll.setVisibility(View.GONE);
                }
            } else {
                approveSelectedExpensesList.clear();
                approveSelected.setVisibility(View.GONE);
                approveAll.setVisibility(View.VISIBLE);
                approveAll.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessResponse(final BDERequest bdeRequest, final ResponseData response) {

        try {
            switch (bdeRequest.requestType) {
                case "approval_request":
                    Utils.trackLogThread("success of approval request");
                    context.dismissProgress();
                    XMLParser xmlParser = XMLParser.getInstance(context);
                    // The parser returns the approved entries as "origin - sequence" strings. The
                    // pending selection is cleared because it has been answered.
                    List<String> approvedList = new ArrayList<>(xmlParser.parseIndividualEmployeeApprovalHours(response.getResponseData(), approveSelectedExpensesList, employee));
                    approveSelectedExpensesList.clear();
                    isSuccess = true;
                        for (String approvedObject : approvedList) {
                            String[] expensesArray = approvedObject.split(" - ");
                            for (int i = 0; i < m_listAdapter.getGroupCount(); i++) {
                                for (int j = 0; j < m_listAdapter.getChildrenCount(i); j++) {
                                    Expense expense = (Expense) m_listAdapter.getChild(i, j);
                                    // Matches by origin and sequence number, not by position, so
                                    // every row with that pair is marked approved even if the list
                                    // was rebuilt in another order.
                                    if (expensesArray[0].equals(expense.expenseOrigin) && expensesArray[1].equals(expense.sequenceNumber)) {
                                        m_listAdapter.getChild(i, j).isApproved = true;
                                    }
                                }
                            }
                        }
                    // Resets the adapter's selection count and recounts the enabled boxes, so
                    // Approve All is disabled once nothing is left to approve.
                    m_listAdapter.totalSelectedCount = 0;
                    m_listAdapter.notifyDataSetChanged();
                    getTotalEnabledCheckBoxesCount();
                    approveAll.setVisibility(View.VISIBLE);
                    approveSelected.setVisibility(View.GONE);

                    if (numberOfCheckBoxesEnabled > 0) {
                        approveAll.setEnabled(true);
                    } else {
                        approveAll.setEnabled(false);
                    }
                    break;

                case "change_request":
                    if (bdeRequest.requestType.equals("change_request")) {
                        // Runs onRegisterSuccess off the calling thread; it parses the reply and
                        // may start attachment uploads.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                onRegisterSuccess(response);
                            }
                        }).start();
                    }
                    break;

                case "expenses_show_request":
                    Utils.trackLogThread("Success of show request");
                    if (Utils.IS_MY_EXPENSES_SELECTED) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (response != null) {
                                    // The caches are cleared before parsing, so the reply replaces
                                    // the week's summary rather than adding to it. The action is
                                    // reset so a later refresh does not move the week again.
                                    applicationProperties.isExpenseOriginsChanged = false;
                                    applicationProperties.getMissingsOrdersHashMap().clear();
                                    LNMasterData.getInstance().summaryExpenses.clear();
                                    XMLParser.getInstance(context).parseExpensesShowResponse(response.getResponseData());
                                    ApplicationProperties.getInstance(context).setAction("");
                                    context.dismissProgress();
                                    refreshData();
                                }
                            }
                        }).start();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (response != null) {
                                    // In approval mode the reply fills the employee's approve list
                                    // from scratch. This branch does not refresh the list itself.
                                    m_lnMasterDataInstance.getApproveHoursForEmployee().clear();
                                    XMLParser.getInstance(context).parseHoursShowResponse(response.getResponseData(), true, "showResponseForEmployeeToApproveHours");
                                    ApplicationProperties.getInstance(context).setAction("");
                                }
                            }
                        }).start();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not a framework override; the host calls it. It returns RESULT_OK with the Employee extra
     * only after an approval succeeded, so the caller can tell that something changed.
     */
    public void onBackPressed() {
        if (isSuccess) {
            Intent intent = context.getIntent();
            intent.putExtra("Employee", employee);
            context.setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Returns the enabled origins, general first and then project, or an empty list when neither
     * is enabled. loadSavedTimeSheet uses them as the IN arguments.
     */
    ArrayList<String> getSelectedOrigins() {
        ArrayList<String> origins = new ArrayList<>();
        SharedValues sharedValues = SharedValues.getInstance(context);
        if (sharedValues.isGeneralExpensesEnabled()) {
            origins.add("GeneralExpenses");
        }
        if (sharedValues.isProjectExpensesEnabled()) {
            origins.add("ProjectExpenses");
        }
        return origins;
    }

    /**
     * Counts every row across all groups that passes the adapter's checkbox rule, from zero each
     * time.
     */
    private void getTotalEnabledCheckBoxesCount() {
        try {
            numberOfCheckBoxesEnabled = 0;
            for (int i = 0; i < m_listAdapter.getGroupCount(); i++) {
                for (int j = 0; j < m_listAdapter.getChildrenCount(i); j++) {
                    Expense expense = (Expense) m_listAdapter.getChild(i, j);
                    boolean isEnabled = m_listAdapter.hourCheckBoxEnableConditions(expense);
                    if (isEnabled) {
                        numberOfCheckBoxesEnabled++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthorizationFailedCallback(final BDERequest bdeRequest) {
        context.refreshAccessToken(new BaseActivity.OnTokenRefresh() {
            @Override
            public void onTokenReceived() {
                switch (bdeRequest.requestType) {
                    case "change_request":
                        applicationProperties.setCompanyChanged(false);
                        xmlRequestForUnSubmittedExpenses(submitRequest());
                        break;
                    case "expenses_show_request":
                        getExpensesData();
                        break;
                    case "show_request":
                        getSelectedEmployeeToApproveHours();
                        break;

                }
            }

            @Override
            public void onTokenReceiveFailed() {
                context.dismissProgress();
                applicationProperties.isExpenseOriginsChanged = false;
                applicationProperties.setCompanyChanged(false);
                applicationProperties.setCompanyFromSettings(null);
                mainActivity.clearSettings();
            }
        });
    }

    @Override
    public void onErrorCallback(BDERequest bdeRequest, ResponseData response) {
        applicationProperties.isExpenseOriginsChanged = false;
        context.dismissProgress();
    }

    @Override
    public void onNullResponse(BDERequest bdeRequest, ResponseData responseData) {
        applicationProperties.isExpenseOriginsChanged = false;
        context.dismissProgress();
        if (!Utils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.networkConnectionError), Toast.LENGTH_LONG).show();
        } else {
            context.showSendLogAlert();
            if (ApplicationProperties.getInstance(context).IsInitialRequest() && bdeRequest.requestType.equalsIgnoreCase("show_request")) {
                enableDisableNewLogButton(false);
                m_nextButton.setEnabled(false);
                m_previousButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onServerNotTrusted(BDERequest request, ResponseData response, X509Certificate cert) {
        context.dismissProgress();
    }

    @Override
    public void onCertAllow(BDERequest request, ResponseData response, X509Certificate cert) {
        context.dismissProgress();
    }


    /**
     * Called from a worker thread. The two posted runnables run in order on the UI thread: the
     * first rebuilds the lists and button states, the second refreshes the adapter and the labels.
     * The attachment messages below post their own runnables, and the notification call runs on
     * the calling thread.
     */
    public void refreshData() {
        try {
            Utils.trackLogThread("Enter");

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadMyExpensessData();
                    if (m_listAdapter != null) {
                        m_listAdapter.setListItems(m_listRecordParent, m_listRecordChild);
                    }
                    m_expandableListView.setAdapter(m_listAdapter);

                    // An empty day list or an expense period of 0 means the week is invalid: an
                    // alert shows and navigation is disabled. A valid week with no origin enabled
                    // shows the origins warning and also disables navigation.
                    if ((Utils.getExpensesDaysList().size() != 0) && (ApplicationProperties.getInstance(context).expensePeriod != 0)) {
                        if (!SharedValues.getInstance(context).isProjectExpensesEnabled() && !SharedValues.getInstance(context).isGeneralExpensesEnabled()) {
                            // The alert shows only while the fragment is visible; the button
                            // states are updated either way.
                            if (isVisible()) {
                                context.showAlert(context, getString(R.string.app_name), getString(R.string.expenseOriginsWarning), getString(R.string.ok), "", new BaseActivity.AlertDialogClickListener() {
                                    @Override
                                    public void onDialogButtonClick(boolean clicked) {
                                    }

                                    @Override
                                    public void OnDialogClick(int type) {
                                    }

                                    @Override
                                    public void onDialogButtonNegativeClick(boolean position) {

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
                    } else {
                        if (isVisible()) {
                            context.showAlert(context, getString(R.string.app_name), getString(R.string.invalidWeekAlert), getString(R.string.ok), "", new BaseActivity.AlertDialogClickListener() {
                                @Override
                                public void onDialogButtonClick(boolean clicked) {
                                }

                                @Override
                                public void OnDialogClick(int type) {
                                }

                                @Override
                                public void onDialogButtonNegativeClick(boolean position) {

                                }
                            });
                        }
                        enableDisableNewLogButton(false);
                        m_nextButton.setEnabled(false);
                        m_previousButton.setEnabled(false);
                    }
                    enableDisableRegisterButton();
                }
            });

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_listAdapter.notifyDataSetChanged();
                    // Shows the total with two decimals followed by a space and the currency code,
                    // for example "12.50" and then the code. When the week text is empty, today's
                    // date is shown instead.
                    m_totalExpenses.setText(String.format("%.2f", Float.parseFloat(m_lnMasterDataInstance.totalExpenseAmount)) + " " + m_lnMasterDataInstance.currency);
                    if (!(applicationProperties.getExpensesWeek().isEmpty())) {
                        m_week.setText(applicationProperties.getExpensesWeek());
                    } else {
                        m_week.setText(DateUtilities.changeDateFormat(new Date(), "EEEE, MMM dd, yyyy"));
                    }
                }
            });

            // Consumed here so that a reload after registering shows its messages only once.
            if (isFromAtt) {
                isFromAtt = false;
                showSuccessMessage();
                attachmentsFailed();
            }
            Utils.shownotification(mainActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.trackLogThread("Exit");
    }

    /**
     * Rebuilds the week from cached data. It resets the unsubmitted count, creates one empty list
     * per day, and then sends registered summary rows and local drafts through addExpensesPerDay,
     * which also counts the drafts. The per-day lists must exist before that loop, because
     * addExpensesPerDay writes into them by index. The day lists are put into the shared map last.
     */
    private void loadMyExpensessData() {
        LNMasterData.getInstance().totalUnsubmittedExpensesPerWeek = 0;
        m_listRecordParent.clear(); //cleared the parent List
        m_listRecordChild.clear(); //cleared the child map
        expnesesList.clear();

        for (String week : Utils.getExpensesDaysList()) {
            m_listRecordParent.add(week);
            expnesesList.add(new ArrayList<Expense>());
        }

        for (Expense expense : LNMasterData.getInstance().summaryExpenses) {
            addExpensesPerDay(expense);
        }

        for (Expense expense : LNMasterData.getInstance().unSubmittedExpenses) {
            addExpensesPerDay(expense);
        }

        // Draft lists are rebuilt from the freshly filled day lists, then the general drafts are
        // sorted by registration date.
        addUnSubmittedExpenses();
        Collections.sort(m_unsubmittedGeneralExpenses, expensesComparator);
        // Each day string becomes a map key; if two days had the same string, the later day's list
        // would replace the earlier one.
        for (int i = 0; i < expnesesList.size(); i++) {
            m_listRecordChild.put(m_listRecordParent.get(i), expnesesList.get(i));
        }
    }

    /**
     * Walks the day lists in order, so each origin's draft list is ordered by day and then by
     * insertion order within the day. The origin string decides the cast.
     */
    private void addUnSubmittedExpenses() {
        m_unsubmittedGeneralExpenses.clear();
        m_unsubmittedProjectExpenses.clear();
        for (int j = 0; j < expnesesList.size(); j++) { //List of childObject
            List<Expense> expensesList = expnesesList.get(j);
            for (int k = 0; k < expensesList.size(); k++) { //Size of the Rows
                Expense expense = expensesList.get(k);
                if (!expense.isRegisteredInLN && expense.expenseOrigin.equals("GeneralExpenses")) {
                    m_unsubmittedGeneralExpenses.add((GeneralExpenses) expense);
                } else if (!expense.isRegisteredInLN && expense.expenseOrigin.equals("ProjectExpenses")) {
                    m_unsubmittedProjectExpenses.add((ProjectExpenses) expense);
                }
            }
        }

    }

    /**
     * Shows a message such as "2 of 5 …" when any upload failed, then resets both counters on the
     * UI thread.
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

    private void showSuccessMessage() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.successfullyCreated, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds one document item with five fixed attributes: entity type, accounting entity from the
     * company, and user, year and period. For general or project rows it adds id4 as the origin
     * word and id5 as the sequence, giving seven attributes. For any other origin, id4 is the
     * sequence, giving six. It then enqueues one Retrofit upload; Retrofit on Android delivers the
     * callbacks on the main thread.
     */
    public void hoursRegistrationAttachment(final ResponseData responseData, String id, String fileName, String response, int size, String hourSeq, String registerType, String year, String period, String supervisorId, String thumbNail) {
        Utils.trackLogThread("Upload attachments request to IDM");
        // Maps the origin to "project" or "general", or to an empty string for any other value,
        // which also leaves the entity type value empty.
        String entityName = registerType.equals("ProjectExpenses") ? "project" : registerType.equals("GeneralExpenses") ? "general" : "";
        Item item = new Item();
        Resrs resrs = new Resrs();
        Acl acl = new Acl();
        Attrs attrs = new Attrs();
        ArrayList<Attr> attr = new ArrayList<>();
        ArrayList<Res> res = new ArrayList<>();

        String attr3value = "";
        // if Expense origin from Project or general Expenses
        if (entityName.equals("general") || entityName.equals("project")) {
            attr3value = "InforERPEnterprisePeopleProjectAndGeneralHourExpense";
        }
        Attr attr1 = new Attr("MDS_EntityType", "MDS_EntityType", 1, attr3value);
        Attr attr2 = new Attr("MDS_AccountingEntity", "MDS_AccountingEntity", 1, "infor.ln." + SharedValues.getInstance(context).getCompany());
        Attr attr3 = new Attr("MDS_id1", "MDS_id1", 1, supervisorId);
        Attr attr4 = new Attr("MDS_id2", "MDS_id2", 1, year);
        Attr attr5 = new Attr("MDS_id3", "MDS_id3", 1, period);

        attr.add(attr1);
        attr.add(attr2);
        attr.add(attr3);
        attr.add(attr4);
        attr.add(attr5);


        if (entityName.equalsIgnoreCase("general") || entityName.equalsIgnoreCase("project")) {
            Attr attr6 = new Attr("MDS_id4", "MDS_id4", 1, entityName);
            Attr attr7 = new Attr("MDS_id5", "MDS_id5", 1, hourSeq);
            attr.add(attr6);
            attr.add(attr7);
        } else {
            Attr attr6 = new Attr("MDS_id4", "MDS_id4", 1, hourSeq);
            attr.add(attr6);
        }

        attrs.setAttr(attr);
        res.add(new Res(id, fileName, response, "", size));
        resrs.setRes(res);
        acl.setDesc("Open for all users to read and edit");
        acl.setName("Public");
        item.setResrs(resrs);
        item.setAcl(acl);
        item.setEntityName("MDS_GenericDocument");
        item.setAttrs(attrs);

        IDMCreate post = new IDMCreate();
        post.setItem(item);
        Utils.trackLogThread("Attachments item :" + item.toString());
        String auth = "Bearer " + SharedValues.getInstance(context).getAccessToken();
        Utils.trackLogThread("content value - application/json");
        Utils.trackLogThread("attachments upload URL bc?%24checkout=false");
        Call<IdmMainDoc> serviceCall = m_idmService.uploadDocs(auth, "application/json", "application/json", post);

        // Every callback, whether success, HTTP error or transport failure, counts toward
        // m_attachmentsCount, so the batch ends exactly once. For example, with 3 uploads and 1
        // failure, the third callback finds 3 == 3 with failedAttCount at 1, resets the counters,
        // updates the register button and reloads the week.
        serviceCall.enqueue(new retrofit2.Callback<IdmMainDoc>() {
            @Override
            public void onResponse(Call<IdmMainDoc> call, retrofit2.Response<IdmMainDoc> response) {
                m_attachmentsCount++;
                try {
                    Utils.trackLogThread("code and response " + String.valueOf(response.code()) + String.valueOf(response.body()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.trackLogThread("Total " + m_attachmentsCount + " processed of " + attachCount);
                // A 403 is only logged here; isSuccessful is false for it, so it is counted as a
                // failed upload below.
                if (response.code() == 403) {
                    // the client has no access to attachments
                    Utils.trackLogThread("Error :" + getString(R.string.forbiddenAccess_Attachments));
                }
                if (response.isSuccessful()) {
                    Utils.trackLogThread("Total " + m_attachmentsCount + " of " + attachCount + " is Success");
                    if (m_attachmentsCount == totalAttachmentsCount) {
                        m_attachmentsCount = 0;
                        totalAttachmentsCount = 0;
                        updateEnablingAndDisablingOfTotalExpenseAmount(responseData);
                        reloadMasterData();
                        scqlist.clear();
                    }
                } else {
                    failedAttCount++;
                    Utils.trackLogThread("Total " + failedAttCount + " of " + attachCount + " is failed");
                    if (m_attachmentsCount == totalAttachmentsCount) {
                        m_attachmentsCount = 0;
                        totalAttachmentsCount = 0;
                        updateEnablingAndDisablingOfTotalExpenseAmount(responseData);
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
                    updateEnablingAndDisablingOfTotalExpenseAmount(responseData);
                    reloadMasterData();
                    scqlist.clear();
                }

                Utils.trackLogThread("IDM serviceCall failed : " + t.toString());
                if (t instanceof IOException) {
                    Utils.trackLogThread("Failure ResponseData : IO Exception");
                } else {
                    Utils.trackLogThread("Failure ResponseData: Issue with objects");
                }
            }
        });


    }

    /**
     * Only refreshes the register button; the response argument is not read.
     */
    private void updateEnablingAndDisablingOfTotalExpenseAmount(ResponseData responseData) {
        try {
            enableDisableRegisterButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depends on totalUnsubmittedExpensesPerWeek, which loadMyExpensessData recalculates, so it is
     * called after that method.
     */
    private void enableDisableRegisterButton() {
        try {
            if (LNMasterData.getInstance().totalUnsubmittedExpensesPerWeek > 0) {
                m_register.setEnabled(true);
                m_register.setOnClickListener(this);
            } else {
                m_register.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only rows whose origin passes the settings filter. A row dated on the start date goes
     * to the first day. A row strictly between start and end goes to every day whose date matches.
     * Rows on the end date itself, or outside the range, are not added. Only rows not registered
     * increase the unsubmitted count.
     */
    private void addExpensesPerDay(Expense expense) {
        try {
            String startDate = ApplicationProperties.getInstance(context).expensesStartDate;
            String endDate = ApplicationProperties.getInstance(context).expensesEndDate;
            if (SettingsUtilities.getINSTANCE(context).generateOriginFilterForExpenses().contains(expense.expenseOrigin)) {
                if (DateUtilities.getDate(expense.registrationDate).equals(DateUtilities.getDate(startDate))) {
                    if (!expense.isRegisteredInLN) {
                        LNMasterData.getInstance().totalUnsubmittedExpensesPerWeek++;
                    }
                    expnesesList.get(0).add(expense);
                } else if (DateUtilities.getDate(expense.registrationDate).after(DateUtilities.getDate(startDate)) && DateUtilities.getDate(expense.registrationDate).before(DateUtilities.getDate(endDate))) {
                    // run() is called directly, so no new thread starts. The loop runs before this
                    // method returns, and the day lists and counter are complete when
                    // loadMyExpensessData continues.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < Utils.getExpensesDaysList().size(); i++) {
                                if (DateUtilities.getDate(expense.registrationDate).equals(DateUtilities.getDate(Utils.getExpensesDaysList().get(i)))) {
                                    if (!expense.isRegisteredInLN) {
                                        LNMasterData.getInstance().totalUnsubmittedExpensesPerWeek++;
                                    }
                                    expnesesList.get(i).add(expense);
                                }
                            }
                        }
                    }).run();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs the i-th element with this tag in the register reply with the i-th draft of that
     * origin, so the reply must list rows in the same order and number as the list. Each origin
     * and sequence pair adds its row's attachment count once, for example a repeated sequence 10
     * adds nothing the second time. An index past the list's end stops counting through the catch.
     */
    private void checkTotalSize(Document doc, List<? extends Expense> unsubmittedList, String generalExpenses) {
        try {
            NodeList generalExpensesList = doc.getElementsByTagName(generalExpenses);
            for (int i = 0; i < generalExpensesList.getLength(); i++) {
                Element expensesElement = (Element) generalExpensesList.item(i);
                String sequenceNum = m_parser.getValue(expensesElement, "SequenceNumber");
                // scqlist is shared by both calls and is only cleared once all uploads are
                // processed. A sequence number already counted under the same origin adds
                // nothing again.
                if (!scqlist.contains(generalExpenses + " - " + sequenceNum)) {
                    scqlist.add(generalExpenses + " - " + sequenceNum);
                    totalAttachmentsCount += unsubmittedList.get(i).m_attachmentsUriList.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the drafts dated within the shown week from the cached draft list; drafts of
     * other weeks stay. The iterator's remove is used so that removing while looping does not
     * throw.
     */
    private void clearUnSubmittedSummaryExpenses() {
        try {
            Iterator<Expense> itr = LNMasterData.getInstance().unSubmittedExpenses.iterator();
            while (itr.hasNext()) {
                Expense expense = itr.next();
                for (String dateString : Utils.getExpensesDaysList()) {
                    if (DateUtilities.getDate(expense.registrationDate).equals(DateUtilities.getDate(dateString))) {
                        itr.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a worker thread. Both origins are counted before any upload starts, so
     * totalAttachmentsCount is final before the first upload callback compares against it. With no
     * attachments, the week is reloaded at once. If the reply cannot be parsed into a document,
     * nothing further happens.
     */
    public void onRegisterSuccess(ResponseData responseData) {
        try {
            Utils.trackLogThread("register success and requesting attachments to IDM if any");
            Utils.resetFileSize();
            clearUnSubmittedSummaryExpenses();
            m_idmService = IDMApiUtil.getIDMService(context);
            Document doc = m_parser.getDocumentElement(responseData.getResponseData());
            if (doc != null) {
                checkTotalSize(doc, m_unsubmittedGeneralExpenses, "GeneralExpenses");
                checkTotalSize(doc, m_unsubmittedProjectExpenses, "ProjectExpenses");

                Utils.trackLogThread("Total attachments count :  " + totalAttachmentsCount);

                // attachCount keeps the batch size for the failure message, because
                // totalAttachmentsCount is reset when the batch ends.
                if (totalAttachmentsCount > 0) {
                    attachCount = totalAttachmentsCount;
                    AnalyticsService.getInstance().trackPageEvent("Uploading Attachments to IDM - Android");


                    if (m_unsubmittedGeneralExpenses.size() > 0) {
                        uploadAttachments(responseData, doc, "GeneralExpenses", m_unsubmittedGeneralExpenses, "GeneralExpenses");
                    }
                    if (m_unsubmittedProjectExpenses.size() > 0) {
                        uploadAttachments(responseData, doc, "ProjectExpenses", m_unsubmittedProjectExpenses, "ProjectExpenses");
                    }
                } else {
                    attachCount = 0;
                    totalAttachmentsCount = 0;
                    updateEnablingAndDisablingOfTotalExpenseAmount(responseData);
                    reloadMasterData();
                    scqlist.clear();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each distinct sequence number in the reply, it takes the draft at the same index,
     * converts its attachment URIs and uploads each file with the current expense year, period and
     * user ID. A repeated sequence runs the end-of-batch check instead of uploading again.
     */
    public void uploadAttachments(final ResponseData responseData, Document doc, String origin, List<? extends Expense> unSubmittedList, String expenseName) {
        try {
            ArrayList<String> sequenceNumbers = new ArrayList<>();
            NodeList generalHoursList = doc.getElementsByTagName(expenseName);

            for (int i = 0; i < generalHoursList.getLength(); i++) {
                Element element = (Element) generalHoursList.item(i);
                String sequenceNumber = m_parser.getValue(element, "SequenceNumber");
                if (!sequenceNumbers.contains(sequenceNumber)) {
                    sequenceNumbers.add(sequenceNumber);
                    List<Attachment> attachmentList = new ArrayList<>();
                    attachmentList.addAll(getAttachmentFromUri(unSubmittedList.get(i).m_attachmentsUriList, true));

                    SharedValues sharedValues = SharedValues.getInstance(context);

                    String baseURl = sharedValues.getBaseURLIONGateWay().replace(":7443", "");
                    for (Attachment attachment : attachmentList) {
                        hoursRegistrationAttachment(responseData, attachment.getBase64(), attachment.getFileName(), attachment.getFileType(), attachment.getFileSize(), sequenceNumber, origin,
                                Integer.toString(ApplicationProperties.getInstance(context).expenseYear),
                                Integer.toString(ApplicationProperties.getInstance(context).expensePeriod),
                                ApplicationProperties.getInstance(context).getUserID(), baseURl + ":9543/ca/resource/defaultImage?$mimeType=image%2Fjpeg");
                    }

                } else {
                    if (m_attachmentsCount == totalAttachmentsCount) {
                        m_attachmentsCount = 0;
                        totalAttachmentsCount = 0;
                        scqlist.clear();
                        reloadMasterData();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an Attachment for each URI. A content URI takes its type from the resolver, while any
     * other scheme takes it from the file extension. The type then chooses the video, image or
     * generic preview. A missing file skips only that URI; any other exception stops the loop and
     * returns the attachments built so far.
     */
    public List<Attachment> getAttachmentFromUri(List<String> uri_list, boolean isLocal) {
        InputStream inputStream;
        List<Attachment> attachmentList = new ArrayList<>();
        try {
            for (String uriString : uri_list) {
                Uri uri = Uri.parse(uriString);
                try {
                    ContentResolver contentResolver = context.getContentResolver();
                    inputStream = contentResolver.openInputStream(uri);
                    String filetype;
                    if (uri.getScheme().equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
                        filetype = Utils.getFileType(contentResolver.getType(uri));
                    } else {
                        String fileName = Uri.fromFile(new File(uri.getPath())).toString();
                        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileName);
                        filetype = Utils.getFileType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()));
                    }
                    Attachment attachment = new Attachment();
                    attachment.setFileType(filetype);
                    if (filetype.contains("video")) {
                        context.generateVideoPreview(inputStream, attachment, uri, isLocal);
                    } else if (filetype.contains("image")) {
                        context.generateImagePreview(inputStream, attachment, uri, isLocal);
                    } else {
                        context.generateUnknownPreview(inputStream, attachment, uri, isLocal);
                    }
                    attachment.setLocal(true);
                    attachmentList.add(attachment);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachmentList;
    }

    /**
     * Resets the attach, create, action, company and origin flags so the next show request is a
     * plain reload of the current week. It sets isFromAtt so that refreshData reports the upload
     * results.
     */
    private void reloadMasterData() {
        isFromAtt = true;
        AttachmentsProperties.getINSTANCE().setAttach(false);
        ApplicationProperties.getInstance(context).setCreate(false);
        ApplicationProperties.getInstance(context).setAction("");
        applicationProperties.setCompanyChanged(false);
        applicationProperties.isExpenseOriginsChanged = false;
        applicationProperties.setCompanyFromSettings(null);
        getExpensesData();
    }


    /**
     * Used for registered rows opened in view mode. On RESULT_OK it also updates the total label
     * before rebuilding the list from cache.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        m_totalExpenses.setText(String.format("%.2f", Double.parseDouble(m_lnMasterDataInstance.totalExpenseAmount)) + " " + m_lnMasterDataInstance.currency);
                        loadMyExpensessData();
                        m_listAdapter.notifyDataSetChanged();
                        enableDisableRegisterButton();
                    }
                }
            });

    /**
     * Drafts open in edit mode. The "Index" extra is the position in the cached draft list whose
     * origin matches, which equals this row and has the same indexOfExpense. If several match, the
     * last wins; with no match the extra is absent. Registered rows open in view mode only after
     * their stored attachments are fetched.
     */
    public void onExpensesItemClicked(int groupPosition, int childPosition) {
        AnalyticsService.getInstance().trackPageEvent("Click action to view Expenses details - android");

        if (!expense.isRegisteredInLN) {
            Utils.trackLogThread("un submitted child item Clicked");

            Intent expenseSpecificActivity = Utils.IS_MY_EXPENSES_SELECTED ? new Intent(mainActivity, Utils.getActivityClass(expense.expenseOrigin)) : new Intent(approveExpensesActivity, Utils.getActivityClass(expense.expenseOrigin));
            Bundle bundle = new Bundle();
            for (int i = 0; i < LNMasterData.getInstance().unSubmittedExpenses.size(); i++) {
                if (expense.expenseOrigin.equals(m_lnMasterDataInstance.unSubmittedExpenses.get(i).expenseOrigin)) {
                    switch (expense.expenseOrigin) {
                        case "GeneralExpenses":
                            GeneralExpenses generalExpenses = (GeneralExpenses) expense;
                            if (generalExpenses.equals(m_lnMasterDataInstance.unSubmittedExpenses.get(i)) && generalExpenses.indexOfExpense == m_lnMasterDataInstance.unSubmittedExpenses.get(i).indexOfExpense) {
                                bundle.putInt("Index", i);
                            }
                            break;
                        case "ProjectExpenses":
                            ProjectExpenses projectExpenses = (ProjectExpenses) expense;
                            if (projectExpenses.equals(m_lnMasterDataInstance.unSubmittedExpenses.get(i)) && projectExpenses.indexOfExpense == m_lnMasterDataInstance.unSubmittedExpenses.get(i).indexOfExpense) {
                                bundle.putInt("Index", i);
                            }
                            break;
                    }

                }
            }

            bundle.putParcelable("childItem", expense);
            bundle.putInt("groupPosition", groupPosition);
            bundle.putInt("childPosition", childPosition);
            expenseSpecificActivity.putExtra("childBundle", bundle);
            Utils.setMode("edit_mode");
            m_draftExpenseLauncher.launch(expenseSpecificActivity);

        } else if (expense.isRegisteredInLN) {
            Utils.trackLogThread("submitted child item Clicked");
            Intent expenseSpecificActivity = Utils.IS_MY_EXPENSES_SELECTED ? new Intent(mainActivity, Utils.getActivityClass(expense.expenseOrigin)) : new Intent(approveExpensesActivity, Utils.getActivityClass(expense.expenseOrigin));
            Utils.setMode("view_mode");
            Bundle bundle = new Bundle();
            bundle.putParcelable("childItem", expense);
            bundle.putInt("groupPosition", groupPosition);
            bundle.putInt("childPosition", childPosition);
            expenseSpecificActivity.putExtra("childBundle", bundle);
            fetchDocumentsFromIDM(expense.expenseOrigin, expense.sequenceNumber, expense, expenseSpecificActivity, activityResultLauncher);
        }
    }

    /**
     * Builds a search path over the same attributes that hoursRegistrationAttachment writes:
     * entity type, company, user or employee ID, year and period, plus origin and sequence for
     * general or project rows. Documents uploaded at registration are found again this way. The
     * editor opens in every outcome except a 401, which refreshes the token and calls this method
     * again.
     */
    public void fetchDocumentsFromIDM(final String hrType, final String hrSequence, final Expense child, final Intent expenseSpecificActivity, final ActivityResultLauncher<Intent> activityResultLauncher) {
        String entityQuery = "";
        String idmType = "";

        switch (hrType) {
            case "ProjectExpenses":
                idmType = "project";
                break;
            case "GeneralExpenses":
                idmType = "general";
                break;
        }

        String entityType = "";
        // if Expense origin from Project or general Expenses
        if (hrType.equals("GeneralExpenses") || hrType.equals("ProjectExpenses")) {
            entityType = "InforERPEnterprisePeopleProjectAndGeneralHourExpense";
        }

        Utils.trackLogThread("requesting query to fetch attachments");
        if (Utils.IS_MY_EXPENSES_SELECTED) {
            entityQuery += "/" + "MDS_GenericDocument" + "[@" + "MDS_EntityType" + "=\"" + entityType + "\" AND @" + "MDS_AccountingEntity" + "=\"" + "infor.ln."
                    + SharedValues.getInstance(context).getCompany() + "\" " + " AND @" + "MDS_id1" + "=\"" + ApplicationProperties
                    .getInstance(context).getUserID() + "\"" + " AND @" + "MDS_id2" + "=\"" + ApplicationProperties.getInstance(context)
                    .expenseYear + "\"" + " AND @" + "MDS_id3" + "=\"" + ApplicationProperties.getInstance(context).expensePeriod + "\"";
        } else if (Utils.IS_APPROVE_EXPENSES_SELECTED) {
            entityQuery += "/" + "MDS_GenericDocument" + "[@" + "MDS_EntityType" + "=\"" + entityType + "\" AND @" + "MDS_AccountingEntity" + "=\"" + "infor.ln."
                    + SharedValues.getInstance(context).getCompany() + "\" " + " AND @" + "MDS_id1" + "=\"" + employee
                    .employeeID + "\"" + " AND @" + "MDS_id2" + "=\"" + ApplicationProperties.getInstance(context)
                    .getEmployeesYear() + "\"" + " AND @" + "MDS_id3" + "=\"" + ApplicationProperties.getInstance(context).getEmployeesPeriod() + "\"";
        }

        if (hrType.equals("GeneralExpenses") || hrType.equals("ProjectExpenses")) {
            entityQuery += " AND @" + "MDS_id4" + "=\"" + idmType + "\" AND @" + "MDS_id5" + "=\"" + hrSequence + "\"]";
        }

        List<String> strings = new ArrayList<>();
        Queries queries = new Queries();
        Query query = new Query();
        query.setEntities(entityQuery);
        List<Query> queryList = new ArrayList<>();
        queryList.add(query);

        queries.setQuery(queryList);
        IDMSearchQuery supRegistration = new IDMSearchQuery();
        supRegistration.setQueries(queries);


        IDMApiService m_apiService = IDMApiUtil.getIDMService(context);

        Utils.trackLogThread("url is : items/search?%24offset=0&%24limit=20");
        // A single bundle is shared by every callback path; each path fills it with the row and
        // the last tapped position before launching.
        Bundle bundle = new Bundle();
        if (Utils.isNetworkAvailable(context)) {
            context.showProgress();
            Utils.trackLogThread("Attachments fetch query is " + entityQuery);
            Utils.trackLogThread("content value - text/plain");
            Utils.trackLogThread("accept value - application/json");
            final Call<IdmMainDoc> getServiceCall = m_apiService.getDocs("Bearer " + SharedValues.getInstance(context).getAccessToken(), "text/plain", "application/json", entityQuery);
            getServiceCall.enqueue(new retrofit2.Callback<IdmMainDoc>() {
                @Override
                public void onResponse(Call<IdmMainDoc> call, retrofit2.Response<IdmMainDoc> response) {
                    context.dismissProgress();
                    try {
                        if (response.code() == 200) {
                            // http request sent successfully and responseData
                        } else {
                            Utils.trackLogThread("code and response " + String.valueOf(response.code()) + String.valueOf(response.body()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // On a 401 the whole fetch is retried after a new token; if the refresh fails,
                    // the splash screen opens for the active mode. A 403 opens the row with the
                    // "Forb" extra and no attachments.
                    if (response.code() == 401) {
                        context.refreshAccessToken(new BaseActivity.OnTokenRefresh() {
                            @Override
                            public void onTokenReceived() {
                                fetchDocumentsFromIDM(hrType, hrSequence, child, expenseSpecificActivity, activityResultLauncher);
                            }

                            @Override
                            public void onTokenReceiveFailed() {
                                context.dismissProgress();
                                if (Utils.IS_MY_EXPENSES_SELECTED) {
                                    startActivity(new Intent(mainActivity, SplashActivity.class));
                                }
                                if (Utils.IS_APPROVE_EXPENSES_SELECTED) {
                                    startActivity(new Intent(approveExpensesActivity, SplashActivity.class));
                                }
                            }
                        });
                    } else if (response.code() == 403) {
                        Utils.trackLogThread("Error : " + getString(R.string.forbiddenAccess_Attachments));
                        expenseSpecificActivity.putExtra("Forb", "");
                        bundle.putParcelable("childItem", child);
                        bundle.putInt("groupPosition", adapterGroupPosition);
                        bundle.putInt("childPosition", adapterChildPosition);
                        expenseSpecificActivity.putExtra("childBundle", bundle);
                        activityResultLauncher.launch(expenseSpecificActivity);
                    } else {
                        // Any other status, including errors, reaches this path. A null body is
                        // logged, and the row still opens without attachments.
                        IdmMainDoc doc = response.body();
                        ArrayList<Attachment> idmAttachmentList = new ArrayList<>();
                        if (doc != null) {
                            if (doc.getItems() != null) {
                                // When the item list is null, the count is 0 and the loop is
                                // skipped, but the shared attachment list below is still replaced
                                // with an empty list.
                                int sizeOfAttachments = doc.getItems().getItem() != null ? doc.getItems().getItem().size() : 0;
                                Utils.trackLogThread("Attachments from IDM response size is : " + sizeOfAttachments);

                                for (int i = 0; i < sizeOfAttachments; i++) {
                                    if (doc.getItems().getItem().get(i).getResrs() != null) {
                                        Attachment attachment = new Attachment();
                                        // Only the first resource of each item is used for its
                                        // name, URL and MIME type. Video and generic files keep a
                                        // direct URL; images rely on the thumbnail and preview
                                        // URLs.
                                        attachment.setFileName(doc.getItems().getItem().get(i).getResrs().getRes().get(0).getFilename());
                                        attachment.setImageThumbnail(doc.getItems().getItem().get(i).getResrs().getRes().get(0).getUrl());
                                        attachment.setPID(doc.getItems().getItem().get(i).getPid());
                                        attachment.setImagePreview(doc.getItems().getItem().get(i).getResrs().getRes().get(0).getUrl());

                                        if (doc.getItems().getItem().get(i).getResrs().getRes().get(0).getMimetype().contains("video")) {
                                            attachment.setAttachmentType("video");
                                            attachment.setURL(doc.getItems().getItem().get(i).getResrs().getRes().get(0).getUrl());
                                        } else if (doc.getItems().getItem().get(i).getResrs().getRes().get(0).getMimetype().contains("image")) {
                                            attachment.setAttachmentType("image");
                                        } else {
                                            attachment.setAttachmentType("unknown");
                                            attachment.setURL(doc.getItems().getItem().get(i).getResrs().getRes().get(0).getUrl());
                                        }

                                        attachment.setFileType(doc.getItems().getItem().get(i).getResrs().getRes().get(0).getMimetype());
                                        attachment.setLocal(false);
                                        idmAttachmentList.add(attachment);
                                    }
                                }

                                // Replaces the shared attachment list with this row's fetched
                                // attachments before the editor opens.
                                AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();
                                AttachmentsProperties.getINSTANCE().getIDMAttachments().addAll(idmAttachmentList);
                                AttachmentsProperties.getINSTANCE().setAttach(false);
                                switch (hrType) {
                                    case "GeneralExpenses":
                                        GeneralExpenses generalExpenses = (GeneralExpenses) child;
                                        generalExpenses.m_attachmentsUriList.addAll(strings);
                                        break;
                                    case "ProjectExpenses":
                                        ProjectExpenses projectExpenses = (ProjectExpenses) child;
                                        projectExpenses.m_attachmentsUriList.addAll(strings);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            Utils.trackLogThread("Attachments response is empty");
                        }
                        bundle.putParcelable("childItem", child);
                        bundle.putInt("groupPosition", adapterGroupPosition);
                        bundle.putInt("childPosition", adapterChildPosition);
                        expenseSpecificActivity.putExtra("childBundle", bundle);
                        activityResultLauncher.launch(expenseSpecificActivity);
                    }
                }

                @Override
                public void onFailure(Call<IdmMainDoc> call, Throwable t) {
                    Utils.trackLogThread("IDM Failed : " + t.getMessage());

                    t.printStackTrace();
                    context.dismissProgress();

                    bundle.putParcelable("childItem", child);
                    bundle.putInt("groupPosition", adapterGroupPosition);
                    bundle.putInt("childPosition", adapterChildPosition);
                    expenseSpecificActivity.putExtra("childBundle", bundle);
                    activityResultLauncher.launch(expenseSpecificActivity);


                    if (t instanceof IOException) {
                        Utils.trackLogThread("Failure ResponseData: IO Exception");
                    } else {
                        Utils.trackLogThread("Failure ResponseData : Object Problem");
                    }
                }
            });
        } else {
            // When offline, the row opens at once without fetching attachments.
            Toast.makeText(context, getString(R.string.networkConnectionError), Toast.LENGTH_SHORT).show();
            bundle.putInt("groupPosition", adapterGroupPosition);
            bundle.putInt("childPosition", adapterChildPosition);
            bundle.putParcelable("childItem", child);
            expenseSpecificActivity.putExtra("childBundle", bundle);
            activityResultLauncher.launch(expenseSpecificActivity);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
            mainActivity.setActionBarTitle(getString(R.string.expenses));
        } else if (getActivity() instanceof EmployeeHoursActivity){
            approveExpensesActivity = (ApproveExpensesActivity) getActivity();
            approveExpensesActivity.setActionBarTitle(employee.employeeName);
        }
    }

    /**
     * context stays null when the host is not a BaseActivity, and later calls that use it would
     * then fail.
     */
    public void setActivityInstance() {
        if (getActivity() instanceof BaseActivity) {
            context = (BaseActivity) getActivity();
        }
    }

    /**
     * Wraps the concatenated row fragments with logExpensesToLN and sends them as a
     * "change_request". The reply goes to onSuccessResponse, which starts onRegisterSuccess. Only
     * a null body is skipped.
     */
    public void xmlRequestForUnSubmittedExpenses(String requestBody) {
        if (requestBody != null) {
            try {
                AnalyticsService.getInstance().trackPageEvent("Registering Expenses to LN - Android");
                Utils.trackLogThread("Request to register data");
                context.showProgress();
                BDERequest bdeRequest = new BDERequest();
                bdeRequest.reqURL = applicationProperties.getURL();
                requestBody = XMLParser.getInstance(context).logExpensesToLN(requestBody);
                bdeRequest.requestBody = requestBody;
                bdeRequest.requestType = "change_request";
                NetworkAdapter networkAdapter = new NetworkAdapter(context);
                networkAdapter.apiRequest(bdeRequest, MyExpensesFragment.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The request body depends on isExpenseOriginsChanged. The static
     * MainActivity.NETWORK_REQUEST_TYPE records this request type for the host.
     */
    public void getExpensesData() {
        try {
            Utils.trackLogThread("request expenses data from LN");
            context.showProgress();
            BDERequest bdeRequest = new BDERequest();
            bdeRequest.reqURL = applicationProperties.getURL();
            bdeRequest.requestBody = XMLParser.getInstance(context).getExpensesRequestBody(applicationProperties.isExpenseOriginsChanged);
            bdeRequest.requestType = "expenses_show_request";
            MainActivity.NETWORK_REQUEST_TYPE = "expenses_show_request";
            NetworkAdapter networkAdapter = new NetworkAdapter(context);
            networkAdapter.apiRequest(bdeRequest, MyExpensesFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the selected employee's data for the current company as a "show_request", the type
     * that onAuthorizationFailedCallback and onNullResponse recognise.
     */
    public void getSelectedEmployeeToApproveHours() {
        try {
            Utils.trackLogThread("Employee Hours Data request");
            context.showProgress();
            BDERequest bdeRequest = new BDERequest();
            bdeRequest.reqURL = applicationProperties.getURL();
            bdeRequest.requestBody = XMLParser.getInstance(context).getEmployeeDataForApproveHours(SharedValues.getInstance(context).getCompany(), employee.employeeID);
            bdeRequest.requestType = "show_request";
            NetworkAdapter networkAdapter = new NetworkAdapter(context);
            networkAdapter.apiRequest(bdeRequest, MyExpensesFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the pending keys for the employee as an "approval_request"; onSuccessResponse marks
     * the approved rows.
     */
    public void requestForApproveSelectedHours() {
        try {
            Utils.trackLogThread("Approve Hours request");
            context.showProgress();
            BDERequest bdeRequest = new BDERequest();
            bdeRequest.reqURL = applicationProperties.getURL();
            bdeRequest.requestBody = XMLParser.getInstance(context).requestForApproveHours(XMLParser.getInstance(context).requestForApprovingSelectedHours(approveSelectedExpensesList, employee.employeeID));
            bdeRequest.requestType = "approval_request";
            NetworkAdapter networkAdapter = new NetworkAdapter(context);
            networkAdapter.apiRequest(bdeRequest, MyExpensesFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveTimeSheet() {
    }

    private void deleteSavedTimeSheet() {
        try {
            Utils.trackLogThread("DB request to delete saved time sheet");
            mainActivity.showProgress();
            final GetDBResultsHandler handler = new GetDBResultsHandler(Looper.getMainLooper());
            TableQuery query = new TableQuery();
            query.tableName = "TimeSheet";
            query.where = "companyNumber=? AND username=?";
            query.selectionArgs = new String[]{SharedValues.getInstance(getContext()).getCompany(), SharedValues.getInstance(getContext()).getUserGUID()};
            query.handler = handler;
            DBOperations.getInstance(getContext()).deleteSavedTimeSheet(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one placeholder per enabled origin and then puts company and user GUID at the front, so
     * the arguments match the placeholder order. With both origins enabled, the clause ends "IN
     * (?,?)" with the arguments company, user, GeneralExpenses and ProjectExpenses.
     */
    private void loadSavedTimeSheet() {
        try {
            mainActivity.showProgress();
            final GetDBResultsHandler handler = new GetDBResultsHandler(Looper.getMainLooper());
            TableQuery query = new TableQuery();
            query.tableName = "TimeSheet";
            ArrayList<String> receiveArray = getSelectedOrigins();
            ArrayList<String> queryArray = new ArrayList<>();
            for (int i = 0; i < receiveArray.size(); i++) {
                queryArray.add("?");
            }
            receiveArray.add(0, SharedValues.getInstance(getContext()).getCompany());
            receiveArray.add(1, SharedValues.getInstance(getContext()).getUserGUID());
            query.where = "companyNumber=? AND username=? AND originType IN (" + TextUtils.join(",", queryArray) + ")";
            query.selectionArgs = receiveArray.toArray(new String[receiveArray.size()]);
            query.handler = handler;
            DBOperations.getInstance(getContext()).loadTimeSheet(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper, so handleMessage can touch views whatever thread the database code
     * posts from. Message 0 closes the dialog; 1 rebinds the list; 2 confirms a save; 3 continues
     * with saveTimeSheet; 4 reports that no timesheet was found.
     */
    @SuppressLint("HandlerLeak")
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
                        m_expandableListView.setAdapter(m_listAdapter);
                        enableDisableRegisterButton();
                        mainActivity.dismissProgress();
                        // For message 1, obj must be an Integer count of records that could not be
                        // loaded; a count above zero shows a warning.
                        if ((Integer) msg.obj > 0) {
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
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
