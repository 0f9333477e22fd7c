/*
 * Concrete binding for the Pcsassignment details layout. It maps the root and 28 views with an id
 * into slots: thirteen pairs of a TextInputLayout ending in Label and a TextInputEditText, plus
 * the recurrence pattern TextView and the button. It passes them to the parent constructor and
 * runs a binding pass that only clears its dirty flag. The flag is guarded by the instance lock;
 * invalidateAll sets it and requests a pass, hasPendingBindings reads it, and executeBindings
 * resets it.
 */
package com.branerix.ln.hoursregistration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branerix.ln.hoursregistration.R;

/**
 * The layout declares no variables: binding only clears the dirty flag; views are found by id.
 */
public class ActivityProjectPcsassignmentDetailsBindingImpl extends ActivityProjectPcsassignmentDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each label takes the slot just before its input, for example etProjectLabel 4 and etProject
     * 5. Only tvRecurrencePattern at 3 and btnUseAssignments at 28 stand alone.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 0 is the root; the ids take slots 1 to 28.
        sViewsWithIds.put(R.id.etRecurrenceLabel, 1);
        sViewsWithIds.put(R.id.etRecurrence, 2);
        sViewsWithIds.put(R.id.tvRecurrencePattern, 3);
        sViewsWithIds.put(R.id.etProjectLabel, 4);
        sViewsWithIds.put(R.id.etProject, 5);
        sViewsWithIds.put(R.id.etActivityLabel, 6);
        sViewsWithIds.put(R.id.etActivity, 7);
        sViewsWithIds.put(R.id.etTaskLabel, 8);
        sViewsWithIds.put(R.id.etTask, 9);
        sViewsWithIds.put(R.id.etWorkCenterLabel, 10);
        sViewsWithIds.put(R.id.etWorkCenter, 11);
        sViewsWithIds.put(R.id.etMachineLabel, 12);
        sViewsWithIds.put(R.id.etMachine, 13);
        sViewsWithIds.put(R.id.etMachineHoursLabel, 14);
        sViewsWithIds.put(R.id.etMachineHours, 15);
        sViewsWithIds.put(R.id.etWTSLabel, 16);
        sViewsWithIds.put(R.id.etWTS, 17);
        sViewsWithIds.put(R.id.etLaborTypeLabel, 18);
        sViewsWithIds.put(R.id.etLaborType, 19);
        sViewsWithIds.put(R.id.etStartDateLabel, 20);
        sViewsWithIds.put(R.id.etStartDate, 21);
        sViewsWithIds.put(R.id.etEndDateLabel, 22);
        sViewsWithIds.put(R.id.etEndDate, 23);
        sViewsWithIds.put(R.id.etWorkHoursLabel, 24);
        sViewsWithIds.put(R.id.etWorkHours, 25);
        sViewsWithIds.put(R.id.etNotesLabel, 26);
        sViewsWithIds.put(R.id.etNotes, 27);
        sViewsWithIds.put(R.id.btnUseAssignments, 28);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityProjectPcsassignmentDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the root slot plus the 28 ids in the table; it must grow with every id added
        // there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityProjectPcsassignmentDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow alphabetical order of the id names, not slot order. So etActivity
        // from slot 7 precedes its label from slot 6, and etMachine 13, etMachineHours 15,
        // etMachineHoursLabel 14 and etMachineLabel 12 come in that sequence. Many arguments share
        // a type, so a wrong index still compiles; match each index against the table when
        // changing either list.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[28]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[23]
            , (com.google.android.material.textfield.TextInputLayout) bindings[22]
            , (com.google.android.material.textfield.TextInputEditText) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[27]
            , (com.google.android.material.textfield.TextInputLayout) bindings[26]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[21]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[25]
            , (com.google.android.material.textfield.TextInputLayout) bindings[24]
            , (android.widget.TextView) bindings[3]
            );
        // The root must be a ConstraintLayout or this cast throws. Its tag is then cleared, and
        // setRootTag ties the root back to this binding.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer set mDirtyFlags to all ones, narrowing it to 1 before
        // the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock makes this write visible to whichever thread later reads or clears the
                // flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means a pass is still owed: 1 after construction or invalidateAll, 0 once
            // executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is accepted and the object is dropped, so nothing set here can change what a
        // view shows.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable is registered, so this returns false for
        // every call.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass. Any text shown in these views must be set by
            // callers through the public fields.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
