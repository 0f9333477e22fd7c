/*
 * Drives a form for one service-order hour entry. The form can create, edit, view or delete the
 * entry, and can save, load or edit it as a preset row in the local ServiceOrderHours table.
 * onCreate reads the optional childBundle extra and the shared mode from Utils, fills the fields
 * from the passed item (or from a preset through AsyncTaskClass), configures widgets in
 * getUpdatedModeScreen and loads defaults in create_mode. Pickers return through onActivityResult
 * or dialog callbacks into m_selected* fields, which feed createRecord, editServiceOrderHour and
 * getContentValues. Saving writes to LNMasterData and MyHoursFragment's per-day map, or sends a
 * network update answered in onSuccessResponse.
 */
package com.branerix.ln.hoursregistration.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.database.DatabaseHelper;
import com.branerix.ln.hoursregistration.database.TableQuery;
import com.branerix.ln.hoursregistration.datamodels.ActivityLine;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.IDM.IdmMainDoc;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.ServiceActivity;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrder;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderHour;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.WTS;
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
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts both as the click handler for every form field and as the OnNetworkResponse target for the
 * delete and update requests it sends itself. Screen behaviour is switched by the string m_mode,
 * which takes the values create_mode, edit_mode, EditAfterRegisteredInLN, view_mode and
 * edit_presetMode and is kept in step with Utils.getMode()/setMode(). Picker screens are started
 * with request codes 117 (order), 115 (activity), 999 (task), 110 (WTS), 101 (labor type), 301
 * (barcode) and 30 (attachments), and onActivityResult switches on those same numbers.
 */
public class EntryScreenServiceOrder extends BaseActivity implements View.OnClickListener, OnNetworkResponse {

    private static final String TAG = EntryScreenServiceOrder.class.getSimpleName();

    // Request code for the attachments screen.
    private static final int ATTACH_FILE_REQUEST_CODE = 30;
    public Calendar m_Calendar;
    /**
     * Launching intent, kept so later steps can read its "childBundle" extra again; edit save,
     * local delete and server delete all read "Index", "groupPosition" or "childPosition" from
     * that bundle.
     */
    public Intent m_intent;
    public TextView m_weekTextView;
    /**
     * The text fields show the current choices, but the saved record is built from the m_selected*
     * fields. The text is what validateForm checks, so the two must be kept in step whenever a
     * selection changes.
     */
    EditText m_editText_laborType, m_editText_startDate, m_editText_workHours, m_editText_serviceOrder, m_editText_activity, m_editText_task;
    EditText m_editText_wts, m_editText_notes, m_editText_startTime, m_editText_costType;

    private ImageView m_imageView_barcode_service;
    private Button m_button_clear;
    private EditText m_editText_title;
    private Button m_button_delete;
    private LinearLayout mToolbarLinearLayout;
    /**
     * Activities of the chosen service order. It is refilled in place by
     * checkServiceOrderIfItIsAlreadySelected and getActivitiesFromSelectedOrder. getIntentData and
     * getSelectedPreset instead point it at the order's own activity list, and getSelectedPreset
     * can also set it to null when the order is not found.
     */
    List<ServiceActivity> m_activityList = new ArrayList<>();
    /**
     * Day strings of the current week copied once from Utils.getdaysList() in onCreate. Position i
     * matches position i of getWeekData(), which the day dialog and getSelectedDay rely on to turn
     * a picked row back into a day string.
     */
    ArrayList<String> m_daysList = new ArrayList<>();
    /**
     * Attachment URIs for a local (unsubmitted) entry. It comes from the passed item in onCreate,
     * is replaced by the attachments screen result (request 30), and is cleared after a
     * create-mode save or a clear.
     */
    List<String> m_attachmentsUriList = new ArrayList<>();
    /**
     * Rows returned by the last preset query; getListOfPresets filters them through
     * Utils.getServiceOrderPresetsList before showing the list.
     */
    private List<ServiceOrderHour> presetsList;
    LNMasterData m_lnMasterData = LNMasterData.getInstance();
    LaborType m_selectedLaborType;
    List<LaborType> m_laborTypeList;
    List<ActivityLine> m_defaultTaskList;
    List<ServiceOrder> m_serviceOrderList;
    List<Task> m_serviceStandardTaskList;
    private ArrayList<WTS> m_wtsList;
    /**
     * Record handed over in "childBundle" when an existing entry or preset is opened; it stays
     * null for a fresh create. onSuccessResponse replaces it with the server's updated copy after
     * an LN update.
     */
    ServiceOrderHour m_childItem = null;
    /**
     * Dirty flag set by every picker and dialog choice. checkData reads it to decide whether
     * leaving the screen needs a confirmation. getDefaults and a successful LN update reset it to
     * false.
     */
    boolean isDataFilled = false;
    TextView m_textView_attachments;
    /**
     * Day string of the chosen weekday. It is set by getDefaults, getIntentData, getSelectedDay or
     * the day dialog, and becomes both the record's day and the key into
     * MyHoursFragment.m_listRecordChild.
     */
    String m_dayString;
    /**
     * Becomes true after an LN update succeeds. Back or home then return RESULT_OK with
     * "DataUpdated", as long as nothing was changed again since that update.
     */
    private Boolean changesUpdatedToLN = false;
    private ActivityLine m_selectedActivityLine;
    /**
     * Holds one of the strings in m_lnMasterData.getServiceCostTypes(). Index 0 is shown as the
     * labor line label and any other value as the travel line label; it also filters which
     * activity lines are offered as tasks.
     */
    private String m_selectedCostType;
    private ActivityLine m_selectedTask;
    private WTS m_selectedWTS;
    private ServiceActivity m_selectedActivity;
    private ServiceOrder m_selectedServiceOrder;
    private ServiceOrderHour m_selectedPreset;
    /**
     * True only while a preset chosen through Edit in the preset dialog is being edited on this
     * screen. It makes the title field editable and makes save/back return to create_mode instead
     * of finishing the activity.
     */
    private boolean isEditInActivity = false;
    /**
     * Preset title as it was when editing began. The preset update matches the row by this old
     * title (plus user and company), so a renamed preset still finds its row.
     */
    private String title = "";
    /**
     * Set by getSelectedPreset when the preset names an order activity, task, labor type or WTS
     * that is no longer in the master data. onPostExecute reads it to decide between resetting the
     * form and warning.
     */
    private boolean isErrorOnLoadingPreset = false;
    MenuInflater m_inflater;
    /**
     * Starts as create_mode; onCreate overwrites it with Utils.getMode() only when a childBundle
     * is present.
     */
    private String m_mode = "create_mode";
    private int m_attachmentsCount = 0;

