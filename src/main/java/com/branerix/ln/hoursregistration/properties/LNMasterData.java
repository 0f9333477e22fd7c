/*
 * Holds one shared in-memory store of LN master data for the app: lookup lists such as labor
 * types, tasks, orders, projects, employees, expense types, currencies and units. It also keeps
 * default codes and parameter flags per area, and working lists of unsubmitted and summary hours
 * and expenses. Callers reach the single instance through getInstance. They fill it through
 * setters, through public fields, or by adding to the lists that getters return, and read it back
 * the same way. The instantiate methods swap in fresh empty lists for one area, while clearLNData
 * empties lists in place and resets defaults and counters. Every getter hands out the stored
 * object itself and every setter stores the given reference, so a change made by one caller is
 * seen by all others.
 */
package com.branerix.ln.hoursregistration.properties;

import com.branerix.ln.hoursregistration.datamodels.ApprovalAuthorization;
import com.branerix.ln.hoursregistration.datamodels.Currency;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.Expense;
import com.branerix.ln.hoursregistration.datamodels.ExpenseCostType;
import com.branerix.ln.hoursregistration.datamodels.GeneralExpenseTypes;
import com.branerix.ln.hoursregistration.datamodels.GeneralExpenses;
import com.branerix.ln.hoursregistration.datamodels.GeneralTask;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.Machine;
import com.branerix.ln.hoursregistration.datamodels.PCSTask;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrder;
import com.branerix.ln.hoursregistration.datamodels.Project;
import com.branerix.ln.hoursregistration.datamodels.ProjectExpenses;
import com.branerix.ln.hoursregistration.datamodels.ProjectPCS;
import com.branerix.ln.hoursregistration.datamodels.ProjectSundryCost;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrder;
import com.branerix.ln.hoursregistration.datamodels.SundryCosts;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.UOM;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.datamodels.WorkOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Only one instance can exist because the constructor is private. All state is instance state on
 * that object, and it lives for as long as the class stays loaded.
 */
public class LNMasterData {

    // Store static data from LN here
    public int totalUnsubmittedHoursPerWeek = 0;
    /**
     * The two per-week counters are plain public ints that callers write directly. Nothing in this
     * class computes them. They start at 0 and are put back to 0 only by clearLNData.
     */
    public int totalUnsubmittedExpensesPerWeek = 0;
    /**
     * Created eagerly when the class is initialised, so getInstance never returns null and needs
     * no lazy null check.
     */
    private static final LNMasterData LN_MASTER_DATA = new LNMasterData();

    /**
     * Field initialisers run as part of this constructor, so each list field starts as an empty
     * ArrayList rather than null. The String and object defaults declared without an initialiser
     * start as null.
     */
    private LNMasterData(){
    }

    /**
     * The lock only covers handing back the reference. Reads and writes of the fields that follow
     * take no lock, so callers on different threads share the lists without any coordination from
     * this class.
     */
    public static synchronized LNMasterData getInstance(){
        return LN_MASTER_DATA;
    }

    // Fixed service cost types
    private String[] serviceCostTypes = {"LaborLine", "TravelLine"};


    /**
     * Each lookup list starts empty and is either filled in place by callers or replaced wholesale
     * by its setter.
     */
    private ArrayList<LaborType> laborTypes = new ArrayList<>();
    private ArrayList<GeneralTask> generalTasks = new ArrayList<>();
    private ArrayList<Hours> unsubmittedHours = new ArrayList<>();
    private ArrayList<Hours> summaryHours = new ArrayList<>();
    /**
     * This list has a getter but no setter. It is filled in place by whoever calls
     * getApproveHoursForEmployee, and clearLNData does not empty it.
     */
    private ArrayList<Hours> ApproveHoursForEmployee = new ArrayList<>();


    /**
     * This list is reset both by instantiateServiceObjects and by instantiateWorkOrderObjects, so
     * either call discards tasks loaded for the other area.
     */
    private ArrayList<Task> serviceStandardTasks = new ArrayList<>();
    /**
     * There is no setter for service orders. Contents arrive by adding to the list returned from
     * getServiceOrders, and instantiateServiceObjects replaces the list.
     */
    private ArrayList<ServiceOrder> serviceOrders = new ArrayList<>();

    private ArrayList<WorkCenter> workCenters = new ArrayList<>();
    private ArrayList<Machine> machines = new ArrayList<>();
    private ArrayList<ProductionOrder> productionOrders = new ArrayList<>();
    private ArrayList<ProjectPCS> projectPCSOrders = new ArrayList<>();

