/*
 * Shows a screen for picking one sundry cost and returns the choice to the activity that started
 * it. onCreate reads project costs and standard costs from the intent and adds the "default" and
 * "standard" header titles only when project costs exist. It then clears every isSelected flag and
 * marks the entry equal to "selectedSundryCost". The list is shown through SundryCostAdapter.
 * Typing in the search view drives the adapter's filter. A tap on a row sends back a SundryCosts
 * under "SundryCost" with RESULT_OK, while back or home sends RESULT_CANCELED.
 */
package com.branerix.ln.hoursregistration.activities.expenses;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.ProjectSundryCost;
import com.branerix.ln.hoursregistration.datamodels.SundryCosts;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.ArrayList;

public class SundryListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
    /**
     * Keeps the launching intent so the same object can be returned as the result data, together
     * with its original extras.
     */
    Intent intent;
    ArrayList mainList = new ArrayList();
    SundryCosts sundryCost;
    public String HEADER_1;
    public String HEADER_2;
    /**
     * Index in mainList of the preselected entry, including header rows; the list scrolls to it on
     * open.
     */
    private int listScrollPosition = 0;
    private SundryCostAdapter sundryCostAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        Utils.trackLogThread("SundryActivity created");


        getSupportActionBar().setTitle(getResources().getString(R.string.sundryCosts));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ArrayList<ProjectSundryCost> projectSundryCosts = new ArrayList<>();
        ArrayList<SundryCosts> sundryCosts = new ArrayList<>();

        intent = getIntent();
        projectSundryCosts = intent.getParcelableArrayListExtra("projectSundryCosts");
        Utils.trackLogThread("default project sundry costs List is "+((projectSundryCosts!=null)? projectSundryCosts.size():"0"));
        sundryCosts = intent.getParcelableArrayListExtra("sundryCosts");
        Utils.trackLogThread("sundryCosts List is "+((sundryCosts!=null)? sundryCosts.size():"0"));

        HEADER_1 = intent.getStringExtra("default");
        HEADER_2 = intent.getStringExtra("standard");

        sundryCost = intent.getExtras().getParcelable("selectedSundryCost");

        // Headers are only added when there are project costs. Without project costs the standard
        // costs appear alone, with no header.
        if (projectSundryCosts!=null && projectSundryCosts.size() > 0) {
            mainList.add(HEADER_1);
            mainList.addAll(projectSundryCosts);
            mainList.add(HEADER_2);
        }
        mainList.addAll(sundryCosts);

        // Clears any isSelected flag that arrived with the parcelled objects, so only the match
        // found below is marked.
        loadDefaults();

        // mark the previously selected sundry cost and remember its position
        for (int i = 0; i < mainList.size(); i++) {
            if (mainList.get(i) instanceof String)continue;

            if (sundryCost!=null) {

                if (mainList.get(i) instanceof ProjectSundryCost) {
                    ProjectSundryCost projectSundryCost = (ProjectSundryCost) mainList.get(i);
                    projectSundryCost.isSelected = false;
                    // Two entries count as the same when their toString() results are equal. The
                    // first match stops the search, which leaves the entries after it unchanged.
                    if (sundryCost.toString().equals(projectSundryCost.toString())) {
                        projectSundryCost.isSelected = true;
                        listScrollPosition = i;
                        break;
                    }
                }

                if (mainList.get(i) instanceof SundryCosts) {
                    SundryCosts sundryCostItem = (SundryCosts) mainList.get(i);
                    sundryCostItem.isSelected = false;
                    if (sundryCost.toString().equals(sundryCostItem.toString())) {
                        sundryCostItem.isSelected = true;
                        listScrollPosition = i;
                        break;
                    }
                }
            }

        }

        sundryCostAdapter = new SundryCostAdapter(this, mainList);

        ListView listView = (ListView) findViewById(R.id.tasksList);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(sundryCostAdapter);
        // Scrolls to the preselected row. Index 0 is used when nothing matched.
        listView.setSelection(listScrollPosition);
        listView.setOnItemClickListener(this);
    }

    private void loadDefaults() {
        for (int i = 0; i < mainList.size(); i++) {
            // Header Strings carry no flag and are skipped.
            if (!(mainList.get(i) instanceof String)) {
                if (mainList.get(i) instanceof SundryCosts) {
                    SundryCosts sundryCostObj = (SundryCosts) mainList.get(i);
                    sundryCostObj.isSelected = false;
                }
                if (mainList.get(i) instanceof ProjectSundryCost) {
                    ProjectSundryCost projectSundryCostObj = (ProjectSundryCost) mainList.get(i);
                    projectSundryCostObj.isSelected = false;
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.task_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.searchTask);
        menuItem.setVisible(true);
        // Takes the SearchView from the first menu item, so the search item must be first in the
        // task_menu layout.
        final SearchView searchView =
                (SearchView) menu.getItem(0).getActionView();
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps are read through parent.getItemAtPosition because, after a search, positions refer
        // to the adapter's filtered list, not to mainList.
        if(parent.getItemAtPosition(position) instanceof String) return;

        for (int i = 0; i < mainList.size(); i++) {

            if (!(mainList.get(i) instanceof String)) {


                // A ProjectSundryCost is copied field by field into a new SundryCosts, so the
                // caller always receives a SundryCosts under "SundryCost", whichever section was
                // tapped.
                ProjectSundryCost projectSundryCostObj = null;
                SundryCosts sundryCostObj = new SundryCosts();
                if (parent.getItemAtPosition(position) instanceof ProjectSundryCost) {
                    projectSundryCostObj = (ProjectSundryCost) parent.getItemAtPosition(position);
                    sundryCostObj.sundryCostID = projectSundryCostObj.sundryCostID;
                    sundryCostObj.sundryCostDesc = projectSundryCostObj.sundryCostDesc;
                    sundryCostObj.unitCost = projectSundryCostObj.unitCost;
                    sundryCostObj.unit = projectSundryCostObj.unit;
                    sundryCostObj.currency = projectSundryCostObj.currency;
                    sundryCostObj.isSelected = projectSundryCostObj.isSelected;
                    sundryCostObj.text = projectSundryCostObj.text;
                } else {
                    sundryCostObj = (SundryCosts) parent.getItemAtPosition(position);
                    Utils.trackLogThread("selected sundry cost is : "+ sundryCostObj.toString());
                }

                intent.putExtra("SundryCost", sundryCostObj);
                // The result is set and the activity finishes at the first entry that is not a
                // header, so the tapped item is the only value returned.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing before super.onBackPressed makes sure the cancelled result is what the caller
        // receives.
        setResult(RESULT_CANCELED, null);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button cancels just like back does. Every menu item is reported as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED, null);
            finish();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, because filtering already runs
        // on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change in the search text starts an asynchronous filter. Clearing the text restores
        // the full list.
        sundryCostAdapter.getFilter().filter(newText);
        return false;
    }
}
