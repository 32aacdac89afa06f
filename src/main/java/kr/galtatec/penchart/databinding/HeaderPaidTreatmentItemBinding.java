/*
 * Wraps the root of the header_paid_treatment_item layout; it exposes no child views, so bind only
 * checks and casts the root it is given.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class HeaderPaidTreatmentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HeaderPaidTreatmentItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderPaidTreatmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderPaidTreatmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_paid_treatment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderPaidTreatmentItemBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only missing-view error, and it names the
    // parameter, not a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with a ClassCastException.
    return new HeaderPaidTreatmentItemBinding((LinearLayout) rootView);
  }
}
