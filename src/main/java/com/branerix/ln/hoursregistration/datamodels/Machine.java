/*
 * Holds a machine's ID, description and selection flag in public fields, parcels them in that
 * order and builds a display label in toString.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class Machine implements Parcelable {

    public String m_machineID;
    public String m_machineDescription;
    public boolean isSelected;


    public static Parcelable.Creator<Machine> getCREATOR() {
        return CREATOR;
    }

    /**
     * Leaves ID and description null, so toString returns "" until they are set.
     */
    public Machine() {
    }

    public Machine(String machineID, String machineDescription) {
        m_machineID = machineID;
        m_machineDescription = machineDescription;
    }

    protected Machine(Parcel in) {
        m_machineID = in.readString();
        m_machineDescription = in.readString();
        isSelected = in.readByte() != 0;
    }

    public String getMachineID() {
        return m_machineID;
    }

    public String getMachineDescription() {
        return m_machineDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_machineID);
        dest.writeString(m_machineDescription);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<Machine> CREATOR = new Creator<Machine>() {
        @Override
        public Machine createFromParcel(Parcel in) {
            return new Machine(in);
        }

        @Override
        public Machine[] newArray(int size) {
            return new Machine[size];
        }
    };

    /**
     * Only a null description is dropped: ID "M1" with description "" passes the first three
     * checks and gives "M1  -  ". An empty ID with a description gives the description alone.
     */
    @Override
    public String toString() {
        if (m_machineID == null && m_machineDescription == null) {
            return "";
        } else if (m_machineID != null && m_machineDescription == null) {
            return m_machineID;
        } else if ((m_machineID == null || m_machineID.isEmpty()) && (m_machineDescription != null)) {
            return m_machineDescription;
        } else {
            return (m_machineID + "  -  " + m_machineDescription);
        }
    }
}
