/*
 * Robolectric tests that drive the production, PCS, work-order and service-order entry screens
 * from My Hours against the LnServer stub. New hours are first saved empty through
 * assertRefusedEmpty. Then their order and operation or activity are picked, and assertDraftToday
 * saves them and looks for the row under today's date group. Registered hours are opened from My
 * Hours rows, changed or deleted, and checked against the stub's stored lines, which `line` looks
 * up by entity name and line id. deleteInLn holds the confirm, finish and return steps shared by
 * every deletion.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.branerix.ln.hoursregistration.activities.EntryScreenProduction;
import com.branerix.ln.hoursregistration.activities.EntryScreenServiceOrder;
import com.branerix.ln.hoursregistration.activities.EntryScreenWorkOrder;
import com.branerix.ln.hoursregistration.activities.ListWithSearchActivity;
import com.branerix.ln.hoursregistration.activities.PCSNewEntryActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.LnServer;

/** New production, PCS and work-order hours; registered ones with a WTS and no labor type, and a registered service-order hour. */
public class OrderHoursTest extends ServiceHourTestBase {
    @Test
    public void productionHourIsADraftUnderToday() {
        MainActivity main = openMyHours();
        EntryScreenProduction entry = newEntry(main, R.id.buttons_button_productionHours, EntryScreenProduction.class);
        // Saving before anything is picked must raise the save alert. Dismissing it leaves the
        // same screen open for the picks that follow.
        assertRefusedEmpty(entry);
        pick(entry, R.id.productionEntry_editText_order, "PO1001");
        pick(entry, R.id.productionEntry_editText_operation, "20");
        // Picking order PO1001 and operation 20 fills the task field with no further pick: code,
        // two spaces, a dash, two spaces, then the description.
        assertEquals("PRT2  -  Welding", text(entry, R.id.productionEntry_editText_task));
        // PRT2, the task code filled above, is the row title that must appear under today.
        assertDraftToday(main, entry, "PRT2");
    }

    @Test
    public void pcsHourIsADraftUnderToday() {
        MainActivity main = openMyHours();
        PCSNewEntryActivity entry = newEntry(main, R.id.buttons_button_pcsHours, PCSNewEntryActivity.class);
        // The project field already holds PCS1 before any pick, so only the activity is chosen
        // here.
        assertEquals("PCS1  -  Custom gearbox", text(entry, R.id.pcsEntry_editText_project));
        pick(entry, R.id.pcsEntry_editText_activity, "PA2");
        assertEquals("PCT2  -  Fitting", text(entry, R.id.pcsEntry_editText_task));
        assertDraftToday(main, entry, "PCT2");
    }

    @Test
    public void workOrderHourIsADraftUnderToday() {
        MainActivity main = openMyHours();
        EntryScreenWorkOrder entry = newEntry(main, R.id.buttons_button_workOrderHours, EntryScreenWorkOrder.class);
        assertRefusedEmpty(entry);
        pick(entry, R.id.workOrderEntry_editText_workOrder, "WO1");
        pick(entry, R.id.workOrderEntry_editText_activity, "10");
        // ST2 is the row title expected once work order WO1 and activity 10 are picked.
        assertDraftToday(main, entry, "ST2");
    }

