/*
 * Holds the app's shared session state in one lazily created instance. This covers the access
 * token and authorization flags, the signed-in user's identity and hour totals, the selected
 * periods and date ranges, and the module permission and approval-required flags. It also caches
 * lists of departments, assignment types and companies. Service endpoint URLs are rebuilt on each
 * call from the gateway base URL and tenant id, read through SharedValues with the stored Context.
 * The week methods turn stored date strings into display ranges through DateUtilities.
 * clearApplicationProperties resets the per-user part and leaves the token, environment flag,
 * company list and expense fields as they are.
 */
package com.branerix.ln.hoursregistration.properties;

import android.content.Context;

import com.branerix.ln.hoursregistration.datamodels.AssignmentType;
import com.branerix.ln.hoursregistration.datamodels.Company;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.MissingsOrders;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The constructor is private, so the only way to get an instance is getInstance.
 */
public class ApplicationProperties {

    /**
     * Created by the first getInstance call and then kept in this static field for reuse.
     */
    private static ApplicationProperties INSTANCE;
    /**
     * Boxed, so it is null until setCloudSuiteMTEnv runs; getUserInfoUrl unboxes it in its if, so
     * the flag must be set before that call.
     */
    Boolean isCloudSuiteMTEnv;
    private String UserID;
    private String userName;
    private String userProfilePicture;
    private double MyTotalHours;
    private double MyRegularHours;
    private double MyOvertimeHours;
    private double MyEmployment;
    private String action = "";
    private boolean isProductionAllowed = false;
    private boolean isProjectAllowed = false;
    private boolean isPCSAllowed = false;
    private boolean isServiceAndWorkAllowed = false;
    private boolean isJobShopBySiteActive = false;
    private boolean isGeneralApprovalRequired = false;
    private boolean isProjectApprovalRequired = false;
    private boolean isManufacturingApprovalRequired = false;
    private boolean isFieldServiceApprovalRequired = false;
    private boolean isDepotRepairApprovalRequired = false;
    private boolean isProjectSubmitRequired = false;
    /**
     * These two start true and clearApplicationProperties sets them back to true, so a reset
     * session again counts as an initial and a reload request.
     */
    private boolean isInitialRequest = true;
    private boolean isReloadRequest = true;
    private boolean isCompanyChanged = false;
    private boolean isOriginsChanged = false;
    /**
     * Public, so other code reads and writes it directly; clearApplicationProperties sets it back
     * to false.
     */
    public boolean isExpenseOriginsChanged = false;
    private boolean IsManager = false;
    private boolean isUserAdded = false;
    private boolean isApprovalAuthorizationEnabled = false;
    private String companyFromSettings;
    private String startDate;
    private String endDate;
    private String missingOrderStartDate;
    private String missingOrderEndDate;
    private String startDateToApproveHours;
    private String endDateToApproveHours;
    private int period;
    private int month = 0;
    private int year = 0;
    private int employeesYear = 0;
    private int employeesPeriod = 0;
    private int approvalAuthorizationsCount;
    private double employeeTotalHours;
    private double employeeRegularHours;
    private double employeeOverTimeHours;
    private double employeeEmployment;
    /**
     * Public and replaced by a new Employee in clearApplicationProperties, so code that kept the
     * old reference still sees the earlier selection.
     */
    public Employee selectedEmployeeForApproval = new Employee();


    private boolean isReportGenerated;
    private boolean isCreate = false;

    /**
     * Created in the constructor and emptied in place by clearApplicationProperties, so whichever
     * map was last passed to setMissingsOrdersHashMap is the one that gets cleared.
     */
    private HashMap<String, MissingsOrders> missingsOrdersHashMap;

    private ArrayList<Department> departments;

    /**
     * These expense fields and refreshDataAfterEveryAction are public and not touched by
     * clearApplicationProperties, so they survive a reset; getExpensesWeek formats the two dates.
     */
    public int expensePeriod;
    public int expenseYear;
    public String expensesStartDate;
    public String expensesEndDate;
    public boolean refreshDataAfterEveryAction;