    private ArrayList<PCSTask> PCSStandardTasks = new ArrayList<>();

    private ArrayList<Project> projects = new ArrayList<>();
    /**
     * Kept apart from the private projects list, which instantiateProjectObjects replaces.
     * clearLNData empties this one in place.
     */
    public ArrayList<Project> projectsListForExpenses = new ArrayList<>();
    private ArrayList<Task> projectStandardTasks = new ArrayList<>();

    private ArrayList<WorkOrder> workOrders = new ArrayList<>();

    private ArrayList<WTS> WTSCodes = new ArrayList<>();

    private ArrayList<Employee> employees = new ArrayList<>();

    private ArrayList<ApprovalAuthorization> approvalAuthorizations = new ArrayList<>();

    public ArrayList<ProjectSundryCost> projectSundryCosts = new ArrayList<>();

    public ArrayList<SundryCosts> sundryCosts = new ArrayList<>();

    public ArrayList<GeneralExpenses> generalExpenses = new ArrayList<>();

    public ArrayList<ProjectExpenses> projectExpenses = new ArrayList<>();

    public ArrayList<ExpenseCostType> expenseCostTypes = new ArrayList<>();

    public ArrayList<GeneralExpenseTypes> generalExpenseTypes = new ArrayList<>();

    /**
     * Starts as a new empty object, and clearLNData swaps in another new one instead of null. A
     * reader finds a non-null value unless a caller assigns null to this public field.
     */
    public GeneralExpenseTypes generalDefaultExpense = new GeneralExpenseTypes();

    public String generalDefaultExpenseDesc = "";

    public String projectDefaultExpenseID = "";

    public String projectDefaultExpenseDesc = "";

    public ExpenseCostType projectDefaultCostType = new ExpenseCostType();

    public ArrayList<Expense> unSubmittedExpenses = new ArrayList<>();

    public ArrayList<Expense> summaryExpenses = new ArrayList<>();

    /**
     * Held as text rather than a number. It starts as "" and goes back to "" in clearLNData.
     */
    public String totalExpenseAmount = "";

    public String currency = "";

    public ArrayList<Currency> currencies = new ArrayList<>();

    public ArrayList<UOM> uoms = new ArrayList<>();

    /**
     * Kept side by side with the map below and cleared together with it in clearLNData. Keeping
     * the list and the map's keys in step is left to callers.
     */
    private ArrayList<String> m_listRecordParent = new ArrayList<String>();

    /**
     * Maps a String key to a list of hours. The getter and setter expose the HashMap itself.
     */
    private HashMap<String, List<Hours>> m_listRecordChild = new HashMap<String, List<Hours>>();

    /**
     * Returns the array itself, which holds the two entries "LaborLine" and "TravelLine". Writing
     * into an element changes it for every caller, and clearLNData never resets it.
     */
    public String[] getServiceCostTypes(){
        return serviceCostTypes;
    }

    public ArrayList<LaborType> getLaborTypes() {
        return laborTypes;
    }

    /**
     * The given list is stored as is, with no copy, so the caller's later edits show up here.
     * Passing null makes the next clearLNData throw NullPointerException on laborTypes.clear(),
     * and the same holds for each list setter used by clearLNData.
     */
    public void setLaborTypes(ArrayList<LaborType> laborTypes) {
        this.laborTypes = laborTypes;
    }

    public ArrayList<GeneralTask> getGeneralTasks() {
        return generalTasks;
    }

    public void setGeneralTasks(ArrayList<GeneralTask> generalTasks) {
        this.generalTasks = generalTasks;
    }

    public ArrayList<Hours> getSummaryHours() {
        return summaryHours;
    }

    public void setSummaryHours(ArrayList<Hours> summaryHours) {
        this.summaryHours = summaryHours;
    }

    public ArrayList<Hours> getUnsubmittedHours() {
        return unsubmittedHours;
    }

    public void setUnsubmittedHours(ArrayList<Hours> unsubmittedHours) {
        this.unsubmittedHours = unsubmittedHours;
    }

    /**
     * Returns null until a value is set or clearLNData has run. After clearLNData it returns "".
     */
    public String getDefaultLaborTypeID() {
        return defaultLaborTypeID;
    }

