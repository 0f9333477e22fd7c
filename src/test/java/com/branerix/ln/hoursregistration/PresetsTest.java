/*
 * Tests for service-order presets: saving under a title, refusing an empty or duplicate title,
 * loading, editing, and listing, opening and deleting them in Manage Presets. savePreset opens the
 * save-as-preset menu item and hands off to titled. titled types into the latest dialog's edit
 * field and presses its positive button, idling before so the dialog exists and after so the save
 * runs. choosePreset picks the first entry of the load dialog and presses Load or Edit. presets
 * finds the list inside the current-week tab fragment.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branerix.ln.hoursregistration.activities.CurrentWeekPresets;
import com.branerix.ln.hoursregistration.activities.EntryScreenServiceOrder;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.ManagePresetsActivity;
import com.branerix.ln.hoursregistration.datamodels.Hours;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Service-order presets on the entry screen, and Manage Presets. */
public class PresetsTest extends ServiceHourTestBase {

    @Test
    public void saveLoadAndEditServiceOrderPreset() {
        EntryScreenServiceOrder entry = newServiceHour(openMyHours());
        fillServiceHour(entry);
        // An empty title is refused with titleRequired while the dialog stays latest. titled then
        // types Pump into that same dialog without the menu being opened again.
        savePreset(entry, "");
        assertEquals(context.getString(R.string.titleRequired), ShadowToast.getTextOfLatestToast());
        titled("Pump");
        // A successful save toasts presetSaveMessage followed by a space and the title.
        waitUntil(() -> (context.getString(R.string.presetSaveMessage) + " Pump").equals(ShadowToast.getTextOfLatestToast()));
        savePreset(entry, "Pump");
        // A second preset named Pump is refused with the title, a space and presetAlreadyExists.
        // The title dialog stays showing, so it is dismissed by hand.
        waitUntil(() -> ("Pump " + context.getString(R.string.presetAlreadyExists)).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        entry.findViewById(R.id.entryScreenServiceOrder_button_clear).performClick();
        // Clear asks for confirmation; the positive answer empties the service order field.
        press(DialogInterface.BUTTON_POSITIVE);
        TextView order = entry.findViewById(R.id.entryScreenServiceOrder_editText_serviceOrder);
        assertEquals("", order.getText().toString());
        // Load (positive) refills the screen from the first preset, so SO1 is back in the order
        // field.
        choosePreset(entry, DialogInterface.BUTTON_POSITIVE);
        assertTrue(order.getText().toString().contains("SO1"));

        // Edit (negative) puts the preset's title in the title field. The ordinary save item then
        // updates the preset, answered by presetUpdated, instead of saving an hour.
        choosePreset(entry, DialogInterface.BUTTON_NEGATIVE);
        EditText title = entry.findViewById(R.id.entryScreenServiceOrder_editText_title);
        assertEquals("Pump", title.getText().toString());
        title.setText("Pump check");
        shadowOf(entry).clickMenuItem(R.id.save);
        waitUntil(() -> context.getString(R.string.presetUpdated).equals(ShadowToast.getTextOfLatestToast()));
        // Opening the preset again for editing shows the new title, which proves the update was
        // stored.
        choosePreset(entry, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Pump check", title.getText().toString());
    }

    @Test
    public void managePresetsListsOpensAndDeletesSelected() {
        MainActivity main = openMyHours();
        EntryScreenServiceOrder entry = newServiceHour(main);
        fillServiceHour(entry);
        savePreset(entry, "Pump");
        // Each preset save is awaited before the next one so that the second title dialog is not
        // opened during the first save.
        waitUntil(() -> !busy(entry));
        savePreset(entry, "Valve");
        waitUntil(() -> !busy(entry));
        main.findViewById(R.id.nav_text_managePresets).performClick();
        ManagePresetsActivity manage = next(main, ManagePresetsActivity.class);
        ListView list = presets(manage);
        // The adapter mixes header strings and Hours objects. The four items are awaited because
        // the list loads asynchronously, with the service-order header at position 1 and the first
        // preset, Pump, at position 2.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals(context.getString(R.string.serviceOrderHours), list.getAdapter().getItem(1));
        assertEquals("Pump", ((Hours) list.getAdapter().getItem(2)).getTitle());

        // Clicking position 2 opens the preset on the service-order screen, whose action bar then
        // shows the preset title.
        list.performItemClick(null, 2, 2);
        EntryScreenServiceOrder preset = next(manage, EntryScreenServiceOrder.class);
        waitUntil(() -> !busy(preset));
        assertEquals("Pump", preset.getSupportActionBar().getTitle());
        preset.onBackPressed();
        returnTo(manage, preset);

        // A long click on position 2 marks that preset, and the delete menu item asks
        // deletePresets before removing it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        shadowOf(manage).clickMenuItem(R.id.action_presetsDelete);
        assertEquals(context.getString(R.string.deletePresets), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.presetDeleted), ShadowToast.getTextOfLatestToast());
        // After the deletion 3 items remain, and Valve has moved up to position 2.
        waitUntil(() -> list.getAdapter().getCount() == 3 && "Valve".equals(((Hours) list.getAdapter().getItem(2)).getTitle()));
    }

    private static void savePreset(EntryScreenServiceOrder entry, String title) {
        shadowOf(entry).clickMenuItem(R.id.action_saveAsPreset);
        titled(title);
    }

    private static void titled(String title) {
        idle();
        // The title dialog is the framework AlertDialog, not the appcompat one that the load
        // dialog uses.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText(title);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks the first preset of the load dialog and presses Load (positive) or Edit (negative). */
    private static void choosePreset(EntryScreenServiceOrder entry, int button) {
        shadowOf(entry).clickMenuItem(R.id.action_loadPresets);
        // The load dialog counts as ready only once the latest dialog is an appcompat AlertDialog
        // whose list exists and is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        press(button);
        waitUntil(() -> !busy(entry));
    }

    private static ListView presets(ManagePresetsActivity manage) {
        // The first CurrentWeekPresets fragment supplies the list. If none is attached, the test
        // fails with an AssertionError.
        for (androidx.fragment.app.Fragment f : manage.getSupportFragmentManager().getFragments())
            if (f instanceof CurrentWeekPresets) return f.getView().findViewById(R.id.ListView_managePresets);
        throw new AssertionError("no current week tab");
    }
}
