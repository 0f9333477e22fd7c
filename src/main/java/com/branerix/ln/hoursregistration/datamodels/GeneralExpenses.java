/*
 * An Expense tied to a Department whose origin is always "GeneralExpenses". For the Parcel, all
 * Expense fields come first and the department follows. equals compares the department and every
 * Expense string and flag field. It leaves out isCheckEnabled, indexOfExpense and the attachment
 * list, so two entries that differ only in these count as equal.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class GeneralExpenses extends Expense implements Parcelable {

    public Department department;


    /**
     * The department must be read after super(in), because writeToParcel writes it after every
     * Expense field. The fresh Department assigned first is replaced at once by the value read
     * from the Parcel.
     */
    protected GeneralExpenses(Parcel in) {
        super(in);
        this.department = new Department();
        department = in.readParcelable(Department.class.getClassLoader());
    }

    /**
     * The department comes third in the parameters but is not passed to Expense. It is stored only
     * in this class's field, and the origin is fixed to "GeneralExpenses".
     */
    public GeneralExpenses(String id, String desc, Department department, String sequenceNumber, String registrationDate, String price, String unit, String quantity,
                           String currency, String expenseAmount, String text, Boolean isApproved,
                           Boolean isProcessed, Boolean isRegisteredInLN, List<String> listOfAttachments) {
        super(id, desc, sequenceNumber, registrationDate, price, unit, quantity, currency, expenseAmount, text,
                isApproved, isProcessed, isRegisteredInLN, "GeneralExpenses", listOfAttachments);

        // The new Department is overwritten on the next line, so the field ends up holding the
        // caller's object, which may be null.
        this.department = new Department();
        this.department = department;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(department, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getClass check means an instance is never equal to an object of any other class, and
     * every compared field uses null-safe Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GeneralExpenses that = (GeneralExpenses) o;
        return (Objects.equals(department, that.department) &&
                Objects.equals(id, that.id) &&
                Objects.equals(desc, that.desc) &&
                Objects.equals(sequenceNumber, that.sequenceNumber) &&
                Objects.equals(registrationDate, that.registrationDate) &&
                Objects.equals(price, that.price) &&
                Objects.equals(quantity, that.quantity) &&
                Objects.equals(unit, that.unit) &&
                Objects.equals(expenseAmount, that.expenseAmount) &&
                Objects.equals(text, that.text) &&
                Objects.equals(currency, that.currency) &&
                Objects.equals(isApproved, that.isApproved) &&
                Objects.equals(isProcessed, that.isProcessed) &&
                Objects.equals(isRegisteredInLN, that.isRegisteredInLN) &&
                Objects.equals(expenseOrigin, that.expenseOrigin));
    }

    public static final Creator<GeneralExpenses> CREATOR = new Creator<GeneralExpenses>() {
        @Override
        public GeneralExpenses createFromParcel(Parcel in) {
            return new GeneralExpenses(in);
        }

        @Override
        public GeneralExpenses[] newArray(int size) {
            return new GeneralExpenses[size];
        }
    };
}