    public void setDefaultLaborTypeID(String defaultLaborTypeID) {
        this.defaultLaborTypeID = defaultLaborTypeID;
    }

    /**
     * Declared below its accessors; Java resolves fields regardless of where they appear in the
     * class body.
     */
    private String defaultLaborTypeID;

    private String serviceDefaultCostType;

    private String serviceDefaultTask;
    private String serviceDefaultTaskDescription;

    private String generalDefaultTask;

    private String serviceParamTravelTask;

    private String serviceParamTravelTaskDesc;

    /**
     * These boolean parameter flags start false and go back to false in clearLNData.
     */
    private boolean serviceParamTravelMandatory;

    private String serviceParamLaborType;

    private boolean serviceParamLaborMandatory;

    private boolean productionDefaultSplitHoursIndicator;

    private String PCSDefaultsActivity;
    private String PCSDefaultsProjectDesc;
    private String PCSDefaultsProject;

    private String projectDefaultsTaskDesc;
    private String projectDefaultsTask;
    private String projectDefaultsExtensionDesc;
    private String projectDefaultsExtension;
    private String projectDefaultsActivityDesc;
    private String projectDefaultsActivity;
    private String projectDefaultsElementDesc;
    private String projectDefaultsElement;
    private String projectDefaultsProjectDesc;
    private String projectDefaultsProject;

    private boolean projectParamExtensionIndicator;
    private boolean projectParamActivityIndicator;
    private boolean projectParamElementIndicator;

    private String PCSDefaultsActivityDesc;

    private String workOrderDefaultsRefActivity;

    private boolean isWorkOrderParamLaborMandatory;
    private String workOrderParamLaborType;

    public String getServiceDefaultCostType() {
        return serviceDefaultCostType;
    }

    public void setServiceDefaultCostType(String serviceDefaultCostType) {
        this.serviceDefaultCostType = serviceDefaultCostType;
    }

    public String getServiceDefaultTask() {
        return serviceDefaultTask;
    }

    public void setServiceDefaultTask(String serviceDefaultTask) {
        this.serviceDefaultTask = serviceDefaultTask;
    }

    public String getServiceDefaultTaskDescription() {
        return serviceDefaultTaskDescription;
    }

    public void setServiceDefaultTaskDescription(String serviceDefaultTaskDescription) {
        this.serviceDefaultTaskDescription = serviceDefaultTaskDescription;
    }

    public String getGeneralDefaultTask() {
        return generalDefaultTask;
    }

    public void setGeneralDefaultTask(String generalDefaultTask) {
        this.generalDefaultTask = generalDefaultTask;
    }

    public String getServiceParamTravelTask() {
        return serviceParamTravelTask;
    }

    public void setServiceParamTravelTask(String serviceParamTravelTask) {
        this.serviceParamTravelTask = serviceParamTravelTask;
    }

    public String getServiceParamTravelTaskDesc() {
        return serviceParamTravelTaskDesc;
    }

    public void setServiceParamTravelTaskDesc(String serviceParamTravelTaskDesc) {
        this.serviceParamTravelTaskDesc = serviceParamTravelTaskDesc;
    }

    public boolean isServiceParamTravelMandatory() {
        return serviceParamTravelMandatory;
    }

    public void setServiceParamTravelMandatory(boolean serviceParamTravelMandatory) {
        this.serviceParamTravelMandatory = serviceParamTravelMandatory;
    }

    public String getServiceParamLaborType() {
        return serviceParamLaborType;
    }

    public void setServiceParamLaborType(String serviceParamLaborType) {
        this.serviceParamLaborType = serviceParamLaborType;
    }

    public boolean isServiceParamLaborMandatory() {
        return serviceParamLaborMandatory;
    }

    public void setServiceParamLaborMandatory(boolean serviceParamLaborMandatory) {
        this.serviceParamLaborMandatory = serviceParamLaborMandatory;
    }

    public boolean isProductionDefaultSplitHoursIndicator() {
        return productionDefaultSplitHoursIndicator;
    }

    public void setProductionDefaultSplitHoursIndicator(boolean productionDefaultSplitHoursIndicator) {
        this.productionDefaultSplitHoursIndicator = productionDefaultSplitHoursIndicator;
    }

    public String getPCSDefaultsActivity() {
        return PCSDefaultsActivity;
    }

    public void setPCSDefaultsActivity(String PCSDefaultsActivity) {
        this.PCSDefaultsActivity = PCSDefaultsActivity;
    }

