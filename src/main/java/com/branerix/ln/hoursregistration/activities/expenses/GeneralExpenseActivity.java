/*
 * Lets a user create, edit or view one general expense, and the mode from Utils.getMode() decides
 * which path onCreate takes. Create mode fills the form from master-data defaults, while edit and
 * view mode load a parcelled record passed in "childBundle". Text watchers keep the string fields
 * quantity, price and expenseAmount in step with the inputs. The expense type, department, unit
 * and currency pickers return through activity-result launchers that overwrite that state and set
 * isDataModified. Saving validates the form and writes a new GeneralExpenses into the shared
 * unSubmittedExpenses list, replacing the original in edit mode. Deleting either removes an
 * unsubmitted record locally or, in view mode, sends a server request whose success removes the
 * record from summaryExpenses; unit and currency lists are fetched from the server only when the
 * shared master data holds none.
 */
package com.branerix.ln.hoursregistration.activities.expenses;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.AttachmentsActivity;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.activities.ListWithSearchActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.databinding.ActivityGeneralExpenseBinding;
import com.branerix.ln.hoursregistration.datamodels.Currency;
import com.branerix.ln.hoursregistration.datamodels.Department;
import com.branerix.ln.hoursregistration.datamodels.GeneralExpenseTypes;
import com.branerix.ln.hoursregistration.datamodels.GeneralExpenses;
import com.branerix.ln.hoursregistration.datamodels.UOM;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.NetworkAdapter;
import com.branerix.ln.hoursregistration.httphelper.OnNetworkResponse;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.httphelper.XMLParser;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.AttachmentsProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.DateUtilities;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as the click listener for every tappable field and as the network callback target, so
 * onClick dispatches on view id and onSuccessResponse dispatches on the request type string set
 * when each request was built.
 */
public class GeneralExpenseActivity extends BaseActivity implements View.OnClickListener, OnNetworkResponse {

    /**
     * Set to true by the pickers, the date dialog, attachment results and checkData, and never
     * reset to false in this class, so once any of those fires, backing out always asks for
     * confirmation.
     */
    private boolean isDataModified;
    ActivityGeneralExpenseBinding binding;
    TextView weekText;
    /**
     * Process-wide master data; save and delete edit its unSubmittedExpenses and summaryExpenses
     * lists in place, so changes made here are seen by every screen that reads the same instance.
     */
    LNMasterData lnMasterData = LNMasterData.getInstance();
    String selectedDateString = "";
    Department selectedDepartment = new Department();
    GeneralExpenseTypes selectedExpenseType = new GeneralExpenseTypes();
    /**
     * Numeric input is kept as strings in English-locale form so Float.parseFloat can read it
     * back; the watchers rewrite quantity and price from the parsed float (typing "3" stores
     * "3.0") and expenseAmount with two decimals ("7.50").
     */
    String quantity = "0";
    String price = "0";
    String mode = "";
    String unit = "";
    String expenseAmount = "0";
    String currency = "";
    /**
     * Drives the count shown on the attachments label; in view mode a count of zero makes the
     * attachments button show an alert instead of opening the attachments screen.
     */
    int attachmentsCount;
    List<String> m_attachmentsUriList = new ArrayList<>();
    ApplicationProperties applicationProperties = ApplicationProperties.getInstance(this);
    GeneralExpenses childItem;
    SharedValues sharedValues;

    /**
     * Note text of the default expense type; checkData compares the notes field against it so that
     * untouched default notes do not count as a change. It is only overwritten when the type has
     * non-empty text.
     */
    private String defaultNotesInCreateMode = "";

