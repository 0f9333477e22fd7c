/*
 * Extends Assignment with the service-order selection made for an assignment: order, activity,
 * cost type, labor and travel lines, department and task, each kept as code plus description where
 * both exist. The main constructor forwards the shared fields to Assignment and maps the cost type
 * onto the master data's service cost types. Parceling writes Assignment's part first through
 * super and then eleven strings, and the Parcel constructor reads them back in the same order. Any
 * new field must therefore be added at the same position in both.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.branerix.ln.hoursregistration.properties.LNMasterData;

import java.util.ArrayList;

public class ServiceOrderAssignment extends Assignment implements Parcelable {

    public String selectedOrder;
    public String selectedOrderDesc;
    public String selectedActivity;
    public String selectedActivityDesc;
    public String selectedCostType;
    public String laborLine;
    public String travelLine;
    public String serviceDepartment;
    public String serviceDepartmentDesc;
    public String m_task;
    public String m_taskDescription;

    /**
     * selectedCostType must be non-null, because equals is called on it. LNMasterData must already
     * hold at least two service cost types, since indexes 0 and 1 are read.
     */
    public ServiceOrderAssignment(String id, String text1, String text2, String text3, String text4, String text5, ArrayList<String> text6, LaborType laborType, WTS wts, String limitDate, String text9, String particular1, String particular2, String subTitle1, Boolean isUnscheduled, String selectedOrder, String selectedOrderDesc, String selectedActivity, String selectedActivityDesc, String selectedCostType, String laborLine, String travelLine,
                                  String task, String taskDescription, String department, String departmentDesc) {
        // The first three arguments are fixed strings set by this subclass; the rest are passed
        // through unchanged.
        super("ServiceOrderAssignment", "", "service", id, text1, text2, text3, text4, text5, text6, laborType, wts, limitDate, text9, particular1, particular2, subTitle1, isUnscheduled);

        this.selectedOrder = selectedOrder;
        this.selectedOrderDesc = selectedOrderDesc;
        this.selectedActivity = selectedActivity;
        this.selectedActivityDesc = selectedActivityDesc;
        // anything other than the first service cost type is stored as the second one
        this.selectedCostType = selectedCostType.equals(LNMasterData.getInstance().getServiceCostTypes()[0]) ? LNMasterData.getInstance().getServiceCostTypes()[0] : LNMasterData.getInstance().getServiceCostTypes()[1];
        this.laborLine = laborLine;
        this.travelLine = travelLine;
        this.serviceDepartment = department;
        this.serviceDepartmentDesc = departmentDesc;
        this.m_task = task;
        this.m_taskDescription = taskDescription;
    }

    protected ServiceOrderAssignment(Parcel in) {
        // super(in) consumes the Assignment fields first, so the reads below start exactly where
        // the parent's writeToParcel left off.
        super(in);
        laborLine = in.readString();
        travelLine = in.readString();
        selectedActivityDesc = in.readString();
        selectedOrderDesc = in.readString();
        selectedOrder = in.readString();
        selectedActivity = in.readString();
        selectedCostType = in.readString();
        serviceDepartment = in.readString();
        serviceDepartmentDesc = in.readString();
        m_task = in.readString();
        m_taskDescription = in.readString();
    }

    public static final Creator<ServiceOrderAssignment> CREATOR = new Creator<ServiceOrderAssignment>() {
        @Override
        public ServiceOrderAssignment createFromParcel(Parcel in) {
            return new ServiceOrderAssignment(in);
        }

        @Override
        public ServiceOrderAssignment[] newArray(int size) {
            return new ServiceOrderAssignment[size];
        }
    };

    /**
     * Leaves every field of this class null; callers fill the public fields directly.
     */
    public ServiceOrderAssignment() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields must be written before this class's fields to mirror the order read in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(laborLine);
        dest.writeString(travelLine);
        dest.writeString(selectedActivityDesc);
        dest.writeString(selectedOrderDesc);
        dest.writeString(selectedOrder);
        dest.writeString(selectedActivity);
        dest.writeString(selectedCostType);
        dest.writeString(serviceDepartment);
        dest.writeString(serviceDepartmentDesc);
        dest.writeString(m_task);
        dest.writeString(m_taskDescription);

    }
}
