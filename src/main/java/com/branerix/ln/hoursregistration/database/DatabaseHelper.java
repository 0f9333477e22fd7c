/*
 * Stores registered hours, time sheets and server settings in a local SQLite database through one
 * shared SQLiteOpenHelper obtained from getInstance. onCreate builds eight tables at the current
 * schema, while onUpgrade walks a fall-through switch that adds whatever tables and columns an
 * older stored version lacks. Callers describe each operation with a TableQuery (table name,
 * values, where clause, arguments) and get results through DBCallBacks; the public insert, update,
 * delete and select methods run off the calling thread, while deleteFromTable, updateRow and
 * getDataCount run on the caller's thread. All operations share two lazily opened database
 * handles, which closeDatabase releases and the next operation reopens. Selects turn each cursor
 * row into a model object chosen by the queried table's name.
 */
package com.branerix.ln.hoursregistration.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.GeneralHour;
import com.branerix.ln.hoursregistration.datamodels.GeneralTask;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.PcsHour;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderHour;
import com.branerix.ln.hoursregistration.datamodels.ProjectHour;
import com.branerix.ln.hoursregistration.datamodels.Server;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderHour;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.TimeSheet;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderHour;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton: the constructor is private, so getInstance is the only way to obtain the helper, and
 * every caller shares the cached database handles declared below.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getName();
    // DB and table info
    private static final String DATABASE_NAME = "HoursRegistration_Database";
    /**
     * onUpgrade runs when the version stored in the database file is lower than this number.
     * upgradeTables has one case for each stored version from 1 to 7, each falling through to the
     * next, so raising this number needs a matching case for the version being left behind.
     */
    private static final int DATABASE_VERSION = 8;

    /**
     * GetHoursTask matches these exact strings to choose a row mapping, so a TableQuery's
     * tableName must equal one of them, including case (note the lower-case start of
     * productionHours), for mapped rows to come back.
     */
    public static final String TABLE_NAME_GENERAL_HOURS = "GeneralHours";
    public static final String TABLE_NAME_PROJECT_HOURS = "ProjectHours";
    public static final String TABLE_NAME_PRODUCTION_HOURS = "productionHours";
    public static final String TABLE_NAME_WORKORDER_HOURS = "WorkOrderHours";
    public static final String TABLE_NAME_SERVICEORDER_HOURS = "ServiceOrderHours";
    public static final String TABLE_NAME_PROJECT_PCS_HOURS = "ProjectPcsHours";
    /**
     * TimeSheet and Servers are not hour tables; their rows map to TimeSheet and Server objects
     * rather than to hour models.
     */
    public static final String TABLE_NAME_TIME_SHEET = "TimeSheet";
    public static final String TABLE_NAME_SERVERS = "Servers";
    // Table Create Statement
    private static final String CREATE_TABLE_COMMAND = "CREATE TABLE IF NOT EXISTS ";
    // Common columns
    public static final String COLUMN_NAME_ORIGIN_TYPE = "originType";
    public static final String COLUMN_NAME_WORK_HOURS = "workHours";
    // hour columns
    public static final String COLUMN_DAYS_ARRAY = "daysArray";
    public static final String COLUMN_LABOR_TYPE = "laborType";
    public static final String COLUMN_LABOR_TYPE_DES = "laborType";
    public static final String COLUMN_ID = "id";
    /**
     * COLUMN_LABOR_TYPE, COLUMN_LABOR_TYPE_DES and this constant all hold the same text, so all
     * three address one and the same column. The create statements and the select mapping use
     * COLUMN_HOUR_TYPE.
     */
    public static final String COLUMN_HOUR_TYPE = "laborType";
    /**
     * Present in every hour table except GeneralHours and ProjectHours; databases upgrading from
     * stored version 1 get it through the ALTER statements below.
     */
    public static final String COLUMN_WTS = "wts";
    /**
     * Day string stored on every hour row and handed back through setDayString for each hour type.
     */
    public static final String COLUMN_DAYS = "daysString";
    public static final String COLUMN_NOTES = "notesData";
    public static final String COLUMN_TASK_ID = "taskId";
    public static final String COLUMN_TASK_DESCRIPTION = "taskDesc";
    public static final String COLUMN_COMPANY = "companyNumber";
    /**
     * Declared TEXT PRIMARY KEY in each of the six hour tables, so inserting a second row with the
     * same value makes insertOrThrow throw and the caller receive onFailure.
     */
    public static final String COLUMN_UNIQUE_ID = "uniqueID";
    /**
     * On TimeSheet rows this column is copied into the model's userGUID field; on hour rows it
     * becomes the employee name.
     */
    public static final String COLUMN_USER_NAME = "username";
    public static final String COLUMN_ACTIVITY_ID = "activityID";
    public static final String COLUMN_ACTIVITY_DES = "activityDes";
    public static final String COLUMN_ELEMENT_ID = "elementID";
    public static final String COLUMN_ELEMENT_DES = "elementDes";
    public static final String COLUMN_EXTENSION_ID = "extensionID";
    public static final String COLUMN_EXTENSION_DES = "extensionDes";
    public static final String COLUMN_PROJECT_ID = "projectID";
    public static final String COLUMN_PROJECT_DES = "projectDes";
    public static final String COLUMN_LINE = "line";
    public static final String COLUMN_WORK_ORDER_ID = "workOrderID";
    public static final String COLUMN_ACTIVITY_LINE = "activityLine";
    public static final String COLUMN_WORK_ORDER_DESCRIPTION = "workOrderDescription";
    public static final String COLUMN_ACTIVITY_DESCRIPTION = "activityDescription";
    /**
     * Work order, service order, production and PCS rows all read their start time from this
     * column; service order and PCS rows copy the same value into both their time string and their
     * start time.
     */
    public static final String COLUMN_START_TIME = "startTime";
    public static final String COLUMN_SERVICE_ORDER_ID = "serviceOrderID";
    public static final String COLUMN_SERVICE_ORDER_DESCRIPTION = "serviceOrderDescription";
    public static final String COLUMN_COST_TYPE = "costType";
    public static final String COLUMN_ORDER_ID = "orderID";
    public static final String COLUMN_OPERATION_ID = "operationID";
    public static final String COLUMN_WORKCENTER_ID = "workCenterID";
    public static final String COLUMN_WORKCENTER_DES = "workCenterDes";
    public static final String COLUMN_MACHINE_HOURS = "machineHours";
    /**
     * Declared REAL in the production table and read with getDouble, unlike the TEXT columns
     * around it.
     */
    public static final String COLUMN_PERCENTAGE_COMPLETED = "percentageCompleted";
    public static final String COLUMN_STARTDATE = "startDate";
    /**
     * Declared INTEGER; the select mapping treats 1 as true and any other value, for example 0 or
     * 2, as false.
     */
    public static final String COLUMN_SETUP_TIME = "setUpTime";

    public static final String COLUMN_MACHINE_ID = "machineID";
    public static final String COLUMN_MACHINE_DES = "machineDes";
    /**
     * These two flags and the sequence number exist only in ProjectPcsHours, the flags as INTEGER
     * columns.
     */
    public static final String COLUMN_IS_PRESET = "isPreset";
    public static final String COLUMN_IS_SUBMITTED = "isSubmitted";
    public static final String COLUMN_SEQUENCE_NUMBER = "seqNumber";
    //set of project Pcs columns
    public static final String COLUMN_PROJECT_PCS_ID = "projectPcsID";
    public static final String COLUMN_PROJECT_PCS_DESCRIPTION = "projectPcsDescription";
    public static final String COLUMN_PCS_ACTIVITY_ID = "projectPcsActivity";
    public static final String COLUMN_PCS_ACTIVITY_DESCRIPTION = "projectPcsActivityDescription";
    /**
     * The three pcsMachine columns are added by ALTER for databases whose stored version is 2 or
     * lower.
     */
    public static final String COLUMN_PCS_MACHINE_TIME = "pcsMachineTime";
    public static final String COLUMN_PCS_MACHINE_ID = "pcsMachineID";
    public static final String COLUMN_PCS_MACHINE_DESCRIPTION = "pcsMachineDescription";
    public static final String COLUMN_PCS_WORK_CENTER_ID = "pcsWorkCenterID";
    public static final String COLUMN_PCS_WORK_CENTER_DESCRIPTION = "pcsWorkCenterDescription";

    //Timesheet Columns
    public static final String COLUMN_INDEX = "headerindex";
    /**
     * TimeSheet rows hold a header index and a JSON string as text; the select mapping copies both
     * into the model without parsing them.
     */
    public static final String COLUMN_JSON_STRING = "jsonString";

    // Servers columns
    public static final String COLUMN_ENV_VAR = "environmentVariable";
    /**
     * Servers columns map one to one onto Server fields in getServersCursorValues, apart from
     * COLUMN_ID, which is created but not read there.
     */
    public static final String COLUMN_SCOPES = "scopes";
    public static final String COLUMN_CLIENT_ID = "clientID";
    public static final String COLUMN_SERVER_ID = "serverId";
    public static final String COLUMN_SERVER_NAME = "serverName";
    public static final String COLUMN_CLIENT_SECRET = "clientSecret";
    public static final String COLUMN_BASE_URL_ION_GATEWAY = "baseUrlIONGateway";
    public static final String COLUMN_BASE_URL_AUTHORIZATION = "baseUrlAuthorization";
    public static final String COLUMN_AUTHORIZATION_PATH = "authorizationPath";
    public static final String COLUMN_TOKEN_PATH = "tokenPath";
    public static final String COLUMN_REVOKE_PATH = "revokePath";
    public static final String COLUMN_CALLBACK_URL = "callbackUrl";
    public static final String COLUMN_TENANT_ID = "tenantID";
    public static final String COLUMN_QR_APP_AUTH_VERSION = "QRAppAuthVersion";
    public static final String COLUMN_SERVER_URL = "serverUrl";
    /**
     * Stored as INTEGER flags; getServersCursorValues turns any non-zero value into true.
     */
    public static final String COLUMN_SELECTED_SERVER = "selectedServer";
    public static final String COLUMN_MDM_SERVER = "mdmServer";

    //GeneralHours Columns
    public static final String COLUMN_DEPARTMENT_DESC = "DepartmentDesc";
    /**
     * Added to GeneralHours for any stored version of 7 or lower, since every earlier case falls
     * through to that step; the select mapping copies both values into the GeneralHour and into
     * its Department.
     */
    public static final String COLUMN_DEPARTMENT_ID = "DepartmentID";

    /**
     * Production-only item columns, added by ALTER for any stored version of 6 or lower.
     */
    public static final String COLUMN_ITEM_DESCRIPTION = "itemDescription";
    public static final String COLUMN_ITEM = "item";


    /**
     * Every hour table carries a preset title, read back through setTitle.
     */
    public static final String COLUMN_PRESET_TITLE = "presetTitle";

    //data types
    private static final String DATA_TYPE_TEXT = " TEXT ";
    /**
     * Used in the Servers statements; the leading and trailing spaces let these be concatenated
     * straight after a column name without extra separators.
     */
    private static final String DATA_TYPE_NORMAL_INTEGER = " INTEGER ";

    private static final String DATA_TYPE_INTEGER_PRIMARY = " INTEGER PRIMARY KEY AUTOINCREMENT ";
    private static final String DATA_TYPE_BOOLEAN_INTEGER = " INTEGER ";

    // Table Create Statements

    private static final String CREATE_TABLE_GENERAL =
            "CREATE TABLE " + TABLE_NAME_GENERAL_HOURS
                    + " (" + COLUMN_NAME_ORIGIN_TYPE + " TEXT," + COLUMN_NAME_WORK_HOURS + " TEXT," + COLUMN_HOUR_TYPE + " TEXT," + COLUMN_DAYS
                    + " TEXT," + COLUMN_NOTES + " TEXT," + COLUMN_TASK_ID + " TEXT," + COLUMN_TASK_DESCRIPTION + " TEXT," + COLUMN_DEPARTMENT_ID + " TEXT," + COLUMN_DEPARTMENT_DESC + " TEXT," + COLUMN_COMPANY + " TEXT," + COLUMN_PRESET_TITLE + " TEXT," + COLUMN_UNIQUE_ID
                    + " TEXT PRIMARY KEY" + "," + COLUMN_DAYS_ARRAY + " TEXT" + " ," + COLUMN_USER_NAME + " TEXT" + ")";

    /**
     * Each hour table starts with the shared origin, hours, labor type, days, notes, task and
     * company columns and keys rows by uniqueID. The select mapping looks columns up by name, so
     * their order in these statements does not matter. Plain CREATE TABLE throws if the table
     * exists, which onCreate avoids because it runs only for a new database file.
     */
    private static final String CREATE_TABLE_PROJECT =
            "CREATE TABLE " + TABLE_NAME_PROJECT_HOURS
                    + " (" + COLUMN_NAME_ORIGIN_TYPE + " TEXT," + COLUMN_NAME_WORK_HOURS + " TEXT," + COLUMN_HOUR_TYPE + " TEXT," + COLUMN_DAYS
                    + " TEXT," + COLUMN_NOTES + " TEXT," + COLUMN_TASK_ID + " TEXT," + COLUMN_TASK_DESCRIPTION + " TEXT," + COLUMN_COMPANY + " TEXT," + COLUMN_UNIQUE_ID
                    + " TEXT PRIMARY KEY" + "," + COLUMN_USER_NAME + " TEXT," + COLUMN_ACTIVITY_ID + " TEXT," + COLUMN_PRESET_TITLE + " TEXT," + COLUMN_ACTIVITY_DES + " TEXT," + COLUMN_ELEMENT_ID + " TEXT," + COLUMN_ELEMENT_DES + " TEXT," + COLUMN_EXTENSION_ID + " TEXT," + COLUMN_EXTENSION_DES + " TEXT," + COLUMN_PROJECT_ID + " TEXT," + COLUMN_PROJECT_DES + " TEXT" + ")";

    /**
     * Production hours: percentage completed is REAL and the setup flag INTEGER, the rest TEXT.
     * The item columns here are also added by the version 6 step for older databases.
     */
    private static final String CREATE_TABLE_PRODUCTION =
            "CREATE TABLE " + TABLE_NAME_PRODUCTION_HOURS
                    + " (" + COLUMN_NAME_ORIGIN_TYPE + " TEXT," + COLUMN_NAME_WORK_HOURS + " TEXT," + COLUMN_WTS + " TEXT," + COLUMN_HOUR_TYPE + " TEXT," + COLUMN_DAYS
                    + " TEXT," + COLUMN_NOTES + " TEXT," + COLUMN_TASK_ID + " TEXT," + COLUMN_TASK_DESCRIPTION + " TEXT," + COLUMN_COMPANY + " TEXT," + COLUMN_UNIQUE_ID
                    + " TEXT PRIMARY KEY" + "," + COLUMN_USER_NAME + " TEXT," + COLUMN_ORDER_ID + " TEXT," + COLUMN_PRESET_TITLE + " TEXT," + COLUMN_OPERATION_ID + " TEXT," + COLUMN_WORKCENTER_ID + " TEXT," + COLUMN_WORKCENTER_DES + " TEXT," + COLUMN_MACHINE_HOURS + " TEXT," + COLUMN_PERCENTAGE_COMPLETED + " REAL" + "," + COLUMN_STARTDATE + " TEXT," + COLUMN_START_TIME + " TEXT"
                    + "," + COLUMN_SETUP_TIME + " INTEGER" + "," + COLUMN_MACHINE_ID + " TEXT," + COLUMN_MACHINE_DES + " TEXT," + COLUMN_ITEM + " TEXT," + COLUMN_ITEM_DESCRIPTION + " TEXT" + ")";

    /**
     * Work order hours add a line, work order id, activity line and start time to the shared
     * columns.
     */
    private static final String CREATE_TABLE_WORKORDER_HOURS =
            "CREATE TABLE " + TABLE_NAME_WORKORDER_HOURS
                    + " (" + COLUMN_NAME_ORIGIN_TYPE + " TEXT," + COLUMN_NAME_WORK_HOURS + " TEXT," + COLUMN_WTS + " TEXT," + COLUMN_HOUR_TYPE + " TEXT," + COLUMN_DAYS
                    + " TEXT," + COLUMN_NOTES + " TEXT," + COLUMN_LINE + " TEXT," + COLUMN_TASK_ID + " TEXT," + COLUMN_TASK_DESCRIPTION + " TEXT," + COLUMN_COMPANY + " TEXT," + COLUMN_PRESET_TITLE + " TEXT," + COLUMN_UNIQUE_ID
                    + " TEXT PRIMARY KEY" + "," + COLUMN_USER_NAME + " TEXT, " + COLUMN_WORK_ORDER_ID + " TEXT, " + COLUMN_ACTIVITY_LINE + " TEXT, " + COLUMN_WORK_ORDER_DESCRIPTION + " TEXT, " + COLUMN_ACTIVITY_DESCRIPTION + " TEXT, " + COLUMN_START_TIME + " TEXT" + ")";

    /**
     * Service order hours mirror the work order table with a service order id in place of the work
     * order id and an extra cost type column.
     */
    private static final String CREATE_TABLE_SERVICEORDER_HOURS =
            "CREATE TABLE " + TABLE_NAME_SERVICEORDER_HOURS
                    + " (" + COLUMN_NAME_ORIGIN_TYPE + " TEXT," + COLUMN_NAME_WORK_HOURS + " TEXT," + COLUMN_WTS + " TEXT," + COLUMN_HOUR_TYPE + " TEXT," + COLUMN_DAYS
                    + " TEXT," + COLUMN_NOTES + " TEXT," + COLUMN_LINE + " TEXT," + COLUMN_TASK_ID + " TEXT," + COLUMN_TASK_DESCRIPTION + " TEXT," + COLUMN_COMPANY + " TEXT," + COLUMN_PRESET_TITLE + " TEXT," + COLUMN_UNIQUE_ID
                    + " TEXT PRIMARY KEY" + "," + COLUMN_USER_NAME + " TEXT, " + COLUMN_SERVICE_ORDER_ID + " TEXT, " + COLUMN_ACTIVITY_LINE + " TEXT, " + COLUMN_SERVICE_ORDER_DESCRIPTION + " TEXT, " + COLUMN_ACTIVITY_DESCRIPTION + " TEXT, " + COLUMN_START_TIME + " TEXT, " + COLUMN_COST_TYPE + " TEXT" + ")";


    /**
     * The only table with seqNumber, isPreset and isSubmitted; its wts and pcsMachine columns are
     * also added by ALTER for databases coming from stored versions 1 and 2.
     */
    private static final String CREATE_TABLE_PROJECT_PCS_HOURS =
            "CREATE TABLE " + TABLE_NAME_PROJECT_PCS_HOURS
                    + " (" + COLUMN_NAME_ORIGIN_TYPE + " TEXT," + COLUMN_NAME_WORK_HOURS + " TEXT," + COLUMN_WTS + " TEXT," + COLUMN_HOUR_TYPE + " TEXT," + COLUMN_DAYS
                    + " TEXT," + COLUMN_NOTES + " TEXT," + COLUMN_SEQUENCE_NUMBER + " TEXT," + COLUMN_LINE + " TEXT," + COLUMN_TASK_ID + " TEXT," + COLUMN_TASK_DESCRIPTION + " TEXT," + COLUMN_COMPANY + " TEXT," + COLUMN_IS_PRESET + " INTEGER," + COLUMN_IS_SUBMITTED + " INTEGER," + COLUMN_PRESET_TITLE + " TEXT," + COLUMN_UNIQUE_ID
                    + " TEXT PRIMARY KEY" + "," + COLUMN_USER_NAME + " TEXT, " + COLUMN_PROJECT_PCS_ID + " TEXT, " + COLUMN_PROJECT_PCS_DESCRIPTION + " TEXT, " +
                    COLUMN_PCS_ACTIVITY_ID + " TEXT, " + COLUMN_PCS_ACTIVITY_DESCRIPTION + " TEXT, " + COLUMN_START_TIME + " TEXT, " + COLUMN_PCS_MACHINE_TIME + " TEXT, " + COLUMN_PCS_MACHINE_ID + " TEXT, " + COLUMN_PCS_MACHINE_DESCRIPTION + " TEXT, " + COLUMN_PCS_WORK_CENTER_ID + " TEXT, " + COLUMN_PCS_WORK_CENTER_DESCRIPTION + " TEXT" + ")";

    /**
     * TimeSheet has no primary key, so inserting the same company, user and index twice keeps both
     * rows. The version 3 step also runs this plain CREATE TABLE, which throws if a TimeSheet
     * table is already there.
     */
    private static final String CREATE_TABLE_TIME_SHEET =
            "CREATE TABLE " + TABLE_NAME_TIME_SHEET
                    + " (" + COLUMN_COMPANY + " TEXT," + COLUMN_USER_NAME + " TEXT," + COLUMN_INDEX + " TEXT," + COLUMN_NAME_ORIGIN_TYPE + " TEXT," + COLUMN_JSON_STRING
                    + " TEXT" + ")";

    /**
     * The only statement built with IF NOT EXISTS, so running it against an existing Servers table
     * changes nothing. The id column is a plain INTEGER, not a key, and the two flag columns
     * default to 0.
     */
    private static final String CREATE_TABLE_SERVERS =
            CREATE_TABLE_COMMAND + " " + TABLE_NAME_SERVERS
                    + "(" + COLUMN_ID + DATA_TYPE_NORMAL_INTEGER + "," + COLUMN_ENV_VAR + DATA_TYPE_TEXT + "," + COLUMN_SCOPES + DATA_TYPE_TEXT +
                    "," + COLUMN_CLIENT_ID + DATA_TYPE_TEXT + "," + COLUMN_SERVER_ID + DATA_TYPE_TEXT + "," + COLUMN_SERVER_NAME + DATA_TYPE_TEXT +
                    "," + COLUMN_CLIENT_SECRET + DATA_TYPE_TEXT + "," + COLUMN_BASE_URL_ION_GATEWAY +
                    DATA_TYPE_TEXT + "," + COLUMN_BASE_URL_AUTHORIZATION + DATA_TYPE_TEXT + "," + COLUMN_AUTHORIZATION_PATH +
                    DATA_TYPE_TEXT + "," + COLUMN_TOKEN_PATH + DATA_TYPE_TEXT + "," + COLUMN_REVOKE_PATH + DATA_TYPE_TEXT +
                    "," + COLUMN_CALLBACK_URL + DATA_TYPE_TEXT + "," + COLUMN_TENANT_ID + DATA_TYPE_TEXT + "," + COLUMN_SERVER_URL + DATA_TYPE_TEXT +
                    "," + COLUMN_MDM_SERVER + " INTEGER DEFAULT 0 " + "," + COLUMN_SELECTED_SERVER + " INTEGER DEFAULT 0 " + "," + COLUMN_QR_APP_AUTH_VERSION + DATA_TYPE_TEXT + ")";


    /**
     * Each ALTER adds one column at the end of an existing table and throws if that column already
     * exists, which is why each one is reached only from the migration step that needs it.
     */
    private static final String ALTER_TABLE_PRODUCTION =
            "ALTER TABLE " + TABLE_NAME_PRODUCTION_HOURS + " ADD COLUMN " + COLUMN_WTS + " TEXT";

    private static final String ALTER_TABLE_PROJECT_PCS_HOURS =
            "ALTER TABLE " + TABLE_NAME_PROJECT_PCS_HOURS + " ADD COLUMN " + COLUMN_WTS + " TEXT";
    private static final String ALTER_TABLE_SERVICEORDER_HOURS =
            "ALTER TABLE " + TABLE_NAME_SERVICEORDER_HOURS + " ADD COLUMN " + COLUMN_WTS + " TEXT";
    private static final String ALTER_TABLE_WORKORDER_HOURS =
            "ALTER TABLE " + TABLE_NAME_WORKORDER_HOURS + " ADD COLUMN " + COLUMN_WTS + " TEXT";

    private static final String ALTER_TABLE_PROJECT_PCS_HOURS_MACHINE_TIME_3 =
            "ALTER TABLE " + TABLE_NAME_PROJECT_PCS_HOURS + " ADD COLUMN " + COLUMN_PCS_MACHINE_TIME + " TEXT";
    private static final String ALTER_TABLE_PROJECT_PCS_HOURS_MACHINE_3 =
            "ALTER TABLE " + TABLE_NAME_PROJECT_PCS_HOURS + " ADD COLUMN " + COLUMN_PCS_MACHINE_ID + " TEXT";
    private static final String ALTER_TABLE_PROJECT_PCS_HOURS_MACHINE_DES_3 =
            "ALTER TABLE " + TABLE_NAME_PROJECT_PCS_HOURS + " ADD COLUMN " + COLUMN_PCS_MACHINE_DESCRIPTION + " TEXT";

    /**
     * Run only when upgrading from stored version 5. Columns added this way carry no DEFAULT, so
     * Servers rows that existed before the step hold NULL in the two flag columns, whereas rows in
     * a freshly created table start at 0.
     */
    private static final String ALTER_TABLE_SERVERS_FROM_VERSION_3_ADD_COLUMN_SERVER_URL =
            "ALTER TABLE " + TABLE_NAME_SERVERS + " ADD COLUMN " + COLUMN_SERVER_URL + DATA_TYPE_TEXT;
    private static final String ALTER_TABLE_SERVERS_FROM_VERSION_3_ADD_COLUMN_SELECTED_SERVER =
            "ALTER TABLE " + TABLE_NAME_SERVERS + " ADD COLUMN " + COLUMN_SELECTED_SERVER + DATA_TYPE_NORMAL_INTEGER;
    private static final String ALTER_TABLE_SERVERS_FROM_VERSION_3_ADD_COLUMN_MDM_SERVER =
            "ALTER TABLE " + TABLE_NAME_SERVERS + " ADD COLUMN " + COLUMN_MDM_SERVER + DATA_TYPE_NORMAL_INTEGER;


    private static final String ALTER_TABLE_ADD_PRODUCTION_HOURS_ITEM =
            "ALTER TABLE " + TABLE_NAME_PRODUCTION_HOURS + " ADD COLUMN " + COLUMN_ITEM + " TEXT";
    private static final String ALTER_TABLE_ADD_PRODUCTION_HOURS_ITEM_DESC =
            "ALTER TABLE " + TABLE_NAME_PRODUCTION_HOURS + " ADD COLUMN " + COLUMN_ITEM_DESCRIPTION + " TEXT";

    private static final String ALTER_TABLE_ADD_GENERAL_HOURS_DEPARTMENT_ID =
            "ALTER TABLE " + TABLE_NAME_GENERAL_HOURS + " ADD COLUMN " + COLUMN_DEPARTMENT_ID + " TEXT";
    private static final String ALTER_TABLE_ADD_GENERAL_HOURS_DEPARTMENT_DESC =
            "ALTER TABLE " + TABLE_NAME_GENERAL_HOURS + " ADD COLUMN " + COLUMN_DEPARTMENT_DESC + " TEXT";



    /**
     * Handles cached by open, openReadableDatabase and openWritableDatabase and shared by every
     * operation and background task; null means not yet opened or already released by
     * closeDatabase.
     */
    SQLiteDatabase readableDatabase = null;
    SQLiteDatabase writableDatabase = null;
    /**
     * Single instance handed out by getInstance.
     */
    private static DatabaseHelper databaseHelper;

    /**
     * DatabaseHelper constructor
     *
     * @param context a context cannot be null
     */
    private DatabaseHelper(Context context) {
        // A null factory selects the default cursor factory. Passing DATABASE_VERSION makes the
        // helper call onCreate for a new file, or onUpgrade when the stored version is lower.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * this method is used to open readable and writable data for queries
     */
    public void open() {
        // Opens both handles at once. isServerPresent uses readableDatabase directly, so it
        // depends on this call or an earlier select having set that field.
        readableDatabase = this.getReadableDatabase();
        writableDatabase = this.getWritableDatabase();
    }


    /**
     * get instance of the class from method.
     *
     * @param context a Context instance cannot be null.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // The method is synchronized, so two threads cannot both see null and build two helpers.
        // Only the first call's context reaches the constructor; contexts passed on later calls
        // are ignored.
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context);
        }
        return databaseHelper;
    }

    /**
     * create table operation on creation of database
     *
     * @param db a SQLiteDatabase instance cannot be null.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once for a new database file and builds every table at the current schema, so none
        // of the migration steps apply to it.
        Utils.trackLogThread("On create Called");
        db.execSQL(CREATE_TABLE_GENERAL);
        db.execSQL(CREATE_TABLE_PROJECT);
        db.execSQL(CREATE_TABLE_PRODUCTION);
        db.execSQL(CREATE_TABLE_WORKORDER_HOURS);
        db.execSQL(CREATE_TABLE_SERVICEORDER_HOURS);
        db.execSQL(CREATE_TABLE_PROJECT_PCS_HOURS);
        db.execSQL(CREATE_TABLE_TIME_SHEET);
        db.execSQL(CREATE_TABLE_SERVERS);
    }

    /**
     * upgrade all table on one place if user has updated the apk.
     *
     * @param db         a SQLiteDatabase instance cannot be null.
     * @param oldVersion upgrade version of database.
     * @param newVersion upgraded version of database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Utils.trackLogThread("onUpgradeDB Called");
        // newVersion is not passed on; which steps run depends only on the stored version the
        // schema starts from.
        upgradeTables(db, oldVersion);
    }

    private void upgradeTables(SQLiteDatabase db, int oldVersion) {
        // The cases have no breaks, so every step from the stored version onward runs in order.
        // For example, with oldVersion 3 the code creates TimeSheet and Servers, skips the guarded
        // ALTERs because oldVersion is not 5, then adds the production item and general department
        // columns. Versions outside 1 to 7 reach default and change nothing.
        switch (oldVersion) {
            case 1:
                Utils.trackLogThread("version 2 Called");
                db.execSQL(ALTER_TABLE_PRODUCTION);
                db.execSQL(ALTER_TABLE_PROJECT_PCS_HOURS);
                db.execSQL(ALTER_TABLE_SERVICEORDER_HOURS);
                db.execSQL(ALTER_TABLE_WORKORDER_HOURS);
            case 2:
                Utils.trackLogThread("version 3 Called");
                db.execSQL(ALTER_TABLE_PROJECT_PCS_HOURS_MACHINE_3);
                db.execSQL(ALTER_TABLE_PROJECT_PCS_HOURS_MACHINE_DES_3);
                db.execSQL(ALTER_TABLE_PROJECT_PCS_HOURS_MACHINE_TIME_3);
            case 3:
                Utils.trackLogThread("version 4 Called");
                db.execSQL(CREATE_TABLE_TIME_SHEET);
            case 4:
                Utils.trackLogThread("version 5 Called");
                db.execSQL(CREATE_TABLE_SERVERS);
            case 5:
                Utils.trackLogThread("version 6 called");
                // a Servers table created in case 4 already has these columns
                if (oldVersion == 5) {
                    db.execSQL(ALTER_TABLE_SERVERS_FROM_VERSION_3_ADD_COLUMN_MDM_SERVER);
                    db.execSQL(ALTER_TABLE_SERVERS_FROM_VERSION_3_ADD_COLUMN_SELECTED_SERVER);
                    db.execSQL(ALTER_TABLE_SERVERS_FROM_VERSION_3_ADD_COLUMN_SERVER_URL);
                }
            case 6:
                Utils.trackLogThread("version 7 called");
                // Reached for every stored version from 1 to 6.
                db.execSQL(ALTER_TABLE_ADD_PRODUCTION_HOURS_ITEM);
                db.execSQL(ALTER_TABLE_ADD_PRODUCTION_HOURS_ITEM_DESC);
            case 7:
                Utils.trackLogThread("version 8 called");
                db.execSQL(ALTER_TABLE_ADD_GENERAL_HOURS_DEPARTMENT_ID);
                db.execSQL(ALTER_TABLE_ADD_GENERAL_HOURS_DEPARTMENT_DESC);
                // The only break in the chain, ending the fall-through after the last step.
                break;
            default:
                break;

        }
    }


    /**
     * inserting single data in database.
     *
     * @param tableQuery a TableQuery instance cannot be null
     */
    public void insertHours(final TableQuery tableQuery, final DBCallBacks dbCallBacks) {
        // Runs on a plain thread rather than an AsyncTask, so onInsertSuccess and onFailure are
        // called on this background thread, not on the main thread; a callback that touches views
        // has to switch threads itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    openWritableDatabase();
                    Utils.trackLogThread("Query to insert data is " + tableQuery.toString()
                    );
                    // insertOrThrow throws on a constraint error such as a duplicate uniqueID, and
                    // the catch turns that into onFailure with the exception's message.
                    long id = writableDatabase.insertOrThrow(tableQuery.tableName, null, tableQuery.contentValues);
                    // If the returned row id is not positive, neither callback is called.
                    if (id > 0) {
                        Utils.trackLogThread("Hours Inserted " + id);
                        if (dbCallBacks != null) {
                            dbCallBacks.onInsertSuccess(tableQuery);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (dbCallBacks != null) {
                        dbCallBacks.onFailure(tableQuery, ex.getMessage());
                    }
                }
            }
        }).start();
    }


    /**
     * inserting bulk data to database.
     *
     * @param tableQuery a TableQuery instance cannot be null
     */
    public void saveBulkInsertion(TableQuery tableQuery, final DBCallBacks dbCallBacks) {
        // SERIAL_EXECUTOR runs bulk inserts one after another in submission order, while deletes
        // and selects go to the thread pool and may overlap with them.
        new BulkInsertTask(tableQuery, dbCallBacks).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }

    /**
     * delete row from particular table
     *
     * @param tableQuery a TableQuery instance cannot be null
     */
    public void deleteHours(TableQuery tableQuery, final DBCallBacks dbCallBacks) {
        // Runs on the thread pool; the result reaches the callback on the main thread through
        // DeleteTask's onPostExecute.
        new DeleteTask(tableQuery, dbCallBacks).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Applies contentValues to the rows matching where and selectionArgs on a new thread.
     * Callbacks run on that thread, and an update that matches no row calls neither callback.
     */
    public void updatePresetHour(final TableQuery tableQuery, final DBCallBacks dbCallBacks) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    openWritableDatabase();
                    Utils.trackLogThread("Query to update row(s) is " + tableQuery.toString());

                    // update returns the number of rows changed, here named id; for example, a
                    // where clause matching two presets yields 2 and a single onUpdateSuccess
                    // call.
                    int id = writableDatabase.update(tableQuery.tableName, tableQuery.contentValues, tableQuery.where, tableQuery.selectionArgs);
                    if (id > 0) {
                        Utils.trackLogThread("row updated");
                        if (dbCallBacks != null) {
                            dbCallBacks.onUpdateSuccess(tableQuery);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (dbCallBacks != null) {
                        dbCallBacks.onFailure(tableQuery, ex.getMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * delete row from table
     *
     * @param tableQuery a TableQuery instance cannot be null
     */
    void deleteFromTable(TableQuery tableQuery) {
        // Runs synchronously on the caller's thread with no callback; a failure is only printed,
        // and the number of deleted rows is only logged.
        try {
            openWritableDatabase();
            Utils.trackLogThread("Query to delete from table is " + tableQuery.toString()
            );
            int chk = writableDatabase.delete(tableQuery.tableName, tableQuery.where, tableQuery.selectionArgs);
            Utils.trackLogThread("Delete Check:" + chk + "row from "
                    + tableQuery.tableName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * update row from table
     *
     * @param tableQuery a TableQuery instance cannot be null
     */
    void updateRow(TableQuery tableQuery) {
        // Synchronous like deleteFromTable, but it takes the new values from the first entry of
        // bulkList rather than from contentValues. An empty or null bulkList throws inside the
        // try, and that exception is only printed.
        try {
            openWritableDatabase();
            Utils.trackLogThread("Query to update row is " + tableQuery.toString()
            );
            int chk = writableDatabase.update(tableQuery.tableName, tableQuery.bulkList.get(0), tableQuery.where, tableQuery.selectionArgs);
            Utils.trackLogThread("updateRow: " + chk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * get list of data from database.
     *
     * @param tableQuery a TableQuery instance cannot be null
     */
    public void getResult(final TableQuery tableQuery, final DBCallBacks dbCallBacks) {
        // The select runs on the thread pool, and the mapped list reaches onSelectSuccess on the
        // main thread.
        new GetHoursTask(tableQuery, dbCallBacks).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    private void openWritableDatabase() {
        // Opened once and then reused; after closeDatabase has set the field to null, the next
        // write reopens it.
        if (null == writableDatabase) {
            writableDatabase = this.getWritableDatabase();
        }
    }


    /**
     * get readable database for select query.
     */
    private void openReadableDatabase() {
        // Same lazy pattern as openWritableDatabase, used by GetHoursTask before each query.
        if (null == readableDatabase) {
            readableDatabase = this.getReadableDatabase();
        }
    }

    /**
     * dispose readable and writable database instance on memory.
     */
    public void closeDatabase() {

        // Setting each field to null after closing lets openWritableDatabase and
        // openReadableDatabase reopen on the next call instead of reusing a closed handle.
        if (writableDatabase != null) {

            writableDatabase.close();
            writableDatabase = null;
        }
        if (readableDatabase != null) {
            readableDatabase.close();
            readableDatabase = null;

        }

    }


    /**
     * get all servers saved on server table
     */
    static ArrayList<Server> getServersCursorValues(Cursor cursor) {
        // Reads each row by column name into a Server and leaves the cursor open for the caller to
        // close. If an exception occurs partway through, the servers read before it are still
        // returned.
        ArrayList<Server> servers = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    Server server = new Server();
                    server.environmentVariable = cursor.getString(cursor.getColumnIndex(COLUMN_ENV_VAR));
                    server.scopes = cursor.getString(cursor.getColumnIndex(COLUMN_SCOPES));
                    server.clientID = cursor.getString(cursor.getColumnIndex(COLUMN_CLIENT_ID));
                    server.clientSecret = cursor.getString(cursor.getColumnIndex(COLUMN_CLIENT_SECRET));
                    server.baseUrlIonGateway = cursor.getString(cursor.getColumnIndex(COLUMN_BASE_URL_ION_GATEWAY));
                    server.baseUrlAuthorization = cursor.getString(cursor.getColumnIndex(COLUMN_BASE_URL_AUTHORIZATION));
                    server.authorizationPath = cursor.getString(cursor.getColumnIndex(COLUMN_AUTHORIZATION_PATH));
                    server.tokenPath = cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN_PATH));
                    server.revokePath = cursor.getString(cursor.getColumnIndex(COLUMN_REVOKE_PATH));
                    server.callbackUrl = cursor.getString(cursor.getColumnIndex(COLUMN_CALLBACK_URL));
                    server.tenantId = cursor.getString(cursor.getColumnIndex(COLUMN_TENANT_ID));
                    server.qrAppAuthVersion = cursor.getString(cursor.getColumnIndex(COLUMN_QR_APP_AUTH_VERSION));
                    server.serverId = cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_ID));
                    server.serverName = cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_NAME));
                    // Any non-zero integer becomes true; for example, 1 marks the MDM server and 0
                    // does not.
                    server.mdmServer = cursor.getInt(cursor.getColumnIndex(COLUMN_MDM_SERVER)) != 0;
                    server.selected = cursor.getInt(cursor.getColumnIndex(COLUMN_SELECTED_SERVER)) != 0;
                    server.serverURL = cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_URL));
                    servers.add(server);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return servers;
    }


    /**
     * An interface for passing query results to callers
     */

    public interface DBCallBacks {
        /**
         * Receives the mapped model list, whose element type depends on the table, for example
         * GeneralHour for GeneralHours or Server for Servers; the list is empty when no row
         * matched.
         */
        void onSelectSuccess(TableQuery tableQuery, List<?> list);

        /**
         * The message is the exception's message when one was thrown; a delete that removed no
         * rows also ends up here without any exception.
         */
        void onFailure(TableQuery tableQuery, String message);

        /**
         * Called on the main thread from DeleteTask, only when at least one row was removed.
         */
        void onDeleteSuccess(TableQuery tableQuery);

        /**
         * From insertHours this arrives on a worker thread, from saveBulkInsertion on the main
         * thread.
         */
        void onInsertSuccess(TableQuery tableQuery);

        /**
         * Called on the worker thread started by updatePresetHour.
         */
        void onUpdateSuccess(TableQuery tableQuery);
    }

    /**
     * An Task to execute delete query
     * executed after task completed
     */

    private class DeleteTask extends AsyncTask<Void, Void, Void> {
        /**
         * One delete request: the query and callbacks given to deleteHours, plus the result that
         * doInBackground passes to onPostExecute.
         */
        private TableQuery tableQuery;
        private DBCallBacks dbCallBacks;
        /**
         * isSuccess becomes true only when at least one row was deleted.
         */
        private DBData rowEffected;

        private DeleteTask(TableQuery tableQuery, DBCallBacks dbCallBacks) {
            this.tableQuery = tableQuery;
            this.dbCallBacks = dbCallBacks;
            rowEffected = new DBData();
        }


        /**
         * Runs on a pool thread and shares writableDatabase with every other operation.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {

                openWritableDatabase();
                Utils.trackLogThread("Query to delete rows is " + tableQuery.toString()
                );
                // With zero matching rows, isSuccess is not set to true and no error message is
                // set, so the caller gets onFailure rather than onDeleteSuccess.
                int i = writableDatabase.delete(tableQuery.tableName, tableQuery.where, tableQuery.selectionArgs);
                if (i > 0) {
                    rowEffected.isSuccess = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                rowEffected.isSuccess = false;
                rowEffected.errorMessage = e.getMessage();
            }
            return null;
        }

        /**
         * onPostExecute runs on the main thread, so a callback may update views directly.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (null != dbCallBacks) {
                if (rowEffected.isSuccess) {
                    dbCallBacks.onDeleteSuccess(tableQuery);
                } else {
                    dbCallBacks.onFailure(tableQuery, rowEffected.errorMessage);
                }
            }
        }

    }

    /**
     * An Task to execute select query
     * return result after task completed
     */

    private class GetHoursTask extends AsyncTask<Void, Void, Void> {
        /**
         * One select request: it runs the query in the background, maps the rows by table, and
         * hands the list to the callback on the main thread.
         */
        private TableQuery tableQuery;
        private DBCallBacks dbCallBacks;
        /**
         * Carries the mapped list, or the error, from doInBackground to onPostExecute.
         */
        DBData dbData;

        private GetHoursTask(TableQuery tableQuery, DBCallBacks dbCallBacks) {
            this.tableQuery = tableQuery;
            this.dbCallBacks = dbCallBacks;
            dbData = new DBData();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Starts empty, so zero rows, or a table name that no case below matches, still
            // reports success with an empty list.
            List list = new ArrayList();
            List newList;
            Cursor c = null;
            try {
                openReadableDatabase();

                Utils.trackLogThread("Query to get Data from DB is " + tableQuery.toString());
                // Any of column, where, groupBy, having and orderBy may be null in the TableQuery,
                // in which case the query returns all columns and all rows, with no grouping and
                // the default order.
                c = readableDatabase.query(tableQuery.tableName,  // The table to query
                        tableQuery.column,      // The array of columns to return (pass null to get all)
                        tableQuery.where,              // The columns for the WHERE clause
                        tableQuery.selectionArgs,          // The values for the WHERE clause
                        tableQuery.groupBy,               // The GROUP BY clause
                        tableQuery.having,               // The HAVING clause
                        tableQuery.orderBy               // The sort order
                );
                if (null != c && c.getCount() > 0) {
                    int type = -1;
                    // A Java string switch is case-sensitive, so only the exact table constants
                    // select a mapping. For example, "productionHours" maps to 2, but
                    // "ProductionHours" leaves type at -1 even though SQLite accepts both names,
                    // and the caller receives an empty list.
                    switch (tableQuery.tableName) {
                        case TABLE_NAME_GENERAL_HOURS:
                            type = 0;
                            break;
                        case TABLE_NAME_PROJECT_HOURS:
                            type = 1;
                            break;
                        case TABLE_NAME_PRODUCTION_HOURS:
                            type = 2;
                            break;
                        case TABLE_NAME_WORKORDER_HOURS:
                            type = 3;
                            break;
                        case TABLE_NAME_SERVICEORDER_HOURS:
                            type = 4;
                            break;
                        case TABLE_NAME_PROJECT_PCS_HOURS:
                            type = 5;
                            break;
                        case TABLE_NAME_TIME_SHEET:
                            type = 6;
                            break;
                        case TABLE_NAME_SERVERS:
                            type = 7;
                            break;
                    }
                    switch (type) {
                        case 0:
                            newList = new ArrayList();
                            if (c.moveToFirst()) {
                                do {

                                    GeneralHour generalHour = new GeneralHour();
                                    // The department columns come from the version 8 step, so rows
                                    // written before that step hold null here.
                                    String departmentID = c.getString(c.getColumnIndex(COLUMN_DEPARTMENT_ID));
                                    String departmentDesc = c.getString(c.getColumnIndex(COLUMN_DEPARTMENT_DESC));
                                    Department department = new Department();
                                    department.departmentID = departmentID;
                                    department.departmentDescription = departmentDesc;
                                    // A GeneralTask, carrying the task, the row's department and
                                    // its labor type, is built only when the task id is non-null;
                                    // otherwise the hour gets a null task.
                                    GeneralTask generalTask =
                                            c.getString(c.getColumnIndex(COLUMN_TASK_ID)) != null ? new GeneralTask(new Task(c.getString(c.getColumnIndex(COLUMN_TASK_ID)),
                                                    c.getString(c.getColumnIndex(COLUMN_TASK_DESCRIPTION))),
                                                    null,department,c.getString(c.getColumnIndex(COLUMN_HOUR_TYPE))) : null;
                                    generalHour.setCheckEnabled(false);
                                    generalHour.setDepartmentID(departmentID);
                                    generalHour.setDepartmentDescription(departmentDesc);
                                    generalHour.setHours(c.getString(c.getColumnIndex(COLUMN_NAME_WORK_HOURS)));
                                    // Only the labor type code is stored, so the LaborType gets
                                    // empty strings for its other two values.
                                    generalHour.setLaborType(new LaborType(c.getString(c.getColumnIndex(COLUMN_HOUR_TYPE)), "", ""));
                                    generalHour.setEmpName(c.getString(c.getColumnIndex(COLUMN_USER_NAME)));
                                    generalHour.setCompany(c.getString(c.getColumnIndex(COLUMN_COMPANY)));
                                    generalHour.setUniqueID(c.getString(c.getColumnIndex(COLUMN_UNIQUE_ID)));
                                    generalHour.setTitle(c.getString(c.getColumnIndex(COLUMN_PRESET_TITLE)));
                                    generalHour.setTask(generalTask);
                                    generalHour.setNotes(c.getString(c.getColumnIndex(COLUMN_NOTES)));
                                    generalHour.setDayString(c.getString(c.getColumnIndex(COLUMN_DAYS)));
                                    generalHour.setOrigin(c.getString(c.getColumnIndex(COLUMN_NAME_ORIGIN_TYPE)));

                                    newList.add(generalHour);

                                } while (c.moveToNext());

                            }
                            list.clear();
                            list = newList;
                            break;
                        case 1:
                            newList = new ArrayList();
                            if (c.moveToFirst()) {
                                do {
                                    ProjectHour projectHour = new ProjectHour();
                                    projectHour.setCheckEnabled(false);
                                    projectHour.setTask(c.getString(c.getColumnIndex(COLUMN_TASK_ID)) != null ? new Task(c.getString(c.getColumnIndex(COLUMN_TASK_ID)),
                                            c.getString(c.getColumnIndex(COLUMN_TASK_DESCRIPTION))) : null);
                                    projectHour.setProject(c.getString(c.getColumnIndex(COLUMN_PROJECT_ID)));
                                    projectHour.setProjectDescription(c.getString(c.getColumnIndex(COLUMN_PROJECT_DES)));
                                    projectHour.setHours(c.getString(c.getColumnIndex(COLUMN_NAME_WORK_HOURS)));
                                    projectHour.setLaborType(new LaborType(c.getString(c.getColumnIndex(COLUMN_HOUR_TYPE)), "", ""));
                                    projectHour.setEmpName(c.getString(c.getColumnIndex(COLUMN_USER_NAME)));
                                    projectHour.setCompany(c.getString(c.getColumnIndex(COLUMN_COMPANY)));
                                    projectHour.setUniqueID(c.getString(c.getColumnIndex(COLUMN_UNIQUE_ID)));
                                    projectHour.setTitle(c.getString(c.getColumnIndex(COLUMN_PRESET_TITLE)));
                                    projectHour.setSelectedActivity(c.getString(c.getColumnIndex(COLUMN_ACTIVITY_ID)));
                                    projectHour.setSelectedActivityDescription(c.getString(c.getColumnIndex(COLUMN_ACTIVITY_DES)));
                                    projectHour.setSelectedElement(c.getString(c.getColumnIndex(COLUMN_ELEMENT_ID)));
                                    projectHour.setSelectedElementDescription(c.getString(c.getColumnIndex(COLUMN_ELEMENT_DES)));
                                    projectHour.setSelectedExtension(c.getString(c.getColumnIndex(COLUMN_EXTENSION_ID)));
                                    projectHour.setSelectedExtensionDescription(c.getString(c.getColumnIndex(COLUMN_EXTENSION_DES)));
                                    projectHour.setNotes(c.getString(c.getColumnIndex(COLUMN_NOTES)));
                                    projectHour.setDayString(c.getString(c.getColumnIndex(COLUMN_DAYS)));
                                    projectHour.setOrigin(c.getString(c.getColumnIndex(COLUMN_NAME_ORIGIN_TYPE)));
                                    newList.add(projectHour);

                                } while (c.moveToNext());
                            }
                            list.clear();
                            list = newList;
                            break;
                        case 2:
                            newList = new ArrayList();
                            if (c.moveToFirst()) {
                                do {
                                    ProductionOrderHour productionOrderHour = new ProductionOrderHour();
                                    productionOrderHour.setCheckEnabled(false);
                                    productionOrderHour.setOrderID(c.getString(c.getColumnIndex(COLUMN_ORDER_ID)));
                                    productionOrderHour.setHours(c.getString(c.getColumnIndex(COLUMN_NAME_WORK_HOURS)));
                                    productionOrderHour.setLaborType(new LaborType(c.getString(c.getColumnIndex(COLUMN_HOUR_TYPE)), "", ""));
                                    productionOrderHour.setWts(c.getString(c.getColumnIndex(COLUMN_WTS)));
                                    productionOrderHour.setEmpName(c.getString(c.getColumnIndex(COLUMN_USER_NAME)));
                                    productionOrderHour.setCompany(c.getString(c.getColumnIndex(COLUMN_COMPANY)));
                                    productionOrderHour.setUniqueID(c.getString(c.getColumnIndex(COLUMN_UNIQUE_ID)));
                                    productionOrderHour.setTitle(c.getString(c.getColumnIndex(COLUMN_PRESET_TITLE)));
                                    productionOrderHour.setOperation(c.getString(c.getColumnIndex(COLUMN_OPERATION_ID)));
                                    productionOrderHour.setWorkCenter(c.getString(c.getColumnIndex(COLUMN_WORKCENTER_ID)));
                                    productionOrderHour.setWorkCenterDescription(c.getString(c.getColumnIndex(COLUMN_WORKCENTER_DES)));
                                    productionOrderHour.setMachine(c.getString(c.getColumnIndex(COLUMN_MACHINE_ID)));
                                    productionOrderHour.setMachineDescription(c.getString(c.getColumnIndex(COLUMN_MACHINE_DES)));
                                    productionOrderHour.setMachineTime(c.getString(c.getColumnIndex(COLUMN_MACHINE_HOURS)));
                                    productionOrderHour.setPercentageCompleted(c.getDouble(c.getColumnIndex(COLUMN_PERCENTAGE_COMPLETED)));
                                    // The setup flag is true only for a stored value of exactly 1.
                                    productionOrderHour.setSetUptimeIndicator(c.getInt(c.getColumnIndex(COLUMN_SETUP_TIME)) == 1);
                                    // Unlike the other hour types, production rows always get a
                                    // Task, even when the task id column is null.
                                    productionOrderHour.setTask(new Task(c.getString(c.getColumnIndex(COLUMN_TASK_ID)),
                                            c.getString(c.getColumnIndex(COLUMN_TASK_DESCRIPTION))));
                                    productionOrderHour.setNotes(c.getString(c.getColumnIndex(COLUMN_NOTES)));
                                    productionOrderHour.setDayString(c.getString(c.getColumnIndex(COLUMN_DAYS)));
                                    productionOrderHour.setOrigin(c.getString(c.getColumnIndex(COLUMN_NAME_ORIGIN_TYPE)));
                                    productionOrderHour.setStartTime(c.getString(c.getColumnIndex(COLUMN_START_TIME)));
                                    productionOrderHour.setItem(c.getString(c.getColumnIndex(COLUMN_ITEM)));
                                    productionOrderHour.setItemDesc(c.getString(c.getColumnIndex(COLUMN_ITEM_DESCRIPTION)));
                                    newList.add(productionOrderHour);

                                } while (c.moveToNext());
                            }
                            list.clear();
                            list = newList;

                            break;
                        case 3:
                            newList = new ArrayList();
                            if (c.moveToFirst()) {
                                do {
                                    WorkOrderHour workOrderHour = new WorkOrderHour();
                                    workOrderHour.setTask(c.getString(c.getColumnIndex(COLUMN_TASK_ID)) != null ? new Task(c.getString(c.getColumnIndex(COLUMN_TASK_ID)),
                                            c.getString(c.getColumnIndex(COLUMN_TASK_DESCRIPTION))) : null);
                                    workOrderHour.setWorkOrderID(c.getString(c.getColumnIndex(COLUMN_WORK_ORDER_ID)));
                                    workOrderHour.setWorkOrderDescription(c.getString(c.getColumnIndex(COLUMN_WORK_ORDER_DESCRIPTION)));
                                    workOrderHour.setActivityLine(c.getString(c.getColumnIndex(COLUMN_ACTIVITY_LINE)));
                                    workOrderHour.setActivityDescription(c.getString(c.getColumnIndex(COLUMN_ACTIVITY_DESCRIPTION)));
                                    workOrderHour.setStartTime(c.getString(c.getColumnIndex(COLUMN_START_TIME)));
                                    workOrderHour.setHours(c.getString(c.getColumnIndex(COLUMN_NAME_WORK_HOURS)));
                                    workOrderHour.setLine(c.getString(c.getColumnIndex(COLUMN_LINE)));
                                    workOrderHour.setWts(c.getString(c.getColumnIndex(COLUMN_WTS)));
                                    workOrderHour.setLaborType(new LaborType(c.getString(c.getColumnIndex(COLUMN_HOUR_TYPE)), "", ""));
                                    workOrderHour.setNotes(c.getString(c.getColumnIndex(COLUMN_NOTES)));
                                    workOrderHour.setDayString(c.getString(c.getColumnIndex(COLUMN_DAYS)));
                                    workOrderHour.setCompany(c.getString(c.getColumnIndex(COLUMN_COMPANY)));
                                    workOrderHour.setUniqueID(c.getString(c.getColumnIndex(COLUMN_UNIQUE_ID)));
                                    workOrderHour.setTitle(c.getString(c.getColumnIndex(COLUMN_PRESET_TITLE)));
                                    workOrderHour.setOrigin(c.getString(c.getColumnIndex(COLUMN_NAME_ORIGIN_TYPE)));
                                    workOrderHour.setEmpName(c.getString(c.getColumnIndex(COLUMN_USER_NAME)));
                                    newList.add(workOrderHour);

                                } while (c.moveToNext());
                            }
                            list.clear();
                            list = newList;

                            break;
                        case 4:
                            newList = new ArrayList();
                            if (c.moveToFirst()) {
                                do {
                                    ServiceOrderHour serviceOrderHour = new ServiceOrderHour();
                                    serviceOrderHour.setTask(c.getString(c.getColumnIndex(COLUMN_TASK_ID)) != null ? new Task(c.getString(c.getColumnIndex(COLUMN_TASK_ID)),
                                            c.getString(c.getColumnIndex(COLUMN_TASK_DESCRIPTION))) : null);
                                    serviceOrderHour.setSelectedOrder(c.getString(c.getColumnIndex(COLUMN_SERVICE_ORDER_ID)));
                                    serviceOrderHour.setSelectedOrderDesc(c.getString(c.getColumnIndex(COLUMN_SERVICE_ORDER_DESCRIPTION)));
                                    serviceOrderHour.setSelectedActivity(c.getString(c.getColumnIndex(COLUMN_ACTIVITY_LINE)));
                                    serviceOrderHour.setSelectedActivityDesc(c.getString(c.getColumnIndex(COLUMN_ACTIVITY_DESCRIPTION)));
                                    serviceOrderHour.setSelectedCostType(c.getString(c.getColumnIndex(COLUMN_COST_TYPE)));
                                    // The single start time column fills both the time string and
                                    // the start time of the service order hour.
                                    serviceOrderHour.setTimeString(c.getString(c.getColumnIndex(COLUMN_START_TIME)));
                                    serviceOrderHour.setStartTime(c.getString(c.getColumnIndex(COLUMN_START_TIME)));
                                    serviceOrderHour.setHours(c.getString(c.getColumnIndex(COLUMN_NAME_WORK_HOURS)));
                                    serviceOrderHour.setWts(c.getString(c.getColumnIndex(COLUMN_WTS)));
                                    serviceOrderHour.setLaborType(new LaborType(c.getString(c.getColumnIndex(COLUMN_HOUR_TYPE)), "", ""));
                                    serviceOrderHour.setLine(c.getString(c.getColumnIndex(COLUMN_LINE)));
                                    serviceOrderHour.setNotes(c.getString(c.getColumnIndex(COLUMN_NOTES)));
                                    serviceOrderHour.setDayString(c.getString(c.getColumnIndex(COLUMN_DAYS)));
                                    serviceOrderHour.setOrigin(c.getString(c.getColumnIndex(COLUMN_NAME_ORIGIN_TYPE)));
                                    serviceOrderHour.setEmpName(c.getString(c.getColumnIndex(COLUMN_USER_NAME)));
                                    serviceOrderHour.setCompany(c.getString(c.getColumnIndex(COLUMN_COMPANY)));
                                    serviceOrderHour.setUniqueID(c.getString(c.getColumnIndex(COLUMN_UNIQUE_ID)));
                                    serviceOrderHour.setTitle(c.getString(c.getColumnIndex(COLUMN_PRESET_TITLE)));
                                    newList.add(serviceOrderHour);

                                } while (c.moveToNext());
                            }
                            list.clear();
                            list = newList;
                            break;

                        case 5:
                            newList = new ArrayList();
                            if (c.moveToFirst()) {
                                do {
                                    PcsHour pcsHour = new PcsHour();

                                    pcsHour.setTask(c.getString(c.getColumnIndex(COLUMN_TASK_ID)) != null ? new Task(c.getString(c.getColumnIndex(COLUMN_TASK_ID)),
                                            c.getString(c.getColumnIndex(COLUMN_TASK_DESCRIPTION))) : null);
                                    pcsHour.setSelectedPcsProject(c.getString(c.getColumnIndex(COLUMN_PROJECT_PCS_ID)));
                                    pcsHour.setSelectedPcsProjectDescription(c.getString(c.getColumnIndex(COLUMN_PROJECT_PCS_DESCRIPTION)));
                                    pcsHour.setPcsActivityID(c.getString(c.getColumnIndex(COLUMN_PCS_ACTIVITY_ID)));
                                    pcsHour.setPcsActivityDescription(c.getString(c.getColumnIndex(COLUMN_PCS_ACTIVITY_DESCRIPTION)));
                                    pcsHour.setWorkCenter(c.getString(c.getColumnIndex(COLUMN_PCS_WORK_CENTER_ID)));
                                    pcsHour.setWorkCenterDescription(c.getString(c.getColumnIndex(COLUMN_PCS_WORK_CENTER_DESCRIPTION)));
                                    pcsHour.setMachine(c.getString(c.getColumnIndex(COLUMN_PCS_MACHINE_ID)));
                                    pcsHour.setMachineDescription(c.getString(c.getColumnIndex(COLUMN_PCS_MACHINE_DESCRIPTION)));
                                    pcsHour.setMachineTime(c.getString(c.getColumnIndex(COLUMN_PCS_MACHINE_TIME)));
                                    pcsHour.setTimeString(c.getString(c.getColumnIndex(COLUMN_START_TIME)));
                                    // As with service orders, one start time column feeds both PCS
                                    // time fields.
                                    pcsHour.setM_startTime(c.getString(c.getColumnIndex(COLUMN_START_TIME)));
                                    pcsHour.setHours(c.getString(c.getColumnIndex(COLUMN_NAME_WORK_HOURS)));
                                    pcsHour.setWts(c.getString(c.getColumnIndex(COLUMN_WTS)));
                                    pcsHour.setLaborType(new LaborType(c.getString(c.getColumnIndex(COLUMN_HOUR_TYPE)), "", ""));
                                    pcsHour.setEmpName(c.getString(c.getColumnIndex(COLUMN_USER_NAME)));
                                    pcsHour.setCompany(c.getString(c.getColumnIndex(COLUMN_COMPANY)));
                                    pcsHour.setUniqueID(c.getString(c.getColumnIndex(COLUMN_UNIQUE_ID)));
                                    pcsHour.setTitle(c.getString(c.getColumnIndex(COLUMN_PRESET_TITLE)));
                                    pcsHour.setNotes(c.getString(c.getColumnIndex(COLUMN_NOTES)));
                                    pcsHour.setDayString(c.getString(c.getColumnIndex(COLUMN_DAYS)));
                                    pcsHour.setOrigin(c.getString(c.getColumnIndex(COLUMN_NAME_ORIGIN_TYPE)));
                                    newList.add(pcsHour);

                                } while (c.moveToNext());
                            }
                            list.clear();
                            list = newList;
                            break;
                        case 6:
                            newList = new ArrayList();
                            if (c.moveToFirst()) {
                                do {
                                    TimeSheet timeSheet = new TimeSheet();
                                    timeSheet.company = c.getString(c.getColumnIndex(COLUMN_COMPANY));
                                    // On time sheet rows, the username column feeds userGUID.
                                    timeSheet.userGUID = c.getString(c.getColumnIndex(COLUMN_USER_NAME));
                                    timeSheet.headerIndex = c.getString(c.getColumnIndex(COLUMN_INDEX));
                                    timeSheet.origin = c.getString(c.getColumnIndex(COLUMN_NAME_ORIGIN_TYPE));
                                    timeSheet.jsonString = c.getString(c.getColumnIndex(COLUMN_JSON_STRING));
                                    newList.add(timeSheet);
                                } while (c.moveToNext());
                            }
                            list.clear();
                            list = newList;
                            break;

                        case 7:
                            list.clear();
                            // Server rows use the shared static mapping, which leaves the cursor
                            // open; it is closed just below.
                            list = getServersCursorValues(c);
                            break;
                    }

                    c.close();
                }
                // Also reached for empty results, so an empty list counts as a success, not a
                // failure.
                dbData.isSuccess = true;
                dbData.list = list;
                // Logs the count of mapped objects, which matches the cursor's row count unless
                // the mapping stopped early.
                Utils.trackLogThread("list size from DB " + " for table name " + tableQuery.tableName + " is " + (list != null ? list.size() : "0"));


            } catch (Exception ex) {
                ex.printStackTrace();
                dbData.isSuccess = false;
                dbData.errorMessage = ex.getMessage();
            } finally {
                // The finally block closes the cursor when an exception skipped the close above.
                if (c != null) {
                    c.close();
                }
            }

            return null;
        }

        /**
         * Runs on the main thread, reporting either the list or the exception's message.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (dbCallBacks != null) {
                if (dbData.isSuccess) {
                    dbCallBacks.onSelectSuccess(tableQuery, dbData.list);
                } else {
                    dbCallBacks.onFailure(tableQuery, dbData.errorMessage);
                }
            }
        }
    }

    /**
     * Counts the rows matching where and selectionArgs through DatabaseUtils.queryNumEntries. A
     * failure is printed and yields 0, which looks the same as an empty match.
     */
    long getDataCount(TableQuery tableQuery) {
        long dataCount = 0;
        try {

            dataCount = DatabaseUtils.queryNumEntries(getReadableDatabase(), tableQuery.tableName, tableQuery.where, tableQuery.selectionArgs);
            if (dataCount > 0) {
                return dataCount;
            }


        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return dataCount;

    }

    /**
     * check if server present in database
     *
     * @param tableQuery TableQuery instance cannot be null.
     * @return true if present else return false
     */
    public boolean isServerPresent(TableQuery tableQuery) {
        // Builds raw SQL with the where text concatenated in, and binds only its ? placeholders
        // from selectionArgs. It uses readableDatabase directly, so open() or an earlier select
        // must have set that field.
        String Query = "Select * from " + tableQuery.tableName + " where " + tableQuery.where;
        Cursor cursor = readableDatabase.rawQuery(Query, tableQuery.selectionArgs);
        // Any matching row counts as present; for example, two rows with the same server id still
        // return true.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }


    /**
     * An Task to execute many insert queries in one transaction
     * executed after task completed
     */
    private class BulkInsertTask extends AsyncTask<Void, Void, Void> {
        /**
         * One bulk request: it inserts every ContentValues in bulkList inside a single
         * transaction, one batch at a time through the serial executor.
         */
        private TableQuery tableQuery;
        private DBCallBacks dbCallBacks;
        private DBData dbData;


        public BulkInsertTask(TableQuery tableQuery, DBCallBacks dbCallBacks) {
            this.tableQuery = new TableQuery();
            this.dbCallBacks = dbCallBacks;
            this.tableQuery = tableQuery;
            dbData = new DBData();
        }


        /**
         * Runs on the serial executor's background thread and shares writableDatabase with the
         * other operations.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                openWritableDatabase();
                // All rows go into one transaction: if any insertOrThrow fails,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row of
                // this batch, so either all of bulkList is stored or none of it.
                writableDatabase.beginTransaction();
                Utils.trackLogThread("Query to DB is " + tableQuery.toString()
                );
                // An empty bulkList commits nothing and still reports success; a null one throws
                // and reports failure.
                for (ContentValues v : tableQuery.bulkList) {
                    writableDatabase.insertOrThrow(tableQuery.tableName, null, v);
                }
                // The count covers every row matching tableQuery.where, not only this batch, and
                // is only logged.
                long insertCheckCount = getDataCount(tableQuery);
                Utils.trackLogThread("insert check" + tableQuery.tableName + "count : " + insertCheckCount);
                // Must come after the last insert; everything done before endTransaction is
                // committed once this flag is set.
                writableDatabase.setTransactionSuccessful();
                dbData.isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                dbData.errorMessage = e.getMessage();
            } finally {
                // The inner try keeps an endTransaction failure, for example when the database
                // never opened and no transaction began, from escaping doInBackground.
                try {

                    writableDatabase.endTransaction();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (dbCallBacks != null) {
                // isSuccess is set only after the commit has been marked, so a rolled-back batch
                // leads to onFailure with the exception's message.
                if (dbData.isSuccess) {
                    dbCallBacks.onInsertSuccess(tableQuery);
                } else {
                    dbCallBacks.onFailure(tableQuery, dbData.errorMessage);
                }
            }
        }
    }


}