    public String getPCSDefaultsProjectDesc() {
        return PCSDefaultsProjectDesc;
    }

    public void setPCSDefaultsProjectDesc(String PCSDefaultsProjectDesc) {
        this.PCSDefaultsProjectDesc = PCSDefaultsProjectDesc;
    }

    public String getPCSDefaultsProject() {
        return PCSDefaultsProject;
    }

    public void setPCSDefaultsProject(String PCSDefaultsProject) {
        this.PCSDefaultsProject = PCSDefaultsProject;
    }

    public String getProjectDefaultsTaskDesc() {
        return projectDefaultsTaskDesc;
    }

    public void setProjectDefaultsTaskDesc(String projectDefaultsTaskDesc) {
        this.projectDefaultsTaskDesc = projectDefaultsTaskDesc;
    }

    public String getProjectDefaultsTask() {
        return projectDefaultsTask;
    }

    public void setProjectDefaultsTask(String projectDefaultsTask) {
        this.projectDefaultsTask = projectDefaultsTask;
    }

    public String getProjectDefaultsExtensionDesc() {
        return projectDefaultsExtensionDesc;
    }

    public void setProjectDefaultsExtensionDesc(String projectDefaultsExtensionDesc) {
        this.projectDefaultsExtensionDesc = projectDefaultsExtensionDesc;
    }

    public String getProjectDefaultsExtension() {
        return projectDefaultsExtension;
    }

    public void setProjectDefaultsExtension(String projectDefaultsExtension) {
        this.projectDefaultsExtension = projectDefaultsExtension;
    }

    public String getProjectDefaultsActivityDesc() {
        return projectDefaultsActivityDesc;
    }

    public void setProjectDefaultsActivityDesc(String projectDefaultsActivityDesc) {
        this.projectDefaultsActivityDesc = projectDefaultsActivityDesc;
    }

    public String getProjectDefaultsActivity() {
        return projectDefaultsActivity;
    }

    public void setProjectDefaultsActivity(String projectDefaultsActivity) {
        this.projectDefaultsActivity = projectDefaultsActivity;
    }

    public String getProjectDefaultsElementDesc() {
        return projectDefaultsElementDesc;
    }

    public void setProjectDefaultsElementDesc(String projectDefaultsElementDesc) {
        this.projectDefaultsElementDesc = projectDefaultsElementDesc;
    }

    public String getProjectDefaultsElement() {
        return projectDefaultsElement;
    }

    public void setProjectDefaultsElement(String projectDefaultsElement) {
        this.projectDefaultsElement = projectDefaultsElement;
    }

    public String getProjectDefaultsProjectDesc() {
        return projectDefaultsProjectDesc;
    }

    public void setProjectDefaultsProjectDesc(String projectDefaultsProjectDesc) {
        this.projectDefaultsProjectDesc = projectDefaultsProjectDesc;
    }

    public String getProjectDefaultsProject() {
        return projectDefaultsProject;
    }

    public void setProjectDefaultsProject(String projectDefaultsProject) {
        this.projectDefaultsProject = projectDefaultsProject;
    }

    public boolean isProjectParamExtensionIndicator() {
        return projectParamExtensionIndicator;
    }

    public void setProjectParamExtensionIndicator(boolean projectParamExtensionIndicator) {
        this.projectParamExtensionIndicator = projectParamExtensionIndicator;
    }

    public boolean isProjectParamActivityIndicator() {
        return projectParamActivityIndicator;
    }

    public void setProjectParamActivityIndicator(boolean projectParamActivityIndicator) {
        this.projectParamActivityIndicator = projectParamActivityIndicator;
    }

    public boolean isProjectParamElementIndicator() {
        return projectParamElementIndicator;
    }
    public void setProjectParamElementIndicator(boolean projectParamElementIndicator) {
        this.projectParamElementIndicator = projectParamElementIndicator;
    }

    public String getPCSDefaultsActivityDesc() {
        return PCSDefaultsActivityDesc;
    }

    public void setPCSDefaultsActivityDesc(String PCSDefaultsActivityDesc) {
        this.PCSDefaultsActivityDesc = PCSDefaultsActivityDesc;
    }

    public String getWorkOrderDefaultsRefActivity() {
        return workOrderDefaultsRefActivity;
    }

