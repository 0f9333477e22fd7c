/*
 * Static helpers used across the screens: selection and lookup by id in master-data lists, checks
 * that saved hours still match the loaded master data, attachment file handling, IDM request
 * building, networking and text conversions, and reminder bookkeeping. Some state is static and
 * lives for the whole process. The four IS_*_SELECTED flags decide whose week getdaysList and
 * queryForDownloadingAttachments use. m_mode is set before an entry screen opens and read there.
 * m_totalFileSize is kept between isLimitExceeded, calculateSize and resetFileSize. Many helpers
 * read the ApplicationProperties, LNMasterData and SharedValues singletons, so their results
 * reflect whatever week and master data are loaded at the time of the call.
 */
package com.branerix.ln.hoursregistration.utilities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.activities.EntryScreenProduction;
import com.branerix.ln.hoursregistration.activities.EntryScreenProject;
import com.branerix.ln.hoursregistration.activities.EntryScreenServiceOrder;
import com.branerix.ln.hoursregistration.activities.EntryScreenWorkOrder;
import com.branerix.ln.hoursregistration.activities.GeneralHoursEntryActivity;
import com.branerix.ln.hoursregistration.activities.PCSNewEntryActivity;
import com.branerix.ln.hoursregistration.activities.expenses.GeneralExpenseActivity;
import com.branerix.ln.hoursregistration.activities.expenses.ProjectExpenseActivity;
import com.branerix.ln.hoursregistration.datamodels.Attachment;
import com.branerix.ln.hoursregistration.datamodels.Currency;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.GeneralExpenseTypes;
import com.branerix.ln.hoursregistration.datamodels.GeneralTask;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.IDM.Acl;
import com.branerix.ln.hoursregistration.datamodels.IDM.Attr;
import com.branerix.ln.hoursregistration.datamodels.IDM.Attrs;
import com.branerix.ln.hoursregistration.datamodels.IDM.IDMCreate;
import com.branerix.ln.hoursregistration.datamodels.IDM.Item;
import com.branerix.ln.hoursregistration.datamodels.IDM.Res;
import com.branerix.ln.hoursregistration.datamodels.IDM.Resrs;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.Machine;
import com.branerix.ln.hoursregistration.datamodels.Operation;
import com.branerix.ln.hoursregistration.datamodels.PCSActivity;
import com.branerix.ln.hoursregistration.datamodels.PCSTask;
import com.branerix.ln.hoursregistration.datamodels.PcsHour;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrder;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderHour;
import com.branerix.ln.hoursregistration.datamodels.Project;
import com.branerix.ln.hoursregistration.datamodels.ProjectActivity;
import com.branerix.ln.hoursregistration.datamodels.ProjectElement;
import com.branerix.ln.hoursregistration.datamodels.ProjectExtension;
import com.branerix.ln.hoursregistration.datamodels.ProjectHour;
import com.branerix.ln.hoursregistration.datamodels.ProjectPCS;
import com.branerix.ln.hoursregistration.datamodels.ProjectSundryCost;
import com.branerix.ln.hoursregistration.datamodels.ServiceActivity;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrder;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderHour;
import com.branerix.ln.hoursregistration.datamodels.SundryCosts;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.UOM;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.datamodels.WorkOrder;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderHour;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Static helpers shared by the screens, and the UI state that outlives them: which main screen
 * is selected and in which mode an entry screen opens.
 */
public class Utils {

    /**
     * The tag under which trackLog and trackLogThread write, so the app's lines can be filtered
     * out of logcat.
     */
    private static final String TAG = "HoursRegistration";

    /**
     * Times are kept as HH:mm text; these are the preset values.
     */
    public static final String DEFAULT_TIME_00_00 = "00:00";
    public static final String DEFAULT_WORK_HOURS = "08:00";
    public static final String DEFAULT_REMINDER_TIME_05_00 = "05:00";

    /** Entity type under which IDM keeps the documents of general and project hours and expenses. */
    private static final String ENTITY_TYPE_GENERAL_PROJECT = "InforERPEnterprisePeopleProjectAndGeneralHourExpense";
    /** Files over this many MB are refused, and so is a file that takes the running total over it. */
    private static final double MAX_FILE_SIZE_MB = 50;

    /** Exactly one of the four is true; MainActivity switches them with the drawer. */
    public static boolean IS_MY_HOURS_SELECTED = true;
    public static boolean IS_APPROVE_HOURS_SELECTED = false;
    public static boolean IS_MY_EXPENSES_SELECTED = false;
    public static boolean IS_APPROVE_EXPENSES_SELECTED = false;

    /** One of create_mode, edit_mode, EditAfterRegisteredInLN, view_mode, edit_presetMode. */
    private static String m_mode = "create_mode";
    /** MB of attachments added since the last registration, see isLimitExceeded. */
    private static double m_totalFileSize = 0;
    /**
     * Built on the first call to sslSocketFactory and reused after that; it stays null when
     * building fails, so the next call tries again.
     */
    private static SSLSocketFactory m_sslSocketFactory;

