/*
 * Binds a two-level list of days and their logged hour entries to an Android ExpandableListView.
 * Groups are day keys from the parent list, and children are the Hours lists looked up in the
 * child map by that key, so both structures are replaced together through setListItems. Each group
 * row shows the formatted day, a total of submitted hours and a badge counting unsubmitted
 * entries. Each child row shows an origin icon, task text, duration, and approval and submission
 * markers. Row and checkbox clicks go back to the host through AdapterInterface, and expanding a
 * day in My Hours mode records that day in ApplicationProperties.
 */
package com.branerix.ln.hoursregistration.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.datamodels.LaborType;
import com.branerix.ln.hoursregistration.datamodels.ServiceOrderHour;
import com.branerix.ln.hoursregistration.datamodels.WorkOrderHour;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.SettingsUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.HashMap;
import java.util.List;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Passed unchanged to onCheckBoxClicked on every checkbox tap; nothing in this class changes
     * it from 0, so any running count depends on whoever writes to this public field.
     */
    public int totalSelectedCount=0;
    private final LayoutInflater layoutInflater;
    private List<String> m_listRecordParent;
    /**
     * Keyed by the strings in m_listRecordParent; every parent key is expected to map to a
     * non-null list, because getChild and getChildrenCount dereference the lookup without a check.
     */
    private HashMap<String, List<Hours>> m_listRecordChild;
    private Context m_context;
    private int child_id;
    AdapterInterface adapterInterface;

    public CustomExpandableListAdapter(Context context, List<String> listRecordParent, HashMap<String, List<Hours>> listRecordChild,
                                       AdapterInterface statusInterface) {
        this.m_context = context;
        layoutInflater = LayoutInflater.from(m_context);
        this.m_listRecordParent = listRecordParent;
        this.m_listRecordChild = listRecordChild;
        adapterInterface = statusInterface;
        // Resets the stored list-view date to an empty string, so a fresh adapter starts with no
        // selected day until GroupViewHolder.updateObject records one.
        ApplicationProperties.getInstance(context).setSelectedDateFromListView("");
    }

    public void setChildItems(HashMap<String, List<String>> listRecordChild) {
    }

    /**
     * Swaps both structures at once and then notifies the view so group and child counts are
     * re-read; replacing only one would leave parent keys and map keys out of step.
     */
    public void setListItems(List<String> listRecordParent, HashMap<String, List<Hours>> listRecordChild) {

        this.m_listRecordParent = listRecordParent;
        this.m_listRecordChild = listRecordChild;
        this.notifyDataSetChanged();
    }
    @Override
    public Hours getChild(int groupPosition, int childPosition) {
        // Resolves the day key for the group first, then indexes into that day's list; an
        // out-of-range position or a key missing from the map throws.
        return this.m_listRecordChild.get(this.m_listRecordParent.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions and hasStableIds returns false, so the list view cannot rely on
        // ids surviving a data change.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        ChildViewHolder childViewHolder;

        // Standard view-holder recycling: a new row is inflated only when no convertView is
        // supplied, otherwise the holder stored in the tag is reused.
        if(view == null) {
            view = layoutInflater.inflate(R.layout.child_list_item, null);
            childViewHolder = new ChildViewHolder(view);
            view.setTag(childViewHolder);

        }else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }

            // Binding runs only if the entry's origin is in the origin filter built from settings;
            // when it is not, updateObject is skipped and the row is returned as it was inflated
            // or last bound.
            if(SettingsUtilities.getINSTANCE(m_context).generateOriginFilter().contains(getChild(groupPosition, childPosition).getOrigin()))
        childViewHolder.updateObject(getChild(groupPosition, childPosition),groupPosition,childPosition);

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.m_listRecordChild.get(this.m_listRecordParent.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return this.m_listRecordParent.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.m_listRecordParent.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        GroupViewHolder groupViewHolder = null;
        if(view == null) {
            view = layoutInflater.inflate(R.layout.list_group, null);
            groupViewHolder = new GroupViewHolder(view);
            view.setTag(groupViewHolder);

        }else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }

        // Expanded groups get the collapse arrow and the register button color, collapsed ones the
        // expand arrow and the normal background; both are set on every bind because views are
        // recycled.
        if(isExpanded) {

            groupViewHolder.a_parentImageArrow.setImageResource(R.drawable.ic_expand_less_black_24dp);
            view.setBackgroundColor(ContextCompat.getColor(m_context,R.color.color_btn_register));

        }
        else{
            groupViewHolder.a_parentImageArrow.setImageResource(R.drawable.ic_expand_more);
            view.setBackgroundColor(ContextCompat.getColor(m_context,R.color.backGroundColor));
        }


            String[] headerCounts;
            // Totals are recomputed from the child list on every group bind rather than cached, so
            // they follow any data passed in through setListItems.
            headerCounts=groupViewHolder.calculateDayHeaderCounts(groupPosition);

        groupViewHolder.updateObject(getGroup(groupPosition), isExpanded,headerCounts);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void resetCheckBoxes() {

    }

    /**
     * Holds the child row's views; updateObject rebinds its fields on each call because the same
     * holder serves different entries as rows scroll.
     */
    private class ChildViewHolder {
        private final TextView a_childTitle;
        private final TextView a_childDescription;
        private final TextView a_childHours;
        ImageView a_childOriginImage;
        ImageView a_childAlertImage, a_childApprovedImage, a_childUnSubmittedview;
        LinearLayout hourItemLayout;
        CheckBox employeeHourCheckBox;
        LinearLayout checkBoxLayout, importedTextLayout;
        TextView importedText;

        private ChildViewHolder(View itemView) {
            a_childOriginImage = itemView.findViewById(R.id.listItem_ImageView_image);

            a_childAlertImage = itemView.findViewById(R.id.listItem_ImageView_alert);
            a_childApprovedImage = itemView.findViewById(R.id.listItem_ImageView_confirmed);
            a_childTitle = itemView.findViewById(R.id.listItem_textView_title);
            a_childDescription = itemView.findViewById(R.id.listItem_textView_description);
            a_childHours = itemView.findViewById(R.id.listItem_textView_hours);
            a_childUnSubmittedview = itemView.findViewById(R.id.listItem_View_view);
            hourItemLayout = itemView.findViewById(R.id.employeeHourLayout);
            employeeHourCheckBox = itemView.findViewById(R.id.employeeHourCheckBox);
            importedTextLayout = itemView.findViewById(R.id.importedTextLayout);
            importedText = itemView.findViewById(R.id.listItem_importedText);
        }

        /**
         * Used for origins without service or work order specifics; empty strings replace a null
         * task or null task fields so the row does not keep the previous entry's text.
         */
        private void setTask(Hours hours) {
            if (hours.getTask()!= null) {
                a_childTitle.setText(hours.getTask().getTaskID() != null ? hours.getTask().getTaskID() : "");
                a_childDescription.setText(hours.getTask().getTaskDescription() != null ? hours.getTask().getTaskDescription() : "");
            } else {
                a_childTitle.setText("");
                a_childDescription.setText("");
            }
        }

        private void updateObject(Hours hour, int groupPosition, int childPosition) {
            try {

                String type = "";
                // An entry with an empty origin skips all binding, including listener setup.
                if (!TextUtils.isEmpty(hour.getOrigin())) {

                    // Listeners are reattached on each bind so the captured group position, child
                    // position and hour belong to the entry currently shown, not to one the row
                    // displayed earlier.
                    hourItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapterInterface.onChildClick(groupPosition, childPosition);
                        }
                    });

                employeeHourCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       adapterInterface.onCheckBoxClicked(totalSelectedCount,((CheckBox)v).isChecked(),groupPosition,childPosition,hour);
                    }
                });

                    // The alert icon starts hidden and is shown only when the labor type's hour
                    // type is "overTime", compared ignoring case; regular, normal and any other
                    // type leave it hidden.
                    a_childAlertImage.setVisibility(View.INVISIBLE);
                    if (hour.getLaborType() != null && !TextUtils.isEmpty(hour.getLaborType().getID())) {

                        LaborType laborType = hour.getLaborType();
                        if (laborType != null && !laborType.getID().trim().isEmpty()) {
                            type = laborType.getHourType();
                        }

                        if (type.equalsIgnoreCase("overTime")) {
                            a_childAlertImage.setVisibility(View.VISIBLE);
                            a_childAlertImage.setImageResource(R.mipmap.ic_priority2);

                        } else if (type.equalsIgnoreCase("regular") || type.equalsIgnoreCase("normal")) {
                            a_childAlertImage.setVisibility(View.INVISIBLE);
                        } else {
                            a_childAlertImage.setVisibility(View.INVISIBLE);
                        }
                    }

                    if (hour.isApproved()) {
                        a_childApprovedImage.setVisibility(View.VISIBLE);
                        a_childApprovedImage.setImageResource(R.drawable.ic_confirmed);

                    } else {
                        a_childApprovedImage.setVisibility(View.GONE);
                    }
                    String totalHours[]={""};

                    // Durations in "h:m" form become zero-padded text, e.g. "7:5" splits to
                    // ["7","5"] and shows "07h 05m"; a value without a colon such as "8" shows
                    // "8h". A non-numeric part makes parseInt throw, which the outer catch logs,
                    // leaving the rest of the row unbound.
                    String hoursMinutes=hour.getHours();
                    totalHours=hoursMinutes.split(":");

                    if(totalHours.length>1){
                        a_childHours.setText(String.format("%02d%s %02d%s",Integer.parseInt(totalHours[0]), "h",Integer.parseInt(totalHours[1]), "m"));
                    }else{
                        a_childHours.setText(hoursMinutes+"h");
                    }


                    // Unsubmitted entries get the badge-colored duration, the unsubmitted marker
                    // and a label naming where they were imported from; the label is hidden first
                    // so entries from neither source show none.
                    if (hour.isSubmitted() == false) {
                        a_childHours.setTextColor(ContextCompat.getColor(m_context, R.color.color_badge));
                        a_childUnSubmittedview.setVisibility(View.VISIBLE);
                        a_childUnSubmittedview.setBackground(m_context.getDrawable(R.drawable.unsubmitted_background));

                        importedTextLayout.setVisibility(View.GONE);
                        if (hour.isFromResDB()) {
                            importedTextLayout.setVisibility(View.VISIBLE);
                            importedText.setText(m_context.getString(R.string.resourceAssignmentsApp));

                        } else if (hour.isFromTimeSheetDB()) {
                            importedTextLayout.setVisibility(View.VISIBLE);
                            importedText.setText(m_context.getString(R.string.savedTimeSheet));
                        }

                    } else if (hour.isSubmitted() == true) {
                        a_childHours.setTextColor(ContextCompat.getColor(m_context, R.color.colorText));
                        importedTextLayout.setVisibility(View.GONE);
                        a_childUnSubmittedview.setVisibility(View.INVISIBLE);
                    }

                    // Origin strings are compared exactly and decide the icon and, for service and
                    // work order entries, a cast to the matching subclass, so an entry with one of
                    // those origins must be that subclass or the cast throws into the catch below.
                    if (hour.getOrigin().equals("service")) {
                        ServiceOrderHour serviceOrderHour = ((ServiceOrderHour) hour);

                        a_childOriginImage.setImageResource(R.drawable.ic_wrench);
                        // A task id that is null or the literal text "null" falls back to showing
                        // the order line; an id holding the "  -  " separator shows only the part
                        // after it, e.g. "10  -  Repair" becomes "Repair".
                        if (hour.getTask().getTaskID() == null || hour.getTask().getTaskID().equals("null")) {
                            a_childTitle.setText(R.string.line);
                            a_childDescription.setText(serviceOrderHour.getLine());
                        }else if (hour.getTask().getTaskID() != null) {
                            if(hour.getTask().getTaskID().contains("  -  ")){
                                a_childTitle.setText(((ServiceOrderHour) hour).getTask().getTaskID().split("  -  ")[1]);
                                a_childDescription.setText(((ServiceOrderHour) hour).getTask().getDescription());
                            }else{
                                a_childTitle.setText(((ServiceOrderHour) hour).getTask().getTaskID());
                                a_childDescription.setText(((ServiceOrderHour) hour).getTask().getDescription());
                            }
                        }

                    } else if (hour.getOrigin().equals("workOrder")) {
                        WorkOrderHour workOrderHour = ((WorkOrderHour) hour);

                        a_childOriginImage.setImageResource(R.drawable.ic_wrenches);
                        if (hour.getTask().getTaskID() == null || hour.getTask().getTaskID().equals("null")) {
                            a_childTitle.setText(R.string.line);
                            a_childDescription.setText(workOrderHour.getLine());
                        }
                        else if (hour.getTask().getTaskID() != null) {
                            if(hour.getTask().getTaskID().contains("  -  ")){
                                a_childTitle.setText(((WorkOrderHour) hour).getTask().getTaskID().split("  -  ")[1]);
                                a_childDescription.setText(((WorkOrderHour) hour).getTask().getDescription());
                            }
                            else{
                                a_childTitle.setText(((WorkOrderHour) hour).getTask().getTaskID());
                                a_childDescription.setText(((WorkOrderHour) hour).getTask().getDescription());
                            }
                           }

                    } else if (hour.getOrigin().equals("project")) {

                        a_childOriginImage.setImageResource(R.drawable.ic_timesheet);
                        setTask(hour);

                    } else if (hour.getOrigin().equals("production")) {

                        a_childOriginImage.setImageResource(R.drawable.ic_manufacturing);
                        setTask(hour);

                    } else if (hour.getOrigin().equals("general")) {

                        a_childOriginImage.setImageResource(R.drawable.ic_travel_case);
                        setTask(hour);

                    } else if (hour.getOrigin().equals("pcs")) {

                        a_childOriginImage.setImageResource(R.drawable.ic_manufacturing);
                        setTask(hour);

                    }
                    // In My Hours mode the approval checkbox is hidden; otherwise it is hidden
                    // first and shown only when an approval rule applies, so a recycled row does
                    // not keep a visible box.
                    if(Utils.IS_MY_HOURS_SELECTED){
                        enableDisableCheckBox(false);
                    }
                    else{
                        enableDisableCheckBox(false);

                        // Project entries are decided here rather than through
                        // hourCheckBoxEnableConditions: when approval is required and submission
                        // in LN is also required but has not happened, the box stays visible but
                        // disabled. setEnabled(false) must come after enableDisableCheckBox(true),
                        // which enables it.
                        if (hour.getOrigin().equalsIgnoreCase("project")) {
                            if (!hour.isProcessed() && ApplicationProperties.getInstance(m_context).isProjectApprovalRequired()) {
                                enableDisableCheckBox(true);
                                employeeHourCheckBox.setChecked(hour.isCheckEnabled());
                                if(ApplicationProperties.getInstance(m_context).isProjectSubmitRequired()){

                                    if(hour.isProjectSubmittedInLN()){
                                        employeeHourCheckBox.setEnabled(true);
                                        employeeHourCheckBox.setChecked(hour.isCheckEnabled());
                                    }
                                    else{
                                        employeeHourCheckBox.setEnabled(false);
                                    }
                                }
                            }
                        }
                        else if (hourCheckBoxEnableConditions(hour)) {
                            enableDisableCheckBox(true);
                            employeeHourCheckBox.setChecked(hour.isCheckEnabled());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Hiding uses GONE, so the box takes no space; showing also re-enables it, undoing an
         * earlier setEnabled(false) on a recycled row.
         */
        void enableDisableCheckBox(boolean opt) {
            if (opt) {
                employeeHourCheckBox.setVisibility(View.VISIBLE);
                employeeHourCheckBox.setEnabled(true);
            } else      {
                employeeHourCheckBox.setVisibility(View.GONE);
            }
        }
    }

    private class GroupViewHolder {
        TextView a_parentDay, a_parentChildCount;
        ImageView a_parentImageArrow;
        TextView a_parentHoursPerDay;

        private GroupViewHolder(View itemView) {
            a_parentDay = itemView.findViewById(R.id.listGroup_textView_day);
            a_parentChildCount = itemView.findViewById(R.id.listGroup_textView_countBadge);
            a_parentImageArrow = itemView.findViewById(R.id.listGroup_imageView_imageArrow);
            a_parentHoursPerDay = itemView.findViewById(R.id.listGroup_textView_hoursPerDay);
        }

        /**
         * The day key is formatted through DateUtilities with the pattern "EEE dd, MMM"; null
         * header counts leave the hours text and badge as they were.
         */
        private void updateObject(String day, boolean isExpanded,String[] headerCounts) {

            a_parentDay.setText(DateUtilities.getDateFormat(day, "EEE dd, MMM"));


            if(headerCounts != null){
                // An empty total clears the hours text; an empty unsubmitted count hides the badge
                // entirely rather than showing zero.
                if (TextUtils.isEmpty(headerCounts[0])==false) {
                    a_parentHoursPerDay.setText(headerCounts[0]);
                } else {
                    a_parentHoursPerDay.setText("");
                }
                if (TextUtils.isEmpty(headerCounts[1])==false) {
                    a_parentChildCount.setVisibility(View.VISIBLE);
                    a_parentChildCount.setText(headerCounts[1]);
                }  else {
                    a_parentChildCount.setVisibility(View.GONE);
                }
            }

            // Expanding a day in My Hours mode stores that day key in ApplicationProperties, the
            // shared value the constructor resets; collapsing does not reset it.
            if(isExpanded) {
                if(Utils.IS_MY_HOURS_SELECTED ){
                    ApplicationProperties.getInstance(m_context).setSelectedDateFromListView(day);
                }

                a_parentDay.setTextColor(ContextCompat.getColor(m_context,android.R.color.white));
            } else {
                a_parentDay.setTextColor(ContextCompat.getColor(m_context,R.color.colorText));
            }
        }

        // [0] = total submitted hours of the day, [1] = number of unsubmitted hours (badge)
        public String[] calculateDayHeaderCounts(int groupPosition){

            // HashMap.get returns null for a key with no list, which the null check below turns
            // into two empty strings.
            List<Hours> tempHourItems = m_listRecordChild.get(m_listRecordParent.get(groupPosition));

            int unsubmittedCount=0;
            String hoursPerDay[]= {"", ""};

            if(tempHourItems != null) {
                double totalTimeHours=0.0;

                // Only submitted entries add to the total; each duration is converted through
                // convertMinutesToLNHours and parsed as a double, and the display text is rebuilt
                // after every addition, so it stays "" when no entry of the day is submitted.
                for (int i = 0; i < tempHourItems.size(); i++) {

                    if(!tempHourItems.get(i).isSubmitted())
                    unsubmittedCount=unsubmittedCount+1;

                    else{
                            totalTimeHours=totalTimeHours+Double.parseDouble(DateUtilities.convertMinutesToLNHours(tempHourItems.get(i).getHours()));
                            hoursPerDay[0]= DateUtilities.getHoursMinsFormat(DateUtilities.getHoursOrMinutesFromLN(totalTimeHours));

                    }

                }
            }

                // A count of zero becomes "" so updateObject hides the badge; three unsubmitted
                // entries give "3".
                if(unsubmittedCount<=0)
                    hoursPerDay[1]="";
                else
                    hoursPerDay[1]=""+unsubmittedCount;


            return hoursPerDay;
        }

    }

    // Whether the approval checkbox applies to an unprocessed hour of the given origin
    public boolean hourCheckBoxEnableConditions(Hours hour) {

        // Starts false, so processed entries, origins not listed below and any exception all mean
        // no checkbox.
        boolean isChecked = false;
        try {
            if (!hour.isProcessed()) {
                ApplicationProperties applicationProperties = ApplicationProperties.getInstance(m_context);

                // Production and pcs share the manufacturing approval setting; service maps to
                // field service, workOrder to depot repair and general to its own flag.
                if (hour.getOrigin().equals("production")||
                        hour.getOrigin().equals("pcs") ) {
                    isChecked = applicationProperties.isManufacturingApprovalRequired();
                } else if (hour.getOrigin().equals("service")) {
                    isChecked = applicationProperties.isFieldServiceApprovalRequired();
                } else if (hour.getOrigin().equals("workOrder")) {
                    isChecked = applicationProperties.isDepotRepairApprovalRequired();
                } else if (hour.getOrigin().equals("project")) {
                    // For projects, required approval is enough unless submission is also
                    // required, in which case the entry must already be submitted in LN.
                    if (applicationProperties.isProjectApprovalRequired()) {
                        if (applicationProperties.isProjectSubmitRequired()) {
                            isChecked = hour.isProjectSubmittedInLN();
                        } else {
                            isChecked = true;
                        }
                    }
                }
                else if (hour.getOrigin().equals("general")) {
                    isChecked = applicationProperties.isGeneralApprovalRequired();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isChecked;
    }

    /**
     * Implemented by the host; onChildClick fires from the row layout, and onCheckBoxClicked
     * passes totalSelectedCount, the box's new checked state, both positions and the entry itself.
     */
    public interface AdapterInterface {
        void onChildClick(int groupPosition, int childPosition);
        void onCheckBoxClicked(int totalSelected, boolean isChecked, int groupPosition, int childPosition, Hours hour);
    }
}
