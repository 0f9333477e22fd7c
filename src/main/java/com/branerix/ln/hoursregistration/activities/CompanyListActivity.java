/*
 * Lists the companies cached in the application properties and marks the one whose formatted
 * number equals the "UserDefaultComp" extra. It scrolls to that company and filters the list
 * through the adapter as the search text changes. Tapping a row returns that company under
 * "extraCompany" with RESULT_OK and closes the screen. Leaving by up sets no result.
 */
package com.branerix.ln.hoursregistration.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.adapters.CompanyListAdapter;
import com.branerix.ln.hoursregistration.datamodels.Company;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.ArrayList;

/**
 * Lets the user pick one of the cached companies; the one passed in "UserDefaultComp" is marked.
 * Returns the pick under "extraCompany" with RESULT_OK.
 */
public class CompanyListActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    private CompanyListAdapter m_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);
        Utils.trackLogThread("CompanyListActivity created");
        getSupportActionBar().setTitle(getString(R.string.companyListTitle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String defaultCompany = getIntent().getStringExtra("UserDefaultComp");
        ArrayList<Company> companies = ApplicationProperties.getInstance(this).getCompanies();
        // Every company's isChecked is rewritten on each start, which clears a mark left on the
        // cached objects from an earlier visit. With a null extra nothing is marked and the list
        // starts at row 0. If more than one company matches, the last match decides the scroll
        // position; for example, a match at index 3 gives setSelection(3).
        int selectedPosition = 0;
        for (int i = 0; i < companies.size(); i++) {
            Company company = companies.get(i);
            // The extra is compared with Utils.getCompany of the company number, not with the raw
            // number.
            company.isChecked = defaultCompany != null && defaultCompany.equals(Utils.getCompany(company.companyNumber));
            if (company.isChecked)
                selectedPosition = i;
        }

        m_adapter = new CompanyListAdapter(companies, this);
        ListView listView = (ListView) findViewById(R.id.companyList_listView);
        listView.setAdapter(m_adapter);
        listView.setSelection(selectedPosition);
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_layout, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.actionSearch).getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list's adapter rather than by indexing the companies list,
        // so it is whatever the adapter holds at the tapped row.
        Company company = (Company) parent.getItemAtPosition(position);
        Utils.trackLogThread("selected company is " + company);
        Intent intent = new Intent();
        intent.putExtra("extraCompany", company);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filter.filter runs the filtering in the background and publishes the result to the
        // adapter afterwards, so the list updates a little after each keystroke.
        m_adapter.getFilter().filter(newText);
        return false;
    }
}
