/*
 * Extends a Task with a line identifier, cost type, estimated quantity, labor type and a selection
 * flag, and carries it between components through a Parcel. The Task part is written and read
 * first by the superclass, then the four strings and the selection byte. Equality uses only the
 * task ID. toString chooses a display label from whichever of ID and description are present.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ActivityLine extends Task implements Parcelable {

    private String m_line;
    private String m_costType;
    private String m_estimatedQuantity;
    private String m_laborType;
    public boolean isSelected;

    /**
     * Copies only the ID and description out of the given task, so task must not be null.
     * isSelected starts false.
     */
    public ActivityLine(String line, Task task, String costType, String estimatedQuantity, String laborType) {
        super(task.getTaskID(), task.getTaskDescription());
        m_line = line;
        m_costType = costType;
        m_estimatedQuantity = estimatedQuantity;
        m_laborType = laborType;
    }

    protected ActivityLine(Parcel in) {
        // Reads the Task fields first, mirroring writeToParcel, where super.writeToParcel runs
        // before this class's fields.
        super(in);
        m_line = in.readString();
        m_costType = in.readString();
        m_estimatedQuantity = in.readString();
        m_laborType = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ActivityLine){
            ActivityLine mObj = (ActivityLine) o;
            // Two lines are equal when their task IDs match, with null matching null. Line, cost
            // type, labor type and selection are ignored.
            return this.getTaskID() == null ? mObj.getTaskID() == null : this.getTaskID().equals(mObj.getTaskID());

        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {

        // With no ID and no description, the label falls back to the line value.
        if(this.getTaskID() == null && this.getTaskDescription() == null) {
            return m_line;
        } else if (this.getTaskID() != null && this.getTaskDescription() == null) {
            // For an ID such as "A1  -  null" with no description, this returns "A1", the trimmed
            // text before the first separator.
            if (this.getTaskID().contains("  -  ") && this.getTaskID().contains("null")) {
                String[] split = this.getTaskID().split("  -  ");
                return split[0].trim();
            }
            return this.getTaskID();
        } else if((this.getTaskID() != null && !this.getTaskID().isEmpty()) || this.getTaskDescription() == null) {
            return this.getTaskID() + "  -  " + this.getTaskDescription();
        }
        return this.getTaskDescription();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(m_line);
        dest.writeString(m_costType);
        dest.writeString(m_estimatedQuantity);
        dest.writeString(m_laborType);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivityLine> CREATOR = new Creator<ActivityLine>() {
        @Override
        public ActivityLine createFromParcel(Parcel in) {
            return new ActivityLine(in);
        }

        @Override
        public ActivityLine[] newArray(int size) {
            return new ActivityLine[size];
        }
    };

    public String getLine() {
        return m_line;
    }
    public String getCostType() { return m_costType; }
    public String getLaborType() { return m_laborType; }

    public void setLaborType(String laborType) {
        m_laborType = laborType;
    }
}
