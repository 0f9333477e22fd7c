/*
 * Models one hour registration booked on a project. It extends the generic hour record with
 * project, element, activity and extension codes and their descriptions, plus a rejection flag and
 * reason. The full constructor fixes the first superclass argument to "project" and wraps the task
 * id and description in a Task; the setters let callers change the selection afterwards.
 * Parcelling appends this class's fields after the superclass's, and the Parcel constructor must
 * read them in the same order. Equality first requires the other object's origin to be "project",
 * then compares the required fields strictly and the optional selections only when they are set on
 * this side.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Class for Project Hour
 */
public class ProjectHour extends Hours implements Parcelable {


    public String getProject() { return m_project; }
    private String m_project;

    public String getProjectDescription() { return m_projectDescription; }
    private String m_projectDescription;

    public String getSelectedElement() { return m_selectedElement; }
    private String m_selectedElement;

    public String getSelectedElementDescription() { return m_selectedElementDescription; }
    private String m_selectedElementDescription;

    public String getSelectedActivity() { return m_selectedActivity; }
    private String m_selectedActivity;

    public String getSelectedActivityDescription() { return m_selectedActivityDescription; }
    private String m_selectedActivityDescription;

    public String getSelectedExtension() { return m_selectedExtension; }
    private String m_selectedExtension;

    public String getSelectedExtensionDescription() { return m_selectedExtensionDescription; }
    private String m_selectedExtensionDescription;

    /**
     * Tri-state in memory, but parcelled as a single 0 or 1 byte, so a null value comes back as
     * false after a round trip.
     */
    private Boolean isRejected;
    private String rejectReasonText;

    /**
     * Leaves every field of this class null; the setters fill in the selection.
     */
    public ProjectHour() {}


    public ProjectHour(String project,
                       String projectDescription,
                       String element,
                       String elementDescription,
                       String activity,
                       String activityDescription,
                       String extension,
                       String extensionDescription,
                       LaborType laborType,
                       String taskId,
                       String taskDescription,
                       boolean billable,
                       String hours,
                       String sequenceNumber,
                       boolean isApproved,
                       boolean isProcessed,
                       boolean isRegisteredInLN,
                       String dateString,
                       String notes,
                       List<String> attachedFiles,
                       Boolean isRejected,
                       String rejectReasonText) {

        // The literal "project" is passed as the first superclass argument, and equals separately
        // requires getOrigin() to equal "project". The empty strings and a Task built from taskId
        // and taskDescription also go to the superclass.
        super("project", billable, hours, "", new Task(taskId, taskDescription), dateString, laborType, "", sequenceNumber, isApproved, isProcessed, isRegisteredInLN , notes, attachedFiles);

        this.m_project = project;
        this.m_projectDescription = projectDescription;
        this.m_selectedElement = element;
        this.m_selectedElementDescription = elementDescription;
        this.m_selectedActivity = activity;
        this.m_selectedActivityDescription = activityDescription;
        this.m_selectedExtension = extension;
        this.m_selectedExtensionDescription = extensionDescription;
        this.isRejected = isRejected;
        this.rejectReasonText = rejectReasonText;
    }


    protected ProjectHour(Parcel in) {
        // Superclass fields are read first, matching writeToParcel, which calls
        // super.writeToParcel before appending the fields below.
        super(in);
        m_project = in.readString();
        m_projectDescription = in.readString();
        m_selectedElement = in.readString();
        m_selectedElementDescription = in.readString();
        m_selectedActivity = in.readString();
        m_selectedActivityDescription = in.readString();
        m_selectedExtension = in.readString();
        m_selectedExtensionDescription = in.readString();
        // Any nonzero byte means rejected. A stored 0 may come from either false or null.
        isRejected = in.readByte() != 0;
        rejectReasonText = in.readString();
    }

