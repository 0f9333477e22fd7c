/*
 * Typed holder for the views of the expense-entry screen built from
 * R.layout.activity_project_expense, exposing each of them as a final public field so callers
 * reach them without findViewById or casts. Callers get an instance from the static inflate or
 * bind factories. The overloads without a component pass DataBindingUtil.getDefaultComponent() to
 * the deprecated overloads, which hand the layout id to ViewDataBinding. The abstract class only
 * stores what its constructor receives; a concrete subclass finds the views in the inflated tree
 * and passes them in one by one.
 */
package com.branerix.ln.hoursregistration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

/**
 * Abstract so that a concrete subclass decides how the views are found; the fields are final and
 * set only in the constructor, so they point at the same view objects for the binding's lifetime.
 */
public abstract class ActivityProjectExpenseBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton attachmentsInfo;

  @NonNull
  public final TextView projectExpenseAattachments;

  @NonNull
  public final AppCompatEditText projectExpensesActivity;

  @NonNull
  public final TextInputLayout projectExpensesActivityLabel;

  /**
   * Most value fields are declared as AppCompatEditText, but a few, such as
   * projectExpensesExpense, are plain EditText; the subclass casts each view to exactly the
   * declared type, so changing one side alone fails at compile time or with a ClassCastException
   * when the binding is built.
   */
  @NonNull
  public final AppCompatEditText projectExpensesAmount;

  @NonNull
  public final TextInputLayout projectExpensesAmountLabel;

  @NonNull
  public final Button projectExpensesClear;

  @NonNull
  public final AppCompatEditText projectExpensesCostType;

  @NonNull
  public final TextInputLayout projectExpensesCostTypeLabel;

  @NonNull
  public final AppCompatEditText projectExpensesCurrency;

  @NonNull
  public final TextInputLayout projectExpensesCurrencyLabel;

  @NonNull
  public final Button projectExpensesDelete;

  @NonNull
  public final AppCompatEditText projectExpensesElement;

  @NonNull
  public final TextInputLayout projectExpensesElementLabel;

  /**
   * Declared as EditText rather than AppCompatEditText, so only the EditText API is available
   * through this field without a further cast.
   */
  @NonNull
  public final EditText projectExpensesExpense;

  @NonNull
  public final TextInputLayout projectExpensesExpenseLabel;

  @NonNull
  public final AppCompatEditText projectExpensesExtension;

  @NonNull
  public final TextInputLayout projectExpensesExtensionLabel;

  @NonNull
  public final LinearLayout projectExpensesLayoutButtons;

  @NonNull
  public final LinearLayout projectExpensesLinearLayoutContent;

  @NonNull
  public final EditText projectExpensesNotes;

  @NonNull
  public final TextInputLayout projectExpensesNotesLayout;

  @NonNull
  public final AppCompatEditText projectExpensesPrice;

  @NonNull
  public final TextInputLayout projectExpensesPriceLabel;

  @NonNull
  public final EditText projectExpensesProject;

  @NonNull
  public final TextInputLayout projectExpensesProjectLabel;

  /**
   * An ImageView placed among the project fields; like every field here it is non-null once the
   * binding exists, so callers can set listeners on it directly.
   */
  @NonNull
  public final ImageView projectExpensesProjectLabelImageViewBarcode;

  @NonNull
  public final AppCompatEditText projectExpensesQuantity;

  @NonNull
  public final TextInputLayout projectExpensesQuantityLabel;

  @NonNull
  public final EditText projectExpensesRegistrationDate;

  @NonNull
  public final TextInputLayout projectExpensesRegistrationDateLabel;

  @NonNull
  public final ScrollView projectExpensesScrollView;

  /**
   * A TextView rather than an input field, so it is set from code and not typed into by the user.
   */
  @NonNull
  public final TextView projectExpensesTextViewWeek;

  @NonNull
  public final LinearLayout projectExpensesTopLayout;

  @NonNull
  public final AppCompatEditText projectExpensesUnit;

  @NonNull
  public final TextInputLayout projectExpensesUnitLabel;

  /**
   * The RelativeLayout the subclass takes from slot 0 of its view array, i.e. the root of the
   * inflated layout.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Parameters follow the field order exactly, and the subclass supplies them by position, so
   * reordering them can silently swap two views of the same type (for example two
   * AppCompatEditText or two TextInputLayout arguments) without any compiler error.
   */
  protected ActivityProjectExpenseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton attachmentsInfo, TextView projectExpenseAattachments,
      AppCompatEditText projectExpensesActivity, TextInputLayout projectExpensesActivityLabel,
      AppCompatEditText projectExpensesAmount, TextInputLayout projectExpensesAmountLabel,
      Button projectExpensesClear, AppCompatEditText projectExpensesCostType,
      TextInputLayout projectExpensesCostTypeLabel, AppCompatEditText projectExpensesCurrency,
      TextInputLayout projectExpensesCurrencyLabel, Button projectExpensesDelete,
      AppCompatEditText projectExpensesElement, TextInputLayout projectExpensesElementLabel,
      EditText projectExpensesExpense, TextInputLayout projectExpensesExpenseLabel,
      AppCompatEditText projectExpensesExtension, TextInputLayout projectExpensesExtensionLabel,
      LinearLayout projectExpensesLayoutButtons, LinearLayout projectExpensesLinearLayoutContent,
      EditText projectExpensesNotes, TextInputLayout projectExpensesNotesLayout,
      AppCompatEditText projectExpensesPrice, TextInputLayout projectExpensesPriceLabel,
      EditText projectExpensesProject, TextInputLayout projectExpensesProjectLabel,
      ImageView projectExpensesProjectLabelImageViewBarcode,
      AppCompatEditText projectExpensesQuantity, TextInputLayout projectExpensesQuantityLabel,
      EditText projectExpensesRegistrationDate,
      TextInputLayout projectExpensesRegistrationDateLabel, ScrollView projectExpensesScrollView,
      TextView projectExpensesTextViewWeek, LinearLayout projectExpensesTopLayout,
      AppCompatEditText projectExpensesUnit, TextInputLayout projectExpensesUnitLabel,
      RelativeLayout rootLayout) {
    // _localFieldCount is the number of observable fields the base class tracks; the concrete
    // subclass passes 0 because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment copies one constructor argument to the field of the same name, so a field
    // holds whatever view the subclass passed at that position.
    this.attachmentsInfo = attachmentsInfo;
    this.projectExpenseAattachments = projectExpenseAattachments;
    this.projectExpensesActivity = projectExpensesActivity;
    this.projectExpensesActivityLabel = projectExpensesActivityLabel;
    this.projectExpensesAmount = projectExpensesAmount;
    this.projectExpensesAmountLabel = projectExpensesAmountLabel;
    this.projectExpensesClear = projectExpensesClear;
    this.projectExpensesCostType = projectExpensesCostType;
    this.projectExpensesCostTypeLabel = projectExpensesCostTypeLabel;
    this.projectExpensesCurrency = projectExpensesCurrency;
    this.projectExpensesCurrencyLabel = projectExpensesCurrencyLabel;
    this.projectExpensesDelete = projectExpensesDelete;
    this.projectExpensesElement = projectExpensesElement;
    this.projectExpensesElementLabel = projectExpensesElementLabel;
    this.projectExpensesExpense = projectExpensesExpense;
    this.projectExpensesExpenseLabel = projectExpensesExpenseLabel;
    this.projectExpensesExtension = projectExpensesExtension;
    this.projectExpensesExtensionLabel = projectExpensesExtensionLabel;
    this.projectExpensesLayoutButtons = projectExpensesLayoutButtons;
    this.projectExpensesLinearLayoutContent = projectExpensesLinearLayoutContent;
    this.projectExpensesNotes = projectExpensesNotes;
    this.projectExpensesNotesLayout = projectExpensesNotesLayout;
    this.projectExpensesPrice = projectExpensesPrice;
    this.projectExpensesPriceLabel = projectExpensesPriceLabel;
    this.projectExpensesProject = projectExpensesProject;
    this.projectExpensesProjectLabel = projectExpensesProjectLabel;
    this.projectExpensesProjectLabelImageViewBarcode = projectExpensesProjectLabelImageViewBarcode;
    this.projectExpensesQuantity = projectExpensesQuantity;
    this.projectExpensesQuantityLabel = projectExpensesQuantityLabel;
    this.projectExpensesRegistrationDate = projectExpensesRegistrationDate;
    this.projectExpensesRegistrationDateLabel = projectExpensesRegistrationDateLabel;
    this.projectExpensesScrollView = projectExpensesScrollView;
    this.projectExpensesTextViewWeek = projectExpensesTextViewWeek;
    this.projectExpensesTopLayout = projectExpensesTopLayout;
    this.projectExpensesUnit = projectExpensesUnit;
    this.projectExpensesUnitLabel = projectExpensesUnitLabel;
    this.rootLayout = rootLayout;
  }

  /**
   * Usual entry point when a parent is known: uses the default component and lets attachToRoot
   * decide whether the inflated root is added to root.
   */
  @NonNull
  public static ActivityProjectExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.activity_project_expense through ViewDataBinding.inflateInternal and returns
   * the typed binding; kept only for callers that pass their own component.
   */
  @NonNull
  @Deprecated
  public static ActivityProjectExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProjectExpenseBinding>inflateInternal(inflater, R.layout.activity_project_expense, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, for example to pass the binding's root view to setContentView
   * afterwards.
   */
  @NonNull
  public static ActivityProjectExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProjectExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached anywhere and the caller
    // must add it to a window or view group itself.
    return ViewDataBinding.<ActivityProjectExpenseBinding>inflateInternal(inflater, R.layout.activity_project_expense, null, false, component);
  }

  /**
   * Wraps an already inflated view instead of inflating a new one, using the default component.
   */
  public static ActivityProjectExpenseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProjectExpenseBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding class to produce; the result is cast back to
    // this type because bind returns a ViewDataBinding.
    return (ActivityProjectExpenseBinding)bind(component, view, R.layout.activity_project_expense);
  }
}
