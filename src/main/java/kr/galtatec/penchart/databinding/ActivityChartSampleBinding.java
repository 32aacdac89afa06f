/*
 * Binds the activity_chart_sample layout. inflate builds the tree and passes its root to bind,
 * which finds four required views by id and stores them, with the root, in final fields. A missing
 * view stops bind with a NullPointerException naming its id, and the root must be a
 * ConstraintLayout for the final cast to succeed.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ActivityChartSampleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatImageButton navigationBack;

  /**
   * In this layout, navigation_bar is looked up as a ConstraintLayout; a layout that gives it
   * another view type makes bind throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout navigationBar;

  @NonNull
  public final AppCompatTextView navigationTitle;

  private ActivityChartSampleBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull AppCompatImageButton navigationBack,
      @NonNull ConstraintLayout navigationBar, @NonNull AppCompatTextView navigationTitle) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.navigationBack = navigationBack;
    this.navigationBar = navigationBar;
    this.navigationTitle = navigationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChartSampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChartSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off gives the root LayoutParams built from the parent, and
    // leaves attachment to the check below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_chart_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChartSampleBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // Lookups run in the order fragment_container, navigation_back, navigation_bar,
    // navigation_title; if two are missing, only the earlier one is named.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.navigation_back;
      AppCompatImageButton navigationBack = rootView.findViewById(id);
      if (navigationBack == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      ConstraintLayout navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.navigation_title;
      AppCompatTextView navigationTitle = rootView.findViewById(id);
      if (navigationTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all four children have been found.
      return new ActivityChartSampleBinding((ConstraintLayout) rootView, fragmentContainer,
          navigationBack, navigationBar, navigationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
