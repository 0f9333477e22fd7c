/*
 * Holds a work center's ID, description and authorization strings, plus a public selection flag,
 * and lets Android carry it between components through a Parcel. writeToParcel writes the three
 * strings and then the flag as a single byte. The Parcel constructor reads them back in exactly
 * that order, so any new field must be added at the same position in both. toString builds the
 * spinner label from whichever of ID and description are present.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class designed to hold Work Center data from the business object.
 */

public class WorkCenter implements Parcelable {

    /**
     * The public constructor does not set this flag, so it starts false. It survives parceling as
     * a 0 or 1 byte.
     */
    public boolean isSelected;

    private String m_workCenterID;
    private String m_workCenterDescription;
    private String m_authorization;

    public WorkCenter(String workCenterID, String workCenterDescription, String authorization) {
        m_workCenterID = workCenterID;
        m_workCenterDescription = workCenterDescription;
        m_authorization = authorization;
    }

    protected WorkCenter(Parcel in) {
        m_workCenterID = in.readString();
        m_workCenterDescription = in.readString();
        m_authorization = in.readString();
        // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
        isSelected = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. newArray only
     * allocates, so its entries stay null.
     */
    public static final Creator<WorkCenter> CREATOR = new Creator<WorkCenter>() {
        @Override
        public WorkCenter createFromParcel(Parcel in) {
            return new WorkCenter(in);
        }

        @Override
        public WorkCenter[] newArray(int size) {
            return new WorkCenter[size];
        }
    };

    public static Parcelable.Creator<WorkCenter> getCREATOR() {
        return CREATOR;
    }

    public String getWorkCenterID() {
        return m_workCenterID;
    }

    public void setWorkCenterID(String workCenterID) {
        m_workCenterID = workCenterID;
    }

    public String getWorkCenterDescription() {
        return m_workCenterDescription;
    }

    public void setWorkCenterDescription(String workCenterDescription) {
        m_workCenterDescription = workCenterDescription;
    }

    public String getAuthorization() {
        return m_authorization;
    }

    public void setAuthorization(String authorization) {
        m_authorization = authorization;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_workCenterID);
        dest.writeString(m_workCenterDescription);
        dest.writeString(m_authorization);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * String representation of class
     * @return object data to be displayed in spinner field
     */
    @Override
    public String toString() {
        // The order of checks decides the label. ID "WC1" with a null description gives "WC1". ID
        // "" with a null description reaches the second branch and gives "". ID "" with "Assembly"
        // gives "Assembly". Both set gives "WC1  -  Assembly", with two spaces on each side of the
        // dash.
        if (m_workCenterID == null && m_workCenterDescription == null) // empty work center (no input)
            return "";
        else if (m_workCenterID != null && m_workCenterDescription == null) // ID only
            return m_workCenterID;
        else if ((m_workCenterID == null || m_workCenterID.isEmpty()) && m_workCenterDescription != null) // Description only
            return m_workCenterDescription;
        else
            return m_workCenterID + "  -  " + m_workCenterDescription;
    }
}
