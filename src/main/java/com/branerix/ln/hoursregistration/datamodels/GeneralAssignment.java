/*
 * An Assignment for general work that adds a general task and a department ID and description. The
 * constructor passes the fixed values "GeneralAssignment", "" and "general" to Assignment, and
 * equals relies on the "general" origin. For the Parcel, the Assignment fields come first,
 * followed by the task, the department ID and the department description, in the same order on
 * read and write.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GeneralAssignment extends Assignment implements Parcelable {
    public GeneralTask m_generalTask;
    public String departmentID;
    public String departmentDescription;

    public GeneralAssignment() {
    }

    /**
     * The parameters come in a different order from the Assignment constructor: the end date, work
     * location and times are moved before breakTime and showAssignment when passed to super.
     */
    public GeneralAssignment(String id, String desc, String sequenceNumber, String laborTime, String notes,
                             String assignmentStartDate, ArrayList<String> allowedHoursList, LaborType laborType,
                             WTS wtS, String assignmentStartTime, String assignmentEndTime, String breakTime,
                             GeneralTask generalTask, String departmentID, String departmentDescription, String assignmentEndDate,
                             String workLocation, Boolean showAssignment) {

        super("GeneralAssignment", "", "general", id, desc, sequenceNumber, laborTime, notes,
                assignmentStartDate, allowedHoursList, laborType, wtS, assignmentEndDate,
                workLocation, assignmentStartTime, assignmentEndTime, breakTime, showAssignment);
        this.m_generalTask = generalTask;
        this.departmentID = departmentID;
        this.departmentDescription = departmentDescription;

    }

    /**
     * Assignment's fields must be read first because writeToParcel writes them first. The three
     * fields here then follow in the order they were written.
     */
    protected GeneralAssignment(Parcel in) {
        super(in);
        m_generalTask = in.readParcelable(GeneralTask.class.getClassLoader());
        departmentID = in.readString();
        departmentDescription = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(m_generalTask, flags);
        dest.writeString(departmentID);
        dest.writeString(departmentDescription);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // obj is cast to Assignment without a check. A null argument throws NullPointerException,
        // and a non-Assignment throws ClassCastException. An Assignment whose origin is "general"
        // but which is not a GeneralAssignment fails at the next cast.
        if (!((Assignment) obj).origin.equals("general")) {
            return false;
        }
        GeneralAssignment second = (GeneralAssignment) obj;
        // Compares the task by its toString text, plus department ID, labor time, notes, start
        // date and labor type ID. End date and department description are ignored. Two entries
        // with a null labor type are never equal unless they are the same object.
        return this.m_generalTask.toString().equals(second.m_generalTask.toString())
                && this.departmentID.equals(second.departmentID)
                && ((this.laborTime.equals(second.laborTime)) && this.notes.equals(second.notes) && this.assignmentStartDate.equals(second.assignmentStartDate)
                && (this.laborType != null && second.laborType != null) && this.laborType.getID().equals(second.laborType.getID()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild GeneralAssignment objects from a Parcel through the protected
     * constructor.
     */
    public static final Creator<GeneralAssignment> CREATOR = new Creator<GeneralAssignment>() {
        @Override
        public GeneralAssignment createFromParcel(Parcel in) {
            return new GeneralAssignment(in);
        }

        @Override
        public GeneralAssignment[] newArray(int size) {
            return new GeneralAssignment[size];
        }
    };
}
