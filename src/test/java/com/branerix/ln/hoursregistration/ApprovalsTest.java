/*
 * Drives the Approve Hours screens of MainActivity and EmployeeHoursActivity against LnServer, and
 * checks both the rows the app shows and which hour lines the store marks approved. Helpers open
 * either the team list, which employee E400 gets, or the approval authorizations, which the
 * default signed-in user gets. They confirm each action through its dialog and read the approved
 * sequence numbers back from LnServer's store. Each test begins from the fresh process that
 * AppTestBase prepares, so selections and statics never carry over between tests.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.branerix.ln.hoursregistration.activities.EmployeeHoursActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import org.junit.Test;

import java.util.Map;

import stubserver.LnServer;

/** A manager approves and undoes the team's hours, per employee list, approval authorization or hour. */
public class ApprovalsTest extends AppTestBase {
    /** Signs in as employee E400 of the stand-in, a manager without approval authorizations. */
    private MainActivity openAsManagerE400() {
        // Signs in through LnServer's sign-in with E400 as the store user, so the token it hands
        // out can be renewed later, which the expired-token test relies on.
        return openMyHoursAs("E400", "5f0c8e2a-4b1d-4c7e-9a3f-0000000e4000");
    }

    /** Opens Approve Hours, which for E400 is the team list, and waits for its two employees. */
    private static ListView teamList(MainActivity main) {
        openApproveHours(main);
        ListView list = main.findViewById(R.id.employeeListView);
        // Counts laid-out child views, not adapter items, so the wait holds only once both
        // employees are drawn and loading has ended. Otherwise it fails after waitUntil's 20
        // seconds.
        waitUntil(() -> list.getChildCount() == 2 && !busy(main));
        return list;
    }

    private static void openApproveHours(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        idle();
        View item = main.findViewById(R.id.nav_text_approveHours);
        assertTrue(item.getVisibility() == View.VISIBLE && item.isEnabled());
        item.performClick();
        idle();
    }

    /** Opens Approve Hours, which for the default employee is the approval authorizations, and expands the first. */
    private static ExpandableListView authorizations(MainActivity main) {
        openApproveHours(main);
        ExpandableListView list = main.findViewById(R.id.approveAuthorizationsExpandableListView);
        // Two children at first are the two collapsed authorization groups. Expanding the first
        // adds its two employees, giving 4, so positions 1 and 2 are then employee rows.
        waitUntil(() -> list.getChildCount() == 2 && !busy(main));
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitUntil(() -> list.getChildCount() == 4);
        return list;
    }

