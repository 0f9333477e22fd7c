/*
 * Runs the settings screen: it loads stored preferences from SharedValues into the views, lets the
 * user change them through dialogs, switches and two child screens, and writes them back when Save
 * is chosen. The company picker (request 666) and the origins picker (request 333) return through
 * onActivityResult, which updates the fields that Save and the back check later read. When the
 * cached company list is empty, a "get_companies" request goes through NetworkAdapter and comes
 * back to the OnNetworkResponse callbacks, which open the picker or clear the progress indicator.
 * Turning on the notification switch, or picking a reminder time, schedules one exact alarm to
 * ReminderReceiver and stores the computed reminder date.
 */
package com.branerix.ln.hoursregistration.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.Company;
import com.branerix.ln.hoursregistration.datamodels.UserSettings;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.NetworkAdapter;
import com.branerix.ln.hoursregistration.httphelper.OnNetworkResponse;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.httphelper.XMLParser;
import com.branerix.ln.hoursregistration.mdm.MDMUtils;
import com.branerix.ln.hoursregistration.mdm.ManageConfigurations;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.ReminderReceiver;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ManageConfigurations.OnForceAnalyticsChange, OnNetworkResponse {
    private static final String TAG = "SettingsActivity";
    private static final int PERMISSION_CODE_NOTIFICATION = 0x32;
    private final static int PERMISSION_CODE_STORAGE = 0x28;
    /**
     * Points at the same view as the local cqTextView in onCreate; selectImageQuality writes
     * through this field.
     */
    TextView cqText;
    /**
     * Set only from an origins result in onActivityResult. Save uses them to decide whether to
     * return RESULT_OK, and checkEditedData treats either being true as an unsaved edit.
     */
    boolean isOriginsChanged = false, isExpenseOriginsChanged = false;
    /**
     * The company code the user picked, or the stored one, and its description. Save compares
     * companyString with the stored company to detect a change.
     */
    private String companyString, companyDesc;
    private Company company;
    TextView m_company;
    TextView m_originsText;
    private Switch debugSwitch, alertsSwitch, notificationSwitch;
    private TextView defaultWorkHours;
    private TextView defaultReminderTime;
    String workhours , reminderTime;
    private Switch analyticsToggle;
    /**
     * Working copies of the eight origin flags. onCreate loads them from SharedValues, they go to
     * OriginsActivity, and they are replaced by its result, then copied to UserSettings on Save.
     */
    boolean generalCheck = false, projectCheck = false, pcsCheck = false, prodCheck = false, serviceCheck = false, workhoursCheck = false, generalExpensesCheck = false, projectExpensesCheck = false;
    private int selectedQualityPosition;
    /**
     * Once the reminder time picker has run, this stays true for the life of the activity, so
     * later calls to setNotification do nothing.
     */
    private boolean isFromTimePicker = false;
    /**
     * Fetched in onCreate; setAlarmTime needs it to be set before any alarm can be scheduled.
     */
    AlarmManager alarmManager;

    // To change the analytics setting
    CompoundButton.OnCheckedChangeListener analyticsSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Utils.trackLogThread("analytics listener " + isChecked);
            SharedValues sharedValues = SharedValues.getInstance(SettingsActivity.this);

            if (isChecked) {
                MDMUtils.enableCrashlytics(SettingsActivity.this);
            } else {
                if (sharedValues.isAnalyticsSet() != isChecked) {
                    MDMUtils.disableCrashlytics();
                    Utils.showAlert(SettingsActivity.this, getString(R.string.cui_analytics_header), getString(R.string.analytics_change_msg), getString(R.string.ok), null, null, null);
                }
            }
            sharedValues.setAnalytics(isChecked);
        }
    };
    /**
     * Rebuilt from scratch by setOriginsText each time the origin flags change.
     */
    String originString = "";
    /**
     * Rejects a duration of 00:00: it warns, and on OK restores the stored work hours in the text.
     * Any other value only updates the text, for example 7 h 5 min gives "07:05". The value
     * reaches SharedValues only on Save.
     */
    TimePickerDialog.OnTimeSetListener workHoursTimePicker = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hours, int minute) {

            if(hours==0 && minute==0) {
                showAlert(SettingsActivity.this, getResources().getString(R.string.warning), getResources().getString(R.string.workHoursWarning), getResources().getString(R.string.ok), null, new AlertDialogClickListener() {
                    @Override
                    public void onDialogButtonClick(boolean isPositiveClick) {
                        defaultWorkHours.setText(SharedValues.getInstance(SettingsActivity.this).getDefaultWorkHours());
                    }
                    @Override
                    public void OnDialogClick(int width) {

                    }
                    @Override
                    public void onDialogButtonNegativeClick(boolean isNegativeClick) {

                    }
                });
            }
            else {
            workhours = String.format("%02d:%02d", hours, minute);
            defaultWorkHours.setText(workhours);
            }

        }
    };
    /**
     * Builds the next reminder moment from the picked time and schedules it at once, without
     * waiting for Save. It takes the date from Utils.setReminderDate when that returns one and
     * keeps today otherwise. It then sets the hour and minute with zero seconds, and if that
     * moment has already passed it adds seven days. For example, picking 09:30 when the computed
     * date is today and it is now 10:00 gives 09:30 on the same weekday next week.
     */
    TimePickerDialog.OnTimeSetListener reminderTimePicker = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hours, int minute) {
            try {
                isFromTimePicker = true;
                if (isFromTimePicker) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());

                    Date nextDate = Utils.setReminderDate();
                    if (nextDate != null) {
                        Calendar nextDateCalendar = Calendar.getInstance();
                        nextDateCalendar.setTime(nextDate);

                        int year = nextDateCalendar.get(Calendar.YEAR);
                        int month = nextDateCalendar.get(Calendar.MONTH);
                        int date = nextDateCalendar.get(Calendar.DATE);

                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DATE, date);
                    }

                    calendar.set(Calendar.HOUR_OF_DAY, hours);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);
                    updateTimeText(hours, minute);
                    if (calendar.before(Calendar.getInstance())) {
                        calendar.add(Calendar.DATE, 7);
                    }
                    // The reminder date is stored as text in the yyyy-MM-dd'T'HH:mm:ss pattern
                    // before the alarm is set, so it stays stored even if setAlarmTime then fails.
                    String currentDateFormat = DateUtilities.getDateFormat(calendar.getTime(), "yyyy-MM-dd'T'HH:mm:ss");
                    SharedValues.getInstance(SettingsActivity.this).setReminderDate(currentDateFormat);
                    setAlarmTime(calendar);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Runs after onCreate and on every return to the screen. The toggle is locked while analytics
     * are forced. setChecked calls analyticsSwitchListener only when the state actually changes,
     * and the listener then stores the same value again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedValues sharedValues = SharedValues.getInstance(this);
        analyticsToggle.setEnabled(!sharedValues.isForceAnalyticsSet());
        analyticsToggle.setChecked(sharedValues.isAnalyticsSet());
    }

    /**
     * Formats with two digits each, so 9 and 5 become "09:05". This keeps the text in the HH:mm
     * form that onClick splits on ":" and that checkEditedData compares with the stored value.
     */
    private void updateTimeText(int hours, int minute) {

        try {
            reminderTime = String.format("%02d:%02d", hours, minute);
            defaultReminderTime.setText(reminderTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
      This method will get the user set notification time and it will create PendingIntent for ReminderReceiver
      and set the notification
   */
    private void setNotification() {


        try {

            // Skipped once the time picker has run, because the picker already scheduled the
            // alarm. Otherwise the date comes from Utils.setReminderDate, or today when it returns
            // null, and the time comes from the stored reminder time.
            if (!isFromTimePicker) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                Date nextDate = Utils.setReminderDate();
                if (nextDate != null) {
                    Calendar nextDateCalendar = Calendar.getInstance();
                    nextDateCalendar.setTime(nextDate);

                    int year = nextDateCalendar.get(Calendar.YEAR);
                    int month = nextDateCalendar.get(Calendar.MONTH);
                    int date = nextDateCalendar.get(Calendar.DATE);

                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DATE, date);
                }

                String strReminderTime = SharedValues.getInstance(this).getDefaultReminderTime();
                ArrayList<String> list = new ArrayList<String>();
                // "17:05" splits into "17" and "05", giving hour 17 and minute 5; empty pieces are
                // dropped. If the stored text has no ":" or only one part, list.get throws, the
                // catch below prints it and no alarm is set.
                if (strReminderTime.contains(":")) {
                    String[] time = (strReminderTime.split(":"));
                    for (String s : time) {
                        if (s.length() > 0)
                            list.add(s);
                    }
                }
                String hour = list.get(0);
                String minute = list.get(1);

                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                calendar.set(Calendar.MINUTE, Integer.parseInt(minute));
                calendar.set(Calendar.SECOND, 0);
                updateTimeText(Integer.parseInt(hour), Integer.parseInt(minute));
                // A time already past today is pushed one week ahead, the same rule the reminder
                // picker uses.
                if (calendar.before(Calendar.getInstance())) {
                    calendar.add(Calendar.DATE, 7);
                }
                String currentDateFormat = DateUtilities.getDateFormat(calendar.getTime(), "yyyy-MM-dd'T'HH:mm:ss");
                SharedValues.getInstance(this).setReminderDate(currentDateFormat);
                setAlarmTime(calendar);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
       This method is used for set the alarm receiver
    */
    private void setAlarmTime(Calendar calendar) {
        // Fires at the calendar's wall-clock time with RTC_WAKEUP, and allows delivery while the
        // device is idle. The PendingIntent always uses request code 0 and the same intent, so
        // each new call replaces the alarm set before instead of adding another one. Any exception
        // is printed and no alarm is set.
        try {
            Intent intent = new Intent(this, ReminderReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Utils.trackLogThread("calling pending intent");
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            Utils.trackLogThread("set alarm ended");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Channels exist only from Android O (API 26), so older versions skip this. Creating a channel
     * whose id already exists leaves it in place, so running this on every onCreate does no harm.
     */
    private void createNotificationChannel() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = "TimeSheetAlertID";
                CharSequence name = "TimeSheet Alert";
                String description = "TimeSheet Completion Alert";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(id, name, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every view from SharedValues before any listener that acts on changes is attached. The
     * whole body is in one try, so an exception leaves the rest of the screen unset and is only
     * printed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_settings);

            Utils.trackLogThread("SettingsActivity created");
            // Track page
            AnalyticsService.getInstance().trackPage("Settings screen - Android", getLifecycle());
            AnalyticsService.getInstance().trackPageEvent("Settings screen launch - Android");
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // getSupportActionBar is used without a null check, so this screen depends on a theme
            // that supplies an action bar.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.settings));

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            m_company = (TextView) findViewById(R.id.settings_company_value_text);
            cqText = (TextView) findViewById(R.id.cqText);
            m_originsText = (TextView) findViewById(R.id.settings_origins_value_text);

            findViewById(R.id.cameraQualitySetupLayout).setOnClickListener(this);
            findViewById(R.id.settingsActivity_linearLayout_defaultWorkHours).setOnClickListener(this);
            findViewById(R.id.settingsActivity_linearLayout_defaultReminderTime).setOnClickListener(this);
            findViewById(R.id.settingsActivity_companyLayout).setOnClickListener(this);
            findViewById(R.id.settings_textView_selectOriginsLayout).setOnClickListener(this);
            debugSwitch = (Switch) findViewById(R.id.debugSwitch);
            alertsSwitch = (Switch) findViewById(R.id.confirmation_alerts_switch);
            notificationSwitch = (Switch) findViewById(R.id.notification_alert_switch);

            analyticsToggle = findViewById(R.id.settings_switch_analytics);
            // This listener is attached before onResume sets the toggle, so the state set there is
            // handled by analyticsSwitchListener.
            analyticsToggle.setOnCheckedChangeListener(analyticsSwitchListener);

            isOriginsChanged = false;
            isExpenseOriginsChanged = false;

            defaultReminderTime = findViewById(R.id.defaultReminderTimeText);
            defaultReminderTime.setText(SharedValues.getInstance(SettingsActivity.this).getDefaultReminderTime());

            defaultWorkHours = findViewById(R.id.defaultWorkHoursText);
            defaultWorkHours.setText(SharedValues.getInstance(SettingsActivity.this).getDefaultWorkHours());

            // The debug and notification switches get their stored state here, before their
            // listeners are attached further down. This way the initial setChecked does not open
            // the debug confirmation or request the notification permission.
            debugSwitch.setChecked(SharedValues.getInstance(this).isDebugEnabled());
            if (debugSwitch.isChecked()) {
                // When logging stops on its own, unchecking the switch runs the debug-off branch
                // of onCheckedChanged.
                showLogLayout(new OnDebugStoppedListener() {
                    @Override
                    public void onDebugStopped() {
                        debugSwitch.setChecked(false);
                    }
                });
            } else {
                dismissLogLayout();
            }

            notificationSwitch.setChecked(SharedValues.getInstance(SettingsActivity.this).isNotificationEnabled());
            if (notificationSwitch.isChecked()) {
                enableReminderLayout();
            } else {
                disableReminderLayout();
            }

            debugSwitch.setOnCheckedChangeListener(this);
            notificationSwitch.setOnCheckedChangeListener(this);

            alertsSwitch.setChecked(SharedValues.getInstance(SettingsActivity.this).isShowChecked());

            // Stores the new state at once, without waiting for Save. Calling setChecked with the
            // value the switch already has does not call the listener again.
            alertsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        SharedValues.getInstance(SettingsActivity.this).setShowChecked(true);
                        alertsSwitch.setChecked(true);
                    } else {
                        SharedValues.getInstance(SettingsActivity.this).setShowChecked(false);
                        alertsSwitch.setChecked(false);
                    }
                }

            });

            TextView cqTextView = (TextView) findViewById(R.id.cqText);
            // Positions 0, 1 and 2 map to low, medium and high. Any other stored value leaves the
            // text as the layout sets it.
            if (SharedValues.getInstance(this).getQualityPosition() == 0) {
                cqTextView.setText(getString(R.string.low));
            } else if (SharedValues.getInstance(this).getQualityPosition() == 1) {
                cqTextView.setText(getString(R.string.medium));
            } else if (SharedValues.getInstance(this).getQualityPosition() == 2) {
                cqTextView.setText(getString(R.string.high));
            }

            // The flags are cleared here and then reloaded from SharedValues by getDefaults just
            // below.
            generalCheck = false;
            projectCheck = false;
            pcsCheck = false;
            prodCheck = false;
            serviceCheck = false;
            workhoursCheck = false;
            generalExpensesCheck = false;
            projectExpensesCheck = false;

            getDefaults();
            setOriginsText();
            createNotificationChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the shared save menu; onPrepareOptionsMenu then hides the two preset items that
     * this screen does not use.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        menu.findItem(R.id.action_loadPresets).setVisible(false);
        menu.findItem(R.id.action_saveAsPreset).setVisible(false);

        return true;
    }

    /*
      This method will perform the back operation
      and save operation
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Save returns RESULT_OK, with the company and the origin-change flags put on the
        // launching intent, only when the company or the origins changed and the network is up.
        // With no network it shows a toast and cancels. The debug, work hours, notification and
        // reminder settings are stored after that in every case, and the company itself is not
        // written to SharedValues here.
        int itemId = item.getItemId();
        if (itemId == R.id.save) {
            // A picked company that differs from the stored one raises the shared company-changed
            // flag in ApplicationProperties. A blank companyString leaves the flag as it was.
            if (!TextUtils.isEmpty(companyString)) {
                if (!companyString.equals(SharedValues.getInstance(SettingsActivity.this).getCompany())) {
                    ApplicationProperties.getInstance(this).setCompanyChanged(true);
                }
            }
            if (ApplicationProperties.getInstance(this).isCompanyChanged() || isOriginsChanged || isExpenseOriginsChanged) {
                if (Utils.isNetworkAvailable(SettingsActivity.this)) {
                    setOriginData();
                    // getIntent() is the intent that started this screen, so the extras are added
                    // to it and it is returned as the result.
                    Intent i = getIntent();
                    i.putExtra("company", companyString);
                    if (isOriginsChanged) {
                        i.putExtra("isOriginsChanged", isOriginsChanged);
                    }
                    if (isExpenseOriginsChanged) {
                        i.putExtra("isExpenseOriginsChanged", isExpenseOriginsChanged);
                    }
                    setResult(RESULT_OK, i);
                } else {
                    Toast.makeText(this, getString(R.string.networkConnectionError), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                }
            } else {
                setResult(RESULT_CANCELED);
            }
            SharedValues sharedValues = SharedValues.getInstance(this);
            sharedValues.setDebugEnabled(debugSwitch.isChecked());

            // Only stored when the trimmed text differs from the saved value; the reminder time
            // below follows the same rule.
            if (!defaultWorkHours.getText().toString().trim().equals(SharedValues.getInstance(SettingsActivity.this).getDefaultWorkHours())) {
                SharedValues.getInstance(SettingsActivity.this).setDefaultWorkHours(defaultWorkHours.getText().toString().trim());
            }
            SharedValues.getInstance(SettingsActivity.this).setNotificationEnabled(notificationSwitch.isChecked());
            if (!defaultReminderTime.getText().toString().trim().equals(SharedValues.getInstance(SettingsActivity.this).getDefaultReminderTime())) {
                SharedValues.getInstance(SettingsActivity.this).setDefaultReminderTime(defaultReminderTime.getText().toString().trim());
            }
            finish();
            closeKeyboard();
        } else if (itemId == android.R.id.home) {
            checkEditedData();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;

    }

    /**
     * Back goes through the same unsaved-changes check as the action bar's up button.
     */
    @Override
    public void onBackPressed() {
        checkEditedData();
    }

    /**
     * Asks for confirmation only when something differs from what is stored; otherwise it closes
     * at once with RESULT_CANCELED.
     */
    private void checkEditedData() {
        // The displayed text starts with the company code, for example "1234  -  Main" gives
        // "1234" and "100  -  Main" gives "100". Only the first four characters, trimmed, are
        // compared with the stored company.
        String viewedCompany=m_company.getText().toString().equals("")?"":m_company.getText().toString().substring(0, Math.min(4, m_company.getText().length())).trim();
        // True unless both origin flags are false and the viewed company, the work hours text and
        // the reminder time text all equal the stored values. Any single difference makes it true.
        boolean isModified=!(!isOriginsChanged && !isExpenseOriginsChanged && SharedValues.getInstance(SettingsActivity.this).getCompany().equals(viewedCompany) && SharedValues.getInstance(SettingsActivity.this).getDefaultWorkHours().equals(defaultWorkHours.getText().toString()) && SharedValues.getInstance(SettingsActivity.this).getDefaultReminderTime().equals(defaultReminderTime.getText().toString()));
       if(isModified) {
            showAlert(SettingsActivity.this, getString(R.string.confirmation), getString(R.string.exitConfirmation), getString(R.string.ok), getString(R.string.cancel), new AlertDialogClickListener() {
                @Override
                public void onDialogButtonClick(boolean isPositiveClick) {
                    setResult(RESULT_CANCELED, null);
                    finish();
                    closeKeyboard();
                }

                @Override
                public void OnDialogClick(int width) {

                }

                @Override
                public void onDialogButtonNegativeClick(boolean isNegativeClick) {

                }
            });
        } else {
           setResult(RESULT_CANCELED, null);
           finish();
        }
    }

    /**
     * Shows the stored company as "code  -  description", for example "100" and "Main" give "100
     * -  Main". With no description it shows just the code, and with no code it shows empty text.
     * It also reloads the eight origin flags and the two time texts.
     */
    public void getDefaults() {
        companyString = SharedValues.getInstance(SettingsActivity.this).getCompany();
        companyDesc = SharedValues.getInstance(SettingsActivity.this).getCompanyDesc();

        if (!TextUtils.isEmpty(companyString) && !TextUtils.isEmpty(companyDesc)) {
            m_company.setText(companyString + "  -  " + companyDesc);
        } else if (!TextUtils.isEmpty(companyString)) {
            m_company.setText(companyString);
        } else {
            m_company.setText("");
        }
        Utils.trackLogThread("Company value-   " + SharedValues.getInstance(SettingsActivity.this).getCompany());
        generalCheck = SharedValues.getInstance(this).isGeneralHoursEnabled();
        projectCheck = SharedValues.getInstance(this).isProjectEnabled();
        pcsCheck = SharedValues.getInstance(this).isProjectPCSEnabled();
        prodCheck = SharedValues.getInstance(this).isProductionEnabled();
        serviceCheck = SharedValues.getInstance(this).isServiceOrderEnabled();
        workhoursCheck = SharedValues.getInstance(this).isWorkOrderEnabled();
        generalExpensesCheck = SharedValues.getInstance(this).isGeneralExpensesEnabled();
        projectExpensesCheck = SharedValues.getInstance(this).isProjectExpensesEnabled();
        defaultWorkHours.setText(SharedValues.getInstance(this).getDefaultWorkHours());
        defaultReminderTime.setText(SharedValues.getInstance(this).getDefaultReminderTime());
    }

    /**
     * Copies the on-screen company text, trimmed, and the eight origin flags into the UserSettings
     * singleton. The company text can include the "  -  description" part added by getDefaults.
     */
    public void setOriginData() {
        UserSettings.getInstance().company = m_company.getText().toString().trim();
        UserSettings.getInstance().isGeneralHoursEnabled = generalCheck;
        UserSettings.getInstance().isProjectEnabled = projectCheck;
        UserSettings.getInstance().isProductionOrderHoursEnabled = prodCheck;
        UserSettings.getInstance().isPcsEnabled = pcsCheck;
        UserSettings.getInstance().isServiceOrderEnabled = serviceCheck;
        UserSettings.getInstance().isWorkOrderEnabled = workhoursCheck;
        UserSettings.getInstance().isGeneralExpensesEnabled = generalExpensesCheck;
        UserSettings.getInstance().isProjectExpensesEnabled = projectExpensesCheck;
    }

    /**
     * Hiding the reminder row keeps the time picker out of reach while notifications are off;
     * enableReminderLayout shows it again.
     */
    private void disableReminderLayout() {
        findViewById(R.id.settingsActivity_linearLayout_defaultReminderTime).setVisibility(View.GONE);
    }

    private void enableReminderLayout() {
        findViewById(R.id.settingsActivity_linearLayout_defaultReminderTime).setVisibility(View.VISIBLE);
    }

    /**
     * Stores the eight origin flags and recounts how many are on: the count is reset to 0 and
     * raised by one for each true flag. For example, general and project on and the rest off gives
     * 2.
     */
    public void setDefaults() {
        SharedValues.getInstance(this).setNumberOfOriginsSelected(0);
        SharedValues.getInstance(this).setGeneralHoursEnabled(generalCheck);
        SharedValues.getInstance(this).setProjectEnabled(projectCheck);
        SharedValues.getInstance(this).setProjectPCSEnabled(pcsCheck);
        SharedValues.getInstance(this).setProductionEnabled(prodCheck);
        SharedValues.getInstance(this).setServiceOrderEnabled(serviceCheck);
        SharedValues.getInstance(this).setWorkOrderEnabled(workhoursCheck);
        SharedValues.getInstance(this).setGeneralExpensesEnabled(generalExpensesCheck);
        SharedValues.getInstance(this).setProjectExpensesEnabled(projectExpensesCheck);

        if (generalCheck) {
            SharedValues.getInstance(this).setNumberOfOriginsSelected(SharedValues.getInstance(this).getNumberOfOriginsSelected() + 1);
        }
        if (projectCheck) {
            SharedValues.getInstance(this).setNumberOfOriginsSelected(SharedValues.getInstance(this).getNumberOfOriginsSelected() + 1);
        }
        if (pcsCheck) {
            SharedValues.getInstance(this).setNumberOfOriginsSelected(SharedValues.getInstance(this).getNumberOfOriginsSelected() + 1);
        }
        if (serviceCheck) {
            SharedValues.getInstance(this).setNumberOfOriginsSelected(SharedValues.getInstance(this).getNumberOfOriginsSelected() + 1);
        }
        if (workhoursCheck) {
            SharedValues.getInstance(this).setNumberOfOriginsSelected(SharedValues.getInstance(this).getNumberOfOriginsSelected() + 1);
        }
        if (prodCheck) {
            SharedValues.getInstance(this).setNumberOfOriginsSelected(SharedValues.getInstance(this).getNumberOfOriginsSelected() + 1);
        }
        if (generalExpensesCheck) {
            SharedValues.getInstance(this).setNumberOfOriginsSelected(SharedValues.getInstance(this).getNumberOfOriginsSelected() + 1);
        }
        if (projectExpensesCheck) {
            SharedValues.getInstance(this).setNumberOfOriginsSelected(SharedValues.getInstance(this).getNumberOfOriginsSelected() + 1);
        }

    }

    /*
        This is used to handle click events
    */
    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the five rows registered in onCreate reach this method.
        int vid = v.getId();

        if (vid == R.id.settingsActivity_companyLayout) {
            Utils.trackLogThread("clicked company layout");
            // If there are unsubmitted hours or expenses, the user must confirm before the company
            // list opens; Cancel leaves everything as it was.
            if (LNMasterData.getInstance().getUnsubmittedHours().size() > 0 || LNMasterData.getInstance().unSubmittedExpenses.size() > 0) {
                showAlert(SettingsActivity.this, getString(R.string.confirmation), getString(R.string.companyChangeAlert), getString(R.string.ok), getString(R.string.cancel), new AlertDialogClickListener() {
                    @Override
                    public void onDialogButtonClick(boolean isPositiveClick) {
                        showCompanyList();
                    }

                    @Override
                    public void OnDialogClick(int width) {

                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean isNegativeClick) {

                    }
                });

            } else {
                showCompanyList();
            }

        } else if (vid == R.id.settingsActivity_linearLayout_defaultWorkHours) {
            // The text must be in HH:mm form: "08:00" opens the picker at 8:00 in 24-hour mode.
            // Text without a ":" makes workHours[1] throw.
            String[] workHours = defaultWorkHours.getText().toString().split(":");
            TimePickerDialog workHoursDialog = new TimePickerDialog(this, workHoursTimePicker, Integer.valueOf(workHours[0]), Integer.valueOf(workHours[1]), true);
            workHoursDialog.show();
        } else if (vid == R.id.settingsActivity_linearLayout_defaultReminderTime) {
            // This local array hides the reminderTime field and is parsed the same way as the work
            // hours above.
            String[] reminderTime = defaultReminderTime.getText().toString().split(":");
            TimePickerDialog reminderTimeDialog = new TimePickerDialog(this, reminderTimePicker, Integer.valueOf(reminderTime[0]), Integer.valueOf(reminderTime[1]), true);
            reminderTimeDialog.show();
        } else if (vid == R.id.settings_textView_selectOriginsLayout) {
            Utils.trackLogThread("Clicked origins");
            launchOriginsIntent();
        } else if (vid == R.id.cameraQualitySetupLayout) {
            selectImageQuality();
        }
    }

    /**
     * Joins the stored gateway base URL, the tenant id and the fixed service path, with "/"
     * between the first two parts.
     */
    public String getCOMPANY_URL() {
        return SharedValues.getInstance(this).getBaseURLIONGateWay() + "/" + SharedValues.getInstance(this).getTenantId() + "/LN/c4ws/services/Company";
    }

    /**
     * Sends the companies SOAP body through NetworkAdapter with this activity as the callback. The
     * reply arrives in onSuccessResponse, or in one of the error callbacks, and each of them
     * clears the progress shown here.
     */
    public void getCompaniesRequest() {
        showProgress();
        BDERequest bdeRequest = new BDERequest();
        bdeRequest.requestType = "get_companies";
        bdeRequest.reqURL = getCOMPANY_URL();
        bdeRequest.requestBody = XMLParser.getInstance(this).getCompaniesRequest();
        new NetworkAdapter(this).apiRequest(bdeRequest, this);
        Utils.trackLogThread("companies request");
    }


    /**
     * Uses the company list cached in ApplicationProperties when it has entries; otherwise it
     * fetches the list, and onSuccessResponse opens the picker afterwards.
     */
    private void showCompanyList() {
        if (ApplicationProperties.getInstance(SettingsActivity.this).getCompanies().size() > 0) {
            launchCompanyIntent();

        } else {
            showProgress();
            getCompaniesRequest();
        }
    }

    /**
     * Passes the current code, or "" when none is set, so the picker can mark it. The picked
     * company comes back under request code 666.
     */
    private void launchCompanyIntent() {
        Intent intent = new Intent(SettingsActivity.this, CompanyListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("UserDefaultComp", companyString == null ? "" : companyString);
        intent.putExtras(bundle);
        startActivityForResult(intent, 666);
    }

    /**
     * Sends the eight working flags under fixed keys. OriginsActivity returns them under the same
     * keys with request code 333.
     */
    private void launchOriginsIntent() {
        Intent intent = new Intent(SettingsActivity.this, OriginsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("general", generalCheck);
        bundle.putBoolean("project", projectCheck);
        bundle.putBoolean("pcs", pcsCheck);
        bundle.putBoolean("production", prodCheck);
        bundle.putBoolean("service", serviceCheck);
        bundle.putBoolean("workOrder", workhoursCheck);
        bundle.putBoolean("GeneralExpenses", generalExpensesCheck);
        bundle.putBoolean("ProjectExpenses", projectExpensesCheck);
        intent.putExtras(bundle);
        startActivityForResult(intent, 333);
    }

    /**
     * Results other than RESULT_OK, or with no intent, are ignored. Each origins result overwrites
     * both change markers, so a later result with false clears a true marker left by an earlier
     * one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK && null != intent) {

            switch (requestCode) {
                case 333:

                    isOriginsChanged = intent.getExtras().getBoolean("isOriginsChanged");
                    isExpenseOriginsChanged = intent.getExtras().getBoolean("isExpenseOriginsChanged");
                    generalCheck = intent.getExtras().getBoolean("general");
                    projectCheck = intent.getExtras().getBoolean("project");
                    pcsCheck = intent.getExtras().getBoolean("pcs");
                    prodCheck = intent.getExtras().getBoolean("production");
                    serviceCheck = intent.getExtras().getBoolean("service");
                    workhoursCheck = intent.getExtras().getBoolean("workOrder");
                    generalExpensesCheck = intent.getExtras().getBoolean("GeneralExpenses");
                    projectExpensesCheck = intent.getExtras().getBoolean("ProjectExpenses");
                    setOriginsText();
                    break;

                case 666:
                    company = intent.getExtras().getParcelable("extraCompany");

                    if (company != null) {
                        // The returned company number goes through Utils.getCompany before it is
                        // shown or saved, and the description is shown the same way getDefaults
                        // shows it.
                        companyString = Utils.getCompany(company.companyNumber);
                        companyDesc = company.companyDesc;
                        if (!TextUtils.isEmpty(companyString) && !TextUtils.isEmpty(companyDesc)) {
                            m_company.setText(companyString + "  -  " + companyDesc);
                        } else if (!TextUtils.isEmpty(companyString)) {
                            m_company.setText(companyString);
                        } else {
                            m_company.setText("");
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Joins the labels of the enabled origins in a fixed order with ", " and removes the trailing
     * separator. Two enabled origins give "A, B", and none gives empty text.
     */
    private void setOriginsText() {
        originString = "";

        if (generalCheck) {
            originString += getString(R.string.general) + ", ";
        }
        if (projectCheck) {
            originString += getString(R.string.project) + ", ";
        }
        if (pcsCheck) {
            originString += getString(R.string.pcs) + ", ";
        }
        if (prodCheck) {
            originString += getString(R.string.productionOrder) + ", ";
        }
        if (serviceCheck) {
            originString += getString(R.string.serviceOrder) + ", ";
        }
        if (workhoursCheck) {
            originString += getString(R.string.workOrder) + ", ";
        }
        if (generalExpensesCheck) {
            originString += getString(R.string.generalExpenses) + ", ";
        }
        if (projectExpensesCheck) {
            originString += getString(R.string.projectExpenses) + ", ";
        }
        if (originString != null) {
            if (originString.endsWith(", ")) {
                originString = originString.substring(0, originString.length() - 2);
            }
            m_originsText.setText(originString);
        }
    }

    /**
     * Stores the choice as soon as an item is tapped and dismisses the dialog, so Save is not
     * needed for camera quality. Cancel only closes the dialog.
     */
    private void selectImageQuality() {
        final String[] singleChoiceItems = {getString(R.string.low), getString(R.string.medium), getString(R.string.high)};
        selectedQualityPosition = SharedValues.getInstance(this).getQualityPosition();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.cameraImageQuality);
        builder.setSingleChoiceItems(singleChoiceItems, SharedValues.getInstance(this).getQualityPosition(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selecetdPosition) {
                selectedQualityPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                SharedValues.getInstance(SettingsActivity.this).setQualityPosition(selectedQualityPosition);

                if (selectedQualityPosition == 0) {

                    cqText.setText(getString(R.string.low));
                } else if (selectedQualityPosition == 1) {
                    cqText.setText(getString(R.string.medium));

                } else if (selectedQualityPosition == 2) {
                    cqText.setText(getString(R.string.high));

                }
                dialog.dismiss();
            }

        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Handles the debug and notification switches; the alerts and analytics switches have their
     * own listeners.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int vid = buttonView.getId();
        if (vid == R.id.debugSwitch) {

            // Turning debug on asks first. Confirming starts the log layout and stores true.
            // Cancelling stores false and unchecks the switch quietly, hides the log layout and
            // sends the log by email.
            if (isChecked) {
                //  Start debug mode
                showAlert(SettingsActivity.this, getString(R.string.confirmation), getString(R.string.debug_mode_message), getString(R.string.confirm), getString(R.string.cancel), new AlertDialogClickListener() {
                    @Override
                    public void onDialogButtonClick(boolean isPositiveClick) {
                        if (isPositiveClick) {
                            showLogLayout(() -> debugSwitch.setChecked(false));
                            SharedValues.getInstance(SettingsActivity.this).setDebugEnabled(true);
                        }
                    }

                    @Override
                    public void OnDialogClick(int width) {

                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean isNegativeClick) {
                        if (isNegativeClick) {
                            SharedValues.getInstance(SettingsActivity.this).setDebugEnabled(false);
                            // The listener is detached around setChecked(false), so the else
                            // branch below does not run again.
                            debugSwitch.setOnCheckedChangeListener(null);
                            debugSwitch.setChecked(false);
                            debugSwitch.setOnCheckedChangeListener(SettingsActivity.this);
                            dismissLogLayout();
                            sendEmail();
                        }
                    }
                });
            } else {
                // Turn off debug mode
                SharedValues.getInstance(this).setDebugEnabled(false);
                dismissLogLayout();
                sendEmail();
            }
        } else if (vid == R.id.notification_alert_switch) {

            if (isChecked) {
                Utils.trackLogThread("Clicked notification switch");
                AnalyticsService.getInstance().trackPageEvent("Turned on notification timesheet completion switch - Android");
                // From Android 13 (TIRAMISU), posting notifications needs a runtime permission.
                // When notifications are not enabled, permissionLauncher asks for it and finishes
                // the setup in its callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    } else {
                        enableReminderLayout();
                        SharedValues.getInstance(this).setNotificationEnabled(true);
                        setNotification();
                    }

                } else {
                    enableReminderLayout();
                    SharedValues.getInstance(this).setNotificationEnabled(true);
                    setNotification();
                }
            } else {
                // The switch is already off here, so this setChecked does not call the listener
                // again. The stored flag is cleared and the reminder row is hidden.
                notificationSwitch.setChecked(false);
                SharedValues.getInstance(this).setNotificationEnabled(false);
                disableReminderLayout();
            }
        }
    }

    /**
     * Registered as a field so that it exists before the activity starts, which
     * registerForActivityResult requires. If granted, it does the same setup as the enabled branch
     * above. If denied, it offers the system app-details screen and turns the switch and the
     * stored flag back off.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            enableReminderLayout();
            SharedValues.getInstance(SettingsActivity.this).setNotificationEnabled(true);
            setNotification();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
            builder.setMessage(R.string.grantNecessaryPermission);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.branerix.LN.HoursRegistration"));
                startActivity(intent);
            });
            builder.show();
            notificationSwitch.setChecked(false);
            SharedValues.getInstance(SettingsActivity.this).setNotificationEnabled(false);
            disableReminderLayout();
        }
    });

    /**
     * Pre-fills a dialog with the displayed company text. On Submit it replaces that text with
     * Utils.getCompany applied to the entry. It does not change companyString, which Save
     * compares.
     */
    private void changeCompany() {
        try {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            LayoutInflater inflater = LayoutInflater.from(this);

            View dialogView = inflater.inflate(R.layout.dialog_change_company, null);
            dialogBuilder.setCustomTitle((TextView) inflater.inflate(R.layout.dialog_custom_title, null));
            final EditText companyText = (EditText) dialogView.findViewById(R.id.companyEditField);
            companyText.setText(m_company.getText().toString().trim());
            companyText.setSelection(companyText.getText().length());
            dialogBuilder.setView(dialogView);

            dialogBuilder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    m_company.setText(Utils.getCompany(companyText.getText().toString().trim()));
                }
            });
            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the managed configuration changes the analytics setting. setChecked runs
     * analyticsSwitchListener, which stores the value, and the toggle is locked while analytics
     * are forced.
     */
    @Override
    public void switchAnalyticsToggle(boolean isChecked) {
        analyticsToggle.setChecked(isChecked);
        SharedValues sharedValues = SharedValues.getInstance(this);
        analyticsToggle.setEnabled(!sharedValues.isForceAnalyticsSet());
    }

    /**
     * Only "get_companies" is handled. The parsed list is cached even when it is empty, so
     * showCompanyList will fetch again the next time. An empty list shows a toast, and a non-empty
     * one opens the picker.
     */
    @Override
    public void onSuccessResponse(BDERequest requests, ResponseData data) {
        String reqType = requests.requestType;
        ArrayList<Company> companies;
        switch (reqType) {
            case "get_companies":
                companies = XMLParser.getInstance(this).getCompaniesList(data.getResponseData());
                dismissProgress();
                ApplicationProperties.getInstance(SettingsActivity.this).setCompanies(companies);
                if (companies.isEmpty()) {
                    Toast.makeText(SettingsActivity.this, getString(R.string.noDataAvailable), Toast.LENGTH_SHORT).show();
                } else {
                    launchCompanyIntent();
                }
                Utils.trackLogThread("companies list response" + companies.size());
                break;
        }
    }

    /**
     * After a token refresh, the same request type is sent again; only "get_companies" is retried.
     * If the refresh fails, only the progress indicator is cleared.
     */
    @Override
    public void onAuthorizationFailedCallback(BDERequest bdeRequest) {
        refreshAccessToken(new OnTokenRefresh() {
            @Override
            public void onTokenReceived() {
                String reqType = bdeRequest.requestType;
                switch (reqType) {

                    case "get_companies":
                        getCompaniesRequest();
                        break;
                }
            }

            @Override
            public void onTokenReceiveFailed() {
                dismissProgress();
            }
        });

    }

    /**
     * Errors only clear the progress indicator, leaving the screen as it was.
     */
    @Override
    public void onErrorCallback(BDERequest requests, ResponseData data) {
        dismissProgress();
    }

    /**
     * Besides clearing the progress indicator, a null response offers the user the option to send
     * the log.
     */
    @Override
    public void onNullResponse(BDERequest requests, ResponseData data) {
        dismissProgress();
        showSendLogAlert();
    }

    /**
     * Clears the progress indicator and does nothing more with the certificate.
     */
    @Override
    public void onServerNotTrusted(BDERequest requests, ResponseData data, X509Certificate trustedCertificate) {
        dismissProgress();
    }

    /**
     * Clears the progress indicator; the request is not sent again here.
     */
    @Override
    public void onCertAllow(BDERequest requests, ResponseData data, X509Certificate trustedCertificate) {
        dismissProgress();
    }
}
