/*
 * Shows the user's saved presets from six local SQLite tables as one sectioned list, and lets the
 * user open or batch-delete them. loadSavedPresets issues one select per table; each answer
 * arrives in onSelectSuccess, which stores it in a map keyed by section title and counts it, and
 * the last answer builds the flat list on the UI thread. A long press turns on a shared static
 * selection mode. deletePreset then sends one delete per checked preset, and onDeleteSuccess
 * counts those answers and reloads once all have returned. onFailure feeds failed queries back
 * into the same counters so that neither batch stalls.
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
 * Fragment which displays the other presets in the form of list under the tab layout.
 */
public class OtherPresets extends Fragment implements DatabaseHelper.DBCallBacks, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = "OtherPresets";
    /**
     * Number of selects sent by the current load; it is compared against
     * totalRetrievedQueriesCount to detect the last answer.
     */
    private int totalSelectQueriesCount = 0;
    private int totalRetrievedQueriesCount = 0;
    /**
     * Expected number of delete answers for the current batch. While it is above zero, onFailure
     * treats failures as delete answers rather than select answers.
     */
    private int totalDeleteCount = 0;
    private int totalRemovedCount = 0;
    /**
     * Raw list that mixes three kinds of entry: String section headers, Boolean separators and
     * Hours presets. The adapter is given this same list, so a ListView position indexes it
     * directly.
     */
    private List mPresetsList = new ArrayList();
    /**
     * Select results keyed by the localized section title. It collects the answers, which may
     * arrive in any order, until all of them are in.
     */
    private HashMap<String, List> hashMap = new HashMap<String, List>();
    private TextView noPresets;
    private ListView listView;
    private ManagePresetsActivity managePresetsActivity;
    SharedValues sharedValues = SharedValues.getInstance(managePresetsActivity);

    private PresetsAdapter mPresetsAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_currentweek_presets, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (Utils.isRTL()) {
            view.setRotationY(180);
        }
        noPresets = (TextView) view.findViewById(R.id.currentWeekPresets_textView_noPresets);
        listView = (ListView) view.findViewById(R.id.ListView_managePresets);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.trackLogThread("OtherPresets Created");
        AnalyticsService.getInstance().trackPage("Other Presets screen - Android", getLifecycle());
        AnalyticsService.getInstance().trackPageEvent("Other Presets screen launch - Android");

        // The activity must be cached before loadSavedPresets runs, because every query and
        // callback below reaches the database helper, progress dialog and menu through it.
        managePresetsActivity = (ManagePresetsActivity) getActivity();
        loadSavedPresets();
    }

    /**
     * Method which calls the thread to query the DB for the presets which are saved in local sqlite db.
     */
    public void loadSavedPresets() {

        // The list is cleared before reloading, otherwise each reload would append a second copy
        // of every section.
        if (mPresetsList != null && mPresetsList.size() > 0) {
            mPresetsList.clear();
        }
        totalSelectQueriesCount = 0;
        totalRetrievedQueriesCount = 0;

        // All six queries use the same filter (current user name and company number) and differ
        // only in table name. Each increment is made before its getResult call, so the counter
        // already holds 6 by the time any answer can be compared against it.
        TableQuery tableQuery = new TableQuery();
        tableQuery.where = "username=? AND companyNumber=?";
        tableQuery.selectionArgs = new String[]{ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                SharedValues.getInstance(managePresetsActivity).getCompany()};
        tableQuery.tableName = "GeneralHours";
        totalSelectQueriesCount++;
        managePresetsActivity.databaseHelper.getResult(tableQuery, this);

        TableQuery tableQuery1 = new TableQuery();
        tableQuery1.where = "username=? AND companyNumber=?";
        tableQuery1.selectionArgs = new String[]{ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                SharedValues.getInstance(managePresetsActivity).getCompany()};
        tableQuery1.tableName = "ProjectHours";
        totalSelectQueriesCount++;
        managePresetsActivity.databaseHelper.getResult(tableQuery1, this);

        TableQuery tableQuery2 = new TableQuery();
        tableQuery2.where = "username=? AND companyNumber=?";
        tableQuery2.selectionArgs = new String[]{ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                SharedValues.getInstance(managePresetsActivity).getCompany()};
        tableQuery2.tableName = "productionHours";
        totalSelectQueriesCount++;
        managePresetsActivity.databaseHelper.getResult(tableQuery2, this);

        TableQuery tableQuery3 = new TableQuery();
        tableQuery3.where = "username=? AND companyNumber=?";
        tableQuery3.selectionArgs = new String[]{ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                SharedValues.getInstance(managePresetsActivity).getCompany()};
        tableQuery3.tableName = "ProjectPcsHours";
        totalSelectQueriesCount++;
        managePresetsActivity.databaseHelper.getResult(tableQuery3, this);

        TableQuery tableQuery4 = new TableQuery();
        tableQuery4.where = "username=? AND companyNumber=?";
        tableQuery4.selectionArgs = new String[]{ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                SharedValues.getInstance(managePresetsActivity).getCompany()};
        tableQuery4.tableName = "ServiceOrderHours";
        totalSelectQueriesCount++;
        managePresetsActivity.databaseHelper.getResult(tableQuery4, this);

        TableQuery tableQuery5 = new TableQuery();
        tableQuery5.where = "username=? AND companyNumber=?";
        tableQuery5.selectionArgs = new String[]{ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                SharedValues.getInstance(managePresetsActivity).getCompany()};
        tableQuery5.tableName = "WorkOrderHours";
        totalSelectQueriesCount++;
        managePresetsActivity.databaseHelper.getResult(tableQuery5, this);
    }

    @Override
    public void onInsertSuccess(TableQuery tableQuery) {

    }

    @Override
    public void onUpdateSuccess(TableQuery tableQuery) {

    }

    /**
     * Converts one table's rows into Hours presets through the matching Utils helper and stores
     * them under that table's section title. The second argument of false is passed identically
     * for every table.
     */
    @Override
    public void onSelectSuccess(final TableQuery tableQuery, List<?> selectedOrigins) {
        Utils.trackLogThread("OnSelectSuccess :" + tableQuery.tableName + "size is : " + (selectedOrigins != null ? selectedOrigins.size() : "0"));
        switch (tableQuery.tableName) {
            case "GeneralHours":
                // General presets are stored only when isGeneralHoursEnabled returns false.
                // Otherwise no general entry is put for this load.
                if (!sharedValues.isGeneralHoursEnabled())
                    hashMap.put(getString(R.string.generalHours), selectedOrigins);
                break;
            case "ProjectHours":
                List<Hours> projectHoursList = new ArrayList<>();
                projectHoursList = Utils.getProjectPresetsList(selectedOrigins, false);
                hashMap.put(getString(R.string.projectHours), projectHoursList);
                break;
            case "productionHours":
                List<Hours> productionOrderHoursList = new ArrayList<>();
                productionOrderHoursList = Utils.getProductionOrderPresetsList(selectedOrigins, false);
                hashMap.put(getString(R.string.productionOrderHours), productionOrderHoursList);
                break;
            case "ProjectPcsHours":
                List<Hours> pcsHoursList = new ArrayList<>();
                pcsHoursList = Utils.getPCSPresetsList(selectedOrigins, false);
                hashMap.put(getString(R.string.projectPCSHours), pcsHoursList);
                break;
            case "ServiceOrderHours":
                List<Hours> serviceOrderHoursList = new ArrayList<>();
                serviceOrderHoursList = Utils.getServiceOrderPresetsList(selectedOrigins, false);
                hashMap.put(getString(R.string.serviceOrderHours), serviceOrderHoursList);
                break;
            case "WorkOrderHours":
                List<Hours> workOrderList = new ArrayList<Hours>();
                workOrderList = Utils.getWorkOrderPresetsList(selectedOrigins, false);
                hashMap.put(getString(R.string.workOrderHours), workOrderList);
                break;
        }
        totalRetrievedQueriesCount++;
        Utils.trackLogThread("total retrieved count on selected origins query count : " + totalRetrievedQueriesCount + " == " + totalSelectQueriesCount);
        // One select was issued per table and each success adds one here. The list is built only
        // once all six have answered, and both counters return to zero for the next load. A failed
        // select is counted through onFailure as an empty result.
        if (totalRetrievedQueriesCount == totalSelectQueriesCount) {
            totalRetrievedQueriesCount = 0;
            totalSelectQueriesCount = 0;
            managePresetsActivity.dismissProgress();

            // The views and adapter are built inside runOnUiThread, so this block runs on the main
            // thread wherever the callback arrived.
            managePresetsActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Sections are appended in a fixed order: general, project, PCS, production,
                    // service order, work order. The order does not depend on callback order,
                    // because the map is read only after all answers. Empty or absent sections add
                    // nothing. For example, two general presets and one project preset give
                    // [general title, g1, g2, true, project title, p1].
                    if (hashMap.get(getString(R.string.generalHours)) != null && hashMap.get(getString(R.string.generalHours)).size() > 0) {
                        mPresetsList.add(getString(R.string.generalHours));
                        mPresetsList.addAll(hashMap.get(getString(R.string.generalHours)));
                    }
                    if (hashMap.get(getString(R.string.projectHours)) != null && hashMap.get(getString(R.string.projectHours)).size() > 0) {
                        // A Boolean true goes before every header except the general one. The
                        // row-handling code in this class skips any String or Boolean entry, so
                        // only Hours rows can be checked or deleted.
                        mPresetsList.add(Boolean.parseBoolean("true"));
                        mPresetsList.add(getString(R.string.projectHours));
                        mPresetsList.addAll(hashMap.get(getString(R.string.projectHours)));
                    }
                    if (hashMap.get(getString(R.string.projectPCSHours)) != null && hashMap.get(getString(R.string.projectPCSHours)).size() > 0) {
                        mPresetsList.add(Boolean.parseBoolean("true"));
                        mPresetsList.add(getString(R.string.projectPCSHours));
                        mPresetsList.addAll(hashMap.get(getString(R.string.projectPCSHours)));
                    }
                    if (hashMap.get(getString(R.string.productionOrderHours)) != null && hashMap.get(getString(R.string.productionOrderHours)).size() > 0) {
                        mPresetsList.add(Boolean.parseBoolean("true"));
                        mPresetsList.add(getString(R.string.productionOrderHours));
                        mPresetsList.addAll(hashMap.get(getString(R.string.productionOrderHours)));
                    }
                    if (hashMap.get(getString(R.string.serviceOrderHours)) != null && hashMap.get(getString(R.string.serviceOrderHours)).size() > 0) {
                        mPresetsList.add(Boolean.parseBoolean("true"));
                        mPresetsList.add(getString(R.string.serviceOrderHours));
                        mPresetsList.addAll(hashMap.get(getString(R.string.serviceOrderHours)));
                    }
                    if (hashMap.get(getString(R.string.workOrderHours)) != null && hashMap.get(getString(R.string.workOrderHours)).size() > 0) {
                        mPresetsList.add(Boolean.parseBoolean("true"));
                        mPresetsList.add(getString(R.string.workOrderHours));
                        mPresetsList.addAll(hashMap.get(getString(R.string.workOrderHours)));
                    }
                    // A new adapter is created on every completed load, so check states from
                    // before the reload are not carried over.
                    mPresetsAdapter = new PresetsAdapter(managePresetsActivity);

                    // The empty-state text shows exactly when no section contributed rows, because
                    // headers and separators are added only together with at least one preset.
                    if (mPresetsList.size() <= 0) {
                        noPresets.setVisibility(View.VISIBLE);
                    } else {
                        noPresets.setVisibility(View.GONE);
                    }
                    mPresetsAdapter.setList(mPresetsList);
                    listView.setDivider(null);
                    listView.setDividerHeight(0);
                    listView.setAdapter(mPresetsAdapter);
                }
            });
        }
    }

    @Override
    public void onDeleteSuccess(TableQuery tableQuery) {
        totalRemovedCount++;
        if (totalRemovedCount == totalDeleteCount) {
            totalRemovedCount = 0;
            totalDeleteCount = 0;
            ManagePresetsActivity.IS_LONG_CLICKED = false;
            managePresetsActivity.invalidateOptionsMenu();
            loadSavedPresets();
        }
    }

    @Override
    public void onFailure(TableQuery tableQuery, String message) {
        // The progress dialog is dismissed on every failure, even while other queries are still
        // pending.
        managePresetsActivity.dismissProgress();
        Utils.trackLogThread("onFailed :" + tableQuery.tableName + " Message " + message);
        // A failed delete still counts as answered, so the batch can finish and delete mode ends;
        // a failed select counts as an empty result, so the load still builds the list.
        if (totalDeleteCount > 0) {
            onDeleteSuccess(tableQuery);
        } else if (totalRetrievedQueriesCount < totalSelectQueriesCount) {
            onSelectSuccess(tableQuery, new ArrayList());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // In selection mode a tap only toggles the row's checkbox. The row root is cast to
        // RelativeLayout and its first child to CheckBox, so the row layout must keep that
        // structure.
        if (ManagePresetsActivity.IS_LONG_CLICKED) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            CheckBox checkBox = (CheckBox) relativeLayout.getChildAt(0);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        } else {
            AnalyticsService.getInstance().trackPageEvent("Click action to view details - Android");
            Hours hour = null;
            // Outside selection mode the tapped entry is cast to Hours, and the activity class is
            // chosen from the preset's origin. The preset travels as a parcelable inside a nested
            // bundle, together with a flag marking it as an other preset. The result is awaited
            // with request code 100.
            hour = (Hours) adapterView.getItemAtPosition(pos);
            Intent intent = new Intent(managePresetsActivity, Utils.getActivityClass(hour.getOrigin()));
            Bundle childBundle = new Bundle();
            childBundle.putParcelable("childItem", hour);
            intent.putExtra("childBundle", childBundle);
            intent.putExtra("isOtherPreset", true);
            Utils.setMode("edit_presetMode");
            startActivityForResult(intent, 100);
        }
        // The options menu is rebuilt after either branch so that it reflects the current
        // selection mode.
        managePresetsActivity.invalidateOptionsMenu();
    }

    /**
     * Leaves selection mode visually: every Hours entry's check flag is cleared and the adapter is
     * refreshed with false. String and Boolean entries are skipped because they are not presets.
     */
    public void resetAdapter() {
        if (mPresetsAdapter != null) {
            for (Object item : mPresetsList) {
                if (!((item instanceof String) || (item instanceof Boolean))) {
                    Hours presetsData = (Hours) item;
                    presetsData.setCheckEnabled(false);
                }
            }
            mPresetsAdapter.updateAdapter(mPresetsList, false);
        }
        managePresetsActivity.invalidateOptionsMenu();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // The selection flag is static on ManagePresetsActivity, so it is shared with the other
        // presets page and read again in onItemClick. Only the long-pressed preset is pre-checked;
        // header and separator rows start the mode without checking anything.
        ManagePresetsActivity.IS_LONG_CLICKED = true;
        managePresetsActivity.currentPage = "OtherWeeks";
        managePresetsActivity.menu.findItem(R.id.action_presetsDelete).setVisible(true);
        Object item = mPresetsList.get(pos);
        if (!((item instanceof String) || (item instanceof Boolean))) {
            Hours presetsData = (Hours) item;
            presetsData.setCheckEnabled(true);
        }
        mPresetsAdapter.updateAdapter(mPresetsList, true);
        // Returning true consumes the long press, so onItemClick does not fire for the same
        // gesture.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads the list, whatever the request code, so changes saved in the
        // detail screen appear here.
        if (resultCode == Activity.RESULT_OK) {
            loadSavedPresets();

        }
    }

    /**
     * Method which deletes the list of items from the Preset listView which are checked.
     */
    public void deletePreset() {
        // Nothing happens before a load has built the adapter. totalDeleteCount is set before any
        // delete is sent, so that onDeleteSuccess compares each answer against the final target.
        if (mPresetsAdapter != null) {
            totalDeleteCount = Utils.getCountForDeletion(mPresetsList);
            // The loop walks a copy of the list, so mPresetsList can change during the batch
            // without shifting the indexes recorded below.
            List<Object> dummyList = new ArrayList<>();
            dummyList.addAll(mPresetsList);
            Utils.trackLogThread("total selected items to delete : " + dummyList.size());

            for (int i = 0; i < dummyList.size(); i++) {
                Object item = dummyList.get(i);
                if (!((item instanceof String) || (item instanceof Boolean))) {
                    Hours presetsData = (Hours) item;
                    if (presetsData.isCheckEnabled()) {
                        switch (presetsData.getOrigin()) {
                            // Each origin maps to its own table. The row is matched by uniqueID,
                            // which is the concatenation of title, user name and company: title
                            // "A", user "u" and company "1" give "Au1". An origin not listed here
                            // sends no delete.
                            case "general":
                                TableQuery query = new TableQuery();
                                query.where = "username=? AND companyNumber=? AND uniqueID =?";
                                query.selectionArgs = new String[]{ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                                        SharedValues.getInstance(managePresetsActivity).getCompany(),
                                        presetsData.getTitle() + ApplicationProperties.getInstance(managePresetsActivity).getUserName()
                                                + SharedValues.getInstance(managePresetsActivity).getCompany()};
                                query.tableName = "GeneralHours";
                                // The preset's index in the copied list is stored on the query and
                                // is available to any callback that receives this query.
                                query.position = i;
                                managePresetsActivity.databaseHelper.deleteHours(query, this);
                                break;
                            case "project":
                                TableQuery projectsquery = new TableQuery();
                                projectsquery.where = "username=? AND companyNumber=? AND uniqueID =?";
                                projectsquery.selectionArgs = new String[]{ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                                        SharedValues.getInstance(managePresetsActivity).getCompany(),
                                        presetsData.getTitle() + ApplicationProperties.getInstance(managePresetsActivity).getUserName()
                                                + SharedValues.getInstance(managePresetsActivity).getCompany()};
                                projectsquery.tableName = "ProjectHours";
                                projectsquery.position = i;
                                managePresetsActivity.databaseHelper.deleteHours(projectsquery, this);
                                break;
                            case "production":
                                TableQuery productionquery = new TableQuery();
                                productionquery.where = "username=? AND companyNumber=? AND uniqueID =?";
                                productionquery.selectionArgs = new String[]{ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                                        SharedValues.getInstance(managePresetsActivity).getCompany(),
                                        presetsData.getTitle() + ApplicationProperties.getInstance(managePresetsActivity).getUserName()
                                                + SharedValues.getInstance(managePresetsActivity).getCompany()};
                                productionquery.tableName = "productionHours";
                                productionquery.position = i;
                                managePresetsActivity.databaseHelper.deleteHours(productionquery, this);
                                break;
                            case "pcs":
                                TableQuery pcsquery = new TableQuery();
                                pcsquery.where = "username=? AND companyNumber=? AND uniqueID =?";
                                pcsquery.selectionArgs = new String[]{ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                                        SharedValues.getInstance(managePresetsActivity).getCompany(),
                                        presetsData.getTitle() + ApplicationProperties.getInstance(managePresetsActivity).getUserName()
                                                + SharedValues.getInstance(managePresetsActivity).getCompany()};
                                pcsquery.tableName = "ProjectPcsHours";
                                pcsquery.position = i;
                                managePresetsActivity.databaseHelper.deleteHours(pcsquery, this);
                                break;
                            case "service":
                                TableQuery serviceOrderquery = new TableQuery();
                                serviceOrderquery.where = "username=? AND companyNumber=? AND uniqueID =?";
                                serviceOrderquery.selectionArgs = new String[]{ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                                        SharedValues.getInstance(managePresetsActivity).getCompany(),
                                        presetsData.getTitle() + ApplicationProperties.getInstance(managePresetsActivity).getUserName()
                                                + SharedValues.getInstance(managePresetsActivity).getCompany()};
                                serviceOrderquery.tableName = "ServiceOrderHours";
                                serviceOrderquery.position = i;
                                managePresetsActivity.databaseHelper.deleteHours(serviceOrderquery, this);
                                break;
                            case "workOrder":
                                TableQuery workOrderquery = new TableQuery();
                                workOrderquery.where = "username=? AND companyNumber=? AND uniqueID =?";
                                workOrderquery.selectionArgs = new String[]{ApplicationProperties.getInstance(managePresetsActivity).getUserName(),
                                        SharedValues.getInstance(managePresetsActivity).getCompany(),
                                        presetsData.getTitle() + ApplicationProperties.getInstance(managePresetsActivity).getUserName()
                                                + SharedValues.getInstance(managePresetsActivity).getCompany()};
                                workOrderquery.tableName = "WorkOrderHours";
                                workOrderquery.position = i;
                                managePresetsActivity.databaseHelper.deleteHours(workOrderquery, this);
                                break;
                        }
                    }
                }
            }
        }
    }
}
