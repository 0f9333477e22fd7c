/*
 * Lets the user create, edit, view or preset one general hour made of a general task, a
 * department, a labor type, a day, work hours and notes, by filling in the hooks of
 * HourEntryActivity. The selection fields are set by setDefaults, readChildItem or loadPreset and
 * written to the screen by showSelections. onFieldClick opens pick lists, and their answers come
 * back through onListResult, where picking a task also brings in that task's own department and
 * labor type. createRecord and fillHour copy the selections into a GeneralHour. onLNResponse
 * picks, from LN's answer to an update, the line for the shown day and displays it.
 */
package com.branerix.ln.hoursregistration.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.database.DatabaseHelper;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.GeneralHour;
import com.branerix.ln.hoursregistration.datamodels.GeneralTask;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.httphelper.XMLParser;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry screen for one general hour (task, department, labor type, day, work hours, notes). Modes
 * as in EntryScreenServiceOrder: "create_mode", "edit_mode", "EditAfterRegisteredInLN",
 * "view_mode" and "edit_presetMode".
 */
public class GeneralHoursEntryActivity extends HourEntryActivity<GeneralHour> {

    /**
     * Request codes that onListResult switches on; as case labels they must differ from each other
     * and from LABOR_TYPE_REQUEST_CODE.
     */
    private static final int TASK_REQUEST_CODE = 102;
    private static final int DEPARTMENT_REQUEST_CODE = 103;

    EditText m_editText_task, m_editText_department;
    /**
     * Null until a task is chosen or defaulted; applyTaskDefaults and presetTitle read it.
     */
    private GeneralTask m_selectedTask;
    /**
     * readChildItem builds this from the hour's stored ID and description without checking it
     * against the department list.
     */
    private Department m_selectedDepartment;

    public GeneralHoursEntryActivity() {
        // The origin "general" passed here is the same string isSameRegisteredHour compares
        // registered hours against.
        super(R.layout.activity_general_hours_entry, R.string.generalHours, "General Hour",
                DatabaseHelper.TABLE_NAME_GENERAL_HOURS, "general", "general hour", R.string.generalHoursDeleted);
    }

    void initViews() {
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
        ((TextInputLayout) findViewById(R.id.generalHoursEntry_editText_task_layout)).setHint(getString(R.string.generalTask) + " *");
        ((TextInputLayout) findViewById(R.id.generalHoursEntry_editText_department_layout)).setHint(getString(R.string.department) + " *");
        ((TextInputLayout) findViewById(R.id.generalHoursEntry_editText_laborType_layout)).setHint(getString(R.string.laborType) + " *");
        // Notes and title are left out here; watchNotes handles the notes field instead.
        for (View view : new View[]{m_editText_task, m_editText_department, m_editText_laborType, m_editText_day,
                m_editText_workHours, m_textView_attachments, m_button_clear, m_button_delete, findViewById(R.id.attachmentsInfo)})
            view.setOnClickListener(this);
        watchNotes();
    }

    /** Writes the selections into their fields. */
    void showSelections() {
        m_editText_task.setText(text(m_selectedTask));
        m_editText_department.setText(text(m_selectedDepartment));
        showLaborTypeAndDay();
    }

    /**
     * Resets the form to the defaults: the general default task, department and labor type from
     * LN, falling back to the task's own department and labor type, today's day and the default
     * work hours from the settings.
     */
    void setDefaults() {
        // Without a configured default task the form starts with no task, so applyTaskDefaults
        // returns at once.
        String taskID = m_lnMasterData.getGeneralDefaultTask();
        m_selectedTask = taskID != null ? Utils.getTaskByID(m_lnMasterData.getGeneralTasks(), taskID) : null;
        // Cleared first so a department or labor type from an earlier entry never survives when
        // neither the task nor the defaults supply one.
        m_selectedDepartment = null;
        m_selectedLaborType = null;
        // Order matters: the task's own values go in first and the LN defaults below overwrite
        // them. For example, a task carrying department D1 with an LN default department D2 ends
        // with D2.
        applyTaskDefaults();
        if (m_lnMasterData.getGeneralDefaultDepartment() != null)
            m_selectedDepartment = m_lnMasterData.getGeneralDefaultDepartment();
        LaborType laborType = getDefaultLaborType();
        if (laborType != null)
            m_selectedLaborType = laborType;
    }

