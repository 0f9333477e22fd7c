/*
 * Feeds a list view with one row per AssignmentType, showing only its typeDescription text.
 * getView reuses recycled rows through a view holder stored as the row's tag, and the holder reads
 * the item for each position back through getItem.
 */
package com.branerix.ln.hoursregistration.activities.getassignments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.AssignmentType;

import java.util.ArrayList;

class AssignmentTypeAdapter extends BaseAdapter {

    Context mContext;

    LayoutInflater layoutInflater;
    ArrayList<AssignmentType> assignmentsTypesList;

    /**
     * Keeps the given list by reference rather than copying it; a null list is allowed and makes
     * getCount report zero.
     */
    public AssignmentTypeAdapter(Context c,ArrayList<AssignmentType> assignmentTypes)
    {
        super();
        layoutInflater = LayoutInflater.from(c);
        mContext = c;
        assignmentsTypesList =assignmentTypes;

    }
    @Override
    public int getCount() {
        if(assignmentsTypesList !=null)
            return assignmentsTypesList.size();

        return 0;
    }

    @Override
    public Object getItem(int i) {
        return assignmentsTypesList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AssignmentTypeViewHolder holder;

        View v = convertView;
        // A fresh row gets a new holder stored as its tag; a recycled row brings back the holder
        // it was created with.
        if (convertView == null) {
            holder = new AssignmentTypeViewHolder();
            v = layoutInflater.inflate(R.layout.layout_assignment_type_list_item, null, true);
            v.setTag(holder);
        } else {
            holder = (AssignmentTypeViewHolder) convertView.getTag();
        }

        holder.updateObject(v,position);
        return v;
    }

    class AssignmentTypeViewHolder {

        TextView assignmentDesc;

        private void updateObject(View notificationObject,int pos) {

            // The view is looked up again on every bind, so the holder field only ever points at
            // the row it was last given.
            assignmentDesc = (TextView) notificationObject.findViewById(R.id.assignmentTypeDesc);
            final AssignmentType assignmentType = (AssignmentType) getItem(pos);
            assignmentDesc.setText(assignmentType.typeDescription);

        }
    }
}
