package com.branerix.ln.hoursregistration.httphelper;

import android.content.Context;
import android.text.TextUtils;
import com.branerix.ln.hoursregistration.datamodels.ActivityLine;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.GeneralHour;
import com.branerix.ln.hoursregistration.datamodels.PcsHour;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderHour;
import com.branerix.ln.hoursregistration.datamodels.ProjectHour;
import com.branerix.ln.hoursregistration.datamodels.ServiceActivity;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrder;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderHour;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.WorkOrder;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderHour;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Turns hours registration SOAP responses into the shared master data and builds the XML for
 * delete requests. All parsing writes into the static lnMasterInstance, so every parser instance
 * affects the same lists.
 */
public class XMLParser {


    private static LNMasterData lnMasterInstance;

    private Context m_context;

    /**
     * Builds the activity list for one service order from the flat line rows. For an existing
     * order it also merges new lines into activities already stored.
     */
    private HashMap<String, List> getActivitiesForServiceOrder(NodeList nodeList, String orderID, HashMap<String
            , List> activitiesMapForOrders, ServiceOrder serviceOrder, int serviceOrderPosition, boolean serviceOrderExisting) {
        List<ServiceActivity> activities = new ArrayList<>();
        ArrayList<Element> serviceActivityElements = new ArrayList<>();
        HashMap<String, List> activityAndLinesMap = new HashMap<>();
        /**
         * add the empty activity only for a new order when neither labor nor travel lines are mandatory
         */
        if (!serviceOrderExisting) {
            if (!lnMasterInstance.isServiceParamLaborMandatory() && !lnMasterInstance.isServiceParamTravelMandatory()) {
                ServiceActivity emptyActivity = new ServiceActivity("0", null, null);
                activities.add(emptyActivity);
            }
        }

        // Each node is one line row tagged with its OrderID. This keeps only the rows of the
        // requested order, in document order.
        for (int j = 0; j < nodeList.getLength(); j++) {
            Element element = (Element) nodeList.item(j);
            String orderIDFromNode = getValue(element, "OrderID");
            if (orderIDFromNode.equals(orderID)) {
                serviceActivityElements.add(element);
            }
        }

        for (int m = 0; m < serviceActivityElements.size(); m++) {
            Element element = serviceActivityElements.get(m);

            String activityID = getValue(element, "ActivityLine");
            boolean activityExist = false;
            int serviceActivityPosition = -1;

            if (serviceOrderExisting && serviceOrder != null) {
                for (int p = 0; p < serviceOrder.getActivities().size(); p++) {
                    if (activityID.equals(serviceOrder.getActivities().get(p).getActivityID())) {
                        activityExist = true;
                        serviceActivityPosition = p;
                        break;
                    }
                }
            }
            // The list holds one element per line, so the same ActivityLine repeats. Only its
            // first occurrence builds the activity, because getLinesForServiceActivity already
            // collects every line for that ID from the whole list.
            if (checkForUniqueEntity(activityAndLinesMap, activityID)) {
                if (activityExist) {
                    activityAndLinesMap.putAll(getLinesForServiceActivity(serviceActivityElements, activityID,
                            serviceOrder.getActivities().get(serviceActivityPosition), true));
                    // The map holds only lines missing from the stored activity. They are appended
                    // in place to the master data copy of that activity, not to the returned list.
                    lnMasterInstance.getServiceOrders().get(serviceOrderPosition).getActivities()
                            .get(serviceActivityPosition).getActivityLines().addAll(activityAndLinesMap.get(activityID));
                } else {
                    activityAndLinesMap.putAll(getLinesForServiceActivity(serviceActivityElements, activityID, null,
                            false));
                    ServiceActivity activity = new ServiceActivity(activityID, getValue(element,
                            "ActivityDescription"), activityAndLinesMap.get(activityID));
                    activities.add(activity);
                }
            }
        }
        Utils.trackLogThread("Activities list size for service order : " + orderID + " " + activities.size());
        // For an existing order this list holds only activities new to it. The caller appends them
        // to the stored order. The returned map is the same object that was passed in.
        activitiesMapForOrders.put(orderID, activities);
        return activitiesMapForOrders;
    }

