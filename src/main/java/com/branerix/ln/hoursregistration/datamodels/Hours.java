/*
 * Holds one registered-hours entry: the hours text, its task, day and time strings, labor type,
 * notes, attachment URIs, status flags such as submitted and approved, and bookkeeping fields like
 * a key, employee and source flags. Entries pass between Android components as Parcelables, so
 * writeToParcel and the Parcel constructor must keep the same field order. equals matches entries
 * on their content fields, and similar also requires the same status flags. clone gives a copy
 * whose attachment list can change without touching the original.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Parcelable model of hours registered for an employee's day.
 */

public class Hours implements Parcelable, Cloneable {

    private String m_hours;
    private Task m_task;
    private String m_dayString;
    private String m_timeString;
    /**
     * These three flags come from the full constructor, the setters or a parcel; similar compares
     * all of them together with isProjectSubmittedInLN, while equals ignores every status flag.
     */
    private boolean m_isSubmitted, isProcessed, isApproved;
    private boolean isProjectSubmittedInLN;
    private String m_origin;
    private String m_notes;
    private LaborType m_laborType;
    private String laborTimeUnit;
    private String m_sequenceNumber;
    /**
     * Starts as an empty list so the full constructor can addAll into it; the getter hands out
     * this live list and the setter stores the caller's list itself, so changes made through
     * either show up in this entry.
     */
    private List<String> m_attachmentsUriList = new ArrayList<String>();
    private String empName;
    private String company;
    private int primaryKeyId;
    private String uniqueID;
    private String title;
    private boolean isFromResDB=false;
    /**
     * The only field not written to the parcel, so it reads back as false after a round trip
     * through writeToParcel and the Parcel constructor.
     */
    private boolean isCheckEnabled;
    private boolean isFromGetAssignments;
    private boolean isFromTimeSheetDB;
    private  int indexOfHour;

    /**
     * Leaves every string and the task null and the attachment list empty; equals and similar call
     * equals on this entry's origin, day, notes, task, hours and sequence number, so those need
     * values before comparing.
     */
    public Hours() {
    }

    public static Parcelable.Creator<Hours> getCREATOR() {
        return CREATOR;
    }

    public String getHours() {
        return m_hours;
    }

    public void setHours(String hours) {
        m_hours = hours;
    }

    public Task getTask() {
        return m_task;
    }

    public void setTask(Task task) {
        m_task = task;
    }

    public String getDayString() {
        return m_dayString;
    }

    public boolean isSubmitted() {
        return m_isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        m_isSubmitted = submitted;
    }

    public LaborType getLaborType() {
        return m_laborType;
    }

    public void setLaborType(LaborType laborType) {
        m_laborType = laborType;
    }

    public String getOrigin() {
        return m_origin;
    }

    public String getNotes() {
        return m_notes;
    }

    public void setNotes(String notes) {
        m_notes = notes;
    }

    public String getSequenceNumber() {
        return m_sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        m_sequenceNumber = sequenceNumber;
    }

    public List<String> getAttachmentsUriList() {
        return m_attachmentsUriList;
    }

    public void setDayString(String dayString) {
        this.m_dayString = dayString;
    }

    public void setAttachmentsUriList(List<String> attachmentsUriList) {
        m_attachmentsUriList = attachmentsUriList;
    }

