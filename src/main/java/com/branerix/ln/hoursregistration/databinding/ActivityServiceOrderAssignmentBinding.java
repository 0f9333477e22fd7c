/*
 * Exposes the sixteen views with an id on the service order assignment screen as final fields. It
 * also provides static factories that inflate that layout or bind to a view tree already built
 * from it. All factories end in the ViewDataBinding base class, which produces the concrete
 * binding for the layout id. That binding passes the views it found into the protected
 * constructor, and code that fills or reads the form then goes through these fields.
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
 * Binding for R.layout.activity_service_order_assignment: one final field per view with an id.
 */
public abstract class ActivityServiceOrderAssignmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnUseAssignments;

  @NonNull
  public final TextInputEditText etActivity;

  @NonNull
  public final TextInputEditText etCostType;

  @NonNull
  public final TextInputEditText etEndDate;

  @NonNull
  public final TextInputEditText etLaborLine;

  @NonNull
  public final TextInputEditText etLaborType;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputEditText etRecurrence;

  @NonNull
  public final TextInputEditText etServiceDepartment;

  @NonNull
  public final TextInputEditText etServiceOrder;

  @NonNull
  public final TextInputEditText etStartDate;

  @NonNull
  public final TextInputEditText etTask;

  @NonNull
  public final TextInputEditText etTravelLine;

  @NonNull
  public final TextInputEditText etWTS;

  @NonNull
  public final TextInputEditText etWorkHours;

  /**
   * The only plain TextView field; apart from the button, the other fields are TextInputEditText,
   * so their text can be read through getText.
   */
  @NonNull
  public final TextView tvRecurrencePattern;

  /**
   * Parameters come in alphabetical order of field name, and fourteen of them are
   * TextInputEditText. Swapping two of those compiles yet binds a field to the wrong view, so a
   * subclass must match this order exactly.
   */
  protected ActivityServiceOrderAssignmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnUseAssignments, TextInputEditText etActivity,
      TextInputEditText etCostType, TextInputEditText etEndDate, TextInputEditText etLaborLine,
      TextInputEditText etLaborType, TextInputEditText etNotes, TextInputEditText etRecurrence,
      TextInputEditText etServiceDepartment, TextInputEditText etServiceOrder,
      TextInputEditText etStartDate, TextInputEditText etTask, TextInputEditText etTravelLine,
      TextInputEditText etWTS, TextInputEditText etWorkHours, TextView tvRecurrencePattern) {
    // The base class uses _localFieldCount to size its tracking of observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUseAssignments = btnUseAssignments;
    this.etActivity = etActivity;
    this.etCostType = etCostType;
    this.etEndDate = etEndDate;
    this.etLaborLine = etLaborLine;
    this.etLaborType = etLaborType;
    this.etNotes = etNotes;
    this.etRecurrence = etRecurrence;
    this.etServiceDepartment = etServiceDepartment;
    this.etServiceOrder = etServiceOrder;
    this.etStartDate = etStartDate;
    this.etTask = etTask;
    this.etTravelLine = etTravelLine;
    this.etWTS = etWTS;
    this.etWorkHours = etWorkHours;
    this.tvRecurrencePattern = tvRecurrencePattern;
  }

  @NonNull
  public static ActivityServiceOrderAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component. root gives layout params and becomes the new tree's parent
    // only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityServiceOrderAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed straight to inflateInternal along with this screen's layout id.
    return ViewDataBinding.<ActivityServiceOrderAssignmentBinding>inflateInternal(inflater, R.layout.activity_service_order_assignment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityServiceOrderAssignmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityServiceOrderAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the tree is created unattached and without parent
    // layout params, so the caller must place the root view itself.
    return ViewDataBinding.<ActivityServiceOrderAssignmentBinding>inflateInternal(inflater, R.layout.activity_service_order_assignment, null, false, component);
  }

  public static ActivityServiceOrderAssignmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityServiceOrderAssignmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // For a tree already inflated from this layout. The base bind builds the binding for the
    // layout id over the view, and the cast narrows it to this type.
    return (ActivityServiceOrderAssignmentBinding)bind(component, view, R.layout.activity_service_order_assignment);
  }
}
