/*
 * Exercises My Expenses against LnServer. It covers the week view with its totals and paging, and
 * drafts of general and project expenses with their pickers and computed amounts. It also covers
 * editing and deleting a draft, registering with an attachment upload, deleting a registered
 * expense on the server, and the warning when no expense origins exist. Most tests start signed in
 * through myExpenses, where the access token can be refreshed. Several refuse the current token
 * partway through, and the following screens must still load. Rows are read through row(), which
 * builds the adapter's child view for a day group and index.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.branerix.ln.hoursregistration.activities.AttachmentsActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.expenses.GeneralExpenseActivity;
import com.branerix.ln.hoursregistration.activities.expenses.MyExpensesFragment;
import com.branerix.ln.hoursregistration.activities.expenses.ProjectExpenseActivity;
import com.branerix.ln.hoursregistration.activities.expenses.SundryListActivity;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.LnServer;
import stubserver.LnStore;

/** My Expenses, new / edited / deleted expenses, register, registered expenses. */
public class ExpensesTest extends AppTestBase {
    @Test
    public void myExpensesShowsTheWeekMovesBetweenWeeksAndRefreshes() throws Exception {
        MainActivity main = myExpenses();
        TextView week = main.findViewById(R.id.myExpensesDateText);
        // The week starts at 55.00 EUR; day group 1 holds a 10.00 EUR expense and day group 2 one
        // titled SC1.
        assertEquals("55.00 EUR", text(main, R.id.myExpensesTotalAmountText));
        assertEquals("10.00 EUR", text(row(main, 1, 0), R.id.listItem_textView_hours));
        assertEquals("SC1", text(row(main, 2, 0), R.id.listItem_textView_title));
        String thisWeek = week.getText().toString();
        // Refusing the current token before paging checks that the previous week still loads,
        // showing 0.00 EUR, and that paging back restores 55.00.
        LnServer.refuseToken(SharedValues.getInstance(context).getAccessToken());
        main.findViewById(R.id.myExpensesImageButtonPrevious).performClick();
        waitUntil(() -> !week.getText().toString().equals(thisWeek) && !busy(main));
        assertEquals("0.00 EUR", text(main, R.id.myExpensesTotalAmountText));
        main.findViewById(R.id.myExpensesImageButtonNext).performClick();
        waitUntil(() -> week.getText().toString().equals(thisWeek) && !busy(main));
        assertEquals("55.00 EUR", text(main, R.id.myExpensesTotalAmountText));
        // Removing the first stored expense and calling the fragment's onRefresh drops the total
        // from 55.00 to 45.00 EUR, the 10.00 expense being gone.
        stored("expenses").remove(0);
        ((MyExpensesFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_frame)).onRefresh();
        waitUntil(() -> text(main, R.id.myExpensesTotalAmountText).equals("45.00 EUR") && !busy(main));
    }

    /** A list the stand-in keeps, changed as LN's data would be changed by others. */
    @SuppressWarnings("unchecked")
    private static List<Object> stored(String name) throws Exception {
        // Reflection on a private field of LnStore; the list returned is the store's own, so
        // changes to it show in later server answers.
        Field f = LnStore.class.getDeclaredField(name);
        f.setAccessible(true);
        return (List<Object>) f.get(LnServer.store());
    }