    @Test
    public void registeredOrderHoursWithAWtsAndNoLaborTypeOpenAndAreUpdatedOrDeletedInLn() {
        MainActivity main = openMyHours();
        // Switching the stub user to E200 and refreshing makes My Hours reload with that
        // employee's registered hours. The wait holds until the reload has finished and ST2 is
        // listed.
        LnServer.store().setUser("E200");
        refresh(main);
        waitUntil(() -> !busy(main) && titles(main).toString().contains("ST2"));
        EntryScreenProduction production = open(main, row(main, 1, "PRT1"), EntryScreenProduction.class);
        ((EditText) production.findViewById(R.id.productionEntry_editText_notes)).setText("Cut to length");
        production.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        waitUntil(() -> !busy(production));
        assertEquals(context.getString(R.string.hoursSaved), ShadowToast.getTextOfLatestToast());
        assertEquals("Cut to length", line("ProductionOrderHours", "5").get("Text"));
        production.onBackPressed();
        returnTo(main, production);
        // Returning to My Hours reloads the list, so ST2 is awaited again before the next row is
        // looked up.
        waitUntil(() -> !busy(main) && titles(main).toString().contains("ST2"));
        deleteInLn(main, open(main, row(main, 2, "PCT1"), PCSNewEntryActivity.class), R.id.pcsEntry_button_delete);
        assertNull(line("ProjectPCSHours", "6"));
        deleteInLn(main, open(main, row(main, 3, "ST2"), EntryScreenWorkOrder.class), R.id.workOrderEntry_button_delete);
        assertNull(line("WorkOrderHours", "8"));
        // After both deletions there are seven groups. Group 0 holds GT02, group 1 holds PT02 and
        // PRT1, group 2 holds ST1, and the rest are empty; PCT1 and ST2 are gone.
        assertEquals("[[GT02], [PT02, PRT1], [ST1], [], [], [], []]", titles(main).toString());
    }

    @Test
    public void registeredServiceHourKeepsItsOrdersActivitiesAndIsUpdatedAfterTheTokenIsRenewed() {
        MainActivity main = openMyHoursAs("E200", "5f0c8e2a-4b1d-4c7e-9a3f-0000000e2000");
        EntryScreenServiceOrder service = open(main, row(main, 2, "ST1"), EntryScreenServiceOrder.class);
        scan(service, R.id.entryScreenService_imageView_barcode, "SO1");
        service.findViewById(R.id.entryScreenServiceOrder_editText_activity).performClick();
        ListWithSearchActivity activities = next(service, ListWithSearchActivity.class);
        // After SO1 is scanned, the activity list for that order must hold exactly 3 entries.
        assertEquals(3, ((ListView) activities.findViewById(R.id.listActivityListView)).getAdapter().getCount());
        activities.onBackPressed();
        returnTo(service, activities);
        ((EditText) service.findViewById(R.id.entryScreenServiceOrder_editText_notes)).setText("Seal replaced");
        LnServer.refuseToken(SharedValues.getInstance(context).getAccessToken());
        service.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        waitUntil(() -> "Seal replaced".equals(line("ServiceOrderHours", "7").get("Text")) && !busy(service));
    }

    /**
     * Clicks the given delete button, expects the delete question for submitted hours, and
     * confirms it. It then waits for the entry screen to finish before resuming My Hours, because
     * the deletion in LN runs asynchronously.
     */
    private void deleteInLn(MainActivity main, Activity entry, int deleteButton) {
        entry.findViewById(deleteButton).performClick();
        assertEquals(context.getString(R.string.deleteSubmittedMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(entry::isFinishing);
        returnTo(main, entry);
    }

    /** Saves the filled entry; back on My Hours its draft shows under today and Register is enabled. */
    private void assertDraftToday(MainActivity main, Activity entry, String title) {
        // The hoursSaved toast is asserted right after save with no wait, so a draft save shows it
        // before this method continues.
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(context.getString(R.string.hoursSaved), ShadowToast.getTextOfLatestToast());
        backToMyHours(main, entry);
        // Today's date is formatted as year-month-day joined by dashes in the English locale, the
        // same form as the group labels it is compared with.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        ExpandableListView days = main.findViewById(R.id.mainActivity_expandableListview);
        int g = 0;
        while (!today.equals(days.getExpandableListAdapter().getGroup(g))) g++;
        assertNotNull(row(main, g, title));
        // Register becomes enabled once a draft exists.
        assertTrue(main.findViewById(R.id.mainActivity_button_register).isEnabled());
    }

    private void assertRefusedEmpty(Activity entry) {
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // An empty entry is refused with saveAlertMessage; the positive button closes the alert.
        assertEquals(context.getString(R.string.saveAlertMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
    }
}
