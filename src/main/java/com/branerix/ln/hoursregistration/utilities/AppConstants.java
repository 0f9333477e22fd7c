/*
 * Holds the shared string and integer constants used across the app. These include key names, the
 * request codes 101 to 121 plus 301, list separators, content provider URIs, broadcast action and
 * extra names, response-mode names and assignment-type names. Because they are declared in an
 * interface, every field is implicitly public, static and final. AlarmResetService uses
 * TIME_SHEET_ALERT_ID as the id of the notification channel it creates and then posts to.
 */
package com.branerix.ln.hoursregistration.utilities;

public interface AppConstants {

    /**
     * The values of these keys are plain strings, and any reader has to use exactly the same text,
     * including its case. For example, "workCenter" and "WTS" differ in style, and neither may be
     * normalised.
     */
    String EXTRA_LABOR_TYPE = "LaborType";
    String none = "None";
    String regular = "regular";
    String overTime = "overTime";
    String EXTRA_ELEMENT = "Element";
    String EXTRA_GENERAL_TASK = "GeneralTask";
    String EXTRA_ACTIVITY = "Activity";
    String EXTRA_PROJECT = "Project";
    String EXTRA_TASK = "Task";
    String EXTRA_OPERATION = "Operation";
    String EXTRA_EXTENSION = "Extension";
    String EXTRA_MACHINE = "Machine";
    String EXTRA_WORK_CENTER = "workCenter";
    String EXTRA_WTS = "WTS";
    String EXTRA_PCS = "ProjectPCS";
    String EXTRA_ACTIVITY_LINE = "ActivityLine";
    String EXTRA_PCS_ACTIVITY = "PCSActivity";
    String EXTRA_PCS_TASK = "PCSTask";
    String EXTRA_PRODUCTION_TASK = "ProductionTask";
    String EXTRA_SERVICE_ACTIVITY = "ServiceActivity";
    String EXTRA_PRODUCTION = "Production";
    String EXTRA_WORK_ORDER_ACTIVITY = "workOrderActivity";
    String EXTRA_DEPARTMENT = "Department";
    String EXTRA_SERIAL_NUMBER = "extra_serial_num";
    String EXTRA_CURRENCY = "Currency";
    String EXTRA_UNIT = "UOM";
    String EXTRA_EMPLOYEE_LIST = "EmployeeList";
    String EXTRA_SERVICE_ORDER = "ServiceOrder";
    String EXTRA_WORK_ORDER = "WorkOrder";
    String EXTRA_SUNDRY_COSTS = "ProjectSundryCosts";
    String EXTRA_PROJECT_EXPENSE = "ProjectExpense";
    String EXTRA_GENERAL_EXPENSE_TYPES = "GeneralExpenseTypes";
    String EXTRA_SUNDRY_COST = "SundryCost";
    String EXTRA_IS_ORIGINS_CHANGED = "isOriginsChanged";
    String EXTRA_IS_EXPENSE_ORIGINS_CHANGED = "isExpenseOriginsChanged";
    /**
     * Used both as the notification channel id and as the channel id in the notification builder,
     * so the two always match.
     */
    String TIME_SHEET_ALERT_ID = "TimeSheetAlertID";

    /**
     * One space on each side of the hyphen, while ID_DESCRIPTION_SEPARATOR has two. Text joined
     * with one separator will not split with the other.
     */
    String STRING_SPLITTER = " - ";

    /**
     * Lies outside the 101 to 121 block used by the request codes below.
     */
    int REQUEST_CODE_BAR_CODE = 301;

    int REQUEST_CODE_LABOR_TYPE = 101;
    int REQUEST_CODE_GENERAL_TASK = 102;
    int REQUEST_CODE_PROJECT = 103;
    int REQUEST_CODE_ELEMENT = 104;
    int REQUEST_CODE_ACTIVITY = 105;
    int REQUEST_CODE_EXTENSION = 106;
    int REQUEST_CODE_OPERATION = 107;
    int REQUEST_CODE_MACHINE = 108;
    int REQUEST_CODE_WORK_CENTER = 109;
    int REQUEST_CODE_WTS = 110;
    int REQUEST_CODE_ACTIVITY_LINE = 111;
    int REQUEST_CODE_PCS_ACTIVITY = 112;
    int REQUEST_CODE_PCS_TASK = 113;
    int REQUEST_CODE_PRODUCTION_TASK = 114;
    int REQUEST_CODE_ANALYTICS = 114;
    int REQUEST_CODE_SERVICE_ACTIVITY = 115;
    int REQUEST_CODE_PRODUCTION = 116;
    int REQUEST_CODE_SERVICE_ORDER = 117;
    int REQUEST_CODE_WORK_ORDER = 118;
    int REQUEST_CODE_PROJECT_PCS = 119;
    int REQUEST_CODE_WORK_ORDER_ACTIVITY = 120;
    int REQUEST_CODE_DEPARTMENT = 121;

    String ID_DESCRIPTION_SEPARATOR = "  -  ";
    /**
     * The action name and the extra key are separate strings. A receiver needs the action to match
     * and then reads the extra under RECEIVER_EXTRA_ENABLE_BUTTONS.
     */
    String RECEIVER_ACTION_ENABLE_DISABLE_BUTTONS = "ENABLE_DISABLE_BUTTONS";
    String RECEIVER_EXTRA_ENABLE_BUTTONS = "ENABLE_UI";

    /**
     * CONTENT_URI_DELETE is this same URI with "/2" appended as the last path segment.
     */
    String CONTENT_URI_FETCH = "content://com.branerix.LN.ResourceAssignments.content.provider/FinishedHours";
    String CONTENT_URI_DELETE = "content://com.branerix.LN.ResourceAssignments.content.provider/FinishedHours/2";

    String SHOW_RESPONSE_FOR_USER = "userShowResponse";
    String SHOW_RESPONSE_EMPLOYEES_FOR_MANAGER = "EmployeesShowResponse";
    String SHOW_RESPONSE_FOR_EMPLOYEE_TO_APPROVE_HOURS = "showResponseForEmployeeToApproveHours";
    String SHOW_RESPONSE_FOR_APPROVAL_AUTHORIZATIONS_EMPLOYEES_LIST = "showResponseForApprovalAuthorizationsEmployees";

    /**
     * Assignment type names. Any string compared against them has to match exactly, including
     * "WorkOrderAssignment" under the WORk_ORDER_ASSIGNMENT name.
     */
    String GENERAL_TASK_ASSIGNMENT = "GeneralAssignment";
    String PROJECT_PCS_ASSIGNMENT = "ProjectPCSAssignment";
    String PROJECT_ASSIGNMENT = "ProjectAssignment";
    String PRODUCTION_ASSIGNMENT = "ProductionAssignment";
    String SERVICE_ORDER_ASSIGNMENT = "ServiceOrderAssignment";
    String WORk_ORDER_ASSIGNMENT = "WorkOrderAssignment";
}
