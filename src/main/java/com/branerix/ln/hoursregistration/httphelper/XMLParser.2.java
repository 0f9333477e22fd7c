package com.branerix.ln.hoursregistration.httphelper;

import android.content.Context;
import android.text.TextUtils;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.Machine;
import com.branerix.ln.hoursregistration.datamodels.Operation;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrder;
import com.branerix.ln.hoursregistration.datamodels.SelectedOrigin;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parses hours-registration XML responses and writes the results into ApplicationProperties,
 * SharedValues and the static master-data instance instead of returning them.
 */
public class XMLParser {
	private Context m_context;
	private static LNMasterData lnMasterInstance;
	/**
	 * type selects one of four branches: userShowResponse, EmployeesShowResponse,
	 * showResponseForEmployeeToApproveHours or showResponseForApprovalAuthorizationsEmployees. Any
	 * other type stores only the company values. A response that yields no Document changes
	 * nothing. The first HoursRegistration record is read as the employee record.
	 */
	public void parseHoursShowResponse(String response,boolean isregistration,String type)
	{
		Document doc = getDocumentElement(response);
		if (doc != null) 
		{
			NodeList folderNode = doc.getElementsByTagName("HoursRegistration");
			// The first record always holds the response for the employee
			Element folder = (Element)folderNode.item(0);
			
			// Company values are stored for every response type, and only when non-empty, so an
			// empty value keeps the previous company.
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
			
			if(type.equals("userShowResponse"))
			{
				if(folder != null)
				{
					ApplicationProperties.getInstance(m_context).setUserID(getValue(folder,"EmployeeID"));
					ApplicationProperties.getInstance(m_context).setUserName(getValue(folder,"EmployeeName"));
					ApplicationProperties.getInstance(m_context).setUserProfilePicture(getValue(folder,"EmployeePicture"));
					// Keeps the text before the first "T", so a timestamp keeps only its date
					// part. A value without "T" is kept whole.
					ApplicationProperties.getInstance(m_context).setStartDate(getValue(folder,"HeaderStartDate").split("T")[0]);
					SharedValues.getInstance(m_context).setStartDate(getValue(folder,"HeaderStartDate").split("T")[0]);
					ApplicationProperties.getInstance(m_context).setEndDate(getValue(folder, "HeaderEndDate").split("T")[0]);
					SharedValues.getInstance(m_context).setEndDate(getValue(folder, "HeaderEndDate").split("T")[0]);
											
					// Integer.parseInt throws NumberFormatException on a null or non-integer
					// value. Nothing in this method catches it, so the caller receives it and
					// every field after this one stays unset.
					ApplicationProperties.getInstance(m_context).setPeriod(Integer.parseInt(getValue(folder,"Period")));
					Utils.trackLogThread("Period : "+ ApplicationProperties.getInstance(m_context).getPeriod());
					ApplicationProperties.getInstance(m_context).setYear(Integer.parseInt(getValue(folder,"Year")));
					Utils.trackLogThread("Year : "+ ApplicationProperties.getInstance(m_context).getYear());
					
					ApplicationProperties.getInstance(m_context).setManager(Boolean.parseBoolean(getValue(folder,"Manager")));
					
					String departmentID=getValue(folder,"DepartmentID");
					String departmentDescription=getValue(folder,"DepartmentDescription");
					Department dept=null;
					
					if(departmentID != null)
					{
						dept = new Department();
						dept.departmentID=departmentID;
						dept.departmentDescription=departmentDescription;
					}
				
					ApplicationProperties.getInstance(m_context).setUserDepartment(dept);
					
					// These flags are only written when the element is present, so an absent
					// element keeps the value set earlier. Boolean.parseBoolean gives true only
					// for "true" in any case, and false for anything else.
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
						ApplicationProperties.getInstance(m_context).setMyEmployment(Double.parseDouble(getValue(folder,"Employment")));
						// Round-tripping through Double normalizes the stored text, so "40" is
						// stored as "40.0".
						String myEmployeeHours =Double.toString(Double.parseDouble(getValue(folder,"Employment")));
						SharedValues.getInstance(m_context).setMyEmployeeHours(myEmployeeHours);
					}
					else
					{
						// Without Employment, employment becomes 0 and the stored hours text
						// becomes null.
						ApplicationProperties.getInstance(m_context).setMyEmployment(0);
						SharedValues.getInstance(m_context).setMyEmployeeHours(null);
					}
					//**** Start - Settings Values for Manage Authorizations *****
					if(getValue(folder, "ApprovalAuthorizationEnabled")!=null)
						ApplicationProperties.getInstance(m_context).setApprovalAuthorizationEnabled(Boolean.parseBoolean(getValue(folder, "ApprovalAuthorizationEnabled")));
					else
						ApplicationProperties.getInstance(m_context).setApprovalAuthorizationEnabled(false);
					
					if(getValue(folder, "ApprovalAuthorizationsCount")!=null)
						ApplicationProperties.getInstance(m_context).setApprovalAuthorizationsCount(Integer.parseInt(getValue(folder, "ApprovalAuthorizationsCount")));
					else
						ApplicationProperties.getInstance(m_context).setApprovalAuthorizationsCount(0);
					
					// Approval settings come from the first ApprovalParameters element inside the
					// employee record.
					Element folder_ApprovalParameters=(Element)folder.getElementsByTagName("ApprovalParameters").item(0);
					ApplicationProperties.getInstance(m_context).setGeneralApprovalRequired(Boolean.parseBoolean(getValue(folder_ApprovalParameters, "GeneralApprovalRequired")));
					ApplicationProperties.getInstance(m_context).setProjectApprovalRequired(Boolean.parseBoolean(getValue(folder_ApprovalParameters, "ProjectApprovalRequired")));					
					ApplicationProperties.getInstance(m_context).setManufacturingApprovalRequired(Boolean.parseBoolean(getValue(folder_ApprovalParameters, "ManufacturingApprovalRequired")));
					ApplicationProperties.getInstance(m_context).setFieldServiceApprovalRequired(Boolean.parseBoolean(getValue(folder_ApprovalParameters,"FieldServiceApprovalRequired")));
					ApplicationProperties.getInstance(m_context).setDepotRepairApprovalRequired(Boolean.parseBoolean(getValue(folder_ApprovalParameters, "DepotRepairApprovalRequired")));
					
					ApplicationProperties.getInstance(m_context).setProjectSubmitRequired(Boolean.parseBoolean(getValue(folder_ApprovalParameters, "ProjectSubmitRequired")));
					//**** End - Settings Values for Manage Authorizations *****

					ApplicationProperties.getInstance(m_context).setMyTotalHours(Double.parseDouble(getValue(folder,"TotalHours")));
					ApplicationProperties.getInstance(m_context).setMyRegularHours(Double.parseDouble(getValue(folder,"RegularHours")));
					
					// Stored in the same normalized form as employment, e.g. "8" becomes "8.0".
					String myRegualarhours =Double.toString(Double.parseDouble(getValue(folder,"RegularHours")));
					SharedValues.getInstance(m_context).setMyRegaularHours(myRegualarhours);
					
					ApplicationProperties.getInstance(m_context).setMyOvertimeHours(Double.parseDouble(getValue(folder,"OvertimeHours")));			
					// Every origin flag is cleared before the Origin scan below, so an origin
					// absent from this response does not stay enabled from an earlier one.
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
					// This block runs only outside registration. Registration calls refresh the
					// employee record without re-reading labor types, WTS codes, defaults, origins
					// and authorizations.
					if(nodelList_LaborTypes!=null)
						setLaborTypes(nodelList_LaborTypes);
					else
						Utils.trackLogThread("Warning : Labor Types are undefined");
					
					NodeList nodeList_WTSCodes=doc.getElementsByTagName("WTSCodes");
					if(nodeList_WTSCodes!=null)
						setWTSCodes(nodeList_WTSCodes);
					else
						Utils.trackLogThread("Warning : WTS Codes undefined");
					
					
					if(!isregistration)
						setDefaults(folderNode);
					// The count starts from the 0 written above when the employee record exists,
					// so origins are counted once per response and not added onto an earlier
					// total.
					int totalOriginsSelected = SharedValues.getInstance(m_context).getNumberOfOriginsSelected();
					// General hours count without any Implemented check. Every other origin needs
					// both its Origin entry and its module flag, and service and work orders share
					// one flag. Expense origins are never counted. For example, GeneralHours,
					// ProjectHours and WorkOrderHours with project allowed but service not gives
					// 2.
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

					readOriginsData(folderNode,isregistration);		
					
					readingAuthorizationsData(folderNode,isregistration);	
				}
				//*** Add Masterdata end ***						
					
			}//*** For Response(Type) : User Show Response End ***//
		
			else if(type.equals("EmployeesShowResponse"))
			{
				// Approval screens keep their own dates, period and year, so reading another
				// employee leaves the user's own values untouched.
				ApplicationProperties.getInstance(m_context).setStartDateToApproveHours(getValue(folder,"HeaderStartDate").split("T")[0]);
				ApplicationProperties.getInstance(m_context).setEndDateToApproveHours(getValue(folder, "HeaderEndDate").split("T")[0]);
				ApplicationProperties.getInstance(m_context).setEmployeesPeriod(Integer.parseInt(getValue(folder, "Period")));
				ApplicationProperties.getInstance(m_context).setEmployeesYear(Integer.parseInt(getValue(folder, "Year")));

				NodeList nodeList_EmployeeHours=doc.getElementsByTagName("EmployeeHours");
				if(nodeList_EmployeeHours!=null)
					setEmployeesData(nodeList_EmployeeHours);
				else
					Utils.trackLogThread("Warning : employee Hours undefined");	
			}
			else if(type.equals("showResponseForEmployeeToApproveHours"))
			{
				ApplicationProperties.getInstance(m_context).setStartDateToApproveHours(getValue(folder,"HeaderStartDate").split("T")[0]);
				ApplicationProperties.getInstance(m_context).setEndDateToApproveHours(getValue(folder, "HeaderEndDate").split("T")[0]);
				ApplicationProperties.getInstance(m_context).setEmployeesPeriod(Integer.parseInt(getValue(folder, "Period")));
				ApplicationProperties.getInstance(m_context).setEmployeesYear(Integer.parseInt(getValue(folder, "Year")));

				// A missing Employment is stored as 0.
				if(getValue(folder, "Employment") !=null)
					ApplicationProperties.getInstance(m_context).setEmployeeEmployment(Double.parseDouble(getValue(folder, "Employment")));
				else
					ApplicationProperties.getInstance(m_context).setEmployeeEmployment(0);
				
				ApplicationProperties.getInstance(m_context).setEmployeeTotalHours(Double.parseDouble(getValue(folder, "TotalHours")));
				ApplicationProperties.getInstance(m_context).setEmployeeRegularHours(Double.parseDouble(getValue(folder, "RegularHours")));
				ApplicationProperties.getInstance(m_context).setEmployeeOverTimeHours(Double.parseDouble(getValue(folder, "OvertimeHours")));

				//*** Origins ***//						
				readOriginsData(folderNode,isregistration);	
			
			}
			else if(type.equals("showResponseForApprovalAuthorizationsEmployees"))
			{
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
		// Operations are gathered first and added in one addAll at the end, so an exception leaves
		// the order unchanged. The exception is printed and the order is returned as it was.
		try {
			ArrayList<Operation> operations = new ArrayList<Operation>();
			ArrayList<Element> nodes = new ArrayList<Element>();
			HashMap<String, List> operationsList= new HashMap<String, List>();
		
			for(int opList=0; opList<nodeList_ProductionOrders.getLength() ; opList++)
			{
				Element folder_orderOperations=(Element)nodeList_ProductionOrders.item(opList);
				String prodOpOrderID=getValue(folder_orderOperations,"OrderID");
				// This match is case-sensitive while the caller's is not, so an ID that differs
				// only in case is found there but contributes no operations here.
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
					if(op.getOperationID().equalsIgnoreCase(orderid))
						flag=true;
				}
				if(!flag)
				{
					Task task = new Task(getValue(folder_orderOperations,"Task"), getValue(folder_orderOperations,"TaskDescription"));
					WorkCenter workCenter = new WorkCenter(getValue(folder_orderOperations,"WorkCenter"),getValue(folder_orderOperations,"WorkCenterDescription"),getValue(folder_orderOperations,"Authorization"));
					Machine machine = null;
					// Machine stays null when the element has no Machine value.
					if(getValue(folder_orderOperations,"Machine")!=null)
						machine = new Machine(getValue(folder_orderOperations,"Machine"),getValue(folder_orderOperations,"MachineDescription"));
					operations.add(new Operation(orderid,task,workCenter,machine));
				}
			}
			Utils.trackLogThread("Operations list size for production order - "+order.getProductionID() +" "+operations.size());
			order.getOperations().addAll(operations);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return order;
	}

	/* common method to parse widen week range for return all (production,serviceorder,workorder,projectpcs,project)*/
	public void parseResponseForWidenWeekRange(String response,SelectedOrigin origin)
	{
		// Any exception, including a response without an HoursRegistration record, is printed and
		// swallowed. The master lists may then hold only part of the response.
		try {
			Document doc = getDocumentElement(response);
			Element folder = null;
			NodeList folderNode = null;
			// Every reader below receives isregistration as true.
			boolean isregistration=true; 
			if (doc != null)
			{
				NodeList nl_DataArea = doc.getElementsByTagName("DataArea");
				// Nothing is read unless the response has at least one DataArea element.
				if(nl_DataArea!=null && nl_DataArea.getLength()>0)
				{
					folderNode = doc.getElementsByTagName("HoursRegistration");
					folder = (Element)folderNode.item(0);
					if(folder!=null)
					{
						// Week-range dates go to the missing-order fields, so the header dates of
						// the current period stay as they were.
						ApplicationProperties.getInstance(m_context).setMissingOrderStartDate(getValue(folder,"HeaderStartDate").split("T")[0]);
						ApplicationProperties.getInstance(m_context).setMissingOrderEndDate(getValue(folder,"HeaderEndDate").split("T")[0]);
					}
					
					if(folderNode!= null)
					{
						switch (origin) {
						case PRODUCTION:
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
							// Both project cases read Projects elements and differ only in the
							// target list. Results are appended, not replacing existing entries.
							lnMasterInstance.getProjects().addAll(readProjects(nl_projects, isregistration));
							break;
						case PROJECT_EXPENSES:
							NodeList nl_projects_forExprnses = ((Element)folderNode.item(0)).getElementsByTagName("Projects");
							lnMasterInstance.projectsListForExpenses.addAll(readProjects(nl_projects_forExprnses, isregistration));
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
	 * Merges ProductionOrders elements into the master production list. Known IDs gain the
	 * operations they lack, and unknown IDs become new orders.
	 */
	private void setWidenWeekRangeProductionData(NodeList nl_productionOrders) 
	{
		ArrayList<ProductionOrder> orders = new ArrayList<ProductionOrder>();
		if(nl_productionOrders!=null)
		{
			HashMap<String, List> operationsMaster = new HashMap<String, List>();
			 ProductionOrder order = null;
			 int index=-1;
			for(int i=0; i<nl_productionOrders.getLength();i++)
			{
				Element folder_ProductionOrders = (Element)nl_productionOrders.item(i);
				//*** Variable Initialization Section ***
				String orderID = getValue(folder_ProductionOrders,"OrderID");
				//***
				boolean isOrderFound=false;
					
				// If more than one known order matches case-insensitively, the last match wins.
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
				// The merge runs once for each element of a known order. Later runs find the
				// operations already present and add nothing.
				if(isOrderFound)
				{
					order = getOperationsForSameProductionOrder(nl_productionOrders,order);
					lnMasterInstance.getProductionOrders().set(index, order);		
				}
				else{
					// New orders are collected locally and appended only after the loop, so the
					// lookup above never sees them and the indexes used by set stay valid. A
					// repeated new ID is guarded by checkForUniqueEntity instead.
					if(checkForUniqueEntity(operationsMaster,orderID))
					{
						operationsMaster = getOperationsForProductionOrder(nl_productionOrders, orderID);
						orders.add(new ProductionOrder(orderID, operationsMaster.get(orderID),getValue(folder_ProductionOrders,"StartDate"),Boolean.parseBoolean(getValue(folder_ProductionOrders,"SplitHoursIndicator")),getValue(folder_ProductionOrders,"Authorization")
								,getValue(folder_ProductionOrders, "Item"),getValue(folder_ProductionOrders, "ItemDescription")));
					}
					
				}//*** ELSE end ***
			}//** for NodeList_production orders end ***//
		}
		
		Utils.trackLogThread("production Orders List Size is : "+orders.size());
		// New orders follow the existing ones. With a null or empty list nothing is added.
		lnMasterInstance.getProductionOrders().addAll(orders);
	}

}
