/*
 * Extends Task with a work center, a machine and a selection flag. Parceling writes Task's fields
 * first through the superclass and then its own, and the Parcel constructor reads them back in
 * that order. equals adds a case-insensitive match on task, work center and machine IDs to Task's
 * own equality.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class PCSTask extends Task implements Parcelable {

    private WorkCenter m_workCenter;
    private Machine machine;
    public boolean isSelected;

    /**
     * Builds the Task part from the given task's ID and description, so task must not be null.
     */
    public PCSTask(WorkCenter workCenter, Machine m_machine, Task task) {
        super(task.getTaskID(), task.getTaskDescription());
        m_workCenter = workCenter;
        machine = m_machine;
    }

    public PCSTask(Parcel in) {
        // Must come first, because super.writeToParcel puts Task's data ahead of the work center,
        // machine and flag.
        super(in);
        m_workCenter = in.readParcelable(WorkCenter.class.getClassLoader());
        machine = in.readParcelable(Machine.class.getClassLoader());
        isSelected = in.readByte() != 0;
    }

    /**
     * readParcelable finds this creator through the class name that writeParcelable stored, so a
     * PCSTask nested in another parcel keeps its own fields.
     */
    public static final Parcelable.Creator<PCSTask> CREATOR = new Parcelable.Creator<PCSTask>() {
        @Override
        public PCSTask createFromParcel(Parcel in) {
            return new PCSTask(in);
        }

        @Override
        public PCSTask[] newArray(int size) {
            return new PCSTask[size];
        }
    };

    public static Parcelable.Creator<PCSTask> getCREATOR() {
        return CREATOR;
    }

    public WorkCenter getWorkCenter() {
        return m_workCenter;
    }

    public Machine getMachine() {
        return machine;
    }

    public void setMachine(Machine m_machine) {
        machine = m_machine;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(m_workCenter, flags);
        dest.writeParcelable(machine, flags);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * After Task.equals and an exact task ID match, each side joins its task ID, work center ID
     * and machine ID, a missing object or null ID adding "", and the two strings are compared
     * ignoring case. Task "T1" with work center "WC" and no machine gives "T1WC", and task "T1"
     * with machine "wc" and no work center gives "T1wc", so the two count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PCSTask)) return false;
        if (!super.equals(o)) return false;
        PCSTask task1 = (PCSTask) o;
        // Check if the tasks, workcenters and machine are equal
        if (!this.getTaskID().equals(task1.getTaskID())) {
            return false;
        }

        String totalstring1 = this.getTaskID();
        String totalstring2 = task1.getTaskID();

        if (this.m_workCenter != null) {
            totalstring1 += this.m_workCenter.getWorkCenterID() != null ? this.m_workCenter.getWorkCenterID() : "";
        }

        if (this.machine != null) {
            totalstring1 += this.machine.getMachineID() != null ? this.machine.getMachineID() : "";
        }

        if (task1.getWorkCenter() != null) {
            totalstring2 += task1.getWorkCenter().getWorkCenterID() != null ? task1.getWorkCenter().getWorkCenterID() : "";
        }

        if (task1.getMachine() != null) {
            totalstring2 += task1.getMachine().getMachineID() != null ? task1.getMachine().getMachineID() : "";
        }

        if (!totalstring1.equalsIgnoreCase(totalstring2)) {
            return false;
        }

        return true;
    }
}
