/*
 * Backs a presets list that mixes three kinds of entries: String items drawn as non-clickable
 * headers, Boolean items drawn as non-clickable divider lines, and Hours items drawn as preset
 * rows. Callers fill it through updateAdapter, which copies the given list, and can switch on a
 * check-box mode in which each preset row shows a box tied to that Hours' check flag. When the
 * last checked box is cleared, the adapter leaves check-box mode on its own and resets
 * ManagePresetsActivity.IS_LONG_CLICKED.
 */
package com.branerix.ln.hoursregistration.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.ManagePresetsActivity;
import com.branerix.ln.hoursregistration.datamodels.Hours;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PresetsAdapter extends BaseAdapter {

    /**
     * Row type codes from getItemViewType; they must stay within 0..2 because getViewTypeCount
     * reports 3 types.
     */
    private static final int HEADER = 0;
    private static final int VIEW = 1;
    private static final int LINE = 2;

    private boolean shouldEnableCheckBox;
    /**
     * Holds String, Boolean and Hours entries, and must be filled through setList or updateAdapter
     * before the list is drawn, because getCount reads it directly.
     */
    private List mPresetsList;
    private final LayoutInflater layoutInflater;

    public PresetsAdapter(Context context) {
        shouldEnableCheckBox = false;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the entry's runtime class: a String is a header, a Boolean is a
        // divider line, and anything else is treated as an Hours preset.
        if(getItem(position) instanceof String){
            return HEADER;
        }else if(getItem(position) instanceof Boolean){
            return LINE;
        }else {
            return VIEW;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers and divider lines cannot be clicked; only preset rows can.
        if( getItem(position) instanceof String ||getItem(position) instanceof Boolean )
            return false;
        return true;
    }

    @Override
    public int getCount() {
       return mPresetsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPresetsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TaskViewHolder holder = null;
        int rowType = getItemViewType(position);

        // A recycled view always comes from a row of the same type, because the type comes from
        // getItemViewType, so the holder stored in its tag matches its layout.
        if(convertView == null){

            switch (rowType){

                case HEADER:
                    convertView = layoutInflater.inflate(R.layout.layout_header_view,parent,false);
                    holder = new TaskViewHolder(convertView);

                    break;

                case VIEW:
                    convertView = layoutInflater.inflate(R.layout.layout_presets_item,parent,false);
                    holder = new TaskViewHolder(convertView);

                break;

                case LINE:
                    convertView = layoutInflater.inflate(R.layout.layout_line,parent,false);
                    holder = new TaskViewHolder(convertView);
                    break;
            }
            convertView.setTag(holder);
        }else{
            holder = (TaskViewHolder) convertView.getTag();
        }
        holder.updateObject(position,rowType);
        return convertView;
    }

    public void updateAdapter(List presetsList,boolean showCheckBox) {
        // Passing true shows a check box on every preset row when the rows are next bound.
        shouldEnableCheckBox = showCheckBox;
        setList(presetsList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the entries but keeps the current check-box mode.
     */
    public void updateAdapter(List presetsList) {
        setList(presetsList);
        notifyDataSetChanged();
    }

    public void setList(List listLines){

        // The copy is made before the old list is cleared because the private updateAdapter passes
        // mPresetsList itself; clearing first would empty the very list being copied.
        List listLines2 = new ArrayList();
        listLines2.addAll(listLines);

        if(mPresetsList != null){
            mPresetsList.clear();
        }

        mPresetsList = listLines2;
    }

    /**
     * Leaves check-box mode once no preset is checked. For example, with two presets checked,
     * unchecking one keeps the mode, and unchecking the second rebinds the same entries without
     * boxes.
     */
    private void updateAdapter(){
        if(!checkAtleastOneCheckbox()){
            updateAdapter(mPresetsList,false);
            ManagePresetsActivity.IS_LONG_CLICKED = false;
        }
    }

    private boolean checkAtleastOneCheckbox(){

        Iterator iterator = mPresetsList.iterator();

        while (iterator.hasNext()){
            Object line = iterator.next();

            // Headers and divider lines are skipped; every other entry is cast to Hours.
            if(!(line instanceof String) && !(line instanceof Boolean)){

                if(((Hours) line).isCheckEnabled()){
                    return true;
                }
            }
        }

        return false;
    }

    private class TaskViewHolder{

        private final CheckBox presetCheckBox;
        private final TextView presetText;
        private final TextView headerText;

        /**
         * Each layout holds only some of these ids, so the rest stay null; updateObject touches
         * only the fields that belong to its row type.
         */
        private TaskViewHolder(View view){
            presetText = (TextView) view.findViewById(R.id.presetText);
            presetCheckBox = (CheckBox) view.findViewById(R.id.presetCheckBox);
            headerText = (TextView) view.findViewById(R.id.headerText);
        }

        private void updateObject(final int position, int rowType){

            switch (rowType){
                case HEADER:

                    String header = (String) getItem(position);
                    headerText.setText(header);

                break;

                case VIEW:

                    final Hours hours = (Hours)getItem(position);

                    presetText.setText(hours.toString());

                    if(shouldEnableCheckBox){

                        presetCheckBox.setVisibility(View.VISIBLE);

                        // The listener is replaced before setChecked so that the call, and any
                        // callback it fires, acts on this row's Hours and not on the one
                        // previously bound to this recycled view.
                        presetCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                // Unchecking also checks whether any box is still ticked, which
                                // can end check-box mode; checking only sets the flag.
                                if(!isChecked){
                                    hours.setCheckEnabled(false);
                                    updateAdapter();
                                }else{
                                    hours.setCheckEnabled(true);
                                }
                            }
                        });
                        presetCheckBox.setChecked(hours.isCheckEnabled());

                    }else{
                        // Divider rows fall through the switch with nothing to fill.
                        presetCheckBox.setVisibility(View.GONE);
                    }

                break;
            }

        }

    }

}
