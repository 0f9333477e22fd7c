/*
 * Shows saved presets on two ViewPager tabs: page 0 for the current week and page 1 for other
 * presets. The static IS_LONG_CLICKED flag, together with currentPage, marks a selection mode.
 * While it is on, page swipes and tab taps snap back to the page named by currentPage, and the
 * delete menu item is shown. Delete asks for confirmation, deletes in the visible page's fragment
 * and reloads the other fragment's list. Back or Up first leave selection mode and reset both
 * adapters; only a press outside selection mode finishes the screen.
 */
package com.branerix.ln.hoursregistration.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.ArrayList;

public class ManagePresetsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    private static final String TAG = "ManagePresetsActivity";
    /**
     * These values are compared against currentPage to choose page 0 or page 1; an empty
     * currentPage matches neither, so no page is locked.
     */
    public static final String CURRENT_SCREEN = "CurrentWeek";
    public static final String OTHERS_SCREEN = "OtherWeeks";

    //Global declarations
    public String currentPage = "";
    /**
     * Static, so the flag belongs to the class and outlives any one activity instance; back and Up
     * are the places here that clear it.
     */
    public static boolean IS_LONG_CLICKED = false;
    public Menu menu;

    //Menu variable
    private MenuInflater menuInflater;

    //View variable
    private ViewPager viewPager;
    private TabLayout tabLayout;

    //fragment initiation
    private CurrentWeekPresets currentWeekPresets;
    private OtherPresets otherPresets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.trackLogThread("ManagePresetsActivity created");
        AnalyticsService.getInstance().trackPage("Manage Presets screen - Android", getLifecycle());
        AnalyticsService.getInstance().trackPageEvent("Manage Presets screen launch - Android");
        setContentView(R.layout.activity_manage_presets);

        //To enable back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //Set toolbar title
        getSupportActionBar().setTitle(R.string.managePresets);

        init();
    }

    private void init() {

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        // In right-to-left layouts the pager is mirrored around its vertical axis so swipe
        // direction follows the text direction.
        if (Utils.isRTL())
            viewPager.setRotationY(180f);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));

        //fragment initiation
        currentWeekPresets = new CurrentWeekPresets();
        otherPresets = new OtherPresets();
        // After recreation the FragmentManager already holds restored fragments. Reusing them
        // makes the pager, the delete calls and resetAdapter act on the same attached instances
        // instead of fresh, detached ones.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof CurrentWeekPresets) {
                currentWeekPresets = (CurrentWeekPresets) restored;
            } else if (restored instanceof OtherPresets) {
                otherPresets = (OtherPresets) restored;
            }
        }

        // List order fixes the positions: 0 is the current week and 1 is others. getPageTitle and
        // the delete switch depend on this.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(currentWeekPresets);
        fragments.add(otherPresets);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the selected tab in step with the page when it changes by swiping.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager's dragging state. In selection mode a drag is cancelled by jumping
        // back to the locked page. For example, with currentPage OTHERS_SCREEN, a drag toward page
        // 0 calls setCurrentItem(1).
        if (state == 1) {
            if (IS_LONG_CLICKED) {
                switch (currentPage) {
                    case CURRENT_SCREEN:
                        viewPager.setCurrentItem(0);
                        break;
                    case OTHERS_SCREEN:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // In selection mode, a tap on any tab is redirected to the locked page and returns before
        // tab.getPosition() is used. With currentPage empty, no case matches and the tapped tab is
        // shown.
        if (IS_LONG_CLICKED) {
            switch (currentPage) {
                case CURRENT_SCREEN:
                    viewPager.setCurrentItem(0);
                    return;
                case OTHERS_SCREEN:
                    viewPager.setCurrentItem(1);
                    return;
            }
        }
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onBackPressed() {
        // The first press only leaves selection mode. invalidateOptionsMenu reruns
        // onPrepareOptionsMenu, which hides the delete item.
        if (IS_LONG_CLICKED) {
            IS_LONG_CLICKED = false;
            currentWeekPresets.resetAdapter();
            otherPresets.resetAdapter();
            currentPage = "";
            invalidateOptionsMenu();
        } else {
            invalidateOptionsMenu();
            finish();
        }
    }

    /**
     * ViewPager Adapter
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the prebuilt fragments from init; getItem serves them by index instead of creating
         * new ones.
         */
        private ArrayList<Fragment> fragments;

        ViewPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
            super(fm);
            this.fragments = fragments;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Titles exist only for positions 0 and 1; any other position falls back to
            // PagerAdapter's default, which is null.
            switch (position) {
                case 0:
                    return getString(R.string.currentWeek);

                case 1:
                    return getString(R.string.others);

                default:
                    return super.getPageTitle(position);
            }
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.managepresets_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The delete item is visible only in selection mode, and this is re-evaluated on each
        // invalidateOptionsMenu call.
        if (IS_LONG_CLICKED) {
            menu.findItem(R.id.action_presetsDelete).setVisible(true);
        } else {
            menu.findItem(R.id.action_presetsDelete).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                if (IS_LONG_CLICKED) {
                    IS_LONG_CLICKED = false;
                    currentWeekPresets.resetAdapter();
                    otherPresets.resetAdapter();
                    invalidateOptionsMenu();
                } else {
                    invalidateOptionsMenu();
                    finish();
                }
                // Returning true consumes the Up event, so super is not called for it.
                return true;

            case R.id.action_presetsDelete:
                AnalyticsService.getInstance().trackPageEvent("Delete Preset action from Manage Presets screen - Android");
                // The delete target is chosen by the visible page index, matching the fragment
                // order built in init.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        deleteCurrentPreset();
                        break;
                    case 1:
                        deleteOtherPreset();
                        break;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteCurrentPreset() {
        // On confirm, the preset is deleted from the current-week fragment and the other fragment
        // reloads its saved presets, so both tabs show the same data. Cancel does nothing and
        // leaves selection mode on.
        showAlert(this, getString(R.string.confirmation), getString(R.string.deletePresets), getString(R.string.delete), getString(R.string.cancel), new AlertDialogClickListener() {
            @Override
            public void onDialogButtonClick(boolean clicked) {
                currentWeekPresets.deletePreset();
                otherPresets.loadSavedPresets();
                Toast.makeText(ManagePresetsActivity.this, R.string.presetDeleted, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDialogButtonNegativeClick(boolean clicked) {
            }

            @Override
            public void OnDialogClick(int adapterPosition) {

            }
        });
    }

    private void deleteOtherPreset() {
        // Mirror of deleteCurrentPreset: it deletes from the others fragment and reloads the
        // current-week list.
        showAlert(this, getString(R.string.confirmation), getString(R.string.deletePresets), getString(R.string.delete), getString(R.string.cancel), new AlertDialogClickListener() {
            @Override
            public void onDialogButtonClick(boolean clicked) {
                otherPresets.deletePreset();
                currentWeekPresets.loadSavedPresets();
                Toast.makeText(ManagePresetsActivity.this, R.string.presetDeleted, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDialogButtonNegativeClick(boolean clicked) {
            }

            @Override
            public void OnDialogClick(int adapterPosition) {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The debug setting is read on every resume, so a change made on another screen takes
        // effect when the user returns here.
        SharedValues sharedValues = SharedValues.getInstance(this);
        if (sharedValues.isDebugEnabled()) {
            showLogLayout(null);
        } else {
            dismissLogLayout();
        }
    }

}