    /**
     * Returns true when the key is not yet in the map, meaning this ID has not been processed.
     */
    private boolean checkForUniqueEntity(HashMap<String, List> uniqueEntityMap, String nodeValue) {
        boolean uniqueEntity = true;
        if (uniqueEntityMap.containsKey(nodeValue)) {
            uniqueEntity = false;
        }
        return uniqueEntity;
    }

    /**
     * Collects the lines of one activity from the order's rows. Returns a single-entry map from
     * activityID to those lines, which may be an empty list.
     */
    private HashMap<String, List> getLinesForServiceActivity(ArrayList<Element> serviceOrderActivities, String
            activityID, ServiceActivity serviceActivity, boolean activityExist) {
        ArrayList<ActivityLine> serviceOrderLines = new ArrayList<>();
        for (int i = 0; i < serviceOrderActivities.size(); i++) {
            Element element = serviceOrderActivities.get(i);
            String orderIDFromNode = getValue(element, "ActivityLine");
            boolean lineExist = false;
            if (orderIDFromNode.equals(activityID)) {
                String lineNumber = getValue(element, "Line");

                // A line counts as already present when its Line number matches one stored on the
                // existing activity. Such lines are left out so a load-more does not duplicate
                // them.
                if (activityExist && serviceActivity != null) {
                    for (int j = 0; j < serviceActivity.getActivityLines().size(); j++) {
                        if (lineNumber.equals(serviceActivity.getActivityLines().get(j).getLine())) {
                            lineExist = true;
                        }
                    }
                }

                if (!lineExist) {
                    serviceOrderLines.add(readActivityLinesForServiceOrderActivity(element));
                }
            }
        }
        HashMap<String, List> serviceOrderActivitiesMap = new HashMap<>();
        Utils.trackLogThread("lines size for activity : " + activityID + " " + serviceOrderLines.size());
        serviceOrderActivitiesMap.put(activityID, serviceOrderLines);
        return serviceOrderActivitiesMap;
    }

    /**
     * Turns one line row into an ActivityLine.
     */
    private ActivityLine readActivityLinesForServiceOrderActivity(Element element) {


        String laborType = TextUtils.isEmpty(lnMasterInstance.getDefaultLaborTypeID()) ? lnMasterInstance.
                getServiceParamLaborType() : lnMasterInstance.getDefaultLaborTypeID();
        String laborTypeFromNode = getValue(element, "LaborType");
        String lineNo = getValue(element, "Line");
        String task;
        String taskDescription;
        String costType = getValue(element, "CostType");
        if (costType.equals(lnMasterInstance.getServiceCostTypes()[1])) {
            task = lnMasterInstance.getServiceParamTravelTask();
            taskDescription = lnMasterInstance.getServiceParamTravelTaskDesc();
        } else {
            task = getValue(element, "Task");
            taskDescription = getValue(element, "TaskDescription");
        }
        // The labor type on the node wins when it is non-empty. Otherwise the default labor type
        // ID is used, or the service parameter labor type if that is empty. For example, node ""
        // with default "LAB1" gives "LAB1", and node "LAB2" gives "LAB2" whatever the defaults
        // are.
        String laborTypeForServiceOrder = TextUtils.isEmpty(laborTypeFromNode) ? laborType : laborTypeFromNode;
        // Normalises the cost type. Only the literal "LaborLine" maps to entry 0, and every other
        // value, empty included, maps to entry 1.
        costType = costType.equals("LaborLine") ? lnMasterInstance.getServiceCostTypes()[0] :
                lnMasterInstance.getServiceCostTypes()[1];
        return new ActivityLine(lineNo, new Task(task, taskDescription), costType, getValue(element,
                "EstimatedQuantity"), laborTypeForServiceOrder);
    }

