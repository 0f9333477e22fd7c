/*
 * Shows the approval authorizations held in LNMasterData as an expandable list of authorizations
 * and their employees, and lets the user page weeks, pick employees, and approve or undo approval
 * of their hours. Views are bound in onViewCreated, then onActivityCreated gets MainActivity,
 * ApplicationProperties and LNMasterData before updateUI fills the list, so both must have run
 * before any click or network callback. Each server call goes through NetworkAdapter with a
 * requestType string, and onSuccessResponse and onAuthorizationFailedCallback dispatch on that
 * string; a successful approve or undo clears the selection and fetches the employee list again.
 * Selection is spread over each Employee's isEmployeeSelected flag, selectedEmployeesList, the
 * adapter's selectedEmployeesCount and the menu flags, and resetAdapter clears them together.
 */
package com.branerix.ln.hoursregistration.activities;

import static com.branerix.ln.hoursregistration.utilities.Utils.trackLogThread;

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
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.expenses.ApproveExpensesActivity;
import com.branerix.ln.hoursregistration.adapters.ApprovalAuthorizationsListener;
import com.branerix.ln.hoursregistration.adapters.CustomApprovalAuthorizationsAdapter;
import com.branerix.ln.hoursregistration.datamodels.ApprovalAuthorization;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.NetworkAdapter;
import com.branerix.ln.hoursregistration.httphelper.OnNetworkResponse;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.httphelper.XMLParser;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click, network-response, adapter and swipe-refresh listener, so every callback
 * reaches the same selection state and master data.
 */
