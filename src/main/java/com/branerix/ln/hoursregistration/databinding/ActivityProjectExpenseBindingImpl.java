/*
 * Concrete binding for the expense screen: a static table gives each view id a slot number, and
 * the constructor has mapBindings walk the root view and fill a 37-slot array from that table. The
 * private constructor then casts each slot and passes it to the parent constructor in that
 * constructor's parameter order. The layout declares no variables or observable fields, so the
 * binding cycle has nothing to write to the views. invalidateAll and executeBindings only set and
 * clear the dirty flag under the instance lock.
 */
package com.branerix.ln.hoursregistration.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.branerix.ln.hoursregistration.R;

public class ActivityProjectExpenseBindingImpl extends ActivityProjectExpenseBinding  {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no nested bindings
     * to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to slot indexes in the array returned by mapBindings; slot 0 is
     * absent because the constructor reads the root RelativeLayout from slot 0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Example trace: R.id.projectExpensesClear is mapped to 2, mapBindings stores that Button
        // in bindings[2], and the constructor passes bindings[2] as the projectExpensesClear
        // argument; a new view needs both a new entry here and a larger array size below.
        sViewsWithIds.put(R.id.projectExpensesLayoutButtons, 1);
        sViewsWithIds.put(R.id.projectExpensesClear, 2);
        sViewsWithIds.put(R.id.projectExpensesDelete, 3);
        sViewsWithIds.put(R.id.projectExpensesLinearLayoutContent, 4);
        sViewsWithIds.put(R.id.projectExpensesTopLayout, 5);
        sViewsWithIds.put(R.id.projectExpensesTextViewWeek, 6);
        sViewsWithIds.put(R.id.projectExpensesScrollView, 7);
        sViewsWithIds.put(R.id.projectExpensesProjectLabel, 8);
        sViewsWithIds.put(R.id.projectExpensesProject, 9);
        sViewsWithIds.put(R.id.projectExpensesProjectLabelImageViewBarcode, 10);
        sViewsWithIds.put(R.id.projectExpensesElementLabel, 11);
        sViewsWithIds.put(R.id.projectExpensesElement, 12);
        sViewsWithIds.put(R.id.projectExpensesActivityLabel, 13);
        sViewsWithIds.put(R.id.projectExpensesActivity, 14);
        sViewsWithIds.put(R.id.projectExpensesExtensionLabel, 15);
        sViewsWithIds.put(R.id.projectExpensesExtension, 16);
        sViewsWithIds.put(R.id.projectExpensesCostTypeLabel, 17);
        sViewsWithIds.put(R.id.projectExpensesCostType, 18);
        sViewsWithIds.put(R.id.projectExpensesExpenseLabel, 19);
        sViewsWithIds.put(R.id.projectExpensesExpense, 20);
        sViewsWithIds.put(R.id.projectExpensesQuantityLabel, 21);
        sViewsWithIds.put(R.id.projectExpensesQuantity, 22);
        sViewsWithIds.put(R.id.projectExpensesUnitLabel, 23);
        sViewsWithIds.put(R.id.projectExpensesUnit, 24);
        sViewsWithIds.put(R.id.projectExpensesPriceLabel, 25);
        sViewsWithIds.put(R.id.projectExpensesPrice, 26);
        sViewsWithIds.put(R.id.projectExpensesCurrencyLabel, 27);
        sViewsWithIds.put(R.id.projectExpensesCurrency, 28);
        sViewsWithIds.put(R.id.projectExpensesAmountLabel, 29);
        sViewsWithIds.put(R.id.projectExpensesAmount, 30);
        sViewsWithIds.put(R.id.projectExpensesRegistrationDateLabel, 31);
        sViewsWithIds.put(R.id.projectExpensesRegistrationDate, 32);
        sViewsWithIds.put(R.id.projectExpenseAattachments, 33);
        sViewsWithIds.put(R.id.attachmentsInfo, 34);
        sViewsWithIds.put(R.id.projectExpensesNotesLayout, 35);
        sViewsWithIds.put(R.id.projectExpensesNotes, 36);
    }

    public ActivityProjectExpenseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 is the array size, covering slots 0 through 36 (root plus the 36 entries in
        // sViewsWithIds); an entry numbered 37 or higher would fall outside it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private ActivityProjectExpenseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields matches onFieldChange always returning false: nothing observable is
        // registered.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[30]
            , (com.google.android.material.textfield.TextInputLayout) bindings[29]
            , (android.widget.Button) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[28]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (android.widget.Button) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (android.widget.EditText) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[36]
            , (com.google.android.material.textfield.TextInputLayout) bindings[35]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[26]
            , (com.google.android.material.textfield.TextInputLayout) bindings[25]
            , (android.widget.EditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[22]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (android.widget.EditText) bindings[32]
            , (com.google.android.material.textfield.TextInputLayout) bindings[31]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[24]
            , (com.google.android.material.textfield.TextInputLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the tag on the root RelativeLayout before setRootTag registers this binding on
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and asks for a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the binding tracks nothing more specific than "needs a
                // pass".
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so the rebind request does not run while this monitor
        // is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads mDirtyFlags under the same lock used by invalidateAll and executeBindings, so it
        // sees their latest writes.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so this returns true for any variableId and stores
        // nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable objects are bound, so no change notification
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole binding pass: with no variables or expressions there are
        // no view properties to update, and afterwards hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
