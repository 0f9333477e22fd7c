/*
 * Connects the screens to DatabaseHelper for the TimeSheet and Servers tables through one shared
 * instance. Callers fill in a TableQuery whose handler field carries an Android Handler. Insert,
 * select and delete calls pass this object as the callback, and each callback replies by sending a
 * Message whose what code names the outcome. Each saved hour is stored as one JSON row tagged with
 * its origin, and loading turns those rows back into Hours objects that are appended to the shared
 * unsubmitted-hours list. Server rows are written, updated, checked and deleted through helper
 * calls that take no callback, so they send no Message.
 */
package com.branerix.ln.hoursregistration.database;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.branerix.ln.hoursregistration.datamodels.GeneralHour;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.PcsHour;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderHour;
import com.branerix.ln.hoursregistration.datamodels.ProjectHour;
import com.branerix.ln.hoursregistration.datamodels.Server;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderHour;
import com.branerix.ln.hoursregistration.datamodels.TimeSheet;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderHour;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class DBOperations implements DatabaseHelper.DBCallBacks {
    private static DBOperations instance;
    /**
     * Message what codes: 1 carries the count of rows that failed validation after hours are
     * loaded, and 12 carries the list of server rows. The other replies use the literal codes 0,
     * 2, 3 and 4.
     */
    public static final int RESULTS_TIME_SHEET_HOURS = 1;
    public static final int RESULTS_SERVERS = 12;

    Context context;
    DatabaseHelper databaseHelper;

    /**
     * Opens the database once, when the single instance is built. The context passed here is the
     * one kept for SharedValues lookups until close is called.
     */
    private DBOperations(Context context) {
        this.context = context;
        databaseHelper = DatabaseHelper.getInstance(context);
        databaseHelper.open();
    }

    /**
     * Closes the database and drops the instance, so the next getInstance call builds a new helper
     * and opens it again. Failures are only printed.
     */
    public void close(){
        try {
            databaseHelper.closeDatabase();
            instance=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances. Later calls ignore
     * their context argument and return the existing instance.
     */
    public static synchronized DBOperations getInstance(Context context) {
        if (instance == null)
            instance = new DBOperations(context);
        return instance;
    }

    /**
     * Builds one TimeSheet row. The company and user GUID are read from SharedValues at call time,
     * so each saved hour is tied to whoever is signed in when it is written. headerindex holds the
     * day position that loading later matches against the days list.
     */
    private ContentValues getContentValues(String DateNumber, String origin, String JsonString) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("companyNumber", SharedValues.getInstance(context).getCompany());
        contentValues.put("username", SharedValues.getInstance(context).getUserGUID());
        contentValues.put("headerindex", DateNumber);
        contentValues.put("originType", origin);
        contentValues.put("jsonString", JsonString);
        return contentValues;
    }

    /**
     * Maps each Server field to its Servers column. It is static, and both the insert and the
     * update build their values with it. If an exception is thrown, whatever columns were already
     * put are still returned.
     */
    static ContentValues getServerContentValues(Server server) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("scopes", server.scopes);
            contentValues.put("environmentVariable", server.environmentVariable);
            contentValues.put("clientID", server.clientID);
            contentValues.put("clientSecret", server.clientSecret);
            contentValues.put("baseUrlIONGateway", server.baseUrlIonGateway);
            contentValues.put("baseUrlAuthorization", server.baseUrlAuthorization);
            contentValues.put("authorizationPath", server.authorizationPath);
            contentValues.put("tokenPath", server.tokenPath);
            contentValues.put("revokePath", server.revokePath);
            contentValues.put("callbackUrl", server.callbackUrl);
            contentValues.put("tenantID", server.tenantId);
            contentValues.put("QRAppAuthVersion", server.qrAppAuthVersion);
            contentValues.put("serverId", server.serverId);
            contentValues.put("serverName", server.serverName);
            contentValues.put("serverUrl", server.serverURL);
            contentValues.put("mdmServer", server.mdmServer);
            contentValues.put("selectedServer", server.selected);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentValues;
    }

    /**
     * Returns the row count for the query's table and filter straight from the helper, with no
     * callback.
     */
    public long getSavedCount(TableQuery tableQuery) {
        return databaseHelper.getDataCount(tableQuery);
    }

    /**
     * Casts the hour to the concrete class named by its origin, serializes it with Gson and wraps
     * it with getContentValues. An origin outside the six cases returns null. An object whose
     * class does not match its origin throws ClassCastException, which is caught below and also
     * returns null.
     */
    public ContentValues addJsonValues(String dayRowIndex, Hours hours) {
        try {
            Gson gson = new Gson();
            switch (hours.getOrigin()) {
                case "project":
                    ProjectHour projectHours = (ProjectHour) hours;
                    return getContentValues(dayRowIndex + "", hours.getOrigin(), gson.toJson(projectHours));
                case "general":
                    GeneralHour generalHour = (GeneralHour) hours;
                    return getContentValues(dayRowIndex + "", hours.getOrigin(), gson.toJson(generalHour));
                case "production":
                    ProductionOrderHour productionOrderHours = (ProductionOrderHour) hours;
                    return getContentValues(dayRowIndex + "", hours.getOrigin(), gson.toJson(productionOrderHours));
                case "service":
                    ServiceOrderHour serviceOrderHour = (ServiceOrderHour) hours;
                    return getContentValues(dayRowIndex + "", hours.getOrigin(), gson.toJson(serviceOrderHour));
                case "workOrder":
                    WorkOrderHour workOrderHour = (WorkOrderHour) hours;
                    return getContentValues(dayRowIndex + "", hours.getOrigin(), gson.toJson(workOrderHour));
                case "pcs":
                    PcsHour pcsHour = (PcsHour) hours;
                    return getContentValues(dayRowIndex + "", hours.getOrigin(), gson.toJson(pcsHour));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Bulk-inserts tableQuery.bulkList. For the TimeSheet table, success arrives as Message code 2
     * through onInsertSuccess.
     */
    public void insertQuery(TableQuery tableQuery) {
        databaseHelper.saveBulkInsertion(tableQuery, this);
    }

    /**
     * Starts a select whose rows come back through onSelectSuccess; for TimeSheet this rebuilds
     * the unsubmitted hours.
     */
    public void loadTimeSheet(TableQuery tableQuery) {
        databaseHelper.getResult(tableQuery, this);
    }

    /**
     * Deletes the matching hours; on success, onDeleteSuccess sends code 3.
     */
    public void deleteSavedTimeSheet(TableQuery tableQuery) {
        databaseHelper.deleteHours(tableQuery, this);
    }


    /**
     * Turns select results into Handler messages. For TimeSheet, each row whose headerIndex equals
     * a position in the days list is parsed by origin. It is skipped if that hour type is
     * disabled, added to the unsubmitted list if valid, and counted if not. Example: an invalid
     * project row, a general row and a row for a disabled pcs type give one added hour and a code
     * 1 message with count 1.
     */
    @Override
    public void onSelectSuccess(TableQuery tableQuery, List<?> list) {
        Message msg = Message.obtain();
        try {
            switch (tableQuery.tableName) {
                case "TimeSheet":
                    // counts saved hours of enabled types that fail validation
                    int countOfHours = 0;
                    // An empty table replies at once with code 4 and zero, so no code 1 message
                    // follows.
                    if (list.size() == 0) {
                        msg.what = 4;
                        msg.obj = 0;
                        ((Handler)tableQuery.handler).sendMessage(msg);
                        return;
                    }else{
                        for (int i = 0; i < list.size(); i++) {
                            // The inner loop finds only the day whose position equals the parsed
                            // headerIndex. An index outside the days list matches nothing, so the
                            // row is dropped without being counted. A non-numeric headerIndex
                            // throws NumberFormatException into the outer catch, which ends the
                            // whole pass and sends no message.
                            for (int j = 0; j < Utils.getdaysList().size(); j++) {
                                if (Integer.parseInt(((TimeSheet) list.get(i)).headerIndex) == j) {
                                    Gson gson = new Gson();
                                    switch (((TimeSheet) list.get(i)).origin) {
                                        case "project":
                                            if (SharedValues.getInstance(context).isProjectEnabled()) {
                                                ProjectHour projectHours = gson.fromJson(((TimeSheet) list.get(i)).jsonString, ProjectHour.class);
                                                if(Utils.checkProjectIsValid(projectHours))
                                                    addHourToUnSubmittedHour(projectHours, j);
                                                else
                                                    countOfHours++;
                                            }
                                            break;
                                        // General hours are added without any validity check, so
                                        // they never raise the count.
                                        case "general":
                                            if (SharedValues.getInstance(context).isGeneralHoursEnabled()) {
                                                GeneralHour generalHour = gson.fromJson(((TimeSheet) list.get(i)).jsonString, GeneralHour.class);
                                                addHourToUnSubmittedHour(generalHour, j);
                                            }
                                            break;
                                        case "production":
                                            if (SharedValues.getInstance(context).isProductionEnabled()) {
                                                ProductionOrderHour productionOrderHours = gson.fromJson(((TimeSheet) list.get(i)).jsonString, ProductionOrderHour.class);
                                                if(Utils.checkProductionOrderIsValid(productionOrderHours))
                                                    addHourToUnSubmittedHour(productionOrderHours, j);
                                                else
                                                    countOfHours++;
                                            }
                                            break;
                                        case "service":
                                            if (SharedValues.getInstance(context).isServiceOrderEnabled()) {
                                                ServiceOrderHour serviceOrderHours = gson.fromJson(((TimeSheet) list.get(i)).jsonString, ServiceOrderHour.class);
                                                if(Utils.checkServiceOrderIsValid(serviceOrderHours))
                                                    addHourToUnSubmittedHour(serviceOrderHours, j);
                                                else
                                                    countOfHours++;
                                            }
                                            break;
                                        case "workOrder":
                                            if (SharedValues.getInstance(context).isWorkOrderEnabled()) {
                                                WorkOrderHour workOrderHours = gson.fromJson(((TimeSheet) list.get(i)).jsonString, WorkOrderHour.class);
                                                if(Utils.checkWorkOrderIsValid(workOrderHours))
                                                    addHourToUnSubmittedHour(workOrderHours, j);
                                                else
                                                    countOfHours++;
                                            }
                                            break;
                                        case "pcs":
                                            if (SharedValues.getInstance(context).isProjectPCSEnabled()) {
                                                PcsHour pcsHours = gson.fromJson(((TimeSheet) list.get(i)).jsonString, PcsHour.class);
                                                if(Utils.checkPCSIsValid(pcsHours))
                                                    addHourToUnSubmittedHour(pcsHours, j);
                                                else
                                                    countOfHours++;
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                        // Code 1 carries how many enabled rows failed validation. By the time the
                        // Handler receives it, the valid rows are already in LNMasterData's
                        // unsubmitted list.
                        msg.what = RESULTS_TIME_SHEET_HOURS;
                        msg.obj = countOfHours;
                        ((Handler) tableQuery.handler).sendMessage(msg);
                        Utils.trackLogThread("select success " + tableQuery.tableName);
                    }
                    break;
                // Server rows are passed through unchanged as the message object, with code 12.
                case "Servers":
                    msg.what = RESULTS_SERVERS;
                    msg.obj = list;
                    // The logged size is 0 when the list is null.
                    Utils.trackLogThread("select success "+tableQuery.tableName+(list!=null?list.size():"0"));
                    ((Handler) tableQuery.handler).sendMessage(msg);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInsertSuccess(TableQuery tableQuery) {
        Utils.trackLogThread("onInsertSuccess "+"");
        // Only TimeSheet inserts reply, so an insert made by saveServerDetails gets no message.
        switch (tableQuery.tableName) {
            case "TimeSheet":
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = "";
                ((Handler) tableQuery.handler).sendMessage(msg);
                break;
        }
    }

    @Override
    public void onDeleteSuccess(TableQuery tableQuery) {
        // Replies with code 3 for every table, with an empty string as the payload.
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = "";
        ((Handler) tableQuery.handler).sendMessage(msg);
    }

    @Override
    public void onUpdateSuccess(TableQuery tableQuery) {
        Utils.trackLogThread("update success");
        // Code 0 is shared with onFailure, so a receiver cannot tell an update from a failure by
        // the code alone.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = "";
        ((Handler) tableQuery.handler).sendMessage(msg);
    }

    @Override
    public void onFailure(TableQuery tableQuery, String message) {
        // The error text is not forwarded; the Handler receives only code 0 with an empty payload.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = "";
        ((Handler) tableQuery.handler).sendMessage(msg);
    }

    /**
     * Runs the same select as loadTimeSheet, but any exception thrown while starting it is caught
     * here.
     */
    public void getResults(TableQuery tableQuery) {
        try {
            databaseHelper.getResult(tableQuery, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the status flags so a reloaded hour counts as unsubmitted, unapproved, unprocessed
     * and read from the local table; j picks its day string. indexOfHour is the list size before
     * the add, so it equals the hour's position: with two hours already queued, this one gets
     * index 2.
     */
    private void addHourToUnSubmittedHour(Hours hours, int j) {
        hours.setFromTimeSheetDB(true);
        hours.setSubmitted(false);
        hours.setApproved(false);
        hours.setProcessed(false);
        hours.setProjectSubmittedInLN(false);
        hours.setDayString(Utils.getdaysList().get(j));
        hours.setSequenceNumber("0");
        hours.setIndexOfHour(LNMasterData.getInstance().getUnsubmittedHours().size());
        LNMasterData.getInstance().getUnsubmittedHours().add(hours);
    }

    /**
     * Wraps the server's column values in a one-row bulk list and inserts it into Servers.
     */
    public void saveServerDetails(Server server) {
        try {
            TableQuery tableQuery = new TableQuery();
            tableQuery.tableName = "Servers";
            List<ContentValues> data = new ArrayList<ContentValues>();
            data.add(getServerContentValues(server));
            tableQuery.bulkList = data;
            tableQuery.handler = server;
             databaseHelper.saveBulkInsertion(tableQuery, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by serverId alone through deleteFromTable, which takes no callback, so no message is
     * sent.
     */
    public void deleteServerDetails(Server server) {
        TableQuery tableQuery = new TableQuery();
        tableQuery.tableName = "Servers";
        tableQuery.where = "serverId=?";
        tableQuery.selectionArgs = new String[]{server.serverId};
        databaseHelper.deleteFromTable(tableQuery);
    }

    /**
     * MDM servers are matched by authorization URL and the mdm flag, other servers by serverId.
     * The flag is converted to 1 or 0 because SQLite stores a boolean from ContentValues that way.
     * The new values come from getServerContentValues in a one-element bulk list.
     */
    public void updateServerDetails(Server server) {
        try {
            TableQuery tableQuery = new TableQuery();
            tableQuery.tableName = "Servers";
            if (server.isMDMServer()) {
                tableQuery.where = "baseUrlAuthorization=? AND mdmServer=?";
                int isMdmServer = server.mdmServer ? 1 : 0;
                tableQuery.selectionArgs = new String[]{server.baseUrlAuthorization, String.valueOf(isMdmServer)};
            } else {
                tableQuery.where = "serverId=?";
                tableQuery.selectionArgs = new String[]{server.serverId};
            }
            List<ContentValues> data = new ArrayList<ContentValues>();
            data.add(getServerContentValues(server));
            tableQuery.bulkList = data;

            databaseHelper.updateRow(tableQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same match rule as updateServerDetails, so both agree on which row belongs to a
     * server. Returns false if the check throws.
     */
    public boolean isServerPresent(Server server) {
        boolean isPresent = false;
        try {
            TableQuery tableQuery = new TableQuery();
            tableQuery.tableName = "Servers";
            if (server.isMDMServer()) {
                tableQuery.where = "baseUrlAuthorization=? AND mdmServer=?";
                int mdmServer = server.mdmServer ? 1 : 0;
                tableQuery.selectionArgs = new String[]{server.baseUrlAuthorization, String.valueOf(mdmServer)};
            } else {
                tableQuery.where = "serverId=?";
                tableQuery.selectionArgs = new String[]{server.serverId};
            }
            isPresent = databaseHelper.isServerPresent(tableQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPresent;
    }
}
