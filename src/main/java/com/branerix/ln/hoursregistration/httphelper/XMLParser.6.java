package com.branerix.ln.hoursregistration.httphelper;

import android.content.Context;
import android.text.TextUtils;
import com.branerix.ln.hoursregistration.datamodels.GeneralHour;
import com.branerix.ln.hoursregistration.datamodels.PcsHour;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderHour;
import com.branerix.ln.hoursregistration.datamodels.ProjectHour;
import com.branerix.ln.hoursregistration.datamodels.SelectedOrigin;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderHour;
import com.branerix.ln.hoursregistration.datamodels.UserSettings;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderHour;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;

/**
 * Builds the XML for HoursRegistration SOAP requests by string concatenation. Each get...Body
 * method returns one record element that getOriginDataBody later wraps in the envelope.
 */
public class XMLParser {

    /**
     * Context passed to every ApplicationProperties and SharedValues getInstance lookup in this
     * class.
     */
    private Context m_context;


    /**
     * Builds the origin filter for the week view. It returns Origin tags, then Year, Period and
     * Action, in that order, with no surrounding element.
     */
    private String getBodyOfWidenWeekData(SelectedOrigin origin)
    {
        String action = ApplicationProperties.getInstance(m_context).getAction();
        String originsString = "";
        int year = 0;
        int period = 0;


        // The hours flag is checked first, so if both flags are set the hours tab wins. If neither
        // is set, year and period stay 0 and no Origin tag is written.
        if(Utils.IS_MY_HOURS_SELECTED) {

            year = ApplicationProperties.getInstance(m_context).getYear();
            period = ApplicationProperties.getInstance(m_context).getPeriod();

            switch (origin) {

                // GENERAL asks for both expense origins as well as GeneralHours, so one request
                // covers all three.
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
                // GENERAL_EXPENSES also includes ProjectExpenses. PROJECT_EXPENSES asks for
                // ProjectExpenses alone.
                case GENERAL_EXPENSES:
                    originsString += "<Origin>GeneralExpenses</Origin>";
                    originsString += "<Origin>ProjectExpenses</Origin>";
                    break;
                case PROJECT_EXPENSES:
                    originsString += "<Origin>ProjectExpenses</Origin>";
                    break;
                // Any other origin adds no Origin tag, but Year, Period and Action are still
                // appended below.
                default:

                    break;
            }


        }else  if(Utils.IS_MY_EXPENSES_SELECTED) {

            // The expenses tab reads its own year and period fields, not the getters the hours tab
            // uses.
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
                // On the expenses tab, hour origins produce no Origin tag.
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

        // A zero year or period leaves its tag out. For example, PROJECT with year 0, period 7 and
        // an empty action gives "<Origin>ProjectHours</Origin><Period>7</Period>".
        if (year != 0) {
            originsString += yearStart + year + yearEnd;
        }
        if (period != 0) {
            originsString += periodStart + period + periodEnd;
        }

        // TextUtils.isEmpty is true for both null and "", so either one leaves the Action tag out.
        if (!TextUtils.isEmpty(action)) {
            originsString += actionStart + action + actionEnd;
        }
        return originsString;


    }

    /**
     * Builds the origin filter for a full refresh. When isClearOrToday is true, the enabled
     * origins come from UserSettings. Otherwise they come from SharedValues through setOrigins.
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
            // After a company change, no Origin tag is written at all. Only Year, Period and
            // Action follow.
            if(!ApplicationProperties.getInstance(m_context).isCompanyChanged())
            {
                // Tags are appended in a fixed order: GeneralHours, ProjectHours,
                // ProductionOrderHours, ProjectPCSHours, ServiceOrderHours, WorkOrderHours.
                // setOrigins keeps the same order.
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
                // Strings are immutable, so the result of setOrigins must be assigned back.
                // Otherwise the appended tags are lost.
                originsString = setOrigins(originsString);
            }

        }

        // Year and period always come from the hours getters here, whichever tab is selected.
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
     * Appends one Origin tag for each origin enabled in SharedValues and returns the new string.
     * The argument itself is not changed.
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
     * Wraps a record fragment in the SOAP Change envelope. The company from SharedValues goes in
     * the Activation header.
     */
    public String getOriginDataBody(String body)
    {

        // Unlike the origin filters, Year and Period are written here even when they are 0. The
        // body is inserted as is, so it must already be well-formed XML.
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
     * Builds one ProductionOrderHours element. getTask() is dereferenced without a check, so it
     * must not be null.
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
        // Notes are escaped once here, and the result is used as is in the Text tag below.
        String notes = Utils.ignoreSpecialCharacters(productionOrderHour.getNotes());

        String seqNo = "";
        String machine = "";
        String machineTime = "";
        String labourType = "";

        // With no machine, an empty Machine tag is still sent and MachineTime is left out
        // entirely. A machine with its time converted gives both tags.
        if(productionOrderHour.getMachine() != null)
        {
            machine = productionOrderHour.getMachine();
            machineTime = productionOrderHour.getMachineTime();
            String mTime = DateUtilities.convertMinutesToLNHours(machineTime);
            machineTime = machineTimeStart + mTime + machineTimeEnd;
        }


        // A null, empty or "0" sequence number leaves the SequenceNumber tag out. The same rule is
        // used by every body method here.
        if(productionOrderHour.getSequenceNumber() != null && !productionOrderHour.getSequenceNumber().isEmpty() && !productionOrderHour.getSequenceNumber().equals("0"))
        {
            seqNo = seqNoStart + productionOrderHour.getSequenceNumber() + seqNoEnd;
        }
        String wts = "";
        if(productionOrderHour.getWts() != null && !productionOrderHour.getWts().isEmpty())
        {
            wts = productionOrderHour.getWts();
        }
        // The WTS tag is always sent. It is empty when the record has no value.
        wts = wtsStart + Utils.ignoreSpecialCharacters(wts) + wtsEnd;

        // LaborType is left out when there is no labor type or its ID is empty. The check calls
        // getID() on the object, so a labor type with a null ID would throw here.
        if(productionOrderHour.getLaborType() != null&& !productionOrderHour.getLaborType().getID().isEmpty() )
        {
            labourType += Utils.ignoreSpecialCharacters(productionOrderHour.getLaborType().getID());
            labourType = labourTypeStart + labourType + labourTypeEnd;
        }




        // StartDate joins the day, "T", the converted start time and ":00". The ":00" supplies the
        // seconds, so the time part is expected to carry only hours and minutes.
        m_productionOrderHoursString = productionOrderHoursStart +
                "                    \n" +
                seqNo +
                "                     " + orderIDStart + Utils.ignoreSpecialCharacters(productionOrderHour.getOrderID()) + orderIDEnd + "\n" +
                "                     " + operationStart + Utils.ignoreSpecialCharacters(productionOrderHour.getOperation()) + operationEnd + "\n" +
                taskStart + Utils.ignoreSpecialCharacters(productionOrderHour.getTask().getTaskID()) + taskEnd + "\n" +
                "                     " + workcenterStart + Utils.ignoreSpecialCharacters(productionOrderHour.getWorkCenter()) + workcenterEnd + "\n" +
                "                     " + machineStart + Utils.ignoreSpecialCharacters(machine) + machineEnd + "\n" +
                "                     " + startDateStart + Utils.ignoreSpecialCharacters(DateUtilities.getDayInUTCFormatString(productionOrderHour.getDayString())) + "T" + DateUtilities.localTimeToStandard(productionOrderHour.getStartTime()) + ":00" + startDateEnd + "\n" ;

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
     * Builds a GeneralHours element for generalHour. generalHour1 is only used to detect a changed
     * day. getTask() and getLaborType() are dereferenced without checks, so both must be non-null.
     */
    public String getGeneralHourBody(GeneralHour generalHour, GeneralHour generalHour1)
    {

        String seqNo = "";

            if (generalHour.getSequenceNumber() != null && !generalHour.getSequenceNumber().isEmpty() && !generalHour.getSequenceNumber().equals("0")) {
                seqNo = "<SequenceNumber>" + generalHour.getSequenceNumber() + "</SequenceNumber>";
            }

            // General hours send StartDate as a day only, with no time part.
            String start = " <GeneralHours actionType=\"change\">\n" + seqNo +

                    "<Task>" + Utils.ignoreSpecialCharacters(generalHour.getTask().getTaskID()) + "</Task>\n" +
                    "<DepartmentID>" + Utils.ignoreSpecialCharacters(generalHour.getDepartmentID()) + "</DepartmentID>" +
                    "<StartDate>" + DateUtilities.getDayInUTCFormatString(generalHour.getDayString()) + "</StartDate>\n" +
                    "<LaborTime>" + DateUtilities.convertMinutesToLNHours(generalHour.getHours()) + "</LaborTime>\n"

                    + "" + "<LaborType>" + Utils.ignoreSpecialCharacters(generalHour.getLaborType().getID()) + "</LaborType>\n"
                    + "<Text>" + Utils.ignoreSpecialCharacters(generalHour.getNotes()) + "</Text></GeneralHours>";

            // When the day was moved, a zero-hour entry is also sent for the original day
            if (generalHour1.getSequenceNumber() != null && !generalHour1.getSequenceNumber().isEmpty() && !generalHour1.getDayString().equals(generalHour.getDayString()) ) {

                // The extra entry reuses generalHour's sequence number, task, department and labor
                // type. Only its StartDate comes from generalHour1, with labor time "0.00" and
                // empty text.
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
     * Builds one ProjectPCSHours element. getTask() must not be null.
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

        // A null activity ID leaves the Activity tag out. An empty one still sends an empty tag.
        if(pcsHour.getPcsActivityID() != null)
        {
            activity = activityStart + Utils.ignoreSpecialCharacters(pcsHour.getPcsActivityID()) + activityEnd + "\n";
        }


        String machineBody = "";
        // An empty or null machine still sends an empty Machine tag and no MachineTime.
        if (!TextUtils.isEmpty(machine)) {
            machineBody = "<Machine>"+Utils.ignoreSpecialCharacters(machine) + "</Machine>\n<MachineTime>" + DateUtilities.convertMinutesToLNHours(pcsHour.getMachineTime()) + "</MachineTime>\n";
        } else {
            machineBody = "<Machine></Machine>\n";
        }

        // The element ends with a newline and trailing spaces. These are whitespace between
        // elements and do not change the XML content.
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
     * Builds one WorkOrderHours element. getTask() must not be null, though its task ID may be.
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
        // Used when the task ID is null or the literal text "null". The tag then holds a single
        // space, not nothing.
        String task = "<Task> </Task>\n";

        // Task IDs shown as "description - id" are sent with the part after " - "
        if (workOrderHour.getTask().getTaskID() != null && !workOrderHour.getTask().getTaskID().equals("null")) {

            // Only the second piece after splitting is kept. "Repair - T01" gives "T01", and "a -
            // b - c" gives "b".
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
     * Builds a ProjectHours element for projectHour. projectHour1 is only used to detect a changed
     * day. getTask() must not be null.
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
        // Element, Activity and Extension are each left out when null, but the indentation and
        // newline around them stay.
        if(projectHour.getSelectedExtension() != null)
        {
            extension = projectHour.getSelectedExtension();
            extensionBody = "<Extension>" + extension + "</Extension>\n";
        }

        if(projectHour.getLaborType() != null&& !projectHour.getLaborType().getID().isEmpty() ) {

            laborType = "                    <LaborType>" + Utils.ignoreSpecialCharacters(projectHour.getLaborType().getID()) + "</LaborType>\n";
        }


        // StartDate is a day only here, as with general hours.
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

            // The extra entry reuses projectHour's sequence number, project, element, activity,
            // extension, task and labor type. Only the day comes from projectHour1, with labor
            // time "0.00" and empty text.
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
     * Builds one ServiceOrderHours element with no indentation. getTask() must not be null.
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
        // Stays empty when the task ID is null, so an empty Task tag is sent. The work order body
        // sends a single space in that case.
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
            // As in the work order body, "Repair - T01" gives "T01", and only the second piece is
            // kept when the separator appears more than once.
            if(serviceOrderHour.getTask().getTaskID().contains(" - ")){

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


}
