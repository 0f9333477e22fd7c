/*
 * Checks barcode scanning on two screens: the service order of a new service hour and the project
 * of a project expense. An id the server does not know gives a noDataAvailable toast with the
 * scanned code appended and leaves the field unchanged. A known id replaces the field's text.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.branerix.ln.hoursregistration.activities.EntryScreenServiceOrder;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.expenses.ProjectExpenseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A scanned barcode picks the service order of an hour or the project of an expense; an unknown id is refused. */
public class BarcodeTest extends ServiceHourTestBase {

    @Test
    public void barcodePicksServiceOrderAndRefusesUnknownId() {
        EntryScreenServiceOrder entry = newServiceHour(openMyHours());
        TextView order = entry.findViewById(R.id.entryScreenServiceOrder_editText_serviceOrder);
        String before = order.getText().toString();
        // Lower case "so1" is refused although "SO1" is accepted next, so the match is case
        // sensitive.
        scan(entry, R.id.entryScreenService_imageView_barcode, "so1");
        assertEquals(context.getString(R.string.noDataAvailable) + " : so1", ShadowToast.getTextOfLatestToast());
        assertEquals(before, order.getText().toString());
        scan(entry, R.id.entryScreenService_imageView_barcode, "SO1");
        assertTrue(order.getText().toString().startsWith("SO1"));
    }

    @Test
    public void barcodePicksProjectOfProjectExpense() {
        MainActivity main = openMyHours();
        main.findViewById(R.id.nav_myExpenses).performClick();
        // My Expenses has loaded once the new-expense button shows, the week label holds a " - "
        // range and the screen is idle.
        waitUntil(() -> shown(main.findViewById(R.id.myExpensesNewLog)) && text(main, R.id.myExpensesDateText).contains(" - ") && !busy(main));
        ProjectExpenseActivity expense = newExpense(main, R.id.entryScreenProjectExpenses, ProjectExpenseActivity.class);
        waitUntil(() -> !busy(expense));
        TextView project = expense.findViewById(R.id.projectExpensesProject);
        scan(expense, R.id.projectExpensesProjectLabelImageViewBarcode, "PRJ9");
        assertEquals(context.getString(R.string.noDataAvailable) + " : PRJ9", ShadowToast.getTextOfLatestToast());
        // After the refused PRJ9 the field still starts with PRJ1, the default project.
        assertTrue(project.getText().toString().startsWith("PRJ1"));
        scan(expense, R.id.projectExpensesProjectLabelImageViewBarcode, "PRJ2");
        assertTrue(project.getText().toString().startsWith("PRJ2"));
    }
}
