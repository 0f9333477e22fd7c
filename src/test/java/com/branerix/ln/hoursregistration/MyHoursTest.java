/*
 * Robolectric tests of the My Hours week screen and the screens it opens, all reading data that
 * LnServer.store() serves for the current user. Tests sign in and open the current week, then
 * check the week label, totals, Register state and the per-day titles helper. Some switch users
 * with setUser, then refresh or change week and wait until busy() is false. installResourceApp
 * registers a content provider and launcher under another package so My Hours imports its finished
 * hours. The private helpers rebuild the week label the way the app does, read menu visibility by
 * building the options menu, and read the left drawable of a status view.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.Menu;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branerix.ln.hoursregistration.activities.EntryScreenProduction;
import com.branerix.ln.hoursregistration.activities.EntryScreenProject;
import com.branerix.ln.hoursregistration.activities.EntryScreenServiceOrder;
import com.branerix.ln.hoursregistration.activities.GeneralHoursEntryActivity;
import com.branerix.ln.hoursregistration.activities.ListWithSearchActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.SplashActivity;
import com.branerix.ln.hoursregistration.activities.TaskListActivity;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.FinishedHoursProvider;
import stubserver.LnServer;

/** My Hours – the week, its navigation, new service-order hours, registering, timesheets. */
public class MyHoursTest extends AppTestBase {
    /**
     * with(DayOfWeek.MONDAY) stays inside the ISO Monday-to-Sunday week, so a Wednesday gives the
     * Monday two days before and a Sunday gives the Monday six days before.
     */
    private static final LocalDate MONDAY = LocalDate.now().with(DayOfWeek.MONDAY);
    /**
     * The authority is the Resource Assignments package plus ".content.provider", the same
     * authority installResourceApp registers the provider under.
     */
    private static final String FINISHED_HOURS = "content://com.branerix.LN.ResourceAssignments.content.provider/FinishedHours";

    @Test
    public void weekShowsTotalsAndHoursPerDayAndPullToRefreshReloads() {
        MainActivity main = openMyHours();
        assertEquals(label(MONDAY), text(main, R.id.mainActivity_textView_date));
        assertEquals("05h 30m", text(main, R.id.mainActivity_textView_bookedValue));
        assertEquals("40h 00m", text(main, R.id.mainActivity_textView_expectedValue));
        assertEquals("05h 30m", text(main, R.id.mainActivity_textView_regularValue));
        assertEquals("00h 00m", text(main, R.id.mainActivity_textView_overTimeValue));
        // titles lists the task of each row per day group, Monday first, so seven groups are
        // always shown, empty ones as [].
        assertEquals("[[GT01], [PT01], [], [], [], [], []]", titles(main).toString());
        assertEquals(3, ApplicationProperties.getInstance(context).getDepartments().size());
        // Switching to user E200 changes the data, but the screen only shows it after the
        // pull-to-refresh below.
        LnServer.store().setUser("E200");
        refresh(main);
        waitUntil(() -> titles(main).toString().contains("ST2") && !busy(main));
        assertEquals("[[GT02], [PT02, PRT1], [PCT1, ST1], [ST2], [], [], []]", titles(main).toString());
    }

    @Test
    public void arrowsShowTheNextAndPreviousWeek() {
        MainActivity main = openMyHours();
        main.findViewById(R.id.mainActivity_imageButton_next).performClick();
        waitUntil(() -> text(main, R.id.mainActivity_textView_date).equals(label(MONDAY.plusWeeks(1))) && !busy(main));
        assertEquals("00h 00m", text(main, R.id.mainActivity_textView_bookedValue));
        assertEquals("[[], [], [], [], [], [], []]", titles(main).toString());
        main.findViewById(R.id.mainActivity_imageButton_previous).performClick();
        waitUntil(() -> text(main, R.id.mainActivity_textView_date).equals(label(MONDAY)) && !busy(main));
        assertEquals("05h 30m", text(main, R.id.mainActivity_textView_bookedValue));
    }

