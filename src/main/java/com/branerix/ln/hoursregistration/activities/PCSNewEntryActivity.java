/*
 * Implements the project PCS hour form on top of HourEntryActivity, which supplies the shared day,
 * time, WTS, labor type and preset handling. The current choices live in the m_selected fields,
 * and the WTS and labor type choices are inherited from the base class. setDefaults, resolveHour
 * (for stored hours and presets) and onListResult (for picker results) change those fields, and
 * showSelections copies them into the text fields. validateForm checks only the text fields, while
 * fillHour and putPresetValues read the selection objects, so the fields must be refreshed from
 * the selections before validation for the two to agree.
 */
package com.branerix.ln.hoursregistration.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.database.DatabaseHelper;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.Machine;
import com.branerix.ln.hoursregistration.datamodels.PCSActivity;
import com.branerix.ln.hoursregistration.datamodels.PCSTask;
import com.branerix.ln.hoursregistration.datamodels.PcsHour;
import com.branerix.ln.hoursregistration.datamodels.ProjectPCS;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.httphelper.XMLParser;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry screen for one project PCS hour (PCS project, activity, task, work center, machine, machine
 * time, WTS or labor type, day and start time, work hours, notes). Modes as in
 * EntryScreenServiceOrder: "create_mode", "edit_mode", "EditAfterRegisteredInLN", "view_mode" and
 * "edit_presetMode".
 */
public class PCSNewEntryActivity extends HourEntryActivity<PcsHour> {

    /**
     * Request codes let onListResult tell which picker answered. They must stay distinct from each
     * other and from LABOR_TYPE_REQUEST_CODE, because all of them are case labels in one switch.
     */
    private static final int PROJECT_REQUEST_CODE = 104;
    private static final int ACTIVITY_REQUEST_CODE = 105;
    private static final int TASK_REQUEST_CODE = 106;
    private static final int WORK_CENTER_REQUEST_CODE = 107;
    private static final int MACHINE_REQUEST_CODE = 108;
    private static final int WTS_REQUEST_CODE = 110;

    /**
     * These fields are display only; the values that get saved come from the m_selected objects
     * below.
     */
    EditText m_editText_project, m_editText_activity, m_editText_task, m_editText_workCenter, m_editText_machine, m_editText_machineTime,
            m_editText_wts;
    /**
     * Null means nothing is chosen; setDefaults, resolveHour and onListResult are where these are
     * assigned.
     */
    private ProjectPCS m_selectedProject;
    private PCSActivity m_selectedActivity;
    private Task m_selectedTask;
    private WorkCenter m_selectedWorkCenter;
    private Machine m_selectedMachine;

    /**
     * The "pcs" argument is the same string that isSameRegisteredHour compares origins against.
     */
    public PCSNewEntryActivity() {
        super(R.layout.activity_pcs_new_entry, R.string.projectPCSHours, "Project PCS Hour",
                DatabaseHelper.TABLE_NAME_PROJECT_PCS_HOURS, "pcs", "pcs hour", R.string.pcsEntry_deleted);
    }

    void initViews() {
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
        ((TextInputLayout) findViewById(R.id.pcsEntry_editText_project_layout)).setHint(getString(R.string.pcs) + " *");
        ((TextInputLayout) findViewById(R.id.pcsEntry_editText_task_layout)).setHint(getString(R.string.task) + " *");
        ((TextInputLayout) findViewById(R.id.pcsEntry_editText_workCenter_layout)).setHint(getString(R.string.pcsEntry_workCenter) + " *");
        // One listener, this activity, serves every tappable view; the notes field is not in the
        // array, so it is typed into directly. The starred hints above mark project, task and work
        // center, the three fields validateForm always requires.
        for (View view : new View[]{m_editText_project, m_editText_activity, m_editText_task, m_editText_workCenter, m_editText_machine,
                m_editText_machineTime, m_editText_wts, m_editText_laborType, m_editText_day, m_editText_startTime, m_editText_workHours,
                m_textView_attachments, m_button_clear, m_button_delete, findViewById(R.id.attachmentsInfo)})
            view.setOnClickListener(this);
        watchNotes();
    }

