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
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.GeneralHour;
import com.branerix.ln.hoursregistration.datamodels.GeneralTask;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.IDM.IdmMainDoc;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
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
 * Entry screen for one general hour (task, department, labor type, day, work hours, notes). Modes
 * as in EntryScreenServiceOrder: "create_mode", "edit_mode", "EditAfterRegisteredInLN",
 * "view_mode" and "edit_presetMode".
 */
public class GeneralHoursEntryActivity extends BaseActivity implements View.OnClickListener, OnNetworkResponse {

    private static final int ATTACH_FILE_REQUEST_CODE = 30;
    private static final int LABOR_TYPE_REQUEST_CODE = 101;
    private static final int TASK_REQUEST_CODE = 102;
    private static final int DEPARTMENT_REQUEST_CODE = 103;
    private static final String PRESET_TABLE = DatabaseHelper.TABLE_NAME_GENERAL_HOURS;

    EditText m_editText_task, m_editText_department, m_editText_laborType, m_editText_day, m_editText_workHours, m_editText_notes, m_editText_title;
    TextView m_weekTextView, m_textView_attachments;
    private Button m_button_clear, m_button_delete;
    private View m_topLayout, m_titleLayout;
    private ScrollView m_scrollViewContent;
    LNMasterData m_lnMasterData = LNMasterData.getInstance();
    ArrayList<String> m_daysList = new ArrayList<>();
    List<String> m_attachmentsUriList = new ArrayList<>();
    private int m_attachmentsCount = 0;
    private Intent m_intent;
    private String m_mode = "create_mode";
    private GeneralHour m_childItem;
    private GeneralTask m_selectedTask;
    private Department m_selectedDepartment;
    private LaborType m_selectedLaborType;
    private String m_dayString;
    private GeneralHour m_selectedPreset;
    /** Any user change sets this; leaving then asks for confirmation. */
    boolean isDataFilled = false;
    /** Set once LN confirmed an update; back then returns "DataUpdated". */
    private boolean changesUpdatedToLN = false;
    /** True while a preset loaded from this screen's preset dialog is edited. */
    private boolean isEditInActivity = false;
    /** The preset's title as loaded; the preset row is found by it. */
    private String title = "";
    private int m_result = -1;

