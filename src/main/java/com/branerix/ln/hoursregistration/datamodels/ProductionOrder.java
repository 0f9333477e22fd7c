/*
 * Describes a production order with its ID, operation list, start date, split-hours flag,
 * authorization, item and item description, plus a selection flag, and lets it cross Android
 * component boundaries as a Parcel. toString builds a display label from the ID and the item
 * description. The Parcel constructor reads the fields in the same order writeToParcel writes
 * them.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductionOrder implements Parcelable {

    //region Properties
    private String m_production_ID;
    private List<Operation> m_operations;
    private String m_startDate;
    private boolean m_splitHoursIndicator;
    private String m_authorization;
    /**
     * Public and not set by the constructor, so it starts as false; it is still written to and
     * read from the Parcel, so a selection survives the trip.
     */
    public boolean isSelected;
    private String m_item;
    private String m_itemDesc;
    //endregion

    //region Constructors
    public ProductionOrder(String productionID, List operations, String startDate, boolean splitHoursIndicator, String authorization, String item, String itemDesc) {
        // The operations list arrives as a raw List and its reference is stored as given, so its
        // elements must be Operation objects for writeTypedList to parcel them.
        this.m_production_ID = productionID;
        this.m_operations = operations;
        this.m_startDate = startDate;
        this.m_splitHoursIndicator = splitHoursIndicator;
        this.m_authorization = authorization;
        this.m_item = item;
        this.m_itemDesc = itemDesc;

    }

    protected ProductionOrder(Parcel in) {
        m_production_ID = in.readString();
        // Operations are rebuilt with Operation.CREATOR, matching writeTypedList in writeToParcel.
        // Booleans travel as a byte, and any non-zero byte reads back as true.
        m_operations = in.createTypedArrayList(Operation.CREATOR);
        m_startDate = in.readString();
        m_splitHoursIndicator = in.readByte() != 0;
        m_authorization = in.readString();
        isSelected = in.readByte() != 0;
        m_item = in.readString();
        m_itemDesc = in.readString();
    }

    public static final Creator<ProductionOrder> CREATOR = new Creator<ProductionOrder>() {
        @Override
        public ProductionOrder createFromParcel(Parcel in) {
            return new ProductionOrder(in);
        }

        @Override
        public ProductionOrder[] newArray(int size) {
            return new ProductionOrder[size];
        }
    };
    //endregion

    //region Methods
    @Override
    public String toString() {
        // Builds the label case by case. No ID and no description gives an empty string, and an ID
        // without a description gives the ID alone. A null or empty ID with a description gives
        // the description. Otherwise both are joined, so ID "P1" and description "Gear" give "P1
        // -  Gear". An empty ID with a null description returns that empty ID from the second
        // check.
        if (this.m_production_ID == null && this.m_itemDesc == null) return "";

        if (this.m_production_ID != null && this.m_itemDesc == null) return this.m_production_ID;

        if (this.m_production_ID == null || this.m_production_ID.isEmpty()) {
            if (this.m_itemDesc != null) return this.m_itemDesc;
        }

        return this.m_production_ID + "  -  " + this.m_itemDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_production_ID);
        dest.writeTypedList(m_operations);
        dest.writeString(m_startDate);
        dest.writeByte((byte) (m_splitHoursIndicator ? 1 : 0));
        dest.writeString(m_authorization);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(m_item);
        dest.writeString(m_itemDesc);
    }


    public boolean isSplitHoursIndicator() {
        return m_splitHoursIndicator;
    }

    //endregion

    //region Getters&Setters

    public List<Operation> getOperations() {
        return m_operations;
    }

    public String getAuthorization() {
        return m_authorization;
    }

    public String getProductionID() {
        return m_production_ID;
    }

    public String getItem() {
        return m_item;
    }

    public void setItem(String item) {
        this.m_item = item;
    }

    public String getItemDesc() {
        return m_itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.m_itemDesc = itemDesc;
    }

    //endregion

}