public class ApprovalAuthorizationsFragment extends Fragment implements View.OnClickListener, OnNetworkResponse,
		ApprovalAuthorizationsListener, SwipeRefreshLayout.OnRefreshListener {

	ImageButton previousButton, nextButton;
	ExpandableListView expandableListView;
	CustomApprovalAuthorizationsAdapter customApprovalAuthorizationsAdapter;
	TextView weekText, noDataText;
	Button approve, undoApprove;

	SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Read by onPrepareOptionsMenu to show the select-all item; onImageClick sets it true while a
	 * selection exists and resetAdapter sets it back to false.
	 */
	public boolean showMenuIcon = false;

	public static HashMap<ApprovalAuthorization, List<Employee>> m_listRecordChild = new HashMap<>();
	/**
	 * Copy of the authorization list handed to the adapter; loadData clears and refills it from
	 * LNMasterData on each call, keeping the same order as the master list.
	 */
	List<ApprovalAuthorization> m_listRecordParent = new ArrayList<>();
	/**
	 * Set true by onImageClick when a selection exists and false by resetAdapter; being static, it
	 * is shared by every instance of this fragment.
	 */
	public static boolean IS_AT_LEAST_ONE_EMPLOYEE_SELECTED = false;
	/**
	 * Employees the approve and undo requests are built from; onImageClick adds or removes single
	 * employees, select-all and the all-employees dialogs fill it, and resetAdapter empties it.
	 */
	List<Employee> selectedEmployeesList = new ArrayList<>();
	/**
	 * Sum of employees over all authorizations, recomputed by setTotalEmployeesCount and compared
	 * with the adapter's selected count to pick the select-all icon and count.
	 */
	int totalEmployeesCount = 0;
	/**
	 * When true the select-all item shows the unchecked icon and a tap selects everyone; when
	 * false the checked icon shows and a tap clears the selection.
	 */
	private boolean isSelectAllShouldDisplay = false;

	MainActivity mainActivity;
	ApplicationProperties applicationProperties;
	LNMasterData lnMasterData;
	private static final String TAG = "ApprovalAuthorizationsFragment";

	public static ApprovalAuthorizationsFragment newInstance() {
		return new ApprovalAuthorizationsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for the select-all
		// item.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_approval_authorizations, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AnalyticsService.getInstance().trackPage("Approval Authorizations Screen - Android", getLifecycle());
		AnalyticsService.getInstance().trackPageEvent("Approval Authorizations Screen Launch - Android");

		// Only binds views here; listeners and data are set later in updateUI, once
		// onActivityCreated has the activity and the singletons.
		initViews(view);
	}

	private void initViews(View view) {
		try {
			previousButton = (ImageButton) view.findViewById(R.id.approveAuthorizationsPrevious);
			nextButton = (ImageButton) view.findViewById(R.id.approveAuthorizationsNext);
			expandableListView = (ExpandableListView) view.findViewById(R.id.approveAuthorizationsExpandableListView);
			approve = (Button) view.findViewById(R.id.approveAuthorizationsApproveAll);
			undoApprove = (Button) view.findViewById(R.id.approveAuthorizationsUndoApproveHours);
			weekText = (TextView) view.findViewById(R.id.approveAuthorizationsDate);
			swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
			noDataText = (TextView) view.findViewById(R.id.noDataText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		trackLogThread("ApprovalAuthorizationsFragment Created");
		// All setup depends on the host being MainActivity; in any other host the fields stay null
		// and the list is never filled.
		if (getActivity() instanceof MainActivity) {
			mainActivity = (MainActivity) getActivity();
			applicationProperties = ApplicationProperties.getInstance(mainActivity);
			lnMasterData = LNMasterData.getInstance();
			// The list is first drawn from whatever master data already holds, then fetched from
			// the server only when MainActivity's reloadEmployeesData is set, which
			// onSuccessResponse sets back to false.
			updateUI();
			if (mainActivity.reloadEmployeesData) {
				getEmployeesForGivenApprovalAuthorizations();
			}
		}
	}

	private void updateUI() {
		try {
			// When a start date to approve is stored, the label shows the stored employee week
			// text; otherwise it shows today in the weekday, month, day, year pattern.
			if (!TextUtils.isEmpty(applicationProperties.getStartDateToApproveHours())) {
				weekText.setText(applicationProperties.getEmployeeWeek());
			} else {
				weekText.setText(DateUtilities.changeDateFormat(new Date(), "EEEE, MMM dd, yyyy"));
			}

			previousButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			approve.setOnClickListener(this);
			undoApprove.setOnClickListener(this);
			swipeRefreshLayout.setOnRefreshListener(this);

			// updateUI runs again after every employee list response, so the adapter is rebuilt
			// and each listener set again each time.
			loadData();
			setTotalEmployeesCount();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadData() {
		try {
			// With an empty list the adapter field is not replaced, so it keeps the previous
			// instance or stays null, and resetAdapter checks for null.
			if (lnMasterData.getApprovalAuthorizations().size() > 0) {
				noDataText.setVisibility(View.GONE);
				expandableListView.setVisibility(View.VISIBLE);
				approve.setVisibility(View.VISIBLE);
				undoApprove.setVisibility(View.VISIBLE);

				m_listRecordParent.clear();
				for (ApprovalAuthorization approvalAuthorization : lnMasterData.getApprovalAuthorizations()) {
					m_listRecordParent.add(approvalAuthorization);
				}
				trackLogThread("approval authorizations List size is : " + m_listRecordParent.size());
				// A new adapter is created on each load; its listener is attached so image and
				// item taps come back to onImageClick and onItemClick.
				customApprovalAuthorizationsAdapter = new CustomApprovalAuthorizationsAdapter(getContext(),
						m_listRecordParent);
				expandableListView.setAdapter(customApprovalAuthorizationsAdapter);
				customApprovalAuthorizationsAdapter.setApprovalAuthorizationsListener(this);
			} else {
				noDataText.setVisibility(View.VISIBLE);
				expandableListView.setVisibility(View.GONE);
				approve.setVisibility(View.GONE);
				undoApprove.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		inflater.inflate(R.menu.select_all_menu, menu);
		// Hidden at first; onPrepareOptionsMenu shows it once showMenuIcon is true.
		menu.findItem(R.id.selectAll).setVisible(false);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (showMenuIcon) {
			menu.findItem(R.id.selectAll).setVisible(true);
			// Unchecked icon while not everyone is selected, checked icon when all are, as decided
			// by showButtons.
			if (isSelectAllShouldDisplay)
				menu.findItem(R.id.selectAll).setIcon(R.drawable.checkbox_unchecked);
			else
				menu.findItem(R.id.selectAll).setIcon(R.drawable.ic_select_all_check_box);
		} else {
			menu.findItem(R.id.selectAll).setVisible(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The up button is shown only while a selection exists; tapping it clears the
            // selection.
            case android.R.id.home:
                resetAdapter();
                break;
            case R.id.selectAll:

                // Marks every employee with the current flag: true selects all, false clears all.
                for (ApprovalAuthorization authorization : lnMasterData.getApprovalAuthorizations())
                    for (Employee employee : authorization.employees)
                        employee.isEmployeeSelected = isSelectAllShouldDisplay;
                // Select-all path: the list is rebuilt from every authorization and the adapter
                // count set to the total, e.g. authorizations with 3 and 4 employees give 7; the
                // flag then flips so the next tap clears.
                if (isSelectAllShouldDisplay) {
                    selectedEmployeesList.clear();
                    for (ApprovalAuthorization authorization : lnMasterData.getApprovalAuthorizations())
                        selectedEmployeesList.addAll(authorization.employees);
                    customApprovalAuthorizationsAdapter.selectedEmployeesCount = totalEmployeesCount;
                    customApprovalAuthorizationsAdapter.notifyDataSetChanged();
                    isSelectAllShouldDisplay = false;
                } else {
                    // Clear path: the flag flips first, then resetAdapter unselects everyone and
                    // hides the menu item and the up button.
                    isSelectAllShouldDisplay = true;
                    resetAdapter();
                }
                // Redraws the menu so onPrepareOptionsMenu picks up the new icon or visibility.
                getActivity().invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof MainActivity) {
			mainActivity = (MainActivity) getActivity();
			// The title follows the static Utils flag, the same one onItemClick uses to choose the
			// detail screen.
			if (Utils.IS_APPROVE_HOURS_SELECTED)
				mainActivity.setActionBarTitle(getString(R.string.approveHours));
			else
				mainActivity.setActionBarTitle(getString(R.string.approveExpenses));

		}
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
				case R.id.approveAuthorizationsPrevious:
					AnalyticsService.getInstance().trackPageEvent("Approval authorizations Previous button action - Android");
					// Clears the selection, stores the direction in ApplicationProperties, then
					// fetches the employee list; onSuccessResponse sets the action back to empty.
					resetAdapter();
					applicationProperties.setAction("Previous");
					getEmployeesForGivenApprovalAuthorizations();
					break;
				case R.id.approveAuthorizationsNext:
					AnalyticsService.getInstance().trackPageEvent("Approval authorizations Next button action - Android");
					resetAdapter();
					applicationProperties.setAction("Next");
					getEmployeesForGivenApprovalAuthorizations();
					break;

				case R.id.approveAuthorizationsUndoApproveHours:
					// Gathers every employee of each non-empty authorization; the loop runs over
					// the master list size but checks m_listRecordParent at the same index, which
					// relies on loadData having copied the master list in the same order.
					List<Employee> undoTotalListOfEmployees = new ArrayList<>();
					for (int index = 0; index < lnMasterData.getApprovalAuthorizations().size(); index++) {
						if (!m_listRecordParent.get(index).employees.isEmpty()) {
							undoTotalListOfEmployees.addAll((lnMasterData.getApprovalAuthorizations().get(index).employees));
						}
					}
					// No selection or a full selection both count as all, e.g. 0 of 7 or 7 of 7
					// picks the all message and replaces selectedEmployeesList with every
					// employee; 3 of 7 sends only the selected three.
					boolean finalUndoApproveAllEmployees = customApprovalAuthorizationsAdapter.selectedEmployeesCount == 0
							|| customApprovalAuthorizationsAdapter.selectedEmployeesCount == undoTotalListOfEmployees.size();
					String undoAlertMessage = finalUndoApproveAllEmployees ? getString(R.string.unApproveAllEmployeesAlert)
							: getString(R.string.unApproveSelectedEmployeesAlert);
					mainActivity.showAlert(mainActivity, getString(R.string.confirmation), undoAlertMessage,
							getString(R.string.ok), getString(R.string.cancel), new BaseActivity.AlertDialogClickListener() {
								@Override
								public void OnDialogClick(int buttonIndex) {

								}

								@Override
								public void onDialogButtonClick(boolean okButtonClicked) {
									// For all, the list is replaced with every employee before the
									// request; otherwise the request uses the selection built by
									// onImageClick.
									if (finalUndoApproveAllEmployees) {
										AnalyticsService.getInstance().trackPageEvent("Approve all Employees Hours From Approval Authorizations screen - Android");
										selectedEmployeesList.clear();
										selectedEmployeesList.addAll(undoTotalListOfEmployees);
										requestEmployeeUnApproveHours();
									} else {
										AnalyticsService.getInstance().trackPageEvent("Approve Selected Employees Hours From Approval Authorizations screen - Android");
										requestEmployeeUnApproveHours();
									}
								}

								@Override
								public void onDialogButtonNegativeClick(boolean negativeButtonClicked) {

								}
							});
					break;
				case R.id.approveAuthorizationsApproveAll:
					List<Employee> totalListOfEmployees = new ArrayList<>();
					for (int index = 0; index < lnMasterData.getApprovalAuthorizations().size(); index++) {
						if (!m_listRecordParent.get(index).employees.isEmpty()) {
							totalListOfEmployees.addAll((lnMasterData.getApprovalAuthorizations().get(index).employees));
						}
					}
					// Same all-or-selected rule as the undo branch, here for approving, e.g. 0 or
					// 7 of 7 approves everyone and 2 of 7 approves only those two.
					boolean finalApproveAllEmployees = customApprovalAuthorizationsAdapter.selectedEmployeesCount == 0
							|| customApprovalAuthorizationsAdapter.selectedEmployeesCount == totalListOfEmployees.size();
					String alertMessage = finalApproveAllEmployees ? getString(R.string.approveAllEmployeesAlert)
							: getString(R.string.approveSelectedEmployeesAlert);
					mainActivity.showAlert(mainActivity, getString(R.string.confirmation), alertMessage, getString(R.string.ok),
							getString(R.string.cancel), new BaseActivity.AlertDialogClickListener() {
								@Override
								public void onDialogButtonClick(boolean okButtonClicked) {
									if (finalApproveAllEmployees) {
										AnalyticsService.getInstance().trackPageEvent("Approve all Employees Hours From Approval Authorizations screen - Android");
										selectedEmployeesList.clear();
										selectedEmployeesList.addAll(totalListOfEmployees);
										requestEmployeeApproveHours();
									} else {
										AnalyticsService.getInstance().trackPageEvent("Approve Selected Employees Hours From Approval Authorizations screen - Android");
										requestEmployeeApproveHours();
									}
								}

								@Override
								public void OnDialogClick(int buttonIndex) {

								}

								@Override
								public void onDialogButtonNegativeClick(boolean negativeButtonClicked) {

								}
							});
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the current master authorizations as XML; the reply comes back in onSuccessResponse
	 * under this requestType, or in one of the error callbacks that dismiss the progress shown
	 * here.
	 */
	public void getEmployeesForGivenApprovalAuthorizations() {
		try {
			trackLogThread("Employee Approval Request");
			mainActivity.showProgress();
			BDERequest bdeRequest = new BDERequest();
			bdeRequest.reqURL = applicationProperties.getURL();
			bdeRequest.requestBody = XMLParser.getInstance(getContext()).getEmployeesForApprovalAuthorizations(
					LNMasterData.getInstance().getApprovalAuthorizations());
			bdeRequest.requestType = "approval_authorizations_employees_list_request";
			NetworkAdapter networkAdapter = new NetworkAdapter(getContext());
			networkAdapter.apiRequest(bdeRequest, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccessResponse(BDERequest bdeRequest, ResponseData responseData) {
		try {
			// Dispatch on the tag set when the request was built; a tag not listed here does
			// nothing.
			switch (bdeRequest.requestType) {
				case "approval_authorizations_employees_list_request":
					// Cleared first so onActivityCreated does not fetch again the next time the
					// fragment is attached.
					mainActivity.reloadEmployeesData = false;
					applicationProperties.setAction("");
					// setTotalEmployeesCount and updateUI run after the parse and read from
					// LNMasterData, so the count and list are rebuilt only after it finishes.
					XMLParser.getInstance(getContext()).parseHoursShowResponse(responseData.getResponseData(), true,
							"showResponseForApprovalAuthorizationsEmployees");
					setTotalEmployeesCount();
					mainActivity.dismissProgress();
					updateUI();
					break;

				case "approval_request":
					trackLogThread("Approval request Success");
					// After approve or undo the selection is cleared and the employee list fetched
					// again, so the updated approval totals are shown.
					resetAdapter();
					getEmployeesForGivenApprovalAuthorizations();
					break;

				case "undo_approval_request":
					trackLogThread("UndoApproval request Success");
					resetAdapter();
					getEmployeesForGivenApprovalAuthorizations();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts at zero each time so repeated loads don't add up; e.g. authorizations with 2, 0 and 5
	 * employees give 7.
	 */
	private void setTotalEmployeesCount() {
		try {
			totalEmployeesCount = 0;
			for (ApprovalAuthorization approvalAuthorization : lnMasterData.getApprovalAuthorizations()) {
				totalEmployeesCount += approvalAuthorization.employees.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAuthorizationFailedCallback(BDERequest bdeRequest) {
		// Once a new token arrives, the failed request is sent again. Approve and undo are rebuilt
		// from selectedEmployeesList as it stands at that time; it is cleared on success or error.
		mainActivity.refreshAccessToken(new BaseActivity.OnTokenRefresh() {
			@Override
			public void onTokenReceived() {
				try {
					// Repeat the request that failed authorization
					switch (bdeRequest.requestType) {
						case "approval_authorizations_employees_list_request":
							getEmployeesForGivenApprovalAuthorizations();
							break;

						case "approval_request":
							requestEmployeeApproveHours();
							break;

						case "undo_approval_request":
							requestEmployeeUnApproveHours();
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTokenReceiveFailed() {
				// Without a new token the failed request is dropped and only the progress is
				// closed.
				mainActivity.dismissProgress();

			}
		});

	}

	@Override
	public void onErrorCallback(BDERequest bdeRequest, ResponseData apiError) {
		// An error only closes the progress and clears the selection, leaving the shown list as it
		// was.
		mainActivity.dismissProgress();
		resetAdapter();
	}

	@Override
	public void onNullResponse(BDERequest bdeRequest, ResponseData apiError) {
		mainActivity.dismissProgress();
		// No response: a toast when the device is offline, otherwise the prompt to send logs.
		if (!Utils.isNetworkAvailable(mainActivity)) {
			Toast.makeText(mainActivity, getString(R.string.networkConnectionError), Toast.LENGTH_LONG).show();
		} else {
			mainActivity.showSendLogAlert();
		}
	}

	@Override
	public void onServerNotTrusted(BDERequest bdeRequest, ResponseData responseData, X509Certificate cert) {
		// Certificate callbacks only close the progress; the request is not sent again here.
		mainActivity.dismissProgress();
	}

	@Override
	public void onCertAllow(BDERequest bdeRequest, ResponseData responseData, X509Certificate cert) {
		mainActivity.dismissProgress();
	}

	@Override
	public void resetAdapter() {
		try {
			if (customApprovalAuthorizationsAdapter != null) {
				for (ApprovalAuthorization authorization : lnMasterData.getApprovalAuthorizations())
					for (Employee employee : authorization.employees)
						employee.isEmployeeSelected = false;

				customApprovalAuthorizationsAdapter.selectedEmployeesCount = 0;
				customApprovalAuthorizationsAdapter.notifyDataSetChanged();
			}
			showMenuIcon = false;
			getActivity().invalidateOptionsMenu();
			mainActivity.showUpButton(false);
			IS_AT_LEAST_ONE_EMPLOYEE_SELECTED = false;
			selectedEmployeesList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onImageClick(int selectedEmployeesCount, Employee employee) {
		try {
			// A count of zero means the last selection was removed, so everything is reset.
			if (selectedEmployeesCount > 0) {
				if (!employee.isEmployeeSelected)
					selectedEmployeesList.remove(employee);
				// The contains check keeps duplicates out when the same employee is reported
				// selected again.
				if (employee.isEmployeeSelected)
					if (!selectedEmployeesList.contains(employee))
						selectedEmployeesList.add(employee);

				IS_AT_LEAST_ONE_EMPLOYEE_SELECTED = true;
				showMenuIcon = true;
				showButtons();
				getActivity().invalidateOptionsMenu();
				mainActivity.showUpButton(true);
			} else {
				resetAdapter();
			}
			// Written last, after any resetAdapter, so a zero count ends at zero either way.
			customApprovalAuthorizationsAdapter.selectedEmployeesCount = selectedEmployeesCount;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(Employee data, int groupIndex, int childIndex) {
		Intent intent = null;
		if (Utils.IS_APPROVE_HOURS_SELECTED) {
			intent = new Intent(mainActivity, EmployeeHoursActivity.class);
		} else {
			intent = new Intent(mainActivity, ApproveExpensesActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("Employee", data);
		bundle.putInt("groupIndex", groupIndex);
		bundle.putInt("childIndex", childIndex);
		intent.putExtra("EmployeeBundle", bundle);
		startActivityForResult(intent, 100);

	}

	@Override
	public void onRefresh() {
		// The swipe spinner is hidden after 200 ms whether or not the fetch has finished.
		final Handler handler = new Handler();
		resetAdapter();
		getEmployeesForGivenApprovalAuthorizations();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(false);
			}
		}, 200);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail activity must return the EmployeeBundle with the indexes; only the two hour
		// totals are copied into the adapter's row at those indexes before redrawing.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Employee employee = data.getParcelableExtra("Employee");
				int groupIndex = data.getBundleExtra("EmployeeBundle").getInt("groupIndex");
				int childIndex = data.getBundleExtra("EmployeeBundle").getInt("childIndex");
				Employee cahngedEmployee = (Employee) this.customApprovalAuthorizationsAdapter.getChild(groupIndex, childIndex);
				if (cahngedEmployee != null && employee != null) {
					cahngedEmployee.totalHours = employee.totalHours;
					cahngedEmployee.totalHoursApproved = employee.totalHoursApproved;
				}
				customApprovalAuthorizationsAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Decides the next select-all action: everyone selected means the next tap clears, otherwise
	 * it selects all, e.g. 7 of 7 sets false and 5 of 7 sets true.
	 */
	public void showButtons() {
		try {
			if (totalEmployeesCount == customApprovalAuthorizationsAdapter.selectedEmployeesCount)
				isSelectAllShouldDisplay = false;
			else
				isSelectAllShouldDisplay = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the approve body from selectedEmployeesList as it is at call time, so callers must
	 * fill the list first; the token-retry path calls this again with whatever the list then
	 * holds.
	 */
	public void requestEmployeeApproveHours() {
		try {
			trackLogThread("Approve Hours request");
			mainActivity.showProgress();
			BDERequest bdeRequest = new BDERequest();
			bdeRequest.reqURL = applicationProperties.getURL();
			XMLParser xmlParser = XMLParser.getInstance(getContext());
			bdeRequest.requestBody =
					xmlParser.requestForApproveHours(xmlParser.requestForApprovingEmployeesHours(selectedEmployeesList));
			bdeRequest.requestType = "approval_request";
			NetworkAdapter networkAdapter = new NetworkAdapter(mainActivity);
			networkAdapter.apiRequest(bdeRequest, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as the approve request, with the undo builders and the undo_approval_request tag
	 * that onSuccessResponse handles.
	 */
	public void requestEmployeeUnApproveHours() {
		try {
			trackLogThread("UnApprove Hours request");
			mainActivity.showProgress();
			BDERequest bdeRequest = new BDERequest();
			bdeRequest.reqURL = applicationProperties.getURL();
			XMLParser xmlParser = XMLParser.getInstance(getContext());
			bdeRequest.requestBody =
					xmlParser.requestForUndoApproveHours(xmlParser.requestForUnApprovingEmployeesHours(selectedEmployeesList));
			bdeRequest.requestType = "undo_approval_request";
			NetworkAdapter networkAdapter = new NetworkAdapter(mainActivity);
			networkAdapter.apiRequest(bdeRequest, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
