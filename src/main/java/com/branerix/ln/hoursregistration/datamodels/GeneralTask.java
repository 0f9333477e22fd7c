/*
 * A Task for general work that adds a task type, a labor type string and a department. It is built
 * from an existing Task but copies only that task's ID and description. For the Parcel, the Task
 * fields come first, followed by the task type, the labor type and the department.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class GeneralTask extends Task implements Parcelable {
    private String m_taskType;
    private String m_laborType;
    private Department m_department;

    /**
     * Only the ID and description are taken from task, and a null task throws
     * NullPointerException.
     */
    public GeneralTask(Task task, String taskType, Department department, String laborType) {
        super(task.getTaskID(), task.getTaskDescription());
        this.m_taskType = taskType;
        this.m_laborType = laborType;
        this.m_department = department;
    }


    /**
     * Must read Task's fields before these three, in the order writeToParcel writes them.
     */
    protected GeneralTask(Parcel in) {
        super(in);
        m_taskType = in.readString();
        m_laborType = in.readString();
        m_department = in.readParcelable(Department.class.getClassLoader());
    }

    public String getTaskType() {
        return m_taskType;
    }

    public String getLaborType() {
        return m_laborType;
    }

    public Department getDepartment() {
        return m_department;
    }

    /**
     * The department is the only field with a setter. The task type and labor type stay fixed
     * after construction.
     */
    public void setDepartment(Department department) {
        this.m_department = department;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(m_taskType);
        dest.writeString(m_laborType);
        dest.writeParcelable(m_department, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild GeneralTask objects from a Parcel, which is how GeneralHour and
     * GeneralAssignment restore their task fields.
     */
    public static final Creator<GeneralTask> CREATOR = new Creator<GeneralTask>() {
        @Override
        public GeneralTask createFromParcel(Parcel in) {
            return new GeneralTask(in);
        }

        @Override
        public GeneralTask[] newArray(int size) {
            return new GeneralTask[size];
        }
    };
}
