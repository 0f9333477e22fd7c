/*
 * Binds a list of assignments of mixed kinds to rows that show recurrence, labor time, a selection
 * checkbox and up to four lines of details chosen by each assignment's assignmentType string. Row
 * taps and user checkbox changes are passed to the ClickListener given by the owner, which decides
 * what they do; the adapter itself never changes the isSelected flag. Rows are recycled, so every
 * bind sets each text, the checked state, both listeners and the visibility of the optional
 * activity and element lines again.
 */
package com.branerix.ln.hoursregistration.activities.getassignments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.Assignment;
import com.branerix.ln.hoursregistration.datamodels.GeneralAssignment;
import com.branerix.ln.hoursregistration.datamodels.PcsAssignment;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrderAssignment;
import com.branerix.ln.hoursregistration.datamodels.ProjectAssignment;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderAssignment;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderAssignment;

import java.util.ArrayList;

public class AssignmentsListAdapter extends BaseAdapter {

    Context mContext;

    LayoutInflater layoutInflater;
    /**
     * Held by reference from the caller; getItem and the row bindings read from it, and a null
     * list counts as empty.
     */
    ArrayList<Assignment> assignmentsList;
    ArrayList<Assignment> filteredList;
    ClickListener clickListener;

    /**
     * The listener is required: row taps and checkbox changes call it without a null check.
     */
    public AssignmentsListAdapter(Context c, ArrayList<Assignment> assignments, ClickListener listener) {
        super();
        mContext = c;
        assignmentsList = assignments;
        layoutInflater = LayoutInflater.from(mContext);
        clickListener = listener;

    }

    @Override
    public int getCount() {
        if (assignmentsList != null)
            return assignmentsList.size();

        return 0;
    }

    @Override
    public Object getItem(int i) {
        return assignmentsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AssignmentViewHolder holder;

        View v = convertView;
        // A new row gets a holder set as its tag; a recycled one reuses the holder made with it,
        // and updateObject then rebinds it fully.
        if (convertView == null) {
            holder = new AssignmentViewHolder();
            v = layoutInflater.inflate(R.layout.layout_assignment_list_item, null, true);
            v.setTag(holder);
        } else {
            holder = (AssignmentViewHolder) convertView.getTag();
        }

        holder.updateObject(v, position);
        return v;
    }

    /**
     * onClick fires for a tap on a row's details area, and onCheckBoxClickListener for a checkbox
     * change made by the user, with the new checked state.
     */
    interface ClickListener  {

        void onClick(Assignment assignment);
        void onCheckBoxClickListener(Assignment currAssignment, Boolean isSelected);
    }

    /**
     * Fields are looked up again on each bind, so they always point at the row most recently
     * bound.
     */
    class AssignmentViewHolder {

        TextView assignmentDetails1;
        TextView assignmentDetails2;
        TextView assignmentRecurrence;
        TextView laborDuration;
        ConstraintLayout detailsLayout;
        CheckBox checkBox;

