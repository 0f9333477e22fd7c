/*
 * Extends Assignment with the work-order side of an assignment: order, activity, reference
 * activity, line, task and service department IDs and descriptions, all held as public strings.
 * The full constructor forwards the shared assignment data to Assignment along with fixed type
 * strings, then fills in the extra fields. For parceling, Assignment writes its own fields first
 * and the eleven strings declared here follow. The Parcel constructor calls super(in) first and
 * reads those strings in the same order, so any added field must sit at the same position in both
 * methods.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Class designed to hold work order assignment data from the business object
 */
public class WorkOrderAssignment extends Assignment implements Parcelable
{
    /**
     * These fields are public and have no accessors here, so callers read and write them directly.
     */
    public String m_workOrderID;
    public String m_workOrderDescription;
    public String m_activityLine;
    public String m_activityDescription;
    public String m_referenceActivityID;
    public String m_referenceActivityDescription;
    public String m_line;
    public String m_serviceDepartment;
    public String m_serviceDepartmentDesc;
    public String taskID;
    public String taskDescription;

    /**
     * Leaves every field declared here null; only Assignment's own no-argument setup runs.
     */
    public WorkOrderAssignment()
    {
        super();
    }

    /**
     * Constructs a work order assignment object.
     * @param workOrderID The service order
     * @param workOrderDescription The work order description
     * @param activityLine The service activity
     * @param activityDescription  The service activity description
     * @param referenceActivityID The reference activity
     * @param referenceActivityDescription The reference activity description
     * @param line The line description
     * @param taskID The task ID
     * @param taskDescription The task description
     * @param serviceDepartment The service department
     * @param serviceDepartmentDesc The service department description
     */
    public WorkOrderAssignment( String ID, String dateIn, String dateOut, String forecastHours, String hoursLeft, String planHours, ArrayList<String> fields, LaborType laborType, WTS wts, String contactsGUID, String contactsGUIDDesc, String remark1, String remark2, String authorization, Boolean locked,
                                String workOrderID, String workOrderDescription,
                                String activityLine, String activityDescription,
                                String referenceActivityID, String referenceActivityDescription,
                                String line,
                                String taskID, String taskDescription,
                                String serviceDepartment, String serviceDepartmentDesc)
    {
        // Fixed literals fill the first three Assignment parameters, so every object built here
        // shares those values. The remaining fifteen arguments are forwarded unchanged.
        super("WorkOrderAssignment", "", "workOrder", ID, dateIn, dateOut, forecastHours, hoursLeft, planHours, fields, laborType, wts, contactsGUID, contactsGUIDDesc, remark1, remark2, authorization, locked);
        m_workOrderID = workOrderID;
        m_workOrderDescription = workOrderDescription;
        m_activityLine = activityLine;
        m_activityDescription = activityDescription;
        m_referenceActivityID = referenceActivityID;
        m_referenceActivityDescription = referenceActivityDescription;
        m_line = line;

        // In the signature the task arguments come before the service department ones. Callers
        // must pass them in that order even though they are assigned after these.
        m_serviceDepartment = serviceDepartment;
        m_serviceDepartmentDesc = serviceDepartmentDesc;

        this.taskID = taskID;
        this.taskDescription = taskDescription;
    }

    protected WorkOrderAssignment(Parcel in)
    {
        // super(in) must run first because Assignment's fields lead the parcel, written there by
        // super.writeToParcel.
        super(in);
        m_workOrderID = in.readString();
        m_workOrderDescription = in.readString();
        m_activityLine = in.readString();
        m_activityDescription = in.readString();
        m_referenceActivityID = in.readString();
        m_referenceActivityDescription = in.readString();
        m_line = in.readString();
        // The service department strings are read before the task strings, mirroring writeToParcel
        // rather than the constructor's argument order.
        m_serviceDepartment = in.readString();
        m_serviceDepartmentDesc = in.readString();
        taskID = in.readString();
        taskDescription = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances, and it always returns WorkOrderAssignment
     * objects through the Parcel constructor.
     */
    public static final Creator<WorkOrderAssignment> CREATOR = new Creator<WorkOrderAssignment>()
    {
        @Override
        public WorkOrderAssignment createFromParcel(Parcel in)
        {
            return new WorkOrderAssignment(in);
        }

        @Override
        public WorkOrderAssignment[] newArray(int size)
        {
            return new WorkOrderAssignment[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Parent data must be written before the subclass strings so the Parcel constructor, which
        // calls super(in) first, reads every field from the right position.
        super.writeToParcel(dest, flags);
        dest.writeString(m_workOrderID);
        dest.writeString(m_workOrderDescription);
        dest.writeString(m_activityLine);
        dest.writeString(m_activityDescription);
        dest.writeString(m_referenceActivityID);
        dest.writeString(m_referenceActivityDescription);
        dest.writeString(m_line);
        dest.writeString(m_serviceDepartment);
        dest.writeString(m_serviceDepartmentDesc);
        dest.writeString(taskID);
        dest.writeString(taskDescription);
    }
}