    /* Listener for the work hours TimePicker*/
    TimePickerDialog.OnTimeSetListener onWorkHoursSetListener = new TimePickerDialog.OnTimeSetListener() {
        // Work-hours picker callback. Any chosen time counts as a change. A 00:00 duration is not
        // accepted: a warning is shown and, on OK, the field is reset to a quarter hour.
        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            isDataFilled = true;
            m_button_clear.setEnabled(true);
            if ((hour == 0) && (minute == 0)) {
                showAlert(EntryScreenServiceOrder.this, getResources().getString(R.string.warning), getResources().getString(R.string.workHoursWarning), getResources().getString(R.string.ok), null,
                        new AlertDialogClickListener() {
                            @Override
                            public void onDialogButtonNegativeClick(boolean value) {

                            }

                            @Override
                            public void onDialogButtonClick(boolean isPositive1) {
                                // Formats 0 and 15 as "00:15". Only the first field is
                                // zero-padded, which makes no difference for a two-digit minute.
                                m_editText_workHours.setText(String.format("%02d:%2d", 0, 15));
                            }

                            @Override
                            public void OnDialogClick(int which) {

                            }
                        });
            } else {
                // Writes a 24-hour "HH:mm" string, for example hour 1 and minute 5 become "01:05".
                // The workHours click handler later splits this text on ":" to seed the next
                // picker.
                m_editText_workHours.setText(String.format("%02d:%02d", hour, minute));
            }
        }
    };

    /**
     * Index of the preselected row for the single-choice dialogs (cost type, day, preset list).
     * onClick resets it to -1 first, so no row is checked unless the current value is found in the
     * list.
     */
    private int m_result = -1;

    /**
     * Order matters here. Views must exist before listeners are attached or data is loaded. The
     * item data is loaded before getUpdatedModeScreen, because view mode hides the WTS field only
     * when its text is already empty. Defaults come last and only in create mode, so they never
     * overwrite loaded data. Any exception during setup is only printed, which leaves the screen
     * partly filled.
     */
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        try {
            setContentView( R.layout.activity_entry_screen_service_order );
            getSupportActionBar().setTitle( getResources().getString( R.string.serviceOrderHours ) );
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            getSupportActionBar().setHomeButtonEnabled( true );
            Utils.trackLogThread( "EntryScreenServiceOrder created" );
            AnalyticsService.getInstance().trackPage("Service Order Hour screen - Android", getLifecycle());
            AnalyticsService.getInstance().trackPageEvent("Service Order Hour screen launch - Android");
            initViews ();
            initListeners();
            // Copies the week's day strings once. The size check stops appending as soon as both
            // lists have the same length, so the copy cannot grow past the source.
            for (int index = 0; index < Utils.getdaysList().size(); index++) {
                if (m_daysList.size() != Utils.getdaysList().size())
                {
                    m_daysList.add( Utils.getdaysList().get(index) );
                }
            }
            m_intent  = getIntent();
            // A missing "childBundle" means a brand-new entry; m_childItem then stays null and the
            // create-mode defaults fill the form.
            Bundle bundle  = m_intent.getBundleExtra("childBundle");
            if (bundle != null)
            {
                m_childItem = bundle.getParcelable("childItem");
                m_mode = Utils.getMode();
                // Presets are resolved against the master data on a background AsyncTask. Every
                // other mode fills the fields directly from the item on the UI thread.
                if (m_mode.equals("edit_presetMode")) {
                    m_selectedPreset = m_childItem;
                    new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    getIntentData();
                }
                // The attachment URIs are taken from the passed item in all bundle cases.
                // getParcelable is expected to return an item here, since the next call
                // dereferences it.
                m_attachmentsUriList = m_childItem.getAttachmentsUriList();
            }
            m_attachmentsCount = m_attachmentsUriList.size();
            // Attachments already held by the IDM singleton take precedence over the item's local
            // URI list for the count label. For example, 2 IDM entries and 1 local URI show "(2)".
            // When neither has entries, the label has no count.
            if (AttachmentsProperties.getINSTANCE().getIDMAttachments().size() > 0)
            {
                m_attachmentsCount = AttachmentsProperties.getINSTANCE().getIDMAttachments().size();
                m_textView_attachments.setText(getResources().getString(R.string.attachments) + " (" + AttachmentsProperties.getINSTANCE().getIDMAttachments().size() + ")");
            }
            else if (m_attachmentsCount  > 0)
            {
                m_textView_attachments.setText(getResources().getString(R.string.attachments) + " (" + m_attachmentsCount + ")");
            }
            else
                m_textView_attachments.setText(getResources().getString(R.string.attachments));

            // Week label comes from the shared ApplicationProperties instance.
            m_weekTextView.setText( ApplicationProperties.getInstance(this).getweek());
            getUpdatedModeScreen();
            if (m_mode.equals("create_mode"))
                getDefaults ();
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**  Listener for the start time TimePicker*/
    TimePickerDialog.OnTimeSetListener onStartTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet ( TimePicker timePicker, int hour, int minute ) {
            isDataFilled = true;
            m_button_clear.setEnabled(true);
            m_editText_startTime.setText(String.format("%02d:%02d", hour, minute));
        }
    };

    /**
     * Finds every widget and loads the master-data lists this screen uses. The start time (00:00)
     * and work hours (00:15) set here are only initial values; getDefaults or the loaded item
     * replaces them.
     */
    private void initViews () {
        m_editText_startDate = findViewById( R.id.entryScreenServiceOrder_editText_StartDate );
        m_editText_serviceOrder = findViewById( R.id.entryScreenServiceOrder_editText_serviceOrder );
        m_editText_activity = findViewById( R.id.entryScreenServiceOrder_editText_activity );
        m_editText_task = findViewById( R.id.entryScreenServiceOrder_editText_task );
        m_editText_costType = findViewById( R.id.entryScreenServiceOrder_editText_costType );
        m_editText_laborType = findViewById( R.id.entryScreenServiceOrder_editText_laborType );
        m_editText_wts = findViewById( R.id.entryScreenServiceOrder_editText_wts );
        m_editText_title = findViewById( R.id.entryScreenServiceOrder_editText_title );
        m_editText_startTime = findViewById( R.id.entryScreenServiceOrder_editText_startTime );
        m_editText_startTime.setText(String.format("%02d:%02d", 0, 0));
        m_editText_workHours = findViewById( R.id.entryScreenServiceOrder_editText_workHours );
        m_editText_workHours.setText(String.format("%02d:%02d", 0, 15));
        m_editText_notes = findViewById( R.id.entryScreenServiceOrder_editText_notes );
        m_imageView_barcode_service = findViewById(R.id.entryScreenService_imageView_barcode);
        m_textView_attachments = findViewById(R.id.entryScreenServiceOrder_textView_attachments);
        m_weekTextView = findViewById(R.id.entryScreenServiceOrder_textView_week);
        m_button_delete = findViewById( R.id.entryScreenServiceOrder_button_delete );
        m_button_clear = findViewById( R.id.entryScreenServiceOrder_button_clear );
        // Assigned here because getUpdatedModeScreen changes this layout's margins in
        // edit_presetMode.
        m_editText_notesLayout = findViewById(R.id.entryScreenServiceOrder_editText_notesLayout);

        ((TextInputLayout) findViewById(R.id.entryScreenServiceOrder_editText_serviceOrder_layout)).setHint(getString(R.string.serviceOrder) + " *");
        ((TextInputLayout) findViewById(R.id.entryScreenServiceOrder_editText_activity_layout)).setHint(getString(R.string.activity) + " *");
        ((TextInputLayout) findViewById(R.id.entryScreenServiceOrder_editText_task_layout)).setHint(getString(R.string.task) + " *");
        // Scroll container that scrollUp and the preset flows scroll to the top after resetting or
        // loading the form.
        m_scrollViewContent = findViewById(R.id.entryScreenServiceOrder_scrollView_content);
        mToolbarLinearLayout = findViewById(R.id.entryScreenServiceOrder_linearLayout_topLayout);

        m_Calendar = Calendar.getInstance();
        m_attachmentsCount = m_attachmentsUriList.size();
        // These lists are read from the LNMasterData singleton once per screen instance. Changes
        // made to the master data after this point are not picked up until the screen is
        // recreated.
        m_serviceStandardTaskList = m_lnMasterData.getServiceStandardTasks();
        m_serviceOrderList = m_lnMasterData.getServiceOrders();
        m_laborTypeList = m_lnMasterData.getLaborTypes();
        // WTS counts as configured when either a service-specific default WTS or a general default
        // WTS exists. This flag decides whether getDefaults prefills WTS or labor type, and
        // whether labor type gets the required asterisk.
        m_isWTSSet = (m_lnMasterData.getServiceDefaultWTS() != null || m_lnMasterData.getDefaultWTS() != null);
        m_wtsList = m_lnMasterData.getWTSCodes();
    }

    /**
     * Attachments label and notes field get their listeners here. The other fields are wired in
     * getUpdatedModeScreen, because which of them are clickable depends on the mode.
     */
    private void initListeners() {
        m_textView_attachments.setOnClickListener(this);
        // Lets the multi-line notes field scroll its own text inside the outer ScrollView: the
        // parent is told not to intercept touches while the finger is down and is released on
        // ACTION_UP.
        m_editText_notes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.entryScreenServiceOrder_editText_notes) {
                    // Disallow the touch request for parent scroll on touch of child view
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Allow the parent to scroll again once the touch is released
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event to the EditText itself, so focus, cursor
                // placement and text scrolling still work.
                return false;
            }
        });
        // Typing notes enables the clear button. Emptying the notes again does not disable it.
        m_editText_notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text enables the clear button.
                if (!(editable.length() == 0))
                    m_button_clear.setEnabled(true);
            }
        });
    }

    /**
     * Sets visibility, enabled state, single-line mode and click listeners for the current m_mode.
     * It is called again whenever the mode changes at runtime (loading or editing a preset,
     * returning from preset editing, after an LN update). For that reason each branch sets states
     * explicitly instead of relying on the layout defaults.
     */
    private void getUpdatedModeScreen() {
        try {
            if (m_mode.equals("create_mode")) {
                m_textView_attachments.setVisibility(View.VISIBLE);
                getSupportActionBar().setTitle( getString( R.string.serviceOrderHours ) );
                m_editText_title.setVisibility(View.GONE);
                findViewById(R.id.entryScreenServiceOrder_editText_titleLayout).setVisibility(View.GONE);
                m_button_delete.setVisibility(View.GONE);
                m_imageView_barcode_service.setVisibility(View.VISIBLE);
                m_button_clear.setVisibility(View.VISIBLE);
                m_editText_serviceOrder.setSingleLine(true);
                m_editText_activity.setSingleLine(true);
                m_editText_costType.setSingleLine(true);
                m_editText_task.setSingleLine(true);
                m_editText_laborType.setSingleLine(true);
                m_editText_wts.setSingleLine(true);
                // Without a default WTS, labor type is the field the user is expected to fill, so
                // its hint gets the required asterisk.
                if (!m_isWTSSet)
                {
                    m_selectedWTS = null;
                    ((TextInputLayout) findViewById(R.id.entryScreenServiceOrder_editText_laborType_layout)).setHint(getString(R.string.laborType) + " *");
                }
            } else if (m_mode.equals("edit_mode") || m_mode.equals("EditAfterRegisteredInLN")) {
                getSupportActionBar().setTitle(getString(R.string.serviceOrderHours));
                m_textView_attachments.setVisibility(View.VISIBLE);
                m_editText_title.setVisibility(View.GONE);
                findViewById(R.id.entryScreenServiceOrder_editText_titleLayout).setVisibility(View.GONE);
                m_button_delete.setVisibility(View.VISIBLE);
                m_imageView_barcode_service.setVisibility(View.VISIBLE);
                m_button_clear.setVisibility(View.GONE);
                m_editText_serviceOrder.setSingleLine(true);
                m_editText_activity.setSingleLine(true);
                m_editText_costType.setSingleLine(true);
                m_editText_task.setSingleLine(true);
                m_editText_laborType.setSingleLine(true);
                m_editText_wts.setSingleLine(true);

            } else if (m_mode.equals("view_mode")) {
                m_textView_attachments.setVisibility(View.VISIBLE);
                getSupportActionBar().setTitle( getString( R.string.serviceOrderHours ) );
                m_editText_title.setVisibility(View.GONE);
                m_imageView_barcode_service.setVisibility(View.GONE);
                findViewById(R.id.entryScreenServiceOrder_editText_titleLayout).setVisibility(View.GONE);

                // Delete is offered in view mode only on the user's own hours and only while the
                // entry is neither processed nor approved. For example, an approved hour shows no
                // delete button.
                if (Utils.IS_MY_HOURS_SELECTED) {
                    if (m_childItem != null && !m_childItem.isProcessed() && !m_childItem.isApproved()) {
                        m_button_delete.setVisibility(View.VISIBLE);
                        m_button_delete.setOnClickListener(this);
                    } else
                        m_button_delete.setVisibility(View.GONE);
                } else
                    m_button_delete.setVisibility(View.GONE);
                m_button_clear.setVisibility(View.GONE);
                m_editText_notes.setClickable(false);
                m_editText_notes.setFocusable(false);
                m_editText_notes.setCursorVisible(false);
                m_editText_notes.setFocusableInTouchMode(false);
                m_editText_serviceOrder.setEnabled(false);
                m_editText_activity.setEnabled(false);
                m_editText_costType.setEnabled(false);
                m_editText_task.setEnabled(false);
                m_editText_laborType.setEnabled(false);
                m_editText_startDate.setEnabled(false);
                m_editText_startTime.setEnabled(false);
                m_editText_workHours.setEnabled(false);
                m_editText_notes.setEnabled(false);
                m_editText_serviceOrder.setSingleLine(false);
                m_editText_activity.setSingleLine(false);
                m_editText_costType.setSingleLine(false);
                m_editText_task.setSingleLine(false);
                m_editText_laborType.setSingleLine(false);
                // An empty WTS is hidden entirely in view mode. This relies on getIntentData
                // having already filled the field, which onCreate guarantees by calling it first.
                if (m_editText_wts.getText().toString().isEmpty()) {
                    findViewById(R.id.entryScreenServiceOrder_editText_wts_layout).setVisibility(View.GONE);
                    m_editText_wts.setVisibility(View.GONE);
                }
                else {
                    m_editText_wts.setEnabled(false);
                    m_editText_wts.setSingleLine(false);
                }
                // The "Forb" extra marks attachments as not accessible. The label is greyed out
                // and an info icon is shown instead; tapping the icon shows the forbidden-access
                // toast from onClick.
                if (getIntent().hasExtra("Forb"))
                {
                    m_textView_attachments.setEnabled(false);
                    m_textView_attachments.setTextColor(ContextCompat.getColor(this, R.color.primary_text_disabled_material_light));
                    findViewById(R.id.attachmentsInfo).setVisibility(View.VISIBLE);
                    findViewById(R.id.attachmentsInfo).setOnClickListener(this);
                }
                else
                    findViewById(R.id.attachmentsInfo).setVisibility(View.GONE);
            } else if (m_mode.equals("edit_presetMode")) {
                m_textView_attachments.setVisibility(View.GONE);
                m_imageView_barcode_service.setVisibility(View.GONE);
                if (!isEditInActivity) {
                    // Uses the passed item's title when one exists; the title field itself stays
                    // hidden in this branch.
                    if (title !=  null && m_childItem !=  null)
                        title = m_childItem.getTitle();
                    getSupportActionBar().setTitle(title);
                    mToolbarLinearLayout.setVisibility(View.GONE);
                    m_weekTextView.setVisibility(View.GONE);
                    m_editText_title.setVisibility(View.GONE);
                    findViewById(R.id.entryScreenServiceOrder_editText_titleLayout).setVisibility(View.GONE);
                    m_button_delete.setVisibility(View.GONE);
                    m_button_clear.setVisibility(View.GONE);
                    m_editText_notes.setEnabled(false);
                    m_editText_notes.setClickable(false);
                    m_editText_notes.setFocusable(false);
                    m_editText_notes.setCursorVisible(false);
                    m_editText_notes.setFocusableInTouchMode(false);
                    m_editText_serviceOrder.setEnabled(false);
                    m_editText_activity.setEnabled(false);
                    m_editText_task.setEnabled(false);
                    m_editText_costType.setEnabled(false);
                    m_editText_startDate.setEnabled(true);
                    m_editText_startDate.setOnClickListener(this);
                    m_editText_workHours.setEnabled(false);
                    m_editText_laborType.setEnabled(false);
                    m_editText_wts.setEnabled(false);
                    m_editText_startTime.setEnabled(true);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // The same 20 dp top margin is applied to the notes layout in every preset
                    // layout variant.
                    params.setMargins(0, Utils.dpToPx(20), 0, 0);
                    m_editText_notesLayout.setLayoutParams(params);
                    m_editText_serviceOrder.setSingleLine(false);
                    m_editText_activity.setSingleLine(false);
                    m_editText_costType.setSingleLine(false);
                    m_editText_task.setSingleLine(false);
                    m_editText_laborType.setSingleLine(false);
                    m_editText_wts.setSingleLine(false);
                } else {
                    getSupportActionBar().setTitle(getString(R.string.editPreset));
                    // The title field is prefilled with the preset's current title; the save
                    // action reads it back to rename the preset.
                    m_editText_title.setText(m_selectedPreset.getTitle());
                    m_editText_title.setVisibility(View.VISIBLE);
                    findViewById(R.id.entryScreenServiceOrder_editText_titleLayout).setVisibility(View.VISIBLE);
                    m_button_delete.setVisibility(View.GONE);
                    m_button_clear.setVisibility(View.GONE);
                    m_editText_title.setClickable(true);
                    m_editText_title.setFocusable(true);
                    m_editText_title.setCursorVisible(true);
                    m_editText_title.setFocusableInTouchMode(true);
                    m_editText_title.setEnabled(true);
                    m_editText_notes.setEnabled(true);
                    m_editText_notes.setClickable(true);
                    m_editText_notes.setFocusable(true);
                    m_editText_notes.setCursorVisible(true);
                    m_editText_notes.setFocusableInTouchMode(true);
                    m_editText_serviceOrder.setEnabled(true);
                    m_editText_activity.setEnabled(true);
                    m_editText_task.setEnabled(true);
                    m_editText_costType.setEnabled(true);
                    m_editText_startDate.setEnabled(true);
                    m_editText_startDate.setOnClickListener(this);
                    m_editText_workHours.setEnabled(true);
                    m_editText_laborType.setEnabled(true);
                    m_editText_wts.setEnabled(true);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(0, Utils.dpToPx(20), 0, 0);
                    m_editText_notesLayout.setLayoutParams(params);
                    m_editText_serviceOrder.setSingleLine(true);
                    m_editText_activity.setSingleLine(true);
                    m_editText_costType.setSingleLine(true);
                    m_editText_task.setSingleLine(true);
                    m_editText_laborType.setSingleLine(true);
                    m_editText_wts.setSingleLine(true);
                }

                // An "isOtherPreset" extra overrides both layouts above and makes every field
                // read-only, including day and start time. onPrepareOptionsMenu hides save in the
                // same case.
                Bundle bundle = getIntent().getExtras();
                boolean value = bundle != null && bundle.containsKey("isOtherPreset");
                if (value) {
                    if (title !=  null && m_childItem !=  null)
                        title = m_childItem.getTitle();
                    getSupportActionBar().setTitle(title);
                    mToolbarLinearLayout.setVisibility(View.GONE);
                    m_weekTextView.setVisibility(View.GONE);
                    m_editText_title.setVisibility(View.GONE);
                    findViewById(R.id.entryScreenServiceOrder_editText_titleLayout).setVisibility(View.GONE);
                    m_button_delete.setVisibility(View.GONE);
                    m_button_clear.setVisibility(View.GONE);
                    m_editText_notes.setEnabled(false);
                    m_editText_notes.setClickable(false);
                    m_editText_notes.setFocusable(false);
                    m_editText_notes.setCursorVisible(false);
                    m_editText_notes.setFocusableInTouchMode(false);
                    m_editText_serviceOrder.setEnabled(false);
                    m_editText_activity.setEnabled(false);
                    m_editText_task.setEnabled(false);
                    m_editText_costType.setEnabled(false);
                    m_editText_startDate.setEnabled(false);
                    m_editText_startDate.setOnClickListener(null);
                    m_editText_workHours.setEnabled(false);
                    m_editText_laborType.setEnabled(false);
                    m_editText_wts.setEnabled(false);
                    m_editText_startTime.setEnabled(false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(0, Utils.dpToPx(20), 0, 0);
                    m_editText_notesLayout.setLayoutParams(params);
                    m_editText_serviceOrder.setSingleLine(false);
                    m_editText_activity.setSingleLine(false);
                    m_editText_costType.setSingleLine(false);
                    m_editText_task.setSingleLine(false);
                    m_editText_laborType.setSingleLine(false);
                    m_editText_wts.setSingleLine(false);

                }
            }
            // In every mode except view the fields become clickable. The activity picker is wired
            // only once an order is chosen, because its handler reads the chosen order's
            // activities. Task is wired unconditionally further down.
            if (!m_mode.equals("view_mode")) {
                m_editText_serviceOrder.setOnClickListener(this);
                if (m_selectedServiceOrder != null) {
                    m_editText_activity.setOnClickListener(this);
                }
                if (m_selectedActivity != null) {
                    m_editText_task.setOnClickListener(this);
                }
                m_editText_laborType.setOnClickListener(this);
                m_editText_wts.setOnClickListener(this);
                m_editText_startDate.setOnClickListener(this);
                m_editText_costType.setOnClickListener(this);
                m_button_delete.setOnClickListener(this);
                m_editText_startTime.setOnClickListener(this);
                m_editText_workHours.setOnClickListener(this);
                m_editText_task.setOnClickListener(this);
                m_button_clear.setOnClickListener(this);
                m_imageView_barcode_service.setOnClickListener(this);
            }
            // Approved and processed status icons only make sense for entries that already exist
            // on the server. m_childItem must be set in these two modes.
            if (m_mode.equals("EditAfterRegisteredInLN") || m_mode.equals("view_mode"))
            {
                findViewById(R.id.statusLayout).setVisibility(View.VISIBLE);
                setIcon(m_childItem.isApproved(), (TextView) findViewById(R.id.approved));
                setIcon(m_childItem.isProcessed(), (TextView) findViewById(R.id.processed));
            }
            else
                findViewById(R.id.statusLayout).setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows a confirmed icon for true and an unchecked icon for false as the left compound
     * drawable.
     */
    private void setIcon(boolean status, TextView textView)
    {
        Drawable imgDrawable =  status ? ContextCompat.getDrawable(this, R.drawable.ic_confirmed) : ContextCompat.getDrawable(this, R.drawable.unchecked);
        textView.setCompoundDrawablesWithIntrinsicBounds(imgDrawable, null, null, null);
    }

    /**
     * Builds a new hour from the current selections and the start time and work hours text. Order,
     * activity and task must be selected, since their getters are called directly; any exception
     * is printed and no record is added.
     */
    private void createRecord ()
    {
        try {
            ServiceOrderHour serviceOrderHour = new ServiceOrderHour(m_selectedServiceOrder.getOrderID(),
                    m_selectedServiceOrder.getOrderDescription(), m_selectedActivity.getActivityID(),
                    m_selectedActivity.getActivityDescription(), m_selectedCostType, m_selectedTask.getLine(),
                    m_selectedTask.getTaskID(), m_selectedTask.getTaskDescription(),
                    m_dayString, m_editText_startTime.getText().toString(),  m_editText_workHours.getText().toString(),
                    m_selectedWTS != null ? m_selectedWTS.getID() : "", m_selectedWTS != null ? m_selectedWTS.getWTSDescription() : "",
                    m_selectedLaborType, m_editText_notes.getText().toString(),
                    false, false, "0", m_attachmentsUriList, false);
            // Only a fresh create is appended to the shared unsubmitted list. Its index is the
            // list size before the add, for example 3 when three hours already exist. In edit_mode
            // the unsubmitted entry was already updated in place, so only the per-day map receives
            // the new object.
            if (Utils.getMode().equals("create_mode"))
            {
                serviceOrderHour.setIndexOfHour(m_lnMasterData.getUnsubmittedHours().size());
                m_lnMasterData.getUnsubmittedHours().add(serviceOrderHour);
            }
            // The per-day map must already hold a list for m_dayString; the record is added to
            // that day's list so MyHoursFragment shows it.
            MyHoursFragment.m_listRecordChild.get(m_dayString).add(serviceOrderHour);
            Utils.trackLogThread("record created " + serviceOrderHour.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the un submitted service order hour record.*/
    private void deleteRecord()  {
        try {
            // Removes the first unsubmitted service-origin hour that equals m_childItem, using
            // ServiceOrderHour.equals. The iterator's remove avoids a concurrent-modification
            // error, and break stops after one removal.
            for (Iterator<Hours> iterator = m_lnMasterData.getUnsubmittedHours().iterator(); iterator.hasNext(); ) {
                Hours myHours = iterator.next();

                if (myHours.getOrigin().equals("service")) {
                    if (((ServiceOrderHour)myHours).equals(m_childItem)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            // Removes the displayed row by its "childPosition" in the item's day list; the
            // position defaults to -1 when the extra is missing.
            MyHoursFragment.m_listRecordChild.get(m_childItem.getDayString()).remove(m_intent.getBundleExtra("childBundle").getInt("childPosition" , -1));
            Utils.trackLogThread("Un submitted project hours deleted");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu ( Menu menu ) {
        // The inflater is kept in a field; onPrepareOptionsMenu adjusts which items are visible.
        m_inflater = getMenuInflater();
        m_inflater.inflate( R.menu.save_menu, menu );
        return true;
    }

    /**  Prepare the Screen's standard options menu for the mode
     * @param menu  The options menu in which to place items.
     *
     * @return boolean Return true for the menu to be displayed.*/
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visibility rules: save is hidden only in view mode and for an "isOtherPreset" preset.
        // Save-as-preset and load-presets appear only in create_mode.
        try {
            invalidateOptionsMenu();
            if (!m_mode.equals("view_mode")) {
                menu.findItem(R.id.save).setVisible(true);
            } else {
                menu.findItem(R.id.save).setVisible(false);
            }
            if (m_mode.equals("create_mode")) {
                menu.findItem(R.id.action_saveAsPreset).setVisible(true);
                menu.findItem(R.id.action_loadPresets).setVisible(true);
            } else {
                menu.findItem(R.id.action_saveAsPreset).setVisible(false);
                menu.findItem(R.id.action_loadPresets).setVisible(false);
            }
            if (m_mode.equals("edit_presetMode")) {
                Bundle bundle = getIntent().getExtras();
                boolean value = bundle != null && bundle.containsKey("isOtherPreset");
                if (value) {
                    menu.findItem(R.id.save).setVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Debug logging is a stored preference; the log layout is shown or hidden on every resume.
        if (SharedValues.getInstance(this).isDebugEnabled())
        {
            showLogLayout(null);
        }
        else
        {
            dismissLogLayout();
        }
    }

    /** Handles the back navigation depending on the current mode.
     * */
    @Override
    public void onBackPressed() {
        // Same exit logic as the home button, except that returning from an in-activity preset
        // edit does not reload defaults here. The IDM attachment list in the shared singleton is
        // emptied on every back press, so the next screen starts without stale attachments.
        closeKeyboard();
        calculateAllOriginsFilesSize(m_attachmentsUriList);
        AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();
        closeKeyboard();
        // view_mode leaves with RESULT_CANCELED and no confirmation. A registered entry that was
        // just updated on the server and not changed since returns RESULT_OK with "DataUpdated",
        // so the caller can refresh. All other editing modes go through checkData, which asks for
        // confirmation when something changed.
        if (m_mode.equals("view_mode")) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        } else if (m_mode.equals("EditAfterRegisteredInLN") && changesUpdatedToLN) {
            if (!isDataFilled) {
                Intent intent = new Intent();
                intent.putExtra("DataUpdated", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return;
            }
            checkData();
        } else if (m_mode.equals("create_mode") || m_mode.equals("edit_mode") || m_mode.equals("EditAfterRegisteredInLN")) {
            checkData();
        }
        // Leaving an in-activity preset edit switches back to create_mode and rebuilds the widgets
        // instead of finishing. A preset opened from outside simply closes the screen.
        if (m_mode.equals("edit_presetMode")) {
            if (isEditInActivity) {
                Utils.setMode("create_mode");
                m_mode = Utils.getMode();
                invalidateOptionsMenu();
                getUpdatedModeScreen();
                isEditInActivity = false;
            } else {
                finish();
            }
        }
    }

    /** Handle Menu item actions on click on them.
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the four menu actions: home (same as back, plus reloading defaults after a
        // preset edit), load presets, save as preset, and save.
        switch (item.getItemId()) {
            case android.R.id.home:
                closeKeyboard();
                calculateAllOriginsFilesSize(m_attachmentsUriList);
                AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();
                closeKeyboard();
                if (m_mode.equals("view_mode")) {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                } else if (m_mode.equals("EditAfterRegisteredInLN") && changesUpdatedToLN) {
                    if (!isDataFilled) {
                        Intent intent = new Intent();
                        intent.putExtra("DataUpdated", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        return true;
                    }
                    checkData();
                } else if (m_mode.equals("create_mode") || m_mode.equals("edit_mode") || m_mode.equals("EditAfterRegisteredInLN")) {
                    checkData();
                }
                if (m_mode.equals("edit_presetMode")) {
                    if (isEditInActivity) {
                        Utils.setMode("create_mode");
                        m_mode = Utils.getMode();
                        invalidateOptionsMenu();
                        getUpdatedModeScreen();
                        // After leaving an in-activity preset edit, the create form is reset to
                        // defaults so the preset's values are not left in it.
                        getDefaults();
                        isEditInActivity = false;
                    } else {
                        finish();
                    }
                }
                return true;
            case R.id.action_loadPresets:
                AnalyticsService.getInstance().trackPageEvent("Service Order Hour Load Presets action - Android");
                getListOfPresets();
                return true;
            case R.id.action_saveAsPreset:
                AnalyticsService.getInstance().trackPageEvent("Service Order Hour Save Preset action - Android");
                // Save-as-preset is refused only when order, task, WTS, labor type and day are all
                // unset; any one of them is enough to store a preset.
                if ((m_selectedServiceOrder == null) && (m_selectedTask == null) && (m_selectedWTS == null) && (m_selectedLaborType == null) && (m_dayString == null)) {
                    Toast.makeText(this, R.string.servicePresetErrorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    // Presets are stored without attachments, because getContentValues writes no
                    // attachment column, so the user is told they will not be kept.
                    if ((m_attachmentsUriList != null) && (m_attachmentsUriList.size() > 0))
                        Toast.makeText(this, R.string.presetsAttachmentsAlert, Toast.LENGTH_SHORT).show();
                    savePresetDialog();
                }
                return true;
            case R.id.save:
                // In edit_presetMode, save updates the preset row and returns early. It never
                // reaches validateForm or the hour-saving branches below.
                ContentValues values =  null;
                String presetTitle = "";
                if (m_mode.equals("edit_presetMode"))
                {
                    if (isEditInActivity)
                    {
                        // An in-activity edit takes the possibly renamed title from the title
                        // field; otherwise the stored title is reused unchanged.
                        presetTitle = m_editText_title.getText().toString().trim();
                        values  = getContentValues(presetTitle);
                    }
                    else
                    {
                        presetTitle = title;
                        values  = getContentValues(presetTitle);
                    }
                        if (presetTitle.equals(""))
                            Toast.makeText(this, getString(R.string.titleRequired), Toast.LENGTH_SHORT).show();
                        else {
                            TableQuery query = new TableQuery();
                            query.tableName = "ServiceOrderHours";

                            // The row is found by its old uniqueID, built as old title + user name
                            // + company. For title "Visit", user "u1" and company "100" that gives
                            // "Visitu1100". The new values carry a uniqueID built from the new
                            // title, so a rename changes the key.
                            query.where = "uniqueID=?  AND companyNumber=?  AND username=?";

                            query.contentValues = values;
                            query.selectionArgs = new String[] {title + ApplicationProperties.getInstance(this).getUserName() + SharedValues.getInstance(this).getCompany(),
                                    SharedValues.getInstance(this).getCompany(), ApplicationProperties.getInstance(this).getUserName()};
                            ContentValues finalValues = values;
                            // The database callbacks may arrive off the UI thread, so UI work is
                            // posted with runOnUiThread.
                            databaseHelper.updatePresetHour(query, new DatabaseHelper.DBCallBacks() {
                                @Override
                                public void onInsertSuccess(TableQuery query) {

                                }

                                @Override
                                public void onUpdateSuccess(final TableQuery query) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            closeKeyboard();
                                            Toast.makeText(EntryScreenServiceOrder.this, getString(R.string.presetUpdated), Toast.LENGTH_SHORT).show();
                                            Utils.trackLogThread( " databaseUpdate : updated" + finalValues.toString());
                                            // After updating a preset edited inside the screen,
                                            // the form returns to create_mode and scrollUp reloads
                                            // defaults. A preset opened from outside finishes with
                                            // RESULT_OK.
                                            if(isEditInActivity) {
                                                invalidateOptionsMenu();
                                                Utils.setMode("create_mode");
                                                m_mode = Utils.getMode();
                                                isEditInActivity = false;
                                                getUpdatedModeScreen();
                                                scrollUp();
                                            } else {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onFailure(TableQuery query, final String errorMessage) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Renaming a preset to a title that already exists for
                                            // the same user and company breaks the unique key;
                                            // only that failure is reported to the user.
                                            if (errorMessage.contains("UNIQUE constraint failed:")) {
                                                Utils.trackLogThread("UNIQUE constraint failed");
                                                Toast.makeText(EntryScreenServiceOrder.this, m_editText_title.getText().toString() + " " + getString(R.string.presetAlreadyExists), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onSelectSuccess(TableQuery query, List<?> list) {

                                }

                                @Override
                                public void onDeleteSuccess(TableQuery query) {

                                }
                            });
                        }

                    closeKeyboard();
                    return true;
                }

                // The IDM attachment list is emptied before any save attempt, whether or not the
                // form validates.
                AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();
                if (validateForm())
                {
                    // A create keeps the screen open for the next entry: the record is added, the
                    // attachment list is cleared and scrollUp resets every field to the defaults.
                    if (m_mode.equals("create_mode"))
                    {
                        AnalyticsService.getInstance().trackPageEvent("Service Order Hour Save action - Android");
                        createRecord();
                        setResult(Activity.RESULT_OK, m_intent);
                        Toast.makeText(this, getString(R.string.hoursSaved), Toast.LENGTH_SHORT).show();
                        m_attachmentsUriList.clear();
                        m_attachmentsCount = 0;
                        scrollUp();
                    }
                    else if (m_mode.equals("edit_mode"))
                    {
                        AnalyticsService.getInstance().trackPageEvent("Service Order Hour Edit action - Android");
                        // "Index" addresses the unsubmitted list, while groupPosition and
                        // childPosition address the adapter row; both copies of the hour are
                        // updated.
                        int index = m_intent.getBundleExtra("childBundle").getInt("Index");
                        editServiceOrderHour((ServiceOrderHour) LNMasterData.getInstance().getUnsubmittedHours().get(index));
                        ServiceOrderHour serviceOrderHour = (ServiceOrderHour) MyHoursFragment.m_listAdapter.getChild(m_intent.getBundleExtra("childBundle").getInt("groupPosition" , -1), m_intent.getBundleExtra("childBundle").getInt("childPosition" , -1));
                        // Same day: the adapter row is updated in place. Day changed: the row is
                        // removed from the old day's list and createRecord adds a new one under
                        // the new day. In edit_mode createRecord does not touch the unsubmitted
                        // list, so that list keeps one entry.
                        if (m_dayString.equals(m_childItem.getDayString())) {
                            editServiceOrderHour(serviceOrderHour);
                        }
                        else
                        {
                            MyHoursFragment.m_listRecordChild.get(m_childItem.getDayString()).remove(m_intent.getBundleExtra("childBundle").getInt("childPosition" , -1));
                            createRecord();
                        }
                        setResult(Activity.RESULT_OK, m_intent);
                        finish();
                    }
                    else if (m_mode.equals("EditAfterRegisteredInLN"))
                    {
                        AnalyticsService.getInstance().trackPageEvent("Service Order Hour Update in LN  action - Android");
                        int index  = m_intent.getBundleExtra("childBundle").getInt("Index");
                        // A fresh object carrying only the server sequence number from the summary
                        // entry is filled from the form and sent. The local summary list changes
                        // only when onSuccessResponse receives the server's reply.
                        ServiceOrderHour serviceOrderHour = new ServiceOrderHour();
                        serviceOrderHour.setSequenceNumber((((ServiceOrderHour) LNMasterData.getInstance().getSummaryHours().get(index)).getSequenceNumber()));
                        editServiceOrderHour(serviceOrderHour);
                        updateServiceOrderHourInLn(serviceOrderHour);
                    }
                    closeKeyboard();
                }
                else
                {
                    // validateForm failed; the alert only informs the user and all entered data
                    // stays in place.
                    showAlert(this, getString(R.string.alert), getString(R.string.saveAlertMessage), getString(R.string.ok), null, new AlertDialogClickListener() {
                        @Override
                        public void OnDialogClick(int which) {

                        }

                        @Override
                        public void onDialogButtonClick(boolean isPositive) {

                        }

                        @Override
                        public void onDialogButtonNegativeClick(boolean value) {

                        }
                    });
                }
                // Refreshes the attachments label; after a create-mode save the count was reset to
                // 0, so the plain label is shown.
                if (m_attachmentsCount > 0)
                {
                    m_textView_attachments.setText(getResources().getString(R.string.attachments) + " (" + m_attachmentsCount + ")");
                }
                else
                    m_textView_attachments.setText(getResources().getString(R.string.attachments));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds one ServiceOrderHours row from the current selections. Missing selections are stored
     * as null, except the task line, which falls back to "0". Work hours and start time are
     * converted with DateUtilities.localTimeToStandard; AsyncTaskClass turns them back with
     * standardToLocal when a preset is loaded.
     */
    private ContentValues getContentValues( String presetTitle)
    {
        ContentValues values;
        values = new ContentValues();
        values.put("originType", "service");
        values.put("companyNumber", SharedValues.getInstance(this).getCompany());
        values.put("username" , ApplicationProperties.getInstance(this).getUserName());
        values.put("notesData", m_editText_notes.getText().toString().trim());
        values.put("laborType", m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
        values.put("wts", m_selectedWTS != null ? m_selectedWTS.getID() : null);
        values.put("serviceOrderID", m_selectedServiceOrder != null ? m_selectedServiceOrder.getOrderID() : null);
        values.put("serviceOrderDescription", m_selectedServiceOrder != null ? m_selectedServiceOrder.getOrderDescription() : null);
        values.put("activityLine", m_selectedActivity != null ? m_selectedActivity.getActivityID() : null);
        values.put("activityDescription", m_selectedActivity != null ? m_selectedActivity.getActivityDescription() : null);
        values.put("taskId" , m_selectedTask != null ? m_selectedTask.getTaskID() : null);
        values.put("taskDesc", m_selectedTask != null ? m_selectedTask.getTaskDescription() : null);
        values.put("line" , m_selectedTask != null ? m_selectedTask.getLine() : "0");
        values.put("workHours", DateUtilities.localTimeToStandard(m_editText_workHours.getText().toString().trim()));
        values.put("daysString", m_dayString);
        values.put("startTime", DateUtilities.localTimeToStandard(m_editText_startTime.getText().toString().trim()));
        values.put("costType", m_selectedCostType != null ? m_selectedCostType : null);
        // The unique key is title + user name + company number concatenated without a separator;
        // the update's where clause builds the same form.
        values.put("uniqueID", presetTitle + ApplicationProperties.getInstance(this).getUserName() + SharedValues.getInstance(this).getCompany());
        values.put("presetTitle", presetTitle);
        values.put("startTime", DateUtilities.localTimeToStandard(m_editText_startTime.getText().toString().trim()));
        return values;
    }

    /**
     * Copies the current selections and text into an existing hour object in place. Order,
     * activity and task must be selected; otherwise the exception is printed and the object is
     * left partly updated.
     */
    private void editServiceOrderHour(ServiceOrderHour serviceOrderHour)
    {
        // The record gets its own list holding the current URIs, so clearing m_attachmentsUriList
        // later does not empty the record's list.
        List<String> attachmentsList = new ArrayList<>();
        try
        {
            attachmentsList.addAll(m_attachmentsUriList);
            serviceOrderHour.setSelectedOrder(m_selectedServiceOrder.getOrderID());
            serviceOrderHour.setSelectedOrderDesc(m_selectedServiceOrder.getOrderDescription());
            serviceOrderHour.setSelectedActivity(m_selectedActivity.getActivityID());
            serviceOrderHour.setSelectedActivityDesc(m_selectedActivity.getActivityDescription());
            serviceOrderHour.setSelectedCostType(m_selectedCostType);
            serviceOrderHour.setLine(m_selectedTask.getLine());
            serviceOrderHour.setTask(m_selectedTask);
            serviceOrderHour.setDayString(m_dayString);
            serviceOrderHour.setStartTime(m_editText_startTime.getText().toString());
            serviceOrderHour.setHours(m_editText_workHours.getText().toString());
            serviceOrderHour.setLaborType(m_selectedLaborType);
            serviceOrderHour.setWts(m_selectedWTS != null ? m_selectedWTS.getID() : "");
            serviceOrderHour.setWtsDesc(m_selectedWTS != null ? m_selectedWTS.getWTSDescription() : "");
            serviceOrderHour.setNotes(m_editText_notes.getText().toString());
            serviceOrderHour.setAttachmentsUriList(attachmentsList);
            // A record without a sequence number gets "0", so the update request body always has
            // one.
            if (serviceOrderHour.getSequenceNumber() == null || serviceOrderHour.getSequenceNumber().isEmpty())
                serviceOrderHour.setSequenceNumber("0");
            Utils.trackLogThread("service order hour edited " + serviceOrderHour.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Formatted dates of the days of the current week
    public ArrayList<String> getWeekData() {
        // Formats each day of the week as weekday, month, day and year. Position i corresponds to
        // m_daysList position i, which both the day dialog and getSelectedDay depend on.
        ArrayList<String> weekRecords = new ArrayList<String>();
        for (int index = 0; index < Utils.getdaysList().size(); index++) {
            weekRecords.add( DateUtilities.getDateFormat(Utils.getdaysList().get(index) , "EEEE, MMM dd, yyyy"));
        }
        return weekRecords;
    }

    /**
     * Gets the Intent data of the clicked child item and sets the fields accordingly.*/
    public void getIntentData() {
        try
        {
            // Copies the stored hour into the widgets and selection fields. Only the edit modes
            // rebuild real selections from the master data; view mode only builds objects to
            // display.
            m_editText_workHours.setText(m_childItem.getHours());
            m_dayString = m_childItem.getDayString();
            m_editText_startTime.setText(m_childItem.getStartTime());
            // The day field shows only the weekday name of the stored day string.
            m_editText_startDate.setText(DateUtilities.getDateFormat(m_dayString , "EEEE"));
            m_editText_notes.setText(m_childItem.getNotes());

            if (m_childItem.getLaborType() != null )
            {
                m_selectedLaborType = m_childItem.getLaborType();
                m_editText_laborType.setText(m_selectedLaborType != null ? m_selectedLaborType.toString() : "");
            }
            // A stored WTS is rebuilt from its id and description instead of being looked up in
            // the WTS list.
            if (m_childItem.getWts() != null)
            {
                m_selectedWTS = new WTS(m_childItem.getWts(), m_childItem.getWtsDesc());
                m_editText_wts.setText(m_selectedWTS.toString());
            }

            m_selectedCostType = m_childItem.getSelectedCostType();
            // The stored cost type must not be null here. A value equal to
            // getServiceCostTypes()[0] is labelled as labor line; any other value as travel line.
            if (m_selectedCostType.equals(m_lnMasterData.getServiceCostTypes()[0]))
                m_editText_costType.setText(getBaseContext().getString(R.string.laborLine));
            else
                m_editText_costType.setText(getBaseContext().getString(R.string.travelLine));

            if (m_mode.equals("edit_mode") || m_mode.equals("EditAfterRegisteredInLN"))
            {
                // Looks up the stored order id in the master order list to get its activities; if
                // several match, the last one wins. An order missing from the master data leaves
                // m_selectedServiceOrder unset.
                for (int i = 0; i < m_serviceOrderList.size(); i++) {
                    if (m_childItem.getSelectedOrder().equals(m_serviceOrderList.get(i).getOrderID())) {
                        m_selectedServiceOrder = m_serviceOrderList.get(i);
                        m_activityList = m_serviceOrderList.get(i).getActivities();
                    }
                }
                // Activity "0" means no specific activity. The task is rebuilt as line "0" from
                // the stored task id and description, and both cost-type branches build it the
                // same way.
                if (m_childItem.getSelectedActivity().equals("0"))
                {
                    m_selectedActivity = new ServiceActivity("0", null, null);
                    String ID = m_childItem.getTask() != null ? m_childItem.getTask().getTaskID() : null;
                    String desc = m_childItem.getTask() != null ? m_childItem.getTask().getTaskDescription() : null;

                    if (m_childItem.getSelectedCostType().equals(m_lnMasterData.getServiceCostTypes()[0]))
                    {
                        m_selectedTask = new ActivityLine("0", new Task(ID, desc), m_childItem.getSelectedCostType(), "", m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
                        m_editText_task.setText(m_selectedTask.toString());
                    }
                    else
                    {
                        m_selectedTask = new ActivityLine("0", new Task(ID, desc), m_childItem.getSelectedCostType(), "", m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
                        m_editText_task.setText(m_selectedTask.toString());
                    }
                }
                else{
                    // For a real activity, its lines become m_defaultTaskList, so the task picker
                    // can offer that activity's tasks again.
                    for (int i = 0; i < m_activityList.size(); i++) {
                        if (m_childItem.getSelectedActivity().equals(m_activityList.get(i).getActivityID())) {
                            m_selectedActivity = m_activityList.get(i);
                            m_defaultTaskList = m_selectedActivity.getActivityLines();
                        }
                    }
                    m_selectedTask = new ActivityLine(m_childItem.getLine(), new Task(m_childItem.getTask().getTaskID(), m_childItem.getTask().getTaskDescription()), m_childItem.getSelectedCostType(), m_childItem.getHours(), m_childItem.getLaborType() != null ?m_childItem.getLaborType().getID() : "");
                }
                m_editText_serviceOrder.setText(m_selectedServiceOrder != null ? m_selectedServiceOrder.toString() : "");
                m_editText_activity.setText(m_selectedActivity != null ? m_selectedActivity.toString() : "");
                m_editText_task.setText(m_selectedTask != null ? m_selectedTask.toString() : null);
            }
            else
            {
                // In view mode the order and activity objects are built only for display;
                // m_selectedServiceOrder and m_selectedActivity are not set.
                m_editText_serviceOrder.setText(new ServiceOrder(m_childItem.getSelectedOrder(), m_childItem.getSelectedOrderDesc(), null, m_childItem.getDayString() , "").toString());
                m_editText_activity.setText(new ServiceActivity(m_childItem.getSelectedActivity(), m_childItem.getSelectedActivityDesc(), null).toString());
                m_selectedTask = new ActivityLine(m_childItem.getLine(), new Task(m_childItem.getTask().getTaskID(), m_childItem.getTask().getTaskDescription()), m_childItem.getSelectedCostType(), m_childItem.getHours(), m_childItem.getLaborType() != null ?m_childItem.getLaborType().getID() : "");
                m_editText_task.setText(m_selectedTask.toString());
            }
            Utils.trackLogThread("Intent data loaded to the screen");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Set in initViews; see the WTS rule described there.
     */
    boolean m_isWTSSet = false;
    /**
     *Gets the default values for the service order Hour and
     * sets them to the respective fields.*/
    public void getDefaults () {
        // Resets every field to its default and clears the dirty flag and clear button. It is
        // called for new entries, after a create-mode save, after clearing, and when a preset load
        // fails.
        isDataFilled = false;
        m_button_clear.setEnabled(false);
        m_editText_serviceOrder.setText ( "" );
        m_editText_activity.setText ( "" );

        if (!m_isWTSSet)
        {
            m_selectedWTS = null;
            ((TextInputLayout) findViewById(R.id.entryScreenServiceOrder_editText_laborType_layout)).setHint(getString(R.string.laborType) + " *");
        }
        m_selectedLaborType = null;
        String defaultServiceTask = m_lnMasterData.getServiceDefaultTask();
        m_selectedCostType = m_lnMasterData.getServiceDefaultCostType();
        // Labor type falls back from the default labor type id to the service parameter labor
        // type; for example, a null default and parameter "L1" select "L1".
        String laborTypeID = m_lnMasterData.getDefaultLaborTypeID();
        laborTypeID = laborTypeID == null ? m_lnMasterData.getServiceParamLaborType() : laborTypeID;
        // With a default WTS the WTS is prefilled and labor type left empty. Without one, the
        // labor type is prefilled and WTS left empty, so exactly one of the two starts filled.
        if (m_isWTSSet) {
            m_selectedWTS = m_lnMasterData.getServiceDefaultWTS() != null ? Utils.getWTSByID(m_wtsList,m_lnMasterData.getServiceDefaultWTS()) : Utils.getWTSByID(m_wtsList,m_lnMasterData.getDefaultWTS());
            m_editText_wts.setText(m_selectedWTS != null ? m_selectedWTS.toString() : "");
            m_editText_laborType.setText("");
        }
        else
        {
            m_editText_wts.setText("");
            if (laborTypeID != null) {
                m_selectedLaborType = Utils.getLaborTypeByID(m_laborTypeList, laborTypeID);
            }
            m_editText_laborType.setText(m_selectedLaborType != null ? m_selectedLaborType.toString() : "");
        }

        // A default cost type equal to index 0 stays the labor line; any other non-null default is
        // replaced by index 1 and shown as the travel line. Without a default the field is empty
        // and m_selectedCostType stays null.
        if (m_lnMasterData.getServiceDefaultCostType() != null) {
            if (m_selectedCostType.equals(m_lnMasterData.getServiceCostTypes()[0])) {
                m_editText_costType.setText(getString(R.string.laborLine));
            } else {
                m_selectedCostType = m_lnMasterData.getServiceCostTypes()[1];
                m_editText_costType.setText(getString(R.string.travelLine));
            }
        } else {
            m_editText_costType.setText("");
        }

        // Default task: the labor cost type uses the default service task or none. Any other cost
        // type tries the default service task first, then the service travel task, then none.
        if (m_selectedCostType != null && m_selectedCostType.equals(m_lnMasterData.getServiceCostTypes()[0])) {
            if (defaultServiceTask != null) {
                m_selectedTask = new ActivityLine("0", new Task(m_lnMasterData.getServiceDefaultTask(), m_lnMasterData.getServiceDefaultTaskDescription()), m_selectedCostType, "", m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
                m_editText_task.setText(m_selectedTask.toString());
            } else {
                m_selectedTask = null;
                m_editText_task.setText ( "" );
            }
        } else {

            if (defaultServiceTask != null) {
                m_selectedTask = new ActivityLine("0", new Task(m_lnMasterData.getServiceDefaultTask(), m_lnMasterData.getServiceDefaultTaskDescription()), m_selectedCostType, "", m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
                m_editText_task.setText(m_selectedTask.toString());
            }
            else if (m_lnMasterData.getServiceParamTravelTask() != null)
            {
                m_selectedTask = new ActivityLine("0", new Task(m_lnMasterData.getServiceParamTravelTask(), m_lnMasterData.getServiceParamTravelTaskDesc()), m_selectedCostType, "", m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
                m_editText_task.setText(m_selectedTask.toString());
            }
            else
            {
                m_selectedTask = null;
                m_editText_task.setText ( "" );
            }
        }
        // The start time defaults to the current clock time in 24-hour "HH:mm" form, for example
        // "14:05".
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
        Date date =  new Date();
        // Utils.getDayString picks the default day from the week's day list.
        m_dayString = Utils.getDayString(m_daysList);
        m_editText_startDate.setText (DateUtilities.getDateFormat(m_dayString,"EEEE"));
        m_editText_startTime.setText(dateFormatter.format(date));
        // Default work hours come from the shared preferences as stored, without a time
        // conversion.
        m_editText_workHours.setText(SharedValues.getInstance(this).getDefaultWorkHours());
        m_editText_notes.setText("");
        m_selectedServiceOrder = null;
        m_selectedActivity = null;
        m_activityList = new ArrayList<>();
        m_defaultTaskList = null;
        // No order is selected after a reset, so the activity picker is detached until an order is
        // chosen again.
        m_editText_activity.setOnClickListener(null);
        Utils.trackLogThread("defaults Loaded");
    }

    /**
     * Handle the result from Activity.
     * @param requestCode
     *            request code.
     * @param resultCode
     *            result code
     * @param data
     *            intent data
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every branch assumes a non-null result intent when the result is RESULT_OK; exceptions
        // are caught and printed once for the whole switch.
        super.onActivityResult(requestCode, resultCode, data);
        try
        {
            switch (requestCode)
            {
                // Attachments screen (ATTACH_FILE_REQUEST_CODE). Local entries take the file count
                // and URI list from the result. Registered or viewed entries read the count from
                // the IDM singleton and download the list again after a successful upload.
                case 30:
                {
                    if (!m_mode.equals("EditAfterRegisteredInLN") && !m_mode.equals("view_mode")) {
                        if (resultCode == RESULT_OK) {
                            // "FILE_COUNT" drives the label, while "URI_LIST" inside "URI_BUNDLE"
                            // replaces the local list that is saved with the record.
                            m_attachmentsCount = data.getIntExtra("FILE_COUNT", 0);
                            Bundle bundle = data.getBundleExtra("URI_BUNDLE");
                            m_attachmentsUriList = (ArrayList<String>) bundle.getSerializable("URI_LIST");
                            if (m_attachmentsCount > 0) {
                                m_textView_attachments.setText(getResources().getString(R.string.attachments) + " (" + m_attachmentsCount + ")");
                                isDataFilled = true;
                                m_button_clear.setEnabled(true);
                            } else
                                m_textView_attachments.setText(getResources().getString(R.string.attachments));
                        }
                    } else {
                        m_attachmentsCount = AttachmentsProperties.getINSTANCE().getIDMAttachments().size();
                        m_textView_attachments.setText(getResources().getString(R.string.attachments) + " (" + AttachmentsProperties.getINSTANCE().getIDMAttachments().size() + ")");
                        // Only an upload that reports "UploadSuccess" true triggers a fresh
                        // download of the server's attachment list.
                        if (resultCode == RESULT_OK) {
                            Bundle resultBundle = data.getBundleExtra("UploadBundle");
                            if (resultBundle != null) {
                                if (resultBundle.getBoolean("UploadSuccess") == true) {
                                    downloadAttachments();
                                }
                            }
                        }
                    }
                    break;
                }

                // Task picker. The result is either an activity line, used as is, or a standard
                // Task, wrapped into an ActivityLine with line "0", the current cost type, the
                // current work hours text and the chosen labor type id.
                case 999:
                    if (resultCode == RESULT_OK) {
                        Object task = data.getParcelableExtra("selectedTask");
                        if(task instanceof ActivityLine) {
                            m_selectedTask = data.getParcelableExtra("selectedTask");
                        } else if (task instanceof Task) {
                            Task moreTask = data.getParcelableExtra("selectedTask");
                            m_selectedTask = new ActivityLine("0", moreTask, m_selectedCostType, m_editText_workHours.getText().toString(), m_selectedLaborType != null ? m_selectedLaborType.getID() : "");
                        }
                        m_editText_task.setText(m_selectedTask != null ? m_selectedTask.toString() : "");
                        isDataFilled = true;
                        m_button_clear.setEnabled(true);
                    }
                    break;
                // Activity picker. A chosen activity supplies its lines as m_defaultTaskList;
                // getTaskForSelectedActivity then proposes a task, and the task field becomes
                // clickable.
                case 115:
                    if (resultCode == RESULT_OK) {
                        m_selectedActivity = data.getExtras().getParcelable("ServiceActivity");
                        isDataFilled = true;
                        m_button_clear.setEnabled(true);
                        if (m_selectedActivity != null) {
                            m_editText_activity.setText(m_selectedActivity.toString());
                            m_defaultTaskList = m_selectedActivity.getActivityLines();
                        } else
                            m_editText_activity.getText();
                        getTaskForSelectedActivity();
                        m_editText_task.setOnClickListener(this);
                    }
                    break;
                // Order picker; a same-order pick keeps the current activity and task.
                case 117:
                    if (resultCode == RESULT_OK) {
                        //the selected order information will be returned in the data bundle
                        ServiceOrder orderSelected = data.getExtras().getParcelable("ServiceOrder");
                        checkServiceOrderIfItIsAlreadySelected(orderSelected);
                    }
                    break;

                // Barcode scan. The scanned serial is matched against the service order ids; if
                // several match, the last wins. A match is handled like an order picked from the
                // list, and no match shows a no-data message with the scanned id.
                case 301: {
                    try {
                        Utils.trackLogThread("result code " + resultCode);
                        if (resultCode == RESULT_OK)
                        {
                            Utils.trackLogThread("selected barcode " + data.getStringExtra("extra_serial_num"));
                            String selectedId = data.getStringExtra("extra_serial_num");
                            if (selectedId != null) {
                                boolean isSelectedServiceOrderAvailable = false;
                                ServiceOrder selectedServiceOrder = null;
                                for (int i = 0; i < LNMasterData.getInstance().getServiceOrders().size(); i++) {
                                    if (selectedId.equals(LNMasterData.getInstance().getServiceOrders().get(i).getOrderID())) {
                                        selectedServiceOrder = LNMasterData.getInstance().getServiceOrders().get(i);
                                        isSelectedServiceOrderAvailable = true;
                                    }
                                }
                                if (isSelectedServiceOrderAvailable)
                                    checkServiceOrderIfItIsAlreadySelected(selectedServiceOrder);
                                else
                                    Utils.ShowNoDataAvailableMessage(EntryScreenServiceOrder.this, selectedId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // WTS picker. An entry with an empty id means no WTS: labor type becomes required
                // and is refilled from the defaults. A real WTS clears labor type and drops its
                // asterisk, so WTS and labor type do not stay filled together.
                case 110:
                    if (resultCode == RESULT_OK)
                    {
                        m_selectedWTS = data.getExtras().getParcelable("WTS");
                        isDataFilled = true;
                        m_button_clear.setEnabled(true);
                        m_editText_wts.setText(m_selectedWTS.toString(  ));
                        if (m_selectedWTS.getID().isEmpty()) {
                            ((TextInputLayout) findViewById(R.id.entryScreenServiceOrder_editText_laborType_layout)).setHint(getString(R.string.laborType) + " *");
                            // An empty default labor type id falls back to the service parameter
                            // labor type, for example "" and "L1" select "L1".
                            String id = (TextUtils.isEmpty(m_lnMasterData.getDefaultLaborTypeID())) ? m_lnMasterData.getServiceParamLaborType() : m_lnMasterData.getDefaultLaborTypeID();
                            m_selectedLaborType = Utils.getLaborTypeByID(m_laborTypeList, id);
                            m_editText_laborType.setText(m_selectedLaborType != null ? m_selectedLaborType.toString() : "");
                            m_editText_laborType.setEnabled(true);
                        }else {
                            m_selectedLaborType = null;
                            m_editText_laborType.setText("");
                            ((TextInputLayout) findViewById(R.id.entryScreenServiceOrder_editText_laborType_layout)).setHint(getString(R.string.laborType));
                        }
                    }
                    break;

                // Labor type picker. Choosing a labor type clears any WTS, the reverse of the WTS
                // rule above.
                case 101:
                    if (resultCode ==  RESULT_OK)
                    {
                        m_selectedLaborType = data.getExtras().getParcelable("LaborType");
                        isDataFilled = true;
                        m_button_clear.setEnabled(true);
                        if (m_selectedLaborType != null)
                        {
                            m_editText_laborType.setText(m_selectedLaborType.toString());
                            if (!m_editText_wts.getText().toString().isEmpty()) {
                                m_selectedWTS = null;
                                m_editText_wts.setText("");
                            }
                        }
                    }
                    break;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets the selected service order. The activities are reloaded and the activity
     * and task fields are reset only when a different order was picked; otherwise
     * only the activity list is refreshed.*/
    private void checkServiceOrderIfItIsAlreadySelected(ServiceOrder selectedServiceOrder) {
        try {
            if (selectedServiceOrder != null) {
                // First order chosen: store it and load its activities with a full reset.
                if (m_selectedServiceOrder == null) {
                    m_selectedServiceOrder = selectedServiceOrder;
                    getActivitiesFromSelectedOrder();
                    return;
                }
                ServiceOrder existingServiceOrder = m_selectedServiceOrder;
                m_selectedServiceOrder = selectedServiceOrder;
                // A different order (ids compared case-insensitively) resets activity and task.
                // Re-picking the same order only refreshes the activity list and keeps the rest.
                if (!selectedServiceOrder.getOrderID().equalsIgnoreCase(existingServiceOrder.getOrderID()))
                    getActivitiesFromSelectedOrder();
                else {
                    // The activities are copied before clearing. m_activityList may be the very
                    // list returned by the order (getIntentData and getSelectedPreset assign it
                    // directly), and clearing it first would empty both.
                    List<ServiceActivity> tempActivityList = new ArrayList<>(m_selectedServiceOrder.getActivities());
                    m_activityList.clear();
                    m_activityList.addAll(tempActivityList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will get all the activities from the order selected by the user.
     */
    private void getActivitiesFromSelectedOrder()
    {
        try {
            // Copied into a temporary list for the same aliasing reason as above, because clear()
            // could otherwise empty the order's own activity list.
            List<ServiceActivity> tempActivityList = new ArrayList<>();
            isDataFilled =  true;
            m_button_clear.setEnabled(true);
            if (m_selectedServiceOrder != null) {
                m_editText_serviceOrder.setText(m_selectedServiceOrder.toString());
                tempActivityList.addAll( m_selectedServiceOrder.getActivities() );
                m_activityList.clear();
                m_activityList.addAll(tempActivityList);
            }
            else
                m_editText_serviceOrder.getText();
            // Changing the order resets activity and task, then makes the activity picker
            // clickable for the new order.
            m_selectedActivity = null;
            m_editText_activity.setText("");
            m_editText_task.setText("");
            m_selectedTask = null;
            m_editText_activity.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadAttachments() {
        new ArrayList<>();
        // m_childItem must be set; its origin and fields build the IDM search query. The request
        // sends the stored access token as a bearer header.
        String origin = m_childItem.getOrigin();
        String query = Utils.queryForDownloadingAttachments(m_childItem, new Employee());
        IDMApiService idmApiService = IDMApiUtil.getIDMService(this);
        // Logged for diagnostics only; getDocs receives the query, not this string.
        String url = "items/search?%24offset=0&%24limit=20";
        Utils.trackLogThread("url is : " + url );
        if (Utils.isNetworkAvailable(this)) {
            showProgress();
            Utils.trackLogThread("Attachments fetch query is " + query);
            Utils.trackLogThread("content value - text/plain");
            Utils.trackLogThread("accept value - application/json");
            Call<IdmMainDoc> mainDocCall = idmApiService.getDocs("Bearer " + SharedValues.getInstance(this).getAccessToken(), "text/plain", "application/json" , query);
            mainDocCall.enqueue(new Callback<IdmMainDoc>() {
                @Override
                public void onResponse(@NonNull Call<IdmMainDoc> call, @NonNull Response<IdmMainDoc> response) {
                    dismissProgress();
                    try {
                        if (response.code() != 200)
                        {
                            Utils.trackLogThread("code and response "+response.code() + String.valueOf(response.body()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A 401 refreshes the token and then repeats the whole download, which shows
                    // progress again. If the refresh fails, the splash screen is opened.
                    if (response.code() == 401) {
                        refreshAccessToken(new OnTokenRefresh() {
                            @Override
                            public void onTokenReceived() {
                                downloadAttachments();
                            }

                            @Override
                            public void onTokenReceiveFailed() {
                                dismissProgress();
                                startActivity(new Intent(EntryScreenServiceOrder.this, SplashActivity.class));
                            }
                        });
                        return;
                    }

                    // 403 is only logged. Any other status is handed to the XML parser, which
                    // fills the IDM singleton that the label count is then read from.
                    if (response.code() == 403)
                    {
                        Utils.trackLogThread("Error : " + getString(R.string.forbiddenAccess_Attachments));
                    }
                    else {
                        XMLParser.getInstance(EntryScreenServiceOrder.this).parseDownloadAttachmentsResponse(origin, response);
                        if (origin.equals("service")) {
                            m_childItem.getAttachmentsUriList().addAll(new ArrayList<>());
                            m_attachmentsCount = AttachmentsProperties.getINSTANCE().getIDMAttachments().size();
                            m_textView_attachments.setText(getResources().getString(R.string.attachments) + " (" + AttachmentsProperties.getINSTANCE().getIDMAttachments().size() + ")");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<IdmMainDoc> call, @NonNull Throwable t) {
                    Utils.trackLogThread("IDM Failed : " + t.getMessage());
                    t.printStackTrace();
                    dismissProgress();
                }
            });
        }
        else
        {
            Toast.makeText(this, getString(R.string.networkConnectionError), Toast.LENGTH_SHORT).show();
        }
    }
    /** Handles on click events of the listeners associated with the screen.
     * */
    @Override
    public void onClick ( View view ) {
        // m_result is reset so a dialog preselects nothing unless the current value is found
        // below.
        m_result = -1;
        switch ( view.getId() ) {
            // Each list picker receives the current id as "ID" so it can mark the existing choice;
            // the result comes back under the request code given here.
            case R.id.entryScreenServiceOrder_editText_serviceOrder:
            {
                Intent serviceOrderActivityIntnet = new Intent(this , ListWithSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("listType", "ServiceOrder");
                bundle.putString("title", getResources().getString(R.string.serviceOrders));
                bundle.putString("ID", (m_selectedServiceOrder != null) ? m_selectedServiceOrder.getOrderID() : "");
                serviceOrderActivityIntnet.putExtras(bundle);
                startActivityForResult(serviceOrderActivityIntnet, 117);
                break;
            }
            // An order with at least one activity must be chosen. When the first activity is not
            // already the "0" entry, a "0" (no activity) entry is put in front. That happens only
            // if the current cost type's activity is not mandatory: the labor parameter is checked
            // for index 0 and the travel parameter for index 1.
            case R.id.entryScreenServiceOrder_editText_activity: {
                ArrayList<ServiceActivity> filteredActivities = new ArrayList<>();
                String selectedActivityID = "";
                if (!(m_selectedServiceOrder.getActivities().get(0).getActivityID()).equals("0")) {
                    if (m_selectedCostType.equals(m_lnMasterData.getServiceCostTypes()[0]) && !m_lnMasterData.isServiceParamLaborMandatory())
                        filteredActivities.add(new ServiceActivity("0", null, null));
                    else if (m_selectedCostType.equals(m_lnMasterData.getServiceCostTypes()[1]) && !m_lnMasterData.isServiceParamTravelMandatory())
                        filteredActivities.add(new ServiceActivity("0", null, null));
                }
                filteredActivities.addAll(m_selectedServiceOrder.getActivities());

                Intent activityIntent = new Intent(this, ListWithSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("serviceActivities", (ArrayList<? extends Parcelable>) filteredActivities);
                bundle.putString("listType", "ServiceActivity");
                bundle.putString("title", getResources().getString(R.string.activities));
                bundle.putString("ID", (m_selectedActivity != null) ? m_selectedActivity.getActivityID() : selectedActivityID);
                activityIntent.putExtras(bundle);
                startActivityForResult(activityIntent, 115);
                break;
            }
            case R.id.entryScreenServiceOrder_editText_task:
            {
                // Offers only the chosen activity's lines whose cost type equals the current cost
                // type, together with the full standard task list. The current task is passed so
                // it can be preselected.
                List<ActivityLine> tasks = new ArrayList<>();
                if (m_defaultTaskList != null) {
                    for (int i = 0; i < m_defaultTaskList.size(); i++) {
                        if (m_defaultTaskList.get(i).getCostType().equals(m_selectedCostType))
                            tasks.add(m_defaultTaskList.get(i));
                    }
                }
                Intent taskActivity = new Intent(this, TaskListActivity.class);
                taskActivity.putParcelableArrayListExtra("serviceTasks", (ArrayList<? extends Parcelable>) m_serviceStandardTaskList);
                taskActivity.putParcelableArrayListExtra("defaultTasks", (ArrayList<? extends Parcelable>) tasks);
                taskActivity.putExtra("default", getString(R.string.activityTasks));
                taskActivity.putExtra("standard", getString(R.string.standardTasks));
                taskActivity.putExtra("selectedTask", m_selectedTask);

                startActivityForResult(taskActivity, 999);
                break;
            }
            // Preselects the current cost type by its index in getServiceCostTypes(); the dialog
            // rows follow the same order (labor, then travel).
            case R.id.entryScreenServiceOrder_editText_costType: {
                String selectedCostTypeID = "";
                if (m_selectedCostType != null)
                    selectedCostTypeID = m_selectedCostType;
                for (int index = 0; index < m_lnMasterData.getServiceCostTypes().length; index++) {
                    if (m_lnMasterData.getServiceCostTypes()[index].equals(selectedCostTypeID)) {
                        m_result = index;
                    }
                }
                String[] costTypes = new String[]{getString(R.string.laborLine), getString(R.string.travelLine)};
                showAlert(this, getString(R.string.costType), null, null, getString(R.string.cancel), false, costTypes, m_result, null, new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                        // A new cost type clears the activity and its task lines, because activity
                        // lines are filtered by cost type. A default task for the new cost type is
                        // then proposed.
                        m_result = which;
                        isDataFilled = true;
                        m_button_clear.setEnabled(true);
                        m_selectedActivity = null;
                        m_defaultTaskList = null;
                        m_editText_activity.setText("");
                        m_selectedCostType = m_lnMasterData.getServiceCostTypes()[m_result];
                        if (m_selectedCostType != null)
                        {
                            if (m_selectedCostType.equals(m_lnMasterData.getServiceCostTypes()[0])) {
                                List<ActivityLine> taskList = new ArrayList<ActivityLine>();
                                m_editText_costType.setText(getString(R.string.laborLine));
                            } else
                                m_editText_costType.setText(getString(R.string.travelLine));
                            getTaskForSelectedCostType();
                        }
                        else
                            m_editText_costType.getText();
                    }

                    @Override
                    public void onDialogButtonClick(boolean isPositive) {

                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean value) {

                    }
                });
                break;
            }

            case R.id.entryScreenServiceOrder_editText_workHours:
            {
                // The current text must be in "H:m" form; "01:30" seeds the picker with 1 and 30.
                // Non-numeric text would throw before the dialog opens.
                String[] tempTimeArray = m_editText_workHours.getText().toString().split(":");
                new TimePickerDialog(this, onWorkHoursSetListener, Integer.valueOf(tempTimeArray[0]), Integer.valueOf(tempTimeArray[1]), true).show();
                break;
            }

            case R.id.entryScreenServiceOrder_textView_attachments:
            {
                // In view mode an entry with no attachments shows an alert instead of opening the
                // attachments screen.
                if (m_mode.equals("view_mode") && m_attachmentsCount == 0)
                {
                    showAlert(this, getString(R.string.alert), getString(R.string.noAttachmentsFound), getString(R.string.ok), getString(R.string.cancel), new AlertDialogClickListener() {
                        @Override
                        public void OnDialogClick(int which) {

                        }

                        @Override
                        public void onDialogButtonClick(boolean isPositive) {

                        }

                        @Override
                        public void onDialogButtonNegativeClick(boolean value) {

                        }
                    });
                    break;
                }
                Utils.trackLogThread("attachments clicked");
                Intent attachIntent = new Intent(this, AttachmentsActivity.class);
                Bundle bundle = new Bundle();
                if (m_childItem != null)
                {
                    // A registered entry passes its origin and server sequence number, so the
                    // attachments screen can work against the server copy. Only view mode opens
                    // the screen with setAttach(false).
                    if (m_mode.equals("EditAfterRegisteredInLN"))
                    {
                        AttachmentsProperties.getINSTANCE().setAttach(true);
                        bundle.putString("origin", "service");
                        bundle.putString("sequenceNumber", m_childItem.getSequenceNumber());
                        m_textView_attachments.setText(getResources().getString(R.string.attachments));
                    }
                    else if (m_mode.equals("view_mode"))
                        AttachmentsProperties.getINSTANCE().setAttach(false);
                    else
                        AttachmentsProperties.getINSTANCE().setAttach(true);
                }
                else
                    AttachmentsProperties.getINSTANCE().setAttach(true);

                bundle.putString("mode", m_mode);
                // The current URI list and mode go to the attachments screen; request 30 brings
                // the updated list back.
                bundle.putSerializable("URI_DATA", (Serializable) m_attachmentsUriList);
                attachIntent.putExtra("URI_BUNDLE_DATA", bundle);
                startActivityForResult(attachIntent, ATTACH_FILE_REQUEST_CODE);
                break;
            }
            case R.id.entryScreenServiceOrder_button_clear:
            {
                showAlert(this, getString(R.string.confirmation), getString(R.string.clearFields), getString(R.string.ok), getString(R.string.cancel), new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {

                    }

                    @Override
                    public void onDialogButtonClick(boolean isPositive) {
                        // Confirming the clear only acts in create_mode. Attachments are emptied
                        // both locally and in the shared attachments list, and scrollUp reloads
                        // the defaults.
                        if (m_mode.equals("create_mode")) {
                            calculateAllOriginsFilesSize(m_attachmentsUriList);
                            m_attachmentsUriList.clear();
                            m_attachmentsCount = 0;
                            m_textView_attachments.setText(getResources().getString(R.string.attachments));
                            scrollUp();
                            AttachmentsProperties.getINSTANCE().getAttachmentsList().clear();
                        }
                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean value) {
                    }
                });
                break;
            }

            case R.id.entryScreenServiceOrder_editText_wts:
            {
                Intent wtsListIntent = new Intent(this , ListWithSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("listType", "WTS");
                bundle.putString("title", getResources().getString(R.string.workingTimeSchedule));
                bundle.putString("ID", (m_selectedWTS != null) ? m_selectedWTS.getID() : "");
                wtsListIntent.putExtras(bundle);
                startActivityForResult(wtsListIntent, 110);
                break;
            }
            case R.id.attachmentsInfo:
                Toast.makeText(this, getString(R.string.forbiddenAccess_Attachments), Toast.LENGTH_SHORT).show();
                break;

            // The scanner returns the serial under "extra_serial_num" with request 301.
            case R.id.entryScreenService_imageView_barcode:
                Utils.trackLogThread("click barcode icon");
                Intent barIntent = new Intent(this, SerialBarCodeActivity.class);
                startActivityForResult(barIntent, 301);
                break;

            case R.id.entryScreenServiceOrder_editText_laborType:
            {
                Intent laborIntent = new Intent(this , ListWithSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("listType", "LaborType");
                bundle.putString("title", getResources().getString(R.string.laborTypes));
                bundle.putString("ID", (m_selectedLaborType != null) ? m_selectedLaborType.getID() : "");
                laborIntent.putExtras(bundle);
                startActivityForResult(laborIntent, 101);
                break;
            }
            case R.id.entryScreenServiceOrder_button_delete:
            {
                // edit_mode deletes only the local unsubmitted copy and closes with RESULT_OK.
                // Registered or viewed entries send a delete request to the server;
                // onSuccessResponse finishes the screen once the server confirms.
                if (m_mode.equals("edit_mode"))
                {
                    showAlert(this, getString(R.string.confirmation), getString(R.string.deleteMessage), getString(R.string.delete), getString(R.string.cancel), new AlertDialogClickListener() {
                        @Override
                        public void OnDialogClick(int which) {

                        }

                        @Override
                        public void onDialogButtonClick(boolean isPositive) {
                            AnalyticsService.getInstance().trackPageEvent("Delete unsubmitted Service Order Hour from app action - Android");
                                deleteRecord();
                                Toast.makeText(EntryScreenServiceOrder.this, R.string.serviceOrderHoursDeleted, Toast.LENGTH_SHORT).show();
                                setResult(Activity.RESULT_OK, m_intent);
                                finish();
                                closeKeyboard();
                        }

                        @Override
                        public void onDialogButtonNegativeClick(boolean value) {

                        }
                    });
                }
                else if (m_mode.equals("EditAfterRegisteredInLN") || m_mode.equals("view_mode"))
                {
                    showAlert(this, getString(R.string.confirmation), getString(R.string.deleteSubmittedMessage), getString(R.string.delete), getString(R.string.cancel), new AlertDialogClickListener() {
                        @Override
                        public void OnDialogClick(int which) {

                        }

                        @Override
                        public void onDialogButtonClick(boolean isPositive) {
                            AnalyticsService.getInstance().trackPageEvent("Delete Service Order Hour in LN action - Android");
                            deleteHourInLNRequest(m_childItem);
                        }

                        @Override
                        public void onDialogButtonNegativeClick(boolean value) {

                        }
                    });
                }
                break;
            }
            case R.id.entryScreenServiceOrder_editText_startTime:
            {
                // Same "H:m" parsing as the work-hours picker; the text must contain a colon with
                // numbers on both sides.
                String[] tempTimeArray = m_editText_startTime.getText().toString().split(":");
                new TimePickerDialog(this, onStartTimeSetListener, Integer.valueOf(tempTimeArray[0]), Integer.valueOf(tempTimeArray[1]), true).show();
                break;
            }
            case R.id.entryScreenServiceOrder_editText_StartDate:
            {
                String selectedDayString = "";
                // m_dayString must not be null here. Its position in m_daysList preselects the
                // row, and the picked row maps back through the same position.
                if (!m_dayString.equals(""))
                    selectedDayString = m_dayString;
                for (int i = 0; i < m_daysList.size(); i++) {
                    if (m_daysList.get(i).equals(selectedDayString)) {
                        m_result = i;
                    }
                }
                final ArrayAdapter<String> adapter = new ArrayAdapter<> ( this, R.layout.dialog_item , R.id.text1 , getWeekData () );
                showAlert(this, getString(R.string.days), getString(R.string.ok), getString(R.string.cancel), adapter, m_result, new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                        m_result = which;
                        isDataFilled = true;
                        m_button_clear.setEnabled(true);
                        m_dayString = m_daysList.get(m_result);
                        if (m_dayString != null)
                            m_editText_startDate.setText(DateUtilities.getDateFormat(m_dayString, "EEEE"));
                        else
                            m_editText_startDate.getText();
                    }

                    @Override
                    public void onDialogButtonClick(boolean isPositive) {

                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean value) {

                    }
                });
                break;
            }
        }
    }

    /**
     * get the activity task lines based on the selected cost type.
     * so that user can select the task based on the cost type he/she selected.
     */
    private void getTaskForSelectedActivity() {
        // Proposes a task after an activity is picked. With the "0" activity, labor uses the
        // default service task and travel uses the service travel task. With a real activity, the
        // first of its lines matching the current cost type is used, or none.
        String id = m_lnMasterData.getServiceDefaultTask();
        if (m_selectedActivity.getActivityID().equals("0")) {
            if (m_selectedCostType.equals(m_lnMasterData.getServiceCostTypes()[0])) {
                if (id != null) {
                    m_selectedTask = new ActivityLine("0", new Task(m_lnMasterData.getServiceDefaultTask(), m_lnMasterData.getServiceDefaultTaskDescription()), m_selectedCostType, "", m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
                    m_editText_task.setText(m_selectedTask.toString());
                } else {
                    m_selectedTask = null;
                    m_editText_task.setText ( "" );
                }
            } else {
                if (m_lnMasterData.getServiceParamTravelTask() != null) {
                    m_selectedTask = new ActivityLine("0", new Task(m_lnMasterData.getServiceParamTravelTask(), m_lnMasterData.getServiceParamTravelTaskDesc()), m_selectedCostType, "", m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
                    m_editText_task.setText(m_selectedTask.toString());
                } else {
                    m_selectedTask = null;
                    m_editText_task.setText ( "" );
                }
            }
        } else {
            List<ActivityLine> taskList = new ArrayList<>();
            if (m_defaultTaskList != null) {
                for (int i = 0; i < m_defaultTaskList.size(); i++) {
                    if (m_defaultTaskList.get(i).getCostType().equals(m_selectedCostType))
                        taskList.add(m_defaultTaskList.get(i));
                }
            }
            if (taskList.size() > 0){
                m_selectedTask = taskList.get(0);
                String taskForSelectedCostType = m_selectedTask.getTaskID();
                // Task ids containing the "  -  " separator are shown as their second segment plus
                // the description; for id "X  -  Y" and description "D" the field shows "Y  -  D".
                if (taskForSelectedCostType.contains("  -  ")) {
                    taskForSelectedCostType = (taskForSelectedCostType.split("  -  ")[1] + "  -  " + m_selectedTask.getTaskDescription());
                    m_editText_task.setText(taskForSelectedCostType);
                }
                else
                    m_editText_task.setText(m_selectedTask.toString());
            } else {
                m_selectedTask = null;
                m_editText_task.setText ( "" );
            }
        }
    }

    /**
     * On selecting another cost type the task has to be filled with respective
     * cost type task.
     * */
    private void getTaskForSelectedCostType() {
        // The default cost type must not be null. When the default is labor (index 0), labor gets
        // the default service task and travel gets the travel task. When the default is not labor,
        // travel tries the default service task and then the travel task, while labor gets no
        // task.
        String id = m_lnMasterData.getServiceDefaultTask();
        if (m_lnMasterData.getServiceDefaultCostType().equals(m_lnMasterData.getServiceCostTypes()[0])) {
            if (m_selectedCostType.equals(m_lnMasterData.getServiceCostTypes()[0])) {
                if (id != null) {
                    m_selectedTask = new ActivityLine("0", new Task(m_lnMasterData.getServiceDefaultTask(), m_lnMasterData.getServiceDefaultTaskDescription()), m_selectedCostType, "", m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
                    m_editText_task.setText(m_selectedTask.toString());
                } else {
                    m_selectedTask = null;
                    m_editText_task.setText ( "" );
                }
            } else {
                if (m_lnMasterData.getServiceParamTravelTask() != null) {
                    m_selectedTask = new ActivityLine("0", new Task(m_lnMasterData.getServiceParamTravelTask(), m_lnMasterData.getServiceParamTravelTaskDesc()), m_selectedCostType, "", m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
                    m_editText_task.setText(m_selectedTask.toString());
                } else {
                    m_selectedTask = null;
                    m_editText_task.setText ( "" );
                }
            }
        } else {
            if (m_selectedCostType.equals(m_lnMasterData.getServiceCostTypes()[1])) {
                if (id != null) {
                    m_selectedTask = new ActivityLine("0", new Task(m_lnMasterData.getServiceDefaultTask(), m_lnMasterData.getServiceDefaultTaskDescription()), m_selectedCostType, "", m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
                    m_editText_task.setText(m_selectedTask.toString());
                } else if (m_lnMasterData.getServiceParamTravelTask() != null) {
                    m_selectedTask = new ActivityLine("0", new Task(m_lnMasterData.getServiceParamTravelTask(), m_lnMasterData.getServiceParamTravelTaskDesc()), m_selectedCostType, "", m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
                    m_editText_task.setText(m_selectedTask.toString());
                } else {
                    m_selectedTask = null;
                    m_editText_task.setText ( "" );
                }
            } else {
                m_selectedTask = null;
                m_editText_task.setText ( "" );
            }
        }
    }

    /**
     * Runs on AsyncTaskClass's background thread and mostly sets fields; the widgets are filled
     * afterwards in onPostExecute. Each stored id is looked up in the current master data. In
     * create_mode the first missing item sets isErrorOnLoadingPreset and stops the method. In
     * edit_presetMode the error is flagged but loading continues with an object built from the
     * stored values.
     */
    private void getSelectedPreset(ServiceOrderHour selectedServiceOrderPreset) {
        try {
            isErrorOnLoadingPreset = false;
            if (selectedServiceOrderPreset != null) {
                // The preset keeps only a weekday; it is mapped to the day with the same weekday
                // in the current week.
                getSelectedDay(selectedServiceOrderPreset.getDayString());
                isDataFilled = true;

                if (selectedServiceOrderPreset.getSelectedOrder() != null) {
                    int serviceOrderIndex = Utils.getSelectedServiceOrders(m_serviceOrderList, selectedServiceOrderPreset.getSelectedOrder());
                    // -1 means the stored order is no longer in the master list. The selection is
                    // cleared and the activity picker detached; the method continues.
                    if (serviceOrderIndex == -1) {
                        m_selectedServiceOrder = null;
                        m_activityList = null;
                        m_editText_activity.setOnClickListener(null);
                    } else {
                        m_selectedServiceOrder = m_serviceOrderList.get(serviceOrderIndex);
                        m_activityList = m_selectedServiceOrder.getActivities();
                        m_editText_activity.setOnClickListener(this);
                    }
                    if (selectedServiceOrderPreset.getSelectedActivity() != null) {
                        // Activity "0" means no specific activity, so there are no activity lines
                        // and only standard tasks are offered.
                        if (selectedServiceOrderPreset.getSelectedActivity().equals("0")) {
                            m_selectedActivity = new ServiceActivity(("0"), null, null);
                            m_defaultTaskList = null;
                            m_editText_task.setOnClickListener(this);
                        }
                        else
                        {
                            int activityIndex = Utils.getSelectedServiceActivity(m_activityList, selectedServiceOrderPreset.getSelectedActivity());
                            if (activityIndex == -1) {
                                m_selectedActivity = new ServiceActivity(selectedServiceOrderPreset.getSelectedActivity(), selectedServiceOrderPreset.getSelectedActivityDesc(), null);
                                if (m_mode.equals("create_mode") || m_mode.equals("edit_presetMode")) {
                                    isErrorOnLoadingPreset = true;
                                    if (m_mode.equals("create_mode"))
                                        return;
                                }
                            }
                            else
                            {
                                m_selectedActivity = m_activityList.get(activityIndex);
                                m_defaultTaskList = m_selectedActivity.getActivityLines();
                                m_editText_task.setOnClickListener(this);
                            }
                        }
                    }
                    else
                    {
                        m_selectedActivity = null;
                        m_editText_task.setOnClickListener(this);
                    }
                } else {
                    m_selectedServiceOrder = null;
                    m_selectedActivity = null;
                    m_editText_activity.setOnClickListener(null);
                    m_editText_task.setOnClickListener(this);
                }

                // Tasks are searched first among the activity's lines and then among the standard
                // tasks. ActivityLine values fit in the Task list, which shows ActivityLine is a
                // Task subtype; Utils.getSelectedTask returns the first index it reports for the
                // id.
                if (selectedServiceOrderPreset != null && selectedServiceOrderPreset.getTask() != null && selectedServiceOrderPreset.getTask().getTaskID() != null)
                {
                    ArrayList<Task> allTasksList = new ArrayList<>();
                    if (m_selectedActivity != null && m_defaultTaskList != null && m_defaultTaskList.size() > 0)
                    {
                        allTasksList.addAll(m_defaultTaskList);
                        allTasksList.addAll(m_serviceStandardTaskList);
                    }
                    else
                        allTasksList.addAll(m_serviceStandardTaskList);

                    int taskIndex = Utils.getSelectedTask(allTasksList, selectedServiceOrderPreset.getTask().getTaskID());
                    if (taskIndex == -1) {
                        m_selectedTask = new ActivityLine(selectedServiceOrderPreset.getLine(), selectedServiceOrderPreset.getTask(), selectedServiceOrderPreset.getSelectedCostType(), "", (selectedServiceOrderPreset.getLaborType() != null) ? selectedServiceOrderPreset.getLaborType().getID() : "");
                        if (m_mode.equals("create_mode") || m_mode.equals("edit_presetMode")) {
                            isErrorOnLoadingPreset = true;
                            if (m_mode.equals("create_mode"))
                                return;
                        }
                    } else{
                        // A standard task found in the list is wrapped into an ActivityLine with
                        // the preset's line, cost type and labor type id; both cost-type branches
                        // build it the same way.
                        if (!(allTasksList.get(taskIndex) instanceof ActivityLine))
                        {
                            Task selectedTask = allTasksList.get(taskIndex);
                            if (selectedServiceOrderPreset.getSelectedCostType().equals(m_lnMasterData.getServiceCostTypes()[0])) {
                                m_selectedTask = new ActivityLine(selectedServiceOrderPreset.getLine(), selectedTask, selectedServiceOrderPreset.getSelectedCostType(), "", selectedServiceOrderPreset.getLaborType() != null ? selectedServiceOrderPreset.getLaborType().getID(): "");
                            } else {
                                m_selectedTask = new ActivityLine(selectedServiceOrderPreset.getLine(), selectedTask, selectedServiceOrderPreset.getSelectedCostType(), "", selectedServiceOrderPreset.getLaborType() != null ? selectedServiceOrderPreset.getLaborType().getID(): "");
                            }

                        }
                        else
                            m_selectedTask = (ActivityLine) allTasksList.get(taskIndex);
                    }
                }

                // The preset's labor type object must not be null here, only its id may be. A null
                // id simply clears the labor type.
                if (selectedServiceOrderPreset.getLaborType().getID() != null) {
                    int laborTypeIndex = Utils.getSelectedLaborType(m_laborTypeList, selectedServiceOrderPreset.getLaborType().getID());
                    if (laborTypeIndex == -1) {
                        m_selectedLaborType = null;
                        if (m_mode.equals("create_mode") || m_mode.equals("edit_presetMode")) {
                            isErrorOnLoadingPreset = true;
                            if (m_mode.equals("create_mode")) {
                                return;
                            }
                        }
                    } else
                        m_selectedLaborType = m_laborTypeList.get(laborTypeIndex);
                } else {
                    m_selectedLaborType = null;
                }

                // The WTS is resolved the same way: a missing WTS clears the selection and flags
                // the error.
                if (selectedServiceOrderPreset.getWts()!= null) {
                    int wtsIndex =  Utils.getSelectedWTS(m_wtsList, selectedServiceOrderPreset.getWts());
                    if (wtsIndex == -1) {
                        m_selectedWTS = null;
                        if (m_mode.equals("create_mode") || m_mode.equals("edit_presetMode")) {
                            isErrorOnLoadingPreset = true;
                            if (m_mode.equals("create_mode")) {
                                return;
                            }
                        }
                    } else
                        m_selectedWTS = m_wtsList.get(wtsIndex);
                } else {
                    m_selectedWTS = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace( );
        }
    }

    public void getListOfPresets() {

        // Presets are stored per user and company, so only the current user's rows for the current
        // company are read.
        TableQuery query = new TableQuery();
        query.tableName = "ServiceOrderHours";
        query.where = "username=? AND companyNumber=?";
        query.selectionArgs = new String[]{ApplicationProperties.getInstance(this).getUserName(), SharedValues.getInstance(this).getCompany()};

        databaseHelper.getResult(query, new DatabaseHelper.DBCallBacks() {
            @Override
            public void onInsertSuccess(TableQuery query) {

            }

            @Override
            public void onUpdateSuccess(TableQuery query) {

            }

            @Override
            public void onFailure(TableQuery query, String errorMessage) {

            }

            @Override
            public void onSelectSuccess(TableQuery query, List<?> list) {
                List<String> presets = new ArrayList<>();
                // The database callback may run off the UI thread, so the dialog and toasts are
                // posted with runOnUiThread.
                presetsList = (List<ServiceOrderHour>) list;
                final List finalList = Utils.getServiceOrderPresetsList(presetsList,true);

                if (finalList.size() > 0) {
                    Utils.trackLogThread("presets list size is " + (finalList != null ? finalList.size() : 0));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayAdapter adapter = new ArrayAdapter<> (EntryScreenServiceOrder.this, R.layout.dialog_item , R.id.text1, finalList);
                            // Tapping a row only records the selection. Load (positive) clears all
                            // selections, switches to create_mode and fills the form from the
                            // preset in the background. Edit (negative) switches to
                            // edit_presetMode with isEditInActivity set. Both buttons use
                            // whichever row was tapped last.
                            showAlert(EntryScreenServiceOrder.this, getString(R.string.presets), getString(R.string.load), "", getString(R.string.edit), adapter, -1, new AlertDialogClickListener() {
                                @Override
                                public void OnDialogClick(int which) {
                                    m_result = which;
                                    m_selectedPreset = (ServiceOrderHour) finalList.get(m_result);
                                    Utils.trackLogThread( "selected service order preset is " +  m_selectedPreset.toString());
                                }

                                @Override
                                public void onDialogButtonClick(boolean isPositive) {
                                    m_selectedServiceOrder = null;
                                    m_selectedActivity = null;
                                    m_selectedActivityLine = null;
                                    m_selectedCostType = null;
                                    m_selectedLaborType = null;
                                    m_selectedWTS = null;
                                    m_selectedTask = null;
                                    m_textView_attachments.setVisibility(View.VISIBLE);

                                    m_mode = "create_mode";
                                    Utils.setMode("create_mode");
                                    getUpdatedModeScreen();
                                    new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    closeKeyboard();
                                    // Scrolls to the top 250 ms later on the UI thread.
                                    m_scrollViewContent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            m_scrollViewContent.fullScroll(ScrollView.FOCUS_UP);
                                        }
                                    }, 250);
                                }

                                @Override
                                public void onDialogButtonNegativeClick(boolean value) {
                                    m_selectedServiceOrder = null;
                                    m_selectedActivity = null;
                                    m_selectedActivityLine = null;
                                    m_selectedCostType = null;
                                    m_selectedLaborType = null;
                                    m_selectedWTS = null;
                                    m_selectedTask = null;
                                    // The title at the start of editing is remembered, so the
                                    // later update can find the row by its old key even after a
                                    // rename.
                                    title = m_selectedPreset.getTitle();
                                    Utils.setMode("edit_presetMode");
                                    isEditInActivity = true;
                                    m_mode = Utils.getMode();
                                    m_button_clear.setVisibility(View.GONE);
                                    getUpdatedModeScreen();
                                    new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    invalidateOptionsMenu();
                                }
                            });
                        }
                    });
                }

                else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EntryScreenServiceOrder.this, getString(R.string.noPresets), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onDeleteSuccess(TableQuery query) {

            }
        });
    }

    private void checkData() {
        // Non-empty notes count as a change when there is no passed item or when they differ from
        // the item's notes; for example "abc" against stored "ab" marks the form dirty.
        if (!TextUtils.isEmpty(m_editText_notes.getText().toString().trim()))
        {
            if (m_childItem == null || !m_childItem.getNotes().equals(m_editText_notes.getText().toString()))
                isDataFilled = true;
        }
        // Dirty forms ask before leaving and a confirmed exit returns RESULT_CANCELED. Clean forms
        // finish at once with the same result.
        if (isDataFilled) {
            showAlert(this, getString(R.string.confirmation), getString(R.string.exitConfirmation), getString(R.string.ok), getString(R.string.cancel), new AlertDialogClickListener() {
                @Override
                public void OnDialogClick(int which) {

                }

                @Override
                public void onDialogButtonClick(boolean isPositive) {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                }

                @Override
                public void onDialogButtonNegativeClick(boolean value) {
                }
            });
        } else {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }

    /*
    Validates the form so that the user can save only if
    * All the mandatory fields has been entered.
    * Else it will prompt the user to enter them.*/
    private boolean validateForm() {

        // Checks the displayed text, not the selection fields. Order, activity and task must be
        // non-empty, and at least one of WTS and labor type must be filled; both m_isWTSSet
        // branches apply that same either-or rule.
        if (m_editText_serviceOrder.getText().toString().equalsIgnoreCase("")) {
            return false;
        } else if (m_editText_activity.getText().toString().equalsIgnoreCase("")) {
            return false;
        } else if (m_editText_task.getText().toString().equalsIgnoreCase("")) {
            return false;
        } else if (m_isWTSSet) {
            if (m_editText_wts.getText().toString().isEmpty() && m_editText_laborType.getText().toString().isEmpty())
                return false;
        } else if (m_editText_laborType.getText().toString().isEmpty() && m_editText_wts.getText().toString().isEmpty())
            return false;

        return true;
    }

    /**
     * Sets m_dayString to the day of the current week that has the same weekday
     * as the given day string.
     *
     * @param startDay the day string of the preset
     */
    public void getSelectedDay(String startDay) {
        // Starts from "" so that an empty preset day, or a weekday not found in the week, leaves
        // no day selected.
        m_dayString = "";
        for (int index = 0; index < getWeekData().size(); index++) {
            if (!startDay.equals("")) {
                // Compares weekday names: a preset day formatting to "Tuesday" matches the week
                // entry beginning "Tuesday, ..." and takes the day string at the same position in
                // m_daysList.
                if (getWeekData().get(index).contains(DateUtilities.getDateFormat(startDay , "EEEE")))
                    m_dayString = m_daysList.get(index);
            }
        }
    }

    /**
     * A dialog is created which is shown to the user when he wants to save the
     * Service order hours as preset by click on the Save as preset menu item.*/
    public void savePresetDialog() {
        // Asks for a preset title and inserts the current form as a ServiceOrderHours row. An
        // empty title or a duplicate title reopens this dialog.
        Utils.trackLogThread("preset save dialog is opened");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.saveAs);
        builder.setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_dialog_editext, null);
        final EditText input = (EditText) view.findViewById(R.id.dialog_edit_text);
        if (m_selectedTask != null) {
            // The title is prefilled as order label, task id and separators, for example "S  -  T
            // -  " (12 characters) when a task is chosen.
            input.setText(getString(R.string.serviceOrder) + "  -  " + m_selectedTask.getTaskID() + "  -  ");
        }else
            input.setText(getString(R.string.serviceOrder) + "  -  ");

        // The cursor goes to the end of the trimmed text, before the trailing spaces. For "S  -  T
        // -  " the trimmed length is 10, so the cursor lands after the last dash.
        int selectedTitleLength = input.getText().toString().trim().length();
        input.setSelection(selectedTitleLength);
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
            public void onClick( final DialogInterface dialogInterface, int i) {
                closeKeyboard();
                m_scrollViewContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        m_scrollViewContent.fullScroll(ScrollView.FOCUS_UP);
                    }
                }, 250);
                final List<String> days = new ArrayList<> ( );
                days.addAll ( m_daysList );
                if (input.getText().toString().trim().equals(""))
                {
                    Toast.makeText(EntryScreenServiceOrder.this, getString(R.string.titleRequired), Toast.LENGTH_SHORT).show();
                    savePresetDialog();
                }
                else
                {
                    // The row key is built from the entered title, user and company; an existing
                    // key makes the insert fail with a unique-constraint error.
                    ContentValues values = getContentValues(input.getText().toString().trim());
                    showProgress();
                    TableQuery query = new TableQuery();
                    query.tableName = "ServiceOrderHours";
                    query.contentValues = values;
                    databaseHelper.insertHours(query, new DatabaseHelper.DBCallBacks() {
                        @Override
                        public void onInsertSuccess(TableQuery query) {
                            dismissProgress();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Saving a preset counts as a change, so leaving afterwards
                                    // still asks for confirmation.
                                    isDataFilled = true;
                                    m_button_clear.setEnabled(true);
                                    dialogInterface.dismiss();
                                    Toast.makeText(EntryScreenServiceOrder.this, getString(R.string.presetSaveMessage) + " " + input.getText().toString().trim(), Toast.LENGTH_SHORT).show();

                                }
                            });

                        }

                        @Override
                        public void onUpdateSuccess(TableQuery query) {

                        }

                        @Override
                        public void onFailure(TableQuery query, final String errorMessage) {
                            dismissProgress();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialogInterface.dismiss();
                                    // Only a duplicate title is reported, and the dialog is
                                    // reopened for another title; other insert errors just close
                                    // it.
                                    if (errorMessage.contains("UNIQUE constraint failed:")) {
                                        Utils.trackLogThread("UNIQUE constraint failed");
                                        Toast.makeText(EntryScreenServiceOrder.this, input.getText().toString().trim() + " " + getString(R.string.presetAlreadyExists), Toast.LENGTH_LONG).show();
                                        savePresetDialog();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSelectSuccess(TableQuery query, List<?> list) {

                        }

                        @Override
                        public void onDeleteSuccess(TableQuery query) {

                        }
                    });
                }
            }});

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                closeKeyboard();
            }
        });
        builder.show();
    }

    ScrollView m_scrollViewContent;
    TextInputLayout m_editText_notesLayout;

    /**
     * Resets the form to the default values and scrolls to the top.
     */
    private void scrollUp() {
            // Despite its name it also resets the whole form through getDefaults before scrolling.
            // The scroll runs 250 ms later on the UI thread.
            closeKeyboard();
            getDefaults();
            m_scrollViewContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_scrollViewContent.fullScroll(ScrollView.FOCUS_UP);
                }
            }, 250);
    }

    /**
     * onPreExecute shows progress on the UI thread, doInBackground resolves m_selectedPreset
     * against the master data, and onPostExecute writes the result into the widgets.
     * m_selectedPreset must be set before execute.
     */
    public class AsyncTaskClass extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            getSelectedPreset(m_selectedPreset);
            return null;
        }

        @Override
        protected void onPreExecute() {
            showProgress();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A failed create-mode load resets the form and names the preset in a toast. A failed
            // edit_presetMode load only warns and still shows what was resolved.
            if (isErrorOnLoadingPreset) {
                if (m_mode.equals("create_mode")) {
                    getDefaults();
                    String loadErrorPresetMessage = String.format(getResources().getString(R.string.invalidLoadPreset), m_selectedPreset.getTitle());
                    dismissProgress();
                    Toast.makeText(EntryScreenServiceOrder.this, loadErrorPresetMessage, Toast.LENGTH_SHORT).show();
                    return;
                } else if (m_mode.equals("edit_presetMode")) {
                    Toast.makeText(EntryScreenServiceOrder.this, getResources().getString(R.string.inValidPreset), Toast.LENGTH_SHORT).show();
                }
            }
            m_editText_serviceOrder.setText((m_selectedServiceOrder != null) ? m_selectedServiceOrder.toString() : "");
            m_editText_activity.setText(m_selectedActivity != null ? m_selectedActivity.toString() : "");
            m_editText_task.setText(m_selectedTask != null ? m_selectedTask.toString() : "");
            m_editText_laborType.setText(m_selectedLaborType != null ? m_selectedLaborType.toString() : "");
            m_editText_wts.setText(m_selectedWTS != null ? m_selectedWTS.toString() : "");
            // Preset times are stored in standard form and converted back for display, the reverse
            // of getContentValues.
            m_editText_workHours.setText(DateUtilities.standardToLocal(m_selectedPreset.getHours()));
            m_editText_notes.setText(m_selectedPreset.getNotes() != null ? m_selectedPreset.getNotes() : "");
            m_button_clear.setEnabled(true);
            m_editText_startDate.setText(DateUtilities.getDateFormat(m_selectedPreset.getDayString(), "EEEE"));
            m_editText_startTime.setText(DateUtilities.standardToLocal(m_selectedPreset.getStartTime()));
            m_selectedCostType = m_selectedPreset.getSelectedCostType();

            // The preset's cost type must not be null; index 0 is shown as labor line, anything
            // else as travel line.
            if (m_selectedCostType.equals(m_lnMasterData.getServiceCostTypes()[0]))
                m_editText_costType.setText(getBaseContext().getString(R.string.laborLine));
            else
                m_editText_costType.setText(getBaseContext().getString(R.string.travelLine));

            try {
                if (m_mode.equals("edit_presetMode")) {
                    Bundle bundle = getIntent().getExtras();
                    boolean value = bundle != null && bundle.containsKey("isOtherPreset");
                    // For another user's preset the fields show the raw stored ids and
                    // descriptions joined by "  -  ", for example "SO1  -  Repair", whether or not
                    // they still exist in the master data.
                    if (value) {
                        m_editText_serviceOrder.setText(m_selectedPreset.getSelectedOrder() != null ?
                                m_selectedPreset.getSelectedOrder() + "  -  " + m_selectedPreset.getSelectedOrderDesc() : "");
                        String activityInfo = m_selectedPreset.getSelectedActivity() != null ? m_selectedPreset.getSelectedActivity() : "";
                        activityInfo = (m_selectedPreset.getSelectedActivity() != null && m_selectedPreset.getSelectedActivityDesc() != null) ? activityInfo + "  -  " + m_selectedPreset.getSelectedActivityDesc() : activityInfo;
                        m_editText_activity.setText(m_selectedPreset.getSelectedActivity() != null ? activityInfo : "");
                        m_editText_task.setText(m_selectedPreset.getTask() != null ? m_selectedPreset.getTask().toString() : "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissProgress();
            m_scrollViewContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_scrollViewContent.fullScroll(ScrollView.FOCUS_UP);
                }
            }, 250);
        }
    }

    @Override
    public void onSuccessResponse(BDERequest bdeRequest, ResponseData responseData) {
        switch (bdeRequest.requestType)
        {
            case "delete_request":
                // The local summary list and the per-day map both drop the entry, and the refresh
                // flag asks other screens to reload after this action.
                deleteLNHour ();
                XMLParser.getInstance(this).parseDeleteResponse(responseData.getResponseData());
                dismissProgress();
                ApplicationProperties.getInstance(this).refreshDataAfterEveryAction = true;
                MyHoursFragment.m_listRecordChild.get(m_childItem.getDayString()).remove(m_intent.getBundleExtra("childBundle").getInt("childPosition" , -1));
                setResult(Activity.RESULT_OK);
                finish();
                break;

            case "Update LN Record":
                // The parsed reply replaces the summary entry with the same sequence number and
                // becomes m_childItem. getIntentData and getUpdatedModeScreen then redraw the form
                // from it, and the cleared dirty flag lets back return "DataUpdated".
                ServiceOrderHour serviceOrderHour =  XMLParser.getInstance(EntryScreenServiceOrder.this).parseUpdatedServiceOrderHourResponse(responseData.getResponseData());
                dismissProgress();
                changesUpdatedToLN = true;
                isDataFilled = false;
                ApplicationProperties.getInstance(this).refreshDataAfterEveryAction = true;
                for (int i = 0; i < m_lnMasterData.getSummaryHours().size(); i++) {
                    Hours hours = m_lnMasterData.getSummaryHours().get(i);
                    if (hours.getOrigin().equals("service") && hours.getSequenceNumber().equals(serviceOrderHour.getSequenceNumber())) {
                        m_lnMasterData.getSummaryHours().set(i, serviceOrderHour);
                        m_childItem = serviceOrderHour;
                    }
                }
                getIntentData();
                getUpdatedModeScreen();
                Toast.makeText(this, getString(R.string.hoursSaved), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Removes every service-origin summary entry whose sequence number equals the current item's,
     * not just the first.
     */
    private void deleteLNHour() {
        try {
            for (Iterator<Hours> iterator = m_lnMasterData.getSummaryHours().iterator(); iterator.hasNext(); ) {
                Hours myHours = iterator.next();
                if (myHours.getOrigin().equals("service") && myHours.getSequenceNumber().equals(m_childItem.getSequenceNumber())) {
                    iterator.remove();
                }
            }
            Utils.trackLogThread("LN service order hour deleted");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthorizationFailedCallback(BDERequest bdeRequest) {
        // A failed token refresh only hides the progress indicator; the request is not repeated.
        refreshAccessToken(new OnTokenRefresh() {
            @Override
            public void onTokenReceived() {
                // "delete_request" and "Update LN Record" are sent again after a token refresh.
                switch (bdeRequest.requestType)
                {
                    case "delete_request":
                        deleteHourInLNRequest(m_childItem);
                        break;
                    case "Update LN Record":
                        // The token goes in the header when sent, so the same request is sent again.
                        new NetworkAdapter(EntryScreenServiceOrder.this).apiRequest(bdeRequest, EntryScreenServiceOrder.this);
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
    public void onErrorCallback(BDERequest bdeRequest, ResponseData responseData) {
        dismissProgress();
    }

    @Override
    public void onNullResponse(BDERequest bdeRequest, ResponseData responseData) {
        dismissProgress();
        if (!Utils.isNetworkAvailable(this))
            Toast.makeText(this, getString(R.string.networkConnectionError), Toast.LENGTH_LONG).show();
        else
            showSendLogAlert();
    }

    @Override
    public void onServerNotTrusted(BDERequest bdeRequest, ResponseData responseData, X509Certificate certificate) {
        dismissProgress();
    }

    @Override
    public void onCertAllow(BDERequest bdeRequest, ResponseData responseData, X509Certificate certificate) {
        dismissProgress();
    }

    /**
     * Builds and sends the delete request for the given hour to the configured URL. The answer
     * arrives in onSuccessResponse or one of the error callbacks, which are the places that hide
     * the progress indicator.
     */
    public void deleteHourInLNRequest(ServiceOrderHour serviceOrderHour) {
        try {
            Utils.trackLogThread("delete service order hour request");
            showProgress();
            BDERequest bdeRequest = new BDERequest();
            bdeRequest.reqURL = ApplicationProperties.getInstance(this).getURL();
            bdeRequest.requestBody = XMLParser.getInstance(this).deleteRequest(XMLParser.getInstance(this).deleteRequestForServiceOrderHour(serviceOrderHour));
            bdeRequest.requestType = "delete_request";
            NetworkAdapter networkAdapter = new NetworkAdapter(this);
            networkAdapter.apiRequest(bdeRequest, (OnNetworkResponse) this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends the edited hour as an update request. onSuccessResponse applies the reply, and
     * onAuthorizationFailedCallback resends this same request after a token refresh.
     */
    private void updateServiceOrderHourInLn(ServiceOrderHour serviceOrderHour) {
        try {
            Utils.trackLogThread("update Service Order Hours in LN request");
            showProgress();
            BDERequest bdeRequest = new BDERequest();
            bdeRequest.reqURL = ApplicationProperties.getInstance(this).getURL();

            bdeRequest.requestBody = XMLParser.getInstance(this).updateRecordInLN(XMLParser.getInstance(this).getServiceOrderHourBody(serviceOrderHour));
            bdeRequest.requestType = "Update LN Record";
            NetworkAdapter adapter = new NetworkAdapter(this);
            adapter.apiRequest(bdeRequest, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
