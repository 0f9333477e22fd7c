/*
 * Hosts the side navigation drawer and swaps the main content between the user's own hours, own
 * expenses and the approval lists. A drawer click sets the static selection flags in Utils,
 * recolours the drawer entries and calls setFragment, which reads those flags to pick which
 * fragment goes into container_frame. onActivityResult rewrites the same flags after
 * SettingsActivity returns, then calls setFragment again. Whether the approval entries show
 * depends on manager status or on the approval-authorization count in ApplicationProperties.
 * Logout runs through CheckUnSubmittedHoursOnLogout, clearSession and the two listener callbacks,
 * which wipe stored state and go back to login.
 */
package com.branerix.ln.hoursregistration.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.branerix.authentication.AuthenticationManager;
import com.branerix.authentication.listeners.AuthenticationLogoutListener;
import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.expenses.MyExpensesFragment;
import com.branerix.ln.hoursregistration.mdm.MDMUtils;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.AttachmentsProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

/**
 * Acts as the logout listener handed to AuthenticationManager, so the result of a logout comes
 * back to onLogoutSuccessfully or onLogoutFailedWithError. It is also the single click listener
 * for every drawer entry registered in initViews.
 */
public class MainActivity extends BaseActivity  implements AuthenticationLogoutListener, View.OnClickListener {

    /**
     * Static, so its value is shared by every instance of the activity; clearSettings resets it to
     * an empty string on logout.
     */
    public static String NETWORK_REQUEST_TYPE = "";
    /**
     * Reset to false by clearSettings whenever a logout finishes, whether it succeeded or failed.
     */
    boolean isUserAdded = false;
    /**
     * Request code used to start SettingsActivity; onActivityResult matches on it to apply company
     * and origin changes.
     */
    private static final int REQUEST_CODE_SETTINGS = 499;
    LNMasterData m_lnMasterDataInstance = LNMasterData.getInstance();
    private final String TAG = "MainActivity";
    /**
     * Each field holds the instance that setFragment created most recently. employeeListFragment
     * and approvalAuthorizationsFragment are kept mutually exclusive: creating one nulls the
     * other. A null field marks the list as new, so the next approval selection resets the year
     * and period and forces a reload.
     */
    MyHoursFragment myHoursFragment;
    MyExpensesFragment myExpensesFragment;
    EmployeeListFragment employeeListFragment;
   ApprovalAuthorizationsFragment approvalAuthorizationsFragment;
    TextView approveHours, approveExpenses;
    Handler handler;
    ApplicationProperties applicationProperties = ApplicationProperties.getInstance(this);
    public FloatingActionButton newLog;
    private ActionBarDrawerToggle mToggle;
    private DrawerLayout mDrawer;
    private NavigationView mNavigationView;
    private TextView mAccountManagerName;
    private ImageView imageView;
    private Toolbar toolbar;
    /**
     * reloadEmployeesData is set to true in several places in this class and never set back to
     * false here. setFragment recomputes showApprovalAuthorization on every call.
     */
    public boolean reloadEmployeesData = true,showApprovalAuthorization=false;

