/*
 * Pairs a cost type id with its description, carries both through a Parcel in id-then-description
 * order, shows itself by the description and compares by both fields.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ExpenseCostType implements Parcelable {
    public ExpenseCostType() {
        this.id = "";
        this.desc = "";
    }

    public String id;

    public String desc;

    protected ExpenseCostType(Parcel in) {
        id = in.readString();
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(desc);
    }

    public static final Creator<ExpenseCostType> CREATOR = new Creator<ExpenseCostType>() {
        @Override
        public ExpenseCostType createFromParcel(Parcel in) {
            return new ExpenseCostType(in);
        }

        @Override
        public ExpenseCostType[] newArray(int size) {
            return new ExpenseCostType[size];
        }
    };

    /**
     * Returns the description, or an empty string when it is null, so a list or spinner that shows
     * this object never displays "null".
     */
    @Override
    public String toString() {
        return this.desc == null ? "" : desc;
    }

    /**
     * Two instances are equal only when they have the exact same class and both id and desc match,
     * with null counting as equal to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExpenseCostType that = (ExpenseCostType) o;
        return (Objects.equals(id, that.id) && Objects.equals(desc, that.desc));
    }
}
