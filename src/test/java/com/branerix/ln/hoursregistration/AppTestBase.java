package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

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
import java.util.Collection;
import java.util.HashMap;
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
        TextView week = main.findViewById(R.id.mainActivity_textView_date);
        waitUntil(() -> week.getText().toString().contains(" - ") && !busy(main));
        return main;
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
