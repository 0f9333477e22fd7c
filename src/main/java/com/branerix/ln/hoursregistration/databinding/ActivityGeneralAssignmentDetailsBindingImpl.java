/*
 * Concrete binding for the assignment details layout. A static table gives each view id a slot
 * number, mapBindings walks the inflated hierarchy into an array indexed by those slots, and the
 * private constructor passes the slots to the base class in its parameter order. The layout has no
 * binding variables or observed fields, so the dirty flag only records whether a rebind is
 * pending. invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, all
 * while holding the lock on this.
 */
package com.branerix.ln.hoursregistration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branerix.ln.hoursregistration.R;

public class ActivityGeneralAssignmentDetailsBindingImpl extends ActivityGeneralAssignmentDetailsBinding {

    /**
     * There are no included layouts, so mapBindings collects only views of this hierarchy.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 18 go to views with ids. Slot 0 is the root ConstraintLayout and has no entry, so
     * the array size of 19 passed below is the highest slot plus one. Adding a view needs a new
     * slot, a larger size and a new constructor argument.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.etRecurrenceLabel, 1);
        sViewsWithIds.put(R.id.etRecurrence, 2);
        sViewsWithIds.put(R.id.tvRecurrencePattern, 3);
        sViewsWithIds.put(R.id.etTaskLabel, 4);
        sViewsWithIds.put(R.id.etTask, 5);
        sViewsWithIds.put(R.id.etDepartmentLabel, 6);
        sViewsWithIds.put(R.id.etDepartment, 7);
        sViewsWithIds.put(R.id.etLaborTypeLabel, 8);
        sViewsWithIds.put(R.id.etLaborType, 9);
        sViewsWithIds.put(R.id.etStartDateLabel, 10);
        sViewsWithIds.put(R.id.etStartDate, 11);
        sViewsWithIds.put(R.id.etEndDateLabel, 12);
        sViewsWithIds.put(R.id.etEndDate, 13);
        sViewsWithIds.put(R.id.etWorkHoursLabel, 14);
        sViewsWithIds.put(R.id.etWorkHours, 15);
        sViewsWithIds.put(R.id.etNotesLabel, 16);
        sViewsWithIds.put(R.id.etNotes, 17);
        sViewsWithIds.put(R.id.btnUseAssignments, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityGeneralAssignmentDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Example: etRecurrence sits in slot 2 but is the tenth view argument below. The base
        // constructor takes views in alphabetical order of field name, not in slot order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityGeneralAssignmentDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing in this layout is observed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the root ConstraintLayout; it is kept here because the base class has no field
        // for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Its tag is cleared, and setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests a first pass. Because executeBindings only resets the flag, that pass changes
        // no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag starts with every bit set, and this narrows it to the one bit used, 0x1.
        // requestRebind then schedules executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, because the
            // constructor's invalidateAll leaves the flag at 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing, since this binding keeps no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass; there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