    private Department userDepartment;
    private String monthDescription;
    private String companyDescription;
    private ArrayList<AssignmentType> assignmentTypes;
    /**
     * Not cleared by clearApplicationProperties, so the company list stays loaded across a reset.
     */
    private ArrayList<Company> companies;
    private String selectedDateFromListView = "";
    private String loggedInUserName;

	/**
	 * Passed to SharedValues.getInstance by every URL getter; it is the context that was given on
	 * the first getInstance call.
	 */
	private Context context;

    private String Company = "";
    private String URL;

    public Boolean isCloudSuiteMTEnv() {
		return isCloudSuiteMTEnv;
	}

	public void setCloudSuiteMTEnv(Boolean isCloudSuiteMTEnv) {
		this.isCloudSuiteMTEnv = isCloudSuiteMTEnv;
	}

	/**
	 * Creates empty collections so the list and map getters return non-null values until a setter
	 * replaces them.
	 */
	private ApplicationProperties(Context context) {
        // Built before the context field is assigned
        this.URL = SharedValues.getInstance(this.context).getBaseURLIONGateWay() + "/"
                + SharedValues.getInstance(this.context).getTenantId()
                + "/LN/c4ws/services/HoursRegistration";
        missingsOrdersHashMap = new HashMap<>();

        departments = new ArrayList<>();

        assignmentTypes = new ArrayList<>();

        companies = new ArrayList<>();
        this.context = context;
    }

    public HashMap<String, MissingsOrders> getMissingsOrdersHashMap() {
        return missingsOrdersHashMap;
    }

    public void setMissingsOrdersHashMap(HashMap<String, MissingsOrders> missingsOrdersHashMap) {
        this.missingsOrdersHashMap = missingsOrdersHashMap;
    }

    public String getMissingOrderStartDate() {
        return missingOrderStartDate;
    }

    public void setMissingOrderStartDate(String missingOrderStartDate) {
        this.missingOrderStartDate = missingOrderStartDate;
    }

    public String getMissingOrderEndDate() {
        return missingOrderEndDate;
    }

    public void setMissingOrderEndDate(String missingOrderEndDate) {
        this.missingOrderEndDate = missingOrderEndDate;
    }

