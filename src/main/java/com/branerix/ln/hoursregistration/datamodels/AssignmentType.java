/*
 * Groups assignments under one type ID and description and carries them through a Parcel. Each
 * assignment in the list is written with its own writeToParcel and rebuilt with
 * Assignment.CREATOR.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AssignmentType implements Parcelable {

    public String typeID;
    public String typeDescription;
    /**
     * Null when the no-argument constructor is used. The list constructor stores the caller's list
     * by reference.
     */
    public ArrayList<Assignment> assignmentsList;

    public AssignmentType() {
    }

    public AssignmentType(String typeID, String typeDescription, ArrayList<Assignment> assignmentsList) {
        this.typeID = typeID;
        this.typeDescription = typeDescription;
        this.assignmentsList = assignmentsList;
    }

    protected AssignmentType(Parcel in) {
        typeID = in.readString();
        typeDescription = in.readString();
        // Reads the list last, matching writeToParcel. A list written as null reads back as null.
        assignmentsList = in.createTypedArrayList(Assignment.CREATOR);
    }

    public static final Creator<AssignmentType> CREATOR = new Creator<AssignmentType>() {
        @Override
        public AssignmentType createFromParcel(Parcel in) {
            return new AssignmentType(in);
        }

        @Override
        public AssignmentType[] newArray(int size) {
            return new AssignmentType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeID);
        dest.writeString(typeDescription);
        dest.writeTypedList(assignmentsList);
    }
}