    /** Writes the selections into their fields. Labor type is mandatory while no real WTS is chosen. */
    void showSelections() {
        m_editText_project.setText(text(m_selectedProject));
        m_editText_activity.setText(text(m_selectedActivity));
        m_editText_task.setText(text(m_selectedTask));
        m_editText_workCenter.setText(text(m_selectedWorkCenter));
        m_editText_machine.setText(text(m_selectedMachine));
        m_editText_wts.setText(text(m_selectedWTS));
        showLaborTypeAndDay();
    }

    /**
     * Resets the form to the defaults: the PCS default project and activity (when the week's
     * master data holds them), the PCS default WTS or else the general one, or without any the
     * default labor type, today's day, the current time and the default work hours.
     */
    void setDefaults() {
        // Every selection is cleared first, so values from a previous entry do not survive when
        // the master data has no default.
        m_selectedProject = null;
        m_selectedActivity = null;
        m_selectedTask = null;
        m_selectedWorkCenter = null;
        m_selectedMachine = null;
        // An index of -1 means the default project is not among this week's PCS orders; project,
        // activity, task, work center and machine then all stay null.
        int index = Utils.getSelectedPCSProject(m_lnMasterData.getProjectPCSOrders(), m_lnMasterData.getPCSDefaultsProject());
        if (index != -1) {
            m_selectedProject = m_lnMasterData.getProjectPCSOrders().get(index);
            // The default activity is looked up only within the chosen project's activities.
            int activityIndex = Utils.getSelectedPCSActivity(m_selectedProject.getActivities(), m_lnMasterData.getPCSDefaultsActivity());
            if (activityIndex != -1)
                applyActivity(m_selectedProject.getActivities().get(activityIndex));
        }
        // The base method decides between WTS and labor type, so this method never touches
        // m_selectedWTS or m_selectedLaborType itself.
        setDefaultWTSOrLaborType(m_lnMasterData.getProjectPCSDefaultWTS());
        m_editText_startTime.setText(DateUtilities.getCurrentTime());
        // Machine time is always reset to 00:00 and has no default of its own.
        m_editText_machineTime.setText(Utils.DEFAULT_TIME_00_00);
    }

    /** An activity brings its task with the task's work center and machine; "None" (empty ID) clears it. */
    private void applyActivity(PCSActivity activity) {
        // Clearing the activity leaves the task, work center and machine as they were; only a real
        // activity can replace them.
        m_selectedActivity = activity == null || TextUtils.isEmpty(activity.getActivityID()) ? null : activity;
        // An activity without a task, or whose task has an empty ID, keeps the currently chosen
        // task.
        if (m_selectedActivity != null && m_selectedActivity.getPcsTask() != null && !TextUtils.isEmpty(m_selectedActivity.getPcsTask().getTaskID()))
            applyTask(m_selectedActivity.getPcsTask());
    }

    /**
     * The task must not be null, because it is dereferenced right away.
     */
    private void applyTask(PCSTask task) {
        m_selectedTask = task;
        // A task without a work center keeps the current one, but its machine always replaces the
        // current machine, even when it is null. For example, a task with work center W1 and no
        // machine sets W1 and clears any machine that was chosen.
        if (task.getWorkCenter() != null)
            m_selectedWorkCenter = task.getWorkCenter();
        m_selectedMachine = task.getMachine();
    }

    void readChildItem() {
        // The error result is ignored here, so a stored hour whose project or activity has left
        // the master data still opens with the rebuilt values.
        resolveHour(m_childItem);
        // Hours imported from the Resource Assignments app carry their time only as time string.
        m_editText_startTime.setText(m_childItem.getStartTime() != null ? m_childItem.getStartTime() : m_childItem.getTimeString());
        // Machine time is shown as stored, with no standardToLocal conversion, unlike loadPreset.
        m_editText_machineTime.setText(m_childItem.getMachineTime());
        m_editText_notes.setText(m_childItem.getNotes());
    }