        private void updateObject(View assignmentObject, int i) {
            assignmentDetails1 = (TextView) assignmentObject.findViewById(R.id.assignmentDetails1);
            assignmentRecurrence = (TextView) assignmentObject.findViewById(R.id.assignmentRecurrence);
            laborDuration = (TextView) assignmentObject.findViewById(R.id.assignmentLaborTime);
            assignmentDetails2 = (TextView) assignmentObject.findViewById(R.id.assignmentDetails2);

            // The item is captured as final so the listeners created below report this row's
            // assignment, not whatever the recycled view showed before.
            final Assignment assignment = (Assignment) getItem(i);

            assignmentRecurrence.setText(assignment.recurrenceID);
            laborDuration.setText(assignment.laborTime);

            detailsLayout = assignmentObject.findViewById(R.id.detailsView);
            checkBox = assignmentObject.findViewById(R.id.checkBoxView);

            // This runs while the listener from the row's previous binding is still attached; the
            // isPressed check below keeps that old listener from reporting the previous
            // assignment.
            checkBox.setChecked(assignment.isSelected);

            detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(assignment);
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Only user presses are forwarded, so setChecked calls during binding never
                    // reach the listener.
                    if(buttonView.isPressed())
                        clickListener.onCheckBoxClickListener(assignment, isChecked);

                }
            });
            ((TextView) assignmentObject.findViewById(R.id.elementDetails)).setVisibility(View.GONE);
            // The element line was hidden just above because only the ProjectAssignment branch may
            // show it, and a recycled row could still have it visible. Each case casts to the
            // subclass named by assignmentType, so that string must match the object's real class
            // or the cast throws ClassCastException.
            switch (assignment.assignmentType) {

                // General tasks show the task's toString and its task type; they never have an
                // activity line.
                case "GeneralAssignment": {
                    GeneralAssignment generalAssignment = (GeneralAssignment) assignment;
                    assignmentDetails1.setText(generalAssignment.m_generalTask.toString());
                    assignmentDetails2.setText(generalAssignment.m_generalTask.getTaskType());
                    ((TextView) assignmentObject.findViewById(R.id.activityDetails)).setVisibility(View.GONE);
                    break;
                }
                case "ProductionAssignment": {
                    ProductionOrderAssignment productionAssignment = (ProductionOrderAssignment) assignment;
                    // Production rows show the bare order ID and the operation text as is, not
                    // paired with a description.
                    assignmentDetails1.setText(productionAssignment.m_orderID);
                    assignmentDetails2.setText(productionAssignment.toString(productionAssignment.taskID, productionAssignment.taskDescription));
                    // The activity line is shown only for a non-null, non-empty value and hidden
                    // otherwise, since the recycled row may have left it visible.
                    if (productionAssignment.m_operation != null && !productionAssignment.m_operation.isEmpty()) {
                        TextView activityDetailsView = ((TextView) assignmentObject.findViewById(R.id.activityDetails));
                        activityDetailsView.setVisibility(View.VISIBLE);
                        activityDetailsView.setText(productionAssignment.m_operation);
                    } else
                        ((TextView) assignmentObject.findViewById(R.id.activityDetails)).setVisibility(View.GONE);
                    break;
                }
                case "WorkOrderAssignment": {
                    WorkOrderAssignment workOrderAssignment = (WorkOrderAssignment) assignment;
                    // Each line is built by the two-argument toString from an ID and its
                    // description, here the work order and then the task.
                    assignmentDetails1.setText(workOrderAssignment.toString(workOrderAssignment.m_workOrderID, workOrderAssignment.m_workOrderDescription));
                    assignmentDetails2.setText(workOrderAssignment.toString(workOrderAssignment.taskID, workOrderAssignment.taskDescription));
                    if (workOrderAssignment.m_activityLine != null && !workOrderAssignment.m_activityLine.isEmpty()) {
                        TextView activityDetailsView = ((TextView) assignmentObject.findViewById(R.id.activityDetails));
                        activityDetailsView.setVisibility(View.VISIBLE);
                        activityDetailsView.setText(workOrderAssignment.toString(workOrderAssignment.m_activityLine, workOrderAssignment.m_activityDescription));
                    } else
                        ((TextView) assignmentObject.findViewById(R.id.activityDetails)).setVisibility(View.GONE);

                    break;
                }
                case "ServiceOrderAssignment": {
                    ServiceOrderAssignment serviceOrderAssignment = (ServiceOrderAssignment) assignment;
                    // Service orders use selectedOrder and m_task for the two main lines, and
                    // selectedActivity decides whether the activity line shows.
                    assignmentDetails1.setText(serviceOrderAssignment.toString(serviceOrderAssignment.selectedOrder, serviceOrderAssignment.selectedOrderDesc));
                    assignmentDetails2.setText(serviceOrderAssignment.toString(serviceOrderAssignment.m_task, serviceOrderAssignment.m_taskDescription));
                    if (serviceOrderAssignment.selectedActivity != null && !serviceOrderAssignment.selectedActivity.isEmpty()) {
                        TextView activityDetailsView = ((TextView) assignmentObject.findViewById(R.id.activityDetails));
                        activityDetailsView.setVisibility(View.VISIBLE);
                        activityDetailsView.setText(serviceOrderAssignment.toString(serviceOrderAssignment.selectedActivity, serviceOrderAssignment.selectedActivityDesc));

                    } else
                        ((TextView) assignmentObject.findViewById(R.id.activityDetails)).setVisibility(View.GONE);

                    break;
                }
                case "ProjectPCSAssignment": {
                    PcsAssignment projectPcsAssignment = (PcsAssignment) assignment;
                    // PCS rows use the selected PCS project and task; the PCS activity ID alone
                    // decides whether the activity line is shown, even if its description is
                    // empty.
                    assignmentDetails1.setText(projectPcsAssignment.toString(projectPcsAssignment.m_selectedPcsProject, projectPcsAssignment.m_selectedPcsProjectDescription));
                    assignmentDetails2.setText(projectPcsAssignment.toString(projectPcsAssignment.taskID, projectPcsAssignment.taskDescription));
                    if (projectPcsAssignment.m_pcsActivityID != null && !projectPcsAssignment.m_pcsActivityID.isEmpty()) {
                        TextView activityDetailsView = ((TextView) assignmentObject.findViewById(R.id.activityDetails));
                        activityDetailsView.setVisibility(View.VISIBLE);
                        activityDetailsView.setText(projectPcsAssignment.toString(projectPcsAssignment.m_pcsActivityID, projectPcsAssignment.m_pcsActivityDescription));

                    } else
                        ((TextView) assignmentObject.findViewById(R.id.activityDetails)).setVisibility(View.GONE);
                    break;
                }
                case "ProjectAssignment": {
                    ProjectAssignment projectAssignment = (ProjectAssignment) assignment;
                    // Project rows are the only kind that can show all four detail lines: project,
                    // task, activity and element.
                    assignmentDetails1.setText(projectAssignment.toString(projectAssignment.m_project, projectAssignment.m_projectDescription));
                    assignmentDetails2.setText(projectAssignment.toString(projectAssignment.task, projectAssignment.taskDescription));
                    if (projectAssignment.m_selectedActivity != null && !projectAssignment.m_selectedActivity.isEmpty()) {
                        TextView activityDetailsView = ((TextView) assignmentObject.findViewById(R.id.activityDetails));
                        activityDetailsView.setVisibility(View.VISIBLE);
                        activityDetailsView.setText(projectAssignment.toString(projectAssignment.m_selectedActivity, projectAssignment.m_selectedActivityDescription));

                    } else
                        ((TextView) assignmentObject.findViewById(R.id.activityDetails)).setVisibility(View.GONE);

                    // Same rule as the activity line: the element pair shows only when the element
                    // ID is non-empty.
                    if (projectAssignment.m_selectedElement != null && !projectAssignment.m_selectedElement.isEmpty()) {
                        TextView elementDetailsView = ((TextView) assignmentObject.findViewById(R.id.elementDetails));
                        elementDetailsView.setVisibility(View.VISIBLE);
                        elementDetailsView.setText(projectAssignment.toString(projectAssignment.m_selectedElement, projectAssignment.m_selectedElementDescription));

                    } else
                        ((TextView) assignmentObject.findViewById(R.id.elementDetails)).setVisibility(View.GONE);

                    break;
                }
            }
        }
    }
}
