/*
 * Runs the form for one project hour: the user picks a project, the element, activity and
 * extension the project's cost control asks for, a task and a labor type, and the form builds a
 * ProjectHour from those picks, stores presets and exchanges update, submit and reject requests
 * with LN. The m_selected* fields hold the form's state. setDefaults, readChildItem, loadPreset
 * and onListResult set these fields, showSelections writes them to the views, validateForm checks
 * them and fillHour copies them onto the hour. Each picker starts with its own request code, and
 * the code routes its result back in onListResult. Submit and reject replies are copied onto every
 * cached hour with the same sequence number before the screen closes.
 */
package com.branerix.ln.hoursregistration.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.database.DatabaseHelper;
import com.branerix.ln.hoursregistration.datamodels.ActivityLine;
import com.branerix.ln.hoursregistration.datamodels.CostControl;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.Project;
import com.branerix.ln.hoursregistration.datamodels.ProjectActivity;
import com.branerix.ln.hoursregistration.datamodels.ProjectElement;
import com.branerix.ln.hoursregistration.datamodels.ProjectExtension;
import com.branerix.ln.hoursregistration.datamodels.ProjectHour;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.httphelper.XMLParser;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Entry screen for one project hour (project, element, activity, extension, task, labor type, day,
 * work hours, notes). Modes as in GeneralHoursEntryActivity; when LN requires project hours to be
 * submitted, a registered hour is submitted here and an approver rejects it here.
 */
public class EntryScreenProject extends HourEntryActivity<ProjectHour> {

    /**
     * Request codes for the pickers opened here. They share the switch in onListResult with the
     * inherited LABOR_TYPE_REQUEST_CODE, so every value must differ from the others.
     */
    private static final int TASK_REQUEST_CODE = 102;
    private static final int PROJECT_REQUEST_CODE = 103;
    private static final int ELEMENT_REQUEST_CODE = 104;
    private static final int ACTIVITY_REQUEST_CODE = 105;
    private static final int EXTENSION_REQUEST_CODE = 106;

    /**
     * Fields that show the current selections. The element, activity and extension layouts are
     * shown, hidden and given hints in showSelections.
     */
    EditText m_editText_project, m_editText_element, m_editText_activity, m_editText_extension, m_editText_task;
    TextInputLayout m_layout_element, m_layout_activity, m_layout_extension;
    private Button m_button_submit, m_button_reject;
    /**
     * Form state. Null means nothing is chosen, and validateForm and fillHour read these fields.
     */
    private Project m_selectedProject;
    private ProjectElement m_selectedElement;
    private ProjectActivity m_selectedActivity;
    private ProjectExtension m_selectedExtension;
    private Task m_selectedTask;

    /**
     * The "project" string passed here is also the origin value that deleteRecord, onLNResponse
     * and isSameRegisteredHour match against.
     */
    public EntryScreenProject() {
        super(R.layout.activity_entry_screen_project, R.string.projectHours, "Project Hour",
                DatabaseHelper.TABLE_NAME_PROJECT_HOURS, "project", "project hour", R.string.projectEntry_hoursDeleted);
    }

    /**
     * Binds the project-specific views into the fields shared with HourEntryActivity and wires
     * their clicks.
     */
    void initViews() {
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
        ((TextInputLayout) findViewById(R.id.projectEntry_editText_project_layout)).setHint(getString(R.string.project) + " *");
        ((TextInputLayout) findViewById(R.id.projectEntry_editText_task_layout)).setHint(getString(R.string.task) + " *");
        // The extension gets no " *" because neither validateForm nor showSelections ever makes it
        // required, unlike project and task.
        m_layout_extension.setHint(getString(R.string.projectEntry_extension));
        // The activity itself listens for clicks on all of these views. The switch in onFieldClick
        // handles the project-specific IDs.
        for (View view : new View[]{m_editText_project, m_editText_element, m_editText_activity, m_editText_extension, m_editText_task,
                m_editText_laborType, m_editText_day, m_editText_workHours, m_textView_attachments, m_button_clear, m_button_delete,
                m_button_submit, m_button_reject, findViewById(R.id.attachmentsInfo)})
            view.setOnClickListener(this);
        watchNotes();
    }

