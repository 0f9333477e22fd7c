/*
 * Holds one sundry cost choice (ID, description, unit, unit cost, currency, free text and a
 * selection flag) and passes it through Parcels. Every string field starts as an empty string, and
 * toString builds a display label from ID and description.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class SundryCosts implements Parcelable {

    public String sundryCostID = "";
    public String sundryCostDesc = "";
    public String unit = "";
    public String unitCost = "";
    public String currency = "";
    public boolean isSelected = false;
    public String text = "";

    public SundryCosts() {

    }

    /**
     * Fields are read in the same order writeToParcel writes them, with the flag as a single byte
     * placed before text. A value written as null comes back null, not as the empty default.
     */
    protected SundryCosts(Parcel in) {
        sundryCostID = in.readString();
        sundryCostDesc = in.readString();
        unit = in.readString();
        unitCost = in.readString();
        currency = in.readString();
        isSelected = in.readByte() != 0;
        text = in.readString();
    }

    public static final Creator<SundryCosts> CREATOR = new Creator<SundryCosts>() {
        @Override
        public SundryCosts createFromParcel(Parcel in) {
            return new SundryCosts(in);
        }

        @Override
        public SundryCosts[] newArray(int size) {
            return new SundryCosts[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sundryCostID);
        dest.writeString(sundryCostDesc);
        dest.writeString(unit);
        dest.writeString(unitCost);
        dest.writeString(currency);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(text);
    }

    @Override
    public String toString() {
        // Null and empty are handled alike. ID "S01" with description "Taxi" gives "S01  -  Taxi",
        // ID "S01" with an empty description gives "S01", an empty ID gives the description, and
        // both empty give "".
        if (this.sundryCostID != null && !this.sundryCostID.isEmpty()) {
            if (this.sundryCostDesc != null && !this.sundryCostDesc.isEmpty()) {
                return this.sundryCostID + "  -  " + this.sundryCostDesc;
            } else {
                return this.sundryCostID;
            }
        } else if (this.sundryCostDesc != null && !this.sundryCostDesc.isEmpty()) {
            return this.sundryCostDesc;
        } else {
            return "";
        }
    }

}
