/*
 * Feeds an expandable list of expenses grouped by header strings, which are formatted as dates,
 * with each header mapped to its list of Expense. A group row shows the date, the sum of
 * registered amounts and a badge counting unregistered expenses. A child row shows id,
 * description, amount with currency, an origin icon, approval and unsubmitted markers, and a
 * checkbox whose visibility follows the approval and submit settings in ApplicationProperties. Row
 * taps and checkbox toggles go back to the host through AdapterInterface, along with a running
 * count of selected items. View holders are kept in each row's tag so recycled views can be
 * rebound.
 */
package com.branerix.ln.hoursregistration.activities.expenses;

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
import com.branerix.ln.hoursregistration.datamodels.Expense;
import com.branerix.ln.hoursregistration.datamodels.ProjectExpenses;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.SettingsUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.HashMap;
import java.util.List;

public class ExpandableExpensesListAdapter extends BaseExpandableListAdapter {
    private Context m_context;
    private int child_id;
    private final LayoutInflater layoutInflater;
    /**
     * Groups in display order; each entry needs a list in expenses, since getChildrenCount and
     * getChild call size and get on that lookup without a null check.
     */
    private List<String> header; // header titles
    private HashMap<String, List<Expense>> expenses; // expenses per header title
    /**
     * Moves by one on each checkbox click and is passed to onCheckBoxClicked; setListItems does
     * not reset it.
     */
    public int totalSelectedCount = 0;
    AdapterInterface adapterInterface;

    /**
     * Callbacks to the host screen for a tap on a child row and for a checkbox toggle.
     */
    public interface AdapterInterface {
        void onChildClick(int groupPosition, int childPosition);

        /**
         * selectedData holds "group - child - origin - sequence" when the box was checked and an
         * empty string when it was unchecked.
         */
        void onCheckBoxClicked(int totalSelectedCount, String selectedData, int g_position, int child_position, Expense expense);

    }

    public ExpandableExpensesListAdapter(Context context, List<String> headerTitles, HashMap<String, List<Expense>> expenses, AdapterInterface adapterInterface) {
        this.m_context = context;
        layoutInflater = LayoutInflater.from(context);
        this.header = headerTitles;
        this.expenses = expenses;
        this.adapterInterface = adapterInterface;
        // Clears the date stored by an expanded group header each time a new adapter is built.
        ApplicationProperties.getInstance(this.m_context).setSelectedDateFromListView("");
    }


    /**
     * Swaps both the header list and the map, then notifies so every visible row is rebound from
     * the new data.
     */
    public void setListItems(List<String> headerList, HashMap<String, List<Expense>> expenses) {
        this.header = headerList;
        this.expenses = expenses;
        notifyDataSetChanged();
    }

    public void setChildItems(HashMap<String, List<String>> expenses) {

    }

