/*
 * Holds a PCS project with its ID, description, list of PCSActivity entries, authorization and
 * start date, plus a selection flag. It is parcelled as ID, description, typed activity list,
 * authorization, start date and flag, and read back in that order. The activity list is written
 * and rebuilt entry by entry through PCSActivity.CREATOR.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO class for ProjectPCS
 */
public class ProjectPCS implements Parcelable {
    private String m_pcsprojectID;
    private String m_pcsprojectDescription;
    private List<PCSActivity> m_activities;
    private String m_authorization;
    private String m_startDate;
    /**
     * The value constructor does not set this flag, so it starts false there.
     */
    public boolean isSelected;

    public ProjectPCS(Parcel in) {
        m_activities = new ArrayList<>();
        m_pcsprojectID = in.readString();
        m_pcsprojectDescription = in.readString();
        // Replaces the empty list created above with a new list built from the typed entries in
        // the Parcel.
        m_activities = in.createTypedArrayList(PCSActivity.CREATOR);
        m_authorization = in.readString();
        m_startDate = in.readString();
        isSelected = in.readByte() != 0;
    }

    public ProjectPCS(String m_pcsprojectID, String m_pcsprojectDescription, List<PCSActivity> m_activities, String authorization, String startDate ){
        this.m_activities = new ArrayList<>();
        this.m_pcsprojectID = m_pcsprojectID;
        this.m_pcsprojectDescription = m_pcsprojectDescription;
        // Keeps the caller's list reference, replacing the empty list made above, so later changes
        // to that list show up here. setActivities behaves the same way.
        this.m_activities = m_activities;
        this.m_authorization = authorization;
        this.m_startDate = startDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_pcsprojectID);
        dest.writeString(m_pcsprojectDescription);
        dest.writeTypedList(m_activities);
        dest.writeString(m_authorization);
        dest.writeString(m_startDate);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }


    public String getPcsProjectID(){ return this.m_pcsprojectID; }


    public String getPcsProjectDescription(){ return this.m_pcsprojectDescription; }


    public List<PCSActivity> getActivities() { return m_activities; }
    public void setActivities(List<PCSActivity> activities) {this.m_activities =activities; }

    public String getAuthorization() { return m_authorization; }

    public String getStartDate() { return m_startDate; }
    public void setStartDate(String start) { this.m_startDate = start; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static accessor that returns the same CREATOR instance the framework uses.
     */
    public static Parcelable.Creator<ProjectPCS> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        // Builds the label from whichever parts exist. ("P1", null) gives "P1", (null or "",
        // "Desc") gives "Desc", both set gives "P1  -  Desc", and both null gives an empty string.
        if (m_pcsprojectID == null && m_pcsprojectDescription == null)
            return "";
        else if (m_pcsprojectID != null && m_pcsprojectDescription == null)
            return m_pcsprojectID;
        else if (m_pcsprojectID == null || m_pcsprojectID.isEmpty())
            return (m_pcsprojectDescription != null ? m_pcsprojectDescription : m_pcsprojectID); // check if description is null as well for lint
        else return m_pcsprojectID + "  -  " + m_pcsprojectDescription;
    }

    public static final Parcelable.Creator<ProjectPCS> CREATOR = new Parcelable.Creator<ProjectPCS>() {
        @Override
        public ProjectPCS createFromParcel(Parcel in) {
            return new ProjectPCS(in);
        }

        @Override
        public ProjectPCS[] newArray(int size) {
            return new ProjectPCS[size];
        }
    };

}
