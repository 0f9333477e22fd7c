/*
 * Extends Hours with work-order specifics: order and activity IDs and descriptions, line, start
 * time, and a wts code with its description. The full constructor passes Hours the origin
 * "workOrder", the day, hours and labor values, and a Task built from the task ID and description,
 * then stores the extra strings. Parceling writes the Hours data first and then eight strings,
 * which the Parcel constructor reads back in the same order. equals decides whether two entries
 * count as the same registered hours, and toString gives the text label.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Class designed to hold work order hours data from the business object
 */
public class WorkOrderHour extends Hours implements Parcelable
{
    /**
     * Hours with origin "workOrder". equals checks the class and that origin string before a cast
     * to this class.
     */
    private String m_workOrderID;
    private String m_workOrderDescription;
    private String m_activityLine;
    private String m_activityDescription;
    private String m_startTime;
    private String m_line;
    /**
     * Stored as plain text. equals treats a null wts on either side as a match.
     */
    private String m_wts;
    private String m_wtsDesc;

    /**
     * Leaves every field declared here null; only the Hours no-argument setup runs.
     */
    public WorkOrderHour()
    {
        super();
    }
    public WorkOrderHour(String workOrderID,
                         String workOrderDescription,
                         String activityLine,
                         String activityDescription,
                         String line,
                         String taskID,
                         String taskDescription,
                         String wts,
                         String wtsDesc,
                         LaborType laborType,
                         String dayString,
                         String startTime,
                         boolean asPlan,
                         String hours,
                         String signature,
                         boolean isLocked,
                         boolean isEditable,
                         String notes,
                         List<String> fields)
    {
        // The empty string and false are fixed values for two Hours parameters, identical for
        // every instance built here. The task ID and description are wrapped in a new Task.
        super("workOrder",
                asPlan,
                dayString,
                startTime,
                new Task(taskID, taskDescription),
                hours,
                laborType,
                "",
                signature,
                isLocked,
                isEditable,
                false,
                notes,
                fields);

        m_workOrderID = workOrderID;
        m_workOrderDescription = workOrderDescription;
        m_activityLine = activityLine;
        m_activityDescription = activityDescription;
        m_line = line;
        // startTime is kept here as well as passed to Hours. getStartTime, equals and
        // writeToParcel use this copy, so setStartTime changes it without altering what was handed
        // to Hours.
        m_startTime = startTime;
        m_wts = wts;
        m_wtsDesc = wtsDesc;
    }

    protected WorkOrderHour(Parcel in)
    {
        // The parent reads first. m_line comes before m_startTime here, matching the write order
        // below rather than the field declaration order.
        super(in);
        m_workOrderID = in.readString();
        m_workOrderDescription = in.readString();
        m_activityLine = in.readString();
        m_activityDescription = in.readString();
        m_line = in.readString();
        m_startTime = in.readString();
        m_wts = in.readString();
        m_wtsDesc = in.readString();
    }

    public static final Creator<WorkOrderHour> CREATOR = new Creator<WorkOrderHour>()
    {
        @Override
        public WorkOrderHour createFromParcel(Parcel in)
        {
            return new WorkOrderHour(in);
        }

        @Override
        public WorkOrderHour[] newArray(int size) {
            return new WorkOrderHour[size];
        }
    };

    @Override
    public String toString()
    {
        // Shows the Hours title when one is set, otherwise the origin, which is "workOrder" for
        // instances built by the full constructor.
        if (getTitle() != null) return getTitle();
        else return getOrigin();
    }

    public String getWorkOrderID()
    {
        return m_workOrderID;
    }

    public void setWorkOrderID(String workOrderID)
    {
        this.m_workOrderID = workOrderID;
    }

    public String getWorkOrderDescription() { return m_workOrderDescription; }

    public void setWorkOrderDescription(String workOrderDescription)
    {
        this.m_workOrderDescription = workOrderDescription;
    }

    public String getActivityLine()
    {
        return m_activityLine;
    }

    /**
     * The parameter is named serviceActivity but sets the activity line that equals compares.
     */
    public void setActivityLine(String serviceActivity)
    {
        this.m_activityLine = serviceActivity;
    }

    public String getActivityDescription()
    {
        return m_activityDescription;
    }

    public void setActivityDescription(String serviceActivityDescription)
    {
        this.m_activityDescription = serviceActivityDescription;
    }

    public String getStartTime()
    {
        return m_startTime;
    }

    public void setStartTime(String startTime)
    {
        this.m_startTime = startTime;
    }

    public String getLine()
    {
        return m_line;
    }

    public void setLine(String line)
    {
        this.m_line = line;
    }

    public String getWts()
    {
        return m_wts;
    }

    public void setWts(String wts)
    {
        this.m_wts = wts;
    }

    @Override
    public int describeContents()
    {
        // Delegates to Hours so the reported content flags stay the same as the parent's.
        return super.describeContents();
    }

    public String getWtsDesc()
    {
        return m_wtsDesc;
    }

    public void setWtsDesc(String wtsDesc)
    {
        this.m_wtsDesc = wtsDesc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Hours data must be written first because the Parcel constructor calls super(in) before
        // reading the eight strings.
        super.writeToParcel(dest, flags);
        dest.writeString(m_workOrderID);
        dest.writeString(m_workOrderDescription);
        dest.writeString(m_activityLine);
        dest.writeString(m_activityDescription);
        dest.writeString(m_line);
        dest.writeString(m_startTime);
        dest.writeString(m_wts);
        dest.writeString(m_wtsDesc);
    }

    /**
     * Overridden equals method
     * @param object the hours object to compare with
     * @return TRUE if Object m_fields are identical,FALSE otherwise
     */
    @Override
    public boolean equals(Object object)
    {
        // Only Hours with origin "workOrder" are compared; any other origin returns false. Any
        // other argument, including null, returns false, and this object's own fields used below
        // must be non-null.
        if (object instanceof WorkOrderHour && "workOrder".equals(((Hours) object).getOrigin()))
        {
            WorkOrderHour hours = (WorkOrderHour) object;
            // The first seven comparisons are strict and call equals on this object's values. The
            // last three treat a missing value as a wildcard. For example, entries with the same
            // IDs, times, day, hours, sequence and notes are equal with labor type IDs "A" and
            // null, but not with "A" and "B".
            return (getWorkOrderID().equals(hours.getWorkOrderID())) && (getActivityLine().equals(hours.getActivityLine())) &&
                    (getStartTime().equals(hours.getStartTime())) && (getDayString().equals(hours.getDayString())) &&
                    (getHours().equals(hours.getHours())) && (getSequenceNumber().equals(hours.getSequenceNumber())) &&
                    (getNotes().equals(hours.getNotes())) &&
                    (getLaborType() == null || hours.getLaborType() == null || getLaborType().getID() == null || hours.getLaborType().getID() == null || getLaborType().getID().equals(hours.getLaborType().getID())) &&
                    (getTask() == null || hours.getTask() == null || getTask().getTaskID() == null || hours.getTask().getTaskID() == null || getTask().getTaskID().equals(hours.getTask().getTaskID())) &&
                    (getWts() == null || hours.getWts() == null || getWts().equals(hours.getWts()));
        }
        // Reached for null, for objects that are not WorkOrderHour, and for hours whose origin is
        // not "workOrder".
        return false;
    }
}