    /** Adds submit, reject and the submitted/rejected state of project hours to the mode's views. */
    @Override
    void getUpdatedModeScreen() {
        // The base class sets its mode views first, then this method adds the submit, reject and
        // submitted-state views on top.
        super.getUpdatedModeScreen();
        boolean isViewMode = m_mode.equals("view_mode");
        boolean submitRequired = ApplicationProperties.getInstance(this).isProjectSubmitRequired();
        // Submit appears only when LN requires project submission, the hour is being edited after
        // registration in LN, and it has not yet been submitted.
        m_button_submit.setVisibility(submitRequired && m_mode.equals("EditAfterRegisteredInLN") && !m_childItem.isProjectSubmittedInLN() ? View.VISIBLE : View.GONE);
        // Reject appears only to an approver viewing a submitted hour that is neither approved nor
        // processed.
        m_button_reject.setVisibility(submitRequired && isViewMode && Utils.IS_APPROVE_HOURS_SELECTED && m_childItem.isProjectSubmittedInLN()
                && !m_childItem.isApproved() && !m_childItem.isProcessed() ? View.VISIBLE : View.GONE);
        TextView rejectReason = findViewById(R.id.projectEntry_textView_rejectReason);
        // The submitted icon and the reject reason only make sense for an hour that LN already
        // knows. Every other mode hides the reason.
        if (m_mode.equals("EditAfterRegisteredInLN") || isViewMode) {
            TextView submitted = findViewById(R.id.projectEntry_textView_submitted);
            submitted.setVisibility(submitRequired ? View.VISIBLE : View.GONE);
            setIcon(m_childItem.isProjectSubmittedInLN(), submitted);
            // Boolean.TRUE.equals treats a null rejected flag as not rejected.
            boolean isRejected = Boolean.TRUE.equals(m_childItem.getRejected());
            rejectReason.setVisibility(isRejected ? View.VISIBLE : View.GONE);
            // When the hour is not rejected, the text is still set, with an empty reason, while
            // the view stays hidden.
            rejectReason.setText(getString(R.string.projectEntry_rejected, isRejected ? m_childItem.getRejectReasonText() : ""));
        } else
            rejectReason.setVisibility(View.GONE);
    }

    /** Writes the selections into their fields and shows the project's cost-control fields. */
    void showSelections() {
        m_editText_project.setText(text(m_selectedProject));
        m_editText_element.setText(text(m_selectedElement));
        m_editText_activity.setText(text(m_selectedActivity));
        m_editText_extension.setText(text(m_selectedExtension));
        m_editText_task.setText(text(m_selectedTask));
        showLaborTypeAndDay();
        // As for project expenses: element, activity and extension are offered when the project's
        // cost control asks for them and the project has choices; element and activity are then
        // required. Without a project all three stay visible; a value that is set stays shown.
        boolean noProject = m_selectedProject == null;
        CostControl costControl = noProject ? null : m_selectedProject.getCostControl();
        // Example: the element indicator is on but the project has an empty element list.
        // hasChoices is then false, the hint gets no " *", the field is hidden unless an element
        // is already set, and validateForm does not require one.
        boolean element = !noProject && hasChoices(costControl.isElementIndicator(), m_selectedProject.getElements());
        boolean activity = !noProject && hasChoices(costControl.isActivityIndicator(), m_selectedProject.getActivities());
        boolean extension = !noProject && hasChoices(costControl.isExtensionIndicator(), m_selectedProject.getExtensions());
        m_layout_element.setHint(getString(R.string.element) + (element ? " *" : ""));
        m_layout_activity.setHint(getString(R.string.activity) + (activity ? " *" : ""));
        // noProject keeps all three fields visible. A set value keeps its field visible, so the
        // user can still see it after the project stops offering that part.
        m_layout_element.setVisibility(noProject || element || m_selectedElement != null ? View.VISIBLE : View.GONE);
        m_layout_activity.setVisibility(noProject || activity || m_selectedActivity != null ? View.VISIBLE : View.GONE);
        m_layout_extension.setVisibility(noProject || extension || m_selectedExtension != null ? View.VISIBLE : View.GONE);
    }

    /**
     * True only when the cost-control flag is set and the list has at least one entry. A null or
     * empty list counts as no choices.
     */
    private static boolean hasChoices(boolean indicator, List<?> list) {
        return indicator && list != null && !list.isEmpty();
    }

