/*
 * Holds one service activity (an ID, a description and its list of ActivityLine entries) plus a
 * selection flag, and passes it between Android components as a Parcelable. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, and the line list travels as a
 * typed list through ActivityLine.CREATOR. toString builds the label shown for the activity, and
 * equals compares the same "ID  -  description" text of both objects.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ServiceActivity implements Parcelable {
    private String m_activityID;
    private String m_activityDescription;
    /**
     * The constructor replaces this initial list with whatever it receives, so the field holds the
     * caller's list and is null if the caller passes null.
     */
    private List<ActivityLine> m_activityLine = new ArrayList<>();
    public boolean isSelected;

    public ServiceActivity(String aActivityID, String aActivityDescription, List<ActivityLine> activityLines)
    {
        m_activityID = aActivityID;
        m_activityDescription = aActivityDescription;
        m_activityLine = activityLines;
    }
    protected ServiceActivity(Parcel in) {
        m_activityID = in.readString();
        m_activityDescription = in.readString();
        // createTypedArrayList rebuilds the lines with ActivityLine.CREATOR; this read must stay
        // third to match writeTypedList in writeToParcel.
        m_activityLine = in.createTypedArrayList(ActivityLine.CREATOR);
        // The selection flag travels as one byte, 1 for true and 0 for false.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<ServiceActivity> CREATOR = new Creator<ServiceActivity>() {
        @Override
        public ServiceActivity createFromParcel(Parcel in) {
            return new ServiceActivity(in);
        }

        @Override
        public ServiceActivity[] newArray(int size) {
            return new ServiceActivity[size];
        }
    };

    @Override
    public String toString() {
        if (this.m_activityID == null && this.m_activityDescription == null) {
            return "";
        } else if (this.m_activityID != null && this.m_activityDescription == null) {
            return this.m_activityID;
        } else if (this.m_activityID != null && !this.m_activityID.isEmpty() || this.m_activityDescription == null) {
            return this.m_activityID + "  -  " + this.m_activityDescription;
        } else {
            return this.m_activityDescription;
        }
    }

    @Override
    public boolean equals(Object obj) {
        ServiceActivity serviceActivity = (ServiceActivity) obj;
        // Both sides are rendered as "ID  -  description" by string concatenation, so null fields
        // become the text "null" and two activities with null in the same places compare equal.
        // The argument must be a non-null ServiceActivity.
        String thisActivity = this.getActivityID() + "  -  " + this.getActivityDescription();
        String comapringActivity = serviceActivity.getActivityID() + "  -  " + serviceActivity.getActivityDescription();
        return thisActivity.equals(comapringActivity);
    }

    public String getActivityID() {
        return m_activityID;
    }

    public String getActivityDescription() {
        return m_activityDescription;
    }

    public List<ActivityLine> getActivityLines(){
        return m_activityLine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_activityID);
        dest.writeString(m_activityDescription);
        dest.writeTypedList(m_activityLine);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
