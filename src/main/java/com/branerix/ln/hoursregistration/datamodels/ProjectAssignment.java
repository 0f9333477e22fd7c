/*
 * Extends Assignment with the project, element, activity, extension and task picked for a
 * project-based assignment, each as an ID plus description. The full constructor hands the
 * scheduling, labor type, WTS, notes and employee values to Assignment along with the fixed
 * arguments "ProjectAssignment", an empty string and "project", then stores the ten project
 * fields. Writing to and reading from a parcel both handle the Assignment part first and then the
 * ten strings in the same order.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProjectAssignment extends Assignment implements Parcelable {

    /**
     * All ten project fields are public, so callers may read or replace them directly; none are
     * checked for null here.
     */
    public String m_project;
    public String m_projectDescription;
    public String m_selectedElement;
    public String m_selectedElementDescription;
    public String m_selectedActivity;
    public String m_selectedActivityDescription;
    public String m_selectedExtension;
    public String m_selectedExtensionDescription;
    public String task;
    public String taskDescription;

    /**
     * Leaves all ten project fields null.
     */
    public ProjectAssignment() {

    }

    public ProjectAssignment(String type, String startDate, String startTime, String dueDate, String dueTime, String workingHours, ArrayList<String> tags, LaborType laborType, WTS wts, String notes, String activityID, String description, String employeeID, String employeeName, Boolean isLocked, String project, String projectDescription, String selectedElement, String selectedElementDescription, String selectedActivity, String selectedActivityDescription, String selectedExtension, String selectedExtensionDescription, String task, String taskDescription) {
        // The first three arguments are fixed for every project assignment; the remaining ones are
        // passed through unchanged in the order Assignment expects.
        super("ProjectAssignment", "", "project", type, startDate, startTime, dueDate, dueTime, workingHours, tags, laborType, wts, notes, activityID, description, employeeID, employeeName, isLocked);
        m_project = project;
        m_projectDescription = projectDescription;
        m_selectedElement = selectedElement;
        m_selectedElementDescription = selectedElementDescription;
        m_selectedActivity = selectedActivity;
        m_selectedActivityDescription = selectedActivityDescription;
        m_selectedExtension = selectedExtension;
        m_selectedExtensionDescription = selectedExtensionDescription;
        this.task = task;
        this.taskDescription = taskDescription;
    }

    /**
     * super(in) must read the Assignment part before these ten strings, mirroring writeToParcel,
     * or each value lands in the wrong field.
     */
    protected ProjectAssignment(Parcel in) {
        super(in);
        m_project = in.readString();
        m_projectDescription = in.readString();
        m_selectedElement = in.readString();
        m_selectedElementDescription = in.readString();
        m_selectedActivity = in.readString();
        m_selectedActivityDescription = in.readString();
        m_selectedExtension = in.readString();
        m_selectedExtensionDescription = in.readString();
        task = in.readString();
        taskDescription = in.readString();
    }

    public static final Creator<ProjectAssignment> CREATOR = new Creator<ProjectAssignment>() {
        @Override
        public ProjectAssignment createFromParcel(Parcel in) {
            return new ProjectAssignment(in);
        }

        @Override
        public ProjectAssignment[] newArray(int size) {
            return new ProjectAssignment[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the Assignment part first, then the ten strings in the order the Parcel constructor
     * reads them; adding a field means adding it in both places at the same position.
     */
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
        dest.writeString(task);
        dest.writeString(taskDescription);
    }
}
