/*
 * Describes an employee by ID, name, employment, total and approved hours, picture and a selection
 * flag, and carries it through a Parcel. Identity is the employee ID alone: equals, hashCode and
 * toString all use only that field. Parcel reads follow the exact order of writes, with the flag
 * stored as a byte.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

public class Employee implements Parcelable {

    public String employeeID;
    public String employeeName;
    public String employment;
    public String totalHours;
    public String totalHoursApproved;
    public String employeePicture;
    public boolean isEmployeeSelected;

    public Employee() {
    }

    /**
     * The parameters are assigned in a different order from their declaration, but each one
     * reaches its matching field, with the ID set last.
     */
    public Employee(String employeeID, String employeeName, String employment, String totalHours, String totalHoursApproved, String employeePicture, boolean isEmployeeSelected) {
        this.employeeName = employeeName;
        this.employment = employment;
        this.totalHours = totalHours;
        this.totalHoursApproved = totalHoursApproved;
        this.employeePicture = employeePicture;
        this.isEmployeeSelected = isEmployeeSelected;
        this.employeeID = employeeID;
    }

    /**
     * Reads in the same order writeToParcel writes, with the ID first and the selection byte last.
     */
    protected Employee(Parcel in) {
        employeeID = in.readString();
        employeeName = in.readString();
        employment = in.readString();
        totalHours = in.readString();
        totalHoursApproved = in.readString();
        employeePicture = in.readString();
        isEmployeeSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(employeeID);
        dest.writeString(employeeName);
        dest.writeString(employment);
        dest.writeString(totalHours);
        dest.writeString(totalHoursApproved);
        dest.writeString(employeePicture);
        dest.writeByte((byte) (isEmployeeSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Employee employee = (Employee) obj;
        // Two employees are equal when their IDs match, whatever their names, hours or selection.
        // Calling this on an employee whose ID is null throws NullPointerException.
        return employeeID.equals(employee.employeeID);
    }

    @NonNull
    @Override
    public String toString() {
        // The ID is the display and debug text, so it returns null when no ID was set.
        return employeeID;
    }

    public static final Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel in) {
            return new Employee(in);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };

    @Override
    public int hashCode() {
        // Hashes only the ID, matching equals, so the same employee with different hours or
        // selection still finds the same entry in a hash-based collection.
        return Objects.hash(employeeID);
    }
}
