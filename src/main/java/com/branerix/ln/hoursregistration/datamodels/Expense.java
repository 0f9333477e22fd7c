/*
 * Holds one expense entry as public string fields, nullable Boolean flags and a list of attachment
 * URIs, and lets Android pass it between components through a Parcel. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, and subclasses such as
 * GeneralExpenses add their own fields after the ones written here. Each nullable Boolean goes
 * into the Parcel as one byte: 0 for null, 1 for true and 2 for false.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Expense implements Parcelable {

    public String id = "";
    public String desc = "";
    public String sequenceNumber = "";
    public String registrationDate = "";
    public String price = "";
    public String unit = "";
    public String quantity = "";
    public String currency = "";
    public String expenseAmount = "";
    public String text = "";
    public Boolean isApproved;
    public Boolean isProcessed;
    public Boolean isRegisteredInLN;
    public String expenseOrigin;
    public Boolean isCheckEnabled;
    public int indexOfExpense;
    public List<String> m_attachmentsUriList;

    /**
     * Copies the attachment list into a new ArrayList, so later changes to the caller's list do
     * not reach this entry. A null list throws NullPointerException at addAll. The selection flag
     * always starts false and the index starts at 0.
     */
    public Expense(String id, String desc, String sequenceNumber, String registrationDate, String price,
                   String unit, String quantity, String currency, String expenseAmount, String text,
                   Boolean isApproved, Boolean isProcessed, Boolean isRegisteredInLN, String expenseOrigin, List<String> listOfAttachmentUri) {
        this.isCheckEnabled = false;
        this.indexOfExpense = 0;
        this.id = id;
        this.desc = desc;
        this.sequenceNumber = sequenceNumber;
        this.registrationDate = registrationDate;
        this.price = price;
        this.unit = unit;
        this.quantity = quantity;
        this.currency = currency;
        this.expenseAmount = expenseAmount;
        this.text = text;
        this.isApproved = isApproved;
        this.isProcessed = isProcessed;
        this.isRegisteredInLN = isRegisteredInLN;
        this.expenseOrigin = expenseOrigin;
        this.m_attachmentsUriList = new ArrayList<>();
        m_attachmentsUriList.addAll(listOfAttachmentUri);
    }

    /**
     * The defaults set first are all replaced by the reads below. The read order must match
     * writeToParcel exactly, or every later field would take its neighbour's value.
     */
    protected Expense(Parcel in) {
        this.isApproved = false;
        this.isProcessed = false;
        this.isRegisteredInLN = false;
        this.expenseOrigin = "";
        this.isCheckEnabled = false;
        this.indexOfExpense = 0;
        this.m_attachmentsUriList = new ArrayList<>();
        id = in.readString();
        desc = in.readString();
        sequenceNumber = in.readString();
        registrationDate = in.readString();
        price = in.readString();
        unit = in.readString();
        quantity = in.readString();
        currency = in.readString();
        expenseAmount = in.readString();
        text = in.readString();
        byte tmpIsApproved = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true and any other value gives
        // false. For example, a false flag is written as 2, and 2 == 1 reads back as false.
        isApproved = tmpIsApproved == 0 ? null : tmpIsApproved == 1;
        byte tmpIsProcessed = in.readByte();
        isProcessed = tmpIsProcessed == 0 ? null : tmpIsProcessed == 1;
        byte tmpIsRegisteredInLN = in.readByte();
        isRegisteredInLN = tmpIsRegisteredInLN == 0 ? null : tmpIsRegisteredInLN == 1;
        expenseOrigin = in.readString();
        byte tmpIsCheckEnabled = in.readByte();
        isCheckEnabled = tmpIsCheckEnabled == 0 ? null : tmpIsCheckEnabled == 1;
        indexOfExpense = in.readInt();
        // Android returns null here when writeStringList was given a null list, so the empty list
        // set above does not survive that case.
        m_attachmentsUriList = in.createStringArrayList();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(desc);
        dest.writeString(sequenceNumber);
        dest.writeString(registrationDate);
        dest.writeString(price);
        dest.writeString(unit);
        dest.writeString(quantity);
        dest.writeString(currency);
        dest.writeString(expenseAmount);
        dest.writeString(text);
        // A plain 0/1 byte cannot tell null from false, so false is written as 2 to keep all three
        // states.
        dest.writeByte((byte) (isApproved == null ? 0 : isApproved ? 1 : 2));
        dest.writeByte((byte) (isProcessed == null ? 0 : isProcessed ? 1 : 2));
        dest.writeByte((byte) (isRegisteredInLN == null ? 0 : isRegisteredInLN ? 1 : 2));
        dest.writeString(expenseOrigin);
        dest.writeByte((byte) (isCheckEnabled == null ? 0 : isCheckEnabled ? 1 : 2));
        dest.writeInt(indexOfExpense);
        // The list is written last, so a subclass that calls super.writeToParcel writes its extra
        // fields after it.
        dest.writeStringList(m_attachmentsUriList);
    }

    /**
     * Android uses this to rebuild an Expense, or an array of them, from a Parcel, and it
     * delegates to the Parcel constructor.
     */
    public static final Creator<Expense> CREATOR = new Creator<Expense>() {
        @Override
        public Expense createFromParcel(Parcel in) {
            return new Expense(in);
        }

        @Override
        public Expense[] newArray(int size) {
            return new Expense[size];
        }
    };
}