    /**
     * Private, so this class of static members is never instantiated.
     */
    private Utils() {
    }

    /**
     * Logs the message with the class and method that called, so that "Start" or "Exit" can be
     * told apart in the log that is sent to support.
     */
    public static void trackLogThread(String message) {
        // The stack can hold frames of getStackTrace itself before this method, so the loop
        // searches for this method's own frame instead of assuming a fixed depth; the frame right
        // after it is the caller.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String caller = "";
        // Stops one short of the end so that stack[i + 1] always exists; when this method's frame
        // is not found, the caller part stays empty.
        for (int i = 0; i < stack.length - 1; i++) {
            if (stack[i].getMethodName().equals("trackLogThread")) {
                String className = stack[i + 1].getClassName();
                // Keeps only the simple class name: a caller a.b.MainActivity.onCreate gives
                // "MainActivity.onCreate : ", and an anonymous class keeps its $1 suffix.
                caller = className.substring(className.lastIndexOf('.') + 1) + "." + stack[i + 1].getMethodName() + " : ";
                break;
            }
        }
        // The thread name comes first, so work on background threads can be told apart, for
        // example "[main] MainActivity.onCreate : Start".
        Log.d(TAG, "[" + Thread.currentThread().getName() + "] " + caller + message);
    }

    public static void trackLog(String message) {
        // String.valueOf logs a null message as the text null, because Log.d does not accept a
        // null message.
        Log.d(TAG, String.valueOf(message));
    }

    public static String getMode() {
        return m_mode;
    }

    /**
     * Kept statically, so the mode set before an entry screen starts is what that screen reads
     * through getMode; it stays until set again.
     */
    public static void setMode(String mode) {
        m_mode = mode;
    }

