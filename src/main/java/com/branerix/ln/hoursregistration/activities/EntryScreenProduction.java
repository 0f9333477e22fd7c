/*
 * Supplies the production-specific part of an hour entry screen on top of HourEntryActivity; the
 * constructor passes the layout, titles, preset table, origin key and deleted message. Current
 * choices live in the m_selected fields. List screens set them through request codes in
 * onListResult, and showSelections writes them into the text fields. fillHour copies them into a
 * ProductionOrderHour, and putPresetValues copies them into preset columns. Choosing another order
 * clears the operation and its dependents, and choosing an operation brings its task, work center
 * and machine. Hours and presets are matched against master data, falling back to their own stored
 * values.
 */
package com.branerix.ln.hoursregistration.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.database.DatabaseHelper;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.Machine;
import com.branerix.ln.hoursregistration.datamodels.Operation;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrder;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderHour;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.httphelper.XMLParser;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Entry screen for one production order hour (order, operation with its task, work center and
 * machine, machine time, WTS or labor type, percentage completed, setup, day and start time, work
 * hours, notes). Modes as in EntryScreenServiceOrder: "create_mode", "edit_mode",
 * "EditAfterRegisteredInLN", "view_mode" and "edit_presetMode".
 */
public class EntryScreenProduction extends HourEntryActivity<ProductionOrderHour> {

    /**
     * These codes tell onListResult which list screen answered. They must differ from each other
     * and from LABOR_TYPE_REQUEST_CODE, which the same switch also handles.
     */
    private static final int WTS_REQUEST_CODE = 110;
    private static final int OPERATION_REQUEST_CODE = 115;
    private static final int ORDER_REQUEST_CODE = 117;
    private static final int WORK_CENTER_REQUEST_CODE = 118;
    private static final int MACHINE_REQUEST_CODE = 119;

    EditText m_editText_order, m_editText_operation, m_editText_task, m_editText_workCenter, m_editText_machine, m_editText_machineTime,
            m_editText_wts, m_editText_percentage;
    CheckBox m_checkBox_setup;
    /**
     * These selections are what gets saved; the text fields only mirror them through
     * showSelections. Task, work center and machine are replaced whenever an operation is chosen.
     */
    private ProductionOrder m_selectedOrder;
    private Operation m_selectedOperation;
    private Task m_selectedTask;
    private WorkCenter m_selectedWorkCenter;
    private Machine m_selectedMachine;

    public EntryScreenProduction() {
        super(R.layout.activity_entry_screen_production, R.string.productionOrderHours, "Production Order Hour",
                DatabaseHelper.TABLE_NAME_PRODUCTION_HOURS, "production", "production order hour", R.string.productionEntry_deleted);
    }

    /**
     * Besides the production fields, this binds the fields declared in the base class, such as
     * labor type, day, start time, work hours, notes and the delete button. The production layout
     * must therefore contain every one of these ids.
     */
    void initViews() {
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
        m_editText_startTime.setText(Utils.DEFAULT_TIME_00_00);
        m_editText_machineTime.setText(Utils.DEFAULT_TIME_00_00);
        ((TextInputLayout) findViewById(R.id.productionEntry_editText_order_layout)).setHint(getString(R.string.productionOrder) + " *");
        ((TextInputLayout) findViewById(R.id.productionEntry_editText_operation_layout)).setHint(getString(R.string.productionEntry_operation) + " *");
        ((TextInputLayout) findViewById(R.id.productionEntry_editText_task_layout)).setHint(getString(R.string.task) + " *");
        // The task comes with the operation and has no picker of its own.
        for (View view : new View[]{m_editText_order, m_editText_operation, m_editText_workCenter, m_editText_machine, m_editText_machineTime,
                m_editText_wts, m_editText_laborType, m_checkBox_setup, m_editText_day, m_editText_startTime, m_editText_workHours,
                m_textView_attachments, m_button_clear, m_button_delete, findViewById(R.id.attachmentsInfo)})
            view.setOnClickListener(this);
        // The percentage field goes to watchNotes, the same base-class watcher helper.
        watchNotes(m_editText_percentage);
    }