    /**
     * Resets the form to the defaults: the project defaults from LN (when the default project is
     * in the loaded list), the default labor type, today's day and the default work hours.
     */
    void setDefaults() {
        // Looks the default project up in the loaded master data. If it is not found, the result
        // is null and the project-bound defaults below are skipped.
        m_selectedProject = Utils.getProjectByID(m_lnMasterData.getProjects(), m_lnMasterData.getProjectDefaultsProject());
        boolean hasProject = m_selectedProject != null;
        // Element, activity and extension belong to a project, so their defaults are applied only
        // when the default project resolved. An empty default ID leaves the part unset.
        m_selectedElement = hasProject && !TextUtils.isEmpty(m_lnMasterData.getProjectDefaultsElement())
                ? new ProjectElement(m_lnMasterData.getProjectDefaultsElement(), m_lnMasterData.getProjectDefaultsElementDesc()) : null;
        m_selectedActivity = hasProject && !TextUtils.isEmpty(m_lnMasterData.getProjectDefaultsActivity())
                ? new ProjectActivity(m_lnMasterData.getProjectDefaultsActivity(), m_lnMasterData.getProjectDefaultsActivityDesc()) : null;
        m_selectedExtension = hasProject && !TextUtils.isEmpty(m_lnMasterData.getProjectDefaultsExtension())
                ? new ProjectExtension(m_lnMasterData.getProjectDefaultsExtension(), m_lnMasterData.getProjectDefaultsExtensionDesc()) : null;
        // The default task does not depend on the project and is set whenever its ID is non-empty.
        m_selectedTask = !TextUtils.isEmpty(m_lnMasterData.getProjectDefaultsTask())
                ? new Task(m_lnMasterData.getProjectDefaultsTask(), m_lnMasterData.getProjectDefaultsTaskDesc()) : null;
        m_selectedLaborType = getDefaultLaborType();
    }

    /**
     * Takes project, element, activity, extension, task and labor type from an hour. A project no
     * longer in the loaded list is kept as it is, without cost control.
     */
    private void setHourSelections(ProjectHour hour) {
        // The master-data project is preferred because it carries the cost control and the
        // element, activity, extension and task lists.
        m_selectedProject = Utils.getProjectByID(m_lnMasterData.getProjects(), hour.getProject());
        if (m_selectedProject == null && !TextUtils.isEmpty(hour.getProject()))
            m_selectedProject = new Project(hour.getProject(), hour.getProjectDescription(), new ArrayList<ProjectElement>(), new ArrayList<ProjectActivity>(),
                    new ArrayList<ProjectExtension>(), new ArrayList<Task>(), null, "", new CostControl(false, false, false));
        // An empty stored ID means the part was never chosen, so it becomes null instead of a
        // blank selection.
        m_selectedElement = TextUtils.isEmpty(hour.getSelectedElement()) ? null : new ProjectElement(hour.getSelectedElement(), hour.getSelectedElementDescription());
        m_selectedActivity = TextUtils.isEmpty(hour.getSelectedActivity()) ? null : new ProjectActivity(hour.getSelectedActivity(), hour.getSelectedActivityDescription());
        m_selectedExtension = TextUtils.isEmpty(hour.getSelectedExtension()) ? null : new ProjectExtension(hour.getSelectedExtension(), hour.getSelectedExtensionDescription());
        // A task or labor type whose ID is empty counts as not selected.
        m_selectedTask = hour.getTask() != null && !TextUtils.isEmpty(hour.getTask().getTaskID()) ? hour.getTask() : null;
        m_selectedLaborType = hour.getLaborType() != null && !TextUtils.isEmpty(hour.getLaborType().getID()) ? hour.getLaborType() : null;
    }

    /**
     * Loads an existing hour into the form. Day and notes come from it directly, and the
     * selections go through setHourSelections.
     */
    void readChildItem() {
        setHourSelections(m_childItem);
        m_dayString = m_childItem.getDayString();
        m_editText_notes.setText(m_childItem.getNotes());
    }

    /**
     * Fills the form from a preset, its day moved onto the same weekday of the shown week. A
     * project, element, activity or labor type no longer in the master data makes the load fail:
     * in create mode the defaults come back, when editing the preset its values stay with a warning.
     */
    void loadPreset(ProjectHour preset) {
        // The day is set before the selections so it is in place even when the load fails below.
        getSelectedDay(preset.getDayString());
        setHourSelections(preset);
        // Utils.checkProjectIsValid decides whether the preset's project parts still match the
        // master data.
        boolean isError = !Utils.checkProjectIsValid(preset);
        if (m_selectedLaborType != null) {
            // Swaps the preset's labor type for the master-data instance with the same ID. If no
            // such instance exists, the preset is marked as failed.
            LaborType laborType = Utils.getLaborTypeByID(m_lnMasterData.getLaborTypes(), m_selectedLaborType.getID());
            if (laborType == null)
                isError = true;
            else
                m_selectedLaborType = laborType;
        }
        // presetFailed handles the failed case, and this method stops before overwriting hours,
        // notes and views.
        if (presetFailed(isError, preset))
            return;
        // Stored hours are in standard format and are converted to the local format for display.
        m_editText_workHours.setText(DateUtilities.standardToLocal(preset.getHours()));
        // Null notes become an empty string.
        m_editText_notes.setText(preset.getNotes() != null ? preset.getNotes() : "");
        showSelections();
        scrollToTop();
    }

