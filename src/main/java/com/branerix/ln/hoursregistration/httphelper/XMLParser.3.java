package com.branerix.ln.hoursregistration.httphelper;

import android.content.Context;
import com.branerix.ln.hoursregistration.datamodels.ApprovalAuthorization;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.GeneralHour;
import com.branerix.ln.hoursregistration.datamodels.GeneralTask;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.Machine;
import com.branerix.ln.hoursregistration.datamodels.Operation;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrder;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads approval, employee, labor type, WTS, production, default and related
 * data out of XML node lists and stores them in the master data.
 */
public class XMLParser {

    private Context m_context;
    /**
     * This field is static, so every XMLParser instance reads and writes the same master data.
     */
    private static LNMasterData lnMasterInstance;


    /**
     * The master list is cleared first but replaced only when at least one authorization was
     * parsed. An empty input therefore leaves it empty. If an exception occurs mid-way, it is
     * caught here, the cleared list stays empty, and the parsed ones are discarded.
     */
    private void setEmployeesForApprovalAuthorizations(NodeList nodeList) {
        try {
            lnMasterInstance.getApprovalAuthorizations().clear();
            ArrayList<ApprovalAuthorization> approvalAuthorizations = new ArrayList();
            for (int index = 0; index < nodeList.getLength(); index++) {
                List<Employee> employeesList = new ArrayList();
                Element approvalAutElement = (Element) nodeList.item(index);
                ApprovalAuthorization authorization = new ApprovalAuthorization();
                String authorizationProject = getValue(approvalAutElement, "ApprovalAuthorizationProject");
                // A missing element becomes "" so IDs are never null. The stored value comes from
                // the second read, which yields the same text.
                authorization.projectID = authorizationProject != null ? getValue(approvalAutElement, "ApprovalAuthorizationProject") : "";
                String authorizationProjectDesc = getValue(approvalAutElement, "ApprovalAuthorizationProjectDescription");
                authorization.projectDesc = authorizationProjectDesc != null ? getValue(approvalAutElement, "ApprovalAuthorizationProjectDescription") : "";
                String authorizationDepartment = getValue(approvalAutElement, "ApprovalAuthorizationDepartment");
                authorization.departmentID = authorizationDepartment != null ? getValue(approvalAutElement, "ApprovalAuthorizationDepartment") : "";
                String authorizationDepartmentDesc = getValue(approvalAutElement, "ApprovalAuthorizationDepartmentDescription");
                authorization.departmentDesc = authorizationDepartmentDesc != null ? getValue(approvalAutElement, "ApprovalAuthorizationDepartmentDescription") : "";

                NodeList list = approvalAutElement.getElementsByTagName("ApprovalEmployeeHours");
                if (list != null) {
                    for (int i = 0; i < list.getLength(); i++) {

                        Element element = (Element) list.item(i);

                        // readEmployeeData returns null when building the Employee throws, and
                        // that null is added to the list as well.
                        Employee employee = readEmployeeData(element);
                        employeesList.add(employee);

                    }
                }
                authorization.employees.addAll(employeesList);
                Utils.trackLogThread("employees List for  authorization " + authorization.projectID + " " + authorization.departmentID + " is" + employeesList.size());
                approvalAuthorizations.add(authorization);
            }
            if (approvalAuthorizations.size() > 0) {
                lnMasterInstance.setApprovalAuthorizations(approvalAuthorizations);
            }
            Utils.trackLogThread("Approval authorizations List size is " + approvalAuthorizations.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline mode leaves the stored authorizations untouched. Online, the list is cleared, and
     * with no parsed entries it stays empty. Only the project and department fields are read here;
     * no employees are attached.
     */
    private void readingAuthorizationsData(NodeList origRoot, boolean offline) {
        if (!offline) {
            lnMasterInstance.getApprovalAuthorizations().clear();
            // origRoot must hold at least one item, and its first item must be an Element.
            // getElementsByTagName searches all descendants, not only direct children.
            NodeList primaryView = ((Element) origRoot.item(0)).getElementsByTagName("ApprovalAuthorization");
            if (primaryView != null) {

                ArrayList<ApprovalAuthorization> approvalAuthorizationsList = new ArrayList<>();
                for (int i = 0; i < primaryView.getLength(); i++) {
                    Element e1 = (Element) primaryView.item(i);
                    ApprovalAuthorization authorization = new ApprovalAuthorization();
                    String authorizationProject = getValue(e1, "ApprovalAuthorizationProject");
                    authorization.projectID = (authorizationProject != null) ? getValue(e1, "ApprovalAuthorizationProject") : "";
                    String authorizationProjectDesc = getValue(e1, "ApprovalAuthorizationProjectDescription");
                    authorization.projectDesc = (authorizationProjectDesc != null) ? getValue(e1, "ApprovalAuthorizationProjectDescription") : "";
                    String authorizationDepartment = getValue(e1, "ApprovalAuthorizationDepartment");
                    authorization.departmentID = (authorizationDepartment != null) ? getValue(e1, "ApprovalAuthorizationDepartment") : "";
                    String authorizationDepartmentDesc = getValue(e1, "ApprovalAuthorizationDepartmentDescription");
                    authorization.departmentDesc = (authorizationDepartmentDesc != null) ? getValue(e1, "ApprovalAuthorizationDepartmentDescription") : "";

                    approvalAuthorizationsList.add(authorization);

                }
                if (approvalAuthorizationsList.size() > 0) {
                    lnMasterInstance.setApprovalAuthorizations(approvalAuthorizationsList);
                }
                Utils.trackLogThread("approval authorizations List size is" + lnMasterInstance.getApprovalAuthorizations().size());

            } else {
                Utils.trackLogThread("Warning :approvalAuthorizations undefined");

            }
        }

    }

    /**
     * The order matters. When online, each area's objects are instantiated before that area is
     * read, so fresh data replaces the old. When offline, existing objects are kept and only the
     * hour lists are read. Each area needs the user setting, and all except general hours also
     * need the application permission. Service and work orders share one permission, and their
     * objects are created at the very start.
     */
    public void readOriginsData(NodeList origRoot, boolean offline) {
        if (!offline) {
            lnMasterInstance.instantiateServiceObjects();
            lnMasterInstance.instantiateWorkOrderObjects();
        }

        if (SharedValues.getInstance(m_context).isGeneralHoursEnabled()) {
            readingGeneralData(origRoot, offline);
        }
        if (!offline) {
            lnMasterInstance.instantiateProjectObjects();
        }
        if (SharedValues.getInstance(m_context).isProjectEnabled() && ApplicationProperties.getInstance(m_context).isProjectAllowed()) {

            readingProjectData(origRoot, offline);
        }

        if (!offline) {
            lnMasterInstance.instantiateProductionObjects();
        }
        if (SharedValues.getInstance(m_context).isProductionEnabled() && ApplicationProperties.getInstance(m_context).isProductionAllowed()) {
            readingProductionData(origRoot, offline);
        }

        if (!offline) {
            lnMasterInstance.instantiatePCSObjects();
        }
        if (SharedValues.getInstance(m_context).isProjectPCSEnabled() && ApplicationProperties.getInstance(m_context).isPCSAllowed()) {
            readingPCSData(origRoot, offline);
        }

        if (SharedValues.getInstance(m_context).isServiceOrderEnabled() && ApplicationProperties.getInstance(m_context).isServiceAndWorkAllowed()) {
            readingServiceData(origRoot, offline);
        }

        if (SharedValues.getInstance(m_context).isWorkOrderEnabled() && ApplicationProperties.getInstance(m_context).isServiceAndWorkAllowed()) {
            readingWorkOrderData(origRoot, offline);
        }
    }

    /**
     * Unlike the other setters, this always replaces the employee list, even with an empty one.
     */
    private void setEmployeesData(NodeList nodeList) {
        try {

            ArrayList<Employee> employeeList = new ArrayList();
            for (int index = 0; index < nodeList.getLength(); index++) {
                Element element = (Element) nodeList.item(index);

                Employee employee = readEmployeeData(element);
                employeeList.add(employee);
            }
            lnMasterInstance.setEmployees(employeeList);
            Utils.trackLogThread("employees List size is " + employeeList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EmployeeID and EmployeePicture may stay null. The numeric fields default to the string "0"
     * and the name to "".
     */
    private Employee readEmployeeData(Element element) {

        String id = "", name = "", employment = "", TotalHours = "", TotalHoursApproved = "", employeePicture = "";

        Employee employee = null;
        try {
            id = getValue(element, "EmployeeID");
            name = getValue(element, "EmployeeName") != null ? getValue(element, "EmployeeName") : "";
            employment = getValue(element, "Employment") != null ? getValue(element, "Employment") : "0";
            TotalHours = getValue(element, "TotalHours") != null ? getValue(element, "TotalHours") : "0";
            TotalHoursApproved = getValue(element, "TotalHoursApproved") != null ? getValue(element, "TotalHoursApproved") : "0";
            employeePicture = getValue(element, "EmployeePicture");

            employee = new Employee(id, name, employment, TotalHours, TotalHoursApproved, employeePicture, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return employee;
    }

    /**
     * The WTS list is replaced only when non-empty, so an empty response keeps the previous codes.
     * IDs and descriptions may be null.
     */
    private void setWTSCodes(NodeList nodeList) {

        ArrayList<WTS> wtsCodes = new ArrayList();
        for (int index = 0; index < nodeList.getLength(); index++) {
            Element element = (Element) nodeList.item(index);
            String ID = getValue(element, "WTSCode");
            String description = getValue(element, "WTSDescription");

            WTS wts = new WTS(ID, description);
            wtsCodes.add(wts);
        }
        Utils.trackLogThread("WTS list Size is : " + wtsCodes.size());

        if (wtsCodes.size() > 0) {
            lnMasterInstance.setWTSCodes(wtsCodes);
        }
    }

    private void readingProductionData(NodeList origRoot, boolean offline) {

        // Production Order
        if (!offline) {

            NodeList primaryView = ((Element) origRoot.item(0)).getElementsByTagName("ProductionOrders");
            if (primaryView != null) {

                HashMap<String, List> productionOrderWithOperationsMap = new HashMap<String, List>();

                for (int i = 0; i < primaryView.getLength(); i++) {
                    Element e1 = (Element) primaryView.item(i);
                    String orderId = getValue(e1, "OrderID");
                    if (checkForUniqueEntity(productionOrderWithOperationsMap, orderId)) {
                        // The map is reassigned rather than merged, so after this line it holds
                        // only the current orderId and its operations. The next uniqueness check
                        // therefore runs against that single key.
                        productionOrderWithOperationsMap = getOperationsForProductionOrder(primaryView, orderId);
                        // Order-level fields (start date, split indicator, item) come from the
                        // first row met for this order. Values on later rows of the same order are
                        // ignored.
                        ProductionOrder productionOrder = new ProductionOrder(orderId, productionOrderWithOperationsMap.get(orderId),
                                getValue(e1, "StartDate"), Boolean.parseBoolean(getValue(e1, "SplitHoursIndicator")),
                                getValue(e1, "Authorization"), getValue(e1, "Item"), getValue(e1, "ItemDescription"));
                        // Orders are appended to the existing list. Starting from an empty list
                        // depends on instantiateProductionObjects having run first in
                        // readOriginsData.
                        lnMasterInstance.getProductionOrders().add(productionOrder);
                    }
                }
            }
            Utils.trackLogThread("production Orders List Size is : " + lnMasterInstance.getProductionOrders().size());
        }

        // Production Order Hours
        NodeList primaryView = ((Element) origRoot.item(0)).getElementsByTagName("ProductionOrderHours");
        if (primaryView != null) {

            setProductionOrderHours(primaryView);

        } else {
            Utils.trackLogThread("Production Order Hours List is Null");

        }

    }

    /**
     * Returns the first task whose ID equals ID, or null when tasks is null or nothing matches. A
     * null ID never matches.
     */
    public Task getObjectByID(ArrayList<? extends Task> tasks, String ID) {
        if (tasks != null) {
            for (Task task : tasks) {
                if (task.getTaskID().equals(ID)) {

                    return task;

                }
            }
        }

        return null;
    }


    private void setProductionOrderHours(NodeList nodeList) {

        ArrayList productionOrderHours = new ArrayList();
        for (int index = 0; index < nodeList.getLength(); index++) {
            Element element = (Element) nodeList.item(index);
            productionOrderHours.add(parseProductionOrderHour(element));
        }
        if (productionOrderHours.size() > 0) {
            // Utils.IS_MY_HOURS_SELECTED chooses the target: the user's own summary list, or the
            // approval list for the selected employee. Hours are appended in both cases.
            if (Utils.IS_MY_HOURS_SELECTED) {
                lnMasterInstance.getSummaryHours().addAll(productionOrderHours);
            } else {
                lnMasterInstance.getApproveHoursForEmployee().addAll(productionOrderHours);
            }
        }
        Utils.trackLogThread("Production Order Hours List size is : " + productionOrderHours.size());
    }

    /**
     * Hours whose task is unknown, or whose task ID is null, are skipped. The rest are appended,
     * never replacing what is already in the target list.
     */
    private void setGeneralHours(NodeList nodeList) {

        ArrayList<GeneralHour> generalHours = new ArrayList();
        for (int index = 0; index < nodeList.getLength(); index++) {
            Element element = (Element) nodeList.item(index);
            GeneralHour generelHour = parseGeneralHour(element);
            if (generelHour != null) {
                if (generelHour.getM_generalTask().getTaskID() != null) {
                    generalHours.add(generelHour);
                }
            }
        }

        if (generalHours.size() > 0) {
            if (Utils.IS_MY_HOURS_SELECTED) {
                Utils.trackLogThread("user General Hours List size is :" + generalHours.size());
                lnMasterInstance.getSummaryHours().addAll(generalHours);
            } else {
                Utils.trackLogThread("employee General Hours List size is :" + generalHours.size());
                lnMasterInstance.getApproveHoursForEmployee().addAll(generalHours);
            }
        }
    }

    private GeneralHour parseGeneralHour(Element element) {

        String laborTimeString = "", laborTypeDescription = "", startDateString = "", textString = "", sequenceNumber = "";
        boolean approved = false,
                processed = false;
        String laborType = "", hourType = "";

        GeneralHour generalHour = null;

        if (element != null) {
            String taskID = getValue(element, "Task");
            // LaborTime must be present and numeric. Otherwise Double.parseDouble throws, and
            // nothing in this class catches it, so one bad row aborts the whole list.
            laborTimeString = DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(element, "LaborTime")));

            String operationNum = getValue(element, "SequenceNumber");
            sequenceNumber = (operationNum != null) ? getValue(element, "SequenceNumber") : "";

            String startDate = getValue(element, "StartDate");
            // Only the part before "T" is kept, so an ISO date-time keeps just its date part.
            startDateString = startDate != null ? startDate.split("T")[0] : "";
            laborType = getValue(element, "LaborType") != null ? getValue(element, "LaborType") : "";
            String LTDescription = getValue(element, "LaborTypeDescription");
            laborTypeDescription = (LTDescription != null) ? LTDescription : "";
            String HourType = getValue(element, "HourType");
            hourType = (HourType != null) ? HourType : "";

            // Approved and Processed default to false when absent. Any value other than "true"
            // (case-insensitive) also gives false.
            approved = getValue(element, "Approved") != null ? Boolean.parseBoolean(getValue(element, "Approved")) : approved;
            processed = getValue(element, "Processed") != null ? Boolean.parseBoolean(getValue(element, "Processed")) : processed;
            String textVal = getValue(element, "Text");
            textString = (textVal != null) ? textVal : "";
            // At most one trailing newline is removed from the text.
            if (textVal != null) {
                if ((textVal.charAt((textVal.length() - 1)) == '\n')) {
                    textString = textVal.substring(0, textVal.length() - 1);
                }
            }
            // This looks the task up through LNMasterData.getInstance(), not the static field. If
            // no general task has this ID, null is returned and the row is dropped by
            // setGeneralHours.
            GeneralTask origTask = Utils.getTaskByID(LNMasterData.getInstance().getGeneralTasks(), taskID);

            String departmentID = getValue(element, "DepartmentID");
            String departmentDes = getValue(element, "DepartmentDescription");

            Department department = new Department();
            String departmentId = getValue(element, "DepartmentID");

            String departmentDescription1 = getValue(element, "DepartmentDescription");
            department.departmentID = (departmentId != null) ? departmentId : "";
            department.departmentDescription = (departmentDescription1 != null) ? departmentDescription1 : "";
            if (origTask != null) {
                // The task is copied with the department from this hour row. Its labor type comes
                // from the master task, while the hour's own LaborType is built from the row's
                // fields.
                Task task = new Task(origTask.getTaskID(), origTask.getTaskDescription());
                GeneralTask generalTask = new GeneralTask(task, origTask.getTaskType(), department, origTask.getLaborType());
                generalHour = new GeneralHour(laborTimeString, generalTask, departmentID, departmentDes, new LaborType(laborType, laborTypeDescription, hourType), true, startDateString, textString, approved, processed, sequenceNumber, new ArrayList());
            }
        }
        return generalHour;

    }

    /**
     * The standard tasks are replaced only when at least one was read.
     */
    private void setServiceStandardTasks(NodeList nodeList) {

        ArrayList<Task> standardTasks = new ArrayList();

        for (int index = 0; index < nodeList.getLength(); index++) {
            Element element = (Element) nodeList.item(index);
            Task standardTask = new Task(getValue(element, "TaskID"), getValue(element, "TaskDescription"));
            standardTasks.add(standardTask);
        }
        if (standardTasks.size() > 0) {
            lnMasterInstance.setServiceStandardTasks(standardTasks);
        }
    }

    /**
     * Every row of the ProductionOrders list is one operation of some order. All rows sharing
     * orderID are collected in document order. For example, rows A/10, A/20 and B/10 give A two
     * operations and B one. Each call scans the whole list, so reading n rows costs about n²
     * getValue calls.
     */
    private HashMap<String, List> getOperationsForProductionOrder(NodeList origRoot, String orderID) {

        List<Operation> operations = new ArrayList<Operation>();
        HashMap<String, List> productionOrderWithOperationsMap = new HashMap<String, List>();

        List<Element> operationsList = new ArrayList<Element>();


        for (int index = 0; index < origRoot.getLength(); index++) {

            Element element = (Element) origRoot.item(index);
            String productionOrder = getValue(element, "OrderID");

            if (productionOrder.equals(orderID)) {
                operationsList.add(element);
            }

        }

        for (int j = 0; j < operationsList.size(); j++) {

            Element element = operationsList.get(j);
            String operationNumber = getValue(element, "Operation");
            Task task = new Task(getValue(element, "Task"), getValue(element, "TaskDescription"));

            WorkCenter workCenter = new WorkCenter(getValue(element, "WorkCenter"), getValue(element, "WorkCenterDescription"),
                    getValue(element, "Authorization"));

            // Machine stays null when the row has no Machine value, so an Operation may carry no
            // machine.
            Machine machine = (getValue(element, "Machine") != null) ? new Machine(getValue(element, "Machine"),
                    getValue(element, "MachineDescription")) : null;

            operations.add(new Operation(operationNumber, task, workCenter, machine));

        }
        Utils.trackLogThread("Operations list size for production order - " + orderID + " " + operations.size());
        productionOrderWithOperationsMap.put(orderID, operations);

        return productionOrderWithOperationsMap;
    }

    private void setDefaults(NodeList origRoot) {
        NodeList defaults = ((Element) origRoot.item(0)).getElementsByTagName("Defaults");
        if (defaults != null) {
            Element defaultsChiled = (Element) defaults.item(0);
            if (defaultsChiled != null) {

                String deptID = getValue(defaultsChiled, "DepartmentID");
                String deptDesc = getValue(defaultsChiled, "DepartmentDescription");
                // Without a DepartmentID, the default department is set to null, clearing any
                // previous default.
                Department department = null;
                if (deptID != null) {
                    department = new Department();
                    department.departmentID = deptID;
                    department.departmentDescription = deptDesc;
                }
                lnMasterInstance.setDefaultDepartment(department);

                lnMasterInstance.setDefaultWTS(getValue(defaultsChiled, "WTSCode"));
                lnMasterInstance.setDefaultLaborTypeID(getValue(defaultsChiled, "LaborType"));
                // Returns whatever Utils.getLaborTypeByID yields when the ID is not among the
                // current labor types.
                lnMasterInstance.setDefaultLaborType(Utils.getLaborTypeByID(lnMasterInstance.getLaborTypes(), lnMasterInstance.getDefaultLaborTypeID()));

                if (SharedValues.getInstance(m_context).isGeneralHoursEnabled()) {
                    NodeList generalDefaults = defaultsChiled.getElementsByTagName("GeneralDefaults");
                    if (generalDefaults != null) {
                        Element generalDefaultsChiled = (Element) generalDefaults.item(0);

                        lnMasterInstance.setGeneralDefaultTask(getValue(generalDefaultsChiled, "Task"));
                        String deptID2 = getValue(defaultsChiled, "DepartmentID");
                        String deptDesc2 = getValue(defaultsChiled, "DepartmentDescription");
                        Department department2 = null;
                        if (deptID2 != null) {
                            department2 = new Department();
                            department2.departmentID = deptID2;
                            department2.departmentDescription = deptDesc2;
                        }
                        lnMasterInstance.setGeneralDefaultDepartment(department2);
                    }
                }
                if (SharedValues.getInstance(m_context).isServiceOrderEnabled()) {
                    NodeList serviceDefaults = defaultsChiled.getElementsByTagName("ServiceOrderDefaults");
                    if (serviceDefaults != null) {
                        Element serviceDefaultsChiled = (Element) serviceDefaults.item(0);
                        String defaultCostType = getValue(serviceDefaultsChiled, "CostType");
                        // When the service defaults give no cost type, the first configured
                        // service cost type is used. That array must then have at least one entry.
                        if (defaultCostType == null) {
                            LNMasterData lnMaster = LNMasterData.getInstance();
                            defaultCostType = lnMaster.getServiceCostTypes()[0];
                        }
                        lnMasterInstance.setServiceDefaultCostType(defaultCostType);

                        String task = getValue(serviceDefaultsChiled, "Task");
                        lnMasterInstance.setServiceDefaultTask(task);
                        lnMasterInstance.setServiceDefaultTaskDescription(getValue(serviceDefaultsChiled, "TaskDescription"));

                        lnMasterInstance.setServiceDefaultWTS(getValue(serviceDefaultsChiled, "WTSCode"));

                    }
                }

                if (SharedValues.getInstance(m_context).isProductionEnabled()) {
                    // Production objects are instantiated here, online or offline, before their
                    // defaults are written.
                    lnMasterInstance.instantiateProductionObjects();
                    NodeList productionDefaults = defaultsChiled.getElementsByTagName("ProductionOrderDefaults");
                    if (productionDefaults != null) {
                        Element productionDefaultsChiled = (Element) productionDefaults.item(0);
                        lnMasterInstance.setProductionDefaultSplitHoursIndicator(Boolean.parseBoolean(getValue(productionDefaultsChiled, "SplitHoursIndicator")));
                        lnMasterInstance.setProductionDefaultWTS(getValue(productionDefaultsChiled, "WTSCode"));

                    }
                }
                if (SharedValues.getInstance(m_context).isProjectEnabled()) {
                    NodeList projectDefaults = defaultsChiled.getElementsByTagName("ProjectDefaults");
                    if (projectDefaults != null) {
                        Element projectDefaultsChiled = (Element) projectDefaults.item(0);

                        lnMasterInstance.setProjectDefaultsProject(getValue(projectDefaultsChiled, "Project"));
                        lnMasterInstance.setProjectDefaultsProjectDesc(getValue(projectDefaultsChiled, "ProjectDescription"));
                        lnMasterInstance.setProjectDefaultsElement(getValue(projectDefaultsChiled, "Element"));
                        lnMasterInstance.setProjectDefaultsElementDesc(getValue(projectDefaultsChiled, "ElementDescription"));
                        lnMasterInstance.setProjectDefaultsActivity(getValue(projectDefaultsChiled, "Activity"));
                        lnMasterInstance.setProjectDefaultsActivityDesc(getValue(projectDefaultsChiled, "ActivityDescription"));
                        lnMasterInstance.setProjectDefaultsExtension(getValue(projectDefaultsChiled, "Extension"));
                        lnMasterInstance.setProjectDefaultsExtensionDesc(getValue(projectDefaultsChiled, "ExtensionDescription"));
                        lnMasterInstance.setProjectDefaultsTask(getValue(projectDefaultsChiled, "Task"));
                        lnMasterInstance.setProjectDefaultsTaskDesc(getValue(projectDefaultsChiled, "TaskDescription"));

                    }
                }
                if (SharedValues.getInstance(m_context).isProjectPCSEnabled()) {
                    NodeList projectPCSDefaults = defaultsChiled.getElementsByTagName("ProjectPCSDefaults");
                    if (projectPCSDefaults != null) {
                        Element projectPCSDefaultsChiled = (Element) projectPCSDefaults.item(0);
                        lnMasterInstance.setPCSDefaultsProject(getValue(projectPCSDefaultsChiled, "ProjectPCS"));
                        lnMasterInstance.setPCSDefaultsProjectDesc(getValue(projectPCSDefaultsChiled, "ProjectPCSDescription"));
                        lnMasterInstance.setPCSDefaultsActivity(getValue(projectPCSDefaultsChiled, "Activity"));
                        lnMasterInstance.setPCSDefaultsActivityDesc(getValue(projectPCSDefaultsChiled, "ActivityDescription"));
                    }
                    // The PCS default WTS is read from ProductionOrderDefaults, not from
                    // ProjectPCSDefaults.
                    NodeList productionDefaults = defaultsChiled.getElementsByTagName("ProductionOrderDefaults");
                    if (productionDefaults != null) {
                        Element productionDefaultsChiled = (Element) productionDefaults.item(0);
                        lnMasterInstance.setProjectPCSDefaultWTS(getValue(productionDefaultsChiled, "WTSCode"));

                    }
                }
                if (SharedValues.getInstance(m_context).isWorkOrderEnabled()) {
                    // Work order objects are instantiated here before the reference activity and
                    // WTS defaults are set.
                    lnMasterInstance.instantiateWorkOrderObjects();
                    NodeList workOrderDefaults = defaultsChiled.getElementsByTagName("WorkOrderDefaults");
                    if (workOrderDefaults != null) {
                        Element workOrderDefaultsChiled = (Element) workOrderDefaults.item(0);
                        lnMasterInstance.setWorkOrderDefaultsRefActivity(getValue(workOrderDefaultsChiled, "ReferenceActivity"));
                        lnMasterInstance.setWorkOrderDefaultWTS(getValue(workOrderDefaultsChiled, "WTSCode"));

                    }
                }
            }
        } else {
            Utils.trackLogThread("Warning : Defaults are undefined");
        }
    }

    /**
     * The labor types are replaced only when non-empty. This must run before setDefaults, which
     * resolves the default labor type from this list.
     */
    private void setLaborTypes(NodeList nodeList) {

        try {
            ArrayList<LaborType> laborTypes = new ArrayList();
            for (int index = 0; index < nodeList.getLength(); index++) {
                Element element = (Element) nodeList.item(index);
                String laborTypeID = getValue(element, "LaborTypeID");
                String laborTypeDescription = getValue(element, "LaborTypeDescription");
                String hourType = getValue(element, "HourType");
                LaborType laborType = new LaborType(laborTypeID, laborTypeDescription, hourType);
                laborTypes.add(laborType);
            }
            Utils.trackLogThread("Labor Types List size is :" + laborTypes.size());
            if (laborTypes.size() > 0) {
                lnMasterInstance.setLaborTypes(laborTypes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
