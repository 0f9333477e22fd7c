/*
 * Holds one project with its elements, activities, extensions, tasks and sundry costs, plus an
 * authorization string, cost-control settings and a selection flag. Every field starts non-null
 * through its initializer, but the full constructor stores whatever lists and values it receives
 * without copying them. writeToParcel and the Parcel constructor handle the same ten values in the
 * same order, with typed lists so each child list is rebuilt through its element type's CREATOR.
 * toString builds the display label from the ID and description.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Project implements Parcelable {

    private String                      m_projectID                         = "";
    private String                      m_projectDescription                = "";
    private List<ProjectElement>        m_elements                          = new ArrayList<>();
    private List<ProjectActivity>       m_activities                        = new ArrayList<>();
    private List<ProjectExtension>      m_extensions                        = new ArrayList<>();
    private List<Task>                  m_tasks                             = new ArrayList<>();
    /**
     * Public, unlike the other lists, yet parceled in the same way between the tasks and the
     * authorization.
     */
    public List<ProjectSundryCost>      sundryCosts                         = new ArrayList<>();
    private String                      m_authorization                     = "";
    /**
     * Default used by the no-argument constructor, built with all three flags false.
     */
    private CostControl                 m_costControl                       = new CostControl(false, false, false);
    /**
     * Public and set by neither constructor except the Parcel one; it travels through parcels as
     * one byte.
     */
    public boolean                      isSelected                          = false;

    public Project() {

    }

    /**
     * isSelected is not a parameter, so a project built here starts unselected; null lists passed
     * in are stored as null.
     */
    public Project(String projectID, String projectDescription, List<ProjectElement> elements, List<ProjectActivity> activities, List<ProjectExtension> extensions, List<Task> tasks, List<ProjectSundryCost> sundryCosts, String authorization,CostControl costControl) {
        m_projectID = projectID;
        m_projectDescription = projectDescription;
        m_elements = elements;
        m_activities = activities;
        m_extensions = extensions;
        m_tasks = tasks;
        this.sundryCosts = sundryCosts;
        m_authorization = authorization;
        m_costControl = costControl;
    }

    protected Project(Parcel in) {
        m_projectID = in.readString();
        m_projectDescription = in.readString();
        // Each list is rebuilt with the CREATOR of its element type, so these reads must follow
        // the writeTypedList calls in writeToParcel one for one; a list written as null reads back
        // as null.
        m_elements = in.createTypedArrayList(ProjectElement.CREATOR);
        m_activities = in.createTypedArrayList(ProjectActivity.CREATOR);
        m_extensions = in.createTypedArrayList(ProjectExtension.CREATOR);
        m_tasks = in.createTypedArrayList(Task.CREATOR);
        sundryCosts = in.createTypedArrayList(ProjectSundryCost.CREATOR);
        m_authorization = in.readString();
        m_costControl = in.readParcelable(CostControl.class.getClassLoader());
        isSelected = in.readByte() != 0;
    }

    public String getProjectID() {
        return m_projectID;
    }
    public String getProjectDescription() {
        return m_projectDescription;
    }
    public List<ProjectElement> getElements() {
        return m_elements;
    }
    public List<ProjectActivity> getActivities() {
        return m_activities;
    }
    /**
     * Accepts only an ArrayList, although the getter returns the wider List type.
     */
    public void setActivities(ArrayList<ProjectActivity> activities) {
        m_activities = activities;
    }
    public List<ProjectExtension> getExtensions() {
        return m_extensions;
    }
    public List<Task> getTasks(){
        return m_tasks;
    }
    public void setTasks(ArrayList<Task> tasks) { m_tasks = tasks; }
    public String getAuthorization() {
        return m_authorization;
    }
    public CostControl getCostControl() { return m_costControl; }

    public static final Creator<Project> CREATOR = new Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel in) {
            return new Project(in);
        }

        @Override
        public Project[] newArray(int size) {
            return new Project[size];
        }
    };

    /**
     * The order here is the contract with the Parcel constructor: ID, description, the five lists,
     * authorization, cost control, then the selection flag as 1 or 0.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(m_projectID) ;
        out.writeString(m_projectDescription) ;
        out.writeTypedList(m_elements);
        out.writeTypedList(m_activities);
        out.writeTypedList(m_extensions);

        out.writeTypedList(m_tasks);
        out.writeTypedList(sundryCosts);
        out.writeString(m_authorization) ;
        out.writeParcelable(m_costControl, flags);
        out.writeByte((byte) (isSelected ? 1 : 0));
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Both null gives "", an ID with no description gives the ID, a null or empty ID with a
     * description gives the description, otherwise "P1" and "Bridge" give "P1  -  Bridge".
     */
    public String toString() {
        if (this.getProjectID() == null && this.getProjectDescription() == null) {
            return "";
        } else if (this.getProjectID() != null && this.getProjectDescription() == null) {
            return this.getProjectID();
        } else if ((this.getProjectID() == null || this.getProjectID().equals("")) && this.getProjectDescription() != null) {
            return this.getProjectDescription();
        } else {
            return this.getProjectID() + "  -  " + this.getProjectDescription();
        }
    }

}
