package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branerix.android.commonui.analytics.CUIAnalyticsActivity;
import com.branerix.ln.hoursregistration.activities.ButtonsActivity;
import com.branerix.ln.hoursregistration.activities.ListWithSearchActivity;
import com.branerix.ln.hoursregistration.activities.expenses.ExpensesListActivity;

import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.SplashActivity;

import org.robolectric.RuntimeEnvironment;

import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.AppLink;
import stubserver.LnServer;

/** Runs the app against the LN stand-in; each test starts as a freshly started process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final String[] STATEFUL = {"sharedpreferences.SharedValues", "properties.ApplicationProperties",
            "properties.AttachmentsProperties", "properties.SdkConfigurations", "httphelper.XMLParser", "httphelper.IDMApiClient",
            "database.DatabaseHelper", "database.DBOperations", "utilities.SettingsUtilities", "utilities.Utils",
            "AnalyticsService", "activities.MainActivity", "activities.ListWithSearchActivity", "activities.MyHoursFragment",
            "activities.EmployeeListFragment", "activities.ApprovalAuthorizationsFragment", "activities.ManagePresetsActivity",
            "activities.expenses.MyExpensesFragment"};

    /** The signed-in user of the stand-in's data file. */
    protected static final String USER_GUID = "5f0c8e2a-4b1d-4c7e-9a3f-0000000e1000";

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    protected Context context;

    @BeforeClass
    public static void startServer() {
        LnServer.start();
    }

    /** The origin buttons that the last newEntry went through. */
    protected ButtonsActivity m_buttons;
    /** The expense origins that the last newExpense went through. */
    protected ExpensesListActivity m_expenseOrigins;

    /**
     * Clears what a new process would not have: the app's static state, FileProvider's cache of the files
     * folder of the first test (each test has its own folder) and the view-model factory, which keeps the
     * application of the first test.
     */
    @Before
    public void freshProcess() throws Exception {
        for (String name : STATEFUL) {
            for (Field f : Class.forName("com.branerix.ln.hoursregistration." + name).getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                f.setAccessible(true);
                Object v = f.get(null);
                if (v instanceof Collection) ((Collection<?>) v).clear();
                else if (v instanceof Map) ((Map<?, ?>) v).clear();
                else if (f.getType() == boolean.class) f.set(null, false);
                else if (f.getType() == double.class) f.set(null, 0d);
                else if (!f.getType().isPrimitive() && f.getType() != String.class) f.set(null, null);
            }
        }
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        Utils.IS_MY_HOURS_SELECTED = true;
        Utils.IS_APPROVE_HOURS_SELECTED = Utils.IS_MY_EXPENSES_SELECTED = Utils.IS_APPROVE_EXPENSES_SELECTED = false;
        Utils.setMode("create_mode");
        LNMasterData.getInstance().clearLNData();
        LnServer.reset();
        CONTROLLERS.clear();
        context = RuntimeEnvironment.getApplication();
    }

    /** The state after a first launch: the stand-in selected as server and a token stored. */
    protected void signedIn() {
        AppLink.pointApp(context, true);
        SharedValues values = SharedValues.getInstance(context);
        values.saveToken("token-1", "refresh-1", "id-1");
        values.setUserGUID(USER_GUID);
        values.setAnalyticsUser(USER_GUID);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the background requests and the main looper run until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<?> caller = from.isFinishing() ? null : CONTROLLERS.get(from);
        if (caller != null) caller.pause();
        T started = start(type, intent);
        if (caller != null) caller.stop();
        return started;
    }

    /** Hands the result of a finished child back to the activity that started it. */
    protected static void returnTo(Activity caller, Activity child) {
        assertTrue("child not finished", child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ActivityController<?> controller = CONTROLLERS.get(caller);
        if (controller != null && !caller.isFinishing()) controller.restart().resume();
        idle();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE/NEGATIVE/NEUTRAL) of the dialog on top. */
    protected static void press(int which) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /** The message of the dialog on top, once one with a message shows (alerts may come from a worker thread). */
    protected static String dialogMessage() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Signed in, with My Hours showing the stand-in's week. */
    protected MainActivity openMyHours() {
        signedIn();
        MainActivity main = next(start(SplashActivity.class, new Intent()), MainActivity.class);
        awaitWeek(main);
        return main;
    }

    /** Signed in as the stand-in's employee through its sign-in stand-in (so the token can be refreshed), on My Hours. */
    protected MainActivity openMyHoursAs(String employee, String guid) {
        LnServer.store().setUser(employee);
        AppLink.pointApp(context, true);
        SharedValues.getInstance(context).setAnalyticsUser(guid);
        MainActivity main = next(start(SplashActivity.class, new Intent()), MainActivity.class);
        awaitWeek(main);
        return main;
    }

    /** Waits until My Hours shows its week and has stopped loading. */
    protected static void awaitWeek(MainActivity main) {
        waitUntil(() -> text(main, R.id.mainActivity_textView_date).contains(" - ") && !busy(main));
    }

    /** Answers the analytics consent that My Hours asks for, then waits for the week. */
    protected static void consentThenWeek(MainActivity main) {
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        CUIAnalyticsActivity consent = next(main, CUIAnalyticsActivity.class);
        consent.findViewById(com.branerix.android.commonui.R.id.cui_analytics_ok).performClick();
        returnTo(main, consent);
        awaitWeek(main);
    }

    /** Pulls My Hours down to reload the week. */
    protected static void refresh(MainActivity main) {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
        try {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a new entry screen from My Hours through the origin button given. */
    protected <T extends Activity> T newEntry(MainActivity main, int button, Class<T> screen) {
        main.findViewById(R.id.mainActivity_button_newLog).performClick();
        m_buttons = next(main, ButtonsActivity.class);
        m_buttons.findViewById(button).performClick();
        return next(m_buttons, screen);
    }

    /** Back from a new entry and from the origin buttons to My Hours. */
    protected void backToMyHours(MainActivity main, Activity entry) {
        entry.onBackPressed();
        returnTo(m_buttons, entry);
        m_buttons.onBackPressed();
        returnTo(main, m_buttons);
    }

    /** Opens a new expense screen from My Expenses through the origin button given. */
    protected <T extends Activity> T newExpense(MainActivity main, int button, Class<T> screen) {
        main.findViewById(R.id.myExpensesNewLog).performClick();
        m_expenseOrigins = next(main, ExpensesListActivity.class);
        m_expenseOrigins.findViewById(button).performClick();
        return next(m_expenseOrigins, screen);
    }

    /** Back from a finished expense screen and the expense origins to My Expenses. */
    protected void backToMyExpenses(MainActivity main, Activity expense) {
        returnTo(m_expenseOrigins, expense);
        returnTo(main, m_expenseOrigins);
    }

    /** Opens the picker of a field and takes the first row that starts with the text. */
    protected static void pick(Activity screen, int field, String text) {
        screen.findViewById(field).performClick();
        pickFrom(screen, text);
    }

    /** Takes the first row that starts with the text in the ListWithSearchActivity that the caller opened. */
    protected static void pickFrom(Activity caller, String text) {
        pickFrom(caller, ListWithSearchActivity.class, R.id.listActivityListView, text);
    }

    protected static void pickFrom(Activity caller, Class<? extends Activity> type, int listId, String text) {
        Activity picker = next(caller, type);
        ListView list = picker.findViewById(listId);
        int i = 0;
        while (!String.valueOf(list.getAdapter().getItem(i)).startsWith(text)) i++;
        list.performItemClick(null, i, list.getAdapter().getItemId(i));
        returnTo(caller, picker);
    }

    /** The text of a TextView in an activity or a row. */
    protected static String text(Object from, int id) {
        View v = from instanceof View ? ((View) from).findViewById(id) : ((Activity) from).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The titles of the rows of My Hours (or of an employee's hours), per day; empty while the list is rebuilt. */
    protected static List<List<String>> titles(Activity hours) {
        List<List<String>> days = new ArrayList<>();
        try {
            ExpandableListView list = hours.findViewById(R.id.mainActivity_expandableListview);
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
                List<String> day = new ArrayList<>();
                for (int c = 0; c < adapter.getChildrenCount(g); c++)
                    day.add(text(adapter.getChildView(g, c, false, null, list), R.id.listItem_textView_title));
                days.add(day);
            }
        } catch (RuntimeException e) {
            days.clear();
        }
        return days;
    }

    /** The row of a day (by position) whose title is the text, or null. */
    protected static View row(Activity hours, int g, String title) {
        ExpandableListView list = hours.findViewById(R.id.mainActivity_expandableListview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int c = 0; c < adapter.getChildrenCount(g); c++) {
            View row = adapter.getChildView(g, c, false, null, list);
            if (text(row, R.id.listItem_textView_title).equals(title)) return row;
        }
        return null;
    }

    /** The hour line of the stand-in with this origin and sequence number, or null. */
    protected static Map<String, String> line(String origin, String sequence) {
        for (Map<String, String> h : LnServer.store().hours(origin))
            if (sequence.equals(h.get("SequenceNumber"))) return h;
        return null;
    }

    /** Taps a row of the hours and returns the entry screen it opens. */
    protected static <T extends Activity> T open(Activity hours, View row, Class<T> screen) {
        row.findViewById(R.id.employeeHourLayout).performClick();
        waitUntil(() -> shadowOf(hours).peekNextStartedActivity() != null);
        return next(hours, screen);
    }

    /** True while the activity's progress dialog shows. */
    protected static boolean busy(Activity activity) {
        try {
            Field f = com.branerix.ln.hoursregistration.activities.BaseActivity.class.getDeclaredField("dialog");
            f.setAccessible(true);
            Dialog d = (Dialog) f.get(activity);
            return d != null && d.isShowing();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static boolean shown(View v) {
        return v != null && v.isShown();
    }
}
