/*
 * Shows a manager's employees for one week and lets the user open an employee's details, search
 * the list, move between weeks, select employees and approve or undo approval of their hours. Each
 * server call builds a BDERequest whose XML body comes from XMLParser and whose requestType string
 * tags it. NetworkAdapter reports back through the OnNetworkResponse callbacks, which switch on
 * that tag to parse the reply and refresh the screen. updateUI rebuilds the list adapter from the
 * employees held by LNMasterData. Selection state lives in several places at once: each Employee's
 * isEmployeeSelected flag, selectedEmployeesList, the adapter's selectedEmployeesCount, the static
 * flag and the menu flags. resetAdapter clears all of these together, and onActivityCreated must
 * set mainActivity and applicationProperties before any request is made.
 */
package com.branerix.ln.hoursregistration.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.expenses.ApproveExpensesActivity;
import com.branerix.ln.hoursregistration.adapters.CustomListSearchAdapter;
import com.branerix.ln.hoursregistration.adapters.EmployeeAdapterListener;
import com.branerix.ln.hoursregistration.datamodels.Employee;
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
import java.util.Date;
import java.util.List;

/**
 * Implements its own search, adapter, refresh, network and click listeners, so every callback from
 * the views, the adapter and NetworkAdapter comes back to this one instance.
 */