    /**
     * Takes the hour's selections from the master data. A project, activity, WTS or labor type not
     * found there is rebuilt from the hour's IDs and descriptions and makes the result true.
     */
    private boolean resolveHour(PcsHour hour) {
        boolean isError = false;
        m_dayString = hour.getDayString();
        // Task, work center and machine are not cleared here because each is reassigned
        // unconditionally below.
        m_selectedProject = null;
        m_selectedActivity = null;
        m_selectedWTS = null;
        m_selectedLaborType = null;
        if (!TextUtils.isEmpty(hour.getSelectedPcsProject())) {
            int index = Utils.getSelectedPCSProject(m_lnMasterData.getProjectPCSOrders(), hour.getSelectedPcsProject());
            // This is a plain assignment rather than |= because it is the first check. A missing
            // project becomes a ProjectPCS with an empty activity list, so any activity lookup
            // below fails.
            isError = index == -1;
            m_selectedProject = index != -1 ? m_lnMasterData.getProjectPCSOrders().get(index)
                    : new ProjectPCS(hour.getSelectedPcsProject(), hour.getSelectedPcsProjectDescription(), new ArrayList<PCSActivity>(), null, null);
        }
        if (!TextUtils.isEmpty(hour.getPcsActivityID())) {
            // With no project there is no activity list to search, and the activity can only be
            // rebuilt from the hour.
            List<PCSActivity> activities = m_selectedProject != null ? m_selectedProject.getActivities() : null;
            int index = Utils.getSelectedPCSActivity(activities, hour.getPcsActivityID());
            // |= keeps an earlier project error. For example, a found project with a missing
            // activity still returns true.
            isError |= index == -1;
            m_selectedActivity = index != -1 ? activities.get(index) : new PCSActivity(hour.getPcsActivityID(), hour.getPcsActivityDescription(), null);
        }
        // Task, work center and machine are taken from the hour without checking them against the
        // master data, so they never set the error flag.
        m_selectedTask = hour.getTask() != null && !TextUtils.isEmpty(hour.getTask().getTaskID()) ? hour.getTask() : null;
        m_selectedWorkCenter = !TextUtils.isEmpty(hour.getWorkCenter()) ? new WorkCenter(hour.getWorkCenter(), hour.getWorkCenterDescription(), null) : null;
        m_selectedMachine = !TextUtils.isEmpty(hour.getMachine()) ? new Machine(hour.getMachine(), hour.getMachineDescription()) : null;
        // Each base resolver reports its own lookup failure, and that result is added to the flag.
        isError |= resolveWTS(hour.getWts(), hour.getWtsDesc());
        isError |= resolveLaborType(hour.getLaborType());
        return isError;
    }

    /**
     * Fills the form from a preset, its day moved onto the same weekday of the shown week. A
     * failed load brings the defaults back in create mode; when editing the preset the stored
     * values stay with a warning.
     */
    void loadPreset(PcsHour preset) {
        boolean isError = resolveHour(preset);
        // Runs before presetFailed, so the preset's weekday is applied even when presetFailed ends
        // the load.
        getSelectedDay(preset.getDayString());
        if (presetFailed(isError, preset))
            return;
        // Presets keep times in standard form (see getContentValues).
        m_editText_startTime.setText(DateUtilities.standardToLocal(preset.getStartTime()));
        m_editText_machineTime.setText(DateUtilities.standardToLocal(preset.getMachineTime()));
        m_editText_workHours.setText(DateUtilities.standardToLocal(preset.getHours()));
        // Null notes become an empty string so that old notes in the field are replaced.
        m_editText_notes.setText(preset.getNotes() != null ? preset.getNotes() : "");
        // Shown only after every selection has been set, so all fields reflect the preset
        // together.
        showSelections();
        scrollToTop();
    }

    /** Project, task and work center are sent in every PCS hour; WTS or labor type must be given. */
    boolean validateForm() {
        // Only the texts are checked. fillHour then dereferences m_selectedProject, m_selectedTask
        // and m_selectedWorkCenter, so those objects must be in step with their fields. Activity,
        // machine and machine time are optional. With WTS empty and a labor type filled in, the
        // form still passes.
        return !m_editText_project.getText().toString().isEmpty() && !m_editText_task.getText().toString().isEmpty()
                && !m_editText_workCenter.getText().toString().isEmpty()
                && !(m_editText_wts.getText().toString().isEmpty() && m_editText_laborType.getText().toString().isEmpty());
    }

