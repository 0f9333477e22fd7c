/*
 * Backs a searchable Android list whose rows all show one kind of record, chosen by the listType
 * string given at construction. Each constructor stores the list in two places: the field for that
 * kind, which getCount, getItem and the row holder read, and filterList, which stays as the
 * unfiltered source. getView inflates one of three row layouts and hands binding to
 * ListViewHolder, which casts each item to the kind that listType names. ItemFilter narrows
 * filterList with a case-insensitive substring match, swaps the result into the kind's field and
 * asks the list to redraw. On employee rows, a tap on the picture toggles a flag on that employee
 * and a shared count, and reports both to EmployeeAdapterListener.
 */
package com.branerix.ln.hoursregistration.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.Currency;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.datamodels.GeneralExpenseTypes;
import com.branerix.ln.hoursregistration.datamodels.GeneralTask;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.Machine;
import com.branerix.ln.hoursregistration.datamodels.Operation;
import com.branerix.ln.hoursregistration.datamodels.PCSActivity;
import com.branerix.ln.hoursregistration.datamodels.PCSTask;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrder;
import com.branerix.ln.hoursregistration.datamodels.ProductionTask;
import com.branerix.ln.hoursregistration.datamodels.Project;
import com.branerix.ln.hoursregistration.datamodels.ProjectActivity;
import com.branerix.ln.hoursregistration.datamodels.ProjectElement;
import com.branerix.ln.hoursregistration.datamodels.ProjectExtension;
import com.branerix.ln.hoursregistration.datamodels.ProjectPCS;
import com.branerix.ln.hoursregistration.datamodels.ServiceActivity;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrder;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.datamodels.UOM;
import com.branerix.ln.hoursregistration.datamodels.WTS;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.datamodels.WorkOrder;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.utilities.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance shows one kind of record for its whole life, because listType is fixed at
 * construction and every method branches on it. A new kind therefore needs a case in both
 * constructors as needed, getCount, getItem, updateObject, performFiltering and publishResults. It
 * also needs cases in getView and the holder constructor if it uses its own layout.
 */
public class CustomListSearchAdapter extends BaseAdapter implements Filterable {

    /**
     * Running total of employees toggled on through the picture tap in this adapter. It starts at
     * 0 and only changes on taps; the constructor clears the isEmployeeSelected flags that the
     * employees still hold from an earlier list, so the two start in step.
     */
    public int selectedEmployeesCount;
    /**
     * Built once from the constructor's context and reused by getView to inflate every row.
     */
    private final LayoutInflater layoutInflater;
    /**
     * Receives picture taps and row taps from employee rows. Only the four-argument constructor
     * sets it, so an adapter built with the three-argument constructor holds null here.
     */
    EmployeeAdapterListener employeeAdapterListener;
    /**
     * One list per kind of record. A constructor fills only the field matching listType, and
     * publishResults replaces only that field. The others stay as the empty lists created here,
     * and since every switch picks its branch by the same listType, they are never read.
     */
    private List<GeneralTask> tasks = new ArrayList<>();
    private List<Project> projects = new ArrayList<>();
    private List<ProjectPCS> projectPcsList = new ArrayList<>();
    private List<ServiceOrder> serviceOrders = new ArrayList<>();
    private List<WorkOrder> workOrders = new ArrayList<>();
    private List<ProductionOrder> productionOrders = new ArrayList<>();
    private List<LaborType> laborTypes = new ArrayList<>();
    private List<ProjectElement> elements = new ArrayList<>();
    private List<ProjectActivity> activities = new ArrayList<>();
    private List<ProjectExtension> extensions = new ArrayList<>();
    private List<Operation> operations = new ArrayList<>();
    private List<ProductionTask> productionTasks = new ArrayList<>();
    private List<WorkCenter> workCenters = new ArrayList<>();
    private List<Machine> machines = new ArrayList<>();
    private List<WTS> wts = new ArrayList<>();
    private List<PCSActivity> pcsActivities = new ArrayList<>();
    private List<PCSTask> pcsTasks = new ArrayList<>();
    private List<ServiceActivity> serviceActivities = new ArrayList<>();
    private List<Employee> employees = new ArrayList<>();
    private List<Department> departments = new ArrayList<>();
    private List<GeneralExpenseTypes> generalExpenseTypes = new ArrayList<>();
    private List<UOM> uoms = new ArrayList<>();
    private List<Currency> currencies = new ArrayList<>();
    /**
     * The unfiltered list passed to the constructor. Nothing after construction reassigns it, so
     * every search starts from the full list rather than from the last result. For example, typing
     * 'ab' and then deleting back to 'a' widens the rows again. It stays null when listType
     * matches no constructor case.
     */
    private List filterList;
    /**
     * Used for string resources and for ApplicationProperties while binding rows.
     */
    private Context context;
    private boolean shouldEnableCheckBox;
    /**
     * Chooses the branch in every switch of the adapter, the holder and the filter. It is matched
     * case-sensitively, so 'workCenter' must be passed with a lower-case first letter, while every
     * other key starts upper-case.
     */
    private String listType;