    /** A general task may carry a department and a labor type; they fill the form when set. */
    private void applyTaskDefaults() {
        // Only non-empty task values overwrite; otherwise the current department and labor type
        // stay as they are.
        if (m_selectedTask == null)
            return;
        if (m_selectedTask.getDepartment() != null && !TextUtils.isEmpty(m_selectedTask.getDepartment().departmentID))
            m_selectedDepartment = m_selectedTask.getDepartment();
        if (!TextUtils.isEmpty(m_selectedTask.getLaborType())) {
            // A task labor type ID that is not in the master labor types also leaves the current
            // labor type in place.
            LaborType laborType = Utils.getLaborTypeByID(m_lnMasterData.getLaborTypes(), m_selectedTask.getLaborType());
            if (laborType != null)
                m_selectedLaborType = laborType;
        }
    }

    void readChildItem() {
        // Prefers the master-data task with the same ID, so its current description and defaults
        // show. If it is not found, the hour's stored general task is used instead.
        GeneralTask task = m_childItem.getTask() != null ? Utils.getTaskByID(m_lnMasterData.getGeneralTasks(), m_childItem.getTask().getTaskID()) : null;
        m_selectedTask = task != null ? task : m_childItem.getM_generalTask();
        m_selectedDepartment = new Department();
        m_selectedDepartment.departmentID = m_childItem.getDepartmentID();
        m_selectedDepartment.departmentDescription = m_childItem.getDepartmentDescription();
        m_selectedLaborType = m_childItem.getLaborType();
        m_dayString = m_childItem.getDayString();
        m_editText_notes.setText(m_childItem.getNotes());
    }