    @Test
    public void newGeneralExpenseIsCheckedAndSavedAsDraftWithPickedTypeUnitAndCurrency() {
        MainActivity main = myExpenses();
        GeneralExpenseActivity general = newExpense(main, R.id.entryScreenGeneralExpenses, GeneralExpenseActivity.class);
        // The default type is EXP1; picking EXP2 fills price 5.00 and unit pcs from that type.
        assertEquals("EXP1  -  Mileage", text(general, R.id.generalExpensesExpense));
        general.findViewById(R.id.generalExpensesExpense).performClick();
        pickFrom(general, "EXP2");
        assertEquals("5.00", text(general, R.id.generalExpensesPrice));
        assertEquals("pcs", text(general, R.id.generalExpensesUnit));
        shadowOf(general).clickMenuItem(R.id.save);
        // Saving before any quantity is typed is answered by the saveAlertMessage dialog.
        assertEquals(context.getString(R.string.saveAlertMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // The unit and currency pickers open after the token is refused; each wait covers the
        // picker screen starting asynchronously.
        LnServer.refuseToken(SharedValues.getInstance(context).getAccessToken());
        general.findViewById(R.id.generalExpensesUnit).performClick();
        waitUntil(() -> shadowOf(general).peekNextStartedActivity() != null);
        pickFrom(general, "km");
        general.findViewById(R.id.generalExpensesCurrency).performClick();
        waitUntil(() -> shadowOf(general).peekNextStartedActivity() != null);
        pickFrom(general, "USD");
        ((EditText) general.findViewById(R.id.generalExpensesQuantity)).setText(".");
        ((EditText) general.findViewById(R.id.generalExpensesQuantity)).setText("3");
        assertEquals("15.00", text(general, R.id.generalExpensesAmount));
        shadowOf(general).clickMenuItem(R.id.save);
        assertEquals(context.getString(R.string.expensesSaved), ShadowToast.getTextOfLatestToast());
        backToMyExpenses(main, general);
        // The newest draft shows the type id and the amount in the picked currency, and register
        // becomes enabled.
        View draft = newest(main);
        assertEquals("EXP2", text(draft, R.id.listItem_textView_title));
        assertEquals("15.00 USD", text(draft, R.id.listItem_textView_hours));
        assertTrue(main.findViewById(R.id.myExpensesRegister).isEnabled());
    }

    @Test
    public void newProjectExpenseAsksForWhatTheProjectsCostControlNeeds() {
        MainActivity main = myExpenses();
        ProjectExpenseActivity project = newExpense(main, R.id.entryScreenProjectExpenses, ProjectExpenseActivity.class);
        // Project expenses default to SC1, per diem; picking PRJ2 hides the activity field.
        assertEquals("SC1  -  Per diem", text(project, R.id.projectExpensesExpense));
        project.findViewById(R.id.projectExpensesProject).performClick();
        pickFrom(project, "PRJ2");
        assertFalse(shown(project.findViewById(R.id.projectExpensesActivityLabel)));
        ((EditText) project.findViewById(R.id.projectExpensesQuantity)).setText(".");
        ((EditText) project.findViewById(R.id.projectExpensesQuantity)).setText("2");
        shadowOf(project).clickMenuItem(R.id.save);
        assertEquals(context.getString(R.string.saveAlertMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        project.findViewById(R.id.projectExpensesElement).performClick();
        // Element EL3 and expense SC2 are picked after the alert, SC2 from SundryListActivity's
        // tasks list; with quantity 2 the amount reads 190.00.
        pickFrom(project, "EL3");
        project.findViewById(R.id.projectExpensesExpense).performClick();
        pickFrom(project, SundryListActivity.class, R.id.tasksList, "SC2");
        assertEquals("190.00", text(project, R.id.projectExpensesAmount));
        // The currency list loads after the token is refused, and the draft keeps 190.00 in USD.
        LnServer.refuseToken(SharedValues.getInstance(context).getAccessToken());
        project.findViewById(R.id.projectExpensesCurrency).performClick();
        waitUntil(() -> shadowOf(project).peekNextStartedActivity() != null);
        pickFrom(project, "USD");
        shadowOf(project).clickMenuItem(R.id.save);
        backToMyExpenses(main, project);
        View draft = newest(main);
        assertEquals("SC2", text(draft, R.id.listItem_textView_title));
        assertEquals("190.00 USD", text(draft, R.id.listItem_textView_hours));
    }

    @Test
    public void draftExpenseIsEditedThenDeleted() throws Exception {
        MainActivity main = myExpenses();
        // Today's row count before adding; after editing and deleting, the count must be the same
        // again.
        int drafts = count(main, today());
        // 10 km at the default 0.30 EUR per km gives 3.00 EUR; editing to 20 gives 6.00.
        draft(main, "10", null);
        assertEquals("3.00 EUR", text(newest(main), R.id.listItem_textView_hours));
        newest(main).findViewById(R.id.employeeHourLayout).performClick();
        GeneralExpenseActivity edit = next(main, GeneralExpenseActivity.class);
        ((EditText) edit.findViewById(R.id.generalExpensesQuantity)).setText("20");
        shadowOf(edit).clickMenuItem(R.id.save);
        returnTo(main, edit);
        assertEquals("6.00 EUR", text(newest(main), R.id.listItem_textView_hours));
        newest(main).findViewById(R.id.employeeHourLayout).performClick();
        GeneralExpenseActivity delete = next(main, GeneralExpenseActivity.class);
        delete.findViewById(R.id.generalExpensesDeleteButton).performClick();
        assertEquals(context.getString(R.string.deleteExpenseMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.generalExpenseDeleted), ShadowToast.getTextOfLatestToast());
        returnTo(main, delete);
        assertEquals(drafts, count(main, today()));
        // With no drafts left, register is disabled.
        assertFalse(main.findViewById(R.id.myExpensesRegister).isEnabled());
    }

    @Test
    public void registerSendsTheDraftsToLnUploadsTheAttachmentAndReloadsTheWeek() throws Exception {
        MainActivity main = myExpenses();
        draft(main, "10", "receipt.pdf");
        draftProject(main);
        main.findViewById(R.id.myExpensesRegister).performClick();
        // Waits for the one upload and a total of 103.00: the week's 55.00 plus 3.00 general plus
        // 45.00 project.
        waitUntil(() -> LnServer.store().documents().size() == 1 && text(main, R.id.myExpensesTotalAmountText).startsWith("103.00") && !busy(main));
        assertEquals(context.getString(R.string.successfullyCreated), ShadowToast.getTextOfLatestToast());
        // Index 1 is the newly registered expense; index 0 is the one the store already held.
        Map<String, String> general = LnServer.store().expenses("GeneralExpenses").get(1);
        assertEquals("EXP1", general.get("ExpenseID"));
        assertEquals("3.00", general.get("ExpenseAmount"));
        assertEquals("45.00", LnServer.store().expenses("ProjectExpenses").get(1).get("ExpenseAmount"));
        LnStore.Doc doc = LnServer.store().documents().get(0);
        assertEquals("receipt.pdf", doc.filename);
        // The document is keyed as a general expense: MDS_id4 names the origin and MDS_id5 is the
        // sequence number the server gave the expense.
        assertEquals("InforERPEnterprisePeopleProjectAndGeneralHourExpense", doc.attrs.get("MDS_EntityType"));
        assertEquals("general", doc.attrs.get("MDS_id4"));
        assertEquals(general.get("SequenceNumber"), doc.attrs.get("MDS_id5"));
        assertFalse(main.findViewById(R.id.myExpensesRegister).isEnabled());

        // The EXP1 row now opens as registered, and its link counts the uploaded document.
        GeneralExpenseActivity registered = openRegistered(main, "EXP1");
        assertEquals(context.getString(R.string.attachments) + " (1)", text(registered, R.id.generalExpensesAttachments));
        registered.findViewById(R.id.generalExpensesAttachments).performClick();
        AttachmentsActivity att = next(registered, AttachmentsActivity.class);
        assertEquals(1, ((ViewPager) att.findViewById(R.id.attachments_viewPager_files)).getAdapter().getCount());
    }

    @Test
    public void registeredExpenseIsViewedAndDeletedInLn() {
        MainActivity main = myExpenses();
        GeneralExpenseActivity registered = openRegistered(main, "EXP2");
        // A registered expense is read-only. Having no documents, its attachments link answers
        // with the noAttachmentsFound dialog.
        assertFalse(registered.findViewById(R.id.generalExpensesQuantity).isEnabled());
        registered.findViewById(R.id.generalExpensesAttachments).performClick();
        assertEquals(context.getString(R.string.noAttachmentsFound), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting asks with deleteSubmittedMessage and removes the expense on the server,
        // emptying the general list. The week total falls from 55.00 to 45.00 EUR and day group 1
        // has no rows.
        registered.findViewById(R.id.generalExpensesDeleteButton).performClick();
        assertEquals(context.getString(R.string.deleteSubmittedMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(registered::isFinishing);
        assertTrue(LnServer.store().expenses("GeneralExpenses").isEmpty());
        returnTo(main, registered);
        assertEquals("45.00 EUR", text(main, R.id.myExpensesTotalAmountText));
        assertEquals(0, count(main, 1));
    }

    @Test
    public void withoutExpenseOriginsMyExpensesWarnsAndOffersNoNewExpenseNorWeeks() throws Exception {
        // Both expense origins are removed before the app loads them. My Expenses then warns and
        // offers neither a new expense nor week paging.
        stored("origins").removeAll(Arrays.asList("GeneralExpenses", "ProjectExpenses"));
        MainActivity main = openMyHours();
        main.findViewById(R.id.nav_myExpenses).performClick();
        waitUntil(() -> context.getString(R.string.expenseOriginsWarning).equals(dialogMessage()));
        assertFalse(shown(main.findViewById(R.id.myExpensesNewLog)));
        assertFalse(main.findViewById(R.id.myExpensesImageButtonPrevious).isEnabled());
        assertFalse(main.findViewById(R.id.myExpensesImageButtonNext).isEnabled());
    }

    /** Taps the registered expense with this ID; the screen opens once IDM answered. */
    private static GeneralExpenseActivity openRegistered(MainActivity main, String id) {
        // Clicks every row titled with the id, then waits for a started screen and an idle list
        // before taking it.
        ExpandableListView list = main.findViewById(R.id.myExpensesExpandableListview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (text(row(main, g, c), R.id.listItem_textView_title).equals(id)) row(main, g, c).findViewById(R.id.employeeHourLayout).performClick();
            }
        }
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null && !busy(main));
        return next(main, GeneralExpenseActivity.class);
    }

    /** A general expense of the default type (0.30 EUR per km) saved as draft, with a picked file when named. */
    private void draft(MainActivity main, String km, String file) throws Exception {
        GeneralExpenseActivity general = newExpense(main, R.id.entryScreenGeneralExpenses, GeneralExpenseActivity.class);
        ((EditText) general.findViewById(R.id.generalExpensesQuantity)).setText(km);
        if (file != null) attach(general, file);
        shadowOf(general).clickMenuItem(R.id.save);
        backToMyExpenses(main, general);
    }

    /** A project expense with the defaults (PRJ1, per diem 45.00 EUR) for one day. */
    private void draftProject(MainActivity main) {
        ProjectExpenseActivity project = newExpense(main, R.id.entryScreenProjectExpenses, ProjectExpenseActivity.class);
        ((EditText) project.findViewById(R.id.projectExpensesQuantity)).setText("1");
        shadowOf(project).clickMenuItem(R.id.save);
        backToMyExpenses(main, project);
    }

    /** Opens the attachments screen and answers its document picker with a small file. */
    private void attach(GeneralExpenseActivity general, String name) throws Exception {
        general.findViewById(R.id.generalExpensesAttachments).performClick();
        AttachmentsActivity att = next(general, AttachmentsActivity.class);
        att.findViewById(R.id.attachments_button_attach).performClick();
        // The picker's result request is taken so its intent can be answered with a 100-byte file
        // of zeros, served through the shadow resolver.
        ShadowActivity.IntentForResult asked = shadowOf(att).getNextStartedActivityForResult();
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[100]);
        }
        Uri uri = FileProvider.getUriForFile(context, "com.branerix.LN.HoursRegistration.provider", file);
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        shadowOf(att).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitUntil(() -> !busy(att));
        // Back to the expense, whose link must then count (1).
        att.onBackPressed();
        returnTo(general, att);
        assertEquals(context.getString(R.string.attachments) + " (1)", text(general, R.id.generalExpensesAttachments));
    }

    /** Signed in through the sign-in stand-in (so the token can be refreshed), on My Expenses. */
    private MainActivity myExpenses() {
        // Opened as E100 with USER_GUID. The wait ends when the total ends with EUR, which marks
        // the week as loaded.
        MainActivity main = openMyHoursAs("E100", USER_GUID);
        main.findViewById(R.id.nav_myExpenses).performClick();
        waitUntil(() -> main.findViewById(R.id.myExpensesTotalAmountText) != null
                && text(main, R.id.myExpensesTotalAmountText).endsWith("EUR") && !busy(main));
        return main;
    }

    private static int today() {
        // Monday gives 0 and Sunday 6, ISO day numbers minus one, matching the list's day groups
        // indexed from Monday.
        return LocalDate.now().getDayOfWeek().getValue() - 1;
    }

    private static int count(MainActivity main, int day) {
        // Rows in one day's group.
        return ((ExpandableListView) main.findViewById(R.id.myExpensesExpandableListview)).getExpandableListAdapter().getChildrenCount(day);
    }

    /** Today's last row: the expense saved last (drafts follow the registered ones). */
    private static View newest(MainActivity main) {
        // The last index of today's group, count minus one.
        return row(main, today(), count(main, today()) - 1);
    }

    /** The row of an expense as the list shows it. */
    private static View row(MainActivity main, int day, int index) {
        ExpandableListView list = main.findViewById(R.id.myExpensesExpandableListview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Built fresh on each call, with no view passed for reuse.
        return adapter.getChildView(day, index, false, null, list);
    }
}