    /**
     * Builds an adapter for any listType. The raw List is assigned by reference, so the kind's
     * field and filterList are the caller's own list object until a filter replaces the field.
     * Element types are not checked here, so a list whose elements don't fit listType only fails
     * later, when a cast inside binding or filtering throws.
     */
    public CustomListSearchAdapter(Context context, List list, String listType) {
        shouldEnableCheckBox = false;
        layoutInflater = LayoutInflater.from(context);
        this.listType = listType;
        this.context = context;
        // 'Project' and 'ProjectExpense' share the projects field, so both show and filter the
        // same way. A listType with no case leaves every list empty and filterList null, and
        // getCount then returns 0.
        switch (listType) {
            case "LaborType":
                this.laborTypes = list;
                filterList = list;
                break;
            case "Department":
                this.departments = list;
                filterList = list;
                break;
            case "Project":
            case "ProjectExpense":
                this.projects = list;
                filterList = list;
                break;
            case "Activity":
                this.activities = list;
                filterList = list;
                break;
            case "Extension":
                this.extensions = list;
                filterList = list;
                break;
            case "Element":
                this.elements = list;
                filterList = list;
                break;
            case "Operation":
                this.operations = list;
                filterList = list;
                break;
            case "WTS":
                this.wts = list;
                filterList = list;
                break;
            // Note the lower-case key, which getCount, getItem, the holder and the filter repeat
            // exactly.
            case "workCenter":
                this.workCenters = list;
                filterList = list;
                break;
            case "Machine":
                this.machines = list;
                filterList = list;
                break;
            case "GeneralTask":
                this.tasks = list;
                filterList = list;
                break;
            case "Production":
                this.productionOrders = list;
                filterList = list;
                break;
            case "ProductionTask":
                this.productionTasks = list;
                filterList = list;
                break;
            case "ProjectPCS":
                this.projectPcsList = list;
                filterList = list;
                break;
            case "PCSActivity":
                this.pcsActivities = list;
                filterList = list;
                break;
            case "PCSTask":
                this.pcsTasks = list;
                filterList = list;
                break;
            case "WorkOrder":
                this.workOrders = list;
                filterList = list;
                break;
            case "ServiceOrder":
                this.serviceOrders = list;
                filterList = list;
                break;
            case "ServiceActivity":
                this.serviceActivities = list;
                filterList = list;
                break;
            // Employees given through this constructor keep whatever isEmployeeSelected values
            // they already carry, and no listener is set for their taps.
            case "EmployeeList":
                this.employees = list;
                filterList = list;
                break;
            case "GeneralExpenseTypes":
                this.generalExpenseTypes = list;
                filterList = list;
                break;
            case "UOM":
                this.uoms = list;
                filterList = list;
                break;
            case "Currency":
                this.currencies = list;
                filterList = list;
                break;
            default:
                break;
        }
    }

    /**
     * Employee-only constructor that also takes the listener for picture and row taps. Any
     * listType other than 'EmployeeList' leaves the adapter empty, with filterList null.
     */
    public CustomListSearchAdapter(Context context, List list, String listType, EmployeeAdapterListener employeeAdapterListener) {
        shouldEnableCheckBox = false;
        layoutInflater = LayoutInflater.from(context);
        this.listType = listType;
        this.context = context;
        this.employeeAdapterListener = employeeAdapterListener;
        switch (listType) {
            case "EmployeeList":
                // addAll copies the references into the adapter's own employees list, so a later
                // filter replaces this list without touching the caller's. The Employee objects
                // themselves are shared, so the flag reset below is also visible through the
                // caller's list.
                this.employees.addAll(list);
                for (Employee employee : this.employees)
                    employee.isEmployeeSelected = false;
                // filterList keeps the caller's list, not the copy. Clearing the search makes
                // publishResults set employees to the caller's list itself, and from then on the
                // adapter and the caller share one list object.
                filterList = list;
                break;
            default:
                break;
        }
    }

