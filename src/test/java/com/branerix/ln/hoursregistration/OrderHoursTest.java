package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.branerix.ln.hoursregistration.activities.ButtonsActivity;
import com.branerix.ln.hoursregistration.activities.EntryScreenProduction;
import com.branerix.ln.hoursregistration.activities.EntryScreenWorkOrder;
import com.branerix.ln.hoursregistration.activities.PCSNewEntryActivity;
import com.branerix.ln.hoursregistration.activities.ListWithSearchActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.LnServer;

/** J09/J12 for production, PCS and work-order hours; J15/J16 for a registered production hour. */
public class OrderHoursTest extends AppTestBase {
    private ButtonsActivity buttons;
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());

    @Test
    public void productionHourIsDraftedEditedAndDeleted() {
        MainActivity main = openMyHours();
        Activity entry = newEntry(main, R.id.buttons_button_productionHours, EntryScreenProduction.class);
        assertRefusedEmpty(entry);
        pick(entry, R.id.productionEntry_editText_order, "PO1001");
        pick(entry, R.id.productionEntry_editText_operation, "20");
        assertEquals("PRT2  -  Welding", text(entry, R.id.productionEntry_editText_task));
        draftEditAndDelete(main, entry, "PRT2", R.id.productionEntry_editText_day, R.id.productionEntry_button_delete);
    }

    @Test
    public void pcsHourIsDraftedEditedAndDeleted() {
        MainActivity main = openMyHours();
        Activity entry = newEntry(main, R.id.buttons_button_pcsHours, PCSNewEntryActivity.class);
        assertEquals("PCS1  -  Custom gearbox", text(entry, R.id.pcsEntry_editText_project));
        pick(entry, R.id.pcsEntry_editText_project, "PCS1");
        pick(entry, R.id.pcsEntry_editText_activity, "PA2");
        assertEquals("PCT2  -  Fitting", text(entry, R.id.pcsEntry_editText_task));
        draftEditAndDelete(main, entry, "PCT2", R.id.pcsEntry_editText_day, R.id.pcsEntry_button_delete);
    }

    @Test
    public void workOrderHourIsDraftedEditedAndDeleted() {
        MainActivity main = openMyHours();
        Activity entry = newEntry(main, R.id.buttons_button_workOrderHours, EntryScreenWorkOrder.class);
        assertRefusedEmpty(entry);
        pick(entry, R.id.workOrderEntry_editText_workOrder, "WO1");
        pick(entry, R.id.workOrderEntry_editText_activity, "10");
        draftEditAndDelete(main, entry, "ST2", R.id.workOrderEntry_editText_day, R.id.workOrderEntry_button_delete);
    }

    @Test
    public void registeredProductionHourIsUpdatedAndDeletedInLn() {
        MainActivity main = openMyHours();
        LnServer.store().setUser("E200");
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SwipeRefreshLayout.OnRefreshListener).findFirst().get()).onRefresh();
        String tuesday = day(main, 1);
        waitUntil(() -> !busy(main) && rows(main, tuesday, "PRT1") == 1);
        EntryScreenProduction entry = openRegistered(main, tuesday);
        ((EditText) entry.findViewById(R.id.productionEntry_editText_notes)).setText("Cut to length");
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        waitUntil(() -> !busy(entry));
        assertEquals(context.getString(R.string.hoursSaved), ShadowToast.getTextOfLatestToast());
        assertEquals("Cut to length", productionHour("5").get("Text"));
        entry.onBackPressed();
        returnTo(main, entry);
        waitUntil(() -> !busy(main));
        EntryScreenProduction again = openRegistered(main, tuesday);
        assertEquals("Cut to length", text(again, R.id.productionEntry_editText_notes));
        again.findViewById(R.id.productionEntry_button_delete).performClick();
        assertEquals(context.getString(R.string.deleteSubmittedMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(again::isFinishing);
        assertEquals(null, productionHour("5"));
        returnTo(main, again);
        assertEquals(0, rows(main, tuesday, "PRT1"));
    }

    private EntryScreenProduction openRegistered(MainActivity main, String day) {
        rowsOf(main, day, "PRT1").get(0).findViewById(R.id.employeeHourLayout).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, EntryScreenProduction.class);
    }

    private static Map<String, String> productionHour(String sequence) {
        for (Map<String, String> h : LnServer.store().hours("ProductionOrderHours"))
            if (sequence.equals(h.get("SequenceNumber"))) return h;
        return null;
    }

    /** Saves the filled entry, finds the draft under today, moves it to another day, then deletes it. */
    private void draftEditAndDelete(MainActivity main, Activity entry, String title, int dayField, int deleteButton) {
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(context.getString(R.string.hoursSaved), ShadowToast.getTextOfLatestToast());
        back(main, entry);
        assertEquals(1, rows(main, today, title));
        assertTrue(main.findViewById(R.id.mainActivity_button_register).isEnabled());
        String otherDay = today.equals(day(main, 0)) ? day(main, 1) : day(main, 0);
        entry = openChild(main, today, title, entry.getClass());
        entry.findViewById(dayField).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, otherDay.equals(day(main, 0)) ? 0 : 1, 0);
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        returnTo(main, entry);
        assertEquals(0, rows(main, today, title));
        assertEquals(1, rows(main, otherDay, title));
        entry = openChild(main, otherDay, title, entry.getClass());
        entry.findViewById(deleteButton).performClick();
        assertEquals(context.getString(R.string.deleteMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        returnTo(main, entry);
        assertEquals(0, rows(main, otherDay, title));
        assertTrue(!main.findViewById(R.id.mainActivity_button_register).isEnabled());
    }

    /** Leaves the entry screen and the origin buttons, back to My Hours. */
    private void back(MainActivity main, Activity entry) {
        entry.onBackPressed();
        returnTo(buttons, entry);
        buttons.onBackPressed();
        returnTo(main, buttons);
    }

    private static String day(MainActivity main, int group) {
        ExpandableListView list = main.findViewById(R.id.mainActivity_expandableListview);
        return (String) list.getExpandableListAdapter().getGroup(group);
    }

    private static <T extends Activity> T openChild(MainActivity main, String day, String title, Class<T> type) {
        rowsOf(main, day, title).get(0).findViewById(R.id.employeeHourLayout).performClick();
        return next(main, type);
    }

    private <T extends Activity> T newEntry(MainActivity main, int button, Class<T> type) {
        main.findViewById(R.id.mainActivity_button_newLog).performClick();
        buttons = next(main, ButtonsActivity.class);
        buttons.findViewById(button).performClick();
        return next(buttons, type);
    }

    private void assertRefusedEmpty(Activity entry) {
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(context.getString(R.string.saveAlertMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static void pick(Activity screen, int field, String text) {
        screen.findViewById(field).performClick();
        ListWithSearchActivity list = next(screen, ListWithSearchActivity.class);
        ListView rows = list.findViewById(R.id.listActivityListView);
        for (int i = 0; i < rows.getCount(); i++)
            if (rows.getItemAtPosition(i).toString().startsWith(text)) {
                rows.performItemClick(null, i, i);
                break;
            }
        returnTo(screen, list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows under the day with the given title. */
    private static List<View> rowsOf(MainActivity main, String day, String title) {
        ExpandableListView list = main.findViewById(R.id.mainActivity_expandableListview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<View> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int c = 0; day.equals(adapter.getGroup(g)) && c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                if (title.equals(((TextView) row.findViewById(R.id.listItem_textView_title)).getText().toString()))
                    rows.add(row);
            }
        return rows;
    }

    private static int rows(MainActivity main, String day, String title) {
        return rowsOf(main, day, title).size();
    }
}