    @Test
    public void newServiceHourFromThePickersAppearsAsDraftOnItsDay() {
        MainActivity main = openMyHours();
        assertFalse(main.findViewById(R.id.mainActivity_button_register).isEnabled());
        EntryScreenServiceOrder entry = newEntry(main, R.id.buttons_button_serviceOrderHours, EntryScreenServiceOrder.class);
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // Saving an empty entry shows saveAlertMessage and saves nothing, and confirming leaves
        // the entry open to be filled.
        assertEquals(context.getString(R.string.saveAlertMessage), dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // Day index 6 is the seventh group, Sunday, which is where ST2 then appears.
        fillServiceHour(entry, 6);
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(context.getString(R.string.hoursSaved), ShadowToast.getTextOfLatestToast());
        backToMyHours(main, entry);
        waitUntil(() -> !busy(main));
        assertEquals("[[GT01], [PT01], [], [], [], [], [ST2]]", titles(main).toString());
        assertTrue(main.findViewById(R.id.mainActivity_button_register).isEnabled());
    }

    @Test
    public void pickerNextArrowAddsOrdersOfTheNextWeek() {
        MainActivity main = openMyHours();
        EntryScreenProduction entry = newEntry(main, R.id.buttons_button_productionHours, EntryScreenProduction.class);
        entry.findViewById(R.id.productionEntry_editText_order).performClick();
        ListWithSearchActivity picker = next(entry, ListWithSearchActivity.class);
        // PO1003 only becomes a choice once the next week's orders are added.
        assertFalse(items(picker).contains("PO1003"));
        picker.findViewById(R.id.listWithSearchActivity_imageButton_next).performClick();
        waitUntil(() -> items(picker).contains("PO1003") && !busy(picker));
        // Only one week ahead can be added, so the next arrow is disabled after one click.
        assertFalse(picker.findViewById(R.id.listWithSearchActivity_imageButton_next).isEnabled());
        // The first 9 characters of a label are "MMM dd - ", so the picker's label runs from this
        // Monday to the end date of next week's label.
        assertEquals(label(MONDAY).substring(0, 9) + label(MONDAY.plusWeeks(1)).substring(9), text(picker, R.id.listWithSearchActivity_textView_date));
    }

    @Test
    public void registeredHourOpensEditableWhenOwnAndUnprocessedElseReadOnly() {
        MainActivity main = openMyHours();
        // Monday's first row, GT01, is already processed, so it opens read-only with no save item,
        // no delete button and the confirmed icon.
        GeneralHoursEntryActivity processed = next(tapHour(main, 0, 0), GeneralHoursEntryActivity.class);
        assertFalse(saveShown(processed));
        assertFalse(shown(processed.findViewById(R.id.generalHoursEntry_button_delete)));
        assertEquals(R.drawable.ic_confirmed, icon(processed, R.id.processed));
        processed.onBackPressed();
        returnTo(main, processed);
        // Tuesday's first row, PT01, is own and unprocessed, so save and delete are shown and the
        // icon is unchecked.
        EntryScreenProject open = next(tapHour(main, 1, 0), EntryScreenProject.class);
        assertTrue(saveShown(open));
        assertTrue(shown(open.findViewById(R.id.projectEntry_button_delete)));
        assertEquals(R.drawable.unchecked, icon(open, R.id.processed));
    }

    @Test
    public void finishedHoursOfTheResourceAppAreImportedAndRegisteredInOneChange() {
        installResourceApp();
        MainActivity main = openMyHours();
        // The import is done once Thursday (group 3) holds the imported PT02 row.
        waitUntil(() -> titles(main).get(3).size() == 1);
        assertEquals("[[GT01], [PT01], [PRT1, PCT1], [PT02], [], [], []]", titles(main).toString());
        assertTrue(main.findViewById(R.id.mainActivity_button_register).isEnabled());
        main.findViewById(R.id.mainActivity_button_register).performClick();
        waitUntil(() -> context.getString(R.string.successfullyCreated).equals(ShadowToast.getTextOfLatestToast()) && !busy(main));
        // Booked rises from 05h 30m to 13h 00m once the three imported hours are registered.
        waitUntil(() -> text(main, R.id.mainActivity_textView_bookedValue).equals("13h 00m"));
        List<String> added = new ArrayList<>();
        // hours(null) gives the lines of every origin, and only sequence numbers above 12 are new,
        // here 13 to 15. The first 10 characters of StartDate are yyyy-MM-dd, which matches
        // LocalDate's toString.
        for (Map<String, String> h : LnServer.store().hours(null)) {
            if (Integer.parseInt(h.get("SequenceNumber")) > 12) added.add(h.get("Origin") + " " + h.get("SequenceNumber") + " " + h.get("StartDate").substring(0, 10));
        }
        // Sorting by origin name makes the order fixed: ProductionOrderHours, ProjectHours,
        // ProjectPCSHours.
        java.util.Collections.sort(added);
        assertEquals("[ProductionOrderHours 13 " + MONDAY.plusDays(2) + ", ProjectHours 15 " + MONDAY.plusDays(3)
                + ", ProjectPCSHours 14 " + MONDAY.plusDays(2) + "]", added.toString());
        assertFalse(main.findViewById(R.id.mainActivity_button_register).isEnabled());
        Cursor left = context.getContentResolver().query(Uri.parse(FINISHED_HOURS), null, null, null, null);
        // Registering removes the imported rows from the provider, so the query returns none.
        assertEquals(0, left.getCount());
    }

    @Test
    public void timesheetSavedInOneWeekLoadsIntoAnotherOnTheSameWeekdays() {
        MainActivity main = openMyHours();
        LnServer.store().setUser("E200");
        refresh(main);
        waitUntil(() -> titles(main).toString().contains("ST2") && !busy(main));
        shadowOf(main).clickMenuItem(R.id.action_saveCurrentTimesheet);
        waitUntil(() -> context.getString(R.string.savedCurrentTimesheet).equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 1; i <= 2; i++) {
            main.findViewById(R.id.mainActivity_imageButton_previous).performClick();
            // The wait uses this week's Monday, so each click is seen through before the next one
            // starts.
            LocalDate monday = MONDAY.minusWeeks(i);
            waitUntil(() -> text(main, R.id.mainActivity_textView_date).equals(label(monday)) && !busy(main));
        }
        shadowOf(main).clickMenuItem(R.id.action_loadSavedTimesheet);
        assertEquals(context.getString(R.string.loadTimesheetAlert), dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // The toast is invalidRecordsAlert, and only GT02 and PT02 are loaded, on the same Monday
        // and Tuesday as in the saved week.
        waitUntil(() -> context.getString(R.string.invalidRecordsAlert).equals(ShadowToast.getTextOfLatestToast()) && !busy(main));
        assertEquals("[[GT02], [PT02], [], [], [], [], []]", titles(main).toString());
        assertTrue(main.findViewById(R.id.mainActivity_button_register).isEnabled());
    }

    @Test
    public void withoutHourOriginsMyHoursWarnsAndTurnsOffNewHourAndArrows() {
        signedIn();
        String guid = "5f0c8e2a-4b1d-4c7e-9a3f-0000000e5000";
        // The same GUID is set as both the user GUID and the analytics user before the app starts.
        SharedValues.getInstance(context).setUserGUID(guid);
        SharedValues.getInstance(context).setAnalyticsUser(guid);
        LnServer.store().setUser("E500");
        MainActivity main = next(start(SplashActivity.class, new Intent()), MainActivity.class);
        awaitWeek(main);
        // The two messages are joined by a newline in one dialog.
        assertEquals(context.getString(R.string.noUserProfiles) + "\n" + context.getString(R.string.OriginsWarning), dialogMessage());
        assertFalse(shown(main.findViewById(R.id.mainActivity_button_newLog)));
        assertFalse(main.findViewById(R.id.mainActivity_imageButton_next).isEnabled());
        assertFalse(main.findViewById(R.id.mainActivity_imageButton_previous).isEnabled());
    }

    /** The Resource Assignments app installed, with its finished-hours provider. */
    private void installResourceApp() {
        // The provider is registered under the package name plus ".content.provider", matching
        // FINISHED_HOURS.
        String pkg = "com.branerix.LN.ResourceAssignments";
        Robolectric.setupContentProvider(FinishedHoursProvider.class, pkg + ".content.provider");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".MainActivity");
        // A launcher activity with a MAIN/LAUNCHER filter is added along with the installed
        // package.
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /** Taps an hour row of My Hours and waits until the screen it opens is asked for. */
    private static MainActivity tapHour(MainActivity main, int group, int child) {
        ExpandableListView list = main.findViewById(R.id.mainActivity_expandableListview);
        // The child view is built straight from the adapter, and its employeeHourLayout is clicked
        // as a tap on that row would be.
        list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(R.id.employeeHourLayout).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    private static boolean saveShown(Activity screen) {
        // The menu is built and prepared on a RoboMenu here, so save reports the visibility the
        // screen set in onPrepareOptionsMenu.
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.save).isVisible();
    }

    private static int icon(Activity screen, int id) {
        // Index 0 of getCompoundDrawables is the left drawable, and getCreatedFromResId gives the
        // resource id it was loaded from.
        return shadowOf(((TextView) screen.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static List<String> items(ListWithSearchActivity picker) {
        Adapter adapter = ((ListView) picker.findViewById(R.id.listActivityListView)).getAdapter();
        List<String> ids = new ArrayList<>();
        // Only the first space-separated word of each item is kept, so "PO1003 <description>"
        // gives "PO1003".
        for (int i = 0; i < adapter.getCount(); i++) ids.add(String.valueOf(adapter.getItem(i)).split(" ")[0]);
        return ids;
    }

    /** Picks order SO1, activity 20, task ST2 and WTS2 through the picker screens, and the given day of the week. */
    private void fillServiceHour(EntryScreenServiceOrder entry, int day) {
        entry.findViewById(R.id.entryScreenServiceOrder_editText_serviceOrder).performClick();
        pickFrom(entry, "SO1");
        entry.findViewById(R.id.entryScreenServiceOrder_editText_activity).performClick();
        pickFrom(entry, "20");
        entry.findViewById(R.id.entryScreenServiceOrder_editText_task).performClick();
        pickFrom(entry, TaskListActivity.class, R.id.tasksList, "ST2");
        entry.findViewById(R.id.entryScreenServiceOrder_editText_wts).performClick();
        pickFrom(entry, "WTS2");
        entry.findViewById(R.id.entryScreenServiceOrder_editText_StartDate).performClick();
        // The start date field opens a day dialog, and choose picks the given position in it.
        choose(day);
    }

    /** Chooses an item of the single-choice dialog on top. */
    private static void choose(int position) {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No row view is passed, so the click is made with only a position and an id of 0.
        dialog.getListView().performItemClick(null, position, 0);
        idle();
    }

    /** The week label for the week starting on the given Monday, as ApplicationProperties.getweek builds it. */
    private static String label(LocalDate monday) {
        // The end is the next Monday, monday plus 7 days, with the year, giving "MMM dd - MMM dd,
        // yyyy" in the default locale.
        return monday.format(DateTimeFormatter.ofPattern("MMM dd", Locale.getDefault())) + " - "
                + monday.plusDays(7).format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.getDefault()));
    }
}