    /** Taps the button, checks the question the confirmation asks and answers OK. */
    private void confirm(Activity screen, int button, int message) {
        screen.findViewById(button).performClick();
        // Comparing the exact resource string shows which variant the app chose, for example
        // selected versus all employees.
        assertEquals(context.getString(message), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Reads the name and the approved-hours count from a laid-out row, in the form "Name: count".
     * It serves both the team list and the authorizations, which use the same row ids.
     */
    private static String row(AbsListView list, int i) {
        View r = list.getChildAt(i);
        return ((TextView) r.findViewById(R.id.listItem_text_employeeName)).getText() + ": "
                + ((TextView) r.findViewById(R.id.listItem_text_employeeUnApprovedHoursCount)).getText();
    }

    /**
     * Only laid-out children are searched, so the day holding the hour must be expanded first, or
     * this throws.
     */
    private static View hourRow(ExpandableListView days, String title) {
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView t = days.getChildAt(i).findViewById(R.id.listItem_textView_title);
            if (t != null && t.getText().toString().equals(title)) return days.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Collects, in store order, the sequence numbers of every hour line whose Approved value is
     * "true". The result is space-separated, and empty when none is approved.
     */
    private static String approved() {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> h : LnServer.store().hours(null)) if ("true".equals(h.get("Approved"))) b.append(h.get("SequenceNumber")).append(' ');
        return b.toString().trim();
    }

    @Test
    public void managerApprovesAndUndoesTheTeamsWeek() {
        MainActivity main = openAsManagerE400();
        ListView list = teamList(main);
        assertEquals("Blake Fischer: 0.00 of 18.50 hours approved", row(list, 0));
        assertEquals("Casey Jordan: 8.00 of 13.00 hours approved", row(list, 1));

        ((SearchView) main.findViewById(R.id.employeeListSearchView)).setQuery("casey", false);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Casey Jordan: 8.00 of 13.00 hours approved", row(list, 0));
        ((SearchView) main.findViewById(R.id.employeeListSearchView)).setQuery("", false);
        waitUntil(() -> list.getChildCount() == 2);

        // Tapping the icon selects Blake Fischer, so Approve asks the "selected employees"
        // question and approves only his lines.
        list.getChildAt(0).findViewById(R.id.imageIconLayout).performClick();
        confirm(main, R.id.approveAll, R.string.approveSelectedEmployeesAlert);
        waitUntil(() -> !busy(main));
        assertEquals("3 4 5 6 7 8 9", approved());
        assertEquals("Blake Fischer: 18.50 of 18.50 hours approved", row(list, 0));

        // With nothing selected, undo asks about all employees and clears every approval,
        // including Casey Jordan's earlier 8.00 hours.
        confirm(main, R.id.undoApprovalOfHours, R.string.unApproveAllEmployeesAlert);
        waitUntil(() -> !busy(main));
        assertEquals("", approved());
        assertEquals("Casey Jordan: 0.00 of 13.00 hours approved", row(list, 1));

        confirm(main, R.id.approveAll, R.string.approveAllEmployeesAlert);
        waitUntil(() -> !busy(main));
        assertEquals("3 4 5 6 7 8 9 10", approved());

        // The date text is captured before paging so the wait can tell when the next week has
        // loaded. Blake then shows 0.00 of 0.00 because that week holds no hours for him.
        TextView week = main.findViewById(R.id.mainActivity_textView_date);
        String thisWeek = week.getText().toString();
        main.findViewById(R.id.mainActivity_imageButton_next).performClick();
        waitUntil(() -> !busy(main) && !week.getText().toString().equals(thisWeek));
        assertEquals("Blake Fischer: 0.00 of 0.00 hours approved", row(list, 0));
    }

    @Test
    public void expiredTokenIsRenewedForTheTeamListTheApprovalAndItsUndo() {
        MainActivity main = openAsManagerE400();
        // Each refuseToken call rejects the token current at that moment, so the team list, the
        // approval and the undo each need a renewed token in turn.
        LnServer.refuseToken(SharedValues.getInstance(context).getAccessToken());
        ListView list = teamList(main);
        LnServer.refuseToken(SharedValues.getInstance(context).getAccessToken());
        main.findViewById(R.id.approveAll).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Waits on the store and the row together, because the renewed request finishes in the
        // background.
        waitUntil(() -> approved().equals("3 4 5 6 7 8 9 10") && row(list, 1).equals("Casey Jordan: 13.00 of 13.00 hours approved"));
        LnServer.refuseToken(SharedValues.getInstance(context).getAccessToken());
        main.findViewById(R.id.undoApprovalOfHours).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> approved().isEmpty() && !busy(main));
    }

    @Test
    public void selectingAllThenDeselectingOneApprovesTheOthers() {
        MainActivity main = openAsManagerE400();
        ListView list = teamList(main);
        // Selects Blake, then selects all, then deselects Blake, which leaves only Casey Jordan,
        // whose lines are 9 and 10.
        list.getChildAt(0).findViewById(R.id.imageIconLayout).performClick();
        shadowOf(main).clickMenuItem(R.id.selectAll);
        idle();
        list.getChildAt(0).findViewById(R.id.imageIconLayout).performClick();
        confirm(main, R.id.approveAll, R.string.approveSelectedEmployeesAlert);
        waitUntil(() -> !busy(main));
        assertEquals("9 10", approved());
    }

    @Test
    public void aSelectionLeftInTheTeamListIsDroppedWhenApproveHoursIsOpenedAgain() {
        MainActivity main = openAsManagerE400();
        ListView list = teamList(main);
        list.getChildAt(0).findViewById(R.id.imageIconLayout).performClick();
        list.getChildAt(1).findViewById(R.id.imageIconLayout).performClick();
        // Opening Approve Hours again must drop both earlier selections. Otherwise the tap that
        // follows would leave Blake selected and approve his lines as well.
        ListView again = teamList(main);
        again.getChildAt(1).findViewById(R.id.imageIconLayout).performClick();
        confirm(main, R.id.approveAll, R.string.approveSelectedEmployeesAlert);
        waitUntil(() -> !busy(main));
        assertEquals("9 10", approved());
    }

    @Test
    public void aSelectionLeftInTheAuthorizationsIsDroppedWhenApproveHoursIsOpenedAgain() {
        MainActivity main = openMyHours();
        // On the first visit both employees are selected, and on the second only Casey. So "9 10"
        // proves the first visit's Blake selection was dropped.
        for (int visit = 0; visit < 2; visit++) {
            ExpandableListView list = authorizations(main);
            list.getChildAt(2).findViewById(R.id.imageIconLayout).performClick();
            if (visit == 0) list.getChildAt(1).findViewById(R.id.imageIconLayout).performClick();
        }
        confirm(main, R.id.approveAuthorizationsApproveAll, R.string.approveSelectedEmployeesAlert);
        waitUntil(() -> !busy(main) && approved().equals("9 10"));
    }

    @Test
    public void approverApprovesAndUndoesThroughApprovalAuthorizations() {
        MainActivity main = openMyHours();
        ExpandableListView list = authorizations(main);
        assertEquals("Blake Fischer: 0.00 of 18.50 hours approved", row(list, 1));
        assertEquals("Casey Jordan: 8.00 of 13.00 hours approved", row(list, 2));

        list.getChildAt(1).findViewById(R.id.imageIconLayout).performClick();
        confirm(main, R.id.approveAuthorizationsApproveAll, R.string.approveSelectedEmployeesAlert);
        waitUntil(() -> !busy(main) && approved().equals("3 4 5 6 7 8 9"));
        // Expands the first group again and waits for its employee rows before reading Blake's
        // updated count.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitUntil(() -> list.getChildCount() == 4);
        assertEquals("Blake Fischer: 18.50 of 18.50 hours approved", row(list, 1));

        confirm(main, R.id.approveAuthorizationsUndoApproveHours, R.string.unApproveAllEmployeesAlert);
        waitUntil(() -> !busy(main) && approved().isEmpty());

        TextView week = main.findViewById(R.id.approveAuthorizationsDate);
        String thisWeek = week.getText().toString();
        // Paging back only checks that the earlier week loads and the progress dialog closes.
        main.findViewById(R.id.approveAuthorizationsPrevious).performClick();
        waitUntil(() -> !busy(main) && !week.getText().toString().equals(thisWeek));
    }

    @Test
    public void approverApprovesAndUndoesSelectedHoursOfOneEmployee() {
        MainActivity main = openMyHours();
        ExpandableListView list = authorizations(main);
        list.getChildAt(1).findViewById(R.id.employeeDetailsLayout).performClick();
        EmployeeHoursActivity hours = next(main, EmployeeHoursActivity.class);
        ExpandableListView days = hours.findViewById(R.id.mainActivity_expandableListview);
        waitUntil(() -> !busy(hours) && days.getChildCount() > 0);
        assertEquals("Blake Fischer", hours.getSupportActionBar().getTitle().toString());
        // Row positions count laid-out rows, so after the first day is expanded, index 2 is the
        // header that follows its rows.
        days.performItemClick(days.getChildAt(0), 0, 0);
        idle();
        hourRow(days, "GT02").findViewById(R.id.employeeHourCheckBox).performClick();
        days.performItemClick(days.getChildAt(2), 2, 0);
        idle();
        hourRow(days, "PT02").findViewById(R.id.employeeHourCheckBox).performClick();
        confirm(hours, R.id.mainActivity_button_approveAll, R.string.approveSelectedHoursAlert);
        waitUntil(() -> !busy(hours) && approved().equals("3 4 9"));
        days.performItemClick(days.getChildAt(0), 0, 0);
        idle();
        assertTrue(shown(hourRow(days, "GT02").findViewById(R.id.listItem_ImageView_confirmed)));

        hourRow(days, "GT02").findViewById(R.id.employeeHourCheckBox).performClick();
        confirm(hours, R.id.mainActivity_button_unApproveHours, R.string.unApproveSelectedHoursAlert);
        waitUntil(() -> !busy(hours) && approved().equals("4 9"));
        days.performItemClick(days.getChildAt(3), 3, 0);
        idle();
        // The ST2 hour shows no checkbox, so it cannot be picked for approval or undo.
        assertFalse(shown(hourRow(days, "ST2").findViewById(R.id.employeeHourCheckBox)));

        hours.onBackPressed();
        // Returning to the authorizations reloads Blake's count, which now holds the hours still
        // approved.
        returnTo(main, hours);
        assertEquals("Blake Fischer: 6.00 of 18.50 hours approved", row(list, 1));
    }
}
