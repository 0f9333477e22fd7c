/*
 * Models one logged hours record with project, activity, work center, machine, start time, machine
 * time and WTS values on top of the shared Hours data, and carries it between Android components
 * as a Parcel. The full constructor passes the common values to Hours with a fixed "pcs" origin
 * and wraps the task ID and description in a new Task, so those two live only in the parent.
 * Getters and setters expose the local fields. equals decides when two records count as the same
 * entry: some fields must match exactly, while others are compared only when both sides have a
 * value. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class PcsHour extends Hours implements Parcelable{

    //region Properties
    private String m_selectedPcsProject;
    private String m_selectedPcsProjectDescription;
    private String m_pcsActivityID;
    private String m_pcsActivityDescription;
    private String m_workCenter;
    private String m_workCenterDesciption;
    private String machine;
    private String machineDescription;
    private String m_startTime;
    private String machineTime;
    private String m_wts;
    private String m_wtsDesc;
    //endregion

    //region Constructors
    public PcsHour(){
        super();
    }

    public PcsHour(String selectedPcsProject, String selectedPcsProjectDescription, String ActivityId, String activityDescription,
                   String taskID, String taskDescription, String workCenter, String workCenterDescription,
                   String machine, String machineDescription, String StartTime, String MachineTime, boolean isBillable, String dayString, String hours, String wts, String wtsDesc, LaborType laborType, String notes, boolean isReadonly, boolean isSubmitted,String mSequenceNumber, List<String> m_attributes) {
        // The task is stored in the parent as a Task object rather than in fields of this class,
        // which is why equals reaches it through getTask(). The empty strings and the false are
        // fixed arguments for this type.
        super("pcs", isBillable, dayString,"", new Task(taskID,taskDescription), hours, laborType, "", notes, isReadonly, isSubmitted, false, mSequenceNumber, m_attributes);
        this.m_selectedPcsProject = selectedPcsProject;
        this.m_selectedPcsProjectDescription = selectedPcsProjectDescription;
        this.m_startTime=StartTime;
        this.m_pcsActivityID = ActivityId;
        this.m_pcsActivityDescription = activityDescription;
        this.m_workCenter = workCenter;
        this.m_workCenterDesciption = workCenterDescription;
        this.m_wts=wts;
        this.m_wtsDesc=wtsDesc;
        this.machine = machine;
        this.machineDescription = machineDescription;
        this.machineTime = MachineTime;
    }

    /**
     * Reads the parent part first through super(in), then twelve strings in the exact order
     * writeToParcel writes them. m_startTime sits between machineDescription and machineTime, so
     * any reordering must be mirrored in both methods.
     */
    protected PcsHour(Parcel in) {
        super(in);
        m_selectedPcsProject = in.readString();
        m_selectedPcsProjectDescription = in.readString();
        m_pcsActivityID = in.readString();
        m_pcsActivityDescription = in.readString();
        m_workCenter = in.readString();
        m_workCenterDesciption = in.readString();
        machine = in.readString();
        machineDescription = in.readString();
        m_startTime = in.readString();
        machineTime = in.readString();
        m_wts = in.readString();
        m_wtsDesc = in.readString();

    }

    public static final Creator<PcsHour> CREATOR = new Creator<PcsHour>() {
        @Override
        public PcsHour createFromParcel(Parcel in) {
            return new PcsHour(in);
        }

        @Override
        public PcsHour[] newArray(int size) {
            return new PcsHour[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    //endregion

    //region Getters&Setters

    public String getM_startTime() {
        // Returns the same field as getStartTime().
        return m_startTime;
    }

    public void setM_startTime(String m_startTime) {
        this.m_startTime = m_startTime;
    }

    public String getSelectedPcsProjectDescription() {
        return m_selectedPcsProjectDescription;
    }

    public void setSelectedPcsProjectDescription(String selectedPcsProjectDescription) {
        this.m_selectedPcsProjectDescription = selectedPcsProjectDescription;
    }

    public String getSelectedPcsProject() {
        return m_selectedPcsProject;
    }

    public void setSelectedPcsProject(String selectedPcsProject) {
        this.m_selectedPcsProject = selectedPcsProject;
    }

    public String getPcsActivityID() {
        return m_pcsActivityID;
    }

    public void setPcsActivityID(String pcsActivityID) {
        this.m_pcsActivityID = pcsActivityID;
    }

    public String getPcsActivityDescription() {
        return m_pcsActivityDescription;
    }

    public void setPcsActivityDescription(String pcsActivityDescription) {
        this.m_pcsActivityDescription = pcsActivityDescription;
    }

    public String getWorkCenter() {
        return m_workCenter;
    }

    public String getMachine() {
        return machine;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public String getMachineDescription() {
        return machineDescription;
    }

    public void setMachineDescription(String machineDescription) {
        this.machineDescription = machineDescription;
    }

    public void setWorkCenter(String workCenter) {
        this.m_workCenter = workCenter;
    }

    public String getWorkCenterDescription() {
        return m_workCenterDesciption;
    }

    public void setWorkCenterDescription(String workCenterDesciption) {
        this.m_workCenterDesciption = workCenterDesciption;
    }

    public String getStartTime() {
        return m_startTime;
    }


    public String getWts() {
        return m_wts;
    }

    public void setWts(String wts) {
        this.m_wts = wts;
    }

    public String getMachineTime() {
        return machineTime;
    }

    public void setMachineTime(String m_machineTime) {
        this.machineTime = m_machineTime;
    }

    public String getWtsDesc() {
        return m_wtsDesc;
    }

    public void setWtsDesc(String wtsDesc) {
        this.m_wtsDesc = wtsDesc;
    }

    @Override
    public String toString() {
        // Shows the parent's title when one is set and otherwise falls back to the origin, which
        // the full constructor sets to "pcs".
        if (getTitle() !=null){
            return getTitle();
        }
        else return getOrigin();
    }

    /**
     * Accepts the other object only if it is a PcsHour whose origin is "pcs"; the origin of this
     * object is not checked. It then compares project, task ID, work center, hours, notes,
     * sequence number, day, start time and machine time with Objects.equals, so two nulls count as
     * equal but null against a value does not. A missing Task on either side is compared as a null
     * task ID.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof PcsHour && "pcs".equals(((Hours)o).getOrigin())){
        PcsHour thisPCSHourObject = (PcsHour) o;
        if(Objects.equals(getSelectedPcsProject(), thisPCSHourObject.getSelectedPcsProject())
                && Objects.equals(getTask() == null ? null : getTask().getTaskID(), thisPCSHourObject.getTask() == null ? null : thisPCSHourObject.getTask().getTaskID())

                && Objects.equals(getWorkCenter(), thisPCSHourObject.getWorkCenter())
                && Objects.equals(getHours(), thisPCSHourObject.getHours())
                && Objects.equals(getNotes(), thisPCSHourObject.getNotes())
                 && Objects.equals(getSequenceNumber(), thisPCSHourObject.getSequenceNumber())
              && Objects.equals(getDayString(), thisPCSHourObject.getDayString())
                && Objects.equals(getStartTime(), thisPCSHourObject.getStartTime()) && Objects.equals(getMachineTime(), thisPCSHourObject.getMachineTime())){
            // From here on the checks are lenient: WTS, machine, labor type ID and activity ID
            // cause a mismatch only when both sides have a value and those values differ. For
            // example, WTS "A" against WTS "B" returns false, but WTS "A" against a null WTS still
            // lets the records compare equal.
            if((thisPCSHourObject.getWts() != null && this.getWts() != null ) && (!this.getWts().equals(thisPCSHourObject.getWts())) ){
                return false;
            }
            if((thisPCSHourObject.getMachine() != null && this.getMachine() != null ) && (!this.getMachine().equals(thisPCSHourObject.getMachine()))){
                return false;
            }
            // Both LaborType objects and both of their IDs must be non-null before the IDs are
            // compared; if any of the four is null, this check is skipped.
            if ((thisPCSHourObject.getLaborType() != null && this.getLaborType() != null && thisPCSHourObject.getLaborType().getID() != null && this.getLaborType().getID() != null) && !(thisPCSHourObject.getLaborType().getID().equals(this.getLaborType().getID()))) {
                return false;
            }
            if(this.getPcsActivityID()!= null && thisPCSHourObject.getPcsActivityID() != null) {
                if (!this.getPcsActivityID().equals(thisPCSHourObject.getPcsActivityID())){
                    return false;
                }
            }


            // Reached only when every strict field matched and no lenient check found a conflict.
            return true;

        }}
        return false;
    }
    //endregion

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data is written first, matching the super(in) call that starts the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(m_selectedPcsProject);
        dest.writeString(m_selectedPcsProjectDescription);
        dest.writeString(m_pcsActivityID);
        dest.writeString(m_pcsActivityDescription);
        dest.writeString(m_workCenter);
        dest.writeString(m_workCenterDesciption);
        dest.writeString(machine);
        dest.writeString(machineDescription);
        dest.writeString(m_startTime);
        dest.writeString(machineTime);
        dest.writeString(m_wts);
        dest.writeString(m_wtsDesc);

    }
}
