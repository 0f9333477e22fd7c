/*
 * Holds a project element ID and description with a public selection flag, parceled as two strings
 * then one byte in a fixed order, and formats them into a display label.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectElement implements Parcelable {

    private String m_element_ID;
    private String m_element_description;
    /**
     * Left false by the public constructor and only restored from a parcel.
     */
    public boolean isSelected;

    public ProjectElement(String id, String desc) {
        m_element_ID = id;
        m_element_description = desc;
    }

    protected ProjectElement(Parcel in) {
        m_element_ID = in.readString();
        m_element_description = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<ProjectElement> CREATOR = new Creator<ProjectElement>() {
        @Override
        public ProjectElement createFromParcel(Parcel in) {
            return new ProjectElement(in);
        }

        @Override
        public ProjectElement[] newArray(int size) {
            return new ProjectElement[size];
        }
    };

    public String getID() { return m_element_ID; }

    public String getDescription() { return m_element_description; }

    /**
     * Both null gives "", an ID with no description gives the ID, a null or empty ID with a
     * description gives the description, otherwise "E1" and "Foundation" give "E1  -  Foundation".
     */
    public String toString() {
        if (m_element_ID == null && m_element_description == null) {
            return "";
        } else if ((m_element_ID != null && m_element_description == null)) {
            return m_element_ID;
        } else if ((m_element_ID == null || m_element_ID.isEmpty()) && m_element_description != null) {
            return m_element_description;
        } else {
            return m_element_ID + "  -  " + m_element_description;
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes ID, description and the flag as 1 or 0, the order the Parcel constructor reads them.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(m_element_ID) ;
        out.writeString(m_element_description) ;
        out.writeByte((byte) (isSelected ? 1 : 0));
    }
}
