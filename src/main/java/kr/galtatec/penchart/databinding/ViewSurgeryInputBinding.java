/*
 * Wraps the view_surgery_input layout, which exposes only its LinearLayout root and no child
 * views. inflate creates the layout, adds it to the parent when asked, and hands it to bind, which
 * checks for null and wraps the root.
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

public final class ViewSurgeryInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewSurgeryInputBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSurgeryInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSurgeryInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_surgery_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSurgeryInputBinding bind(@NonNull View rootView) {
    // A cast accepts null and there are no child lookups to dereference rootView. Without this
    // check, a null argument would yield a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root element of the view is not a LinearLayout.
    return new ViewSurgeryInputBinding((LinearLayout) rootView);
  }
}
