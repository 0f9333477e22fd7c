package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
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
                else if (!f.getType().isPrimitive() && f.getType() != String.class) f.set(null, null);
            }
        }
        Utils.IS_MY_HOURS_SELECTED = true;
        Utils.IS_APPROVE_HOURS_SELECTED = Utils.IS_MY_EXPENSES_SELECTED = Utils.IS_APPROVE_EXPENSES_SELECTED = false;
        Utils.setMode("create_mode");
        LNMasterData.getInstance().clearLNData();
        LnServer.reset();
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
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    protected static boolean shown(View v) {
        return v != null && v.isShown();
    }
}
