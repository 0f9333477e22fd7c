/*
 * Holds one production-order hour entry: order, operation, work center, machine, item and timing
 * values layered on the shared hour fields kept by the Hours superclass. The full constructor
 * sends the fixed origin "production" and a Task built from the task ID and description up to
 * Hours, then stores the production values here. Parcel round trips depend on the Hours part being
 * written and read first, followed by this class's fields in one fixed order, so writeToParcel and
 * the Parcel constructor must change together. equals matches entries on their recorded values,
 * letting a few optional fields match when either side is null.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductionOrderHour extends Hours implements Parcelable {

    private String m_startTime;
    private String m_orderID;
    private String m_operation;
    private String m_workCenter;
    private String m_workCenterDescription;
    private String m_machine;
    private String m_machineDescription;
    private double m_percentageCompleted;
    private String m_machineTime;
    /**
     * Carried in the parcel as a single byte, 1 for true and 0 for false, and compared directly in
     * equals.
     */
    private boolean setUptimeIndicator;
    private String m_wts;
    private String m_wtsDesc;
    private String m_item;
    private String m_itemDesc;

    /**
     * Leaves every field of this class at its Java default: strings null, percentage 0.0 and
     * indicator false. equals calls equals on the order, operation, start time and machine time,
     * so these must be set on such an instance before it is compared.
     */
    public ProductionOrderHour() {

    }

    public ProductionOrderHour(String orderID, String operation, String taskID, String taskDescription, String workCenter, String workCenterDescription, String machine, String machineDescription, String hours, String startTime, String day, String machineTime, String wts, String wtsDesc, String item, String itemDesc, LaborType laborType, boolean setUptimeIndicator, double percentageCompleted, boolean isSubmitted, String sequenceNumber, boolean isRejected, boolean isLocked, String notes, List<String> additionalCheckFields) {
        // Passes the fixed origin "production", which equals later checks on the other object, and
        // a new Task built from taskID and taskDescription; the two empty strings and the false
        // flag are the same for every entry built here.
        super("production", isSubmitted, hours, "", new Task(taskID, taskDescription), day, laborType, "", sequenceNumber, isRejected, isLocked, false, notes, additionalCheckFields);
        m_orderID = orderID;
        m_operation = operation;
        m_workCenter = workCenter;
        m_startTime = startTime;
        m_workCenterDescription = workCenterDescription;
        m_machine = machine;
        m_machineDescription = machineDescription;
        m_percentageCompleted = percentageCompleted;
        m_machineTime = machineTime;
        this.setUptimeIndicator = setUptimeIndicator;
        m_wts = wts;
        m_wtsDesc = wtsDesc;
        m_item = item;
        m_itemDesc = itemDesc;
    }

    /**
     * Reads the Hours part through super(in) first, then this class's fields in exactly the order
     * writeToParcel writes them; a new field has to go in at the same position in both methods or
     * every later value is read shifted.
     */
    protected ProductionOrderHour(Parcel in) {
        super(in);
        m_startTime = in.readString();
        m_orderID = in.readString();
        m_operation = in.readString();
        m_workCenter = in.readString();
        m_workCenterDescription = in.readString();
        m_machine = in.readString();
        m_machineDescription = in.readString();
        m_percentageCompleted = in.readDouble();
        m_machineTime = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 written by writeToParcel.
        setUptimeIndicator = in.readByte() != 0;
        m_wts = in.readString();
        m_wtsDesc = in.readString();
        m_item = in.readString();
        m_itemDesc = in.readString();
    }

    /**
     * Lets the platform rebuild single instances and arrays from a Parcel; each single instance
     * goes through the Parcel constructor above.
     */
    public static final Creator<ProductionOrderHour> CREATOR = new Creator<ProductionOrderHour>() {
        @Override
        public ProductionOrderHour createFromParcel(Parcel in) {
            return new ProductionOrderHour(in);
        }

        @Override
        public ProductionOrderHour[] newArray(int size) {
            return new ProductionOrderHour[size];
        }
    };

    /**
     * Shows the title produced by Hours, so list displays reflect that value rather than the order
     * or operation here.
     */
    public String toString() {
        return getTitle();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the Hours part first and then this class's fields; for example m_startTime is written
     * first here, so it is the first value the Parcel constructor reads after super(in).
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(m_startTime);
        dest.writeString(m_orderID);
        dest.writeString(m_operation);
        dest.writeString(m_workCenter);
        dest.writeString(m_workCenterDescription);
        dest.writeString(m_machine);
        dest.writeString(m_machineDescription);
        dest.writeDouble(m_percentageCompleted);
        dest.writeString(m_machineTime);
        dest.writeByte((byte) (setUptimeIndicator ? 1 : 0));
        dest.writeString(m_wts);
        dest.writeString(m_wtsDesc);
        dest.writeString(m_item);
        dest.writeString(m_itemDesc);
    }

    @Override
    public boolean equals(Object obj) {
        // The first cast treats obj as an Hours; only an object whose origin is "production"
        // reaches the field checks, and any other origin returns false.
        if (((Hours) obj).getOrigin().equals("production")) {
            // All ten of these must match: order, operation, day, start time, sequence number,
            // notes, uptime indicator, percentage (compared with ==), hours and machine time.
            if (getOrderID().equals(((ProductionOrderHour) obj).getOrderID()) && getOperation().equals(((ProductionOrderHour) obj).getOperation()) && getDayString().equals(((ProductionOrderHour) obj).getDayString()) && getStartTime().equals(((ProductionOrderHour) obj).getStartTime()) && getSequenceNumber().equals(((ProductionOrderHour) obj).getSequenceNumber()) && getNotes().equals(((ProductionOrderHour) obj).getNotes()) && setUptimeIndicator == ((ProductionOrderHour) obj).setUptimeIndicator && getPercentageCompleted() == ((ProductionOrderHour) obj).getPercentageCompleted() && getHours().equals(((ProductionOrderHour) obj).getHours()) && getMachineTime().equals(((ProductionOrderHour) obj).getMachineTime())) {
                // Machine, wts, item and item description count as a mismatch only when both sides
                // are non-null and differ; a null machine on one side and "M1" on the other still
                // passes.
                if (getMachine() != null && ((ProductionOrderHour) obj).getMachine() != null && !getMachine().equals(((ProductionOrderHour) obj).getMachine())) {
                    return false;
                }
                if (getWts() != null && ((ProductionOrderHour) obj).getWts() != null && !getWts().equals(((ProductionOrderHour) obj).getWts())) {
                    return false;
                }
                if (getItem() != null && ((ProductionOrderHour) obj).getItem() != null && !getItem().equals(((ProductionOrderHour) obj).getItem())) {
                    return false;
                }
                if (getItemDesc() != null && ((ProductionOrderHour) obj).getItemDesc() != null && !getItemDesc().equals(((ProductionOrderHour) obj).getItemDesc())) {
                    return false;
                }
                // Labor types are compared by ID alone and only when both types and both IDs are
                // non-null; work center, the machine and wts descriptions and the task are never
                // compared by this method.
                if (getLaborType() != null && ((ProductionOrderHour) obj).getLaborType() != null && getLaborType().getID() != null && ((ProductionOrderHour) obj).getLaborType().getID() != null && !(getLaborType().getID().equals(((ProductionOrderHour) obj).getLaborType().getID()))) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public String getOrderID() {
        return m_orderID;
    }

    public void setOrderID(String m_orderID) {
        this.m_orderID = m_orderID;
    }

    public String getOperation() {
        return m_operation;
    }

    public void setOperation(String m_operation) {
        this.m_operation = m_operation;
    }

    public String getWorkCenter() {
        return m_workCenter;
    }

    public void setWorkCenter(String m_workCenter) {
        this.m_workCenter = m_workCenter;
    }

    public String getStartTime() {
        return m_startTime;
    }

    public void setStartTime(String m_startTime) {
        this.m_startTime = m_startTime;
    }

    public String getWorkCenterDescription() {
        return m_workCenterDescription;
    }

    public void setWorkCenterDescription(String m_workCenterDescription) {
        this.m_workCenterDescription = m_workCenterDescription;
    }

    public String getMachine() {
        return m_machine;
    }

    public void setMachine(String m_machine) {
        this.m_machine = m_machine;
    }

    public String getMachineDescription() {
        return m_machineDescription;
    }

    public void setMachineDescription(String m_machineDescription) {
        this.m_machineDescription = m_machineDescription;
    }

    /**
     * The field is a primitive double, so the returned value is never null and is 0.0 until set.
     */
    public double getPercentageCompleted() {
        if (String.valueOf(m_percentageCompleted).isEmpty()) {
            return 0.0;
        }
        return m_percentageCompleted;
    }

    public void setPercentageCompleted(double m_percentageCompleted) {
        this.m_percentageCompleted = m_percentageCompleted;
    }

    public String getMachineTime() {
        return m_machineTime;
    }

    public void setMachineTime(String m_machineTime) {
        this.m_machineTime = m_machineTime;
    }

    public boolean isSetUptimeIndicator() {
        return setUptimeIndicator;
    }

    public void setSetUptimeIndicator(boolean setUptimeIndicator) {
        this.setUptimeIndicator = setUptimeIndicator;
    }

    public String getWts() {
        return m_wts;
    }

    public void setWts(String m_wts) {
        this.m_wts = m_wts;
    }

    public String getWtsDesc() {
        return m_wtsDesc;
    }

    public void setWtsDesc(String m_wtsDesc) {
        this.m_wtsDesc = m_wtsDesc;
    }

    public String getItem() {
        return m_item;
    }

    public void setItem(String m_item) {
        this.m_item = m_item;
    }

    public String getItemDesc() {
        return m_itemDesc;
    }

    public void setItemDesc(String m_itemDesc) {
        this.m_itemDesc = m_itemDesc;
    }
}
