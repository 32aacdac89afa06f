/*
 * Gives typed access to the view_paid_treatment_item layout: a LinearLayout root holding one
 * checkbox and five text views. Both inflate overloads create the layout without attaching it, add
 * it to the parent only when asked, and then call bind. Passing an existing view to bind directly
 * works too. bind looks up every child by resource ID and calls the private constructor only once
 * all of them are found. The fields are final and set once, so an instance stays tied to the view
 * tree it was bound from.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ViewPaidTreatmentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView paidTreatmentItemCategoryName;

  @NonNull
  public final AppCompatCheckBox paidTreatmentItemCheckbox;

  @NonNull
  public final AppCompatTextView paidTreatmentItemName;

  @NonNull
  public final AppCompatTextView paidTreatmentItemNextDate;

  @NonNull
  public final AppCompatTextView paidTreatmentItemRemainingCount;

  @NonNull
  public final AppCompatTextView paidTreatmentItemUseCount;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so none of the
   * fields is ever null.
   */
  private ViewPaidTreatmentItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView paidTreatmentItemCategoryName,
      @NonNull AppCompatCheckBox paidTreatmentItemCheckbox,
      @NonNull AppCompatTextView paidTreatmentItemName,
      @NonNull AppCompatTextView paidTreatmentItemNextDate,
      @NonNull AppCompatTextView paidTreatmentItemRemainingCount,
      @NonNull AppCompatTextView paidTreatmentItemUseCount) {
    this.rootView = rootView;
    this.paidTreatmentItemCategoryName = paidTreatmentItemCategoryName;
    this.paidTreatmentItemCheckbox = paidTreatmentItemCheckbox;
    this.paidTreatmentItemName = paidTreatmentItemName;
    this.paidTreatmentItemNextDate = paidTreatmentItemNextDate;
    this.paidTreatmentItemRemainingCount = paidTreatmentItemRemainingCount;
    this.paidTreatmentItemUseCount = paidTreatmentItemUseCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaidTreatmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout parameters from any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPaidTreatmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can derive layout parameters
    // from it while still returning the layout's own root. With true it would return the parent,
    // and bind would search and cast the wrong view. Attaching is done by hand below, so a
    // non-null parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_paid_treatment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPaidTreatmentItemBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.paid_treatment_item_category_name;
      AppCompatTextView paidTreatmentItemCategoryName = rootView.findViewById(id);
      if (paidTreatmentItemCategoryName == null) {
        break missingId;
      }

      id = R.id.paid_treatment_item_checkbox;
      AppCompatCheckBox paidTreatmentItemCheckbox = rootView.findViewById(id);
      if (paidTreatmentItemCheckbox == null) {
        break missingId;
      }

      id = R.id.paid_treatment_item_name;
      AppCompatTextView paidTreatmentItemName = rootView.findViewById(id);
      if (paidTreatmentItemName == null) {
        break missingId;
      }

      id = R.id.paid_treatment_item_next_date;
      AppCompatTextView paidTreatmentItemNextDate = rootView.findViewById(id);
      if (paidTreatmentItemNextDate == null) {
        break missingId;
      }

      id = R.id.paid_treatment_item_remaining_count;
      AppCompatTextView paidTreatmentItemRemainingCount = rootView.findViewById(id);
      if (paidTreatmentItemRemainingCount == null) {
        break missingId;
      }

      id = R.id.paid_treatment_item_use_count;
      AppCompatTextView paidTreatmentItemUseCount = rootView.findViewById(id);
      if (paidTreatmentItemUseCount == null) {
        break missingId;
      }

      return new ViewPaidTreatmentItemBinding((LinearLayout) rootView, paidTreatmentItemCategoryName,
          paidTreatmentItemCheckbox, paidTreatmentItemName, paidTreatmentItemNextDate,
          paidTreatmentItemRemainingCount, paidTreatmentItemUseCount);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the exception text
    // names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
