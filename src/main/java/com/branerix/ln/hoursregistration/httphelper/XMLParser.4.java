package com.branerix.ln.hoursregistration.httphelper;
import android.text.TextUtils;
import com.branerix.ln.hoursregistration.datamodels.CostControl;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.GeneralTask;
import com.branerix.ln.hoursregistration.datamodels.Machine;
import com.branerix.ln.hoursregistration.datamodels.PCSActivity;
import com.branerix.ln.hoursregistration.datamodels.PCSTask;
import com.branerix.ln.hoursregistration.datamodels.Project;
import com.branerix.ln.hoursregistration.datamodels.ProjectActivity;
import com.branerix.ln.hoursregistration.datamodels.ProjectElement;
import com.branerix.ln.hoursregistration.datamodels.ProjectExtension;
import com.branerix.ln.hoursregistration.datamodels.ProjectPCS;
import com.branerix.ln.hoursregistration.datamodels.ProjectSundryCost;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrder;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Turns LN XML responses into data model objects and stores them in the shared LNMasterData
 * instance. In each section, isRefreshCalled separates master data, read on the first load only,
 * from hours, read on every call.
 */
public class XMLParser {

    /**
     * The read methods use both fields without null checks, so both must be set before any parsing
     * starts.
     */
    private static LNMasterData lnMasterInstance;
    private static SharedValues sharedValues;