    void fillHour(PcsHour pcsHour) {
        pcsHour.setSelectedPcsProject(m_selectedProject.getPcsProjectID());
        pcsHour.setSelectedPcsProjectDescription(m_selectedProject.getPcsProjectDescription());
        pcsHour.setPcsActivityID(m_selectedActivity != null ? m_selectedActivity.getActivityID() : null);
        pcsHour.setPcsActivityDescription(m_selectedActivity != null ? m_selectedActivity.getActivityDescription() : null);
        // Only the ID and description are copied into a plain Task.
        pcsHour.setTask(new Task(m_selectedTask.getTaskID(), m_selectedTask.getTaskDescription()));
        pcsHour.setWorkCenter(m_selectedWorkCenter.getWorkCenterID());
        pcsHour.setWorkCenterDescription(m_selectedWorkCenter.getWorkCenterDescription());
        pcsHour.setMachine(m_selectedMachine != null ? m_selectedMachine.getMachineID() : null);
        pcsHour.setMachineDescription(m_selectedMachine != null ? m_selectedMachine.getMachineDescription() : null);
        // With no WTS, an empty string is stored instead of null, unlike activity and machine,
        // which store null.
        pcsHour.setWts(m_selectedWTS != null ? m_selectedWTS.getID() : "");
        pcsHour.setWtsDesc(m_selectedWTS != null ? m_selectedWTS.getWTSDescription() : "");
        // This is null whenever a real WTS is chosen, because picking a WTS clears the labor type.
        pcsHour.setLaborType(m_selectedLaborType);
        // Both times are stored in their local form here, whereas presets are stored in standard
        // form.
        pcsHour.setM_startTime(m_editText_startTime.getText().toString());
        pcsHour.setMachineTime(m_editText_machineTime.getText().toString());
    }