    public void setWorkOrderDefaultsRefActivity(String workOrderDefaultsRefActivity) {
        this.workOrderDefaultsRefActivity = workOrderDefaultsRefActivity;
    }

    public ArrayList<Task> getServiceStandardTasks() {
        return serviceStandardTasks;
    }

    public void setServiceStandardTasks(ArrayList<Task> serviceStandardTasks) {
        this.serviceStandardTasks = serviceStandardTasks;
    }

    /**
     * No matching setter exists. See the field note for how the list is filled and reset.
     */
    public ArrayList<ServiceOrder> getServiceOrders() {
        return serviceOrders;
    }

    public ArrayList<ProductionOrder> getProductionOrders() {
        return productionOrders;
    }

    public void setProductionOrders(ArrayList<ProductionOrder> productionOrders) {
        this.productionOrders = productionOrders;
    }

    /**
     * Replaces the lists with new empty ones instead of clearing them. A caller still holding a
     * list from an earlier getter keeps the old contents and will not see anything added
     * afterwards. clearLNData, by contrast, empties the same objects that callers already hold.
     */
    public void instantiateServiceObjects(){
        this.serviceStandardTasks = new ArrayList<>();
        this.serviceOrders = new ArrayList<>();
    }

    public ArrayList<WorkCenter> getWorkCenters() {
        return workCenters;
    }

    public void setWorkCenters(ArrayList<WorkCenter> workCenters) {
        this.workCenters = workCenters;
    }

    public ArrayList<Machine> getMachines() {
        return machines;
    }

    public void setMachines(ArrayList<Machine> machines) {
        this.machines = machines;
    }

    public ArrayList<ProjectPCS> getProjectPCSOrders() {
        return projectPCSOrders;
    }

    public void setProjectPCSOrders(ArrayList<ProjectPCS> projectPCSOrders) {
        this.projectPCSOrders = projectPCSOrders;
    }

    /**
     * Resets serviceStandardTasks along with workOrders, the same list that
     * instantiateServiceObjects resets. Calling this after loading service tasks leaves the
     * service task list empty.
     */
    public void instantiateWorkOrderObjects(){
        this.serviceStandardTasks = new ArrayList<>();
        this.workOrders = new ArrayList<>();
    }

    /**
     * Only the production order list is swapped. Work centers and machines, which production
     * screens may also read, are reset by instantiatePCSObjects.
     */
    public void instantiateProductionObjects(){
        this.productionOrders = new ArrayList<>();
    }

    /**
     * Swaps in new empty lists for four collections at once. Any references obtained earlier from
     * their getters keep pointing at the discarded lists.
     */
    public void instantiatePCSObjects(){
        this.workCenters = new ArrayList<>();
        this.projectPCSOrders = new ArrayList<>();
        this.PCSStandardTasks = new ArrayList<>();
        this.machines = new ArrayList<>();
    }

    /**
     * Stores the given list without copying, like the other setters.
     */
    public void setPCSStandardTasks(ArrayList<PCSTask> tasks){
        this.PCSStandardTasks = tasks;
    }

    public ArrayList<PCSTask> getPCSStandardTasks(){
        return this.PCSStandardTasks;
    }

    /**
     * No setter exists for project tasks or projects. Both are filled in place and replaced only
     * by instantiateProjectObjects.
     */
    public ArrayList<Task> getProjectStandardTasks(){
        return this.projectStandardTasks;
    }

    public ArrayList<Project> getProjects(){
        return this.projects;
    }

    /**
     * After this call, lists previously returned by getProjectStandardTasks and getProjects are no
     * longer the ones stored here.
     */
    public void instantiateProjectObjects(){
        this.projectStandardTasks = new ArrayList<>();
        this.projects = new ArrayList<>();
    }

    public ArrayList<WorkOrder> getWorkOrders() {
        return workOrders;
    }

    public void setWorkOrders(ArrayList<WorkOrder> workOrders) {
        this.workOrders = workOrders;
    }

    /**
     * The backing field itself carries the "is" prefix. The setter parameter has a different name,
     * so the assignment needs no "this.".
     */
    public boolean isWorkOrderParamLaborMandatory() {
        return isWorkOrderParamLaborMandatory;
    }

    public void setWorkOrderParamLaborMandatory(boolean workOrderParamLaborMandatory) {
        isWorkOrderParamLaborMandatory = workOrderParamLaborMandatory;
    }

    public String getWorkOrderParamLaborType() {
        return workOrderParamLaborType;
    }

