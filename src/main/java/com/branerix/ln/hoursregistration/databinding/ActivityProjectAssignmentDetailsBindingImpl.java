/*
 * Concrete binding for the project assignment details layout. It maps the root and thirteen views
 * with an id into slots, hands them to the parent constructor, and runs a binding pass that has
 * nothing to copy into views. Its only state is one dirty-flag word guarded by the instance lock.
 * invalidateAll sets the flag and asks the base class to schedule a pass, hasPendingBindings reads
 * it, and executeBindings clears it.
 */
package com.branerix.ln.hoursregistration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branerix.ln.hoursregistration.R;

/**
 * The layout declares no variables: binding only clears the dirty flag; views are found by id.
 */
public class ActivityProjectAssignmentDetailsBindingImpl extends ActivityProjectAssignmentDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id a slot in the array that mapBindings fills. The constructor reads the
     * same slot numbers back, so a number changed here must also change there.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 0 is the root; the ids take slots 1 to 13.
        sViewsWithIds.put(R.id.etRecurrence, 1);
        sViewsWithIds.put(R.id.tvRecurrencePattern, 2);
        sViewsWithIds.put(R.id.etProject, 3);
        sViewsWithIds.put(R.id.etElement, 4);
        sViewsWithIds.put(R.id.etActivity, 5);
        sViewsWithIds.put(R.id.etExtension, 6);
        sViewsWithIds.put(R.id.etTask, 7);
        sViewsWithIds.put(R.id.etLaborType, 8);
        sViewsWithIds.put(R.id.etStartDate, 9);
        sViewsWithIds.put(R.id.etEndDate, 10);
        sViewsWithIds.put(R.id.etWorkHours, 11);
        sViewsWithIds.put(R.id.etNotes, 12);
        sViewsWithIds.put(R.id.btnUseAssignments, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityProjectAssignmentDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root slot plus the 13 id slots. An id added to the table needs a larger count,
        // or the array has no room for its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityProjectAssignmentDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is tracked. The arguments follow the
        // parent's parameter order, not slot order: the button from slot 13 comes first, then
        // etActivity from slot 5 and etElement from slot 4.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (android.widget.TextView) bindings[2]
            );
        // The cast requires the layout root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root's tag is cleared once mapping is done, and setRootTag then links the root view
        // back to this binding so the binding can be found from it.
        setRootTag(root);
        // By this point the field initializer has already set mDirtyFlags to all ones; this
        // narrows it to 1 and schedules the first pass.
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
            // Any non-zero value counts as pending: the flag is 1 from construction or
            // invalidateAll until executeBindings sets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Reports true for every id and keeps no reference to the object.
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
