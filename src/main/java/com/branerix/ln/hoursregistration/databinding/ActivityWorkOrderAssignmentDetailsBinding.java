/*
 * Holds the thirty views with an id on the work order assignment details screen as final fields.
 * It also offers static factories to inflate that layout or bind to a tree already built from it.
 * Most fields come in pairs of a TextInputEditText and a TextInputLayout whose name ends in Label.
 * The rest are the button, the recurrence pattern TextView, a ScrollView and a LinearLayout named
 * useAssignmentButtonLayout. The factories go through the ViewDataBinding base class, which
 * produces the concrete binding for the layout id; that binding fills the fields through the
 * protected constructor.
 */
package com.branerix.ln.hoursregistration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.branerix.ln.hoursregistration.R;

/**
 * Binding for R.layout.activity_work_order_assignment_details: one final field per view with an id.
 */
public abstract class ActivityWorkOrderAssignmentDetailsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnUseAssignments;

  @NonNull
  public final TextInputEditText etActivity;

  /**
   * This is the label for etActivity, even though its name says ActivityLine; every other label
   * carries its input's name plus Label.
   */
  @NonNull
  public final TextInputLayout etActivityLineLabel;

  @NonNull
  public final TextInputEditText etEndDate;

  @NonNull
  public final TextInputLayout etEndDateLabel;

  @NonNull
  public final TextInputEditText etLaborLine;

  @NonNull
  public final TextInputLayout etLaborLineLabel;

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
  public final TextInputEditText etReferenceActivity;

  @NonNull
  public final TextInputLayout etReferenceActivityLabel;

  @NonNull
  public final TextInputEditText etServiceDepartment;

  @NonNull
  public final TextInputLayout etServiceDepartmentLabel;

  @NonNull
  public final TextInputEditText etStartDate;

  @NonNull
  public final TextInputLayout etStartDateLabel;

  @NonNull
  public final TextInputEditText etTask;

  @NonNull
  public final TextInputLayout etTaskLabel;

  @NonNull
  public final TextInputEditText etWTS;

  @NonNull
  public final TextInputLayout etWTSLabel;

  @NonNull
  public final TextInputEditText etWorkHours;

  @NonNull
  public final TextInputLayout etWorkHoursLabel;

  @NonNull
  public final TextInputEditText etWorkOrder;

  @NonNull
  public final TextInputLayout etWorkOrderLabel;

  /**
   * This and useAssignmentButtonLayout are containers rather than inputs, so callers can reach the
   * surrounding layout directly.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvRecurrencePattern;

  @NonNull
  public final LinearLayout useAssignmentButtonLayout;

  /**
   * Parameters follow alphabetical field order, with each input right before its label (etActivity
   * before etActivityLineLabel). There are thirteen TextInputEditText and thirteen TextInputLayout
   * parameters, so a swapped pair of the same type compiles yet wires a field to the wrong view; a
   * subclass must pass the views in exactly this order.
   */
  protected ActivityWorkOrderAssignmentDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnUseAssignments, TextInputEditText etActivity,
      TextInputLayout etActivityLineLabel, TextInputEditText etEndDate,
      TextInputLayout etEndDateLabel, TextInputEditText etLaborLine,
      TextInputLayout etLaborLineLabel, TextInputEditText etLaborType,
      TextInputLayout etLaborTypeLabel, TextInputEditText etNotes, TextInputLayout etNotesLabel,
      TextInputEditText etRecurrence, TextInputLayout etRecurrenceLabel,
      TextInputEditText etReferenceActivity, TextInputLayout etReferenceActivityLabel,
      TextInputEditText etServiceDepartment, TextInputLayout etServiceDepartmentLabel,
      TextInputEditText etStartDate, TextInputLayout etStartDateLabel, TextInputEditText etTask,
      TextInputLayout etTaskLabel, TextInputEditText etWTS, TextInputLayout etWTSLabel,
      TextInputEditText etWorkHours, TextInputLayout etWorkHoursLabel,
      TextInputEditText etWorkOrder, TextInputLayout etWorkOrderLabel, ScrollView scrollView,
      TextView tvRecurrencePattern, LinearLayout useAssignmentButtonLayout) {
    // The base class uses _localFieldCount to size its tracking of observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUseAssignments = btnUseAssignments;
    this.etActivity = etActivity;
    this.etActivityLineLabel = etActivityLineLabel;
    this.etEndDate = etEndDate;
    this.etEndDateLabel = etEndDateLabel;
    this.etLaborLine = etLaborLine;
    this.etLaborLineLabel = etLaborLineLabel;
    this.etLaborType = etLaborType;
    this.etLaborTypeLabel = etLaborTypeLabel;
    this.etNotes = etNotes;
    this.etNotesLabel = etNotesLabel;
    this.etRecurrence = etRecurrence;
    this.etRecurrenceLabel = etRecurrenceLabel;
    this.etReferenceActivity = etReferenceActivity;
    this.etReferenceActivityLabel = etReferenceActivityLabel;
    this.etServiceDepartment = etServiceDepartment;
    this.etServiceDepartmentLabel = etServiceDepartmentLabel;
    this.etStartDate = etStartDate;
    this.etStartDateLabel = etStartDateLabel;
    this.etTask = etTask;
    this.etTaskLabel = etTaskLabel;
    this.etWTS = etWTS;
    this.etWTSLabel = etWTSLabel;
    this.etWorkHours = etWorkHours;
    this.etWorkHoursLabel = etWorkHoursLabel;
    this.etWorkOrder = etWorkOrder;
    this.etWorkOrderLabel = etWorkOrderLabel;
    this.scrollView = scrollView;
    this.tvRecurrencePattern = tvRecurrencePattern;
    this.useAssignmentButtonLayout = useAssignmentButtonLayout;
  }

  @NonNull
  public static ActivityWorkOrderAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component. root gives layout params and becomes the new tree's parent
    // only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkOrderAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the component and this screen's layout id to inflateInternal, which returns the
    // concrete binding typed as this class.
    return ViewDataBinding.<ActivityWorkOrderAssignmentDetailsBinding>inflateInternal(inflater, R.layout.activity_work_order_assignment_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWorkOrderAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkOrderAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the tree is created unattached and without parent
    // layout params, so the caller must place the returned root view.
    return ViewDataBinding.<ActivityWorkOrderAssignmentDetailsBinding>inflateInternal(inflater, R.layout.activity_work_order_assignment_details, null, false, component);
  }

  public static ActivityWorkOrderAssignmentDetailsBinding bind(@NonNull View view) {
    // Uses the default component for a view tree that was already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWorkOrderAssignmentDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind builds the binding for this layout id over the given view, and the cast
    // narrows the result to this type.
    return (ActivityWorkOrderAssignmentDetailsBinding)bind(component, view, R.layout.activity_work_order_assignment_details);
  }
}