    /**
     * On the first call this builds the instance with the given context, and later calls return
     * that instance and ignore their argument. The stored context is therefore whichever one was
     * passed first.
     */
    public static ApplicationProperties getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ApplicationProperties(context);
        }
        return INSTANCE;
    }

    public boolean IsInitialRequest() {
        return isInitialRequest;
    }

    public void setIsInitialRequest(boolean isInitialRequest) {
        this.isInitialRequest = isInitialRequest;
    }

    public boolean isReloadRequest() {
        return isReloadRequest;
    }

    public void setReloadRequest(boolean reloadRequest) {
        isReloadRequest = reloadRequest;
    }

    /**
     * The token starts as an empty string; clearApplicationProperties leaves it and the three
     * flags below unchanged.
     */
    private	String m_bearer = "";
	private	boolean	m_isAuthorized = false;
	private	boolean	m_isAccessTokenExpired = false;
    private boolean	m_isLoggedOut = false;
	/**
	 * Picks the user-details endpoint by environment. When isCloudSuiteMTEnv is true the result is
	 * base/tenant followed by the user management path, otherwise base/tenant followed by the
	 * social service user detail path.
	 */
	public String getUserInfoUrl() {
        if (isCloudSuiteMTEnv) {
            return SharedValues.getInstance(context).getBaseURLIONGateWay() + "/"
                    + SharedValues.getInstance(context).getTenantId()
                    + "/ifsservice/usermgt/v2/users/me";
        }
         else {
               return SharedValues.getInstance(context).getBaseURLIONGateWay() + "/"
                       + SharedValues.getInstance(context).getTenantId()
                       + "/Mingle/SocialService.Svc/User/Detail";
        }
	}
    /**
     * Holds only a path, without the gateway base and tenant prefix that the getters below add.
     */
    private	String ITEM_SEARCH_URL ="/infor/LN/c4ws/services/SerializedItem_v3";

    /**
     * Each URL getter rebuilds its value on every call as gateway base URL, a slash, the tenant
     * id, then a fixed service path. A base URL or tenant changed in SharedValues therefore takes
     * effect on the next call.
     */
    public String getDepartments_V2_URL() {
		return SharedValues.getInstance(this.context).getBaseURLIONGateWay() + "/"
				+ SharedValues.getInstance(this.context).getTenantId()
				+ "/LN/c4ws/services/Department_v2";
	}
	public String getUOMUrL() {
		return SharedValues.getInstance(this.context).getBaseURLIONGateWay() + "/"
				+ SharedValues.getInstance(this.context).getTenantId()
				+ "/LN/c4ws/services/UOM_v2";
	}

	public String getCurrencyUrL() {
		return SharedValues.getInstance(this.context).getBaseURLIONGateWay() + "/"
				+ SharedValues.getInstance(this.context).getTenantId()
				+ "/LN/c4ws/services/Currency_v2";
	}

	/**
	 * Places itemID into the path as given and asks for the item's resource stream with the webdav
	 * query parameter set to false. The dollar sign in that parameter name is percent-encoded as
	 * %24.
	 */
	public String LoadAssertURL(String itemID) {
		String url = SharedValues.getInstance(this.context).getBaseURLIONGateWay() + "/"
				+ SharedValues.getInstance(this.context).getTenantId()
				+ "/IDM/api/items/"+itemID+"/resource/stream?%24webdav=false";
		return url;
	}

 
	public double getMyEmployment() {
		return MyEmployment;
	}
	public void setMyEmployment(double employment) {
		MyEmployment = employment;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}

	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

    public String getBearer() {
        return m_bearer;
    }

    public void setBearer(String m_bearer) {
        this.m_bearer = m_bearer;
    }

    public boolean isAuthorized() {
        return m_isAuthorized;
    }

    public void setIsAuthorized(boolean m_isAuthorized) {
        this.m_isAuthorized = m_isAuthorized;
    }

    public boolean isAccessTokenExpired() {
        return m_isAccessTokenExpired;
    }

    public void setIsAccessTokenExpired(boolean m_isAccessTokenExpired) {
        this.m_isAccessTokenExpired = m_isAccessTokenExpired;
    }

    public boolean isLoggedOut() {
        return m_isLoggedOut;
    }

    public void setIsLoggedOut(boolean m_isLoggedOut) {
        this.m_isLoggedOut = m_isLoggedOut;
    }

    /**
     * Rebuilt on each call like the other service URLs instead of reading the URL field, so it
     * follows the current SharedValues base and tenant.
     */
    public String getURL() {
         return SharedValues.getInstance(this.context).getBaseURLIONGateWay() + "/"
                + SharedValues.getInstance(this.context).getTenantId()
                 + "/LN/c4ws/services/HoursRegistration";
	}


    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getEmployeesYear() {
        return employeesYear;
    }

    public void setEmployeesYear(int employeesYear) {
        this.employeesYear = employeesYear;
    }

    public int getEmployeesPeriod() {
        return employeesPeriod;
    }

    public void setEmployeesPeriod(int employeesPeriod) {
        this.employeesPeriod = employeesPeriod;
    }





    public void setCreate(boolean create) {
        isCreate = create;
    }
    /**
     * Builds a range in the form "MMM dd - MMM dd, yyyy" from startDate and endDate, with the year
     * shown only on the end date. It returns an empty string when the two dates are equal. It also
     * returns an empty string when startDate is null, because the equals call throws and the catch
     * leaves both parts empty.
     */
    public String getweek() {
        String startDateFormatted = "";
        String endDateFormatted = "";
        String weeakDate;
        try {
            if(!startDate.equals(endDate))
            {
                startDateFormatted = DateUtilities.getDateFormat(startDate, "MMM dd");
                endDateFormatted = DateUtilities.getDateFormat(endDate, "MMM dd, yyyy");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both parts must be non-empty before they are joined. If the second format call throws
        // after the first succeeded, the result is an empty string rather than a half-filled
        // range.
        if (!startDateFormatted.isEmpty() && !endDateFormatted.isEmpty())
            weeakDate = startDateFormatted + " - " + endDateFormatted;
         else
            weeakDate = "";
        return weeakDate;
    }

    /**
     * Uses the same format over the approval dates but has no equal-date check or empty guard, so
     * equal dates show the same day twice. If a format call throws, the remaining parts stay
     * empty: a throw on the first call returns " - ", and a throw on the second returns "MMM dd -
     * ".
     */
    public String getEmployeeWeek()
    {
        String startDateFormatted = "";
        String endDateFormatted = "";
        try {
            startDateFormatted = DateUtilities.getDateFormat(startDateToApproveHours, "MMM dd");
            endDateFormatted = DateUtilities.getDateFormat(endDateToApproveHours, "MMM dd, yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startDateFormatted + " - " + endDateFormatted;
    }

    /**
     * Works like getEmployeeWeek but over the public expensesStartDate and expensesEndDate fields,
     * with the same partial " - " results on failure.
     */
    public String getExpensesWeek()
    {
        String startDateFormatted = "";
        String endDateFormatted = "";
        try {
            startDateFormatted = DateUtilities.getDateFormat(expensesStartDate, "MMM dd");
            endDateFormatted = DateUtilities.getDateFormat(expensesEndDate, "MMM dd, yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startDateFormatted + " - " + endDateFormatted;
    }

    public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
    public String getUserID() {
        return UserID;
    }
    public void setUserID(String UserID) {
        this.UserID = UserID;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getUserProfilePicture() {
        return userProfilePicture;
    }
    public void setUserProfilePicture(String userProfilePicture) {
        this.userProfilePicture = userProfilePicture;
    }
    public double getMyTotalHours() {
        return MyTotalHours;
    }
    public void setMyTotalHours(double totalHours) {
        MyTotalHours = totalHours;
    }
    public double getMyRegularHours() {
        return MyRegularHours;
    }
    public void setMyRegularHours(double regularHours) {
        MyRegularHours = regularHours;
    }
    public double getMyOvertimeHours() {
        return MyOvertimeHours;
    }
    public void setMyOvertimeHours(double ovewTimeHours) {
        MyOvertimeHours = ovewTimeHours;
    }
    
    public void setIsReportGenerated(boolean isReportGenerated) {
        this.isReportGenerated = isReportGenerated;
    }

    public boolean isReportGenerated() {
        return isReportGenerated;
    }

    public boolean isProductionAllowed() {
        return isProductionAllowed;
    }

    public void setProductionAllowed(boolean productionAllowed) {
        isProductionAllowed = productionAllowed;
    }

    public boolean isProjectAllowed() {
        return isProjectAllowed;
    }

    public void setProjectAllowed(boolean projectAllowed) {
        isProjectAllowed = projectAllowed;
    }

    public boolean isPCSAllowed() {
        return isPCSAllowed;
    }

    public void setPCSAllowed(boolean PCSAllowed) {
        isPCSAllowed = PCSAllowed;
    }

    public boolean isServiceAndWorkAllowed() {
        return isServiceAndWorkAllowed;
    }

    public void setServiceAndWorkAllowed(boolean serviceAndWorkAllowed) {
        isServiceAndWorkAllowed = serviceAndWorkAllowed;
    }

    public boolean isJobShopBySiteActive() {
        return isJobShopBySiteActive;
    }

    public void setJobShopBySiteActive(boolean jobShopBySiteActive) {
        isJobShopBySiteActive = jobShopBySiteActive;
    }

    public boolean isCompanyChanged() {
        return isCompanyChanged;
    }

    public void setCompanyChanged(boolean companyChanged) {
        isCompanyChanged = companyChanged;
    }

    public boolean isOriginsChanged() {
        return isOriginsChanged;
    }

    public void setOriginsChanged(boolean originsChanged) {
        isOriginsChanged = originsChanged;
    }

    public String getCompanyFromSettings() {
        return companyFromSettings;
    }

    public void setCompanyFromSettings(String companyFromSettings) {
        this.companyFromSettings = companyFromSettings;
    }


    public boolean isManager() {
        return IsManager;
    }

    public void setManager(boolean manager) {
        IsManager = manager;
    }

    public double getEmployeeTotalHours() {
        return employeeTotalHours;
    }

    public void setEmployeeTotalHours(double employeeTotalHours) {
        this.employeeTotalHours = employeeTotalHours;
    }

    public double getEmployeeRegularHours() {
        return employeeRegularHours;
    }

    public void setEmployeeRegularHours(double employeeRegularHours) {
        this.employeeRegularHours = employeeRegularHours;
    }

    public double getEmployeeOverTimeHours() {
        return employeeOverTimeHours;
    }

    public void setEmployeeOverTimeHours(double employeeOverTimeHours) {
        this.employeeOverTimeHours = employeeOverTimeHours;
    }

    public double getEmployeeEmployment() {
        return employeeEmployment;
    }

    public void setEmployeeEmployment(double employeeEmployment) {
        this.employeeEmployment = employeeEmployment;
    }

    public String getStartDateToApproveHours() {
        return startDateToApproveHours;
    }

    public void setStartDateToApproveHours(String startDateToApproveHours) {
        this.startDateToApproveHours = startDateToApproveHours;
    }

    public String getEndDateToApproveHours() {
        return endDateToApproveHours;
    }

    public void setEndDateToApproveHours(String endDateToApproveHours) {
        this.endDateToApproveHours = endDateToApproveHours;
    }

    public boolean isGeneralApprovalRequired() {
        return isGeneralApprovalRequired;
    }

    public void setGeneralApprovalRequired(boolean generalApprovalRequired) {
        isGeneralApprovalRequired = generalApprovalRequired;
    }

    public boolean isProjectApprovalRequired() {
        return isProjectApprovalRequired;
    }

    public void setProjectApprovalRequired(boolean projectApprovalRequired) {
        isProjectApprovalRequired = projectApprovalRequired;
    }

    public boolean isManufacturingApprovalRequired() {
        return isManufacturingApprovalRequired;
    }

    public void setManufacturingApprovalRequired(boolean manufacturingApprovalRequired) {
        isManufacturingApprovalRequired = manufacturingApprovalRequired;
    }

    public boolean isFieldServiceApprovalRequired() {
        return isFieldServiceApprovalRequired;
    }

    public void setFieldServiceApprovalRequired(boolean fieldServiceApprovalRequired) {
        isFieldServiceApprovalRequired = fieldServiceApprovalRequired;
    }

    public boolean isDepotRepairApprovalRequired() {
        return isDepotRepairApprovalRequired;
    }

    public void setDepotRepairApprovalRequired(boolean depotRepairApprovalRequired) {
        isDepotRepairApprovalRequired = depotRepairApprovalRequired;
    }

    public boolean isProjectSubmitRequired() {
        return isProjectSubmitRequired;
    }

    public void setProjectSubmitRequired(boolean projectSubmitRequired) {
        isProjectSubmitRequired = projectSubmitRequired;
    }

    public boolean isUserAdded() {
        return isUserAdded;
    }

    public void setUserAdded(boolean userAdded) {
        isUserAdded = userAdded;
    }

    public boolean isApprovalAuthorizationEnabled() {
        return isApprovalAuthorizationEnabled;
    }

    public void setApprovalAuthorizationEnabled(boolean approvalAuthorizationEnabled) {
        isApprovalAuthorizationEnabled = approvalAuthorizationEnabled;
    }

    public int getApprovalAuthorizationsCount() {
        return approvalAuthorizationsCount;
    }

    public void setApprovalAuthorizationsCount(int approvalAuthorizationsCount) {
        this.approvalAuthorizationsCount = approvalAuthorizationsCount;
    }

    /**
     * Resets the per-user session state to its starting values, with dates set to null, counters
     * set to zero and isInitialRequest and isReloadRequest set back to true. It does not touch the
     * bearer token, the three authorization flags, isCloudSuiteMTEnv, companies, the expense
     * fields or isCreate.
     */
    public void clearApplicationProperties() {
        action = "";
        // UserID and userName become empty strings while userProfilePicture becomes null, so
        // readers must handle both kinds of empty value.
        UserID = "";
        userName = "";
        userProfilePicture = null;
        MyTotalHours = 0.0;
        MyRegularHours = 0.0;
        MyOvertimeHours = 0.0;
        MyEmployment = 0.0;
        employeeTotalHours = 0.0;
        employeeRegularHours = 0.0;
        employeeOverTimeHours = 0.0;
        employeeEmployment = 0.0;
        startDateToApproveHours = null;
        endDateToApproveHours = null;
        isReportGenerated = false;

        isProductionAllowed = false;
        isProjectAllowed = false;
        isPCSAllowed = false;
        isServiceAndWorkAllowed = false;
        isJobShopBySiteActive = false;
        isGeneralApprovalRequired = false;
        isProjectApprovalRequired = false;
        isManufacturingApprovalRequired = false;
        isFieldServiceApprovalRequired = false;
        isDepotRepairApprovalRequired = false;
        isProjectSubmitRequired = false;
        isInitialRequest = true;
        isReloadRequest = true;
        isCompanyChanged = false;
        isOriginsChanged = false;
        isExpenseOriginsChanged = false;
        companyFromSettings = null;
        IsManager = false;
        startDate = null;
        endDate = null;
        period = 0;
        month = 0;
        year = 0;
        employeesYear = 0;
        employeesPeriod = 0;
        isUserAdded = false;
        isApprovalAuthorizationEnabled = false;
        missingOrderStartDate = null;
        missingOrderEndDate = null;
        // The map and the department list are cleared in place, so any reference obtained earlier
        // from their getters is emptied as well.
        missingsOrdersHashMap.clear();
        selectedDateFromListView = "";
        approvalAuthorizationsCount = 0;
        departments.clear();
        // userDepartment becomes a new Department rather than null. assignmentTypes gets a new
        // list, so a list obtained earlier from getAssignmentTypes keeps its items, unlike
        // departments.
        userDepartment = new Department();
        assignmentTypes = new ArrayList<>();
        selectedEmployeeForApproval = new Employee();
    }

    public String getSelectedDateFromListView() {
        return selectedDateFromListView;
    }

    public void setSelectedDateFromListView(String selectedDateFromListView) {
        this.selectedDateFromListView = selectedDateFromListView;
    }

    /**
     * Returns the stored list itself, so a caller's changes are seen by every other user of the
     * singleton; the department and assignment type getters behave the same way.
     */
    public ArrayList<Company> getCompanies() {
        return companies;
    }

    public void setCompanies(ArrayList<Company> companies) {
        this.companies = companies;
    }

    public ArrayList<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(ArrayList<Department> departments) {
        this.departments = departments;
    }

    public Department getUserDepartment() {
        return userDepartment;
    }

    public void setUserDepartment(Department userDepartment) {
        this.userDepartment = userDepartment;
    }

    public ArrayList<AssignmentType> getAssignmentTypes() {
        return assignmentTypes;
    }

    public void setAssignmentTypes(ArrayList<AssignmentType> assignmentTypes) {
        this.assignmentTypes = assignmentTypes;
    }
}
