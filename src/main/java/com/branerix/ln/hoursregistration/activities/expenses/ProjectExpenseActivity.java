/*
 * Drives the form for one project expense, which can be created, edited or only viewed, depending
 * on the mode string from Utils.getMode(). In create mode getDefaults fills the form from the
 * master-data defaults. In the other modes readFromData copies the ProjectExpenses record passed
 * in the "childBundle" extra. Picker screens started through ActivityResultLaunchers write their
 * choice back into the selected* fields, and text watchers keep the quantity, price and
 * expenseAmount strings in step with their inputs. Save validates those fields and puts a new
 * record into lnMasterData.unSubmittedExpenses. Unit and currency lists and the deletion of
 * submitted expenses go through NetworkAdapter requests, and the OnNetworkResponse callbacks tell
 * them apart by requestType.
 */
package com.branerix.ln.hoursregistration.activities.expenses;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;

import com.branerix.ln.hoursregistration.AnalyticsService;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.AttachmentsActivity;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.activities.ListWithSearchActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.SerialBarCodeActivity;
import com.branerix.ln.hoursregistration.databinding.ActivityProjectExpenseBinding;
import com.branerix.ln.hoursregistration.datamodels.Currency;
import com.branerix.ln.hoursregistration.datamodels.ExpenseCostType;
import com.branerix.ln.hoursregistration.datamodels.Project;
import com.branerix.ln.hoursregistration.datamodels.ProjectActivity;
import com.branerix.ln.hoursregistration.datamodels.ProjectElement;
import com.branerix.ln.hoursregistration.datamodels.ProjectExpenses;
import com.branerix.ln.hoursregistration.datamodels.ProjectExtension;
import com.branerix.ln.hoursregistration.datamodels.ProjectSundryCost;
import com.branerix.ln.hoursregistration.datamodels.SundryCosts;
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
 * Every clickable field sends its clicks to the single onClick switch, and every network reply
 * comes back through the OnNetworkResponse methods below, so a new field or request type needs a
 * case in both places.
 */
public class ProjectExpenseActivity extends BaseActivity implements View.OnClickListener, OnNetworkResponse {


    /**
     * Generated layout binding assigned by DataBindingUtil in onCreate; almost every method reads
     * or writes views through it, so none of them may run before setContentView.
     */
    ActivityProjectExpenseBinding binding;
    /**
     * The record being edited or viewed; it stays null in create mode. Save and delete find it in
     * the shared lists by equals, so it must remain the same instance the caller passed in.
     */
    ProjectExpenses childItem;
    /**
     * Label showing the expenses week text held by ApplicationProperties; it is set once in
     * onCreate and not refreshed afterwards.
     */
    TextView weekText;
    /**
     * Attachment count shown on the attachments button; in view mode a count of zero makes
     * onAttachmentClick show an alert instead of opening the attachments screen.
     */
    int attachmentsCount;
    /**
     * Set by picker results, date changes and returned attachments; checkData adds its own amount
     * and notes comparisons, and a true value makes back navigation ask for confirmation.
     */
    private boolean isDataModified;
    /**
     * The selections below are replaced as whole objects by pickers and resets, never edited in
     * place, and their IDs are empty strings rather than null after a reset.
     */
    ProjectExtension selectedExtension;
    ProjectActivity selectedActivity;
    ProjectElement selectedElement;
    /**
     * In create mode this may be an empty new Project() when no default project matched, so code
     * that needs a real project checks for an empty ID, not only for null.
     */
    Project selectedProject;
    /**
     * Process-wide master data; the unSubmittedExpenses and summaryExpenses lists are changed here
     * directly and other screens see the change.
     */
    LNMasterData lnMasterData = LNMasterData.getInstance();
    /**
     * Registration date in "yyyy-MM-dd'T'HH:mm:ss" form; the field shows it converted to
     * MM/dd/yyyy, and it goes into the saved record unchanged.
     */
    String selectedDateString = "";
    /**
     * Quantity and price are kept as English-locale number strings, because Float.parseFloat reads
     * them back in the watchers and in readFromData.
     */
    String quantity="0";
    String price="0";
    /**
     * Copy of Utils.getMode() taken in onCreate; the code compares it and fresh calls to
     * Utils.getMode() against "create_mode", "edit_mode" and "view_mode".
     */
    String mode= "";
    String unit ="";
    /**
     * Expense amount as a two-decimal English string, rewritten by the quantity, price and amount
     * watchers; validateForm rejects it when it parses to zero.
     */
    String expenseAmount = "0";
    /**
     * Cost type stored in the record; create mode takes entry 1 of lnMasterData.expenseCostTypes,
     * and other modes reuse the record's type when it has an ID.
     */
    ExpenseCostType selectedCostType;
    MutableLiveData<Boolean> _isDatachanged = new MutableLiveData<>();
    String currency = "";
    /**
     * Obtained while the field is initialised, before onCreate runs; it supplies the request URLs
     * and the start and end dates used to limit the date picker.
     */
    ApplicationProperties applicationProperties = ApplicationProperties.getInstance(this);
    /**
     * URIs of the attachments; they are sent to AttachmentsActivity, replaced by its result and
     * stored in the record built on save.
     */
    List<String> m_attachmentsUriList= new ArrayList<>();
    /**
     * Chosen sundry cost (the expense). Its ID is required by validateForm, and choosing one also
     * sets unit, currency, price and notes.
     */
    SundryCosts selectedSundryCost ;
    /**
     * Notes text filled in by the defaults; checkData treats notes that still equal it as
     * unchanged in create mode. It is only overwritten when a non-empty default is found.
     */
    String defaultNotesInCreateMode = "";
    /**
     * Preferences holder whose debug flag decides in onResume whether the log overlay is shown.
     */
    SharedValues sharedValues;
    /**
     * Builds the screen, registers the text watchers, then fills the form either from defaults or
     * from the passed record, and finally labels the attachments button with its count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a page view tied to this lifecycle and a launch event with the analytics
        // service.
        AnalyticsService.getInstance().trackPage("Project Expenses screen - Android", getLifecycle());
        AnalyticsService.getInstance().trackPageEvent("Project Expenses screen launch - Android");
        // Must come first: every binding field used below, including those in the watchers, is
        // null until the layout is set here.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_project_expense);
        Utils.trackLogThread("Project Expense Activity created");
        sharedValues = SharedValues.getInstance(ProjectExpenseActivity.this);
        // The support action bar is dereferenced directly, so the activity theme must provide one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.projectExpenses);

        weekText = findViewById(R.id.projectExpensesTextViewWeek);
        weekText.setText(ApplicationProperties.getInstance(this).getExpensesWeek());

        // A trailing " *" marks these fields as required; the same fields are checked by
        // validateForm, though activity and element only when the project's cost control asks for
        // them.
        binding.projectExpensesExpenseLabel.setHint(getString(R.string.expense) +" *");
        binding.projectExpensesProjectLabel.setHint(getString(R.string.project) +" *");
        binding.projectExpensesActivityLabel.setHint(getString(R.string.activity) +" *");
        binding.projectExpensesElementLabel.setHint(getString(R.string.element) +" *");
        binding.projectExpensesUnitLabel.setHint(getString(R.string.unit) +" *");
        binding.projectExpensesCurrencyLabel.setHint(getString(R.string.currency) +" *");
        binding.projectExpensesAmountLabel.setHint(getString(R.string.expenseAmount) +" *");

        // Recomputes the amount whenever quantity changes. For example, typing 3 with price "12.5"
        // gives 3 × 12.5 = 37.5, stored as "37.50".
        binding.projectExpensesQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Boxed Floats start at zero, so an emptied field displays 0.00 and sets quantity
                // to "0.0".
                Float fQuantity = 0f; Float fPrice = 0f; Float fExpenseAmount = 0f;
                if (!s.toString().isEmpty()) {
                    fQuantity = Utils.parseInput(s);

                    // Uses the last stored price, falling back to "0" when it is null or empty, so
                    // the product is zero until a price exists.
                    String stringPrice = ProjectExpenseActivity.this.price != null && !ProjectExpenseActivity.this.price.isEmpty() ?ProjectExpenseActivity.this.price:"0";
                    fPrice = Float.parseFloat(stringPrice);

                    fExpenseAmount = fQuantity * fPrice;
                    // Locale.ENGLISH keeps a '.' decimal separator so later Float.parseFloat calls
                    // can read the string back.
                    expenseAmount = String.format(Locale.ENGLISH ,"%.2f", fExpenseAmount);
                } else {
                    expenseAmount = "0.00";
                }
                // The display uses the device's default locale. Setting this text fires the amount
                // watcher at once, and that watcher parses the text and rewrites expenseAmount
                // again.
                binding.projectExpensesAmount.setText(String.format("%.2f", fExpenseAmount));
                // Stored after the amount update, in the Float's own string form, for example
                // "3.0" for an input of 3.
                quantity = String.format(Locale.ENGLISH,"%s",fQuantity);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty change enables Clear, including text set by code; this is why
                // onCreate disables Clear after getDefaults has filled the fields.
                if (s.length() != 0 ){
                    binding.projectExpensesClear.setEnabled(true);
                }
            }
        });
        // Mirror of the quantity watcher: a new price is multiplied by the stored quantity string,
        // so quantity "2.0" and price 7.5 show 15.00.
        binding.projectExpensesPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Float fQuantity = 0f; Float fPrice = 0f; Float fExpenseAmount = 0f;
                if (!s.toString().isEmpty()) {
                    fPrice = Utils.parseInput(s);
                    // The quantity string comes from the quantity watcher or from readFromData and
                    // falls back to "0" when it is empty.
                    String stringQuantity = ProjectExpenseActivity.this.quantity != null && !ProjectExpenseActivity.this.quantity.isEmpty() ? ProjectExpenseActivity.this.quantity: "0";
                    fQuantity = Float.parseFloat(stringQuantity);
                    fExpenseAmount = fQuantity * fPrice;
                    expenseAmount = String.format(Locale.ENGLISH ,"%.2f", fExpenseAmount );
                } else {
                    expenseAmount = "0.00";
                }
                binding.projectExpensesAmount.setText(String.format("%.2f", fExpenseAmount));
                // The price is saved only after the amount text is set, so the amount watcher
                // triggered above never reads a half-updated price.
                price = String.format(Locale.ENGLISH,"%s",fPrice);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0 ){
                    binding.projectExpensesClear.setEnabled(true);
                }
            }
        });
        // Lets the user type an amount directly, overriding quantity × price; only
        // afterTextChanged does any work.
        binding.projectExpensesAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so clearing the field keeps the previous expenseAmount.
                if (s.length() != 0 ){
                    Float fExpenseAmount = 0f;

                        fExpenseAmount = Utils.parseInput(s);


                    // Reformats whatever was parsed to two decimals in English, for example 12.3
                    // becomes "12.30".
                    expenseAmount = String.format(Locale.ENGLISH ,"%.2f", fExpenseAmount );
                    binding.projectExpensesClear.setEnabled(true);
                }
            }
        });
        // Notes only affect the Clear button here; their text is read directly from the view on
        // save and in checkData.
        binding.projectExpensesNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0 ){
                    binding.projectExpensesClear.setEnabled(true);
                }
            }
        });

        // The null check only guards the log text; the equals call on the next line needs
        // Utils.getMode() to be non-null.
        mode = Utils.getMode();
        Utils.trackLogThread("Screen opened in " + (mode == null?"" : mode)+" mode");
        // Create mode wires every picker and the barcode icon and hides Delete; in the other modes
        // readFromData decides which pickers respond.
        if (Utils.getMode().equals("create_mode")) {
            // Runs before the listeners are added and before Clear is disabled, because the text
            // it sets would otherwise leave Clear enabled.
            getDefaults();
            binding.projectExpensesExpense.setOnClickListener(this);
            binding.projectExpensesProject.setOnClickListener(this);
            binding.projectExpensesRegistrationDate.setOnClickListener(this);
            binding.projectExpensesUnit.setOnClickListener(this);
            binding.projectExpensesCurrency.setOnClickListener(this);
            binding.projectExpensesClear.setOnClickListener(this);
            // Clear starts disabled and is re-enabled by the first real edit, pick or attachment.
            binding.projectExpensesClear.setEnabled(false);
            binding.projectExpensesDelete.setVisibility(View.GONE);
            binding.projectExpensesProjectLabelImageViewBarcode.setOnClickListener(this);
        } else {
            // Edit and view modes need the record as a Parcelable under "childItem" inside the
            // "childBundle" extra; there is no fallback if it is absent.
            Bundle b = getIntent().getBundleExtra("childBundle");
            this.childItem =  b.getParcelable("childItem");
            readFromData(childItem);
            binding.projectExpensesDelete.setVisibility(View.VISIBLE);
            binding.projectExpensesDelete.setOnClickListener(this);
            binding.projectExpensesDelete.setEnabled(true);
            binding.projectExpensesClear.setVisibility(View.GONE);
            binding.projectExpensesProjectLabelImageViewBarcode.setOnClickListener(this);
            // The IDM permission check on the attachments button applies only in view mode.
            if (Objects.equals(Utils.getMode(), "view_mode")) {
                showOrHideAttachmentInfoIcon();
            }
            // The barcode icon gets a listener just above but is hidden, so outside create mode
            // the project can only be changed through the project field.
            binding.projectExpensesProjectLabelImageViewBarcode.setVisibility(View.GONE);
            // Uses the record's own attachment list, so later changes through the attachments
            // screen act on it.
            m_attachmentsUriList = childItem.m_attachmentsUriList;
        }
        binding.projectExpenseAattachments.setOnClickListener( this);
        String str_attach = getResources().getString(R.string.attachments);

        // The count comes from the URI list unless AttachmentsProperties already holds IDM
        // attachments, in which case their number is shown instead.
        attachmentsCount = m_attachmentsUriList.size();
        if(!AttachmentsProperties.getINSTANCE().getIDMAttachments().isEmpty()){
            attachmentsCount = AttachmentsProperties.getINSTANCE().getIDMAttachments().size();
        }
        // The count is appended only when positive, for example "Attachments (2)"; otherwise the
        // plain label stays.
        if(attachmentsCount>0) {
            String attach = getResources().getString(R.string.attachments) + " (" + attachmentsCount + ")";
            str_attach = attach;
        }

        binding.projectExpenseAattachments.setText(str_attach);



    }

    /**
     * Disables the attachments button and shows a tappable info icon when the intent carries the
     * "Forb" extra; tapping the icon shows a toast through onClick.
     */
    private void showOrHideAttachmentInfoIcon() {
        // Only the presence of the extra is checked, not its value.
        if(getIntent().hasExtra("Forb")){
            Utils.trackLogThread("User doesn't have IDM permissions");
            binding.projectExpenseAattachments.setEnabled(false);
            binding.projectExpenseAattachments.setTextColor(ContextCompat.getColor(this,R.color.primary_text_disabled_material_light));
            findViewById(R.id.attachmentsInfo).setVisibility(View.VISIBLE);
            findViewById(R.id.attachmentsInfo).setOnClickListener(this);
        }else{
            findViewById(R.id.attachmentsInfo).setVisibility(View.GONE);
        }
    }

