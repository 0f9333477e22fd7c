/*
 * Carries a labor type's ID, description and hour type plus a public selection flag, parcels them
 * in declared order and builds a display label in toString.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class LaborType implements Parcelable {

    private String m_id;
    private String m_laborTypeDescription;
    private String m_hourType;
    /**
     * Public and mutable; it travels as the last byte of the parcel, so a selection survives a
     * round trip.
     */
    public boolean isSelected;

    public LaborType(String id, String laborTypeDescription, String hourType) {
        m_id = id;
        m_laborTypeDescription = laborTypeDescription;
        m_hourType = hourType;
    }

    protected LaborType(Parcel in) {
        m_id = in.readString();
        m_laborTypeDescription = in.readString();
        m_hourType = in.readString();
        isSelected = in.readByte() != 0;
    }

    public String getID() {
        return m_id;
    }

        /**
         * Both null gives ""; an ID with a null or empty description gives the ID; a null or empty
         * ID with a description gives the description; otherwise they are joined with two spaces,
         * a dash and two spaces, so ID "A" and description "B" give "A  -  B". An empty ID with an
         * empty description lands in the second case and returns "".
         */
        @Override
    public String toString() {
        if (this.getID() == null && this.getDescription() == null) {
            return "";
        } else if ((this.getID() != null) && (this.getDescription() == null || this.getDescription().equals(""))) {
            return this.getID();
        } else if ((this.getID() == null || this.getID().isEmpty()) && (this.getDescription() != null)) {
            return this.getDescription();
        } else {
            return (this.getID() + "  -  " + this.getDescription());
        }
    }

    public String getDescription() {
        return m_laborTypeDescription;
    }

    public String getHourType() {
        return m_hourType;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_id);
        dest.writeString(m_laborTypeDescription);
        dest.writeString(m_hourType);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<LaborType> CREATOR = new Creator<LaborType>() {
        @Override
        public LaborType createFromParcel(Parcel in) {
            return new LaborType(in);
        }

        @Override
        public LaborType[] newArray(int size) {
            return new LaborType[size];
        }
    };
}
