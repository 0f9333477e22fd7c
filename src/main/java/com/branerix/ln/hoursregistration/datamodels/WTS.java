/*
 * Holds a WTS entry as an ID and a description with a selection flag, passed through Parcels and
 * shown through toString. The Parcel constructor reads ID, description and flag in the order
 * writeToParcel writes them, and getCREATOR returns the same CREATOR the Parcel framework uses.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class WTS implements Parcelable {

    private String id;
    private String description;
    public boolean isSelected;

    public WTS(String id, String description) {
        this.id = id;
        this.description = description;
    }

    protected WTS(Parcel in) {
        id = in.readString();
        description = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<WTS> CREATOR = new Creator<WTS>() {
        @Override
        public WTS createFromParcel(Parcel in) {
            return new WTS(in);
        }

        @Override
        public WTS[] newArray(int size) {
            return new WTS[size];
        }
    };

    public static Creator<WTS> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        if (this.id == null && this.description == null) {
            return "";
        } else if (this.id != null && (this.description == null || this.description.equals(""))) {
            // An ID with a null or empty description shows just the ID, for example "W1".
            return this.id;
        } else if (this.id == null || this.id.isEmpty()) {
            // Reached when the ID is null or empty, and the description is non-null here, so it is
            // returned alone, for example "Travel". A null ID with an empty description gives "".
            if (this.description != null) {
                return this.description;
            } else {
                return this.id + "  -  " + this.description;
            }
        } else {
            // Both parts present, for example "W1  -  Travel".
            return this.id + "  -  " + this.description;
        }
    }

    public String getID() {
        return this.id;
    }

    public String getWTSDescription() {
        return this.description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

}