    public void setWorkOrderParamLaborType(String workOrderParamLaborType) {
        this.workOrderParamLaborType = workOrderParamLaborType;
    }

    // Store the different default WTS parameters here
    private String defaultWTS;
    /**
     * These default WTS codes start as null and become "" after clearLNData. Code that checks for
     * an unset value has to handle both.
     */
    private String productionDefaultWTS;
    private String serviceDefaultWTS;
    private String workOrderDefaultWTS;
    private String projectPCSDefaultWTS;

    public String getDefaultWTS() {
        return defaultWTS;
    }

    public void setDefaultWTS(String defaultWTS) {
        this.defaultWTS = defaultWTS;
    }

    public String getProductionDefaultWTS() {
        return productionDefaultWTS;
    }

    public void setProductionDefaultWTS(String productionDefaultWTS) {
        this.productionDefaultWTS = productionDefaultWTS;
    }

    public String getServiceDefaultWTS() {
        return serviceDefaultWTS;
    }

    public void setServiceDefaultWTS(String serviceDefaultWTS) {
        this.serviceDefaultWTS = serviceDefaultWTS;
    }

    public String getWorkOrderDefaultWTS() {
        return workOrderDefaultWTS;
    }

    public void setWorkOrderDefaultWTS(String workOrderDefaultWTS) {
        this.workOrderDefaultWTS = workOrderDefaultWTS;
    }

    public String getProjectPCSDefaultWTS() {
        return projectPCSDefaultWTS;
    }

    public void setProjectPCSDefaultWTS(String projectPCSDefaultWTS) {
        this.projectPCSDefaultWTS = projectPCSDefaultWTS;
    }

    public ArrayList<WTS> getWTSCodes() {
        return WTSCodes;
    }

    public void setWTSCodes(ArrayList<WTS> WTSCodes) {
        this.WTSCodes = WTSCodes;
    }

    /**
     * Returns the live list, so callers add parent entries directly through this getter.
     */
    public ArrayList<String> getM_listRecordParent() {
        return m_listRecordParent;
    }

    public void setM_listRecordParent(ArrayList<String> m_listRecordParent) {
        this.m_listRecordParent = m_listRecordParent;
    }

    /**
     * Returns the live map. Lists put into it are stored by reference.
     */
    public HashMap<String, List<Hours>> getM_listRecordChild() {
        return m_listRecordChild;
    }

    public void setM_listRecordChild(HashMap<String, List<Hours>> m_listRecordChild) {
        this.m_listRecordChild = m_listRecordChild;
    }

    /**
     * Unlike defaultLaborTypeID, this object is not touched by clearLNData and keeps its value
     * across a clear.
     */
    public LaborType getDefaultLaborType() {
        return defaultLaborType;
    }

    public void setDefaultLaborType(LaborType defaultLaborType) {
        this.defaultLaborType = defaultLaborType;
    }

    private LaborType defaultLaborType;

    public ArrayList<Employee> getEmployees() {
        return employees;
    }

    public void setEmployees(ArrayList<Employee> employees) {
        this.employees = employees;
    }

    public ArrayList<ApprovalAuthorization> getApprovalAuthorizations() {
        return approvalAuthorizations;
    }

    public void setApprovalAuthorizations(ArrayList<ApprovalAuthorization> approvalAuthorizations) {
        this.approvalAuthorizations = approvalAuthorizations;
    }

    // Store the different default Department parameters here
    private Department defaultDepartment;
    /**
     * Both departments are null until set or until clearLNData runs. From then on each is a fresh
     * Department object.
     */
    private Department generalDefaultDepartment;

    public Department getDefaultDepartment() {
        return defaultDepartment;
    }

    public void setDefaultDepartment(Department defaultDepartment) {
        this.defaultDepartment = defaultDepartment;
    }

    public Department getGeneralDefaultDepartment() {
        return generalDefaultDepartment;
    }

    public void setGeneralDefaultDepartment(Department generalDefaultDepartment) { this.generalDefaultDepartment = generalDefaultDepartment; }

    public ArrayList<ProjectSundryCost> getProjectSundryCosts() {
        return projectSundryCosts;
    }

    public void setProjectSundryCosts(ArrayList<ProjectSundryCost> projectSundryCosts) {
        this.projectSundryCosts = projectSundryCosts;
    }

    public ArrayList<SundryCosts> getSundryCosts() {
        return sundryCosts;
    }