    void onFieldClick(View view) {
        // Only the PCS-specific fields are switched on here; any other view ID matches no case and
        // does nothing in this method.
        switch (view.getId()) {
            case R.id.pcsEntry_editText_project:
                openList("ProjectPCS", R.string.pcsEntry_projects, m_selectedProject != null ? m_selectedProject.getPcsProjectID() : "", PROJECT_REQUEST_CODE);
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
                // The picker gets the current task together with the current work center and
                // machine as one PCSTask, or null when no task is chosen. Its preselect argument
                // is always "".
                bundle.putParcelable("PCSTask", m_selectedTask != null ? new PCSTask(m_selectedWorkCenter, m_selectedMachine, m_selectedTask) : null);
                openList("PCSTask", R.string.standardTasks, "", TASK_REQUEST_CODE, bundle);
                break;
            }
            case R.id.pcsEntry_editText_workCenter:
                openList("workCenter", R.string.pcsEntry_workCenters, m_selectedWorkCenter != null ? m_selectedWorkCenter.getWorkCenterID() : "", WORK_CENTER_REQUEST_CODE);
                break;
            case R.id.pcsEntry_editText_machine:
                openList("Machine", R.string.pcsEntry_machines, m_selectedMachine != null ? m_selectedMachine.getMachineID() : "", MACHINE_REQUEST_CODE);
                break;
            case R.id.pcsEntry_editText_wts:
                openList("WTS", R.string.workingTimeSchedule, m_selectedWTS != null ? m_selectedWTS.getID() : "", WTS_REQUEST_CODE);
                break;
            case R.id.pcsEntry_editText_machineTime:
                // The machine time is picked with a time picker on the field itself, so no list
                // result comes back.
                pickTime(m_editText_machineTime, false);
                break;
        }
    }

    void onListResult(int requestCode, Intent data) {
        switch (requestCode) {
            case PROJECT_REQUEST_CODE: {
                // Another project drops the activity, which belonged to the previous one.
                ProjectPCS project = data.getExtras().getParcelable("ProjectPCS");
                // IDs are compared case-insensitively, so "p100" and "P100" count as the same
                // project and the activity is kept. Task, work center and machine are kept
                // whenever the project changes.
                if (m_selectedProject == null || !project.getPcsProjectID().equalsIgnoreCase(m_selectedProject.getPcsProjectID()))
                    m_selectedActivity = null;
                m_selectedProject = project;
                break;
            }
            case ACTIVITY_REQUEST_CODE:
                // An activity with an empty ID ("None") clears only the activity; see
                // applyActivity.
                applyActivity((PCSActivity) data.getExtras().getParcelable("PCSActivity"));
                break;
            case TASK_REQUEST_CODE:
                // applyTask dereferences the result, so this picker must always return a PCSTask.
                applyTask((PCSTask) data.getExtras().getParcelable("PCSTask"));
                break;
            case WORK_CENTER_REQUEST_CODE:
                // The work center is taken as returned, without the empty-ID check that the
                // machine gets below.
                m_selectedWorkCenter = data.getExtras().getParcelable("workCenter");
                break;
            case MACHINE_REQUEST_CODE:
                Machine machine = data.getExtras().getParcelable("Machine");
                // "None" arrives as a machine with an empty ID and is stored as null, which
                // fillHour and putPresetValues treat as no machine.
                m_selectedMachine = machine == null || TextUtils.isEmpty(machine.getMachineID()) ? null : machine;
                break;
            case WTS_REQUEST_CODE:
                // A real WTS replaces the labor type; the empty WTS asks for one, prefilled
                // with the default labor type.
                m_selectedWTS = data.getExtras().getParcelable("WTS");
                // The returned WTS must not be null, because its ID is read here. For example, a
                // WTS with ID "" leaves m_selectedWTS non-null but sets the default labor type,
                // and fillHour then writes "" as the WTS.
                m_selectedLaborType = TextUtils.isEmpty(m_selectedWTS.getID()) ? getDefaultLaborType() : null;
                break;
            case LABOR_TYPE_REQUEST_CODE:
                // Choosing a labor type clears the WTS, which keeps WTS and labor type mutually
                // exclusive in every picker path.
                m_selectedLaborType = data.getExtras().getParcelable("LaborType");
                m_selectedWTS = null;
                break;
        }
    }

    /** The ProjectPcsHours table's own preset columns. */
    void putPresetValues(ContentValues values) {
        // Only the WTS ID is written here; the WTS description is not among these columns.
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
        // Machine time is stored in standard form, and loadPreset turns it back with
        // standardToLocal.
        values.put(DatabaseHelper.COLUMN_PCS_MACHINE_TIME, DateUtilities.localTimeToStandard(m_editText_machineTime.getText().toString().trim()));
    }

    String presetTitle() {
        // For example, with project P100 the result is the PCS label followed by "  -  P100  -  ";
        // with no project it is the label followed by "  -  ".
        return getString(R.string.pcs) + "  -  " + (m_selectedProject != null ? m_selectedProject.getPcsProjectID() + "  -  " : "");
    }

    List<Hours> getPresets(List<?> list) {
        return Utils.getPCSPresetsList(list, true);
    }

    boolean hasNoSelection() {
        // Activity, machine and the text fields are not checked, so a form where only a machine is
        // chosen still counts as empty.
        return m_selectedProject == null && m_selectedTask == null && m_selectedWorkCenter == null && m_selectedWTS == null && m_selectedLaborType == null && m_dayString == null;
    }

    PcsHour newHour() {
        return new PcsHour();
    }

    String getBody(PcsHour hour) {
        return XMLParser.getInstance(this).getPcsBody(hour);
    }

    View[] getFields() {
        // Day and start time are not in this list.
        return new View[]{m_editText_project, m_editText_activity, m_editText_task, m_editText_workCenter, m_editText_machine,
                m_editText_machineTime, m_editText_wts, m_editText_laborType, m_editText_workHours, m_editText_notes};
    }

    String deleteRequestFor(PcsHour hour) {
        return XMLParser.getInstance(this).deleteRequestForPCSHour(hour);
    }

    void onLNResponse(BDERequest bdeRequest, ResponseData responseData) {
        // Only "Update LN Record" responses are handled; any other request type does nothing here.
        switch (bdeRequest.requestType) {
            case "Update LN Record":
                // Without a ProjectPCSHours element the parser gives a blank hour (no origin).
                PcsHour updatedHour = XMLParser.getInstance(this).parseUpdatedProjectPcsHourResponse(responseData.getResponseData());
                // The flags are set before the origin check, so they change even when the reply
                // holds no hour.
                changesUpdatedToLN = true;
                isDataFilled = false;
                // A blank hour has a null origin; the form then keeps its values, but the saved
                // message still appears.
                if (updatedHour.getOrigin() != null)
                    showUpdatedHour(updatedHour);
                Toast.makeText(this, getString(R.string.hoursSaved), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /** PCS hours in LN are keyed by their sequence number. */
    boolean isSameRegisteredHour(Hours hours) {
        // Both conditions must hold, so an hour from another origin with the same sequence number
        // is not treated as this one.
        return hours.getOrigin().equals("pcs") && hours.getSequenceNumber().equals(m_childItem.getSequenceNumber());
    }
}