    @Override
    public int getGroupCount() {
        return this.header.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count is the size of the list stored under this group's header string.
        return this.expenses.get(this.header.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return this.header.get(groupPosition);
    }

    @Override
    public Expense getChild(int groupPosition, int childPosition) {
        return this.expenses.get(this.header.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids; hasStableIds returning false tells the list view these ids
        // change when the data does.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_group, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Expanded groups get the collapse arrow and the highlight background; collapsed ones the
        // expand arrow and the normal background.
        if (isExpanded) {
            groupViewHolder.a_parentImageArrow.setImageResource(R.drawable.ic_expand_less_black_24dp);
            convertView.setBackgroundColor(ContextCompat.getColor(m_context, R.color.color_btn_register));
        } else {
            groupViewHolder.a_parentImageArrow.setImageResource(R.drawable.ic_expand_more);
            convertView.setBackgroundColor(ContextCompat.getColor(m_context, R.color.backGroundColor));
        }

        // Totals are recomputed on every bind from the current map, so they follow changes made
        // through setListItems.
        String[] totalCounts = groupViewHolder.calculateDayHeaderCounts(groupPosition);
        groupViewHolder.updateObject(getGroup(groupPosition), isExpanded, totalCounts);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.child_list_item, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        SettingsUtilities settingsUtilities = SettingsUtilities.getINSTANCE(m_context);
        // The row is bound only when the expense's origin is in the origin filter built from
        // settings; otherwise updateObject is not called for it.
        if (settingsUtilities.generateOriginFilterForExpenses().contains(getChild(groupPosition, childPosition).expenseOrigin)) {
            childViewHolder.updateObject(getChild(groupPosition, childPosition), groupPosition, childPosition);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private class ChildViewHolder {
        private final TextView a_childTitle;
        private final TextView a_childDescription;
        private final TextView a_childHours, importedText;
        LinearLayout checkBoxLayout, hourItemLayout, importedTextLayout;
        CheckBox employeeHourCheckBox;
        ImageView a_childAlertImage, a_childOriginImage, a_childApprovedImage, a_childUnSubmittedview;

        private ChildViewHolder(View itemView) {
            a_childOriginImage = (ImageView) itemView.findViewById(R.id.listItem_ImageView_image);
            a_childAlertImage = (ImageView) itemView.findViewById(R.id.listItem_ImageView_alert);
            a_childApprovedImage = (ImageView) itemView.findViewById(R.id.listItem_ImageView_confirmed);
            a_childTitle = (TextView) itemView.findViewById(R.id.listItem_textView_title);
            a_childDescription = (TextView) itemView.findViewById(R.id.listItem_textView_description);
            a_childHours = (TextView) itemView.findViewById(R.id.listItem_textView_hours);
            a_childUnSubmittedview = (ImageView) itemView.findViewById(R.id.listItem_View_view);
            hourItemLayout = (LinearLayout) itemView.findViewById(R.id.employeeHourLayout);
            employeeHourCheckBox = (CheckBox) itemView.findViewById(R.id.employeeHourCheckBox);
            importedTextLayout = (LinearLayout) itemView.findViewById(R.id.importedTextLayout);
            importedText = (TextView) itemView.findViewById(R.id.listItem_importedText);
        }

        /**
         * Null id or description becomes empty text, so a reused row does not keep the previous
         * expense's text.
         */
        private void setExpenses(Expense child) {
            String s1 = child.id;
            String s2 = child.desc;
            a_childTitle.setText((s1 != null) ? s1 : "");
            a_childDescription.setText((s2 != null) ? s2 : "");
        }

        /**
         * All binding sits inside the origin check, so a null or empty origin leaves the row as it
         * was. Any exception, for example from an amount Float cannot parse, is caught and
         * printed, and the row stays partly bound.
         */
        private void updateObject(Expense child, final int groupPosition, final int childPosition) {
            try {
                if (!TextUtils.isEmpty(child.expenseOrigin)) {

                    a_childAlertImage.setVisibility(View.INVISIBLE);

                    if (child.isApproved) {
                        a_childApprovedImage.setVisibility(View.VISIBLE);
                        a_childApprovedImage.setImageResource(R.drawable.ic_confirmed);
                    } else {
                        a_childApprovedImage.setVisibility(View.GONE);
                    }
                    // A null or empty amount shows as 0; "12.5" with currency "EUR" shows "12.50
                    // EUR", with the decimal separator taken from the default locale.
                    Float fTotal = (child.expenseAmount != null && !child.expenseAmount.isEmpty()) ? Float.parseFloat(child.expenseAmount) : 0;

                    a_childHours.setText(String.format("%.2f", fTotal) + " " + child.currency);

                    // Expenses not yet registered get the badge colour and the unsubmitted marker;
                    // in both branches the imported label stays hidden.
                    if (!child.isRegisteredInLN) {
                        a_childHours.setTextColor(ContextCompat.getColor(m_context, R.color.color_badge));
                        a_childUnSubmittedview.setVisibility(View.VISIBLE);
                        a_childUnSubmittedview.setBackground(m_context.getDrawable(R.drawable.unsubmitted_background));
                        importedTextLayout.setVisibility(View.GONE);
                    } else {
                        a_childHours.setTextColor(ContextCompat.getColor(m_context, R.color.colorText));
                        importedTextLayout.setVisibility(View.GONE);
                        a_childUnSubmittedview.setVisibility(View.INVISIBLE);
                    }

                    // Only these two origin strings set the icon and texts; any other origin keeps
                    // what the recycled view showed.
                    if (child.expenseOrigin.equals("ProjectExpenses")) {
                        a_childOriginImage.setImageResource(R.drawable.new_time_sheet);
                        setExpenses(child);
                    } else if (child.expenseOrigin.equals("GeneralExpenses")) {
                        a_childOriginImage.setImageResource(R.drawable.new_travel_plan);
                        setExpenses(child);
                    }


                    // Both branches hide the checkbox first; in the my-expenses view it stays
                    // hidden.
                    if (Utils.IS_MY_EXPENSES_SELECTED) {
                        enableDisableCheckBox(false);
                    } else {
                        enableDisableCheckBox(false);

                        // Project expenses: the box appears only for unprocessed, unapproved items
                        // when project approval is required. If submitting is also required, it
                        // stays visible but is enabled only once the project is submitted. The
                        // cast relies on the origin matching the class name.
                        if (child.expenseOrigin.equalsIgnoreCase(ProjectExpenses.class.getSimpleName())) {
                            ProjectExpenses projectExpenses = (ProjectExpenses) child;
                            if (!child.isProcessed && !child.isApproved && ApplicationProperties.getInstance(m_context).isProjectApprovalRequired()) {
                                enableDisableCheckBox(true);
                                employeeHourCheckBox.setChecked(child.isCheckEnabled);
                                if (ApplicationProperties.getInstance(m_context).isProjectSubmitRequired()) {
                                    if (projectExpenses.isProjectSubmitted) {
                                        employeeHourCheckBox.setEnabled(true);
                                        employeeHourCheckBox.setChecked(child.isCheckEnabled);
                                    } else {
                                        employeeHourCheckBox.setEnabled(false);
                                    }
                                }
                            }

                        } else {
                            // Other origins use hourCheckBoxEnableConditions, which for
                            // GeneralExpenses is true only when the item is unprocessed and
                            // unapproved and general approval is required.
                            boolean hourCheckBoxStatus = hourCheckBoxEnableConditions(child);
                            if (hourCheckBoxStatus) {
                                enableDisableCheckBox(true);
                                employeeHourCheckBox.setChecked(child.isCheckEnabled);
                            }
                        }
                    }

                    // Listeners are set on every bind so they hold this row's positions and
                    // expense, replacing those captured when the view showed another item.
                    hourItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapterInterface.onChildClick(groupPosition, childPosition);
                        }
                    });

                    employeeHourCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checking group 0, child 2 of a ProjectExpenses item with sequence 5
                            // sends "0 - 2 - ProjectExpenses - 5"; unchecking sends the empty
                            // string.
                            String identifierCheck = "";
                            if (employeeHourCheckBox.isChecked()) {
                                // The checked state is written back to the expense so a later
                                // rebind restores it through setChecked.
                                child.isCheckEnabled = true;
                                totalSelectedCount++;
                                identifierCheck = groupPosition + " - " + childPosition + " - " + child.expenseOrigin + " - " + child.sequenceNumber;
                            } else {
                                child.isCheckEnabled = false;
                                totalSelectedCount--;
                            }
                            adapterInterface.onCheckBoxClicked(totalSelectedCount, identifierCheck, groupPosition, childPosition, child);
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Passing false hides the box with GONE instead of disabling it; a visible but disabled
         * box comes only from the pending-submission case above.
         */
        void enableDisableCheckBox(boolean isEnabled) {
            if (isEnabled) {
                employeeHourCheckBox.setVisibility(View.VISIBLE);
                employeeHourCheckBox.setEnabled(true);
            } else
                employeeHourCheckBox.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the views of one group header row.
     */
    private class GroupViewHolder {
        TextView a_parentDay;
        TextView a_parentChildCount;
        TextView a_parentHoursPerDay;
        ImageView a_parentImageArrow;

        private GroupViewHolder(View itemView) {
            a_parentDay = (TextView) itemView.findViewById(R.id.listGroup_textView_day);
            a_parentChildCount = (TextView) itemView.findViewById(R.id.listGroup_textView_countBadge);
            a_parentImageArrow = (ImageView) itemView.findViewById(R.id.listGroup_imageView_imageArrow);
            a_parentHoursPerDay = (TextView) itemView.findViewById(R.id.listGroup_textView_hoursPerDay);
        }

        /**
         * headerDayTotals[0] is the formatted amount total and [1] the unregistered count; an
         * empty or null count hides the badge.
         */
        private void updateObject(String day, boolean isExpanded, String[] headerDayTotals) {
            a_parentDay.setText(DateUtilities.getDateFormat(day, "EEE dd, MMM"));
            if (headerDayTotals != null) {
                if (!TextUtils.isEmpty(headerDayTotals[0]))
                    a_parentHoursPerDay.setText(headerDayTotals[0]);
                else
                    a_parentHoursPerDay.setText("");
                if (!TextUtils.isEmpty(headerDayTotals[1])) {
                    a_parentChildCount.setVisibility(View.VISIBLE);
                    a_parentChildCount.setText(headerDayTotals[1]);
                } else
                    a_parentChildCount.setVisibility(View.GONE);
            }
            if (isExpanded) {
                // The expanded day is stored only while the my-hours view is selected.
                if (Utils.IS_MY_HOURS_SELECTED) {
                    ApplicationProperties.getInstance(m_context).setSelectedDateFromListView(day);
                }
                a_parentDay.setTextColor(ContextCompat.getColor(m_context, android.R.color.white));
            } else {
                a_parentDay.setTextColor(ContextCompat.getColor(m_context, R.color.colorText));
            }
        }

        /**
         * Sums the amounts of registered expenses and counts unregistered ones. Slot 0 stays ""
         * when nothing is registered and slot 1 stays null when the count is zero. Example:
         * registered 10.0 and 2.5 plus one unregistered gives ["12.50", "1"].
         */
        public String[] calculateDayHeaderCounts(int groupPosition) {
            List<Expense> childExpenseList = expenses.get(header.get(groupPosition));
            int unregisteredCount = 0;
            Float totalAmount = (float) 0;
            String[] frTotalData = new String[2];
            frTotalData[0] = "";
            if (childExpenseList != null) {
                for (int i = 0; i < childExpenseList.size(); i++) {
                    if (!childExpenseList.get(i).isRegisteredInLN) {
                        unregisteredCount++;
                    } else {
                        if (childExpenseList.get(i).expenseAmount != null && !childExpenseList.get(i).expenseAmount.isEmpty())
                            totalAmount += Float.parseFloat(childExpenseList.get(i).expenseAmount);
                        // Rewritten after every registered item, so it ends up holding the full
                        // sum.
                        frTotalData[0] = String.format("%.2f", totalAmount);
                    }
                }
            }
            if (unregisteredCount > 0) {
                frTotalData[1] = unregisteredCount + "";
            }
            return frTotalData;
        }
    }

    /**
     * True only for unprocessed, unapproved expenses whose origin needs approval; project expenses
     * must also be submitted when submitting is required. Unknown origins give false, and a null
     * origin makes the string switch throw, which is caught and also gives false.
     */
    public boolean hourCheckBoxEnableConditions(Expense expense) {
        try {
            if (!expense.isProcessed) {
                if (!expense.isApproved) {
                    ApplicationProperties applicationProperties = ApplicationProperties.getInstance(m_context);
                    switch (expense.expenseOrigin) {
                        case "ProjectExpenses":
                            if (applicationProperties.isProjectApprovalRequired()) {
                                if (applicationProperties.isProjectSubmitRequired()) {
                                    return ((ProjectExpenses) expense).isProjectSubmitted;
                                }
                                return true;
                            }
                            break;
                        case "GeneralExpenses":
                            if (applicationProperties.isGeneralApprovalRequired()) {
                                return true;
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
