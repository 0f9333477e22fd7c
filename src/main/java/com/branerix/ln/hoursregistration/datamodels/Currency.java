/*
 * Holds one currency's code, description and selection state, and writes all three into a Parcel
 * and reads them back, so a currency can be passed in an Intent or Bundle.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable currency code and description with a selection flag, read from Currency_v2.
 */
public class Currency implements Parcelable {

    /**
     * Empty defaults keep a new instance free of nulls for toString and for writing to a Parcel.
     */
    public String id = "";
    public String desc = "";
    public boolean isSelected = false;

    public Currency() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, desc, then one byte that is 1
     * when selected; changing the order on one side only would mix up the fields.
     */
    protected Currency(Parcel in) {
        id = in.readString();
        desc = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(desc);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * "EUR  -  Euro" when both are set, otherwise whichever one is non-empty.
     */
    @Override
    public String toString() {
        if (id != null && !id.isEmpty()) {
            return desc != null && !desc.isEmpty() ? id + "  -  " + desc : id;
        }
        return desc != null ? desc : "";
    }
}
