/*
 * Holds one assignment: its type, recurrence details and dates, labor type, WTS, cost component,
 * notes, labor time and selection state. It travels between components as a Parcel. writeToParcel
 * and the parcel constructor must read and write fields in exactly the same order. That order puts
 * origin last, even though the full constructor takes it third. The instance method toString(id,
 * description) builds "ID  -  description" labels from any pair of fields.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Assignment implements Parcelable {

    public String assignmentType;
    public String assignmentTypeDescription;
    public String recurrenceID;
    public String recurrenceDescription;
    public String recurrencePattern;
    public String assignmentStartDate;
    public String assignmentEndDate;
    public String recurrenceType;
    public ArrayList<String> recurrenceDates;
    public LaborType laborType;
    public WTS wts;
    public String costComponentID;
    public String costComponentDesc;
    public String notes;

    public String laborTime;
    public String laborTimeUnit;
    /**
     * A boxed Boolean, so null is a third state. It survives a parcel round trip through the byte
     * encoding in writeToParcel.
     */
    public Boolean isSelected = false;
    /**
     * Starts as an empty string instead of null for instances made with the no-argument
     * constructor.
     */
    public String origin = "";

    public Assignment() {}

    /**
     * Stores recurrenceDates by reference, so later changes to the caller's list show up in this
     * assignment.
     */
    public Assignment(String assignmentType, String assignmentTypeDescription, String origin, String recurrenceID, String recurrenceDescription,
                      String recurrencePattern, String assignmentStartDate, String assignmentEndDate, String recurrenceType, ArrayList<String> recurrenceDates, LaborType laborType, WTS wts,
                      String costComponentID, String costComponentDesc, String notes,String laborTime,String laborTimeUnit,Boolean isSelected) {
        this.assignmentType = assignmentType;
        this.assignmentTypeDescription = assignmentTypeDescription;
        this.origin = origin;
        this.recurrenceID = recurrenceID;
        this.recurrenceDescription = recurrenceDescription;
        this.recurrencePattern = recurrencePattern;
        this.recurrenceType = recurrenceType;
        this.recurrenceDates = recurrenceDates;
        this.assignmentStartDate = assignmentStartDate;
        this.assignmentEndDate = assignmentEndDate;
        this.laborType = laborType;
        this.wts = wts;
        this.costComponentID = costComponentID;
        this.costComponentDesc = costComponentDesc;
        this.notes = notes;
        this.laborTime = laborTime;
        this.laborTimeUnit = laborTimeUnit;
        this.isSelected = isSelected;
    }

    /**
     * The read order must match writeToParcel field for field. Inserting or reordering a field in
     * only one of the two shifts every value after it.
     */
    protected Assignment(Parcel in) {
        assignmentType = in.readString();
        assignmentTypeDescription = in.readString();
        recurrenceID = in.readString();
        recurrenceDescription = in.readString();
        recurrencePattern = in.readString();
        assignmentStartDate = in.readString();
        assignmentEndDate = in.readString();
        recurrenceType = in.readString();
        recurrenceDates = in.createStringArrayList();
        // Each parcelable field is read with its own class's loader, so the matching CREATOR can
        // be found.
        laborType = in.readParcelable(LaborType.class.getClassLoader());
        wts = in.readParcelable(WTS.class.getClassLoader());
        costComponentID = in.readString();
        costComponentDesc = in.readString();
        notes = in.readString();
        laborTime = in.readString();
        laborTimeUnit = in.readString();
        byte tmpIsSelected = in.readByte();
        // Decodes the byte written at the end of writeToParcel: 0 becomes null, 1 becomes true,
        // and any other value becomes false. For example, false is written as 2, and reading it
        // gives 2 == 1, which is false.
        isSelected = tmpIsSelected == 0 ? null : tmpIsSelected == 1;
        origin = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assignmentType);
        dest.writeString(assignmentTypeDescription);
        dest.writeString(recurrenceID);
        dest.writeString(recurrenceDescription);
        dest.writeString(recurrencePattern);
        dest.writeString(assignmentStartDate);
        dest.writeString(assignmentEndDate);
        dest.writeString(recurrenceType);
        // A null list is written so that createStringArrayList returns null, and a null laborType
        // or wts reads back as null in the same way.
        dest.writeStringList(recurrenceDates);
        dest.writeParcelable(laborType, flags);
        dest.writeParcelable(wts, flags);
        dest.writeString(costComponentID);
        dest.writeString(costComponentDesc);
        dest.writeString(notes);
        dest.writeString(laborTime);
        dest.writeString(laborTimeUnit);
        // A three-way byte keeps null distinct from false: null is 0, true is 1 and false is 2.
        dest.writeByte((byte) (isSelected == null ? 0 : isSelected ? 1 : 2));
        dest.writeString(origin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Assignment> CREATOR = new Creator<Assignment>() {
        @Override
        public Assignment createFromParcel(Parcel in) {
            return new Assignment(in);
        }

        @Override
        public Assignment[] newArray(int size) {
            return new Assignment[size];
        }
    };

    /**
     * A helper that takes its values as arguments, not an override of Object.toString. For ("A1",
     * "Paint") it gives "A1  -  Paint". For ("A1", "") it gives "A1". For (null, "Paint") it gives
     * "Paint". When both are null or empty it gives "".
     */
    public String toString(String id, String description) {
        if (id != null && !id.isEmpty()) {
            if (description != null && !description.isEmpty()) {
                return id + "  -  " + description;
            }
            return id;
        }
        else if (description != null && !description.isEmpty()) {
            return description;
        }
        return "";
    }
}
