package com.branerix.ln.hoursregistration.httphelper;

import android.content.Context;
import android.text.TextUtils;
import com.branerix.ln.hoursregistration.datamodels.ApprovalAuthorization;
import com.branerix.ln.hoursregistration.datamodels.Company;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.SelectedOrigin;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Singleton that builds SOAP request strings for the HoursRegistration and Department services and
 * parses their responses with DOM.
 */
public class XMLParser {
    private static LNMasterData lnMasterInstance;

    private Element a_element;

    private static SharedValues sharedValues;

    private NodeList parent_nl;
    private NodeList status_nl;
    private NodeList priority_nl;
    private static XMLParser xmlParser;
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
        // Only the first caller's context is kept, and lnMasterInstance and sharedValues are set
        // just once. Contexts passed on later calls are ignored.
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
        // The company argument is used when non-empty; otherwise the stored company is used by
        // getSoapRequestMessage.
        return getSoapRequestMessage(composeShowMethod(getEmptyOrigins), company);
    }


    public String getWidenWeekDataForOrigins(SelectedOrigin origin) {
        // The company always comes from SharedValues for this request.
        return getSoapRequestMessage(composeRequestForWidenWeekData(origin), SharedValues.getInstance(m_context).getCompany());
    }

    public String getEmployeesForManagerData(String company) {
        return getSoapRequestMessage(composeEmployeeFetchMethod(), company);
    }

    public String getEmployeesForApprovalAuthorizations(List<ApprovalAuthorization> selectedApprovalAuthorizations) {
        // The company always comes from SharedValues, and the body lists the selected
        // authorizations.
        return getSoapRequestMessage(composeEmployeesWithAuthorizationsFetchMethod(selectedApprovalAuthorizations), SharedValues.getInstance(m_context).getCompany());
    }

    public String getEmployeeDataForApproveHours(String company, String employeeID) {
        return getSoapRequestMessage(composeEmployeeDetailsForApproveHours(employeeID), company);
    }

    private String composeEmployeeDetailsForApproveHours(String employeeID) {
        String paramsString = " <TeamHours>" + "true" + "</TeamHours>" +
                "<EmployeeID>" + Utils.ignoreSpecialCharacters(employeeID) + "</EmployeeID>";

        int year = ApplicationProperties.getInstance(m_context).getEmployeesYear();
        int period = ApplicationProperties.getInstance(m_context).getEmployeesPeriod();
        String action = ApplicationProperties.getInstance(m_context).getAction();

        // A year or period of 0 means unset, and the element is left out. Element order is
        // TeamHours, EmployeeID, Year, Period, Action.
        if (year != 0)
            paramsString = paramsString + "<Year>" + year + "</Year>";
        if (period != 0)
            paramsString = paramsString + "<Period>" + period + "</Period>";

        if (!TextUtils.isEmpty(action)) {
            paramsString = paramsString + "<Action>" + action + "</Action>";
        }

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
        // Only code, type and description are selected, which are the three fields
        // getDepartmentsList reads back. The company comes from SharedValues, not from a
        // parameter.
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

    public ArrayList<Department> getDepartmentsList(String xmlString) {
        Document doc;
        ArrayList<Department> list = new ArrayList<>();
        try {
            doc = getDocumentElement(xmlString);
            if (doc != null) {
                NodeList listRequestNode = doc.getElementsByTagName("DataArea");
                // Without a DataArea element the response is treated as carrying no data, and an
                // empty list is returned.
                boolean isDataVaila = listRequestNode != null && listRequestNode.getLength() > 0;
                if (isDataVaila) {

                    NodeList nl = doc.getElementsByTagName("Department_v2");
                    Department departmentData = new Department();
                    for (int index = 0; index < nl.getLength(); index++) {
                        Element element = (Element) nl.item(index);
                        departmentData = new Department();

                        departmentData.departmentID = getValue(element, "departmentCode");
                        departmentData.departmentDescription = getValue(element, "description");
                        departmentData.departmentType = getValue(element, "departmentType");
                        // Departments with no code are skipped. Any exception while parsing
                        // returns the departments collected so far.
                        if (departmentData.departmentID != null && !departmentData.departmentID.isEmpty()) {

                            list.add(departmentData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public ArrayList<Company> getCompaniesList(String xmlString) {
        Document doc;
        ArrayList<Company> list = new ArrayList<>();
        try {
            doc = getDocumentElement(xmlString);
            if (doc != null) {
                NodeList listRequestNode = doc.getElementsByTagName("DataArea");

                boolean isDataVaila = listRequestNode != null && listRequestNode.getLength() > 0;
                // Without a DataArea element no companies are read. The list size is logged only
                // when parsing reaches that point without an exception.
                if (isDataVaila) {

                    NodeList nl = doc.getElementsByTagName("Company");
                    Company company;
                    for (int index = 0; index < nl.getLength(); index++) {
                        Element departmentsElement = (Element) nl.item(index);
                        company = new Company();
                        company.companyNumber = getValue(departmentsElement, "CompanyNumber");
                        company.companyDesc = getValue(departmentsElement, "CompanyDescription");
                        company.companyType = getValue(departmentsElement, "CompanyType");
                        // Every company takes its flag from the first IsSitesActive element in the
                        // whole document, not from its own element. If the response has no such
                        // element, item(0) is null and the NullPointerException is caught, so the
                        // list stays empty.
                        company.isSitesActive = Boolean.parseBoolean(doc.getElementsByTagName("IsSitesActive").item(0).getTextContent());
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
        // Year and Period are added only when non-zero and Action only when non-empty. Unlike the
        // other team-hours bodies, this parameter string is not passed through setOrigins.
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

        // One ApprovalAuthorization block is added per entry, after Year, Period and Action. An
        // empty list leaves only the TeamHours and period filters.
        for (ApprovalAuthorization approvalAuthorization : approvalAuthorizationArrayList) {
            String temp = "  <ApprovalAuthorization>\n" +
                    "<ApprovalAuthorizationProject>" + Utils.ignoreSpecialCharacters(approvalAuthorization.projectID) + "</ApprovalAuthorizationProject>\n" +
                    "<ApprovalAuthorizationProjectDescription>" + Utils.ignoreSpecialCharacters(approvalAuthorization.projectDesc) + "</ApprovalAuthorizationProjectDescription>\n" +
                    "<ApprovalAuthorizationDepartment>" + Utils.ignoreSpecialCharacters(approvalAuthorization.departmentID) + "</ApprovalAuthorizationDepartment>\n" +
                    "<ApprovalAuthorizationDepartmentDescription>" + Utils.ignoreSpecialCharacters(approvalAuthorization.departmentDesc) + "</ApprovalAuthorizationDepartmentDescription>\n" +
                    "</ApprovalAuthorization> ";
            paramStringBuilder.append(temp);
        }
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
        String showMethodString = "<hour:Show>" +
                "<ShowRequest>" +
                "<ControlArea LocalTime=\"true\"/>" +
                "<DataArea>" +
                "<HoursRegistration>";
        // The origins part of the body comes entirely from getOriginsString, with getEmptyOrigins
        // passed through.
        showMethodString = showMethodString + getOriginsString(getEmptyOrigins);
        showMethodString = showMethodString + "</HoursRegistration>" +
                "</DataArea>" +
                "</ShowRequest>" +
                "</hour:Show>";
        return showMethodString;
    }

    private String composeRequestForWidenWeekData(SelectedOrigin origin) {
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
        return getSoapRequestMessage(requestBodyForApproveHours(ApprovaData),
                SharedValues.getInstance(m_context).getCompany());
    }


    public String requestForUndoApproveHours(String ApprovaData) {
        return getSoapRequestMessage(requestBodyForUndoApproveHours(ApprovaData),
                SharedValues.getInstance(m_context).getCompany());
    }

    public String requestBodyForApproveHours(String ApprovaData) {
        String requestBodyString = "";
        String paramsString = "";
        int year = ApplicationProperties.getInstance(m_context).getEmployeesYear();
        int period = ApplicationProperties.getInstance(m_context).getEmployeesPeriod();

        if (year != 0)
            paramsString = paramsString + "<Year>" + year + "</Year>";
        if (period != 0)
            paramsString = paramsString + "<Period>" + period + "</Period>";

        // ApprovaData is appended verbatim after Year and Period. It must already be an XML
        // fragment such as the ones requestForApprovingEmployeesHours and
        // requestForApprovingSelectedHours build.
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

    public String requestBodyForUndoApproveHours(String ApprovaData) {
        String requestBodyString = "";
        String paramsString = "";
        int year = ApplicationProperties.getInstance(m_context).getEmployeesYear();
        int period = ApplicationProperties.getInstance(m_context).getEmployeesPeriod();

        if (year != 0)
            paramsString = paramsString + "<Year>" + year + "</Year>";
        if (period != 0)
            paramsString = paramsString + "<Period>" + period + "</Period>";

        // ApprovaData is appended verbatim after Year and Period, the same way it is for the
        // approve request.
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

    public String requestForApprovingEmployeesHours(List<Employee> selectedEmployees) {
        StringBuilder employeeDataBuilder = new StringBuilder();

        try {
            // The first EmployeeID is the logged-in user's ID, not one of the selected employees.
            // AllHoursIndicator true asks for all hours of each listed employee.
            employeeDataBuilder.append("<EmployeeID>").append(Utils.ignoreSpecialCharacters(Utils.ignoreSpecialCharacters(ApplicationProperties.getInstance(m_context).getUserID()))).append("</EmployeeID>");
            employeeDataBuilder.append(" <AllHoursIndicator>true</AllHoursIndicator>\n");
            // An empty selection yields just the user ID and the indicator. On any exception, the
            // fragment built so far is returned.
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


    public String requestForUnApprovingEmployeesHours(List<Employee> selectedEmployees) {
        StringBuilder employeeDataBuilder = new StringBuilder();
        try {
            // The first EmployeeID is the logged-in user's ID, followed by one EmployeeHours block
            // per selected employee. Any exception returns the partial fragment.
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

    public String requestForApprovingSelectedHours(List<String> selectedLabels, String selectedEmployee) {
        StringBuilder employeeDataBuilder = new StringBuilder();
        try {
            employeeDataBuilder.append("<EmployeeID>").append(Utils.ignoreSpecialCharacters(Utils.ignoreSpecialCharacters(selectedEmployee))).append("</EmployeeID>");

            // False restricts the request to the sequence numbers listed below, all under the
            // single selected employee.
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
                // Labels are expected to have at least four " - " separated parts: "a - b -
                // workOrder - 17" appends a WorkOrderHours block with SequenceNumber 17. A label
                // with fewer parts throws ArrayIndexOutOfBoundsException, which the catch below
                // absorbs, so the returned fragment ends at the labels already processed.
                String SequenceNumber = hourType[3];
                // Hour types other than the six cases below add nothing, so such a label is
                // silently left out of the request.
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

    private String getSoapRequestMessage(String body, String company) {
        String message = null;
        try {

            // This header without a company element is what is sent when both the argument and the
            // stored company are empty; the branches below only replace it when a company is
            // known.
            message = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">" +
                    "<soapenv:Header>" + "<hour:Activation>";
            // A non-empty company argument takes precedence over the company stored in
            // SharedValues. For example, passing "" with "100" stored yields
            // <company>100</company>.
            if (!TextUtils.isEmpty(company)) {
                message = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">" +
                        "<soapenv:Header>" + "<hour:Activation>" +
                        "<company>" + company + "</company>\n";
            } else if (!TextUtils.isEmpty(SharedValues.getInstance(m_context).getCompany())) {
                message = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:hour=\"http://www.branerix.com/businessinterface/HoursRegistration\">" +
                        "<soapenv:Header>" + "<hour:Activation>" +
                        "<company>" + SharedValues.getInstance(m_context).getCompany() + "</company>\n";
            }

            // The body is inserted unchanged between the header and the closing envelope tags.
            message = message + "</hour:Activation>" + "</soapenv:Header>" + "<soapenv:Body>" + body + "</soapenv:Body>" + "</soapenv:Envelope>";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned message is null only if building the header threw.
        return message;
    }

    public void parseLatestHoursResponse(String response) {
        Document doc = getDocumentElement(response);
        if (doc != null) {
            // Finding nodeList Element by tag name
            NodeList latestHoursNodeList = doc.getElementsByTagName("LatestHours");

            Element latestHoursElement = (Element) latestHoursNodeList.item(0);
            if (latestHoursElement != null) {

                // Only the first LatestHours element is read. A value that Double.parseDouble
                // cannot read throws out of this method, because nothing here catches it, and the
                // settings already made before the failing field stay in place.
                ApplicationProperties.getInstance(m_context).setMyRegularHours(Double.parseDouble(getValue(latestHoursElement, "RegularHours")));
                // The stored text is the parsed double re-rendered, so a response value of "8" is
                // saved as "8.0".
                String regularHours = Double.toString(Double.parseDouble(getValue(latestHoursElement, "RegularHours")));
                SharedValues.getInstance(m_context).setMyRegaularHours(regularHours);

                ApplicationProperties.getInstance(m_context).setMyOvertimeHours(Double.parseDouble(getValue(latestHoursElement, "OvertimeHours")));
                ApplicationProperties.getInstance(m_context).setMyTotalHours(Double.parseDouble(getValue(latestHoursElement, "TotalHours")));
            }
        }
    }
}
