/*
 * Shows a filterable list in which String items are non-clickable section headers and the other
 * rows are ActivityLine, Task or Hours objects, each drawn with a title and a subtitle, plus a
 * tick for selected ActivityLine and Task items. Two lists back it: filterList keeps the full list
 * passed to the constructor, and mainList is what getCount, getItem and the rows read. The
 * ItemFilter rebuilds mainList from filterList for each search text and then redraws the list.
 */
package com.branerix.ln.hoursregistration.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.ActivityLine;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.Task;

import java.util.ArrayList;

public class TasksAdapter extends BaseAdapter implements Filterable {

    /**
     * The entries currently shown; after filtering it is a new list, and an empty search text
     * restores it to the full list.
     */
    private ArrayList mainList;
    /**
     * The unfiltered list from the constructor, which is the source for every search.
     */
    private ArrayList filterList;
    private static final int VIEW = 0;
    private static final int HEADER = 1;
    private final LayoutInflater layoutInflater;

    public TasksAdapter(Context context, ArrayList taskList) {
        layoutInflater = LayoutInflater.from(context);
        this.mainList = taskList;
        this.filterList = taskList;

    }

    @Override
    public int getCount() {
        // A null list yields an empty view rather than an exception.
        if(this.mainList != null){
            return this.mainList.size();
        }else{
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any String entry is a header; every other entry is drawn as a task row.
        if(getItem(position) instanceof String){
            return HEADER;
        }
        return VIEW;
    }

    @Override
    public boolean isEnabled(int position) {
        if(getItem(position) instanceof String){
            return false;
        }
        return true;
    }

    @Override
    public Object getItem(int position) {
        return mainList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TaskViewHolder holder = null;
        int rowType = getItemViewType(position);

        if (convertView == null) {

            // The holder keeps no views; it looks them up from the row on every bind.
            holder = new TaskViewHolder();

            switch (rowType) {

                case VIEW:
                    convertView = layoutInflater.inflate(R.layout.layout_tasks_item, null, true);
                    break;

                case HEADER:
                    convertView = layoutInflater.inflate(R.layout.layout_header_view, null);
                    break;
            }

            convertView.setTag(holder);

        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        holder.updateObject(convertView, position, rowType);

        return convertView;
    }

    @Override
    public Filter getFilter() {
      return mFilter;
    }

    private ItemFilter mFilter = new ItemFilter();

    private class TaskViewHolder {

        private void updateObject(final View convertView, final int position, int rowType) {

            switch (rowType) {

                case VIEW:
                    final TextView title = (TextView) convertView.findViewById(R.id.listViewTitleText);

                    final TextView subTitle = (TextView) convertView.findViewById(R.id.listViewSubTitleText);
                    final ImageView checkBox = (ImageView) convertView.findViewById(R.id.checkbox);

                    // An ActivityLine shows "line  -  taskID" when it has a task ID and the line
                    // alone otherwise, with a missing description shown as empty text.
                    if (getItem(position) instanceof ActivityLine) {

                        ActivityLine selectedLine;
                        selectedLine = (ActivityLine) getItem(position);

                        String taskID = selectedLine.getTaskID();
                        if (taskID != null) {
                            String completeID = selectedLine.getLine() + "  -  " + selectedLine.getTaskID();
                            title.setText(completeID);

                            String taskDesc = selectedLine.getTaskDescription() != null ? selectedLine.getTaskDescription() : "";
                            subTitle.setText(taskDesc);

                        } else {
                            title.setText(selectedLine.getLine());

                            String taskDesc = selectedLine.getTaskDescription() != null ? selectedLine.getTaskDescription() : "";
                            subTitle.setText(taskDesc);
                        }

                        if (selectedLine.isSelected) {
                            checkBox.setVisibility(View.VISIBLE);
                        } else {
                            checkBox.setVisibility(View.GONE);
                        }

                    } else if (getItem(position) instanceof Task) {

                        Task task = (Task) getItem(position);
                        title.setText(task.getTaskID());
                        subTitle.setText(task.getTaskDescription());

                        if (task.isSelected) {
                            checkBox.setVisibility(View.VISIBLE);
                        } else {
                            checkBox.setVisibility(View.GONE);
                        }

                    }else{

                        // Any row that is neither an ActivityLine nor a Task is cast to Hours and
                        // shows its task's ID and description, with no tick handling.
                        Hours hours = (Hours) getItem(position);
                        title.setText(hours.getTask().getTaskID());
                        subTitle.setText(hours.getTask().getTaskDescription());

                    }

                    break;

                case HEADER:

                    TextView headerText = (TextView)convertView.findViewById(R.id.headerText);
                    String header = (String)getItem(position);
                    headerText.setText(header);

                    break;
            }
        }
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            if (constraint != null && constraint.length() != 0) {

                ArrayList filteredList = new ArrayList();
                ArrayList filteredActivityLineList = new ArrayList();
                ArrayList filteredTaskList = new ArrayList();

                int headerCount = 0;
                String header = "";
                String header2 = "";

                for (int i = 0; i < filterList.size(); i++) {

                    if (filterList.get(i) instanceof String){
                        if(headerCount == 0){
                            headerCount++;
                            header = (String) filterList.get(i);
                        }else{
                            header2 = (String) filterList.get(i);
                        }
                    }else if (filterList.get(i) instanceof ActivityLine) {

                        if (filterList.get(i).toString().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredActivityLineList.add(filterList.get(i));
                        }
                    } else if (filterList.get(i) instanceof Task) {

                        if (filterList.get(i).toString().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredTaskList.add(filterList.get(i));
                        }
                    }
                }

                // A header is added only when at least one row under it matched, so sections with
                // no matches vanish entirely.
                if(filteredActivityLineList.size() > 0){
                    filteredList.add(header);
                    filteredList.addAll(filteredActivityLineList);
                }

                if(filteredTaskList.size() > 0){

                    // The Task header is left out when the source list had fewer than two String
                    // entries.
                    if(!header2.equals("")){
                        filteredList.add(header2);
                    }

                    filteredList.addAll(filteredTaskList);
                }

                results.values = filteredList;
                results.count = filteredList.size();

            } else {
                // An empty or null search returns the full source list itself, not a copy.
                results.values = filterList;
                results.count = filterList.size();
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread; it replaces the shown list and redraws the rows.
            mainList = (ArrayList) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