    /**
     * The binding must exist before the watchers are attached, and the watchers are attached
     * before the mode branch, so the setText calls inside getDefaults or readFromData already pass
     * through them and recompute the amount and quantity state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.trackLogThread("General Expenses Activity created");

        AnalyticsService.getInstance().trackPage("General Expenses screen - Android", getLifecycle());
        AnalyticsService.getInstance().trackPageEvent("General Expenses screen launch - Android");

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_general_expense);
        sharedValues = SharedValues.getInstance(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.generalExpenses);

        weekText = findViewById(R.id.generalExpensesTextViewWeekDays);
        weekText.setText(ApplicationProperties.getInstance(this).getExpensesWeek());

        // Marks expense, department, unit, currency and amount as required by appending an
        // asterisk to their hints; quantity, price and notes get no marker.
        String mandatoryField = " *";
        binding.generalExpensesExpenseLabel.setHint(getString(R.string.expense) + mandatoryField);
        binding.generalExpensesDepartmentLabel.setHint(getString(R.string.department) + mandatoryField);
        binding.generalExpensesUnitLabel.setHint(getString(R.string.unit) + mandatoryField);
        binding.generalExpensesCurrencyLabel.setHint(getString(R.string.currency) + mandatoryField);
        binding.generalExpensesAmountLabel.setHint(getString(R.string.expenseAmount) + mandatoryField);


        binding.generalExpensesQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Recomputes the amount as parsed quantity times the stored price string, using "0"
            // when price is null or empty; quantity 3 with price "2.5" gives "7.50". An emptied
            // field sets the amount to "0.00" and stores quantity as "0.0".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                float quantity = 0f;
                if (!s.toString().isEmpty()) {
                    quantity = Utils.parseInput(s);
                    String mPrice = price != null && !price.isEmpty() ? price : "0";
                    float amount = quantity * Float.parseFloat(mPrice);
                    expenseAmount = String.format(Locale.ENGLISH, "%.2f", amount);

                } else {
                    expenseAmount = "0.00";
                }
                // Writing the amount text fires the amount watcher, which parses it back into
                // expenseAmount, so the two always end up agreeing.
                binding.generalExpensesAmount.setText(String.format("%s", expenseAmount));
                GeneralExpenseActivity.this.quantity = String.format(Locale.ENGLISH, "%s", quantity);

            }

            // Any non-empty input enables the clear button; emptying the field leaves the button
            // as it was.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    binding.generalEnpensesClearButton.setEnabled(true);
                }
            }
        });

        binding.generalExpensesPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Mirror of the quantity watcher with the roles swapped: the amount is parsed price
            // times the stored quantity string, so price 4 with quantity "2.0" gives "8.00", and
            // the price is kept as a string such as "4.0".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                float prize = 0f;
                float amount = 0f;
                if (!s.toString().isEmpty()) {
                    prize = Utils.parseInput(s);
                    String mQuantity = GeneralExpenseActivity.this.quantity != null && !GeneralExpenseActivity.this.quantity.isEmpty() ? GeneralExpenseActivity.this.quantity : "0";
                    amount = prize * Float.parseFloat(mQuantity);
                    expenseAmount = String.format(Locale.ENGLISH, "%.2f", amount);
                } else {
                    expenseAmount = "0.00";
                }
                binding.generalExpensesAmount.setText(String.format("%s", expenseAmount));
                price = String.format(Locale.ENGLISH, "%s", prize);

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    binding.generalEnpensesClearButton.setEnabled(true);
                }
            }
        });

        binding.generalExpensesAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only afterTextChanged acts, so both a typed amount and the text written by the
            // quantity and price watchers end up reformatted to two decimals in expenseAmount; an
            // emptied field leaves expenseAmount unchanged instead of resetting it.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    float amount = Utils.parseInput(s);
                    expenseAmount = String.format(Locale.ENGLISH, "%.2f", amount);
                    binding.generalEnpensesClearButton.setEnabled(true);
                }
            }
        });

        // Notes only influence the clear button here; whether they changed is decided later in
        // checkData by comparing the text.
        binding.generalExpensesNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    binding.generalEnpensesClearButton.setEnabled(true);
                }
            }
        });

        // The mode is read once into the field and reused by readFromData, onBackClick and the
        // clear dialog, while other methods call Utils.getMode() again each time.
        mode = Utils.getMode();
        Utils.trackLogThread("Screen opened in " + (mode == null ? "" : mode) + "mode");
        // The clear button is disabled last because the setText calls in getDefaults fire watchers
        // that enable it, and a fresh form must start with it disabled.
        if (Utils.getMode().equals("create_mode")) {
            getDefaults();
            binding.generalExpensesDeleteButton.setVisibility(View.GONE);
            binding.generalEnpensesClearButton.setVisibility(View.VISIBLE);
            binding.generalExpensesExpense.setOnClickListener(this);
            binding.generalExpensesDepartment.setOnClickListener(this);
            binding.generalExpensesRegistrationDate.setOnClickListener(this);
            binding.generalExpensesUnit.setOnClickListener(this);
            binding.generalExpensesCurrency.setOnClickListener(this);
            binding.generalEnpensesClearButton.setOnClickListener(this);
            binding.generalExpensesDeleteButton.setEnabled(false);
            binding.generalEnpensesClearButton.setEnabled(false);
        } else {
            // The record arrives under key "childItem" inside the "childBundle" extra; it is kept
            // in childItem because save and delete find the stored copy by equality with it.
            childItem = getIntent().getBundleExtra("childBundle").getParcelable("childItem");
            readFromData(childItem);
            binding.generalExpensesDeleteButton.setVisibility(View.VISIBLE);
            binding.generalEnpensesClearButton.setVisibility(View.GONE);
            binding.generalExpensesDeleteButton.setEnabled(true);
            binding.generalExpensesDeleteButton.setOnClickListener(this);

            // Only view mode checks attachment permissions, since only there the attachments
            // button leads to already stored files.
            if (Objects.equals(Utils.getMode(), "view_mode")) {
                showOrHideAttachmentInfoIcon();
            }

            // Takes the record's attachment list by reference; it is replaced wholesale when the
            // attachments screen returns a result.
            m_attachmentsUriList = childItem.m_attachmentsUriList;

        }
        binding.generalExpensesAttachments.setOnClickListener(this);

        String attachmentText = getResources().getString(R.string.attachments);
        // The count starts from the record's list but is replaced by the size of the shared IDM
        // attachment list whenever that list is non-empty, so two stored URIs and three IDM
        // entries give a label ending in "(3)".
        attachmentsCount = m_attachmentsUriList.size();

        if (!AttachmentsProperties.getINSTANCE().getIDMAttachments().isEmpty()) {
            attachmentsCount = AttachmentsProperties.getINSTANCE().getIDMAttachments().size();
        }

        if (attachmentsCount > 0) {
            attachmentText = getResources().getString(R.string.attachments) + " (" + attachmentsCount + ")";
        }
        binding.generalExpensesAttachments.setText(attachmentText);
    }

    /**
     * Only the presence of the "Forb" extra matters, not its value; with it the attachments button
     * is greyed out and the info icon is shown, and tapping that icon shows a toast through
     * onClick.
     */
    private void showOrHideAttachmentInfoIcon() {

        if (getIntent().hasExtra("Forb")) {

            Utils.trackLogThread("User does not have IDM permissions");

            binding.generalExpensesAttachments.setEnabled(false);
            binding.generalExpensesAttachments.setTextColor(ContextCompat.getColor(this, R.color.primary_text_disabled_material_light));

            findViewById(R.id.attachmentsInfo).setVisibility(View.VISIBLE);
            findViewById(R.id.attachmentsInfo).setOnClickListener(this);

        } else {
            findViewById(R.id.attachmentsInfo).setVisibility(View.GONE);
        }

    }