    /**
     * Fills the form from a preset. Its day is moved onto the same weekday of the shown week. A
     * task, department or labor type no longer in the master data makes the load fail: in create
     * mode the defaults come back, when editing the preset the stored values stay with a warning.
     */
    void loadPreset(GeneralHour preset) {
        // Each of the three lookups below sets isError when its ID is missing from the master
        // data, but the preset's own object is kept. That lets presetFailed's edit-preset path
        // still show the stored values.
        boolean isError = false;
        getSelectedDay(preset.getDayString());
        // Assumes the preset's task is a GeneralTask; any other Task subtype would fail this cast.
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
                // Rebuilt from the preset's stored ID and description so the missing department
                // can still be shown.
                m_selectedDepartment = new Department();
                m_selectedDepartment.departmentID = preset.getDepartmentID();
                m_selectedDepartment.departmentDescription = preset.getDepartmentDescription();
            } else
                m_selectedDepartment = departments.get(index);
        }
        // A labor type without an ID counts as no labor type and is not looked up.
        m_selectedLaborType = preset.getLaborType() != null && preset.getLaborType().getID() != null ? preset.getLaborType() : null;
        if (m_selectedLaborType != null) {
            int index = Utils.getSelectedLaborType(m_lnMasterData.getLaborTypes(), m_selectedLaborType.getID());
            if (index == -1)
                isError = true;
            else
                m_selectedLaborType = m_lnMasterData.getLaborTypes().get(index);
        }
        if (presetFailed(isError, preset))
            return;
        // Presets hold work hours in standard form; they are converted to the local format before
        // display.
        m_editText_workHours.setText(DateUtilities.standardToLocal(preset.getHours()));
        m_editText_notes.setText(preset.getNotes() != null ? preset.getNotes() : "");
        showSelections();
        scrollToTop();
    }

    /** Task, department and labor type are mandatory: LN needs all three for a general hour. */
    boolean validateForm() {
        // Checks the displayed text rather than the selection fields, so a selection counts only
        // once showSelections has written it.
        return !m_editText_task.getText().toString().isEmpty() && !m_editText_department.getText().toString().isEmpty()
                && !m_editText_laborType.getText().toString().isEmpty();
    }

    /** Stores a new draft. Only create mode adds it to the unsubmitted hours. */
    @Override
    void createRecord() {
        try {
            // Expects a department to be selected; if none is, the dereference throws, the
            // exception is printed, and no draft is added.
            addDraft(new GeneralHour(m_editText_workHours.getText().toString(), m_selectedTask,
                    m_selectedDepartment.departmentID, m_selectedDepartment.departmentDescription, m_selectedLaborType,
                    false, m_dayString, m_editText_notes.getText().toString(), false, false, "0", m_attachmentsUriList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void fillHour(GeneralHour generalHour) {
        generalHour.setTask(m_selectedTask);
        // The task is stored both as the generic task and as the general task; readChildItem falls
        // back to the latter.
        generalHour.setM_generalTask(m_selectedTask);
        // Like createRecord, this needs a selected department.
        generalHour.setDepartmentID(m_selectedDepartment.departmentID);
        generalHour.setDepartmentDescription(m_selectedDepartment.departmentDescription);
        generalHour.setLaborType(m_selectedLaborType);
    }

    void onFieldClick(View view) {
        switch (view.getId()) {
            case R.id.generalHoursEntry_editText_task:
                // The current ID lets the list mark the present choice; an empty string is passed
                // when nothing is chosen.
                openList("GeneralTask", R.string.generalTasks, m_selectedTask != null ? m_selectedTask.getTaskID() : "", TASK_REQUEST_CODE);
                break;
            case R.id.generalHoursEntry_editText_department:
                openList("Department", R.string.departments, m_selectedDepartment != null ? m_selectedDepartment.departmentID : "", DEPARTMENT_REQUEST_CODE);
                break;
        }
    }

    void onListResult(int requestCode, Intent data) {
        switch (requestCode) {
            case TASK_REQUEST_CODE:
                m_selectedTask = data.getExtras().getParcelable("GeneralTask");
                // A newly picked task pushes its own department and labor type into the form,
                // overwriting only the values it carries.
                applyTaskDefaults();
                break;
            case DEPARTMENT_REQUEST_CODE:
                m_selectedDepartment = data.getExtras().getParcelable("Department");
                break;
            case LABOR_TYPE_REQUEST_CODE:
                m_selectedLaborType = data.getExtras().getParcelable("LaborType");
                break;
        }
    }

    /** The GeneralHours table's own preset columns. */
    void putPresetValues(ContentValues values) {
        // Nothing chosen is stored as null; the shared columns are written elsewhere.
        values.put(DatabaseHelper.COLUMN_TASK_ID, m_selectedTask != null ? m_selectedTask.getTaskID() : null);
        values.put(DatabaseHelper.COLUMN_TASK_DESCRIPTION, m_selectedTask != null ? m_selectedTask.getTaskDescription() : null);
        values.put(DatabaseHelper.COLUMN_DEPARTMENT_ID, m_selectedDepartment != null ? m_selectedDepartment.departmentID : null);
        values.put(DatabaseHelper.COLUMN_DEPARTMENT_DESC, m_selectedDepartment != null ? m_selectedDepartment.departmentDescription : null);
    }

    String presetTitle() {
        // With task T01 this gives the general label followed by "  -  T01  -  "; without a task
        // only the label and one separator.
        return getString(R.string.general) + "  -  " + (m_selectedTask != null ? m_selectedTask.getTaskID() + "  -  " : "");
    }

    List<Hours> getPresets(List<?> list) {
        // Unlike the work order screen, the list is used as it comes, through an unchecked cast;
        // null becomes an empty list.
        return list == null ? new ArrayList<Hours>() : (List<Hours>) list;
    }

    boolean hasNoSelection() {
        // True only when all four selections and the day are unset.
        return m_selectedTask == null && m_selectedDepartment == null && m_selectedLaborType == null && m_dayString == null;
    }

    GeneralHour newHour() {
        return new GeneralHour();
    }

    String getBody(GeneralHour hour) {
        // The child item is passed along with the edited hour, so the body can refer to the hour
        // as it was loaded.
        return XMLParser.getInstance(this).getGeneralHourBody(hour, m_childItem);
    }

    /**
     * The day field is not in this list.
     */
    View[] getFields() {
        return new View[]{m_editText_task, m_editText_department, m_editText_laborType, m_editText_workHours, m_editText_notes};
    }

    String deleteRequestFor(GeneralHour hour) {
        return XMLParser.getInstance(this).deleteRequestForGeneralHour(hour);
    }

    void onLNResponse(BDERequest bdeRequest, ResponseData responseData) {
        switch (bdeRequest.requestType) {
            case "Update LN Record":
                // A day move is answered with a line per day; the one on the new day is kept and
                // replaces the summary entry of the old (sequence number, day).
                GeneralHour updatedHour = null;
                // Null entries are skipped. The first non-null line is kept, and any later line on
                // the shown day replaces it, so the last matching line wins. For example, with
                // lines for Monday and Tuesday and Tuesday shown, Tuesday's line is kept; if no
                // line matches, Monday's is.
                for (GeneralHour hour : XMLParser.getInstance(this).parseUpdatedGeneralHourResponse(responseData.getResponseData())) {
                    if (hour != null && (updatedHour == null || hour.getDayString().equals(m_dayString)))
                        updatedHour = hour;
                }
                changesUpdatedToLN = true;
                isDataFilled = false;
                // With no usable line in the answer, nothing is redisplayed, but the flags above
                // and the saved message still apply.
                if (updatedHour != null)
                    showUpdatedHour(updatedHour);
                Toast.makeText(this, getString(R.string.hoursSaved), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /** General hours in LN are keyed by sequence number and day. */
    boolean isSameRegisteredHour(Hours hours) {
        // One sequence number can cover several days, so a registered hour with the same number on
        // a different day does not match.
        return hours.getOrigin().equals("general") && hours.getSequenceNumber().equals(m_childItem.getSequenceNumber())
                && hours.getDayString().equals(m_childItem.getDayString());
    }
}
