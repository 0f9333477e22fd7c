package com.branerix.ln.hoursregistration.httphelper;

import android.content.Context;
import android.text.TextUtils;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.Assignment;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.GeneralAssignment;
import com.branerix.ln.hoursregistration.datamodels.GeneralTask;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.PcsHour;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderAssignment;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderHour;
import com.branerix.ln.hoursregistration.datamodels.ProjectAssignment;
import com.branerix.ln.hoursregistration.datamodels.ProjectHour;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.UserData;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Turns elements and documents from the hours-registration service into data models. Each parse
 * method reads child tags by name from one element. Optional tags default to "" or false, but
 * required numeric and date tags throw when missing.
 */
public class XMLParser {
    /**
     * Supplies resources and application properties, and must be set before the assignment parsers
     * or getUserData are called.
     */
    private Context m_context;

    /**
     * Builds one PCS hour from a single hour element. The returned hour always has WTS set to true
     * and starts with an empty photo list.
     */
    private PcsHour parseProjectPCSHour(Element parent) {
        PcsHour pcsHour = new PcsHour();
        String text = getValue(parent, "Text");
        if (text != null) {
            // Only one trailing newline is removed, so "a\n\n" becomes "a\n". A trailing "\r\n"
            // keeps its "\r". A null Text skips this step and becomes "" further down.
            char ch = text.charAt(text.length() - 1);
            if (ch == '\n')
                text = text.substring(0, text.length() - 1);
        }
        boolean approved = false;
        if (getValue(parent, "Approved") != null) {
            String app = getValue(parent, "Approved");
            approved = Boolean.parseBoolean(app);
        }
        boolean processed = false;
        if (getValue(parent, "Processed") != null) {
            String pro = getValue(parent, "Processed");
            processed = Boolean.parseBoolean(pro);
        }
        String laborTypeDescription = "";
        if (getValue(parent, "LaborTypeDescription") != null)
            laborTypeDescription = getValue(parent, "LaborTypeDescription");
        String hourType = "";
        if (getValue(parent, "HourType") != null)
            hourType = getValue(parent, "HourType");
        int hour = Integer.parseInt(getValue(parent, "StartDate").split("T")[1].split(":")[0]);
        int minutes = Integer.parseInt(getValue(parent, "StartDate").split("T")[1].split(":")[1]);
        // MachineTime and LaborTime must be present and numeric. Double.parseDouble throws
        // NullPointerException on null and NumberFormatException on non-numeric text, and the
        // exception escapes this method.
        String machineTime = DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(parent, "MachineTime")));
        String time = String.format("%02d:%02d", hour, minutes);
        String date = getValue(parent, "StartDate").split("T")[0];
        Boolean wts = true;

        String pcsProject = getValue(parent, "ProjectPCSID");
        String pcsProjectDescription = getValue(parent, "ProjectPCSDescription");
        String machine = getValue(parent, "Activity");
        String machineDescription = getValue(parent, "ActivityDescription");
        String pcsActivity = getValue(parent, "Task");
        String pcsActivityDescription = getValue(parent, "TaskDescription");
        String pcsTaskId = getValue(parent, "WorkCenter");
        String pcsTaskDescription = getValue(parent, "WorkCenterDescription");
        String description = getValue(parent, "Machine");
        String pcsMachineDescription = getValue(parent, "MachineDescription");
        String laborTime = DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(parent, "LaborTime")));
        String wtsId = getValue(parent, "WTS");
        String wtsDescription = getValue(parent, "WTSDescription");
        LaborType laborType = new LaborType(getValue(parent, "LaborType"), laborTypeDescription, hourType);
        if (text == null) {
            text = "";
        }
        String sequenceNumber = getValue(parent, "SequenceNumber");
        ArrayList<String> photos = new ArrayList<>();
        // The constructor argument order does not follow the tag names. For example, Activity goes
        // into the machine slot and Machine into the description slot, so keep the positions when
        // adding fields.
        PcsHour pcsHour1 = new PcsHour(pcsProject, pcsProjectDescription, machine, machineDescription, pcsActivity,
                pcsActivityDescription, pcsTaskId, pcsTaskDescription, description,
                pcsMachineDescription, time, machineTime, wts, date, laborTime, wtsId, wtsDescription, laborType, text,
                approved, processed, sequenceNumber, photos);
        pcsHour = pcsHour1;
        return pcsHour;
    }

    /**
     * Builds a production-order assignment with its optional recurrence block and labor, WTS, item
     * and machine details.
     */
    private Assignment parseProductionAssignment(Element parent) {
        ProductionOrderAssignment assignment = new ProductionOrderAssignment();
        // A null element gives back the empty assignment built above instead of null.
        if (parent != null) {
            assignment.assignmentType = "ProductionAssignment";
            // m_context must be non-null before this parser runs, since the label comes from app
            // resources.
            assignment.assignmentTypeDescription = m_context.getResources().getString(R.string.productionOrder);
            String startDate = getValue(parent, "StartDate");
            String endDate = getValue(parent, "EndDate");
            String recurrenceID = "";
            String recurrenceDescription = "";
            String recurrencePattern = "";
            String recurrenceType = "";
            ArrayList<String> dates = new ArrayList<>();
            // getElementsByTagName searches every descendant, not only direct children, and only
            // the first Recurrence found is used. Without one, the recurrence fields stay "" and
            // the date list stays empty.
            NodeList recurrenceList = parent.getElementsByTagName("Recurrence");
            if (recurrenceList != null && recurrenceList.getLength() > 0) {
                Element recurrenceElement = (Element) recurrenceList.item(0);
                //Recurrence Details
                recurrenceID = getValue(recurrenceElement, "RecurrenceID");
                recurrenceDescription = getValue(recurrenceElement, "RecurrenceDescription");
                // The tag name is matched exactly as spelled, so renaming it on either side drops
                // the pattern.
                recurrencePattern = getValue(recurrenceElement, "ReccurencePattern");
                recurrenceType = getValue(recurrenceElement, "RecurrenceType");
                NodeList recurranceDatesList = recurrenceElement.getElementsByTagName("RecurrenceDates");
                if (recurranceDatesList != null && recurranceDatesList.getLength() > 0) {
                    Element recurranceDatesElement = (Element) recurranceDatesList.item(0);
                    NodeList recurranceDateList = recurranceDatesElement.getElementsByTagName("Date");
                    if (recurranceDateList != null && recurranceDateList.getLength() > 0) {
                        // Dates are kept as raw text in document order, and only those under the
                        // first RecurrenceDates element are taken.
                        for (int i = 0; i < recurranceDateList.getLength(); i++) {
                            dates.add(recurranceDateList.item(i).getTextContent());
                        }
                    }
                }
            }
            String cost = "";
            String costDescription = "";
            // The description is read only when CostComponent is present. Otherwise both cost
            // fields stay "" instead of being null.
            if (getValue(parent, "CostComponent") != null) {
                cost = getValue(parent, "CostComponent");
                costDescription = getValue(parent, "CostComponentDescription");
            }
            String laborTime = DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(parent, "LaborTime")));
            String laborTimeUnit = getValue(parent, "LaborTimeUnit");
            String laborTypeId = getValue(parent, "LaborType");
            String laborTypeDescription = getValue(parent, "LaborTypeDescription");
            String hourType = getValue(parent, "HourType");
            String wtsId = getValue(parent, "WTS");
            String wtsDescription = getValue(parent, "WTSDescription");
            String text = "";
            if (getValue(parent, "Text") != null)
                text = getValue(parent, "Text");

            String orderID = getValue(parent, "OrderID");
            String operation = getValue(parent, "Operation");
            String taskID = getValue(parent, "Task");
            String taskDescription = getValue(parent, "TaskDescription");
            String centerID = getValue(parent, "WorkCenter");
            String centerDescription = getValue(parent, "WorkCenterDescription");
            String machineID = getValue(parent, "Machine");
            String machineDescription = getValue(parent, "MachineDescription");
            String machineTime = DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(parent, "MachineTime")));
            String setupIndicatorString = getValue(parent, "SetupTimeIndicator");
            // Only the exact lowercase string "yes" sets the indicator, so "Yes" and "true" give
            // false. SetupTimeIndicator must be present, because equals is called on the value
            // read.
            boolean isSetupIndicator = setupIndicatorString.equals("yes");
            String itemID = getValue(parent, "Item");
            String itemDescription = getValue(parent, "ItemDescription");
            LaborType laborType = new LaborType(laborTypeId, laborTypeDescription, hourType);
            // Missing dates are turned into "" so the assignment never holds null for them.
            if (startDate == null)
                startDate = "";
            if (endDate == null)
                endDate = "";
            assignment = new ProductionOrderAssignment(recurrenceID, recurrenceDescription, recurrencePattern, startDate, endDate,
                    recurrenceType, dates, laborType, new WTS(wtsId, wtsDescription),
                    cost, costDescription, text, laborTime, laborTimeUnit, false, orderID,
                    operation, taskID, taskDescription, centerID, centerDescription,
                    machineID, machineDescription, machineTime, itemID, itemDescription, isSetupIndicator);

        }
        return assignment;
    }

    /**
     * Builds one production-order hour. It is always created with the flag true and an empty photo
     * list.
     */
    private ProductionOrderHour parseProductionOrderHour(Element parent) {
        ProductionOrderHour productionOrderHour = new ProductionOrderHour();
        String orderID = getValue(parent, "OrderID");
        String operation = getValue(parent, "Operation");
        String taskID = getValue(parent, "Task");
        String taskDescription = getValue(parent, "TaskDescription");
        String centerID = getValue(parent, "WorkCenter");
        String centerDescription = getValue(parent, "WorkCenterDescription");
        String machine = getValue(parent, "Machine");
        String machineDescription = getValue(parent, "MachineDescription");
        String machineTime = DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(parent, "MachineTime")));
        String laborTime = DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(parent, "LaborTime")));
        String sequenceNumber = getValue(parent, "SequenceNumber");
        String completedStr = "0";
        if (getValue(parent, "PercentageCompleted") != null)
            completedStr = getValue(parent, "PercentageCompleted");
        // A missing PercentageCompleted counts as 0. A present but non-numeric value throws
        // NumberFormatException.
        double percentageCompleted = Double.parseDouble(completedStr);
        String setupIndicatorString = getValue(parent, "SetupTimeIndicator");
        // Boolean.parseBoolean accepts "true" in any case, and everything else, including null and
        // "yes", gives false. This differs from the "yes" test used for the same tag in
        // parseProductionAssignment.
        boolean isSetupIndicator = Boolean.parseBoolean(setupIndicatorString);
        boolean approved = false;
        if (getValue(parent, "Approved") != null) {
            String app = getValue(parent, "Approved");
            approved = Boolean.parseBoolean(app);
        }
        boolean processed = false;
        if (getValue(parent, "Processed") != null) {
            String pro = getValue(parent, "Processed");
            processed = Boolean.parseBoolean(pro);
        }
        String startDate = getValue(parent, "StartDate").split("T")[0];
        int hour = Integer.parseInt(getValue(parent, "StartDate").split("T")[1].split(":")[0]);
        int minutes = Integer.parseInt(getValue(parent, "StartDate").split("T")[1].split(":")[1]);
        String time = String.format("%02d:%02d", hour, minutes);
        String laborTypeId = getValue(parent, "LaborType");
        String laborTypeDescription = getValue(parent, "LaborTypeDescription");
        String hourType = getValue(parent, "HourType");
        String wtsId = getValue(parent, "WTS");
        String wtsDescription = getValue(parent, "WTSDescription");
        String itemId = getValue(parent, "Item");
        String itemDescription = getValue(parent, "ItemDescription");
        String text = "";
        if (getValue(parent, "Text") != null)
            text = getValue(parent, "Text");
        //instantiate labor type
        LaborType laborType = new LaborType(laborTypeId, laborTypeDescription, hourType);
        ArrayList<String> photos = new ArrayList<>();
        productionOrderHour = new ProductionOrderHour(orderID, operation, taskID, taskDescription, centerID,
                centerDescription, machine, machineDescription, startDate, time, laborTime, machineTime,
                wtsId, wtsDescription, itemId, itemDescription, laborType, isSetupIndicator, percentageCompleted,
                true, text, approved, processed, sequenceNumber, photos);
        return productionOrderHour;
    }

    /**
     * Builds a general assignment. Department, labor type and cost component default to "" when
     * absent.
     */
    private Assignment parseGeneralAssignment(Element parent) {
        GeneralAssignment assignment = new GeneralAssignment();
        if (parent != null) {
            String recurrenceID = "";
            String recurrenceDescription = "";
            String recurrencePattern = "";
            String recurrenceType = "";
            ArrayList<String> dates = new ArrayList<>();
            NodeList recurrenceList = parent.getElementsByTagName("Recurrence");
            if (recurrenceList != null && recurrenceList.getLength() > 0) {
                Element recurrenceElement = (Element) recurrenceList.item(0);
                //Recurrence Details
                recurrenceID = getValue(recurrenceElement, "RecurrenceID");
                recurrenceDescription = getValue(recurrenceElement, "RecurrenceDescription");
                recurrencePattern = getValue(recurrenceElement, "ReccurencePattern");
                recurrenceType = getValue(recurrenceElement, "RecurrenceType");
                NodeList recurranceDatesList = recurrenceElement.getElementsByTagName("RecurrenceDates");
                if (recurranceDatesList != null && recurranceDatesList.getLength() > 0) {
                    Element recurranceDatesElement = (Element) recurranceDatesList.item(0);
                    NodeList recurranceDateList = recurranceDatesElement.getElementsByTagName("Date");
                    if (recurranceDateList != null && recurranceDateList.getLength() > 0) {
                        for (int i = 0; i < recurranceDateList.getLength(); i++) {
                            dates.add(recurranceDateList.item(i).getTextContent());
                        }
                    }
                }
            }
            String taskId = getValue(parent, "Task");
            String taskDescription = getValue(parent, "TaskDescription");
            String laborTime = DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(parent, "LaborTime")));
            // LaborType defaults to "" and is shared by both the LaborType and the GeneralTask
            // built below.
            String laborTypeId = "";
            if (getValue(parent, "LaborType") != null)
                laborTypeId = getValue(parent, "LaborType");
            String laborTypeDescription = getValue(parent, "LaborTypeDescription");
            if (laborTypeDescription == null)
                laborTypeDescription = "";
            String hourType = getValue(parent, "HourType");
            if (hourType == null)
                hourType = "";
            String description = getValue(parent, "Text");
            if (description != null) {
                char ch = description.charAt(description.length() - 1);
                if (ch == '\n')
                    description = description.substring(0, description.length() - 1);
            }

            String departmentId = getValue(parent, "DepartmentID");
            String departmentDescription = getValue(parent, "DepartmentDescription");
            String costType = getValue(parent, "TaskTypeDescription");
            String costComponent = getValue(parent, "CostComponent");
            String costComponentDescription = getValue(parent, "CostComponentDescription");
            String laborTimeUnit = getValue(parent, "LaborTimeUnit");
            if (departmentId == null)
                departmentId = "";
            if (departmentDescription == null)
                departmentDescription = "";
            if (costComponent == null)
                costComponent = "";
            Task task = new Task(taskId, taskDescription);
            Department department = new Department();
            department.departmentID = departmentId;
            department.departmentDescription = departmentDescription;
            LaborType laborType = new LaborType(laborTypeId, laborTypeDescription, hourType);
            GeneralTask generalTask = new GeneralTask(task, costType, department, laborTypeId);
            // StartDate and EndDate are passed on as read, without the "" default that the
            // production and project parsers apply. No WTS is read for general assignments, so an
            // empty one is passed.
            assignment = new GeneralAssignment(recurrenceID, recurrenceDescription, recurrencePattern,
                    getValue(parent, "StartDate"), getValue(parent, "EndDate"), recurrenceType, dates, laborType,
                    new WTS("", ""), description == null ? "" : description, laborTime, laborTimeUnit, generalTask,
                    departmentId, departmentDescription, costComponent, costComponentDescription, false);
        }
        return assignment;
    }

    /**
     * Builds a project assignment. The LaborType id is passed as read and may be null, while its
     * description and hour type default to "".
     */
    private Assignment parseProjectAssignment(Element parent) {
        ProjectAssignment assignment = new ProjectAssignment();
        if (parent != null) {
            assignment.assignmentType = "ProjectAssignment";
            assignment.assignmentTypeDescription = m_context.getResources().getString(R.string.generalTasks);
            String startDate = getValue(parent, "StartDate");
            String endDate = getValue(parent, "EndDate");
            String description = getValue(parent, "Text");
            if (description != null) {
                char ch = description.charAt(description.length() - 1);
                if (ch == '\n')
                    description = description.substring(0, description.length() - 1);
            }
            String laborType = "";
            if (getValue(parent, "LaborTypeDescription") != null)
                laborType = getValue(parent, "LaborTypeDescription");
            String hourType = "";
            if (getValue(parent, "HourType") != null)
                hourType = getValue(parent, "HourType");
            String costcomponent = "";
            String costcomponentdescription = "";
            if (getValue(parent, "CostComponent") != null) {
                costcomponent = getValue(parent, "CostComponent");
                costcomponentdescription = getValue(parent, "CostComponentDescription");
            }
            String recurrenceID = "";
            String recurrenceDescription = "";
            String recurrencePattern = "";
            String recurrenceType = "";
            ArrayList<String> dates = new ArrayList<>();
            NodeList recurrenceList = parent.getElementsByTagName("Recurrence");
            if (recurrenceList != null && recurrenceList.getLength() > 0) {
                Element recurrenceElement = (Element) recurrenceList.item(0);
                //Recurrence Details
                recurrenceID = getValue(recurrenceElement, "RecurrenceID");
                recurrenceDescription = getValue(recurrenceElement, "RecurrenceDescription");
                recurrencePattern = getValue(recurrenceElement, "ReccurencePattern");
                recurrenceType = getValue(recurrenceElement, "RecurrenceType");
                NodeList recurranceDatesList = recurrenceElement.getElementsByTagName("RecurrenceDates");
                if (recurranceDatesList != null && recurranceDatesList.getLength() > 0) {
                    Element recurranceDatesElement = (Element) recurranceDatesList.item(0);
                    NodeList recurranceDateList = recurranceDatesElement.getElementsByTagName("Date");
                    if (recurranceDateList != null && recurranceDateList.getLength() > 0) {
                        for (int i = 0; i < recurranceDateList.getLength(); i++) {
                            dates.add(recurranceDateList.item(i).getTextContent());
                        }
                    }
                }
            }

            if (startDate == null)
                startDate = "";
            if (endDate == null)
                endDate = "";
            assignment = new ProjectAssignment(recurrenceID, recurrenceDescription, recurrencePattern, startDate, endDate,
                    recurrenceType, dates, new LaborType(getValue(parent, "LaborType"), laborType, hourType), new WTS("", ""),
                    costcomponent, costcomponentdescription, description == null ? "" : description,
                    DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(parent, "LaborTime"))), getValue(parent, "LaborTimeUnit"),
                    false, getValue(parent, "Project"), getValue(parent, "ProjectDescription"), getValue(parent, "Element"),
                    getValue(parent, "ElementDescription"), getValue(parent, "Activity"), getValue(parent, "ActivityDescription"),
                    getValue(parent, "Extension"), getValue(parent, "ExtensionDescription"), getValue(parent, "Task"),
                    getValue(parent, "TaskDescription"));
        }
        return assignment;
    }

    /**
     * Builds one project hour. The status flags default to false when their tags are absent.
     */
    private ProjectHour parseProjectHour(Element parent) {
        ProjectHour projectHour = new ProjectHour();
        String description = getValue(parent, "Text");
        if (description != null) {
            char ch = description.charAt(description.length() - 1);
            if (ch == '\n')
                description = description.substring(0, description.length() - 1);
        }
        // Reject text gets the same single trailing-newline trim as Text, and null becomes "".
        String rejectDescription = getValue(parent, "RejectText");
        if (rejectDescription != null) {
            char ch = rejectDescription.charAt(rejectDescription.length() - 1);
            if (ch == '\n')
                rejectDescription = rejectDescription.substring(0, rejectDescription.length() - 1);
        }
        boolean approved = false;
        if (getValue(parent, "Approved") != null) {
            String app = getValue(parent, "Approved");
            approved = Boolean.parseBoolean(app);
        }
        boolean submitted = false;
        if (getValue(parent, "Submitted") != null) {
            String pro = getValue(parent, "Submitted");
            submitted = Boolean.parseBoolean(pro);
        }
        boolean processed = false;
        if (getValue(parent, "Processed") != null) {
            String pro = getValue(parent, "Processed");
            processed = Boolean.parseBoolean(pro);
        }
        String laborTypeDescription = "";
        if (getValue(parent, "LaborTypeDescription") != null)
            laborTypeDescription = getValue(parent, "LaborTypeDescription");
        String hourType = "";
        if (getValue(parent, "HourType") != null)
            hourType = getValue(parent, "HourType");

        boolean rejected = false;
        if (getValue(parent, "Rejected") != null) {
            String rej = getValue(parent, "Rejected");
            // Rejected is tested against "yes" ignoring case, unlike Approved, Submitted and
            // Processed above it, which use parseBoolean. A value of "true" here therefore gives
            // false.
            rejected = rej.equalsIgnoreCase("yes");
        }

        LaborType laborType = new LaborType(getValue(parent, "LaborType"), laborTypeDescription, hourType);

        //instantiate pojo class
        projectHour = new ProjectHour(getValue(parent, "Project"), getValue(parent, "ProjectDescription"),
                getValue(parent, "Element"), getValue(parent, "ElementDescription"), getValue(parent, "Activity"),
                getValue(parent, "ActivityDescription"), getValue(parent, "Extension"),
                getValue(parent, "ExtensionDescription"), laborType, getValue(parent, "Task"), getValue(parent, "TaskDescription"),
                true, getValue(parent, "StartDate").split("T")[0], description == null ? "" : description,
                approved, processed, submitted, DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(parent, "LaborTime"))),
                getValue(parent, "SequenceNumber"), new ArrayList(), rejected, rejectDescription == null ? "" : rejectDescription);
        return projectHour;
    }

    /**
     * Returns the trimmed text of the first faultstring element, as found in a SOAP fault. It
     * returns "" when the document cannot be built, when no faultstring exists, or when any
     * exception occurs. The exception is logged first.
     */
    String getErrorMessage(String xmlString) {
        String errorToShow = "";
        try {
            Document doc = getDocumentElement(xmlString);
            if (doc == null)
                return errorToShow;
            NodeList nodes = doc.getElementsByTagName("faultstring");
            if (nodes == null || nodes.getLength() <= 0)
                return errorToShow;
            // The loop returns on the first element node, so later faultstring entries are
            // ignored.
            for (int s = 0; s < nodes.getLength(); s++) {
                Node fstNode = nodes.item(s);
                if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element fstElmnt = (Element) fstNode;
                    return fstElmnt.getTextContent().trim();
                }
            }
        } catch (Exception ex) {
            Utils.trackLogThread("Error : " + ex.getMessage());
            ex.printStackTrace();
            return "";
        }
        return errorToShow;
    }

    /**
     * Picks the JSON shape from the environment flag. The multi-tenant cloud form reads
     * response.userlist with id and ifsPersonId. The other form reads UserDetailList with UserName
     * and UserGUID. Only the first list entry is used. Returns null for null or empty input and
     * for any parse error.
     */
    public UserData getUserData(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                // m_context must be non-null here. A NullPointerException is caught below and also
                // ends in null.
                ApplicationProperties appProperties = ApplicationProperties.getInstance(this.m_context.getApplicationContext());
                JSONObject jsonObject;
                UserData userData = new UserData();
                if(!appProperties.isCloudSuiteMTEnv()) {
                    jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("UserDetailList");
                    if (jsonArray != null) {
                        // An empty array makes getJSONObject(0) throw JSONException, which the
                        // catch below turns into a null result.
                        jsonObject = jsonArray.getJSONObject(0);
                        userData.userName = jsonObject.getString("UserName");
                        userData.id = jsonObject.getString("UserGUID");
                        Utils.trackLogThread("user call success - " + userData);
                    }
                }
                else{
                    jsonObject = new JSONObject(result);
                    JSONObject userObj = jsonObject.getJSONObject("response");
                    JSONArray jsonArray = userObj.getJSONArray("userlist");
                    if (jsonArray != null) {
                        jsonObject = jsonArray.getJSONObject(0);
                        userData.id = jsonObject.getString("id");
                        userData.ifsPersonId = jsonObject.getString("ifsPersonId");
                        Utils.trackLogThread("Userdata: " + userData);
                    }
                }
                return userData;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
