package com.branerix.ln.hoursregistration.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.IDM.IdmMainDoc;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.Machine;
import com.branerix.ln.hoursregistration.datamodels.PCSActivity;
import com.branerix.ln.hoursregistration.datamodels.PCSTask;
import com.branerix.ln.hoursregistration.datamodels.PcsHour;
import com.branerix.ln.hoursregistration.datamodels.ProjectPCS;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entry screen for one project PCS hour (PCS project, activity, task, work center, machine, machine
 * time, WTS or labor type, day and start time, work hours, notes). Modes as in
 * EntryScreenServiceOrder: "create_mode", "edit_mode", "EditAfterRegisteredInLN", "view_mode" and
 * "edit_presetMode".
 */
public class PCSNewEntryActivity extends BaseActivity implements View.OnClickListener, OnNetworkResponse {

    private static final int ATTACH_FILE_REQUEST_CODE = 30;
    private static final int LABOR_TYPE_REQUEST_CODE = 101;
    private static final int PROJECT_REQUEST_CODE = 104;
    private static final int ACTIVITY_REQUEST_CODE = 105;
    private static final int TASK_REQUEST_CODE = 106;
    private static final int WORK_CENTER_REQUEST_CODE = 107;
    private static final int MACHINE_REQUEST_CODE = 108;
    private static final int WTS_REQUEST_CODE = 110;
    private static final String PRESET_TABLE = DatabaseHelper.TABLE_NAME_PROJECT_PCS_HOURS;

