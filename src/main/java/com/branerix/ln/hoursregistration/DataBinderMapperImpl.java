/*
 * Maps layout resource ids to generated binding classes for the data-binding runtime. A static
 * table turns each R.layout id into a local constant from 1 to 8, and getDataBinder uses it to
 * choose a case. It then requires the root view's tag to equal the expected "layout/<name>_0"
 * string before building the matching BindingImpl. getLayoutId goes the other way, from tag to
 * resource id, convertBrIdToString turns BR ids back into names, and collectDependencies lists the
 * library mappers for layouts this one does not cover.
 */
package com.branerix.ln.hoursregistration;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branerix.ln.hoursregistration.databinding.ActivityGeneralAssignmentDetailsBindingImpl;
import com.branerix.ln.hoursregistration.databinding.ActivityGeneralExpenseBindingImpl;
import com.branerix.ln.hoursregistration.databinding.ActivityProductionAssignmentDetailsBindingImpl;
import com.branerix.ln.hoursregistration.databinding.ActivityProjectAssignmentDetailsBindingImpl;
import com.branerix.ln.hoursregistration.databinding.ActivityProjectExpenseBindingImpl;
import com.branerix.ln.hoursregistration.databinding.ActivityProjectPcsassignmentDetailsBindingImpl;
import com.branerix.ln.hoursregistration.databinding.ActivityServiceOrderAssignmentBindingImpl;
import com.branerix.ln.hoursregistration.databinding.ActivityWorkOrderAssignmentDetailsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 stands for
     * a layout this mapper does not know.
     */
    private static final int LAYOUT_ACTIVITYGENERALASSIGNMENTDETAILS = 1;

    private static final int LAYOUT_ACTIVITYGENERALEXPENSE = 2;

    private static final int LAYOUT_ACTIVITYPRODUCTIONASSIGNMENTDETAILS = 3;

    private static final int LAYOUT_ACTIVITYPROJECTASSIGNMENTDETAILS = 4;

    private static final int LAYOUT_ACTIVITYPROJECTEXPENSE = 5;

    private static final int LAYOUT_ACTIVITYPROJECTPCSASSIGNMENTDETAILS = 6;

    private static final int LAYOUT_ACTIVITYSERVICEORDERASSIGNMENT = 7;

    private static final int LAYOUT_ACTIVITYWORKORDERASSIGNMENTDETAILS = 8;

    /**
     * Sized for the eight layouts registered in the static block below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.branerix.ln.hoursregistration.R.layout.activity_general_assignment_details, LAYOUT_ACTIVITYGENERALASSIGNMENTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.branerix.ln.hoursregistration.R.layout.activity_general_expense, LAYOUT_ACTIVITYGENERALEXPENSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.branerix.ln.hoursregistration.R.layout.activity_production_assignment_details, LAYOUT_ACTIVITYPRODUCTIONASSIGNMENTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.branerix.ln.hoursregistration.R.layout.activity_project_assignment_details, LAYOUT_ACTIVITYPROJECTASSIGNMENTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.branerix.ln.hoursregistration.R.layout.activity_project_expense, LAYOUT_ACTIVITYPROJECTEXPENSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.branerix.ln.hoursregistration.R.layout.activity_project_pcsassignment_details, LAYOUT_ACTIVITYPROJECTPCSASSIGNMENTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.branerix.ln.hoursregistration.R.layout.activity_service_order_assignment, LAYOUT_ACTIVITYSERVICEORDERASSIGNMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.branerix.ln.hoursregistration.R.layout.activity_work_order_assignment_details, LAYOUT_ACTIVITYWORKORDERASSIGNMENTDETAILS);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An R.layout id that is not in the table gives 0, so the method skips every case and
        // returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag written on the inflated root view shows which layout file produced it;
            // without one the binding cannot be chosen, so the method throws.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYGENERALASSIGNMENTDETAILS: {
                    // Only the "_0" tag is accepted; any other tag for this layout, such as a
                    // different variant suffix, ends in IllegalArgumentException rather than a
                    // null result.
                    if ("layout/activity_general_assignment_details_0".equals(tag)) {
                        return new ActivityGeneralAssignmentDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_general_assignment_details is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYGENERALEXPENSE: {
                    if ("layout/activity_general_expense_0".equals(tag)) {
                        return new ActivityGeneralExpenseBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_general_expense is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYPRODUCTIONASSIGNMENTDETAILS: {
                    if ("layout/activity_production_assignment_details_0".equals(tag)) {
                        return new ActivityProductionAssignmentDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_production_assignment_details is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYPROJECTASSIGNMENTDETAILS: {
                    if ("layout/activity_project_assignment_details_0".equals(tag)) {
                        return new ActivityProjectAssignmentDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_project_assignment_details is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYPROJECTEXPENSE: {
                    if ("layout/activity_project_expense_0".equals(tag)) {
                        return new ActivityProjectExpenseBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_project_expense is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYPROJECTPCSASSIGNMENTDETAILS: {
                    if ("layout/activity_project_pcsassignment_details_0".equals(tag)) {
                        return new ActivityProjectPcsassignmentDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_project_pcsassignment_details is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSERVICEORDERASSIGNMENT: {
                    if ("layout/activity_service_order_assignment_0".equals(tag)) {
                        return new ActivityServiceOrderAssignmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_service_order_assignment is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYWORKORDERASSIGNMENTDETAILS: {
                    if ("layout/activity_work_order_assignment_details_0".equals(tag)) {
                        return new ActivityWorkOrderAssignmentDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_work_order_assignment_details is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since every known id
        // either returns a binding or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array of root views returns null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked. No case here builds a binding from several
            // root views, so after this check every path returns null.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and a tag missing from the map both return 0, for example "layout/other_0".
        if (tag == null) {
            return 0;
        }
        // Checks for null before unboxing, because HashMap.get returns null for an unknown tag.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for ids outside 0 to 8, so unknown BR ids come back as
        // null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two library mappers added below, so data-binding lookups can also
        // reach layouts that these libraries supply.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.branerix.android.commonui.serversettings.DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested static class, so Java builds this table only the first time convertBrIdToString reads
     * it.
     */
    private static class InnerBrLookup {
        /**
         * Keys 0 to 8 match the BR constants, and each value is that constant's name.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(9);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "addButtonListener");
            sKeys.put(2, "contextMenuClickListener");
            sKeys.put(3, "dragged");
            sKeys.put(4, "editModeActivated");
            sKeys.put(5, "server");
            sKeys.put(6, "serverClickListener");
            sKeys.put(7, "serverLongClickListener");
            sKeys.put(8, "viewModel");
        }
    }

    /**
     * Initialised on first use by getLayoutId; its keys are the same tag strings getDataBinder
     * compares against.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

        static {
            sKeys.put("layout/activity_general_assignment_details_0", com.branerix.ln.hoursregistration.R.layout.activity_general_assignment_details);
            sKeys.put("layout/activity_general_expense_0", com.branerix.ln.hoursregistration.R.layout.activity_general_expense);
            sKeys.put("layout/activity_production_assignment_details_0", com.branerix.ln.hoursregistration.R.layout.activity_production_assignment_details);
            sKeys.put("layout/activity_project_assignment_details_0", com.branerix.ln.hoursregistration.R.layout.activity_project_assignment_details);
            sKeys.put("layout/activity_project_expense_0", com.branerix.ln.hoursregistration.R.layout.activity_project_expense);
            sKeys.put("layout/activity_project_pcsassignment_details_0", com.branerix.ln.hoursregistration.R.layout.activity_project_pcsassignment_details);
            sKeys.put("layout/activity_service_order_assignment_0", com.branerix.ln.hoursregistration.R.layout.activity_service_order_assignment);
            sKeys.put("layout/activity_work_order_assignment_details_0", com.branerix.ln.hoursregistration.R.layout.activity_work_order_assignment_details);
        }
    }
}