    /** Project and task are mandatory; element and activity as the project's cost control says. */
    boolean validateForm() {
        // Project and task are always required. A task with an empty ID counts as missing.
        if (m_selectedProject == null || m_selectedTask == null || TextUtils.isEmpty(m_selectedTask.getTaskID()))
            return false;
        CostControl costControl = m_selectedProject.getCostControl();
        // Example: the activity flag is on and the project lists two activities, but no activity
        // is chosen. The first clause is then true and the form is invalid. A project with an
        // empty activity list needs none.
        return !(hasChoices(costControl.isActivityIndicator(), m_selectedProject.getActivities()) && m_selectedActivity == null)
                && !(hasChoices(costControl.isElementIndicator(), m_selectedProject.getElements()) && m_selectedElement == null);
    }

    /** A new draft starts neither rejected nor with a reason. */
    @Override
    ProjectHour newDraft() {
        // New drafts set rejected to false and the reason to "" explicitly, instead of leaving the
        // fields unset.
        ProjectHour projectHour = new ProjectHour();
        projectHour.setRejected(false);
        projectHour.setRejectReasonText("");
        return projectHour;
    }

    /**
     * Dereferences m_selectedProject and m_selectedTask without a null check, so both must be set,
     * which is what validateForm demands.
     */
    void fillHour(ProjectHour projectHour) {
        projectHour.setProject(m_selectedProject.getProjectID());
        projectHour.setProjectDescription(m_selectedProject.getProjectDescription());
        // An unset element, activity or extension stores null for both its ID and its description.
        projectHour.setSelectedElement(m_selectedElement != null ? m_selectedElement.getID() : null);
        projectHour.setSelectedElementDescription(m_selectedElement != null ? m_selectedElement.getDescription() : null);
        projectHour.setSelectedActivity(m_selectedActivity != null ? m_selectedActivity.getActivityID() : null);
        projectHour.setSelectedActivityDescription(m_selectedActivity != null ? m_selectedActivity.getActivityDescription() : null);
        projectHour.setSelectedExtension(m_selectedExtension != null ? m_selectedExtension.getID() : null);
        projectHour.setSelectedExtensionDescription(m_selectedExtension != null ? m_selectedExtension.getDescription() : null);
        // The task is copied into a new Task that carries only its ID and description.
        projectHour.setTask(new Task(m_selectedTask.getTaskID(), m_selectedTask.getTaskDescription()));
        // The labor type may be null here. validateForm does not check it.
        projectHour.setLaborType(m_selectedLaborType);
    }

    @Override
    Object logged(ProjectHour projectHour) {
        return projectHour.getProject();
    }

    /** Deletes the unsubmitted project hour. */
    @Override
    void deleteRecord() {
        // Removes the first unsubmitted project entry that equals the current hour, through the
        // iterator so the list is not changed under the loop. The break means only one equal entry
        // is removed.
        for (Iterator<Hours> iterator = m_lnMasterData.getUnsubmittedHours().iterator(); iterator.hasNext(); ) {
            Hours hours = iterator.next();
            if (hours.getOrigin().equals("project") && m_childItem.equals(hours)) {
                iterator.remove();
                break;
            }
        }
        // Besides the unsubmitted list, the hour is also removed from the day list kept by the
        // base class.
        removeFromDayList();
        Utils.trackLogThread("Un submitted project hour deleted");
    }

