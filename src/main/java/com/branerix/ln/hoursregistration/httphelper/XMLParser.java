/*
 * Builds SOAP request envelopes as plain strings for an hours, expenses and approval service, and
 * parses the XML or JSON replies into shared singletons instead of returning them. Request methods
 * place a body from a compose, body or request method inside an envelope whose header carries the
 * company. Parse methods turn a string into a DOM with getDocumentElement and read fields with
 * getValue. Parsed data lands in LNMasterData, ApplicationProperties, SharedValues and
 * AttachmentsProperties, mostly by appending, so callers read those stores afterwards. Origin
 * flags in SharedValues decide both which origins a request asks for and which sections a parser
 * reads.
 */
package com.branerix.ln.hoursregistration.httphelper;

import android.content.Context;
import android.text.TextUtils;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.ActivityLine;
import com.branerix.ln.hoursregistration.datamodels.ApprovalAuthorization;
import com.branerix.ln.hoursregistration.datamodels.Assignment;
import com.branerix.ln.hoursregistration.datamodels.AssignmentType;
import com.branerix.ln.hoursregistration.datamodels.Attachment;
import com.branerix.ln.hoursregistration.datamodels.Company;
import com.branerix.ln.hoursregistration.datamodels.CostControl;
import com.branerix.ln.hoursregistration.datamodels.Currency;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.ExpenseCostType;
import com.branerix.ln.hoursregistration.datamodels.GeneralAssignment;
import com.branerix.ln.hoursregistration.datamodels.GeneralExpenseTypes;
import com.branerix.ln.hoursregistration.datamodels.GeneralExpenses;
import com.branerix.ln.hoursregistration.datamodels.GeneralHour;
import com.branerix.ln.hoursregistration.datamodels.GeneralTask;
import com.branerix.ln.hoursregistration.datamodels.IDM.IdmMainDoc;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.Machine;
import com.branerix.ln.hoursregistration.datamodels.Operation;
import com.branerix.ln.hoursregistration.datamodels.PCSActivity;
import com.branerix.ln.hoursregistration.datamodels.PCSTask;
import com.branerix.ln.hoursregistration.datamodels.PcsAssignment;
import com.branerix.ln.hoursregistration.datamodels.PcsHour;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrder;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderAssignment;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderHour;
import com.branerix.ln.hoursregistration.datamodels.Project;
import com.branerix.ln.hoursregistration.datamodels.ProjectActivity;
import com.branerix.ln.hoursregistration.datamodels.ProjectAssignment;
import com.branerix.ln.hoursregistration.datamodels.ProjectElement;
import com.branerix.ln.hoursregistration.datamodels.ProjectExpenses;
import com.branerix.ln.hoursregistration.datamodels.ProjectExtension;
import com.branerix.ln.hoursregistration.datamodels.ProjectHour;
import com.branerix.ln.hoursregistration.datamodels.ProjectPCS;
import com.branerix.ln.hoursregistration.datamodels.ProjectSundryCost;
import com.branerix.ln.hoursregistration.datamodels.SelectedOrigin;
import com.branerix.ln.hoursregistration.datamodels.ServiceActivity;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrder;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderAssignment;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderHour;
import com.branerix.ln.hoursregistration.datamodels.SundryCosts;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.UOM;
import com.branerix.ln.hoursregistration.datamodels.UserData;
import com.branerix.ln.hoursregistration.datamodels.UserSettings;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.datamodels.WorkOrder;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderAssignment;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderHour;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.AttachmentsProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import retrofit2.Response;


public class XMLParser {
    /**
     * Master-data store fetched once in getInstance. Parsers append hours, orders and projects to
     * its lists or replace whole lists through its setters, so data from earlier responses stays
     * in place unless one of those setters or a clear() call replaces it.
     */
    private static LNMasterData lnMasterInstance;

    private Element a_element;

    //shared values instance
    private static SharedValues sharedValues;

    private NodeList parent_nl;
    private NodeList status_nl;
    private NodeList priority_nl;
    /**
     * The single instance handed out by getInstance; created on the first call and kept in this
     * static field afterwards.
     */
    private static XMLParser xmlParser;
    /**
     * Context from the first getInstance call. It supplies the string resources used as assignment
     * type descriptions and is passed to every ApplicationProperties and SharedValues lookup in
     * this class.
     */
    private Context m_context;

    /**
     * Private constructor for Singleton
     *
     * @param context the application context
     */
    private XMLParser(Context context) {
        m_context = context;
    }

    /**
     * Gets XMLParser instance
     *
     * @param context the application context
     * @return XMLParser
     */
    public static synchronized XMLParser getInstance(Context context) {
        // Lazily creates the singleton on first use; synchronized so two threads cannot both see
        // null and build two parsers. The master-data and shared-values references are cached in
        // the same step, so they are set before any instance method can run. Later calls ignore
        // their context argument and return the first instance.
        if (null == xmlParser) {
            xmlParser = new XMLParser(context);


            lnMasterInstance = LNMasterData.getInstance();
            sharedValues = SharedValues.getInstance(context);
        }
        return xmlParser;
    }

    /**
     * Builds the SOAP request for the master data, with the Show body composed in composeShowMethod().
     *
     * @param company - The current company.
     * @return {@link String}
     */
    public String getMasterData(String company, boolean getEmptyOrigins) {
        // With getEmptyOrigins true the Show body lists origins enabled in UserSettings, otherwise
        // those flagged in SharedValues; in both cases no origin is listed once
        // ApplicationProperties reports a company change. Year, Period and Action from
        // ApplicationProperties follow when they are set.
        return getSoapRequestMessage(composeShowMethod(getEmptyOrigins), company);
    }


    public String getWidenWeekDataForOrigins(SelectedOrigin origin) {
        // Asks for one origin's data for the year and period of the active mode, used to widen the
        // week range. The body comes from getBodyOfWidenWeekData and the company always from
        // SharedValues, never from an argument.
        return getSoapRequestMessage(composeRequestForWidenWeekData(origin), SharedValues.getInstance(m_context).getCompany());
    }

    public String getEmployeesForManagerData(String company) {
        // Team request for the manager's employee list: TeamHours true plus the employees' Year,
        // Period and Action when set, with no origins listed.
        return getSoapRequestMessage(composeEmployeeFetchMethod(), company);
    }

    public String getEmployeesForApprovalAuthorizations(List<ApprovalAuthorization> selectedApprovalAuthorizations) {
        // Same team request as getEmployeesForManagerData, plus one ApprovalAuthorization block
        // per selected authorization and the origins flagged in SharedValues. The company is
        // always the stored one.
        return getSoapRequestMessage(composeEmployeesWithAuthorizationsFetchMethod(selectedApprovalAuthorizations), SharedValues.getInstance(m_context).getCompany());
    }

    public String getEmployeeDataForApproveHours(String company, String employeeID) {
        // Request for one employee's hours during approval: TeamHours true, that employee's ID,
        // the employees' period settings and the flagged origins.
        return getSoapRequestMessage(composeEmployeeDetailsForApproveHours(employeeID), company);
    }

    private String composeEmployeeDetailsForApproveHours(String employeeID) {
        // The employee ID goes through Utils.ignoreSpecialCharacters before it is embedded, while
        // Year, Period and Action below are inserted as they are.
        String paramsString = " <TeamHours>" + "true" + "</TeamHours>" +
                "<EmployeeID>" + Utils.ignoreSpecialCharacters(employeeID) + "</EmployeeID>";

        int year = ApplicationProperties.getInstance(m_context).getEmployeesYear();
        int period = ApplicationProperties.getInstance(m_context).getEmployeesPeriod();
        String action = ApplicationProperties.getInstance(m_context).getAction();

        // Year, Period and Action come from the employees' settings, not the user's own; a zero or
        // an empty action means unset and the element is left out. Example: year 0, period 3 and
        // no action add only <Period>3</Period>.
        if (year != 0)
            paramsString = paramsString + "<Year>" + year + "</Year>";
        if (period != 0)
            paramsString = paramsString + "<Period>" + period + "</Period>";

        if (!TextUtils.isEmpty(action)) {
            paramsString = paramsString + "<Action>" + action + "</Action>";
        }

        // setOrigins appends one Origin element per hours origin flagged in SharedValues, after
        // the parameters built above.
        return "<hour:Show>" +
                "<ShowRequest>" +
                "<ControlArea LocalTime=\"true\"/>" +
                "<DataArea>" +
                "<HoursRegistration>" + setOrigins(paramsString) +
                "</HoursRegistration>" +
                "</DataArea>" +
                "</ShowRequest>" +
                "</hour:Show>";
    }

    public String getDepartmentsRequest() {
        // Department list request, built here rather than through getSoapRequestMessage because it
        // uses the Department_v2 namespace. It selects code, type and description, the three
        // fields getDepartmentsList reads back, and takes the company from SharedValues.
        String data = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:dep=\"http://www.branerix.com/businessinterface/Department_v2\">\n" +
                "   <soapenv:Header>\n" +
                "      <dep:Activation>\n" +
                "         <company>" + SharedValues.getInstance(m_context).getCompany() + "</company>\n" +

                "      </dep:Activation>\n" +
                "   </soapenv:Header>\n" +
                "   <soapenv:Body>\n" +
                "      <dep:List>\n" +
                "         <ListRequest>\n" +
                "           \n" +
                "<ControlArea>\n" +
                "              \n" +
                " <Selection>\n" +
                "                  <selectionAttribute>Department_v2.departmentCode</selectionAttribute>\n" +
                "                  <selectionAttribute>Department_v2.departmentType</selectionAttribute>\n" +
                "                  <selectionAttribute>Department_v2.description</selectionAttribute>\n" +
                "               </Selection>\n" +
                "                 </ControlArea>\n" +
                "         </ListRequest>\n" +
                "      </dep:List>\n" +
                "   </soapenv:Body>\n" +
                "</soapenv:Envelope>";
        return data;

    }

