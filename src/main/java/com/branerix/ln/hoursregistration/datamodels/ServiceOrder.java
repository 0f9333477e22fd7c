/*
 * Holds a service order with its ID, description, list of ServiceActivity objects, authorization
 * text and start date, plus a selection flag, and passes it through Parcels. Activities are nested
 * Parcelables, so writing an order also writes every activity and each of their activity lines.
 * Identity rests on the order ID alone, and toString applies the same ID and description label
 * rules as ServiceActivity.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrder implements Parcelable {
    private String m_orderID;
    private String m_orderDescription;
    private List<ServiceActivity> m_activities = new ArrayList<>();
    private String m_authorization;
    private String m_startDate;
    public boolean isSelected;

    public ServiceOrder(String orderID, String orderDescription, List<ServiceActivity> activities, String authorization, String startDate) {
        this.m_orderID = orderID;
        this.m_orderDescription = orderDescription;
        this.m_activities = activities;
        this.m_authorization = authorization;
        this.m_startDate = startDate;
    }

    protected ServiceOrder(Parcel in) {
        m_orderID = in.readString();
        m_orderDescription = in.readString();
        // Rebuilds the nested activities through ServiceActivity.CREATOR. The read order here (ID,
        // description, activities, authorization, start date, flag) must match writeToParcel
        // exactly.
        m_activities = in.createTypedArrayList(ServiceActivity.CREATOR);
        m_authorization = in.readString();
        m_startDate = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<ServiceOrder> CREATOR = new Creator<ServiceOrder>() {
        @Override
        public ServiceOrder createFromParcel(Parcel in) {
            return new ServiceOrder(in);
        }

        @Override
        public ServiceOrder[] newArray(int size) {
            return new ServiceOrder[size];
        }
    };

    public String getOrderID() {
        return m_orderID;
    }

    public String getOrderDescription() {
        return m_orderDescription;
    }

    public List<ServiceActivity> getActivities() {
        return m_activities;
    }

    /**
     * Replaces the list reference with the caller's list as passed, so later changes the caller
     * makes to that list show up here.
     */
    public void setActivities(List<ServiceActivity> serviceActivityList) {
        this.m_activities = serviceActivityList;
    }

    public String getAuthorization() {
        return m_authorization;
    }

    public String getStartDate() {
        return m_startDate;
    }

    public void setStartDate(String date) {
        this.m_startDate = date;
    }

    @Override
    public boolean equals(Object obj) {
        ServiceOrder serviceOrder = (ServiceOrder) obj;
        // Only the order IDs are compared, so two orders with different descriptions or activities
        // are equal when their IDs match; this order's ID must be non-null.
        return this.getOrderID().equals(serviceOrder.getOrderID());
    }

    @Override
    public String toString() {
        if (this.m_orderID == null && this.m_orderDescription == null) {
            return "";
        } else if (this.m_orderID != null && this.m_orderDescription == null) {
            return this.m_orderID;
        } else if (this.m_orderID != null && !this.m_orderID.isEmpty() || this.m_orderDescription == null) {
            return this.m_orderID + "  -  " + this.m_orderDescription;
        } else {
            return this.m_orderDescription;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_orderID);
        dest.writeString(m_orderDescription);
        // writeTypedList calls each activity's writeToParcel in turn, so the whole nested
        // structure is flattened into this Parcel.
        dest.writeTypedList(m_activities);
        dest.writeString(m_authorization);
        dest.writeString(m_startDate);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
