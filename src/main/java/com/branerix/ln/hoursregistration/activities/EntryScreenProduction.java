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
import android.widget.CheckBox;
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
import com.branerix.ln.hoursregistration.datamodels.Operation;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrder;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderHour;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entry screen for one production order hour (order, operation with its task, work center and
 * machine, machine time, WTS or labor type, percentage completed, setup, day and start time, work
 * hours, notes). Modes as in EntryScreenServiceOrder: "create_mode", "edit_mode",
 * "EditAfterRegisteredInLN", "view_mode" and "edit_presetMode".
 */
public class EntryScreenProduction extends BaseActivity implements View.OnClickListener, OnNetworkResponse {

    private static final int ATTACH_FILE_REQUEST_CODE = 30;
    private static final int LABOR_TYPE_REQUEST_CODE = 101;
    private static final int WTS_REQUEST_CODE = 110;
    private static final int OPERATION_REQUEST_CODE = 115;
    private static final int ORDER_REQUEST_CODE = 117;
    private static final int WORK_CENTER_REQUEST_CODE = 118;
    private static final int MACHINE_REQUEST_CODE = 119;
    private static final String PRESET_TABLE = DatabaseHelper.TABLE_NAME_PRODUCTION_HOURS;

    EditText m_editText_order, m_editText_operation, m_editText_task, m_editText_workCenter, m_editText_machine, m_editText_machineTime,
            m_editText_wts, m_editText_laborType, m_editText_percentage, m_editText_day, m_editText_startTime, m_editText_workHours,
            m_editText_notes, m_editText_title;
    CheckBox m_checkBox_setup;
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
    private ProductionOrderHour m_childItem;
    private ProductionOrder m_selectedOrder;
    private Operation m_selectedOperation;
    private Task m_selectedTask;
    private WorkCenter m_selectedWorkCenter;
    private Machine m_selectedMachine;
    private WTS m_selectedWTS;
    private LaborType m_selectedLaborType;
    private String m_dayString;
    private ProductionOrderHour m_selectedPreset;
    /** A default WTS exists (production's, else the general one): new hours then start with it instead of a labor type. */
    private boolean m_isWTSSet;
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
            setContentView(R.layout.activity_entry_screen_production);
            getSupportActionBar().setTitle(getString(R.string.productionOrderHours));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            Utils.trackLogThread("EntryScreenProduction created");
            AnalyticsService.getInstance().trackPage("Production Order Hour screen - Android", getLifecycle());
            AnalyticsService.getInstance().trackPageEvent("Production Order Hour screen launch - Android");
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
        m_editText_order = findViewById(R.id.productionEntry_editText_order);
        m_editText_operation = findViewById(R.id.productionEntry_editText_operation);
        m_editText_task = findViewById(R.id.productionEntry_editText_task);
        m_editText_workCenter = findViewById(R.id.productionEntry_editText_workCenter);
        m_editText_machine = findViewById(R.id.productionEntry_editText_machine);
        m_editText_machineTime = findViewById(R.id.productionEntry_editText_machineTime);
        m_editText_wts = findViewById(R.id.productionEntry_editText_wts);
        m_editText_laborType = findViewById(R.id.productionEntry_editText_laborType);
        m_editText_percentage = findViewById(R.id.productionEntry_editText_percentage);
        m_checkBox_setup = findViewById(R.id.productionEntry_checkBox_setup);
        m_editText_day = findViewById(R.id.productionEntry_editText_day);
        m_editText_startTime = findViewById(R.id.productionEntry_editText_startTime);
        m_editText_workHours = findViewById(R.id.productionEntry_editText_workHours);
        m_editText_notes = findViewById(R.id.productionEntry_editText_notes);
        m_editText_title = findViewById(R.id.productionEntry_editText_title);
        m_titleLayout = findViewById(R.id.productionEntry_editText_titleLayout);
        m_laborTypeLayout = findViewById(R.id.productionEntry_editText_laborType_layout);
        m_weekTextView = findViewById(R.id.productionEntry_textView_week);
        m_topLayout = findViewById(R.id.productionEntry_linearLayout_topLayout);
        m_textView_attachments = findViewById(R.id.productionEntry_textView_attachments);
        m_button_clear = findViewById(R.id.productionEntry_button_clear);
        m_button_delete = findViewById(R.id.productionEntry_button_delete);
        m_scrollViewContent = findViewById(R.id.productionEntry_scrollView_content);
        // Placeholders so the pickers can parse the fields before any data is loaded.
        m_editText_workHours.setText(String.format("%02d:%02d", 0, 15));
        m_editText_startTime.setText(Utils.DEFAULT_TIME_00_00);
        m_editText_machineTime.setText(Utils.DEFAULT_TIME_00_00);
        ((TextInputLayout) findViewById(R.id.productionEntry_editText_order_layout)).setHint(getString(R.string.productionOrder) + " *");
        ((TextInputLayout) findViewById(R.id.productionEntry_editText_operation_layout)).setHint(getString(R.string.productionEntry_operation) + " *");
        ((TextInputLayout) findViewById(R.id.productionEntry_editText_task_layout)).setHint(getString(R.string.task) + " *");
        m_isWTSSet = m_lnMasterData.getProductionDefaultWTS() != null || m_lnMasterData.getDefaultWTS() != null;
        // The task comes with the operation and has no picker of its own.
        for (View view : new View[]{m_editText_order, m_editText_operation, m_editText_workCenter, m_editText_machine, m_editText_machineTime,
                m_editText_wts, m_editText_laborType, m_checkBox_setup, m_editText_day, m_editText_startTime, m_editText_workHours,
                m_textView_attachments, m_button_clear, m_button_delete, findViewById(R.id.attachmentsInfo)})
            view.setOnClickListener(this);
        TextWatcher textWatcher = new TextWatcher() {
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
        };
        m_editText_notes.addTextChangedListener(textWatcher);
        m_editText_percentage.addTextChangedListener(textWatcher);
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
        getSupportActionBar().setTitle(isPreset ? (isEditInActivity ? getString(R.string.editPreset) : title) : getString(R.string.productionOrderHours));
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
        for (View view : new View[]{m_editText_order, m_editText_operation, m_editText_task, m_editText_workCenter, m_editText_machine,
                m_editText_machineTime, m_editText_wts, m_editText_laborType, m_editText_percentage, m_checkBox_setup, m_editText_workHours, m_editText_notes})
            view.setEnabled(fieldsEnabled);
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

