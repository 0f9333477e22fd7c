/*
 * Binds the work order assignment details layout to typed view fields. A static table gives each
 * view id a slot index, and mapBindings walks the inflated tree into a 31-slot array. The
 * constructor casts those slots into the superclass fields. The layout has no binding variables,
 * so the only shared state is mDirtyFlags, guarded by synchronized(this). invalidateAll sets it
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * nonzero.
 */
package com.branerix.ln.hoursregistration.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.branerix.ln.hoursregistration.R;

public class ActivityWorkOrderAssignmentDetailsBindingImpl extends ActivityWorkOrderAssignmentDetailsBinding {

    /**
     * Passed to mapBindings as null, meaning there are no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots run from 1 to 30, because
        // slot 0 holds the root ConstraintLayout that is read back at the end of the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.useAssignmentButtonLayout, 1);
        sViewsWithIds.put(R.id.btnUseAssignments, 2);
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.etRecurrenceLabel, 4);
        sViewsWithIds.put(R.id.etRecurrence, 5);
        sViewsWithIds.put(R.id.tvRecurrencePattern, 6);
        sViewsWithIds.put(R.id.etWorkOrderLabel, 7);
        sViewsWithIds.put(R.id.etWorkOrder, 8);
        sViewsWithIds.put(R.id.etLaborLineLabel, 9);
        sViewsWithIds.put(R.id.etLaborLine, 10);
        sViewsWithIds.put(R.id.etActivityLineLabel, 11);
        sViewsWithIds.put(R.id.etActivity, 12);
        sViewsWithIds.put(R.id.etReferenceActivityLabel, 13);
        sViewsWithIds.put(R.id.etReferenceActivity, 14);
        sViewsWithIds.put(R.id.etTaskLabel, 15);
        sViewsWithIds.put(R.id.etTask, 16);
        sViewsWithIds.put(R.id.etServiceDepartmentLabel, 17);
        sViewsWithIds.put(R.id.etServiceDepartment, 18);
        sViewsWithIds.put(R.id.etWTSLabel, 19);
        sViewsWithIds.put(R.id.etWTS, 20);
        sViewsWithIds.put(R.id.etLaborTypeLabel, 21);
        sViewsWithIds.put(R.id.etLaborType, 22);
        sViewsWithIds.put(R.id.etStartDateLabel, 23);
        sViewsWithIds.put(R.id.etStartDate, 24);
        sViewsWithIds.put(R.id.etEndDateLabel, 25);
        sViewsWithIds.put(R.id.etEndDate, 26);
        sViewsWithIds.put(R.id.etWorkHoursLabel, 27);
        sViewsWithIds.put(R.id.etWorkHours, 28);
        sViewsWithIds.put(R.id.etNotesLabel, 29);
        sViewsWithIds.put(R.id.etNotes, 30);
    }
    /**
     * The root view of the layout. It is kept here because the superclass constructor receives
     * only the id-mapped child views.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityWorkOrderAssignmentDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 31 is root slot 0 plus the 30 id-mapped views. Adding a view to the table
        // means raising this count and adding a matching cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityWorkOrderAssignmentDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields. The casts must follow the superclass
        // constructor's parameter order, not slot order. For example, the button from slot 2 comes
        // first, then the activity field from slot 12 and its label from slot 11.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[26]
            , (com.google.android.material.textfield.TextInputLayout) bindings[25]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[22]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (com.google.android.material.textfield.TextInputEditText) bindings[30]
            , (com.google.android.material.textfield.TextInputLayout) bindings[29]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[24]
            , (com.google.android.material.textfield.TextInputLayout) bindings[23]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[28]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag after mapping so that the tag read by mapBindings does not stay on
        // the view.
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks the binding dirty straight away, so a first bind pass is scheduled once
        // construction finishes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, one dirty bit is enough to say a bind pass is pending.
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
        // No variables are declared, so any variableId is accepted without storing anything, and
        // the method returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a bind pass only resets the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
