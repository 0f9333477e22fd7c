/*
 * Holds a lazily created shared instance that keeps a company name and an origin list. It also
 * builds lists of origin keys from feature toggles in SharedValues. The filter methods read the
 * preferences on every call, so they reflect the current settings and return a new list each time.
 */
package com.branerix.ln.hoursregistration.utilities;

import android.content.Context;

import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import java.util.ArrayList;
import java.util.List;

public class SettingsUtilities {

    private static SettingsUtilities instance;
    List<String> m_originList = new ArrayList<>();
    String m_company;
    private Context context;

    public SettingsUtilities(Context context){
        this.context = context;
    }

    /**
     * The instance is created with the context of the first call; later calls ignore their context
     * argument.
     */
    public static SettingsUtilities getINSTANCE(Context context) {
        if (instance == null) {
            instance = new SettingsUtilities(context);
        }
        return instance;
    }

    public String getCompany() {
        return m_company;
    }

    public void setCompany(String m_company) {
        this.m_company = m_company;
    }

    /**
     * Returns the internal list itself, so callers' changes alter the stored list.
     */
    public List<String> getOriginList() {
        return m_originList;
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the stored one.
     */
    public void setOriginList(ArrayList<String> originList) {
        this.m_originList.clear();
        for (String orgin : originList) {
            this.m_originList.add(orgin);
        }
    }

    /**
     * Reads the settings and creates the right originfilter.
     */
    public ArrayList<String> generateOriginFilter() {
        // Keys are added in a fixed order: general, project, pcs, production, service, workOrder.
        // If every toggle is off, the list is empty.
        ArrayList<String> originFilter = new ArrayList<>();
        if (SharedValues.getInstance(context).isGeneralHoursEnabled())
            originFilter.add("general");

        if (SharedValues.getInstance(context).isProjectEnabled())
            originFilter.add("project");

        if (SharedValues.getInstance(context).isProjectPCSEnabled())
            originFilter.add("pcs");

        if (SharedValues.getInstance(context).isProductionEnabled())
            originFilter.add("production");

        if (SharedValues.getInstance(context).isServiceOrderEnabled())
            originFilter.add("service");

        if (SharedValues.getInstance(context).isWorkOrderEnabled())
            originFilter.add("workOrder");

        return originFilter;
    }

    /**
     * Reads the settings and creates the right originfilter for Expenses
     */
    public List<String> generateOriginFilterForExpenses() {
        // Same pattern for expenses: up to two keys, in this order, or an empty list when both
        // toggles are off.
        List<String> originFilter = new ArrayList<>();
        if (SharedValues.getInstance(context).isGeneralExpensesEnabled()) {
            originFilter.add("GeneralExpenses");
        }
        if (SharedValues.getInstance(context).isProjectExpensesEnabled()) {
            originFilter.add("ProjectExpenses");
        }

        return originFilter;
    }
}
