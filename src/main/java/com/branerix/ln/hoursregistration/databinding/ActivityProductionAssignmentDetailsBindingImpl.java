package com.branerix.ln.hoursregistration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branerix.ln.hoursregistration.R;

/**
 * The layout declares no variables: binding only clears the dirty flag; views are found by id.
 */
public class ActivityProductionAssignmentDetailsBindingImpl extends ActivityProductionAssignmentDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 0 is the root; the ids take slots 1 to 18.
        sViewsWithIds.put(R.id.etRecurrence, 1);
        sViewsWithIds.put(R.id.tvRecurrencePattern, 2);
        sViewsWithIds.put(R.id.etProductionOrder, 3);
        sViewsWithIds.put(R.id.etOperation, 4);
        sViewsWithIds.put(R.id.etTaskLabel, 5);
        sViewsWithIds.put(R.id.etTask, 6);
        sViewsWithIds.put(R.id.etWorkCenter, 7);
        sViewsWithIds.put(R.id.etMachineLabel, 8);
        sViewsWithIds.put(R.id.etMachine, 9);
        sViewsWithIds.put(R.id.etMachineHours, 10);
        sViewsWithIds.put(R.id.cbSetupTime, 11);
        sViewsWithIds.put(R.id.etWTS, 12);
        sViewsWithIds.put(R.id.etLaborType, 13);
        sViewsWithIds.put(R.id.etStartDate, 14);
        sViewsWithIds.put(R.id.etEndDate, 15);
        sViewsWithIds.put(R.id.etWorkHours, 16);
        sViewsWithIds.put(R.id.etNotes, 17);
        sViewsWithIds.put(R.id.btnUseAssignments, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityProductionAssignmentDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityProductionAssignmentDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[18]
            , (android.widget.CheckBox) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
