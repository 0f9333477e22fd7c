/*
 * Shows this app's installed version name and code, read from the package manager for the app's
 * own package. The up button in the action bar closes the screen.
 */
package com.branerix.ln.hoursregistration.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.utilities.Utils;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Utils.trackLogThread("AboutActivity created");
        getSupportActionBar().setTitle(getString(R.string.aboutTitle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            // Flags 0 requests only the basic package info. The aboutVersion string is formatted
            // with the version name first and the code second. If the lookup throws, the stack
            // trace is printed and the text view keeps its layout text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.about_textView_version)).setText(
                    getString(R.string.aboutVersion, packageInfo.versionName, packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow, enabled above, arrives with the id android.R.id.home; any
        // other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
