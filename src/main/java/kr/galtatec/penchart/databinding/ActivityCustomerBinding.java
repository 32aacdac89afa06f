/*
 * Binds the activity_customer layout, whose root is a MaterialCardView, to four required child
 * views: a close button, a BorderedButton, a name text view and a RecyclerView. inflate builds the
 * tree and passes its root to bind. bind stores the four views in final fields, or fails with a
 * NullPointerException naming the first absent id.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import kr.galtatec.penchart.R;
import kr.galtatec.penchart.view.BorderedButton;

public final class ActivityCustomerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  /**
   * Its declared type is a project view class, so the view under customer_go_pen_chart must be
   * that class or a subclass of it, or the lookup throws ClassCastException.
   */
  @NonNull
  public final BorderedButton customerGoPenChart;

  @NonNull
  public final AppCompatTextView customerName;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityCustomerBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull BorderedButton customerGoPenChart,
      @NonNull AppCompatTextView customerName, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.customerGoPenChart = customerGoPenChart;
    this.customerName = customerName;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here. Attachment happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // Checks run in the order close_button, customer_go_pen_chart, customer_name, recycler_view. A
    // tree missing both customer_name and recycler_view reports only customer_name.
    missingId: {
      id = R.id.close_button;
      AppCompatImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.customer_go_pen_chart;
      BorderedButton customerGoPenChart = rootView.findViewById(id);
      if (customerGoPenChart == null) {
        break missingId;
      }

      id = R.id.customer_name;
      AppCompatTextView customerName = rootView.findViewById(id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast needs a MaterialCardView root.
      return new ActivityCustomerBinding((MaterialCardView) rootView, closeButton,
          customerGoPenChart, customerName, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
