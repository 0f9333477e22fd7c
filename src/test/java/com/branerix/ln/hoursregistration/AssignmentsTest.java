/*
 * Opens assignment types from the Get Assignments menu of My Hours and uses assignments in three
 * ways: from a details screen, by ticking one row, and by selecting all. After each, it compares
 * the titles My Hours shows per day. openType stores the types screen in a field that
 * backToMyHours and the loop in the second test read afterwards, so it must run before them.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.getassignments.AssignmentsListActivity;
import com.branerix.ln.hoursregistration.activities.getassignments.GetAssignmentsTypesListActivity;
import com.branerix.ln.hoursregistration.activities.getassignments.GeneralAssignmentDetailsActivity;
import com.branerix.ln.hoursregistration.activities.getassignments.ProductionAssignmentDetailsActivity;
import com.branerix.ln.hoursregistration.activities.getassignments.ProjectAssignmentDetailsActivity;
import com.branerix.ln.hoursregistration.activities.getassignments.ProjectPCSAssignmentDetailsActivity;
import com.branerix.ln.hoursregistration.activities.getassignments.ServiceOrderAssignmentActivity;
import com.branerix.ln.hoursregistration.activities.getassignments.WorkOrderAssignmentDetailsActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** Assignments from LN become draft hours on their days of the shown week. */
public class AssignmentsTest extends AppTestBase {
    @Test
    public void usedAssignmentsBecomeDraftsOnTheirDaysOfTheWeek() {
        MainActivity main = openMyHours();
        AssignmentsListActivity list = openType(main, "ProductionAssignment");
        row(list, 0).findViewById(R.id.detailsView).performClick();
        ProductionAssignmentDetailsActivity details = next(list, ProductionAssignmentDetailsActivity.class);
        assertEquals("PO1001", text(details, R.id.etProductionOrder));
        assertEquals("M1  -  Welder A", text(details, R.id.etMachine));
        details.findViewById(R.id.btnUseAssignments).performClick();
        returnTo(list, details);
        backToMyHours(main, list);
        // Each inner list holds one day's titles. Only the first three days gain hours from the
        // production assignment.
        assertEquals("[[GT01], [PT01], [PRT2], [], [], [], []]", titles(main).toString());

        list = openType(main, "ProjectAssignment");
        CheckBox tick = row(list, 0).findViewById(R.id.checkBoxView);
        // The pressed state is set before the click so the click looks like a touch on the box
        // rather than a change made in code.
        tick.setPressed(true);
        tick.performClick();
        // Calls the menu handler directly with a RoboMenuItem, with no menu shown.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_useAssignment));
        backToMyHours(main, list);
        assertEquals("[[GT01, PT01], [PT01], [PRT2, PT01], [], [], [], []]", titles(main).toString());

        list = openType(main, "GeneralAssignment");
        CheckBox all = list.findViewById(R.id.selectAllCheckBox);
        all.setPressed(true);
        all.performClick();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_useAssignment));
        backToMyHours(main, list);
        // Select-all adds GT03 to the first five days, after the drafts already added.
        assertEquals("[[GT01, PT01, GT03], [PT01, GT03], [PRT2, PT01, GT03], [GT03], [GT03], [], []]", titles(main).toString());
    }

    @Test
    public void eachAssignmentTypeShowsItsDetailsScreenWithItsTask() {
        MainActivity main = openMyHours();
        String[] typeIds = {"GeneralAssignment", "ProjectAssignment", "ProjectPCSAssignment", "ServiceOrderAssignment", "WorkOrderAssignment"};
        Class<?>[] screens = {GeneralAssignmentDetailsActivity.class, ProjectAssignmentDetailsActivity.class,
                ProjectPCSAssignmentDetailsActivity.class, ServiceOrderAssignmentActivity.class, WorkOrderAssignmentDetailsActivity.class};
        String[] tasks = {"GT03  -  Meeting", "PT01  -  Engineering", "PCT1  -  Machining", "ST1  -  Inspection", "ST2  -  Repair"};
        for (int i = 0; i < typeIds.length; i++) {
            AssignmentsListActivity list = openType(main, typeIds[i]);
            row(list, 0).findViewById(R.id.detailsView).performClick();
            Activity details = next(list, screens[i].asSubclass(Activity.class));
            // The type id is the assertion message, so a failure names the type.
            assertEquals(typeIds[i], tasks[i], text(details, R.id.etTask));
            // Finishes details, list and types in that order, each handed back to its caller, so
            // the next round starts again from My Hours.
            details.finish();
            returnTo(list, details);
            list.finish();
            returnTo(types, list);
            types.finish();
            returnTo(main, types);
        }
    }

    /**
     * Set by each openType and read when leaving the list.
     */
    private GetAssignmentsTypesListActivity types;

    private AssignmentsListActivity openType(MainActivity main, String type) {
        shadowOf(main).clickMenuItem(R.id.action_getAssignments);
        types = next(main, GetAssignmentsTypesListActivity.class);
        waitUntil(() -> !busy(types));
        ListView rows = types.findViewById(R.id.assignmentsTypesListListView);
        // Clicks every row whose typeID matches. If none matches, the next call fails because no
        // activity was started.
        for (int i = 0; i < rows.getCount(); i++)
            if (type.equals(((com.branerix.ln.hoursregistration.datamodels.AssignmentType) rows.getItemAtPosition(i)).typeID))
                rows.performItemClick(null, i, i);
        return next(types, AssignmentsListActivity.class);
    }

    /**
     * Hands the finished list back to the types screen and that screen back to My Hours, with no
     * back presses.
     */
    private void backToMyHours(MainActivity main, AssignmentsListActivity list) {
        returnTo(types, list);
        returnTo(main, types);
    }

    private static View row(AssignmentsListActivity list, int position) {
        ListView rows = list.findViewById(R.id.assignmentsListView);
        // Builds a fresh row from the adapter rather than a laid-out child, so the row exists even
        // when it is not drawn.
        return rows.getAdapter().getView(position, null, rows);
    }
}
