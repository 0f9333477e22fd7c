/*
 * Holds an activity ID and description for a project, plus a public selection flag that survives
 * parceling. The parcel order is ID, description, then the flag as one byte, matching the Parcel
 * constructor. toString and equals both work from the ID and description text.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectActivity implements Parcelable {

    private String m_activityID;
    private String m_activityDescription;
    /**
     * Left false by the public constructor and only restored from a parcel.
     */
    public boolean isSelected;

    public ProjectActivity(String activityID, String activityDescription){
        m_activityID = activityID;
        m_activityDescription = activityDescription;
    }

    protected ProjectActivity(Parcel in) {
        m_activityID = in.readString();
        m_activityDescription = in.readString();
        isSelected = in.readByte() != 0;
    }

    /**
     * Both null gives "", an ID with no description gives the ID, a null or empty ID with a
     * description gives the description, otherwise the two joined with "  -  ".
     */
    public String toString() {
        if (getActivityID() == null && m_activityDescription == null) {
            return "";
        } else if (m_activityID != null && m_activityDescription == null) {
            return m_activityID;
        } else if ((m_activityID == null || m_activityID.isEmpty()) && m_activityDescription != null) {
            return m_activityDescription;
        } else {
            return m_activityID + "  -  " + m_activityDescription;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the combined "ID  -  description" text of both sides, so isSelected never
        // affects equality; null parts become the text "null", so ID "A1" with no description
        // compares as "A1  -  null".
        ProjectActivity activity = (ProjectActivity) obj;
        if ((getActivityID() + "  -  " + getActivityDescription()).equals((activity.getActivityID() + "  -  " + activity.getActivityDescription())))
            return true;
        else
            return false;
    }

    public String getActivityID(){
        return  m_activityID;
    }
    public String getActivityDescription(){
        return  m_activityDescription;
    }

    public static final Creator<ProjectActivity> CREATOR = new Creator<ProjectActivity>() {
        @Override
        public ProjectActivity createFromParcel(Parcel in) {
            return new ProjectActivity(in);
        }

        @Override
        public ProjectActivity[] newArray(int size) {
            return new ProjectActivity[size];
        }
    };

    /**
     * Writes the same three values, in the same order, that the Parcel constructor reads.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(m_activityID) ;
        out.writeString(m_activityDescription) ;
        out.writeByte((byte) (isSelected ? 1 : 0));
    }

    public int describeContents() {
        return 0;
    }
}