    /**
     * Returns the size of the kind's current, possibly filtered, list. The null checks matter
     * because publishResults stores results.values as is, and that value is null when
     * performFiltering threw before setting it. Such a list counts as 0 rows rather than failing
     * inside the ListView.
     */
    public int getCount() {
        switch (listType) {
            case "LaborType":
                // Example: after a query that matches nothing, laborTypes is an empty list and 0
                // comes from size(). After a filter that threw, it is null and the guard gives 0.
                return laborTypes != null ? laborTypes.size() : 0;
            case "Department":
                return departments != null ? departments.size() : 0;
            case "Project":
            case "ProjectExpense":
                return projects != null ? projects.size() : 0;
            case "Activity":
                return activities != null ? activities.size() : 0;
            case "Extension":
                return extensions != null ? extensions.size() : 0;
            case "Element":
                return elements != null ? elements.size() : 0;
            case "Operation":
                return operations != null ? operations.size() : 0;
            case "WTS":
                return wts != null ? wts.size() : 0;
            case "workCenter":
                return workCenters != null ? workCenters.size() : 0;
            case "Machine":
                return machines != null ? machines.size() : 0;
            case "GeneralTask":
                return tasks != null ? tasks.size() : 0;
            case "Production":
                return productionOrders != null ? productionOrders.size() : 0;
            case "ProductionTask":
                return productionTasks != null ? productionTasks.size() : 0;
            case "ProjectPCS":
                return projectPcsList != null ? projectPcsList.size() : 0;
            case "PCSActivity":
                return pcsActivities != null ? pcsActivities.size() : 0;
            case "PCSTask":
                return pcsTasks != null ? pcsTasks.size() : 0;
            case "WorkOrder":
                return workOrders != null ? workOrders.size() : 0;
            case "ServiceOrder":
                return serviceOrders != null ? serviceOrders.size() : 0;
            case "ServiceActivity":
                return serviceActivities != null ? serviceActivities.size() : 0;
            case "EmployeeList":
                return employees != null ? employees.size() : 0;
            case "GeneralExpenseTypes":
                return generalExpenseTypes != null ? generalExpenseTypes.size() : 0;
            case "UOM":
                return uoms != null ? uoms.size() : 0;
            case "Currency":
                return currencies != null ? currencies.size() : 0;
            default:
                return 0;
        }
    }

    /**
     * Returns the element at position in the kind's current list, or null for an unknown listType
     * or a null list. A position past the end makes List.get throw IndexOutOfBoundsException;
     * during row binding, updateObject's catch absorbs it.
     */
    public Object getItem(int position) {
        switch (listType) {
            case "LaborType":
                return laborTypes != null ? laborTypes.get(position) : null;
            case "Department":
                return departments != null ? departments.get(position) : null;
            case "Project":
            case "ProjectExpense":
                return projects != null ? projects.get(position) : null;
            case "Activity":
                return activities != null ? activities.get(position) : null;
            case "Extension":
                return extensions != null ? extensions.get(position) : null;
            case "Element":
                return elements != null ? elements.get(position) : null;
            case "Operation":
                return operations != null ? operations.get(position) : null;
            case "WTS":
                return wts != null ? wts.get(position) : null;
            case "workCenter":
                return workCenters != null ? workCenters.get(position) : null;
            case "Machine":
                return machines != null ? machines.get(position) : null;
            case "GeneralTask":
                return tasks != null ? tasks.get(position) : null;
            case "Production":
                return productionOrders != null ? productionOrders.get(position) : null;
            case "ProductionTask":
                return productionTasks != null ? productionTasks.get(position) : null;
            case "ProjectPCS":
                return projectPcsList != null ? projectPcsList.get(position) : null;
            case "PCSActivity":
                return pcsActivities != null ? pcsActivities.get(position) : null;
            case "PCSTask":
                return pcsTasks != null ? pcsTasks.get(position) : null;
            case "WorkOrder":
                return workOrders != null ? workOrders.get(position) : null;
            case "ServiceOrder":
                return serviceOrders != null ? serviceOrders.get(position) : null;
            case "ServiceActivity":
                return serviceActivities != null ? serviceActivities.get(position) : null;
            case "EmployeeList":
                return employees != null ? employees.get(position) : null;
            case "GeneralExpenseTypes":
                return generalExpenseTypes != null ? generalExpenseTypes.get(position) : null;
            case "UOM":
                return uoms != null ? uoms.get(position) : null;
            case "Currency":
                return currencies != null ? currencies.get(position) : null;
            default:
                return null;
        }
    }

    /**
     * Every row reports id 0, so an item id passed to a click callback cannot tell rows apart;
     * callers must go by position or getItem.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses convertView when the ListView passes one, reading its ListViewHolder back from the
     * view tag. Otherwise it inflates the kind's layout, builds a holder that looks up the child
     * views once, and stores that holder as the tag. Binding is the same in every case and is done
     * by holder.updateObject.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = null;
        switch (listType) {
            // Employee rows use employee_list_item and PCS task rows use pcs_list_item. Every
            // other kind shares adapter_company_list, which has one text view and one radio
            // button.
            case "EmployeeList":
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.employee_list_item, parent, false);
                    holder = new ListViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ListViewHolder) convertView.getTag();
                }
                break;
            case "PCSTask":
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.pcs_list_item, parent, false);
                    holder = new ListViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ListViewHolder) convertView.getTag();
                }
                break;
            default:
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.adapter_company_list, parent, false);
                    holder = new ListViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ListViewHolder) convertView.getTag();
                }
                break;
        }
        // Runs for new and recycled views alike, so every row's text, checks, visibility and
        // listeners are overwritten with this position's data.
        holder.updateObject(position);

        return convertView;
    }


    /**
     * Each call builds a new ItemFilter. The filter holds no state of its own and reads filterList
     * and listType from the adapter.
     */
    @Override
    public Filter getFilter() {
        return new ItemFilter();
    }

