/*
 * Robolectric tests that drive the general-hours entry screen from My Hours using helpers from
 * AppTestBase such as openMyHours, newEntry, pick, row, press and waitUntil. Each test opens My
 * Hours, creates an entry, fills its fields through their dialogs and saves it from the menu. It
 * then checks the row under its day, whether Register is enabled, the latest toast or dialog
 * message, or the hour lines held by LnServer.store(). Steps that call LN wait on busy() before
 * asserting. The static workHours and day helpers are package-visible and take the screen and
 * field id, so any entry screen with the same dialogs can use them.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branerix.ln.hoursregistration.activities.GeneralHoursEntryActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.LnServer;
import stubserver.LnStore;

/** General hours: new drafts, the edit, move and delete of a draft (which the five entry screens share), registered hours updated and deleted in LN, and presets. */
public class GeneralHoursTest extends AppTestBase {
    @Test
    public void newGeneralHourFromTheFabIsADraftUnderItsDay() {
        MainActivity main = openMyHours();
        GeneralHoursEntryActivity entry = newEntry(main, R.id.buttons_button_generalHours, GeneralHoursEntryActivity.class);
        pick(entry, R.id.generalHoursEntry_editText_task, "GT02");
        pick(entry, R.id.generalHoursEntry_editText_department, "D200");
        pick(entry, R.id.generalHoursEntry_editText_laborType, "LT2");
        // Day index 2 is the third day of the week, and row(main, 2, ...) then looks for the saved
        // draft in that same day group.
        day(entry, R.id.generalHoursEntry_editText_day, 2);
        workHours(entry, R.id.generalHoursEntry_editText_workHours, 3, 30);
        shadowOf(entry).clickMenuItem(R.id.save);
        assertEquals(context.getString(R.string.hoursSaved), ShadowToast.getTextOfLatestToast());
        backToMyHours(main, entry);
        View row = row(main, 2, "GT02");
        // The time picker value 3 and 30 is shown in the list as zero-padded hours and minutes,
        // "03h 30m".
        assertEquals("03h 30m", text(row, R.id.listItem_textView_hours));
        // A saved draft is what enables Register, whereas deleting the last draft disables it
        // again in the next test.
        assertTrue(main.findViewById(R.id.mainActivity_button_register).isEnabled());
    }

