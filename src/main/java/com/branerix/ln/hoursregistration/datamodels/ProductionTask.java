/*
 * Extends Task with the work center and machine picked for a production task, copying only the ID
 * and description from an existing Task. The parcel form is the Task part followed by the two
 * nested Parcelables, and toString builds the display label from the ID and description.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductionTask extends Task implements Parcelable {

    private WorkCenter m_workCenter;
    private Machine m_machine;

    /**
     * task must be non-null because its ID and description are read here; workCenter and machine
     * are stored as given.
     */
    public ProductionTask (Task task, WorkCenter workCenter, Machine machine){
        super(task.getTaskID(),task.getTaskDescription());

        m_workCenter = workCenter;
        m_machine = machine;
    }

    protected ProductionTask(Parcel in) {
        super(in);
        // Each nested object is read with its own class loader, in the order writeToParcel writes
        // them; a null written there reads back as null.
        m_workCenter = in.readParcelable(WorkCenter.class.getClassLoader());
        m_machine = in.readParcelable(Machine.class.getClassLoader());
    }

    public static final Creator<ProductionTask> CREATOR = new Creator<ProductionTask>() {
        @Override
        public ProductionTask createFromParcel(Parcel in) {
            return new ProductionTask(in);
        }

        @Override
        public ProductionTask[] newArray(int size) {
            return new ProductionTask[size];
        }
    };

    /**
     * Both null gives "", an ID with no description gives the ID, a null or empty ID with a
     * description gives the description, otherwise the two are joined, e.g. "T10" and "Assembly"
     * give "T10  -  Assembly".
     */
    public String toString() {
        if (this.getTaskID() == null && this.getTaskDescription() == null) {
            return "";
        } else if (this.getTaskID() != null && this.getTaskDescription() == null) {
            return this.getTaskID();
        } else if ((this.getTaskID() == null || this.getTaskID().isEmpty()) && this.getTaskDescription() != null) {
            return this.getTaskDescription();
        } else {
            return this.getTaskID() + "  -  " + this.getTaskDescription();
        }
    }

    public int describeContents() {
        return 0;
    }

    public WorkCenter getWorkCenter() {
        return m_workCenter;
    }

    public void setWorkCenter(WorkCenter m_workCenter) {
        this.m_workCenter = m_workCenter;
    }

    public Machine getMachine() {
        return m_machine;
    }

    public void setMachine(Machine m_machine) {
        this.m_machine = m_machine;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(m_workCenter, flags);
        dest.writeParcelable(m_machine, flags);
    }
}
