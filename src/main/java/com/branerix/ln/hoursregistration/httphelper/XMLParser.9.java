package com.branerix.ln.hoursregistration.httphelper;

import android.content.Context;
import android.text.TextUtils;
import com.branerix.ln.hoursregistration.datamodels.Currency;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.ExpenseCostType;
import com.branerix.ln.hoursregistration.datamodels.GeneralExpenseTypes;
import com.branerix.ln.hoursregistration.datamodels.GeneralExpenses;
import com.branerix.ln.hoursregistration.datamodels.ProjectExpenses;
import com.branerix.ln.hoursregistration.datamodels.SundryCosts;
import com.branerix.ln.hoursregistration.datamodels.UOM;
import com.branerix.ln.hoursregistration.datamodels.UserSettings;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import java.util.ArrayList;
import java.util.Objects;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds the SOAP request bodies for the HoursRegistration, UOM_v2 and Currency_v2 services and
 * parses their responses into shared state. The parsers and most builders read the static
 * sharedValues and lnMasterInstance, so both must be assigned before any of them is called.
 */
public class XMLParser
{

    private Context m_context;
    private static SharedValues sharedValues = null;
    private static LNMasterData lnMasterInstance = null;

    /**
     * Reads the expenses Show response, using only the first HoursRegistration element. It writes
     * dates, year and period into ApplicationProperties and the expense data into
     * lnMasterInstance. getExpensesRequestBody and deleteRequestForExpenses later send the year
     * and period stored here.
     */
    public void parseExpensesShowResponse( String result )
    {
        Document doc = getDocumentElement(result);
        if ( doc != null )
        {
            NodeList hoursRegistrationList = doc.getElementsByTagName("HoursRegistration");
            // An empty node list makes item(0) return null, which the element check below catches.
            if (hoursRegistrationList != null)
            {
                Element element = (Element)hoursRegistrationList.item(0);
                if ( element != null )
                {
                    String startDate = getValue(element,"HeaderStartDate");
                    String endDate = getValue(element,"HeaderEndDate");

                    ApplicationProperties.getInstance(m_context).expensesStartDate = startDate;
                    ApplicationProperties.getInstance(m_context).expensesEndDate = endDate;

                    // Year and Period go through Integer.parseInt, so a non-numeric value throws
                    // NumberFormatException out of this method. The start and end dates are stored
                    // by then, but nothing later in the method runs.
                    ApplicationProperties.getInstance(m_context).expenseYear = Integer.parseInt(getValue(element,"Year"));
                    ApplicationProperties.getInstance(m_context).expensePeriod = Integer.parseInt(getValue(element,"Period"));

                    lnMasterInstance.totalExpenseAmount = getValue(element,"TotalExpenseAmount");
                    lnMasterInstance.currency = getValue(element,"Currency");

                    // Both flags are cleared before the Origin scan, so a type with no Origin
                    // entry in this response ends up disabled. Everything below reads these flags,
                    // so the scan must come first.
                    sharedValues.setGeneralExpensesEnabled(false);
                    sharedValues.setProjectExpensesEnabled(false);
                    // The Origin search runs over the whole document, not only inside the first
                    // HoursRegistration element.
                    NodeList originList = doc.getElementsByTagName("Origin");
                    if (originList != null) {
                        for ( int index=0;index<originList.getLength();index++ )  {
                            Element originElement = (Element)originList.item(index);
                            // Only the first child's text is compared, and the match is exact and
                            // case-sensitive. An Origin with other text changes neither flag.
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

                    NodeList defaultsList = element.getElementsByTagName("Defaults");
                    if (defaultsList != null)
                    {
                        Element defaultsElement = (Element)defaultsList.item(0);

                        Department defaultDepartment = new Department();
                        String id = getValue(defaultsElement,"DepartmentID");
                        String desc = getValue(defaultsElement,"DepartmentDescription");
                        // Missing IDs and descriptions become "", so the stored default department
                        // never holds null.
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

                        // General defaults are read only when the response listed a
                        // GeneralExpenses origin.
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
                                // Reset both to empty because id and desc still hold the general
                                // default department's values; without this, a missing ExpenseID
                                // would take the DepartmentID instead.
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
                                // The default expense type gets a new empty Department, not the
                                // general default department read just above.
                                generalDefaultExpenseType.department = new Department();

                                lnMasterInstance.generalDefaultExpense = generalDefaultExpenseType;
                            }
                        }

                        // Project defaults are read only when the response listed a
                        // ProjectExpenses origin.
                        if (sharedValues.isProjectExpensesEnabled() == true)
                        {
                            NodeList projectDefaultsList = defaultsElement.getElementsByTagName("ProjectDefaults");
                            if ( projectDefaultsList != null )
                            {
                                Element defaultsProjectElement = (Element)projectDefaultsList.item(0);

                                // These project defaults are stored exactly as getValue returns
                                // them, so a missing tag stays null. The ID/description pairs
                                // below are different and are turned into "".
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
                                // Reset for the same reason: id and desc still hold earlier
                                // department values, and a missing ExpenseID or ExpenseDescription
                                // must become "", not inherit them.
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
                                // A missing CostTypeID or CostTypeDescription becomes "", so the
                                // default cost type never holds null in these two fields.
                                costType.id = getValue(defaultsProjectElement, "CostTypeID") != null ? getValue(defaultsProjectElement, "CostTypeID"): "";
                                costType.desc = getValue(defaultsProjectElement, "CostTypeDescription") != null ? getValue(defaultsProjectElement, "CostTypeDescription"): "";
                                lnMasterInstance.projectDefaultCostType = costType;
                            }
                        }
                    }

                    // Expense types and general expense entries are loaded only when the general
                    // origin was present.
                    if ( sharedValues.isGeneralExpensesEnabled() == true )
                    {
                        readGeneralExpenseTypes(element);
                        parseGeneralExpenses(element);
                    }

                    // Cleared on every call, even when project expenses are off or projects are
                    // not allowed. In those cases the list is left empty rather than holding an
                    // earlier response's projects.
                    lnMasterInstance.projectsListForExpenses.clear();
                    // Project expense data needs both the ProjectExpenses origin and projects
                    // being allowed in ApplicationProperties.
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
     * Builds one GeneralExpenses entry per GeneralExpenses element at any depth under the given
     * element. Entries are appended to summaryExpenses, which this method does not clear, so
     * general and project expenses share that one list.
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

                    // Approved and Processed count as true only for the exact text "yes"; any
                    // other text gives false.
                    GeneralExpenses generalExpense = new GeneralExpenses(id,desc,department,getValue(expensesElement,"SequenceNumber"),
                            getValue(expensesElement,"RegistrationDate"),getValue(expensesElement,"Price"),
                            getValue(expensesElement,"Unit"),getValue(expensesElement,"Quantity"),
                            getValue(expensesElement,"Currency"),getValue(expensesElement,"ExpenseAmount"),
                            getValue(expensesElement,"Text"),getValue(expensesElement,"Approved").equals("yes"),
                            getValue(expensesElement,"Processed").equals("yes"),true, new ArrayList<>() );

                    // An entry whose ExpenseID is missing or empty is built but not added to the
                    // summary list.
                    if ( generalExpense.id != null && !generalExpense.id.isEmpty() )   {
                        lnMasterInstance.summaryExpenses.add(generalExpense);
                    }
                }
            }
        }
    }