    /**
     * Copies a stored expense into the selected* fields and the inputs, then either enables the
     * pickers (edit mode) or disables every input (any other mode).
     */
    private void readFromData(ProjectExpenses data){
        Utils.trackLogThread("reading data from Expenses");

        // Project stays clickable; element, activity and extension lose their listeners first and
        // only get them back below when the project's cost control allows them.
        binding.projectExpensesProject.setOnClickListener(this);
        binding.projectExpensesElement.setOnClickListener(null);
        binding.projectExpensesActivity.setOnClickListener(null);
        binding.projectExpensesExtension.setOnClickListener(null);

        binding.projectExpensesActivityLabel.setVisibility(View.VISIBLE);
        binding.projectExpensesElementLabel.setVisibility(View.VISIBLE);
        binding.projectExpensesExtensionLabel.setVisibility(View.VISIBLE);

        binding.projectExpensesExpense.setOnClickListener(this);
        // Provisional text; it is replaced near the end by selectedSundryCost.toString() built
        // from the same ID and description.
        binding.projectExpensesExpense.setText(data.id + "  -  " + data.desc);
        selectedSundryCost = new SundryCosts();
        selectedSundryCost.sundryCostID = data.id ;
        selectedSundryCost.sundryCostDesc = data.desc;
        String projectID = data.projectID;
        // The project is looked up by ID in the master data; when no project matches, this stays
        // null, the three dependent labels stay visible without listeners, and the project text is
        // empty.
        selectedProject =Utils.getProjectByID(lnMasterData.getProjects(),projectID);
        // Null IDs and descriptions become empty strings so the getID() != null checks below show
        // text, and validateForm sees an empty ID rather than null.
        selectedElement = new ProjectElement(data.elementID != null ? data.elementID : "", data.elementDesc != null?data.elementDesc: "");
        selectedActivity = new ProjectActivity(data.activityID !=null ? data.activityID : "", data.activityDesc !=null ? data.activityDesc : "");
        selectedExtension = new ProjectExtension(data.extension !=null ?data.extension:"", data.extensionDesc !=null ? data.extensionDesc : "");
        // A record without a cost-type ID gets an empty ExpenseCostType, so the toString call
        // below always has an object.
        if(data.expenseCostType != null && data.expenseCostType.id != null){
            selectedCostType = data.expenseCostType;
        }else{
            selectedCostType = new ExpenseCostType();
        }

        // The same rule appears in setListsOfProjectData, updateProjectRelatedFieldsVisibility and
        // validateForm: a field is active only if its cost-control flag is set and the project's
        // list is non-empty; otherwise its label is hidden.
        if(selectedProject != null){
            if(selectedProject.getCostControl().isActivityIndicator() && selectedProject.getActivities() != null && !selectedProject.getActivities().isEmpty()){
                binding.projectExpensesActivity.setOnClickListener(this);
            }else{
                binding.projectExpensesActivityLabel.setVisibility(View.GONE);
            }
            if(selectedProject.getCostControl().isElementIndicator() && selectedProject.getElements() != null && !selectedProject.getElements().isEmpty()){
                binding.projectExpensesElement.setOnClickListener(this);
            }else{
                binding.projectExpensesElementLabel.setVisibility(View.GONE);
            }
            if(selectedProject.getCostControl().isExtensionIndicator() && selectedProject.getExtensions() != null && !selectedProject.getExtensions().isEmpty()){
                binding.projectExpensesExtension.setOnClickListener(this);
            }else{
                binding.projectExpensesExtensionLabel.setVisibility(View.GONE);
            }
        }

        // Displays every selection; the object's toString decides the visible format of each
        // field.
        binding.projectExpensesProject.setText(this.selectedProject != null ? this.selectedProject.toString() : "");
        binding.projectExpensesElement.setText(selectedElement.getID() != null?selectedElement.toString():"");
        binding.projectExpensesActivity.setText(selectedActivity.getActivityID() != null ?selectedActivity.toString():"");
        binding.projectExpensesExtension.setText(selectedExtension.getID() != null ?selectedExtension.toString():"");
        binding.projectExpensesCostType.setText(selectedCostType.toString());
        binding.projectExpensesExpense.setText(selectedSundryCost.toString());
        // Unit, currency and date are kept as stored, without checks; the date must be in a form
        // DateUtilities.getDateFormat accepts.
        this.unit = data.unit;
        this.currency = data.currency;
        selectedDateString = data.registrationDate;
        this.quantity = data.quantity;
        // Setting quantity fires its watcher while price is still the field default "0", so the
        // amount is briefly 0.00; setting price next recomputes quantity × price.
        binding.projectExpensesQuantity.setText(String.format("%.2f", Float.parseFloat(this.quantity)));
        this.price = data.price;
        binding.projectExpensesPrice.setText(String.format("%.2f",Float.parseFloat(this.price)));
        // Assigned and displayed last so the stored amount wins over the product. For example,
        // quantity "2", price "10" and stored amount "25" end as 25.00, not 20.00.
        this.expenseAmount = data.expenseAmount;
        binding.projectExpensesAmount.setText(String.format("%.2f", Float.parseFloat(data.expenseAmount)));
        binding.projectExpensesUnit.setText(data.unit);
        binding.projectExpensesCurrency.setText(data.currency);
        binding.projectExpensesRegistrationDate.setText(DateUtilities.getDateFormat(selectedDateString,"MM/dd/yyyy"));
        binding.projectExpensesNotes.setText(data.text);

        // Edit mode makes the remaining pickers clickable. Any other mode disables all inputs,
        // including the project field whose listener was set above.
        if (mode.equals("edit_mode")) {
            binding.projectExpensesExpense.setOnClickListener(this);
            binding.projectExpensesRegistrationDate.setOnClickListener(this);
            binding.projectExpensesUnit.setOnClickListener(this);
            binding.projectExpensesCurrency.setOnClickListener(this);
        } else {
            binding.projectExpensesExpense.setEnabled(false);
            binding.projectExpensesRegistrationDate.setEnabled(false);
            binding.projectExpensesUnit.setEnabled(false);
            binding.projectExpensesCurrency.setEnabled(false);
            binding.projectExpensesPrice.setEnabled(false);
            binding.projectExpensesQuantity.setEnabled(false);
            binding.projectExpensesAmount.setEnabled(false);
            binding.projectExpensesNotes.setEnabled(false);
            binding.projectExpensesProject.setEnabled(false);
            binding.projectExpensesActivity.setEnabled(false);
            binding.projectExpensesElement.setEnabled(false);
            binding.projectExpensesExtension.setEnabled(false);
        }

    }

