/*
 * Groups a project and a department, each with an ID and description, together with the employees
 * under them, and carries the group through a Parcel. The fields are written and read in one fixed
 * order, and the employee list travels as a typed list rebuilt through Employee.CREATOR.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ApprovalAuthorization implements Parcelable {

    public String projectID;
    public String projectDesc;
    public String departmentID;
    public String departmentDesc;
    /**
     * Starts as an empty list, so a newly built instance can be appended to at once. The parcel
     * constructor replaces it with the list read back.
     */
    public List<Employee> employees = new ArrayList<>();

    public ApprovalAuthorization() {
    }

    protected ApprovalAuthorization(Parcel in) {
        projectID = in.readString();
        projectDesc = in.readString();
        departmentID = in.readString();
        departmentDesc = in.readString();
        // Must stay last to match writeToParcel. Each element is rebuilt by Employee's own parcel
        // constructor.
        employees = in.createTypedArrayList(Employee.CREATOR);
    }

    public static final Creator<ApprovalAuthorization> CREATOR = new Creator<ApprovalAuthorization>() {
        @Override
        public ApprovalAuthorization createFromParcel(Parcel in) {
            return new ApprovalAuthorization(in);
        }

        @Override
        public ApprovalAuthorization[] newArray(int size) {
            return new ApprovalAuthorization[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectID);
        dest.writeString(projectDesc);
        dest.writeString(departmentID);
        dest.writeString(departmentDesc);
        dest.writeTypedList(employees);
    }
}
