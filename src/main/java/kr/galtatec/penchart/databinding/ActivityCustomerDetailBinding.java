/*
 * Binds the customer detail layout: a tab strip, a line under it, a fragment container and a
 * navigation bar. inflate inflates the layout without attaching it and passes the root to bind.
 * bind finds the four views in a fixed order and builds the object, or throws naming the first
 * missing ID.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import kr.galtatec.penchart.R;
import kr.galtatec.penchart.view.NavigationBarView;

public final class ActivityCustomerDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout customerDetailTab;

  /**
   * Typed only as a plain View, so any view class with this ID passes the lookup in bind.
   */
  @NonNull
  public final View customerDetailTabBottomLine;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * The same navigation_bar ID is a NavigationBarView in this layout. Each layout's lookup casts
   * to its own declared type.
   */
  @NonNull
  public final NavigationBarView navigationBar;

  private ActivityCustomerDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout customerDetailTab, @NonNull View customerDetailTabBottomLine,
      @NonNull FrameLayout fragmentContainer, @NonNull NavigationBarView navigationBar) {
    this.rootView = rootView;
    this.customerDetailTab = customerDetailTab;
    this.customerDetailTabBottomLine = customerDetailTabBottomLine;
    this.fragmentContainer = fragmentContainer;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater returning the layout root rather than the parent.
    // Attaching happens below only when asked for, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_customer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    // The lookups run in alphabetical order of ID name. The first one to return null leaves its ID
    // in id and skips the constructor call.
    missingId: {
      id = R.id.customer_detail_tab;
      TabLayout customerDetailTab = rootView.findViewById(id);
      if (customerDetailTab == null) {
        break missingId;
      }

      id = R.id.customer_detail_tab_bottom_line;
      View customerDetailTabBottomLine = rootView.findViewById(id);
      if (customerDetailTabBottomLine == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBarView navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout. Otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new ActivityCustomerDetailBinding((ConstraintLayout) rootView, customerDetailTab,
          customerDetailTabBottomLine, fragmentContainer, navigationBar);
    }
    // getResourceName turns the failed ID into package:type/entry form, for example
    // package:id/fragment_container, which makes the error readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
