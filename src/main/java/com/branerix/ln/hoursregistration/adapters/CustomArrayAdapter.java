/*
 * Renders a mixed list of items for a dialog, where each row is a CheckedTextView showing the
 * item's toString text. getView checks the item against seven model classes in turn and acts on
 * the first match only. A matched row is greyed out when its authorization equals "VIEW" and is
 * enabled otherwise. For an Operation, the authorization is read from its work center. The list
 * passed in is handed to ArrayAdapter, which supplies the items through getItem.
 */
package com.branerix.ln.hoursregistration.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.Operation;
import com.branerix.ln.hoursregistration.datamodels.ProductionOrder;
import com.branerix.ln.hoursregistration.datamodels.Project;
import com.branerix.ln.hoursregistration.datamodels.ProjectPCS;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrder;
import com.branerix.ln.hoursregistration.datamodels.WorkCenter;
import com.branerix.ln.hoursregistration.datamodels.WorkOrder;

import java.util.List;

public class CustomArrayAdapter extends ArrayAdapter<Object>
{
    private Context m_context;
    private List<Object> m_objectsList;

    public CustomArrayAdapter(Context context, int resource, List<Object> objectsList)
    {
        super(context,resource, objectsList);
        this.m_context=context;
        this.m_objectsList=objectsList;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled, so a view is inflated from dialog_item only when none is passed in.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(m_context);
            convertView = inflater.inflate(R.layout.dialog_item, parent, false);
        }

        // The text view is looked up on every call because no holder is cached in the row's tag.
        CheckedTextView textview = (CheckedTextView) convertView.findViewById(R.id.text1);

        // The type checks run in this order and only the first match is applied. An item that is
        // an instance of more than one listed class therefore takes the earlier branch.
        if(getItem(position) instanceof Project)
        {
            Project project = (Project)getItem(position);
            textview.setText(project.toString());

            // The comparison is exact and case-sensitive. Only "VIEW" disables the row while
            // leaving its text selectable; any other value, such as "view" or "EDIT", enables it.
            if(project.getAuthorization().equals("VIEW"))
            {
                textview.setTextIsSelectable(true);
                textview.setEnabled(false);
            }
            else
            {
                // Both properties are set in each branch because a recycled row may still carry
                // the previous item's disabled and selectable state.
                textview.setTextIsSelectable(false);
                textview.setEnabled(true);
            }
        }
        else if(getItem(position) instanceof ServiceOrder)
        {
            // Service orders, PCS projects, work centers, production orders and work orders follow
            // the same VIEW rule as projects, each using its own authorization.
            ServiceOrder order = (ServiceOrder)getItem(position);
            textview.setText(order.toString());

            if(order.getAuthorization().equals("VIEW"))
            {
                textview.setTextIsSelectable(true);
                textview.setEnabled(false);
            }
            else
            {
                textview.setTextIsSelectable(false);
                textview.setEnabled(true);
            }
        }
        else if (getItem(position) instanceof ProjectPCS)
        {
            ProjectPCS projectPCS = (ProjectPCS) getItem(position);
            textview.setText(projectPCS.toString());

            if(projectPCS.getAuthorization().equals("VIEW"))
            {
                textview.setTextIsSelectable(true);
                textview.setEnabled(false);
            }
            else
            {
                textview.setTextIsSelectable(false);
                textview.setEnabled(true);
            }
        }
        else if(getItem(position) instanceof WorkCenter)
        {
            WorkCenter workcenter = (WorkCenter)getItem(position);
            textview.setText(workcenter.toString());

            if(workcenter.getAuthorization().equals("VIEW"))
            {
                textview.setTextIsSelectable(true);
                textview.setEnabled(false);
            }
            else
            {
                textview.setTextIsSelectable(false);
                textview.setEnabled(true);
            }
        }
        else if(getItem(position) instanceof ProductionOrder)
        {
            ProductionOrder order = (ProductionOrder)getItem(position);
            textview.setText(order.toString());

            if(order.getAuthorization().equals("VIEW"))
            {
                textview.setTextIsSelectable(true);
                textview.setEnabled(false);
            }
            else
            {
                textview.setTextIsSelectable(false);
                textview.setEnabled(true);
            }
        }
        else if(getItem(position) instanceof  Operation)
        {
            Operation operation = (Operation)getItem(position);
            textview.setText(operation.toString());

            // An operation's own authorization is not consulted here; its work center's value
            // decides, so an operation whose work center is "VIEW" is disabled.
            if(operation.getWorkCenter().getAuthorization().equals("VIEW"))
            {
                textview.setTextIsSelectable(true);
                textview.setEnabled(false);
            }
            else
            {
                textview.setTextIsSelectable(false);
                textview.setEnabled(true);
            }
        }
        else if(getItem(position) instanceof WorkOrder)
        {
            WorkOrder order = (WorkOrder)getItem(position);
            textview.setText(order.toString());

            if(order.getAuthorization().equals("VIEW"))
            {
                textview.setTextIsSelectable(true);
                textview.setEnabled(false);
            }
            else
            {
                textview.setTextIsSelectable(false);
                textview.setEnabled(true);
            }
        }

        return convertView;
    }
}
