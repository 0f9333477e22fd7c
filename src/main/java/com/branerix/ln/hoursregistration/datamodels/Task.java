/*
 * Holds a task or department as an ID and a description with a selection flag, and passes it
 * through Parcels. equals compares the combined "ID  -  description" text, and toString builds the
 * display label, also trimming IDs that already contain a formatted label with a null description.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class Task implements Parcelable {
    private String m_taskID;
    private String m_taskDescription;
    public boolean isSelected;

    public Task(String aTaskID, String aTaskDescription)
    {
        m_taskID = aTaskID;
        m_taskDescription = aTaskDescription;
    }

    protected Task(Parcel in) {
        m_taskID = in.readString();
        m_taskDescription = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        Task task = (Task) obj;
        // Concatenation turns null parts into "null", so tasks with null in the same fields
        // compare equal; the argument must be a non-null Task.
        String thisTask = this.getTaskID() + "  -  " + this.getTaskDescription();
        String comapringTask = task.getTaskID() + "  -  " + task.getTaskDescription();
        return thisTask.equals(comapringTask);
    }

    public String getTaskID()
    {
        return m_taskID;
    }

    public String getTaskDescription()
    {
        return m_taskDescription;
    }


    /**
     * Returns the same value as getTaskDescription.
     */
    public String getDescription()
    {
        return m_taskDescription;
    }

    @Override
    public String toString() {
        if (getTaskID() == null && getTaskDescription() == null) {
            return "";
        } else if (getTaskID() != null && getTaskDescription() == null) {
            // an ID that already holds "<id>  -  null" is reduced to its ID part
            if (getTaskID().contains("  -  ") && getTaskID().contains("null")) {
                // For example, ID "T7  -  null" gives "T7".
                return getTaskID().split("  -  ")[0].trim();
            } else {
                return getTaskID();
            }
        } else if (getTaskID() == null || getTaskID().isEmpty()) {
            // The description is non-null here, since the null-description cases returned above,
            // so a missing or empty ID shows only the description.
            if (getTaskDescription() != null) {
                return getTaskDescription();
            } else {
                return getTaskID() + "  -  " + getTaskDescription();
            }
        } else {
            return getTaskID() + "  -  " + getTaskDescription();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (ID, description, flag) must match the reads in the Parcel constructor.
        dest.writeString(m_taskID);
        dest.writeString(m_taskDescription);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
