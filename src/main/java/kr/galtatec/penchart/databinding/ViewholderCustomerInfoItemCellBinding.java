/*
 * Binds the customer info item cell, a LinearLayout root holding three title and item text pairs,
 * to typed fields. Both inflate overloads inflate without attaching and then go through bind. bind
 * checks every child in a fixed order and builds the binding only when all six are present. The
 * root is held twice, privately as rootView and publicly as background, so styling the background
 * and reading getRoot touch the same view.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ViewholderCustomerInfoItemCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root: bind assigns the cast root view here instead of looking a child up by
   * ID.
   */
  @NonNull
  public final LinearLayout background;

  @NonNull
  public final AppCompatTextView firstItem;

  @NonNull
  public final AppCompatTextView firstTitle;

  @NonNull
  public final AppCompatTextView secondItem;

  @NonNull
  public final AppCompatTextView secondTitle;

  @NonNull
  public final AppCompatTextView thirdItem;

  @NonNull
  public final AppCompatTextView thirdTitle;

  private ViewholderCustomerInfoItemCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout background, @NonNull AppCompatTextView firstItem,
      @NonNull AppCompatTextView firstTitle, @NonNull AppCompatTextView secondItem,
      @NonNull AppCompatTextView secondTitle, @NonNull AppCompatTextView thirdItem,
      @NonNull AppCompatTextView thirdTitle) {
    this.rootView = rootView;
    this.background = background;
    this.firstItem = firstItem;
    this.firstTitle = firstTitle;
    this.secondItem = secondItem;
    this.secondTitle = secondTitle;
    this.thirdItem = thirdItem;
    this.thirdTitle = thirdTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderCustomerInfoItemCellBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderCustomerInfoItemCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Passing true for attachToParent requires a
    // non-null parent, which then gets the root added as its last child.
    View root = inflater.inflate(R.layout.viewholder_customer_info_item_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderCustomerInfoItemCellBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      // This cast runs before any child lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when children are also missing.
      LinearLayout background = (LinearLayout) rootView;
      // id is set before each lookup so a break leaves it naming the child that failed. For
      // example, with first_item and first_title present but no second_item, the checks stop there
      // with id equal to R.id.second_item, and the later children are never inspected.
      id = R.id.first_item;
      AppCompatTextView firstItem = rootView.findViewById(id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.first_title;
      AppCompatTextView firstTitle = rootView.findViewById(id);
      if (firstTitle == null) {
        break missingId;
      }

      id = R.id.second_item;
      AppCompatTextView secondItem = rootView.findViewById(id);
      if (secondItem == null) {
        break missingId;
      }

      id = R.id.second_title;
      AppCompatTextView secondTitle = rootView.findViewById(id);
      if (secondTitle == null) {
        break missingId;
      }

      id = R.id.third_item;
      AppCompatTextView thirdItem = rootView.findViewById(id);
      if (thirdItem == null) {
        break missingId;
      }

      id = R.id.third_title;
      AppCompatTextView thirdTitle = rootView.findViewById(id);
      if (thirdTitle == null) {
        break missingId;
      }

      // rootView and background both receive the same cast view.
      return new ViewholderCustomerInfoItemCellBinding((LinearLayout) rootView, background,
          firstItem, firstTitle, secondItem, secondTitle, thirdItem, thirdTitle);
    }
    // Only the first missing child is reported, named by its full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
