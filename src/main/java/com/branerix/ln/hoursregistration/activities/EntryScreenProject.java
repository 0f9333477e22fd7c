package com.branerix.ln.hoursregistration.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.branerix.ln.hoursregistration.datamodels.ActivityLine;
import com.branerix.ln.hoursregistration.datamodels.CostControl;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.IDM.IdmMainDoc;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.Project;
import com.branerix.ln.hoursregistration.datamodels.ProjectActivity;
import com.branerix.ln.hoursregistration.datamodels.ProjectElement;
import com.branerix.ln.hoursregistration.datamodels.ProjectExtension;
import com.branerix.ln.hoursregistration.datamodels.ProjectHour;
import com.branerix.ln.hoursregistration.datamodels.Task;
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
 * Entry screen for one project hour (project, element, activity, extension, task, labor type, day,
 * work hours, notes). Modes as in GeneralHoursEntryActivity; when LN requires project hours to be
 * submitted, a registered hour is submitted here and an approver rejects it here.
 */
public class EntryScreenProject extends BaseActivity implements View.OnClickListener, OnNetworkResponse {

    private static final int ATTACH_FILE_REQUEST_CODE = 30;
    private static final int LABOR_TYPE_REQUEST_CODE = 101;
    private static final int TASK_REQUEST_CODE = 102;
    private static final int PROJECT_REQUEST_CODE = 103;
    private static final int ELEMENT_REQUEST_CODE = 104;
    private static final int ACTIVITY_REQUEST_CODE = 105;
    private static final int EXTENSION_REQUEST_CODE = 106;
    private static final String PRESET_TABLE = DatabaseHelper.TABLE_NAME_PROJECT_HOURS;

