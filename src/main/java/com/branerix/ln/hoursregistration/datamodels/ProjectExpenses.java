/*
 * Holds one expense registration booked against a project, adding project, activity, element and
 * extension codes with their descriptions, a cost type and a submitted flag on top of the
 * inherited expense fields. Instances travel between Android components as Parcels. writeToParcel
 * lets the superclass write its part first and then appends this class's fields. The Parcel
 * constructor reads them back in exactly that order through super(in), so the two sequences must
 * always be changed together. Equality compares every inherited and project-specific field by
 * value and treats nulls consistently.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

/**
 * Class for Project Expenses
 */
public class ProjectExpenses extends Expense implements Parcelable {
    public String projectID;
    public String projectDescription;
    public String activityID;
    public String activityDesc;
    public String elementID;
    public String elementDesc;
    public String extension;
    public String extensionDesc;
    public ExpenseCostType expenseCostType;
    /**
     * Tri-state value: null means unset. The Parcel encoding below keeps null, true and false
     * distinct.
     */
    public Boolean isProjectSubmitted;

    public ProjectExpenses(String expenseID,
                           String expenseDescription,
                           String sequenceNumber,
                           String projectID,
                           String projectDescription,
                           String activityID,
                           String activityDesc,
                           String elementID,
                           String elementDesc,
                           String extension,
                           String extensionDesc,
                           ExpenseCostType expenseCostType,
                           String registrationDate,
                           String amount,
                           String quantity,
                           String unit,
                           String expenseAmount,
                           String text,
                           String currency,
                           Boolean isApproved,
                           Boolean isProcessed,
                           Boolean isRegisteredInLN,
                           Boolean isProjectSubmitted,
                           List<String> attachedFiles) {
        // The string literal is handed to the superclass along with the shared expense fields. The
        // subclass fields are assigned only after super returns.
        super(expenseID,
                expenseDescription,
                sequenceNumber,
                registrationDate,
                amount,
                quantity,
                unit,
                expenseAmount,
                text,
                currency,
                isApproved,
                isProcessed,
                isRegisteredInLN,
                "ProjectExpenses",
                attachedFiles);
        this.projectID = projectID;
        this.projectDescription = projectDescription;
        this.activityID = activityID;
        this.activityDesc = activityDesc;
        this.elementID = elementID;
        this.elementDesc = elementDesc;
        this.extension = extension;
        this.extensionDesc = extensionDesc;
        this.expenseCostType = expenseCostType;
        this.isProjectSubmitted = isProjectSubmitted;
    }


    protected ProjectExpenses(Parcel in) {
        // The superclass consumes its fields from the front of the Parcel, which leaves the read
        // position at the first project field.
        super(in);
        projectID = in.readString();
        projectDescription = in.readString();
        activityID = in.readString();
        activityDesc = in.readString();
        elementID = in.readString();
        elementDesc = in.readString();
        extension = in.readString();
        extensionDesc = in.readString();
        // The cost type's class loader lets the framework instantiate the nested Parcelable that
        // writeParcelable stored together with its class name.
        expenseCostType = in.readParcelable(ExpenseCostType.class.getClassLoader());
        byte isProjectSubmittedVal = in.readByte();
        // Decodes the byte written by writeToParcel: 0 gives null, 1 gives true, and any other
        // value gives false. For example, a stored false is written as 2, and 2 == 1 yields false.
        isProjectSubmitted = isProjectSubmittedVal == 0x00 ? null : isProjectSubmittedVal == 0x01;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(projectID);
        dest.writeString(projectDescription);
        dest.writeString(activityID);
        dest.writeString(activityDesc);
        dest.writeString(elementID);
        dest.writeString(elementDesc);
        dest.writeString(extension);
        dest.writeString(extensionDesc);
        dest.writeParcelable(expenseCostType, flags);
        // Encodes the Boolean in one byte so that null survives the round trip: null becomes 0,
        // true becomes 1 and false becomes 2.
        dest.writeByte((byte) (isProjectSubmitted == null ? 0x00 : isProjectSubmitted ? 0x01 : 0x02));
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this uses getClass rather than instanceof, an object of a subclass is never
        // equal to a plain ProjectExpenses.
        if (o == null || getClass() != o.getClass()) return false;
        ProjectExpenses that = (ProjectExpenses) o;
        // Written in De Morgan form, so it is true only when none of the checks fails.
        // Objects.equals treats two nulls as equal, so a field left null on both sides still
        // matches.
        return !(!Objects.equals(id, that.id)
                || !Objects.equals(desc, that.desc)
                || !Objects.equals(projectID, that.projectID)
                || !Objects.equals(projectDescription, that.projectDescription)
                || !Objects.equals(activityID, that.activityID)
                || !Objects.equals(activityDesc, that.activityDesc)
                || !Objects.equals(elementID, that.elementID)
                || !Objects.equals(elementDesc, that.elementDesc)
                || !Objects.equals(extension, that.extension)
                || !Objects.equals(extensionDesc, that.extensionDesc)
                || !Objects.equals(expenseCostType, that.expenseCostType)
                || !Objects.equals(isProjectSubmitted, that.isProjectSubmitted)
                || !Objects.equals(sequenceNumber, that.sequenceNumber)
                || !Objects.equals(registrationDate, that.registrationDate)
                || !Objects.equals(price, that.price)
                || !Objects.equals(quantity, that.quantity)
                || !Objects.equals(unit, that.unit)
                || !Objects.equals(expenseAmount, that.expenseAmount)
                || !Objects.equals(text, that.text)
                || !Objects.equals(currency, that.currency)
                || !Objects.equals(isApproved, that.isApproved)
                || !Objects.equals(isProcessed, that.isProcessed)
                || !Objects.equals(isRegisteredInLN, that.isRegisteredInLN)
                || !Objects.equals(expenseOrigin, that.expenseOrigin));
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * The framework uses this creator to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<ProjectExpenses> CREATOR = new Creator<ProjectExpenses>() {
        @Override
        public ProjectExpenses createFromParcel(Parcel in) {
            return new ProjectExpenses(in);
        }

        @Override
        public ProjectExpenses[] newArray(int size) {
            return new ProjectExpenses[size];
        }
    };
}
