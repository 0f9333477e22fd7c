/*
 * Shows the user's saved hour presets for the current week and lets them open, select and delete
 * them. loadSavedPresets fires one asynchronous select per enabled and allowed hour type.
 * onSelectSuccess (or onFailure, for a failed select) stores each answer in a map keyed by section
 * title. Once every select has answered, it flattens the map into one mixed list for a
 * PresetsAdapter. A long click enters a selection mode kept in the static
 * ManagePresetsActivity.IS_LONG_CLICKED. deletePreset then sends one delete per checked item, and
 * onDeleteSuccess reloads once all of them have answered. The host must be a
 * ManagePresetsActivity, which provides the databaseHelper, the progress indicator and the menu.
 */
package com.branerix.ln.hoursregistration.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.adapters.PresetsAdapter;
import com.branerix.ln.hoursregistration.database.DatabaseHelper;
import com.branerix.ln.hoursregistration.database.TableQuery;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own database callback, so every select and delete it issues reports back to the
 * methods below.
 */
public class CurrentWeekPresets extends Fragment implements DatabaseHelper.DBCallBacks,AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Shows mPresetsList through a new PresetsAdapter built on each rebuild; list positions equal
     * indexes into mPresetsList.
     */
    private ListView listView;
    private PresetsAdapter mPresetsAdapter;
    /**
     * Set in onActivityCreated and used by every other method, so nothing here may run before that
     * callback.
     */
    private ManagePresetsActivity managePresetsActivity;

    /**
     * A raw list mixing three kinds of entries: String section titles, Boolean true markers placed
     * before every title except the general one, and Hours presets. Code that walks it skips the
     * String and Boolean entries before casting to Hours.
     */
    private List mPresetsList = new ArrayList();

    /**
     * Maps a localized section title to that section's preset list. It is filled by
     * onSelectSuccess and cleared at the start of each load.
     */
    private HashMap<String,List> hashMap = new HashMap<>();
    private TextView noPresets;

    /**
     * Total select queries fired on database
     */
    private int totalSelectQueriesCount = 0;
    /**
     * Total successfully retrieved select queries from database
     */
    private int totalRetrievedQueriesCount = 0;

    /**
     * Number of deletes expected in the current batch, taken from Utils.getCountForDeletion; a
     * value above zero also tells onFailure that a batch is open.
     */
    private int totalDeleteCount = 0;
    /**
     * Counts delete answers, successful or failed, against totalDeleteCount.
     */
    private int totalRemovedCount = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflates without attaching, since the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_currentweek_presets, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Under right-to-left layout the whole fragment view is mirrored around its vertical axis.
        if(Utils.isRTL()){
            view.setRotationY(180);
        }
        noPresets = (TextView) view.findViewById(R.id.currentWeekPresets_textView_noPresets);
        listView = (ListView) view.findViewById(R.id.ListView_managePresets);

        // Short taps and long presses both come back to this fragment, which branches on the
        // selection-mode flag.
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Utils.trackLogThread(" CurrentWeekPresets Created");
        AnalyticsService.getInstance().trackPage("Current Week Presets screen - Android",getLifecycle());
        AnalyticsService.getInstance().trackPageEvent("Current Week Presets screen launch - Android");

        // The cast fails with ClassCastException if the fragment is hosted by any other activity.
        managePresetsActivity = (ManagePresetsActivity)getActivity();

        // Loads only after managePresetsActivity is set, because the load reads preferences and
        // the database helper through it.
        loadSavedPresets();

    }

    /**
     * Resets the list and the map, then queues one select for each hour type that is enabled in
     * SharedValues. Every type except general must also be allowed by ApplicationProperties, and
     * service and work orders share one permission. Results arrive later through onSelectSuccess
     * or onFailure.
     */
    public void loadSavedPresets() {

        // Clearing here leaves an empty list while the answers are pending. The list is refilled
        // only when the last select answers.
        if(mPresetsList != null && mPresetsList.size() > 0)
            mPresetsList.clear();
        hashMap.clear();

        // Stays false when no type is enabled. In that case no select runs, onSelectSuccess never
        // fires, and neither the adapter nor the no-presets label is updated.
        boolean shouldShowProgress = false;
        if (SharedValues.getInstance(managePresetsActivity).isGeneralHoursEnabled()) {
            TableQuery tableQuery = new TableQuery();
            // Restricts rows to the current user name and company number, which are bound through
            // selectionArgs rather than put into the SQL text.
            tableQuery.where = "username=? AND companyNumber=?";
            tableQuery.selectionArgs = new String[]{
                    ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                    SharedValues.getInstance(managePresetsActivity).getCompany()};
            tableQuery.tableName = "GeneralHours";
            // The expected count is raised before the query is handed to the helper, so a callback
            // for this query compares against a total that already includes it.
            totalSelectQueriesCount += 1;
            shouldShowProgress = true;
            managePresetsActivity.databaseHelper.getResult(tableQuery, this);
        }

        if (SharedValues.getInstance(managePresetsActivity).isProjectEnabled() && ApplicationProperties.getInstance(managePresetsActivity).isProjectAllowed()) {
            TableQuery tableQuery = new TableQuery();
            tableQuery.where = "username=? AND companyNumber=?";
            tableQuery.selectionArgs = new String[]{
                    ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                    SharedValues.getInstance(managePresetsActivity).getCompany()};
            tableQuery.tableName = "ProjectHours";
            totalSelectQueriesCount += 1;
            shouldShowProgress = true;
            managePresetsActivity.databaseHelper.getResult(tableQuery, this);
        }

        if (SharedValues.getInstance(managePresetsActivity).isProductionEnabled() && ApplicationProperties.getInstance(managePresetsActivity).isProductionAllowed()) {
            TableQuery tableQuery = new TableQuery();
            tableQuery.where = "username=? AND companyNumber=?";
            tableQuery.selectionArgs = new String[]{
                    ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                    SharedValues.getInstance(managePresetsActivity).getCompany()};
            tableQuery.tableName = "productionHours";
            totalSelectQueriesCount += 1;
            shouldShowProgress = true;
            managePresetsActivity.databaseHelper.getResult(tableQuery, this);
        }

        if (SharedValues.getInstance(managePresetsActivity).isProjectPCSEnabled() && ApplicationProperties.getInstance(managePresetsActivity).isPCSAllowed()) {
            TableQuery tableQuery = new TableQuery();
            tableQuery.where = "username=? AND companyNumber=?";
            tableQuery.selectionArgs = new String[]{
                    ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                    SharedValues.getInstance(managePresetsActivity).getCompany()};
            tableQuery.tableName = "ProjectPcsHours";
            totalSelectQueriesCount += 1;
            shouldShowProgress = true;
            managePresetsActivity.databaseHelper.getResult(tableQuery, this);
        }

        if (SharedValues.getInstance(managePresetsActivity).isServiceOrderEnabled() && ApplicationProperties.getInstance(managePresetsActivity).isServiceAndWorkAllowed()) {
            TableQuery tableQuery = new TableQuery();
            tableQuery.where = "username=? AND companyNumber=?";
            tableQuery.selectionArgs = new String[]{
                    ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                    SharedValues.getInstance(managePresetsActivity).getCompany()};
            tableQuery.tableName = "ServiceOrderHours";
            totalSelectQueriesCount += 1;
            shouldShowProgress = true;
            managePresetsActivity.databaseHelper.getResult(tableQuery, this);
        }

        if (SharedValues.getInstance(managePresetsActivity).isWorkOrderEnabled() && ApplicationProperties.getInstance(managePresetsActivity).isServiceAndWorkAllowed()) {
            TableQuery tableQuery = new TableQuery();
            tableQuery.where = "username=? AND companyNumber=?";
            tableQuery.selectionArgs = new String[]{
                    ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                    SharedValues.getInstance(managePresetsActivity).getCompany()};
            tableQuery.tableName = "WorkOrderHours";
            totalSelectQueriesCount += 1;
            shouldShowProgress = true;
            managePresetsActivity.databaseHelper.getResult(tableQuery, this);
        }

        // Progress is shown once, after all selects are queued. It is dismissed when the last
        // select answers, or on any failure.
        if (shouldShowProgress) {
            managePresetsActivity.showProgress();
        }

    }

    @Override
    public void onSelectSuccess(TableQuery tableQuery, List<?> list) {
        // A null result is logged as size 0.
        String infoText = tableQuery.tableName + "size is : ";
        Utils.trackLogThread("OnSelectSuccess "+infoText+ ((list!=null)?list.size():"0"));

        // The table name picks the map key. General rows are stored as returned, which may be
        // null. Each other type goes through its Utils preset-list builder with the flag true. An
        // unmatched table name stores nothing but still counts as answered below.
        switch (tableQuery.tableName) {
            case "GeneralHours": {
                hashMap.put(getString(R.string.generalHours), list);
                break;
            }
            case "ProjectHours": {
                List mProjectList = new ArrayList();
                mProjectList = Utils.getProjectPresetsList(list, true);
                hashMap.put(getString(R.string.projectHours),mProjectList);
                break;
            }
            case "productionHours": {
                List mProductionList = new ArrayList();
                mProductionList = Utils.getProductionOrderPresetsList(list, true);
                hashMap.put(getString(R.string.productionOrderHours),mProductionList);
                break;
            }
            case "ProjectPcsHours": {
                List mPCSList = new ArrayList();
                mPCSList = Utils.getPCSPresetsList(list, true);
                hashMap.put(getString(R.string.projectPCSHours),mPCSList);
                break;
            }
            case "ServiceOrderHours": {
                List mServiceOrderList = new ArrayList();
                mServiceOrderList = Utils.getServiceOrderPresetsList(list, true);
                hashMap.put(getString(R.string.serviceOrderHours),mServiceOrderList);
                break;
            }
            case "WorkOrderHours": {
                List mWorkOrderList = new ArrayList();
                mWorkOrderList = Utils.getWorkOrderPresetsList(list, true);
                hashMap.put(getString(R.string.workOrderHours),mWorkOrderList);
                break;
            }
        }
        totalRetrievedQueriesCount += 1;
        String s = "total retrieved count on selected origins query count : "+ totalRetrievedQueriesCount +" == "+totalSelectQueriesCount;
        Utils.trackLogThread(s);
        // The list is rebuilt only when the last outstanding select has answered. For example,
        // with general and project enabled the count is 2, and only the second callback builds the
        // list. A failed select is counted through onFailure as an empty result. Both counters return to 0
        // here so the next loadSavedPresets starts counting from zero.
        if(totalRetrievedQueriesCount == totalSelectQueriesCount){
            totalSelectQueriesCount = totalRetrievedQueriesCount = 0;
            managePresetsActivity.dismissProgress();
            // The list build touches views and the adapter, so it is posted to the UI thread
            // through the host activity.
            managePresetsActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sections are added in a fixed order (general, project, PCS, production,
                    // service order, work order), whatever order the answers came in. Missing or
                    // empty sections are skipped. For example, two general presets plus one
                    // project preset give [General, g1, g2, true, Project, p1], six entries.
                    if (hashMap.get(getString(R.string.generalHours))!=null && hashMap.get(getString(R.string.generalHours)).size() > 0) {
                        mPresetsList.add(getString(R.string.generalHours));
                        mPresetsList.addAll(hashMap.get(getString(R.string.generalHours)));
                    }

                    if (hashMap.get(getString(R.string.projectHours))!=null && hashMap.get(getString(R.string.projectHours)).size() > 0) {
                        // Every section except general is preceded by a Boolean true. If general
                        // is empty, the list therefore starts with that marker.
                        mPresetsList.add(Boolean.parseBoolean("true"));
                        mPresetsList.add(getString(R.string.projectHours));
                        mPresetsList.addAll(hashMap.get(getString(R.string.projectHours)));
                    }

                    if (hashMap.get(getString(R.string.projectPCSHours))!=null && hashMap.get(getString(R.string.projectPCSHours)).size() > 0) {

                        mPresetsList.add(Boolean.parseBoolean("true"));
                        mPresetsList.add(getString(R.string.projectPCSHours));
                        mPresetsList.addAll(hashMap.get(getString(R.string.projectPCSHours)));
                    }

                    if (hashMap.get(getString(R.string.productionOrderHours))!=null && hashMap.get(getString(R.string.productionOrderHours)).size() > 0) {
                        mPresetsList.add(Boolean.parseBoolean("true"));
                        mPresetsList.add(getString(R.string.productionOrderHours));
                        mPresetsList.addAll(hashMap.get(getString(R.string.productionOrderHours)));
                    }

                    if (hashMap.get(getString(R.string.serviceOrderHours))!=null && hashMap.get(getString(R.string.serviceOrderHours)).size() > 0) {
                        mPresetsList.add(Boolean.parseBoolean("true"));
                        mPresetsList.add(getString(R.string.serviceOrderHours));
                        mPresetsList.addAll(hashMap.get(getString(R.string.serviceOrderHours)));
                    }

                    if (hashMap.get(getString(R.string.workOrderHours))!=null &&  hashMap.get(getString(R.string.workOrderHours)).size() > 0) {
                        mPresetsList.add(Boolean.parseBoolean("true"));
                        mPresetsList.add(getString(R.string.workOrderHours));
                        mPresetsList.addAll(hashMap.get(getString(R.string.workOrderHours)));
                    }

                    mPresetsAdapter = new PresetsAdapter(managePresetsActivity);
                    // The no-presets label shows only when no section produced any entry.
                    if (mPresetsList.size() <= 0){
                        noPresets.setVisibility(View.VISIBLE);
                    }else{
                        noPresets.setVisibility(View.GONE);
                    }

                    // The adapter is attached below, after its list is set, so the ListView reads
                    // the rebuilt content.
                    mPresetsAdapter.setList(mPresetsList);

                    listView.setDivider(null);
                    listView.setDividerHeight(0);
                    listView.setAdapter(mPresetsAdapter);
                }
            });
        }
    }

    @Override
    public void onInsertSuccess(TableQuery tableQuery) {

    }

    @Override
    public void onUpdateSuccess(TableQuery tableQuery) {

    }

    @Override
    public void onDeleteSuccess(TableQuery tableQuery) {
        // Failed deletes also pass through here via onFailure, so the batch always reaches its
        // total once every delete has answered.
        totalRemovedCount += 1;
        // When the batch is complete, both counters return to 0, selection mode ends, the menu is
        // rebuilt to drop the delete action, and presets are reloaded from the database.
        if(totalRemovedCount == totalDeleteCount){
            totalDeleteCount = totalRemovedCount = 0;
            ManagePresetsActivity.IS_LONG_CLICKED = false;
            managePresetsActivity.invalidateOptionsMenu();
            loadSavedPresets();
        }

    }


    @Override
    public void onFailure(TableQuery tableQuery, String message) {

        // A failed query dismisses the progress indicator and is logged. It still counts as
        // answered: a failed delete so the batch can finish, a failed select as an empty result.
        managePresetsActivity.dismissProgress();
        Utils.trackLogThread("onFailed "+ tableQuery.tableName + " Message "+ message);
        // The failure is routed by the counters alone. A batch with totalDeleteCount above zero
        // takes precedence. Otherwise the failure counts as an empty select, but only while
        // selects are still outstanding, so a stray failure cannot push the retrieved count past
        // the select count.
        if (totalDeleteCount > 0) {
            onDeleteSuccess(tableQuery);
        } else if (totalRetrievedQueriesCount < totalSelectQueriesCount) {
            onSelectSuccess(tableQuery, new ArrayList());
        }

    }

    /**
     * In selection mode a tap toggles the row's checkbox; otherwise it opens the tapped preset for
     * editing. Either way the options menu is rebuilt afterwards.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (ManagePresetsActivity.IS_LONG_CLICKED) {
            // Assumes each row's first child is the CheckBox.
            RelativeLayout relativeLayout = (RelativeLayout) view;
            CheckBox checkBox = (CheckBox) relativeLayout.getChildAt(0);

            if(checkBox.isChecked()){
                checkBox.setChecked(false);
            }else{
                checkBox.setChecked(true);
            }

        } else {
            AnalyticsService.getInstance().trackPageEvent("Click action to view details - Android");
            // The item is read back as Hours, and its origin chooses which activity is launched.
            Hours childHour = (Hours) parent.getItemAtPosition(position);
            Intent intent = new Intent(managePresetsActivity,
                    Utils.getActivityClass(childHour.getOrigin()));
            Bundle bundle = new Bundle();
            // The preset travels as a Parcelable under "childItem", nested in a Bundle stored as
            // the "childBundle" extra.
            bundle.putParcelable("childItem", childHour);
            intent.putExtra("childBundle", bundle);
            // The mode is set before launching, so it is already in place when the edit screen
            // starts.
            Utils.setMode("edit_presetMode");
            // The answer comes back to onActivityResult, which reloads on RESULT_OK.
            startActivityForResult(intent,100);

        }
        managePresetsActivity.invalidateOptionsMenu();

    }

    /**
     * Leaves selection display: every Hours entry is unchecked (titles and markers are skipped),
     * and the adapter is refreshed with the flag false. Before the first list build the adapter is
     * null, and only the menu is rebuilt.
     */
    public void resetAdapter(){
        if(mPresetsAdapter!= null){
            for (Object mObject : mPresetsList) {
                if(mObject instanceof String || mObject instanceof Boolean) {
                    continue;
                }

                Hours projectHours = (Hours) mObject;
                projectHours.setCheckEnabled(false);
            }
            mPresetsAdapter.updateAdapter(mPresetsList, false);
        }
        managePresetsActivity.invalidateOptionsMenu();

    }

    /**
     * Enters selection mode. It sets the shared flag, marks the host's current page, shows the
     * delete action and pre-checks the pressed item when it is a preset rather than a title or
     * marker. Returning true consumes the press, so onItemClick is not also called for it. The
     * host's menu and this fragment's adapter must already exist.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        ManagePresetsActivity.IS_LONG_CLICKED = true;
        managePresetsActivity.currentPage = "CurrentWeek";
        managePresetsActivity.menu.findItem(R.id.action_presetsDelete).setVisible(true);
        // The ListView position indexes mPresetsList directly, because that list backs the
        // adapter.
        Object mObject = mPresetsList.get(position);
        if(!(mObject instanceof String) && !(mObject instanceof Boolean)) {
            Hours mHours = (Hours) mObject;
            mHours.setCheckEnabled(true);
        }
        mPresetsAdapter.updateAdapter(mPresetsList, true);

        return true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; only the result code decides whether to reload.
        if(resultCode == Activity.RESULT_OK){

            loadSavedPresets();
        }

    }

    /**
     * Deletes every checked preset from the table that matches its origin. The expected total is
     * set before any delete is issued, so onDeleteSuccess compares against the full batch. With
     * nothing checked, no delete runs and selection mode stays on.
     */
    public void deletePreset() {

        if (mPresetsAdapter != null){

            totalDeleteCount = Utils.getCountForDeletion(mPresetsList);
            // The loop walks a copy, so a reload started from onDeleteSuccess, which clears
            // mPresetsList, cannot change the list being iterated.
            List tempList = new ArrayList();
            tempList.addAll(mPresetsList);
            String msg1 = "total selected items to delete : ";
            Utils.trackLogThread(msg1 + tempList.size());
            for (int position = 0; position < tempList.size(); position++) {

                Object mObject = tempList.get(position);
                if(mObject instanceof String || mObject instanceof Boolean) {
                    continue;
                }
                Hours mHours = (Hours) mObject;



                // Only presets checked in selection mode are deleted; unchecked ones are passed
                // over.
                if(mHours.isCheckEnabled()) {

                    // Each origin string selects a table. Every case builds the same query: user,
                    // company, and a uniqueID made of title + user name + company. For example,
                    // title "A", user "u" and company "100" give "Au100".
                    switch (mHours.getOrigin()) {
                        case "project": {
                            TableQuery deleteQuery = new TableQuery();
                            deleteQuery.where = "username=? AND companyNumber=? AND uniqueID =?";
                            deleteQuery.selectionArgs = new String[]{
                                    ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                                    SharedValues.getInstance(managePresetsActivity).getCompany(),
                                    mHours.getTitle() + ApplicationProperties.getInstance(managePresetsActivity).getUserName() +
                                            SharedValues.getInstance(managePresetsActivity).getCompany()};
                            deleteQuery.tableName = "ProjectHours";
                            // The item's index in the copied list is carried along with the query.
                            deleteQuery.position = position;
                            managePresetsActivity.databaseHelper.deleteHours(deleteQuery, this);
                            break;
                        }
                        case "pcs": {
                            TableQuery deleteQuery = new TableQuery();
                            deleteQuery.where = "username=? AND companyNumber=? AND uniqueID =?";
                            deleteQuery.selectionArgs = new String[]{
                                    ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                                    SharedValues.getInstance(managePresetsActivity).getCompany(),
                                    mHours.getTitle() + ApplicationProperties.getInstance(managePresetsActivity).getUserName() +
                                            SharedValues.getInstance(managePresetsActivity).getCompany()};
                            deleteQuery.tableName = "ProjectPcsHours";
                            deleteQuery.position = position;
                            managePresetsActivity.databaseHelper.deleteHours(deleteQuery, this);
                            break;
                        }
                        case "production": {
                            TableQuery deleteQuery = new TableQuery();
                            deleteQuery.where = "username=? AND companyNumber=? AND uniqueID =?";
                            deleteQuery.selectionArgs = new String[]{
                                    ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                                    SharedValues.getInstance(managePresetsActivity).getCompany(),
                                    mHours.getTitle() + ApplicationProperties.getInstance(managePresetsActivity).getUserName() +
                                            SharedValues.getInstance(managePresetsActivity).getCompany()};
                            deleteQuery.tableName = "productionHours";
                            deleteQuery.position = position;
                            managePresetsActivity.databaseHelper.deleteHours(deleteQuery, this);
                            break;
                        }
                        case "service": {
                            TableQuery deleteQuery = new TableQuery();
                            deleteQuery.where = "username=? AND companyNumber=? AND uniqueID =?";
                            deleteQuery.selectionArgs = new String[]{
                                    ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                                    SharedValues.getInstance(managePresetsActivity).getCompany(),
                                    mHours.getTitle() + ApplicationProperties.getInstance(managePresetsActivity).getUserName() +
                                            SharedValues.getInstance(managePresetsActivity).getCompany()};
                            deleteQuery.tableName = "ServiceOrderHours";
                            deleteQuery.position = position;
                            managePresetsActivity.databaseHelper.deleteHours(deleteQuery, this);
                            break;
                        }
                        case "workOrder": {
                            TableQuery deleteQuery = new TableQuery();
                            deleteQuery.where = "username=? AND companyNumber=? AND uniqueID =?";
                            deleteQuery.selectionArgs = new String[]{
                                    ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                                    SharedValues.getInstance(managePresetsActivity).getCompany(),
                                    mHours.getTitle() + ApplicationProperties.getInstance(managePresetsActivity).getUserName() +
                                            SharedValues.getInstance(managePresetsActivity).getCompany()};
                            deleteQuery.tableName = "WorkOrderHours";
                            deleteQuery.position = position;
                            managePresetsActivity.databaseHelper.deleteHours(deleteQuery, this);
                            break;
                        }
                        case "general": {
                            TableQuery deleteQuery = new TableQuery();
                            deleteQuery.where = "username=? AND companyNumber=? AND uniqueID =?";
                            deleteQuery.selectionArgs = new String[]{
                                    ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                                    SharedValues.getInstance(managePresetsActivity).getCompany(),
                                    mHours.getTitle() + ApplicationProperties.getInstance(managePresetsActivity).getUserName() +
                                            SharedValues.getInstance(managePresetsActivity).getCompany()};
                            deleteQuery.tableName = "GeneralHours";
                            deleteQuery.position = position;
                            managePresetsActivity.databaseHelper.deleteHours(deleteQuery, this);
                            break;
                        }

                    }

                }
            }
        }
    }
}