public class EmployeeListFragment extends Fragment implements androidx.appcompat.widget.SearchView.OnQueryTextListener,
        EmployeeAdapterListener, SwipeRefreshLayout.OnRefreshListener,
        OnNetworkResponse, View.OnClickListener {

    /**
     * Set in onActivityCreated and onResume only when the host is a MainActivity; every method
     * except updateUI dereferences it directly and so assumes it is set.
     */
    private MainActivity mainActivity;
    private ListView employeeListView;
    private TextView noDataText;
    private SearchView searchView;
    /**
     * Null whenever there are no employees to show, and replaced by a new instance on every
     * updateUI that finds employees.
     */
    private CustomListSearchAdapter customListViewAdapter;
    public static String TAG = "EmployeeListFragment";
    Button approve, undoApprove;
    private SwipeRefreshLayout swipeRefreshLayout;
    ImageButton previousButton, nextButton;
    ApplicationProperties applicationProperties;
    private TextView week;
    /**
     * True means the next tap on the select-all menu item selects everyone, and the item shows an
     * unchecked box. False means everyone is selected and the next tap clears the selection.
     */
    private boolean isSelectAllShouldDisplay = false;
    /**
     * Controls whether the select-all item is visible; onImageClick sets it while at least one
     * employee is selected, and resetAdapter clears it.
     */
    public boolean showMenuIcon = false;
    /**
     * Static, so it is shared by every instance and outlives this fragment. onImageClick sets it
     * true and resetAdapter sets it false.
     */
    public static boolean IS_AT_LEAST_ONE_EMPLOYEE_SELECTED;
    /**
     * The employees whose hours go into the approve and undo-approval request bodies. It is kept
     * in step with the isEmployeeSelected flags by onImageClick and the select-all item.
     */
    List<Employee> selectedEmployeesList = new ArrayList<>();

    public EmployeeListFragment() {
        // Required empty public constructor
    }

    public static EmployeeListFragment newInstance() {
        return new EmployeeListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's options-menu callbacks below would not be invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_employee_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsService.getInstance().trackPage("Employees list screen - Android", getLifecycle());
        AnalyticsService.getInstance().trackPageEvent("Employees list screen Launch - Android");

        // Only finds the views and wires their listeners; data is filled in later by updateUI,
        // once onActivityCreated has set the host references.
        initViews(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.select_all_menu, menu);
        // Starts hidden; onPrepareOptionsMenu shows it once showMenuIcon is true.
        menu.findItem(R.id.selectAll).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void initViews(View view) {
        employeeListView = view.findViewById(R.id.employeeListView);
        noDataText = view.findViewById(R.id.noDataText);
        searchView = view.findViewById(R.id.employeeListSearchView);
        approve = view.findViewById(R.id.approveAll);
        undoApprove = view.findViewById(R.id.undoApprovalOfHours);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        week = view.findViewById(R.id.mainActivity_textView_date);
        swipeRefreshLayout.setOnRefreshListener(this);

        previousButton = view.findViewById(R.id.mainActivity_imageButton_previous);
        nextButton = view.findViewById(R.id.mainActivity_imageButton_next);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        approve.setOnClickListener(this);
        undoApprove.setOnClickListener(this);
    }

    /**
     * Shows the week label and either the employee list or the empty-state text, based on what
     * LNMasterData currently holds. It does nothing until mainActivity is set.
     */
    private void updateUI() {
        try {
            if (mainActivity != null) {
                ArrayList<Employee> employees = LNMasterData.getInstance().getEmployees();
                // When a start date for approving hours is stored, the week text from
                // applicationProperties is shown; otherwise today's date is shown as full weekday
                // name, short month, two-digit day and four-digit year.
                if (!TextUtils.isEmpty(applicationProperties.getStartDateToApproveHours())) {
                    week.setText(applicationProperties.getEmployeeWeek());
                } else {
                    week.setText(DateUtilities.changeDateFormat(new Date(), "EEEE, MMM dd, yyyy"));
                }
                if (employees != null && employees.size() > 0) {
                    // A new adapter drops any filter and selection count held by the previous one,
                    // so the search box is cleared below to match.
                    customListViewAdapter = new CustomListSearchAdapter(getContext(), employees, "EmployeeList", this);
                    employeeListView.setDivider(null);
                    employeeListView.setDividerHeight(0);
                    employeeListView.setAdapter(customListViewAdapter);
                    Utils.trackLogThread("Adapter count is" + customListViewAdapter.getCount());
                    noDataText.setVisibility(View.GONE);
                    employeeListView.setVisibility(View.VISIBLE);
                    approve.setVisibility(View.VISIBLE);
                    undoApprove.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.VISIBLE);
                    searchView.setOnQueryTextListener(this);
                    clearSearch();
                    mainActivity.closeKeyboard();
                } else {
                    // With the adapter null, onQueryTextChange skips filtering. The approve
                    // buttons are hidden here because their click handler reads the adapter's
                    // count.
                    customListViewAdapter = null;
                    noDataText.setVisibility(View.VISIBLE);
                    employeeListView.setVisibility(View.GONE);
                    approve.setVisibility(View.GONE);
                    undoApprove.setVisibility(View.GONE);
                    searchView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            // The up button is shown only in selection mode (see onImageClick), so pressing it
            // leaves selection mode.
            case android.R.id.home:
                resetAdapter();
                break;
            case R.id.selectAll:

                // Every employee's flag takes the current value of isSelectAllShouldDisplay, so
                // one loop either selects everyone or clears everyone.
                for (Employee employee : LNMasterData.getInstance().getEmployees()) {
                    employee.isEmployeeSelected = isSelectAllShouldDisplay;
                }

                // Example with 5 employees and 2 selected: the flag is true, so all 5 become
                // selected, the list holds 5, the count is 5 and the flag flips to false. A second
                // tap clears all flags, sets the flag back to true and calls resetAdapter, which
                // hides the item.
                if (isSelectAllShouldDisplay) {
                    selectedEmployeesList.clear();
                    selectedEmployeesList.addAll(LNMasterData.getInstance().getEmployees());
                    if (customListViewAdapter != null) {
                        customListViewAdapter.selectedEmployeesCount = LNMasterData.getInstance().getEmployees().size();
                        customListViewAdapter.notifyDataSetChanged();
                    }
                    isSelectAllShouldDisplay = false;
                } else {
                    isSelectAllShouldDisplay = true;
                    resetAdapter();
                }

                // Makes onPrepareOptionsMenu run again so the icon matches the new flag value.
                getActivity().invalidateOptionsMenu();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The item is visible only while something is selected. The icon shows what the next tap
        // will do: unchecked when it will select all, checked when it will clear.
        if (showMenuIcon) {
            menu.findItem(R.id.selectAll).setVisible(true);
            if (isSelectAllShouldDisplay) {
                menu.findItem(R.id.selectAll).setIcon(R.drawable.checkbox_unchecked);
            } else {
                menu.findItem(R.id.selectAll).setIcon(R.drawable.ic_select_all_check_box);
            }
        } else {
            menu.findItem(R.id.selectAll).setVisible(false);
        }
    }


    /**
     * Assigns the host and properties before calling updateUI, so cached employees appear at once.
     * A fresh list is fetched only when the host asks for it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.trackLogThread("EmployeeListFragment Created");
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
            applicationProperties = ApplicationProperties.getInstance(mainActivity);
            updateUI();
            // onSuccessResponse resets this after a successful list response, so coming back to
            // the fragment does not fetch again unless the host sets the flag again.
            if (mainActivity.reloadEmployeesData) {
                getEmployeesData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one used by onItemClick. The result must carry the
        // "EmployeeBundle" extra with its "Index", since the bundle is read without a null check.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Employee employee = data.getParcelableExtra("Employee");
                Bundle bundle = data.getBundleExtra("EmployeeBundle");
                int index = bundle.getInt("Index");
                // Looks up the row by the index sent when the details screen was opened, then
                // copies only the two hour totals onto it, so the row updates without a reload.
                Employee emp = (Employee) customListViewAdapter.getItem(index);

                if (emp != null && employee != null) {
                    emp.totalHours = employee.totalHours;
                    emp.totalHoursApproved = employee.totalHoursApproved;

                }
                Utils.trackLogThread("Updated employee Total hours:"+emp.totalHours+"Approved"+emp.totalHoursApproved);
                customListViewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets SearchView handle the submit in its default way; filtering happens
        // as the text changes instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the adapter on each change of the text. Nothing is filtered while the adapter is
        // null, that is, while there are no employees.
        if (customListViewAdapter != null && newText != "") {
            customListViewAdapter.getFilter().filter(newText);
        }
        return false;
    }

    /**
     * Ends selection mode. It clears every selection flag, the adapter count,
     * selectedEmployeesList and the static flag, hides the menu item and the up button, and shows
     * the approve buttons again when the list has rows. It is called on refresh, on week changes,
     * on errors and after an approve or undo succeeds.
     */
    @Override
    public void resetAdapter() {
        try {
            if (customListViewAdapter != null) {
                // Walks the master list rather than the adapter's rows, so employees hidden by a
                // search filter are cleared too.
                for (Employee employee : LNMasterData.getInstance().getEmployees()) {
                    employee.isEmployeeSelected = false;
                }
                customListViewAdapter.selectedEmployeesCount = 0;
                customListViewAdapter.notifyDataSetChanged();
                if (customListViewAdapter.getCount() > 0) {
                    approve.setVisibility(View.VISIBLE);
                    undoApprove.setVisibility(View.VISIBLE);
                }
            }
            // All of these steps share one try block, so an exception on an earlier line skips the
            // ones after it.
            showMenuIcon = false;
            getActivity().invalidateOptionsMenu();
            mainActivity.showUpButton(false);
            selectedEmployeesList.clear();
            IS_AT_LEAST_ONE_EMPLOYEE_SELECTED = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Called by the adapter after a row's image is tapped, with the new selected count. The
     * employee's isEmployeeSelected flag already holds its new state and decides whether it is
     * added to or removed from the list.
     */
    @Override
    public void onImageClick(int selectedEmployeesCount, Employee employee) {
        if (selectedEmployeesCount > 0) {

            if (!employee.isEmployeeSelected) {
                selectedEmployeesList.remove(employee);
            }
            // The contains check keeps an employee from being added twice when the same selected
            // state is reported again.
            if (employee.isEmployeeSelected && !selectedEmployeesList.contains(employee)) {
                selectedEmployeesList.add(employee);
            }
            IS_AT_LEAST_ONE_EMPLOYEE_SELECTED = true;
            showMenuIcon = true;

            Utils.trackLogThread("total employees selected : " + selectedEmployeesCount);

            // Example: with 3 of 5 selected the flag becomes true, so the menu offers select all;
            // with 5 of 5 it becomes false, so the menu offers to clear.
            if (LNMasterData.getInstance().getEmployees().size() != selectedEmployeesCount) {
                isSelectAllShouldDisplay = true;
            } else {
                isSelectAllShouldDisplay = false;
            }

            getActivity().invalidateOptionsMenu();
            mainActivity.showUpButton(true);
        } else {
            // A count of zero means the last selection was removed, so selection mode ends.
            resetAdapter();
        }

        // Also runs after resetAdapter, which writes 0 and leaves it unchanged when the count was
        // already 0.
        customListViewAdapter.selectedEmployeesCount = selectedEmployeesCount;
    }

    @Override
    public void onItemClick(Employee employee, int position) {
        AnalyticsService.getInstance().trackPageEvent("Click action to view Employee details - Android");
        Intent intent;

        // The global mode flag in Utils decides whether the row opens the hours screen or the
        // expenses screen.
        if (Utils.IS_APPROVE_HOURS_SELECTED)
            intent = new Intent(mainActivity, EmployeeHoursActivity.class);
        else
            intent = new Intent(mainActivity, ApproveExpensesActivity.class);

        // The employee and its position travel together in a nested bundle. onActivityResult reads
        // "Index" from the bundle returned with the result, but reads "Employee" as a top-level
        // extra.
        Bundle bundle = new Bundle();
        bundle.putParcelable("Employee", employee);
        bundle.putInt("Index", position);
        intent.putExtra("EmployeeBundle", bundle);
        Utils.trackLogThread("Selected employee : " + employee.toString());
        startActivityForResult(intent, 100);
    }

    /**
     * Takes the host reference again and sets the action bar title to match the hours or expenses
     * mode.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
            if (Utils.IS_APPROVE_HOURS_SELECTED)
                mainActivity.setActionBarTitle(getString(R.string.approveHours));
            else
                mainActivity.setActionBarTitle(getString(R.string.approveExpenses));
        }
    }

    @Override
    public void onRefresh() {
        // Handler() with no argument binds to the current thread's looper, which here is the main
        // thread, so the runnable can touch the view.
        final Handler handler = new Handler();
        resetAdapter();
        getEmployeesData();
        // The spinner is stopped after 200 ms whether or not the request has finished; the
        // progress indicator shown by getEmployeesData covers the rest of the wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 200);
    }

    /**
     * Fetches the employee list for the company stored in SharedValues. The
     * "employees_list_request" tag routes the reply in onSuccessResponse and selects the retry in
     * onAuthorizationFailedCallback.
     */
    public void getEmployeesData() {
        try {
            Utils.trackLogThread("Employees Request");
            mainActivity.showProgress();
            BDERequest bdeRequest = new BDERequest();
            bdeRequest.reqURL = applicationProperties.getURL();
            bdeRequest.requestBody = XMLParser.getInstance(getContext()).getEmployeesForManagerData(SharedValues.getInstance(getContext()).getCompany());
            bdeRequest.requestType = "employees_list_request";
            new NetworkAdapter(getContext()).apiRequest(bdeRequest, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccessResponse(BDERequest request, ResponseData response) {

        try {
            // The cases must match exactly the requestType strings set by the three request
            // builders; a reply with any other tag is ignored.
            switch (request.requestType) {
                case "employees_list_request":
                    Utils.trackLogThread("Success response of Employees List");
                    XMLParser.getInstance(getContext()).parseHoursShowResponse(response.getResponseData(), true, "EmployeesShowResponse");
                    // The action is reset to empty once the list reply is handled, so the Previous
                    // or Next value set by the week buttons does not persist past this response.
                    ApplicationProperties.getInstance(getContext()).setAction("");
                    updateUI();
                    mainActivity.reloadEmployeesData = false;
                    mainActivity.dismissProgress();
                    break;
                case "approval_request":
                    Utils.trackLogThread("Success response of Approve Hours");
                    // Selection and search are cleared before the reply is parsed, then the
                    // adapter is given the employees now held by LNMasterData so the approval
                    // state shown is current.
                    mainActivity.dismissProgress();
                    resetAdapter();
                    clearSearch();
                    XMLParser.getInstance(getContext()).parseEmployeeApprovalHours(response.getResponseData());
                    if (customListViewAdapter != null)
                        customListViewAdapter.updateList(LNMasterData.getInstance().getEmployees());
                    break;
                case "undo_approval_request":
                    Utils.trackLogThread("Success response of UnApprove Hours");
                    // Mirrors the approval case for undo; the same steps run in the same order.
                    mainActivity.dismissProgress();
                    resetAdapter();
                    clearSearch();
                    XMLParser.getInstance(getContext()).parseEmployeeUnApprovalHours(response.getResponseData());
                    if (customListViewAdapter != null)
                        customListViewAdapter.updateList(LNMasterData.getInstance().getEmployees());
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAuthorizationFailedCallback(final BDERequest bdeRequest) {
        // After a new token arrives, the same kind of request is sent again. The approve and undo
        // retries rebuild their bodies from selectedEmployeesList, which still holds the selection
        // because only success or error clears it.
        mainActivity.refreshAccessToken(new BaseActivity.OnTokenRefresh() {
            @Override
            public void onTokenReceived() {
                try {
                    switch (bdeRequest.requestType) {
                        case "approval_request":
                            requestEmployeeApproveHours();
                            break;
                        case "undo_approval_request":
                            requestEmployeeUnApproveHours();
                            break;
                        case "employees_list_request":
                            getEmployeesData();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenReceiveFailed() {
                // Only the progress indicator is removed; the selection stays as it was.
                mainActivity.dismissProgress();
            }
        });
    }

    @Override
    public void onErrorCallback(BDERequest request, ResponseData response) {
        // Any error ends selection mode, so the user starts the selection again.
        mainActivity.dismissProgress();
        resetAdapter();
    }

    @Override
    public void onNullResponse(BDERequest request, ResponseData response) {
        mainActivity.dismissProgress();
        // Offline, a toast names the network problem; with a connection, the host offers to send
        // logs. The selection is kept in both cases.
        if (!Utils.isNetworkAvailable(mainActivity)) {
            Toast.makeText(mainActivity, getString(R.string.networkConnectionError), Toast.LENGTH_LONG).show();
        } else {
            mainActivity.showSendLogAlert();
        }
    }

    /**
     * Both certificate callbacks only remove the progress indicator.
     */
    @Override
    public void onServerNotTrusted(BDERequest request, ResponseData response, X509Certificate cert) {
        mainActivity.dismissProgress();
    }

    @Override
    public void onCertAllow(BDERequest request, ResponseData response, X509Certificate cert) {
        mainActivity.dismissProgress();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.approveAll:
                // "All" means none selected or every employee selected. Example with 5 employees:
                // 0 or 5 selected gives true and the all-employees message; 2 selected gives false
                // and the selected-employees message.
                final boolean approveAllEmployees = customListViewAdapter.selectedEmployeesCount == 0 || customListViewAdapter.selectedEmployeesCount == LNMasterData.getInstance().getEmployees().size();
                String approveMessage = getString(R.string.approveSelectedEmployeesAlert);
                String approvalMsg = approveAllEmployees ? getString(R.string.approveAllEmployeesAlert) : approveMessage;

                mainActivity.showAlert(mainActivity,
                        getString(R.string.confirmation),
                        approvalMsg,
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        new BaseActivity.AlertDialogClickListener() {
                            @Override
                            public void onDialogButtonClick(boolean value) {
                                if (approveAllEmployees) {
                                    AnalyticsService.getInstance().trackPageEvent("Approve All Employees Hours From Employees list screen action - Android");
                                    // The whole master list is added here, so the request body
                                    // built from selectedEmployeesList covers everyone.
                                    // resetAdapter empties the list again on success or error.
                                    selectedEmployeesList.clear();
                                    selectedEmployeesList.addAll(LNMasterData.getInstance().getEmployees());
                                    requestEmployeeApproveHours();
                                } else {
                                    AnalyticsService.getInstance().trackPageEvent("Approve selected Employees Hours From Employees list screen action - Android");
                                    requestEmployeeApproveHours();
                                }
                            }

                            @Override
                            public void onDialogButtonNegativeClick(boolean value) {

                            }

                            @Override
                            public void OnDialogClick(int value) {

                            }
                        });

                break;
            // Both week buttons clear selection and search, store the direction in
            // applicationProperties, then fetch the list; onSuccessResponse clears the direction
            // afterwards.
            case R.id.mainActivity_imageButton_previous:
                AnalyticsService.getInstance().trackPageEvent("Employees Previous button action - Android");
                resetAdapter();
                clearSearch();
                applicationProperties.setAction("Previous");
                getEmployeesData();
                break;
            case R.id.mainActivity_imageButton_next:
                AnalyticsService.getInstance().trackPageEvent("Employees Previous button action - Android");
                resetAdapter();
                clearSearch();
                applicationProperties.setAction("Next");
                getEmployeesData();
                break;
            case R.id.undoApprovalOfHours:
                // Same all-or-selected rule as the approve button, using the undo-approval
                // messages.
                final boolean unApproveAllEmployees = customListViewAdapter.selectedEmployeesCount == 0 || customListViewAdapter.selectedEmployeesCount == LNMasterData.getInstance().getEmployees().size();
                String unApproveMessage = getString(R.string.unApproveSelectedEmployeesAlert);
                String unApprovalMsg = unApproveAllEmployees ? getString(R.string.unApproveAllEmployeesAlert) : unApproveMessage;

                mainActivity.showAlert(mainActivity,
                        getString(R.string.confirmation),
                        unApprovalMsg,
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        new BaseActivity.AlertDialogClickListener() {
                            @Override
                            public void onDialogButtonClick(boolean value) {
                                if (unApproveAllEmployees) {
                                    AnalyticsService.getInstance().trackPageEvent("Undo Approve All Employees Hours From Employees list screen action - Android");
                                    // Undo for everyone fills the list with the whole master list,
                                    // just as approve-all does.
                                    selectedEmployeesList.clear();
                                    selectedEmployeesList.addAll(LNMasterData.getInstance().getEmployees());
                                    requestEmployeeUnApproveHours();
                                } else {
                                    AnalyticsService.getInstance().trackPageEvent("Undo Approve selected Employees Hours From Employees list screen action - Android");
                                    requestEmployeeUnApproveHours();
                                }
                            }

                            @Override
                            public void onDialogButtonNegativeClick(boolean value) {

                            }

                            @Override
                            public void OnDialogClick(int value) {

                            }
                        });
                break;
        }
    }


    /**
     * The inner call turns the selected employees into the part of the request that lists them,
     * and the outer call wraps that part into the full approve request body.
     */
    public void requestEmployeeApproveHours() {

        try {
            Utils.trackLogThread("request for approve hours");
            mainActivity.showProgress();
            BDERequest bdeRequest = new BDERequest();
            bdeRequest.reqURL = applicationProperties.getURL();
            XMLParser xmlParser = XMLParser.getInstance(mainActivity);
            bdeRequest.requestBody = xmlParser.requestForApproveHours(xmlParser.requestForApprovingEmployeesHours(selectedEmployeesList));
            bdeRequest.requestType = "approval_request";
            new NetworkAdapter(mainActivity).apiRequest(bdeRequest, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the undo body the same way as the approve body, from the same selectedEmployeesList,
     * and tags it "undo_approval_request".
     */
    public void requestEmployeeUnApproveHours() {
        try {
            Utils.trackLogThread("request for approve hours");
            mainActivity.showProgress();
            BDERequest bdeRequest = new BDERequest();
            bdeRequest.reqURL = applicationProperties.getURL();
            XMLParser xmlParser = XMLParser.getInstance(mainActivity);
            bdeRequest.requestBody = xmlParser.requestForUndoApproveHours(xmlParser.requestForUnApprovingEmployeesHours(selectedEmployeesList));
            bdeRequest.requestType = "undo_approval_request";
            new NetworkAdapter(mainActivity).apiRequest(bdeRequest, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties the query without submitting it, collapses the search view, removes its focus and
     * hides the keyboard. Any exception is printed and ignored.
     */
    public void clearSearch() {
        try {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            searchView.setFocusable(false);
            searchView.clearFocus();
            mainActivity.closeKeyboard();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
