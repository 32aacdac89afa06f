/*
 * Gives typed access to the view_search_result_header layout: a LinearLayout root holding one
 * required text view, titlePenChart. Both inflate overloads inflate the layout unattached, add it
 * to the parent on request, and pass the root to bind. bind finds the text view and wraps both
 * views in a new instance.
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

public final class ViewSearchResultHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView titlePenChart;

  private ViewSearchResultHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView titlePenChart) {
    this.rootView = rootView;
    this.titlePenChart = titlePenChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens separately, so bind
    // receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.view_search_result_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchResultHeaderBinding bind(@NonNull View rootView) {
    // With a single child, one direct null check does the work of the labeled block used for
    // larger layouts. A missing view raises a NullPointerException that names its resource ID.
    AppCompatTextView titlePenChart = rootView.findViewById(R.id.title_pen_chart);
    if (titlePenChart == null) {
      String missingId = rootView.getResources().getResourceName(R.id.title_pen_chart);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewSearchResultHeaderBinding((LinearLayout) rootView, titlePenChart);
  }
}
