/*
 * Holds one time entry for a project, with its project, activity, task, work center, machine and
 * WTS code and their descriptions, on top of the common fields kept by Assignment. It lets that
 * entry move between Android components as a Parcel. The full constructor hands the shared values
 * to Assignment with the fixed "ProjectPCSAssignment" and "pcs" labels, then copies the rest into
 * public fields. writeToParcel writes the parent's data first and then thirteen strings. The
 * Parcel constructor reads them back in that same order, so both lists must be changed together.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PcsAssignment extends Assignment implements Parcelable {

    //region Properties
    public String m_selectedPcsProject;
    public String m_selectedPcsProjectDescription;
    public String m_pcsActivityID;
    public String m_pcsActivityDescription;
    public String m_workCenter;
    public String m_workCenterDescription;
    public String m_wts;
    public String m_wtsDesc;
    public String machine;
    public String machineDescription;
    public String machineTime;
    public String taskID;
    public String taskDescription;

    //endregion

    //region Constructors
    public PcsAssignment() {

    }

    public PcsAssignment(String pDayString, String Hours, String notes, String sequenceNumber, String startTime,
                         String endTime, ArrayList<String> optionalFields, LaborType laborType, WTS wts, String status, String approvalState, String modeState,
                         String Mode, String taskSource, Boolean isreadOnly, String selectedPcsProject, String SelectedPcsProjectDescription, String ActivityId, String activityDescription,
                         String taskID,String taskDescription,String workCenter, String workCenterDescription, String Machine, String machineDescription, String machinetime) {

        // The first three arguments are fixed for this type, and the second is always an empty
        // string; the remaining shared values pass through unchanged.
        super("ProjectPCSAssignment", "", "pcs", pDayString, Hours, notes, sequenceNumber, startTime, endTime, optionalFields, laborType, wts, status, approvalState,
                modeState, Mode, taskSource, isreadOnly);
        this.m_selectedPcsProject = selectedPcsProject;
        this.m_selectedPcsProjectDescription = SelectedPcsProjectDescription;
        this.m_pcsActivityID = ActivityId;
        this.m_pcsActivityDescription = activityDescription;
        this.m_workCenter = workCenter;
        this.m_workCenterDescription = workCenterDescription;
        // The WTS object goes to Assignment, and its ID and description are also copied into
        // strings here so they travel in this class's own Parcel data; wts must not be null or
        // these calls throw a NullPointerException.
        this.m_wts =  wts.getID();
        this.m_wtsDesc  = wts.getWTSDescription();
        this.machine = Machine;
        this.machineDescription = machineDescription;
        this.machineTime = machinetime;
        this.taskID = taskID;
        this.taskDescription = taskDescription;

    }

    /**
     * Must read exactly what writeToParcel writes: super(in) consumes the Assignment part first,
     * then the thirteen strings follow in field order. Reading one out of place shifts every later
     * value into the wrong field.
     */
    protected PcsAssignment(Parcel in) {
        super(in);
        m_selectedPcsProject = in.readString();
        m_selectedPcsProjectDescription = in.readString();
        m_pcsActivityID = in.readString();
        m_pcsActivityDescription = in.readString();
        m_workCenter = in.readString();
        m_workCenterDescription = in.readString();
        m_wts = in.readString();
        m_wtsDesc = in.readString();
        machine = in.readString();
        machineDescription = in.readString();
        machineTime = in.readString();
        taskID = in.readString();
        taskDescription = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild PcsAssignment objects, and arrays of them, when
     * unparcelling.
     */
    public static final Parcelable.Creator<PcsAssignment> CREATOR = new Parcelable.Creator<PcsAssignment>() {
        @Override
        public PcsAssignment createFromParcel(Parcel in) {
            return new PcsAssignment(in);
        }

        @Override
        public PcsAssignment[] newArray(int size) {
            return new PcsAssignment[size];
        }
    };
    //endregion

    //region Methods
    @Override
    public int describeContents() {
        // Zero means the Parcel data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so that the super(in) call in the Parcel constructor finds them
        // at the start of the data.
        super.writeToParcel(dest, flags);

        dest.writeString(m_selectedPcsProject);
        dest.writeString(m_selectedPcsProjectDescription);
        dest.writeString(m_pcsActivityID);
        dest.writeString(m_pcsActivityDescription);
        dest.writeString(m_workCenter);
        dest.writeString(m_workCenterDescription);
        dest.writeString(m_wts);
        dest.writeString(m_wtsDesc);
        dest.writeString(machine);
        dest.writeString(machineDescription);
        dest.writeString(machineTime);
        dest.writeString(taskID);
        dest.writeString(taskDescription);

    }
    //endregion


}
