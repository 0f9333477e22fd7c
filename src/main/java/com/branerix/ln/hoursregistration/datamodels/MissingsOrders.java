/*
 * Serializable holder for a start and end date string and navigation and toolbar flags, starting
 * with iscurent false and isnext and isprevious true.
 */
package com.branerix.ln.hoursregistration.datamodels;

import java.io.Serializable;

public class MissingsOrders implements Serializable {

    public String startdate;

    public String enddate;
    public  boolean iscurent=false;
    public boolean isnext=true;
    public boolean isprevious=true;
    public boolean isToolbarvisible;

}