    private void readingWorkOrderData(NodeList workOrderData, boolean isEmployeeRequest) {
        // Parameters, standard tasks and orders are read only for a non-employee request. Hours
        // are read in both cases.
        if (!isEmployeeRequest) {
            // Every section is read from the first element of workOrderData, so that list must
            // hold at least one element.
            NodeList workOrderParameters = ((Element) workOrderData.item(0)).getElementsByTagName("WorkOrderParameters");
            if (workOrderParameters != null) {
                Element element = (Element) workOrderParameters.item(0);
                lnMasterInstance.setWorkOrderParamLaborType(getValue(element, "LaborType"));
                lnMasterInstance.setWorkOrderParamLaborMandatory(Boolean.parseBoolean(getValue(element,
                        "LaborLineMandatory")));
            }

            NodeList standardTasks = ((Element) workOrderData.item(0)).getElementsByTagName("ServiceStandardTasks");
            if (standardTasks != null) {
                setServiceStandardTasks(standardTasks);
            }
            Utils.trackLogThread("service Standard tasks size is : " + lnMasterInstance.getServiceStandardTasks().size());

            NodeList workOrders = ((Element) workOrderData.item(0)).getElementsByTagName("WorkOrders");
            readWorkOrdersFromNode(workOrders, false);
        }

        NodeList workOrderEmployeeHours = ((Element) workOrderData.item(0)).getElementsByTagName("WorkOrderHours");
        if (workOrderEmployeeHours != null) {
            List<WorkOrderHour> workOrderHourList = new ArrayList<>();
            for (int i = 0; i < workOrderEmployeeHours.getLength(); i++) {
                Element workOrderEmployeeHourElement = (Element) workOrderEmployeeHours.item(i);
                WorkOrderHour workOrderHour = parseWorkOrderHour(workOrderEmployeeHourElement);
                workOrderHourList.add(workOrderHour);
            }
            if (workOrderHourList.size() > 0) {
                // The hours go to the summary list when the user's own hours are shown, else to
                // the approval list for the selected employee. Both lists are appended to, never
                // cleared here.
                if (Utils.IS_MY_HOURS_SELECTED) {
                    lnMasterInstance.getSummaryHours().addAll(workOrderHourList);
                } else {
                    lnMasterInstance.getApproveHoursForEmployee().addAll(workOrderHourList);
                }
            }
            Utils.trackLogThread("Work Order Hours List Size is : " + workOrderHourList.size());
        }
    }

