/*
 * Gives typed access to the views of the activity_general_expense layout. These include a
 * RelativeLayout root, three LinearLayout containers, a ScrollView, a week-days TextView, clear
 * and delete buttons, an attachments TextView with an ImageButton, and nine text inputs, each
 * wrapped in a TextInputLayout. An instance comes either from an inflate overload, which builds
 * the hierarchy, or from bind, which wraps views already inflated from this layout. Both routes
 * give the layout id to ViewDataBinding, which creates the concrete binding and passes it the
 * located views. The overloads without a component first supply DataBindingUtil's default one,
 * then delegate.
 */
package com.branerix.ln.hoursregistration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.branerix.ln.hoursregistration.R;

public abstract class ActivityGeneralExpenseBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton attachmentsInfo;

  @NonNull
  public final LinearLayout buttonslayout;

  @NonNull
  public final Button generalEnpensesClearButton;

  /**
   * This is the only input declared as AppCompatEditText; the other eight are plain EditText.
   * AppCompat-specific methods are therefore reachable on this field without a cast.
   */
  @NonNull
  public final AppCompatEditText generalExpensesAmount;

  @NonNull
  public final TextInputLayout generalExpensesAmountLabel;

  @NonNull
  public final TextView generalExpensesAttachments;

  @NonNull
  public final EditText generalExpensesCurrency;

  @NonNull
  public final TextInputLayout generalExpensesCurrencyLabel;

  @NonNull
  public final Button generalExpensesDeleteButton;

  @NonNull
  public final EditText generalExpensesDepartment;

  @NonNull
  public final TextInputLayout generalExpensesDepartmentLabel;

  @NonNull
  public final EditText generalExpensesExpense;

  @NonNull
  public final TextInputLayout generalExpensesExpenseLabel;

  @NonNull
  public final LinearLayout generalExpensesLayout;

  @NonNull
  public final EditText generalExpensesNotes;

  /**
   * This is the TextInputLayout around generalExpensesNotes. Unlike the other wrappers, its name
   * ends in Layout rather than Label.
   */
  @NonNull
  public final TextInputLayout generalExpensesNotesLayout;

  @NonNull
  public final EditText generalExpensesPrice;

  @NonNull
  public final TextInputLayout generalExpensesPriceLabel;

  @NonNull
  public final EditText generalExpensesQuantity;

  @NonNull
  public final TextInputLayout generalExpensesQuantityLabel;

  @NonNull
  public final EditText generalExpensesRegistrationDate;

  @NonNull
  public final TextInputLayout generalExpensesRegistrationDateLabel;

  @NonNull
  public final ScrollView generalExpensesScrollView;

  @NonNull
  public final TextView generalExpensesTextViewWeekDays;

  @NonNull
  public final EditText generalExpensesUnit;

  @NonNull
  public final TextInputLayout generalExpensesUnitLabel;

  @NonNull
  public final LinearLayout linearLayoutChild;

  /**
   * Receives slot 0 of the bindings array in the subclass, the top-level view of the layout, which
   * is also the root passed to the superclass.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * The 28 view parameters follow alphabetical field order, not their order in the layout. Many
   * neighbouring parameters share a type, such as the alternating EditText and TextInputLayout
   * pairs. Swapping two of them would still compile but would wire the wrong view, so a caller
   * must keep exactly this order.
   */
  protected ActivityGeneralExpenseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton attachmentsInfo, LinearLayout buttonslayout,
      Button generalEnpensesClearButton, AppCompatEditText generalExpensesAmount,
      TextInputLayout generalExpensesAmountLabel, TextView generalExpensesAttachments,
      EditText generalExpensesCurrency, TextInputLayout generalExpensesCurrencyLabel,
      Button generalExpensesDeleteButton, EditText generalExpensesDepartment,
      TextInputLayout generalExpensesDepartmentLabel, EditText generalExpensesExpense,
      TextInputLayout generalExpensesExpenseLabel, LinearLayout generalExpensesLayout,
      EditText generalExpensesNotes, TextInputLayout generalExpensesNotesLayout,
      EditText generalExpensesPrice, TextInputLayout generalExpensesPriceLabel,
      EditText generalExpensesQuantity, TextInputLayout generalExpensesQuantityLabel,
      EditText generalExpensesRegistrationDate,
      TextInputLayout generalExpensesRegistrationDateLabel, ScrollView generalExpensesScrollView,
      TextView generalExpensesTextViewWeekDays, EditText generalExpensesUnit,
      TextInputLayout generalExpensesUnitLabel, LinearLayout linearLayoutChild,
      RelativeLayout rootLayout) {
    // The superclass records the component, root and local field count before any view field is
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.attachmentsInfo = attachmentsInfo;
    this.buttonslayout = buttonslayout;
    this.generalEnpensesClearButton = generalEnpensesClearButton;
    this.generalExpensesAmount = generalExpensesAmount;
    this.generalExpensesAmountLabel = generalExpensesAmountLabel;
    this.generalExpensesAttachments = generalExpensesAttachments;
    this.generalExpensesCurrency = generalExpensesCurrency;
    this.generalExpensesCurrencyLabel = generalExpensesCurrencyLabel;
    this.generalExpensesDeleteButton = generalExpensesDeleteButton;
    this.generalExpensesDepartment = generalExpensesDepartment;
    this.generalExpensesDepartmentLabel = generalExpensesDepartmentLabel;
    this.generalExpensesExpense = generalExpensesExpense;
    this.generalExpensesExpenseLabel = generalExpensesExpenseLabel;
    this.generalExpensesLayout = generalExpensesLayout;
    this.generalExpensesNotes = generalExpensesNotes;
    this.generalExpensesNotesLayout = generalExpensesNotesLayout;
    this.generalExpensesPrice = generalExpensesPrice;
    this.generalExpensesPriceLabel = generalExpensesPriceLabel;
    this.generalExpensesQuantity = generalExpensesQuantity;
    this.generalExpensesQuantityLabel = generalExpensesQuantityLabel;
    this.generalExpensesRegistrationDate = generalExpensesRegistrationDate;
    this.generalExpensesRegistrationDateLabel = generalExpensesRegistrationDateLabel;
    this.generalExpensesScrollView = generalExpensesScrollView;
    this.generalExpensesTextViewWeekDays = generalExpensesTextViewWeekDays;
    this.generalExpensesUnit = generalExpensesUnit;
    this.generalExpensesUnitLabel = generalExpensesUnitLabel;
    this.linearLayoutChild = linearLayoutChild;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ActivityGeneralExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true, the new hierarchy is added to root; with
    // false, root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGeneralExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so every instance produced by the inflate overloads is bound to
    // activity_general_expense.
    return ViewDataBinding.<ActivityGeneralExpenseBinding>inflateInternal(inflater, R.layout.activity_general_expense, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGeneralExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, by way of the overload below with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGeneralExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is detached and has no layout
    // parameters from a container.
    return ViewDataBinding.<ActivityGeneralExpenseBinding>inflateInternal(inflater, R.layout.activity_general_expense, null, false, component);
  }

  public static ActivityGeneralExpenseBinding bind(@NonNull View view) {
    // Wraps a hierarchy already inflated from this layout instead of inflating a new one, using
    // the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGeneralExpenseBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view. The cast narrows the
    // general ViewDataBinding it returns.
    return (ActivityGeneralExpenseBinding)bind(component, view, R.layout.activity_general_expense);
  }
}