    /**
     * Each matched GeneralTasks element is one task record. The master list is replaced only when
     * at least one task was read, so an empty response keeps the previous tasks.
     */
    private void setGeneralTasks(NodeList list) {
        ArrayList<GeneralTask> ls = new ArrayList<GeneralTask>();
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            String taskID = getValue(e, "TaskID");
            String taskDesc = getValue(e, "TaskDescription");
            String taskType = getValue(e, "TaskType");
            String laborType = getValue(e, "LaborType");
            String departmentID = getValue(e, "DepartmentID");
            String departmentDesc = getValue(e, "DepartmentDescription");
            Department dept = new Department();
            // Missing department values become empty strings rather than null.
            dept.departmentID = departmentID != null ? departmentID : "";
            dept.departmentDescription = departmentDesc != null ? departmentDesc
                    : "";
            ls.add(new GeneralTask(new Task(taskID, taskDesc), taskType, dept,
                    laborType));
        }
        Utils.trackLogThread("General Tasks List Size is : "
                + ls.size());
        if (ls.size() > 0) {
            lnMasterInstance.setGeneralTasks(ls);
        }
    }

    /**
     * Returns null when the parser cannot be configured or the text is not well-formed XML, so
     * callers must check the result. input must not be null, because StringReader rejects null.
     */
    public Document getDocumentElement(String input) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Entity references stay in the tree as their own nodes instead of being replaced by their
        // text. getElementValue reads text nodes only.
        dbf.setExpandEntityReferences(false);
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(input));
            return db.parse(is);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            Utils.trackLogThread("Error: " + e.getMessage());
            return null;
        } catch (SAXException e) {
            e.printStackTrace();
            Utils.trackLogThread("Error: " + e.getMessage());
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            Utils.trackLogThread("Error: " + e.getMessage());
            return null;
        }
    }

    /**
     * getElementsByTagName searches all descendants in document order, so the first matching tag
     * at any depth wins, including one inside a nested child record. A null item, or no matching
     * tag, gives null.
     */
    public String getValue(Element item, String str) {
        if (item == null) {
            return null;
        } else {
            NodeList n = item.getElementsByTagName(str);
            return this.getElementValue(n.item(0));
        }
    }

    /**
     * Returns the first TEXT_NODE child only. Because entity references are not expanded, text
     * that follows an entity reference, comment or CDATA section is a separate node and is not
     * part of the result. An element with no text child yields null.
     */
    private final String getElementValue(Node elem) {

        if (elem != null && elem.hasChildNodes()) {

            for (Node child = elem.getFirstChild(); child != null; child = child
                    .getNextSibling()) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }

            }

        }

        return null;
    }

    /**
     * childNode.item(0) must be the employee root element. General tasks are read on the first
     * load only; general hours are read on every call, including a refresh.
     */
    private void readingGeneralData(NodeList childNode, boolean isRefreshCalled) {

        if (!isRefreshCalled) {
            Element empRootElement = (Element) childNode.item(0);
            NodeList generalTasks = empRootElement.getElementsByTagName("GeneralTasks");
            if (generalTasks != null) {
                setGeneralTasks(generalTasks);
            } else {
                Utils.trackLogThread("Warning: General Tasks are undefined");
            }
        }

        Element empRootElement = (Element) childNode.item(0);
        NodeList generalHours = empRootElement
                .getElementsByTagName("GeneralHours");
        if (generalHours != null) {
            setGeneralHours(generalHours);
        } else {
            Utils.trackLogThread("General Hours List is NUll");
        }

    }

    /**
     * Work centers, machines, standard tasks and PCS orders are read only when not refreshing.
     * Work centers and machines are appended to the master lists, not replacing what is already
     * there. PCS hours are read on every call.
     */
    private void readingPCSData(NodeList childNode, boolean isRefreshCalled) {
        if (!isRefreshCalled) {
            ArrayList<WorkCenter> workCenters = new ArrayList<WorkCenter>();
            Element employeeRootElement = (Element) childNode.item(0);
            NodeList nodes = employeeRootElement
                    .getElementsByTagName("WorkCenters");
            if (nodes != null) {
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    String id = getValue(e, "WorkCenterID");
                    String desc = getValue(e, "WorkCenterDescription");
                    String auth = getValue(e, "Authorization");
                    lnMasterInstance.getWorkCenters().add(
                            new WorkCenter(id, desc, auth));
                }
            }
            Utils.trackLogThread("workCenters List size is : "
                    + lnMasterInstance.getWorkCenters().size());
            nodes = employeeRootElement.getElementsByTagName("Machines");
            if (nodes != null) {
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    String id = getValue(e, "MachineID");
                    String desc = getValue(e, "MachineDescription");
                    lnMasterInstance.getMachines()
                            .add(new Machine(id, desc));
                }
            }
            Utils.trackLogThread("machines List size is : " + lnMasterInstance.getMachines().size());
            nodes = employeeRootElement.getElementsByTagName("ProjectPCSTasks");
            if (nodes != null) {
                setPCSStandardTasks(nodes);
            }
            Utils.trackLogThread("PCS standard tasks list size is : " + lnMasterInstance.getPCSStandardTasks().size());
            readProjectPcsOrders(employeeRootElement.getElementsByTagName("ProjectPCSs"), false);
        }
        Element employeeRootElement = (Element) childNode.item(0);
        NodeList nodes = employeeRootElement.getElementsByTagName("ProjectPCSHours");
        if (nodes != null) {

            List timeentries = new ArrayList<>();
            Element e = null;
            for (int i = 0; i < nodes.getLength(); i++) {
                e = (Element) nodes.item(i);
                timeentries.add(parseProjectPCSHour(e));
            }

            // Hours for the signed-in user go to the summary list; otherwise they go to the list
            // of the employee being approved.
            if (Utils.IS_MY_HOURS_SELECTED) {
                lnMasterInstance.getSummaryHours().addAll(timeentries);
            } else {
                lnMasterInstance.getApproveHoursForEmployee().addAll(timeentries);
            }
            Utils.trackLogThread("Project PCS Hours List size is :" + timeentries.size());
        } else {
            Utils.trackLogThread("Project(PCS) Hours List is NUll");
        }

    }

    /**
     * On refresh, an order whose ProjectPCSID already exists in the master list is skipped. An
     * order with no ProjectPCSID never matches and is always added.
     */
    private void readProjectPcsOrders(NodeList list, boolean isRefreshCalled) {
        if (list != null) {
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                boolean isExistingProjectPCSOrder = false;
                if (isRefreshCalled) {
                    for (int index = 0; index < lnMasterInstance.getProjectPCSOrders().size();
                            index++) {
                        if (getValue(e, "ProjectPCSID") != null &&
                                getValue(e, "ProjectPCSID")
                                        .equals(((ProjectPCS) lnMasterInstance.getProjectPCSOrders().get(index))
                                                .getPcsProjectID())) {
                            isExistingProjectPCSOrder = true;
                            break;
                        }
                    }
                }
                NodeList pcsActivities = ((Element) list.item(i))
                        .getElementsByTagName("PCSActivities");
                List<PCSActivity> pcsActivitiesList = new ArrayList<>();
                if (!isExistingProjectPCSOrder) {
                    pcsActivitiesList = getActivitiesForProjectPCSOrders(pcsActivities, null);
                    ProjectPCS projectPCS = new ProjectPCS(getValue(e, "ProjectPCSID"),
                            getValue(e, "ProjectPCSDescription"),
                            pcsActivitiesList, getValue(e, "Authorization"),
                            getValue(e, "StartDate"));
                    lnMasterInstance.getProjectPCSOrders().add(projectPCS);
                }
            }
            Utils.trackLogThread("Project PCS list size is " + lnMasterInstance.getProjectPCSOrders()
                    .size());
        }
    }

    private List<PCSActivity> getActivitiesForProjectPCSOrders(NodeList pcsActivities,
                                                               ProjectPCS projectPCS) {
        List<PCSActivity> pcsActivitiesList = new ArrayList<>();
        // workCenter lives outside the loop and is only replaced when an activity names one, so an
        // activity with an empty WorkCenter reuses the work center of the activity before it.
        // machine, by contrast, starts as null for every activity.
        WorkCenter workCenter = null;
        for (int j = 0; j < pcsActivities.getLength(); j++) {
            PCSActivity pcsActivity = null;
            Element pcsActivityElements = (Element) pcsActivities.item(j);
            if (!TextUtils.isEmpty(getValue(pcsActivityElements, "WorkCenter"))) {
                workCenter = new WorkCenter(getValue(pcsActivityElements, "WorkCenter"),
                        getValue(pcsActivityElements, "WorkCenterDescription"), null);
            }
            Machine machine = null;
            if (!TextUtils.isEmpty(getValue(pcsActivityElements, "Machine"))) {
                machine = new Machine(getValue(pcsActivityElements, "Machine"),
                        getValue(pcsActivityElements, "MachineDescription"));
            }
            PCSTask task = new PCSTask(workCenter, machine,
                    new Task(getValue(pcsActivityElements, "Task"),
                            getValue(pcsActivityElements, "TaskDescription")));
            pcsActivity = new PCSActivity(getValue(pcsActivityElements, "ActivityID"),
                    getValue(pcsActivityElements, "ActivityDescription"),
                    task);
            pcsActivitiesList.add(pcsActivity);
        }
        return pcsActivitiesList;
    }

    /**
     * Work center and machine stay null when their IDs are empty. The master list is replaced only
     * when at least one task was read.
     */
    private void setPCSStandardTasks(NodeList nodes) {
        ArrayList<PCSTask> pcstandardTasksList = new ArrayList<PCSTask>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            WorkCenter workCenter = null;
            if (!TextUtils.isEmpty(getValue(e, "WorkCenter"))) {
                workCenter = new WorkCenter(getValue(e, "WorkCenter"),
                        getValue(e, "WorkCenterDescription"), null);
            }
            Machine machine = null;
            if (!TextUtils.isEmpty(getValue(e, "Machine"))) {
                machine = new Machine(getValue(e, "Machine"),
                        getValue(e, "MachineDescription"));
            }
            pcstandardTasksList.add(new PCSTask(workCenter, machine,
                    new Task(getValue(e, "TaskID"), getValue(e, "TaskDescription"))));
        }
        if (pcstandardTasksList.size() > 0) {
            lnMasterInstance.setPCSStandardTasks(pcstandardTasksList);
        }
    }

    private ArrayList<Project> readProjects(NodeList projectListnodes,
                                            boolean isRefreshCalled) {
        ArrayList<Task> tasksList = new ArrayList<>();
        ArrayList<ProjectSundryCost> sundryCostsList = new ArrayList<>();
        ArrayList<Project> projectslist = new ArrayList<Project>();
        ArrayList<ProjectElement> elementList = null;
        ArrayList<ProjectActivity> activityList = null;
        ArrayList<ProjectExtension> extensionList = null;
        CostControl costControl = null;

        for (int i = 0; i < projectListnodes.getLength(); i++) {
            boolean projectExistsInMaster = false;
            Element e = (Element) projectListnodes.item(i);
            // On refresh, a project whose ProjectID is already in the master list is skipped
            // entirely, not updated. ProjectID must be present, since equals is called on it.
            if (isRefreshCalled) {
                for (int index = 0; index < lnMasterInstance.getProjects().size(); index++) {
                    Project project = (Project) lnMasterInstance.getProjects().get(index);
                    if (getValue(e, "ProjectID").equals(project.getProjectID())) {
                        projectExistsInMaster = true;
                        break;
                    }
                }
            }

            if (!projectExistsInMaster) {

                NodeList ccLevel = e.getElementsByTagName("CostControlLevel");
                if (ccLevel != null) {
                    Element n = (Element) ccLevel.item(0);
                    // parseBoolean is true only for a case-insensitive "true". A missing
                    // CostControlLevel or indicator gives null here, which reads as false.
                    boolean element = Boolean
                            .parseBoolean(getValue(n, "ElementIndicator"));
                    boolean activity = Boolean
                            .parseBoolean(getValue(n, "ActivityIndicator"));
                    boolean extension = Boolean
                            .parseBoolean(getValue(n, "ExtensionIndicator"));
                    costControl = new CostControl(element, activity, extension);
                }

                NodeList projecttasks = e.getElementsByTagName("Tasks");
                if (sharedValues.isProjectEnabled()) {
                    if (projecttasks != null) {
                        // A new list per project leaves the lists already handed to earlier
                        // Project objects unchanged. When projects are disabled, every project
                        // shares the one empty list created above.
                        tasksList = new ArrayList<>();
                        for (int j = 0; j < projecttasks.getLength(); j++) {
                            Element task = (Element) projecttasks.item(j);
                            tasksList.add(new Task(getValue(task, "TaskID"),
                                    getValue(task, "TaskDescription")));
                        }
                    }
                }

                NodeList projectSundryCosts = e.getElementsByTagName("ProjectSundryCosts");
                if (projectSundryCosts != null) {
                    if (sharedValues.isProjectEnabled() || sharedValues.isProjectExpensesEnabled()) {
                        // Same as for tasks: a fresh list per project, or the shared initial empty
                        // list when neither projects nor project expenses are enabled.
                        sundryCostsList = new ArrayList<>();
                        for (int j = 0; j < projectSundryCosts.getLength(); j++) {
                            Element childElement = (Element) projectSundryCosts.item(j);
                            ProjectSundryCost sundryCosts = new ProjectSundryCost();
                            sundryCosts.sundryCostID = getValue(childElement, "SundryCostID");
                            sundryCosts.sundryCostDesc = getValue(childElement, "Description");
                            sundryCosts.unit = getValue(childElement, "Unit");
                            sundryCosts.unitCost = getValue(childElement, "UnitCost");
                            sundryCosts.currency = getValue(childElement, "Currency");
                            sundryCosts.text = getValue(childElement, "Text");
                            sundryCostsList.add(sundryCosts);
                        }
                    }
                }
                Utils.trackLogThread("projectSundryCosts  List size is : " + lnMasterInstance.getProjectSundryCosts().size());


                if (costControl.isElementIndicator()) {
                    elementList = new ArrayList<>();
                    NodeList element = e.getElementsByTagName("Elements");
                    if (element != null) {
                        for (int j = 0; j < element.getLength(); j++) {
                            Element _element = (Element) element.item(j);
                            elementList.add(new ProjectElement(getValue(_element, "ElementID"),
                                    getValue(_element, "ElementDescription")));
                        }
                    }
                    Utils.trackLogThread("project Elements List size is : " + elementList.size());
                }
                if (costControl.isActivityIndicator()) {
                    activityList = new ArrayList<>();
                    NodeList activies = e.getElementsByTagName("Activities");
                    if (activies != null) {
                        for (int j = 0; j < activies.getLength(); j++) {
                            Element _activity = (Element) activies.item(j);
                            activityList.add(new ProjectActivity(getValue(_activity, "ActivityID"),
                                    getValue(_activity, "ActivityDescription")));
                        }
                    }
                    Utils.trackLogThread("project Activities List size is : " +
                            activityList.size());
                }
                if (costControl.isExtensionIndicator()) {
                    extensionList = new ArrayList<>();
                    NodeList extensions = e.getElementsByTagName("Extensions");
                    if (extensions != null) {
                        for (int j = 0; j < extensions.getLength(); j++) {
                            Element _extension = (Element) extensions.item(j);
                            extensionList.add(new ProjectExtension(getValue(
                                    _extension, "ExtensionID"),
                                    getValue(_extension, "ExtensionDescription")));
                        }
                        Utils.trackLogThread("project Extensions List size is including none : "
                                + extensionList.size());
                    } else {
                        Utils.trackLogThread("project Extensions List size is : "
                                + extensionList.size());
                    }
                }
                // A project is kept only if every enabled cost-control level has at least one
                // entry. When both the element and activity indicators are set, both lists must be
                // non-empty; otherwise whichever one is set must be. A project with neither
                // indicator set is never added, and the extension indicator never affects
                // inclusion.
                if (costControl.isElementIndicator() &&
                        costControl.isActivityIndicator()) {
                    if (elementList != null && activityList != null) {
                        if (elementList.size() > 0 && activityList.size() > 0) {
                            Project project = new Project(getValue(e, "ProjectID"),
                                    getValue(e, "ProjectDescription"), elementList,
                                    activityList, extensionList, tasksList, sundryCostsList,
                                    getValue(e, "Authorization"), costControl);
                            projectslist.add(project);
                        }
                    }
                } else {
                    if (costControl.isElementIndicator()) {
                        if (elementList != null && elementList.size() > 0) {
                            Project project = new Project(getValue(e, "ProjectID"),
                                    getValue(e, "ProjectDescription"), elementList,
                                    activityList, extensionList, tasksList, sundryCostsList,
                                    getValue(e, "Authorization"), costControl);
                            projectslist.add(project);
                        }
                    } else {
                        if (costControl.isActivityIndicator()) {
                            if (activityList != null && activityList.size() > 0) {
                                Project project = new Project(getValue(e, "ProjectID"),
                                        getValue(e, "ProjectDescription"), elementList,
                                        activityList, extensionList, tasksList, sundryCostsList,
                                        getValue(e, "Authorization"), costControl);
                                projectslist.add(project);
                            }
                        }
                    }
                }
            }
        }
        Utils.trackLogThread("projects List size is : " + projectslist.size());
        return projectslist;
    }

    /**
     * childNode.item(0) must be the employee root element. Parameters, standard tasks and projects
     * are read on the first load only; project hours are read on every call.
     */
    private void readingProjectData(NodeList childNode, boolean isRefreshCalled) {
        Element empRootElement = (Element) childNode.item(0);
        if (!isRefreshCalled) {
            NodeList projectParams = empRootElement.getElementsByTagName("ProjectParameters");
            if (projectParams != null) {
                // A missing ProjectParameters element gives null values here, so all three
                // indicators become false.
                Element param = (Element) projectParams.item(0);

                lnMasterInstance.setProjectParamElementIndicator(Boolean.parseBoolean(
                        getValue(param,
                                "UseElementIndicator")));
                lnMasterInstance.setProjectParamActivityIndicator(Boolean.parseBoolean(
                        getValue(param,
                                "UseActivityIndicator")));
                lnMasterInstance.setProjectParamExtensionIndicator(Boolean.parseBoolean(
                        getValue(param,
                                "UseExtensionIndicator")));
            }
            NodeList standardTasks = empRootElement.getElementsByTagName("ProjectTasks");
            if (sharedValues.isProjectEnabled()) {
                if (standardTasks != null) {
                    for (int i = 0; i < standardTasks.getLength(); i++) {
                        Element task = (Element) standardTasks.item(i);
                        lnMasterInstance.getProjectStandardTasks().add(new Task(
                                getValue(task, "TaskID"),
                                getValue(task, "TaskDescription")));
                    }
                }
            }
            Utils.trackLogThread("project standard tasks List size is : " +
                    lnMasterInstance.getProjectStandardTasks().size());
            NodeList projects = empRootElement.getElementsByTagName("Projects");
            if (projects != null) {
                // Projects go to the hours list or the expenses list depending on the selected
                // screen. When neither flag is set they are not parsed at all.
                if (Utils.IS_MY_HOURS_SELECTED) {
                    LNMasterData.getInstance().getProjects()
                            .addAll(readProjects(projects, false));
                } else if (Utils.IS_MY_EXPENSES_SELECTED) {
                    LNMasterData.getInstance().projectsListForExpenses
                            .addAll(readProjects(projects, false));
                }
            } else {
                Utils.trackLogThread("Projects List  size is 0");
            }

        }

        NodeList projectHours = empRootElement.getElementsByTagName("ProjectHours");
        // Project hours are read only when projects are enabled, and appended only when at least
        // one entry was parsed.
        if (sharedValues.isProjectEnabled()) {
            if (projectHours != null) {
                List timeentries = new ArrayList<>();
                Element e = null;
                for (int i = 0; i < projectHours.getLength(); i++) {
                    e = (Element) projectHours.item(i);
                    timeentries.add(parseProjectHour(e));
                }
                Utils.trackLogThread("project Hours List size is : " + timeentries.size());
                if (timeentries.size() > 0) {
                    if (Utils.IS_MY_HOURS_SELECTED) {
                        lnMasterInstance.getSummaryHours().addAll(timeentries);
                    } else {
                        lnMasterInstance.getApproveHoursForEmployee().addAll(timeentries);
                    }
                }
            }
        }
    }

    private void readingServiceData(NodeList childNode, boolean isRefreshCalled) {
        if (!isRefreshCalled) {

            NodeList serviceParams = ((Element) childNode.item(0)).
                    getElementsByTagName("ServiceOrderParameters");
            if (serviceParams != null) {
                // A missing ServiceOrderParameters element leaves the travel task, its description
                // and the labor type null, and both mandatory flags false.
                Element param = (Element) serviceParams.item(0);
                lnMasterInstance.setServiceParamTravelTask(getValue(param, "TravelTask"));
                lnMasterInstance.setServiceParamTravelTaskDesc(getValue(param, "TravelTaskDescription"));
                lnMasterInstance.setServiceParamLaborMandatory(Boolean.parseBoolean(getValue(param, "LaborLineMandatory")));
                lnMasterInstance.setServiceParamTravelMandatory(Boolean.parseBoolean(getValue(param, "TravelLineMandatory")));
                lnMasterInstance.setServiceParamLaborType(getValue(param, "LaborType"));
            }
            NodeList standardTasks = ((Element) childNode.item(0)).getElementsByTagName("ServiceStandardTasks");
            if (standardTasks != null) {
                setServiceStandardTasks(standardTasks);
            }
            Utils.trackLogThread("Service Standard Tasks List Size is : " + lnMasterInstance.getServiceStandardTasks().size());
            NodeList serviceOrdersNodes = ((Element) childNode.item(0)).getElementsByTagName("ServiceOrders");
            // On the first load, orders are read before hours. Hours are read on every call.
            readServiceOrdersFromNode(serviceOrdersNodes, false);
        }

        Element empRootElement = (Element) childNode.item(0);
        NodeList serviceHours = empRootElement.getElementsByTagName("ServiceOrderHours");
        if (serviceHours != null) {

            List timeentries = new ArrayList<>();

            for (int i = 0; i < serviceHours.getLength(); i++) {
                timeentries.add(parseServiceOrderHour((Element) serviceHours.item(i)));
            }

            // Nothing is appended when no service order hours were parsed. The target list follows
            // the same rule as for PCS hours.
            if (timeentries.size() > 0) {
                if (Utils.IS_MY_HOURS_SELECTED) {
                    lnMasterInstance.getSummaryHours().addAll(timeentries);
                } else {
                    lnMasterInstance.getApproveHoursForEmployee().addAll(timeentries);
                }
            }

            Utils.trackLogThread("Service Order Hours List Size is : " + timeentries.size());
        }
    }

    private void readServiceOrdersFromNode(NodeList nodes, boolean isRefreshCalled) {
        if (nodes != null) {
            String orderID;
            // index is declared outside the loop so that, after the break, it still points at the
            // matching existing order used below.
            int index = 0;
            ServiceOrder serviceOrder = null;
            // Activity lists keyed by OrderID, merged from getActivitiesForServiceOrder and read
            // back with get(orderID).
            HashMap<String, List> serviceOrderTasks = new HashMap<>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element item = (Element) nodes.item(i);
                orderID = getValue(item, "OrderID");
                boolean isExistingOrder = false;
                if (isRefreshCalled) {
                    for (index = 0; index < lnMasterInstance.getServiceOrders().size(); index++) {
                        serviceOrder = (ServiceOrder) lnMasterInstance.getServiceOrders().get(index);
                        if (serviceOrder.getOrderID().equals(orderID)) {
                            isExistingOrder = true;
                            break;
                        }
                    }
                }
                if (isExistingOrder) {
                    if (checkForUniqueEntity(serviceOrderTasks, orderID)) {
                        serviceOrderTasks.putAll(getActivitiesForServiceOrder(nodes, orderID,
                                serviceOrderTasks, serviceOrder, index, true));
                        ServiceOrder newServiceOrder = (ServiceOrder) lnMasterInstance.getServiceOrders().get(index);
                        newServiceOrder.getActivities().addAll(serviceOrderTasks.get(orderID));
                    }
                } else {
                    if (checkForUniqueEntity(serviceOrderTasks, orderID)) {
                        serviceOrderTasks.putAll(getActivitiesForServiceOrder(nodes, orderID,
                                serviceOrderTasks, null, -1, false));
                        lnMasterInstance.getServiceOrders()
                                .add(new ServiceOrder(orderID,
                                        getValue(item, "OrderDescription"),
                                        serviceOrderTasks.get(orderID),
                                        getValue(item, "Authorization"),
                                        getValue(item, "StartDate")));
                    }
                }
            }
        }
        // Logs an empty size when the service order list is null.
        Utils.trackLogThread("Service Orders List Size is : "
                + ((lnMasterInstance.getServiceOrders() != null) ? lnMasterInstance.getServiceOrders().size() : ""));

    }



}