    /** Writes the selections into their fields; without a WTS the labor type is mandatory. */
    private void showSelections() {
        m_editText_order.setText(m_selectedOrder != null ? m_selectedOrder.toString() : "");
        m_editText_operation.setText(m_selectedOperation != null ? m_selectedOperation.toString() : "");
        m_editText_task.setText(m_selectedTask != null ? m_selectedTask.toString() : "");
        m_editText_workCenter.setText(m_selectedWorkCenter != null ? m_selectedWorkCenter.toString() : "");
        m_editText_machine.setText(m_selectedMachine != null ? m_selectedMachine.toString() : "");
        m_editText_wts.setText(m_selectedWTS != null ? m_selectedWTS.toString() : "");
        m_editText_laborType.setText(m_selectedLaborType != null ? m_selectedLaborType.toString() : "");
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
     * Resets the form to the defaults: no order, the production default WTS (else the general
     * one) or, without a default WTS, the default labor type; the production default split hours
     * indicator as setup; today's day, the current time and the default work hours.
     */
    public void getDefaults() {
        isDataFilled = false;
        m_button_clear.setEnabled(false);
        m_selectedOrder = null;
        m_selectedOperation = null;
        m_selectedTask = null;
        m_selectedWorkCenter = null;
        m_selectedMachine = null;
        m_selectedWTS = null;
        m_selectedLaborType = null;
        if (m_isWTSSet)
            m_selectedWTS = Utils.getWTSByID(m_lnMasterData.getWTSCodes(), m_lnMasterData.getProductionDefaultWTS() != null
                    ? m_lnMasterData.getProductionDefaultWTS() : m_lnMasterData.getDefaultWTS());
        else if (m_lnMasterData.getDefaultLaborTypeID() != null)
            m_selectedLaborType = Utils.getLaborTypeByID(m_lnMasterData.getLaborTypes(), m_lnMasterData.getDefaultLaborTypeID());
        m_checkBox_setup.setChecked(m_lnMasterData.isProductionDefaultSplitHoursIndicator());
        m_editText_percentage.setText("");
        m_editText_machineTime.setText(Utils.DEFAULT_TIME_00_00);
        m_dayString = Utils.getDayString(m_daysList);
        m_editText_startTime.setText(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date()));
        m_editText_workHours.setText(SharedValues.getInstance(this).getDefaultWorkHours());
        m_editText_notes.setText("");
        showSelections();
        Utils.trackLogThread("defaults Loaded");
    }

