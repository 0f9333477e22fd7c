/*
 * Keeps the per-user company, feature switches and default work hours in one statically created
 * instance that getInstance hands out, so all callers of getInstance read and write the same
 * public fields.
 */
package com.branerix.ln.hoursregistration.datamodels;

public class UserSettings {

    private static final UserSettings USER_DATA_FROM_SETTINGS = new UserSettings();
    public String company;
    public boolean isProjectEnabled;
    public boolean isWorkOrderEnabled;
    public boolean isServiceOrderEnabled;
    public boolean isProjectExpensesEnabled;
    public boolean isGeneralHoursEnabled;
    public boolean isGeneralExpensesEnabled;
    public boolean isProductionOrderHoursEnabled;
    public boolean isPcsEnabled;
    public String defaultWorkHours;

    public static UserSettings getInstance() {
        return USER_DATA_FROM_SETTINGS;
    }

}
