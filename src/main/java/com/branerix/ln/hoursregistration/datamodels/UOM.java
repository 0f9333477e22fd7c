/*
 * Holds a unit of measure as an ID and a description with a selection flag, parceled in that order
 * and labelled by toString. Both strings default to empty, and toString treats null and empty
 * alike. For example, ID "h" with description "Hours" gives "h  -  Hours", and when only one is
 * present that one is shown alone.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class UOM implements Parcelable {

    public String id = "";
    public String desc = "";
    public boolean isSelected = false;

    public UOM() {

    }

    protected UOM(Parcel in) {
        id = in.readString();
        desc = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<UOM> CREATOR = new Creator<UOM>() {
        @Override
        public UOM createFromParcel(Parcel in) {
            return new UOM(in);
        }

        @Override
        public UOM[] newArray(int size) {
            return new UOM[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(desc);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public String toString() {
        if (this.id != null && !this.id.isEmpty()) {
            if (this.desc != null && !this.desc.isEmpty()) {
                return this.id + "  -  " + this.desc;
            } else {
                return this.id;
            }
        } else if (this.desc != null && !this.desc.isEmpty()) {
            return this.desc;
        } else {
            return "";
        }
    }

}
