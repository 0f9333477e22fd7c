package com.branerix.ln.hoursregistration.httphelper;

import android.content.Context;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.Assignment;
import com.branerix.ln.hoursregistration.datamodels.AssignmentType;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.PcsAssignment;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderAssignment;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderHour;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderAssignment;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderHour;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import java.util.ArrayList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Turns hours registration XML responses into the app's data models. It uses m_context for string
 * resources and SharedValues, and stores results in ApplicationProperties rather than returning
 * them.
 */
public class XMLParser {
	
	private Context m_context;
	private static LNMasterData lnMasterInstance;
	



	/**
	 * Reads the assignments response and builds one AssignmentType for each kind that SharedValues
	 * reports as enabled.
	 */
	public void parseGetAssignments(String xml) {
		
		ArrayList<AssignmentType> assignmentTypesList = new ArrayList<AssignmentType>();

		Document doc = getDocumentElement(xml); // getting DOM element
		if (doc != null) {
			if(doc.getElementsByTagName("DataArea") != null && doc.getElementsByTagName("DataArea").getLength() > 0) {
				NodeList hoursRegistrationList = doc.getElementsByTagName("HoursRegistration");
				if(hoursRegistrationList!=null){
					// Only the first HoursRegistration element is read. getElementsByTagName
					// searches all descendants, so matching tags at any depth below it are
					// collected.
					Element hoursRegistrationElem = (Element) hoursRegistrationList.item(0);

					NodeList generalAssignmentList =  hoursRegistrationElem.getElementsByTagName("GeneralAssignments");
					// Each enabled kind gets its AssignmentType even when no matching elements
					// exist, so the type is present with an empty list. The order of these blocks
					// is the order of the stored list.
					if(SharedValues.getInstance(m_context).isGeneralHoursEnabled()) {
						ArrayList<Assignment> generalAssignmentArrayList = new ArrayList<Assignment>();
						AssignmentType generalAssignmentTypeObj = new AssignmentType();
						generalAssignmentTypeObj.typeID = "GeneralAssignment";
						generalAssignmentTypeObj.typeDescription = m_context.getResources().getString(R.string.generalTask);
						Assignment assignmentobj = new Assignment();
						if (generalAssignmentList != null && generalAssignmentList.getLength() > 0) {
							for (int i = 0; i < generalAssignmentList.getLength(); i++) {
								assignmentobj = parseGeneralAssignment((Element) generalAssignmentList.item(i));
								// Only general assignments are filtered on a set type. The other
								// kinds below add every parsed entry as returned.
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
		// This runs even when the document is null or has no DataArea. A failed parse therefore
		// replaces the stored assignment types with an empty list instead of keeping the earlier
		// ones.
		ApplicationProperties.getInstance(m_context).setAssignmentTypes(assignmentTypesList);
	}

	/**
	 * Returns a bare Assignment with no type set when the element is null, which is what the
	 * null-type filter in parseGetAssignments tests for. Otherwise it returns a
	 * WorkOrderAssignment.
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
			// Removes one trailing newline only. Earlier newlines and other whitespace stay.
			if(text != null && text.charAt(text.length()-1) == '\n') {
				text = text.substring(0, text.length()-1);
			}

			laborTimeDescription = ( getValue(e,"LaborTypeDescription") != null ) ? getValue(e, "LaborTypeDescription") : "";
			hourType = ( getValue(e,"HourType") != null ) ? getValue(e, "HourType") : "";

			// The description is read only when a CostComponent exists. Without one, both values
			// stay empty strings.
			if( getValue(e,"CostComponent") != null ) {
				costComponent = getValue(e, "CostComponent");
				costComponentDescription = getValue(e,"CostComponentDescription");
			}
			// Department code and description are taken together only when ServiceDepartment is
			// present. Otherwise both are empty strings.
			if( getValue(e,"ServiceDepartment") != null ) {
				dept = getValue(e, "ServiceDepartment");
				departmentDescription = getValue(e,"DepartmentDescription");
			}


			NodeList recurrenceList = e.getElementsByTagName("Recurrence");
			String recurrenceID = "", recurrenceDescription = "", recurrencePattern = "", recurrenceType = "";
			ArrayList<String> recurrenceDatesList = new ArrayList<>();
			if(recurrenceList!=null && recurrenceList.getLength() > 0) {
				// Only the first Recurrence and its first RecurrenceDates block are read. Without
				// a Recurrence element, the recurrence fields stay empty strings and the date list
				// stays empty.
				Element recurrenceElem = (Element) recurrenceList.item(0);
				recurrenceID = getValue(recurrenceElem, "RecurrenceID");
				recurrenceDescription = getValue(recurrenceElem, "RecurrenceDescription");
				// This tag name is spelled differently from the other recurrence tags, and the
				// lookup matches this exact spelling.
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
			
			// LaborTime is required and must be numeric text. Double.parseDouble throws on a
			// missing or non-numeric value, and nothing here catches it, so one bad entry ends the
			// whole parseGetAssignments call.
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
	 * Builds one booked work order hour entry. The date is the StartDate text before 'T', and the
	 * time is taken from the text after it.
	 */
	private WorkOrderHour parseWorkOrderHour(Element e) {
		WorkOrderHour workorderHourObj = new WorkOrderHour();
		String text = getValue(e,"Text");
		if(text != null && text.charAt(text.length()-1) == '\n') {
			text = text.substring(0, text.length()-1);
		}

		// A missing Approved or Processed counts as false. Boolean.parseBoolean also gives false
		// for any text other than "true" in any letter case.
		boolean isApproved = ( getValue(e,"Approved") != null ) ? Boolean.parseBoolean(getValue(e,"Approved")) : false;
		boolean isProcessed = ( getValue(e,"Processed") != null ) ? Boolean.parseBoolean(getValue(e,"Processed")) : false;
		String laborTypeDescription = ( getValue(e,"LaborTypeDescription") != null ) ? getValue(e,"LaborTypeDescription") : "";
		String hourType = ( getValue(e,"HourType") != null ) ? getValue(e,"HourType") : "";

		// Keeps the hours and minutes after the 'T' and zero-pads them, so a time part of "7:5:00"
		// becomes "07:05". Seconds and anything after them are dropped. StartDate must hold a 'T'
		// followed by hours and minutes, or this throws.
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
	 * Service order counterpart of parseWorkOrderAssignment that adds a cost type and travel line.
	 * It returns an empty ServiceOrderAssignment when the element is null.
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
			// The first service cost type is the default. Only an exact "Travel Line" CostType,
			// compared before its spaces are removed, selects the second entry. The chosen entry,
			// not the raw CostType, goes into the assignment.
			String costTypeValue_val = lnMasterInstance.getServiceCostTypes()[0];
			if("Travel Line".equals(costTypeValue)){
				costTypeValue_val = lnMasterInstance.getServiceCostTypes()[1];
			}
			// The space-free CostType is not passed on below. Only costTypeValue_val reaches the
			// assignment.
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
	 * Builds one booked service order hour entry. Here the CostType text is passed through as
	 * read, unlike in parseServiceOrderAssignment.
	 */
	private ServiceOrderHour parseServiceOrderHour(Element e) {
		ServiceOrderHour serviceOrderHourObj = new ServiceOrderHour();
		String text = getValue(e,"Text");
		if(text != null && text.charAt(text.length()-1) == '\n') {
			text = text.substring(0, text.length()-1);
		}
		
		// The same defaults apply as for work order hours: a missing or non-"true" value counts as
		// false.
		boolean isApproved = ( getValue(e,"Approved") != null ) ? Boolean.parseBoolean(getValue(e,"Approved")) : false;
		boolean isProcessed = ( getValue(e,"Processed") != null ) ? Boolean.parseBoolean(getValue(e,"Processed")) : false;
		String costTypeString = getValue(e,"CostType");
		String laborTypeDescription = ( getValue(e,"LaborTypeDescription") != null ) ? getValue(e,"LaborTypeDescription") : "";
		String hourType = ( getValue(e,"HourType") != null ) ? getValue(e,"HourType") : "";
		
		// Same hour and minute extraction as for work order hours. StartDate must hold a 'T'
		// followed by hours and minutes.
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
	 * Missing start date, end date and text become empty strings here. Unlike the other kinds,
	 * LaborTypeDescription and HourType are passed through without an empty-string default.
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
			// activitySequenceID holds the ActivityDescription value and taskSequenceID holds
			// TaskDescription. They fill those positions in the PcsAssignment constructor.
			String activitySequenceID = getValue(e,"ActivityDescription");
			String task = getValue(e,"Task");
			String taskSequenceID = getValue(e,"TaskDescription");
			String workCenter = getValue(e,"WorkCenter");
			String workCenterDescription = getValue(e,"WorkCenterDescription");
			String machine = getValue(e,"Machine");
			String machineDescription = getValue(e,"MachineDescription");

			LaborType laborType1 = new LaborType(laborType,laborTypeDescription,hourType);
			// MachineTime is required and numeric in the same way as LaborTime, so a PCS entry
			// without it throws.
			String machineTime = DateUtilities.getHoursOrMinutesFromLN(Double.parseDouble(getValue(e, "MachineTime")));
			assignmentobj = new PcsAssignment(recurrenceID,recurrenceDescription,recurrencePattern,(startDate==null) ? "" : startDate,(endDate!=null) ? endDate : "",recurrenceType,recurrenceDatesList,laborType1,
					new WTS(wts, wtsDescription),costComponent, costComponentDescription, (text != null) ? text : "",laborTime,laborTimeUnit,false,projectPCSID,description,activity,activitySequenceID,task,taskSequenceID,workCenter,workCenterDescription,machine,machineDescription,machineTime);
		}
		return assignmentobj;
	}
}