    void onFieldClick(View view) {
        switch (view.getId()) {
            case R.id.projectEntry_editText_project:
                // The current ID is passed so the picker can mark it. "" means nothing is
                // selected.
                openList("Project", R.string.projects, m_selectedProject != null ? m_selectedProject.getProjectID() : "", PROJECT_REQUEST_CODE);
                break;
            case R.id.projectEntry_editText_element:
                // The element, activity and extension choices come from the selected project, so
                // tapping these fields before choosing a project does nothing.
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
                // Tasks use a separate picker. It receives getTaskList, and the current task is
                // wrapped in an ActivityLine with ID "0".
                Intent intent = new Intent(this, TaskListActivity.class);
                intent.putParcelableArrayListExtra("serviceTasks", getTaskList());
                if (m_selectedTask != null)
                    intent.putExtra("selectedTask", new ActivityLine("0", m_selectedTask, null, null, null));
                startActivityForResult(intent, TASK_REQUEST_CODE);
                break;
            }
            case R.id.projectEntry_button_submit:
                // The request is sent from onDialogButtonClick. The other two callbacks do
                // nothing.
                showAlert(this, getString(R.string.confirmation), getString(R.string.projectEntry_submitMessage), getString(R.string.submit), getString(R.string.cancel), new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int which) {
                    }

                    @Override
                    public void onDialogButtonClick(boolean isPositive) {
                        AnalyticsService.getInstance().trackPageEvent("Submit Project Hour in LN action - Android");
                        // The "submit_request" tag is the request type that onLNResponse switches
                        // on.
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
        // Builds a dialog with a single text field for the reason.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_editext, null);
        final EditText input = view.findViewById(R.id.dialog_edit_text);
        new AlertDialog.Builder(this).setTitle(R.string.projectEntry_rejectReason).setView(view)
                .setPositiveButton(R.string.projectEntry_reject, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        closeKeyboard();
                        // The reason is trimmed, so a reason of only spaces counts as empty.
                        String reason = input.getText().toString().trim();
                        // An empty reason only shows a toast. The builder's button still closes
                        // the dialog, so nothing is sent and the approver has to open it again.
                        if (reason.isEmpty()) {
                            Toast.makeText(EntryScreenProject.this, R.string.projectEntry_reasonRequired, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        AnalyticsService.getInstance().trackPageEvent("Reject Project Hour in LN action - Android");
                        // The reason is stored on m_childItem before the reject request is built
                        // from it.
                        m_childItem.setRejectReasonText(reason);
                        sendRequest(XMLParser.getInstance(EntryScreenProject.this).getRejectRequest(m_childItem), "reject_request");
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** The project's own tasks, or the standard project tasks when it has none. */
    private ArrayList<Task> getTaskList() {
        // The project's own tasks are copied into an ArrayList because the intent extra needs one.
        // Without project tasks, the standard project tasks are used.
        if (m_selectedProject != null && m_selectedProject.getTasks() != null && !m_selectedProject.getTasks().isEmpty())
            return new ArrayList<>(m_selectedProject.getTasks());
        return m_lnMasterData.getProjectStandardTasks();
    }

    /**
     * Wraps the choice list in a Bundle under listKey. A null list becomes an empty list, so the
     * picker always receives one.
     */
    private void openList(String listType, int titleID, String selectedID, int requestCode, String listKey, List<? extends Parcelable> list) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(listKey, list != null ? new ArrayList<Parcelable>(list) : new ArrayList<Parcelable>());
        openList(listType, titleID, selectedID, requestCode, bundle);
    }

    /**
     * Routes each picker result to its selection by request code. The views are refreshed
     * elsewhere.
     */
    void onListResult(int requestCode, Intent data) {
        switch (requestCode) {
            case PROJECT_REQUEST_CODE: {
                // Another project drops element, activity and extension, and a task it does
                // not offer.
                Project project = data.getExtras().getParcelable("Project");
                // Picking the same project again keeps element, activity and extension. A
                // different project, or a first pick, clears them because they belong to the old
                // project.
                if (m_selectedProject == null || !m_selectedProject.getProjectID().equals(project.getProjectID())) {
                    m_selectedElement = null;
                    m_selectedActivity = null;
                    m_selectedExtension = null;
                }
                m_selectedProject = project;
                // The task is kept only if the new project's task list still contains its ID,
                // since getSelectedTask returns -1 when it is absent. Example: task T1 with a new
                // project that lists only T2 leaves no task.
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
                // A null result, or one with an empty ID, clears the extension.
                m_selectedExtension = extension != null && !TextUtils.isEmpty(extension.getID()) ? extension : null;
                break;
            }
            case TASK_REQUEST_CODE:
                // TaskListActivity returns the task as an intent extra under "selectedTask", not
                // inside a named bundle entry like the other pickers.
                m_selectedTask = data.getParcelableExtra("selectedTask");
                break;
            case LABOR_TYPE_REQUEST_CODE:
                // The labor type code is inherited from the base class, but its result is handled
                // here with the others.
                m_selectedLaborType = data.getExtras().getParcelable("LaborType");
                break;
        }
    }

    /** The ProjectHours table's own preset columns. */
    void putPresetValues(ContentValues values) {
        // Every column is written, and null marks an unset part, so a preset saves the whole
        // project selection, with or without gaps.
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
    }

    String presetTitle() {
        // Example: with project P100 the title is the project label, "  -  ", "P100" and a
        // trailing "  -  ". Without a project it ends after the first separator.
        return getString(R.string.project) + "  -  " + (m_selectedProject != null ? m_selectedProject.getProjectID() + "  -  " : "");
    }

    List<Hours> getPresets(List<?> list) {
        return Utils.getProjectPresetsList(list, true);
    }

    boolean hasNoSelection() {
        // Only project, task, labor type and day are checked. A form with just notes or hours
        // still counts as having no selection.
        return m_selectedProject == null && m_selectedTask == null && m_selectedLaborType == null && m_dayString == null;
    }

    ProjectHour newHour() {
        return new ProjectHour();
    }

    String getBody(ProjectHour hour) {
        // The request body is built from both the new hour and the hour being edited.
        return XMLParser.getInstance(this).getProjectHourBody(hour, m_childItem);
    }

    View[] getFields() {
        // The day field is left out of this list.
        return new View[]{m_editText_project, m_editText_element, m_editText_activity, m_editText_extension,
                m_editText_task, m_editText_laborType, m_editText_workHours, m_editText_notes};
    }

    String deleteRequestFor(ProjectHour hour) {
        return XMLParser.getInstance(this).deleteRequestForProjectHour(hour);
    }

    void onLNResponse(BDERequest bdeRequest, ResponseData responseData) {
        XMLParser parser = XMLParser.getInstance(this);
        switch (bdeRequest.requestType) {
            case "Update LN Record":
                // A day move is answered with a line per day; the one on the new day is kept.
                ProjectHour updatedHour = null;
                // The first non-null line is taken. Later lines replace it only when they fall on
                // the form's day. Example: lines for Monday and Tuesday with Tuesday on the form
                // give Tuesday. If no line matches the day, the first line stays.
                for (ProjectHour hour : parser.parseUpdatedProjectHourResponse(responseData.getResponseData())) {
                    if (hour != null && (updatedHour == null || hour.getDayString().equals(m_dayString)))
                        updatedHour = hour;
                }
                // The flags are set even when no line parsed, while the view is refreshed only
                // when one did.
                changesUpdatedToLN = true;
                isDataFilled = false;
                if (updatedHour != null)
                    showUpdatedHour(updatedHour);
                Toast.makeText(this, getString(R.string.hoursSaved), Toast.LENGTH_SHORT).show();
                break;
            case "submit_request":
            case "reject_request": {
                // LN answers with the line's new state; every day of the sequence number takes it.
                boolean isSubmit = bdeRequest.requestType.equals("submit_request");
                // Both request types parse the reply into a ProjectHour that carries the new
                // submitted and rejected state and the reason.
                ProjectHour hour = isSubmit ? parser.parseSubmittedHour(responseData.getResponseData()) : parser.parseRejectedHour(responseData.getResponseData());
                // The cache to update depends on whether My Hours or the approval list is open.
                for (Hours hours : Utils.IS_MY_HOURS_SELECTED ? m_lnMasterData.getSummaryHours() : m_lnMasterData.getApproveHoursForEmployee()) {
                    // Every cached project hour with this sequence number is updated, whatever its
                    // day. The cast relies on entries with origin "project" being ProjectHour
                    // instances.
                    if (hours.getOrigin().equals("project") && hours.getSequenceNumber().equals(hour.getSequenceNumber())) {
                        hours.setProjectSubmittedInLN(hour.isProjectSubmittedInLN());
                        ((ProjectHour) hours).setRejected(hour.getRejected());
                        ((ProjectHour) hours).setRejectReasonText(hour.getRejectReasonText());
                    }
                }
                Toast.makeText(this, isSubmit ? R.string.projectEntry_submitted : R.string.projectEntry_hourRejected, Toast.LENGTH_SHORT).show();
                // The screen closes after the cache update and signals that the data changed.
                finishWithDataUpdated();
                break;
            }
        }
    }

    /** Project hours in LN are keyed by sequence number and day. */
    boolean isSameRegisteredHour(Hours hours) {
        // Origin, sequence number and day must all match, so days that share one sequence number
        // count as different hours.
        return hours.getOrigin().equals("project") && hours.getSequenceNumber().equals(m_childItem.getSequenceNumber())
                && hours.getDayString().equals(m_childItem.getDayString());
    }
}
