package com.branerix.ln.hoursregistration.httphelper;

import android.content.Context;
import com.branerix.ln.hoursregistration.datamodels.Attachment;
import com.branerix.ln.hoursregistration.datamodels.GeneralExpenses;
import com.branerix.ln.hoursregistration.datamodels.GeneralHour;
import com.branerix.ln.hoursregistration.datamodels.IDM.IdmMainDoc;
import com.branerix.ln.hoursregistration.datamodels.PcsHour;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderHour;
import com.branerix.ln.hoursregistration.datamodels.ProjectExpenses;
import com.branerix.ln.hoursregistration.datamodels.ProjectHour;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderHour;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderHour;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.AttachmentsProperties;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;
import java.util.ArrayList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Response;

// Builds the SOAP request bodies for the hours and expenses services and parses their
// XML responses into data model objects.
public class XMLParser
{
    //shared values instance
    private static SharedValues sharedValues;
    private Context m_context;

    //companies list request for the host Service
    public String getCompaniesRequest()
    {
        // Only companies of type logistic or both are listed. Unlike the hours requests, the
        // activation header carries no company.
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
        ApplicationProperties applicationProperties = ApplicationProperties.getInstance(m_context);
        // Year and period come from the expense fields, not from getYear/getPeriod as in the hour
        // requests, so expenses can target a different period. expenseBody is inserted verbatim
        // and must already be well-formed XML, as built by the two expense body methods.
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
        // Every field goes through Utils.ignoreSpecialCharacters before it is placed in the
        // element. expenseCostType must be non-null.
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
        // department must be non-null, since its departmentID is read directly.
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
        // Fetched once and reused for the employee, year and period below.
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
        // Only the first HoursRegistration and its first ProjectHours are read. On any parse
        // failure the returned hour keeps its constructor defaults.
        ProjectHour hour = new ProjectHour();
        try
        {
            Document doc = getDocumentElement(xmlString);
            if (doc != null)
            {

                NodeList hoursNodelist = doc.getElementsByTagName("HoursRegistration");
                if (hoursNodelist != null)
                {
                    // With no HoursRegistration element, item(0) is null and the next call throws.
                    // The catch then returns the blank ProjectHour created above.
                    Element elementHours = (Element) hoursNodelist.item(0);

                    NodeList projectNodeList = elementHours.getElementsByTagName("ProjectHours");
                    if(projectNodeList!=null && projectNodeList.getLength()>0)
                    {
                        Element projectElement = (Element) projectNodeList.item(0);

                        //Parse Updated values
                        hour.setRejected(getValue(projectElement,"Rejected")!=null && getValue(projectElement,"Rejected").equals("yes"));
                        // The reject reason is always cleared here; this response is not read for
                        // reject text.
                        hour.setRejectReasonText("");
                        // Boolean.parseBoolean gives true only for "true" in any letter case. Any
                        // other value, including "yes", counts as not submitted.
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
                        // Only one trailing newline is removed, so "Too late\n" becomes "Too
                        // late", while "Too late\n\n" keeps one newline.
                        String rejectText = getValue(projectElement,"RejectText");
                        //removing any new line character at the end of the string
                        if(rejectText!=null && rejectText.charAt(rejectText.length()-1)=='\n')
                        rejectText = rejectText.substring(0,rejectText.length()-1);

                        //Parse Updated values
                        hour.setProjectSubmittedInLN(getValue(projectElement,"Submitted")!=null && Boolean.parseBoolean(getValue(projectElement,"Submitted")));
                        hour.setSequenceNumber(getValue(projectElement,"SequenceNumber")!=null ? getValue(projectElement,"SequenceNumber") : "");
                        // Case is ignored here, so "YES" and "Yes" also mark the hour rejected.
                        hour.setRejected(getValue(projectElement,"Rejected")!=null && getValue(projectElement,"Rejected").equalsIgnoreCase("yes"));
                        // A missing reject text is stored as an empty string, never null.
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
        // The caller supplies the complete hour line XML in recordToBeUpdatedInLN, and it is
        // inserted verbatim. The year, period and employee are those of the logged-in user.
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
        // Returns one entry per ProjectHours element in document order, or an empty list if
        // parsing fails.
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

                    // Reached only after parseLatestHours has read all three totals. If a total is
                    // missing or not a number, it throws, and the catch returns an empty list even
                    // when hour lines are present.
                    NodeList projectNodeList = elementHours.getElementsByTagName("ProjectHours");
                    if(projectNodeList!=null && projectNodeList.getLength()>0){
                        // getElementsByTagName matches descendants at any depth, not only direct
                        // children.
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
        // The regular hours go into SharedValues as the text from Double.toString, so a response
        // value of "8" is stored as "8.0". Double.parseDouble throws on a null or non-numeric
        // value, and this method leaves that to the caller's catch.
        String regularHoursString=Double.toString(Double.parseDouble(getValue(elementHours, "RegularHours")));
        SharedValues.getInstance(m_context).setMyRegaularHours(regularHoursString);
        // Overtime and total hours are kept only as doubles in ApplicationProperties. Unlike
        // regular hours, they get no text copy in SharedValues.
        ApplicationProperties.getInstance(m_context)
                .setMyOvertimeHours(Double.parseDouble(getValue(elementHours, "OvertimeHours")));
        ApplicationProperties.getInstance(m_context)
                .setMyTotalHours(Double.parseDouble(getValue(elementHours, "TotalHours")));
    }

    //Parsing a single project pcs hour updated response from LN
    public PcsHour parseUpdatedProjectPcsHourResponse(String xmlString) {
        // Only the first ProjectPCSHours element is used. If there is none, the totals are still
        // updated and a blank PcsHour is returned.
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
        // Only the first ProductionOrderHours element is used. A blank ProductionOrderHour is
        // returned when it is absent or parsing fails.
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
        // Returns one GeneralHour per GeneralHours element, or an empty list on failure.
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
        // Only the first ServiceOrderHours element is used, with a blank ServiceOrderHour when it
        // is absent or parsing fails.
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
        // Only the first WorkOrderHours element is used, with a blank WorkOrderHour when it is
        // absent or parsing fails.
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

        ArrayList<Attachment> list = new ArrayList<>();

        // Retrofit returns a null body for an unsuccessful HTTP response, which takes the "empty"
        // branch below.
        IdmMainDoc idmMainDoc = response.body();
        if(idmMainDoc!=null)
        {

            if(idmMainDoc.getItems()!=null)
            {
                // A missing item list is treated as zero items.
                int itemSize = idmMainDoc.getItems().getItem()!=null ? idmMainDoc.getItems().getItem().size() : 0;
                Utils.trackLogThread("Attachments from IDM response size is : "+itemSize);
                for(int i=0;i<itemSize;i++)
                {
                    // Items without a resource block are skipped. Each item that is kept must have
                    // at least one resource, and only the first is used.
                    if(idmMainDoc.getItems().getItem().get(i).getResrs()!=null)
                    {
                        Attachment attachment = new Attachment();
                        attachment.setFileName(idmMainDoc.getItems().getItem().get(i).getResrs().getRes().get(0).getFilename());
                        attachment.setImageThumbnail(idmMainDoc.getItems().getItem().get(i).getResrs().getRes().get(0).getUrl());
                        attachment.setPID(idmMainDoc.getItems().getItem().get(i).getPid());
                        attachment.setImagePreview(idmMainDoc.getItems().getItem().get(i).getResrs().getRes().get(0).getUrl());
                        // The video check comes first, so a mime type such as "video/mp4" is
                        // classed as video. Images get only a thumbnail and preview, with no URL.
                        // Video and unknown types also get the URL.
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
                        // Marks the attachment as coming from IDM rather than from the device.
                        attachment.setLocal(false);
                        list.add(attachment);
                    }
                }
                // The shared IDM list is replaced only after the whole response has been read, so
                // a failure partway leaves the previous attachments in place. With no items block
                // at all, this is skipped and the old list stays. With an items block but no item
                // list, the list is cleared to empty.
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
