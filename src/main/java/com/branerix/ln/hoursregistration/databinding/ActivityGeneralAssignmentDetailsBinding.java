/*
 * Exposes the views of the activity_general_assignment_details layout as typed final fields: the
 * btnUseAssignments button, eight TextInputEditText inputs each paired with its TextInputLayout,
 * and the tvRecurrencePattern TextView. Callers get an instance in one of two ways: an inflate
 * overload builds a new view hierarchy, and bind wraps a hierarchy already inflated from the same
 * layout. Each overload without a component argument fills in DataBindingUtil's default component
 * and delegates to its deprecated counterpart. That counterpart hands the layout id to
 * ViewDataBinding, so the library creates the concrete binding and passes the located views to the
 * constructor.
 */
package com.branerix.ln.hoursregistration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.branerix.ln.hoursregistration.R;

public abstract class ActivityGeneralAssignmentDetailsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnUseAssignments;

  @NonNull
  public final TextInputEditText etDepartment;

  @NonNull
  public final TextInputLayout etDepartmentLabel;

  @NonNull
  public final TextInputEditText etEndDate;

  @NonNull
  public final TextInputLayout etEndDateLabel;

  @NonNull
  public final TextInputEditText etLaborType;

  @NonNull
  public final TextInputLayout etLaborTypeLabel;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputLayout etNotesLabel;

  @NonNull
  public final TextInputEditText etRecurrence;

  @NonNull
  public final TextInputLayout etRecurrenceLabel;

  @NonNull
  public final TextInputEditText etStartDate;

  @NonNull
  public final TextInputLayout etStartDateLabel;

  @NonNull
  public final TextInputEditText etTask;

  @NonNull
  public final TextInputLayout etTaskLabel;

  @NonNull
  public final TextInputEditText etWorkHours;

  @NonNull
  public final TextInputLayout etWorkHoursLabel;

  @NonNull
  public final TextView tvRecurrencePattern;

  /**
   * A subclass calls this with views it has already located. The superclass first records the
   * component, root and local field count, then each view goes to the field of the same name. The
   * fields are final, so these references hold for the binding's whole life.
   */
  protected ActivityGeneralAssignmentDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnUseAssignments, TextInputEditText etDepartment,
      TextInputLayout etDepartmentLabel, TextInputEditText etEndDate,
      TextInputLayout etEndDateLabel, TextInputEditText etLaborType,
      TextInputLayout etLaborTypeLabel, TextInputEditText etNotes, TextInputLayout etNotesLabel,
      TextInputEditText etRecurrence, TextInputLayout etRecurrenceLabel,
      TextInputEditText etStartDate, TextInputLayout etStartDateLabel, TextInputEditText etTask,
      TextInputLayout etTaskLabel, TextInputEditText etWorkHours,
      TextInputLayout etWorkHoursLabel, TextView tvRecurrencePattern) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUseAssignments = btnUseAssignments;
    this.etDepartment = etDepartment;
    this.etDepartmentLabel = etDepartmentLabel;
    this.etEndDate = etEndDate;
    this.etEndDateLabel = etEndDateLabel;
    this.etLaborType = etLaborType;
    this.etLaborTypeLabel = etLaborTypeLabel;
    this.etNotes = etNotes;
    this.etNotesLabel = etNotesLabel;
    this.etRecurrence = etRecurrence;
    this.etRecurrenceLabel = etRecurrenceLabel;
    this.etStartDate = etStartDate;
    this.etStartDateLabel = etStartDateLabel;
    this.etTask = etTask;
    this.etTaskLabel = etTaskLabel;
    this.etWorkHours = etWorkHours;
    this.etWorkHoursLabel = etWorkHoursLabel;
    this.tvRecurrencePattern = tvRecurrencePattern;
  }

  /**
   * Inflates a fresh hierarchy. With attachToRoot true it is added to root; with false, root only
   * supplies layout parameters, and a null root supplies none.
   */
  @NonNull
  public static ActivityGeneralAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The other inflate overload that takes a parent ends here. The layout id is fixed, so every
   * instance made this way is for this layout.
   */
  @NonNull
  @Deprecated
  public static ActivityGeneralAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGeneralAssignmentDetailsBinding>inflateInternal(inflater, R.layout.activity_general_assignment_details, root, attachToRoot, component);
  }

  /**
   * For inflation without a parent: it supplies the default component to the overload below, which
   * passes a null root and false.
   */
  @NonNull
  public static ActivityGeneralAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGeneralAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument inflate with a null root and attachToRoot false, so the returned
    // views are not attached anywhere yet.
    return ViewDataBinding.<ActivityGeneralAssignmentDetailsBinding>inflateInternal(inflater, R.layout.activity_general_assignment_details, null, false, component);
  }

  /**
   * Wraps views that are already inflated instead of creating new ones, using the default
   * component.
   */
  public static ActivityGeneralAssignmentDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGeneralAssignmentDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library matches the view against this layout id. The cast is needed because the base
    // bind returns a plain ViewDataBinding.
    return (ActivityGeneralAssignmentDetailsBinding)bind(component, view, R.layout.activity_general_assignment_details);
  }
}