    /**
     * Fills the content and status fields; employee, company, unique ID, title, key, index and
     * source flags keep their defaults. The attachments are added into this entry's own list, so
     * later changes to the passed list don't show here, and a null list makes addAll throw
     * NullPointerException.
     */
    public Hours(String origin, boolean isSubmitted, String dayOfWeek,
                 String time, Task task, String hours, LaborType laborType, String labortimeunit,
                 String notes, boolean isApproved, boolean isProcessed,
                 boolean isProjectSubmittedInLN, String sequencenumber, List<String> m_attachments) {
        m_hours = hours;
        m_task = task;
        m_dayString = dayOfWeek;
        m_timeString = time;
        m_isSubmitted = isSubmitted;
        m_laborType = laborType;
        laborTimeUnit = labortimeunit;
        m_origin = origin;
        m_notes = notes;
        this.isApproved = isApproved;
        this.isProcessed = isProcessed;
        this.isProjectSubmittedInLN = isProjectSubmittedInLN;
        m_sequenceNumber=sequencenumber;
        m_attachmentsUriList.addAll(m_attachments);

    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public boolean isProcessed() {
        return isProcessed;
    }

    public void setProcessed(boolean processed) {
        isProcessed = processed;
    }

    public void setOrigin(String origin){
        m_origin=origin;
    }

    public boolean isProjectSubmittedInLN() {
        return isProjectSubmittedInLN;
    }

    public void setProjectSubmittedInLN(boolean projectSubmittedInLN) {
        isProjectSubmittedInLN = projectSubmittedInLN;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, starting with the int key; a
     * field added to one method must go in at the same position in the other, or every later read
     * takes the wrong value.
     */
    protected Hours(Parcel in) {
        primaryKeyId = in.readInt();
        m_hours = in.readString();
        // readParcelable uses the class name that writeParcelable stored, so a Task subclass such
        // as PCSTask comes back as that subclass.
        m_task = in.readParcelable(Task.class.getClassLoader());
        m_dayString = in.readString();
        m_timeString = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads as
        // true.
        m_isSubmitted = in.readByte() != 0;
        m_origin = in.readString();
        m_notes = in.readString();
        m_laborType = in.readParcelable(LaborType.class.getClassLoader());
        laborTimeUnit = in.readString();
        m_sequenceNumber = in.readString();
        // Replaces the initial empty list with a list built from the parcel.
        m_attachmentsUriList = in.createStringArrayList();
        title = in.readString();
        isApproved = in.readByte() != 0;
        isProcessed = in.readByte() != 0;
        isProjectSubmittedInLN = in.readByte() != 0;
        empName = in.readString();
        company = in.readString();
        uniqueID = in.readString();
        isFromResDB = in.readByte() != 0;
        indexOfHour= in.readInt();
        isFromTimeSheetDB = in.readByte() != 0;
        isFromGetAssignments = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(primaryKeyId);
        dest.writeString(m_hours);
        dest.writeParcelable(m_task, flags);
        dest.writeString(m_dayString);
        dest.writeString(m_timeString);
        dest.writeByte((byte) (m_isSubmitted ? 1 : 0));
        dest.writeString(m_origin);
        dest.writeString(m_notes);
        dest.writeParcelable(m_laborType, flags);
        dest.writeString(laborTimeUnit);
        dest.writeString(m_sequenceNumber);
        dest.writeStringList(m_attachmentsUriList);
        dest.writeString(title);
        dest.writeByte((byte) (isApproved ? 1 : 0));
        dest.writeByte((byte) (isProcessed ? 1 : 0));
        dest.writeByte((byte) (isProjectSubmittedInLN ? 1 : 0));
        dest.writeString(empName);
        dest.writeString(company);
        dest.writeString(uniqueID);
        dest.writeByte((byte) (isFromResDB? 1 : 0));
        dest.writeInt(indexOfHour);
        dest.writeByte((byte) (isFromTimeSheetDB? 1 : 0));
        dest.writeByte((byte) (isFromGetAssignments? 1 : 0));
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<Hours> CREATOR = new Creator<Hours>() {
        @Override
        public Hours createFromParcel(Parcel in) {
            return new Hours(in);
        }

        @Override
        public Hours[] newArray(int size) {
            return new Hours[size];
        }
    };

    /**
     * Hours are equal when their origin, day, notes, labor type, task, hours,
     * sequence number and attachments match.
     */
    @Override
    public boolean equals(Object o) {

        // The argument is cast without a type check, so only Hours entries may be passed in.
        Hours hours = (Hours) o;

        // Labor types match on their IDs alone and tasks through Task.equals; status flags, time
        // string, labor time unit, employee, company, title, key and source flags play no part.
        return ((this.getOrigin().equals(hours.getOrigin())) &&
                this.getDayString().equals(hours.getDayString())
                && this.getNotes().equals(hours.getNotes())
                && this.getLaborType().getID().equals(hours.getLaborType().getID())
                && this.getTask().equals(hours.getTask())
                && this.getHours().equals(hours.getHours())
                && this.getSequenceNumber().equals(hours.getSequenceNumber())
                && this.getAttachmentsUriList().equals(hours.getAttachmentsUriList()));
    }

    /**
     * Built from the day, hours and sequence number, which equals and every subclass's equals
     * compare, so equal hours give equal values.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getDayString(), getHours(), getSequenceNumber());
    }
    /**
     * Requires equal origin, day, notes, task, hours, sequence number and attachments, agreement
     * on all four status flags, and equal hash codes; the argument is cast to Hours without a type
     * check.
     */
    public boolean similar(Object o) {
            Hours hours = (Hours) o;

           boolean isLaborTypeIDEqual = true;
            if ((getLaborType() != null && hours.getLaborType() != null) && (getLaborType().getID() != null && hours.getLaborType().getID() != null)) {
                isLaborTypeIDEqual = getLaborType().getID().equals(hours.getLaborType().getID());
            }
            // o.hashCode() runs the override of o's runtime class; with this class's hashCode it
            // repeats the day, hours and sequence number checks above.
            return ((this.getOrigin().equals(hours.getOrigin())) &&
                    this.getDayString().equals(hours.getDayString())
                    && this.getNotes().equals(hours.getNotes())
                    && this.getTask().equals(hours.getTask())
                    && this.isApproved() == hours.isApproved()
                    && this.isProcessed() == hours.isProcessed()
                    && this.isSubmitted() == hours.isSubmitted()
                    && this.isProjectSubmittedInLN() == hours.isProjectSubmittedInLN()
                    && this.getHours().equals(hours.getHours())
                    && this.getSequenceNumber().equals(hours.getSequenceNumber())
                    && this.getAttachmentsUriList().equals(hours.getAttachmentsUriList())) && (o.hashCode() == this.hashCode());
    }


    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String titleInput) {
        this.title = titleInput;
    }

    public boolean isCheckEnabled() {
        return isCheckEnabled;
    }


    public void setCheckEnabled(boolean checkEnabled) {
        isCheckEnabled = checkEnabled;
    }

    public int getPrimaryKeyId() {
    return primaryKeyId;
}

    public void setPrimaryKeyId(int primaryKeyId) {
        this.primaryKeyId = primaryKeyId;
    }

    public boolean isFromResDB() {
        return isFromResDB;
    }

    public void setFromResDB(boolean fromResDB) {
        isFromResDB = fromResDB;
    }

    public boolean isFromGetAssignments() {
        return isFromGetAssignments;
    }

    public void setFromGetAssignments(boolean isFromGetAssignments) {
        this.isFromGetAssignments = isFromGetAssignments;
    }

    public boolean isFromTimeSheetDB() {
        return isFromTimeSheetDB;
    }

    public void setFromTimeSheetDB(boolean fromTimeSheetDB) {
        isFromTimeSheetDB = fromTimeSheetDB;
    }

    public int getIndexOfHour() {
        return indexOfHour;
    }

    public void setIndexOfHour(int indexOfHour) {
        this.indexOfHour = indexOfHour;
    }

    public String getLaborTimeUnit() {
        return laborTimeUnit;
    }

    public void setLaborTimeUnit(String laborTimeUnit) {
        this.laborTimeUnit = laborTimeUnit;
    }

    public String getTimeString() {
        return m_timeString;
    }

    public void setTimeString(String timeString) {
        m_timeString = timeString;
    }

    @Override
    public Hours clone() {
        try {
            Hours copy = (Hours) super.clone();
            if (m_attachmentsUriList != null) {
                copy.m_attachmentsUriList = new ArrayList<String>(m_attachmentsUriList);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen because Hours implements Cloneable, so the checked exception becomes
            // an unchecked AssertionError.
            throw new AssertionError();
        }
    }
}
