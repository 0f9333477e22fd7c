package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

/** J19: assignments from LN become draft hours on their days of the shown week. */
public class AssignmentsTest extends AppTestBase {
    @Test
    public void usedAssignmentsBecomeDraftsOnTheirDaysOfTheWeek() {
        MainActivity main = openMyHours();
        AssignmentsListActivity list = openType(main, "ProductionAssignment");
        row(list, 0).findViewById(R.id.detailsView).performClick();
        ProductionAssignmentDetailsActivity details = next(list, ProductionAssignmentDetailsActivity.class);
        assertEquals("PO1001", ((TextView) details.findViewById(R.id.etProductionOrder)).getText().toString());
        assertEquals("M1  -  Welder A", ((TextView) details.findViewById(R.id.etMachine)).getText().toString());
        details.findViewById(R.id.btnUseAssignments).performClick();
        returnTo(list, details);
        backToMyHours(main, list);
        assertEquals("[[], [], [PRT2], [], [], [], []]", titles(main).toString());

        list = openType(main, "ProjectAssignment");
        CheckBox tick = row(list, 0).findViewById(R.id.checkBoxView);
        tick.setPressed(true);
        tick.performClick();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_useAssignment));
        backToMyHours(main, list);
        assertEquals("[[PT01], [], [PRT2, PT01], [], [], [], []]", titles(main).toString());

        list = openType(main, "GeneralAssignment");
        CheckBox all = list.findViewById(R.id.selectAllCheckBox);
        all.setPressed(true);
        all.performClick();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_useAssignment));
        backToMyHours(main, list);
        assertEquals("[[PT01, GT03], [GT03], [PRT2, PT01, GT03], [GT03], [GT03], [], []]", titles(main).toString());
    }

    @Test
    public void eachAssignmentTypeShowsItsDetailsScreen() {
        MainActivity main = openMyHours();
        String[] typeIds = {"GeneralAssignment", "ProjectAssignment", "ProjectPCSAssignment", "ServiceOrderAssignment", "WorkOrderAssignment"};
        Class<?>[] screens = {GeneralAssignmentDetailsActivity.class, ProjectAssignmentDetailsActivity.class,
                ProjectPCSAssignmentDetailsActivity.class, ServiceOrderAssignmentActivity.class, WorkOrderAssignmentDetailsActivity.class};
        for (int i = 0; i < typeIds.length; i++) {
            AssignmentsListActivity list = openType(main, typeIds[i]);
            row(list, 0).findViewById(R.id.detailsView).performClick();
            Activity details = next(list, screens[i].asSubclass(Activity.class));
            assertTrue(typeIds[i], shown(details.findViewById(R.id.btnUseAssignments)));
            details.finish();
            returnTo(list, details);
            list.finish();
            returnTo(types, list);
            types.finish();
            returnTo(main, types);
        }
    }

    private GetAssignmentsTypesListActivity types;

    private AssignmentsListActivity openType(MainActivity main, String type) {
        shadowOf(main).clickMenuItem(R.id.action_getAssignments);
        types = next(main, GetAssignmentsTypesListActivity.class);
        waitUntil(() -> !busy(types));
        ListView rows = types.findViewById(R.id.assignmentsTypesListListView);
        for (int i = 0; i < rows.getCount(); i++)
            if (type.equals(((com.branerix.ln.hoursregistration.datamodels.AssignmentType) rows.getItemAtPosition(i)).typeID))
                rows.performItemClick(null, i, i);
        return next(types, AssignmentsListActivity.class);
    }

    private void backToMyHours(MainActivity main, AssignmentsListActivity list) {
        returnTo(types, list);
        returnTo(main, types);
    }

    private static View row(AssignmentsListActivity list, int position) {
        ListView rows = list.findViewById(R.id.assignmentsListView);
        return rows.getAdapter().getView(position, null, rows);
    }

    /** The titles of the draft rows under each day of the shown week. */
    private static List<List<String>> titles(MainActivity main) {
        ExpandableListView list = main.findViewById(R.id.mainActivity_expandableListview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<List<String>> days = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            List<String> day = new ArrayList<>();
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                if (row.findViewById(R.id.listItem_View_view).getVisibility() == View.VISIBLE)
                    day.add(((TextView) row.findViewById(R.id.listItem_textView_title)).getText().toString());
            }
            days.add(day);
        }
        return days;
    }
}