    /**
     * Same pattern as parseGeneralExpenses for ProjectExpenses elements. It appends to the shared
     * summaryExpenses list, and Submitted also counts only as the exact text "yes".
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

                    // Entries without an ExpenseID are dropped, as in parseGeneralExpenses.
                    if (projectExpense.id != null && !projectExpense.id.isEmpty()) {
                        lnMasterInstance.summaryExpenses.add(projectExpense);
                    }
                }
            }
        }
    }

    /**
     * Cleared first, so each call replaces the sundry costs rather than adding to them; with a
     * null element the list stays empty. Every field of a sundry cost defaults to "", never null.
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
     * Cleared first, so each call replaces the expense type list. ID, description and department
     * fields default to ""; price, unit, currency and text stay null when their tag is missing.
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

                    // Here the department ID comes from the Department tag, whereas expense
                    // entries and defaults use DepartmentID.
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
     * The list is cleared before parsing, so a response that yields no document leaves it empty.
     * Code and description are stored as getValue returns them and may be null.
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
     * Same as parseCurrenciesListResponse, for UOM_v2 elements with UOMCode and description.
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
     * Cleared first so each call replaces the cost type list. Code and Description become "" when
     * missing.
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
     * Builds the expenses Show request. assignmentsRequest picks where the origin flags come from:
     * UserSettings when true, SharedValues otherwise.
     */
    public String getExpensesRequestBody( boolean assignmentsRequest )
    {
        String typeNodes = "";

        if ( assignmentsRequest == true )   {
            if ( UserSettings.getInstance().isGeneralExpensesEnabled == true )  {
                // Plain assignment, then += for the project node, so either origin can appear
                // alone or both appear in order.
                typeNodes = " <Origin>GeneralExpenses</Origin>\n";
            }
            if ( UserSettings.getInstance().isProjectExpensesEnabled == true )   {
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

        int year = ApplicationProperties.getInstance(m_context).expenseYear;
        int period = ApplicationProperties.getInstance(m_context).expensePeriod;
        String action = ApplicationProperties.getInstance(m_context).getAction();

        // A year or period of 0 is left out entirely. For example, year 0 with period 5 adds only
        // "<Period>5</Period>".
        if ( year != 0 ) {
            typeNodes += "<Year>" + year + "</Year>";
        }

        if ( period != 0 ) {
            typeNodes += "<Period>" + period + "</Period>";
        }

        // Action is added only when it is neither null nor empty.
        if ( !TextUtils.isEmpty(action) ) {
            typeNodes += "<Action>" + action + "</Action>";
        }

        // typeNodes goes directly after the HoursRegistration open tag. GetSundryCosts and
        // GetGeneralExpenseTypes are always requested as true.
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
     * Builds a DeleteExpenses request for one expense, identified by its sequence number.
     * expenseType must be exactly "GeneralExpenses" or "ProjectExpenses"; any other value, null
     * included, sends a request with no expense node.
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

        // Unlike the Show request, year and period are always included here, even when 0, and an
        // empty LatestExpenses element is always sent.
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
     * Builds the GetAssignments request. Year and period come from appProperties.getYear and
     * getPeriod, not from the expense year and period read by parseExpensesShowResponse.
     */
    public String getAssignmentsRequestBody()
    {
        String transactionTypeGeneral = "";
        String transactionTypeProject = "";
        String transactionTypePCS = "";
        String transactionTypeProduction = "";
        String transactionTypeServiceOrder = "";
        String transactionTypeWorkOrder = "";

        // This local variable hides the static sharedValues field for the rest of the method.
        SharedValues sharedValues = SharedValues.getInstance(m_context);
        ApplicationProperties appProperties = ApplicationProperties.getInstance(m_context);

        String company = sharedValues.getCompany();

        // Each enabled flag adds one TransactionType node, always in the fixed order below. With
        // no flag enabled, the request carries no TransactionType at all.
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
}