    /** Writes the selections into their fields; without a WTS the labor type is mandatory. */
    void showSelections() {
        m_editText_order.setText(text(m_selectedOrder));
        m_editText_operation.setText(text(m_selectedOperation));
        m_editText_task.setText(text(m_selectedTask));
        m_editText_workCenter.setText(text(m_selectedWorkCenter));
        m_editText_machine.setText(text(m_selectedMachine));
        m_editText_wts.setText(text(m_selectedWTS));
        // This runs after the WTS text is set, so the labor type display reflects the WTS just
        // written.
        showLaborTypeAndDay();
    }

    /**
     * Resets the form to the defaults: no order, the production default WTS (else the general
     * one) or, without a default WTS, the default labor type; the production default split hours
     * indicator as setup; today's day, the current time and the default work hours.
     */
    void setDefaults() {
        // All five selections are cleared, so a reset keeps no operation, task, work center or
        // machine from the previous order.
        m_selectedOrder = null;
        m_selectedOperation = null;
        m_selectedTask = null;
        m_selectedWorkCenter = null;
        m_selectedMachine = null;
        setDefaultWTSOrLaborType(m_lnMasterData.getProductionDefaultWTS());
        // Setup starts from the production default split hours indicator, not from any order's
        // indicator.
        m_checkBox_setup.setChecked(m_lnMasterData.isProductionDefaultSplitHoursIndicator());
        m_editText_percentage.setText("");
        m_editText_machineTime.setText(Utils.DEFAULT_TIME_00_00);
        // HH:mm with the English locale gives Western digits in 24-hour form, for example 14:05,
        // whatever the device locale.
        m_editText_startTime.setText(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date()));
    }

    /**
     * Takes the selections of an hour or preset, from the master data where they are found, else
     * as the hour holds them. False when its order, operation, labor type or WTS is not in the
     * master data.
     */
    private boolean getSelections(ProductionOrderHour hour) {
        // isValid starts true, and each lookup miss sets it false. The method still runs to the
        // end, so every field is filled either way.
        boolean isValid = true;
        ArrayList<ProductionOrder> orders = m_lnMasterData.getProductionOrders();
        // An index of -1 means the stored order is not in the master list. For example, stored
        // order PO123 with no match gives a placeholder order built from the hour's own ID, item
        // and setup flag, with an empty operation list.
        int index = Utils.getSelectedProductionOrder(orders, hour.getOrderID());
        m_selectedOrder = index != -1 ? orders.get(index) : null;
        // An hour with no order ID finds no match but stays valid. Only a stored order that cannot
        // be found counts as invalid.
        if (index == -1 && hour.getOrderID() != null) {
            isValid = false;
            m_selectedOrder = new ProductionOrder(hour.getOrderID(), new ArrayList<Operation>(), null, hour.isSetUptimeIndicator(), null, hour.getItem(), hour.getItemDesc());
        }
        // A task without an ID is treated as no task.
        m_selectedTask = hour.getTask() != null && hour.getTask().getTaskID() != null ? hour.getTask() : null;
        // Work center and machine are rebuilt from the hour's own values rather than looked up, so
        // they never make the result invalid. An empty machine ID gives no machine.
        m_selectedWorkCenter = hour.getWorkCenter() != null ? new WorkCenter(hour.getWorkCenter(), hour.getWorkCenterDescription(), null) : null;
        m_selectedMachine = !TextUtils.isEmpty(hour.getMachine()) ? new Machine(hour.getMachine(), hour.getMachineDescription()) : null;
        m_selectedOperation = null;
        // The operation is searched only among the chosen order's operations. A placeholder order
        // has none, so an unknown order also makes its operation invalid, and the operation is
        // rebuilt from the hour's ID, task, work center and machine.
        if (hour.getOperation() != null) {
            index = m_selectedOrder != null ? Utils.getSelectedOperation(m_selectedOrder.getOperations(), hour.getOperation()) : -1;
            if (index == -1)
                isValid = false;
            m_selectedOperation = index != -1 ? m_selectedOrder.getOperations().get(index)
                    : new Operation(hour.getOperation(), m_selectedTask, m_selectedWorkCenter, m_selectedMachine);
        }
        m_selectedLaborType = null;
        // A labor type with an empty ID counts as none. An ID missing from the master data keeps
        // the hour's own labor type object.
        if (hour.getLaborType() != null && !TextUtils.isEmpty(hour.getLaborType().getID())) {
            m_selectedLaborType = Utils.getLaborTypeByID(m_lnMasterData.getLaborTypes(), hour.getLaborType().getID());
            if (m_selectedLaborType == null) {
                isValid = false;
                m_selectedLaborType = hour.getLaborType();
            }
        }
        m_selectedWTS = null;
        // An empty WTS counts as none. An unknown one is rebuilt from the hour's code and
        // description.
        if (!TextUtils.isEmpty(hour.getWts())) {
            m_selectedWTS = Utils.getWTSByID(m_lnMasterData.getWTSCodes(), hour.getWts());
            if (m_selectedWTS == null) {
                isValid = false;
                m_selectedWTS = new WTS(hour.getWts(), hour.getWtsDesc());
            }
        }
        m_checkBox_setup.setChecked(hour.isSetUptimeIndicator());
        // String.valueOf on the double shows, for example, 50 as "50.0".
        m_editText_percentage.setText(String.valueOf(hour.getPercentageCompleted()));
        // Machine time is stored in standard form and converted for display; a missing value shows
        // 00:00.
        m_editText_machineTime.setText(hour.getMachineTime() != null ? DateUtilities.standardToLocal(hour.getMachineTime()) : Utils.DEFAULT_TIME_00_00);
        m_editText_notes.setText(hour.getNotes() != null ? hour.getNotes() : "");
        return isValid;
    }

    void readChildItem() {
        // The validity result is ignored here, so a draft still shows values that have left the
        // master data. Its start time is shown as stored, without the standardToLocal conversion
        // that loadPreset applies.
        getSelections(m_childItem);
        m_dayString = m_childItem.getDayString();
        m_editText_startTime.setText(m_childItem.getStartTime());
    }

    /**
     * Fills the form from a preset. Its day is moved onto the same weekday of the shown week. An
     * order, operation, labor type or WTS no longer in the master data makes the load fail: in
     * create mode the defaults come back, when editing the preset the stored values stay with a
     * warning.
     */
    void loadPreset(ProductionOrderHour preset) {
        // The day is moved first, before the selections are read or the load can fail.
        getSelectedDay(preset.getDayString());
        boolean isValid = getSelections(preset);
        // When presetFailed returns true, nothing more is written; the form stays as presetFailed
        // left it.
        if (presetFailed(!isValid, preset))
            return;
        m_editText_workHours.setText(DateUtilities.standardToLocal(preset.getHours()));
        m_editText_startTime.setText(DateUtilities.standardToLocal(preset.getStartTime()));
        showSelections();
        // The text fields are filled only after all selections are known, and the view then
        // scrolls up to the first fields.
        scrollToTop();
    }

    /** Order, operation and task are mandatory, and a WTS or a labor type. */
    boolean validateForm() {
        // This checks the visible text, not the selection fields. Either a WTS or a labor type is
        // enough: for example, order, operation and task filled with an empty WTS and labor type
        // L1 passes, while both empty fails.
        return !m_editText_order.getText().toString().isEmpty() && !m_editText_operation.getText().toString().isEmpty()
                && !m_editText_task.getText().toString().isEmpty()
                && !(m_editText_wts.getText().toString().isEmpty() && m_editText_laborType.getText().toString().isEmpty());
    }

    /**
     * The draft is updated in place. A move to another day takes the row out of the old day's list
     * and adds it under the new day.
     */
    @Override
    void editDraft(Bundle bundle) {
        // The day comparison is made before any edit is applied, while the draft still holds the
        // day it was saved under.
        boolean isSameDay = m_dayString.equals(m_childItem.getDayString());
        if (!isSameDay)
            removeFromDayList();
        // The draft at the bundle's "Index" in the unsubmitted list is changed in place.
        editHour((ProductionOrderHour) m_lnMasterData.getUnsubmittedHours().get(bundle.getInt("Index")));
        // On the same day, the row at the bundle's group and child positions in the My Hours
        // adapter is edited too, so the visible list matches. After a day change, createRecord
        // adds it under the new day instead.
        if (isSameDay)
            editHour((ProductionOrderHour) MyHoursFragment.m_listAdapter.getChild(bundle.getInt("groupPosition", -1), bundle.getInt("childPosition", -1)));
        else
            createRecord();
    }

    /**
     * This expects an order and an operation to be selected, as validateForm requires their fields
     * to be filled; both are dereferenced without a check. Work center and machine are optional
     * and are written as null when absent.
     */
    void fillHour(ProductionOrderHour productionOrderHour) {
        productionOrderHour.setOrderID(m_selectedOrder.getProductionID());
        productionOrderHour.setItem(m_selectedOrder.getItem());
        productionOrderHour.setItemDesc(m_selectedOrder.getItemDesc());
        productionOrderHour.setOperation(m_selectedOperation.getOperationID());
        productionOrderHour.setTask(m_selectedTask);
        productionOrderHour.setWorkCenter(m_selectedWorkCenter != null ? m_selectedWorkCenter.getWorkCenterID() : null);
        productionOrderHour.setWorkCenterDescription(m_selectedWorkCenter != null ? m_selectedWorkCenter.getWorkCenterDescription() : null);
        productionOrderHour.setMachine(m_selectedMachine != null ? m_selectedMachine.getMachineID() : null);
        productionOrderHour.setMachineDescription(m_selectedMachine != null ? m_selectedMachine.getMachineDescription() : null);
        productionOrderHour.setMachineTime(DateUtilities.localTimeToStandard(m_editText_machineTime.getText().toString().trim()));
        // A missing WTS is saved as "" here, whereas putPresetValues stores null for the same
        // case.
        productionOrderHour.setWts(m_selectedWTS != null ? m_selectedWTS.getID() : "");
        productionOrderHour.setWtsDesc(m_selectedWTS != null ? m_selectedWTS.getWTSDescription() : "");
        productionOrderHour.setLaborType(m_selectedLaborType);
        productionOrderHour.setPercentageCompleted(getPercentageCompleted());
        productionOrderHour.setSetUptimeIndicator(m_checkBox_setup.isChecked());
        // The start time is saved exactly as it appears in its field.
        productionOrderHour.setStartTime(m_editText_startTime.getText().toString());
    }

    /** An empty or unreadable percentage counts as 0. */
    private double getPercentageCompleted() {
        // Double.parseDouble ignores the device locale. For example, " 40 " becomes 40.0 after the
        // trim, but "12,5" throws and becomes 0.
        try {
            return Double.parseDouble(m_editText_percentage.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Deletes the unsubmitted production order hour. */
    @Override
    void deleteRecord() {
        try {
            // Only the first entry equal to m_childItem is removed. Iterator.remove takes it out
            // without breaking the ongoing iteration.
            for (Iterator<Hours> iterator = m_lnMasterData.getUnsubmittedHours().iterator(); iterator.hasNext(); ) {
                if (m_childItem.equals(iterator.next())) {
                    iterator.remove();
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, so the row is still taken off its day list below.
            e.printStackTrace();
        }
        removeFromDayList();
        Utils.trackLogThread("Un submitted production order hour deleted");
    }

    void onFieldClick(View view) {
        // Only production-specific fields are handled in this switch; the task field has no case,
        // and a tap on any other view does nothing here.
        switch (view.getId()) {
            case R.id.productionEntry_editText_order:
                // The current ID, or "" when nothing is chosen, is passed to openList with the
                // request code that onListResult will see.
                openList("Production", R.string.productionEntry_orders, m_selectedOrder != null ? m_selectedOrder.getProductionID() : "", ORDER_REQUEST_CODE);
                break;
            case R.id.productionEntry_editText_operation:
                // The operations are those of the chosen order.
                if (m_selectedOrder != null) {
                    Bundle bundle = new Bundle();
                    // The operations are copied into a new ArrayList because
                    // putParcelableArrayList accepts only an ArrayList.
                    bundle.putParcelableArrayList("Operations", new ArrayList<>(m_selectedOrder.getOperations()));
                    openList("Operation", R.string.productionEntry_operations, m_selectedOperation != null ? m_selectedOperation.getOperationID() : "", OPERATION_REQUEST_CODE, bundle);
                }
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
            case R.id.productionEntry_checkBox_setup:
                // Ticking setup only calls setDataFilled. The tick itself is read when the hour or
                // preset is saved.
                setDataFilled();
                break;
            case R.id.productionEntry_editText_machineTime:
                pickTime(m_editText_machineTime, false);
                break;
        }
    }

    /**
     * Each case only replaces selections; writing them back to the fields is left to
     * showSelections.
     */
    void onListResult(int requestCode, Intent data) {
        switch (requestCode) {
            case ORDER_REQUEST_CODE: {
                // Another order drops the operation with its task, work center and machine,
                // and takes the order's split hours indicator as setup.
                ProductionOrder order = data.getExtras().getParcelable("Production");
                // IDs are compared ignoring case, so picking the same order again, for example
                // po100 against PO100, keeps the operation, its dependents and the setup tick.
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
                // An operation overrides any work center or machine picked by hand, including with
                // null when it carries none.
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
                m_selectedLaborType = TextUtils.isEmpty(m_selectedWTS.getID()) ? getDefaultLaborType() : null;
                break;
            case LABOR_TYPE_REQUEST_CODE:
                m_selectedLaborType = data.getExtras().getParcelable("LaborType");
                // A null labor type leaves the WTS as it was; only a real labor type clears it.
                if (m_selectedLaborType != null)
                    m_selectedWTS = null;
                break;
        }
    }

    /** The productionHours table's own preset columns. */
    void putPresetValues(ContentValues values) {
        // Missing selections are stored as null. Setup is stored as 1 or 0, machine time in
        // standard form, and the percentage with the same fallback to 0 as a saved hour.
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
    }

    String presetTitle() {
        // With order PO100 this gives the order label, "  -  PO100  -  " with a trailing
        // separator; without an order, only the label and one separator.
        return getString(R.string.productionOrder) + "  -  " + (m_selectedOrder != null ? m_selectedOrder.getProductionID() + "  -  " : "");
    }

    List<Hours> getPresets(List<?> list) {
        return Utils.getProductionOrderPresetsList(list, true);
    }

    boolean hasNoSelection() {
        // True only when order, task, WTS, labor type and day are all unset; operation, work
        // center and machine are not checked.
        return m_selectedOrder == null && m_selectedTask == null && m_selectedWTS == null && m_selectedLaborType == null && m_dayString == null;
    }

    ProductionOrderHour newHour() {
        return new ProductionOrderHour();
    }

    String getBody(ProductionOrderHour hour) {
        return XMLParser.getInstance(this).getProductionOrderHourBody(hour);
    }

    View[] getFields() {
        return new View[]{m_editText_order, m_editText_operation, m_editText_task, m_editText_workCenter, m_editText_machine,
                m_editText_machineTime, m_editText_wts, m_editText_laborType, m_editText_percentage, m_checkBox_setup, m_editText_workHours, m_editText_notes};
    }

    String deleteRequestFor(ProductionOrderHour hour) {
        return XMLParser.getInstance(this).deleteRequestForProductionOrderHour(hour);
    }

    void onLNResponse(BDERequest bdeRequest, ResponseData responseData) {
        // Only the "Update LN Record" response is handled; any other request type is ignored here.
        switch (bdeRequest.requestType) {
            case "Update LN Record":
                // The summary entry with the updated hour's sequence number is replaced and shown.
                ProductionOrderHour updatedHour = XMLParser.getInstance(this).parseUpdatedProductionOrderHourResponse(responseData.getResponseData());
                // Both flags are set before the screen is rebuilt below.
                changesUpdatedToLN = true;
                isDataFilled = false;
                ArrayList<Hours> summaryHours = m_lnMasterData.getSummaryHours();
                for (int i = 0; i < summaryHours.size(); i++) {
                    // The loop has no break, so every summary entry matching the sequence number
                    // is replaced, and m_childItem ends as the parsed hour.
                    if (isSameRegisteredHour(summaryHours.get(i), updatedHour.getSequenceNumber())) {
                        summaryHours.set(i, updatedHour);
                        m_childItem = updatedHour;
                    }
                }
                // After the summary list and m_childItem are updated, the intent data is reread
                // and the screen is redrawn in its updated mode.
                getIntentData();
                getUpdatedModeScreen();
                Toast.makeText(this, getString(R.string.hoursSaved), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /** Production hours in LN are keyed by sequence number. */
    private boolean isSameRegisteredHour(Hours hours, String sequenceNumber) {
        // The origin is checked first, so an hour from another origin never matches, even with the
        // same sequence number.
        return hours.getOrigin().equals("production") && hours.getSequenceNumber().equals(sequenceNumber);
    }

    boolean isSameRegisteredHour(Hours hours) {
        // The sequence number of the hour open on this screen is used.
        return isSameRegisteredHour(hours, m_childItem.getSequenceNumber());
    }
}
