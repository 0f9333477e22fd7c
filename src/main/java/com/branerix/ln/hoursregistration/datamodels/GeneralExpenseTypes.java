/*
 * Describes a general expense type that can be picked from a list. It carries a department,
 * default price, unit, currency and text, plus a selection flag. It is passed through a Parcel
 * field by field and builds its display label from the id and the description.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class GeneralExpenseTypes implements Parcelable {

    /**
     * Every field starts non-null, with the department set to a fresh Department, so toString and
     * callers can read the fields before anything is assigned.
     */
    public GeneralExpenseTypes(){
        this.id = "";
        this.desc = "";
        this.department = new Department();
        this.price = "";
        this.unit = "";
        this.currency = "";
        this.text = "";
        this.isSelected = false;
    }

    public String id;
    public String desc;
    public Department department;
    public String price;
    public String unit;
    public String currency;
    public String text;
    /**
     * This is a primitive, so it is written as a 1/0 byte, unlike the three-state flags in
     * Expense.
     */
    public boolean isSelected;
    /**
     * Reads in the exact order writeToParcel writes. The department sits between desc and price in
     * the stream.
     */
    protected GeneralExpenseTypes(Parcel in) {
        id = in.readString();
        desc = in.readString();
        department = in.readParcelable(Department.class.getClassLoader());
        price = in.readString();
        unit = in.readString();
        currency = in.readString();
        text = in.readString();
        // Any non-zero byte counts as selected, and writeToParcel only ever writes 1 or 0.
        isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(desc);
        dest.writeParcelable(department, flags);
        dest.writeString(price);
        dest.writeString(unit);
        dest.writeString(currency);
        dest.writeString(text);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<GeneralExpenseTypes> CREATOR = new Creator<GeneralExpenseTypes>() {
        @Override
        public GeneralExpenseTypes createFromParcel(Parcel in) {
            return new GeneralExpenseTypes(in);
        }

        @Override
        public GeneralExpenseTypes[] newArray(int size) {
            return new GeneralExpenseTypes[size];
        }
    };

    /**
     * Builds a label from whichever of id and desc are non-empty. Id "TRV" with desc "Travel"
     * gives "TRV  -  Travel", with two spaces on each side of the dash. Only an id gives "TRV",
     * and neither gives "".
     */
    @Override
    public String toString() {
        if (this.id != null && !this.id.isEmpty() && this.desc != null && !this.desc.isEmpty())
            return this.id + "  -  " + this.desc;
        else if (this.id != null && !this.id.isEmpty())
            return this.id;
        else if (this.desc != null && !this.desc.isEmpty())
            return this.desc;
        return "";
    }
}
