/*
 * Holds three fixed yes/no indicators for element, activity and extension. They are set once in
 * the constructor and read through getters. The same three values travel through a Parcel as one
 * byte each, in the order element, activity, extension.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class CostControl implements Parcelable {

    /**
     * No setters exist, so these values stay as the constructor or the parcel set them.
     */
    private boolean m_elementIndicator;
    private boolean m_activityIndicator;
    private boolean m_extensionIndicator;

    /**
     * Reads in the same element, activity, extension order that writeToParcel uses. Any nonzero
     * byte counts as true.
     */
    protected CostControl(Parcel in) {
        m_elementIndicator = in.readByte() != 0;
        m_activityIndicator = in.readByte() != 0;
        m_extensionIndicator = in.readByte() != 0;
    }

    public CostControl(boolean elementIndicator, boolean activityIndicator, boolean extensionIndicator) {
        m_elementIndicator = elementIndicator;
        m_activityIndicator = activityIndicator;
        m_extensionIndicator = extensionIndicator;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each indicator is written as 1 for true and 0 for false.
        dest.writeByte((byte) (m_elementIndicator ? 1 : 0));
        dest.writeByte((byte) (m_activityIndicator ? 1 : 0));
        dest.writeByte((byte) (m_extensionIndicator ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CostControl> CREATOR = new Creator<CostControl>() {
        @Override
        public CostControl createFromParcel(Parcel in) {
            return new CostControl(in);
        }

        @Override
        public CostControl[] newArray(int size) {
            return new CostControl[size];
        }
    };

    public boolean isElementIndicator() {
        return m_elementIndicator;
    }

    public boolean isActivityIndicator() {
        return m_activityIndicator;
    }

    public boolean isExtensionIndicator() {
        return m_extensionIndicator;
    }
}