    /**
     * Turns a Department_v2 list reply into Department objects. A reply that does not parse, has
     * no DataArea or holds no Department_v2 rows gives an empty list. Rows without a
     * departmentCode are skipped, so every returned department has a non-empty ID.
     */
    public ArrayList<Department> getDepartmentsList(String xmlString) {
        Document doc;
        ArrayList<Department> list = new ArrayList<>();
        try {
            doc = getDocumentElement(xmlString);
            if (doc != null) {
                // A reply without any DataArea element, such as a SOAP fault, yields an empty
                // list.
                NodeList listRequestNode = doc.getElementsByTagName("DataArea");
                boolean isDataAvailable = listRequestNode != null && listRequestNode.getLength() > 0;
                if (isDataAvailable) {

                    NodeList nl = doc.getElementsByTagName("Department_v2");
                    Department departmentData = new Department();
                    for (int index = 0; index < nl.getLength(); index++) {
                        Element element = (Element) nl.item(index);
                        departmentData = new Department();

                        departmentData.departmentID = getValue(element, "departmentCode");
                        departmentData.departmentDescription = getValue(element, "description");
                        departmentData.departmentType = getValue(element, "departmentType");
                        // Rows with a null or empty code are dropped; description and type may
                        // still be null on kept rows.
                        if (departmentData.departmentID != null && !departmentData.departmentID.isEmpty()) {

                            list.add(departmentData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during reading is printed and the departments collected so far are
            // returned.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same pattern as getDepartmentsList for Company rows, except that rows are kept even without
     * a company number. Each row's type, description and sites flag are read from that row alone,
     * and the final size is logged.
     */
    public ArrayList<Company> getCompaniesList(String xmlString) {
        Document doc;
        ArrayList<Company> list = new ArrayList<>();
        try {
            doc = getDocumentElement(xmlString);
            if (doc != null) {
                NodeList listRequestNode = doc.getElementsByTagName("DataArea");

                boolean isDataAvailable = listRequestNode != null && listRequestNode.getLength() > 0;
                if (isDataAvailable) {

                    // getElementsByTagName searches all descendants, so any element named Company
                    // anywhere under the document becomes a row.
                    NodeList nl = doc.getElementsByTagName("Company");
                    Company company;
                    for (int index = 0; index < nl.getLength(); index++) {
                        Element companyElement = (Element) nl.item(index);
                        company = new Company();
                        company.companyNumber = getValue(companyElement, "CompanyNumber");
                        company.companyDesc = getValue(companyElement, "CompanyDescription");
                        company.companyType = getValue(companyElement, "CompanyType");
                        // Each company takes its flag from its own IsSitesActive element. A
                        // missing element reads as false.
                        company.isSitesActive = Boolean.parseBoolean(getValue(companyElement, "IsSitesActive"));
                        list.add(company);
                    }
                }
            }
            Utils.trackLogThread( "company list size  " + list.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds the plain team Show body: TeamHours true, then the employees' Year and Period if
     * non-zero and the Action if non-empty. Example: year 0, period 5 and no action give
     * <TeamHours>true</TeamHours><Period>5</Period>. No origins are added, unlike the other team
     * bodies.
     */
    private String composeEmployeeFetchMethod() {
        String showMethodString = "<hour:Show>" +
                "<ShowRequest>" +
                "<ControlArea LocalTime=\"true\"/>" +
                "<DataArea>" +
                "<HoursRegistration>";
        int year = ApplicationProperties.getInstance(m_context).getEmployeesYear();
        int period = ApplicationProperties.getInstance(m_context).getEmployeesPeriod();
        String action = ApplicationProperties.getInstance(m_context).getAction();
        String paramString;
        if (year != 0)
            paramString = " <TeamHours>true</TeamHours>" +
                    "<Year>" + year + "</Year>";
        else
            paramString = " <TeamHours>true</TeamHours>";
        if (period != 0)
            paramString = paramString + "<Period>" + period + "</Period>";
        if (!TextUtils.isEmpty(action))
            paramString = paramString + "<Action>" + action + "</Action>";
        showMethodString = showMethodString + paramString;
        showMethodString = showMethodString + "</HoursRegistration>" +
                "</DataArea>" +
                "</ShowRequest>" +
                "</hour:Show>";
        return showMethodString;
    }

    /**
     * Builds the team Show body for approval authorizations. The parameters come first, then one
     * ApprovalAuthorization element per list entry with project, project description, department
     * and department description run through ignoreSpecialCharacters, then the flagged origins
     * from setOrigins. An empty list sends only the parameters and origins.
     */
    private String composeEmployeesWithAuthorizationsFetchMethod(List<ApprovalAuthorization> approvalAuthorizationArrayList) {
        String showMethodString = "<hour:Show>" +
                "<ShowRequest>" +
                "<ControlArea LocalTime=\"true\"/>" +
                "<DataArea>" +
                "<HoursRegistration>";
        String paramString = " <TeamHours>true</TeamHours>";
        StringBuilder paramStringBuilder = new StringBuilder(paramString);
        int year = ApplicationProperties.getInstance(m_context).getEmployeesYear();
        int period = ApplicationProperties.getInstance(m_context).getEmployeesPeriod();
        String action = ApplicationProperties.getInstance(m_context).getAction();
        if (year != 0)
            paramStringBuilder.append("<Year>").append(year).append("</Year>");
        if (period != 0)
            paramStringBuilder.append("<Period>").append(period).append("</Period>");
        if (!TextUtils.isEmpty(action))
            paramStringBuilder.append("<Action>").append(action).append("</Action>");

        // Entries keep list order, and each one becomes a single ApprovalAuthorization block with
        // all four fields, even when some of them are empty.
        for (ApprovalAuthorization approvalAuthorization : approvalAuthorizationArrayList) {
            String temp = "  <ApprovalAuthorization>\n" +
                    "<ApprovalAuthorizationProject>" + Utils.ignoreSpecialCharacters(approvalAuthorization.projectID) + "</ApprovalAuthorizationProject>\n" +
                    "<ApprovalAuthorizationProjectDescription>" + Utils.ignoreSpecialCharacters(approvalAuthorization.projectDesc) + "</ApprovalAuthorizationProjectDescription>\n" +
                    "<ApprovalAuthorizationDepartment>" + Utils.ignoreSpecialCharacters(approvalAuthorization.departmentID) + "</ApprovalAuthorizationDepartment>\n" +
                    "<ApprovalAuthorizationDepartmentDescription>" + Utils.ignoreSpecialCharacters(approvalAuthorization.departmentDesc) + "</ApprovalAuthorizationDepartmentDescription>\n" +
                    "</ApprovalAuthorization> ";
            paramStringBuilder.append(temp);
        }
        // Origins are appended after every authorization block, so the HoursRegistration content
        // ends with the Origin elements.
        showMethodString = showMethodString + setOrigins(paramStringBuilder.toString());
        showMethodString = showMethodString + "</HoursRegistration>" +
                "</DataArea>" +
                "</ShowRequest>" +
                "</hour:Show>";
        return showMethodString;
    }

    /**
     * Composes Show Method
     *
     * @param getEmptyOrigins passed on to getOriginsString()
     * @return {@link String}
     */
    private String composeShowMethod(boolean getEmptyOrigins) {
        // Wraps getOriginsString in the Show body; the HoursRegistration content is the origins
        // followed by Year, Period and Action.
        String showMethodString = "<hour:Show>" +
                "<ShowRequest>" +
                "<ControlArea LocalTime=\"true\"/>" +
                "<DataArea>" +
                "<HoursRegistration>";
        showMethodString = showMethodString + getOriginsString(getEmptyOrigins);
        showMethodString = showMethodString + "</HoursRegistration>" +
                "</DataArea>" +
                "</ShowRequest>" +
                "</hour:Show>";
        return showMethodString;
    }

    private String composeRequestForWidenWeekData(SelectedOrigin origin) {
        // Same Show wrapper as composeShowMethod, but the content comes from
        // getBodyOfWidenWeekData for a single origin.
        String showMethodString = "<hour:Show>" +
                "<ShowRequest>" +
                "<ControlArea LocalTime=\"true\"/>" +
                "<DataArea>" +
                "<HoursRegistration>";
        showMethodString = showMethodString + getBodyOfWidenWeekData(origin);
        showMethodString = showMethodString + "</HoursRegistration>" +
                "</DataArea>" +
                "</ShowRequest>" +
                "</hour:Show>";
        return showMethodString;
    }

    public String requestForApproveHours(String ApprovaData) {
        // Wraps the approve body in an envelope whose company comes from SharedValues.
        return getSoapRequestMessage(requestBodyForApproveHours(ApprovaData),
                SharedValues.getInstance(m_context).getCompany());
    }


    public String requestForUndoApproveHours(String ApprovaData) {
        // Counterpart of requestForApproveHours for taking approval back; ApprovaData has the same
        // shape in both.
        return getSoapRequestMessage(requestBodyForUndoApproveHours(ApprovaData),
                SharedValues.getInstance(m_context).getCompany());
    }

    /**
     * Builds the ApproveHours body: optional Year and Period from the employees' settings, then
     * ApprovaData as it is. ApprovaData must already be well-formed XML, such as the strings from
     * requestForApprovingEmployeesHours or requestForApprovingSelectedHours. processingScope is
     * set to request inside the ControlArea.
     */
    public String requestBodyForApproveHours(String ApprovaData) {
        String requestBodyString = "";
        String paramsString = "";
        int year = ApplicationProperties.getInstance(m_context).getEmployeesYear();
        int period = ApplicationProperties.getInstance(m_context).getEmployeesPeriod();

        if (year != 0)
            paramsString = paramsString + "<Year>" + year + "</Year>";
        if (period != 0)
            paramsString = paramsString + "<Period>" + period + "</Period>";

        // Year and Period precede the caller's elements, so HoursRegistration holds Year, Period,
        // then the EmployeeID and hour elements from ApprovaData.
        String requestString = paramsString + ApprovaData;
        requestBodyString = "<hour:ApproveHours>\n" +
                "         <ApproveHoursRequest>" +
                "               <ControlArea LocalTime=\"true\">" +
                "               <processingScope>request</processingScope>\n" +
                "            </ControlArea>" +
                "            <DataArea>" +
                "               <HoursRegistration>" + requestString +
                "               </HoursRegistration>" +
                "            </DataArea>" +
                "         </ApproveHoursRequest>" +
                "      </hour:ApproveHours>";


        return requestBodyString;
    }

    /**
     * Same layout as requestBodyForApproveHours, under UnApproveHours and UnApproveHoursRequest,
     * with the same optional Year and Period ahead of ApprovaData.
     */
    public String requestBodyForUndoApproveHours(String ApprovaData) {
        String requestBodyString = "";
        String paramsString = "";
        int year = ApplicationProperties.getInstance(m_context).getEmployeesYear();
        int period = ApplicationProperties.getInstance(m_context).getEmployeesPeriod();

        if (year != 0)
            paramsString = paramsString + "<Year>" + year + "</Year>";
        if (period != 0)
            paramsString = paramsString + "<Period>" + period + "</Period>";

        String requestString = paramsString + ApprovaData;
        requestBodyString = "<hour:UnApproveHours>\n" +
                "         <UnApproveHoursRequest>" +
                "               <ControlArea LocalTime=\"true\">" +
                "               <processingScope>request</processingScope>\n" +
                "            </ControlArea>" +
                "            <DataArea>" +
                "               <HoursRegistration>" + requestString +
                "               </HoursRegistration>" +
                "            </DataArea>" +
                "         </UnApproveHoursRequest>" +
                "      </hour:UnApproveHours>";


        return requestBodyString;
    }

    /**
     * Builds approval content for whole employees: the approver's own EmployeeID,
     * AllHoursIndicator true and one EmployeeHours block per selected employee. Example: two
     * selected employees give the approver's ID followed by two EmployeeHours elements, each
     * holding one EmployeeID. An empty list leaves only the approver's ID and the indicator.
     */
    public String requestForApprovingEmployeesHours(List<Employee> selectedEmployees) {
        StringBuilder employeeDataBuilder = new StringBuilder();

        try {
            // This EmployeeID is the logged-in user's ID from ApplicationProperties, not one of
            // the selected employees; the selected ones follow in their own EmployeeHours blocks.
            employeeDataBuilder.append("<EmployeeID>").append(Utils.ignoreSpecialCharacters(Utils.ignoreSpecialCharacters(ApplicationProperties.getInstance(m_context).getUserID()))).append("</EmployeeID>");
            employeeDataBuilder.append(" <AllHoursIndicator>true</AllHoursIndicator>\n");
            // Each selected employee's ID goes through Utils.ignoreSpecialCharacters; list order
            // is kept.
            for (int index = 0; index < selectedEmployees.size(); index++) {
                employeeDataBuilder.append(
                        "<EmployeeHours>\n"
                                + " <EmployeeID>"
                                + Utils.ignoreSpecialCharacters(selectedEmployees.get(index).employeeID)
                                + "</EmployeeID>\n"
                                + " </EmployeeHours>");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return employeeDataBuilder.toString();
    }


    /**
     * Produces the same content as requestForApprovingEmployeesHours; the caller places it in the
     * UnApproveHours body instead of the ApproveHours one.
     */
    public String requestForUnApprovingEmployeesHours(List<Employee> selectedEmployees) {
        StringBuilder employeeDataBuilder = new StringBuilder();
        try {
            employeeDataBuilder.append("<EmployeeID>").append(Utils.ignoreSpecialCharacters(Utils.ignoreSpecialCharacters(ApplicationProperties.getInstance(m_context).getUserID()))).append("</EmployeeID>");
            employeeDataBuilder.append(" <AllHoursIndicator>true</AllHoursIndicator>\n");
            for (int index = 0; index < selectedEmployees.size(); index++) {
                employeeDataBuilder.append(
                        "<EmployeeHours>\n"
                                + " <EmployeeID>"
                                + Utils.ignoreSpecialCharacters(selectedEmployees.get(index).employeeID)
                                + "</EmployeeID>\n"
                                + " </EmployeeHours>");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return employeeDataBuilder.toString();
    }

    /**
     * Builds approval content for chosen hours of one employee: that employee's ID,
     * AllHoursIndicator false, one EmployeeHours block for the same employee, then one origin
     * element with a SequenceNumber per label.
     */
    public String requestForApprovingSelectedHours(List<String> selectedLabels, String selectedEmployee) {
        StringBuilder employeeDataBuilder = new StringBuilder();
        try {
            employeeDataBuilder.append("<EmployeeID>").append(Utils.ignoreSpecialCharacters(Utils.ignoreSpecialCharacters(selectedEmployee))).append("</EmployeeID>");

            employeeDataBuilder.append(" <AllHoursIndicator>false</AllHoursIndicator>\n");
            employeeDataBuilder.append(
                    "  <EmployeeHours>"
                            + "<EmployeeID>"
                            + Utils.ignoreSpecialCharacters(selectedEmployee)
                            + "</EmployeeID>"
                            + "</EmployeeHours>\n"
            );
            for (int index = 0; index < selectedLabels.size(); index++) {
                // Labels are " - " separated; the third part is the hour type, the fourth the sequence number
                String hourType[] = selectedLabels.get(index).split(" - ");
                // Each label must have at least four parts. Example: the label "A - B - service -
                // 7" splits into four parts, so hourType[2] is service and 7 goes into a
                // ServiceOrderHours element. A label with fewer parts throws, the catch below
                // prints it, and the content built so far is returned.
                String SequenceNumber = hourType[3];
                // Matching is case-sensitive and uses the same keywords that
                // parseIndividualEmployeeApprovalHours writes; a type outside the six cases adds
                // nothing for that label.
                switch (hourType[2]) {
                    case "general":
                        employeeDataBuilder.append(" <GeneralHours>")
                                .append("   <SequenceNumber>")
                                .append(SequenceNumber)
                                .append("</SequenceNumber>")
                                .append("   </GeneralHours>");
                        break;
                    case "workOrder":
                        employeeDataBuilder.append("<WorkOrderHours>\n"
                                + "<SequenceNumber>")
                                .append(SequenceNumber)
                                .append("</SequenceNumber>\n")
                                .append("        </WorkOrderHours>\n");
                        break;

                    case "production":
                        employeeDataBuilder.append(" <ProductionOrderHours>\n"
                                + " <SequenceNumber>")
                                .append(SequenceNumber)
                                .append("</SequenceNumber>\n")
                                .append("        </ProductionOrderHours>");
                        break;


                    case "service":
                        employeeDataBuilder.append(" <ServiceOrderHours>\n"
                                + " <SequenceNumber>")
                                .append(SequenceNumber)
                                .append("</SequenceNumber>\n")
                                .append("            </ServiceOrderHours>\n");
                        break;

                    case "pcs":
                        employeeDataBuilder.append("<ProjectPCSHours>\n"
                                + "<SequenceNumber>")
                                .append(SequenceNumber)
                                .append("</SequenceNumber>\n")
                                .append("</ProjectPCSHours>\n");
                        break;


                    case "project":
                        employeeDataBuilder.append("<ProjectHours>\n" + "<SequenceNumber>")
                                .append(SequenceNumber)
                                .append("</SequenceNumber>\n")
                                .append("       </ProjectHours>");
                        break;


                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return employeeDataBuilder.toString();
    }

    /**
     * Wraps a body in the HoursRegistration SOAP envelope. The company header uses the argument
     * when non-empty, else the company stored in SharedValues, else the Activation element is sent
     * without a company.
     */
    private String getSoapRequestMessage(String body, String company) {
        String message = null;
        try {

            // Default start without a company element, kept only when neither the argument nor the
            // stored company is non-empty.
            message = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">" +
                    "<soapenv:Header>" + "<hour:Activation>";
            if (!TextUtils.isEmpty(company)) {
                message = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">" +
                        "<soapenv:Header>" + "<hour:Activation>" +
                        "<company>" + company + "</company>\n";
            } else if (!TextUtils.isEmpty(SharedValues.getInstance(m_context).getCompany())) {
                message = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">" +
                        "<soapenv:Header>" + "<hour:Activation>" +
                        "<company>" + SharedValues.getInstance(m_context).getCompany() + "</company>\n";
            }

            // The header and envelope are closed the same way whichever start was chosen; body is
            // inserted as it is.
            message = message + "</hour:Activation>" + "</soapenv:Header>" + "<soapenv:Body>" + body + "</soapenv:Body>" + "</soapenv:Envelope>";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Reads the first LatestHours element of a reply and stores regular, overtime and total hours
     * in ApplicationProperties, with regular hours also kept as text in SharedValues. Each of the
     * three must be present and numeric, since Double.parseDouble throws on null or bad text and
     * nothing here catches it. Nothing changes when the reply does not parse or has no
     * LatestHours.
     */
    public void parseLatestHoursResponse(String response) {
        Document doc = getDocumentElement(response);
        if (doc != null) {
            // Finding nodeList Element by tag name
            NodeList latestHoursNodeList = doc.getElementsByTagName("LatestHours");

            Element latestHoursElement = (Element) latestHoursNodeList.item(0);
            if (latestHoursElement != null) {

                ApplicationProperties.getInstance(m_context).setMyRegularHours(Double.parseDouble(getValue(latestHoursElement, "RegularHours")));
                // Re-formatting through Double.toString normalises the stored text; for example
                // 7.50 is stored as 7.5 and 8 as 8.0.
                String regularHours = Double.toString(Double.parseDouble(getValue(latestHoursElement, "RegularHours")));
                SharedValues.getInstance(m_context).setMyRegaularHours(regularHours);

                ApplicationProperties.getInstance(m_context).setMyOvertimeHours(Double.parseDouble(getValue(latestHoursElement, "OvertimeHours")));
                ApplicationProperties.getInstance(m_context).setMyTotalHours(Double.parseDouble(getValue(latestHoursElement, "TotalHours")));
            }
        }
    }

	/**
	 * Reads a Show reply; type selects the branch. userShowResponse loads the user's profile,
	 * module flags, approval settings, totals and origin flags and, when isregistration is false,
	 * the master data and all origin data. The three other names fill the approval views. Company
	 * and its description are updated first for every type, and parse errors in required fields
	 * propagate to the caller.
	 */
	public void parseHoursShowResponse(String response,boolean isregistration,String type)
	{
		Document doc = getDocumentElement(response);
		if (doc != null) 
		{
			// Only the first HoursRegistration is read for the header fields; getValue returns
			// null for a null element, so the company checks below are simply skipped when it is
			// missing.
			NodeList folderNode = doc.getElementsByTagName("HoursRegistration");
			// The first record always holds the response for the employee
			Element folder = (Element)folderNode.item(0);
			
			// Company and CompanyDesc are overwritten only when the reply carries a non-empty
			// value, so a reply without them keeps the stored company.
			if(!TextUtils.isEmpty(getValue(folder,"Company")))
			{
				Utils.trackLogThread("Company : "+ getValue(folder,"Company"));
				SharedValues.getInstance(m_context).setCompany(getValue(folder,"Company"));
			}
			
			if(!TextUtils.isEmpty(getValue(folder,"CompanyDesc")))
			{
				Utils.trackLogThread("CompanyDesc : "+ getValue(folder,"CompanyDesc"));
				SharedValues.getInstance(m_context).setCompanyDesc(getValue(folder,"CompanyDesc"));
			}
			
			// type must not be null, since equals is called on it; any value other than the four
			// branch names only updates the company.
			if(type.equals("userShowResponse"))
			{
				if(folder != null)
				{
					// Employee ID, name and picture are stored as given, including null when an
					// element is missing.
					ApplicationProperties.getInstance(m_context).setUserID(getValue(folder,"EmployeeID"));
					ApplicationProperties.getInstance(m_context).setUserName(getValue(folder,"EmployeeName"));
					ApplicationProperties.getInstance(m_context).setUserProfilePicture(getValue(folder,"EmployeePicture"));
					// Only the text before the T is kept, so a date-time value keeps its date
					// part. HeaderStartDate and HeaderEndDate must be present because split is
					// called on the result; both the ApplicationProperties and the SharedValues
					// copies are written.
					ApplicationProperties.getInstance(m_context).setStartDate(getValue(folder,"HeaderStartDate").split("T")[0]);
					SharedValues.getInstance(m_context).setStartDate(getValue(folder,"HeaderStartDate").split("T")[0]);
					ApplicationProperties.getInstance(m_context).setEndDate(getValue(folder, "HeaderEndDate").split("T")[0]);
					SharedValues.getInstance(m_context).setEndDate(getValue(folder, "HeaderEndDate").split("T")[0]);
											
					// Period and Year must be present integers; Integer.parseInt throws otherwise
					// and the rest of this branch does not run.
					ApplicationProperties.getInstance(m_context).setPeriod(Integer.parseInt(getValue(folder,"Period")));
					Utils.trackLogThread("Period : "+ ApplicationProperties.getInstance(m_context).getPeriod());
					ApplicationProperties.getInstance(m_context).setYear(Integer.parseInt(getValue(folder,"Year")));
					Utils.trackLogThread("Year : "+ ApplicationProperties.getInstance(m_context).getYear());
					
					// A missing Manager element parses as false through Boolean.parseBoolean.
					ApplicationProperties.getInstance(m_context).setManager(Boolean.parseBoolean(getValue(folder,"Manager")));
					
					String departmentID=getValue(folder,"DepartmentID");
					String departmentDescription=getValue(folder,"DepartmentDescription");
					Department dept=null;
					
					// A department is built only when DepartmentID is present; otherwise null is
					// stored, replacing any earlier user department.
					if(departmentID != null)
					{
						dept = new Department();
						dept.departmentID=departmentID;
						dept.departmentDescription=departmentDescription;
					}
				
					ApplicationProperties.getInstance(m_context).setUserDepartment(dept);
					
					// Each module flag changes only when its element is present; a missing element
					// keeps the value from an earlier call. These allowed flags gate the origin
					// readers and the origin count further down.
					if(getValue(folder, "ManufacturingImplemented")!=null)
						ApplicationProperties.getInstance(m_context).setProductionAllowed(Boolean.parseBoolean(getValue(folder,"ManufacturingImplemented")));
					if(getValue(folder, "ProjectImplemented")!=null)
						ApplicationProperties.getInstance(m_context).setProjectAllowed(Boolean.parseBoolean(getValue(folder,"ProjectImplemented")));
					if(getValue(folder, "ProjectPCSImplemented")!= null)
						ApplicationProperties.getInstance(m_context).setPCSAllowed(Boolean.parseBoolean(getValue(folder,"ProjectPCSImplemented")));
					if(getValue(folder, "ServiceImplemented")!=null)
						ApplicationProperties.getInstance(m_context).setServiceAndWorkAllowed(Boolean.parseBoolean(getValue(folder,"ServiceImplemented")));
					
					if(getValue(folder, "JobShopBySiteActive") !=null)
						ApplicationProperties.getInstance(m_context).setJobShopBySiteActive(Boolean.parseBoolean(getValue(folder,"JobShopBySiteActive")));
					
					
					//*** setting Employment ****
					if(getValue(folder, "Employment")!=null)
					{
						// Employment is stored as a number and as normalised text; when it is
						// missing the number becomes 0 and the text null.
						ApplicationProperties.getInstance(m_context).setMyEmployment(Double.parseDouble(getValue(folder,"Employment")));
						String myEmployeeHours =Double.toString(Double.parseDouble(getValue(folder,"Employment")));
						SharedValues.getInstance(m_context).setMyEmployeeHours(myEmployeeHours);
					}
					else
					{
						ApplicationProperties.getInstance(m_context).setMyEmployment(0);
						SharedValues.getInstance(m_context).setMyEmployeeHours(null);
					}
					//**** Start - Settings Values for Manage Authorizations *****
					if(getValue(folder, "ApprovalAuthorizationEnabled")!=null)
						ApplicationProperties.getInstance(m_context).setApprovalAuthorizationEnabled(Boolean.parseBoolean(getValue(folder, "ApprovalAuthorizationEnabled")));
					else
						ApplicationProperties.getInstance(m_context).setApprovalAuthorizationEnabled(false);
					
					// ApprovalAuthorizationEnabled falls back to false and the count to 0 when
					// absent, unlike the module flags above, which keep their old values.
					if(getValue(folder, "ApprovalAuthorizationsCount")!=null)
						ApplicationProperties.getInstance(m_context).setApprovalAuthorizationsCount(Integer.parseInt(getValue(folder, "ApprovalAuthorizationsCount")));
					else
						ApplicationProperties.getInstance(m_context).setApprovalAuthorizationsCount(0);
					
					// If ApprovalParameters is missing, item(0) is null, getValue returns null for
					// every flag and Boolean.parseBoolean turns each one into false.
					Element folder_ApprovalParameters=(Element)folder.getElementsByTagName("ApprovalParameters").item(0);
					ApplicationProperties.getInstance(m_context).setGeneralApprovalRequired(Boolean.parseBoolean(getValue(folder_ApprovalParameters, "GeneralApprovalRequired")));
					ApplicationProperties.getInstance(m_context).setProjectApprovalRequired(Boolean.parseBoolean(getValue(folder_ApprovalParameters, "ProjectApprovalRequired")));					
					ApplicationProperties.getInstance(m_context).setManufacturingApprovalRequired(Boolean.parseBoolean(getValue(folder_ApprovalParameters, "ManufacturingApprovalRequired")));
					ApplicationProperties.getInstance(m_context).setFieldServiceApprovalRequired(Boolean.parseBoolean(getValue(folder_ApprovalParameters,"FieldServiceApprovalRequired")));
					ApplicationProperties.getInstance(m_context).setDepotRepairApprovalRequired(Boolean.parseBoolean(getValue(folder_ApprovalParameters, "DepotRepairApprovalRequired")));
					
					ApplicationProperties.getInstance(m_context).setProjectSubmitRequired(Boolean.parseBoolean(getValue(folder_ApprovalParameters, "ProjectSubmitRequired")));
					//**** End - Settings Values for Manage Authorizations *****

					ApplicationProperties.getInstance(m_context).setMyTotalHours(Double.parseDouble(getValue(folder,"TotalHours")));
					// TotalHours, RegularHours and OvertimeHours are required here; a missing one
					// makes Double.parseDouble throw.
					ApplicationProperties.getInstance(m_context).setMyRegularHours(Double.parseDouble(getValue(folder,"RegularHours")));
					
					String myRegualarhours =Double.toString(Double.parseDouble(getValue(folder,"RegularHours")));
					SharedValues.getInstance(m_context).setMyRegaularHours(myRegualarhours);
					
					ApplicationProperties.getInstance(m_context).setMyOvertimeHours(Double.parseDouble(getValue(folder,"OvertimeHours")));			
					// The origin count and every origin flag are reset before the Origin elements
					// are read, so only origins listed in this reply are enabled afterwards.
					SharedValues.getInstance(m_context).setNumberOfOriginsSelected(0);
					SharedValues.getInstance(m_context).setGeneralHoursEnabled(false);
					SharedValues.getInstance(m_context).setProductionEnabled(false);
					SharedValues.getInstance(m_context).setProjectEnabled(false);
					SharedValues.getInstance(m_context).setProjectPCSEnabled(false);
					SharedValues.getInstance(m_context).setServiceOrderEnabled(false);
					SharedValues.getInstance(m_context).setWorkOrderEnabled(false);
					SharedValues.getInstance(m_context).setGeneralExpensesEnabled(false);
					SharedValues.getInstance(m_context).setProjectExpensesEnabled(false);
					//*** Origins ***//
					NodeList Nodelist_Origin = doc.getElementsByTagName("Origin");
					if(Nodelist_Origin!=null)
					{
						for(int s=0; s< Nodelist_Origin.getLength() ; s++){
							Element origin = (Element)Nodelist_Origin.item(s);
							if(origin.getFirstChild()!=null)
							{
								if(origin.getFirstChild().getNodeValue().equals("GeneralHours"))
									SharedValues.getInstance(m_context).setGeneralHoursEnabled(true);

								if(origin.getFirstChild().getNodeValue().equals("ProjectHours"))
									SharedValues.getInstance(m_context).setProjectEnabled(true);

								if(origin.getFirstChild().getNodeValue().equals("ProductionOrderHours"))
									SharedValues.getInstance(m_context).setProductionEnabled(true);

								if(origin.getFirstChild().getNodeValue().equals("ProjectPCSHours"))
									SharedValues.getInstance(m_context).setProjectPCSEnabled(true);

								if(origin.getFirstChild().getNodeValue().equals("ServiceOrderHours"))
									SharedValues.getInstance(m_context).setServiceOrderEnabled(true);

								if(origin.getFirstChild().getNodeValue().equals("WorkOrderHours"))
									SharedValues.getInstance(m_context).setWorkOrderEnabled(true);

								if(origin.getFirstChild().getNodeValue().equals("GeneralExpenses"))
									SharedValues.getInstance(m_context).setGeneralExpensesEnabled(true);

								if(origin.getFirstChild().getNodeValue().equals("ProjectExpenses"))
									SharedValues.getInstance(m_context).setProjectExpensesEnabled(true);
							}
						}	
					}
				}
//*** Here, We read master data like Labor Types, WTS Codes, Defaults, Origins for user
				if(folderNode!=null && !isregistration)
				{
					
					/*Extracting Labor Codes & WTS Types*/
					NodeList nodelList_LaborTypes=doc.getElementsByTagName("LaborTypes");
					// Labor types are stored before setDefaults runs below, because setDefaults
					// looks up the default labor type by ID in this list.
					if(nodelList_LaborTypes!=null)
						setLaborTypes(nodelList_LaborTypes);
					else
						Utils.trackLogThread("Warning : Labor Types are undefined");
					
					// WTS codes replace the stored list only when at least one is read; see
					// setWTSCodes.
					NodeList nodeList_WTSCodes=doc.getElementsByTagName("WTSCodes");
					if(nodeList_WTSCodes!=null)
						setWTSCodes(nodeList_WTSCodes);
					else
						Utils.trackLogThread("Warning : WTS Codes undefined");
					
					
					// setDefaults runs before readOriginsData because the service and work order
					// line readers fall back to the default labor type ID that setDefaults stores.
					if(!isregistration)
						setDefaults(folderNode);
					// Counts origins that are both flagged and allowed; general hours need only
					// the flag. The start value was reset to 0 above when the HoursRegistration
					// element exists. Example: general flagged, project flagged but not allowed,
					// and work order flagged with service allowed give 2. Expense origins are not
					// counted.
					int totalOriginsSelected = SharedValues.getInstance(m_context).getNumberOfOriginsSelected();
					if(SharedValues.getInstance(m_context).isGeneralHoursEnabled())
						totalOriginsSelected++;
					if(SharedValues.getInstance(m_context).isProjectEnabled() && ApplicationProperties.getInstance(m_context).isProjectAllowed())
						totalOriginsSelected++;
					if(SharedValues.getInstance(m_context).isProductionEnabled() && ApplicationProperties.getInstance(m_context).isProductionAllowed())
						totalOriginsSelected++;
					if(SharedValues.getInstance(m_context).isProjectPCSEnabled() && ApplicationProperties.getInstance(m_context).isPCSAllowed())
						totalOriginsSelected++;
					if(SharedValues.getInstance(m_context).isServiceOrderEnabled() && ApplicationProperties.getInstance(m_context).isServiceAndWorkAllowed())
						totalOriginsSelected++;
					if(SharedValues.getInstance(m_context).isWorkOrderEnabled() && ApplicationProperties.getInstance(m_context).isServiceAndWorkAllowed())
						totalOriginsSelected++;

					SharedValues.getInstance(m_context).setNumberOfOriginsSelected(totalOriginsSelected);

					// isregistration is false inside this block, so readOriginsData runs its
					// instantiate calls and reads orders, projects and tasks as well as hours.
					readOriginsData(folderNode,isregistration);		
					
					// Also called with false here, so stored authorizations are cleared and
					// rebuilt from this reply.
					readingAuthorizationsData(folderNode,isregistration);	
				}
				//*** Add Masterdata end ***						
					
			}//*** For Response(Type) : User Show Response End ***//
		
			else if(type.equals("EmployeesShowResponse"))
			{
				// The approval views keep their own dates, period and year, separate from the
				// user's own values set above; both header dates must be present.
				ApplicationProperties.getInstance(m_context).setStartDateToApproveHours(getValue(folder,"HeaderStartDate").split("T")[0]);
				ApplicationProperties.getInstance(m_context).setEndDateToApproveHours(getValue(folder, "HeaderEndDate").split("T")[0]);
				ApplicationProperties.getInstance(m_context).setEmployeesPeriod(Integer.parseInt(getValue(folder, "Period")));
				ApplicationProperties.getInstance(m_context).setEmployeesYear(Integer.parseInt(getValue(folder, "Year")));

				// Each EmployeeHours element becomes one employee in the list that replaces
				// LNMasterData's employees.
				NodeList nodeList_EmployeeHours=doc.getElementsByTagName("EmployeeHours");
				if(nodeList_EmployeeHours!=null)
					setEmployeesData(nodeList_EmployeeHours);
				else
					Utils.trackLogThread("Warning : employee Hours undefined");	
			}
			else if(type.equals("showResponseForEmployeeToApproveHours"))
			{
				// Loads one employee's approval header, employment and totals, then that
				// employee's hours per origin. The header dates, Period, Year and the three totals
				// are required.
				ApplicationProperties.getInstance(m_context).setStartDateToApproveHours(getValue(folder,"HeaderStartDate").split("T")[0]);
				ApplicationProperties.getInstance(m_context).setEndDateToApproveHours(getValue(folder, "HeaderEndDate").split("T")[0]);
				ApplicationProperties.getInstance(m_context).setEmployeesPeriod(Integer.parseInt(getValue(folder, "Period")));
				ApplicationProperties.getInstance(m_context).setEmployeesYear(Integer.parseInt(getValue(folder, "Year")));

				// Employment falls back to 0 when missing, while the three totals below have no
				// fallback.
				if(getValue(folder, "Employment") !=null)
					ApplicationProperties.getInstance(m_context).setEmployeeEmployment(Double.parseDouble(getValue(folder, "Employment")));
				else
					ApplicationProperties.getInstance(m_context).setEmployeeEmployment(0);
				
				// With isregistration true, the readOriginsData call below reads only hours,
				// routed by Utils.IS_MY_HOURS_SELECTED.
				ApplicationProperties.getInstance(m_context).setEmployeeTotalHours(Double.parseDouble(getValue(folder, "TotalHours")));
				ApplicationProperties.getInstance(m_context).setEmployeeRegularHours(Double.parseDouble(getValue(folder, "RegularHours")));
				ApplicationProperties.getInstance(m_context).setEmployeeOverTimeHours(Double.parseDouble(getValue(folder, "OvertimeHours")));

				//*** Origins ***//						
				readOriginsData(folderNode,isregistration);	
			
			}
			else if(type.equals("showResponseForApprovalAuthorizationsEmployees"))
			{
				// Same header fields as the other approval branches, then employees grouped under
				// each ApprovalAuthorization element.
				ApplicationProperties.getInstance(m_context).setStartDateToApproveHours(getValue(folder,"HeaderStartDate").split("T")[0]);
				ApplicationProperties.getInstance(m_context).setEndDateToApproveHours(getValue(folder, "HeaderEndDate").split("T")[0]);
				ApplicationProperties.getInstance(m_context).setEmployeesPeriod(Integer.parseInt(getValue(folder, "Period")));
				ApplicationProperties.getInstance(m_context).setEmployeesYear(Integer.parseInt(getValue(folder, "Year")));

				NodeList nodeList_ApprovalAuthorization = doc.getElementsByTagName("ApprovalAuthorization");
				if(nodeList_ApprovalAuthorization !=null)
					setEmployeesForApprovalAuthorizations(nodeList_ApprovalAuthorization);
				else
					Utils.trackLogThread("Warning : ApprovalAuthorization show response undefined");	
			}
		}
	}

	
	//*****************************************************************************//
	//*****************************************************************************//
	//***************** Below Methods are For Widen Week Range ********************//
	//****************************************************************************//
	//****************************************************************************//
	private ProductionOrder getOperationsForSameProductionOrder(NodeList nodeList_ProductionOrders,ProductionOrder order)
	{
		// Adds operations from widened-range rows to a production order already in LNMasterData.
		// Rows are those with the same OrderID; an operation whose ID matches one already on the
		// order, ignoring case, is skipped. New operations are collected first and appended to the
		// order's own list at the end, so the stored object changes in place. Errors are printed
		// and the order is returned as it stands.
		try {
			ArrayList<Operation> operations = new ArrayList<Operation>();
			ArrayList<Element> nodes = new ArrayList<Element>();
			HashMap<String, List> operationsList= new HashMap<String, List>();
		
			for(int opList=0; opList<nodeList_ProductionOrders.getLength() ; opList++)
			{
				Element folder_orderOperations=(Element)nodeList_ProductionOrders.item(opList);
				String prodOpOrderID=getValue(folder_orderOperations,"OrderID");
				// OrderID must be present on every row, since equals is called on it; this match
				// is exact, while the operation match below ignores case.
				if(prodOpOrderID.equals(order.getProductionID()))
				{
					nodes.add(folder_orderOperations);
				}
			}
			/*** For checking Uniqueness of Operations ***/
			
			for(int operationsforProductionorder=0; operationsforProductionorder<nodes.size() ; operationsforProductionorder++)
			{
				Element folder_orderOperations=nodes.get(operationsforProductionorder);
				//*** Search Operation In the list if the operations list
				boolean flag=false;
				String orderid= getValue(folder_orderOperations,"Operation");
				for(Operation op:order.getOperations())
				{
					// The scan covers every operation on the order and sets the flag on any match.
					if(op.getOperationID().equalsIgnoreCase(orderid))
						flag=true;
				}
				if(!flag)
				{
					Task task = new Task(getValue(folder_orderOperations,"Task"), getValue(folder_orderOperations,"TaskDescription"));
					WorkCenter workCenter = new WorkCenter(getValue(folder_orderOperations,"WorkCenter"),getValue(folder_orderOperations,"WorkCenterDescription"),getValue(folder_orderOperations,"Authorization"));
					Machine machine = null;
					// A machine is attached only when the row has a Machine value; otherwise the
					// operation gets null.
					if(getValue(folder_orderOperations,"Machine")!=null)
						machine = new Machine(getValue(folder_orderOperations,"Machine"),getValue(folder_orderOperations,"MachineDescription"));
					operations.add(new Operation(orderid,task,workCenter,machine));
				}
			}
			Utils.trackLogThread("Operations list size for production order - "+order.getProductionID() +" "+operations.size());
			// Appending into getOperations() changes the stored order directly, before the caller
			// writes it back with set().
			order.getOperations().addAll(operations);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return order;
	}

	/* common method to parse widen week range for return all (production,serviceorder,workorder,projectpcs,project)*/
	public void parseResponseForWidenWeekRange(String response,SelectedOrigin origin)
	{
		// Reads a reply to the widen-week request for one origin and merges it into LNMasterData.
		// isregistration is fixed to true, so the readers treat this as a refresh: orders, PCS
		// projects and projects already stored are not added again, and existing service and work
		// orders gain only new activities and lines. Any exception is printed and ends the merge.
		try {
			Document doc = getDocumentElement(response);
			Element folder = null;
			NodeList folderNode = null;
			boolean isregistration=true; 
			if (doc != null)
			{
				// A reply without DataArea, such as a fault, changes nothing.
				NodeList nl_DataArea = doc.getElementsByTagName("DataArea");
				if(nl_DataArea!=null && nl_DataArea.getLength()>0)
				{
					folderNode = doc.getElementsByTagName("HoursRegistration");
					folder = (Element)folderNode.item(0);
					if(folder!=null)
					{
						// The widened range's header dates are stored as missing-order dates,
						// keeping only the date part.
						ApplicationProperties.getInstance(m_context).setMissingOrderStartDate(getValue(folder,"HeaderStartDate").split("T")[0]);
						ApplicationProperties.getInstance(m_context).setMissingOrderEndDate(getValue(folder,"HeaderEndDate").split("T")[0]);
					}
					
					if(folderNode!= null)
					{
						// Only the section for the requested origin is read; GENERAL,
						// GENERAL_EXPENSES and any other value fall to default and read nothing.
						switch (origin) {
						case PRODUCTION:
							// Each case searches only the first HoursRegistration element for its
							// section.
							NodeList nodeList_ProductionOrder = ((Element)folderNode.item(0)).getElementsByTagName("ProductionOrders");
							setWidenWeekRangeProductionData(nodeList_ProductionOrder);
							break;
						case PROJECT_PCS:
							NodeList nodeList_ProjectPcsOrder = ((Element)folderNode.item(0)).getElementsByTagName("ProjectPCSs");
							readProjectPcsOrders(nodeList_ProjectPcsOrder, isregistration);
							break;
						case SERVICE_ORDER :
							NodeList nl_serviceorders = ((Element)folderNode.item(0)).getElementsByTagName("ServiceOrders");
							readServiceOrdersFromNode(nl_serviceorders, isregistration);
							break;
						case WORK_ORDER:
							NodeList nl_workorders = ((Element)folderNode.item(0)).getElementsByTagName("WorkOrders");
							readWorkOrdersFromNode(nl_workorders, isregistration);
							break;
						case PROJECT:
							NodeList nl_projects = ((Element)folderNode.item(0)).getElementsByTagName("Projects");
							// readProjects returns only projects not yet in getProjects(), which
							// are then appended to that list.
							lnMasterInstance.getProjects().addAll(readProjects(nl_projects, isregistration));
							break;
						case PROJECT_EXPENSES:
							NodeList nl_projects_forExpenses = ((Element)folderNode.item(0)).getElementsByTagName("Projects");
							// Projects for the expenses screen go into projectsListForExpenses
							// instead of the hours project list.
							lnMasterInstance.projectsListForExpenses.addAll(readProjects(nl_projects_forExpenses, isregistration));
							break;

						default:
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Merges widened-range production rows into LNMasterData. A row whose OrderID matches a stored
	 * order, ignoring case, adds that order's new operations in place; other orders are built once
	 * each from all their rows and appended at the end.
	 */
	private void setWidenWeekRangeProductionData(NodeList nl_productionOrders) 
	{
		ArrayList<ProductionOrder> orders = new ArrayList<ProductionOrder>();
		if(nl_productionOrders!=null)
		{
			HashMap<String, List> operationsMaster = new HashMap<String, List>();
			 ProductionOrder order = null;
			 // index and order hold the last stored match; they can carry over from a previous
			 // row, but are used only when the current row found a match.
			 int index=-1;
			for(int i=0; i<nl_productionOrders.getLength();i++)
			{
				Element folder_ProductionOrders = (Element)nl_productionOrders.item(i);
				//*** Variable Initialization Section ***
				String orderID = getValue(folder_ProductionOrders,"OrderID");
				//***
				boolean isOrderFound=false;
					
				// The search does not stop at the first match, so with duplicate IDs the last
				// stored order is the one used.
				for(int j= 0; j<lnMasterInstance.getProductionOrders().size();j++)
				{
					ProductionOrder sampleOrder = (ProductionOrder) lnMasterInstance.getProductionOrders().get(j);
					if(sampleOrder.getProductionID().equalsIgnoreCase(orderID))
					{
						isOrderFound=true;
						index=j;
						order=sampleOrder;
					}
						
				}
				if(isOrderFound)
				{
					// The merged order is written back at the same position, so list order in
					// LNMasterData is kept.
					order = getOperationsForSameProductionOrder(nl_productionOrders,order);
					lnMasterInstance.getProductionOrders().set(index, order);		
				}
				else{
					// operationsMaster records every new order already built, so later rows of the
					// same order are skipped. New orders go into a local list and join
					// LNMasterData only after the loop, so the search above never matches them.
					if(checkForUniqueEntity(operationsMaster,orderID))
					{
						operationsMaster.putAll(getOperationsForProductionOrder(nl_productionOrders, orderID));
						// The new order takes StartDate, SplitHoursIndicator, Authorization, Item
						// and ItemDescription from its first row.
						orders.add(new ProductionOrder(orderID, operationsMaster.get(orderID),getValue(folder_ProductionOrders,"StartDate"),Boolean.parseBoolean(getValue(folder_ProductionOrders,"SplitHoursIndicator")),getValue(folder_ProductionOrders,"Authorization")
								,getValue(folder_ProductionOrders, "Item"),getValue(folder_ProductionOrders, "ItemDescription")));
					}
					
				}//*** ELSE end ***
			}//** for NodeList_production orders end ***//
		}
		
		Utils.trackLogThread("production Orders List Size is : "+orders.size());
		lnMasterInstance.getProductionOrders().addAll(orders);
	}





    /**
     * Rebuilds the approval authorizations from a reply that nests employees under each
     * authorization. Stored authorizations are cleared first; new ones are set only when at least
     * one is read, so a reply without any leaves the list empty. Missing project or department
     * values become empty strings, and errors are printed.
     */
    private void setEmployeesForApprovalAuthorizations(NodeList nodeList) {
        try {
            // Clearing first means an empty reply leaves no authorizations rather than the
            // previous ones.
            lnMasterInstance.getApprovalAuthorizations().clear();
            ArrayList<ApprovalAuthorization> approvalAuthorizations = new ArrayList();
            for (int index = 0; index < nodeList.getLength(); index++) {
                List<Employee> employeesList = new ArrayList();
                Element approvalAutElement = (Element) nodeList.item(index);
                ApprovalAuthorization authorization = new ApprovalAuthorization();
                String authorizationProject = getValue(approvalAutElement, "ApprovalAuthorizationProject");
                authorization.projectID = authorizationProject != null ? getValue(approvalAutElement, "ApprovalAuthorizationProject") : "";
                String authorizationProjectDesc = getValue(approvalAutElement, "ApprovalAuthorizationProjectDescription");
                authorization.projectDesc = authorizationProjectDesc != null ? getValue(approvalAutElement, "ApprovalAuthorizationProjectDescription") : "";
                String authorizationDepartment = getValue(approvalAutElement, "ApprovalAuthorizationDepartment");
                authorization.departmentID = authorizationDepartment != null ? getValue(approvalAutElement, "ApprovalAuthorizationDepartment") : "";
                String authorizationDepartmentDesc = getValue(approvalAutElement, "ApprovalAuthorizationDepartmentDescription");
                authorization.departmentDesc = authorizationDepartmentDesc != null ? getValue(approvalAutElement, "ApprovalAuthorizationDepartmentDescription") : "";

                // Only ApprovalEmployeeHours elements inside this authorization are read, so each
                // employee is attached to the authorization that contains it.
                NodeList list = approvalAutElement.getElementsByTagName("ApprovalEmployeeHours");
                if (list != null) {
                    for (int i = 0; i < list.getLength(); i++) {

                        Element element = (Element) list.item(i);

                        // readEmployeeData returns null if reading fails, and that value is added
                        // as it is.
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
     * Reads authorizations from the user Show reply, without employees. With offline true nothing
     * happens, so stored authorizations stay; otherwise they are cleared and replaced when at
     * least one is found.
     */
    private void readingAuthorizationsData(NodeList origRoot, boolean offline) {
        if (!offline) {
            lnMasterInstance.getApprovalAuthorizations().clear();
            // Only ApprovalAuthorization elements under the first HoursRegistration are read;
            // missing fields become empty strings.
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
     * Reads each enabled origin's data from the first HoursRegistration element. When offline is
     * false, the instantiate calls for service, work order, project, production and PCS run before
     * the matching readers, whether or not the origin is enabled; when true they are skipped and
     * the readers only add hours. General hours need only their flag; the other origins also need
     * their allowed flag.
     */
    public void readOriginsData(NodeList origRoot, boolean offline) {
        if (!offline) {
            lnMasterInstance.instantiateServiceObjects();
            lnMasterInstance.instantiateWorkOrderObjects();
        }

        // General hours come first so that general tasks are stored before anything else reads
        // them.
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

        // Service and work orders share the ServiceAndWork allowed flag from
        // ApplicationProperties.
        if (SharedValues.getInstance(m_context).isServiceOrderEnabled() && ApplicationProperties.getInstance(m_context).isServiceAndWorkAllowed()) {
            readingServiceData(origRoot, offline);
        }

        if (SharedValues.getInstance(m_context).isWorkOrderEnabled() && ApplicationProperties.getInstance(m_context).isServiceAndWorkAllowed()) {
            readingWorkOrderData(origRoot, offline);
        }
    }

    /**
     * Replaces LNMasterData's employee list with one entry per EmployeeHours element, even when
     * the reply has none. Errors are printed.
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
     * Builds an Employee from one element. Name defaults to an empty string and Employment,
     * TotalHours and TotalHoursApproved to "0"; ID and picture stay null when missing. Returns
     * null only if reading throws.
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
     * Builds WTS codes from WTSCode and WTSDescription; the stored list is replaced only when at
     * least one code is read, so an empty reply keeps the old codes.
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

    /**
     * Reads production data. When offline is false, orders are built from ProductionOrders rows
     * grouped by OrderID and appended; production order hours are read in both cases.
     */
    private void readingProductionData(NodeList origRoot, boolean offline) {

        // Production Order
        if (!offline) {

            NodeList primaryView = ((Element) origRoot.item(0)).getElementsByTagName("ProductionOrders");
            if (primaryView != null) {

                HashMap<String, List> productionOrderWithOperationsMap = new HashMap<String, List>();

                // Rows are one per operation. Example: rows A/10, A/20 and B/10 give order A with
                // operations 10 and 20 and order B with operation 10, because the later A row
                // finds A already in the map.
                for (int i = 0; i < primaryView.getLength(); i++) {
                    Element e1 = (Element) primaryView.item(i);
                    String orderId = getValue(e1, "OrderID");
                    if (checkForUniqueEntity(productionOrderWithOperationsMap, orderId)) {
                        // The operations are merged into the map, so every order already built
                        // stays a key and later rows of that order fail the uniqueness check.
                        productionOrderWithOperationsMap.putAll(getOperationsForProductionOrder(primaryView, orderId));
                        // The order takes StartDate, SplitHoursIndicator, Authorization and item
                        // details from its first row; the operations come from every row of that
                        // order.
                        ProductionOrder productionOrder = new ProductionOrder(orderId, productionOrderWithOperationsMap.get(orderId),
                                getValue(e1, "StartDate"), Boolean.parseBoolean(getValue(e1, "SplitHoursIndicator")),
                                getValue(e1, "Authorization"), getValue(e1, "Item"), getValue(e1, "ItemDescription"));
                        lnMasterInstance.getProductionOrders().add(productionOrder);
                    }
                }
            }
            Utils.trackLogThread("production Orders List Size is : " + lnMasterInstance.getProductionOrders().size());
        }

        // Production Order Hours
        NodeList primaryView = ((Element) origRoot.item(0)).getElementsByTagName("ProductionOrderHours");
        // Hours are read on a refresh too; setProductionOrderHours sends them to the summary or
        // approval list.
        if (primaryView != null) {

            setProductionOrderHours(primaryView);

        } else {
            Utils.trackLogThread("Production Order Hours List is Null");

        }

    }

    /**
     * Returns the first task whose ID equals ID, or null for a null list or no match. Matching is
     * exact and case-sensitive; a task with a null ID throws on equals.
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


    /**
     * Parses every ProductionOrderHours element and appends the hours to the summary list when
     * Utils.IS_MY_HOURS_SELECTED is set, otherwise to the employee approval list. Nothing is added
     * when there are none.
     */
    private void setProductionOrderHours(NodeList nodeList) {

        ArrayList productionOrderHours = new ArrayList();
        for (int index = 0; index < nodeList.getLength(); index++) {
            Element element = (Element) nodeList.item(index);
            productionOrderHours.add(parseProductionOrderHour(element));
        }
        if (productionOrderHours.size() > 0) {
            if (Utils.IS_MY_HOURS_SELECTED) {
                lnMasterInstance.getSummaryHours().addAll(productionOrderHours);
            } else {
                lnMasterInstance.getApproveHoursForEmployee().addAll(productionOrderHours);
            }
        }
        Utils.trackLogThread("Production Order Hours List size is : " + productionOrderHours.size());
    }

    /**
     * Parses general hours and keeps only those whose task was found among the stored general
     * tasks and has a non-null ID. Kept hours go to the summary or approval list according to
     * Utils.IS_MY_HOURS_SELECTED.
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

    /**
     * Builds a GeneralHour from one GeneralHours element, or returns null for a null element or a
     * Task not found in LNMasterData's general tasks. LaborTime is required and converted by
     * DateUtilities.getHoursOrMinutesFromLN; optional strings default to empty and Approved and
     * Processed to false.
     */
    private GeneralHour parseGeneralHour(Element element) {

        String laborTimeString = "", laborTypeDescription = "", startDateString = "", textString = "", sequenceNumber = "";
        boolean approved = false,
                processed = false;
        String laborType = "", hourType = "";

        GeneralHour generalHour = null;

        if (element != null) {
            String taskID = getValue(element, "Task");
            laborTimeString = DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(element, "LaborTime")));

            String operationNum = getValue(element, "SequenceNumber");
            sequenceNumber = (operationNum != null) ? getValue(element, "SequenceNumber") : "";

            String startDate = getValue(element, "StartDate");
            // Only the text before the T is kept, and it is empty when StartDate is missing.
            startDateString = startDate != null ? startDate.split("T")[0] : "";
            laborType = getValue(element, "LaborType") != null ? getValue(element, "LaborType") : "";
            String LTDescription = getValue(element, "LaborTypeDescription");
            laborTypeDescription = (LTDescription != null) ? LTDescription : "";
            String HourType = getValue(element, "HourType");
            hourType = (HourType != null) ? HourType : "";

            approved = getValue(element, "Approved") != null ? Boolean.parseBoolean(getValue(element, "Approved")) : approved;
            processed = getValue(element, "Processed") != null ? Boolean.parseBoolean(getValue(element, "Processed")) : processed;
            String textVal = getValue(element, "Text");
            textString = (textVal != null) ? textVal : "";
            if (textVal != null) {
                // A single trailing newline is removed from the text; other whitespace stays.
                if ((textVal.charAt((textVal.length() - 1)) == '\n')) {
                    textString = textVal.substring(0, textVal.length() - 1);
                }
            }
            // The task comes from the master list, so general tasks must be stored before general
            // hours are parsed; readingGeneralData does that on a full load.
            GeneralTask origTask = Utils.getTaskByID(LNMasterData.getInstance().getGeneralTasks(), taskID);

            String departmentID = getValue(element, "DepartmentID");
            String departmentDes = getValue(element, "DepartmentDescription");

            Department department = new Department();
            String departmentId = getValue(element, "DepartmentID");

            String departmentDescription1 = getValue(element, "DepartmentDescription");
            // The department placed on the task comes from the hour row, with missing values as
            // empty strings.
            department.departmentID = (departmentId != null) ? departmentId : "";
            department.departmentDescription = (departmentDescription1 != null) ? departmentDescription1 : "";
            if (origTask != null) {
                Task task = new Task(origTask.getTaskID(), origTask.getTaskDescription());
                GeneralTask generalTask = new GeneralTask(task, origTask.getTaskType(), department, origTask.getLaborType());
                // The hour's labor type comes from the row, not from the task, and its attachment
                // list starts empty.
                generalHour = new GeneralHour(laborTimeString, generalTask, departmentID, departmentDes, new LaborType(laborType, laborTypeDescription, hourType), true, startDateString, textString, approved, processed, sequenceNumber, new ArrayList());
            }
        }
        return generalHour;

    }

    /**
     * Builds standard tasks from TaskID and TaskDescription; the stored list is replaced only when
     * at least one is read. Service and work order readers both call it.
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
     * Collects every row of one production order and turns each into an Operation, returning a map
     * with that order's ID as its only key. Each call scans the whole node list, so grouping n
     * rows costs on the order of n squared lookups.
     */
    private HashMap<String, List> getOperationsForProductionOrder(NodeList origRoot, String orderID) {

        List<Operation> operations = new ArrayList<Operation>();
        HashMap<String, List> productionOrderWithOperationsMap = new HashMap<String, List>();

        List<Element> operationsList = new ArrayList<Element>();


        for (int index = 0; index < origRoot.getLength(); index++) {

            Element element = (Element) origRoot.item(index);
            String productionOrder = getValue(element, "OrderID");

            // Every row must have an OrderID, since equals is called on it.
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

            // The machine is null when the row has no Machine value.
            Machine machine = (getValue(element, "Machine") != null) ? new Machine(getValue(element, "Machine"),
                    getValue(element, "MachineDescription")) : null;

            operations.add(new Operation(operationNumber, task, workCenter, machine));

        }
        Utils.trackLogThread("Operations list size for production order - " + orderID + " " + operations.size());
        // Operations keep the order of their rows in the reply.
        productionOrderWithOperationsMap.put(orderID, operations);

        return productionOrderWithOperationsMap;
    }

    /**
     * Stores the defaults from the first Defaults element: department, WTS and labor type, then
     * the defaults of each origin flagged in SharedValues. The default labor type object is looked
     * up in the stored labor types, so setLaborTypes must run first. A missing per-origin element
     * leaves its defaults null.
     */
    private void setDefaults(NodeList origRoot) {
        NodeList defaults = ((Element) origRoot.item(0)).getElementsByTagName("Defaults");
        if (defaults != null) {
            Element defaultsChiled = (Element) defaults.item(0);
            if (defaultsChiled != null) {

                String deptID = getValue(defaultsChiled, "DepartmentID");
                String deptDesc = getValue(defaultsChiled, "DepartmentDescription");
                Department department = null;
                if (deptID != null) {
                    department = new Department();
                    department.departmentID = deptID;
                    department.departmentDescription = deptDesc;
                }
                // department is null when no DepartmentID is given, replacing any earlier default.
                lnMasterInstance.setDefaultDepartment(department);

                lnMasterInstance.setDefaultWTS(getValue(defaultsChiled, "WTSCode"));
                lnMasterInstance.setDefaultLaborTypeID(getValue(defaultsChiled, "LaborType"));
                // The ID is stored first and then resolved against the labor types loaded earlier
                // in the same reply.
                lnMasterInstance.setDefaultLaborType(Utils.getLaborTypeByID(lnMasterInstance.getLaborTypes(), lnMasterInstance.getDefaultLaborTypeID()));

                if (SharedValues.getInstance(m_context).isGeneralHoursEnabled()) {
                    NodeList generalDefaults = defaultsChiled.getElementsByTagName("GeneralDefaults");
                    if (generalDefaults != null) {
                        // item(0) is null when GeneralDefaults is absent; getValue then returns
                        // null for each field.
                        Element generalDefaultsChiled = (Element) generalDefaults.item(0);

                        lnMasterInstance.setGeneralDefaultTask(getValue(generalDefaultsChiled, "Task"));
                        String deptID2 = getValue(generalDefaultsChiled, "DepartmentID");
                        String deptDesc2 = getValue(generalDefaultsChiled, "DepartmentDescription");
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
                        // A missing default cost type falls back to the first configured service
                        // cost type.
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
                    // Production objects are created before the production defaults are stored.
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
                    // PCS defaults come from ProjectPCSDefaults, while the PCS default WTS below
                    // is read from the ProductionOrderDefaults element.
                    NodeList projectPCSDefaults = defaultsChiled.getElementsByTagName("ProjectPCSDefaults");
                    if (projectPCSDefaults != null) {
                        Element projectPCSDefaultsChiled = (Element) projectPCSDefaults.item(0);
                        lnMasterInstance.setPCSDefaultsProject(getValue(projectPCSDefaultsChiled, "ProjectPCS"));
                        lnMasterInstance.setPCSDefaultsProjectDesc(getValue(projectPCSDefaultsChiled, "ProjectPCSDescription"));
                        lnMasterInstance.setPCSDefaultsActivity(getValue(projectPCSDefaultsChiled, "Activity"));
                        lnMasterInstance.setPCSDefaultsActivityDesc(getValue(projectPCSDefaultsChiled, "ActivityDescription"));
                    }
                    NodeList productionDefaults = defaultsChiled.getElementsByTagName("ProductionOrderDefaults");
                    if (productionDefaults != null) {
                        Element productionDefaultsChiled = (Element) productionDefaults.item(0);
                        lnMasterInstance.setProjectPCSDefaultWTS(getValue(productionDefaultsChiled, "WTSCode"));

                    }
                }
                if (SharedValues.getInstance(m_context).isWorkOrderEnabled()) {
                    // Work order objects are created before their defaults are stored.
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
     * Builds labor types from LaborTypeID, LaborTypeDescription and HourType; the stored list is
     * replaced only when at least one is read. Errors are printed.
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






    /**
     * Builds general tasks with their type, labor type and department; a missing department ID or
     * description becomes an empty string. The stored list is replaced only when at least one task
     * is read.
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
     * Parses a string into a DOM tree. The factory is left namespace-unaware, so
     * getElementsByTagName matches tags by the name as written, prefix included. Any
     * configuration, parse or read failure is logged and gives null, which callers check before
     * reading. A null input throws instead, from StringReader.
     */
    public Document getDocumentElement(String input) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Entity references are kept as reference nodes instead of being replaced by their text.
        dbf.setExpandEntityReferences(false);
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(input));
            // The whole string is read through a StringReader, so no character encoding
            // declaration is applied.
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
     * Returns the text of the first descendant element named str, in document order, or null when
     * item is null, the element is missing or it has no text. Because the search covers all
     * descendants, a nested element with the same name can be picked up. Callers rely on
     * getValue(null, ...) giving null, which lets them pass a possibly missing element.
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
     * Returns the first TEXT_NODE child's value. Text inside a CDATA section is not a TEXT_NODE
     * and is skipped; an element without such a child gives null.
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
     * Reads general data: general tasks only on a full load, when isRefreshCalled is false, then
     * general hours in both cases. Tasks are stored first because each hour is matched to one.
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

        // Hours are read from the first HoursRegistration element on every call.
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
     * Reads PCS data. On a full load, work centers and machines are appended to the master lists,
     * standard tasks replace the stored ones when present, and PCS projects are read; on a refresh
     * only hours are read. Hours go to the summary or approval list by Utils.IS_MY_HOURS_SELECTED,
     * even when there are none.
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
                    // Work centers are appended rather than replacing the stored list, and
                    // authorization is kept on each one.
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
            // PCS projects are read with refresh false, so every one found is appended.
            readProjectPcsOrders(employeeRootElement.getElementsByTagName("ProjectPCSs"), false);
        }
        Element employeeRootElement = (Element) childNode.item(0);
        // Hours are read on refresh and full load alike.
        NodeList nodes = employeeRootElement.getElementsByTagName("ProjectPCSHours");
        if (nodes != null) {

            List timeentries = new ArrayList<>();
            Element e = null;
            for (int i = 0; i < nodes.getLength(); i++) {
                e = (Element) nodes.item(i);
                timeentries.add(parseProjectPCSHour(e));
            }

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
     * Builds ProjectPCS entries with their activities and appends them to LNMasterData. On a
     * refresh, a PCS project whose ID is already stored is skipped, so only new projects are added
     * and existing ones gain no activities.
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
                // Activities are read only from this project's own element.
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

    /**
     * Turns PCSActivities elements into activities, each with a task made of work center, machine
     * and task. workCenter is declared outside the loop, so an activity without its own WorkCenter
     * keeps the one from the activity before it; machine starts null for each activity.
     */
    private List<PCSActivity> getActivitiesForProjectPCSOrders(NodeList pcsActivities,
                                                               ProjectPCS projectPCS) {
        List<PCSActivity> pcsActivitiesList = new ArrayList<>();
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
     * Builds PCS standard tasks with an optional work center and machine; an empty or missing
     * value leaves that part null. The stored list is replaced only when at least one task is
     * read.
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

    /**
     * Builds Project entries from Projects elements and returns them without storing them. On a
     * refresh, projects already in getProjects() are skipped. Each project's CostControlLevel
     * decides which of elements, activities and extensions are read and which must be non-empty
     * for the project to be returned.
     */
    private ArrayList<Project> readProjects(NodeList projectListnodes,
                                            boolean isRefreshCalled) {
        // These lists live outside the loop; each is replaced with a new list only when its
        // section is read, so a project whose section is not read gets the list built for the
        // project before it.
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
            if (isRefreshCalled) {
                for (int index = 0; index < lnMasterInstance.getProjects().size(); index++) {
                    Project project = (Project) lnMasterInstance.getProjects().get(index);
                    // ProjectID must be present on every element during a refresh, since equals is
                    // called on it.
                    if (getValue(e, "ProjectID").equals(project.getProjectID())) {
                        projectExistsInMaster = true;
                        break;
                    }
                }
            }

            if (!projectExistsInMaster) {

                // Only the first CostControlLevel is read; missing indicators parse as false.
                NodeList ccLevel = e.getElementsByTagName("CostControlLevel");
                if (ccLevel != null) {
                    Element n = (Element) ccLevel.item(0);
                    boolean element = Boolean
                            .parseBoolean(getValue(n, "ElementIndicator"));
                    boolean activity = Boolean
                            .parseBoolean(getValue(n, "ActivityIndicator"));
                    boolean extension = Boolean
                            .parseBoolean(getValue(n, "ExtensionIndicator"));
                    costControl = new CostControl(element, activity, extension);
                }

                NodeList projecttasks = e.getElementsByTagName("Tasks");
                // Project tasks are read only when project hours are enabled.
                if (sharedValues.isProjectEnabled()) {
                    if (projecttasks != null) {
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
                    // Sundry costs are read when project hours or project expenses are enabled, so
                    // the expenses screen also gets them.
                    if (sharedValues.isProjectEnabled() || sharedValues.isProjectExpensesEnabled()) {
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
                // The log shows the size of the stored sundry cost list, not this project's list.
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
                // Extensions are read when the indicator is on, but are never required for a
                // project to be kept.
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
                // Keeps a project only when the lists it needs are non-empty: with element and
                // activity both on, both lists; with only elements, the element list; with only
                // activities, the activity list. With neither indicator on, the project is left
                // out. Example: a project with both indicators, three elements and no activities
                // is dropped.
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
     * Reads project data. On a full load it stores the project parameters, appends standard tasks
     * when project hours are enabled and reads projects into the hours or expenses list by mode;
     * hours are read in both cases when project hours are enabled.
     */
    private void readingProjectData(NodeList childNode, boolean isRefreshCalled) {
        Element empRootElement = (Element) childNode.item(0);
        if (!isRefreshCalled) {
            // Missing parameters parse as false through Boolean.parseBoolean.
            NodeList projectParams = empRootElement.getElementsByTagName("ProjectParameters");
            if (projectParams != null) {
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
                // Projects go to the hours list in hours mode, else to the expenses list in
                // expenses mode; with neither flag, readProjects is not called.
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
        // Project hours are read only with project hours enabled, and appended only when there is
        // at least one.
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

    /**
     * Reads service data. On a full load it stores the service parameters and standard tasks, then
     * reads the service orders; hours are read in both cases and routed by
     * Utils.IS_MY_HOURS_SELECTED.
     */
    private void readingServiceData(NodeList childNode, boolean isRefreshCalled) {
        if (!isRefreshCalled) {

            NodeList serviceParams = ((Element) childNode.item(0)).
                    getElementsByTagName("ServiceOrderParameters");
            if (serviceParams != null) {
                Element param = (Element) serviceParams.item(0);
                // These parameters are stored before the orders are read, since the line reader
                // uses the travel task and labor type and the activity builder checks the
                // mandatory flags.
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
            readServiceOrdersFromNode(serviceOrdersNodes, false);
        }

        Element empRootElement = (Element) childNode.item(0);
        NodeList serviceHours = empRootElement.getElementsByTagName("ServiceOrderHours");
        if (serviceHours != null) {

            List timeentries = new ArrayList<>();

            for (int i = 0; i < serviceHours.getLength(); i++) {
                timeentries.add(parseServiceOrderHour((Element) serviceHours.item(i)));
            }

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

    /**
     * Builds service orders from ServiceOrders rows, one row per activity line, and merges them
     * into LNMasterData. Each order ID is handled once, on its first row, using all its rows. On a
     * refresh, a stored order gains only new activities and lines; otherwise a new ServiceOrder is
     * appended.
     */
    private void readServiceOrdersFromNode(NodeList nodes, boolean isRefreshCalled) {
        if (nodes != null) {
            String orderID;
            int index = 0;
            ServiceOrder serviceOrder = null;
            HashMap<String, List> serviceOrderTasks = new HashMap<>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element item = (Element) nodes.item(i);
                orderID = getValue(item, "OrderID");
                boolean isExistingOrder = false;
                if (isRefreshCalled) {
                    // The search breaks at the first match, leaving index on the stored order;
                    // without a match index ends equal to the list size, which is not used.
                    for (index = 0; index < lnMasterInstance.getServiceOrders().size(); index++) {
                        serviceOrder = (ServiceOrder) lnMasterInstance.getServiceOrders().get(index);
                        if (serviceOrder.getOrderID().equals(orderID)) {
                            isExistingOrder = true;
                            break;
                        }
                    }
                }
                if (isExistingOrder) {
                    // The shared map makes sure each order ID is processed once, however many rows
                    // it has.
                    if (checkForUniqueEntity(serviceOrderTasks, orderID)) {
                        serviceOrderTasks.putAll(getActivitiesForServiceOrder(nodes, orderID,
                                serviceOrderTasks, serviceOrder, index, true));
                        // Only activities new to the stored order are in the map for this order,
                        // so appending them does not repeat existing ones; lines for activities it
                        // already has were added inside getActivitiesForServiceOrder.
                        ServiceOrder newServiceOrder = (ServiceOrder) lnMasterInstance.getServiceOrders().get(index);
                        newServiceOrder.getActivities().addAll(serviceOrderTasks.get(orderID));
                    }
                } else {
                    if (checkForUniqueEntity(serviceOrderTasks, orderID)) {
                        serviceOrderTasks.putAll(getActivitiesForServiceOrder(nodes, orderID,
                                serviceOrderTasks, null, -1, false));
                        // A new order takes its description, authorization and start date from its
                        // first row.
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
        Utils.trackLogThread("Service Orders List Size is : "
                + ((lnMasterInstance.getServiceOrders() != null) ? lnMasterInstance.getServiceOrders().size() : ""));

    }








    /**
     * Builds activities for one service order from all rows with its ID and returns the shared map
     * with this order's activities under its ID. For a new order, an empty activity with ID 0
     * comes first when neither labor nor travel lines are mandatory. For a stored order, rows of
     * an activity it already has only add missing lines to that activity, directly in
     * LNMasterData.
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
            // The empty activity is added only for a new order, so a refresh never adds a second
            // one.
            if (!lnMasterInstance.isServiceParamLaborMandatory() && !lnMasterInstance.isServiceParamTravelMandatory()) {
                ServiceActivity emptyActivity = new ServiceActivity("0", null, null);
                activities.add(emptyActivity);
            }
        }

        for (int j = 0; j < nodeList.getLength(); j++) {
            Element element = (Element) nodeList.item(j);
            String orderIDFromNode = getValue(element, "OrderID");
            // Every row must carry an OrderID, since equals is called on it.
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
            // Each activity ID is handled once, on its first row, with all its rows.
            if (checkForUniqueEntity(activityAndLinesMap, activityID)) {
                if (activityExist) {
                    // Lines missing from a stored activity are appended to it in LNMasterData at
                    // the order and activity positions found in the searches.
                    activityAndLinesMap.putAll(getLinesForServiceActivity(serviceActivityElements, activityID,
                            serviceOrder.getActivities().get(serviceActivityPosition), true));
                    lnMasterInstance.getServiceOrders().get(serviceOrderPosition).getActivities()
                            .get(serviceActivityPosition).getActivityLines().addAll(activityAndLinesMap.get(activityID));
                } else {
                    activityAndLinesMap.putAll(getLinesForServiceActivity(serviceActivityElements, activityID, null,
                            false));
                    // A new activity takes its description from its first row.
                    ServiceActivity activity = new ServiceActivity(activityID, getValue(element,
                            "ActivityDescription"), activityAndLinesMap.get(activityID));
                    activities.add(activity);
                }
            }
        }
        Utils.trackLogThread("Activities list size for service order : " + orderID + " " + activities.size());
        // The caller's map is changed and returned, so the caller's putAll merges the map into
        // itself.
        activitiesMapForOrders.put(orderID, activities);
        return activitiesMapForOrders;
    }

    /**
     * True when the map has no entry for nodeValue yet; callers use it to handle each ID once.
     */
    private boolean checkForUniqueEntity(HashMap<String, List> uniqueEntityMap, String nodeValue) {
        boolean uniqueEntity = true;
        if (uniqueEntityMap.containsKey(nodeValue)) {
            uniqueEntity = false;
        }
        return uniqueEntity;
    }

    /**
     * Returns a one-entry map from activityID to the lines of that activity found in the rows. For
     * a stored activity, lines whose Line number it already holds are left out.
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

                if (activityExist && serviceActivity != null) {
                    for (int j = 0; j < serviceActivity.getActivityLines().size(); j++) {
                        // The scan continues after a match; the flag ends true when any stored
                        // line has this number.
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
     * Builds one service line. A row whose CostType equals the second configured cost type gets
     * the travel task from the service parameters instead of its own task. Labor type is the row's
     * own when non-empty, else the default labor type ID, else the service parameter labor type.
     */
    private ActivityLine readActivityLinesForServiceOrderActivity(Element element) {


        String laborType = TextUtils.isEmpty(lnMasterInstance.getDefaultLaborTypeID()) ? lnMasterInstance.
                getServiceParamLaborType() : lnMasterInstance.getDefaultLaborTypeID();
        String laborTypeFromNode = getValue(element, "LaborType");
        String lineNo = getValue(element, "Line");
        String task;
        String taskDescription;
        String costType = getValue(element, "CostType");
        // CostType must be present, since equals is called on it.
        if (costType.equals(lnMasterInstance.getServiceCostTypes()[1])) {
            task = lnMasterInstance.getServiceParamTravelTask();
            taskDescription = lnMasterInstance.getServiceParamTravelTaskDesc();
        } else {
            task = getValue(element, "Task");
            taskDescription = getValue(element, "TaskDescription");
        }
        String laborTypeForServiceOrder = TextUtils.isEmpty(laborTypeFromNode) ? laborType : laborTypeFromNode;
        // Example: a CostType of LaborLine becomes getServiceCostTypes()[0]; any other value
        // becomes getServiceCostTypes()[1].
        costType = costType.equals("LaborLine") ? lnMasterInstance.getServiceCostTypes()[0] :
                lnMasterInstance.getServiceCostTypes()[1];
        return new ActivityLine(lineNo, new Task(task, taskDescription), costType, getValue(element,
                "EstimatedQuantity"), laborTypeForServiceOrder);
    }

    /**
     * Reads work order data. When isEmployeeRequest is false it stores the work order parameters
     * and standard tasks and reads the orders; hours are read in both cases and routed by
     * Utils.IS_MY_HOURS_SELECTED.
     */
    private void readingWorkOrderData(NodeList workOrderData, boolean isEmployeeRequest) {
        if (!isEmployeeRequest) {
            NodeList workOrderParameters = ((Element) workOrderData.item(0)).getElementsByTagName("WorkOrderParameters");
            if (workOrderParameters != null) {
                Element element = (Element) workOrderParameters.item(0);
                lnMasterInstance.setWorkOrderParamLaborType(getValue(element, "LaborType"));
                lnMasterInstance.setWorkOrderParamLaborMandatory(Boolean.parseBoolean(getValue(element,
                        "LaborLineMandatory")));
            }

            // Work order standard tasks are read from the ServiceStandardTasks element and stored
            // in the same list as the service ones.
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
     * Work order counterpart of readServiceOrdersFromNode: each order ID is handled once on its
     * first row; with isLoadMoreRequest a stored order gains only new activities and lines,
     * otherwise a new WorkOrder is appended. Errors are printed and stop the merge.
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
                        if (checkForUniqueEntity(activitiesMapForOrders, orderID)) {
                            // existing order: only its new activities and lines are added
                            activitiesMapForOrders.putAll(getActivitiesForWorkOrder(workOrders, orderID, activitiesMapForOrders,
                                    workOrder, orderPosition, true));
                            // Only activities new to the stored order are in the map for this
                            // order, so they are appended without repeats.
                            lnMasterInstance.getWorkOrders().get(orderPosition).getActivities().addAll(activitiesMapForOrders.get
                                    (orderID));
                        }
                    } else {
                        if (checkForUniqueEntity(activitiesMapForOrders, orderID)) {
                            activitiesMapForOrders.putAll(getActivitiesForWorkOrder(workOrders, orderID, activitiesMapForOrders,
                                    null, -1, false));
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

    /**
     * Work order counterpart of getActivitiesForServiceOrder. For a new order, the empty activity
     * with ID 0 is added only when the labor line is not mandatory; there is no travel check.
     */
    private HashMap<String, List> getActivitiesForWorkOrder(NodeList nodeList, String orderID, HashMap<String,
            List> activitiesMapForOrders, WorkOrder workorder, int workOrderPosition, boolean workOrderExisting) {
        List<ServiceActivity> activities = new ArrayList<>();
        ArrayList<Element> serviceActivityElements = new ArrayList<>();
        HashMap<String, List> activityAndLinesMap = new HashMap<>();
        /**
         * add the empty activity only for a new order when the labor line is not mandatory
         */
        if (!workOrderExisting) {
            // The work order parameter stored by readingWorkOrderData decides whether the empty
            // activity is offered.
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
     * Like getLinesForServiceActivity, but the scan for a stored line stops at the first match.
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

    /**
     * Builds one work order line from the row with no cost type. Labor type follows the same
     * fallback as service lines: the row's value, then the default labor type ID, then the service
     * parameter labor type.
     */
    private ActivityLine readActivityLinesForWorkOrderActivity(Element element) {
        String laborType = TextUtils.isEmpty(lnMasterInstance.getDefaultLaborTypeID()) ? lnMasterInstance.
                getServiceParamLaborType() : lnMasterInstance.getDefaultLaborTypeID();
        String lineNo = getValue(element, "Line");
        String task = getValue(element, "Task");
        String estimatedQuantity = getValue(element, "EstimatedQuantity");
        String taskDescription = getValue(element, "TaskDescription");
        String laborTypeFromNode = getValue(element, "LaborType");
        String laborTypeForServiceOrder = TextUtils.isEmpty(laborTypeFromNode) ? laborType : laborTypeFromNode;
        return new ActivityLine(lineNo, new Task(task, taskDescription), null, estimatedQuantity, laborTypeForServiceOrder);
    }

    /**
     * Builders for the delete hours SOAP request and its per-hour content.
     */

    public String deleteRequest(String hoursXml) {
        // Wraps per-hour delete elements in a DeleteHours envelope with the stored company and the
        // user's ID, year and period. hoursXml is inserted as it is, so it must come from the
        // deleteRequestFor methods or be built the same way. The empty LatestHours element is
        // included; parseDeleteResponse reads the totals from LatestHours in the reply.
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
        // A general hour is identified by its sequence number and its day, converted by
        // DateUtilities.getDayInUTCFormatString.
        String requestXML = "<GeneralHours>  " + "<SequenceNumber>" + generalHour.getSequenceNumber() + "</SequenceNumber>" +
                "   " + "<StartDate>" + DateUtilities.getDayInUTCFormatString((generalHour.getDayString())) + "</StartDate>" +
                "   " + "</GeneralHours>" ;
        return requestXML;
    }

    public String deleteRequestForProjectHour(ProjectHour projectHour) {
        String requestXML =
                "<ProjectHours>  " + "<SequenceNumber>" + projectHour.getSequenceNumber() + "</SequenceNumber>";
        // The start date is sent only for hours not yet submitted; a submitted project hour goes
        // with its sequence number alone.
        if (!projectHour.isProjectSubmittedInLN()) {
            requestXML += "   <StartDate>" + DateUtilities.getDayInUTCFormatString(projectHour.getDayString()) + "</StartDate>";
        }
        requestXML += "   " +
                "</ProjectHours>";
        return requestXML;
    }

    /**
     * Production order hours are identified by sequence number only.
     */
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

    /**
     * PCS hours are identified by sequence number only, like production, service and work order
     * hours.
     */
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
        // Reads totals after a delete: for each LatestHours element it stores regular, overtime
        // and total hours in ApplicationProperties, with regular hours also as text in
        // SharedValues. A missing or non-numeric total throws, and the catch prints it.
        try {
            Document document = getDocumentElement(responseXML);
            if (document != null) {
                if (document.getElementsByTagName("HoursRegistration") != null) {
                    NodeList hours = document.getElementsByTagName("LatestHours");
                    for (int i = 0; i < hours.getLength(); i++) {
                        Element element = (Element) hours.item(0);
                        ApplicationProperties.getInstance(m_context).setMyRegularHours(Double.parseDouble(getValue(
                                element, "RegularHours")));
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

    /**
     * Stores TotalExpenseAmount from LatestExpenses as text in LNMasterData; a reply without that
     * element leaves the stored total unchanged.
     */
    public void parseDeleteExpenseResponse(String responseXML) {
        try {
            Document document = getDocumentElement(responseXML);
            if (document != null) {
                if (document.getElementsByTagName("HoursRegistration") != null) {
                    NodeList hours = document.getElementsByTagName("LatestExpenses");
                    for (int i = 0; i < hours.getLength(); i++) {
                        Element element = (Element) hours.item(0);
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
     * Updates total and approved hours of stored employees from each EmployeeHours element,
     * matching by EmployeeID. Stored employees not in the reply keep their values, and reply rows
     * for unknown employees are ignored.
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
        return parseIndividualEmployeeApprovalHours(responseXML, sequenceNumbers, employee);
    }

    /**
     * Updates the passed employee in place from the first EmployeeHours element, with null fields
     * when it is missing, and returns one entry per hour in the reply as origin keyword, " - " and
     * sequence number, such as "general - 12". The keywords match the switch in
     * requestForApprovingSelectedHours. On errors the list built so far is returned.
     */
    public List<String> parseIndividualEmployeeApprovalHours(String responseXML, List<String> sequenceNumbers,
                                                             Employee employee) {
        ArrayList<String> allSelectedNumbers = new ArrayList<>();
        try {
            Document document = getDocumentElement(responseXML);
            if (document != null) {
                if (document.getElementsByTagName("HoursRegistration") != null) {
                    Utils.trackLogThread("Employee Hours Response is success");
                    NodeList employeeHours = document.getElementsByTagName("EmployeeHours");
                    Element element = (Element) employeeHours.item(0);
                    employee.totalHours = getValue(element, "TotalHours");
                    employee.totalHoursApproved = getValue(element, "TotalHoursApproved");
                    employee.employeeID = getValue(element, "EmployeeID");

                    // The search covers the whole document, so every element of that name adds an
                    // entry.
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





    /**
     * Builds the widen-week content for one origin. In hours mode it uses the user's year and
     * period; GENERAL asks for general hours and both expense origins, and the other origins for
     * themselves. In expenses mode it uses the expense year and period and answers only the two
     * expense origins. Year, Period and Action follow when set.
     */
    private String getBodyOfWidenWeekData(SelectedOrigin origin)
    {
        String action = ApplicationProperties.getInstance(m_context).getAction();
        String originsString = "";
        int year = 0;
        int period = 0;


        // With neither mode flag set, no origin is listed and year and period stay 0, so only
        // Action can be added.
        if(Utils.IS_MY_HOURS_SELECTED) {

            year = ApplicationProperties.getInstance(m_context).getYear();
            period = ApplicationProperties.getInstance(m_context).getPeriod();

            switch (origin) {

                case GENERAL:
                    originsString += "<Origin>GeneralHours</Origin>";
                    originsString += "<Origin>GeneralExpenses</Origin>";
                    originsString += "<Origin>ProjectExpenses</Origin>";
                    break;
                case PROJECT:
                    originsString += "<Origin>ProjectHours</Origin>";
                    break;
                case PROJECT_PCS:
                    originsString += "<Origin>ProjectPCSHours</Origin>";
                    break;
                case PRODUCTION:
                    originsString += "<Origin>ProductionOrderHours</Origin>";
                    break;
                case SERVICE_ORDER:
                    originsString += "<Origin>ServiceOrderHours</Origin>";
                    break;
                case WORK_ORDER:
                    originsString += "<Origin>WorkOrderHours</Origin>";
                    break;
                case GENERAL_EXPENSES:
                    originsString += "<Origin>GeneralExpenses</Origin>";
                    originsString += "<Origin>ProjectExpenses</Origin>";
                    break;
                case PROJECT_EXPENSES:
                    originsString += "<Origin>ProjectExpenses</Origin>";
                    break;
                default:

                    break;
            }


        }else  if(Utils.IS_MY_EXPENSES_SELECTED) {

            // Expense year and period are public fields filled by parseExpensesShowResponse.
            year = ApplicationProperties.getInstance(m_context).expenseYear;
            period = ApplicationProperties.getInstance(m_context).expensePeriod;

            switch (origin) {


                case GENERAL_EXPENSES:
                    originsString += "<Origin>GeneralExpenses</Origin>";
                    originsString += "<Origin>ProjectExpenses</Origin>";
                    break;
                case PROJECT_EXPENSES:
                    originsString += "<Origin>ProjectExpenses</Origin>";
                    break;
                default:

                    break;
            }



        }


        String yearStart = "<Year>";
        String yearEnd = "</Year>";
        String periodStart = "<Period>";
        String periodEnd = "</Period>";
        String actionStart = "<Action>";
        String actionEnd = "</Action>";

        if (year != 0) {
            originsString += yearStart + year + yearEnd;
        }
        if (period != 0) {
            originsString += periodStart + period + periodEnd;
        }

        if (!TextUtils.isEmpty(action)) {
            originsString += actionStart + action + actionEnd;
        }
        return originsString;


    }

    /**
     * Builds origins and parameters for the master-data Show. With isClearOrToday true, origins
     * come from UserSettings; otherwise from SharedValues through setOrigins. After a company
     * change no origin is listed. Year, Period and Action follow when set; example: period 4, year
     * 0 and no action add only <Period>4</Period> after the origins.
     */
    private String getOriginsString(boolean isClearOrToday)
    {
        int year = ApplicationProperties.getInstance(m_context).getYear();
        int period = ApplicationProperties.getInstance(m_context).getPeriod();
        String action = ApplicationProperties.getInstance(m_context).getAction();
        String originsString = "";
        String yearStart = "<Year>";
        String yearEnd = "</Year>";
        String periodStart = "<Period>";
        String periodEnd = "</Period>";
        String originStart = "<Origin>";
        String originEnd = "</Origin>";
        String actionStart = "<Action>";
        String actionEnd = "</Action>";


        if(isClearOrToday)
        {
            // Only hours origins are listed here; expense origins are requested by
            // getExpensesRequestBody.
            if(!ApplicationProperties.getInstance(m_context).isCompanyChanged())
            {
                if (UserSettings.getInstance().isGeneralHoursEnabled) {
                    originsString += originStart + "GeneralHours" + originEnd;
                }
                if (UserSettings.getInstance().isProjectEnabled) {
                    originsString += originStart + "ProjectHours" + originEnd;
                }

                if (UserSettings.getInstance().isProductionOrderHoursEnabled) {
                    originsString += originStart + "ProductionOrderHours" + originEnd;
                }

                if (UserSettings.getInstance().isPcsEnabled) {
                    originsString += originStart + "ProjectPCSHours" + originEnd;
                }

                if (UserSettings.getInstance().isServiceOrderEnabled) {
                    originsString += originStart + "ServiceOrderHours" + originEnd;
                }

                if (UserSettings.getInstance().isWorkOrderEnabled) {
                    originsString += originStart + "WorkOrderHours" + originEnd;
                }
            }

        }else{

            if(!ApplicationProperties.getInstance(m_context).isCompanyChanged())
            {
                originsString = setOrigins(originsString);
            }

        }

        if (year != 0) {
            originsString += yearStart + year + yearEnd;
        }
        if (period != 0) {
            originsString += periodStart + period + periodEnd;
        }

        if (!TextUtils.isEmpty(action)) {
            originsString += actionStart + action + actionEnd;
        }
        return originsString;


    }

    /**
     * Appends one Origin element per hours origin flagged in SharedValues, in the fixed order
     * general, project, production, PCS, service, work order; allowed flags and expense origins
     * are not checked. Example: general and service flagged turn "" into
     * <Origin>GeneralHours</Origin><Origin>ServiceOrderHours</Origin>.
     */
    private String setOrigins(String origins) {
        if(SharedValues.getInstance(m_context).isGeneralHoursEnabled())
        {
            origins += "<Origin>GeneralHours</Origin>";
        }
        if(SharedValues.getInstance(m_context).isProjectEnabled())
        {
            origins +=  "<Origin>ProjectHours</Origin>";
        }
        if(SharedValues.getInstance(m_context).isProductionEnabled())
        {
            origins += "<Origin>ProductionOrderHours</Origin>";
        }
        if(SharedValues.getInstance(m_context).isProjectPCSEnabled())
        {
            origins += "<Origin>ProjectPCSHours</Origin>";
        }
        if(SharedValues.getInstance(m_context).isServiceOrderEnabled())
        {
            origins += "<Origin>ServiceOrderHours</Origin>";
        }
        if(SharedValues.getInstance(m_context).isWorkOrderEnabled())
        {
            origins += "<Origin>WorkOrderHours</Origin>";
        }

        return origins;
    }

    /**
     * Wraps change content in a Change envelope with the stored company and the user's year,
     * period, ID and name. body is inserted as it is, so it must be well-formed XML like the
     * get...Body methods produce.
     */
    public String getOriginDataBody(String body)
    {

        String data = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">\n" +
                "   <soapenv:Header>\n" +
                "      <hour:Activation>\n" +
                "         <company>"+ SharedValues.getInstance(m_context).getCompany()+"</company>\n" +
                "      </hour:Activation>\n" +
                "   </soapenv:Header>\n" +
                "   <soapenv:Body>\n" +
                "      <hour:Change>\n" +
                "         <ChangeRequest>\n" +
                "            <ControlArea LocalTime=\"true\" />\n" +
                "            <DataArea>\n" +
                "               <HoursRegistration>\n" +
                "               <Year>"+ApplicationProperties.getInstance(m_context).getYear()+"</Year>\n" +
                "               <Period>"+ApplicationProperties.getInstance(m_context).getPeriod()+"</Period>\n" +
                "<EmployeeID>"+ApplicationProperties.getInstance(m_context).getUserID()+"</EmployeeID>" +
                "<EmployeeName>"+ApplicationProperties.getInstance(m_context).getUserName()+"</EmployeeName>\n" +
                body +"                \n"+
                "               </HoursRegistration>\n" +
                "            </DataArea>\n" +
                "         </ChangeRequest>\n" +
                "      </hour:Change>\n" +
                "   </soapenv:Body>\n" +
                "</soapenv:Envelope>\n";

        return data;
    }

    /**
     * Builds one ProductionOrderHours change element. The sequence number is sent only for an
     * existing hour, machine time only with a machine, the labor type only when its ID is
     * non-empty, and WTS always, empty when unset. Text fields pass through
     * ignoreSpecialCharacters; times are converted from minutes by
     * DateUtilities.convertMinutesToLNHours.
     */
    public String getProductionOrderHourBody(ProductionOrderHour productionOrderHour)
    {

        String productionOrderHoursStart = "<ProductionOrderHours actionType=\"change\">\n";
        String productionOrderHoursEnd = "</ProductionOrderHours>";
        String seqNoStart = "<SequenceNumber>";
        String seqNoEnd = "</SequenceNumber>";
        String orderIDStart = "<OrderID>";
        String orderIDEnd = "</OrderID>";
        String operationStart = "<Operation>";
        String operationEnd = "</Operation>";
        String taskStart = "<Task>";
        String taskEnd = "</Task>";
        String workcenterStart = "<WorkCenter>";
        String workcenterEnd = "</WorkCenter>";
        String machineStart = "<Machine>";
        String machineEnd = "</Machine>";

        String startDateStart = "<StartDate>";
        String startDateEnd = "</StartDate>";
        String laborTimeStart = "<LaborTime>";
        String laborTimeEnd = "</LaborTime>";
        String machineTimeStart = "<MachineTime>";
        String machineTimeEnd = "</MachineTime>\n";
        String labourTypeStart = "<LaborType>";
        String labourTypeEnd = "</LaborType>\n";
        String percentageCompletedStart = "<PercentageCompleted>";
        String percentageCompletedEnd = "</PercentageCompleted>";
        String setupTimeIndicatorStart = "<SetupTimeIndicator>";
        String setupTimeIndicatorEnd = "</SetupTimeIndicator>";
        String textStart = "<Text>";
        String textEnd = "</Text>";

        String wtsStart = "<WTS>";
        String wtsEnd = "</WTS>\n";


        String m_productionOrderHoursString="";
        String notes = Utils.ignoreSpecialCharacters(productionOrderHour.getNotes());

        String seqNo = "";
        String machine = "";
        String machineTime = "";
        String labourType = "";

        // Without a machine, machine and machineTime stay empty, so an empty Machine element and
        // no MachineTime are sent.
        if(productionOrderHour.getMachine() != null)
        {
            machine = productionOrderHour.getMachine();
            machineTime = productionOrderHour.getMachineTime();
            String mTime = DateUtilities.convertMinutesToLNHours(machineTime);
            machineTime = machineTimeStart + mTime + machineTimeEnd;
        }


        // A null, empty or "0" sequence number marks a new hour, so no SequenceNumber element is
        // sent.
        if(productionOrderHour.getSequenceNumber() != null && !productionOrderHour.getSequenceNumber().isEmpty() && !productionOrderHour.getSequenceNumber().equals("0"))
        {
            seqNo = seqNoStart + productionOrderHour.getSequenceNumber() + seqNoEnd;
        }
        String wts = "";
        if(productionOrderHour.getWts() != null && !productionOrderHour.getWts().isEmpty())
        {
            wts = productionOrderHour.getWts();
        }
        // The WTS element is always present, empty when the hour has no WTS.
        wts = wtsStart + Utils.ignoreSpecialCharacters(wts) + wtsEnd;

        // getLaborType().getID() must not be null when a labor type is set, because isEmpty is
        // called on it.
        if(productionOrderHour.getLaborType() != null&& !productionOrderHour.getLaborType().getID().isEmpty() )
        {
            labourType += Utils.ignoreSpecialCharacters(productionOrderHour.getLaborType().getID());
            labourType = labourTypeStart + labourType + labourTypeEnd;
        }




        // StartDate is the day from getDayInUTCFormatString, a T, the time from
        // localTimeToStandard and a fixed :00 for seconds.
        m_productionOrderHoursString = productionOrderHoursStart +
                "                    \n" +
                seqNo +
                "                     " + orderIDStart + Utils.ignoreSpecialCharacters(productionOrderHour.getOrderID()) + orderIDEnd + "\n" +
                "                     " + operationStart + Utils.ignoreSpecialCharacters(productionOrderHour.getOperation()) + operationEnd + "\n" +
                taskStart + Utils.ignoreSpecialCharacters(productionOrderHour.getTask().getTaskID()) + taskEnd + "\n" +
                "                     " + workcenterStart + Utils.ignoreSpecialCharacters(productionOrderHour.getWorkCenter()) + workcenterEnd + "\n" +
                "                     " + machineStart + Utils.ignoreSpecialCharacters(machine) + machineEnd + "\n" +
                "                     " + startDateStart + Utils.ignoreSpecialCharacters(DateUtilities.getDayInUTCFormatString(productionOrderHour.getDayString())) + "T" + DateUtilities.localTimeToStandard(productionOrderHour.getStartTime()) + ":00" + startDateEnd + "\n" ;

        // Percentage completed and the setup flag are written as their plain string forms.
        m_productionOrderHoursString = m_productionOrderHoursString +"                     "+ laborTimeStart + DateUtilities.convertMinutesToLNHours(productionOrderHour.getHours()) + laborTimeEnd + "\n" +
                machineTime +
                wts +
                labourType +
                "                     " + percentageCompletedStart + productionOrderHour.getPercentageCompleted() + percentageCompletedEnd + "\n" +
                "                     " + setupTimeIndicatorStart + productionOrderHour.isSetUptimeIndicator() + setupTimeIndicatorEnd + "\n" +
                "                     "+ textStart + notes + textEnd + "\n" +
                "               "+ productionOrderHoursEnd;

        return m_productionOrderHoursString;

    }

    /**
     * Builds general hour change content from the edited hour and the hour as it was before
     * editing. When the old hour has a sequence number and its day differs, a second element with
     * the same sequence number, 0.00 hours and empty text is added for the old day.
     */
    public String getGeneralHourBody(GeneralHour generalHour, GeneralHour generalHour1)
    {

        String seqNo = "";

            if (generalHour.getSequenceNumber() != null && !generalHour.getSequenceNumber().isEmpty() && !generalHour.getSequenceNumber().equals("0")) {
                seqNo = "<SequenceNumber>" + generalHour.getSequenceNumber() + "</SequenceNumber>";
            }

            String start = " <GeneralHours actionType=\"change\">\n" + seqNo +

                    "<Task>" + Utils.ignoreSpecialCharacters(generalHour.getTask().getTaskID()) + "</Task>\n" +
                    "<DepartmentID>" + Utils.ignoreSpecialCharacters(generalHour.getDepartmentID()) + "</DepartmentID>" +
                    "<StartDate>" + DateUtilities.getDayInUTCFormatString(generalHour.getDayString()) + "</StartDate>\n" +
                    "<LaborTime>" + DateUtilities.convertMinutesToLNHours(generalHour.getHours()) + "</LaborTime>\n"

                    + "" + "<LaborType>" + Utils.ignoreSpecialCharacters(generalHour.getLaborType().getID()) + "</LaborType>\n"
                    + "<Text>" + Utils.ignoreSpecialCharacters(generalHour.getNotes()) + "</Text></GeneralHours>";

            // When the day was moved, a zero-hour entry is also sent for the original day
            if (generalHour1.getSequenceNumber() != null && !generalHour1.getSequenceNumber().isEmpty() && !generalHour1.getDayString().equals(generalHour.getDayString()) ) {

                // seqNo is the edited hour's, so the second element addresses the same record on
                // the old day; task, department and labor type also come from the edited hour.
                start += " <GeneralHours actionType=\"change\">\n" + seqNo +

                        "<Task>" + Utils.ignoreSpecialCharacters(generalHour.getTask().getTaskID()) + "</Task>\n" +
                        "<DepartmentID>" + Utils.ignoreSpecialCharacters(generalHour.getDepartmentID()) + "</DepartmentID>" +
                        "<StartDate>" + DateUtilities.getDayInUTCFormatString(generalHour1.getDayString()) + "</StartDate>\n" +
                        "<LaborTime>" + "0.00" + "</LaborTime>\n"

                        + "<LaborType>" + Utils.ignoreSpecialCharacters(generalHour.getLaborType().getID()) + "</LaborType>\n"
                        + "<Text>" + "" + "</Text></GeneralHours>";

            }

        return start;

    }

    /**
     * Builds one ProjectPCSHours change element. The activity is sent only when set; with no
     * machine an empty Machine element is sent without MachineTime. Sequence number, WTS and labor
     * type follow the same rules as production hours.
     */
    public String getPcsBody(PcsHour pcsHour)
    {
        String notes = pcsHour.getNotes();
        String startofProjectPCSHours = "<ProjectPCSHours actionType=\"change\">\n";
        String pcsidStart = "<ProjectPCSID>";
        String pcsidEnd = "</ProjectPCSID>";
        String seqNoStart = "<SequenceNumber>";
        String seqNoEnd = "</SequenceNumber>";
        String activityStart = "<Activity>";
        String activityEnd = "</Activity>";
        String taskStart = "<Task>";
        String taskEnd = "</Task>";
        String workCenterStart = "<WorkCenter>";
        String workCenterEnd = "</WorkCenter>";
        String startDateStart = "<StartDate>";
        String startDateEnd = "</StartDate>";
        String laborTimeStart = "<LaborTime>";
        String laborTimeEnd = "</LaborTime>";

        String endofProjectPCSHours = "</ProjectPCSHours>";
        String textStart = "<Text>";
        String textEnd = "</Text>";
        String seqNo = "";
        String machine = pcsHour.getMachine();

        String wtsStart = "<WTS>";
        String wtsEnd = "</WTS>\n";
        String wts = "";
        if(pcsHour.getSequenceNumber() != null && !pcsHour.getSequenceNumber().isEmpty() && !pcsHour.getSequenceNumber().equals("0"))
        {
            seqNo = seqNoStart + pcsHour.getSequenceNumber() + seqNoEnd;
        }
        if(pcsHour.getWts() != null && !pcsHour.getWts().isEmpty())
        {
            wts = pcsHour.getWts();
        }
        wts = wtsStart + Utils.ignoreSpecialCharacters(wts) + wtsEnd;

        String labourType = "";

        if(pcsHour.getLaborType() != null&& !pcsHour.getLaborType().getID().isEmpty() )
        {
            labourType += Utils.ignoreSpecialCharacters(pcsHour.getLaborType().getID());
            labourType = "<LaborType>"+labourType+"</LaborType>\n";
        }
        String activity = "";

        // A null activity ID leaves the Activity element out entirely.
        if(pcsHour.getPcsActivityID() != null)
        {
            activity = activityStart + Utils.ignoreSpecialCharacters(pcsHour.getPcsActivityID()) + activityEnd + "\n";
        }


        String machineBody = "";
        // The empty Machine element is still sent when no machine is chosen.
        if (!TextUtils.isEmpty(machine)) {
            machineBody = "<Machine>"+Utils.ignoreSpecialCharacters(machine) + "</Machine>\n<MachineTime>" + DateUtilities.convertMinutesToLNHours(pcsHour.getMachineTime()) + "</MachineTime>\n";
        } else {
            machineBody = "<Machine></Machine>\n";
        }

        String projectPCSBody = startofProjectPCSHours +
                seqNo +

                "                     " + pcsidStart + Utils.ignoreSpecialCharacters(pcsHour.getSelectedPcsProject()) + pcsidEnd + "\n" +
                activity +
                "                     " + taskStart + Utils.ignoreSpecialCharacters(pcsHour.getTask().getTaskID()) + taskEnd + "\n" +
                "                     " + workCenterStart + Utils.ignoreSpecialCharacters(pcsHour.getWorkCenter()) + workCenterEnd + "\n" +
                "                     " + startDateStart + DateUtilities.getDayInUTCFormatString(pcsHour.getDayString()) + "T" + DateUtilities.localTimeToStandard(pcsHour.getStartTime()) + ":00" + startDateEnd + "\n" +
                "                     " + laborTimeStart + DateUtilities.convertMinutesToLNHours(pcsHour.getHours()) + laborTimeEnd + "\n" +
                machineBody +
                wts +
                labourType +
                "                     " + textStart + Utils.ignoreSpecialCharacters(notes) + textEnd + "\n" +
                "                  " + endofProjectPCSHours + "\n                 ";

        return projectPCSBody;
    }

    /**
     * Builds one WorkOrderHours change element with order, activity line, line, task, start,
     * hours, WTS, labor type and text, using the same sequence number, WTS and labor type rules as
     * production hours.
     */
    public String getWorkOrderBody(WorkOrderHour workOrderHour)
    {
        String notes = workOrderHour.getNotes();
        String startofWorkOrderHours = "  <WorkOrderHours actionType=\"change\">\n";
        String workOrderHourSeqNoStart = "<SequenceNumber>";
        String workOrderHourSeqNoEnd = "</SequenceNumber>";
        String orderIDStart = "<OrderID>";
        String orderIDEnd = "</OrderID>";
        String activityLineStart = "<ActivityLine>";
        String activityLineEnd = "</ActivityLine>";
        String lineStart = "<Line>";
        String lineEnd = "</Line>";
        String taskStart = "<Task>";
        String taskEnd = "</Task>";
        String startDateStart = "<StartDate>";
        String startDateEnd = "</StartDate>";
        String hoursStart = "<LaborTime>";
        String hoursEnd = "</LaborTime>";
        String labourTypeStart = "<LaborType>";
        String labourTypeEnd = "</LaborType>";
        String textStart = "<Text>";
        String textEnd = "</Text>";
        String endofWorkOrderHours = "</WorkOrderHours>\n";

        String seqNo = "";

        String wtsStart = "<WTS>";
        String wtsEnd = "</WTS>\n";
        String wts = "";
        if(workOrderHour.getSequenceNumber() != null && !workOrderHour.getSequenceNumber().isEmpty() && !workOrderHour.getSequenceNumber().equals("0"))
        {
            seqNo = workOrderHourSeqNoStart + workOrderHour.getSequenceNumber() + workOrderHourSeqNoEnd;
        }
        if(workOrderHour.getWts() != null && !workOrderHour.getWts().isEmpty())
        {
            wts = workOrderHour.getWts();
        }
        wts = wtsStart + Utils.ignoreSpecialCharacters(wts) + wtsEnd;

        String labourType = "";

        if(workOrderHour.getLaborType() != null&& !workOrderHour.getLaborType().getID().isEmpty() )
        {
            labourType += Utils.ignoreSpecialCharacters(workOrderHour.getLaborType().getID());
            labourType = labourTypeStart+labourType+labourTypeEnd+"\n";
        }
        // A blank Task element is sent when the task ID is null or the text null.
        String task = "<Task> </Task>\n";

        // Task IDs shown as "description - id" are sent with the part after " - "
        if (workOrderHour.getTask().getTaskID() != null && !workOrderHour.getTask().getTaskID().equals("null")) {

            // Example: "Repair - 20" sends 20; an ID without " - " is sent whole. With more than
            // one " - " only the second part is sent.
            if(workOrderHour.getTask().getTaskID().contains(" - ")){
                task = taskStart + Utils.ignoreSpecialCharacters(workOrderHour.getTask().getTaskID().split(" - ")[1]) + taskEnd+"\n";
            }else{ task = taskStart + Utils.ignoreSpecialCharacters(workOrderHour.getTask().getTaskID()) + taskEnd+"\n";}

        }

        String workOrderBody = startofWorkOrderHours +
                seqNo +

                "                     " + orderIDStart + Utils.ignoreSpecialCharacters(workOrderHour.getWorkOrderID()) + orderIDEnd + "\n" +
                "                     " + activityLineStart + Utils.ignoreSpecialCharacters(workOrderHour.getActivityLine()) + activityLineEnd + "\n" +
                "                     " + lineStart + Utils.ignoreSpecialCharacters(workOrderHour.getLine()) + lineEnd + "\n" +
                task +
                startDateStart + DateUtilities.getDayInUTCFormatString(workOrderHour.getDayString()) + "T" + DateUtilities.localTimeToStandard(workOrderHour.getStartTime()) + ":00" + startDateEnd + "\n" +
                hoursStart + DateUtilities.convertMinutesToLNHours(workOrderHour.getHours()) + hoursEnd +"\n"+
                wts +
                labourType +
                "                     " + textStart + Utils.ignoreSpecialCharacters(notes) + textEnd + "\n" +
                   "                  " + endofWorkOrderHours;

        return workOrderBody;
    }
    /**
     * Builds project hour change content from the edited hour and its earlier state, adding a
     * zero-hour element for the old day when the day changed, like getGeneralHourBody. Element,
     * activity and extension are sent only when selected, and the labor type only when its ID is
     * non-empty.
     */
    public String getProjectHourBody(ProjectHour projectHour, ProjectHour projectHour1)
    {

        String notes = Utils.ignoreSpecialCharacters(projectHour.getNotes());
        String activity = "";
        String laborType = "";

        String activityBody="";
        if(projectHour.getSelectedActivity() != null)
        {
            activity = projectHour.getSelectedActivity();
            activityBody = "<Activity>"+ Utils.ignoreSpecialCharacters(activity) + "</Activity>\n";
        }
        String elm = "";
        String elementBody = "" ;
        if(projectHour.getSelectedElement() != null)
        {
            elm = projectHour.getSelectedElement();
            elementBody = "<Element>"+Utils.ignoreSpecialCharacters(elm) + "</Element>\n";
        }
        String project = projectHour.getProject();
        String seqNo = "";
        String extension = "";
        String extensionBody = "";
        if(projectHour.getSequenceNumber() != null && !projectHour.getSequenceNumber().isEmpty() && !projectHour.getSequenceNumber().equals("0"))
        {
            seqNo = "<SequenceNumber>" + projectHour.getSequenceNumber() + "</SequenceNumber>";
        }
        if(projectHour.getSelectedExtension() != null)
        {
            extension = projectHour.getSelectedExtension();
            extensionBody = "<Extension>" + extension + "</Extension>\n";
        }

        if(projectHour.getLaborType() != null&& !projectHour.getLaborType().getID().isEmpty() ) {

            laborType = "                    <LaborType>" + Utils.ignoreSpecialCharacters(projectHour.getLaborType().getID()) + "</LaborType>\n";
        }


        // Unselected element, activity and extension leave only whitespace where their elements
        // would be.
        String projectBody = "  <ProjectHours actionType=\"change\">\n" +

                seqNo +

                "                       <Project>"+Utils.ignoreSpecialCharacters(project)+"</Project>\n" +
                "                     "+elementBody+"\n" +
                "                     "+activityBody+"\n" +
                "                     "+extensionBody+"\n"+
                "                     <Task>"+Utils.ignoreSpecialCharacters(projectHour.getTask().getTaskID())+"</Task>\n"+
                laborType +
                "                     <StartDate>"+DateUtilities.getDayInUTCFormatString(projectHour.getDayString())+"</StartDate>\n" +
                "                     <LaborTime>"+ DateUtilities.convertMinutesToLNHours(projectHour.getHours()) +"</LaborTime>\n" +
                "                     <Text>"+notes+"</Text>\n" +
                    "                  </ProjectHours>\n";

        // When the day was moved, a zero-hour entry is also sent for the original day
        if (projectHour1.getSequenceNumber() != null && !projectHour1.getSequenceNumber().isEmpty() && !projectHour1.getDayString().equals(projectHour.getDayString())) {

            // The repeated element uses the old hour's day with 0.00 hours and empty text, keeping
            // the edited hour's project, element, activity, extension, task and labor type.
            projectBody += "  <ProjectHours actionType=\"change\">\n" +

                    seqNo +

                    "                       <Project>" + Utils.ignoreSpecialCharacters(project) + "</Project>\n" +
                    "                     " + elementBody + "\n" +
                    "                     " + activityBody + "\n" +
                    "                     " + extensionBody + "\n" +
                    "                     <Task>" + Utils.ignoreSpecialCharacters(projectHour.getTask().getTaskID()) + "</Task>\n" +
                    laborType +
                    "                     <StartDate>" + DateUtilities.getDayInUTCFormatString(projectHour1.getDayString()) + "</StartDate>\n" +
                    "                     <LaborTime>"+"0.00"+"</LaborTime>\n" +
                    "                     <Text>" + "" + "</Text>\n" +
                    "                  </ProjectHours>\n";

        }


        return projectBody;
    }

    /**
     * Builds one ServiceOrderHours change element with order, activity, cost type, line, task,
     * start, hours, WTS, labor type and text, using the same sequence number, WTS and labor type
     * rules as production hours.
     */
    public String getServiceOrderHourBody(ServiceOrderHour serviceOrderHour)
    {
        String notes = Utils.ignoreSpecialCharacters(serviceOrderHour.getNotes());
        String start = "<ServiceOrderHours actionType=\"change\">\n";
        String end = "</ServiceOrderHours>\n";
        String orderIDStart = "<OrderID>";
        String orderIDEnd = "</OrderID>\n";
        String activityLineStart = "<ActivityLine>";
        String activityLineEnd = "</ActivityLine>\n";
        String costTypeStart = "<CostType>";
        String costTypeEnd = "</CostType>\n";
        String lineStart = "<Line>";
        String lineEnd = "</Line>\n";
        String taskStart = "<Task>";
        String taskEnd = "</Task>\n";
        String startDateStart = "<StartDate>";
        String startDateEnd = "</StartDate>\n";
        String hoursStart = "<LaborTime>";
        String hoursEnd = "</LaborTime>\n";

        String labourTypeStart = "<LaborType>";
        String labourTypeEnd = "</LaborType>\n";
        String textStart = "<Text>";
        String textEnd = "</Text>\n";
        String seqNoStart = "<SequenceNumber>";
        String seqNoEnd = "</SequenceNumber>";
        String taskID = "";
        String seqNo = "";

        String wtsStart = "<WTS>";
        String wtsEnd = "</WTS>\n";
        String wts = "";
        if(serviceOrderHour.getSequenceNumber() != null && !serviceOrderHour.getSequenceNumber().isEmpty() && !serviceOrderHour.getSequenceNumber().equals("0"))
        {
            seqNo = seqNoStart + serviceOrderHour.getSequenceNumber() + seqNoEnd;
        }
        if(serviceOrderHour.getWts() != null && !serviceOrderHour.getWts().isEmpty())
        {
            wts = serviceOrderHour.getWts();
        }
        wts = wtsStart + Utils.ignoreSpecialCharacters(wts) + wtsEnd;

        String labourType = "";

        if(serviceOrderHour.getLaborType() != null&& !serviceOrderHour.getLaborType().getID().isEmpty() )
        {
            labourType += Utils.ignoreSpecialCharacters(serviceOrderHour.getLaborType().getID());
            labourType = labourTypeStart+labourType+labourTypeEnd;
        }

        // Task IDs shown as "description - id" are sent with the part after " - "
        if(serviceOrderHour.getTask().getTaskID() != null ) {
            if(serviceOrderHour.getTask().getTaskID().contains(" - ")){

                // Example: "Inspect - 30" sends 30; a null task ID sends an empty Task element.
                taskID = serviceOrderHour.getTask().getTaskID().split(" - ")[1];
            }else{
                taskID = serviceOrderHour.getTask().getTaskID();
            }

        }
        String serviceOrderHourBody = start +
                seqNo +


                orderIDStart + Utils.ignoreSpecialCharacters(serviceOrderHour.getSelectedOrder()) + orderIDEnd +
                activityLineStart + Utils.ignoreSpecialCharacters(serviceOrderHour.getSelectedActivity()) + activityLineEnd +
                costTypeStart + Utils.ignoreSpecialCharacters(serviceOrderHour.getSelectedCostType()) + costTypeEnd +
                lineStart + Utils.ignoreSpecialCharacters(serviceOrderHour.getLine()) + lineEnd +
                taskStart + Utils.ignoreSpecialCharacters(taskID) + taskEnd +
                startDateStart + DateUtilities.getDayInUTCFormatString(serviceOrderHour.getDayString()) + "T" + DateUtilities.localTimeToStandard(serviceOrderHour.getStartTime()) + ":00" + startDateEnd +
                hoursStart + DateUtilities.convertMinutesToLNHours(serviceOrderHour.getHours()) + hoursEnd +
                wts +
                labourType +
                textStart + notes + textEnd +
                end;


        return serviceOrderHourBody;
    }



	
	



	/**
	 * Reads a GetAssignments reply into one AssignmentType per enabled origin, in the order
	 * general, project, PCS, production, service, work order. A type is added even when it has no
	 * assignments. The result always replaces the list in ApplicationProperties, so a reply that
	 * fails to parse leaves an empty list.
	 */
	public void parseGetAssignments(String xml) {
		
		ArrayList<AssignmentType> assignmentTypesList = new ArrayList<AssignmentType>();

		Document doc = getDocumentElement(xml); // getting DOM element
		if (doc != null) {
			if(doc.getElementsByTagName("DataArea") != null && doc.getElementsByTagName("DataArea").getLength() > 0) {
				NodeList hoursRegistrationList = doc.getElementsByTagName("HoursRegistration");
				if(hoursRegistrationList!=null){
					// Only the first HoursRegistration is searched for assignments.
					Element hoursRegistrationElem = (Element) hoursRegistrationList.item(0);

					NodeList generalAssignmentList =  hoursRegistrationElem.getElementsByTagName("GeneralAssignments");
					if(SharedValues.getInstance(m_context).isGeneralHoursEnabled()) {
						ArrayList<Assignment> generalAssignmentArrayList = new ArrayList<Assignment>();
						AssignmentType generalAssignmentTypeObj = new AssignmentType();
						generalAssignmentTypeObj.typeID = "GeneralAssignment";
						generalAssignmentTypeObj.typeDescription = m_context.getResources().getString(R.string.generalTask);
						Assignment assignmentobj = new Assignment();
						if (generalAssignmentList != null && generalAssignmentList.getLength() > 0) {
							for (int i = 0; i < generalAssignmentList.getLength(); i++) {
								assignmentobj = parseGeneralAssignment((Element) generalAssignmentList.item(i));
								// Only general assignments with an assignmentType set are kept;
								// the other origins keep every parsed assignment.
								if(assignmentobj.assignmentType!=null) {
									generalAssignmentArrayList.add(assignmentobj);
								}
							}
						}
						generalAssignmentTypeObj.assignmentsList = generalAssignmentArrayList;
						assignmentTypesList.add(generalAssignmentTypeObj);
					}

					if(SharedValues.getInstance(m_context).isProjectEnabled()) {
						NodeList projectAssignmentList  = hoursRegistrationElem.getElementsByTagName("ProjectAssignments");
						ArrayList<Assignment> projectAssignmentArrayList = new ArrayList<Assignment>();
						Assignment assignmentobj = new Assignment();
						AssignmentType projectAssignmentTypeObj = new AssignmentType();
						projectAssignmentTypeObj.typeID = "ProjectAssignment";
						projectAssignmentTypeObj.typeDescription = m_context.getResources().getString(R.string.project);
						if (projectAssignmentList != null && projectAssignmentList.getLength() > 0) {
							for (int i = 0; i < projectAssignmentList.getLength(); i++) {
								assignmentobj = parseProjectAssignment((Element) projectAssignmentList.item(i));
								projectAssignmentArrayList.add(assignmentobj);
							}
						}
						projectAssignmentTypeObj.assignmentsList = projectAssignmentArrayList;
						assignmentTypesList.add(projectAssignmentTypeObj);
					}
					
					if(SharedValues.getInstance(m_context).isProjectPCSEnabled()) {
						NodeList projectPCSAssignmentList  = hoursRegistrationElem.getElementsByTagName("ProjectPCSAssignments");
						ArrayList<Assignment> projectPCSAssignmentArrayList = new ArrayList<Assignment>();
						Assignment assignmentobj = new Assignment();
						AssignmentType projectPCSAssignmentTypeObj = new AssignmentType();
						projectPCSAssignmentTypeObj.typeID = "ProjectPCSAssignment";
						projectPCSAssignmentTypeObj.typeDescription = m_context.getResources().getString(R.string.pcs);
						if (projectPCSAssignmentList != null && projectPCSAssignmentList.getLength() > 0) {
							for (int i = 0; i < projectPCSAssignmentList.getLength(); i++) {
								assignmentobj = parseProjectPCSAssignment((Element) projectPCSAssignmentList.item(i));
								projectPCSAssignmentArrayList.add(assignmentobj);
							}
						}
						projectPCSAssignmentTypeObj.assignmentsList = projectPCSAssignmentArrayList;
						assignmentTypesList.add(projectPCSAssignmentTypeObj);
					}

					if(SharedValues.getInstance(m_context).isProductionEnabled()) {
						NodeList productionAssignmentList = hoursRegistrationElem.getElementsByTagName("ProductionAssignments");
						ArrayList<Assignment> productionAssignmentArrayList = new ArrayList<Assignment>();
						Assignment assignmentobj = new Assignment();
						AssignmentType productionAssignmentTypeObj = new AssignmentType();
						productionAssignmentTypeObj.typeID = "ProductionAssignment";
						productionAssignmentTypeObj.typeDescription = m_context.getResources().getString(R.string.productionOrder);
						if (productionAssignmentList != null && productionAssignmentList.getLength() > 0) {
							for (int i = 0; i < productionAssignmentList.getLength(); i++) {
								assignmentobj = parseProductionAssignment((Element) productionAssignmentList.item(i));
								productionAssignmentArrayList.add(assignmentobj);
							}
						}
						productionAssignmentTypeObj.assignmentsList = productionAssignmentArrayList;
						assignmentTypesList.add(productionAssignmentTypeObj);
					}
					if(SharedValues.getInstance(m_context).isServiceOrderEnabled()) {
						NodeList serviceOrderAssignmentList = hoursRegistrationElem.getElementsByTagName("ServiceAssignments");
						ArrayList<Assignment> serviceOrderAssignmentArrayList = new ArrayList<Assignment>();
						Assignment assignmentobj = new Assignment();
						AssignmentType serviceAssignmentTypeObj = new AssignmentType();
						serviceAssignmentTypeObj.typeID = "ServiceOrderAssignment";
						serviceAssignmentTypeObj.typeDescription = m_context.getResources().getString(R.string.serviceOrder);
						if (serviceOrderAssignmentList != null && serviceOrderAssignmentList.getLength() > 0) {
							for (int i = 0; i < serviceOrderAssignmentList.getLength(); i++) {
								assignmentobj = parseServiceOrderAssignment((Element) serviceOrderAssignmentList.item(i));
								serviceOrderAssignmentArrayList.add(assignmentobj);
							}
						}
						serviceAssignmentTypeObj.assignmentsList = serviceOrderAssignmentArrayList;
						assignmentTypesList.add(serviceAssignmentTypeObj);
					}
					if(SharedValues.getInstance(m_context).isWorkOrderEnabled()) {
						NodeList workOrderAssignmentList = hoursRegistrationElem.getElementsByTagName("WorkOrderAssignments");
						ArrayList<Assignment> workOrderAssignmentArrayList = new ArrayList<Assignment>();
						Assignment assignmentobj = new Assignment();
						AssignmentType workOrderAssignmentTypeObj = new AssignmentType();
						workOrderAssignmentTypeObj.typeID = "WorkOrderAssignment";
						workOrderAssignmentTypeObj.typeDescription = m_context.getResources().getString(R.string.workOrder);
						if (workOrderAssignmentList != null && workOrderAssignmentList.getLength() > 0) {
							for (int i = 0; i < workOrderAssignmentList.getLength(); i++) {
								assignmentobj = parseWorkOrderAssignment((Element) workOrderAssignmentList.item(i));
								workOrderAssignmentArrayList.add(assignmentobj);
							}
						}
						workOrderAssignmentTypeObj.assignmentsList = workOrderAssignmentArrayList;
						assignmentTypesList.add(workOrderAssignmentTypeObj);

					}
				}
				

			}
		}
		// Runs whether or not the reply parsed, so the previous assignment types are always
		// replaced.
		ApplicationProperties.getInstance(m_context).setAssignmentTypes(assignmentTypesList);
	}

	/**
	 * Builds a WorkOrderAssignment from one element; a null element gives an empty Assignment.
	 * LaborTime must be present and numeric. Optional texts default to empty; the cost component
	 * pair and the department pair are taken only when their code is present. Recurrence data
	 * comes from the first Recurrence element and its first RecurrenceDates list.
	 */
	private Assignment parseWorkOrderAssignment(Element e) {
		WorkOrderAssignment workOrderAssignmentResponse;
		Assignment assignmentobj = new Assignment();
		if (e != null) {
			assignmentobj.assignmentType = "WorkOrderAssignment";
			assignmentobj.assignmentTypeDescription = m_context.getResources().getString(R.string.workOrder);
			String startDate = getValue(e, "StartDate");
			String endDate = getValue(e, "EndDate");


			String laborTimeDescription, hourType , costComponent = "", costComponentDescription = "", departmentDescription = "", dept = "";

			String text = getValue(e,"Text");
			// A single trailing newline is removed from the text.
			if(text != null && text.charAt(text.length()-1) == '\n') {
				text = text.substring(0, text.length()-1);
			}

			laborTimeDescription = ( getValue(e,"LaborTypeDescription") != null ) ? getValue(e, "LaborTypeDescription") : "";
			hourType = ( getValue(e,"HourType") != null ) ? getValue(e, "HourType") : "";

			if( getValue(e,"CostComponent") != null ) {
				costComponent = getValue(e, "CostComponent");
				costComponentDescription = getValue(e,"CostComponentDescription");
			}
			if( getValue(e,"ServiceDepartment") != null ) {
				dept = getValue(e, "ServiceDepartment");
				departmentDescription = getValue(e,"DepartmentDescription");
			}


			// All Date values under the first RecurrenceDates are kept in document order, as text.
			NodeList recurrenceList = e.getElementsByTagName("Recurrence");
			String recurrenceID = "", recurrenceDescription = "", recurrencePattern = "", recurrenceType = "";
			ArrayList<String> recurrenceDatesList = new ArrayList<>();
			if(recurrenceList!=null && recurrenceList.getLength() > 0) {
				Element recurrenceElem = (Element) recurrenceList.item(0);
				recurrenceID = getValue(recurrenceElem, "RecurrenceID");
				recurrenceDescription = getValue(recurrenceElem, "RecurrenceDescription");
				recurrencePattern = getValue(recurrenceElem, "ReccurencePattern");
				recurrenceType = getValue(recurrenceElem, "RecurrenceType");
				NodeList recurrenceDates = recurrenceElem.getElementsByTagName("RecurrenceDates");
				if(recurrenceDates!=null && recurrenceDates.getLength() > 0 ) {
					Element recurrenceElem1 = (Element) recurrenceDates.item(0);
					NodeList datesList = recurrenceElem1.getElementsByTagName("Date");
					if(datesList!=null && datesList.getLength() > 0) {
						for (int i = 0; i < datesList.getLength(); i++) {
							recurrenceDatesList.add(datesList.item(i).getTextContent());
						}
					}
				}
			}
			
			workOrderAssignmentResponse = new WorkOrderAssignment(recurrenceID, recurrenceDescription, recurrencePattern, startDate, endDate, recurrenceType,
					recurrenceDatesList, new LaborType(getValue(e, "LaborType"),
					laborTimeDescription, hourType), new WTS(getValue(e, "WTS"), getValue(e, "WTSDescription")),
					costComponent, costComponentDescription, (text == null) ? "" : text, DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(e, "LaborTime"))), getValue(e, "LaborTimeUnit"),
					false, getValue(e, "OrderID"), getValue(e, "OrderDescription"), getValue(e,"ActivityLine"),getValue(e,"ActivityDescription"),getValue(e,"ReferenceActivity"),getValue(e,"ReferenceActivityDescription"),getValue(e,"Line"),getValue(e,"Task"),getValue(e,"TaskDescription"),dept,departmentDescription);
			assignmentobj = workOrderAssignmentResponse;
		}
		return assignmentobj;
	}

	/**
	 * Builds a WorkOrderHour from one element. StartDate must be present with a time after the T;
	 * the date part and an HH:mm start time are taken from it. LaborTime must be present. Approved
	 * and Processed default to false.
	 */
	private WorkOrderHour parseWorkOrderHour(Element e) {
		WorkOrderHour workorderHourObj = new WorkOrderHour();
		String text = getValue(e,"Text");
		if(text != null && text.charAt(text.length()-1) == '\n') {
			text = text.substring(0, text.length()-1);
		}

		boolean isApproved = ( getValue(e,"Approved") != null ) ? Boolean.parseBoolean(getValue(e,"Approved")) : false;
		boolean isProcessed = ( getValue(e,"Processed") != null ) ? Boolean.parseBoolean(getValue(e,"Processed")) : false;
		String laborTypeDescription = ( getValue(e,"LaborTypeDescription") != null ) ? getValue(e,"LaborTypeDescription") : "";
		String hourType = ( getValue(e,"HourType") != null ) ? getValue(e,"HourType") : "";

		// Hour and minute are parsed as integers and zero-padded. Example: a time part 7:5:00
		// gives 07:05, and 14:30:00 gives 14:30.
		String startTime = String.format("%02d:%02d",Integer.parseInt(getValue(e,"StartDate").split("T")[1].split(":")[0]),
				Integer.parseInt(getValue(e,"StartDate").split("T")[1].split(":")[1]));

		workorderHourObj = new WorkOrderHour(getValue(e, "OrderID"),getValue(e, "OrderDescription" ),
				getValue(e,"ActivityLine"),getValue(e,"ActivityDescription"),
				getValue(e,"Line" ), getValue(e,"Task" ), getValue(e,"TaskDescription" ),
				getValue(e,"WTS" ), getValue(e,"WTSDescription" ), new LaborType(getValue(e, "LaborType"), laborTypeDescription, hourType),
				getValue(e,"StartDate").split("T")[0], startTime, true, DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(e, "LaborTime"))), (text == null) ? "" : text, isApproved, isProcessed,getValue(e,"SequenceNumber" ), new ArrayList<String>());
		return workorderHourObj;
	}
	
	
	/**
	 * Builds a ServiceOrderAssignment; a null element gives an empty one. It reads the same fields
	 * as the work order version plus the cost type and travel line.
	 */
	private Assignment parseServiceOrderAssignment(Element e) {
		ServiceOrderAssignment assignmentobj = new ServiceOrderAssignment();
		if (e != null) {
			assignmentobj.assignmentType = "ServiceOrderAssignment";
			assignmentobj.assignmentTypeDescription = m_context.getResources().getString(R.string.serviceOrder);
			String startDate = getValue(e, "StartDate");
			String endDate = getValue(e, "EndDate");

			NodeList recurrenceList = e.getElementsByTagName("Recurrence");
			String recurrenceID = "", recurrenceDescription = "", recurrencePattern = "", recurrenceType = "";
			ArrayList<String> recurrenceDatesList = new ArrayList<>();
			if(recurrenceList!=null && recurrenceList.getLength() > 0) {
				Element recurrenceElem = (Element) recurrenceList.item(0);
				recurrenceID = getValue(recurrenceElem, "RecurrenceID");
				recurrenceDescription = getValue(recurrenceElem, "RecurrenceDescription");
				recurrencePattern = getValue(recurrenceElem, "ReccurencePattern");
				recurrenceType = getValue(recurrenceElem, "RecurrenceType");
				NodeList recurrenceDates = recurrenceElem.getElementsByTagName("RecurrenceDates");
				if(recurrenceDates!=null && recurrenceDates.getLength() > 0 ) {
					Element recurrenceElem1 = (Element) recurrenceDates.item(0);
					NodeList datesList = recurrenceElem1.getElementsByTagName("Date");
					if(datesList!=null && datesList.getLength() > 0) {
						for (int i = 0; i < datesList.getLength(); i++) {
							recurrenceDatesList.add(datesList.item(i).getTextContent());
						}
					}
				}
			}

			String text = getValue(e,"Text");
			if(text != null && text.charAt(text.length()-1) == '\n') {
				text = text.substring(0, text.length()-1);
			}


			String laborTypeDescription, hourType,costComponent = "", costComponentDescription = "", departmentDescription = "", dept = "";
			String costTypeValue = getValue(e, "CostType");
			String costTypeValue_val = lnMasterInstance.getServiceCostTypes()[0];
			// A CostType of exactly "Travel Line" maps to the second configured cost type;
			// anything else, a missing value included, maps to the first.
			if("Travel Line".equals(costTypeValue)){
				costTypeValue_val = lnMasterInstance.getServiceCostTypes()[1];
			}
			if(costTypeValue != null && !costTypeValue.isEmpty())
				costTypeValue = costTypeValue.replaceAll("\\s", "");

			laborTypeDescription = ( getValue(e,"LaborTypeDescription") != null ) ? getValue(e, "LaborTypeDescription") : "";
			hourType = ( getValue(e,"HourType") != null ) ? getValue(e, "HourType") : "";

			if( getValue(e,"CostComponent") != null ) {
				costComponent = getValue(e, "CostComponent");
				costComponentDescription = getValue(e,"CostComponentDescription");
			}

			if( getValue(e,"ServiceDepartment") != null ) {
				dept = getValue(e, "ServiceDepartment");
				departmentDescription = getValue(e,"DepartmentDescription");
			}

			assignmentobj = new ServiceOrderAssignment(recurrenceID, recurrenceDescription, recurrencePattern, startDate, endDate, recurrenceType,
					recurrenceDatesList, new LaborType(getValue(e, "LaborType"),
							laborTypeDescription, hourType),  new WTS(getValue(e, "WTS"), getValue(e, "WTSDescription"))
					, costComponent, costComponentDescription, (text == null) ? "" : text, DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(e, "LaborTime"))), getValue(e, "LaborTimeUnit"),
					false, getValue(e, "OrderID"), getValue(e, "OrderDescription"), getValue(e, "ActivityLine"),getValue(e,"ActivityDescription"),costTypeValue_val,getValue(e,"Line")
					,getValue(e,"TravelLine"),getValue(e,"Task"),getValue(e,"TaskDescription"),dept,departmentDescription);
		}
		return assignmentobj;
	}

	
	/**
	 * Builds a ServiceOrderHour from one element. The cost type is kept as it arrives, while the
	 * assignment parser maps it; StartDate, LaborTime and the time part follow the same rules as
	 * parseWorkOrderHour.
	 */
	private ServiceOrderHour parseServiceOrderHour(Element e) {
		ServiceOrderHour serviceOrderHourObj = new ServiceOrderHour();
		String text = getValue(e,"Text");
		if(text != null && text.charAt(text.length()-1) == '\n') {
			text = text.substring(0, text.length()-1);
		}
		
		boolean isApproved = ( getValue(e,"Approved") != null ) ? Boolean.parseBoolean(getValue(e,"Approved")) : false;
		boolean isProcessed = ( getValue(e,"Processed") != null ) ? Boolean.parseBoolean(getValue(e,"Processed")) : false;
		String costTypeString = getValue(e,"CostType");
		String laborTypeDescription = ( getValue(e,"LaborTypeDescription") != null ) ? getValue(e,"LaborTypeDescription") : "";
		String hourType = ( getValue(e,"HourType") != null ) ? getValue(e,"HourType") : "";
		
		String startTime = String.format("%02d:%02d",Integer.parseInt(getValue(e,"StartDate").split("T")[1].split(":")[0]),
				Integer.parseInt(getValue(e,"StartDate").split("T")[1].split(":")[1]));

		serviceOrderHourObj = new ServiceOrderHour(getValue(e, "OrderID"),getValue(e, "OrderDescription" ),
				getValue(e,"ActivityLine"),getValue(e,"ActivityDescription"),
				costTypeString, getValue(e,"Line" ), getValue(e,"Task" ), getValue(e,"TaskDescription" ),
				getValue(e,"StartDate" ).split("T")[0], startTime, DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(e, "LaborTime"))) ,
				getValue(e,"WTS" ), getValue(e,"WTSDescription"), new LaborType(getValue(e, "LaborType"), laborTypeDescription, hourType),
				(text == null) ? "" : text, isApproved, isProcessed,getValue(e,"SequenceNumber" ), new ArrayList<String>(),true);
		return serviceOrderHourObj;
	}

	



	/**
	 * Builds a PcsAssignment; a null element gives an empty one. LaborTime and MachineTime must be
	 * present and numeric. A missing start or end date becomes an empty string, and a missing cost
	 * component leaves both cost fields empty.
	 */
	private Assignment parseProjectPCSAssignment(Element e) {
		PcsAssignment assignmentobj = new PcsAssignment();
		if (e != null) {
			assignmentobj.assignmentType = "ProjectPCSAssignment";
			assignmentobj.assignmentTypeDescription = m_context.getResources().getString(R.string.pcs);
			String startDate = getValue(e, "StartDate");
			String endDate = getValue(e, "EndDate");

			NodeList recurrenceList = e.getElementsByTagName("Recurrence");
			String recurrenceID = "", recurrenceDescription = "", recurrencePattern = "", recurrenceType = "";
			ArrayList<String> recurrenceDatesList = new ArrayList<>();
			if(recurrenceList!=null && recurrenceList.getLength() > 0) {
				Element recurrenceElem = (Element) recurrenceList.item(0);
				recurrenceID = getValue(recurrenceElem, "RecurrenceID");
				recurrenceDescription = getValue(recurrenceElem, "RecurrenceDescription");
				recurrencePattern = getValue(recurrenceElem, "ReccurencePattern");
				recurrenceType = getValue(recurrenceElem, "RecurrenceType");
				NodeList recurrenceDates = recurrenceElem.getElementsByTagName("RecurrenceDates");
				if(recurrenceDates!=null && recurrenceDates.getLength() > 0 ) {
					Element recurrenceElem1 = (Element) recurrenceDates.item(0);
					NodeList datesList = recurrenceElem1.getElementsByTagName("Date");
					if(datesList!=null && datesList.getLength() > 0) {
						for (int i = 0; i < datesList.getLength(); i++) {
							recurrenceDatesList.add(datesList.item(i).getTextContent());
						}
					}
				}
			}
			String costComponent="", costComponentDescription="";
			if( getValue(e,"CostComponent") != null ) {
				costComponent = getValue(e, "CostComponent");
				costComponentDescription = getValue(e,"CostComponentDescription");
			}
			String laborTime = DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(e, "LaborTime")));
			String laborTimeUnit = getValue(e,"LaborTimeUnit");
			String laborType = getValue(e,"LaborType");
			String laborTypeDescription = getValue(e,"LaborTypeDescription");
			String hourType = getValue(e,"HourType");

			String wts = getValue(e,"WTS");
			String wtsDescription = getValue(e,"WTSDescription");
			String text="";
			if( getValue(e,"Text") != null )
				text = getValue(e,"Text");
			String projectPCSID = getValue(e,"ProjectPCSID");
			String description = getValue(e,"ProjectPCSDescription");
			String activity = getValue(e,"Activity");
			String activitySequenceID = getValue(e,"ActivityDescription");
			String task = getValue(e,"Task");
			String taskSequenceID = getValue(e,"TaskDescription");
			String workCenter = getValue(e,"WorkCenter");
			String workCenterDescription = getValue(e,"WorkCenterDescription");
			String machine = getValue(e,"Machine");
			String machineDescription = getValue(e,"MachineDescription");

			LaborType laborType1 = new LaborType(laborType,laborTypeDescription,hourType);
			String machineTime = DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(e, "MachineTime")));
			assignmentobj = new PcsAssignment(recurrenceID,recurrenceDescription,recurrencePattern,(startDate==null) ? "" : startDate,(endDate!=null) ? endDate : "",recurrenceType,recurrenceDatesList,laborType1,
					new WTS(wts, wtsDescription),costComponent, costComponentDescription, (text != null) ? text : "",laborTime,laborTimeUnit,false,projectPCSID,description,activity,activitySequenceID,task,taskSequenceID,workCenter,workCenterDescription,machine,machineDescription,machineTime);
		}
		return assignmentobj;
	}


    /**
     * Builds a PcsHour from one element. Values reach the constructor by position, and some local
     * names differ from their tags: machine holds Activity, pcsActivity holds Task, pcsTaskId
     * holds WorkCenter and description holds Machine. StartDate, MachineTime and LaborTime must be
     * present. The photo list starts empty.
     */
    private PcsHour parseProjectPCSHour(Element parent) {
        PcsHour pcsHour = new PcsHour();
        String text = getValue(parent, "Text");
        if (text != null) {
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
        PcsHour pcsHour1 = new PcsHour(pcsProject, pcsProjectDescription, machine, machineDescription, pcsActivity,
                pcsActivityDescription, pcsTaskId, pcsTaskDescription, description,
                pcsMachineDescription, time, machineTime, wts, date, laborTime, wtsId, wtsDescription, laborType, text,
                approved, processed, sequenceNumber, photos);
        pcsHour = pcsHour1;
        return pcsHour;
    }

    /**
     * Builds a ProductionOrderAssignment; a null element gives an empty one. LaborTime and
     * MachineTime must be numeric and SetupTimeIndicator present, since equals is called on it.
     */
    private Assignment parseProductionAssignment(Element parent) {
        ProductionOrderAssignment assignment = new ProductionOrderAssignment();
        if (parent != null) {
            assignment.assignmentType = "ProductionAssignment";
            assignment.assignmentTypeDescription = m_context.getResources().getString(R.string.productionOrder);
            String startDate = getValue(parent, "StartDate");
            String endDate = getValue(parent, "EndDate");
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
            String cost = "";
            String costDescription = "";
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
            // Only the exact text yes sets the setup indicator in assignments.
            boolean isSetupIndicator = setupIndicatorString.equals("yes");
            String itemID = getValue(parent, "Item");
            String itemDescription = getValue(parent, "ItemDescription");
            LaborType laborType = new LaborType(laborTypeId, laborTypeDescription, hourType);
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
     * Builds a ProductionOrderHour from one element. PercentageCompleted defaults to 0,
     * SetupTimeIndicator is read with Boolean.parseBoolean, and Approved and Processed default to
     * false. StartDate, MachineTime and LaborTime must be present.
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
        // Example: no PercentageCompleted gives 0.0; a value of 50 gives 50.0.
        double percentageCompleted = Double.parseDouble(completedStr);
        String setupIndicatorString = getValue(parent, "SetupTimeIndicator");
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
     * Builds a GeneralAssignment; a null element gives an empty one. TaskTypeDescription becomes
     * the general task's type, WTS is left empty, and missing labor type, department and cost
     * component values become empty strings.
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
            // The general task carries the labor type ID and the department read from this
            // assignment.
            GeneralTask generalTask = new GeneralTask(task, costType, department, laborTypeId);
            assignment = new GeneralAssignment(recurrenceID, recurrenceDescription, recurrencePattern,
                    getValue(parent, "StartDate"), getValue(parent, "EndDate"), recurrenceType, dates, laborType,
                    new WTS("", ""), description == null ? "" : description, laborTime, laborTimeUnit, generalTask,
                    departmentId, departmentDescription, costComponent, costComponentDescription, false);
        }
        return assignment;
    }

    /**
     * Builds a ProjectAssignment; a null element gives an empty one. The local laborType holds
     * LaborTypeDescription, and the ID is read again when the LaborType object is built. LaborTime
     * must be numeric.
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
     * Builds a ProjectHour from one element. Approved, Submitted and Processed use
     * Boolean.parseBoolean, while Rejected is true only for yes in any case. Trailing newlines are
     * removed from text and reject text, which default to empty. StartDate and LaborTime must be
     * present.
     */
    private ProjectHour parseProjectHour(Element parent) {
        ProjectHour projectHour = new ProjectHour();
        String description = getValue(parent, "Text");
        if (description != null) {
            char ch = description.charAt(description.length() - 1);
            if (ch == '\n')
                description = description.substring(0, description.length() - 1);
        }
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
     * Returns the trimmed text of the first faultstring element in a reply, or an empty string
     * when the reply does not parse, has no such element or reading throws.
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
     * Reads the user from a JSON reply. When ApplicationProperties.isCloudSuiteMTEnv() is false,
     * UserName and UserGUID come from the first UserDetailList entry; otherwise id and ifsPersonId
     * come from the first response.userlist entry. Returns null for empty input or any JSON error,
     * such as a missing key or an empty array.
     */
    public UserData getUserData(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                ApplicationProperties appProperties = ApplicationProperties.getInstance(this.m_context.getApplicationContext());
                JSONObject jsonObject;
                UserData userData = new UserData();
                if(!appProperties.isCloudSuiteMTEnv()) {
                    jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("UserDetailList");
                    if (jsonArray != null) {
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



    /**
     * Reads the expenses Show reply: period header, totals, expense origin flags, defaults and,
     * per enabled origin, expense types, expenses, projects, cost types and sundry costs into
     * LNMasterData. Year and Period must be integers, else Integer.parseInt throws to the caller.
     */
    public void parseExpensesShowResponse( String result )
    {
        Document doc = getDocumentElement(result);
        if ( doc != null )
        {
            NodeList hoursRegistrationList = doc.getElementsByTagName("HoursRegistration");
            if (hoursRegistrationList != null)
            {
                Element element = (Element)hoursRegistrationList.item(0);
                if ( element != null )
                {
                    String startDate = getValue(element,"HeaderStartDate");
                    String endDate = getValue(element,"HeaderEndDate");

                    // The expense dates are stored whole, time part included.
                    ApplicationProperties.getInstance(m_context).expensesStartDate = startDate;
                    ApplicationProperties.getInstance(m_context).expensesEndDate = endDate;

                    ApplicationProperties.getInstance(m_context).expenseYear = Integer.parseInt(getValue(element,"Year"));
                    ApplicationProperties.getInstance(m_context).expensePeriod = Integer.parseInt(getValue(element,"Period"));

                    lnMasterInstance.totalExpenseAmount = getValue(element,"TotalExpenseAmount");
                    lnMasterInstance.currency = getValue(element,"Currency");

                    // Both expense flags are reset before the Origin elements are read, so only
                    // origins listed in this reply stay enabled.
                    sharedValues.setGeneralExpensesEnabled(false);
                    sharedValues.setProjectExpensesEnabled(false);
                    NodeList originList = doc.getElementsByTagName("Origin");
                    if (originList != null) {
                        for ( int index=0;index<originList.getLength();index++ )  {
                            Element originElement = (Element)originList.item(index);
                            if ( originElement.getFirstChild() != null )   {
                                if ( originElement.getFirstChild().getNodeValue().equals("GeneralExpenses") )
                                {
                                    sharedValues.setGeneralExpensesEnabled(true);
                                }
                                if ( originElement.getFirstChild().getNodeValue().equals("ProjectExpenses") )
                                {
                                    sharedValues.setProjectExpensesEnabled(true);
                                }
                            }
                        }
                    }

                    // Missing default department values become empty strings; a missing Defaults
                    // element gives a department with empty ID and description.
                    NodeList defaultsList = element.getElementsByTagName("Defaults");
                    if (defaultsList != null)
                    {
                        Element defaultsElement = (Element)defaultsList.item(0);

                        Department defaultDepartment = new Department();
                        String id = getValue(defaultsElement,"DepartmentID");
                        String desc = getValue(defaultsElement,"DepartmentDescription");
                        if ( id == null )
                        {
                            id = "";
                        }
                        if ( desc == null )
                        {
                            desc = "";
                        }

                        defaultDepartment.departmentID = id;
                        defaultDepartment.departmentDescription = desc;

                        lnMasterInstance.setDefaultDepartment(defaultDepartment);

                        if (sharedValues.isGeneralExpensesEnabled() == true)
                        {
                            NodeList generalDefaultsList = defaultsElement.getElementsByTagName("GeneralDefaults");
                            if ( generalDefaultsList != null )
                            {
                                Element generalDefaultsElement = (Element)generalDefaultsList.item(0);

                                Department generalDefaultsDepartment = new Department();
                                id = getValue(generalDefaultsElement,"DepartmentID");
                                desc = getValue(generalDefaultsElement,"DepartmentDescription");
                                if ( id == null )
                                {
                                    id = "";
                                }
                                if ( desc == null )
                                {
                                    desc = "";
                                }

                                generalDefaultsDepartment.departmentID = id;
                                generalDefaultsDepartment.departmentDescription = desc;

                                lnMasterInstance.setGeneralDefaultDepartment(generalDefaultsDepartment);

                                String expenseID = getValue(generalDefaultsElement,"ExpenseID");
                                String expenseDesc = getValue(generalDefaultsElement,"ExpenseDescription");
                                // id and desc are reset so department values do not carry into the
                                // expense default.
                                id = desc = "";

                                if ( expenseID != null )
                                {
                                    id = expenseID;
                                }
                                if ( expenseDesc != null )
                                {
                                    desc = expenseDesc;
                                }

                                GeneralExpenseTypes generalDefaultExpenseType = new GeneralExpenseTypes();
                                generalDefaultExpenseType.id = id;
                                generalDefaultExpenseType.desc = desc;
                                // The general default expense gets a new empty Department, not the
                                // general default department read above.
                                generalDefaultExpenseType.department = new Department();

                                lnMasterInstance.generalDefaultExpense = generalDefaultExpenseType;
                            }
                        }

                        if (sharedValues.isProjectExpensesEnabled() == true)
                        {
                            NodeList projectDefaultsList = defaultsElement.getElementsByTagName("ProjectDefaults");
                            if ( projectDefaultsList != null )
                            {
                                Element defaultsProjectElement = (Element)projectDefaultsList.item(0);

                                lnMasterInstance.setProjectDefaultsProject(getValue(defaultsProjectElement,"Project"));
                                lnMasterInstance.setProjectDefaultsProjectDesc(getValue(defaultsProjectElement, "ProjectDescription"));
                                lnMasterInstance.setProjectDefaultsElement(getValue(defaultsProjectElement,"Element"));
                                lnMasterInstance.setProjectDefaultsElementDesc(getValue(defaultsProjectElement, "ElementDescription"));
                                lnMasterInstance.setProjectDefaultsActivity(getValue(defaultsProjectElement, "Activity"));
                                lnMasterInstance.setProjectDefaultsActivityDesc(getValue(defaultsProjectElement, "ActivityDescription"));
                                lnMasterInstance.setProjectDefaultsExtension(getValue(defaultsProjectElement, "Extension"));
                                lnMasterInstance.setProjectDefaultsExtensionDesc(getValue(defaultsProjectElement, "ExtensionDescription"));
                                lnMasterInstance.setProjectDefaultsTask(getValue(defaultsProjectElement, "Task"));
                                lnMasterInstance.setProjectDefaultsTaskDesc(getValue(defaultsProjectElement, "TaskDescription"));

                                String expenseID = getValue(defaultsProjectElement,"ExpenseID");
                                String expenseDesc = getValue(defaultsProjectElement,"ExpenseDescription");
                                id = desc = "";

                                if ( expenseID != null )
                                {
                                    id = expenseID;
                                }
                                if ( expenseDesc != null )
                                {
                                    desc = expenseDesc;
                                }

                                lnMasterInstance.projectDefaultExpenseID = id;
                                lnMasterInstance.projectDefaultExpenseDesc = desc;

                                ExpenseCostType costType = new ExpenseCostType();
                                costType.id = getValue(defaultsProjectElement, "CostTypeID") != null ? getValue(defaultsProjectElement, "CostTypeID"): "";
                                costType.desc = getValue(defaultsProjectElement, "CostTypeDescription") != null ? getValue(defaultsProjectElement, "CostTypeDescription"): "";
                                lnMasterInstance.projectDefaultCostType = costType;
                            }
                        }
                    }

                    // Expense types are stored before the expenses are read, and general expenses
                    // are appended to summaryExpenses.
                    if ( sharedValues.isGeneralExpensesEnabled() == true )
                    {
                        readGeneralExpenseTypes(element);
                        parseGeneralExpenses(element);
                    }

                    // The expense project list is cleared before projects are read again.
                    // readingProjectData adds them to projectsListForExpenses only when hours mode
                    // is off and expenses mode is on.
                    lnMasterInstance.projectsListForExpenses.clear();
                    if ( sharedValues.isProjectExpensesEnabled() && ApplicationProperties.getInstance(m_context).isProjectAllowed() == true )
                    {
                        readingProjectData(hoursRegistrationList, false);
                        readExpenseCostTypes(element);
                        parseSundryCosts(element);
                        parseProjectExpenses(element);
                    }
                }
            }
        }
    }

    /**
     * Appends general expenses to summaryExpenses; entries with an empty ExpenseID are left out.
     * Approved and Processed must be present and count only when yes, since equals is called on
     * them.
     */
    private void parseGeneralExpenses( Element element )
    {
        if ( element != null )
        {
            NodeList generalExpenseList = element.getElementsByTagName("GeneralExpenses");
            if (generalExpenseList != null && generalExpenseList.getLength() > 0) {
                for ( int index = 0;index < generalExpenseList.getLength(); index++ )
                {
                    Element expensesElement  = (Element) generalExpenseList.item(index);

                    String id = getValue(expensesElement,"ExpenseID");
                    String desc = getValue(expensesElement,"ExpenseDescription");
                    if ( id == null )
                    {
                        id = "";
                    }
                    if ( desc == null )
                    {
                        desc = "";
                    }

                    Department department = new Department();
                    String departmentID = getValue(expensesElement,"DepartmentID");
                    String departmentDescription = getValue(expensesElement,"DepartmentDescription");
                    department.departmentID = (departmentID != null) ? departmentID : "";
                    department.departmentDescription = departmentDescription != null ? departmentDescription : "";

                    GeneralExpenses generalExpense = new GeneralExpenses(id,desc,department,getValue(expensesElement,"SequenceNumber"),
                            getValue(expensesElement,"RegistrationDate"),getValue(expensesElement,"Price"),
                            getValue(expensesElement,"Unit"),getValue(expensesElement,"Quantity"),
                            getValue(expensesElement,"Currency"),getValue(expensesElement,"ExpenseAmount"),
                            getValue(expensesElement,"Text"),getValue(expensesElement,"Approved").equals("yes"),
                            getValue(expensesElement,"Processed").equals("yes"),true, new ArrayList<>() );

                    if ( generalExpense.id != null && !generalExpense.id.isEmpty() )   {
                        lnMasterInstance.summaryExpenses.add(generalExpense);
                    }
                }
            }
        }
    }

    /**
     * Appends project expenses to summaryExpenses with their cost type; Approved, Processed and
     * Submitted must be present and count only when yes. Entries with an empty ExpenseID are left
     * out.
     */
    private void parseProjectExpenses( Element element )
    {
        if ( element != null )
        {
            NodeList projectExpensesList = element.getElementsByTagName("ProjectExpenses");
            if (projectExpensesList != null && projectExpensesList.getLength() > 0) {
                for (int index = 0; index < projectExpensesList.getLength(); index++) {
                    Element expensesElement = (Element) projectExpensesList.item(index);

                    String id = getValue(expensesElement, "ExpenseID");
                    String desc = getValue(expensesElement, "ExpenseDescription");
                    if (id == null) {
                        id = "";
                    }
                    if (desc == null) {
                        desc = "";
                    }

                    ExpenseCostType costType = new ExpenseCostType();
                    costType.id = getValue(expensesElement, "CostTypeID") != null ? getValue(expensesElement, "CostTypeID") : "";
                    costType.desc = getValue(expensesElement, "CostTypeDescription") != null ? getValue(expensesElement, "CostTypeDescription") : "";

                    ProjectExpenses projectExpense = new ProjectExpenses(id, desc, getValue(expensesElement, "SequenceNumber"),
                            getValue(expensesElement, "Project"), getValue(expensesElement, "ProjectDescription"),
                            getValue(expensesElement, "Activity"), getValue(expensesElement, "ActivityDescription"),
                            getValue(expensesElement, "Element"), getValue(expensesElement, "ElementDescription"),
                            getValue(expensesElement, "Extension"), getValue(expensesElement, "ExtensionDescription"),
                            costType,
                            getValue(expensesElement, "RegistrationDate"), getValue(expensesElement, "Price"),
                            getValue(expensesElement, "Unit"), getValue(expensesElement, "Quantity"),
                            getValue(expensesElement, "Currency"), getValue(expensesElement, "ExpenseAmount"),
                            getValue(expensesElement, "Text"), getValue(expensesElement, "Approved").equals("yes"),
                            getValue(expensesElement, "Processed").equals("yes"), true,
                            getValue(expensesElement, "Submitted").equals("yes"),
                            new ArrayList<>());

                    if (projectExpense.id != null && !projectExpense.id.isEmpty()) {
                        lnMasterInstance.summaryExpenses.add(projectExpense);
                    }
                }
            }
        }
    }

    /**
     * Replaces the sundry cost list: it is cleared first, even for a null element, and missing
     * values become empty strings.
     */
    private void parseSundryCosts( Element element ) {
        lnMasterInstance.sundryCosts.clear();
        if ( element != null ) {
            NodeList sundryCostsList = element.getElementsByTagName("SundryCosts");
            if (sundryCostsList != null && sundryCostsList.getLength() > 0) {
                for (int index = 0; index < sundryCostsList.getLength(); index++) {
                    SundryCosts sundryCost;
                    Element sundryCostsElement = (Element) sundryCostsList.item(index);

                    sundryCost = new SundryCosts();

                    String id = getValue(sundryCostsElement, "SundryCostID");
                    String desc = getValue(sundryCostsElement, "Description");

                    sundryCost.sundryCostID = (id != null) ? id : "";
                    sundryCost.sundryCostDesc = (desc != null) ? desc : "";

                    sundryCost.unit = getValue(sundryCostsElement, "Unit") != null ? getValue(sundryCostsElement, "Unit") : "";
                    sundryCost.unitCost = getValue(sundryCostsElement, "UnitCost") != null ? getValue(sundryCostsElement, "UnitCost") : "";
                    sundryCost.currency = getValue(sundryCostsElement, "Currency") != null ? getValue(sundryCostsElement, "Currency") : "";
                    sundryCost.text = getValue(sundryCostsElement, "Text") != null ? getValue(sundryCostsElement, "Text") : "";

                    lnMasterInstance.sundryCosts.add(sundryCost);
                }
            }
        }
    }

    /**
     * Replaces the general expense types, each with its department from the Department tag; price,
     * unit, currency and text may stay null.
     */
    private void readGeneralExpenseTypes( Element element )
    {
        lnMasterInstance.generalExpenseTypes.clear();

        if ( element != null )
        {
            NodeList generalExpenseTypesList = element.getElementsByTagName("GeneralExpenseTypes");
            if (generalExpenseTypesList != null && generalExpenseTypesList.getLength() > 0) {
                for ( int index = 0;index < generalExpenseTypesList.getLength(); index++ ) {
                    GeneralExpenseTypes generalExpenseType;
                    Element generalExpenseTypesElement  = (Element) generalExpenseTypesList.item(index);
                    Department department;

                    generalExpenseType = new GeneralExpenseTypes();
                    department = new Department();

                    String id = getValue(generalExpenseTypesElement,"Department");
                    String desc = getValue(generalExpenseTypesElement,"DepartmentDescription");

                    department.departmentID = (id != null) ? id:"";
                    department.departmentDescription = (desc != null) ? desc:"";

                    id = getValue(generalExpenseTypesElement,"ExpenseID");
                    desc = getValue(generalExpenseTypesElement,"ExpenseDescription");

                    generalExpenseType.id = (id != null) ? id:"";
                    generalExpenseType.desc = (desc != null) ? desc:"";
                    generalExpenseType.department = department;

                    generalExpenseType.price = getValue(generalExpenseTypesElement,"Price");
                    generalExpenseType.unit = getValue(generalExpenseTypesElement,"Unit");
                    generalExpenseType.currency = getValue(generalExpenseTypesElement,"Currency");
                    generalExpenseType.text = getValue(generalExpenseTypesElement,"Text");

                    lnMasterInstance.generalExpenseTypes.add(generalExpenseType);
                }
            }
        }
    }

    /**
     * Replaces the currency list with one entry per Currency_v2 element; a reply that does not
     * parse leaves it empty.
     */
    public void parseCurrenciesListResponse(String result) {
        Currency currency;

        lnMasterInstance.currencies.clear();

        Document doc = getDocumentElement(result);
        if ( doc != null ) {
            NodeList currencyList = doc.getElementsByTagName("Currency_v2");
            if (currencyList != null) {
                for ( int index=0;index<currencyList.getLength();index++ )  {
                    Element element = (Element)currencyList.item(index);

                    currency = new Currency();

                    currency.id = getValue(element, "currencyCode");
                    currency.desc = getValue(element, "description");

                    lnMasterInstance.currencies.add(currency);
                }
            }
        }
    }

    /**
     * Replaces the unit list with one entry per UOM_v2 element; a reply that does not parse leaves
     * it empty.
     */
    public void parseUOMsListResponse(String result) {
        UOM uom;

        lnMasterInstance.uoms.clear();

        Document doc = getDocumentElement(result);
        if ( doc != null ) {
            NodeList uomList = doc.getElementsByTagName("UOM_v2");
            if (uomList != null) {
                for ( int index=0;index<uomList.getLength();index++ )  {
                    Element element = (Element)uomList.item(index);

                    uom = new UOM();

                    uom.id = getValue(element, "UOMCode");
                    uom.desc = getValue(element, "description");

                    lnMasterInstance.uoms.add(uom);
                }
            }
        }
    }

    /**
     * Replaces the expense cost types from CostTypes elements, reading Code and Description, with
     * missing values as empty strings.
     */
    private void readExpenseCostTypes( Element element ) {
        lnMasterInstance.expenseCostTypes.clear();
        if ( element != null ) {
            NodeList costTypesList = element.getElementsByTagName("CostTypes");
            if (costTypesList != null && costTypesList.getLength() > 0) {
                for ( int index = 0;index < costTypesList.getLength(); index++ ) {
                    ExpenseCostType costType;
                    Element costTypeElement  = (Element) costTypesList.item(index);

                    costType = new ExpenseCostType();

                    String id = getValue(costTypeElement,"Code");
                    String desc = getValue(costTypeElement,"Description");

                    costType.id = (id != null) ? id:"";
                    costType.desc = (desc != null) ? desc:"";

                    lnMasterInstance.expenseCostTypes.add(costType);
                }
            }
        }
    }

    /**
     * Builds the expenses Show envelope. With assignmentsRequest true the origins come from
     * UserSettings, otherwise from SharedValues; expense year, period and action follow when set,
     * and sundry costs and general expense types are always requested. Example: only project
     * expenses enabled and period 2 give one ProjectExpenses origin then <Period>2</Period>.
     */
    public String getExpensesRequestBody( boolean assignmentsRequest )
    {
        String typeNodes = "";

        if ( assignmentsRequest == true )   {
            if ( UserSettings.getInstance().isGeneralExpensesEnabled == true )  {
                typeNodes = " <Origin>GeneralExpenses</Origin>\n";
            }
            if ( UserSettings.getInstance().isProjectExpensesEnabled == true )   {
                // The general origin is the first entry, so plain assignment above suffices; the
                // project origin is appended after it.
                typeNodes += " <Origin>ProjectExpenses</Origin>\n";
            }
        }
        else {
            if ( SharedValues.getInstance(m_context).isGeneralExpensesEnabled() == true )  {
                typeNodes = " <Origin>GeneralExpenses</Origin>\n";
            }
            if ( SharedValues.getInstance(m_context).isProjectExpensesEnabled() == true ) {
                typeNodes += " <Origin>ProjectExpenses</Origin>\n";
            }
        }

        // Expense year and period come from the last parseExpensesShowResponse; zero leaves them
        // out.
        int year = ApplicationProperties.getInstance(m_context).expenseYear;
        int period = ApplicationProperties.getInstance(m_context).expensePeriod;
        String action = ApplicationProperties.getInstance(m_context).getAction();

        if ( year != 0 ) {
            typeNodes += "<Year>" + year + "</Year>";
        }

        if ( period != 0 ) {
            typeNodes += "<Period>" + period + "</Period>";
        }

        if ( !TextUtils.isEmpty(action) ) {
            typeNodes += "<Action>" + action + "</Action>";
        }

        String expensesRequestBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">\n" +
                "    <soapenv:Header>\n" +
                "        <hour:Activation>\n" +
                "            <company>" + sharedValues.getCompany() + "</company>\n" +
                "        </hour:Activation>\n" +
                "    </soapenv:Header>\n" +
                "    <soapenv:Body>\n" +
                "        <hour:Show>\n" +
                "            <ShowRequest>\n" +
                "                <ControlArea LocalTime=\"true\"/>\n" +
                "                <DataArea>\n" +
                "                    <HoursRegistration>\n" +
                                        typeNodes +

                "                        <GetSundryCosts>true</GetSundryCosts>\n" +
                "                         <GetGeneralExpenseTypes>true</GetGeneralExpenseTypes>\n" +
                "                    </HoursRegistration>\n" +
                "                </DataArea>\n" +
                "            </ShowRequest>\n" +
                "        </hour:Show>\n" +
                "    </soapenv:Body>\n" +
                "</soapenv:Envelope>";

        return expensesRequestBody;
    }

    /**
     * UOM list request selecting code and description, which parseUOMsListResponse reads back.
     */
    public String getUOMRequestBody()
    {
        String uomRequestBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:uom=\"http://www.branerix.com/businessinterface/UOM_v2\">\n" +
                "    <soapenv:Header>\n" +
                "        <uom:Activation>\n" +
                "            <company>" + sharedValues.getCompany() + "</company>\n" +
                "        </uom:Activation>\n" +
                "    </soapenv:Header>\n" +
                "    <soapenv:Body>\n" +
                "        <uom:List>\n" +
                "            <ListRequest>\n" +
                "                <ControlArea>\n" +
                "                    <Selection>\n" +
                "                        <selectionAttribute>UOM_v2.UOMCode</selectionAttribute>\n" +
                "                        <selectionAttribute>UOM_v2.description</selectionAttribute>\n" +
                "                    </Selection>\n" +
                "                </ControlArea>\n" +
                "            </ListRequest>\n" +
                "        </uom:List>\n" +
                "    </soapenv:Body>\n" +
                "</soapenv:Envelope>";

        return uomRequestBody;
    }

    /**
     * Currency list request selecting code and description, which parseCurrenciesListResponse
     * reads back.
     */
    public String getCurrencyRequestBody()
    {
        String currenciesRequestBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:emp=\"http://www.branerix.com/businessinterface/Currency_v2\">\n" +
                "    <soapenv:Header>\n" +
                "        <emp:Activation>\n" +
                "            <company>" + sharedValues.getCompany() + "</company>\n" +
                "        </emp:Activation>\n" +
                "    </soapenv:Header>\n" +
                "    <soapenv:Body>\n" +
                "        <emp:List>\n" +
                "            <ListRequest>\n" +
                "                <ControlArea>\n" +
                "                    <Selection>\n" +
                "                        <selectionAttribute>Currency_v2.currencyCode</selectionAttribute>\n" +
                "                        <selectionAttribute>Currency_v2.description</selectionAttribute>\n" +
                "                    </Selection>\n" +
                "                </ControlArea>\n" +
                "            </ListRequest>\n" +
                "        </emp:List>\n" +
                "    </soapenv:Body>\n" +
                "</soapenv:Envelope>";

        return currenciesRequestBody;
    }

    /**
     * Builds a DeleteExpenses envelope for one expense. expenseType GeneralExpenses or
     * ProjectExpenses picks the element; any other value, null included, sends no expense element.
     * The empty LatestExpenses element is included; parseDeleteExpenseResponse reads the total
     * from it.
     */
    public String deleteRequestForExpenses( String expenseType, String sequenceNumber )   {
        String expenseTypeNodes = "";

        if ( Objects.equals(expenseType, "GeneralExpenses") ) {
            expenseTypeNodes = "       <GeneralExpenses>\n" +
                    "                            <SequenceNumber>" + sequenceNumber + "</SequenceNumber>\n" +
                    "                        </GeneralExpenses>\n";
        }
        else if ( Objects.equals(expenseType, "ProjectExpenses") )   {
            expenseTypeNodes = "       <ProjectExpenses>\n" +
                    "                            <SequenceNumber>" + sequenceNumber + "</SequenceNumber>\n" +
                    "                        </ProjectExpenses>\n";
        }

        String expensesRequestBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">\n" +
                "    <soapenv:Header>\n" +
                "        <hour:Activation>\n" +
                "            <company>" + sharedValues.getCompany() + "</company>\n" +
                "        </hour:Activation>\n" +
                "    </soapenv:Header>\n" +
                "    <soapenv:Body>\n" +
                "        <hour:DeleteExpenses>\n" +
                "            <DeleteExpensesRequest>\n" +
                "                <ControlArea LocalTime=\"true\" />\n" +
                "                <DataArea>\n" +
                "                    <HoursRegistration>\n" +
                "                        <Year>" + ApplicationProperties.getInstance(m_context).expenseYear + "</Year>\n" +
                "                        <Period>" + ApplicationProperties.getInstance(m_context).expensePeriod + "</Period>\n" +
                "                        <EmployeeID>" + ApplicationProperties.getInstance(m_context).getUserID() + "</EmployeeID>\n" +
                expenseTypeNodes +
                "<LatestExpenses></LatestExpenses>" +
                "                    </HoursRegistration>\n" +
                "                </DataArea>\n" +
                "            </DeleteExpensesRequest>\n" +
                "        </hour:DeleteExpenses>\n" +
                "    </soapenv:Body>\n" +
                "</soapenv:Envelope>";

        return expensesRequestBody;
    }

    /**
     * Builds a GetAssignments envelope for the user's year and period with one TransactionType per
     * origin flagged in SharedValues, in the same order parseGetAssignments builds its types.
     */
    public String getAssignmentsRequestBody()
    {
        String transactionTypeGeneral = "";
        String transactionTypeProject = "";
        String transactionTypePCS = "";
        String transactionTypeProduction = "";
        String transactionTypeServiceOrder = "";
        String transactionTypeWorkOrder = "";

        SharedValues sharedValues = SharedValues.getInstance(m_context);
        ApplicationProperties appProperties = ApplicationProperties.getInstance(m_context);

        String company = sharedValues.getCompany();

        if ( sharedValues.isGeneralHoursEnabled() == true )  {
            transactionTypeGeneral = "                        <TransactionType>general</TransactionType>\n";
        }

        if ( sharedValues.isProjectEnabled() == true )   {
            transactionTypeProject = "                        <TransactionType>project</TransactionType>\n";
        }

        if ( sharedValues.isProjectPCSEnabled() == true )   {
            transactionTypePCS = "                        <TransactionType>pcs.project</TransactionType>\n";
        }

        if ( sharedValues.isProductionEnabled() == true )   {
            transactionTypeProduction = "                        <TransactionType>prod.order</TransactionType>\n";
        }

        if ( sharedValues.isServiceOrderEnabled() == true )   {
            transactionTypeServiceOrder = "                        <TransactionType>serv.order</TransactionType>\n";
        }

        if ( sharedValues.isWorkOrderEnabled() == true )   {
            transactionTypeWorkOrder = "                        <TransactionType>main.order</TransactionType>\n";
        }

        String assignmentRequestBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">\n" +
                "    <soapenv:Header>\n" +
                "        <hour:Activation>\n" +
                "            <company>" + company + "</company>\n" +
                "        </hour:Activation>\n" +
                "    </soapenv:Header>\n" +
                "    <soapenv:Body>\n" +
                "        <hour:GetAssignments>\n" +
                "            <GetAssignments>\n" +
                "                <ControlArea LocalTime=\"true\"/>\n" +
                "                <DataArea>\n" +
                "                    <HoursRegistration>\n" +
                "                        <Year>" + appProperties.getYear() + "</Year>\n" +
                "                        <Period>" + appProperties.getPeriod() + "</Period>\n" +
                "                        <EmployeeID>" + appProperties.getUserID() + "</EmployeeID>\n" +
                transactionTypeGeneral +
                transactionTypeProject +
                transactionTypePCS +
                transactionTypeProduction +
                transactionTypeServiceOrder +
                transactionTypeWorkOrder +
                "                    </HoursRegistration>\n" +
                "                </DataArea>\n" +
                "            </GetAssignments>\n" +
                "        </hour:GetAssignments>\n" +
                "    </soapenv:Body>\n" +
                "</soapenv:Envelope>";

        return assignmentRequestBody;
    }


    //companies list request for the host Service
    public String getCompaniesRequest()
    {
        // Company list request with no company in the Activation header. The filter keeps
        // companies whose type is logistic or both, and the selection includes IsSitesActive,
        // which getCompaniesList reads.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:com=\"http://www.branerix.com/businessinterface/Company\">\n" +
                "    <soapenv:Header>\n" +
                " <com:Activation>\n" +
                " </com:Activation>\n" +
                "    </soapenv:Header>\n" +
                "    <soapenv:Body>\n" +
                "        <com:List>\n" +
                "            <ListRequest>\n" +
                "                <ControlArea>\n" +
                "                    <Selection>\n" +
                "                        <selectionAttribute>Company.CompanyNumber</selectionAttribute>\n" +
                "                        <selectionAttribute>Company.CompanyDescription</selectionAttribute>\n" +
                "                        <selectionAttribute>Company.CompanyType</selectionAttribute>\n" +
                "                        <selectionAttribute>Company.IsSitesActive</selectionAttribute>\n" +
                "                    </Selection>\n" +
                "                    <Filter>\n" +
                "                        <LogicalExpression>\n" +
                "                            <logicalOperator>or</logicalOperator>\n" +
                "                            <ComparisonExpression>\n" +
                "                                <comparisonOperator>eq</comparisonOperator>\n" +
                "                                <attributeName>Company.CompanyType</attributeName>\n" +
                "                                <instanceValue>logistic</instanceValue>\n" +
                "                            </ComparisonExpression>\n" +
                "                            <ComparisonExpression>\n" +
                "                                <comparisonOperator>eq</comparisonOperator>\n" +
                "                                <attributeName>Company.CompanyType</attributeName>\n" +
                "                                <instanceValue>both</instanceValue>\n" +
                "                            </ComparisonExpression>\n" +
                "                        </LogicalExpression>\n" +
                "                    </Filter>\n" +
                "                </ControlArea>\n" +
                "            </ListRequest>\n" +
                "        </com:List>\n" +
                "    </soapenv:Body>\n" +
                "</soapenv:Envelope>";
    }


    //Generic method for making an expense registration
    public String logExpensesToLN(String expenseBody)
    {
        // Wraps expense create elements in a Change envelope with the stored company, the expense
        // year and period and the user's ID; expenseBody is inserted as it is.
        ApplicationProperties applicationProperties = ApplicationProperties.getInstance(m_context);
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">\n" +
                "    <soapenv:Header>\n" +
                "        <hour:Activation>\n" +
                "            <company>" + sharedValues.getCompany() + "</company>\n" +
                "        </hour:Activation>\n" +
                "    </soapenv:Header>\n" +
                "    <soapenv:Body>\n" +
                "        <hour:Change>\n" +
                "            <ChangeRequest>\n" +
                "                <ControlArea LocalTime=\"true\" />\n" +
                "                <DataArea>\n" +
                "                    <HoursRegistration>\n" +
                "                        <Year>"+applicationProperties.expenseYear+"</Year>\n" +
                "                        <Period>"+applicationProperties.expensePeriod+"</Period>\n" +
                "                        <EmployeeID>"+applicationProperties.getUserID()+"</EmployeeID>\n" +
                expenseBody +
                "                    </HoursRegistration>\n" +
                "                </DataArea>\n" +
                "            </ChangeRequest>\n" +
                "        </hour:Change>\n" +
                "    </soapenv:Body>\n" +
                "</soapenv:Envelope>";

    }



 //formation of single project expense request body
    public String projectExpensesRequestBody(ProjectExpenses expense){
        // Builds one ProjectExpenses create element with every field passed through
        // ignoreSpecialCharacters; expenseCostType must not be null.
        return "<ProjectExpenses actionType=\"create\">" +
                "<Project>"+ Utils.ignoreSpecialCharacters(expense.projectID) +"</Project>" +
                "<Element>"+ Utils.ignoreSpecialCharacters(expense.elementID) +"</Element>" +
                "<Activity>"+ Utils.ignoreSpecialCharacters(expense.activityID)+"</Activity>" +
                "<Extension>"+ Utils.ignoreSpecialCharacters(expense.extension) +"</Extension>" +
                "<CostTypeID>"+Utils.ignoreSpecialCharacters(expense.expenseCostType.id)+"</CostTypeID>" +
                "<ExpenseID>"+ Utils.ignoreSpecialCharacters(expense.id) +"</ExpenseID>" +
                "<RegistrationDate>"+ Utils.ignoreSpecialCharacters(expense.registrationDate) +"</RegistrationDate>" +
                "<Quantity>"+ Utils.ignoreSpecialCharacters(expense.quantity) +"</Quantity>" +
                "<Unit>"+Utils.ignoreSpecialCharacters(expense.unit)+"</Unit>" +
                "<Currency>"+Utils.ignoreSpecialCharacters(expense.currency)+"</Currency>" +
                "<Price>"+Utils.ignoreSpecialCharacters(expense.price)+"</Price>" +
                "<ExpenseAmount>"+ Utils.ignoreSpecialCharacters(expense.expenseAmount) +"</ExpenseAmount>" +
                "<RegistrationDate>"+ Utils.ignoreSpecialCharacters(expense.registrationDate) +"</RegistrationDate>" +
                "<Text>"+Utils.ignoreSpecialCharacters(expense.text)+"</Text>" +
                "</ProjectExpenses>";
    }

    //formation of single general expense request body
    public String generalExpensesRequestBody(GeneralExpenses expense){
        // Builds one GeneralExpenses create element with every field passed through
        // ignoreSpecialCharacters; department must not be null.
        return "<GeneralExpenses actionType= \"create\">"+
                "<ExpenseID>"+ Utils.ignoreSpecialCharacters(expense.id) +"</ExpenseID>" +
                "<Quantity>"+Utils.ignoreSpecialCharacters(expense.quantity)+"</Quantity>" +
                "<DepartmentID>"+Utils.ignoreSpecialCharacters(expense.department.departmentID)+
                "</DepartmentID>"+"<Unit>"+Utils.ignoreSpecialCharacters(expense.unit)+"</Unit>" +
                "<Currency>"+Utils.ignoreSpecialCharacters(expense.currency)+"</Currency>" +
                "<Price>"+Utils.ignoreSpecialCharacters(expense.price)+"</Price>" +
                "<ExpenseAmount>"+ Utils.ignoreSpecialCharacters(expense.expenseAmount) +"</ExpenseAmount>" +
                "<Text>"+Utils.ignoreSpecialCharacters(expense.text)+"</Text>" +
                "<RegistrationDate>"+ Utils.ignoreSpecialCharacters(expense.registrationDate) +"</RegistrationDate>" +
                "</GeneralExpenses>";
    }


    //Create Submit Request for a single project hour
    public String getSubmitRequest(ProjectHour projectToBeSubmitted){
        // SubmitHours envelope for one project hour, identified only by its sequence number, with
        // the user's ID, year and period.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">\n" +
                "   <soapenv:Header>\n" +
                "      <hour:Activation>\n"+
                "         <company>"+sharedValues.getCompany()+"</company>\n"+
                "      </hour:Activation>\n" +
                "   </soapenv:Header>\n" +
                "   <soapenv:Body>\n" +
                "      <hour:SubmitHours>\n" +
                "         <SubmitHoursRequest>\n" +
                "            <ControlArea LocalTime='true'/>\n" +
                "              <DataArea> \n"+
                "               <HoursRegistration>\n" +
                "                  <EmployeeID>"+ApplicationProperties.getInstance(m_context).getUserID()+"</EmployeeID>\n" +
                "                  <Year>"+ApplicationProperties.getInstance(m_context).getYear()+"</Year>\n" +
                "                  <Period>"+ApplicationProperties.getInstance(m_context).getPeriod()+"</Period>\n" +
                "                  <ProjectHours>\n" +
                "                     <SequenceNumber>"+projectToBeSubmitted.getSequenceNumber()+"</SequenceNumber>\n" +
                "                  </ProjectHours>\n" +
                "               </HoursRegistration>\n" +
                "            </DataArea>\n" +
                "         </SubmitHoursRequest>\n" +
                "      </hour:SubmitHours>\n" +
                "   </soapenv:Body>\n" +
                "</soapenv:Envelope>";
    }

    //Create Reject Request for a single project hour
    public String getRejectRequest(ProjectHour projectToBeRejected){
        // RejectHours envelope for one project hour of the employee held in
        // selectedEmployeeForApproval; the reject reason passes through ignoreSpecialCharacters,
        // the sequence number does not.
        ApplicationProperties ap = ApplicationProperties.getInstance(m_context);
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">\n" +
                "   <soapenv:Header>\n" +
                "      <hour:Activation>\n" +
                "         <company>"+sharedValues.getCompany()+"</company>\n" +

                "      </hour:Activation>\n" +
                "   </soapenv:Header>\n" +
                "   <soapenv:Body>\n" +
                "      <hour:RejectHours>\n" +
                "         <RejectHoursRequest>\n" +
                "            <ControlArea LocalTime='true'/>\n" +
                "            <DataArea>\n" +
                "             <HoursRegistration>\n" +
                "                  <EmployeeID>"+ap.selectedEmployeeForApproval.employeeID+"</EmployeeID>\n" +
                "                  <Year>"+ap.getYear()+"</Year>\n" +
                "                  <Period>"+ap.getPeriod()+"</Period>\n" +
                "                  <ProjectHours>\n" +
                "                     <SequenceNumber>"+projectToBeRejected.getSequenceNumber()+"</SequenceNumber>\n" +
                "                     <RejectReason>"+Utils.ignoreSpecialCharacters(projectToBeRejected.getRejectReasonText())+"</RejectReason>\n" +
                "                  </ProjectHours>\n" +
                "               </HoursRegistration>\n" +
                "            </DataArea>\n" +
                "         </RejectHoursRequest>\n" +
                "      </hour:RejectHours>\n" +
                "   </soapenv:Body>\n" +
                "</soapenv:Envelope>";
    }

    //Parsing a submitted response on project hour
    public ProjectHour parseSubmittedHour(String xmlString)
    {
        // Returns a new ProjectHour with only the rejected and submitted flags, an empty reject
        // text and the sequence number from the first ProjectHours element. Rejected requires
        // exactly yes. On a parse failure or no ProjectHours, a fresh ProjectHour with its
        // defaults is returned.
        ProjectHour hour = new ProjectHour();
        try
        {
            Document doc = getDocumentElement(xmlString);
            if (doc != null)
            {

                NodeList hoursNodelist = doc.getElementsByTagName("HoursRegistration");
                if (hoursNodelist != null)
                {
                    Element elementHours = (Element) hoursNodelist.item(0);

                    NodeList projectNodeList = elementHours.getElementsByTagName("ProjectHours");
                    if(projectNodeList!=null && projectNodeList.getLength()>0)
                    {
                        Element projectElement = (Element) projectNodeList.item(0);

                        //Parse Updated values
                        hour.setRejected(getValue(projectElement,"Rejected")!=null && getValue(projectElement,"Rejected").equals("yes"));
                        hour.setRejectReasonText("");
                        hour.setProjectSubmittedInLN(getValue(projectElement,"Submitted")!=null && Boolean.parseBoolean(getValue(projectElement,"Submitted")));
                        hour.setSequenceNumber(getValue(projectElement,"SequenceNumber")!=null ? getValue(projectElement,"SequenceNumber") : "");
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return hour;
    }

    //Parse rejected Project Hour response
    public ProjectHour parseRejectedHour(String xmlString)
    {
        // Like parseSubmittedHour, but Rejected matches yes in any case and the reject text is
        // kept with one trailing newline removed.
        ProjectHour hour = new ProjectHour();
        try
        {
            Document doc = getDocumentElement(xmlString);
            if (doc != null)
            {

                NodeList hoursNodelist = doc.getElementsByTagName("HoursRegistration");
                if (hoursNodelist != null)
                {
                    Element elementHours = (Element) hoursNodelist.item(0);

                    NodeList projectNodeList = elementHours.getElementsByTagName("ProjectHours");
                    if(projectNodeList!=null && projectNodeList.getLength()>0)
                    {
                        Element projectElement = (Element) projectNodeList.item(0);
                        String rejectText = getValue(projectElement,"RejectText");
                        //removing any new line character at the end of the string
                        if(rejectText!=null && rejectText.charAt(rejectText.length()-1)=='\n')
                        rejectText = rejectText.substring(0,rejectText.length()-1);

                        //Parse Updated values
                        hour.setProjectSubmittedInLN(getValue(projectElement,"Submitted")!=null && Boolean.parseBoolean(getValue(projectElement,"Submitted")));
                        hour.setSequenceNumber(getValue(projectElement,"SequenceNumber")!=null ? getValue(projectElement,"SequenceNumber") : "");
                        hour.setRejected(getValue(projectElement,"Rejected")!=null && getValue(projectElement,"Rejected").equalsIgnoreCase("yes"));
                        hour.setRejectReasonText(rejectText==null ? "" : rejectText);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return hour;
    }

    //Single Project Hour Update Request
    public String updateRecordInLN(String recordToBeUpdatedInLN)
    {
        // Wraps change content in a Change envelope with the stored company and the user's year,
        // period and ID; unlike getOriginDataBody it sends no employee name.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">\n" +
                "   <soapenv:Header>\n" +
                "      <hour:Activation>\n" +
                "         <company>"+sharedValues.getCompany()+"</company>\n" +

                "      </hour:Activation>\n" +
                "   </soapenv:Header>\n" +
                "   <soapenv:Body>\n" +
                "      <hour:Change>\n" +
                "         <ChangeRequest>\n" +
                "            <ControlArea LocalTime=\"true\" />\n" +
                "            <DataArea>\n" +
                "               <HoursRegistration>\n" +
                "               <Year>"+ApplicationProperties.getInstance(m_context).getYear()+"</Year>\n" +
                "               <Period>"+ApplicationProperties.getInstance(m_context).getPeriod()+"</Period>\n" +
                "               <EmployeeID>"+ApplicationProperties.getInstance(m_context).getUserID()+"</EmployeeID>\n" +
                recordToBeUpdatedInLN +
                "                \n" +
                "               </HoursRegistration>\n" +
                "            </DataArea>\n" +
                "         </ChangeRequest>\n" +
                "      </hour:Change>\n" +
                "   </soapenv:Body>\n" +
                "</soapenv:Envelope>";

    }

    //Parse Updated Record from LN response for Project Hour
    public ArrayList<ProjectHour> parseUpdatedProjectHourResponse(String xmlString)
    {
        // Updates the stored totals from the reply, then returns every ProjectHours element in it
        // as a ProjectHour. Totals are read first, so a missing or non-numeric total throws, the
        // catch prints it and the list comes back empty.
        ArrayList<ProjectHour> updatedHours = new ArrayList<>();
        ProjectHour hour = new ProjectHour();
        try
        {
            Document doc = getDocumentElement(xmlString);
            if (doc != null)
            {

                NodeList hoursNodelist = doc.getElementsByTagName("HoursRegistration");
                if (hoursNodelist != null)
                {
                    Element elementHours = (Element) hoursNodelist.item(0);

                    //Parse latest Hours
                    parseLatestHours(elementHours);

                    NodeList projectNodeList = elementHours.getElementsByTagName("ProjectHours");
                    if(projectNodeList!=null && projectNodeList.getLength()>0){
                        for(int i=0;i<projectNodeList.getLength();i++)
                            updatedHours.add(parseProjectHour((Element)projectNodeList.item(i)));
                    }

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return updatedHours;
    }


    //Parse Latest hours from the hours registration element
    private void parseLatestHours(Element elementHours)
    {
        //Parse latest Hours
        ApplicationProperties.getInstance(m_context).setMyRegularHours(Double.parseDouble(getValue(elementHours, "RegularHours")));
        // Stores regular, overtime and total hours from a HoursRegistration element; all three
        // must be present and numeric, or Double.parseDouble throws to the caller. Regular hours
        // are also kept as normalised text in SharedValues.
        String regularHoursString=Double.toString(Double.parseDouble(getValue(elementHours, "RegularHours")));
        SharedValues.getInstance(m_context).setMyRegaularHours(regularHoursString);
        ApplicationProperties.getInstance(m_context)
                .setMyOvertimeHours(Double.parseDouble(getValue(elementHours, "OvertimeHours")));
        ApplicationProperties.getInstance(m_context)
                .setMyTotalHours(Double.parseDouble(getValue(elementHours, "TotalHours")));
    }

    //Parsing a single project pcs hour updated response from LN
    public PcsHour parseUpdatedProjectPcsHourResponse(String xmlString) {
        // Updates totals, then returns the first ProjectPCSHours element as a PcsHour; a failure
        // anywhere returns the empty PcsHour made at the start.
        PcsHour updatedPcsHour = new PcsHour();
        try
        {
            Document doc = getDocumentElement(xmlString);
            if (doc != null)
            {

                NodeList hoursNodeList = doc.getElementsByTagName("HoursRegistration");
                if (hoursNodeList != null)
                {
                    Element elementHours = (Element) hoursNodeList.item(0);

                    //Parse latest Hours
                    parseLatestHours(elementHours);

                    NodeList projectPcsNodeList = elementHours.getElementsByTagName("ProjectPCSHours");
                    if(projectPcsNodeList!=null && projectPcsNodeList.getLength()>0){
                            updatedPcsHour = parseProjectPCSHour((Element)projectPcsNodeList.item(0));
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return updatedPcsHour;
    }

    //Parsing a single Production Order Hour Update Response
    public ProductionOrderHour parseUpdatedProductionOrderHourResponse(String xmlString) {
        // Updates totals, then returns the first ProductionOrderHours element; a failure anywhere
        // returns the empty ProductionOrderHour made at the start.
        ProductionOrderHour updatedProductionOrderHour = new ProductionOrderHour();
        try
        {
            Document doc = getDocumentElement(xmlString);
            if (doc != null)
            {

                NodeList hoursNodeList = doc.getElementsByTagName("HoursRegistration");
                if (hoursNodeList != null)
                {
                    Element elementHours = (Element) hoursNodeList.item(0);

                    //Parse latest Hours
                    parseLatestHours(elementHours);

                    NodeList productionOrderHoursNodeList = elementHours.getElementsByTagName("ProductionOrderHours");
                    if(productionOrderHoursNodeList!=null && productionOrderHoursNodeList.getLength()>0){
                        updatedProductionOrderHour = parseProductionOrderHour((Element)productionOrderHoursNodeList.item(0));
                    }

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return updatedProductionOrderHour;
    }

    //Parsing Updated response for General Hours
    public ArrayList<GeneralHour> parseUpdatedGeneralHourResponse(String xmlString)
    {
        // Updates totals, then returns every GeneralHours element parsed by parseGeneralHour; an
        // hour whose task is not in the stored general tasks comes back as a null entry.
        ArrayList<GeneralHour> updatedHours = new ArrayList<>();
        try
        {
            Document doc = getDocumentElement(xmlString);
            if (doc != null)
            {

                NodeList hoursNodelist = doc.getElementsByTagName("HoursRegistration");
                if (hoursNodelist != null)
                {
                    Element elementHours = (Element) hoursNodelist.item(0);

                    //Parse latest Hours
                    parseLatestHours(elementHours);

                    NodeList generalHoursNodeList = elementHours.getElementsByTagName("GeneralHours");
                    if(generalHoursNodeList!=null && generalHoursNodeList.getLength()>0){
                        for(int i=0;i<generalHoursNodeList.getLength();i++)
                            updatedHours.add(parseGeneralHour((Element)generalHoursNodeList.item(i)));
                    }

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return updatedHours;
    }


    //Parsing a single Service Order Hour Update Response
    public ServiceOrderHour parseUpdatedServiceOrderHourResponse(String xmlString) {
        // Updates totals, then returns the first ServiceOrderHours element; a failure anywhere
        // returns the empty ServiceOrderHour made at the start.
        ServiceOrderHour updatedServiceOrderHour = new ServiceOrderHour();
        try
        {
            Document doc = getDocumentElement(xmlString);
            if (doc != null)
            {

                NodeList hoursNodeList = doc.getElementsByTagName("HoursRegistration");
                if (hoursNodeList != null)
                {
                    Element elementHours = (Element) hoursNodeList.item(0);

                    //Parse latest Hours
                    parseLatestHours(elementHours);

                    NodeList serviceOrderHoursNodeList = elementHours.getElementsByTagName("ServiceOrderHours");
                    if(serviceOrderHoursNodeList!=null && serviceOrderHoursNodeList.getLength()>0){
                        updatedServiceOrderHour = parseServiceOrderHour((Element)serviceOrderHoursNodeList.item(0));
                    }

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return updatedServiceOrderHour;
    }

    //Parsing a single Work Order Hour Update Response
    public WorkOrderHour parseUpdatedWorkOrderHourResponse(String xmlString) {
        // Updates totals, then returns the first WorkOrderHours element; a failure anywhere
        // returns the empty WorkOrderHour made at the start.
        WorkOrderHour updatedWorkOrderHour = new WorkOrderHour();
        try
        {
            Document doc = getDocumentElement(xmlString);
            if (doc != null)
            {

                NodeList hoursNodeList = doc.getElementsByTagName("HoursRegistration");
                if (hoursNodeList != null)
                {
                    Element elementHours = (Element) hoursNodeList.item(0);

                    //Parse latest Hours
                    parseLatestHours(elementHours);

                    NodeList workOrderHoursNodeList = elementHours.getElementsByTagName("WorkOrderHours");
                    if(workOrderHoursNodeList!=null && workOrderHoursNodeList.getLength()>0){
                        updatedWorkOrderHour = parseWorkOrderHour((Element)workOrderHoursNodeList.item(0));
                    }

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return updatedWorkOrderHour;
    }

    //Parse Download Attachment Response
    public void parseDownloadAttachmentsResponse(String pid,Response<IdmMainDoc> response)
    {

        // Fills AttachmentsProperties from a document service reply. Each item with resources
        // becomes one attachment built from its first resource: name, thumbnail and preview from
        // that resource, type from its MIME type. Video and unknown types also get the resource
        // URL; images do not. The stored list is replaced only when the reply has items; an empty
        // body only logs.
        ArrayList<Attachment> list = new ArrayList<>();

        IdmMainDoc idmMainDoc = response.body();
        if(idmMainDoc!=null)
        {

            if(idmMainDoc.getItems()!=null)
            {
                int itemSize = idmMainDoc.getItems().getItem()!=null ? idmMainDoc.getItems().getItem().size() : 0;
                Utils.trackLogThread("Attachments from IDM response size is : "+itemSize);
                for(int i=0;i<itemSize;i++)
                {
                    if(idmMainDoc.getItems().getItem().get(i).getResrs()!=null)
                    {
                        Attachment attachment = new Attachment();
                        attachment.setFileName(idmMainDoc.getItems().getItem().get(i).getResrs().getRes().get(0).getFilename());
                        attachment.setImageThumbnail(idmMainDoc.getItems().getItem().get(i).getResrs().getRes().get(0).getUrl());
                        attachment.setPID(idmMainDoc.getItems().getItem().get(i).getPid());
                        attachment.setImagePreview(idmMainDoc.getItems().getItem().get(i).getResrs().getRes().get(0).getUrl());
                        // contains is checked for video first, then image, so a MIME type naming
                        // both counts as video.
                        if(idmMainDoc.getItems().getItem().get(i).getResrs().getRes().get(0).getMimetype().contains("video"))
                        {
                            attachment.setAttachmentType("video");
                            attachment.setURL(idmMainDoc.getItems().getItem().get(i).getResrs().getRes().get(0).getUrl());
                        }
                        else if(idmMainDoc.getItems().getItem().get(i).getResrs().getRes().get(0).getMimetype().contains("image"))
                            attachment.setAttachmentType("image");
                        else
                        {
                            attachment.setAttachmentType("unknown");
                            attachment.setURL(idmMainDoc.getItems().getItem().get(i).getResrs().getRes().get(0).getUrl());
                        }
                        attachment.setFileType(idmMainDoc.getItems().getItem().get(i).getResrs().getRes().get(0).getMimetype());
                        attachment.setLocal(false);
                        list.add(attachment);
                    }
                }
                // The old attachments are cleared and replaced, and the attach flag is reset.
                AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();
                AttachmentsProperties.getINSTANCE().getIDMAttachments().addAll(list);
                AttachmentsProperties.getINSTANCE().setAttach(false);
            }

        }
        else
        {
            Utils.trackLogThread("Attachments response is empty");
        }

    }
}
