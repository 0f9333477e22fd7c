/*
 * Extends Hours with the service-order context of one registered time entry: order, activity, cost
 * type, line, start time and a WTS code with description. The full constructor builds a Task from
 * the department code and description and hands it to Hours along with date, hours, labor type and
 * flags, while the fields here keep the order and activity selection. Parceling appends nine
 * strings after the Hours data, in a fixed order shared by writeToParcel and the Parcel
 * constructor. equals compares order, activity, cost type, time, day, hours, sequence number and
 * notes, then the optional WTS, labor type and task.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.branerix.ln.hoursregistration.properties.LNMasterData;

import java.util.List;

public class ServiceOrderHour extends Hours implements Parcelable {

    private String m_selectedOrder;
    private String m_selectedOrderDesc;
    private String m_selectedActivity;
    private String m_selectedActivityDesc;
    private String m_startTime;
    private String m_selectedCostType;
    /**
     * The WTS code and description are kept here as plain strings, not as a WTS object.
     */
    private String m_wts;
    private String m_wtsDesc;
    /**
     * Holds the labor line passed to the full constructor.
     */
    private String m_line;

    protected ServiceOrderHour(Parcel in) {
        super(in);
        // m_startTime is read first, right after the Hours fields, matching the first write in
        // writeToParcel.
        this.m_startTime = in.readString();
        this.m_selectedOrder = in.readString();
        this.m_selectedOrderDesc = in.readString();
        this.m_selectedActivity = in.readString();
        this.m_selectedActivityDesc = in.readString();
        this.m_line = in.readString();
        this.m_selectedCostType = in.readString();
        this.m_wts = in.readString();
        this.m_wtsDesc = in.readString();
    }

    public static final Creator<ServiceOrderHour> CREATOR = new Creator<ServiceOrderHour>() {
        @Override
        public ServiceOrderHour createFromParcel(Parcel in) {
            return new ServiceOrderHour(in);
        }

        @Override
        public ServiceOrderHour[] newArray(int size) {
            return new ServiceOrderHour[size];
        }
    };

    /**
     * Leaves all fields of this class null until the setters fill them.
     */
    public ServiceOrderHour() {

    }

    /**
     * selectedCostType must be non-null, and the service cost type array in LNMasterData must have
     * at least two entries.
     */
    public ServiceOrderHour(String selectedOrder, String selectedOrderDesc, String selectedActivity,
                            String selectedActivityDesc, String selectedCostType, String laborLine,
                            String departmentCode, String departmentDesc, String date, String startTime,
                            String hours, String wtsCode, String wtsDesc, LaborType laborType,
                            String originalIndex, boolean isBillable, boolean isOvertime, String notes, List<String> defaultCategories,
                            boolean isApproved)
    {
        // The department code and description become the Task handed to Hours. equals accepts only
        // objects whose getOrigin() is "service", the same text passed first here.
        super("service", isApproved, date, startTime, new Task(departmentCode, departmentDesc), hours, laborType, "", originalIndex, isBillable, isOvertime, false, notes, defaultCategories);
        this.m_selectedOrder = selectedOrder;
        this.m_selectedOrderDesc = selectedOrderDesc;
        this.m_selectedActivity = selectedActivity;
        this.m_selectedActivityDesc = selectedActivityDesc;
        // startTime goes to Hours and is also kept in this class's own field, which getStartTime
        // and equals use.
        this.m_startTime = startTime;
        // anything other than the first service cost type is stored as the second one
        this.m_selectedCostType = selectedCostType.equals(LNMasterData.getInstance().getServiceCostTypes()[0]) ? LNMasterData.getInstance().getServiceCostTypes()[0] : LNMasterData.getInstance().getServiceCostTypes()[1];
        this.m_line = laborLine;
        this.m_wts = wtsCode;
        this.m_wtsDesc = wtsDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(m_startTime);
        dest.writeString(m_selectedOrder);
        dest.writeString(m_selectedOrderDesc);
        dest.writeString(m_selectedActivity);
        dest.writeString(m_selectedActivityDesc);
        dest.writeString(m_line);
        dest.writeString(m_selectedCostType);
        dest.writeString(m_wts);
        dest.writeString(m_wtsDesc);
    }

    @Override
    public String toString() {
        // Falls back to the origin text when Hours has no title.
        if (this.getTitle() != null) {
            return this.getTitle();
        } else {
            return this.getOrigin();
        }
    }

    public String getLine() {
        return m_line;
    }

    public void setLine(String line) {
        this.m_line = line;
    }

    public String getSelectedActivityDesc() {
        return m_selectedActivityDesc;
    }

    public void setSelectedActivityDesc(String selectedActivityDesc) {
        this.m_selectedActivityDesc = selectedActivityDesc;
    }

    public String getSelectedOrderDesc() {
        return m_selectedOrderDesc;
    }

    public void setSelectedOrderDesc(String selectedOrderDesc) {
        this.m_selectedOrderDesc = selectedOrderDesc;
    }

    public String getSelectedOrder() {
        return m_selectedOrder;
    }

    public void setSelectedOrder(String selectedOrder) {
        this.m_selectedOrder = selectedOrder;
    }

    public String getSelectedActivity() {
        return m_selectedActivity;
    }

    public void setSelectedActivity(String selectedActivity) {
        this.m_selectedActivity = selectedActivity;
    }

    public String getSelectedCostType() {
        return m_selectedCostType;
    }

    public void setSelectedCostType(String selectedCostType) {
        // Unlike the constructor, this setter stores the value as given, without mapping it onto
        // the master-data cost types.
        this.m_selectedCostType = selectedCostType;
    }

    public String getStartTime() {
        return m_startTime;
    }

    public void setStartTime(String selectedTime) {
        this.m_startTime = selectedTime;
    }

    public String getWts() {
        return m_wts;
    }

    public void setWts(String wts) {
        this.m_wts = wts;
    }

    public String getWtsDesc() {
        return m_wtsDesc;
    }

    public void setWtsDesc(String wts_desc) {
        this.m_wtsDesc = wts_desc;
    }

    @Override
    public boolean equals(Object obj) {
        // Only entries whose origin is "service" are compared; any other origin returns false at
        // once.
        if (((Hours)obj).getOrigin().equals("service")) {
            ServiceOrderHour serviceOrderHour = (ServiceOrderHour) obj;
            // All eight values must match. For this object each of them must be non-null, since
            // equals is called on them.
            if (this.getSelectedOrder().equals(serviceOrderHour.getSelectedOrder())
                    && this.getSelectedActivity().equals(serviceOrderHour.getSelectedActivity())
                    && this.getSelectedCostType().equals(serviceOrderHour.getSelectedCostType())
                    && this.getStartTime().equals(serviceOrderHour.getStartTime())
                    && this.getDayString().equals(serviceOrderHour.getDayString())
                    && this.getHours().equals(serviceOrderHour.getHours())
                    && this.getSequenceNumber().equals(serviceOrderHour.getSequenceNumber())
                    && this.getNotes().equals(serviceOrderHour.getNotes())) {

                // WTS, labor type ID and task ID count as a mismatch only when both sides have a
                // value and the values differ; a null on either side is treated as a match. For
                // example, WTS "W1" against null passes, while "W1" against "W2" returns false.
                if (this.getWts() != null && serviceOrderHour.getWts() != null && !this.getWts().equals(serviceOrderHour.getWts())) {
                    return false;
                }
                if (this.getLaborType() != null && serviceOrderHour.getLaborType() != null && this.getLaborType().getID() != null && serviceOrderHour.getLaborType().getID() != null && !this.getLaborType().getID().equals(serviceOrderHour.getLaborType().getID())) {
                    return false;
                }
                if (this.getTask() != null && serviceOrderHour.getTask() != null && this.getTask().getTaskID() != null && serviceOrderHour.getTask().getTaskID() != null && !this.getTask().getTaskID().equals(serviceOrderHour.getTask().getTaskID())) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }
}
