/*
 * Ties an operation ID to a task, work center and machine with a selection flag, parcels them in
 * that order, and builds a display label from the ID and the task's description.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class Operation implements Parcelable {

    private String m_operationID;
    private Task m_Task;
    private WorkCenter m_workCenter;
    private Machine m_machine;
    public boolean isSelected;

    public Operation(String operationID, Task Task,WorkCenter workCenter,Machine machine) {
        m_operationID = operationID;
        m_Task = Task;
        m_workCenter=workCenter;
        m_machine=machine;
    }

    /**
     * Reads in the same order writeToParcel writes; the nested objects go through writeParcelable,
     * which stores their class name, so a PCSTask held as the task comes back as a PCSTask.
     */
    protected Operation(Parcel in) {
        m_operationID = in.readString();
        m_Task = in.readParcelable(Task.class.getClassLoader());
        m_workCenter = in.readParcelable(WorkCenter.class.getClassLoader());
        m_machine = in.readParcelable(Machine.class.getClassLoader());
        isSelected = in.readByte() != 0;
    }

    public String getOperationID() {
        return m_operationID;
    }

    public Task getTask() {
        return m_Task;
    }

    public WorkCenter getWorkCenter() {
        return m_workCenter;
    }

    public Machine getMachine() {
        return m_machine;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_operationID);
        dest.writeParcelable(m_Task, flags);
        dest.writeParcelable(m_workCenter, flags);
        dest.writeParcelable(m_machine, flags);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<Operation> CREATOR = new Creator<Operation>() {
        @Override
        public Operation createFromParcel(Parcel in) {
            return new Operation(in);
        }

        @Override
        public Operation[] newArray(int size) {
            return new Operation[size];
        }
    };

    /**
     * Without a task the label is the ID, or "" when both are null; without an ID it is the task
     * description, or "" when that is null or empty; with both it is the ID, two spaces, a dash,
     * two spaces and the description, or the ID alone when the description is missing. An empty ID
     * is not checked, so ID "" with description "Weld" gives "  -  Weld".
     */
    @Override
    public String toString() {
        if (this.m_operationID == null && this.m_Task == null) {
            return "";
        } else if (this.m_operationID != null && this.m_Task == null) {
            return this.m_operationID;
        } else if (this.m_operationID == null && this.m_Task != null) {
            if (this.m_Task.getDescription() != null && !this.m_Task.getDescription().isEmpty()) {
                return this.m_Task.getDescription();
            } else
                return "";
        } else {
            if (this.m_Task.getDescription() != null && !this.m_Task.getDescription().isEmpty())
                return (this.m_operationID + "  -  " + this.m_Task.getDescription());
            else
                return (this.m_operationID);
        }
    }
}
