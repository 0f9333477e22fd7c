/*
 * Holds a time entry against a production order: order ID, operation, task, work center, machine,
 * machine time, item and WTS code with their descriptions, plus a completion percentage and a
 * setup-time flag, on top of the common Assignment fields. The full constructor passes the shared
 * values to Assignment with the fixed "ProductionAssignment" and "production" labels and copies
 * the rest into public fields. writeToParcel writes the parent part and then these fields, and the
 * Parcel constructor reads them back in exactly that order.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProductionOrderAssignment extends Assignment implements Parcelable {


    //region Properties
    public String m_orderID;
    public String m_operation;
    public String m_workCenter;
    public String m_workCenterDescription;
    public String m_machine;
    public String m_machineDescription;
    /**
     * Not set by either constructor, so it stays 0.0 unless assigned elsewhere; it is still
     * parcelled as a double.
     */
    public double m_percentageCompleted;
    public String m_machineTime;
    public boolean setUptimeIndicator;
    public String m_wts;
    public String m_wtsDesc;
    public String m_item;
    public String m_itemDesc;
    public String taskID;
    public String taskDescription;


    //endregion

    //region Constructors
    public ProductionOrderAssignment() {
    }

    public ProductionOrderAssignment(String pDate, String Hours, String notes, String sequenceNumber, String startTime, String endTime,
                                     ArrayList<String> CustomOptionalFields, LaborType laborType, WTS wts, String status, String approvalState, String plantID, String userName, String taskSource, Boolean readOnly,
                                     String maintnanceOrder, String operation, String TaskID, String TaskDesc, String workcenter, String workCenterDescription, String machine, String machineDescription, String machineTime,
                                     String item, String itemDesc, boolean setUptimeIndicator) {
        super("ProductionAssignment", "", "production", pDate, Hours, notes, sequenceNumber, startTime, endTime, CustomOptionalFields, laborType, wts, status, approvalState, plantID, userName, taskSource, readOnly);
        // The maintnanceOrder argument is what fills m_orderID.
        this.m_orderID = maintnanceOrder;
        this.m_operation = operation;
        this.m_workCenter = workcenter;
        this.m_workCenterDescription = workCenterDescription;
        this.m_machine = machine;
        this.m_machineDescription = machineDescription;
        this.m_machineTime = machineTime;
        this.setUptimeIndicator = setUptimeIndicator;
        // wts must not be null: its ID and description are copied into strings here, while the
        // object itself goes to Assignment.
        this.m_wts = wts.getID();
        this.m_wtsDesc = wts.getWTSDescription();
        this.m_item = item;
        this.m_itemDesc = itemDesc;
        this.taskID = TaskID;
        this.taskDescription = TaskDesc;
    }

    /**
     * After super(in), reads fifteen values in the order writeToParcel writes them.
     * m_percentageCompleted is a double and setUptimeIndicator is a single byte, so a mismatch in
     * either type or position corrupts every later field.
     */
    protected ProductionOrderAssignment(Parcel in) {
        super(in);
        m_orderID = in.readString();
        m_operation = in.readString();
        m_workCenter = in.readString();
        m_workCenterDescription = in.readString();
        m_machine = in.readString();
        m_machineDescription = in.readString();
        m_percentageCompleted = in.readDouble();
        m_machineTime = in.readString();
        setUptimeIndicator = in.readByte() != 0;
        m_wts = in.readString();
        m_wtsDesc = in.readString();
        m_item = in.readString();
        m_itemDesc = in.readString();
        taskID = in.readString();
        taskDescription = in.readString();
    }

    public static final Creator<ProductionOrderAssignment> CREATOR = new Creator<ProductionOrderAssignment>() {
        @Override
        public ProductionOrderAssignment createFromParcel(Parcel in) {
            return new ProductionOrderAssignment(in);
        }

        @Override
        public ProductionOrderAssignment[] newArray(int size) {
            return new ProductionOrderAssignment[size];
        }
    };
    //endregion


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent part must come first, because the Parcel constructor begins with super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(m_orderID);
        dest.writeString(m_operation);
        dest.writeString(m_workCenter);
        dest.writeString(m_workCenterDescription);
        dest.writeString(m_machine);
        dest.writeString(m_machineDescription);
        dest.writeDouble(m_percentageCompleted);
        dest.writeString(m_machineTime);
        // The flag is stored as 1 or 0 and is read back as true for any non-zero byte.
        dest.writeByte((byte) (setUptimeIndicator ? 1 : 0));
        dest.writeString(m_wts);
        dest.writeString(m_wtsDesc);
        dest.writeString(m_item);
        dest.writeString(m_itemDesc);
        dest.writeString(taskID);
        dest.writeString(taskDescription);

    }


    //region Methods
    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried in the Parcel data.
        return 0;
    }
    //endregion

}