    @Test
    public void draftGeneralHourIsEditedMovedAndDeleted() {
        MainActivity main = openMyHours();
        GeneralHoursEntryActivity entry = newEntry(main, R.id.buttons_button_generalHours, GeneralHoursEntryActivity.class);
        // Only the day is set, so the draft keeps the task that a new entry starts with, GT01,
        // which is the task the row lookups below use.
        day(entry, R.id.generalHoursEntry_editText_day, 2);
        shadowOf(entry).clickMenuItem(R.id.save);
        backToMyHours(main, entry);
        GeneralHoursEntryActivity edit = open(main, row(main, 2, "GT01"), GeneralHoursEntryActivity.class);
        day(edit, R.id.generalHoursEntry_editText_day, 4);
        workHours(edit, R.id.generalHoursEntry_editText_workHours, 1, 45);
        shadowOf(edit).clickMenuItem(R.id.save);
        returnTo(main, edit);
        // Changing the day moves the draft, so no GT01 row may be left under day 2.
        assertNull(row(main, 2, "GT01"));
        assertEquals("01h 45m", text(row(main, 4, "GT01"), R.id.listItem_textView_hours));
        edit = open(main, row(main, 4, "GT01"), GeneralHoursEntryActivity.class);
        edit.findViewById(R.id.generalHoursEntry_button_delete).performClick();
        assertEquals(context.getString(R.string.deleteMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        returnTo(main, edit);
        assertNull(row(main, 4, "GT01"));
        // This was the only draft, so once it is deleted nothing is left to register.
        assertFalse(main.findViewById(R.id.mainActivity_button_register).isEnabled());
    }

    @Test
    public void registeredGeneralHourIsUpdatedAndDeletedInLN() {
        MainActivity main = openMyHours();
        GeneralHoursEntryActivity entry = newEntry(main, R.id.buttons_button_generalHours, GeneralHoursEntryActivity.class);
        day(entry, R.id.generalHoursEntry_editText_day, 3);
        shadowOf(entry).clickMenuItem(R.id.save);
        backToMyHours(main, entry);
        main.findViewById(R.id.mainActivity_button_register).performClick();
        // Register sends the draft to LN, and registered() only becomes non-null once a new E100
        // general hour line exists in the store.
        waitUntil(() -> !busy(main) && registered() != null);
        GeneralHoursEntryActivity update = open(main, row(main, 3, "GT01"), GeneralHoursEntryActivity.class);
        workHours(update, R.id.generalHoursEntry_editText_workHours, 6, 15);
        shadowOf(update).clickMenuItem(R.id.save);
        // Saving a registered hour updates LN in the background, so the toast and the stored value
        // are checked only after the screen stops being busy.
        waitUntil(() -> !busy(update));
        assertEquals(context.getString(R.string.hoursSaved), ShadowToast.getTextOfLatestToast());
        // LN keeps the time as decimal hours: 6 h 15 m becomes 6 + 15/60 = 6.25, stored as the
        // string "6.25".
        assertEquals("6.25", registered().get("LaborTime"));
        update.onBackPressed();
        returnTo(main, update);
        waitUntil(() -> !busy(main) && row(main, 3, "GT01") != null);
        assertEquals("06h 15m", text(row(main, 3, "GT01"), R.id.listItem_textView_hours));
        GeneralHoursEntryActivity again = open(main, row(main, 3, "GT01"), GeneralHoursEntryActivity.class);
        again.findViewById(R.id.generalHoursEntry_button_delete).performClick();
        // A registered line asks with deleteSubmittedMessage, whereas a draft asks with
        // deleteMessage.
        assertEquals(context.getString(R.string.deleteSubmittedMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // The screen finishes only after LN has deleted the line, so the store is checked after
        // isFinishing turns true.
        waitUntil(again::isFinishing);
        assertNull(registered());
        returnTo(main, again);
        assertNull(row(main, 3, "GT01"));
    }

    @Test
    public void generalHourSavedAsPresetLoadsIntoANewEntry() {
        MainActivity main = openMyHours();
        GeneralHoursEntryActivity entry = newEntry(main, R.id.buttons_button_generalHours, GeneralHoursEntryActivity.class);
        pick(entry, R.id.generalHoursEntry_editText_task, "GT03");
        workHours(entry, R.id.generalHoursEntry_editText_workHours, 0, 30);
        shadowOf(entry).clickMenuItem(R.id.action_saveAsPreset);
        // The preset name is asked for in a framework AlertDialog, while the preset list below is
        // an androidx AlertDialog.
        android.app.AlertDialog title = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.dialog_edit_text)).setText("Stand-up");
        title.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast is presetSaveMessage followed by a space and the name, so it reads "<message>
        // Stand-up" once the preset is stored.
        waitUntil(() -> (context.getString(R.string.presetSaveMessage) + " Stand-up").equals(ShadowToast.getTextOfLatestToast()));
        entry.findViewById(R.id.generalHoursEntry_button_clear).performClick();
        // Clear asks for confirmation first, and after it the task falls back to the default GT01.
        press(DialogInterface.BUTTON_POSITIVE);
        TextView task = entry.findViewById(R.id.generalHoursEntry_editText_task);
        assertTrue(task.getText().toString().contains("GT01"));
        shadowOf(entry).clickMenuItem(R.id.action_loadPresets);
        // Until the preset list appears, the latest dialog can still be the framework name dialog,
        // so the wait checks both its class and that it is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Position 0 is the first preset in the list, here the only one, "Stand-up".
        shadowOf(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(task.getText().toString().contains("GT03"));
        // The work-hours field shows hours and minutes as "HH:mm", so 0 h 30 m reads "00:30".
        assertEquals("00:30", text(entry, R.id.generalHoursEntry_editText_workHours));
    }

    @Test
    public void generalHourWithoutTaskIsNotSaved() throws Exception {
        // Removing GeneralDefaults from the master Defaults before My Hours opens leaves the new
        // entry without a task, and saving then fails with saveAlertMessage.
        standInData().getAsJsonObject("master").getAsJsonObject("Defaults").remove("GeneralDefaults");
        MainActivity main = openMyHours();
        GeneralHoursEntryActivity entry = newEntry(main, R.id.buttons_button_generalHours, GeneralHoursEntryActivity.class);
        shadowOf(entry).clickMenuItem(R.id.save);
        assertEquals(context.getString(R.string.saveAlertMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        backToMyHours(main, entry);
        assertFalse(main.findViewById(R.id.mainActivity_button_register).isEnabled());
    }

    /** The stand-in's data as loaded for this test. */
    static JsonObject standInData() throws ReflectiveOperationException {
        // The private data field of LnStore is read by reflection. The JsonObject returned is the
        // store's own object, so edits to it change what LnServer serves.
        Field data = LnStore.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JsonObject) data.get(LnServer.store());
    }

    /** The general hour line that the test registered for E100 in the stand-in, or null. */
    private static Map<String, String> registered() {
        // The line with SequenceNumber "1" is skipped, so only a line added by the test matches,
        // and null means it is absent or was deleted.
        for (Map<String, String> h : LnServer.store().hours("GeneralHours"))
            if ("E100".equals(h.get("EmployeeID")) && !"1".equals(h.get("SequenceNumber"))) return h;
        return null;
    }

    /**
     * Opens the time picker of the given field, sets it, confirms it and then runs the main looper
     * so the field shows the new value.
     */
    static void workHours(Activity screen, int field, int hours, int minutes) {
        screen.findViewById(field).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime takes an hour of day from 0 to 23 and a minute from 0 to 59.
        dialog.updateTime(hours, minutes);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks the day of the week by its position. */
    static void day(Activity screen, int field, int index) {
        screen.findViewById(field).performClick();
        // idle runs pending main-looper work, so the day list dialog is shown before it is read as
        // the latest dialog.
        idle();
        ListView days = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The position is counted from the first day listed, so index 2 selects the third day.
        shadowOf(days).performItemClick(index);
        idle();
    }
}
