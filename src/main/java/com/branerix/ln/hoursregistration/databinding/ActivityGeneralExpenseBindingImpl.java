/*
 * Concrete binding for the expense layout. A static table assigns slots 1 to 27 to view ids, and
 * mapBindings fills a 28-entry array from the inflated hierarchy, with the root in slot 0. The
 * private constructor passes those entries to the base class in its alphabetical parameter order.
 * No variables or observed fields exist, so the single dirty bit only tracks whether a pass is
 * pending; it is set by invalidateAll and cleared by executeBindings under the lock on this.
 */
package com.branerix.ln.hoursregistration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branerix.ln.hoursregistration.R;

public class ActivityGeneralExpenseBindingImpl extends ActivityGeneralExpenseBinding {

    /**
     * There are no included layouts, so only views of this hierarchy are mapped.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The highest slot is 27, so the size passed to mapBindings is 28. The root RelativeLayout
     * needs no entry because it always takes slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.buttonslayout, 1);
        sViewsWithIds.put(R.id.generalEnpensesClearButton, 2);
        sViewsWithIds.put(R.id.generalExpensesDeleteButton, 3);
        sViewsWithIds.put(R.id.linearLayoutChild, 4);
        sViewsWithIds.put(R.id.generalExpensesLayout, 5);
        sViewsWithIds.put(R.id.generalExpensesTextViewWeekDays, 6);
        sViewsWithIds.put(R.id.generalExpensesScrollView, 7);
        sViewsWithIds.put(R.id.generalExpensesExpenseLabel, 8);
        sViewsWithIds.put(R.id.generalExpensesExpense, 9);
        sViewsWithIds.put(R.id.generalExpensesDepartmentLabel, 10);
        sViewsWithIds.put(R.id.generalExpensesDepartment, 11);
        sViewsWithIds.put(R.id.generalExpensesQuantityLabel, 12);
        sViewsWithIds.put(R.id.generalExpensesQuantity, 13);
        sViewsWithIds.put(R.id.generalExpensesUnitLabel, 14);
        sViewsWithIds.put(R.id.generalExpensesUnit, 15);
        sViewsWithIds.put(R.id.generalExpensesPriceLabel, 16);
        sViewsWithIds.put(R.id.generalExpensesPrice, 17);
        sViewsWithIds.put(R.id.generalExpensesCurrencyLabel, 18);
        sViewsWithIds.put(R.id.generalExpensesCurrency, 19);
        sViewsWithIds.put(R.id.generalExpensesAmountLabel, 20);
        sViewsWithIds.put(R.id.generalExpensesAmount, 21);
        sViewsWithIds.put(R.id.generalExpensesRegistrationDateLabel, 22);
        sViewsWithIds.put(R.id.generalExpensesRegistrationDate, 23);
        sViewsWithIds.put(R.id.generalExpensesAttachments, 24);
        sViewsWithIds.put(R.id.attachmentsInfo, 25);
        sViewsWithIds.put(R.id.generalExpensesNotesLayout, 26);
        sViewsWithIds.put(R.id.generalExpensesNotes, 27);
    }

    public ActivityGeneralExpenseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the array that the private constructor below reads by slot number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ActivityGeneralExpenseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: attachmentsInfo is slot 25 yet the first view argument, and rootLayout is slot
        // 0 yet the last, because the arguments follow the base constructor's order. The local
        // field count is 0 because nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[25]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[21]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.EditText) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.EditText) bindings[27]
            , (com.google.android.material.textfield.TextInputLayout) bindings[26]
            , (android.widget.EditText) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (android.widget.EditText) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (android.widget.EditText) bindings[23]
            , (com.google.android.material.textfield.TextInputLayout) bindings[22]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // The root is already held in rootLayout from slot 0, so no separate root field is needed.
        // Its tag is cleared before the binding is recorded on it.
        this.rootLayout.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        // Schedules a first pass, which only resets the flag and changes no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag starts with every bit set; this narrows it to 0x1, the only bit used, before
        // requestRebind schedules executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a pass is pending. After construction this returns true until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id and stores nothing, because this binding has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the whole pass. With no expressions, no view is touched, and
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
