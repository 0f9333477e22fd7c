/*
 * Tests for project hours against the LnServer stub. A new draft is saved only once it has a cost
 * control activity, and it then lands under the chosen day. A registered hour is updated and
 * deleted in LN, and a submitted hour is rejected by an approver with a reason. The day, workHours
 * and standInData helpers are shared statics from GeneralHoursTest. teams returns the approval
 * list only once its adapter is set, so the wait conditions can call it repeatedly before Approve
 * Hours has loaded.
 */
package com.branerix.ln.hoursregistration;

import static com.branerix.ln.hoursregistration.GeneralHoursTest.day;
import static com.branerix.ln.hoursregistration.GeneralHoursTest.standInData;
import static com.branerix.ln.hoursregistration.GeneralHoursTest.workHours;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.branerix.ln.hoursregistration.activities.EmployeeHoursActivity;
import com.branerix.ln.hoursregistration.activities.EntryScreenProject;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.TaskListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Project hours: new drafts, registered hours updated and deleted in LN, submit and reject. */
public class ProjectHoursTest extends AppTestBase {
    @Test
    public void projectHourNeedsItsCostControlActivityThenIsADraftUnderItsDay() {
        MainActivity main = openMyHours();
        EntryScreenProject entry = newEntry(main, R.id.buttons_button_projectHours, EntryScreenProject.class);
        pick(entry, R.id.projectEntry_editText_project, "PRJ3");
        entry.findViewById(R.id.projectEntry_editText_task).performClick();
        pickFrom(entry, TaskListActivity.class, R.id.tasksList, "PT02");
        shadowOf(entry).clickMenuItem(R.id.save);
        // Project PRJ3 and task PT02 alone are not enough: without an activity, the save raises
        // saveAlertMessage.
        assertEquals(context.getString(R.string.saveAlertMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        pick(entry, R.id.projectEntry_editText_activity, "AC3");
        // Day 4 is passed here, and the saved row is later looked up in group 4 of My Hours.
        day(entry, R.id.projectEntry_editText_day, 4);
        workHours(entry, R.id.projectEntry_editText_workHours, 2, 0);
        shadowOf(entry).clickMenuItem(R.id.save);
        assertEquals(context.getString(R.string.hoursSaved), ShadowToast.getTextOfLatestToast());
        backToMyHours(main, entry);
        // Two hours and zero minutes are shown with both parts padded to two digits, as 02h 00m.
        assertEquals("02h 00m", text(row(main, 4, "PT02"), R.id.listItem_textView_hours));
    }

    @Test
    public void registeredProjectHourIsUpdatedAndDeletedInLN() {
        MainActivity main = openMyHours();
        EntryScreenProject entry = open(main, row(main, 1, "PT01"), EntryScreenProject.class);
        workHours(entry, R.id.projectEntry_editText_workHours, 4, 0);
        shadowOf(entry).clickMenuItem(R.id.save);
        waitUntil(() -> !busy(entry));
        assertEquals(context.getString(R.string.hoursSaved), ShadowToast.getTextOfLatestToast());
        // The stub stores LaborTime as decimal hours with two places, so 4 hours and 0 minutes
        // becomes "4.00".
        assertEquals("4.00", line("ProjectHours", "2").get("LaborTime"));
        entry.findViewById(R.id.projectEntry_button_delete).performClick();
        assertEquals(context.getString(R.string.deleteSubmittedMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // The deletion runs asynchronously, so the stub line is checked only after the screen
        // finishes.
        waitUntil(entry::isFinishing);
        assertNull(line("ProjectHours", "2"));
    }

    @Test
    public void projectHourIsSubmittedAndTheApproverRejectsOneWithAReason() throws Exception {
        // The stub's approval parameters are changed before My Hours opens, so the app reads
        // ProjectSubmitRequired as true.
        standInData().getAsJsonObject("ApprovalParameters").addProperty("ProjectSubmitRequired", "true");
        MainActivity main = openMyHours();
        EntryScreenProject entry = open(main, row(main, 1, "PT01"), EntryScreenProject.class);
        entry.findViewById(R.id.projectEntry_button_submit).performClick();
        assertEquals(context.getString(R.string.projectEntry_submitMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(entry::isFinishing);
        assertEquals("true", line("ProjectHours", "2").get("Submitted"));
        returnTo(main, entry);
        main.findViewById(R.id.nav_text_approveHours).performClick();
        // Approve Hours fills its list asynchronously. The wait holds until there is at least one
        // team with at least one employee.
        waitUntil(() -> !busy(main) && teams(main) != null && teams(main).getExpandableListAdapter().getGroupCount() > 0
                && teams(main).getExpandableListAdapter().getChildrenCount(0) > 0);
        ExpandableListView teams = teams(main);
        // The employee view is built straight from the adapter for team 0, child 0, and its
        // details layout is clicked to open that employee's hours.
        teams.getExpandableListAdapter().getChildView(0, 0, false, null, teams).findViewById(R.id.employeeDetailsLayout).performClick();
        EmployeeHoursActivity employee = next(main, EmployeeHoursActivity.class);
        waitUntil(() -> !busy(employee) && row(employee, 1, "PT02") != null);
        EntryScreenProject hour = open(employee, row(employee, 1, "PT02"), EntryScreenProject.class);
        hour.findViewById(R.id.projectEntry_button_reject).performClick();
        android.app.AlertDialog reason = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.dialog_edit_text)).setText("Wrong element");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(hour::isFinishing);
        assertEquals("true", line("ProjectHours", "4").get("Rejected"));
        assertEquals("Wrong element", line("ProjectHours", "4").get("RejectText"));
    }

    private static ExpandableListView teams(MainActivity main) {
        ExpandableListView teams = main.findViewById(R.id.approveAuthorizationsExpandableListView);
        // Returns null while either the view or its adapter is missing.
        return teams == null || teams.getExpandableListAdapter() == null ? null : teams;
    }
}
