/*
 * Holds direct references to the thirteen views with an id on the project assignment details
 * screen. It also offers static factories that either inflate that layout or attach to a view tree
 * already built from it. Every factory ends in the ViewDataBinding base class, which turns the
 * layout id into a concrete binding. That binding then passes the views it found to the protected
 * constructor, which stores them in the final fields.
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
import com.branerix.ln.hoursregistration.R;

/**
 * Binding for R.layout.activity_project_assignment_details: one final field per view with an id.
 */
public abstract class ActivityProjectAssignmentDetailsBinding extends ViewDataBinding {
  /**
   * Set once by the constructor and never reassigned, so a caller can keep this view for as long
   * as it keeps the binding.
   */
  @NonNull
  public final Button btnUseAssignments;

  @NonNull
  public final TextInputEditText etActivity;

  @NonNull
  public final TextInputEditText etElement;

  @NonNull
  public final TextInputEditText etEndDate;

  @NonNull
  public final TextInputEditText etExtension;

  @NonNull
  public final TextInputEditText etLaborType;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputEditText etProject;

  @NonNull
  public final TextInputEditText etRecurrence;

  @NonNull
  public final TextInputEditText etStartDate;

  @NonNull
  public final TextInputEditText etTask;

  @NonNull
  public final TextInputEditText etWorkHours;

  @NonNull
  public final TextView tvRecurrencePattern;

  /**
   * Takes the views in alphabetical order of field name and copies each into its field. Eleven
   * parameters share the TextInputEditText type, so swapping two of them still compiles but wires
   * a field to the wrong view; a subclass must pass them in exactly this order.
   */
  protected ActivityProjectAssignmentDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnUseAssignments, TextInputEditText etActivity,
      TextInputEditText etElement, TextInputEditText etEndDate, TextInputEditText etExtension,
      TextInputEditText etLaborType, TextInputEditText etNotes, TextInputEditText etProject,
      TextInputEditText etRecurrence, TextInputEditText etStartDate, TextInputEditText etTask,
      TextInputEditText etWorkHours, TextView tvRecurrencePattern) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUseAssignments = btnUseAssignments;
    this.etActivity = etActivity;
    this.etElement = etElement;
    this.etEndDate = etEndDate;
    this.etExtension = etExtension;
    this.etLaborType = etLaborType;
    this.etNotes = etNotes;
    this.etProject = etProject;
    this.etRecurrence = etRecurrence;
    this.etStartDate = etStartDate;
    this.etTask = etTask;
    this.etWorkHours = etWorkHours;
    this.tvRecurrencePattern = tvRecurrencePattern;
  }

  @NonNull
  public static ActivityProjectAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component. root gives the new tree its layout params and
    // becomes its parent only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProjectAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProjectAssignmentDetailsBinding>inflateInternal(inflater, R.layout.activity_project_assignment_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProjectAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProjectAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the tree is created unattached and without
    // parent layout params; the caller must place the returned root view itself.
    return ViewDataBinding.<ActivityProjectAssignmentDetailsBinding>inflateInternal(inflater, R.layout.activity_project_assignment_details, null, false, component);
  }

  public static ActivityProjectAssignmentDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProjectAssignmentDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // For a tree already inflated from this layout. The base bind builds the binding for this
    // layout id over the given view, and the cast narrows it to this type.
    return (ActivityProjectAssignmentDetailsBinding)bind(component, view, R.layout.activity_project_assignment_details);
  }
}