    EditText m_editText_project, m_editText_element, m_editText_activity, m_editText_extension, m_editText_task, m_editText_laborType,
            m_editText_day, m_editText_workHours, m_editText_notes, m_editText_title;
    TextInputLayout m_layout_element, m_layout_activity, m_layout_extension;
    TextView m_weekTextView, m_textView_attachments;
    private Button m_button_clear, m_button_delete, m_button_submit, m_button_reject;
    private View m_topLayout, m_titleLayout;
    private ScrollView m_scrollViewContent;
    LNMasterData m_lnMasterData = LNMasterData.getInstance();
    ArrayList<String> m_daysList = new ArrayList<>();
    List<String> m_attachmentsUriList = new ArrayList<>();
    private int m_attachmentsCount = 0;
    private Intent m_intent;
    private String m_mode = "create_mode";
    private ProjectHour m_childItem;
    private Project m_selectedProject;
    private ProjectElement m_selectedElement;
    private ProjectActivity m_selectedActivity;
    private ProjectExtension m_selectedExtension;
    private Task m_selectedTask;
    private LaborType m_selectedLaborType;
    private String m_dayString;
    private ProjectHour m_selectedPreset;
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
                showAlert(EntryScreenProject.this, getString(R.string.warning), getString(R.string.workHoursWarning), getString(R.string.ok), null, null);
                m_editText_workHours.setText(String.format("%02d:%02d", 0, 15));
            } else
                m_editText_workHours.setText(String.format("%02d:%02d", hour, minute));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_entry_screen_project);
            getSupportActionBar().setTitle(getString(R.string.projectHours));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            Utils.trackLogThread("EntryScreenProject created");
            AnalyticsService.getInstance().trackPage("Project Hour screen - Android", getLifecycle());
            AnalyticsService.getInstance().trackPageEvent("Project Hour screen launch - Android");
            initViews();
            m_daysList.addAll(Utils.getdaysList());
            m_intent = getIntent();
            Bundle bundle = m_intent.getBundleExtra("childBundle");
            if (bundle != null) {
                m_childItem = bundle.getParcelable("childItem");
                m_mode = Utils.getMode();
                m_attachmentsUriList = m_childItem.getAttachmentsUriList();
                if (m_mode.equals("edit_presetMode")) {
                    m_selectedPreset = m_childItem;
                    title = m_childItem.getTitle();
                } else
                    getIntentData();
            }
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
        m_editText_project = findViewById(R.id.projectEntry_editText_project);
        m_editText_element = findViewById(R.id.projectEntry_editText_element);
        m_editText_activity = findViewById(R.id.projectEntry_editText_activity);
        m_editText_extension = findViewById(R.id.projectEntry_editText_extension);
        m_editText_task = findViewById(R.id.projectEntry_editText_task);
        m_editText_laborType = findViewById(R.id.projectEntry_editText_laborType);
        m_editText_day = findViewById(R.id.projectEntry_editText_day);
        m_editText_workHours = findViewById(R.id.projectEntry_editText_workHours);
        m_editText_notes = findViewById(R.id.projectEntry_editText_notes);
        m_editText_title = findViewById(R.id.projectEntry_editText_title);
        m_layout_element = findViewById(R.id.projectEntry_editText_element_layout);
        m_layout_activity = findViewById(R.id.projectEntry_editText_activity_layout);
        m_layout_extension = findViewById(R.id.projectEntry_editText_extension_layout);
        m_titleLayout = findViewById(R.id.projectEntry_editText_titleLayout);
        m_weekTextView = findViewById(R.id.projectEntry_textView_week);
        m_topLayout = findViewById(R.id.projectEntry_linearLayout_topLayout);
        m_textView_attachments = findViewById(R.id.projectEntry_textView_attachments);
        m_button_clear = findViewById(R.id.projectEntry_button_clear);
        m_button_delete = findViewById(R.id.projectEntry_button_delete);
        m_button_submit = findViewById(R.id.projectEntry_button_submit);
        m_button_reject = findViewById(R.id.projectEntry_button_reject);
        m_scrollViewContent = findViewById(R.id.projectEntry_scrollView_content);
        m_editText_workHours.setText(String.format("%02d:%02d", 0, 15));
        ((TextInputLayout) findViewById(R.id.projectEntry_editText_project_layout)).setHint(getString(R.string.project) + " *");
        ((TextInputLayout) findViewById(R.id.projectEntry_editText_task_layout)).setHint(getString(R.string.task) + " *");
        m_layout_extension.setHint(getString(R.string.projectEntry_extension));
        for (View view : new View[]{m_editText_project, m_editText_element, m_editText_activity, m_editText_extension, m_editText_task,
                m_editText_laborType, m_editText_day, m_editText_workHours, m_textView_attachments, m_button_clear, m_button_delete,
                m_button_submit, m_button_reject, findViewById(R.id.attachmentsInfo)})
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
     * Shows and enables the views for the current mode. Submit is offered for the user's own
     * registered hour not yet submitted, Reject to the approver of a submitted one, both only when
     * LN requires project hours to be submitted.
     */
    private void getUpdatedModeScreen() {
        boolean isPreset = m_mode.equals("edit_presetMode");
        boolean isViewMode = m_mode.equals("view_mode");
        boolean isOtherPreset = isPreset && getIntent().hasExtra("isOtherPreset");
        boolean isRegistered = m_mode.equals("EditAfterRegisteredInLN") || isViewMode;
        boolean submitRequired = ApplicationProperties.getInstance(this).isProjectSubmitRequired();
        boolean fieldsEnabled = !isViewMode && !isOtherPreset && (!isPreset || isEditInActivity);
        getSupportActionBar().setTitle(isPreset ? (isEditInActivity ? getString(R.string.editPreset) : title) : getString(R.string.projectHours));
        m_topLayout.setVisibility(isPreset && !isEditInActivity ? View.GONE : View.VISIBLE);
        m_titleLayout.setVisibility(isPreset && isEditInActivity ? View.VISIBLE : View.GONE);
        if (isPreset && isEditInActivity)
            m_editText_title.setText(title);
        m_textView_attachments.setVisibility(isPreset ? View.GONE : View.VISIBLE);
        m_button_clear.setVisibility(m_mode.equals("create_mode") ? View.VISIBLE : View.GONE);
        boolean canDelete = m_mode.equals("edit_mode") || m_mode.equals("EditAfterRegisteredInLN")
                || (isViewMode && Utils.IS_MY_HOURS_SELECTED && m_childItem != null && !m_childItem.isProcessed() && !m_childItem.isApproved());
        m_button_delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        m_button_submit.setVisibility(submitRequired && m_mode.equals("EditAfterRegisteredInLN") && !m_childItem.isProjectSubmittedInLN() ? View.VISIBLE : View.GONE);
        m_button_reject.setVisibility(submitRequired && isViewMode && Utils.IS_APPROVE_HOURS_SELECTED && m_childItem.isProjectSubmittedInLN()
                && !m_childItem.isApproved() && !m_childItem.isProcessed() ? View.VISIBLE : View.GONE);
        for (EditText editText : new EditText[]{m_editText_project, m_editText_element, m_editText_activity, m_editText_extension,
                m_editText_task, m_editText_laborType, m_editText_workHours, m_editText_notes})
            editText.setEnabled(fieldsEnabled);
        m_editText_day.setEnabled(!isViewMode && !isOtherPreset);
        TextView rejectReason = findViewById(R.id.projectEntry_textView_rejectReason);
        if (isRegistered) {
            findViewById(R.id.statusLayout).setVisibility(View.VISIBLE);
            setIcon(m_childItem.isApproved(), (TextView) findViewById(R.id.approved));
            setIcon(m_childItem.isProcessed(), (TextView) findViewById(R.id.processed));
            TextView submitted = findViewById(R.id.projectEntry_textView_submitted);
            submitted.setVisibility(submitRequired ? View.VISIBLE : View.GONE);
            setIcon(m_childItem.isProjectSubmittedInLN(), submitted);
            boolean isRejected = Boolean.TRUE.equals(m_childItem.getRejected());
            rejectReason.setVisibility(isRejected ? View.VISIBLE : View.GONE);
            rejectReason.setText(getString(R.string.projectEntry_rejected, isRejected ? m_childItem.getRejectReasonText() : ""));
        } else {
            findViewById(R.id.statusLayout).setVisibility(View.GONE);
            rejectReason.setVisibility(View.GONE);
        }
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

    /** Writes the selections into their fields and shows the project's cost-control fields. */
    private void showSelections() {
        m_editText_project.setText(m_selectedProject != null ? m_selectedProject.toString() : "");
        m_editText_element.setText(m_selectedElement != null ? m_selectedElement.toString() : "");
        m_editText_activity.setText(m_selectedActivity != null ? m_selectedActivity.toString() : "");
        m_editText_extension.setText(m_selectedExtension != null ? m_selectedExtension.toString() : "");
        m_editText_task.setText(m_selectedTask != null ? m_selectedTask.toString() : "");
        m_editText_laborType.setText(m_selectedLaborType != null ? m_selectedLaborType.toString() : "");
        m_editText_day.setText(!TextUtils.isEmpty(m_dayString) ? DateUtilities.getDateFormat(m_dayString, "EEEE") : "");
        // As for project expenses: element, activity and extension are offered when the project's
        // cost control asks for them and the project has choices; element and activity are then
        // required. Without a project all three stay visible; a value that is set stays shown.
        boolean noProject = m_selectedProject == null;
        CostControl costControl = noProject ? null : m_selectedProject.getCostControl();
        boolean element = !noProject && hasChoices(costControl.isElementIndicator(), m_selectedProject.getElements());
        boolean activity = !noProject && hasChoices(costControl.isActivityIndicator(), m_selectedProject.getActivities());
        boolean extension = !noProject && hasChoices(costControl.isExtensionIndicator(), m_selectedProject.getExtensions());
        m_layout_element.setHint(getString(R.string.element) + (element ? " *" : ""));
        m_layout_activity.setHint(getString(R.string.activity) + (activity ? " *" : ""));
        m_layout_element.setVisibility(noProject || element || m_selectedElement != null ? View.VISIBLE : View.GONE);
        m_layout_activity.setVisibility(noProject || activity || m_selectedActivity != null ? View.VISIBLE : View.GONE);
        m_layout_extension.setVisibility(noProject || extension || m_selectedExtension != null ? View.VISIBLE : View.GONE);
    }

    private static boolean hasChoices(boolean indicator, List<?> list) {
        return indicator && list != null && !list.isEmpty();
    }

    private void showAttachmentsCount() {
        m_textView_attachments.setText(getString(R.string.attachments) + (m_attachmentsCount > 0 ? " (" + m_attachmentsCount + ")" : ""));
    }

    private void setDataFilled() {
        isDataFilled = true;
        m_button_clear.setEnabled(true);
    }

    /**
     * Resets the form to the defaults: the project defaults from LN (when the default project is
     * in the loaded list), the default labor type, today's day and the default work hours.
     */
    public void getDefaults() {
        isDataFilled = false;
        m_button_clear.setEnabled(false);
        m_selectedProject = Utils.getProjectByID(m_lnMasterData.getProjects(), m_lnMasterData.getProjectDefaultsProject());
        boolean hasProject = m_selectedProject != null;
        m_selectedElement = hasProject && !TextUtils.isEmpty(m_lnMasterData.getProjectDefaultsElement())
                ? new ProjectElement(m_lnMasterData.getProjectDefaultsElement(), m_lnMasterData.getProjectDefaultsElementDesc()) : null;
        m_selectedActivity = hasProject && !TextUtils.isEmpty(m_lnMasterData.getProjectDefaultsActivity())
                ? new ProjectActivity(m_lnMasterData.getProjectDefaultsActivity(), m_lnMasterData.getProjectDefaultsActivityDesc()) : null;
        m_selectedExtension = hasProject && !TextUtils.isEmpty(m_lnMasterData.getProjectDefaultsExtension())
                ? new ProjectExtension(m_lnMasterData.getProjectDefaultsExtension(), m_lnMasterData.getProjectDefaultsExtensionDesc()) : null;
        m_selectedTask = !TextUtils.isEmpty(m_lnMasterData.getProjectDefaultsTask())
                ? new Task(m_lnMasterData.getProjectDefaultsTask(), m_lnMasterData.getProjectDefaultsTaskDesc()) : null;
        String laborTypeID = m_lnMasterData.getDefaultLaborTypeID();
        m_selectedLaborType = laborTypeID != null ? Utils.getLaborTypeByID(m_lnMasterData.getLaborTypes(), laborTypeID) : null;
        m_dayString = Utils.getDayString(m_daysList);
        m_editText_workHours.setText(SharedValues.getInstance(this).getDefaultWorkHours());
        m_editText_notes.setText("");
        showSelections();
        Utils.trackLogThread("defaults Loaded");
    }

    /**
     * Takes project, element, activity, extension, task and labor type from an hour. A project no
     * longer in the loaded list is kept as it is, without cost control.
     */
    private void setHourSelections(ProjectHour hour) {
        m_selectedProject = Utils.getProjectByID(m_lnMasterData.getProjects(), hour.getProject());
        if (m_selectedProject == null && !TextUtils.isEmpty(hour.getProject()))
            m_selectedProject = new Project(hour.getProject(), hour.getProjectDescription(), new ArrayList<ProjectElement>(), new ArrayList<ProjectActivity>(),
                    new ArrayList<ProjectExtension>(), new ArrayList<Task>(), null, "", new CostControl(false, false, false));
        m_selectedElement = TextUtils.isEmpty(hour.getSelectedElement()) ? null : new ProjectElement(hour.getSelectedElement(), hour.getSelectedElementDescription());
        m_selectedActivity = TextUtils.isEmpty(hour.getSelectedActivity()) ? null : new ProjectActivity(hour.getSelectedActivity(), hour.getSelectedActivityDescription());
        m_selectedExtension = TextUtils.isEmpty(hour.getSelectedExtension()) ? null : new ProjectExtension(hour.getSelectedExtension(), hour.getSelectedExtensionDescription());
        m_selectedTask = hour.getTask() != null && !TextUtils.isEmpty(hour.getTask().getTaskID()) ? hour.getTask() : null;
        m_selectedLaborType = hour.getLaborType() != null && !TextUtils.isEmpty(hour.getLaborType().getID()) ? hour.getLaborType() : null;
    }

    /** Fills the form from the hour that was passed in. */
    public void getIntentData() {
        try {
            setHourSelections(m_childItem);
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
     * Fills the form from a preset, its day moved onto the same weekday of the shown week. A
     * project, element, activity or labor type no longer in the master data makes the load fail:
     * in create mode the defaults come back, when editing the preset its values stay with a warning.
     */
    private void loadPreset(ProjectHour preset) {
        getSelectedDay(preset.getDayString());
        setHourSelections(preset);
        boolean isError = !Utils.checkProjectIsValid(preset);
        if (m_selectedLaborType != null) {
            LaborType laborType = Utils.getLaborTypeByID(m_lnMasterData.getLaborTypes(), m_selectedLaborType.getID());
            if (laborType == null)
                isError = true;
            else
                m_selectedLaborType = laborType;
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
            finishWithDataUpdated();
        } else
            checkData();
    }

    private void finishWithDataUpdated() {
        Intent intent = new Intent();
        intent.putExtra("DataUpdated", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                return true;
            case R.id.action_loadPresets:
                AnalyticsService.getInstance().trackPageEvent("Project Hour Load Presets action - Android");
                getListOfPresets();
                return true;
            case R.id.action_saveAsPreset:
                AnalyticsService.getInstance().trackPageEvent("Project Hour Save Preset action - Android");
                if (m_selectedProject == null && m_selectedTask == null && m_selectedLaborType == null && m_dayString == null) {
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
                    AnalyticsService.getInstance().trackPageEvent("Project Hour Save action - Android");
                    createRecord();
                    setResult(Activity.RESULT_OK, m_intent);
                    Toast.makeText(this, getString(R.string.hoursSaved), Toast.LENGTH_SHORT).show();
                    m_attachmentsUriList.clear();
                    m_attachmentsCount = 0;
                    scrollUp();
                } else if (m_mode.equals("edit_mode")) {
                    AnalyticsService.getInstance().trackPageEvent("Project Hour Edit action - Android");
                    Bundle bundle = m_intent.getBundleExtra("childBundle");
                    editProjectHour((ProjectHour) m_lnMasterData.getUnsubmittedHours().get(bundle.getInt("Index")));
                    if (m_dayString.equals(m_childItem.getDayString()))
                        editProjectHour((ProjectHour) MyHoursFragment.m_listAdapter.getChild(bundle.getInt("groupPosition", -1), bundle.getInt("childPosition", -1)));
                    else {
                        removeFromDayList();
                        createRecord();
                    }
                    setResult(Activity.RESULT_OK, m_intent);
                    finish();
                } else if (m_mode.equals("EditAfterRegisteredInLN")) {
                    AnalyticsService.getInstance().trackPageEvent("Project Hour Update in LN action - Android");
                    ProjectHour projectHour = new ProjectHour();
                    projectHour.setSequenceNumber(m_lnMasterData.getSummaryHours().get(m_intent.getBundleExtra("childBundle").getInt("Index")).getSequenceNumber());
                    editProjectHour(projectHour);
                    XMLParser parser = XMLParser.getInstance(this);
                    sendRequest(parser.updateRecordInLN(parser.getProjectHourBody(projectHour, m_childItem)), "Update LN Record");
                }
                showAttachmentsCount();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Project and task are mandatory; element and activity as the project's cost control says. */
    private boolean validateForm() {
        if (m_selectedProject == null || m_selectedTask == null || TextUtils.isEmpty(m_selectedTask.getTaskID()))
            return false;
        CostControl costControl = m_selectedProject.getCostControl();
        return !(hasChoices(costControl.isActivityIndicator(), m_selectedProject.getActivities()) && m_selectedActivity == null)
                && !(hasChoices(costControl.isElementIndicator(), m_selectedProject.getElements()) && m_selectedElement == null);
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
            ProjectHour projectHour = new ProjectHour();
            projectHour.setOrigin("project");
            projectHour.setRejected(false);
            projectHour.setRejectReasonText("");
            editProjectHour(projectHour);
            if (m_mode.equals("create_mode")) {
                projectHour.setIndexOfHour(m_lnMasterData.getUnsubmittedHours().size());
                m_lnMasterData.getUnsubmittedHours().add(projectHour);
            }
            MyHoursFragment.m_listRecordChild.get(m_dayString).add(projectHour);
            Utils.trackLogThread("record created " + projectHour.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void editProjectHour(ProjectHour projectHour) {
        try {
            projectHour.setProject(m_selectedProject.getProjectID());
            projectHour.setProjectDescription(m_selectedProject.getProjectDescription());
            projectHour.setSelectedElement(m_selectedElement != null ? m_selectedElement.getID() : null);
            projectHour.setSelectedElementDescription(m_selectedElement != null ? m_selectedElement.getDescription() : null);
            projectHour.setSelectedActivity(m_selectedActivity != null ? m_selectedActivity.getActivityID() : null);
            projectHour.setSelectedActivityDescription(m_selectedActivity != null ? m_selectedActivity.getActivityDescription() : null);
            projectHour.setSelectedExtension(m_selectedExtension != null ? m_selectedExtension.getID() : null);
            projectHour.setSelectedExtensionDescription(m_selectedExtension != null ? m_selectedExtension.getDescription() : null);
            projectHour.setTask(new Task(m_selectedTask.getTaskID(), m_selectedTask.getTaskDescription()));
            projectHour.setLaborType(m_selectedLaborType);
            projectHour.setDayString(m_dayString);
            projectHour.setHours(m_editText_workHours.getText().toString());
            projectHour.setNotes(m_editText_notes.getText().toString());
            projectHour.setAttachmentsUriList(new ArrayList<>(m_attachmentsUriList));
            if (TextUtils.isEmpty(projectHour.getSequenceNumber()))
                projectHour.setSequenceNumber("0");
            Utils.trackLogThread("project hour edited " + projectHour.getProject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Deletes the unsubmitted project hour. */
    private void deleteRecord() {
        for (Iterator<Hours> iterator = m_lnMasterData.getUnsubmittedHours().iterator(); iterator.hasNext(); ) {
            Hours hours = iterator.next();
            if (hours.getOrigin().equals("project") && m_childItem.equals(hours)) {
                iterator.remove();
                break;
            }
        }
        removeFromDayList();
        Utils.trackLogThread("Un submitted project hour deleted");
    }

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
            case R.id.projectEntry_editText_project:
                openList("Project", R.string.projects, m_selectedProject != null ? m_selectedProject.getProjectID() : "", PROJECT_REQUEST_CODE, null, null);
                break;
            case R.id.projectEntry_editText_element:
                if (m_selectedProject != null)
                    openList("Element", R.string.elements, m_selectedElement != null ? m_selectedElement.getID() : "", ELEMENT_REQUEST_CODE, "Elements", m_selectedProject.getElements());
                break;
            case R.id.projectEntry_editText_activity:
                if (m_selectedProject != null)
                    openList("Activity", R.string.activities, m_selectedActivity != null ? m_selectedActivity.getActivityID() : "", ACTIVITY_REQUEST_CODE, "Activities", m_selectedProject.getActivities());
                break;
            case R.id.projectEntry_editText_extension:
                if (m_selectedProject != null)
                    openList("Extension", R.string.extensions, m_selectedExtension != null ? m_selectedExtension.getID() : "", EXTENSION_REQUEST_CODE, "Extensions", m_selectedProject.getExtensions());
                break;
            case R.id.projectEntry_editText_task: {
                Intent intent = new Intent(this, TaskListActivity.class);
                intent.putParcelableArrayListExtra("serviceTasks", getTaskList());
                if (m_selectedTask != null)
                    intent.putExtra("selectedTask", new ActivityLine("0", m_selectedTask, null, null, null));
                startActivityForResult(intent, TASK_REQUEST_CODE);
                break;
            }
            case R.id.projectEntry_editText_laborType:
                openList("LaborType", R.string.laborTypes, m_selectedLaborType != null ? m_selectedLaborType.getID() : "", LABOR_TYPE_REQUEST_CODE, null, null);
                break;
            case R.id.projectEntry_editText_workHours: {
                String[] time = m_editText_workHours.getText().toString().split(":");
                new TimePickerDialog(this, onWorkHoursSetListener, Integer.valueOf(time[0]), Integer.valueOf(time[1]), true).show();
                break;
            }
            case R.id.projectEntry_editText_day: {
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
            case R.id.projectEntry_textView_attachments:
                openAttachments();
                break;
            case R.id.attachmentsInfo:
                Toast.makeText(this, getString(R.string.forbiddenAccess_Attachments), Toast.LENGTH_SHORT).show();
                break;
            case R.id.projectEntry_button_clear:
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
            case R.id.projectEntry_button_delete: {
                final boolean isDraft = m_mode.equals("edit_mode");
                showAlert(this, getString(R.string.confirmation), getString(isDraft ? R.string.deleteMessage : R.string.deleteSubmittedMessage), getString(R.string.delete), getString(R.string.cancel), new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                    }

                    @Override
                    public void onDialogButtonClick(boolean isPositive) {
                        if (isDraft) {
                            AnalyticsService.getInstance().trackPageEvent("Delete unsubmitted Project Hour from app action - Android");
                            deleteRecord();
                            Toast.makeText(EntryScreenProject.this, R.string.projectEntry_hoursDeleted, Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK, m_intent);
                            finish();
                        } else {
                            AnalyticsService.getInstance().trackPageEvent("Delete Project Hour in LN action - Android");
                            XMLParser parser = XMLParser.getInstance(EntryScreenProject.this);
                            sendRequest(parser.deleteRequest(parser.deleteRequestForProjectHour(m_childItem)), "delete_request");
                        }
                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean value) {
                    }
                });
                break;
            }
            case R.id.projectEntry_button_submit:
                showAlert(this, getString(R.string.confirmation), getString(R.string.projectEntry_submitMessage), getString(R.string.submit), getString(R.string.cancel), new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                    }

                    @Override
                    public void onDialogButtonClick(boolean isPositive) {
                        AnalyticsService.getInstance().trackPageEvent("Submit Project Hour in LN action - Android");
                        sendRequest(XMLParser.getInstance(EntryScreenProject.this).getSubmitRequest(m_childItem), "submit_request");
                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean value) {
                    }
                });
                break;
            case R.id.projectEntry_button_reject:
                rejectDialog();
                break;
        }
    }

    /** Asks the approver for the reason and rejects the hour in LN. */
    private void rejectDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_editext, null);
        final EditText input = view.findViewById(R.id.dialog_edit_text);
        new AlertDialog.Builder(this).setTitle(R.string.projectEntry_rejectReason).setView(view)
                .setPositiveButton(R.string.projectEntry_reject, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        closeKeyboard();
                        String reason = input.getText().toString().trim();
                        if (reason.isEmpty()) {
                            Toast.makeText(EntryScreenProject.this, R.string.projectEntry_reasonRequired, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        AnalyticsService.getInstance().trackPageEvent("Reject Project Hour in LN action - Android");
                        m_childItem.setRejectReasonText(reason);
                        sendRequest(XMLParser.getInstance(EntryScreenProject.this).getRejectRequest(m_childItem), "reject_request");
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** The project's own tasks, or the standard project tasks when it has none. */
    private ArrayList<Task> getTaskList() {
        if (m_selectedProject != null && m_selectedProject.getTasks() != null && !m_selectedProject.getTasks().isEmpty())
            return new ArrayList<>(m_selectedProject.getTasks());
        return m_lnMasterData.getProjectStandardTasks();
    }

    private void openList(String listType, int titleID, String selectedID, int requestCode, String listKey, List<? extends Parcelable> list) {
        Intent intent = new Intent(this, ListWithSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("listType", listType);
        bundle.putString("title", getString(titleID));
        bundle.putString("ID", selectedID);
        if (listKey != null)
            bundle.putParcelableArrayList(listKey, list != null ? new ArrayList<Parcelable>(list) : new ArrayList<Parcelable>());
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
        if (m_mode.equals("EditAfterRegisteredInLN")) {
            bundle.putString("origin", "project");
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
            if (resultCode != RESULT_OK || data == null)
                return;
            setDataFilled();
            switch (requestCode) {
                case PROJECT_REQUEST_CODE: {
                    // Another project drops element, activity and extension, and a task it does
                    // not offer.
                    Project project = data.getExtras().getParcelable("Project");
                    if (m_selectedProject == null || !m_selectedProject.getProjectID().equals(project.getProjectID())) {
                        m_selectedElement = null;
                        m_selectedActivity = null;
                        m_selectedExtension = null;
                    }
                    m_selectedProject = project;
                    if (m_selectedTask != null && Utils.getSelectedTask(getTaskList(), m_selectedTask.getTaskID()) == -1)
                        m_selectedTask = null;
                    break;
                }
                case ELEMENT_REQUEST_CODE:
                    m_selectedElement = data.getExtras().getParcelable("Element");
                    break;
                case ACTIVITY_REQUEST_CODE:
                    m_selectedActivity = data.getExtras().getParcelable("Activity");
                    break;
                case EXTENSION_REQUEST_CODE: {
                    // The "None" entry comes back with an empty ID.
                    ProjectExtension extension = data.getExtras().getParcelable("Extension");
                    m_selectedExtension = extension != null && !TextUtils.isEmpty(extension.getID()) ? extension : null;
                    break;
                }
                case TASK_REQUEST_CODE:
                    m_selectedTask = data.getParcelableExtra("selectedTask");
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
                    XMLParser.getInstance(EntryScreenProject.this).parseDownloadAttachmentsResponse("project", response);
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

    public ArrayList<String> getWeekData() {
        ArrayList<String> weekRecords = new ArrayList<>();
        for (String day : m_daysList)
            weekRecords.add(DateUtilities.getDateFormat(day, "EEEE, MMM dd, yyyy"));
        return weekRecords;
    }

    /** Preset row of the ProjectHours table; uniqueID is title + user name + company. */
    private ContentValues getContentValues(String presetTitle) {
        String userName = ApplicationProperties.getInstance(this).getUserName();
        String company = SharedValues.getInstance(this).getCompany();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_NAME_ORIGIN_TYPE, "project");
        values.put(DatabaseHelper.COLUMN_COMPANY, company);
        values.put(DatabaseHelper.COLUMN_USER_NAME, userName);
        values.put(DatabaseHelper.COLUMN_NOTES, m_editText_notes.getText().toString().trim());
        values.put(DatabaseHelper.COLUMN_HOUR_TYPE, m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
        values.put(DatabaseHelper.COLUMN_TASK_ID, m_selectedTask != null ? m_selectedTask.getTaskID() : null);
        values.put(DatabaseHelper.COLUMN_TASK_DESCRIPTION, m_selectedTask != null ? m_selectedTask.getTaskDescription() : null);
        values.put(DatabaseHelper.COLUMN_PROJECT_ID, m_selectedProject != null ? m_selectedProject.getProjectID() : null);
        values.put(DatabaseHelper.COLUMN_PROJECT_DES, m_selectedProject != null ? m_selectedProject.getProjectDescription() : null);
        values.put(DatabaseHelper.COLUMN_ELEMENT_ID, m_selectedElement != null ? m_selectedElement.getID() : null);
        values.put(DatabaseHelper.COLUMN_ELEMENT_DES, m_selectedElement != null ? m_selectedElement.getDescription() : null);
        values.put(DatabaseHelper.COLUMN_ACTIVITY_ID, m_selectedActivity != null ? m_selectedActivity.getActivityID() : null);
        values.put(DatabaseHelper.COLUMN_ACTIVITY_DES, m_selectedActivity != null ? m_selectedActivity.getActivityDescription() : null);
        values.put(DatabaseHelper.COLUMN_EXTENSION_ID, m_selectedExtension != null ? m_selectedExtension.getID() : null);
        values.put(DatabaseHelper.COLUMN_EXTENSION_DES, m_selectedExtension != null ? m_selectedExtension.getDescription() : null);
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
        input.setText(getString(R.string.project) + "  -  " + (m_selectedProject != null ? m_selectedProject.getProjectID() + "  -  " : ""));
        input.setSelection(input.getText().toString().trim().length());
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, int i) {
                closeKeyboard();
                final String presetTitle = input.getText().toString().trim();
                if (presetTitle.isEmpty()) {
                    Toast.makeText(EntryScreenProject.this, getString(R.string.titleRequired), Toast.LENGTH_SHORT).show();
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
                                Toast.makeText(EntryScreenProject.this, getString(R.string.presetSaveMessage) + " " + presetTitle, Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(EntryScreenProject.this, presetTitle + " " + getString(R.string.presetAlreadyExists), Toast.LENGTH_LONG).show();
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
                        Toast.makeText(EntryScreenProject.this, getString(R.string.presetUpdated), Toast.LENGTH_SHORT).show();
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
                            Toast.makeText(EntryScreenProject.this, presetTitle + " " + getString(R.string.presetAlreadyExists), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /** Lists the user's project presets usable in this week: Load fills the form, Edit edits the preset. */
    public void getListOfPresets() {
        TableQuery query = new TableQuery();
        query.tableName = PRESET_TABLE;
        query.where = "username=? AND companyNumber=?";
        query.selectionArgs = new String[]{ApplicationProperties.getInstance(this).getUserName(), SharedValues.getInstance(this).getCompany()};
        databaseHelper.getResult(query, new PresetCallBacks() {
            @Override
            public void onSelectSuccess(TableQuery query, List<?> list) {
                final List<Hours> presets = Utils.getProjectPresetsList(list, true);
                if (presets.isEmpty()) {
                    Toast.makeText(EntryScreenProject.this, getString(R.string.noPresets), Toast.LENGTH_SHORT).show();
                    return;
                }
                Utils.trackLogThread("presets list size is " + presets.size());
                ArrayAdapter<Hours> adapter = new ArrayAdapter<>(EntryScreenProject.this, R.layout.dialog_item, R.id.text1, presets);
                showAlert(EntryScreenProject.this, getString(R.string.presets), getString(R.string.load), "", getString(R.string.edit), adapter, -1, new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                        m_selectedPreset = (ProjectHour) presets.get(which);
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
            Utils.trackLogThread(requestType + " project hour request");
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
        XMLParser parser = XMLParser.getInstance(this);
        switch (bdeRequest.requestType) {
            case "delete_request":
                deleteLNHour();
                parser.parseDeleteResponse(responseData.getResponseData());
                removeFromDayList();
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case "Update LN Record":
                // A day move is answered with a line per day; the one on the new day is kept.
                ProjectHour updatedHour = null;
                for (ProjectHour hour : parser.parseUpdatedProjectHourResponse(responseData.getResponseData())) {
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
            case "submit_request":
            case "reject_request": {
                // LN answers with the line's new state; every day of the sequence number takes it.
                boolean isSubmit = bdeRequest.requestType.equals("submit_request");
                ProjectHour hour = isSubmit ? parser.parseSubmittedHour(responseData.getResponseData()) : parser.parseRejectedHour(responseData.getResponseData());
                for (Hours hours : Utils.IS_MY_HOURS_SELECTED ? m_lnMasterData.getSummaryHours() : m_lnMasterData.getApproveHoursForEmployee()) {
                    if (hours.getOrigin().equals("project") && hours.getSequenceNumber().equals(hour.getSequenceNumber())) {
                        hours.setProjectSubmittedInLN(hour.isProjectSubmittedInLN());
                        ((ProjectHour) hours).setRejected(hour.getRejected());
                        ((ProjectHour) hours).setRejectReasonText(hour.getRejectReasonText());
                    }
                }
                Toast.makeText(this, isSubmit ? R.string.projectEntry_submitted : R.string.projectEntry_hourRejected, Toast.LENGTH_SHORT).show();
                finishWithDataUpdated();
                break;
            }
        }
    }

    /** Project hours in LN are keyed by sequence number and day. */
    private boolean isSameRegisteredHour(Hours hours) {
        return hours.getOrigin().equals("project") && hours.getSequenceNumber().equals(m_childItem.getSequenceNumber())
                && hours.getDayString().equals(m_childItem.getDayString());
    }

    private void deleteLNHour() {
        for (Iterator<Hours> iterator = m_lnMasterData.getSummaryHours().iterator(); iterator.hasNext(); ) {
            if (isSameRegisteredHour(iterator.next()))
                iterator.remove();
        }
        Utils.trackLogThread("LN project hour deleted");
    }

    @Override
    public void onAuthorizationFailedCallback(final BDERequest bdeRequest) {
        refreshAccessToken(new OnTokenRefresh() {
            @Override
            public void onTokenReceived() {
                new NetworkAdapter(EntryScreenProject.this).apiRequest(bdeRequest, EntryScreenProject.this);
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