    /**
     * Merges or appends work orders from the flat rows. Any exception stops the loop and is only
     * printed, keeping the orders added so far.
     */
    private void readWorkOrdersFromNode(NodeList workOrders, boolean isLoadMoreRequest) {
        try {
            if (workOrders != null) {
                HashMap<String, List> activitiesMapForOrders = new HashMap<>();
                for (int i = 0; i < workOrders.getLength(); i++) {
                    Element element = (Element) workOrders.item(i);
                    String orderID = getValue(element, "OrderID");
                    boolean orderExist = false;
                    int orderPosition = -1;
                    WorkOrder workOrder = null;
                    // Only a load-more looks for the order in the master list. A first load treats
                    // every order as new and appends it.
                    if (isLoadMoreRequest) {
                        for (int j = 0; j < lnMasterInstance.getWorkOrders().size(); j++) {
                            workOrder = lnMasterInstance.getWorkOrders().get(j);
                            if (workOrder.getOrderID().equals(orderID)) {
                                orderExist = true;
                                orderPosition = j;
                                break;
                            }
                        }
                    }
                    if (orderExist) {
                        // Order IDs repeat across line rows. The map records each order once
                        // processed, so later rows of the same order are skipped.
                        if (checkForUniqueEntity(activitiesMapForOrders, orderID)) {
                            // existing order: only its new activities and lines are added
                            activitiesMapForOrders.putAll(getActivitiesForWorkOrder(workOrders, orderID, activitiesMapForOrders,
                                    workOrder, orderPosition, true));
                            lnMasterInstance.getWorkOrders().get(orderPosition).getActivities().addAll(activitiesMapForOrders.get
                                    (orderID));
                        }
                    } else {
                        if (checkForUniqueEntity(activitiesMapForOrders, orderID)) {
                            activitiesMapForOrders.putAll(getActivitiesForWorkOrder(workOrders, orderID, activitiesMapForOrders,
                                    null, -1, false));
                            // Description, authorization and start date are taken from the first
                            // row seen for this order.
                            WorkOrder newWorkOrder = new WorkOrder(orderID, getValue(element, "OrderDescription"),
                                    activitiesMapForOrders.get(orderID), getValue(element, "Authorization"),
                                    getValue(element, "StartDate"));
                            lnMasterInstance.getWorkOrders().add(newWorkOrder);
                        }
                    }
                }
            }
            Utils.trackLogThread("size of workorders  :" + (lnMasterInstance.getWorkOrders() != null ? lnMasterInstance
                    .getWorkOrders().size() : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HashMap<String, List> getActivitiesForWorkOrder(NodeList nodeList, String orderID, HashMap<String,
            List> activitiesMapForOrders, WorkOrder workorder, int workOrderPosition, boolean workOrderExisting) {
        List<ServiceActivity> activities = new ArrayList<>();
        ArrayList<Element> serviceActivityElements = new ArrayList<>();
        HashMap<String, List> activityAndLinesMap = new HashMap<>();
        /**
         * add the empty activity only for a new order when the labor line is not mandatory
         */
        if (!workOrderExisting) {
            if (!lnMasterInstance.isWorkOrderParamLaborMandatory()) {
                ServiceActivity emptyActivity = new ServiceActivity("0", null, null);
                activities.add(emptyActivity);
            }
        }

        for (int j = 0; j < nodeList.getLength(); j++) {
            Element element = (Element) nodeList.item(j);
            String orderIDFromNode = getValue(element, "OrderID");
            if (orderIDFromNode.equals(orderID)) {
                serviceActivityElements.add(element);
            }
        }

        for (int m = 0; m < serviceActivityElements.size(); m++) {
            Element element = serviceActivityElements.get(m);

            String activityID = getValue(element, "ActivityLine");
            boolean activityExist = false;
            int serviceActivityPosition = -1;

            if (workOrderExisting && workorder != null) {
                for (int p = 0; p < workorder.getActivities().size(); p++) {
                    if (activityID.equals(workorder.getActivities().get(p).getActivityID())) {
                        activityExist = true;
                        serviceActivityPosition = p;
                        break;
                    }
                }
            }
            if (checkForUniqueEntity(activityAndLinesMap, activityID)) {
                if (activityExist) {
                    activityAndLinesMap.putAll(getLinesForServiceActivityWorkOrder(serviceActivityElements, activityID,
                            workorder.getActivities().get(serviceActivityPosition), true));
                    lnMasterInstance.getWorkOrders().get(workOrderPosition).getActivities()
                            .get(serviceActivityPosition).getActivityLines().addAll(activityAndLinesMap.get(activityID));
                } else {
                    activityAndLinesMap.putAll(getLinesForServiceActivityWorkOrder(serviceActivityElements, activityID, null,
                            false));
                    ServiceActivity activity = new ServiceActivity(activityID, getValue(element,
                            "ActivityDescription"), activityAndLinesMap.get(activityID));
                    activities.add(activity);
                }
            }
        }
        Utils.trackLogThread("Activities list size for work order : " + orderID + " " + activities.size());
        activitiesMapForOrders.put(orderID, activities);
        return activitiesMapForOrders;
    }

    /**
     * Work order version of the line collector. It stops at the first matching line number.
     */
    private HashMap<String, List> getLinesForServiceActivityWorkOrder(ArrayList<Element> serviceOrderActivities, String
            activityID, ServiceActivity serviceActivity, boolean activityExist) {
        ArrayList<ActivityLine> serviceOrderLines = new ArrayList<>();
        for (int i = 0; i < serviceOrderActivities.size(); i++) {
            Element element = serviceOrderActivities.get(i);
            String orderIDFromNode = getValue(element, "ActivityLine");
            boolean lineExist = false;
            if (orderIDFromNode.equals(activityID)) {
                String lineNumber = getValue(element, "Line");

                if (activityExist && serviceActivity != null) {
                    for (int j = 0; j < serviceActivity.getActivityLines().size(); j++) {
                        if (lineNumber.equals(serviceActivity.getActivityLines().get(j).getLine())) {
                            lineExist = true;
                            break;
                        }
                    }
                }
                if (!lineExist) {
                    serviceOrderLines.add(readActivityLinesForWorkOrderActivity(element));
                }
            }
        }
        HashMap<String, List> serviceOrderActivitiesMap = new HashMap<>();

        Utils.trackLogThread("lines size for activity : " + activityID + " " + serviceOrderLines.size());
        serviceOrderActivitiesMap.put(activityID, serviceOrderLines);
        return serviceOrderActivitiesMap;
    }

    private ActivityLine readActivityLinesForWorkOrderActivity(Element element) {
        String laborType = TextUtils.isEmpty(lnMasterInstance.getDefaultLaborTypeID()) ? lnMasterInstance.
                getServiceParamLaborType() : lnMasterInstance.getDefaultLaborTypeID();
        String lineNo = getValue(element, "Line");
        String task = getValue(element, "Task");
        String estimatedQuantity = getValue(element, "EstimatedQuantity");
        String taskDescription = getValue(element, "TaskDescription");
        String laborTypeFromNode = getValue(element, "LaborType");
        String laborTypeForServiceOrder = TextUtils.isEmpty(laborTypeFromNode) ? laborType : laborTypeFromNode;
        // Work order lines carry no cost type. The labor type falls back the same way as for
        // service orders, using the service parameter labor type.
        return new ActivityLine(lineNo, new Task(task, taskDescription), null, estimatedQuantity, laborTypeForServiceOrder);
    }

    /**
     * Builders for the delete hours SOAP request and its per-hour content.
     */

    public String deleteRequest(String hoursXml) {
        // hoursXml is the concatenation of the per-hour fragments built below. It is inserted
        // as-is between Period and LatestHours, and company, user, year and period are inserted
        // as-is too.
        SharedValues preferences = SharedValues.getInstance(m_context);
        ApplicationProperties applicationProperties = ApplicationProperties.getInstance(m_context);
        String requestXML = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                "xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">\n   " +
                "<soapenv:Header>\n      <hour:Activation>\n         <company>" + preferences.getCompany() + "</company>\n " +
                "     </hour:Activation>\n   </soapenv:Header>\n   <soapenv:Body>\n      <hour:DeleteHours>\n         " +
                "<DeleteHoursRequest>\n         <ControlArea LocalTime=\"true\">\n                <processingScope>" +
                "request</processingScope>\n            </ControlArea>\n               <DataArea>\n             " +
                "<HoursRegistration>\n                  <EmployeeID>" + applicationProperties.getUserID() + "</EmployeeID>" +
                "\n                  <Year>" + applicationProperties.getYear() + "</Year>\n                  <Period>"
                + applicationProperties.getPeriod() + "</Period>" +

                hoursXml
                + "                  <LatestHours>\n                  </LatestHours>\n               </HoursRegistration>\n            </DataArea>\n         </DeleteHoursRequest>\n      </hour:DeleteHours>\n   </soapenv:Body>\n</soapenv:Envelope>";
        return requestXML;
    }

    public String deleteRequestForGeneralHour(GeneralHour generalHour) {
        // The day is sent converted by getDayInUTCFormatString, not in its display form.
        String requestXML = "<GeneralHours>  " + "<SequenceNumber>" + generalHour.getSequenceNumber() + "</SequenceNumber>" +
                "   " + "<StartDate>" + DateUtilities.getDayInUTCFormatString((generalHour.getDayString())) + "</StartDate>" +
                "   " + "</GeneralHours>" ;
        return requestXML;
    }

    public String deleteRequestForProjectHour(ProjectHour projectHour) {
        String requestXML =
                "<ProjectHours>  " + "<SequenceNumber>" + projectHour.getSequenceNumber() + "</SequenceNumber>";
        // The start date is sent only while the project hour is not yet submitted in LN. Once
        // submitted, the sequence number alone identifies it.
        if (!projectHour.isProjectSubmittedInLN()) {
            requestXML += "   <StartDate>" + DateUtilities.getDayInUTCFormatString(projectHour.getDayString()) + "</StartDate>";
        }
        requestXML += "   " +
                "</ProjectHours>";
        return requestXML;
    }

    public String deleteRequestForProductionOrderHour(ProductionOrderHour productionOrderHour) {
        String requestXML = "<ProductionOrderHours>  " + "<SequenceNumber>" + productionOrderHour.getSequenceNumber() + "</SequenceNumber>" +
                "   " +
                "</ProductionOrderHours>";
        return requestXML;
    }

    public String deleteRequestForServiceOrderHour(ServiceOrderHour serviceOrderHour) {
        /**
         * only the sequence number is sent, no start date
         */
        String requestXML = "<ServiceOrderHours>  " + "<SequenceNumber>" + serviceOrderHour.getSequenceNumber() + "</SequenceNumber>" +
                "   " +
                "</ServiceOrderHours>";
        return requestXML;
    }


    public String deleteRequestForWorkOrderHour(WorkOrderHour workOrderHour) {
        /**
         * only sequence number with the tags should be put here.
         */
        String requestXML = "<WorkOrderHours>  " + "<SequenceNumber>" + workOrderHour.getSequenceNumber() + "</SequenceNumber>" +
                "   " +
                "</WorkOrderHours>";
        return requestXML;

    }

    public String deleteRequestForPCSHour(PcsHour pcsHour) {
        String requestXML = "<ProjectPCSHours>  " + "<SequenceNumber>" + pcsHour.getSequenceNumber() + "</SequenceNumber>" +
                "   " +
                "</ProjectPCSHours>";
        return requestXML;
    }

    /**
     * Response parsing methods
     */

    public void parseDeleteResponse(String responseXML) {
        try {
            Document document = getDocumentElement(responseXML);
            if (document != null) {
                if (document.getElementsByTagName("HoursRegistration") != null) {
                    NodeList hours = document.getElementsByTagName("LatestHours");
                    for (int i = 0; i < hours.getLength(); i++) {
                        Element element = (Element) hours.item(0);
                        // Each value goes through Double.parseDouble. A missing or non-numeric
                        // value throws, and the catch below leaves any setters already run in
                        // place.
                        ApplicationProperties.getInstance(m_context).setMyRegularHours(Double.parseDouble(getValue(
                                element, "RegularHours")));
                        // Stored a second time as text, so "8" becomes "8.0" in the shared values.
                        String regularHours=Double.toString(Double.parseDouble(getValue(
                                element, "RegularHours")));
                        SharedValues.getInstance(m_context).setMyRegaularHours(regularHours);

                        ApplicationProperties.getInstance(m_context).setMyOvertimeHours(Double.parseDouble(getValue
                                (element, "OvertimeHours")));
                        ApplicationProperties.getInstance(m_context).setMyTotalHours(Double.parseDouble(getValue
                                (element, "TotalHours")));
                    }
                }
                Utils.trackLogThread("Delete Hours Response Success");
            } else {
                Utils.trackLogThread("Delete Hours response is null");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseDeleteExpenseResponse(String responseXML) {
        try {
            Document document = getDocumentElement(responseXML);
            if (document != null) {
                if (document.getElementsByTagName("HoursRegistration") != null) {
                    NodeList hours = document.getElementsByTagName("LatestExpenses");
                    for (int i = 0; i < hours.getLength(); i++) {
                        Element element = (Element) hours.item(0);
                        // The total is kept as the raw string from the response, with no number
                        // parsing.
                        LNMasterData.getInstance().totalExpenseAmount = getValue(element, "TotalExpenseAmount");
                    }
                }
                Utils.trackLogThread("Delete Expenses Response Success");
            } else {
                Utils.trackLogThread("Delete Expenses response is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The un-approval response has the same layout as the approval response,
     * so it is parsed the same way.
     */
    public void parseEmployeeUnApprovalHours(String responseXML) {
        Utils.trackLogThread("Un Approval Hours response is success");
        parseEmployeeApprovalHours(responseXML);
    }

    /**
     * Updates the stored employees' totals from the approval response.
     */
    public void parseEmployeeApprovalHours(String responseXML) {
        try {
            Document document = getDocumentElement(responseXML);
            if (document != null) {
                if (document.getElementsByTagName("HoursRegistration") != null) {
                    Utils.trackLogThread("response is success");
                    NodeList employeeHours = document.getElementsByTagName("EmployeeHours");
                    for (int i = 0; i < employeeHours.getLength(); i++) {
                        Element element = (Element) employeeHours.item(i);
                        Employee employee = new Employee();
                        employee.totalHours = getValue(element, "TotalHours");
                        employee.totalHoursApproved = getValue(element, "TotalHoursApproved");
                        employee.employeeID = getValue(element, "EmployeeID");
                        // Only employees already in the master list are updated, matched by
                        // employeeID. There is no break, so every entry with that ID gets the new
                        // totals. Unknown IDs are dropped.
                        for (int j = 0; j < lnMasterInstance.getEmployees().size(); j++) {
                            if (lnMasterInstance.getEmployees().get(j).employeeID.equals(employee
                                    .employeeID)) {
                                lnMasterInstance.getEmployees().get(j).totalHoursApproved = employee
                                        .totalHoursApproved;
                                lnMasterInstance.getEmployees().get(j).totalHours = employee.totalHours;
                            }
                        }
                    }
                }
            } else {
                Utils.trackLogThread("Employee Hours response is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public List<String> parseIndividualEmployeeUnApprovalHours(String responseXML, List<String> sequenceNumbers,
                                                               Employee employee) {
        // The un-approval response has the same layout, so the same parser fills the employee and
        // returns the same keys.
        return parseIndividualEmployeeApprovalHours(responseXML, sequenceNumbers, employee);
    }

    /**
     * Fills the given employee's totals and lists the sequence numbers in the response, tagged by
     * origin.
     */
    public List<String> parseIndividualEmployeeApprovalHours(String responseXML, List<String> sequenceNumbers,
                                                             Employee employee) {
        // Each entry is an origin prefix plus sequence number, for example "production - 12" or
        // "workOrder - 7". The list is in the order production, general, project, PCS, service,
        // then work order. It is empty when the document is null or parsing fails.
        ArrayList<String> allSelectedNumbers = new ArrayList<>();
        try {
            Document document = getDocumentElement(responseXML);
            if (document != null) {
                if (document.getElementsByTagName("HoursRegistration") != null) {
                    Utils.trackLogThread("Employee Hours Response is success");
                    NodeList employeeHours = document.getElementsByTagName("EmployeeHours");
                    // Totals come from the first EmployeeHours element only and overwrite the
                    // fields of the passed employee in place.
                    Element element = (Element) employeeHours.item(0);
                    employee.totalHours = getValue(element, "TotalHours");
                    employee.totalHoursApproved = getValue(element, "TotalHoursApproved");
                    employee.employeeID = getValue(element, "EmployeeID");

                    // Lookups run over the whole document, so every element with the tag counts,
                    // wherever it is nested.
                    NodeList productionOrderHours = document.getElementsByTagName("ProductionOrderHours");
                    if (productionOrderHours != null) {
                        for (int i = 0; i < productionOrderHours.getLength(); i++) {
                            Element element1 = (Element) productionOrderHours.item(i);
                            allSelectedNumbers.add("production - " + getValue(element1, "SequenceNumber"));
                        }
                    }
                    NodeList generalHours = document.getElementsByTagName("GeneralHours");
                    if (generalHours != null) {
                        for (int i = 0; i < generalHours.getLength(); i++) {
                            Element element1 = (Element) generalHours.item(i);
                            allSelectedNumbers.add("general - " + getValue(element1, "SequenceNumber"));
                        }
                    }
                    NodeList projectHours = document.getElementsByTagName("ProjectHours");
                    if (projectHours != null) {
                        for (int i = 0; i < projectHours.getLength(); i++) {
                            Element element1 = (Element) projectHours.item(i);
                            allSelectedNumbers.add("project - " + getValue(element1, "SequenceNumber"));
                        }
                    }
                    NodeList pcsHours = document.getElementsByTagName("ProjectPCSHours");
                    if (pcsHours != null) {
                        for (int i = 0; i < pcsHours.getLength(); i++) {
                            Element element1 = (Element) pcsHours.item(i);
                            allSelectedNumbers.add("pcs - " + getValue(element1, "SequenceNumber"));
                        }
                    }
                    NodeList serviceOrderHours = document.getElementsByTagName("ServiceOrderHours");
                    if (serviceOrderHours != null) {
                        for (int i = 0; i < serviceOrderHours.getLength(); i++) {
                            Element element1 = (Element) serviceOrderHours.item(i);
                            allSelectedNumbers.add("service - " + getValue(element1,
                                    "SequenceNumber"));
                        }
                    }
                    NodeList workOrderHours = document.getElementsByTagName("WorkOrderHours");
                    if (workOrderHours != null) {
                        for (int i = 0; i < workOrderHours.getLength(); i++) {
                            Element element1 = (Element) workOrderHours.item(i);
                            allSelectedNumbers.add("workOrder - " + getValue(element1,
                                    "SequenceNumber"));
                        }
                    }
                    Utils.trackLogThread("Employee Hours Response List size including origins is : " + allSelectedNumbers.size());
                }
            } else {
                Utils.trackLogThread("Employee Hours Response is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allSelectedNumbers;
    }

}