    TimePickerDialog.OnTimeSetListener onWorkHoursSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            setDataFilled();
            if (hour == 0 && minute == 0) {
                showAlert(GeneralHoursEntryActivity.this, getString(R.string.warning), getString(R.string.workHoursWarning), getString(R.string.ok), null, null);
                m_editText_workHours.setText(String.format("%02d:%02d", 0, 15));
            } else
                m_editText_workHours.setText(String.format("%02d:%02d", hour, minute));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_general_hours_entry);
            getSupportActionBar().setTitle(getString(R.string.generalHours));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            Utils.trackLogThread("GeneralHoursEntryActivity created");
            AnalyticsService.getInstance().trackPage("General Hour screen - Android", getLifecycle());
            AnalyticsService.getInstance().trackPageEvent("General Hour screen launch - Android");
            initViews();
            m_daysList.addAll(Utils.getdaysList());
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
        m_editText_task = findViewById(R.id.generalHoursEntry_editText_task);
        m_editText_department = findViewById(R.id.generalHoursEntry_editText_department);
        m_editText_laborType = findViewById(R.id.generalHoursEntry_editText_laborType);
        m_editText_day = findViewById(R.id.generalHoursEntry_editText_day);
        m_editText_workHours = findViewById(R.id.generalHoursEntry_editText_workHours);
        m_editText_notes = findViewById(R.id.generalHoursEntry_editText_notes);
        m_editText_title = findViewById(R.id.generalHoursEntry_editText_title);
        m_titleLayout = findViewById(R.id.generalHoursEntry_editText_titleLayout);
        m_weekTextView = findViewById(R.id.generalHoursEntry_textView_week);
        m_topLayout = findViewById(R.id.generalHoursEntry_linearLayout_topLayout);
        m_textView_attachments = findViewById(R.id.generalHoursEntry_textView_attachments);
        m_button_clear = findViewById(R.id.generalHoursEntry_button_clear);
        m_button_delete = findViewById(R.id.generalHoursEntry_button_delete);
        m_scrollViewContent = findViewById(R.id.generalHoursEntry_scrollView_content);
        // Placeholder so the picker can parse the field before any data is loaded.
        m_editText_workHours.setText(String.format("%02d:%02d", 0, 15));
        ((TextInputLayout) findViewById(R.id.generalHoursEntry_editText_task_layout)).setHint(getString(R.string.generalTask) + " *");
        ((TextInputLayout) findViewById(R.id.generalHoursEntry_editText_department_layout)).setHint(getString(R.string.department) + " *");
        ((TextInputLayout) findViewById(R.id.generalHoursEntry_editText_laborType_layout)).setHint(getString(R.string.laborType) + " *");
        for (View view : new View[]{m_editText_task, m_editText_department, m_editText_laborType, m_editText_day,
                m_editText_workHours, m_textView_attachments, m_button_clear, m_button_delete, findViewById(R.id.attachmentsInfo)})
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
                // Typing enables Clear; checkData decides whether the notes count as a change.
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
        // A preset opened from Manage Presets keeps only its day editable; another user's preset
        // is fully read-only.
        boolean fieldsEnabled = !isViewMode && !isOtherPreset && (!isPreset || isEditInActivity);
        getSupportActionBar().setTitle(isPreset ? (isEditInActivity ? getString(R.string.editPreset) : title) : getString(R.string.generalHours));
        m_topLayout.setVisibility(isPreset && !isEditInActivity ? View.GONE : View.VISIBLE);
        m_titleLayout.setVisibility(isPreset && isEditInActivity ? View.VISIBLE : View.GONE);
        if (isPreset && isEditInActivity)
            m_editText_title.setText(title);
        m_textView_attachments.setVisibility(isPreset ? View.GONE : View.VISIBLE);
        m_button_clear.setVisibility(m_mode.equals("create_mode") ? View.VISIBLE : View.GONE);
        // In view mode only the user's own hours that are neither processed nor approved can be
        // deleted.
        boolean canDelete = m_mode.equals("edit_mode") || m_mode.equals("EditAfterRegisteredInLN")
                || (isViewMode && Utils.IS_MY_HOURS_SELECTED && m_childItem != null && !m_childItem.isProcessed() && !m_childItem.isApproved());
        m_button_delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        for (EditText editText : new EditText[]{m_editText_task, m_editText_department, m_editText_laborType, m_editText_workHours, m_editText_notes})
            editText.setEnabled(fieldsEnabled);
        m_editText_day.setEnabled(!isViewMode && !isOtherPreset);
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

    /** Writes the selections into their fields. */
    private void showSelections() {
        m_editText_task.setText(m_selectedTask != null ? m_selectedTask.toString() : "");
        m_editText_department.setText(m_selectedDepartment != null ? m_selectedDepartment.toString() : "");
        m_editText_laborType.setText(m_selectedLaborType != null ? m_selectedLaborType.toString() : "");
        m_editText_day.setText(!TextUtils.isEmpty(m_dayString) ? DateUtilities.getDateFormat(m_dayString, "EEEE") : "");
    }

    private void showAttachmentsCount() {
        m_textView_attachments.setText(getString(R.string.attachments) + (m_attachmentsCount > 0 ? " (" + m_attachmentsCount + ")" : ""));
    }

    private void setDataFilled() {
        isDataFilled = true;
        m_button_clear.setEnabled(true);
    }

    /**
     * Resets the form to the defaults: the general default task, department and labor type from
     * LN, falling back to the task's own department and labor type, today's day and the default
     * work hours from the settings.
     */
    public void getDefaults() {
        isDataFilled = false;
        m_button_clear.setEnabled(false);
        String taskID = m_lnMasterData.getGeneralDefaultTask();
        m_selectedTask = taskID != null ? Utils.getTaskByID(m_lnMasterData.getGeneralTasks(), taskID) : null;
        m_selectedDepartment = null;
        m_selectedLaborType = null;
        applyTaskDefaults();
        if (m_lnMasterData.getGeneralDefaultDepartment() != null)
            m_selectedDepartment = m_lnMasterData.getGeneralDefaultDepartment();
        String laborTypeID = m_lnMasterData.getDefaultLaborTypeID();
        LaborType laborType = laborTypeID != null ? Utils.getLaborTypeByID(m_lnMasterData.getLaborTypes(), laborTypeID) : null;
        if (laborType != null)
            m_selectedLaborType = laborType;
        m_dayString = Utils.getDayString(m_daysList);
        m_editText_workHours.setText(SharedValues.getInstance(this).getDefaultWorkHours());
        m_editText_notes.setText("");
        showSelections();
        Utils.trackLogThread("defaults Loaded");
    }

    /** A general task may carry a department and a labor type; they fill the form when set. */
    private void applyTaskDefaults() {
        if (m_selectedTask == null)
            return;
        if (m_selectedTask.getDepartment() != null && !TextUtils.isEmpty(m_selectedTask.getDepartment().departmentID))
            m_selectedDepartment = m_selectedTask.getDepartment();
        if (!TextUtils.isEmpty(m_selectedTask.getLaborType())) {
            LaborType laborType = Utils.getLaborTypeByID(m_lnMasterData.getLaborTypes(), m_selectedTask.getLaborType());
            if (laborType != null)
                m_selectedLaborType = laborType;
        }
    }

    /** Fills the form from the hour that was passed in. */
    public void getIntentData() {
        try {
            GeneralTask task = m_childItem.getTask() != null ? Utils.getTaskByID(m_lnMasterData.getGeneralTasks(), m_childItem.getTask().getTaskID()) : null;
            m_selectedTask = task != null ? task : m_childItem.getM_generalTask();
            m_selectedDepartment = new Department();
            m_selectedDepartment.departmentID = m_childItem.getDepartmentID();
            m_selectedDepartment.departmentDescription = m_childItem.getDepartmentDescription();
            m_selectedLaborType = m_childItem.getLaborType();
            m_dayString = m_childItem.getDayString();
            m_editText_workHours.setText(m_childItem.getHours());
            m_editText_notes.setText(m_childItem.getNotes());
            showSelections();
            Utils.trackLogThread("Intent data loaded to the screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the form from a preset. Its day is moved onto the same weekday of the shown week. A
     * task, department or labor type no longer in the master data makes the load fail: in create
     * mode the defaults come back, when editing the preset the stored values stay with a warning.
     */
    private void loadPreset(GeneralHour preset) {
        boolean isError = false;
        getSelectedDay(preset.getDayString());
        m_selectedTask = (GeneralTask) preset.getTask();
        if (m_selectedTask != null) {
            int index = Utils.getSelectedGenearlTask(m_lnMasterData.getGeneralTasks(), m_selectedTask.getTaskID());
            if (index == -1)
                isError = true;
            else
                m_selectedTask = m_lnMasterData.getGeneralTasks().get(index);
        }
        m_selectedDepartment = null;
        if (!TextUtils.isEmpty(preset.getDepartmentID())) {
            ArrayList<Department> departments = ApplicationProperties.getInstance(this).getDepartments();
            int index = Utils.getSelectedDepartment(departments, preset.getDepartmentID());
            if (index == -1) {
                isError = true;
                m_selectedDepartment = new Department();
                m_selectedDepartment.departmentID = preset.getDepartmentID();
                m_selectedDepartment.departmentDescription = preset.getDepartmentDescription();
            } else
                m_selectedDepartment = departments.get(index);
        }
        m_selectedLaborType = preset.getLaborType() != null && preset.getLaborType().getID() != null ? preset.getLaborType() : null;
        if (m_selectedLaborType != null) {
            int index = Utils.getSelectedLaborType(m_lnMasterData.getLaborTypes(), m_selectedLaborType.getID());
            if (index == -1)
                isError = true;
            else
                m_selectedLaborType = m_lnMasterData.getLaborTypes().get(index);
        }
        if (isError && m_mode.equals("create_mode")) {
            getDefaults();
            Toast.makeText(this, String.format(getString(R.string.invalidLoadPreset), preset.getTitle()), Toast.LENGTH_SHORT).show();
            return;
        } else if (isError)
            Toast.makeText(this, getString(R.string.inValidPreset), Toast.LENGTH_SHORT).show();
        setDataFilled();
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
                AnalyticsService.getInstance().trackPageEvent("General Hour Load Presets action - Android");
                getListOfPresets();
                return true;
            case R.id.action_saveAsPreset:
                AnalyticsService.getInstance().trackPageEvent("General Hour Save Preset action - Android");
                if (m_selectedTask == null && m_selectedDepartment == null && m_selectedLaborType == null && m_dayString == null) {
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
                    AnalyticsService.getInstance().trackPageEvent("General Hour Save action - Android");
                    createRecord();
                    setResult(Activity.RESULT_OK, m_intent);
                    Toast.makeText(this, getString(R.string.hoursSaved), Toast.LENGTH_SHORT).show();
                    m_attachmentsUriList.clear();
                    m_attachmentsCount = 0;
                    scrollUp();
                } else if (m_mode.equals("edit_mode")) {
                    AnalyticsService.getInstance().trackPageEvent("General Hour Edit action - Android");
                    Bundle bundle = m_intent.getBundleExtra("childBundle");
                    editGeneralHour((GeneralHour) m_lnMasterData.getUnsubmittedHours().get(bundle.getInt("Index")));
                    // The draft is updated in place. A move to another day takes the row out of
                    // the old day's list and adds it under the new day.
                    if (m_dayString.equals(m_childItem.getDayString()))
                        editGeneralHour((GeneralHour) MyHoursFragment.m_listAdapter.getChild(bundle.getInt("groupPosition", -1), bundle.getInt("childPosition", -1)));
                    else {
                        removeFromDayList();
                        createRecord();
                    }
                    setResult(Activity.RESULT_OK, m_intent);
                    finish();
                } else if (m_mode.equals("EditAfterRegisteredInLN")) {
                    AnalyticsService.getInstance().trackPageEvent("General Hour Update in LN action - Android");
                    // Only the registered sequence number is kept; the summary list changes when
                    // LN answers.
                    GeneralHour generalHour = new GeneralHour();
                    generalHour.setSequenceNumber(m_lnMasterData.getSummaryHours().get(m_intent.getBundleExtra("childBundle").getInt("Index")).getSequenceNumber());
                    editGeneralHour(generalHour);
                    sendRequest(XMLParser.getInstance(this).updateRecordInLN(XMLParser.getInstance(this).getGeneralHourBody(generalHour, m_childItem)), "Update LN Record");
                }
                showAttachmentsCount();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Task, department and labor type are mandatory: LN needs all three for a general hour. */
    private boolean validateForm() {
        return !m_editText_task.getText().toString().isEmpty() && !m_editText_department.getText().toString().isEmpty()
                && !m_editText_laborType.getText().toString().isEmpty();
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
            GeneralHour generalHour = new GeneralHour(m_editText_workHours.getText().toString(), m_selectedTask,
                    m_selectedDepartment.departmentID, m_selectedDepartment.departmentDescription, m_selectedLaborType,
                    false, m_dayString, m_editText_notes.getText().toString(), false, false, "0", m_attachmentsUriList);
            if (m_mode.equals("create_mode")) {
                generalHour.setIndexOfHour(m_lnMasterData.getUnsubmittedHours().size());
                m_lnMasterData.getUnsubmittedHours().add(generalHour);
            }
            MyHoursFragment.m_listRecordChild.get(m_dayString).add(generalHour);
            Utils.trackLogThread("record created " + generalHour.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void editGeneralHour(GeneralHour generalHour) {
        try {
            generalHour.setTask(m_selectedTask);
            generalHour.setM_generalTask(m_selectedTask);
            generalHour.setDepartmentID(m_selectedDepartment.departmentID);
            generalHour.setDepartmentDescription(m_selectedDepartment.departmentDescription);
            generalHour.setLaborType(m_selectedLaborType);
            generalHour.setDayString(m_dayString);
            generalHour.setHours(m_editText_workHours.getText().toString());
            generalHour.setNotes(m_editText_notes.getText().toString());
            generalHour.setAttachmentsUriList(new ArrayList<>(m_attachmentsUriList));
            if (TextUtils.isEmpty(generalHour.getSequenceNumber()))
                generalHour.setSequenceNumber("0");
            Utils.trackLogThread("general hour edited " + generalHour.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Deletes the unsubmitted general hour. */
    private void deleteRecord() {
        for (Iterator<Hours> iterator = m_lnMasterData.getUnsubmittedHours().iterator(); iterator.hasNext(); ) {
            Hours hours = iterator.next();
            if (hours.getOrigin().equals("general") && hours.equals(m_childItem)) {
                iterator.remove();
                break;
            }
        }
        removeFromDayList();
        Utils.trackLogThread("Un submitted general hour deleted");
    }

    /** Removes the shown row from its day's list, by its position there. */
    private void removeFromDayList() {
        try {
            MyHoursFragment.m_listRecordChild.get(m_childItem.getDayString()).remove(m_intent.getBundleExtra("childBundle").getInt("childPosition", -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        m_result = -1;
        switch (view.getId()) {
            case R.id.generalHoursEntry_editText_task:
                openList("GeneralTask", R.string.generalTasks, m_selectedTask != null ? m_selectedTask.getTaskID() : "", TASK_REQUEST_CODE);
                break;
            case R.id.generalHoursEntry_editText_department:
                openList("Department", R.string.departments, m_selectedDepartment != null ? m_selectedDepartment.departmentID : "", DEPARTMENT_REQUEST_CODE);
                break;
            case R.id.generalHoursEntry_editText_laborType:
                openList("LaborType", R.string.laborTypes, m_selectedLaborType != null ? m_selectedLaborType.getID() : "", LABOR_TYPE_REQUEST_CODE);
                break;
            case R.id.generalHoursEntry_editText_workHours: {
                String[] time = m_editText_workHours.getText().toString().split(":");
                new TimePickerDialog(this, onWorkHoursSetListener, Integer.valueOf(time[0]), Integer.valueOf(time[1]), true).show();
                break;
            }
            case R.id.generalHoursEntry_editText_day: {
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
            case R.id.generalHoursEntry_textView_attachments:
                openAttachments();
                break;
            case R.id.attachmentsInfo:
                Toast.makeText(this, getString(R.string.forbiddenAccess_Attachments), Toast.LENGTH_SHORT).show();
                break;
            case R.id.generalHoursEntry_button_clear:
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
            case R.id.generalHoursEntry_button_delete: {
                // A draft is deleted here; a registered hour is deleted in LN.
                final boolean isDraft = m_mode.equals("edit_mode");
                showAlert(this, getString(R.string.confirmation), getString(isDraft ? R.string.deleteMessage : R.string.deleteSubmittedMessage), getString(R.string.delete), getString(R.string.cancel), new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                    }

                    @Override
                    public void onDialogButtonClick(boolean isPositive) {
                        if (isDraft) {
                            AnalyticsService.getInstance().trackPageEvent("Delete unsubmitted General Hour from app action - Android");
                            deleteRecord();
                            Toast.makeText(GeneralHoursEntryActivity.this, R.string.generalHoursDeleted, Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK, m_intent);
                            finish();
                        } else {
                            AnalyticsService.getInstance().trackPageEvent("Delete General Hour in LN action - Android");
                            XMLParser parser = XMLParser.getInstance(GeneralHoursEntryActivity.this);
                            sendRequest(parser.deleteRequest(parser.deleteRequestForGeneralHour(m_childItem)), "delete_request");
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

    private void openList(String listType, int titleID, String selectedID, int requestCode) {
        Intent intent = new Intent(this, ListWithSearchActivity.class);
        Bundle bundle = new Bundle();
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
            bundle.putString("origin", "general");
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
                case TASK_REQUEST_CODE:
                    m_selectedTask = data.getExtras().getParcelable("GeneralTask");
                    applyTaskDefaults();
                    break;
                case DEPARTMENT_REQUEST_CODE:
                    m_selectedDepartment = data.getExtras().getParcelable("Department");
                    break;
                case LABOR_TYPE_REQUEST_CODE:
                    m_selectedLaborType = data.getExtras().getParcelable("LaborType");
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
                    XMLParser.getInstance(GeneralHoursEntryActivity.this).parseDownloadAttachmentsResponse("general", response);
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

    /** Preset row of the GeneralHours table; uniqueID is title + user name + company. */
    private ContentValues getContentValues(String presetTitle) {
        String userName = ApplicationProperties.getInstance(this).getUserName();
        String company = SharedValues.getInstance(this).getCompany();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_NAME_ORIGIN_TYPE, "general");
        values.put(DatabaseHelper.COLUMN_COMPANY, company);
        values.put(DatabaseHelper.COLUMN_USER_NAME, userName);
        values.put(DatabaseHelper.COLUMN_NOTES, m_editText_notes.getText().toString().trim());
        values.put(DatabaseHelper.COLUMN_HOUR_TYPE, m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
        values.put(DatabaseHelper.COLUMN_TASK_ID, m_selectedTask != null ? m_selectedTask.getTaskID() : null);
        values.put(DatabaseHelper.COLUMN_TASK_DESCRIPTION, m_selectedTask != null ? m_selectedTask.getTaskDescription() : null);
        values.put(DatabaseHelper.COLUMN_DEPARTMENT_ID, m_selectedDepartment != null ? m_selectedDepartment.departmentID : null);
        values.put(DatabaseHelper.COLUMN_DEPARTMENT_DESC, m_selectedDepartment != null ? m_selectedDepartment.departmentDescription : null);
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
        input.setText(getString(R.string.general) + "  -  " + (m_selectedTask != null ? m_selectedTask.getTaskID() + "  -  " : ""));
        input.setSelection(input.getText().toString().trim().length());
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, int i) {
                closeKeyboard();
                final String presetTitle = input.getText().toString().trim();
                if (presetTitle.isEmpty()) {
                    Toast.makeText(GeneralHoursEntryActivity.this, getString(R.string.titleRequired), Toast.LENGTH_SHORT).show();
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
                                Toast.makeText(GeneralHoursEntryActivity.this, getString(R.string.presetSaveMessage) + " " + presetTitle, Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(GeneralHoursEntryActivity.this, presetTitle + " " + getString(R.string.presetAlreadyExists), Toast.LENGTH_LONG).show();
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
                        Toast.makeText(GeneralHoursEntryActivity.this, getString(R.string.presetUpdated), Toast.LENGTH_SHORT).show();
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
                            Toast.makeText(GeneralHoursEntryActivity.this, presetTitle + " " + getString(R.string.presetAlreadyExists), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /** Lists the user's general presets of this company: Load fills the form, Edit edits the preset. */
    public void getListOfPresets() {
        TableQuery query = new TableQuery();
        query.tableName = PRESET_TABLE;
        query.where = "username=? AND companyNumber=?";
        query.selectionArgs = new String[]{ApplicationProperties.getInstance(this).getUserName(), SharedValues.getInstance(this).getCompany()};
        databaseHelper.getResult(query, new PresetCallBacks() {
            @Override
            public void onSelectSuccess(TableQuery query, List<?> list) {
                if (list == null || list.isEmpty()) {
                    Toast.makeText(GeneralHoursEntryActivity.this, getString(R.string.noPresets), Toast.LENGTH_SHORT).show();
                    return;
                }
                final List<GeneralHour> presets = (List<GeneralHour>) list;
                Utils.trackLogThread("presets list size is " + presets.size());
                ArrayAdapter<GeneralHour> adapter = new ArrayAdapter<>(GeneralHoursEntryActivity.this, R.layout.dialog_item, R.id.text1, presets);
                showAlert(GeneralHoursEntryActivity.this, getString(R.string.presets), getString(R.string.load), "", getString(R.string.edit), adapter, -1, new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                        m_selectedPreset = presets.get(which);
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
            Utils.trackLogThread(requestType + " general hour request");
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
                // A day move is answered with a line per day; the one on the new day is kept and
                // replaces the summary entry of the old (sequence number, day).
                GeneralHour updatedHour = null;
                for (GeneralHour hour : XMLParser.getInstance(this).parseUpdatedGeneralHourResponse(responseData.getResponseData())) {
                    if (hour != null && (updatedHour == null || hour.getDayString().equals(m_dayString)))
                        updatedHour = hour;
                }
                changesUpdatedToLN = true;
                isDataFilled = false;
                if (updatedHour != null) {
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

    /** General hours in LN are keyed by sequence number and day. */
    private boolean isSameRegisteredHour(Hours hours) {
        return hours.getOrigin().equals("general") && hours.getSequenceNumber().equals(m_childItem.getSequenceNumber())
                && hours.getDayString().equals(m_childItem.getDayString());
    }

    private void deleteLNHour() {
        for (Iterator<Hours> iterator = m_lnMasterData.getSummaryHours().iterator(); iterator.hasNext(); ) {
            if (isSameRegisteredHour(iterator.next()))
                iterator.remove();
        }
        Utils.trackLogThread("LN general hour deleted");
    }

    @Override
    public void onAuthorizationFailedCallback(final BDERequest bdeRequest) {
        refreshAccessToken(new OnTokenRefresh() {
            @Override
            public void onTokenReceived() {
                // The token goes in the header when sent, so the same request is sent again.
                new NetworkAdapter(GeneralHoursEntryActivity.this).apiRequest(bdeRequest, GeneralHoursEntryActivity.this);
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