    EditText m_editText_project, m_editText_activity, m_editText_task, m_editText_workCenter, m_editText_machine, m_editText_machineTime,
            m_editText_wts, m_editText_laborType, m_editText_day, m_editText_startTime, m_editText_workHours, m_editText_notes, m_editText_title;
    TextView m_weekTextView, m_textView_attachments;
    private Button m_button_clear, m_button_delete;
    private View m_topLayout, m_titleLayout;
    private TextInputLayout m_laborTypeLayout;
    private ScrollView m_scrollViewContent;
    LNMasterData m_lnMasterData = LNMasterData.getInstance();
    ArrayList<String> m_daysList = new ArrayList<>();
    List<String> m_attachmentsUriList = new ArrayList<>();
    private int m_attachmentsCount = 0;
    private Intent m_intent;
    private String m_mode = "create_mode";
    private PcsHour m_childItem;
    private ProjectPCS m_selectedProject;
    private PCSActivity m_selectedActivity;
    private Task m_selectedTask;
    private WorkCenter m_selectedWorkCenter;
    private Machine m_selectedMachine;
    private WTS m_selectedWTS;
    private LaborType m_selectedLaborType;
    private String m_dayString;
    private PcsHour m_selectedPreset;
    /** A default WTS (PCS or general) exists: new hours then start with it and without labor type. */
    private boolean m_isWTSSet = false;
    /** Any user change sets this; leaving then asks for confirmation. */
    boolean isDataFilled = false;
    /** Set once LN confirmed an update; back then returns "DataUpdated". */
    private boolean changesUpdatedToLN = false;
    /** True while a preset loaded from this screen's preset dialog is edited. */
    private boolean isEditInActivity = false;
    /** The preset's title as loaded; the preset row is found by it. */
    private String title = "";
    private int m_result = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_pcs_new_entry);
            getSupportActionBar().setTitle(getString(R.string.projectPCSHours));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            Utils.trackLogThread("PCSNewEntryActivity created");
            AnalyticsService.getInstance().trackPage("Project PCS Hour screen - Android", getLifecycle());
            AnalyticsService.getInstance().trackPageEvent("Project PCS Hour screen launch - Android");
            initViews();
            m_daysList.addAll(Utils.getdaysList());
            m_isWTSSet = m_lnMasterData.getProjectPCSDefaultWTS() != null || m_lnMasterData.getDefaultWTS() != null;
            m_intent = getIntent();
            Bundle bundle = m_intent.getBundleExtra("childBundle");
            if (bundle != null) {
                m_childItem = bundle.getParcelable("childItem");
                // The mode comes from Utils only when an item was passed.
                m_mode = Utils.getMode();
                m_attachmentsUriList = m_childItem.getAttachmentsUriList();
                if (m_mode.equals("edit_presetMode")) {
                    m_selectedPreset = m_childItem;
                    title = m_childItem.getTitle();
                } else
                    getIntentData();
            }
            // IDM attachments, when present, take priority over the local URI count.
            m_attachmentsCount = AttachmentsProperties.getINSTANCE().getIDMAttachments().size() > 0
                    ? AttachmentsProperties.getINSTANCE().getIDMAttachments().size() : m_attachmentsUriList.size();
            showAttachmentsCount();
            m_weekTextView.setText(ApplicationProperties.getInstance(this).getweek());
            getUpdatedModeScreen();
            if (m_mode.equals("create_mode"))
                getDefaults();
            else if (m_mode.equals("edit_presetMode"))
                loadPreset(m_selectedPreset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        m_editText_project = findViewById(R.id.pcsEntry_editText_project);
        m_editText_activity = findViewById(R.id.pcsEntry_editText_activity);
        m_editText_task = findViewById(R.id.pcsEntry_editText_task);
        m_editText_workCenter = findViewById(R.id.pcsEntry_editText_workCenter);
        m_editText_machine = findViewById(R.id.pcsEntry_editText_machine);
        m_editText_machineTime = findViewById(R.id.pcsEntry_editText_machineTime);
        m_editText_wts = findViewById(R.id.pcsEntry_editText_wts);
        m_editText_laborType = findViewById(R.id.pcsEntry_editText_laborType);
        m_editText_day = findViewById(R.id.pcsEntry_editText_day);
        m_editText_startTime = findViewById(R.id.pcsEntry_editText_startTime);
        m_editText_workHours = findViewById(R.id.pcsEntry_editText_workHours);
        m_editText_notes = findViewById(R.id.pcsEntry_editText_notes);
        m_editText_title = findViewById(R.id.pcsEntry_editText_title);
        m_titleLayout = findViewById(R.id.pcsEntry_editText_titleLayout);
        m_laborTypeLayout = findViewById(R.id.pcsEntry_editText_laborType_layout);
        m_weekTextView = findViewById(R.id.pcsEntry_textView_week);
        m_topLayout = findViewById(R.id.pcsEntry_linearLayout_topLayout);
        m_textView_attachments = findViewById(R.id.pcsEntry_textView_attachments);
        m_button_clear = findViewById(R.id.pcsEntry_button_clear);
        m_button_delete = findViewById(R.id.pcsEntry_button_delete);
        m_scrollViewContent = findViewById(R.id.pcsEntry_scrollView_content);
        // Placeholders so the pickers can parse the fields before any data is loaded.
        m_editText_startTime.setText(Utils.DEFAULT_TIME_00_00);
        m_editText_machineTime.setText(Utils.DEFAULT_TIME_00_00);
        m_editText_workHours.setText(String.format("%02d:%02d", 0, 15));
        ((TextInputLayout) findViewById(R.id.pcsEntry_editText_project_layout)).setHint(getString(R.string.pcs) + " *");
        ((TextInputLayout) findViewById(R.id.pcsEntry_editText_task_layout)).setHint(getString(R.string.task) + " *");
        ((TextInputLayout) findViewById(R.id.pcsEntry_editText_workCenter_layout)).setHint(getString(R.string.pcsEntry_workCenter) + " *");
        for (View view : new View[]{m_editText_project, m_editText_activity, m_editText_task, m_editText_workCenter, m_editText_machine,
                m_editText_machineTime, m_editText_wts, m_editText_laborType, m_editText_day, m_editText_startTime, m_editText_workHours,
                m_textView_attachments, m_button_clear, m_button_delete, findViewById(R.id.attachmentsInfo)})
            view.setOnClickListener(this);
        m_editText_notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0)
                    m_button_clear.setEnabled(true);
            }
        });
    }

    /**
     * Shows and enables the views for the current mode. Called again whenever the mode changes.
     */
    private void getUpdatedModeScreen() {
        boolean isPreset = m_mode.equals("edit_presetMode");
        boolean isViewMode = m_mode.equals("view_mode");
        boolean isOtherPreset = isPreset && getIntent().hasExtra("isOtherPreset");
        boolean isRegistered = m_mode.equals("EditAfterRegisteredInLN") || isViewMode;
        // A preset opened from Manage Presets keeps only its day and start time editable; another
        // user's preset is fully read-only.
        boolean fieldsEnabled = !isViewMode && !isOtherPreset && (!isPreset || isEditInActivity);
        getSupportActionBar().setTitle(isPreset ? (isEditInActivity ? getString(R.string.editPreset) : title) : getString(R.string.projectPCSHours));
        m_topLayout.setVisibility(isPreset && !isEditInActivity ? View.GONE : View.VISIBLE);
        m_titleLayout.setVisibility(isPreset && isEditInActivity ? View.VISIBLE : View.GONE);
        if (isPreset && isEditInActivity)
            m_editText_title.setText(title);
        m_textView_attachments.setVisibility(isPreset ? View.GONE : View.VISIBLE);
        m_button_clear.setVisibility(m_mode.equals("create_mode") ? View.VISIBLE : View.GONE);
        boolean canDelete = m_mode.equals("edit_mode") || m_mode.equals("EditAfterRegisteredInLN")
                || (isViewMode && Utils.IS_MY_HOURS_SELECTED && m_childItem != null && !m_childItem.isProcessed() && !m_childItem.isApproved());
        m_button_delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        for (EditText editText : new EditText[]{m_editText_project, m_editText_activity, m_editText_task, m_editText_workCenter, m_editText_machine,
                m_editText_machineTime, m_editText_wts, m_editText_laborType, m_editText_workHours, m_editText_notes})
            editText.setEnabled(fieldsEnabled);
        m_editText_day.setEnabled(!isViewMode && !isOtherPreset);
        m_editText_startTime.setEnabled(!isViewMode && !isOtherPreset);
        if (isRegistered) {
            findViewById(R.id.statusLayout).setVisibility(View.VISIBLE);
            setIcon(m_childItem.isApproved(), (TextView) findViewById(R.id.approved));
            setIcon(m_childItem.isProcessed(), (TextView) findViewById(R.id.processed));
        } else
            findViewById(R.id.statusLayout).setVisibility(View.GONE);
        // Only the presence of "Forb" (IDM answered 403) matters: attachments are then disabled.
        if (isViewMode && getIntent().hasExtra("Forb")) {
            m_textView_attachments.setEnabled(false);
            m_textView_attachments.setTextColor(ContextCompat.getColor(this, R.color.primary_text_disabled_material_light));
            findViewById(R.id.attachmentsInfo).setVisibility(View.VISIBLE);
        } else
            findViewById(R.id.attachmentsInfo).setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    private void setIcon(boolean status, TextView textView) {
        Drawable imgDrawable = ContextCompat.getDrawable(this, status ? R.drawable.ic_confirmed : R.drawable.unchecked);
        textView.setCompoundDrawablesWithIntrinsicBounds(imgDrawable, null, null, null);
    }

    private static String text(Object item) {
        return item != null ? item.toString() : "";
    }

    /** Writes the selections into their fields. Labor type is mandatory while no real WTS is chosen. */
    private void showSelections() {
        m_editText_project.setText(text(m_selectedProject));
        m_editText_activity.setText(text(m_selectedActivity));
        m_editText_task.setText(text(m_selectedTask));
        m_editText_workCenter.setText(text(m_selectedWorkCenter));
        m_editText_machine.setText(text(m_selectedMachine));
        m_editText_wts.setText(text(m_selectedWTS));
        m_editText_laborType.setText(text(m_selectedLaborType));
        m_editText_day.setText(!TextUtils.isEmpty(m_dayString) ? DateUtilities.getDateFormat(m_dayString, "EEEE") : "");
        m_laborTypeLayout.setHint(getString(R.string.laborType) + (m_selectedWTS == null || TextUtils.isEmpty(m_selectedWTS.getID()) ? " *" : ""));
    }

    private void showAttachmentsCount() {
        m_textView_attachments.setText(getString(R.string.attachments) + (m_attachmentsCount > 0 ? " (" + m_attachmentsCount + ")" : ""));
    }

    private void setDataFilled() {
        isDataFilled = true;
        m_button_clear.setEnabled(true);
    }

    /**
     * Resets the form to the defaults: the PCS default project and activity (when the week's
     * master data holds them), the PCS default WTS or else the general one, or without any the
     * default labor type, today's day, the current time and the default work hours.
     */
    public void getDefaults() {
        isDataFilled = false;
        m_button_clear.setEnabled(false);
        m_selectedProject = null;
        m_selectedActivity = null;
        m_selectedTask = null;
        m_selectedWorkCenter = null;
        m_selectedMachine = null;
        m_selectedWTS = null;
        m_selectedLaborType = null;
        int index = Utils.getSelectedPCSProject(m_lnMasterData.getProjectPCSOrders(), m_lnMasterData.getPCSDefaultsProject());
        if (index != -1) {
            m_selectedProject = m_lnMasterData.getProjectPCSOrders().get(index);
            int activityIndex = Utils.getSelectedPCSActivity(m_selectedProject.getActivities(), m_lnMasterData.getPCSDefaultsActivity());
            if (activityIndex != -1)
                applyActivity(m_selectedProject.getActivities().get(activityIndex));
        }
        if (m_isWTSSet)
            m_selectedWTS = Utils.getWTSByID(m_lnMasterData.getWTSCodes(), m_lnMasterData.getProjectPCSDefaultWTS() != null
                    ? m_lnMasterData.getProjectPCSDefaultWTS() : m_lnMasterData.getDefaultWTS());
        else
            m_selectedLaborType = Utils.getLaborTypeByID(m_lnMasterData.getLaborTypes(), m_lnMasterData.getDefaultLaborTypeID());
        m_dayString = Utils.getDayString(m_daysList);
        m_editText_startTime.setText(DateUtilities.getCurrentTime());
        m_editText_machineTime.setText(Utils.DEFAULT_TIME_00_00);
        m_editText_workHours.setText(SharedValues.getInstance(this).getDefaultWorkHours());
        m_editText_notes.setText("");
        showSelections();
        Utils.trackLogThread("defaults Loaded");
    }

    /** An activity brings its task with the task's work center and machine; "None" (empty ID) clears it. */
    private void applyActivity(PCSActivity activity) {
        m_selectedActivity = activity == null || TextUtils.isEmpty(activity.getActivityID()) ? null : activity;
        if (m_selectedActivity != null && m_selectedActivity.getPcsTask() != null && !TextUtils.isEmpty(m_selectedActivity.getPcsTask().getTaskID()))
            applyTask(m_selectedActivity.getPcsTask());
    }

    private void applyTask(PCSTask task) {
        m_selectedTask = task;
        if (task.getWorkCenter() != null)
            m_selectedWorkCenter = task.getWorkCenter();
        m_selectedMachine = task.getMachine();
    }

    /** Fills the form from the hour that was passed in. */
    public void getIntentData() {
        try {
            resolveHour(m_childItem);
            // Hours imported from the Resource Assignments app carry their time only as time string.
            m_editText_startTime.setText(m_childItem.getStartTime() != null ? m_childItem.getStartTime() : m_childItem.getTimeString());
            m_editText_machineTime.setText(m_childItem.getMachineTime());
            m_editText_workHours.setText(m_childItem.getHours());
            m_editText_notes.setText(m_childItem.getNotes());
            showSelections();
            Utils.trackLogThread("Intent data loaded to the screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the hour's selections from the master data. A project, activity, WTS or labor type not
     * found there is rebuilt from the hour's IDs and descriptions and makes the result true.
     */
    private boolean resolveHour(PcsHour hour) {
        boolean isError = false;
        m_dayString = hour.getDayString();
        m_selectedProject = null;
        m_selectedActivity = null;
        m_selectedWTS = null;
        m_selectedLaborType = null;
        if (!TextUtils.isEmpty(hour.getSelectedPcsProject())) {
            int index = Utils.getSelectedPCSProject(m_lnMasterData.getProjectPCSOrders(), hour.getSelectedPcsProject());
            isError = index == -1;
            m_selectedProject = index != -1 ? m_lnMasterData.getProjectPCSOrders().get(index)
                    : new ProjectPCS(hour.getSelectedPcsProject(), hour.getSelectedPcsProjectDescription(), new ArrayList<PCSActivity>(), null, null);
        }
        if (!TextUtils.isEmpty(hour.getPcsActivityID())) {
            List<PCSActivity> activities = m_selectedProject != null ? m_selectedProject.getActivities() : null;
            int index = Utils.getSelectedPCSActivity(activities, hour.getPcsActivityID());
            isError |= index == -1;
            m_selectedActivity = index != -1 ? activities.get(index) : new PCSActivity(hour.getPcsActivityID(), hour.getPcsActivityDescription(), null);
        }
        m_selectedTask = hour.getTask() != null && !TextUtils.isEmpty(hour.getTask().getTaskID()) ? hour.getTask() : null;
        m_selectedWorkCenter = !TextUtils.isEmpty(hour.getWorkCenter()) ? new WorkCenter(hour.getWorkCenter(), hour.getWorkCenterDescription(), null) : null;
        m_selectedMachine = !TextUtils.isEmpty(hour.getMachine()) ? new Machine(hour.getMachine(), hour.getMachineDescription()) : null;
        if (!TextUtils.isEmpty(hour.getWts())) {
            int index = Utils.getSelectedWTS(m_lnMasterData.getWTSCodes(), hour.getWts());
            isError |= index == -1;
            m_selectedWTS = index != -1 ? m_lnMasterData.getWTSCodes().get(index) : new WTS(hour.getWts(), hour.getWtsDesc());
        }
        if (hour.getLaborType() != null && !TextUtils.isEmpty(hour.getLaborType().getID())) {
            int index = Utils.getSelectedLaborType(m_lnMasterData.getLaborTypes(), hour.getLaborType().getID());
            isError |= index == -1;
            m_selectedLaborType = index != -1 ? m_lnMasterData.getLaborTypes().get(index) : hour.getLaborType();
        }
        return isError;
    }

    /**
     * Fills the form from a preset, its day moved onto the same weekday of the shown week. A
     * failed load brings the defaults back in create mode; when editing the preset the stored
     * values stay with a warning.
     */
    private void loadPreset(PcsHour preset) {
        boolean isError = resolveHour(preset);
        getSelectedDay(preset.getDayString());
        if (isError && m_mode.equals("create_mode")) {
            getDefaults();
            Toast.makeText(this, String.format(getString(R.string.invalidLoadPreset), preset.getTitle()), Toast.LENGTH_SHORT).show();
            return;
        } else if (isError)
            Toast.makeText(this, getString(R.string.inValidPreset), Toast.LENGTH_SHORT).show();
        setDataFilled();
        // Presets keep times in standard form (see getContentValues).
        m_editText_startTime.setText(DateUtilities.standardToLocal(preset.getStartTime()));
        m_editText_machineTime.setText(DateUtilities.standardToLocal(preset.getMachineTime()));
        m_editText_workHours.setText(DateUtilities.standardToLocal(preset.getHours()));
        m_editText_notes.setText(preset.getNotes() != null ? preset.getNotes() : "");
        showSelections();
        scrollToTop();
    }

    /** Sets m_dayString to the day of the shown week with the same weekday as the given day. */
    public void getSelectedDay(String startDay) {
        m_dayString = "";
        if (TextUtils.isEmpty(startDay))
            return;
        String weekDay = DateUtilities.getDateFormat(startDay, "EEEE");
        for (String day : m_daysList) {
            if (DateUtilities.getDateFormat(day, "EEEE").equals(weekDay))
                m_dayString = day;
        }
    }

    private void scrollToTop() {
        m_scrollViewContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_scrollViewContent.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 250);
    }

    /** Resets the form to the defaults and scrolls to the top. */
    private void scrollUp() {
        closeKeyboard();
        getDefaults();
        scrollToTop();
    }

    private void setCreateMode() {
        Utils.setMode("create_mode");
        m_mode = Utils.getMode();
        isEditInActivity = false;
        getUpdatedModeScreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isOtherPreset = m_mode.equals("edit_presetMode") && getIntent().hasExtra("isOtherPreset");
        menu.findItem(R.id.save).setVisible(!m_mode.equals("view_mode") && !isOtherPreset);
        // Presets can be saved or loaded only while creating a new hour.
        menu.findItem(R.id.action_saveAsPreset).setVisible(m_mode.equals("create_mode"));
        menu.findItem(R.id.action_loadPresets).setVisible(m_mode.equals("create_mode"));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SharedValues.getInstance(this).isDebugEnabled())
            showLogLayout(null);
        else
            dismissLogLayout();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /** Back and up: leave the screen, or leave a preset edit opened from this screen. */
    private void goBack() {
        closeKeyboard();
        calculateAllOriginsFilesSize(m_attachmentsUriList);
        AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();
        if (m_mode.equals("view_mode")) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        } else if (m_mode.equals("edit_presetMode")) {
            if (isEditInActivity) {
                setCreateMode();
                getDefaults();
            } else
                finish();
        } else if (m_mode.equals("EditAfterRegisteredInLN") && changesUpdatedToLN && !isDataFilled) {
            Intent intent = new Intent();
            intent.putExtra("DataUpdated", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else
            checkData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                return true;
            case R.id.action_loadPresets:
                AnalyticsService.getInstance().trackPageEvent("Project PCS Hour Load Presets action - Android");
                getListOfPresets();
                return true;
            case R.id.action_saveAsPreset:
                AnalyticsService.getInstance().trackPageEvent("Project PCS Hour Save Preset action - Android");
                if (m_selectedProject == null && m_selectedTask == null && m_selectedWorkCenter == null && m_selectedWTS == null
                        && m_selectedLaborType == null && m_dayString == null) {
                    Toast.makeText(this, R.string.servicePresetErrorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    if (m_attachmentsUriList != null && m_attachmentsUriList.size() > 0)
                        Toast.makeText(this, R.string.presetsAttachmentsAlert, Toast.LENGTH_SHORT).show();
                    savePresetDialog();
                }
                return true;
            case R.id.save:
                closeKeyboard();
                if (m_mode.equals("edit_presetMode")) {
                    updatePreset(isEditInActivity ? m_editText_title.getText().toString().trim() : title);
                    return true;
                }
                AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();
                if (!validateForm()) {
                    showAlert(this, getString(R.string.alert), getString(R.string.saveAlertMessage), getString(R.string.ok), null, null);
                } else if (m_mode.equals("create_mode")) {
                    AnalyticsService.getInstance().trackPageEvent("Project PCS Hour Save action - Android");
                    createRecord();
                    setResult(Activity.RESULT_OK, m_intent);
                    Toast.makeText(this, getString(R.string.hoursSaved), Toast.LENGTH_SHORT).show();
                    m_attachmentsUriList.clear();
                    m_attachmentsCount = 0;
                    scrollUp();
                } else if (m_mode.equals("edit_mode")) {
                    AnalyticsService.getInstance().trackPageEvent("Project PCS Hour Edit action - Android");
                    Bundle bundle = m_intent.getBundleExtra("childBundle");
                    editPcsHour((PcsHour) m_lnMasterData.getUnsubmittedHours().get(bundle.getInt("Index")));
                    // The draft is updated in place; a move to another day takes the row out of
                    // the old day's list and adds it under the new day.
                    if (m_dayString.equals(m_childItem.getDayString()))
                        editPcsHour((PcsHour) MyHoursFragment.m_listAdapter.getChild(bundle.getInt("groupPosition", -1), bundle.getInt("childPosition", -1)));
                    else {
                        removeFromDayList();
                        createRecord();
                    }
                    setResult(Activity.RESULT_OK, m_intent);
                    finish();
                } else if (m_mode.equals("EditAfterRegisteredInLN")) {
                    AnalyticsService.getInstance().trackPageEvent("Project PCS Hour Update in LN action - Android");
                    // Only the registered sequence number is kept; the summary list changes when
                    // LN answers.
                    PcsHour pcsHour = new PcsHour();
                    pcsHour.setSequenceNumber(m_lnMasterData.getSummaryHours().get(m_intent.getBundleExtra("childBundle").getInt("Index")).getSequenceNumber());
                    editPcsHour(pcsHour);
                    sendRequest(XMLParser.getInstance(this).updateRecordInLN(XMLParser.getInstance(this).getPcsBody(pcsHour)), "Update LN Record");
                }
                showAttachmentsCount();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Project, task and work center are sent in every PCS hour; WTS or labor type must be given. */
    private boolean validateForm() {
        return !m_editText_project.getText().toString().isEmpty() && !m_editText_task.getText().toString().isEmpty()
                && !m_editText_workCenter.getText().toString().isEmpty()
                && !(m_editText_wts.getText().toString().isEmpty() && m_editText_laborType.getText().toString().isEmpty());
    }

    private void checkData() {
        String notes = m_editText_notes.getText().toString();
        if (!TextUtils.isEmpty(notes.trim()) && (m_childItem == null || !notes.equals(m_childItem.getNotes())))
            isDataFilled = true;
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

    /** Stores a new draft. Only create mode adds it to the unsubmitted hours. */
    private void createRecord() {
        try {
            PcsHour pcsHour = new PcsHour();
            pcsHour.setOrigin("pcs");
            editPcsHour(pcsHour);
            if (m_mode.equals("create_mode")) {
                pcsHour.setIndexOfHour(m_lnMasterData.getUnsubmittedHours().size());
                m_lnMasterData.getUnsubmittedHours().add(pcsHour);
            }
            MyHoursFragment.m_listRecordChild.get(m_dayString).add(pcsHour);
            Utils.trackLogThread("record created " + pcsHour.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void editPcsHour(PcsHour pcsHour) {
        try {
            pcsHour.setSelectedPcsProject(m_selectedProject.getPcsProjectID());
            pcsHour.setSelectedPcsProjectDescription(m_selectedProject.getPcsProjectDescription());
            pcsHour.setPcsActivityID(m_selectedActivity != null ? m_selectedActivity.getActivityID() : null);
            pcsHour.setPcsActivityDescription(m_selectedActivity != null ? m_selectedActivity.getActivityDescription() : null);
            pcsHour.setTask(new Task(m_selectedTask.getTaskID(), m_selectedTask.getTaskDescription()));
            pcsHour.setWorkCenter(m_selectedWorkCenter.getWorkCenterID());
            pcsHour.setWorkCenterDescription(m_selectedWorkCenter.getWorkCenterDescription());
            pcsHour.setMachine(m_selectedMachine != null ? m_selectedMachine.getMachineID() : null);
            pcsHour.setMachineDescription(m_selectedMachine != null ? m_selectedMachine.getMachineDescription() : null);
            pcsHour.setWts(m_selectedWTS != null ? m_selectedWTS.getID() : "");
            pcsHour.setWtsDesc(m_selectedWTS != null ? m_selectedWTS.getWTSDescription() : "");
            pcsHour.setLaborType(m_selectedLaborType);
            pcsHour.setDayString(m_dayString);
            pcsHour.setM_startTime(m_editText_startTime.getText().toString());
            pcsHour.setMachineTime(m_editText_machineTime.getText().toString());
            pcsHour.setHours(m_editText_workHours.getText().toString());
            pcsHour.setNotes(m_editText_notes.getText().toString());
            pcsHour.setAttachmentsUriList(new ArrayList<>(m_attachmentsUriList));
            if (TextUtils.isEmpty(pcsHour.getSequenceNumber()))
                pcsHour.setSequenceNumber("0");
            Utils.trackLogThread("pcs hour edited " + pcsHour.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Deletes the unsubmitted PCS hour. */
    private void deleteRecord() {
        for (Iterator<Hours> iterator = m_lnMasterData.getUnsubmittedHours().iterator(); iterator.hasNext(); ) {
            Hours hours = iterator.next();
            if (hours.getOrigin().equals("pcs") && hours.equals(m_childItem)) {
                iterator.remove();
                break;
            }
        }
        removeFromDayList();
        Utils.trackLogThread("Un submitted pcs hour deleted");
    }

    /** Removes the shown row from its day's list, by its position there. */
    private void removeFromDayList() {
        try {
            MyHoursFragment.m_listRecordChild.get(m_childItem.getDayString()).remove(m_intent.getBundleExtra("childBundle").getInt("childPosition", -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens a 24-hour picker on an "HH:mm" field; work hours of 00:00 become 00:15 with a warning. */
    private void pickTime(final EditText editText, final boolean isWorkHours) {
        String[] time = editText.getText().toString().split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                setDataFilled();
                if (isWorkHours && hour == 0 && minute == 0) {
                    showAlert(PCSNewEntryActivity.this, getString(R.string.warning), getString(R.string.workHoursWarning), getString(R.string.ok), null, null);
                    minute = 15;
                }
                editText.setText(String.format("%02d:%02d", hour, minute));
            }
        }, Integer.valueOf(time[0]), Integer.valueOf(time[1]), true).show();
    }

    @Override
    public void onClick(View view) {
        m_result = -1;
        switch (view.getId()) {
            case R.id.pcsEntry_editText_project:
                openList("ProjectPCS", R.string.pcsEntry_projects, m_selectedProject != null ? m_selectedProject.getPcsProjectID() : "", PROJECT_REQUEST_CODE, new Bundle());
                break;
            case R.id.pcsEntry_editText_activity:
                // The activities are those of the chosen project.
                if (m_selectedProject != null && m_selectedProject.getActivities() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("PCSActivities", new ArrayList<>(m_selectedProject.getActivities()));
                    openList("PCSActivity", R.string.activities, m_selectedActivity != null ? m_selectedActivity.getActivityID() : "", ACTIVITY_REQUEST_CODE, bundle);
                }
                break;
            case R.id.pcsEntry_editText_task: {
                Bundle bundle = new Bundle();
                bundle.putParcelable("PCSTask", m_selectedTask != null ? new PCSTask(m_selectedWorkCenter, m_selectedMachine, m_selectedTask) : null);
                openList("PCSTask", R.string.standardTasks, "", TASK_REQUEST_CODE, bundle);
                break;
            }
            case R.id.pcsEntry_editText_workCenter:
                openList("workCenter", R.string.pcsEntry_workCenters, m_selectedWorkCenter != null ? m_selectedWorkCenter.getWorkCenterID() : "", WORK_CENTER_REQUEST_CODE, new Bundle());
                break;
            case R.id.pcsEntry_editText_machine:
                openList("Machine", R.string.pcsEntry_machines, m_selectedMachine != null ? m_selectedMachine.getMachineID() : "", MACHINE_REQUEST_CODE, new Bundle());
                break;
            case R.id.pcsEntry_editText_wts:
                openList("WTS", R.string.workingTimeSchedule, m_selectedWTS != null ? m_selectedWTS.getID() : "", WTS_REQUEST_CODE, new Bundle());
                break;
            case R.id.pcsEntry_editText_laborType:
                openList("LaborType", R.string.laborTypes, m_selectedLaborType != null ? m_selectedLaborType.getID() : "", LABOR_TYPE_REQUEST_CODE, new Bundle());
                break;
            case R.id.pcsEntry_editText_machineTime:
                pickTime(m_editText_machineTime, false);
                break;
            case R.id.pcsEntry_editText_startTime:
                pickTime(m_editText_startTime, false);
                break;
            case R.id.pcsEntry_editText_workHours:
                pickTime(m_editText_workHours, true);
                break;
            case R.id.pcsEntry_editText_day: {
                m_result = m_daysList.indexOf(m_dayString);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.dialog_item, R.id.text1, getWeekData());
                showAlert(this, getString(R.string.days), getString(R.string.ok), getString(R.string.cancel), adapter, m_result, new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                        setDataFilled();
                        m_dayString = m_daysList.get(which);
                        showSelections();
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
            case R.id.pcsEntry_textView_attachments:
                openAttachments();
                break;
            case R.id.attachmentsInfo:
                Toast.makeText(this, getString(R.string.forbiddenAccess_Attachments), Toast.LENGTH_SHORT).show();
                break;
            case R.id.pcsEntry_button_clear:
                showAlert(this, getString(R.string.confirmation), getString(R.string.clearFields), getString(R.string.ok), getString(R.string.cancel), new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                    }

                    @Override
                    public void onDialogButtonClick(boolean isPositive) {
                        if (m_mode.equals("create_mode")) {
                            calculateAllOriginsFilesSize(m_attachmentsUriList);
                            m_attachmentsUriList.clear();
                            m_attachmentsCount = 0;
                            showAttachmentsCount();
                            scrollUp();
                            AttachmentsProperties.getINSTANCE().getAttachmentsList().clear();
                        }
                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean value) {
                    }
                });
                break;
            case R.id.pcsEntry_button_delete: {
                // A draft is deleted here; a registered hour is deleted in LN.
                final boolean isDraft = m_mode.equals("edit_mode");
                showAlert(this, getString(R.string.confirmation), getString(isDraft ? R.string.deleteMessage : R.string.deleteSubmittedMessage), getString(R.string.delete), getString(R.string.cancel), new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                    }

                    @Override
                    public void onDialogButtonClick(boolean isPositive) {
                        if (isDraft) {
                            AnalyticsService.getInstance().trackPageEvent("Delete unsubmitted Project PCS Hour from app action - Android");
                            deleteRecord();
                            Toast.makeText(PCSNewEntryActivity.this, R.string.pcsEntry_deleted, Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK, m_intent);
                            finish();
                        } else {
                            AnalyticsService.getInstance().trackPageEvent("Delete Project PCS Hour in LN action - Android");
                            XMLParser parser = XMLParser.getInstance(PCSNewEntryActivity.this);
                            sendRequest(parser.deleteRequest(parser.deleteRequestForPCSHour(m_childItem)), "delete_request");
                        }
                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean value) {
                    }
                });
                break;
            }
        }
    }

    private void openList(String listType, int titleID, String selectedID, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, ListWithSearchActivity.class);
        bundle.putString("listType", listType);
        bundle.putString("title", getString(titleID));
        bundle.putString("ID", selectedID);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    private void openAttachments() {
        if (m_mode.equals("view_mode") && m_attachmentsCount == 0) {
            showAlert(this, getString(R.string.alert), getString(R.string.noAttachmentsFound), getString(R.string.ok), getString(R.string.cancel), null);
            return;
        }
        Utils.trackLogThread("attachments clicked");
        Bundle bundle = new Bundle();
        AttachmentsProperties.getINSTANCE().setAttach(!m_mode.equals("view_mode"));
        // For a registered hour, origin and sequence number let the attachments screen upload
        // straight to IDM.
        if (m_mode.equals("EditAfterRegisteredInLN")) {
            bundle.putString("origin", "pcs");
            bundle.putString("sequenceNumber", m_childItem.getSequenceNumber());
            m_textView_attachments.setText(getString(R.string.attachments));
        }
        bundle.putString("mode", m_mode);
        bundle.putSerializable("URI_DATA", (Serializable) m_attachmentsUriList);
        Intent intent = new Intent(this, AttachmentsActivity.class);
        intent.putExtra("URI_BUNDLE_DATA", bundle);
        startActivityForResult(intent, ATTACH_FILE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == ATTACH_FILE_REQUEST_CODE) {
                // Drafts get their count and URIs back; registered hours count their IDM
                // documents, fetched again after a successful upload.
                if (!m_mode.equals("EditAfterRegisteredInLN") && !m_mode.equals("view_mode")) {
                    if (resultCode == RESULT_OK) {
                        m_attachmentsCount = data.getIntExtra("FILE_COUNT", 0);
                        m_attachmentsUriList = (ArrayList<String>) data.getBundleExtra("URI_BUNDLE").getSerializable("URI_LIST");
                        if (m_attachmentsCount > 0)
                            setDataFilled();
                    }
                } else {
                    m_attachmentsCount = AttachmentsProperties.getINSTANCE().getIDMAttachments().size();
                    if (resultCode == RESULT_OK && data.getBundleExtra("UploadBundle") != null && data.getBundleExtra("UploadBundle").getBoolean("UploadSuccess"))
                        downloadAttachments();
                }
                showAttachmentsCount();
                return;
            }
            if (resultCode != RESULT_OK)
                return;
            setDataFilled();
            switch (requestCode) {
                case PROJECT_REQUEST_CODE: {
                    // Another project drops the activity, which belonged to the previous one.
                    ProjectPCS project = data.getExtras().getParcelable("ProjectPCS");
                    if (m_selectedProject == null || !project.getPcsProjectID().equalsIgnoreCase(m_selectedProject.getPcsProjectID()))
                        m_selectedActivity = null;
                    m_selectedProject = project;
                    break;
                }
                case ACTIVITY_REQUEST_CODE:
                    applyActivity((PCSActivity) data.getExtras().getParcelable("PCSActivity"));
                    break;
                case TASK_REQUEST_CODE:
                    applyTask((PCSTask) data.getExtras().getParcelable("PCSTask"));
                    break;
                case WORK_CENTER_REQUEST_CODE:
                    m_selectedWorkCenter = data.getExtras().getParcelable("workCenter");
                    break;
                case MACHINE_REQUEST_CODE:
                    Machine machine = data.getExtras().getParcelable("Machine");
                    m_selectedMachine = machine == null || TextUtils.isEmpty(machine.getMachineID()) ? null : machine;
                    break;
                case WTS_REQUEST_CODE:
                    // A real WTS replaces the labor type; the empty WTS asks for one, prefilled
                    // with the default labor type.
                    m_selectedWTS = data.getExtras().getParcelable("WTS");
                    m_selectedLaborType = TextUtils.isEmpty(m_selectedWTS.getID())
                            ? Utils.getLaborTypeByID(m_lnMasterData.getLaborTypes(), m_lnMasterData.getDefaultLaborTypeID()) : null;
                    break;
                case LABOR_TYPE_REQUEST_CODE:
                    m_selectedLaborType = data.getExtras().getParcelable("LaborType");
                    m_selectedWTS = null;
                    break;
            }
            showSelections();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadAttachments() {
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.networkConnectionError), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        String query = Utils.queryForDownloadingAttachments(m_childItem, new Employee());
        Utils.trackLogThread("Attachments fetch query is " + query);
        Call<IdmMainDoc> call = IDMApiUtil.getIDMService(this).getDocs("Bearer " + SharedValues.getInstance(this).getAccessToken(), "text/plain", "application/json", query);
        call.enqueue(new Callback<IdmMainDoc>() {
            @Override
            public void onResponse(@NonNull Call<IdmMainDoc> call, @NonNull Response<IdmMainDoc> response) {
                dismissProgress();
                if (response.code() == 401) {
                    refreshAccessToken(new OnTokenRefresh() {
                        @Override
                        public void onTokenReceived() {
                            downloadAttachments();
                        }

                        @Override
                        public void onTokenReceiveFailed() {
                            dismissProgress();
                        }
                    });
                } else if (response.code() == 403) {
                    Utils.trackLogThread("Error : " + getString(R.string.forbiddenAccess_Attachments));
                } else {
                    XMLParser.getInstance(PCSNewEntryActivity.this).parseDownloadAttachmentsResponse("pcs", response);
                    m_attachmentsCount = AttachmentsProperties.getINSTANCE().getIDMAttachments().size();
                    showAttachmentsCount();
                }
            }

            @Override
            public void onFailure(@NonNull Call<IdmMainDoc> call, @NonNull Throwable t) {
                Utils.trackLogThread("IDM Failed : " + t.getMessage());
                dismissProgress();
            }
        });
    }

    // Formatted dates of the days of the current week, in the order of m_daysList
    public ArrayList<String> getWeekData() {
        ArrayList<String> weekRecords = new ArrayList<>();
        for (String day : m_daysList)
            weekRecords.add(DateUtilities.getDateFormat(day, "EEEE, MMM dd, yyyy"));
        return weekRecords;
    }

    /** Preset row of the ProjectPcsHours table; uniqueID is title + user name + company. */
    private ContentValues getContentValues(String presetTitle) {
        String userName = ApplicationProperties.getInstance(this).getUserName();
        String company = SharedValues.getInstance(this).getCompany();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_NAME_ORIGIN_TYPE, "pcs");
        values.put(DatabaseHelper.COLUMN_COMPANY, company);
        values.put(DatabaseHelper.COLUMN_USER_NAME, userName);
        values.put(DatabaseHelper.COLUMN_NOTES, m_editText_notes.getText().toString().trim());
        values.put(DatabaseHelper.COLUMN_HOUR_TYPE, m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
        values.put(DatabaseHelper.COLUMN_WTS, m_selectedWTS != null ? m_selectedWTS.getID() : null);
        values.put(DatabaseHelper.COLUMN_PROJECT_PCS_ID, m_selectedProject != null ? m_selectedProject.getPcsProjectID() : null);
        values.put(DatabaseHelper.COLUMN_PROJECT_PCS_DESCRIPTION, m_selectedProject != null ? m_selectedProject.getPcsProjectDescription() : null);
        values.put(DatabaseHelper.COLUMN_PCS_ACTIVITY_ID, m_selectedActivity != null ? m_selectedActivity.getActivityID() : null);
        values.put(DatabaseHelper.COLUMN_PCS_ACTIVITY_DESCRIPTION, m_selectedActivity != null ? m_selectedActivity.getActivityDescription() : null);
        values.put(DatabaseHelper.COLUMN_TASK_ID, m_selectedTask != null ? m_selectedTask.getTaskID() : null);
        values.put(DatabaseHelper.COLUMN_TASK_DESCRIPTION, m_selectedTask != null ? m_selectedTask.getTaskDescription() : null);
        values.put(DatabaseHelper.COLUMN_PCS_WORK_CENTER_ID, m_selectedWorkCenter != null ? m_selectedWorkCenter.getWorkCenterID() : null);
        values.put(DatabaseHelper.COLUMN_PCS_WORK_CENTER_DESCRIPTION, m_selectedWorkCenter != null ? m_selectedWorkCenter.getWorkCenterDescription() : null);
        values.put(DatabaseHelper.COLUMN_PCS_MACHINE_ID, m_selectedMachine != null ? m_selectedMachine.getMachineID() : null);
        values.put(DatabaseHelper.COLUMN_PCS_MACHINE_DESCRIPTION, m_selectedMachine != null ? m_selectedMachine.getMachineDescription() : null);
        values.put(DatabaseHelper.COLUMN_PCS_MACHINE_TIME, DateUtilities.localTimeToStandard(m_editText_machineTime.getText().toString().trim()));
        values.put(DatabaseHelper.COLUMN_START_TIME, DateUtilities.localTimeToStandard(m_editText_startTime.getText().toString().trim()));
        values.put(DatabaseHelper.COLUMN_NAME_WORK_HOURS, DateUtilities.localTimeToStandard(m_editText_workHours.getText().toString().trim()));
        values.put(DatabaseHelper.COLUMN_DAYS, m_dayString);
        values.put(DatabaseHelper.COLUMN_UNIQUE_ID, presetTitle + userName + company);
        values.put(DatabaseHelper.COLUMN_PRESET_TITLE, presetTitle);
        return values;
    }

    /** Asks for a title and stores the form as a preset; a taken title asks again. */
    public void savePresetDialog() {
        Utils.trackLogThread("preset save dialog is opened");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.saveAs);
        builder.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_editext, null);
        final EditText input = view.findViewById(R.id.dialog_edit_text);
        input.setText(getString(R.string.pcs) + "  -  " + (m_selectedProject != null ? m_selectedProject.getPcsProjectID() + "  -  " : ""));
        input.setSelection(input.getText().toString().trim().length());
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, int i) {
                closeKeyboard();
                final String presetTitle = input.getText().toString().trim();
                if (presetTitle.isEmpty()) {
                    Toast.makeText(PCSNewEntryActivity.this, getString(R.string.titleRequired), Toast.LENGTH_SHORT).show();
                    savePresetDialog();
                    return;
                }
                TableQuery query = new TableQuery();
                query.tableName = PRESET_TABLE;
                query.contentValues = getContentValues(presetTitle);
                showProgress();
                databaseHelper.insertHours(query, new PresetCallBacks() {
                    @Override
                    public void onInsertSuccess(TableQuery query) {
                        dismissProgress();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setDataFilled();
                                Toast.makeText(PCSNewEntryActivity.this, getString(R.string.presetSaveMessage) + " " + presetTitle, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(TableQuery query, final String errorMessage) {
                        dismissProgress();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (errorMessage != null && errorMessage.contains("UNIQUE constraint failed:")) {
                                    Toast.makeText(PCSNewEntryActivity.this, presetTitle + " " + getString(R.string.presetAlreadyExists), Toast.LENGTH_LONG).show();
                                    savePresetDialog();
                                }
                            }
                        });
                    }
                });
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                closeKeyboard();
            }
        });
        builder.show();
    }

    /**
     * Rewrites the preset row found under its title as loaded; a new title renames it. A preset
     * edited from this screen's dialog returns to create mode, otherwise the screen closes.
     */
    private void updatePreset(final String presetTitle) {
        if (presetTitle.isEmpty()) {
            Toast.makeText(this, getString(R.string.titleRequired), Toast.LENGTH_SHORT).show();
            return;
        }
        String userName = ApplicationProperties.getInstance(this).getUserName();
        String company = SharedValues.getInstance(this).getCompany();
        TableQuery query = new TableQuery();
        query.tableName = PRESET_TABLE;
        query.where = "uniqueID=? AND companyNumber=? AND username=?";
        query.selectionArgs = new String[]{title + userName + company, company, userName};
        query.contentValues = getContentValues(presetTitle);
        databaseHelper.updatePresetHour(query, new PresetCallBacks() {
            @Override
            public void onUpdateSuccess(TableQuery query) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PCSNewEntryActivity.this, getString(R.string.presetUpdated), Toast.LENGTH_SHORT).show();
                        if (isEditInActivity) {
                            setCreateMode();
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
                        if (errorMessage != null && errorMessage.contains("UNIQUE constraint failed:"))
                            Toast.makeText(PCSNewEntryActivity.this, presetTitle + " " + getString(R.string.presetAlreadyExists), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /** Lists the user's PCS presets usable in this week: Load fills the form, Edit edits the preset. */
    public void getListOfPresets() {
        TableQuery query = new TableQuery();
        query.tableName = PRESET_TABLE;
        query.where = "username=? AND companyNumber=?";
        query.selectionArgs = new String[]{ApplicationProperties.getInstance(this).getUserName(), SharedValues.getInstance(this).getCompany()};
        databaseHelper.getResult(query, new PresetCallBacks() {
            @Override
            public void onSelectSuccess(TableQuery query, List<?> list) {
                final List<Hours> presets = Utils.getPCSPresetsList(list, true);
                if (presets.isEmpty()) {
                    Toast.makeText(PCSNewEntryActivity.this, getString(R.string.noPresets), Toast.LENGTH_SHORT).show();
                    return;
                }
                Utils.trackLogThread("presets list size is " + presets.size());
                ArrayAdapter<Hours> adapter = new ArrayAdapter<>(PCSNewEntryActivity.this, R.layout.dialog_item, R.id.text1, presets);
                showAlert(PCSNewEntryActivity.this, getString(R.string.presets), getString(R.string.load), "", getString(R.string.edit), adapter, -1, new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                        m_selectedPreset = (PcsHour) presets.get(which);
                    }

                    @Override
                    public void onDialogButtonClick(boolean isPositive) {
                        setCreateMode();
                        loadPreset(m_selectedPreset);
                        closeKeyboard();
                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean value) {
                        title = m_selectedPreset.getTitle();
                        Utils.setMode("edit_presetMode");
                        m_mode = Utils.getMode();
                        isEditInActivity = true;
                        getUpdatedModeScreen();
                        loadPreset(m_selectedPreset);
                    }
                });
            }
        });
    }

    /** DBCallBacks with empty defaults, so each call overrides only what it waits for. */
    private abstract static class PresetCallBacks implements DatabaseHelper.DBCallBacks {
        @Override
        public void onSelectSuccess(TableQuery tableQuery, List<?> list) {
        }

        @Override
        public void onFailure(TableQuery tableQuery, String message) {
        }

        @Override
        public void onDeleteSuccess(TableQuery tableQuery) {
        }

        @Override
        public void onInsertSuccess(TableQuery tableQuery) {
        }

        @Override
        public void onUpdateSuccess(TableQuery tableQuery) {
        }
    }

    private void sendRequest(String body, String requestType) {
        try {
            Utils.trackLogThread(requestType + " pcs hour request");
            showProgress();
            BDERequest bdeRequest = new BDERequest();
            bdeRequest.reqURL = ApplicationProperties.getInstance(this).getURL();
            bdeRequest.requestBody = body;
            // Must match the cases in onSuccessResponse.
            bdeRequest.requestType = requestType;
            new NetworkAdapter(this).apiRequest(bdeRequest, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessResponse(BDERequest bdeRequest, ResponseData responseData) {
        dismissProgress();
        ApplicationProperties.getInstance(this).refreshDataAfterEveryAction = true;
        switch (bdeRequest.requestType) {
            case "delete_request":
                deleteLNHour();
                XMLParser.getInstance(this).parseDeleteResponse(responseData.getResponseData());
                removeFromDayList();
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case "Update LN Record":
                // Without a ProjectPCSHours element the parser gives a blank hour (no origin).
                PcsHour updatedHour = XMLParser.getInstance(this).parseUpdatedProjectPcsHourResponse(responseData.getResponseData());
                changesUpdatedToLN = true;
                isDataFilled = false;
                if (updatedHour.getOrigin() != null) {
                    ArrayList<Hours> summaryHours = m_lnMasterData.getSummaryHours();
                    for (int i = 0; i < summaryHours.size(); i++) {
                        if (isSameRegisteredHour(summaryHours.get(i)))
                            summaryHours.set(i, updatedHour);
                    }
                    m_childItem = updatedHour;
                    getIntentData();
                    getUpdatedModeScreen();
                }
                Toast.makeText(this, getString(R.string.hoursSaved), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /** PCS hours in LN are keyed by their sequence number. */
    private boolean isSameRegisteredHour(Hours hours) {
        return hours.getOrigin().equals("pcs") && hours.getSequenceNumber().equals(m_childItem.getSequenceNumber());
    }

    private void deleteLNHour() {
        for (Iterator<Hours> iterator = m_lnMasterData.getSummaryHours().iterator(); iterator.hasNext(); ) {
            if (isSameRegisteredHour(iterator.next()))
                iterator.remove();
        }
        Utils.trackLogThread("LN pcs hour deleted");
    }

    @Override
    public void onAuthorizationFailedCallback(final BDERequest bdeRequest) {
        refreshAccessToken(new OnTokenRefresh() {
            @Override
            public void onTokenReceived() {
                // The token goes in the header when sent, so the same request is sent again.
                new NetworkAdapter(PCSNewEntryActivity.this).apiRequest(bdeRequest, PCSNewEntryActivity.this);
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
}
