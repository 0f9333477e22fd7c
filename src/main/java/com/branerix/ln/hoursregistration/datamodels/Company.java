/*
 * Describes a company by number, description and type, with flags for active sites and for being
 * checked. It travels through a Parcel, where the two flags are stored as bytes after the three
 * strings. toString gives the label used to display it.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Company implements Parcelable {

    public String companyNumber;
    public String companyDesc;
    public String companyType;
    /**
     * Each flag is written as 1 or 0, and any nonzero byte reads back as true.
     */
    public boolean isSitesActive;
    public boolean isChecked;

    public Company() {
    }

    protected Company(Parcel in) {
        companyNumber = in.readString();
        companyDesc = in.readString();
        companyType = in.readString();
        isSitesActive = in.readByte() != 0;
        isChecked = in.readByte() != 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the description decides whether the separator appears. A null companyNumber with
        // description "Main" gives "null  -  Main" through string concatenation.
        if (companyDesc != null)
            return this.companyNumber + "  -  " + this.companyDesc;
        else
            return this.companyNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyNumber);
        dest.writeString(companyDesc);
        dest.writeString(companyType);
        dest.writeByte((byte) (isSitesActive ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Company> CREATOR = new Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };
}