    /**
     * Resets all form state and refills it from the master-data defaults; it runs on entering
     * create mode and again when Clear is confirmed.
     */
    private void getDefaults(){
        Utils.trackLogThread("Reading Project Expense defaults");
        // Everything goes back to blanks first, so values from a previous selection never survive
        // a Clear.
        quantity="0";
        price = "0";
        unit = "";
        currency = "";
        selectedProject = new Project();
        selectedElement = new ProjectElement("", "");
        selectedActivity = new ProjectActivity("", "");
        selectedExtension = new ProjectExtension("", "");
        selectedSundryCost = new SundryCosts();


        // The default project is found by ID in the master data; when nothing matches,
        // selectedProject stays an empty Project and no default activity, element or extension is
        // applied.
        Project project = Utils.getProjectByID(lnMasterData.getProjects(),lnMasterData.getProjectDefaultsProject());
        // Default activity, element and extension are taken only together with a matching project,
        // with null values turned into empty strings.
        if(project != null && project.getProjectID() != null){
            this.selectedProject = project;
            selectedActivity = new ProjectActivity(lnMasterData.getProjectDefaultsActivity() != null? lnMasterData.getProjectDefaultsActivity() : "", lnMasterData.getProjectDefaultsActivityDesc()!= null ? lnMasterData.getProjectDefaultsActivityDesc() : "");
            selectedElement = new ProjectElement(lnMasterData.getProjectDefaultsElement() != null ? lnMasterData.getProjectDefaultsElement() : "", lnMasterData.getProjectDefaultsElementDesc()!= null ? lnMasterData.getProjectDefaultsElementDesc() : "");
            selectedExtension = new ProjectExtension(lnMasterData.getProjectDefaultsExtension() != null ? lnMasterData.getProjectDefaultsExtension(): "", lnMasterData.getProjectDefaultsExtensionDesc() != null ? lnMasterData.getProjectDefaultsExtensionDesc(): "");
        }
        String notes = "";
            // A default expense ID fills the sundry cost and through it the unit, currency, price
            // and notes; without one, these stay blank or "0".
            if(lnMasterData.projectDefaultExpenseID != null && !lnMasterData.projectDefaultExpenseID.isEmpty()) {
                getSelectedSundryCostFromList();
                this.unit = selectedSundryCost.unit;
                this.currency = selectedSundryCost.currency;
                // A missing unit cost means a price of "0", so the amount stays zero until the
                // user enters a price.
                this.price = selectedSundryCost.unitCost != null ? selectedSundryCost.unitCost : "0";
                notes = selectedSundryCost.text;
                if (notes != null && !notes.isEmpty()) {
                    defaultNotesInCreateMode = notes;
                }
            }
        // Index 1 of expenseCostTypes is the fixed default cost type, so that list must hold at
        // least two entries.
        selectedCostType = lnMasterData.expenseCostTypes.get(1);
        binding.projectExpensesProject.setOnClickListener(this);
        binding.projectExpensesExpense.setOnClickListener(this);
        binding.projectExpensesProject.setText(selectedProject.toString());
        binding.projectExpensesElement.setText(selectedElement.getID() != null ? selectedElement.toString() : "");
        binding.projectExpensesActivity.setText(selectedActivity.getActivityID() != null ? selectedActivity.toString() : "");
        binding.projectExpensesExtension.setText(selectedExtension.getID() != null ? selectedExtension.toString() : "");
        binding.projectExpensesCostType.setText(selectedCostType.toString());
        binding.projectExpensesExpense.setText(selectedSundryCost.toString());
        // Sets the listeners and visibility of activity, element and extension for the default
        // project, or leaves them inert when the project ID is empty.
        updateProjectRelatedFieldsVisibility();

        try {
            // Today's date is stored in the same pattern the date picker writes, and shown as
            // MM/dd/yyyy.
            selectedDateString = DateUtilities.getDateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
            binding.projectExpensesRegistrationDate.setText(DateUtilities.getDateFormat(selectedDateString, "MM/dd/yyyy"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // These setText calls fire the watchers: quantity 0.00 and the default price give a
        // product of 0, so the amount starts at 0.00.
        binding.projectExpensesQuantity.setText(String.format("%.2f",Float.parseFloat(this.quantity)));
        binding.projectExpensesUnit.setText(this.unit);
        binding.projectExpensesCurrency.setText(this.currency);
        binding.projectExpensesPrice.setText(String.format("%.2f",Float.parseFloat(this.price)));
        // Reset after the watchers ran; setting the amount text then fires the amount watcher,
        // which stores "0.00", the value checkData treats as untouched.
        expenseAmount = "0";
        binding.projectExpensesAmount.setText(String.format(Locale.getDefault(),"%.2f", Float.parseFloat(expenseAmount)));
        // Shows the default notes or an empty string; defaultNotesInCreateMode keeps the last
        // non-empty default for the back-navigation check.
        binding.projectExpensesNotes.setText(notes);

    }
    /**
     * Looks up the default expense ID, first in the selected project's own sundry costs and then
     * in the global sundryCosts list, and leaves the result in selectedSundryCost.
     */
    private void getSelectedSundryCostFromList() {

        boolean found = false;
        // Needs selectedProject to be assigned, which getDefaults does before calling here; an
        // empty project has no sundry costs and goes straight to the global list.
        if(selectedProject != null && selectedProject.sundryCosts != null && !selectedProject.sundryCosts.isEmpty()) {
            ProjectSundryCost projectSundryCost = Utils.getSelectedProjectSundryCost(this.selectedProject.sundryCosts, lnMasterData.projectDefaultExpenseID);
            // An entry with an empty or null ID counts as not found; a found entry is copied field
            // by field into a new SundryCosts.
            if(projectSundryCost.sundryCostID != null && !projectSundryCost.sundryCostID.isEmpty()){
                found = true;
                this.selectedSundryCost = new SundryCosts();
                this.selectedSundryCost.sundryCostID = projectSundryCost.sundryCostID;
                this.selectedSundryCost.sundryCostDesc = projectSundryCost.sundryCostDesc;
                this.selectedSundryCost.unitCost = projectSundryCost.unitCost;
                this.selectedSundryCost.unit = projectSundryCost.unit;
                this.selectedSundryCost.currency = projectSundryCost.currency;
                this.selectedSundryCost.isSelected = projectSundryCost.isSelected;
                this.selectedSundryCost.text = projectSundryCost.text;
            }
        }
        // Falls back to the global list; whatever that lookup returns is used as is.
        if(!found) {
            this.selectedSundryCost = Utils.getSelectedSundryCost(lnMasterData.sundryCosts, lnMasterData.projectDefaultExpenseID);
        }
    }
    /**
     * Handles the up arrow like the back button, and the save item by validating and storing the
     * form.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home goes through the same unsaved-changes check as the hardware back button.
            case android.R.id.home:
                onBackClick();
                return true;

            case R.id.save:
                AnalyticsService.getInstance().trackPageEvent("Save Button click action");
                Utils.trackLogThread("Clicked on save");
                // The IDM attachment list is cleared before validation, so it is empty even when
                // the save is rejected.
                AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();
                // A rejected form only shows a generic alert; validateForm does not report which
                // field failed.
                if(validateForm()){
                    // Builds the record from the current selections. The "0" argument and the four
                    // false flags are fixed values for every new or edited entry, and the notes
                    // are read straight from the view.
                    ProjectExpenses newExpense = new ProjectExpenses(selectedSundryCost.sundryCostID,selectedSundryCost.sundryCostDesc,
                            "0",selectedProject.getProjectID(),selectedProject.getProjectDescription(),
                            selectedActivity.getActivityID(),selectedActivity.getActivityDescription(),
                            selectedElement.getID(),selectedElement.getDescription(),
                            selectedExtension.m_extension_ID,selectedExtension.m_extension_description,
                            selectedCostType,selectedDateString,
                            price,unit,quantity,currency,
                            expenseAmount,binding.projectExpensesNotes.getText().toString(),
                            false,false,false,false,m_attachmentsUriList);
                    // In edit mode every entry equal to childItem is replaced in place, so the
                    // list keeps its order; if none matches, nothing is stored.
                    if(Objects.equals(Utils.getMode(), "edit_mode")) {
                        for(int i= 0; i<lnMasterData.unSubmittedExpenses.size(); i++){
                            if(childItem.equals(lnMasterData.unSubmittedExpenses.get(i))){
                                lnMasterData.unSubmittedExpenses.set(i,newExpense);
                                Utils.trackLogThread("New Expense Saved" + (newExpense.id != null ? newExpense.id : ""));
                            }
                        }
                    } else{
                        // Outside edit mode the record is appended, so each save in create mode
                        // adds a new entry.
                        Utils.trackLogThread(" Expense Updated"+ (newExpense.id != null ? newExpense.id : ""));
                        lnMasterData.unSubmittedExpenses.add(newExpense);
                    }
                    // RESULT_OK tells the caller that the unsubmitted list changed.
                    setResult(Activity.RESULT_OK);
                    finish();
                }else{
                    // Only the positive button is given; all three dialog callbacks do nothing, so
                    // the user stays on the form.
                    showAlert(this, getString(R.string.alert), getString(R.string.saveAlertMessage), getString(R.string.ok), null, new AlertDialogClickListener() {
                        @Override
                        public void OnDialogClick(int position) {
                        }
                        @Override
                        public void onDialogButtonClick(boolean isButtonClick) {

                        }

                        @Override
                        public void onDialogButtonNegativeClick(boolean isButtonClick) {

                        }
                    });
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
    /**
     * Checks the required fields in order and returns false at the first miss: project ID, then
     * activity and element when the project needs them, then expense, unit, currency, price and a
     * non-zero amount.
     */
    private boolean validateForm() {
        // A project with an empty ID, such as the blank one from getDefaults, fails here.
        if(selectedProject ==null || selectedProject.getProjectID() == null || selectedProject.getProjectID().isEmpty()){
            return false;
        }
        // An activity is required only when the activity flag is set and the project has
        // activities; for example, such a project with an activity ID of "" fails. Extension is
        // never required.
        if(selectedProject.getCostControl().isActivityIndicator() && selectedProject.getActivities() != null && !selectedProject.getActivities().isEmpty() && (selectedActivity.getActivityID() == null || selectedActivity.getActivityID().isEmpty() )){
            return false;
        }
        if(selectedProject.getCostControl().isElementIndicator() && selectedProject.getElements() != null && !selectedProject.getElements().isEmpty() && (selectedElement.getID() == null || selectedElement.getID().isEmpty() )){
            return false;
        }
        // A sundry cost with an empty ID, as left by a project change, fails here.
        if(selectedSundryCost == null || selectedSundryCost.sundryCostID == null || selectedSundryCost.sundryCostID.isEmpty()){
            return false;
        }
        // Unit, currency and price are only checked for empty strings, and quantity is not checked
        // at all.
        if(unit.isEmpty()){
            return false;
        }
        if(currency.isEmpty()){
            return false;
        }
        if(price.isEmpty()){
            return false;
        }
        // The amount must parse as a number: "0.00" fails, and "15.00" passes.
        if(expenseAmount.isEmpty()){
            return false;
        }else{
            // Formatting a String with "%s" returns it unchanged, so Float.parseFloat needs the
            // '.' separator the watchers write.
            String e = String.format(Locale.ENGLISH, "%s", expenseAmount);
            float f_expense = Float.parseFloat(e);
            // A zero amount, for example from a zero quantity, is treated as a missing value.
            if(f_expense == 0) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.expenses_save_menu,menu);
        return true;
    }

    /**
     * The save item is hidden whenever the current mode is view mode and shown in every other
     * mode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
       // Reads Utils.getMode() again instead of the mode field, so both must agree.
       if(Utils.getMode().equals("view_mode")){
           menu.findItem(R.id.save).setVisible(false);
       }else {
           menu.findItem(R.id.save).setVisible(true);
       }
       return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each time the screen resumes, the debug log overlay follows the current preference.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Passing null to showLogLayout uses BaseActivity's own handling of a missing argument.
        if (sharedValues.isDebugEnabled())
            showLogLayout(null);
        else
            dismissLogLayout();
    }

    /**
     * Routes clicks by view ID; a view whose listener was removed or never set never gets here,
     * which is how inactive fields are disabled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.projectExpensesClear:
                onClearButtonClick();
                break;
            case R.id.projectExpensesDelete:
                onDeleteClick();
                break;
            case R.id.projectExpensesProject:
                onProjectClickListener();
                break;
            case R.id.projectExpensesElement:
                onElementClickListener();
                break;
            case R.id.projectExpensesActivity:
                onActivityClickListener();
                break;
            case R.id.projectExpensesExtension:
                onExtensionClickListener();
                break;
            case R.id.projectExpensesExpense:
                onExpenseClickListener();
                break;
            case R.id.projectExpensesUnit:
                onUnitClick();
                break;
            case R.id.projectExpensesCurrency:
                onCurrencyClick();
                break;
            case R.id.projectExpensesRegistrationDate:
                onDateClickListener();
                break;
            case R.id.projectExpenseAattachments:
                onAttachmentClick();
                break;
            case R.id.attachmentsInfo:
                Toast.makeText(ProjectExpenseActivity.this,getString(R.string.forbiddenAccess_Attachments), Toast.LENGTH_SHORT).show();
                break;
            case R.id.projectExpensesProjectLabelImageViewBarcode:
                onBarcodeScanClick();
                break;
        }
    }

    /**
     * Registered while the field is initialised, because ActivityResult launchers must be
     * registered before the activity starts.
     */
    private final ActivityResultLauncher<Intent> resultLauncherAttach =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                // Results other than RESULT_OK leave the count and URI list as
                                // they were.
                                if (result.getResultCode() == Activity.RESULT_OK) {
                                    try {

                                        Intent data = result.getData();
                                        // Reads the count and the URI list; if either extra is
                                        // missing, the exception is caught and printed, and state
                                        // set before the failure stays.
                                        attachmentsCount=data.getIntExtra("FILE_COUNT",0);
                                        Bundle uriBundle= data.getBundleExtra("URI_BUNDLE");
                                        // The URI list is replaced by whatever the attachments
                                        // screen returns.
                                        m_attachmentsUriList = (ArrayList<String>) uriBundle.getSerializable("URI_LIST");
                                        // Returning at least one file marks the form modified and
                                        // enables Clear; returning zero only resets the label.
                                        if(attachmentsCount>0) {
                                            String attach = getResources().getString(R.string.attachments) +" "+"(" + attachmentsCount + ")";
                                            binding.projectExpenseAattachments.setText(attach);
                                            isDataModified = true;
                                            binding.projectExpensesClear.setEnabled(true);
                                        }else{
                                            binding.projectExpenseAattachments.setText(getResources().getString(R.string.attachments));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

    /**
     * Opens the attachments screen with the current URIs and mode, unless the screen is in view
     * mode with nothing to show.
     */
    private void onAttachmentClick() {
        Utils.trackLogThread( "Clicked on Attachment");

        // View mode with zero attachments shows an alert and returns, so the attachments screen
        // never opens empty.
        if(Utils.getMode().equals("view_mode") && attachmentsCount == 0){
            showAlert(this, getString(R.string.alert), getString(R.string.noAttachmentsFound), getString(R.string.ok), getString(R.string.cancel), new AlertDialogClickListener() {
                @Override
                public void OnDialogClick(int position) {
                }

                @Override
                public void onDialogButtonClick(boolean isButtonClick) {

                }

                @Override
                public void onDialogButtonNegativeClick(boolean isButtonClick) {

                }
            });
            return;
        }
        Utils.trackLogThread(  "attachments clicked");

        Intent intent = new Intent(ProjectExpenseActivity.this, AttachmentsActivity.class);
        // The attach flag is true by default and false for a record already registered, whose
        // button label is also reset to the plain text.
        AttachmentsProperties.getINSTANCE().setAttach(true);
        // childItem is null in create mode, so the check only applies to stored records.
        if(childItem!= null && childItem.isRegisteredInLN){
            AttachmentsProperties.getINSTANCE().setAttach(false);
            binding.projectExpenseAattachments.setText(getResources().getString(R.string.attachments));
        }
            // The URI list is cast to Serializable, which holds for the ArrayList instances used
            // in this class.
            Bundle b = new Bundle();
            b.putSerializable("URI_DATA", (Serializable) m_attachmentsUriList);
            b.putString("mode", mode);
            intent.putExtra("URI_BUNDLE_DATA", b);

        // The result comes back in resultLauncherAttach.
        resultLauncherAttach.launch(intent);
    }

    /**
     * Receives a scanned value and looks it up as a project ID in the master data.
     */
    private final ActivityResultLauncher<Intent> resultLauncherSerialBarcodeScan =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                Intent data = result.getData();

                                if (data != null) {
                                    Utils.trackLogThread( "selected barcode "+data.getStringExtra("extra_serial_num"));
                                    String projectId = data.getStringExtra("extra_serial_num");
                                    if(projectId != null) {
                                        boolean isProjectExist = false;
                                        Project project = null;
                                        // The whole list is scanned; if several projects share the
                                        // ID, the last one is kept.
                                        for(int i =0; i< LNMasterData.getInstance().getProjects().size(); i++){
                                            if(projectId.equals(LNMasterData.getInstance().getProjects().get(i).getProjectID())){
                                                isProjectExist = true;
                                                project = LNMasterData.getInstance().getProjects().get(i);
                                            }

                                        }
                                        // A known project goes through the same-project check; an
                                        // unknown value shows a no-data message that includes the
                                        // scanned text.
                                        if(isProjectExist) {
                                            checkProjectIfItIsAlreadySelected(project);
                                        }else{
                                            Utils.ShowNoDataAvailableMessage(ProjectExpenseActivity.this, projectId);
                                        }
                                    }
                                }
                            }
                        });

    /**
     * Starts the barcode scanner; its result comes back in resultLauncherSerialBarcodeScan.
     */
    private void onBarcodeScanClick() {
            Utils.trackLogThread( "click barcode icon");
        Intent intent = new Intent(ProjectExpenseActivity.this, SerialBarCodeActivity.class);
        resultLauncherSerialBarcodeScan.launch(intent);

    }

    /**
     * Applies a scanned project, keeping the current activity, element, extension and expense only
     * when it has the same ID as the previous project.
     */
    private void checkProjectIfItIsAlreadySelected(Project project) {
        try {
            if (project != null) {
                Project previousProject = selectedProject;
                // With a previous project, the new one is applied and the field lists refreshed
                // before the IDs are compared.
                if(previousProject != null) {
                    this.selectedProject = project;
                    setListsOfProjectData();
                    // The comparison ignores case. A previous empty project has a null or empty
                    // ID, so any scanned project counts as different and clears the dependent
                    // choices.
                    if (!selectedProject.getProjectID().equalsIgnoreCase(previousProject.getProjectID())) {
                        isDataModified = true;
                        binding.projectExpensesClear.setEnabled(true);
                        getProjectRelatedData();
                    }else{
                        setListsOfProjectData();
                    }
                }else{
                    this.selectedProject = project;
                    isDataModified = true;
                    binding.projectExpensesClear.setEnabled(true);
                    getProjectRelatedData();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears activity, element, extension and expense after a project change; unit, currency,
     * price and quantity are kept.
     */
    private void getProjectRelatedData() {
        selectedActivity = new ProjectActivity("", "");
        selectedElement = new ProjectElement("", "");
        selectedExtension = new ProjectExtension("", "");
        selectedSundryCost = new SundryCosts();
        binding.projectExpensesExpense.setText(selectedSundryCost.toString());
        binding.projectExpensesElement.setText(selectedElement.toString());
        binding.projectExpensesActivity.setText(selectedActivity.toString());
        binding.projectExpensesExtension.setText(selectedExtension.toString());
        // Rebuilds listeners, visibility and texts for the new project.
        setListsOfProjectData();
    }
    /**
     * Re-applies the cost-control rule for the current project and rewrites every selection text;
     * exceptions, such as a project without cost control, are caught and printed.
     */
    private void setListsOfProjectData(){
        try {
            // Listeners are removed first, so fields the project does not allow stay inactive.
            binding.projectExpensesElement.setOnClickListener(null);
            binding.projectExpensesActivity.setOnClickListener(null);
            binding.projectExpensesExtension.setOnClickListener(null);

            binding.projectExpensesActivityLabel.setVisibility(View.VISIBLE);
            binding.projectExpensesElementLabel.setVisibility(View.VISIBLE);
            binding.projectExpensesExtensionLabel.setVisibility(View.VISIBLE);

            binding.projectExpensesExpense.setOnClickListener(this);
            // Unlike updateProjectRelatedFieldsVisibility, this only checks for a null project,
            // not for an empty project ID.
            if (selectedProject != null) {
                binding.projectExpensesProject.setText(selectedProject.toString());
                if (selectedProject.getCostControl().isActivityIndicator() && selectedProject.getActivities() != null && !selectedProject.getActivities().isEmpty()) {
                    binding.projectExpensesActivity.setOnClickListener(this);
                } else {
                    binding.projectExpensesActivityLabel.setVisibility(View.GONE);
                }
                if (selectedProject.getCostControl().isElementIndicator() && selectedProject.getElements() != null && !selectedProject.getElements().isEmpty()) {
                    binding.projectExpensesElement.setOnClickListener(this);
                } else {
                    binding.projectExpensesElementLabel.setVisibility(View.GONE);
                }
                if (selectedProject.getCostControl().isExtensionIndicator() && selectedProject.getExtensions() != null && !selectedProject.getExtensions().isEmpty()) {
                    binding.projectExpensesExtension.setOnClickListener(this);
                } else {
                    binding.projectExpensesExtensionLabel.setVisibility(View.GONE);
                }
                binding.projectExpensesProject.setText(selectedProject.toString());
            }
            // Null IDs show as empty text; empty IDs show whatever the object's toString gives.
            binding.projectExpensesElement.setText(selectedElement.getID() != null ? selectedElement.toString() : "");
            binding.projectExpensesActivity.setText(selectedActivity.getActivityID() != null ? selectedActivity.toString() : "");
            binding.projectExpensesExtension.setText(selectedExtension.getID() != null ? selectedExtension.toString() : "");
            binding.projectExpensesCostType.setText(selectedCostType.toString());
            binding.projectExpensesExpense.setText(selectedSundryCost.toString());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * In edit mode it removes the unsubmitted expense locally after confirmation; in view mode it
     * asks the server to delete the submitted expense.
     */
    private void onDeleteClick() {
        Utils.trackLogThread("Clicked on Delete");
        // Create mode hides the Delete button, so only these two modes are handled.
        if(Objects.equals(Utils.getMode(), "edit_mode")){
            showAlert(this, getString(R.string.confirmation), getString(R.string.deleteExpenseMessage), getString(R.string.delete), getString(R.string.cancel), new AlertDialogClickListener() {
                @Override
                public void onDialogButtonClick(boolean isButtonClick) {
                    AnalyticsService.getInstance().trackPageEvent("Delete unsubmitted Project Expense in app action - Android");
                        // Finds the last entry equal to childItem; if there is none, the dialog
                        // closes and the screen stays open.
                        int index = -1 ;
                        for(int i=0; i<lnMasterData.unSubmittedExpenses.size(); i++){
                            if(Objects.equals(childItem, lnMasterData.unSubmittedExpenses.get(i))){
                                index = i;
                            }
                        }
                        // Only a successful removal shows the toast and returns RESULT_OK to the
                        // caller.
                        if(index != -1) {
                            lnMasterData.unSubmittedExpenses.remove(index);
                            Toast.makeText(ProjectExpenseActivity.this, R.string.projectExpenseDeleted, Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                }

                @Override
                public void OnDialogClick(int position) {

                }

                @Override
                public void onDialogButtonNegativeClick(boolean isButtonClick) {

                }
            });
        }else if(Objects.equals(Utils.getMode(),"view_mode")){
            // The server delete is confirmed first; the local summary list is only updated in
            // onSuccessResponse.
            showAlert(this, getString(R.string.confirmation), getString(R.string.deleteSubmittedMessage), getString(R.string.delete), getString(R.string.cancel), new AlertDialogClickListener() {
                @Override
                public void onDialogButtonClick(boolean isButtonClick) {
                    AnalyticsService.getInstance().trackPageEvent("Delete Project Expense in LN action - Android");
                    callDeleteMethod(childItem);
                }
                @Override
                public void OnDialogClick(int position) {
                }

                @Override
                public void onDialogButtonNegativeClick(boolean isButtonClick) {

                }
            });
        }
    }

    /**
     * Sends the delete request for the record's sequenceNumber; the reply comes through
     * onSuccessResponse or the error callbacks with type "delete_request".
     */
    private void callDeleteMethod(ProjectExpenses childItem) {
        try {
            Utils.trackLogThread("request expenses data from LN");
            showProgress();
            BDERequest bderequest_obj = new BDERequest();
            bderequest_obj.reqURL = applicationProperties.getURL();
            // Only the sequence number identifies the record in the request body.
            bderequest_obj.requestBody = XMLParser.getInstance(ProjectExpenseActivity.this).deleteRequestForExpenses("ProjectExpenses", childItem.sequenceNumber);
            bderequest_obj.requestType = "delete_request";
            // The same request type is also written to a static field on MainActivity, so other
            // screens can see which request ran last.
            MainActivity.NETWORK_REQUEST_TYPE = "delete_request";
            NetworkAdapter networkAdapter = new NetworkAdapter(ProjectExpenseActivity.this);
            // The progress indicator shown above stays until a callback dismisses it.
            networkAdapter.apiRequest(bderequest_obj, ProjectExpenseActivity.this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation, then resets the form to defaults; in any mode other than create,
     * confirming does nothing.
     */
    private void onClearButtonClick() {
        Utils.trackLogThread("Clicked on Clear");
        showAlert(this, getString(R.string.confirmation), getString(R.string.clearFields), getString(R.string.ok), getString(R.string.cancel), new AlertDialogClickListener() {
            @Override
            public void OnDialogClick(int position) {

            }

            @Override
            public void onDialogButtonClick(boolean isButtonClick) {
                // Reset only happens in create mode; Clear is disabled again because getDefaults'
                // text changes had re-enabled it.
                if(mode.equals("create_mode")) {
                    scrollUp();
                    binding.projectExpensesClear.setEnabled(false);
                }
            }
            @Override
            public void onDialogButtonNegativeClick(boolean isButtonClick) {

            }
        });
    }

    /**
     * Closes the keyboard, schedules a scroll to the top and refills the form from defaults.
     */
    private void scrollUp() {
        closeKeyboard();
        // The scroll is posted with a 250 ms delay, so it runs after getDefaults below has
        // refilled the fields.
        binding.projectExpensesScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.projectExpensesScrollView.fullScroll(View.FOCUS_UP);
            }
        }, 250);
        // Resets all selections and amounts, as on first entry in create mode.
        getDefaults();
    }
    /**
     * Applies a project chosen from the search list; unlike a scan, a pick always clears the
     * dependent choices, even when the same project is picked again.
     */
    private final ActivityResultLauncher<Intent> resultLauncherProject =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                Intent data = result.getData();

                                if (data != null) {
                                    // The project arrives as a Parcelable under "ProjectExpense",
                                    // matching the listType sent in onProjectClickListener.
                                    selectedProject = data.getExtras().getParcelable("ProjectExpense");
                                    binding.projectExpensesProject.setText(selectedProject.toString());
                                    isDataModified = true;
                                    binding.projectExpensesClear.setEnabled(true);
                                    // Activity, element, extension and expense are reset, because
                                    // they belong to the old project.
                                    selectedActivity = new ProjectActivity("", "");
                                    selectedElement = new ProjectElement("", "");
                                    selectedExtension = new ProjectExtension("", "");
                                    selectedSundryCost = new SundryCosts();
                                    binding.projectExpensesExpense.setText(selectedSundryCost.toString());
                                    binding.projectExpensesElement.setText(selectedElement.toString());
                                    binding.projectExpensesActivity.setText(selectedActivity.toString());
                                    binding.projectExpensesExtension.setText(selectedExtension.toString());
                                    // Sets listeners and visibility of the dependent fields for
                                    // the new project.
                                    updateProjectRelatedFieldsVisibility();
                                }
                            }
                        });

    /**
     * Opens the search list of projects with the current project ID for preselection.
     */
    private void onProjectClickListener() {
        Utils.trackLogThread("Clicked on Project");
        Intent intent = new Intent(ProjectExpenseActivity.this, ListWithSearchActivity.class);
        Bundle b = new Bundle();
        b.putString("listType", "ProjectExpense");
        b.putString("title", getResources().getString(R.string.projects));
        // An empty default project sends its ID, which may be null or empty.
        b.putString("ID", selectedProject != null? selectedProject.getProjectID():"");
        Utils.trackLogThread( "selected project ID is "+ (selectedProject != null? selectedProject.getProjectID():""));
        intent.putExtras(b);
        resultLauncherProject.launch(intent);

    }
    /**
     * Shows or hides and wires activity, element and extension for the current project; without a
     * project ID, all three stay visible but do not respond to clicks.
     */
    private void updateProjectRelatedFieldsVisibility(){
        binding.projectExpensesElement.setOnClickListener(null);
        binding.projectExpensesActivity.setOnClickListener(null);
        binding.projectExpensesExtension.setOnClickListener(null);

        binding.projectExpensesActivityLabel.setVisibility(View.VISIBLE);
        binding.projectExpensesElementLabel.setVisibility(View.VISIBLE);
        binding.projectExpensesExtensionLabel.setVisibility(View.VISIBLE);

        // Needs a non-empty project ID, so the blank project from getDefaults never enables these
        // fields.
        if(selectedProject != null && selectedProject.getProjectID() != null && !selectedProject.getProjectID().isEmpty()){
            if(selectedProject.getCostControl().isActivityIndicator() && selectedProject.getActivities() != null && !selectedProject.getActivities().isEmpty()){
                binding.projectExpensesActivity.setOnClickListener(this);
            }else{
                binding.projectExpensesActivityLabel.setVisibility(View.GONE);
            }
            if(selectedProject.getCostControl().isElementIndicator() && selectedProject.getElements() != null && !selectedProject.getElements().isEmpty()){
                binding.projectExpensesElement.setOnClickListener(this);
            }else{
                binding.projectExpensesElementLabel.setVisibility(View.GONE);
            }
            if(selectedProject.getCostControl().isExtensionIndicator() && selectedProject.getExtensions() != null && !selectedProject.getExtensions().isEmpty()){
                binding.projectExpensesExtension.setOnClickListener(this);
            }else{
                binding.projectExpensesExtensionLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the element picked from the search list and marks the form modified.
     */
    private final ActivityResultLauncher<Intent> resultLauncherElement =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                Intent data = result.getData();

                                if (data != null) {
                                    // The element arrives under "Element"; a null result here
                                    // would fail on toString.
                                    selectedElement = data.getExtras().getParcelable("Element");
                                    binding.projectExpensesElement.setText(selectedElement.toString());
                                    isDataModified = true;
                                    binding.projectExpensesClear.setEnabled(true);
                                }
                            }
                        });

    /**
     * Sends the current project's elements and the current element ID to the search list.
     */
    private void onElementClickListener() {
        Utils.trackLogThread("Clicked on Element Field");
        Intent intent = new Intent(ProjectExpenseActivity.this, ListWithSearchActivity.class);

        List<ProjectElement> projectElements = new ArrayList<>();
        // Needs selectedProject to be non-null; the listener is only attached when that project
        // has elements.
        if(selectedProject.getElements() != null) {
            projectElements = selectedProject.getElements();
        }
        Bundle b = new Bundle();
        b.putString("listType", "Element");
        b.putString("title", getResources().getString(R.string.elements));
        // The cast needs the project's element list to be an ArrayList.
        b.putParcelableArrayList("Elements", (ArrayList<? extends Parcelable>) projectElements);
        b.putString("ID", selectedElement != null? selectedElement.getID() : "");
        Utils.trackLogThread( "selected element ID is "+ (selectedElement != null? selectedElement.getID() : ""));
        intent.putExtras(b);
        resultLauncherElement.launch(intent);

    }

    /**
     * Stores the activity picked from the search list and marks the form modified.
     */
    private final ActivityResultLauncher<Intent> resultLauncherActivity =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                Intent data = result.getData();

                                if (data != null) {
                                    selectedActivity = data.getExtras().getParcelable("Activity");
                                    binding.projectExpensesActivity.setText(selectedActivity.toString());
                                    isDataModified = true;
                                    binding.projectExpensesClear.setEnabled(true);
                                }
                            }
                        });

    /**
     * Sends the current project's activities and the selected activity ID to the search list.
     */
    private void onActivityClickListener() {
        Utils.trackLogThread( "Clicked on Activity Field");

        List<ProjectActivity> projectActivities = new ArrayList<>();
        if(selectedProject.getActivities() != null) {
            projectActivities = selectedProject.getActivities();
        }
        Intent intent = new Intent(ProjectExpenseActivity.this, ListWithSearchActivity.class);
        Bundle b = new Bundle();
        b.putString("listType", "Activity");
        // The cast needs the project's activity list to be an ArrayList.
        b.putParcelableArrayList("Activities", (ArrayList<? extends Parcelable>) projectActivities);
        b.putString("title", getResources().getString(R.string.activities));
        b.putString("ID", selectedActivity != null ? selectedActivity.getActivityID():"");
        Utils.trackLogThread( "selected activity ID is "+(selectedActivity != null ? selectedActivity.getActivityID():""));
        intent.putExtras(b);
        resultLauncherActivity.launch(intent);
    }

    /**
     * Stores the extension picked from the search list and marks the form modified.
     */
    private final ActivityResultLauncher<Intent> resultLauncherExtension =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                Intent data = result.getData();
                                if (data != null) {
                                    selectedExtension = data.getExtras().getParcelable("Extension");
                                    binding.projectExpensesExtension.setText(selectedExtension.toString());
                                    isDataModified = true;
                                    binding.projectExpensesClear.setEnabled(true);
                                }
                            }
                        });

    /**
     * Sends the current project's extensions and the current extension ID to the search list.
     */
    private void onExtensionClickListener() {
        Utils.trackLogThread( "Clicked on Extension");

        List<ProjectExtension> projectExtensions = new ArrayList<>();
        if(selectedProject.getExtensions() != null) {
            projectExtensions = selectedProject.getExtensions();
        }
        Intent intent = new Intent(ProjectExpenseActivity.this, ListWithSearchActivity.class);
        Bundle b = new Bundle();
        b.putString("listType", "Extension");
        // The cast needs the project's extension list to be an ArrayList.
        b.putParcelableArrayList("Extensions", (ArrayList<? extends Parcelable>) projectExtensions);
        b.putString("title", getResources().getString(R.string.extensions));
        b.putString("ID", selectedExtension != null ? selectedExtension.m_extension_ID:"");
        Utils.trackLogThread( "selected extension ID is "+(selectedExtension != null ? selectedExtension.m_extension_ID:""));
        intent.putExtras(b);
        resultLauncherExtension.launch(intent);
    }

    /**
     * Applies a chosen expense: it overwrites notes, currency, unit and price with the cost's
     * values, and the new price recomputes the amount.
     */
    private final ActivityResultLauncher<Intent> resultLauncherSundryCost =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                Intent data = result.getData();

                                if (data != null) {
                                    // Arrives under "SundryCost"; the calls below dereference it
                                    // without a null check.
                                    selectedSundryCost = data.getExtras().getParcelable("SundryCost");
                                    // Notes are replaced even if the user typed some, and a cost
                                    // without text clears them.
                                    binding.projectExpensesNotes.setText(selectedSundryCost != null && selectedSundryCost.text != null ? selectedSundryCost.text :"");
                                    binding.projectExpensesExpense.setText(selectedSundryCost.toString());
                                    currency = selectedSundryCost.currency != null ? selectedSundryCost.currency:"";
                                    binding.projectExpensesCurrency.setText(currency);
                                    unit = selectedSundryCost.unit != null ? selectedSundryCost.unit:"";
                                    binding.projectExpensesUnit.setText(unit);
                                    // A cost without a unit cost sets the price to "0.00".
                                    if(selectedSundryCost.unitCost != null) {
                                        price = selectedSundryCost.unitCost;
                                    } else {
                                        price = "0.00";
                                    }
                                    // Setting the price fires its watcher; with quantity "2.0" and
                                    // unit cost "7.5" the amount becomes 15.00.
                                    binding.projectExpensesPrice.setText(String.format("%.2f", Float.parseFloat(price)));

                                    isDataModified = true;
                                    binding.projectExpensesClear.setEnabled(true);
                                }
                            }
                        });

    /**
     * Opens the sundry cost list with both the project's own costs and the global costs, plus the
     * current choice.
     */
    private void onExpenseClickListener() {
        Utils.trackLogThread("Clicked on Expense");
        Intent intent = new Intent(ProjectExpenseActivity.this, SundryListActivity.class);
        Bundle b = new Bundle();
        List<ProjectSundryCost> projectSundryCosts = new ArrayList<>();
        // Needs selectedProject to be non-null; a project without costs sends an empty list.
        if(selectedProject.sundryCosts != null && !selectedProject.sundryCosts.isEmpty()) {
            projectSundryCosts = selectedProject.sundryCosts;
        }
        intent.putParcelableArrayListExtra("projectSundryCosts", (ArrayList<? extends Parcelable>) projectSundryCosts);
        // The global list is taken from the master data each time and must also be an ArrayList
        // for the cast.
        intent.putParcelableArrayListExtra("sundryCosts", (ArrayList<? extends Parcelable>) LNMasterData.getInstance().getSundryCosts());
        intent.putExtra("default", getString(R.string.projectSundryCosts));
        intent.putExtra("standard", getString(R.string.sundryCosts));
        // The selected cost is passed as an object, and its ID is also passed in the bundle below.
        intent.putExtra("selectedSundryCost", selectedSundryCost);
        // An absent cost or ID sends an empty string.
        b.putString("ID", selectedSundryCost != null && selectedSundryCost.sundryCostID!= null ? selectedSundryCost.sundryCostID:"");
        Utils.trackLogThread( "selected sundry cost ID is "+(selectedSundryCost != null ? selectedSundryCost.sundryCostID:""));
        intent.putExtras(b);
        resultLauncherSundryCost.launch(intent);

    }

    /**
     * Loads the unit list on first use: when the master data has no units, it requests them and
     * opens the list on success; otherwise it opens the list at once.
     */
    private void onUnitClick() {
        Utils.trackLogThread("Clicked on Unit");
        try {
            // Once the reply has filled lnMasterData.uoms, later clicks skip the network call.
            if (lnMasterData.uoms.isEmpty()) {
                Utils.trackLogThread("request units list");
                showProgress();
                BDERequest bderequest_obj = new BDERequest();
                bderequest_obj.reqURL = applicationProperties.getUOMUrL();
                bderequest_obj.requestBody = XMLParser.getInstance(this).getUOMRequestBody();
                bderequest_obj.requestType = "uom_list_request";
                NetworkAdapter networkAdapter = new NetworkAdapter(this);
                networkAdapter.apiRequest(bderequest_obj, this);
            } else {
                // Master data already holds units, so the list opens without a request.
                navigateToUOMListScreen();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Same lazy pattern as onUnitClick, but for lnMasterData.currencies and the currency request.
     */
    private void onCurrencyClick(){
        Utils.trackLogThread("Clicked on Currency");
        try {
            // An empty currency list triggers a request whose reply arrives as
            // "currency_list_request".
            if (lnMasterData.currencies.isEmpty()) {
                Utils.trackLogThread("request currencies List");
                showProgress();
                BDERequest bderequest_obj = new BDERequest();
                bderequest_obj.reqURL = applicationProperties.getCurrencyUrL();
                bderequest_obj.requestBody = XMLParser.getInstance(this).getCurrencyRequestBody();
                bderequest_obj.requestType = "currency_list_request";
                NetworkAdapter networkAdapter = new NetworkAdapter(this);
                networkAdapter.apiRequest(bderequest_obj, this);
            } else {
                navigateToCurrenciesListScreen();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens a date picker at the currently shown date, limited to the configured expenses period.
     */
    private void onDateClickListener() {
        Utils.trackLogThread("Clicked on Date");
        DatePickerDialog datepicker ;
        Calendar newCalendar = Calendar.getInstance();

        // The shown text must be MM/dd/yyyy; any other shape makes the split or parsing below
        // throw.
        String contentText = binding.projectExpensesRegistrationDate.getText().toString();

        // The parts come out as month, day, year; the month is reduced by one because Calendar
        // months start at 0.
        newCalendar.set(Integer.valueOf(contentText.split("/")[2]),Integer.valueOf(contentText.split("/")[0])-1,Integer.valueOf(contentText.split("/")[1]));
        datepicker = new DatePickerDialog(this ,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is 0-based, so it is raised by one. For example,
                        // month index 2 and day 5 give "-03-05T00:00:00" after the year, with zero
                        // padding.
                        selectedDateString = String.format(Locale.ENGLISH,"%d-%02d-%02dT00:00:00", year, monthOfYear+1, dayOfMonth);
                        binding.projectExpensesRegistrationDate.setText( DateUtilities.getDateFormat(selectedDateString, "MM/dd/yyyy"));
                        isDataModified = true;
                        binding.projectExpensesClear.setEnabled(true);
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar
                .get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // The period bounds are parsed from the stored start and end date strings.
        Date stDate = DateUtilities.getDate(applicationProperties.expensesStartDate);
        Date enDate = DateUtilities.getDate(applicationProperties.expensesEndDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(enDate);
        // The upper limit is one day before the end date, so the end date itself cannot be picked.
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        Date firstDayOfNextWeek = calendar.getTime();

        // The minimum is the start date; a date outside the range is never returned to the
        // listener.
        datepicker.getDatePicker().setMinDate(stDate.getTime());
        datepicker.getDatePicker().setMaxDate(firstDayOfNextWeek.getTime());
        datepicker.show();

    }
    /**
     * Completes the request named by requestType: unit and currency replies fill the master data
     * and open their list; a delete reply removes the entry from the summary and closes the
     * screen.
     */
    @Override
    public void onSuccessResponse(BDERequest bdeRequest, ResponseData responseData) {

        switch (bdeRequest.requestType) {
            // The list is parsed before the screen opens, so navigateToUOMListScreen sees the new
            // units.
            case "uom_list_request":
                XMLParser.getInstance(this).parseUOMsListResponse(responseData.getResponseData());
                navigateToUOMListScreen();
                dismissProgress();
                break;
            case "currency_list_request":
                XMLParser.getInstance(this).parseCurrenciesListResponse(responseData.getResponseData());
                navigateToCurrenciesListScreen();
                dismissProgress();
                break;
            // After the delete reply is parsed, the last entry equal to childItem is removed from
            // summaryExpenses, if there is one.
            case "delete_request":
                XMLParser.getInstance(this).parseDeleteExpenseResponse(responseData.getResponseData());
                dismissProgress();
                int index = -1 ;
                // Entries are matched with Objects.equals against the record this screen opened
                // with.
                for(int i=0; i<lnMasterData.summaryExpenses.size(); i++){
                    if(Objects.equals(childItem, lnMasterData.summaryExpenses.get(i))){
                        index = i;
                    }
                }
                if(index != -1) {
                    lnMasterData.summaryExpenses.remove(index);
                }
                // Closes the screen with RESULT_OK even when no summary entry matched.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the chosen unit ID and marks the form modified.
     */
    private final ActivityResultLauncher<Intent> resultLauncherUnit =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                Intent data = result.getData();

                                if (data != null) {
                                    // The local variable hides the unit field, hence the explicit
                                    // ProjectExpenseActivity.this.unit below.
                                    UOM unit = data.getExtras().getParcelable("UOM");
                                    binding.projectExpensesUnit.setText(unit.id);
                                    ProjectExpenseActivity.this.unit = unit.id;
                                    isDataModified = true;
                                    binding.projectExpensesClear.setEnabled(true);
                                }
                            }
                        });

    /**
     * Opens the unit search list with the current unit as the preselected ID.
     */
    void navigateToUOMListScreen() {

        Intent intent = new Intent(ProjectExpenseActivity.this, ListWithSearchActivity.class);
        Bundle b = new Bundle();
        b.putString("listType", "UOM");
        b.putString("title", getResources().getString(R.string.units));
        // A null unit is sent as an empty string.
        b.putString("ID", unit != null ? unit : "");
        Utils.trackLogThread( "selected unit is "+(unit != null ? unit : ""));
        intent.putExtras(b);

        resultLauncherUnit.launch(intent);

    }

    /**
     * Stores the chosen currency ID and marks the form modified; the local name hides the field,
     * as in the unit result.
     */
    private final ActivityResultLauncher<Intent> resultLauncherCurrency =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                Intent data = result.getData();

                                if (data != null) {
                                    Currency currency = data.getExtras().getParcelable("Currency");
                                    binding.projectExpensesCurrency.setText(currency.id);
                                    ProjectExpenseActivity.this.currency = currency.id;
                                    isDataModified = true;
                                    binding.projectExpensesClear.setEnabled(true);
                                }
                            }
                        });

    /**
     * Opens the currency search list with the current currency preselected.
     */
    void navigateToCurrenciesListScreen() {
        Intent intent = new Intent(ProjectExpenseActivity.this, ListWithSearchActivity.class);
        Bundle b = new Bundle();
        b.putString("listType", "Currency");
        b.putString("title", getResources().getString(R.string.currencies));
        b.putString("ID", currency != null ? currency : "");
        Utils.trackLogThread( "selected currency is "+(currency != null ? currency : ""));
        intent.putExtras(b);
        resultLauncherCurrency.launch(intent);

    }

    @Override
    public void onAuthorizationFailedCallback(final BDERequest bdeRequest) {
        // An authorization failure refreshes the token, then repeats the original request for the same type.
        refreshAccessToken(new OnTokenRefresh() {
            @Override
            public void onTokenReceived() {
        // Retrying goes back through the click handler or the delete method, so the lists are
        // checked again for emptiness and a new request is built.
        switch (bdeRequest.requestType) {
            case "uom_list_request":
                onUnitClick();
                break;
            case "currency_list_request":
                onCurrencyClick();
                break;
            case "delete_request":
                callDeleteMethod(childItem);
                break;
            default:
                break;
        }
            }

            // If the token cannot be refreshed, only the progress indicator is removed and the
            // user stays on the form.
            @Override
            public void onTokenReceiveFailed() {
                dismissProgress();
            }
        });
    }

    /**
     * Errors, empty replies and certificate callbacks only remove the progress indicator; the
     * screen stays as it was, so the user can try again.
     */
    @Override
    public void onErrorCallback(BDERequest bdeRequest, ResponseData responseData) {
        dismissProgress();
    }

    @Override
    public void onNullResponse(BDERequest bdeRequest, ResponseData responseData) {
        dismissProgress();
    }

    /**
     * The certificate is not looked at here; the callback only ends the progress display.
     */
    @Override
    public void onServerNotTrusted(BDERequest bdeRequest, ResponseData responseData, X509Certificate cert) {
        dismissProgress();
    }

    @Override
    public void onCertAllow(BDERequest bdeRequest, ResponseData responseData, X509Certificate cert) {
        dismissProgress();
    }

    /**
     * The hardware back button goes through the same unsaved-changes check as the up arrow.
     */
    @Override
    public void onBackPressed() {
        onBackClick();
    }
    /**
     * Clears the IDM attachments, then closes view mode at once and runs the unsaved-changes check
     * in create and edit mode.
     */
    private void onBackClick() {
        Utils.trackLogThread("Clicked on Back from project Expense activity");
        closeKeyboard();
        // The BaseActivity size calculation runs over the current attachment URIs before the
        // screen leaves.
        calculateAllOriginsFilesSize(m_attachmentsUriList);
        AttachmentsProperties.getINSTANCE().getIDMAttachments().clear();
        // View mode never asks for confirmation.
        if (mode.equals("view_mode")) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
        // Any other mode value neither finishes nor checks, so the screen stays open.
        if(mode.equals("create_mode") || mode.equals("edit_mode")){
           checkData();
        }
    }
    /**
     * Adds amount and notes comparisons to the isDataModified flag, then either asks to discard
     * the changes or finishes at once.
     */
    private void checkData(){
        // In create mode the amount counts as changed unless it is exactly "0.00", and the notes
        // count as changed unless they equal the default notes.
        if (Objects.equals(Utils.getMode(), "create_mode")) {
            if(!expenseAmount.equals("0.00")){
                isDataModified=true;
            }
            if(!binding.projectExpensesNotes.getText().toString().equals(defaultNotesInCreateMode)){
                isDataModified = true;
            }
        } else if (Objects.equals(Utils.getMode(), "edit_mode")) {
            // In edit mode a non-empty amount different from the stored string counts as a change;
            // the strings are compared as text, so "15.00" and "15.50" differ.
            if ((!TextUtils.isEmpty(expenseAmount)) && childItem!=null && !childItem.expenseAmount.equals(expenseAmount)){
                isDataModified=true;
            }
            // Notes are only compared when their trimmed text is non-empty, so clearing the notes
            // completely is not detected here.
            if ((!TextUtils.isEmpty(binding.projectExpensesNotes.getText().toString().trim()))&&childItem!=null &&!childItem.text.equals(binding.projectExpensesNotes.getText().toString())) {
                isDataModified = true;
            }
        }
        // A positive answer closes the screen with RESULT_CANCELED; the negative answer leaves the
        // user on the form.
        if(isDataModified){
                showAlert(this, getString(R.string.confirmation), getString(R.string.exitConfirmation), getString(R.string.ok), getString(R.string.cancel), new AlertDialogClickListener() {
                    @Override
                    public void OnDialogClick(int position) {

                    }

                    // RESULT_CANCELED tells the caller that nothing was stored.
                    @Override
                    public void onDialogButtonClick(boolean isButtonClick) {
                        setResult(Activity.RESULT_CANCELED, null);
                        finish();
                    }

                    @Override
                    public void onDialogButtonNegativeClick(boolean isButtonClick) {

                    }
                });


        }else {
            // With no changes, the screen closes at once as cancelled.
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }

}
