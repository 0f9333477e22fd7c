/*
 * Holds an activity's ID, description, owning PCS task and selection flag, parcels them in that
 * order and builds a display label in toString.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class PCSActivity implements Parcelable {

    public String m_activityID;
    public String m_activityDescription;
    public boolean isSelected;

    private PCSTask m_pcsTask;

    public PCSActivity() {
    }

    public PCSActivity(String activityID, String activityDescription,PCSTask task) {
        m_activityID = activityID;
        m_activityDescription = activityDescription;
        m_pcsTask=task;
    }

    protected PCSActivity(Parcel in) {
        m_activityID = in.readString();
        m_activityDescription = in.readString();
        // The task was written with writeParcelable, which stores its class name, so
        // readParcelable brings it back as a PCSTask with its work center and machine.
        m_pcsTask = in.readParcelable(PCSTask.class.getClassLoader());
        isSelected = in.readByte() != 0;
    }

    public static final Creator<PCSActivity> CREATOR = new Creator<PCSActivity>() {
        @Override
        public PCSActivity createFromParcel(Parcel in) {
            return new PCSActivity(in);
        }

        @Override
        public PCSActivity[] newArray(int size) {
            return new PCSActivity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_activityID);
        dest.writeString(m_activityDescription);
        dest.writeParcelable(m_pcsTask, flags);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivityID() {
        return m_activityID;
    }

    public String getActivityDescription() {
        return m_activityDescription;
    }

    public PCSTask getPcsTask() {
        return m_pcsTask;
    }

    /**
     * Both null gives ""; an ID with a null description gives the ID; a null or empty ID with a
     * description gives the description; otherwise the two are joined, so ID "10" with an empty
     * description gives "10  -  ".
     */
    @Override
    public String toString() {
        if (this.getActivityID() == null && this.m_activityDescription == null) {
            return "";
        } else if ((this.getActivityID() != null) && (this.m_activityDescription == null)) {
            return this.getActivityID();
        } else if ((this.getActivityID() == null || this.getActivityID().isEmpty()) && (this.m_activityDescription != null)) {
            return this.m_activityDescription;
        } else {
            return (this.getActivityID() + "  -  " + this.m_activityDescription);
        }
    }
}