    /**
     * The days (yyyy-MM-dd) from the Show header start date up to its end date (the first day after the week, as
     * addHoursPerDay and the date pickers take it): the
     * user's own week, or the approved employee's week while Approve Hours is selected. Empty
     * when no week is loaded.
     */
    public static List<String> getdaysList() {
        // Any failure, such as a date that does not parse, ends in an empty list rather than an
        // exception, so callers only have to handle the case of no days.
        try {
            ApplicationProperties properties = ApplicationProperties.getInstance(null);
            // Only Approve Hours reads the approved employee's range; every other selection, the
            // expenses ones included, reads the user's own week.
            if (IS_APPROVE_HOURS_SELECTED)
                return getDays(properties.getStartDateToApproveHours(), properties.getEndDateToApproveHours());
            return getDays(properties.getStartDate(), properties.getEndDate());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Same as getdaysList for the expenses period of the last expenses Show.
     */
    public static List<String> getExpensesDaysList() {
        try {
            ApplicationProperties properties = ApplicationProperties.getInstance(null);
            // Reads the expenses fields directly; there is no branch for approval here.
            return getDays(properties.expensesStartDate, properties.expensesEndDate);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Both dates may carry a time after T; it is cut off, and only the date part counts. The end
     * is exclusive: a start on a Monday and an end on the next Monday give seven days, and an end
     * on or before the start gives none.
     */
    private static List<String> getDays(String startDate, String endDate) throws Exception {
        List<String> days = new ArrayList<>();
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate))
            return days;
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // parsing and Calendar both use the default time zone, so each day formats back to the
        // date it stands for.
        SimpleDateFormat format = new SimpleDateFormat(DateUtilities.REQUIRED_DATE_FORMAT_3, Locale.ENGLISH);
        Date end = format.parse(endDate.split("T")[0]);
        Calendar day = Calendar.getInstance();
        day.setTime(format.parse(startDate.split("T")[0]));
        // Stepping with Calendar.DATE keeps to whole calendar days across daylight-saving changes,
        // where adding 24 hours could skip or repeat a day.
        while (day.getTime().before(end)) {
            days.add(format.format(day.getTime()));
            day.add(Calendar.DATE, 1);
        }
        return days;
    }

    /**
     * The day a new entry starts on: the day group last opened in My Hours, else today, else the
     * first day of the week; each only when it is one of the given days.
     */
    public static String getDayString(List<String> days) {
        // No days gives null, so callers must handle a week that is not loaded.
        if (days == null || days.isEmpty())
            return null;
        String selected = ApplicationProperties.getInstance(null).getSelectedDateFromListView();
        // The remembered day is used only when it lies within the given days, so a day left over
        // from another week is ignored.
        if (!TextUtils.isEmpty(selected) && days.contains(selected))
            return selected;
        // Today is formatted in the same pattern as the list entries, so contains compares like
        // with like; outside the week, the first day is used.
        String today = new SimpleDateFormat(DateUtilities.REQUIRED_DATE_FORMAT_3, Locale.ENGLISH).format(new Date());
        return days.contains(today) ? today : days.get(0);
    }

    /**
     * Each getSelected method marks the first item with the id as selected and every other one as
     * not selected, so a list screen shows the current choice; it returns its position or -1.
     */
    public static int getSelectedDepartment(List<Department> list, String id) {
        // The first match wins: with duplicate ids, only the first is selected and later ones are
        // cleared. A null id selects the first item whose id is also null, because
        // TextUtils.equals treats two nulls as equal. A null list gives -1 and changes nothing.
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            // index == -1 keeps a later match from taking over once one has been found.
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).departmentID, id))
                index = i;
            // Every non-null item is written, so a choice left from an earlier call is cleared;
            // null entries are skipped.
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedProject(List<Project> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getProjectID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedProductionOrder(List<ProductionOrder> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getProductionID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedOperation(List<Operation> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getOperationID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedLaborType(List<LaborType> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedWTS(List<WTS> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedServiceOrders(List<ServiceOrder> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getOrderID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedServiceActivity(List<ServiceActivity> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getActivityID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedWorkOrders(List<WorkOrder> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getOrderID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedWorkCenter(List<WorkCenter> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getWorkCenterID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedMachine(List<Machine> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).m_machineID, id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedPCSProject(List<ProjectPCS> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getPcsProjectID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedPCSActivity(List<PCSActivity> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).m_activityID, id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    /**
     * Matches with PCSTask.equals instead of an id, so what counts as the same task is whatever
     * that method decides; a null task finds nothing and clears every selection.
     */
    public static int getSelectedPCSTask(List<PCSTask> list, PCSTask task) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && task != null && list.get(i).equals(task))
                index = i;
            list.get(i).isSelected = i == index;
        }
        return index;
    }

    /**
     * The wildcard lets one method serve a list of any Task subtype, since getTaskID and
     * isSelected are reached through Task.
     */
    public static int getSelectedTask(List<? extends Task> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getTaskID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedGenearlTask(List<GeneralTask> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getTaskID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedActivity(List<ProjectActivity> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getActivityID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedElement(List<ProjectElement> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).getID(), id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedExtension(List<ProjectExtension> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).m_extension_ID, id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedExpenseType(List<GeneralExpenseTypes> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).id, id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedUom(List<UOM> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).id, id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    public static int getSelectedCurrency(List<Currency> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).id, id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index;
    }

    /** The expense type with the id, or an empty one when there is none. */
    public static GeneralExpenseTypes getSelectedGeneralExpenseType(List<GeneralExpenseTypes> list, String id) {
        // Runs the full selection pass, so the list's isSelected flags change as a side effect.
        int index = getSelectedExpenseType(list, id);
        // Returns an empty object instead of null, so callers can read its fields without a null
        // check.
        return index == -1 ? new GeneralExpenseTypes() : list.get(index);
    }

    /** The sundry cost with the id, or an empty one when there is none. */
    public static SundryCosts getSelectedSundryCost(List<SundryCosts> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).sundryCostID, id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        // Marks the selection in the same pass as getSelectedSundryCost; no match gives a new,
        // empty SundryCosts.
        return index == -1 ? new SundryCosts() : list.get(index);
    }

    /** The project's sundry cost with the id, or an empty one when there is none. */
    public static ProjectSundryCost getSelectedProjectSundryCost(List<ProjectSundryCost> list, String id) {
        int index = -1;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (index == -1 && list.get(i) != null && TextUtils.equals(list.get(i).sundryCostID, id))
                index = i;
            if (list.get(i) != null)
                list.get(i).isSelected = i == index;
        }
        return index == -1 ? new ProjectSundryCost() : list.get(index);
    }

    /**
     * Returns the first item with the id, or null; unlike the getSelected methods, it leaves the
     * isSelected flags untouched.
     */
    public static LaborType getLaborTypeByID(List<LaborType> list, String id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) != null && TextUtils.equals(list.get(i).getID(), id))
                return list.get(i);
        }
        return null;
    }

    public static WTS getWTSByID(List<WTS> list, String id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) != null && TextUtils.equals(list.get(i).getID(), id))
                return list.get(i);
        }
        return null;
    }

    public static GeneralTask getTaskByID(List<GeneralTask> list, String id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) != null && TextUtils.equals(list.get(i).getTaskID(), id))
                return list.get(i);
        }
        return null;
    }

    public static Project getProjectByID(List<Project> list, String id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) != null && TextUtils.equals(list.get(i).getProjectID(), id))
                return list.get(i);
        }
        return null;
    }

    private static ProjectElement getElementByID(List<ProjectElement> list, String id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) != null && TextUtils.equals(list.get(i).getID(), id))
                return list.get(i);
        }
        return null;
    }

    private static ProjectActivity getActivityByID(List<ProjectActivity> list, String id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) != null && TextUtils.equals(list.get(i).getActivityID(), id))
                return list.get(i);
        }
        return null;
    }

    private static PCSActivity getPCSActivityByID(List<PCSActivity> list, String id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) != null && TextUtils.equals(list.get(i).getActivityID(), id))
                return list.get(i);
        }
        return null;
    }

    private static Operation getOperationByID(List<Operation> list, String id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) != null && TextUtils.equals(list.get(i).getOperationID(), id))
                return list.get(i);
        }
        return null;
    }

    private static ServiceActivity getServiceActivityByID(List<ServiceActivity> list, String id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) != null && TextUtils.equals(list.get(i).getActivityID(), id))
                return list.get(i);
        }
        return null;
    }

    /**
     * Whether a saved hour (timesheet, preset or one from the Resource Assignments app) can be
     * used in the loaded week: its project, with the element and activity it names, is in the
     * master data.
     */
    public static boolean checkProjectIsValid(ProjectHour hour) {
        // A project missing from the master data fails at once. An empty element or activity
        // passes, so an hour that names neither needs only its project; one that is named must
        // exist under that project.
        Project project = getProjectByID(LNMasterData.getInstance().getProjects(), hour.getProject());
        return project != null
                && (TextUtils.isEmpty(hour.getSelectedElement()) || getElementByID(project.getElements(), hour.getSelectedElement()) != null)
                && (TextUtils.isEmpty(hour.getSelectedActivity()) || getActivityByID(project.getActivities(), hour.getSelectedActivity()) != null);
    }

    public static boolean checkPCSIsValid(PcsHour hour) {
        List<ProjectPCS> projects = LNMasterData.getInstance().getProjectPCSOrders();
        // The first project with the PCS id decides the answer; when no project has that id, the
        // result is false.
        for (int i = 0; projects != null && i < projects.size(); i++) {
            if (projects.get(i) != null && TextUtils.equals(projects.get(i).getPcsProjectID(), hour.getSelectedPcsProject()))
                return TextUtils.isEmpty(hour.getPcsActivityID()) || getPCSActivityByID(projects.get(i).getActivities(), hour.getPcsActivityID()) != null;
        }
        return false;
    }

    public static boolean checkProductionOrderIsValid(ProductionOrderHour hour) {
        List<ProductionOrder> orders = LNMasterData.getInstance().getProductionOrders();
        for (int i = 0; orders != null && i < orders.size(); i++) {
            // Unlike the other checks, the operation is required: an empty or unknown operation
            // gives false even when the order exists.
            if (orders.get(i) != null && TextUtils.equals(orders.get(i).getProductionID(), hour.getOrderID()))
                return getOperationByID(orders.get(i).getOperations(), hour.getOperation()) != null;
        }
        return false;
    }

    /** An activity "0" stands for none, as in the service order entry screen. */
    public static boolean checkServiceOrderIsValid(ServiceOrderHour hour) {
        List<ServiceOrder> orders = LNMasterData.getInstance().getServiceOrders();
        for (int i = 0; orders != null && i < orders.size(); i++) {
            // The first matching order decides the answer, and when no order has the id, the
            // result is false.
            if (orders.get(i) != null && TextUtils.equals(orders.get(i).getOrderID(), hour.getSelectedOrder()))
                return TextUtils.isEmpty(hour.getSelectedActivity()) || hour.getSelectedActivity().equals("0")
                        || getServiceActivityByID(orders.get(i).getActivities(), hour.getSelectedActivity()) != null;
        }
        return false;
    }

    public static boolean checkWorkOrderIsValid(WorkOrderHour hour) {
        List<WorkOrder> orders = LNMasterData.getInstance().getWorkOrders();
        for (int i = 0; orders != null && i < orders.size(); i++) {
            // Work orders keep their activity in getActivityLine and look it up among the order's
            // ServiceActivity items; "0" passes as none, as it does for service orders.
            if (orders.get(i) != null && TextUtils.equals(orders.get(i).getOrderID(), hour.getWorkOrderID()))
                return TextUtils.isEmpty(hour.getActivityLine()) || hour.getActivityLine().equals("0")
                        || getServiceActivityByID(orders.get(i).getActivities(), hour.getActivityLine()) != null;
        }
        return false;
    }

    /**
     * Dispatches on the hour's class; any other kind has nothing to be checked against and counts
     * as valid.
     */
    private static boolean isHourValid(Object hour) {
        if (hour instanceof ProjectHour) return checkProjectIsValid((ProjectHour) hour);
        if (hour instanceof PcsHour) return checkPCSIsValid((PcsHour) hour);
        if (hour instanceof ProductionOrderHour) return checkProductionOrderIsValid((ProductionOrderHour) hour);
        if (hour instanceof ServiceOrderHour) return checkServiceOrderIsValid((ServiceOrderHour) hour);
        if (hour instanceof WorkOrderHour) return checkWorkOrderIsValid((WorkOrderHour) hour);
        return true;
    }

    /**
     * Presets usable in the loaded week (currentWeek true) or the others (false).
     */
    private static List<Hours> getPresetsList(List<?> presets, boolean currentWeek) {
        List<Hours> list = new ArrayList<>();
        if (presets != null) {
            for (Object preset : presets) {
                // An entry that is not an Hours, such as a header, goes to neither list; kinds
                // that isHourValid does not check always go to the currentWeek list.
                if (preset instanceof Hours && isHourValid(preset) == currentWeek)
                    list.add((Hours) preset);
            }
        }
        return list;
    }

    /**
     * The five public variants differ only in name; each checks whatever hour class it finds, so a
     * list need not hold only one kind.
     */
    public static List<Hours> getProjectPresetsList(List<?> presets, boolean currentWeek) {
        return getPresetsList(presets, currentWeek);
    }

    public static List<Hours> getPCSPresetsList(List<?> presets, boolean currentWeek) {
        return getPresetsList(presets, currentWeek);
    }

    public static List<Hours> getProductionOrderPresetsList(List<?> presets, boolean currentWeek) {
        return getPresetsList(presets, currentWeek);
    }

    public static List<Hours> getServiceOrderPresetsList(List<?> presets, boolean currentWeek) {
        return getPresetsList(presets, currentWeek);
    }

    public static List<Hours> getWorkOrderPresetsList(List<?> presets, boolean currentWeek) {
        return getPresetsList(presets, currentWeek);
    }

    /** The presets checked for deletion in a list that also holds headers and markers. */
    public static int getCountForDeletion(List<?> presets) {
        // The list must not be null, since it is iterated directly; entries that are not Hours are
        // never counted.
        int count = 0;
        for (Object preset : presets) {
            if (preset instanceof Hours && ((Hours) preset).isCheckEnabled())
                count++;
        }
        return count;
    }

    /** The entry screen of an hour or expense origin. */
    public static Class<?> getActivityClass(String origin) {
        // A switch on a String needs a non-null origin; an unknown origin gives null, so the
        // caller must check before starting an activity. The expense origins are written in a
        // different case from the hour origins.
        switch (origin) {
            case "general":
                return GeneralHoursEntryActivity.class;
            case "project":
                return EntryScreenProject.class;
            case "production":
                return EntryScreenProduction.class;
            case "pcs":
                return PCSNewEntryActivity.class;
            case "workOrder":
                return EntryScreenWorkOrder.class;
            case "service":
                return EntryScreenServiceOrder.class;
            case "GeneralExpenses":
                return GeneralExpenseActivity.class;
            case "ProjectExpenses":
                return ProjectExpenseActivity.class;
            default:
                return null;
        }
    }

    /** Bytes to MB. */
    public static double getFileSize(long bytes) {
        // Uses binary megabytes: 5,242,880 bytes give 5.0 and 1,572,864 give 1.5.
        return bytes / (1024.0 * 1024.0);
    }

    /**
     * Adds a new file's MB to the running total and tells whether the total is now over the
     * limit; the caller then takes the file back out with calculateSize.
     */
    public static boolean isLimitExceeded(double fileSize) {
        // The size is added before the check, so a refused file stays counted until calculateSize
        // takes it out. For example, 45 MB present plus an 8 MB file gives 53, which is over 50,
        // so the result is true; calculateSize(8) then brings the total back to 45.
        m_totalFileSize += fileSize;
        return m_totalFileSize > MAX_FILE_SIZE_MB;
    }

    /** Takes a removed or refused file's MB out of the running total. */
    public static void calculateSize(int fileSize) {
        // Math.max keeps the total from dropping below zero when more is removed than was added.
        m_totalFileSize = Math.max(0, m_totalFileSize - fileSize);
    }

    public static void resetFileSize() {
        // After this, isLimitExceeded counts from the next file alone.
        m_totalFileSize = 0;
    }

    /** The MIME type in lower case; null stays null. */
    public static String getFileType(String mimeType) {
        // Locale.ROOT gives the same result on every device, including a Turkish locale, where
        // lowering "I" would give a dotless i; "IMAGE/JPEG" becomes "image/jpeg".
        return mimeType == null ? null : mimeType.toLowerCase(Locale.ROOT);
    }

    public static List<Attachment> getAttachmentFromUri(List<String> uris, boolean forSync, BaseActivity activity) {
        // Only passes the call on, so the result depends on BaseActivity.getAttachmentFromUri.
        return activity.getAttachmentFromUri(uris, forSync);
    }

    /** A file name for the JPEG copy of an image: unsafe characters replaced, an extension added. */
    public static String checkImageFileName(String name, String fileType) {
        return checkFileName(name, fileType, "jpeg");
    }

    public static String checkVideoFileName(String name, String fileType) {
        return checkFileName(name, fileType, "mp4");
    }

    private static String checkFileName(String name, String fileType, String defaultExtension) {
        // Any character other than a letter, digit, dot, underscore or dash becomes an underscore,
        // so "my photo(1).png" becomes "my_photo_1_.png"; an empty name is replaced by a random
        // UUID.
        String fileName = TextUtils.isEmpty(name) ? UUID.randomUUID().toString() : name.replaceAll("[^A-Za-z0-9._-]", "_");
        // No dot, or a dot only at the start, means there is no usable extension. With type
        // image/png, "scan" becomes "scan.png"; a type that MimeTypeMap does not know falls back
        // to the default extension.
        if (fileName.lastIndexOf('.') < 1) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(fileType);
            fileName += "." + (TextUtils.isEmpty(extension) ? defaultExtension : extension);
        }
        return fileName;
    }

    public static String getFileNameFromURI(Uri uri, ContentResolver contentResolver) {
        String name = null;
        // Try-with-resources closes the cursor and also accepts a null one; the query asks for the
        // display-name column only, so that column is index 0.
        try (Cursor cursor = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                name = cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a display name, the last segment of the uri's path is used; this is itself null
        // for a uri that has no path.
        return TextUtils.isEmpty(name) ? uri.getLastPathSegment() : name;
    }

    /**
     * Reads in 8 KB chunks until read returns -1; the stream is left open, so closing it stays
     * with the caller.
     */
    public static String getBase64String(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        // NO_WRAP leaves out the line breaks that the DEFAULT flag would insert every 76
        // characters, which would otherwise end up inside the JSON string.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // createBitmap works out the new bounds from the matrix, so a 90-degree turn of a 400x300
        // bitmap gives 300x400; filtering smooths the resampled pixels.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** The first frame of a video file, or null when it cannot be read. */
    public static Bitmap getFrameFromVideoLocal(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws for a missing or unreadable path, and that case ends as null,
            // as does a frame that cannot be produced.
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // release runs in finally, so the retriever is freed on both paths; a failure while
            // releasing is only logged and does not replace the result.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** "infor.ln." + company, the IDM accounting entity of the signed-in company. */
    private static String getAccountingEntity() {
        // With company 070 this gives "infor.ln.070"; the company is used exactly as SharedValues
        // holds it.
        return "infor.ln." + SharedValues.getInstance(null).getCompany();
    }

    /**
     * IDM keeps general and project documents under MDS_id4 = origin and MDS_id5 = sequence
     * number (the same key the expenses use); the other origins have their own entity type and
     * the sequence number in MDS_id4.
     */
    private static String getEntityType(String origin) {
        // Any origin not listed, workOrder included, falls to the default branch, so a newly added
        // origin lands under the work order type unless it gets its own case.
        switch (origin) {
            case "general":
            case "project":
                return ENTITY_TYPE_GENERAL_PROJECT;
            case "production":
                return "LNProductionOrderHour";
            case "pcs":
                return "LNProjectPCSHour";
            case "service":
                return "LNServiceOrderHour";
            default:
                return "LNWorkOrderHour";
        }
    }

    private static String getOriginWord(String origin) {
        // Maps the expense origins onto the hour words: GeneralExpenses gives general and
        // ProjectExpenses gives project, so expenses share the general/project entity type and
        // key; any other origin passes through unchanged.
        return origin.equals("GeneralExpenses") ? "general" : origin.equals("ProjectExpenses") ? "project" : origin;
    }

    /**
     * The IDM upload of one file of a registered hour (or expense): a generic document with the
     * file as its resource, found again by queryForDownloadingAttachments. A non-empty
     * previewUrl is given as the document's preview and thumbnail.
     */
    public static IDMCreate createRequestBodyForAttachments(String base64, String fileName, String fileType, int fileSize, String sequenceNumber,
                                                            String origin, String year, String period, String userID, String previewUrl) {
        String word = getOriginWord(origin);
        List<Attr> attrList = new ArrayList<>();
        // Every attribute is type 1, a string, with its own name as qual; year and period arrive
        // here as strings but as ints in queryForDownloadingAttachments, and both end up as the
        // same digits.
        attrList.add(new Attr("MDS_EntityType", "MDS_EntityType", 1, getEntityType(word)));
        attrList.add(new Attr("MDS_AccountingEntity", "MDS_AccountingEntity", 1, getAccountingEntity()));
        attrList.add(new Attr("MDS_id1", "MDS_id1", 1, userID));
        attrList.add(new Attr("MDS_id2", "MDS_id2", 1, year));
        attrList.add(new Attr("MDS_id3", "MDS_id3", 1, period));
        // The key must follow the same branch as queryForDownloadingAttachments, or an uploaded
        // file is not found again: for a project hour with sequence 12 this writes MDS_id4=project
        // and MDS_id5=12, and for a production hour MDS_id4=12.
        if (word.equals("general") || word.equals("project")) {
            attrList.add(new Attr("MDS_id4", "MDS_id4", 1, word));
            attrList.add(new Attr("MDS_id5", "MDS_id5", 1, sequenceNumber));
        } else {
            attrList.add(new Attr("MDS_id4", "MDS_id4", 1, sequenceNumber));
        }
        Attrs attrs = new Attrs();
        attrs.setAttr(attrList);
        List<Res> resList = new ArrayList<>();
        // The file itself is the resource with an empty name; it carries the base64 content, and
        // the Res constructor turns the size into text.
        resList.add(new Res(base64, fileName, fileType, "", fileSize));
        if (!TextUtils.isEmpty(previewUrl)) {
            resList.add(new Res(fileName, fileType, "Preview", previewUrl));
            resList.add(new Res(fileName, fileType, "Thumbnail", previewUrl));
        }
        Resrs resrs = new Resrs();
        resrs.setRes(resList);
        Acl acl = new Acl();
        acl.setName("Public");
        acl.setDesc("Open for all users to read and edit");
        Item item = new Item();
        // The entity name matches the /MDS_GenericDocument path that the search uses.
        item.setEntityName("MDS_GenericDocument");
        item.setAttrs(attrs);
        item.setResrs(resrs);
        item.setAcl(acl);
        IDMCreate create = new IDMCreate();
        create.setItem(item);
        return create;
    }

    /**
     * The IDM search for the documents of an hour, with the same attributes as
     * createRequestBodyForAttachments: the user's week in My Hours, otherwise the approved
     * employee's (the one given, else the one selected for approval).
     */
    public static String queryForDownloadingAttachments(Hours hour, Employee employee) {
        ApplicationProperties properties = ApplicationProperties.getInstance(null);
        String userID;
        int year;
        int period;
        // Only My Hours uses the user's own id, year and period; every other selection, the
        // expenses ones included, takes the approval branch.
        if (IS_MY_HOURS_SELECTED) {
            userID = properties.getUserID();
            year = properties.getYear();
            period = properties.getPeriod();
        } else {
            // An employee passed in with an id wins; otherwise selectedEmployeeForApproval is
            // used, which must then be set.
            userID = employee != null && employee.employeeID != null ? employee.employeeID : properties.selectedEmployeeForApproval.employeeID;
            year = properties.getEmployeesYear();
            period = properties.getEmployeesPeriod();
        }
        String origin = hour.getOrigin();
        // The values are placed between double quotes as they are. The hour's origin is used
        // directly, without getOriginWord. For a production hour with sequence 7, the query ends
        // with AND @MDS_id4="7"].
        String query = "/MDS_GenericDocument[@MDS_EntityType=\"" + getEntityType(origin) + "\" AND @MDS_AccountingEntity=\"" + getAccountingEntity()
                + "\" AND @MDS_id1=\"" + userID + "\" AND @MDS_id2=\"" + year + "\" AND @MDS_id3=\"" + period + "\"";
        // The general/project branch adds the origin word and moves the sequence to MDS_id5, as
        // the upload does; the closing bracket ends the predicate on either path.
        if (origin.equals("general") || origin.equals("project"))
            return query + " AND @MDS_id4=\"" + origin + "\" AND @MDS_id5=\"" + hour.getSequenceNumber() + "\"]";
        return query + " AND @MDS_id4=\"" + hour.getSequenceNumber() + "\"]";
    }

    /** ConnectivityManager reports a connected active network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as no network.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Makes HTTPS connections use a TLS context with the platform's own trust managers, so the
     * server certificate is checked as usual. Set up once.
     */
    public static synchronized SSLSocketFactory sslSocketFactory() {
        if (m_sslSocketFactory == null) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers, trust managers and random source make SSLContext fall back to
                // the platform defaults for each.
                sslContext.init(null, null, null);
                m_sslSocketFactory = sslContext.getSocketFactory();
                // This sets the factory for every HttpsURLConnection that the process opens
                // afterwards, not only for the caller's.
                HttpsURLConnection.setDefaultSSLSocketFactory(m_sslSocketFactory);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the field stays null and the current default is returned, so the next
                // call tries again.
                return HttpsURLConnection.getDefaultSSLSocketFactory();
            }
        }
        return m_sslSocketFactory;
    }

    /** The stream as UTF-8 text; a null stream (no error body) gives "". */
    public static String getStringFromStream(InputStream inputStream) throws IOException {
        if (inputStream == null)
            return "";
        StringBuilder builder = new StringBuilder();
        // The reader closes the stream. Each line gets a newline appended, so CRLF endings become
        // newlines and the text always ends with one, even when the input did not.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        }
        return builder.toString();
    }

    /** Escapes text for an XML element of a SOAP body; null gives "". */
    public static String ignoreSpecialCharacters(String text) {
        if (text == null)
            return "";
        // & is replaced first; doing it later would turn the & of an inserted &lt; into &amp;lt;.
        // For example, "a<b & c" gives "a&lt;b &amp; c".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** A company number as LN writes it: trimmed, and a number padded to three digits ("70" gives "070"). */
    public static String getCompany(String company) {
        if (company == null)
            return "";
        String trimmed = company.trim();
        // Only one or two digits are padded: "5" gives "005", while "123" and "A1" stay as they
        // are; the regex ensures that parseInt sees digits only.
        return trimmed.matches("\\d{1,2}") ? String.format(Locale.ENGLISH, "%03d", Integer.parseInt(trimmed)) : trimmed;
    }

    public static boolean isRTL() {
        // The direction comes from the default locale, not from any view's configuration.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** The decimal separator of the device locale, which typed amounts are parsed with. */
    public static String getLocalSeparator() {
        // This gives "," with a German locale and "." with an English one.
        return String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
    }

    /** The separator Float.parseFloat and LN expect. */
    public static String getDefaultSeparator() {
        return ".";
    }

    /** A typed amount in the locale's form; text that is no number yet, such as a lone separator, gives 0. */
    public static float parseInput(CharSequence s) {
        try {
            // Every local separator is replaced by a dot, so in a comma locale "1,5" gives 1.5;
            // the CharSequence itself must not be null.
            return Float.parseFloat(s.toString().replace(getLocalSeparator(), getDefaultSeparator()));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Closes a stream or file that may be null, where a failure to close changes nothing. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The same string always gives the same UUID, which names the cached copy of a download. */
    public static String generateUUIDFromString(String text) {
        // nameUUIDFromBytes builds a version 3 (MD5-based) UUID from the UTF-8 bytes; null text is
        // hashed as the string "null". ManageConfigurations also uses it to derive a server id
        // from the authorization URL.
        return UUID.nameUUIDFromBytes(String.valueOf(text).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** A base64 picture (such as EmployeePicture) as a Bitmap; null when empty or unreadable. */
    public static Bitmap getBitMapImageFromString(String base64) {
        if (TextUtils.isEmpty(base64))
            return null;
        try {
            // DEFAULT accepts base64 with or without line breaks; invalid base64 throws and is
            // caught here, while bytes that are not an image make decodeByteArray return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int dpToPx(int dp) {
        // Uses the system density, not an activity's: 16 dp gives 32 px at density 2.0 and 24 px
        // at 1.5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The reminder day of the loaded week (a day before its end), stored as REMINDERDATE by
     * DateUtilities.getReminderDate; null when today is outside that week.
     */
    public static Date setReminderDate() {
        // A null date string from DateUtilities means there is no reminder, and it is passed on as
        // null.
        String reminderDate = DateUtilities.getReminderDate();
        return reminderDate == null ? null : DateUtilities.getDateForReminder(reminderDate);
    }

    /** The stored next reminder, or null. */
    public static Date getReminderDate(Context context) {
        String reminderDate = SharedValues.getInstance(context).getReminderDate();
        return reminderDate == null ? null : DateUtilities.getDateForReminder(reminderDate);
    }

    /**
     * Decides whether the next reminder is to be shown: notifications are on and the loaded
     * week is incomplete (fewer hours booked than expected, or hours not yet registered).
     * ReminderReceiver posts the notification when this holds. Without a loaded week (a fresh
     * process started by the alarm) the stored decision stays.
     */
    public static void shownotification(Context context) {
        ApplicationProperties properties = ApplicationProperties.getInstance(context);
        SharedValues sharedValues = SharedValues.getInstance(context);
        // A period of 0 means no week is loaded, so the stored decision is left as it was.
        if (properties.getPeriod() != 0) {
            // For example, 32 hours booked against 40 expected is incomplete, and so is 40 of 40
            // with one hour not yet registered; the result is then combined with the user's
            // notification switch.
            boolean incomplete = properties.getMyTotalHours() < properties.getMyEmployment()
                    || LNMasterData.getInstance().totalUnsubmittedHoursPerWeek > 0;
            sharedValues.setNotificationConditionsEnabled(sharedValues.isNotificationEnabled() && incomplete);
        }
        // Logged on both paths, so the log shows the decision that ReminderReceiver acts on.
        trackLogThread("notification conditions " + sharedValues.isNotificationConditionsEnabled());
    }

    /**
     * Forgets the settings of the previous user when another one signs in: company, origins and
     * the reminder of their week.
     */
    public static void clearUserSettings(Context context) {
        SharedValues sharedValues = SharedValues.getInstance(context);
        // The company and every origin flag are reset, so the next user starts with no company and
        // no origin enabled.
        sharedValues.setCompany("");
        sharedValues.setCompanyDesc("");
        sharedValues.setNumberOfOriginsSelected(0);
        sharedValues.setGeneralHoursEnabled(false);
        sharedValues.setProjectEnabled(false);
        sharedValues.setProjectPCSEnabled(false);
        sharedValues.setProductionEnabled(false);
        sharedValues.setServiceOrderEnabled(false);
        sharedValues.setWorkOrderEnabled(false);
        sharedValues.setGeneralExpensesEnabled(false);
        sharedValues.setProjectExpensesEnabled(false);
        // The stored reminder date and its decision are cleared too, so nothing from the previous
        // user's week remains stored.
        sharedValues.setReminderDate(null);
        sharedValues.setNotificationConditionsEnabled(false);
    }

    /** Tells that a scanned code matches nothing in the master data. */
    public static void ShowNoDataAvailableMessage(Activity activity, String id) {
        // The scanned id follows the message after " : ", for example "... : P0001", shown for the
        // long duration.
        Toast.makeText(activity, activity.getString(R.string.noDataAvailable) + " : " + id, Toast.LENGTH_LONG).show();
    }

    public static void showAlert(Context context, String title, String message, String positiveButton, String negativeButton,
                                 DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Builds and shows the dialog in one call, so it needs a context that can show a window
        // and must run on the main thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.RightJustifyTheme);
        // An empty title or message is left out rather than shown as a blank area.
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);
        // Not cancelable, so neither back nor a tap outside closes it; the user must press a
        // button.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveButton, positiveListener);
        // An empty negative label leaves out the second button, so a one-button notice needs no
        // negative listener.
        if (!TextUtils.isEmpty(negativeButton))
            builder.setNegativeButton(negativeButton, negativeListener);
        builder.show();
    }
}
