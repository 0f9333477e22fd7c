/*
 * Displays approval authorizations as an expandable list, where each group is one project and
 * department pair and its children are the employees under it. Group rows show the project and
 * department text and switch arrow, background and text colours with the expanded state. Child
 * rows show an employee's name, an approved-hours line, and either the employee's picture or a
 * selected background. Tapping a child's icon toggles that employee's isEmployeeSelected flag and
 * selectedEmployeesCount together and reports both to the registered listener. Tapping the details
 * reports the employee with its positions. The listener must be registered through
 * setApprovalAuthorizationsListener before any child row is tapped, since the click handlers call
 * it without a check.
 */
package com.branerix.ln.hoursregistration.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.ApprovalAuthorization;
import com.branerix.ln.hoursregistration.datamodels.Employee;
import com.branerix.ln.hoursregistration.utilities.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CustomApprovalAuthorizationsAdapter extends BaseExpandableListAdapter
{
    private Context m_context;
    private final LayoutInflater layoutInflater;
    private ApprovalAuthorizationsListener approvalAuthorizationsListener;
    private List<ApprovalAuthorization> m_listRecordParent;
    /**
     * Changed only by icon taps in child rows, one step per toggle. The constructor clears the
     * flags that employees still hold from an earlier list, so count and flags start in step.
     */
    public int selectedEmployeesCount = 0;

    public CustomApprovalAuthorizationsAdapter(Context context, List<ApprovalAuthorization> listRecordParent)
    {
        this.m_context = context;
        layoutInflater = LayoutInflater.from(context);
        this.m_listRecordParent = listRecordParent;
        for (ApprovalAuthorization approvalAuthorization : listRecordParent)
            for (Employee employee : approvalAuthorization.employees)
                employee.isEmployeeSelected = false;
    }

    @Override
    public int getGroupCount()
    {
        return m_listRecordParent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return m_listRecordParent.get(groupPosition).employees.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return m_listRecordParent.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return m_listRecordParent.get(groupPosition).employees.get(childPosition);
    }

    /**
     * Ids are plain positions, and hasStableIds returns false, so an id does not follow its item
     * when the list changes.
     */
    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupViewHolder holder;
        Utils.trackLogThread("GroupView "+groupPosition);
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.layout_depeartment_prioject_item, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The arrow and background set here and the text colours set in updateObject all follow
        // isExpanded. An expanded group gets the less arrow, the register-button background and
        // white text, while a collapsed one gets the more arrow, the default background and the
        // normal text colour.
        if (isExpanded)
        {
            holder.a_parentImageArrow.setImageResource(R.drawable.ic_expand_less_black_24dp);
            convertView.setBackgroundColor(ContextCompat.getColor(m_context, R.color.color_btn_register));
        }
        else
        {
            holder.a_parentImageArrow.setImageResource(R.drawable.ic_expand_more);
            convertView.setBackgroundColor(ContextCompat.getColor(m_context, R.color.backGroundColor));
        }

        holder.updateObject((ApprovalAuthorization) getGroup(groupPosition), convertView, isExpanded, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildViewHolder holder;
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.employee_list_item, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.updateObject((Employee) getChild(groupPosition, childPosition), groupPosition, childPosition);
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    public void setApprovalAuthorizationsListener(ApprovalAuthorizationsListener approvalAuthorizationsListener)
    {
        this.approvalAuthorizationsListener = approvalAuthorizationsListener;
    }

    private class GroupViewHolder
    {
        TextView project, department, projectLabel, departmentLabel;
        ImageView a_parentImageArrow;

        private GroupViewHolder(View view)
        {
            this.project = (TextView) view.findViewById(R.id.authorizedProjectDesc);
            this.department = (TextView) view.findViewById(R.id.authorizedDeptDesc);
            this.projectLabel = (TextView) view.findViewById(R.id.projectFiled);
            this.departmentLabel = (TextView) view.findViewById(R.id.departmentFiled);
            a_parentImageArrow = (ImageView) view.findViewById(R.id.authorizedDeptAndProjectArrow);
        }

        private void updateObject(ApprovalAuthorization data, View convertView, boolean isExpanded, int groupPosition)
        {
            String projectFinalStr;
            String departmentFinalStr;
            {
                // An id, when present, is put in front of the description with a spaced dash, so
                // project id "P1" with description "Build" gives "P1  -  Build". An empty or null
                // id gives the description alone.
                projectFinalStr = TextUtils.isEmpty(data.projectID) ? data.projectDesc : data.projectID + "  -  " + data.projectDesc;
                departmentFinalStr = TextUtils.isEmpty(data.departmentID) ? data.departmentDesc : data.departmentID + "  -  " + data.departmentDesc;
                this.project.setText(projectFinalStr);
                this.department.setText(departmentFinalStr);
            }

            if (isExpanded)
            {
                setColorForGroupView(android.R.color.white);
            }
            else
            {
                setColorForGroupView(R.color.colorText);
            }
        }

        private void setColorForGroupView(int color)
        {
            project.setTextColor(ContextCompat.getColor(m_context, color));
            department.setTextColor(ContextCompat.getColor(m_context, color));
            projectLabel.setTextColor(ContextCompat.getColor(m_context, color));
            departmentLabel.setTextColor(ContextCompat.getColor(m_context, color));
        }
    }

    private class ChildViewHolder
    {
        TextView employeeName, employeeUnApprovedHoursCount;
        CircleImageView employeeImage;
        LinearLayout employeeDetailsLayout, imageIconLayout, imageLayout;
        RelativeLayout backGroundImageLayout;

        private ChildViewHolder(View convertView)
        {
            employeeName = convertView.findViewById(R.id.listItem_text_employeeName);
            employeeUnApprovedHoursCount = convertView.findViewById(R.id.listItem_text_employeeUnApprovedHoursCount);
            employeeImage = convertView.findViewById(R.id.listItem_image_employeeImage);
            employeeDetailsLayout = convertView.findViewById(R.id.employeeDetailsLayout);
            imageIconLayout = convertView.findViewById(R.id.imageIconLayout);
            backGroundImageLayout = convertView.findViewById(R.id.backGroundImageLayout);
            imageLayout = convertView.findViewById(R.id.imageLayout);
        }

        private void updateObject(Employee employee, int groupPosition, int childPosition)
        {
            employeeName.setText(employee.employeeName);
            // The hoursApproved string receives the approved hours first and the total hours
            // second, so its format placeholders must be in that order.
            String hoursApprovedDetails = String.format(m_context.getResources().getString(R.string.hoursApproved), employee.totalHoursApproved, employee.totalHours);
            employeeUnApprovedHoursCount.setText(hoursApprovedDetails);

            // A selected employee shows the background layout in place of the picture, and the
            // picture is not set in that case.
            if(employee.isEmployeeSelected)
            {
                imageLayout.setVisibility(View.GONE);
                backGroundImageLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                imageLayout.setVisibility(View.VISIBLE);
                backGroundImageLayout.setVisibility(View.GONE);
                // The picture is stored as a string and decoded into a bitmap on every bind.
                // Without one, the circle_cropped drawable is shown.
                if (employee.employeePicture != null)
                {
                    employeeImage.setImageBitmap(Utils.getBitMapImageFromString(employee.employeePicture));
                }
                else
                {
                    employeeImage.setImageResource(R.drawable.circle_cropped);
                }
            }

            // Listeners are attached on every bind because rows are recycled. Each new listener
            // captures the employee and positions now shown, replacing the one left from the row's
            // previous item.
            imageIconLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Toggle example: tapping A, then B, then A again leaves A unselected, B
                    // selected and selectedEmployeesCount at 1. The last call reports 1 with
                    // employee A.
                    if(!employee.isEmployeeSelected)
                    {
                        imageLayout.setVisibility(View.GONE);
                        backGroundImageLayout.setVisibility(View.VISIBLE);
                        employee.isEmployeeSelected = true;
                        selectedEmployeesCount ++;
                    }
                    else
                    {
                        selectedEmployeesCount --;
                        imageLayout.setVisibility(View.VISIBLE);
                        backGroundImageLayout.setVisibility(View.GONE);
                        employee.isEmployeeSelected = false;

                        // The picture is reloaded on deselection because a row bound while
                        // selected skips setting it. Without the reload, the image view of a
                        // recycled row may still hold another employee's picture.
                        if (employee.employeePicture != null)
                        {
                            employeeImage.setImageBitmap(Utils.getBitMapImageFromString(employee.employeePicture));
                        }
                        else
                        {
                            employeeImage.setImageResource(R.drawable.circle_cropped);
                        }
                    }
                    // The listener receives the running selected count, not a list size, together
                    // with the employee just toggled.
                    approvalAuthorizationsListener.onImageClick(selectedEmployeesCount, employee);
                }
            });
            employeeDetailsLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Taps on the details area pass the employee with the group and child
                    // positions captured when the row was bound.
                    approvalAuthorizationsListener.onItemClick(employee, groupPosition, childPosition);
                }
            });
        }
    }
}