    /**
     * Takes the selections of an hour or preset, from the master data where they are found, else
     * as the hour holds them. False when its order, operation, labor type or WTS is not in the
     * master data.
     */
    private boolean getSelections(ProductionOrderHour hour) {
        boolean isValid = true;
        ArrayList<ProductionOrder> orders = m_lnMasterData.getProductionOrders();
        int index = Utils.getSelectedProductionOrder(orders, hour.getOrderID());
        m_selectedOrder = index != -1 ? orders.get(index) : null;
        if (index == -1 && hour.getOrderID() != null) {
            isValid = false;
            m_selectedOrder = new ProductionOrder(hour.getOrderID(), new ArrayList<Operation>(), null, hour.isSetUptimeIndicator(), null, hour.getItem(), hour.getItemDesc());
        }
        m_selectedTask = hour.getTask() != null && hour.getTask().getTaskID() != null ? hour.getTask() : null;
        m_selectedWorkCenter = hour.getWorkCenter() != null ? new WorkCenter(hour.getWorkCenter(), hour.getWorkCenterDescription(), null) : null;
        m_selectedMachine = !TextUtils.isEmpty(hour.getMachine()) ? new Machine(hour.getMachine(), hour.getMachineDescription()) : null;
        m_selectedOperation = null;
        if (hour.getOperation() != null) {
            index = m_selectedOrder != null ? Utils.getSelectedOperation(m_selectedOrder.getOperations(), hour.getOperation()) : -1;
            if (index == -1)
                isValid = false;
            m_selectedOperation = index != -1 ? m_selectedOrder.getOperations().get(index)
                    : new Operation(hour.getOperation(), m_selectedTask, m_selectedWorkCenter, m_selectedMachine);
        }
        m_selectedLaborType = null;
        if (hour.getLaborType() != null && !TextUtils.isEmpty(hour.getLaborType().getID())) {
            m_selectedLaborType = Utils.getLaborTypeByID(m_lnMasterData.getLaborTypes(), hour.getLaborType().getID());
            if (m_selectedLaborType == null) {
                isValid = false;
                m_selectedLaborType = hour.getLaborType();
            }
        }
        m_selectedWTS = null;
        if (!TextUtils.isEmpty(hour.getWts())) {
            m_selectedWTS = Utils.getWTSByID(m_lnMasterData.getWTSCodes(), hour.getWts());
            if (m_selectedWTS == null) {
                isValid = false;
                m_selectedWTS = new WTS(hour.getWts(), hour.getWtsDesc());
            }
        }
        m_checkBox_setup.setChecked(hour.isSetUptimeIndicator());
        m_editText_percentage.setText(String.valueOf(hour.getPercentageCompleted()));
        m_editText_machineTime.setText(hour.getMachineTime() != null ? DateUtilities.standardToLocal(hour.getMachineTime()) : Utils.DEFAULT_TIME_00_00);
        m_editText_notes.setText(hour.getNotes() != null ? hour.getNotes() : "");
        return isValid;
    }

