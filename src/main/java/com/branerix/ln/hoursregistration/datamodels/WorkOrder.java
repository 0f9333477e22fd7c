/*
 * Holds a work order's ID, description, list of ServiceActivity items, authorization, start date
 * and sequence number, plus a public selection flag. writeToParcel writes these fields in a fixed
 * order and nests the activities as a typed list. The Parcel constructor reads them back in the
 * same order, rebuilding each activity with ServiceActivity.CREATOR. equals and hashCode depend on
 * the order ID alone, so two instances with the same ID count as one key in hash sets and maps.
 * toString supplies the display label used wherever the order is shown as text.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Class designed to hold Work Order data from the business object.
 */

public class WorkOrder implements Parcelable {

    /**
     * Not set by either constructor except when read back from a Parcel; it travels as a 0 or 1
     * byte.
     */
    public boolean isSelected;

    private String m_orderId;
    private String m_orderDescription;
    private List<ServiceActivity> m_activities = new ArrayList<>();
    private String m_authorization;
    private String m_startDate;
    /**
     * No setter or public constructor argument assigns this field, so it is 0 unless restored from
     * a Parcel. It is still written and read on every parceling round trip.
     */
    private int m_sequence;

    protected WorkOrder(Parcel in) {
        m_orderId = in.readString();
        m_orderDescription = in.readString();
        // Uses ServiceActivity.CREATOR to rebuild each element. The list therefore contains
        // ServiceActivity objects created anew from the parcel data.
        m_activities = in.createTypedArrayList(ServiceActivity.CREATOR);
        m_authorization = in.readString();
        m_startDate = in.readString();
        m_sequence = in.readInt();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<WorkOrder> CREATOR = new Creator<WorkOrder>() {
        @Override
        public WorkOrder createFromParcel(Parcel in) {
            return new WorkOrder(in);
        }

        @Override
        public WorkOrder[] newArray(int size) {
            return new WorkOrder[size];
        }
    };

    public WorkOrder(String orderId, String orderDescription, List<ServiceActivity> activities, String authorization, String startDate) {
        m_orderId = orderId;
        m_orderDescription = orderDescription;
        // The caller's list is stored by reference, and getActivities hands back that same list.
        // Changes made through either side are visible to the other.
        m_activities = activities;
        m_authorization = authorization;
        m_startDate = startDate;
    }

    public String getOrderID() {
        return m_orderId;
    }

    public void setOrderID(String orderID) {
        m_orderId = orderID;
    }

    public String getOrderDescription() {
        return m_orderDescription;
    }

    public void setOrderDescription(String orderDescription) {
        m_orderDescription = orderDescription;
    }

    public List<ServiceActivity> getActivities() {
        return m_activities;
    }

    public void setActivities(List<ServiceActivity> activities) {
        m_activities = activities;
    }

    public String getAuthorization() {
        return m_authorization;
    }

    public void setAuthorization(String authorization) {
        m_authorization = authorization;
    }
    public String getStartDate() {
        return m_startDate;
    }

    public void setStartDate(String startDate) {
        m_startDate = startDate;
    }

    /**
     * Method called to display the object as a string.
     * @return a combination of m_orderId - m_orderDescription, unless
     * constructed without a m_orderId or a m_orderDescription.
     */
    @Override
    public String toString() {
        // The checks run in order. ID "WO1" with a null description gives "WO1". ID "" with a null
        // description returns "" from the second branch. ID "" with "Repair" gives "Repair". Both
        // set gives "WO1  -  Repair", with two spaces on each side of the dash.
        if (m_orderId == null && m_orderDescription == null) // empty work order (no input)
            return "";
        else if (m_orderId != null && m_orderDescription == null) // ID only
            return m_orderId;
        else if ((m_orderId == null || m_orderId.isEmpty()) && m_orderDescription != null) // Description only
            return m_orderDescription;
        else
            return m_orderId + "  -  " + m_orderDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Only the order ID is compared; description, activities, dates and selection are ignored.
        // Objects of other types never match, and a null ID matches only another null ID.
        if (this == o) return true;
        if (!(o instanceof WorkOrder)) return false;
        WorkOrder that = (WorkOrder) o;
        return getOrderID() == null ? that.getOrderID() == null : getOrderID().equals(that.getOrderID());
    }

    @Override
    public int hashCode() {
        // Hashes only the order ID, matching equals, so orders with equal IDs get equal hashes. A
        // null ID hashes to 0.
        return getOrderID() == null ? 0 : getOrderID().hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor field for field. A mismatch would
        // shift every later read.
        dest.writeString(m_orderId);
        dest.writeString(m_orderDescription);
        // The activities go in as a typed list so the Parcel constructor can rebuild them with
        // createTypedArrayList.
        dest.writeTypedList(m_activities);
        dest.writeString(m_authorization);
        dest.writeString(m_startDate);
        dest.writeInt(m_sequence);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
