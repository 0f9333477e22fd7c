/*
 * Describes a department by ID, description and type, plus a selection flag, and carries it
 * through a Parcel. toString builds a display label from ID and description, skipping whichever is
 * null or empty. equals and hashCode cover all four fields, so the selection flag takes part in
 * equality.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Department implements Parcelable {

    /**
     * The string fields start empty, not null, so a new department's toString returns "" and
     * equals compares empty strings.
     */
    public String departmentID = "";
    public String departmentDescription = "";
    public String departmentType = "";
    public boolean isSelected = false;

    public Department(){}

    /**
     * Reads in the same order writeToParcel writes. A field written as null reads back as null,
     * replacing the empty-string default.
     */
    protected Department(Parcel in) {
        departmentID = in.readString();
        departmentDescription = in.readString();
        departmentType = in.readString();
        isSelected = in.readByte() != 0;
    }

    /**
     * For ID "D1" and description "Sales" the label is "D1  -  Sales". For ID "D1" with an empty
     * description it is "D1". For an empty ID with "Sales" it is "Sales". When both are missing it
     * is "".
     */
    @Override
    public String toString() {
        if (departmentID != null && !departmentID.isEmpty()) {
            if(departmentDescription != null && !departmentDescription.isEmpty()) {
                return this.departmentID + "  -  " + this.departmentDescription;
            } else {
                return this.departmentID;
            }
        } else if(departmentDescription != null && !departmentDescription.isEmpty()) {
            return this.departmentDescription;
        }
        return "";
    }

    public static final Creator<Department> CREATOR = new Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel in) {
            return new Department(in);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(departmentID);
        dest.writeString(departmentDescription);
        dest.writeString(departmentType);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Department that = (Department) o;
        // Because isSelected is compared, toggling selection changes equality and the hash. A
        // department stored in a hash-based collection should not be toggled while it is stored
        // there.
        return (isSelected == that.isSelected) &&
                Objects.equals(departmentID, that.departmentID) &&
                Objects.equals(departmentDescription, that.departmentDescription) &&
                Objects.equals(departmentType, that.departmentType);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal departments always produce
        // equal hashes.
        return Objects.hash(departmentID, departmentDescription, departmentType, isSelected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
