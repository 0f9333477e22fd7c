/*
 * Describes a sundry cost with an ID, description, unit, unit cost, currency, text and a selection
 * flag, with every string starting empty. It is parcelled field by field in declaration order and
 * read back in the same order.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectSundryCost implements Parcelable {
    public String sundryCostID = "";
    public String sundryCostDesc = "";
    public String unit = "";
    public String unitCost = "";
    public String currency = "";
    public String text = "";
    public boolean isSelected = false;

    public ProjectSundryCost() {}

    protected ProjectSundryCost(Parcel in) {
        // A null written by writeString reads back as null, so these fields can be null here
        // despite the empty defaults; toString checks for both null and empty.
        sundryCostID = in.readString();
        sundryCostDesc = in.readString();
        unit = in.readString();
        unitCost = in.readString();
        currency = in.readString();
        text = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sundryCostID);
        dest.writeString(sundryCostDesc);
        dest.writeString(unit);
        dest.writeString(unitCost);
        dest.writeString(currency);
        dest.writeString(text);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProjectSundryCost> CREATOR = new Creator<ProjectSundryCost>() {
        @Override
        public ProjectSundryCost createFromParcel(Parcel in) {
            return new ProjectSundryCost(in);
        }

        @Override
        public ProjectSundryCost[] newArray(int size) {
            return new ProjectSundryCost[size];
        }
    };

    public String toString() {
        // Both parts present gives "S1  -  Desc", only a description gives "Desc", only an ID
        // gives "S1", and otherwise the result is an empty string.
        if (sundryCostID != null && !sundryCostID.isEmpty() && sundryCostDesc != null && !sundryCostDesc.isEmpty())
            return sundryCostID + "  -  " + sundryCostDesc;
        else if (sundryCostDesc != null && !sundryCostDesc.isEmpty())
            return sundryCostDesc;
        else if (sundryCostID != null && !sundryCostID.isEmpty() )
            return sundryCostID;
        else return ("");
    }
}
