/*
 * Typed holder for the views of R.layout.activity_project_pcsassignment_details, exposing a
 * button, one TextView and a series of TextInputEditText fields, most with a TextInputLayout
 * partner. Callers obtain it through the static inflate or bind factories, and the overloads
 * without a component forward DataBindingUtil.getDefaultComponent() to the deprecated overloads. A
 * concrete subclass finds the views and passes them to the protected constructor, which only
 * stores them.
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

/**
 * Abstract so that a concrete subclass supplies the views; every field is final and non-null, so
 * once the binding exists callers can use the views directly.
 */
public abstract class ActivityProjectPcsassignmentDetailsBinding extends ViewDataBinding {
  /**
   * The only button on this screen; callers attach its click handling through this field.
   */
  @NonNull
  public final Button btnUseAssignments;

  @NonNull
  public final TextInputEditText etActivity;

  @NonNull
  public final TextInputLayout etActivityLabel;

  @NonNull
  public final TextInputEditText etEndDate;

  @NonNull
  public final TextInputLayout etEndDateLabel;

  @NonNull
  public final TextInputEditText etLaborType;

  @NonNull
  public final TextInputLayout etLaborTypeLabel;

  @NonNull
  public final TextInputEditText etMachine;

  /**
   * Fields and parameters are in alphabetical order, not paired by view, so etMachineHours and its
   * label sit between etMachine and etMachineLabel; keep that in mind when matching a field to its
   * partner.
   */
  @NonNull
  public final TextInputEditText etMachineHours;

  @NonNull
  public final TextInputLayout etMachineHoursLabel;

  @NonNull
  public final TextInputLayout etMachineLabel;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputLayout etNotesLabel;

  @NonNull
  public final TextInputEditText etProject;

  @NonNull
  public final TextInputLayout etProjectLabel;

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

  /**
   * Name kept as it stands; like its neighbours it is a TextInputEditText paired with a
   * TextInputLayout field.
   */
  @NonNull
  public final TextInputEditText etWTS;

  @NonNull
  public final TextInputLayout etWTSLabel;

  @NonNull
  public final TextInputEditText etWorkCenter;

  @NonNull
  public final TextInputLayout etWorkCenterLabel;

  @NonNull
  public final TextInputEditText etWorkHours;

  @NonNull
  public final TextInputLayout etWorkHoursLabel;

  /**
   * The only plain TextView here, so callers write its text from code rather than reading user
   * input from it.
   */
  @NonNull
  public final TextView tvRecurrencePattern;

  /**
   * All parameters except the first and last share two types (TextInputEditText and
   * TextInputLayout), so swapping two of them in the parameter list or at the call site compiles
   * fine but binds the wrong view to a field.
   */
  protected ActivityProjectPcsassignmentDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnUseAssignments, TextInputEditText etActivity,
      TextInputLayout etActivityLabel, TextInputEditText etEndDate, TextInputLayout etEndDateLabel,
      TextInputEditText etLaborType, TextInputLayout etLaborTypeLabel,
      TextInputEditText etMachine, TextInputEditText etMachineHours,
      TextInputLayout etMachineHoursLabel, TextInputLayout etMachineLabel,
      TextInputEditText etNotes, TextInputLayout etNotesLabel, TextInputEditText etProject,
      TextInputLayout etProjectLabel, TextInputEditText etRecurrence,
      TextInputLayout etRecurrenceLabel, TextInputEditText etStartDate,
      TextInputLayout etStartDateLabel, TextInputEditText etTask, TextInputLayout etTaskLabel,
      TextInputEditText etWTS, TextInputLayout etWTSLabel, TextInputEditText etWorkCenter,
      TextInputLayout etWorkCenterLabel, TextInputEditText etWorkHours,
      TextInputLayout etWorkHoursLabel, TextView tvRecurrencePattern) {
    // _localFieldCount is the number of observable fields the base class tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUseAssignments = btnUseAssignments;
    this.etActivity = etActivity;
    this.etActivityLabel = etActivityLabel;
    this.etEndDate = etEndDate;
    this.etEndDateLabel = etEndDateLabel;
    this.etLaborType = etLaborType;
    this.etLaborTypeLabel = etLaborTypeLabel;
    this.etMachine = etMachine;
    this.etMachineHours = etMachineHours;
    this.etMachineHoursLabel = etMachineHoursLabel;
    this.etMachineLabel = etMachineLabel;
    this.etNotes = etNotes;
    this.etNotesLabel = etNotesLabel;
    this.etProject = etProject;
    this.etProjectLabel = etProjectLabel;
    this.etRecurrence = etRecurrence;
    this.etRecurrenceLabel = etRecurrenceLabel;
    this.etStartDate = etStartDate;
    this.etStartDateLabel = etStartDateLabel;
    this.etTask = etTask;
    this.etTaskLabel = etTaskLabel;
    this.etWTS = etWTS;
    this.etWTSLabel = etWTSLabel;
    this.etWorkCenter = etWorkCenter;
    this.etWorkCenterLabel = etWorkCenterLabel;
    this.etWorkHours = etWorkHours;
    this.etWorkHoursLabel = etWorkHoursLabel;
    this.tvRecurrencePattern = tvRecurrencePattern;
  }

  /**
   * Common entry point with a parent: default component, and attachToRoot controls whether the
   * inflated root is added to root.
   */
  @NonNull
  public static ActivityProjectPcsassignmentDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProjectPcsassignmentDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_project_pcsassignment_details and returns it as
    // this binding type.
    return ViewDataBinding.<ActivityProjectPcsassignmentDetailsBinding>inflateInternal(inflater, R.layout.activity_project_pcsassignment_details, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent; the caller attaches the returned root itself.
   */
  @NonNull
  public static ActivityProjectPcsassignmentDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProjectPcsassignmentDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false mean the returned root view is not attached to any view group.
    return ViewDataBinding.<ActivityProjectPcsassignmentDetailsBinding>inflateInternal(inflater, R.layout.activity_project_pcsassignment_details, null, false, component);
  }

  /**
   * Binds an existing view from this layout instead of inflating, using the default component.
   */
  public static ActivityProjectPcsassignmentDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProjectPcsassignmentDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns a ViewDataBinding; the layout id selects
    // which binding class to build.
    return (ActivityProjectPcsassignmentDetailsBinding)bind(component, view, R.layout.activity_project_pcsassignment_details);
  }
}
