package com.branerix.ln.hoursregistration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.branerix.ln.hoursregistration.R;

/**
 * Binding for R.layout.activity_production_assignment_details: one final field per view with an id.
 */
public abstract class ActivityProductionAssignmentDetailsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnUseAssignments;

  @NonNull
  public final CheckBox cbSetupTime;

  @NonNull
  public final TextInputEditText etEndDate;

  @NonNull
  public final TextInputEditText etLaborType;

  @NonNull
  public final TextInputEditText etMachine;

  @NonNull
  public final TextInputEditText etMachineHours;

  @NonNull
  public final TextInputLayout etMachineLabel;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputEditText etOperation;

  @NonNull
  public final TextInputEditText etProductionOrder;

  @NonNull
  public final TextInputEditText etRecurrence;

  @NonNull
  public final TextInputEditText etStartDate;

  @NonNull
  public final TextInputEditText etTask;

  @NonNull
  public final TextInputLayout etTaskLabel;

  @NonNull
  public final TextInputEditText etWTS;

  @NonNull
  public final TextInputEditText etWorkCenter;

  @NonNull
  public final TextInputEditText etWorkHours;

  @NonNull
  public final TextView tvRecurrencePattern;

  protected ActivityProductionAssignmentDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnUseAssignments, CheckBox cbSetupTime,
      TextInputEditText etEndDate, TextInputEditText etLaborType, TextInputEditText etMachine,
      TextInputEditText etMachineHours, TextInputLayout etMachineLabel, TextInputEditText etNotes,
      TextInputEditText etOperation, TextInputEditText etProductionOrder,
      TextInputEditText etRecurrence, TextInputEditText etStartDate, TextInputEditText etTask,
      TextInputLayout etTaskLabel, TextInputEditText etWTS, TextInputEditText etWorkCenter,
      TextInputEditText etWorkHours, TextView tvRecurrencePattern) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUseAssignments = btnUseAssignments;
    this.cbSetupTime = cbSetupTime;
    this.etEndDate = etEndDate;
    this.etLaborType = etLaborType;
    this.etMachine = etMachine;
    this.etMachineHours = etMachineHours;
    this.etMachineLabel = etMachineLabel;
    this.etNotes = etNotes;
    this.etOperation = etOperation;
    this.etProductionOrder = etProductionOrder;
    this.etRecurrence = etRecurrence;
    this.etStartDate = etStartDate;
    this.etTask = etTask;
    this.etTaskLabel = etTaskLabel;
    this.etWTS = etWTS;
    this.etWorkCenter = etWorkCenter;
    this.etWorkHours = etWorkHours;
    this.tvRecurrencePattern = tvRecurrencePattern;
  }

  @NonNull
  public static ActivityProductionAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductionAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProductionAssignmentDetailsBinding>inflateInternal(inflater, R.layout.activity_production_assignment_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProductionAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductionAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityProductionAssignmentDetailsBinding>inflateInternal(inflater, R.layout.activity_production_assignment_details, null, false, component);
  }

  public static ActivityProductionAssignmentDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProductionAssignmentDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityProductionAssignmentDetailsBinding)bind(component, view, R.layout.activity_production_assignment_details);
  }
}