    /**
     * Order matters here: price is stored before the quantity text is set, so the quantity and
     * price watchers compute quantity times price, and only afterwards are expenseAmount and the
     * amount text set from the record, so the stored amount wins over the computed one.
     */
    private void readFromData(GeneralExpenses expense) {
        Utils.trackLogThread("Reading General Expense data");

        // The label joins id and description with two spaces, a dash and two spaces, the same form
        // getDefaults builds.
        binding.generalExpensesExpense.setText(expense.id + "  -  " + expense.desc);
        selectedExpenseType = new GeneralExpenseTypes();
        selectedExpenseType.id = expense.id;
        selectedExpenseType.desc = expense.desc;
        selectedExpenseType.isSelected = true;
        // Uses a new Department when the record has none or its ID is null, so the toString call
        // below never runs on null.
        if (expense.department != null && expense.department.departmentID != null) {
            selectedDepartment = expense.department;
        } else {
            selectedDepartment = new Department();
        }

        binding.generalExpensesDepartment.setText(selectedDepartment.toString());
        quantity = expense.quantity;
        unit = expense.unit;
        currency = expense.currency;
        price = expense.price;
        selectedDateString = expense.registrationDate;
        // Formatting without a locale uses the device default, so the shown separator follows the
        // device while the stored strings stay in the English form written by the watchers.
        binding.generalExpensesQuantity.setText(String.format("%.2f", Float.parseFloat(quantity)));
        binding.generalExpensesPrice.setText(String.format("%.2f", Float.parseFloat(price)));
        expenseAmount = expense.expenseAmount;
        binding.generalExpensesAmount.setText(String.format("%.2f", Float.parseFloat(expenseAmount)));
        binding.generalExpensesUnit.setText(unit);
        binding.generalExpensesCurrency.setText(currency);
        binding.generalExpensesRegistrationDate.setText(DateUtilities.getDateFormat(selectedDateString, "MM/dd/yyyy"));

        // Edit mode keeps the pickers tappable; any other mode disables every input including
        // notes, so a viewed record is read-only.
        if (mode.equals("edit_mode")) {
            binding.generalExpensesExpense.setOnClickListener(this);
            binding.generalExpensesDepartment.setOnClickListener(this);
            binding.generalExpensesRegistrationDate.setOnClickListener(this);
            binding.generalExpensesUnit.setOnClickListener(this);
            binding.generalExpensesCurrency.setOnClickListener(this);

        } else {
            binding.generalExpensesExpense.setEnabled(false);
            binding.generalExpensesDepartment.setEnabled(false);
            binding.generalExpensesRegistrationDate.setEnabled(false);
            binding.generalExpensesUnit.setEnabled(false);
            binding.generalExpensesCurrency.setEnabled(false);
            binding.generalExpensesPrice.setEnabled(false);
            binding.generalExpensesQuantity.setEnabled(false);
            binding.generalExpensesAmount.setEnabled(false);
            binding.generalExpensesNotes.setEnabled(false);
        }

        binding.generalExpensesNotes.setText(expense.text);
    }

