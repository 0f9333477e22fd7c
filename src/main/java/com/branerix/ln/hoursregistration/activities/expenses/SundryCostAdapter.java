/*
 * Shows a searchable list in which String entries act as section headers and ProjectSundryCost or
 * SundryCosts entries act as rows that can be picked. getItemViewType and isEnabled sort entries
 * by runtime type, so headers get their own layout and cannot be clicked. getView inflates one of
 * the two layouts and hands binding to SundryCostViewHolder. ItemFilter always searches
 * filterList, the list given to the constructor, and rebuilds a grouped result. publishResults
 * then replaces mainList, so getCount, getItem and getView all reflect the current search until a
 * new filter result arrives.
 */
package com.branerix.ln.hoursregistration.activities.expenses;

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
import com.branerix.ln.hoursregistration.datamodels.ProjectSundryCost;
import com.branerix.ln.hoursregistration.datamodels.SundryCosts;

import java.util.ArrayList;

/**
 * Entries are held in raw ArrayLists because one list mixes header Strings with two unrelated cost
 * types.
 */
public class SundryCostAdapter extends BaseAdapter implements Filterable {
    private final LayoutInflater layoutInflater;
    /**
     * Row type values returned by getItemViewType; they must stay below getViewTypeCount so the
     * ListView can recycle views per type.
     */
    private static final int VIEW = 0;
    private static final int HEADER = 1;
    /**
     * mainList is what the list shows. filterList keeps the unfiltered entries. Both start as the
     * same list object, and only publishResults points mainList somewhere else.
     */
    private ArrayList mainList;
    private ArrayList filterList;
    private ItemFilter mFilter = new ItemFilter();

    public SundryCostAdapter(Context context, ArrayList arrayList) {
        layoutInflater = LayoutInflater.from(context);
        mainList = arrayList;
        filterList = arrayList;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        if (null != mainList) {
            return mainList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        // The type of the entry, not its position, decides whether it is a header, so headers can
        // sit anywhere in the list.
        if (obj instanceof String) {
            return HEADER;
        }
        return VIEW;
    }

    @Override
    public boolean isEnabled(int position) {
        Object obj = getItem(position);
        // Header rows are disabled, which keeps them from being selected or highlighted.
        if (obj instanceof String) {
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
        // Every row reports id 0, so callers must identify items through getItem or
        // getItemAtPosition.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SundryCostViewHolder holder = null;
        int viewType = getItemViewType(position);
        // A recycled view already carries its holder in its tag. The ListView only passes back a
        // view of the same type, so no second inflate is needed.
        if (convertView == null) {
            holder = new SundryCostViewHolder();
            switch (viewType) {
                case SundryCostAdapter.VIEW:
                    convertView = layoutInflater.inflate(R.layout.layout_tasks_item, null, true);
                    break;
                case SundryCostAdapter.HEADER:
                    convertView = layoutInflater.inflate(R.layout.layout_header_view, null);
                    break;

            }
            convertView.setTag(holder);
        } else {
            holder = (SundryCostViewHolder) convertView.getTag();
        }

        // Binding runs for both new and recycled views, so each row is refilled with data for its
        // current position.
        holder.updateObject(convertView, position, viewType);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * The holder keeps no view references. Each bind looks up its views again by id in the row it
     * is given.
     */
    private class SundryCostViewHolder {

        private void updateObject(View convertView, int position, int type) {
            switch (type) {

                case HEADER:
                    TextView headerText = (TextView) convertView.findViewById(R.id.headerText);
                    headerText.setText((String) getItem(position));
                    break;

                case SundryCostAdapter.VIEW:
                    TextView firstLine = (TextView) convertView.findViewById(R.id.listViewTitleText);
                    TextView secondLine = (TextView) convertView.findViewById(R.id.listViewSubTitleText);
                    // The checkbox image marks the row flagged isSelected; it is hidden for all
                    // other rows.
                    ImageView checkBox = (ImageView) convertView.findViewById(R.id.checkbox);

                    if (getItem(position) instanceof ProjectSundryCost) {
                        ProjectSundryCost sundryCost = (ProjectSundryCost) getItem(position);
                        firstLine.setText(sundryCost.sundryCostID);
                        // A null description shows as blank text rather than stale text left from
                        // a recycled row.
                        secondLine.setText((sundryCost.sundryCostDesc != null) ? sundryCost.sundryCostDesc : "");
                        if (sundryCost.isSelected) {
                            checkBox.setVisibility(View.VISIBLE);
                        } else {
                            checkBox.setVisibility(View.GONE);
                        }
                    }

                    // The two cost types share the same layout and bind their matching fields the
                    // same way.
                    if (getItem(position) instanceof SundryCosts) {
                        SundryCosts sundryCost = (SundryCosts) getItem(position);
                        firstLine.setText(sundryCost.sundryCostID);
                        secondLine.setText((sundryCost.sundryCostDesc != null) ? sundryCost.sundryCostDesc : "");
                        if (sundryCost.isSelected) {
                            checkBox.setVisibility(View.VISIBLE);
                        } else {
                            checkBox.setVisibility(View.GONE);
                        }
                    }

                    break;
            }
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Matching is a case-insensitive substring test on each entry's toString(). For
            // example, the query "tra" matches an entry whose toString() is "TRAVEL".
            if (constraint != null && constraint.length() != 0) {
                ArrayList filteredItems = new ArrayList();
                ArrayList tasks = new ArrayList();
                ArrayList projectTasks = new ArrayList();
                int count = 0;
                String HEADER_TITLE_1 = "";
                String HEADER_TITLE_2 = "";
                for (int i = 0; i < filterList.size(); i++) {
                    // the first header belongs to project costs, the second to standard costs
                    if (filterList.get(i) instanceof String) {
                        if (count == 0) {
                            HEADER_TITLE_1 = (String) filterList.get(i);
                            count++;
                        } else {
                            HEADER_TITLE_2 = (String) filterList.get(i);
                        }
                        continue;
                    }
                    if (filterList.get(i) instanceof ProjectSundryCost) {
                        if (filterList.get(i).toString().toLowerCase()
                                .contains(constraint.toString().toLowerCase())) {
                            projectTasks.add(filterList.get(i));
                        }
                    } else if (filterList.get(i) instanceof SundryCosts) {
                        if (filterList.get(i).toString().toLowerCase()
                                .contains(constraint.toString().toLowerCase())) {
                            tasks.add(filterList.get(i));
                        }
                    }
                }
                // Matches are grouped again behind their headers. For example, [H1, p1, p2, H2,
                // s1] with matches p2 and s1 gives [H1, p2, H2, s1]. If only s1 matches, the
                // result is [H2, s1].
                if (projectTasks.size() > 0) {
                    filteredItems.add(HEADER_TITLE_1);
                    filteredItems.addAll(projectTasks);
                }
                if (tasks.size() > 0) {
                    // When the source had no second header, the standard matches are added without
                    // one.
                    if (!HEADER_TITLE_2.equals("")) {
                        filteredItems.add(HEADER_TITLE_2);
                    }
                    filteredItems.addAll(tasks);
                }


                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
            } else {
                // A null or empty query restores the full original list.
                filterResults.values = filterList;
                filterResults.count = filterList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after filtering. Replacing mainList and notifying makes the
            // ListView redraw from the new list.
            mainList = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }
}