    /**
     * A single view type lets the ListView hand any recycled row to any position. That holds
     * together because one adapter only ever inflates the one layout its listType chooses.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Only asks the ListView to redraw from the lists the adapter already holds; the list passed
     * in is not stored.
     */
    public void updateList(List<Employee> list) {
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of one inflated row and fills them for a position. Which fields are
     * looked up depends on listType, and the rest stay null, so each binding branch may only touch
     * the views its layout provides.
     */
    private class ListViewHolder {
        TextView id, machineLabel, description, noneText;
        TextView m_machine;
        TextView m_workcenter;
        TextView employeeName, employeeUnApprovedHoursCount;
        CircleImageView employeeImage;
        RadioButton radioButton;
        ImageView isSelected;
        LinearLayout imageIconLayout, employeeDetailsLayout, imageLayout;
        RelativeLayout backGroundImageLayout;

        /**
         * The lookups must match the layout that getView inflated for the same listType. Otherwise
         * findViewById returns null and binding fails inside updateObject's try.
         */
        private ListViewHolder(View view) {
            switch (listType) {
                case "EmployeeList":
                    employeeName = view.findViewById(R.id.listItem_text_employeeName);
                    employeeUnApprovedHoursCount = view.findViewById(R.id.listItem_text_employeeUnApprovedHoursCount);
                    employeeImage = view.findViewById(R.id.listItem_image_employeeImage);
                    employeeDetailsLayout = view.findViewById(R.id.employeeDetailsLayout);
                    imageIconLayout = view.findViewById(R.id.imageIconLayout);
                    backGroundImageLayout = view.findViewById(R.id.backGroundImageLayout);
                    imageLayout = view.findViewById(R.id.imageLayout);
                    break;
                case "PCSTask":
                    id = view.findViewById(R.id.pcs_list_item_task);
                    radioButton = view.findViewById(R.id.pcs_list_item_radioButton);
                    machineLabel = view.findViewById(R.id.pcs_list_item_machineLabel);
                    m_machine = view.findViewById(R.id.pcs_list_item_machine);
                    m_workcenter = view.findViewById(R.id.pcs_list_item_workcenter);
                    break;
                // Used by every plain kind: one text view for the item's toString and one radio
                // button for its isSelected flag.
                default:
                    id = view.findViewById(R.id.adapter_company_number);
                    radioButton = view.findViewById(R.id.adapter_company_radioButton);
                    break;
            }
        }

        /**
         * Fetches the item through getItem and writes it into the cached views, using the same
         * listType switch. Any exception, such as a failed cast or a missing view, is printed and
         * swallowed, and the row keeps whatever the recycled view last showed.
         */
        private void updateObject(int position) {
            try {
                switch (listType) {
                    // All plain kinds follow one pattern. The item's toString becomes the text,
                    // and the radio button is checked exactly when isSelected is true. Both states
                    // are set explicitly because a recycled row may still be checked from a
                    // previous item.
                    case "LaborType":
                        LaborType laborType = (LaborType) getItem(position);
                        if (laborType != null) {
                            id.setText(laborType.toString());
                            if (laborType.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            // A null item, as getItem returns for a null list, gets blank text.
                            id.setText("");
                        }
                        break;
                    case "Department":
                        Department department = (Department) getItem(position);
                        if (department != null) {
                            id.setText(department.toString());
                            if (department.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    // Projects and project expenses bind identically, as both read from the shared
                    // projects field.
                    case "Project":
                    case "ProjectExpense":
                        Project project = (Project) getItem(position);
                        if (project != null) {
                            id.setText(project.toString());
                            if (project.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "Activity":
                        ProjectActivity activity = (ProjectActivity) getItem(position);
                        if (activity != null) {
                            id.setText(activity.toString());
                            if (activity.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "Extension":
                        ProjectExtension extension = (ProjectExtension) getItem(position);
                        if (extension != null) {
                            id.setText(extension.toString());
                            if (extension.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "Element":
                        ProjectElement element = (ProjectElement) getItem(position);
                        if (element != null) {
                            id.setText(element.toString());
                            if (element.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "Operation":
                        Operation operation = (Operation) getItem(position);
                        if (operation != null) {
                            id.setText(operation.toString());
                            if (operation.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "WTS":
                        WTS wts = (WTS) getItem(position);
                        if (wts != null) {
                            id.setText(wts.toString());
                            if (wts.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "workCenter":
                        WorkCenter workCenter = (WorkCenter) getItem(position);
                        if (workCenter != null) {
                            id.setText(workCenter.toString());
                            if (workCenter.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "Machine":
                        Machine machine = (Machine) getItem(position);
                        if (machine != null) {
                            id.setText(machine.toString());
                            if (machine.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "GeneralTask":
                        Task task = (Task) getItem(position);
                        if (task != null) {
                            id.setText(task.toString());
                            if (task.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "Production":
                        ProductionOrder productionOrder = (ProductionOrder) getItem(position);
                        if (productionOrder != null) {
                            id.setText(productionOrder.toString());
                            if (productionOrder.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "ProductionTask":
                        ProductionTask productionTask = (ProductionTask) getItem(position);
                        if (productionTask != null) {
                            id.setText(productionTask.toString());
                            if (productionTask.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    // PCS projects bind like the other plain kinds, onto the default layout's text
                    // and radio button.
                    case "ProjectPCS":
                        ProjectPCS projectPCS = (ProjectPCS) getItem(position);
                        if (projectPCS != null) {
                            id.setText(projectPCS.toString());
                            if (projectPCS.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "PCSActivity":
                        PCSActivity pcsActivity = (PCSActivity) getItem(position);
                        if (pcsActivity != null) {
                            id.setText(pcsActivity.toString());
                            if (pcsActivity.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    // PCS task rows add a machine line and a work center line under the task text,
                    // using the extra views of pcs_list_item.
                    case "PCSTask":
                        PCSTask pcsTask = (PCSTask) getItem(position);
                        if (pcsTask != null) {
                            id.setText(pcsTask.toString());

                            // The machine caption depends on a site setting read at each bind. It
                            // shows the machineType string when job shop by site is active, and
                            // the machine string otherwise.
                            if (ApplicationProperties.getInstance(context).isJobShopBySiteActive()) {
                                machineLabel.setText(context.getString(R.string.machineType));
                            } else {
                                machineLabel.setText(context.getString(R.string.machine));
                            }
                            // A missing machine or work center is written as blank text rather
                            // than skipped, so a recycled row never keeps the previous task's
                            // value.
                            m_machine.setText(pcsTask.getMachine() != null ? pcsTask.getMachine().toString() : "");

                            m_workcenter.setText(pcsTask.getWorkCenter() != null ? pcsTask.getWorkCenter().toString() : "");

                            if (pcsTask.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "WorkOrder":
                        WorkOrder workOrder = (WorkOrder) getItem(position);
                        if (workOrder != null) {
                            id.setText(workOrder.toString());
                            if (workOrder.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "ServiceOrder":
                        ServiceOrder serviceOrder = (ServiceOrder) getItem(position);
                        if (serviceOrder != null) {
                            id.setText(serviceOrder.toString());
                            if (serviceOrder.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "ServiceActivity":
                        ServiceActivity serviceActivity = (ServiceActivity) getItem(position);
                        if (serviceActivity != null) {
                            id.setText(serviceActivity.toString());
                            if (serviceActivity.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    // Employee rows have no radio button. Selection is shown by swapping the
                    // picture for a background layout, and taps are passed on to
                    // employeeAdapterListener.
                    case "EmployeeList":
                        // Declared final so that the two click listeners below capture this row's
                        // employee.
                        final Employee employee = (Employee) getItem(position);
                        employeeName.setText(employee.employeeName);
                        // The second text line depends on global flags in Utils. With the hours
                        // flag set, it formats hoursApproved with the approved and total hours.
                        // Otherwise, with the expenses flag set, it formats
                        // countOfApprovedExpenses with the same two fields. With neither set, the
                        // text is left as it was.
                        if (Utils.IS_APPROVE_HOURS_SELECTED)
                            employeeUnApprovedHoursCount.setText(String.format(context.getResources().getString(R.string.hoursApproved), employee.totalHoursApproved, employee.totalHours));
                        else if (Utils.IS_APPROVE_EXPENSES_SELECTED)
                            employeeUnApprovedHoursCount.setText(String.format(context.getResources().getString(R.string.countOfApprovedExpenses), employee.totalHoursApproved, employee.totalHours));

                        // Selected employees show backGroundImageLayout in place of the picture,
                        // so the picture is only decoded for unselected rows.
                        if(employee.isEmployeeSelected) {
                            imageLayout.setVisibility(View.GONE);
                            backGroundImageLayout.setVisibility(View.VISIBLE);
                        } else {
                            imageLayout.setVisibility(View.VISIBLE);
                            backGroundImageLayout.setVisibility(View.GONE);
                            // employeePicture is a string that Utils turns into a bitmap; when it
                            // is null, the circle_cropped drawable is shown instead.
                            if(employee.employeePicture != null) {
                                employeeImage.setImageBitmap(Utils.getBitMapImageFromString(employee.employeePicture));
                            } else {
                                employeeImage.setImageResource(R.drawable.circle_cropped);
                            }
                        }

                        // Listeners are set again on each bind, replacing those of the recycled
                        // view, so a tap always acts on the employee now shown.
                        imageIconLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggles the employee's flag and selectedEmployeesCount together
                                // and updates the two layouts directly, without waiting for a
                                // redraw. For example, tapping A, then B, then A again gives
                                // counts 1, 2 and 1, with only B left selected.
                                if (!employee.isEmployeeSelected) {
                                    imageLayout.setVisibility(View.GONE);
                                    backGroundImageLayout.setVisibility(View.VISIBLE);
                                    employee.isEmployeeSelected = true;
                                    // The count is kept on the adapter, not per row, so it totals
                                    // selections across all rows and survives filtering. The flags
                                    // it mirrors live on the shared Employee objects.
                                    selectedEmployeesCount += 1;
                                } else {
                                    // The count stays correct only while flag and count change
                                    // together here. Setting isEmployeeSelected anywhere else
                                    // without adjusting selectedEmployeesCount lets the two drift
                                    // apart.
                                    selectedEmployeesCount -= 1;
                                    imageLayout.setVisibility(View.VISIBLE);
                                    backGroundImageLayout.setVisibility(View.GONE);
                                    employee.isEmployeeSelected = false;
                                    // Deselecting loads the picture the same way the bind code
                                    // does. A row first bound as selected never had its picture
                                    // set, so without this it could show another employee's image.
                                    if (employee.employeePicture != null) {
                                        employeeImage.setImageBitmap(Utils.getBitMapImageFromString(employee.employeePicture));
                                    } else {
                                        employeeImage.setImageResource(R.drawable.circle_cropped);
                                    }
                                }
                                // Called after the flag and the count change, so the listener
                                // receives the new total and the employee in its new state.
                                employeeAdapterListener.onImageClick(selectedEmployeesCount, employee);
                            }
                        });

                        employeeDetailsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is the index within the current, possibly filtered,
                                // employees list, not within the list first passed in.
                                employeeAdapterListener.onItemClick(employee, position);
                            }
                        });

                        break;
                    case "GeneralExpenseTypes":
                        GeneralExpenseTypes type = (GeneralExpenseTypes) getItem(position);
                        if (type != null) {
                            id.setText(type.toString());
                            if (type.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "UOM":
                        UOM uom = (UOM) getItem(position);
                        if (uom != null) {
                            id.setText(uom.toString());
                            if (uom.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                    case "Currency":
                        Currency currency = (Currency) getItem(position);
                        if (currency != null) {
                            id.setText(currency.toString());
                            if (currency.isSelected) radioButton.setChecked(true);
                            else radioButton.setChecked(false);
                        } else {
                            id.setText("");
                        }
                        break;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Filters by a text query in two steps. performFiltering builds the matching list from
     * filterList, and publishResults installs it as the kind's current list. Android's Filter runs
     * the first step on a worker thread and the second on the main thread, so only the main thread
     * replaces the fields that getCount and getItem read.
     */
    public class ItemFilter extends Filter {

        /**
         * An entry is kept when any of its searched fields is non-null and contains the query,
         * with both lower-cased first; null entries are dropped. For example, query 'Ab' keeps an
         * item whose ID is 'xab12' or whose description is 'Fabric'. It drops one whose ID and
         * description are both null.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            try {
                // An empty or null query returns filterList itself, the unfiltered list, so
                // clearing the search box restores every row in its first order.
                if (constraint == null || constraint.length() == 0) {
                    results.values = filterList;
                    results.count = filterList.size();
                } else {
                    // Each case starts a new list of its own, so nothing carries over between
                    // calls. For a listType with no case, results keep their default null values
                    // and count 0.
                    ArrayList tempList = new ArrayList();
                    switch (listType) {
                        case "LaborType":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    // Labor types are searched by ID and description through their
                                    // getters.
                                    if ((((LaborType) filterList.get(i)).getID() != null
                                            && (((LaborType) filterList.get(i)).getID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((LaborType) filterList.get(i)).getDescription() != null
                                            && (((LaborType) filterList.get(i)).getDescription().toLowerCase()).contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        // Departments are searched through their public departmentID and
                        // departmentDescription fields.
                        case "Department":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((Department) filterList.get(i)).departmentID != null
                                            && (((Department) filterList.get(i)).departmentID.toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((Department) filterList.get(i)).departmentDescription != null
                                            && ((Department) filterList.get(i)).departmentDescription.toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        // Projects and project expenses share this branch and search the project
                        // ID and description.
                        case "Project":
                        case "ProjectExpense":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((Project) filterList.get(i)).getProjectID() != null
                                            && (((Project) filterList.get(i)).getProjectID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((Project) filterList.get(i)).getProjectDescription() != null
                                            && ((Project) filterList.get(i)).getProjectDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "Activity":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((ProjectActivity) filterList.get(i)).getActivityID() != null
                                            && (((ProjectActivity) filterList.get(i)).getActivityID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((ProjectActivity) filterList.get(i)).getActivityDescription() != null
                                            && ((ProjectActivity) filterList.get(i)).getActivityDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "Extension":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((ProjectExtension) filterList.get(i)).getID() != null
                                            && (((ProjectExtension) filterList.get(i)).getID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((ProjectExtension) filterList.get(i)).getDescription() != null
                                            && ((ProjectExtension) filterList.get(i)).getDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "Element":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((ProjectElement) filterList.get(i)).getID() != null
                                            && (((ProjectElement) filterList.get(i)).getID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((ProjectElement) filterList.get(i)).getDescription() != null
                                            && ((ProjectElement) filterList.get(i)).getDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        // Operations match on their ID only; the description is not searched.
                        case "Operation":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((Operation) filterList.get(i)).getOperationID() != null
                                            && (((Operation) filterList.get(i)).getOperationID().toLowerCase()).contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "WTS":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((WTS) filterList.get(i)).getID() != null
                                            && (((WTS) filterList.get(i)).getID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((WTS) filterList.get(i)).getWTSDescription() != null
                                            && ((WTS) filterList.get(i)).getWTSDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "workCenter":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((WorkCenter) filterList.get(i)).getWorkCenterID() != null
                                            && (((WorkCenter) filterList.get(i)).getWorkCenterID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((WorkCenter) filterList.get(i)).getWorkCenterDescription() != null
                                            && ((WorkCenter) filterList.get(i)).getWorkCenterDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "Machine":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((Machine) filterList.get(i)).getMachineID() != null
                                            && (((Machine) filterList.get(i)).getMachineID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((Machine) filterList.get(i)).getMachineDescription() != null
                                            && ((Machine) filterList.get(i)).getMachineDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "GeneralTask":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((GeneralTask) filterList.get(i)).getTaskID() != null
                                            && (((GeneralTask) filterList.get(i)).getTaskID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((GeneralTask) filterList.get(i)).getTaskDescription() != null
                                            && ((GeneralTask) filterList.get(i)).getTaskDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        // Production orders, like operations, match on their ID only.
                        case "Production":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((ProductionOrder) filterList.get(i)).getProductionID() != null
                                            && (((ProductionOrder) filterList.get(i)).getProductionID().toLowerCase()).contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "ProductionTask":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((ProductionTask) filterList.get(i)).getTaskID() != null
                                            && (((ProductionTask) filterList.get(i)).getTaskID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((ProductionTask) filterList.get(i)).getTaskDescription() != null
                                            && ((ProductionTask) filterList.get(i)).getTaskDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "ProjectPCS":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((ProjectPCS) filterList.get(i)).getPcsProjectID() != null
                                            && (((ProjectPCS) filterList.get(i)).getPcsProjectID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((ProjectPCS) filterList.get(i)).getPcsProjectDescription() != null
                                            && ((ProjectPCS) filterList.get(i)).getPcsProjectDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));

                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "PCSActivity":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((PCSActivity) filterList.get(i)).getActivityID() != null
                                            && (((PCSActivity) filterList.get(i)).getActivityID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((PCSActivity) filterList.get(i)).getActivityDescription() != null
                                            && ((PCSActivity) filterList.get(i)).getActivityDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        // PCS tasks search six fields: the task ID and description, then the ID
                        // and description of the linked work center and of the linked machine.
                        // Each link is null-checked before its fields, so a task without a machine
                        // can still match on its work center.
                        case "PCSTask":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((PCSTask) filterList.get(i)).getTaskID() != null
                                            && (((PCSTask) filterList.get(i)).getTaskID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((PCSTask) filterList.get(i)).getTaskDescription() != null
                                            && ((PCSTask) filterList.get(i)).getTaskDescription().toLowerCase().contains(constraint.toString().toLowerCase()))
                                            || (((PCSTask) filterList.get(i)).getWorkCenter() != null
                                            && ((PCSTask) filterList.get(i)).getWorkCenter().getWorkCenterID() != null
                                            && (((PCSTask) filterList.get(i)).getWorkCenter().getWorkCenterID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((PCSTask) filterList.get(i)).getWorkCenter() != null
                                            && ((PCSTask) filterList.get(i)).getWorkCenter().getWorkCenterDescription() != null
                                            && ((PCSTask) filterList.get(i)).getWorkCenter().getWorkCenterDescription().toLowerCase().contains(constraint.toString().toLowerCase()))
                                            || (((PCSTask) filterList.get(i)).getMachine() != null
                                            && ((PCSTask) filterList.get(i)).getMachine().getMachineID() != null
                                            && ((PCSTask) filterList.get(i)).getMachine().getMachineID().toLowerCase().contains(constraint.toString().toLowerCase()))
                                            || (((PCSTask) filterList.get(i)).getMachine() != null
                                            && ((PCSTask) filterList.get(i)).getMachine().getMachineDescription() != null
                                            && ((PCSTask) filterList.get(i)).getMachine().getMachineDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));

                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "WorkOrder":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((WorkOrder) filterList.get(i)).getOrderID() != null
                                            && (((WorkOrder) filterList.get(i)).getOrderID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((WorkOrder) filterList.get(i)).getOrderDescription() != null
                                            && ((WorkOrder) filterList.get(i)).getOrderDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "ServiceOrder":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((ServiceOrder) filterList.get(i)).getOrderID() != null
                                            && (((ServiceOrder) filterList.get(i)).getOrderID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((ServiceOrder) filterList.get(i)).getOrderDescription() != null
                                            && ((ServiceOrder) filterList.get(i)).getOrderDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "ServiceActivity":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((ServiceActivity) filterList.get(i)).getActivityID() != null
                                            && (((ServiceActivity) filterList.get(i)).getActivityID().toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((ServiceActivity) filterList.get(i)).getActivityDescription() != null
                                            && ((ServiceActivity) filterList.get(i)).getActivityDescription().toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        // Employees match on their name and also on the totalHours and
                        // totalHoursApproved strings. A digit query can therefore select employees
                        // by their hour figures as well as by name.
                        case "EmployeeList":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((Employee) filterList.get(i)).employeeName != null
                                            && (((Employee) filterList.get(i)).employeeName.toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((Employee) filterList.get(i)).totalHours != null
                                            && (((Employee) filterList.get(i)).totalHours.toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((Employee) filterList.get(i)).totalHoursApproved != null && ((Employee) filterList.get(i)).totalHoursApproved.toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        // Expense types, units of measure and currencies are searched through
                        // their public id and desc fields rather than getters.
                        case "GeneralExpenseTypes":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((GeneralExpenseTypes) filterList.get(i)).id != null
                                            && (((GeneralExpenseTypes) filterList.get(i)).id.toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((GeneralExpenseTypes) filterList.get(i)).desc != null
                                            && ((GeneralExpenseTypes) filterList.get(i)).desc.toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "UOM":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((UOM) filterList.get(i)).id != null
                                            && (((UOM) filterList.get(i)).id.toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((UOM) filterList.get(i)).desc != null
                                            && ((UOM) filterList.get(i)).desc.toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                        case "Currency":
                            tempList = new ArrayList();
                            for (int i = 0, l = filterList.size(); i < l; i++) {
                                if (filterList.get(i) != null) {
                                    if ((((Currency) filterList.get(i)).id != null
                                            && (((Currency) filterList.get(i)).id.toLowerCase()).contains(constraint.toString().toLowerCase()))
                                            || (((Currency) filterList.get(i)).desc != null
                                            && ((Currency) filterList.get(i)).desc.toLowerCase().contains(constraint.toString().toLowerCase())))
                                        tempList.add(filterList.get(i));
                                }
                            }
                            results.values = tempList;
                            results.count = tempList.size();
                            break;
                    }
                }
            } catch (Exception ex) {
                // An exception, such as a failed cast from a list whose elements don't fit
                // listType, abandons the search. The results keep whatever was set before the
                // exception, which is null values and count 0 when it happened inside a case loop.
                ex.printStackTrace();
            }
            return results;
        }

        /**
         * Assigns results.values to the current kind's field without copying, so after an empty
         * query that field is filterList itself. A null result makes getCount return 0 and getItem
         * return null.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cases mirror the constructor's, including the shared projects field and the
            // lower-case 'workCenter' key. An unknown listType assigns nothing.
            switch (listType) {
                case "LaborType":
                    laborTypes = (List<LaborType>) results.values;
                    break;
                case "Department":
                    departments = (List<Department>) results.values;
                    break;
                case "Project":
                case "ProjectExpense":
                    projects = (List<Project>) results.values;
                    break;
                case "Activity":
                    activities = (List<ProjectActivity>) results.values;
                    break;
                case "Extension":
                    extensions = (List<ProjectExtension>) results.values;
                    break;
                case "Element":
                    elements = (List<ProjectElement>) results.values;
                    break;
                case "Operation":
                    operations = (List<Operation>) results.values;
                    break;
                case "WTS":
                    wts = (List<WTS>) results.values;
                    break;
                case "workCenter":
                    workCenters = (List<WorkCenter>) results.values;
                    break;
                case "Machine":
                    machines = (List<Machine>) results.values;
                    break;
                case "GeneralTask":
                    tasks = (List<GeneralTask>) results.values;
                    break;
                case "Production":
                    productionOrders = (List<ProductionOrder>) results.values;
                    break;
                case "ProductionTask":
                    productionTasks = (List<ProductionTask>) results.values;
                    break;
                case "ProjectPCS":
                    projectPcsList = (List<ProjectPCS>) results.values;
                    break;
                case "PCSActivity":
                    pcsActivities = (List<PCSActivity>) results.values;
                    break;
                case "PCSTask":
                    pcsTasks = (List<PCSTask>) results.values;
                    break;
                case "WorkOrder":
                    workOrders = (List<WorkOrder>) results.values;
                    break;
                case "ServiceOrder":
                    serviceOrders = (List<ServiceOrder>) results.values;
                    break;
                case "ServiceActivity":
                    serviceActivities = (List<ServiceActivity>) results.values;
                    break;
                // Replacing employees does not touch selectedEmployeesCount or any
                // isEmployeeSelected flag, so selections made before a search still show when
                // matching rows reappear.
                case "EmployeeList":
                    employees = (List<Employee>) results.values;
                    break;
                case "GeneralExpenseTypes":
                    generalExpenseTypes = (List<GeneralExpenseTypes>) results.values;
                    break;
                case "UOM":
                    uoms = (List<UOM>) results.values;
                    break;
                case "Currency":
                    currencies = (List<Currency>) results.values;
                    break;
            }
            // The redraw is requested after the swap, so the ListView reads the new size and items
            // through getCount and getItem.
            notifyDataSetChanged();
        }
    }
}