    /**
     * Resets all field state and refills the form from lnMasterData.generalDefaultExpense; with no
     * default the expense text, unit and currency are empty and price is "0". It serves both the
     * first create-mode fill and the clear action.
     */
    private void getDefaults() {
        Utils.trackLogThread("Reading General Expense Defaults");
        quantity = "0";
        price = "0";
        GeneralExpenseTypes generalExpenseTypes;
        String expenseTypesId = "";
        String expenseTypesDesc = "";
        String expenseTypesNote = "";
        unit = "";
        currency = "";
        Department department = new Department();
        selectedExpenseType = new GeneralExpenseTypes();

        if (lnMasterData.generalDefaultExpense != null) {
            expenseTypesId = lnMasterData.generalDefaultExpense.id;
            // The default entry is read only for its id and description; the full type record
            // found by that id supplies department, unit, currency, price and note.
            generalExpenseTypes = Utils.getSelectedGeneralExpenseType(lnMasterData.generalExpenseTypes, expenseTypesId);
            if (generalExpenseTypes.department != null && generalExpenseTypes.department.departmentID != null && !generalExpenseTypes.department.departmentID.isEmpty()) {
                // The type's department counts only if it appears in the ApplicationProperties
                // department list; an index of -1 leaves department as the new empty Department.
                int expenseTypeDepartmentIndex = Utils.getSelectedDepartment(applicationProperties.getDepartments(), generalExpenseTypes.department.departmentID);
                if (expenseTypeDepartmentIndex != -1) {
                    department = applicationProperties.getDepartments().get(expenseTypeDepartmentIndex);
                }
            }

            unit = generalExpenseTypes.unit != null && !generalExpenseTypes.unit.isEmpty() ? generalExpenseTypes.unit : "";
            currency = generalExpenseTypes.currency != null && !generalExpenseTypes.currency.isEmpty() ? generalExpenseTypes.currency : "";
            price = generalExpenseTypes.price != null && !generalExpenseTypes.price.isEmpty() ? generalExpenseTypes.price : "0";
            expenseTypesNote = generalExpenseTypes.text;
            if (expenseTypesNote != null && !expenseTypesNote.isEmpty()) {
                defaultNotesInCreateMode = expenseTypesNote;
            }
            selectedExpenseType.id = expenseTypesId;
            expenseTypesDesc = lnMasterData.generalDefaultExpense.desc != null ? lnMasterData.generalDefaultExpense.desc : "";
            selectedExpenseType.desc = expenseTypesDesc;

            // With a description the label reads "ID  -  Desc"; with none it is just the id.
            if (!expenseTypesDesc.isEmpty()) {
                expenseTypesId = expenseTypesId + "  -  " + expenseTypesDesc;
            }
        }
        binding.generalExpensesExpense.setText(expenseTypesId);

        // readSelectedDepartment writes selectedDepartment itself; the department passed here
        // overrides the user department only when its ID is non-empty.
        readSelectedDepartment(department);
        binding.generalExpensesDepartment.setText(selectedDepartment.toString());

        try {
            // The registration date defaults to now, stored in the yyyy-MM-dd'T'HH:mm:ss form used
            // for saving and shown as MM/dd/yyyy; any formatting failure is rethrown unchecked.
            selectedDateString = DateUtilities.getDateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
            binding.generalExpensesRegistrationDate.setText(DateUtilities.getDateFormat(selectedDateString, "MM/dd/yyyy"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Setting quantity to "0.00" fires the quantity watcher, making the amount zero whatever
        // the default price; setting price then fires the price watcher, still zero because
        // quantity is 0. expenseAmount is then reset explicitly and its text written again.
        binding.generalExpensesQuantity.setText(String.format("%.2f", Float.parseFloat(quantity)));
        binding.generalExpensesPrice.setText(String.format("%.2f", Float.parseFloat(price)));
        expenseAmount = "0";
        binding.generalExpensesAmount.setText(String.format(Locale.getDefault(), "%.2f", Float.parseFloat(expenseAmount)));

        binding.generalExpensesNotes.setText(expenseTypesNote);

        binding.generalExpensesUnit.setText(unit);
        binding.generalExpensesCurrency.setText(currency);
    }

    /**
     * Applies department rules in rising priority: the user's own department when it has an ID,
     * then the expense type's department when its ID is non-empty. Only when the user department
     * exists but has no ID does the last default department from master data get a turn, and only
     * if it has an ID. User "D1" with an empty type ID keeps "D1"; type "D2" gives "D2". If no
     * rule applies, selectedDepartment keeps its previous value.
     */
    private void readSelectedDepartment(Department generalExpensesDefaultDepartment) {
        Department selectedUserDepartment = ApplicationProperties.getInstance(this).getUserDepartment();
        Department lastSelectedDepartment = lnMasterData.getDefaultDepartment();

        if (selectedUserDepartment != null && selectedUserDepartment.departmentID != null && !selectedUserDepartment.departmentID.isEmpty()) {
            selectedDepartment = selectedUserDepartment;
        }
        if (generalExpensesDefaultDepartment != null && !generalExpensesDefaultDepartment.departmentID.isEmpty()) {
            selectedDepartment = generalExpensesDefaultDepartment;
        } else if (selectedUserDepartment != null && (selectedUserDepartment.departmentID == null || selectedUserDepartment.departmentID.isEmpty())) {
            if (lastSelectedDepartment.departmentID != null && !lastSelectedDepartment.departmentID.isEmpty()) {
                selectedDepartment = lastSelectedDepartment;
            }
        }
    }

    /**
     * Home goes through the same onBackClick handling as the system back key, so both ask for
     * confirmation on unsaved changes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackClick();
                return true;

            case R.id.save:
                Utils.trackLogThread("Clicked on Save");

                AnalyticsService.getInstance().trackPageEvent("Clicked on Save button");
                // The shared IDM attachment list is cleared on every save tap, before validation,
                // so a later opening of this screen counts attachments from the record's own list.
                AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();

                if (validateForm()) {
                    // The record is built from the field state, not from the input views, except
                    // for notes, which are read straight from the notes view.
                    GeneralExpenses newExpense = new GeneralExpenses(
                            selectedExpenseType.id,
                            selectedExpenseType.desc,
                            selectedDepartment,
                            "",
                            selectedDateString,
                            price, unit,
                            quantity,
                            currency,
                            expenseAmount,
                            binding.generalExpensesNotes.getText().toString(),
                            false,
                            false,
                            false, m_attachmentsUriList
                    );
                    // Every entry equal to the original record is replaced, relying on
                    // GeneralExpenses.equals; if none matches, nothing is stored, yet the toast
                    // and RESULT_OK still follow.
                    if (Objects.equals(Utils.getMode(), "edit_mode")) {
                        for (int i = 0; i < lnMasterData.unSubmittedExpenses.size(); i++) {
                            if (childItem.equals(lnMasterData.unSubmittedExpenses.get(i))) {
                                lnMasterData.unSubmittedExpenses.set(i, newExpense);
                                Utils.trackLogThread("new Expense Added");
                            }
                        }
                    } else {
                        lnMasterData.unSubmittedExpenses.add(newExpense);
                        Utils.trackLogThread("Expense Updated" + (newExpense.id != null ? newExpense.id : ""));
                    }
                    // RESULT_OK marks a stored change for the caller, unlike the RESULT_CANCELED
                    // used when leaving through back.
                    m_attachmentsUriList.clear();
                    attachmentsCount = 0;

                    Toast.makeText(this, getString(R.string.expensesSaved), Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    finish();

                } else {
                    //show error
                    Utils.trackLogThread("Required Fields are not filled");

                    // None of the alert's buttons takes any action; the user stays on the form to
                    // fill the missing fields.
                    showAlert(this, getString(R.string.alert), getString(R.string.saveAlertMessage),
                            getString(R.string.ok), null, new AlertDialogClickListener() {
                                @Override
                                public void OnDialogClick(int which) {
                                }

                                @Override
                                public void onDialogButtonClick(boolean status) {
                                }

                                @Override
                                public void onDialogButtonNegativeClick(boolean status) {
                                }
                            });

                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Checks in order the expense id, department id, unit, currency, price and finally that the
     * amount parses to a non-zero number; an amount of "0.00" fails even with every other field
     * set, while "7.50" passes. Negative amounts pass because only zero is rejected.
     */
    private boolean validateForm() {

        if (selectedExpenseType.id.isEmpty()) {
            return false;
        }
        if (selectedDepartment.departmentID.isEmpty()) {
            return false;
        }
        if (unit.isEmpty()) {
            return false;
        }
        if (currency.isEmpty()) {
            return false;
        }
        if (price.isEmpty()) {
            return false;
        }
        return !expenseAmount.isEmpty() && Float.parseFloat(String.format(Locale.ENGLISH, "%s", expenseAmount)) != 0;
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * Attachment sizes are recalculated and the shared IDM list cleared on every back action. View
     * mode finishes at once; create and edit go through checkData, which may keep the screen open
     * behind a confirmation dialog.
     */
    private void onBackClick() {
        Utils.trackLogThread("Clicked Back from General Expense Activity");
        closeKeyboard();
        calculateAllOriginsFilesSize(m_attachmentsUriList);
        AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();

        if (mode.equals("view_mode")) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }

        if (mode.equals("create_mode") || mode.equals("edit_mode")) {
            checkData();
        }
    }

    /**
     * In create mode, any amount other than "0.00", or notes differing from the default note,
     * count as a change. In edit mode the amount string and the notes text are compared with the
     * original record, each only when non-empty. Picker, date and attachment changes have already
     * set isDataModified before this runs.
     */
    private void checkData() {
        if (Objects.equals(Utils.getMode(), "create_mode")) {
            if (!expenseAmount.equals("0.00")) {
                isDataModified = true;
            }
            if (!binding.generalExpensesNotes.getText().toString().equals(defaultNotesInCreateMode)) {
                isDataModified = true;
            }
        } else if (Objects.equals(Utils.getMode(), "edit_mode")) {

            if (!TextUtils.isEmpty(expenseAmount)) {
                if (childItem != null && !childItem.expenseAmount.equals(expenseAmount)) {
                    isDataModified = true;
                }
            }
            if (!TextUtils.isEmpty(binding.generalExpensesNotes.getText().toString().trim())) {
                if (childItem != null && !childItem.text.equals(binding.generalExpensesNotes.getText().toString())) {
                    isDataModified = true;
                }
            }
        }
        // Confirming discards the edits with RESULT_CANCELED; cancelling keeps the screen open and
        // leaves isDataModified set.
        if (isDataModified) {
            showAlert(this, getString(R.string.confirmation), getString(R.string.exitConfirmation),
                    getString(R.string.ok), getString(R.string.cancel), new AlertDialogClickListener() {
                        @Override
                        public void OnDialogClick(int which) {
                        }

                        @Override
                        public void onDialogButtonClick(boolean status) {
                            setResult(Activity.RESULT_CANCELED, null);
                            finish();
                        }

                        @Override
                        public void onDialogButtonNegativeClick(boolean status) {
                        }
                    });

        } else {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.expenses_save_menu, menu);
        return true;
    }

    /**
     * Hiding save in view mode means onOptionsItemSelected only saves in create and edit mode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (Utils.getMode().equals("view_mode")) {
            menu.findItem(R.id.save).setVisible(false);
        } else {
            menu.findItem(R.id.save).setVisible(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The debug setting is read again on every resume, so changing it on another screen takes
     * effect when returning here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sharedValues.isDebugEnabled()) {
            showLogLayout(null);
        } else {
            dismissLogLayout();
        }

    }

    /*
     * click listener for the fields and buttons of the screen
     * */
    @Override
    public void onClick(View v) {

        // Only views registered with this activity arrive here, and that depends on the mode
        // branch in onCreate and readFromData: view mode never registers the field pickers, and
        // the clear button is registered only in create mode.
        switch (v.getId()) {
            case R.id.generalExpensesAttachments:
                onAttachmentClick();
                break;

            case R.id.generalExpensesDeleteButton:
                onDeleteClick();
                break;
            case R.id.generalExpensesUnit:
                onUnitClick();
                break;
            case R.id.generalExpensesCurrency:
                onCurrencyClick();
                break;
            case R.id.generalExpensesRegistrationDate:
                onDateClickListener();
                break;
            case R.id.generalExpensesDepartment:
                onDepartmentClickListener();
                break;
            case R.id.generalExpensesExpense:
                onGeneralExpenseClickListener();
                break;
            case R.id.generalEnpensesClearButton:
                onClearButtonClick();
                break;

            case R.id.attachmentsInfo:
                Toast.makeText(this, getString(R.string.forbiddenAccess_Attachments), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity is started. Only RESULT_OK is applied: the count comes from "FILE_COUNT" and the
     * URI list from "URI_LIST" inside "URI_BUNDLE". A positive count updates the label, marks the
     * form modified and enables clear; zero only resets the label. An exception while reading is
     * printed, leaving any value already assigned.
     */
    private final ActivityResultLauncher<Intent> getFilesActivityResult = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == RESULT_OK) {
                                try {
                                    Intent data = result.getData();
                                    attachmentsCount = data.getIntExtra("FILE_COUNT", 0);
                                    Bundle bundle = data.getBundleExtra("URI_BUNDLE");
                                    m_attachmentsUriList = (ArrayList<String>) bundle.getSerializable("URI_LIST");
                                    if (attachmentsCount > 0) {
                                        String text = getResources().getString(R.string.attachments) + " (" + attachmentsCount + ")";
                                        binding.generalExpensesAttachments.setText(text);
                                        isDataModified = true;
                                        binding.generalEnpensesClearButton.setEnabled(true);
                                    } else {
                                        String text = getResources().getString(R.string.attachments);
                                        binding.generalExpensesAttachments.setText(text);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });

    /**
     * In view mode with no attachments an alert is shown instead of opening the attachments
     * screen; otherwise the current URI list and mode are passed along and the result returns
     * through getFilesActivityResult.
     */
    private void onAttachmentClick() {
        Utils.trackLogThread("Clicked on Attachment");
        if (Utils.getMode().equals("view_mode") && attachmentsCount == 0) {
            showAlert(this, getString(R.string.alert), getString(R.string.noAttachmentsFound),
                    getString(R.string.ok), getString(R.string.cancel), new AlertDialogClickListener() {
                        @Override
                        public void OnDialogClick(int which) {
                        }

                        @Override
                        public void onDialogButtonClick(boolean status) {

                        }

                        @Override
                        public void onDialogButtonNegativeClick(boolean status) {

                        }
                    });
        } else {

            Utils.trackLogThread("attachments clicked");
            Intent intent = new Intent(this, AttachmentsActivity.class);
            AttachmentsProperties.getINSTANCE().setAttach(true);
            // The attach flag starts true and is set false for records already registered in LN,
            // whose label also loses its count here.
            if (childItem != null && childItem.isRegisteredInLN) {
                AttachmentsProperties.getINSTANCE().setAttach(false);
                binding.generalExpensesAttachments.setText(getResources().getString(R.string.attachments));
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("URI_DATA", (Serializable) m_attachmentsUriList);
            bundle.putString("mode", mode);
            intent.putExtra("URI_BUNDLE_DATA", bundle);
            getFilesActivityResult.launch(intent);
        }
    }

    /**
     * Edit mode deletes the unsubmitted record locally after confirmation; view mode asks the
     * server through callDeleteMethod. Create mode hides the delete button, so neither branch runs
     * there.
     */
    private void onDeleteClick() {
        Utils.trackLogThread("Clicked on Delete");
        if (Objects.equals(Utils.getMode(), "edit_mode")) {

            showAlert(this, getString(R.string.confirmation), getString(R.string.deleteExpenseMessage),
                    getString(R.string.delete), getString(R.string.cancel), new AlertDialogClickListener() {
                        @Override
                        public void OnDialogClick(int which) {
                        }

                        @Override
                        public void onDialogButtonClick(boolean status) {
                            AnalyticsService.getInstance().trackPageEvent("Delete unsubmitted General Expense in app action - Android");

                            // Finds the last index equal to childItem; without a match the dialog
                            // closes and the screen stays open with nothing removed.
                            int position = -1;
                            for (int i = 0; i < lnMasterData.unSubmittedExpenses.size(); i++) {
                                if (Objects.equals(childItem, lnMasterData.unSubmittedExpenses.get(i))) {
                                    position = i;
                                }
                            }

                            if (position != -1) {
                                lnMasterData.unSubmittedExpenses.remove(position);
                                Toast.makeText(GeneralExpenseActivity.this, R.string.generalExpenseDeleted, Toast.LENGTH_SHORT).show();

                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public void onDialogButtonNegativeClick(boolean status) {

                        }
                    });

        } else if (Objects.equals(Utils.getMode(), "view_mode")) {

            showAlert(this, getString(R.string.confirmation), getString(R.string.deleteSubmittedMessage),
                    getString(R.string.delete), getString(R.string.cancel), new AlertDialogClickListener() {
                        @Override
                        public void OnDialogClick(int which) {
                        }

                        @Override
                        public void onDialogButtonClick(boolean status) {
                            AnalyticsService.getInstance().trackPageEvent("Delete General Expense in LN action - Android");

                            callDeleteMethod(childItem);
                        }

                        @Override
                        public void onDialogButtonNegativeClick(boolean status) {

                        }
                    });
        }

    }

    /**
     * Builds an XML delete request for the record's sequenceNumber and posts it to the main URL,
     * writing the request type also into the static MainActivity.NETWORK_REQUEST_TYPE. The
     * response arrives in onSuccessResponse under "delete_request", and the success, error,
     * null-response and certificate callbacks each dismiss the progress shown here.
     */
    private void callDeleteMethod(GeneralExpenses childItem) {
        try {
            Utils.trackLogThread("request expenses data from LN");

            showProgress();
            BDERequest bdeRequest = new BDERequest();
            bdeRequest.reqURL = applicationProperties.getURL();
            XMLParser xmlParser = XMLParser.getInstance(this);
            String requestBody = xmlParser.deleteRequestForExpenses("GeneralExpenses", childItem.sequenceNumber);
            bdeRequest.requestBody = requestBody;

            bdeRequest.requestType = "delete_request";
            MainActivity.NETWORK_REQUEST_TYPE = bdeRequest.requestType;

            NetworkAdapter networkAdapter = new NetworkAdapter(this);
            networkAdapter.apiRequest(bdeRequest, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onClearButtonClick() {
        Utils.trackLogThread("Clicked on Clear");

        showAlert(this, getString(R.string.confirmation), getString(R.string.clearFields), getString(R.string.ok), getString(R.string.cancel), new AlertDialogClickListener() {
            @Override
            public void OnDialogClick(int which) {

            }

            @Override
            public void onDialogButtonClick(boolean status) {
                // Only create mode resets anything. The button is disabled after scrollUp because
                // the setText calls in getDefaults enable it again through the watchers.
                if (mode.equals("create_mode")) {
                    scrollUp();
                    binding.generalEnpensesClearButton.setEnabled(false);
                }
            }

            @Override
            public void onDialogButtonNegativeClick(boolean status) {

            }

        });
    }

    /**
     * The keyboard is closed and the scroll to the top is posted with a 250 ms delay, while
     * getDefaults runs at once, so the form is refilled before the scroll takes place.
     */
    private void scrollUp() {
        closeKeyboard();
        binding.generalExpensesScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.generalExpensesScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 250);
        getDefaults();
    }

//    navigate to units list

    private void onUnitClick() {
        // Units are fetched only when the shared uoms list is empty; otherwise the picker opens at
        // once. After a successful fetch, onSuccessResponse parses the response and opens the
        // picker.
        Utils.trackLogThread("Clicked on Unit");
        try {
            if (lnMasterData.uoms.isEmpty()) {
                Utils.trackLogThread("request units list");
                showProgress();
                BDERequest bdeRequest = new BDERequest();
                bdeRequest.reqURL = applicationProperties.getUOMUrL();
                XMLParser xmlParser = XMLParser.getInstance(this);
                String requestBody = xmlParser.getUOMRequestBody();
                bdeRequest.requestBody = requestBody;
                bdeRequest.requestType = "uom_list_request";
                NetworkAdapter networkAdapter = new NetworkAdapter(this);
                networkAdapter.apiRequest(bdeRequest, this);

            } else {
                navigateToUOMListScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as units: currencies are requested only when the shared list is empty, and the
     * picker opens either directly or from onSuccessResponse after the fetch.
     */
    private void onCurrencyClick() {
        Utils.trackLogThread("Clicked on Currency");
        try {
            if (lnMasterData.currencies.isEmpty()) {
                Utils.trackLogThread("request currencies List");

                showProgress();
                BDERequest bdeRequest = new BDERequest();
                bdeRequest.reqURL = applicationProperties.getCurrencyUrL();
                XMLParser xmlParser = XMLParser.getInstance(this);
                String requestBody = xmlParser.getCurrencyRequestBody();
                bdeRequest.requestBody = requestBody;
                bdeRequest.requestType = "currency_list_request";
                NetworkAdapter networkAdapter = new NetworkAdapter(this);
                networkAdapter.apiRequest(bdeRequest, this);

            } else {
                navigateToCurrenciesListScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//    **date click listener **
    private void onDateClickListener() {
        Utils.trackLogThread("Clicked on Date");
        // Date currently shown in the field
        final Calendar c = Calendar.getInstance();
        // Parses the shown MM/dd/yyyy text, where index 0 is the month, 1 the day and 2 the year;
        // the month is lowered by one because Calendar months start at zero, so the dialog opens
        // on the date currently shown.
        String[] selectedDate = binding.generalExpensesRegistrationDate.getText().toString().split("/");
        c.set(Integer.valueOf(selectedDate[2]), Integer.valueOf(selectedDate[0]) - 1, Integer.valueOf(selectedDate[1]));
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    // The picked date is stored as yyyy-MM-ddT00:00:00 with the zero-based month
                    // raised by one, so month index 0 and day 5 become "-01-05T00:00:00" after the
                    // year, and then shown as MM/dd/yyyy.
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        //store the picked date

                        selectedDateString = String.format(Locale.ENGLISH, "%d-%02d-%02dT00:00:00", year, monthOfYear + 1, dayOfMonth);
                        binding.generalExpensesRegistrationDate.setText(DateUtilities.getDateFormat(selectedDateString, "MM/dd/yyyy"));
                        isDataModified = true;
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // The picker is limited to the expenses period from ApplicationProperties: the start date
        // is the minimum, and one day is subtracted from the end date, so the end date itself
        // cannot be picked.
        Date startDate = DateUtilities.getDate(applicationProperties.expensesStartDate);
        Date endDate = DateUtilities.getDate(applicationProperties.expensesEndDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        endDate = calendar.getTime();
        datePickerDialog.getDatePicker().setMinDate(startDate.getTime());
        datePickerDialog.getDatePicker().setMaxDate(endDate.getTime());
        datePickerDialog.show();
    }

    /**
     * Any returned intent is applied without checking the result code; the department parcel
     * replaces selectedDepartment and the field text, marks the form modified and enables clear.
     */
    private final ActivityResultLauncher<Intent> departmentActivityResult = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            selectedDepartment = bundle.getParcelable("Department");
                            binding.generalExpensesDepartment.setText(selectedDepartment.toString());
                            isDataModified = true;
                            binding.generalEnpensesClearButton.setEnabled(true);
                        }
                    }
                });

    /*
     * click listener for department
     * */
    private void onDepartmentClickListener() {
        // Passes list type, title and the current department ID under "ID"; the choice comes back
        // through departmentActivityResult.
        Utils.trackLogThread("Clicked on Department");

        Intent intent = new Intent(this, ListWithSearchActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("listType", "Department");
        bundle.putString("title", getResources().getString(R.string.departments));

        bundle.putString("ID", selectedDepartment != null ? selectedDepartment.departmentID : "");
        Utils.trackLogThread("selected department ID is " + (selectedDepartment != null ? selectedDepartment.departmentID : ""));
        intent.putExtras(bundle);
        departmentActivityResult.launch(intent);
    }

    /**
     * Picking a type resets the department, then takes the type's own department when
     * ApplicationProperties lists it, otherwise lets readSelectedDepartment choose the user or
     * last default department. A type without a department ID leaves a new empty Department. Unit,
     * currency, price and notes come from the returned parcel, price falling back to "0". Setting
     * the price text below fires the price watcher, so the amount is recomputed from the new price
     * and the current quantity.
     */
    private final ActivityResultLauncher<Intent> generalExpenseActivityResult = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            selectedExpenseType = bundle.getParcelable("GeneralExpenseTypes");
                            if (selectedExpenseType != null) {
                                selectedDepartment = new Department();
                                GeneralExpenseTypes generalExpenseTypes = Utils.getSelectedGeneralExpenseType(lnMasterData.generalExpenseTypes, selectedExpenseType.id);
                                if (generalExpenseTypes.department != null && generalExpenseTypes.department.departmentID != null) {
                                    int expenseTypeDepartmentIndex = Utils.getSelectedDepartment(applicationProperties.getDepartments(), generalExpenseTypes.department.departmentID);
                                    if (expenseTypeDepartmentIndex != -1) {
                                        selectedDepartment = applicationProperties.getDepartments().get(expenseTypeDepartmentIndex);
                                    } else {
                                        readSelectedDepartment(selectedDepartment);
                                    }
                                }

                                unit = (selectedExpenseType.unit != null) ? selectedExpenseType.unit : "";
                                currency = (selectedExpenseType.currency != null) ? selectedExpenseType.currency : "";
                                price = (selectedExpenseType.price != null) ? selectedExpenseType.price : "0";
                                binding.generalExpensesNotes.setText((selectedExpenseType.text != null) ? selectedExpenseType.text : "");

                            }
                            binding.generalExpensesPrice.setText(String.format("%.2f", Float.parseFloat(price)));
                            binding.generalExpensesCurrency.setText(currency);
                            binding.generalExpensesUnit.setText(unit);
                            binding.generalExpensesDepartment.setText(selectedDepartment.toString());
                            binding.generalExpensesExpense.setText(selectedExpenseType.toString());
                            isDataModified = true;
                            binding.generalEnpensesClearButton.setEnabled(true);
                        }
                    }
                });

    /*
     * click listener for General Expense
     * */
    private void onGeneralExpenseClickListener() {
        // Passes the current expense type id under "ID" with list type and title; the choice
        // returns through generalExpenseActivityResult.
        Utils.trackLogThread("Clicked on Expense Field");

        Intent intent = new Intent(this, ListWithSearchActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("listType", "GeneralExpenseTypes");
        bundle.putString("title", getResources().getString(R.string.generalExpenseTypes));

        bundle.putString("ID", selectedExpenseType != null ? selectedExpenseType.id : "");
        Utils.trackLogThread("selected expenseType ID is " + (selectedExpenseType != null ? selectedExpenseType.id : ""));
        intent.putExtras(bundle);
        generalExpenseActivityResult.launch(intent);
    }


    // get response from call backs.
    @Override
    public void onSuccessResponse(BDERequest bdeRequest, ResponseData responseData) {
        // Unit and currency responses are parsed and then open their pickers; a delete response is
        // parsed, then the last entry equal to childItem is removed from summaryExpenses and the
        // screen finishes with RESULT_OK whether or not a match was found.
        switch (bdeRequest.requestType) {
            case "currency_list_request":
                XMLParser xmlParser = XMLParser.getInstance(this);
                xmlParser.parseCurrenciesListResponse(responseData.getResponseData());
                navigateToCurrenciesListScreen();
                dismissProgress();
                break;

            case "uom_list_request":
                xmlParser = XMLParser.getInstance(this);
                xmlParser.parseUOMsListResponse(responseData.getResponseData());
                navigateToUOMListScreen();
                dismissProgress();
                break;

            case "delete_request":
                xmlParser = XMLParser.getInstance(this);
                xmlParser.parseDeleteExpenseResponse(responseData.getResponseData());
                dismissProgress();

                int position = -1;
                for (int i = 0; i < lnMasterData.summaryExpenses.size(); i++) {
                    if (Objects.equals(childItem, lnMasterData.summaryExpenses.get(i))) {
                        position = i;
                    }
                }
                if (position != -1) {
                    lnMasterData.summaryExpenses.remove(position);
                }

                setResult(Activity.RESULT_OK);
                finish();
                break;

        }
    }

    /**
     * The returned unit's id is written to both the field and the unit state; as with the other
     * pickers only the presence of data is checked.
     */
    private final ActivityResultLauncher<Intent> uomActivityResult = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            UOM uom = bundle.getParcelable("UOM");

                            binding.generalExpensesUnit.setText(uom.id);
                            unit = uom.id;
                            isDataModified = true;
                            binding.generalEnpensesClearButton.setEnabled(true);

                        }
                    }
                });

    /*
     * navigate to Units Screen
     * */
    void navigateToUOMListScreen() {

        // Called directly when units are already loaded and from onSuccessResponse after a fetch;
        // the current unit goes under "ID", empty when null.
        Intent intent = new Intent(this, ListWithSearchActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("listType", "UOM");
        bundle.putString("title", getResources().getString(R.string.units));
        bundle.putString("ID", unit == null ? "" : unit);
        Utils.trackLogThread("selected unit is " + (unit != null ? unit : ""));

        intent.putExtras(bundle);
        uomActivityResult.launch(intent);
    }

    /**
     * The local variable shadows the currency field, which is why the assignment below is
     * qualified with GeneralExpenseActivity.this.
     */
    private final ActivityResultLauncher<Intent> currencyActivityResult = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            Currency currency = bundle.getParcelable("Currency");
                            binding.generalExpensesCurrency.setText(currency.id);

                            GeneralExpenseActivity.this.currency = currency.id;
                            isDataModified = true;
                            binding.generalEnpensesClearButton.setEnabled(true);
                        }
                    }
                });

    /*
     * navigate to Currency Screen
     * */
    void navigateToCurrenciesListScreen() {

        // Called directly when currencies are loaded and from onSuccessResponse after a fetch; the
        // current currency goes under "ID", empty when null.
        Intent intent = new Intent(this, ListWithSearchActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("listType", "Currency");
        bundle.putString("title", getResources().getString(R.string.currencies));
        bundle.putString("ID", currency == null ? "" : currency);
        Utils.trackLogThread("selected currency is " + (currency != null ? currency : ""));

        intent.putExtras(bundle);
        currencyActivityResult.launch(intent);
    }


    /**
     * Every request type this screen sends has a retry path after a token refresh; if the refresh
     * fails, the progress indicator is dismissed and nothing is retried.
     */
    @Override
    public void onAuthorizationFailedCallback(final BDERequest request) {
        // After a token refresh, a request that failed authorization is re-issued through the same
        // entry point. For units and currencies this re-checks whether the list is still empty.
        refreshAccessToken(new OnTokenRefresh() {
            @Override
            public void onTokenReceived() {
        if (request.requestType.equals("uom_list_request")) {
            onUnitClick();
        }
        if (request.requestType.equals("currency_list_request")) {
            onCurrencyClick();
        }
        // A delete retry rebuilds the request from childItem, which still holds the viewed record.
        if (request.requestType.equals("delete_request")) {
            callDeleteMethod(childItem);
        }
            }

            @Override
            public void onTokenReceiveFailed() {
                dismissProgress();
            }
        });
    }

    /*
     * failed to get response because of some consideration.
     * */
    @Override
    public void onErrorCallback(BDERequest bdeRequest, ResponseData responseData) {
        // Errors only dismiss the progress indicator; no message is shown from here and the state
        // is left as it was before the request.
        dismissProgress();
    }

    @Override
    public void onNullResponse(BDERequest bdeRequest, ResponseData responseData) {
        dismissProgress();
    }

    @Override
    public void onServerNotTrusted(BDERequest bdeRequest, ResponseData responseData, X509Certificate certificate) {
        // The certificate is not examined here; after dismissing progress the request is not
        // continued.
        dismissProgress();
    }

    @Override
    public void onCertAllow(BDERequest bdeRequest, ResponseData responseData, X509Certificate certificate) {
        dismissProgress();
    }

}
