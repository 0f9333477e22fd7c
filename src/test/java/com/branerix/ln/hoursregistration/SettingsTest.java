/*
 * Tests the Settings screen: origins chosen there are stored in LN and filter the hours and
 * expenses lists. Default work hours refuse 00:00 and become the duration of a new hour,
 * confirmation alerts decide whether Register asks first, and camera quality is kept. openSettings
 * reaches Settings through the navigation item, touch clicks a view while it is marked pressed,
 * rows counts child rows across all groups, and setTime sets and confirms the time picker behind a
 * row.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branerix.ln.hoursregistration.activities.GeneralHoursEntryActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.OriginsActivity;
import com.branerix.ln.hoursregistration.activities.SettingsActivity;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.LnServer;

/** Settings for origins, default work hours, confirmation alerts and camera quality. */
public class SettingsTest extends AppTestBase {
    private SettingsActivity openSettings(MainActivity main) {
        main.findViewById(R.id.nav_text_settings).performClick();
        return next(main, SettingsActivity.class);
    }

    private static void touch(View v) {
        // The view is marked pressed during the click, like a finger touch, and released
        // afterwards.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    private static int rows(ExpandableListView list) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        int n = 0;
        // Only children are counted, never group headers. For example, groups holding 1, 0 and 1
        // rows give 2.
        for (int g = 0; g < a.getGroupCount(); g++) n += a.getChildrenCount(g);
        return n;
    }

    @Test
    public void originsChangedInSettingsAreKeptByLnAndFollowedByTheLists() {
        MainActivity main = openMyHours();
        ExpandableListView hours = main.findViewById(R.id.mainActivity_expandableListview);
        // My Hours starts with two hour rows for this user.
        assertEquals(2, rows(hours));
        SettingsActivity settings = openSettings(main);
        settings.findViewById(R.id.settings_textView_selectOriginsLayout).performClick();
        OriginsActivity origins = next(settings, OriginsActivity.class);
        // Unchecking Project and Project Expenses leaves the six origins that the summary text
        // lists, in that order.
        touch(origins.findViewById(R.id.settingsActivity_checkbox_project));
        touch(origins.findViewById(R.id.settingsActivity_checkbox_projectExpenses));
        origins.onBackPressed();
        returnTo(settings, origins);
        assertEquals("General, Project PCS, Production Order, Service Order, Work Order, General Expenses",
                text(settings, R.id.settings_origins_value_text));
        shadowOf(settings).clickMenuItem(R.id.save);
        returnTo(main, settings);
        // After save, the wait holds until the stub no longer stores ProjectHours as an origin and
        // My Hours shows one row, the project hour being filtered out.
        waitUntil(() -> !busy(main) && !LnServer.store().origins().contains("ProjectHours")
                && rows(main.findViewById(R.id.mainActivity_expandableListview)) == 1);
        main.findViewById(R.id.nav_myExpenses).performClick();
        idle();
        ExpandableListView expenses = main.findViewById(R.id.myExpensesExpandableListview);
        waitUntil(() -> !busy(main) && expenses.getExpandableListAdapter() != null && rows(expenses) == 1);
        List<String> stored = new ArrayList<>(LnServer.store().origins());
        Collections.sort(stored);
        // The stored origins are sorted before comparing, so their order in the stub does not
        // matter.
        assertEquals(Arrays.asList("GeneralExpenses", "GeneralHours", "ProductionOrderHours", "ProjectPCSHours", "ServiceOrderHours", "WorkOrderHours"), stored);
    }

    @Test
    public void defaultWorkHoursRefuseZeroAndBecomeTheDurationOfANewHour() {
        MainActivity main = openMyHours();
        SettingsActivity settings = openSettings(main);
        TextView workHours = settings.findViewById(R.id.defaultWorkHoursText);
        // Confirming 00:00 raises workHoursWarning, and the field keeps its earlier value of
        // 08:00.
        setTime(settings.findViewById(R.id.settingsActivity_linearLayout_defaultWorkHours), 0, 0);
        assertEquals(context.getString(R.string.workHoursWarning), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("08:00", workHours.getText().toString());
        setTime(settings.findViewById(R.id.settingsActivity_linearLayout_defaultWorkHours), 6, 30);
        assertEquals("06:30", workHours.getText().toString());
        shadowOf(settings).clickMenuItem(R.id.save);
        returnTo(main, settings);
        GeneralHoursEntryActivity entry = newEntry(main, R.id.buttons_button_generalHours, GeneralHoursEntryActivity.class);
        // Once saved, 06:30 becomes the initial work hours of a new general hour.
        assertEquals("06:30", text(entry, R.id.generalHoursEntry_editText_workHours));
    }

    @Test
    public void registerAsksForConfirmationOnlyWhileConfirmationAlertsAreOn() {
        MainActivity main = openMyHours();
        SettingsActivity settings = openSettings(main);
        // After this first toggle, Register asks submitHours before sending anything.
        settings.findViewById(R.id.confirmation_alerts_switch).performClick();
        settings.onBackPressed();
        returnTo(main, settings);
        GeneralHoursEntryActivity entry = newEntry(main, R.id.buttons_button_generalHours, GeneralHoursEntryActivity.class);
        shadowOf(entry).clickMenuItem(R.id.save);
        backToMyHours(main, entry);
        main.findViewById(R.id.mainActivity_button_register).performClick();
        assertEquals(context.getString(R.string.submitHours), dialogMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        // Answering no leaves E100 with its two hours in the stub, so nothing was registered.
        assertEquals(2, LnServer.store().hours(null).stream().filter(h -> "E100".equals(h.get("EmployeeID"))).count());

        settings = openSettings(main);
        // The second toggle turns the question off. Register then sends the draft straight away,
        // and E100's stored hours grow from 2 to 3.
        settings.findViewById(R.id.confirmation_alerts_switch).performClick();
        settings.onBackPressed();
        returnTo(main, settings);
        main.findViewById(R.id.mainActivity_button_register).performClick();
        waitUntil(() -> !busy(main) && LnServer.store().hours(null).stream().filter(h -> "E100".equals(h.get("EmployeeID"))).count() == 3);
    }

    @Test
    public void cameraImageQualityIsChosenOnceAndKept() {
        MainActivity main = openMyHours();
        SettingsActivity settings = openSettings(main);
        // The camera quality starts at low.
        assertEquals(context.getString(R.string.low), text(settings, R.id.cqText));
        settings.findViewById(R.id.cameraQualitySetupLayout).performClick();
        idle();
        // Position 2 of the quality dialog is high, and it is stored as quality position 2.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        idle();
        assertEquals(context.getString(R.string.high), text(settings, R.id.cqText));
        settings.onBackPressed();
        returnTo(main, settings);
        settings = openSettings(main);
        // The choice is kept after leaving with back and opening Settings again, without the save
        // item being pressed.
        assertEquals(context.getString(R.string.high), text(settings, R.id.cqText));
        assertEquals(2, SharedValues.getInstance(context).getQualityPosition());
    }

    private static void setTime(View row, int hours, int minutes) {
        // Clicking the row opens a TimePickerDialog. The hours and minutes are set on it, it is
        // confirmed, and idle lets any follow-up dialog or text update happen.
        row.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hours, minutes);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
