/*
 * Binds the search result cell, a LinearLayout root, to typed text views for birth, customer name,
 * gender and phone number, plus a FrameLayout for the pen chart area. The inflate overloads build
 * the tree without attaching and pass it to bind. bind resolves the five children in declaration
 * order and returns a binding only when all are found; otherwise it throws naming the first
 * missing ID.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ViewholderSearchItemCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView searchBirth;

  @NonNull
  public final AppCompatTextView searchCustomerName;

  @NonNull
  public final AppCompatTextView searchGender;

  /**
   * Typed as a FrameLayout container rather than a text view; bind enforces that type through the
   * assignment.
   */
  @NonNull
  public final FrameLayout searchPenChart;

  @NonNull
  public final AppCompatTextView searchPhoneNumber;

  private ViewholderSearchItemCellBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView searchBirth, @NonNull AppCompatTextView searchCustomerName,
      @NonNull AppCompatTextView searchGender, @NonNull FrameLayout searchPenChart,
      @NonNull AppCompatTextView searchPhoneNumber) {
    this.rootView = rootView;
    this.searchBirth = searchBirth;
    this.searchCustomerName = searchCustomerName;
    this.searchGender = searchGender;
    this.searchPenChart = searchPenChart;
    this.searchPhoneNumber = searchPhoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderSearchItemCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSearchItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. A true attachToParent requires a non-null parent,
    // which gets the root appended.
    View root = inflater.inflate(R.layout.viewholder_search_item_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSearchItemCellBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      // id is updated before each of the five lookups. For example, a layout lacking both
      // search_gender and search_phone_number breaks with id equal to R.id.search_gender, and the
      // phone number lookup is skipped.
      id = R.id.search_birth;
      AppCompatTextView searchBirth = rootView.findViewById(id);
      if (searchBirth == null) {
        break missingId;
      }

      id = R.id.search_customer_name;
      AppCompatTextView searchCustomerName = rootView.findViewById(id);
      if (searchCustomerName == null) {
        break missingId;
      }

      id = R.id.search_gender;
      AppCompatTextView searchGender = rootView.findViewById(id);
      if (searchGender == null) {
        break missingId;
      }

      id = R.id.search_pen_chart;
      // A view with this ID that is not a FrameLayout fails the assignment with ClassCastException
      // instead of reaching the missing-view exception.
      FrameLayout searchPenChart = rootView.findViewById(id);
      if (searchPenChart == null) {
        break missingId;
      }

      id = R.id.search_phone_number;
      AppCompatTextView searchPhoneNumber = rootView.findViewById(id);
      if (searchPhoneNumber == null) {
        break missingId;
      }

      // The root cast runs only after all five children are found.
      return new ViewholderSearchItemCellBinding((LinearLayout) rootView, searchBirth,
          searchCustomerName, searchGender, searchPenChart, searchPhoneNumber);
    }
    // The message names the first missing view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