    public void setSundryCosts(ArrayList<SundryCosts> sundryCosts) {
        this.sundryCosts = sundryCosts;
    }

    /**
     * Resets the store in place: lists are emptied with clear(), Strings become "", flags become
     * false, and a few default objects are replaced with new instances. Because the lists are
     * cleared rather than replaced, any list a caller obtained earlier is emptied too. The
     * instantiate methods work the other way round.
     */
    public void clearLNData(){
        totalUnsubmittedHoursPerWeek = 0;
        totalUnsubmittedExpensesPerWeek = 0;
        // Each clear() runs on whatever list the field currently references. If a setter stored a
        // list that another object still uses, that object's list is emptied as well.
        laborTypes.clear();
        generalTasks.clear();
        summaryHours.clear();
        serviceStandardTasks.clear();
        serviceOrders.clear();
        workCenters.clear();
        machines.clear();
        productionOrders.clear();
        PCSStandardTasks.clear();
        projects.clear();
        projectStandardTasks.clear();
        workOrders.clear();
        WTSCodes.clear();
        unsubmittedHours.clear();

        // Defaults/Params for Labor

        defaultLaborTypeID = "";
        // Strings are reset to "" rather than null. A getter therefore returns null before any
        // load but "" after a clear.
        serviceDefaultCostType = "";
        serviceDefaultTask = "";
        serviceDefaultTaskDescription = "";
        generalDefaultTask = "";
        serviceParamTravelTask = "";
        serviceParamTravelTaskDesc = "";
        // Flags go back to false, their initial value as well.
        serviceParamLaborMandatory = false;
        serviceParamTravelMandatory = false;
        serviceParamLaborType = "";
        productionDefaultSplitHoursIndicator = false;
        PCSDefaultsActivity = "";
        PCSDefaultsProjectDesc = "";
        PCSDefaultsProject = "";
        projectDefaultsTaskDesc = "";
        projectDefaultsTask = "";
        projectDefaultsExtensionDesc = "";
        projectDefaultsExtension = "";
        projectDefaultsActivityDesc = "";
        projectDefaultsActivity = "";
        projectDefaultsElementDesc = "";
        projectDefaultsElement = "";
        projectDefaultsProjectDesc = "";
        projectDefaultsProject = "";
        projectParamExtensionIndicator = false;
        projectParamActivityIndicator = false;
        projectParamElementIndicator = false;
        PCSDefaultsActivityDesc = "";
        workOrderDefaultsRefActivity = "";
        isWorkOrderParamLaborMandatory = false;
        workOrderParamLaborType = "";
        defaultWTS = "";
        productionDefaultWTS = "";
        serviceDefaultWTS = "";
        workOrderDefaultWTS = "";
        projectPCSDefaultWTS = "";

        // Record parents and their child hours
        m_listRecordParent.clear();
        // The parent list and the child map are cleared together so that no leftover keys remain
        // on either side.
        m_listRecordChild.clear();

        // Features for Approval
        employees.clear();
        approvalAuthorizations.clear();

        // Default Departments

        defaultDepartment = new Department();
        // New empty Department objects replace the old ones, so after a clear these getters return
        // non-null values.
        generalDefaultDepartment = new Department();

        // Features for sundry costs
        sundryCosts.clear();
        projectSundryCosts.clear();

        //Features for sundry expenses
        generalExpenseTypes.clear();
        generalExpenses.clear();
        projectExpenses.clear();
        expenseCostTypes.clear();
        // Default expense and cost type objects are replaced, not nulled, matching their initial
        // state.
        generalDefaultExpense = new GeneralExpenseTypes();
        generalDefaultExpenseDesc = "";
        projectDefaultExpenseID = "";
        projectDefaultExpenseDesc = "";
        projectDefaultCostType = new ExpenseCostType();
        unSubmittedExpenses.clear();
        summaryExpenses.clear();
        totalExpenseAmount = "";

        //Misc Items
        currencies.clear();
        uoms.clear();
        currency = "";
        // Fields not reset here are serviceCostTypes, defaultLaborType and the list behind
        // getApproveHoursForEmployee. They keep their contents across a clear.
        projectsListForExpenses.clear();


    }

    /**
     * Returns the live list. With no setter, this is the only way to fill or read it.
     */
    public ArrayList<Hours> getApproveHoursForEmployee() {
        return ApproveHoursForEmployee;
    }
}
