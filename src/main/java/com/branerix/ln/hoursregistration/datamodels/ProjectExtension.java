/*
 * Represents a selectable project extension as an ID and description pair with a selection flag.
 * It is parcelled in the order ID, description, flag and read back in that same order.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectExtension implements Parcelable {
    protected ProjectExtension(Parcel in) {
        m_extension_ID = in.readString();
        m_extension_description = in.readString();
        // Any nonzero byte reads as selected; writeToParcel only ever writes 1 or 0.
        isSelected = in.readByte() != 0;
    }

    public ProjectExtension() {}

    public String getID() { return m_extension_ID; }
    public String m_extension_ID;

    public String getDescription() { return m_extension_description; }
    public String m_extension_description;

    public ProjectExtension(String extension_ID, String extension_description ) {
        this.m_extension_ID = extension_ID;
        this.m_extension_description = extension_description;
    }

    public String toString() {
        // Builds the label from whichever parts exist. ("E1", null) gives "E1", (null or "",
        // "Desc") gives "Desc", ("E1", "Desc") gives "E1  -  Desc", and both null gives an empty
        // string.
        if (m_extension_ID == null && m_extension_description == null)
            return "";
        else if (m_extension_ID != null && m_extension_description == null)
            return m_extension_ID;
        else if (m_extension_ID == null || m_extension_ID.isEmpty())
            return (m_extension_description != null ? m_extension_description : m_extension_ID); // check if description is null as well for lint
        else return m_extension_ID + "  -  " + m_extension_description;
    }

    /**
     * No constructor sets this flag, so it starts false unless it is read from a Parcel or
     * assigned directly.
     */
    public boolean isSelected;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_extension_ID);
        dest.writeString(m_extension_description);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<ProjectExtension> CREATOR = new Creator<ProjectExtension>() {
        @Override
        public ProjectExtension createFromParcel(Parcel in) {
            return new ProjectExtension(in);
        }

        @Override
        public ProjectExtension[] newArray(int size) {
            return new ProjectExtension[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