    /** Fills the form from the hour that was passed in. */
    public void getIntentData() {
        try {
            getSelections(m_childItem);
            m_dayString = m_childItem.getDayString();
            m_editText_startTime.setText(m_childItem.getStartTime());
            m_editText_workHours.setText(m_childItem.getHours());
            showSelections();
            Utils.trackLogThread("Intent data loaded to the screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the form from a preset. Its day is moved onto the same weekday of the shown week. An
     * order, operation, labor type or WTS no longer in the master data makes the load fail: in
     * create mode the defaults come back, when editing the preset the stored values stay with a
     * warning.
     */
    private void loadPreset(ProductionOrderHour preset) {
        getSelectedDay(preset.getDayString());
        boolean isValid = getSelections(preset);
        if (!isValid && m_mode.equals("create_mode")) {
            getDefaults();
            Toast.makeText(this, String.format(getString(R.string.invalidLoadPreset), preset.getTitle()), Toast.LENGTH_SHORT).show();
            return;
        } else if (!isValid)
            Toast.makeText(this, getString(R.string.inValidPreset), Toast.LENGTH_SHORT).show();
        setDataFilled();
        m_editText_workHours.setText(DateUtilities.standardToLocal(preset.getHours()));
        m_editText_startTime.setText(DateUtilities.standardToLocal(preset.getStartTime()));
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
                AnalyticsService.getInstance().trackPageEvent("Production Order Hour Load Presets action - Android");
                getListOfPresets();
                return true;
            case R.id.action_saveAsPreset:
                AnalyticsService.getInstance().trackPageEvent("Production Order Hour Save Preset action - Android");
                if (m_selectedOrder == null && m_selectedTask == null && m_selectedWTS == null && m_selectedLaborType == null && m_dayString == null) {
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
                    AnalyticsService.getInstance().trackPageEvent("Production Order Hour Save action - Android");
                    createRecord();
                    setResult(Activity.RESULT_OK, m_intent);
                    Toast.makeText(this, getString(R.string.hoursSaved), Toast.LENGTH_SHORT).show();
                    m_attachmentsUriList.clear();
                    m_attachmentsCount = 0;
                    scrollUp();
                } else if (m_mode.equals("edit_mode")) {
                    AnalyticsService.getInstance().trackPageEvent("Production Order Hour Edit action - Android");
                    Bundle bundle = m_intent.getBundleExtra("childBundle");
                    // The draft is updated in place. A move to another day takes the row out of
                    // the old day's list and adds it under the new day.
                    boolean isSameDay = m_dayString.equals(m_childItem.getDayString());
                    if (!isSameDay)
                        removeFromDayList();
                    editProductionHour((ProductionOrderHour) m_lnMasterData.getUnsubmittedHours().get(bundle.getInt("Index")));
                    if (isSameDay)
                        editProductionHour((ProductionOrderHour) MyHoursFragment.m_listAdapter.getChild(bundle.getInt("groupPosition", -1), bundle.getInt("childPosition", -1)));
                    else
                        createRecord();
                    setResult(Activity.RESULT_OK, m_intent);
                    finish();
                } else if (m_mode.equals("EditAfterRegisteredInLN")) {
                    AnalyticsService.getInstance().trackPageEvent("Production Order Hour Update in LN action - Android");
                    // Only the registered sequence number is kept; the summary list changes when
                    // LN answers.
                    ProductionOrderHour productionOrderHour = new ProductionOrderHour();
                    productionOrderHour.setSequenceNumber(m_lnMasterData.getSummaryHours().get(m_intent.getBundleExtra("childBundle").getInt("Index")).getSequenceNumber());
                    editProductionHour(productionOrderHour);
                    XMLParser parser = XMLParser.getInstance(this);
                    sendRequest(parser.updateRecordInLN(parser.getProductionOrderHourBody(productionOrderHour)), "Update LN Record");
                }
                showAttachmentsCount();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Order, operation and task are mandatory, and a WTS or a labor type. */
    private boolean validateForm() {
        return !m_editText_order.getText().toString().isEmpty() && !m_editText_operation.getText().toString().isEmpty()
                && !m_editText_task.getText().toString().isEmpty()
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
            ProductionOrderHour productionOrderHour = new ProductionOrderHour();
            productionOrderHour.setOrigin("production");
            editProductionHour(productionOrderHour);
            if (m_mode.equals("create_mode")) {
                productionOrderHour.setIndexOfHour(m_lnMasterData.getUnsubmittedHours().size());
                m_lnMasterData.getUnsubmittedHours().add(productionOrderHour);
            }
            MyHoursFragment.m_listRecordChild.get(m_dayString).add(productionOrderHour);
            Utils.trackLogThread("record created " + productionOrderHour.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void editProductionHour(ProductionOrderHour productionOrderHour) {
        try {
            productionOrderHour.setOrderID(m_selectedOrder.getProductionID());
            productionOrderHour.setItem(m_selectedOrder.getItem());
            productionOrderHour.setItemDesc(m_selectedOrder.getItemDesc());
            productionOrderHour.setOperation(m_selectedOperation.getOperationID());
            productionOrderHour.setTask(m_selectedTask);
            productionOrderHour.setWorkCenter(m_selectedWorkCenter != null ? m_selectedWorkCenter.getWorkCenterID() : null);
            productionOrderHour.setWorkCenterDescription(m_selectedWorkCenter != null ? m_selectedWorkCenter.getWorkCenterDescription() : null);
            productionOrderHour.setMachine(m_selectedMachine != null ? m_selectedMachine.getMachineID() : null);
            productionOrderHour.setMachineDescription(m_selectedMachine != null ? m_selectedMachine.getMachineDescription() : null);
            productionOrderHour.setMachineTime(m_editText_machineTime.getText().toString());
            productionOrderHour.setWts(m_selectedWTS != null ? m_selectedWTS.getID() : "");
            productionOrderHour.setWtsDesc(m_selectedWTS != null ? m_selectedWTS.getWTSDescription() : "");
            productionOrderHour.setLaborType(m_selectedLaborType);
            productionOrderHour.setPercentageCompleted(getPercentageCompleted());
            productionOrderHour.setSetUptimeIndicator(m_checkBox_setup.isChecked());
            productionOrderHour.setDayString(m_dayString);
            productionOrderHour.setStartTime(m_editText_startTime.getText().toString());
            productionOrderHour.setHours(m_editText_workHours.getText().toString());
            productionOrderHour.setNotes(m_editText_notes.getText().toString());
            productionOrderHour.setAttachmentsUriList(new ArrayList<>(m_attachmentsUriList));
            if (TextUtils.isEmpty(productionOrderHour.getSequenceNumber()))
                productionOrderHour.setSequenceNumber("0");
            Utils.trackLogThread("production order hour edited " + productionOrderHour.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** An empty or unreadable percentage counts as 0. */
    private double getPercentageCompleted() {
        try {
            return Double.parseDouble(m_editText_percentage.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Deletes the unsubmitted production order hour. */
    private void deleteRecord() {
        try {
            for (Iterator<Hours> iterator = m_lnMasterData.getUnsubmittedHours().iterator(); iterator.hasNext(); ) {
                if (m_childItem.equals(iterator.next())) {
                    iterator.remove();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        removeFromDayList();
        Utils.trackLogThread("Un submitted production order hour deleted");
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
            case R.id.productionEntry_editText_order:
                openList("Production", R.string.productionEntry_orders, m_selectedOrder != null ? m_selectedOrder.getProductionID() : "", ORDER_REQUEST_CODE);
                break;
            case R.id.productionEntry_editText_operation:
                // The operations are those of the chosen order.
                if (m_selectedOrder != null)
                    openList("Operation", R.string.productionEntry_operations, m_selectedOperation != null ? m_selectedOperation.getOperationID() : "", OPERATION_REQUEST_CODE);
                break;
            case R.id.productionEntry_editText_workCenter:
                openList("workCenter", R.string.productionEntry_workCenters, m_selectedWorkCenter != null ? m_selectedWorkCenter.getWorkCenterID() : "", WORK_CENTER_REQUEST_CODE);
                break;
            case R.id.productionEntry_editText_machine:
                openList("Machine", R.string.productionEntry_machines, m_selectedMachine != null ? m_selectedMachine.getMachineID() : "", MACHINE_REQUEST_CODE);
                break;
            case R.id.productionEntry_editText_wts:
                openList("WTS", R.string.workingTimeSchedule, m_selectedWTS != null ? m_selectedWTS.getID() : "", WTS_REQUEST_CODE);
                break;
            case R.id.productionEntry_editText_laborType:
                openList("LaborType", R.string.laborTypes, m_selectedLaborType != null ? m_selectedLaborType.getID() : "", LABOR_TYPE_REQUEST_CODE);
                break;
            case R.id.productionEntry_checkBox_setup:
                setDataFilled();
                break;
            case R.id.productionEntry_editText_workHours:
            case R.id.productionEntry_editText_startTime:
            case R.id.productionEntry_editText_machineTime:
                openTimePicker((EditText) view);
                break;
            case R.id.productionEntry_editText_day: {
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
            case R.id.productionEntry_textView_attachments:
                openAttachments();
                break;
            case R.id.attachmentsInfo:
                Toast.makeText(this, getString(R.string.forbiddenAccess_Attachments), Toast.LENGTH_SHORT).show();
                break;
            case R.id.productionEntry_button_clear:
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
            case R.id.productionEntry_button_delete: {
                // A draft is deleted here; a registered hour is deleted in LN.
                final boolean isDraft = m_mode.equals("edit_mode");
                showAlert(this, getString(R.string.confirmation), getString(isDraft ? R.string.deleteMessage : R.string.deleteSubmittedMessage), getString(R.string.delete), getString(R.string.cancel), new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                    }

                    @Override
                    public void onDialogButtonClick(boolean isPositive) {
                        if (isDraft) {
                            AnalyticsService.getInstance().trackPageEvent("Delete unsubmitted Production Order Hour from app action - Android");
                            deleteRecord();
                            Toast.makeText(EntryScreenProduction.this, R.string.productionEntry_deleted, Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK, m_intent);
                            finish();
                        } else {
                            AnalyticsService.getInstance().trackPageEvent("Delete Production Order Hour in LN action - Android");
                            XMLParser parser = XMLParser.getInstance(EntryScreenProduction.this);
                            sendRequest(parser.deleteRequest(parser.deleteRequestForProductionOrderHour(m_childItem)), "delete_request");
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

    /** Work hours cannot be 00:00 (they become 00:15); start and machine time can. */
    private void openTimePicker(final EditText editText) {
        String[] time = editText.getText().toString().split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                setDataFilled();
                if (editText == m_editText_workHours && hour == 0 && minute == 0) {
                    showAlert(EntryScreenProduction.this, getString(R.string.warning), getString(R.string.workHoursWarning), getString(R.string.ok), null, null);
                    editText.setText(String.format("%02d:%02d", 0, 15));
                } else
                    editText.setText(String.format("%02d:%02d", hour, minute));
            }
        }, Integer.valueOf(time[0]), Integer.valueOf(time[1]), true).show();
    }

    private void openList(String listType, int titleID, String selectedID, int requestCode) {
        Intent intent = new Intent(this, ListWithSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("listType", listType);
        bundle.putString("title", getString(titleID));
        bundle.putString("ID", selectedID);
        if (requestCode == OPERATION_REQUEST_CODE)
            bundle.putParcelableArrayList("Operations", new ArrayList<>(m_selectedOrder.getOperations()));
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
            bundle.putString("origin", "production");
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
                case ORDER_REQUEST_CODE: {
                    // Another order drops the operation with its task, work center and machine,
                    // and takes the order's split hours indicator as setup.
                    ProductionOrder order = data.getExtras().getParcelable("Production");
                    if (m_selectedOrder == null || !order.getProductionID().equalsIgnoreCase(m_selectedOrder.getProductionID())) {
                        m_selectedOperation = null;
                        m_selectedTask = null;
                        m_selectedWorkCenter = null;
                        m_selectedMachine = null;
                        m_checkBox_setup.setChecked(order.isSplitHoursIndicator());
                    }
                    m_selectedOrder = order;
                    break;
                }
                case OPERATION_REQUEST_CODE:
                    m_selectedOperation = data.getExtras().getParcelable("Operation");
                    m_selectedTask = m_selectedOperation.getTask();
                    m_selectedWorkCenter = m_selectedOperation.getWorkCenter();
                    m_selectedMachine = m_selectedOperation.getMachine();
                    break;
                case WORK_CENTER_REQUEST_CODE:
                    m_selectedWorkCenter = data.getExtras().getParcelable("workCenter");
                    break;
                case MACHINE_REQUEST_CODE:
                    // The list's "None" entry has an empty ID.
                    m_selectedMachine = data.getExtras().getParcelable("Machine");
                    if (m_selectedMachine != null && TextUtils.isEmpty(m_selectedMachine.getMachineID()))
                        m_selectedMachine = null;
                    break;
                case WTS_REQUEST_CODE:
                    // A WTS with an empty ID is "no schedule": the default labor type comes back.
                    // Any other WTS clears the labor type.
                    m_selectedWTS = data.getExtras().getParcelable("WTS");
                    m_selectedLaborType = TextUtils.isEmpty(m_selectedWTS.getID())
                            ? Utils.getLaborTypeByID(m_lnMasterData.getLaborTypes(), m_lnMasterData.getDefaultLaborTypeID()) : null;
                    break;
                case LABOR_TYPE_REQUEST_CODE:
                    m_selectedLaborType = data.getExtras().getParcelable("LaborType");
                    if (m_selectedLaborType != null)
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
                    XMLParser.getInstance(EntryScreenProduction.this).parseDownloadAttachmentsResponse("production", response);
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

    /** Preset row of the productionHours table; uniqueID is title + user name + company. */
    private ContentValues getContentValues(String presetTitle) {
        String userName = ApplicationProperties.getInstance(this).getUserName();
        String company = SharedValues.getInstance(this).getCompany();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_NAME_ORIGIN_TYPE, "production");
        values.put(DatabaseHelper.COLUMN_COMPANY, company);
        values.put(DatabaseHelper.COLUMN_USER_NAME, userName);
        values.put(DatabaseHelper.COLUMN_NOTES, m_editText_notes.getText().toString().trim());
        values.put(DatabaseHelper.COLUMN_HOUR_TYPE, m_selectedLaborType != null ? m_selectedLaborType.getID() : null);
        values.put(DatabaseHelper.COLUMN_WTS, m_selectedWTS != null ? m_selectedWTS.getID() : null);
        values.put(DatabaseHelper.COLUMN_ORDER_ID, m_selectedOrder != null ? m_selectedOrder.getProductionID() : null);
        values.put(DatabaseHelper.COLUMN_ITEM, m_selectedOrder != null ? m_selectedOrder.getItem() : null);
        values.put(DatabaseHelper.COLUMN_ITEM_DESCRIPTION, m_selectedOrder != null ? m_selectedOrder.getItemDesc() : null);
        values.put(DatabaseHelper.COLUMN_OPERATION_ID, m_selectedOperation != null ? m_selectedOperation.getOperationID() : null);
        values.put(DatabaseHelper.COLUMN_TASK_ID, m_selectedTask != null ? m_selectedTask.getTaskID() : null);
        values.put(DatabaseHelper.COLUMN_TASK_DESCRIPTION, m_selectedTask != null ? m_selectedTask.getTaskDescription() : null);
        values.put(DatabaseHelper.COLUMN_WORKCENTER_ID, m_selectedWorkCenter != null ? m_selectedWorkCenter.getWorkCenterID() : null);
        values.put(DatabaseHelper.COLUMN_WORKCENTER_DES, m_selectedWorkCenter != null ? m_selectedWorkCenter.getWorkCenterDescription() : null);
        values.put(DatabaseHelper.COLUMN_MACHINE_ID, m_selectedMachine != null ? m_selectedMachine.getMachineID() : null);
        values.put(DatabaseHelper.COLUMN_MACHINE_DES, m_selectedMachine != null ? m_selectedMachine.getMachineDescription() : null);
        values.put(DatabaseHelper.COLUMN_MACHINE_HOURS, DateUtilities.localTimeToStandard(m_editText_machineTime.getText().toString().trim()));
        values.put(DatabaseHelper.COLUMN_PERCENTAGE_COMPLETED, getPercentageCompleted());
        values.put(DatabaseHelper.COLUMN_SETUP_TIME, m_checkBox_setup.isChecked() ? 1 : 0);
        values.put(DatabaseHelper.COLUMN_NAME_WORK_HOURS, DateUtilities.localTimeToStandard(m_editText_workHours.getText().toString().trim()));
        values.put(DatabaseHelper.COLUMN_DAYS, m_dayString);
        values.put(DatabaseHelper.COLUMN_START_TIME, DateUtilities.localTimeToStandard(m_editText_startTime.getText().toString().trim()));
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
        input.setText(getString(R.string.productionOrder) + "  -  " + (m_selectedOrder != null ? m_selectedOrder.getProductionID() + "  -  " : ""));
        input.setSelection(input.getText().toString().trim().length());
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, int i) {
                closeKeyboard();
                final String presetTitle = input.getText().toString().trim();
                if (presetTitle.isEmpty()) {
                    Toast.makeText(EntryScreenProduction.this, getString(R.string.titleRequired), Toast.LENGTH_SHORT).show();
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
                                Toast.makeText(EntryScreenProduction.this, getString(R.string.presetSaveMessage) + " " + presetTitle, Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(EntryScreenProduction.this, presetTitle + " " + getString(R.string.presetAlreadyExists), Toast.LENGTH_LONG).show();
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
                        Toast.makeText(EntryScreenProduction.this, getString(R.string.presetUpdated), Toast.LENGTH_SHORT).show();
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
                            Toast.makeText(EntryScreenProduction.this, presetTitle + " " + getString(R.string.presetAlreadyExists), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Lists the user's production presets of this company that fit the shown week: Load fills the
     * form, Edit edits the preset.
     */
    public void getListOfPresets() {
        TableQuery query = new TableQuery();
        query.tableName = PRESET_TABLE;
        query.where = "username=? AND companyNumber=?";
        query.selectionArgs = new String[]{ApplicationProperties.getInstance(this).getUserName(), SharedValues.getInstance(this).getCompany()};
        databaseHelper.getResult(query, new PresetCallBacks() {
            @Override
            public void onSelectSuccess(TableQuery query, List<?> list) {
                final List<Hours> presets = Utils.getProductionOrderPresetsList(list, true);
                if (presets.isEmpty()) {
                    Toast.makeText(EntryScreenProduction.this, getString(R.string.noPresets), Toast.LENGTH_SHORT).show();
                    return;
                }
                Utils.trackLogThread("presets list size is " + presets.size());
                ArrayAdapter<Hours> adapter = new ArrayAdapter<>(EntryScreenProduction.this, R.layout.dialog_item, R.id.text1, presets);
                showAlert(EntryScreenProduction.this, getString(R.string.presets), getString(R.string.load), "", getString(R.string.edit), adapter, -1, new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                        m_selectedPreset = (ProductionOrderHour) presets.get(which);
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
            Utils.trackLogThread(requestType + " production order hour request");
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
                // The summary entry with the updated hour's sequence number is replaced and shown.
                ProductionOrderHour updatedHour = XMLParser.getInstance(this).parseUpdatedProductionOrderHourResponse(responseData.getResponseData());
                changesUpdatedToLN = true;
                isDataFilled = false;
                ArrayList<Hours> summaryHours = m_lnMasterData.getSummaryHours();
                for (int i = 0; i < summaryHours.size(); i++) {
                    if (isSameRegisteredHour(summaryHours.get(i), updatedHour.getSequenceNumber())) {
                        summaryHours.set(i, updatedHour);
                        m_childItem = updatedHour;
                    }
                }
                getIntentData();
                getUpdatedModeScreen();
                Toast.makeText(this, getString(R.string.hoursSaved), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /** Production hours in LN are keyed by sequence number. */
    private boolean isSameRegisteredHour(Hours hours, String sequenceNumber) {
        return hours.getOrigin().equals("production") && hours.getSequenceNumber().equals(sequenceNumber);
    }

    private void deleteLNHour() {
        for (Iterator<Hours> iterator = m_lnMasterData.getSummaryHours().iterator(); iterator.hasNext(); ) {
            if (isSameRegisteredHour(iterator.next(), m_childItem.getSequenceNumber()))
                iterator.remove();
        }
        Utils.trackLogThread("LN production order hour deleted");
    }

    @Override
    public void onAuthorizationFailedCallback(final BDERequest bdeRequest) {
        refreshAccessToken(new OnTokenRefresh() {
            @Override
            public void onTokenReceived() {
                // The token goes in the header when sent, so the same request is sent again.
                new NetworkAdapter(EntryScreenProduction.this).apiRequest(bdeRequest, EntryScreenProduction.this);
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
