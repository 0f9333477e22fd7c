/*
 * Plain holder of five public strings for one timesheet, with no behaviour.
 */
package com.branerix.ln.hoursregistration.datamodels;

public class TimeSheet {
    public String company;
    public String userGUID;
    public String origin;
    public String headerIndex;
    public String jsonString;
}