    @Override
    public String toString() {
        // Falls back to the origin string when the inherited title is null.
        return (getTitle() != null ? getTitle() : getOrigin()) ;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(m_project);
        dest.writeString(m_projectDescription);
        dest.writeString(m_selectedElement);
        dest.writeString(m_selectedElementDescription);
        dest.writeString(m_selectedActivity);
        dest.writeString(m_selectedActivityDescription);
        dest.writeString(m_selectedExtension);
        dest.writeString(m_selectedExtensionDescription);
        // Boolean.TRUE.equals writes 1 only for true. Both false and null give 0, and no unboxing
        // of a null happens.
        dest.writeByte((byte) (Boolean.TRUE.equals(isRejected)?1:0));
        dest.writeString(rejectReasonText);
    }

    public static final Creator<ProjectHour> CREATOR = new Creator<ProjectHour>() {
        @Override
        public ProjectHour createFromParcel(Parcel in) {
            return new ProjectHour(in);
        }

        @Override
        public ProjectHour[] newArray(int size) {
            return new ProjectHour[size];
        }
    };

    public void setProject(String project) {
        this.m_project = project;
    }

    public void setProjectDescription(String projectDescription) {
        this.m_projectDescription = projectDescription;
    }

    public void setSelectedElement(String selectedElement) {
        this.m_selectedElement = selectedElement;
    }

    public void setSelectedElementDescription(String selectedElementDescription) {
        this.m_selectedElementDescription = selectedElementDescription;
    }

    public void setSelectedActivity(String selectedActivity) {
        this.m_selectedActivity = selectedActivity;
    }

    public void setSelectedActivityDescription(String selectedActivityDescription) {
        this.m_selectedActivityDescription = selectedActivityDescription;
    }

    public void setSelectedExtension(String selectedExtension) {
        this.m_selectedExtension = selectedExtension;
    }

    public void setSelectedExtensionDescription(String selectedExtensionDescription) {
        this.m_selectedExtensionDescription = selectedExtensionDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(Object obj) {
        // Rejects any object whose origin is not "project" before the ProjectHour cast below. The
        // cast to Hours assumes obj is an Hours.
        if (!((Hours)obj).getOrigin().equals("project"))
            return false;
        ProjectHour hourObj = (ProjectHour) obj;
        // These six values are compared by calling equals on this object's values, so each must be
        // non-null here. The task is compared by its toString text.
        if ( !(
                    (getProject().equals(hourObj.getProject()))
                    && (getHours().equals(hourObj.getHours()))
                    && (getTask().toString().equals(hourObj.getTask().toString()))
                    && (getNotes().equals(hourObj.getNotes()))
                    && (getSequenceNumber().equals(hourObj.getSequenceNumber()))
                    && (getDayString().equals(hourObj.getDayString()))
                ) )
            return false;
        else {
            // Labor types are compared by ID only when both sides have one, so a null labor type
            // on either side matches any value.
            if (getLaborType() != null && hourObj.getLaborType() != null
                    && !(getLaborType().getID().equals(hourObj.getLaborType().getID()))
            ) return false;

            // Activity, element and extension are checked only when set on this object, so a null
            // here matches any value in the other. Example: this activity null and the other "A10"
            // passes; this "A10" and the other null fails.
            if (getSelectedActivity() != null && !(getSelectedActivity().equals(hourObj.getSelectedActivity())
            )
            ) return false;
            if (getSelectedElement() != null && !(getSelectedElement().equals(hourObj.getSelectedElement())
            )
            ) return false;
            if (getSelectedExtension() != null && !(getSelectedExtension().equals(hourObj.getSelectedExtension())
            )
            ) return false;
            // isRejected and rejectReasonText follow the same rule: a null on this side is
            // ignored, otherwise the other object must hold an equal value.
            if (isRejected != null && !(isRejected.equals(hourObj.isRejected))) return false;
            else return (rejectReasonText == null || (rejectReasonText.equals(hourObj.rejectReasonText)));
        }
    }

    public Boolean getRejected() {
        return isRejected;
    }

    public void setRejected(Boolean rejected) {
        isRejected = rejected;
    }

    public String getRejectReasonText() {
        return rejectReasonText;
    }

    public void setRejectReasonText(String rejectReasonText) {
        this.rejectReasonText = rejectReasonText;
    }
}