    /**
     * Listens only for the local ENABLE_DISABLE_BUTTONS broadcast and forwards the ENABLE_UI extra
     * to the current hours fragment. A missing action or missing extras raises an exception, which
     * the catch below prints and otherwise ignores.
     */
    private BroadcastReceiver m_broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equalsIgnoreCase("ENABLE_DISABLE_BUTTONS")) {
                    Bundle bundle = intent.getExtras();
                    // Defaults to true, so a broadcast without the ENABLE_UI extra enables the
                    // buttons.
                    boolean isButtonsEnabled = bundle.getBoolean("ENABLE_UI", true);
                    // myHoursFragment stays null until My Hours has been selected at least once,
                    // so the broadcast is dropped before that.
                    if (myHoursFragment != null) {
                        myHoursFragment.enableDisableButtons(isButtonsEnabled);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Records whether showUpButton has already installed the toolbar navigation listener, so the
     * listener is set only once while the up arrow is visible.
     */
    private boolean mToolBarNavigationListenerIsRegistered = false;

    // declare using registerForActivityResult
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // If the user denies the permission, a dialog points them to the app's system
                // settings page and the stored notification preference is switched off. With that
                // preference off, onCreate stops asking for the permission.
                if (!isGranted) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(R.string.grantNecessaryPermission);
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.branerix.LN.HoursRegistration")));
                    });
                    builder.show();
                    // Runs right after the dialog is shown, not when the user taps OK, so the
                    // preference is off even if the dialog is dismissed.
                    SharedValues.getInstance(this).setNotificationEnabled(false);
                }
            });

    /**
     * initialize all the view
     */
    private void initViews() {
        // This registration is paired with unregisterReceiver in onDestroy; removing either side
        // leaves a dangling or missing receiver.
        IntentFilter m_intentFilter = new IntentFilter();
        m_intentFilter.addAction("ENABLE_DISABLE_BUTTONS");
        LocalBroadcastManager.getInstance(this).registerReceiver(m_broadcastReceiver, m_intentFilter);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Marks the first data load as an initial request that must reload, and clears the
        // user-added flag, each time the views are built.
        applicationProperties.setIsInitialRequest(true);
        applicationProperties.setReloadRequest(true);
        applicationProperties.setUserAdded(false);
        mDrawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's hamburger icon to the drawer; syncState draws the
        // indicator in the state that matches the drawer.
        mToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.navigationDrawerOpen, R.string.closeNavigationDrawer);
        mNavigationView = findViewById(R.id.nav_view);
        mDrawer.addDrawerListener(mToggle);
        mToggle.syncState();
        mAccountManagerName = findViewById(R.id.text_accountManagerName);
        imageView = findViewById(R.id.imageView_accountManager);
        approveHours = findViewById(R.id.nav_text_approveHours);
        approveExpenses = findViewById(R.id.nav_approveExpenses);
        findViewById(R.id.nav_myHours).setOnClickListener(this);
        findViewById(R.id.nav_myExpenses).setOnClickListener(this);
        approveExpenses.setOnClickListener(this);
        approveHours.setOnClickListener(this);
        findViewById(R.id.nav_text_settings).setOnClickListener(this);
        findViewById(R.id.nav_text_signout).setOnClickListener(this);
        findViewById(R.id.nav_text_about).setOnClickListener(this);
        findViewById(R.id.nav_text_managePresets).setOnClickListener(this);

        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Refreshes the user name and picture on every slide frame, so they are already
                // current while the drawer opens. The picture is decoded from its stored string on
                // each call, and the default drawable is used when no picture is stored.
                mAccountManagerName.setText(applicationProperties.getUserName());
                if (applicationProperties.getUserProfilePicture() != null) {
                    imageView.setImageBitmap(Utils.getBitMapImageFromString(applicationProperties.getUserProfilePicture()));
                } else {
                    imageView.setImageResource(R.drawable.circle_cropped);
                }
                // The soft keyboard is hidden on every drawer event so it does not stay over the
                // drawer.
                closeKeyboard();
                enableOrDisableApproveHoursText();
                enableOrDisableApproveExpensesText();
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mAccountManagerName.setText(applicationProperties.getUserName());
                enableOrDisableApproveHoursText();
                enableOrDisableApproveExpensesText();
                closeKeyboard();

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                closeKeyboard();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                closeKeyboard();


            }
        });
        handler = new Handler();
        // Empties the shared attachment list each time the activity builds its views.
        AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();
        // Simulates a tap on My Hours so the first screen is My Hours with its entry highlighted.
        // This must stay after mDrawer is assigned, because onClick uses mDrawer.
        onClick(findViewById(R.id.nav_myHours));
    }


    /**
     * Decides whether the Approve Expenses entry shows, whether it can be tapped and what colour
     * it has. The drawer listener calls it on every slide and open.
     */
    public void enableOrDisableApproveExpensesText() {
        try {
            boolean approvalAuthorization = applicationProperties.isApprovalAuthorizationEnabled();
            boolean isManager = applicationProperties.isManager();
            // With approval authorization on, the entry shows only when the authorization count is
            // above zero; with it off, it shows only for managers. For example, authorization
            // enabled with a count of 0 hides the entry even for a manager.
            if (approvalAuthorization ? (applicationProperties.getApprovalAuthorizationsCount() > 0) : isManager) {
        approveExpenses.setVisibility(View.VISIBLE);
        // The entry is enabled when general or project expenses are enabled. A disabled entry is
        // painted secondaryBackGroundColor, and an enabled one is painted colorPrimary only while
        // Approve Expenses is the current section.
        boolean isApproveExpensesEnabled = isApproveExpensesRequired();
        approveExpenses.setEnabled(isApproveExpensesEnabled);
        if (isApproveExpensesEnabled) {
            if (Utils.IS_APPROVE_EXPENSES_SELECTED)
                approveExpenses.setTextColor(getResources().getColor(R.color.colorPrimary));
            else
                approveExpenses.setTextColor(getResources().getColor(R.color.colorText));
        } else
            approveExpenses.setTextColor(getResources().getColor(R.color.secondaryBackGroundColor));
    } else {
        approveExpenses.setVisibility(View.GONE);
    }}

        catch(Exception e) {
            e.printStackTrace();
        }
        approveExpenses.setVisibility(View.GONE);
    }

    /**
     * Same visibility rule as the expenses entry, applied to Approve Hours. Whether the entry is
     * enabled comes from isApproveHoursRequired, and exceptions are printed and swallowed.
     */
    public void enableOrDisableApproveHoursText() {
        try {
            boolean approvalAuthorization = applicationProperties.isApprovalAuthorizationEnabled();
            boolean isManager = applicationProperties.isManager();

            if (approvalAuthorization ? (applicationProperties.getApprovalAuthorizationsCount() > 0) : isManager) {
                approveHours.setVisibility(View.VISIBLE);
                boolean isApproveHoursEnabled = isApproveHoursRequired();
                approveHours.setEnabled(isApproveHoursEnabled);
                if (isApproveHoursEnabled) {
                    if (Utils.IS_APPROVE_HOURS_SELECTED) {
                        approveHours.setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        approveHours.setTextColor(getResources().getColor(R.color.colorText));
                    }
                } else
                    approveHours.setTextColor(getResources().getColor(R.color.secondaryBackGroundColor));
            } else {
                approveHours.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Closes the drawer before acting on the click; the drawer is closed again on sign out.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        }
        // Clears every drawer highlight before the chosen entry is recoloured. It also resets the
        // multi-selection flags of both approval lists, so a later back press does not try to
        // reset a selection that belongs to a list no longer shown.
        clearSelectedOptionColor();
        EmployeeListFragment.IS_AT_LEAST_ONE_EMPLOYEE_SELECTED = false;
        ApprovalAuthorizationsFragment.IS_AT_LEAST_ONE_EMPLOYEE_SELECTED = false;
        switch (v.getId()) {
            case R.id.nav_myExpenses: {
                Utils.trackLogThread("Clicked My Expenses");
                AnalyticsService.getInstance().trackPageEvent("Side menu My Expenses click action- Android");
                // Each fragment-switching case leaves exactly one of the four selection flags
                // true, which is the branch that setFragment then takes.
                Utils.IS_MY_EXPENSES_SELECTED = true;
                Utils.IS_MY_HOURS_SELECTED = false;
                Utils.IS_APPROVE_HOURS_SELECTED = false;
                Utils.IS_APPROVE_EXPENSES_SELECTED = false;
                TextView myHours = findViewById(R.id.nav_myExpenses);
                myHours.setTextColor(getResources().getColor(R.color.colorPrimary));
                setFragment();
            }
            break;

            case R.id.nav_approveExpenses: {
                AnalyticsService.getInstance().trackPageEvent("Side menu Approve Hours click action- Android");
                Utils.trackLogThread("Clicked Approve Hours");
                Utils.IS_MY_EXPENSES_SELECTED = false;
                Utils.IS_MY_HOURS_SELECTED = false;
                Utils.IS_APPROVE_HOURS_SELECTED = false;
                Utils.IS_APPROVE_EXPENSES_SELECTED = true;
                TextView approveHours = findViewById(R.id.nav_approveExpenses);
                approveHours.setTextColor(getResources().getColor(R.color.colorPrimary));
                setFragment();
            }
            break;

            case R.id.nav_myHours: {
                Utils.trackLogThread("Clicked My Hours");
                AnalyticsService.getInstance().trackPageEvent("Side menu My Hours click action- Android");
                Utils.IS_MY_EXPENSES_SELECTED = false;
                Utils.IS_MY_HOURS_SELECTED = true;
                Utils.IS_APPROVE_HOURS_SELECTED = false;
                Utils.IS_APPROVE_EXPENSES_SELECTED = false;
                TextView myHours = findViewById(R.id.nav_myHours);
                myHours.setTextColor(getResources().getColor(R.color.colorPrimary));
                setFragment();
            }
            break;


            case R.id.nav_text_approveHours: {
                AnalyticsService.getInstance().trackPageEvent("Side menu Approve Hours click action- Android");
                Utils.trackLogThread("Clicked Approve Hours");
                Utils.IS_MY_EXPENSES_SELECTED = false;
                Utils.IS_MY_HOURS_SELECTED = false;
                Utils.IS_APPROVE_HOURS_SELECTED = true;
                Utils.IS_APPROVE_EXPENSES_SELECTED = false;
                TextView approveHours = findViewById(R.id.nav_text_approveHours);
                approveHours.setTextColor(getResources().getColor(R.color.colorPrimary));
                setFragment();

            }
            break;

            // Settings, About and Manage Presets open separate activities without changing the
            // selection flags. setSelectedOptionColor(true) restores the highlight of the current
            // section that clearSelectedOptionColor just removed.
            case R.id.nav_text_settings:
                Utils.trackLogThread("Clicked settings");
                setSelectedOptionColor(true);
                Intent intent = new Intent(this, SettingsActivity.class);
                // Started for a result so that onActivityResult can apply company and origin
                // changes made in settings.
                startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                break;

            case R.id.nav_text_about:
                Utils.trackLogThread("Clicked About");
                setSelectedOptionColor(true);
                Intent intent2 = new Intent(this, AboutActivity.class);
                startActivity(intent2);
                break;


            case R.id.nav_text_managePresets: {
                Utils.trackLogThread("Clicked manage presets");
                AnalyticsService.getInstance().trackPageEvent("Side menu  Manage Presets click action - Android");
                setSelectedOptionColor(true);
                Intent intent1 = new Intent(this, ManagePresetsActivity.class);
                startActivity(intent1);

            }
            break;

            case R.id.nav_text_signout:
                Utils.trackLogThread("Clicked signOut");
                AnalyticsService.getInstance().trackPageEvent("Logout - Android");
                // Only the two hours flags change here, leaving My Hours selected; the expense
                // flags keep their current values.
                setMyHoursORApprovedHoursSelected(true, false);
                setSelectedOptionColor(true);
                mDrawer.closeDrawer(GravityCompat.START);
                // The logout may wait for the user to confirm, but the analytics session below
                // ends straight away, even if the user then cancels.
                CheckUnSubmittedHoursOnLogout();
                AnalyticsService.getInstance().endCurrentSession();
                break;
            default:
                break;
        }
    }

    /**
     * set fragment based on the selected option button
     */

    private void setFragment() {
        // Builds a new fragment on every call and replaces whatever is in container_frame. The
        // flags are checked in the order My Hours, My Expenses, Approve Hours, Approve Expenses,
        // and My Hours is the fallback when none is set.
        try {
            FragmentManager manager = getSupportFragmentManager();

            FragmentTransaction ft = manager.beginTransaction();
            showApprovalAuthorization = false;
            // True only when approval authorization is enabled and at least one authorization
            // exists; otherwise the plain employee list is used.
            if (applicationProperties.isApprovalAuthorizationEnabled() && applicationProperties.getApprovalAuthorizationsCount() > 0)
                showApprovalAuthorization = true;
            if (Utils.IS_MY_HOURS_SELECTED) {
                myHoursFragment = MyHoursFragment.newInstance(null);
                ft.replace(R.id.container_frame, myHoursFragment);
                AnalyticsService.getInstance().trackPage("Hours Registration Home Page - Android", getLifecycle());
                AnalyticsService.getInstance().trackPageEvent("Hours Registration Home Page Launch - Android");
            } else if (Utils.IS_MY_EXPENSES_SELECTED) {
                myExpensesFragment = MyExpensesFragment.newInstance(null);
                ft.replace(R.id.container_frame, myExpensesFragment);
                AnalyticsService.getInstance().trackPage("My Expenses Page - Android", getLifecycle());
                AnalyticsService.getInstance().trackPageEvent("My Expenses Page Launch - Android");
            } else if (Utils.IS_APPROVE_HOURS_SELECTED) {
                // If the list type about to be shown is not the current one (its field is null),
                // the stored year and period go back to 0 and a reload is flagged. For example,
                // after authorizations are switched on, approvalAuthorizationsFragment is still
                // null, so the first Approve Hours tap reloads from period 0.
                if (showApprovalAuthorization && approvalAuthorizationsFragment == null) {
                    reloadEmployeesData = true;
                    applicationProperties.setEmployeesYear(0);
                    applicationProperties.setEmployeesPeriod(0);
                }
                if (!showApprovalAuthorization && employeeListFragment == null) {
                    reloadEmployeesData = true;
                    applicationProperties.setEmployeesYear(0);
                    applicationProperties.setEmployeesPeriod(0);
                }
                // The refresh-after-action flag is consumed once: it forces a reload and is then
                // cleared. Only the Approve Hours path checks it.
                if (applicationProperties.refreshDataAfterEveryAction) {
                    reloadEmployeesData = true;
                    applicationProperties.refreshDataAfterEveryAction = false;
                }

                // A fresh list instance replaces the old one, and the other list type's field is
                // nulled to keep the two exclusive.
                if (showApprovalAuthorization) {
                    employeeListFragment = null;
                    approvalAuthorizationsFragment = ApprovalAuthorizationsFragment.newInstance();
                    ft.replace(R.id.container_frame, approvalAuthorizationsFragment);
                } else {
                    approvalAuthorizationsFragment = null;
                    employeeListFragment = EmployeeListFragment.newInstance();
                    ft.replace(R.id.container_frame, employeeListFragment);
                }
            } else if (Utils.IS_APPROVE_EXPENSES_SELECTED) {
                // Same reload rule as Approve Hours, but without the refresh-after-action check.
                if (showApprovalAuthorization && approvalAuthorizationsFragment == null) {
                    reloadEmployeesData = true;
                    applicationProperties.setEmployeesYear(0);
                    applicationProperties.setEmployeesPeriod(0);
                }
                if (!showApprovalAuthorization && employeeListFragment == null) {
                    reloadEmployeesData = true;
                    applicationProperties.setEmployeesYear(0);
                    applicationProperties.setEmployeesPeriod(0);
                }
                if (showApprovalAuthorization) {
                    employeeListFragment = null;
                    approvalAuthorizationsFragment = ApprovalAuthorizationsFragment.newInstance();
                    ft.replace(R.id.container_frame, approvalAuthorizationsFragment);
                } else {
                    approvalAuthorizationsFragment = null;
                    employeeListFragment = EmployeeListFragment.newInstance();
                    ft.replace(R.id.container_frame, employeeListFragment);
                }
            } else {
                myHoursFragment = MyHoursFragment.newInstance(null);
                ft.replace(R.id.container_frame, myHoursFragment);

            }
            // commit is carried out asynchronously by the FragmentManager. Committing after the
            // activity state is saved throws IllegalStateException, which the catch below prints.
            ft.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the two hours-related flags and leaves both expense flags untouched.
     */
    private void setMyHoursORApprovedHoursSelected(boolean setMyHoursSelected, boolean setApprovedHoursSelected) {

        Utils.IS_APPROVE_HOURS_SELECTED = setApprovedHoursSelected;
        Utils.IS_MY_HOURS_SELECTED = setMyHoursSelected;
    }

    /**
     * Checks for any un-submitted hours or expenses.
     * If found shows alert and checks for user confirmation.
     */
    private void CheckUnSubmittedHoursOnLogout() {
        try {
            // Logout asks for confirmation only when unsubmitted hours or unsubmitted expenses
            // remain. OK proceeds to clearSession and Cancel does nothing, so the user stays
            // logged in. With nothing pending, the logout starts straight away.
            if ((LNMasterData.getInstance().getUnsubmittedHours().size() > 0) || (LNMasterData.getInstance().unSubmittedExpenses.size() > 0)) {
                showAlert(MainActivity.this, getString(R.string.confirmation), getString(R.string.logoutAlert), getString(R.string.ok), getString(R.string.cancel),
                        new AlertDialogClickListener() {
                            @Override
                            public void onDialogButtonClick(boolean isClick) {

                                clearSession();
                            }

                            @Override
                            public void OnDialogClick(int position) {
                                // do nothing
                            }

                            @Override
                            public void onDialogButtonNegativeClick(boolean isClick) {
                                // do nothing
                            }
                        });
            } else
                clearSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);
            // POST_NOTIFICATIONS is a runtime permission from Android 13 (TIRAMISU). It is
            // requested only when the stored preference is on and notifications are currently off
            // for the app.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {

                if(SharedValues.getInstance(this).isNotificationEnabled()) {
                    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(MainActivity.this);
                    if (!notificationManagerCompat.areNotificationsEnabled())
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);

                }
            }
            Utils.trackLogThread("MainActivity created");
            // Runs inside the try, so an exception during setup is printed and the activity stays
            // open with its views only partly wired.
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs out from the current authentication session
     */
    private void clearSession() {
        // Passes this activity as the logout listener; the outcome arrives at onLogoutSuccessfully
        // or onLogoutFailedWithError.
        AuthenticationManager.getInstance(this).logoutFromCurrentSession(MainActivity.this,
                SharedValues.getInstance(this).getRefreshToken(),
                MainActivity.this);
        Utils.trackLogThread("user logged out from current session");
    }


    /**
     * Wipes the in-memory properties, the master data and the stored access token, then marks the
     * user as logged out. Authentication data is cleared as well when private-mode authentication
     * is in use. Both logout callbacks call this method.
     */
    public void clearSettings() {
        Utils.trackLogThread("Clearing application properties,LN data and access token ");
        applicationProperties.clearApplicationProperties();
        m_lnMasterDataInstance.clearLNData();
        SharedValues.getInstance(this).removeAccessToken();
        ApplicationProperties.getInstance(this).setIsLoggedOut(true);
        if (AuthenticationManager.getInstance(this).isPrivateModeAuthentication(this)) {
            AuthenticationManager.getInstance(this).clearAll(this);
        }
        MainActivity.NETWORK_REQUEST_TYPE = "";
        isUserAdded = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so turning debug on or off in settings takes effect when the
        // user comes back to this screen.
        if (SharedValues.getInstance(this).isDebugEnabled()) {

            showLogLayout(null);
        } else {

            dismissLogLayout();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CODE_SETTINGS:
                // Acts only on RESULT_OK. The origins flag and the company are reset before the
                // extras are read, so values from an earlier settings visit do not carry over.
                if (resultCode == RESULT_OK) {
                    try {
                        applicationProperties.setOriginsChanged(false);
                        applicationProperties.setCompanyFromSettings(null);
                        // With no result intent, nothing is reloaded and the current fragment
                        // stays as it is.
                        if (data != null) {
                            applicationProperties.setAction("");
                            reloadEmployeesData = true;
                            if (data.hasExtra("company"))
                                applicationProperties.setCompanyFromSettings(data.getStringExtra("company"));
                            if (data.hasExtra("isOriginsChanged"))
                                applicationProperties.setOriginsChanged(data.getBooleanExtra("isOriginsChanged", false));

                            // A change of company or origins forces a reload and sends the user
                            // back to My Hours.
                            if (applicationProperties.isCompanyChanged() || applicationProperties.isOriginsChanged()) {
                                applicationProperties.setReloadRequest(true);
                                Utils.IS_MY_HOURS_SELECTED = true;
                                Utils.IS_MY_EXPENSES_SELECTED = false;
                                Utils.IS_APPROVE_EXPENSES_SELECTED = false;
                                Utils.IS_APPROVE_HOURS_SELECTED = false;
                                clearSelectedOptionColor();
                            }

                            if (data.hasExtra("isExpenseOriginsChanged"))
                                applicationProperties.isExpenseOriginsChanged = data.hasExtra("isExpenseOriginsChanged");

                            // When only the expense-origins extra is present, My Expenses is
                            // selected. For example, a result carrying just
                            // isExpenseOriginsChanged leaves company and origins unchanged, so
                            // this branch sets IS_MY_EXPENSES_SELECTED.
                            if (!(applicationProperties.isCompanyChanged() || applicationProperties.isOriginsChanged()) && data.hasExtra("isExpenseOriginsChanged")) {
                                Utils.IS_MY_HOURS_SELECTED = false;
                                Utils.IS_MY_EXPENSES_SELECTED = true;
                                Utils.IS_APPROVE_EXPENSES_SELECTED = false;
                                Utils.IS_APPROVE_HOURS_SELECTED = false;
                                clearSelectedOptionColor();
                            }
                            // Rebuilds the content for whichever flag is now set, after
                            // highlighting the matching drawer entry.
                            setSelectedOptionColor(true);
                            setFragment();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // This result is forwarded only when MyHoursFragment is the fragment in
            // container_frame; if another fragment is shown, the result is dropped.
            case 114:
                try {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_frame);
                    if (fragment instanceof MyHoursFragment)
                        fragment.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress indicator, unregisters the local receiver from initViews and
        // closes the database.
        dismissProgress();
        if (m_broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(m_broadcastReceiver);
        }
        databaseHelper.closeDatabase();
    }

    @Override
    public void onLogoutSuccessfully(Context callingActivity) {
        Utils.trackLogThread("Logout Success");

        clearSettings();
        SharedValues.getInstance(this).setAnalyticsUser(null);
        if (!MDMUtils.isWorkProfileApp(this))
            SharedValues.getInstance(this).setAnalytics(true);

        launchLoginPrivate();
    }

    @Override
    public void onLogoutFailedWithError(Context callingActivity, String reason) {

        // The failure reason is logged only when it is non-empty; the cleanup below runs either
        // way.
        if (!TextUtils.isEmpty(reason))
            Utils.trackLogThread("Logout failed " + reason);

        clearSettings();
        SharedValues.getInstance(this).setAnalyticsUser(null);
        if (!MDMUtils.isWorkProfileApp(this))
            SharedValues.getInstance(this).setAnalytics(true);
        launchLoginPrivate();
    }


    @Override
    public void onBackPressed() {

        if (EmployeeListFragment.IS_AT_LEAST_ONE_EMPLOYEE_SELECTED) {
            if (employeeListFragment != null)
                employeeListFragment.resetAdapter();
        } else if (ApprovalAuthorizationsFragment.IS_AT_LEAST_ONE_EMPLOYEE_SELECTED) {
            if (approvalAuthorizationsFragment != null)
                approvalAuthorizationsFragment.resetAdapter();
        } else {
            databaseHelper.closeDatabase();
            m_lnMasterDataInstance.clearLNData();
            finishAffinity();
        }
    }

    /**
     * set up button in actionBar
     *
     * @param visible boolean
     */
    public void showUpButton(boolean visible) {
        if (visible) {
            mToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (!mToolBarNavigationListenerIsRegistered) {
                mToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                mToggle.syncState();
                mToolBarNavigationListenerIsRegistered = true;
            }
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mToggle.setDrawerIndicatorEnabled(true);
            mToggle.syncState();
            mToggle.setToolbarNavigationClickListener(null);
            mToolBarNavigationListenerIsRegistered = false;
        }
    }


    /**
     * Clears all the selected option color with default color
     */
    public void clearSelectedOptionColor() {
        try {
            TextView myHours = findViewById(R.id.nav_myHours);
            myHours.setTextColor(getResources().getColor(R.color.colorText));

            TextView myExpenses = findViewById(R.id.nav_myExpenses);
            myExpenses.setTextColor(getResources().getColor(R.color.colorText));

            TextView approveHours = findViewById(R.id.nav_text_approveHours);
            if (applicationProperties.isManager())
                approveHours.setTextColor(getResources().getColor(R.color.colorText));
            else
                approveHours.setTextColor(getResources().getColor(R.color.secondaryBackGroundColor));

            TextView approveExpenses = findViewById(R.id.nav_approveExpenses);
            if (applicationProperties.isManager())
                approveExpenses.setTextColor(getResources().getColor(R.color.colorText));
            else
                approveExpenses.setTextColor(getResources().getColor(R.color.secondaryBackGroundColor));

            TextView settings = findViewById(R.id.nav_text_settings);
            settings.setTextColor(getResources().getColor(R.color.colorText));

            TextView about = findViewById(R.id.nav_text_about);
            about.setTextColor(getResources().getColor(R.color.colorText));

            TextView signout = findViewById(R.id.nav_text_signout);
            signout.setTextColor(getResources().getColor(R.color.colorText));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * set the selected option color based on boolean
     * @param status -- boolean
     */

    public void setSelectedOptionColor(boolean status) {

        if (status) {
            try {

                if (Utils.IS_MY_HOURS_SELECTED) {
                    TextView myHours = findViewById(R.id.nav_myHours);
                    myHours.setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                if (Utils.IS_APPROVE_HOURS_SELECTED) {
                    TextView approveHours = findViewById(R.id.nav_text_approveHours);
                    approveHours.setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                if (Utils.IS_MY_EXPENSES_SELECTED) {
                    TextView myExpenses = findViewById(R.id.nav_myExpenses);
                    myExpenses.setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                if (Utils.IS_APPROVE_EXPENSES_SELECTED) {
                    TextView approveExpenses = findViewById(R.id.nav_approveExpenses);
                    approveExpenses.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * True when at least one work type is both enabled in SharedValues and marked as needing
     * approval. For example, project enabled with project approval required gives true even if
     * every other pair is false. Production and project PCS both check the manufacturing approval
     * flag.
     */
    private boolean isApproveHoursRequired() {
        return (SharedValues.getInstance(this).isGeneralHoursEnabled() && applicationProperties.isGeneralApprovalRequired())
                || (SharedValues.getInstance(this).isProjectEnabled() && applicationProperties.isProjectApprovalRequired())
                || (SharedValues.getInstance(this).isProductionEnabled() && applicationProperties.isManufacturingApprovalRequired())
                || (SharedValues.getInstance(this).isProjectPCSEnabled() && applicationProperties.isManufacturingApprovalRequired())
                || (SharedValues.getInstance(this).isServiceOrderEnabled() && applicationProperties.isFieldServiceApprovalRequired())
                || (SharedValues.getInstance(this).isWorkOrderEnabled() && applicationProperties.isDepotRepairApprovalRequired());

    }

    /**
     * True when general or project expenses are enabled; no approval-required setting is checked.
     */
    private boolean isApproveExpensesRequired() {

        return (SharedValues.getInstance(this).isGeneralExpensesEnabled() || SharedValues.getInstance(this).isProjectExpensesEnabled());
    }


}
