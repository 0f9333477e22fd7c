/*
 * An Hours entry for general tasks that adds a general task and a department ID and description
 * behind getters and setters. The constructor passes the literal "general" and the task to Hours,
 * and also keeps the task in its own field. For the Parcel, the Hours fields come first, followed
 * by the task, the department ID and the department description.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GeneralHour extends Hours implements Parcelable {
    private GeneralTask m_generalTask;
    private String departmentID;
    private String departmentDescription;

    public GeneralHour() {
    }

    /**
     * generalTask goes both to the Hours constructor and into m_generalTask, which this class
     * parcels and returns from getM_generalTask. The department fields are stored only here.
     */
    public GeneralHour(String hours, GeneralTask generalTask, String departmentID, String departmentDescription,
                       LaborType laborType,
                       Boolean isBackhours, String sequenceNumber, String notes,
                       boolean isInLNString, boolean isBackhoursString,
                       String mcAPINameString, List<String> attachmentUriList) {
        super("general", isBackhours, sequenceNumber, "", generalTask, hours, laborType, "",
                notes, isInLNString, isBackhoursString, false,
                mcAPINameString, attachmentUriList);
        this.m_generalTask = generalTask;
        this.departmentID = departmentID;
        this.departmentDescription = departmentDescription;

    }


    /**
     * The Hours fields come first, matching writeToParcel. The task, the department ID and the
     * department description then follow in the order they were written.
     */
    protected GeneralHour(Parcel in) {
        super(in);
        m_generalTask = in.readParcelable(GeneralTask.class.getClassLoader());
        departmentID = in.readString();
        departmentDescription = in.readString();
    }

    /**
     * Falls back to the origin text when Hours has no title.
     */
    @Override
    public String toString() {
        if (super.getTitle() != null)
            return super.getTitle();
        return super.getOrigin();

    }

    public GeneralTask getM_generalTask() {
        return m_generalTask;
    }

    public void setM_generalTask(GeneralTask m_generalTask) {
        this.m_generalTask = m_generalTask;
    }

    public String getDepartmentID() {
        return departmentID;
    }

    public String getDepartmentDescription() {
        return departmentDescription;
    }

    public void setDepartmentID(String departmentID) {
        this.departmentID = departmentID;
    }

    public void setDepartmentDescription(String departmentDescription) {
        this.departmentDescription = departmentDescription;
    }

    /**
     * obj is cast to Hours without a null or type check. A match requires the origin "general",
     * the same task text, department ID, hours, notes, sequence number and day string, and labor
     * types that are both non-null with equal IDs. The department description is ignored. A null
     * departmentID on this object throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (!((Hours) obj).getOrigin().equals("general")) {
            return false;
        }
        GeneralHour second = (GeneralHour) obj;
        return (this.getTask().toString().equals(second.getTask().toString()) && this.departmentID.equals(second.departmentID) &&

                this.getHours().equals(second.getHours()) && this.getNotes().equals(second.getNotes())
                && this.getSequenceNumber().equals(second.getSequenceNumber()) && this.getDayString().equals(second.getDayString())
                && (this.getLaborType() != null && second.getLaborType() != null) && this.getLaborType().getID().equals(second.getLaborType().getID()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(m_generalTask, flags);
        dest.writeString(departmentID);
        dest.writeString(departmentDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild GeneralHour objects from a Parcel through the protected
     * constructor.
     */
    public static final Creator<GeneralHour> CREATOR = new Creator<GeneralHour>() {
        @Override
        public GeneralHour createFromParcel(Parcel in) {
            return new GeneralHour(in);
        }

        @Override
        public GeneralHour[] newArray(int size) {
            return new GeneralHour[size];
        }
    };
}
