/*
 * Wraps one inflated row_image_view layout, holding its root ConstraintLayout and five required
 * child views as final fields. Inflate creates the row and passes it to bind, while bind can also
 * be used on an existing root, for example a row view being reused. Bind checks each id in order
 * and throws a NullPointerException naming the first absent view, so a binding is returned only
 * when all five were found.
 */
package com.pritalix.android.gallerypicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pritalix.android.gallerypicker.R;
import com.pritalix.android.gallerypicker.view.SquareImageView;

public final class RowImageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout imageDetailButton;

  @NonNull
  public final SquareImageView imageView;

  @NonNull
  public final AppCompatTextView selectCount;

  @NonNull
  public final View selectImageBg;

  @NonNull
  public final View selectedImageCountBg;

  private RowImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout imageDetailButton, @NonNull SquareImageView imageView,
      @NonNull AppCompatTextView selectCount, @NonNull View selectImageBg,
      @NonNull View selectedImageCountBg) {
    this.rootView = rootView;
    this.imageDetailButton = imageDetailButton;
    this.imageView = imageView;
    this.selectCount = selectCount;
    this.selectImageBg = selectImageBg;
    this.selectedImageCountBg = selectedImageCountBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no layout params taken from a container, since no parent is
    // supplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the returned view is the row root itself; the parent
    // only shapes layout params, and attachToParent true needs a non-null parent for the addView
    // call.
    View root = inflater.inflate(R.layout.row_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowImageViewBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup, which the code after the block turns into a resource
    // name when a view is missing.
    int id;
    missingId: {
      id = R.id.image_detail_button;
      FrameLayout imageDetailButton = rootView.findViewById(id);
      if (imageDetailButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      SquareImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.select_count;
      AppCompatTextView selectCount = rootView.findViewById(id);
      if (selectCount == null) {
        break missingId;
      }

      // Declared as plain View, so any view type carrying this id satisfies the lookup; only its
      // absence fails.
      id = R.id.select_image_bg;
      View selectImageBg = rootView.findViewById(id);
      if (selectImageBg == null) {
        break missingId;
      }

      id = R.id.selected_image_count_bg;
      View selectedImageCountBg = rootView.findViewById(id);
      if (selectedImageCountBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout element, otherwise this cast throws
      // ClassCastException.
      return new RowImageViewBinding((ConstraintLayout) rootView, imageDetailButton, imageView,
          selectCount, selectImageBg, selectedImageCountBg);
    }
    // Only reached by a break; if image_detail_button exists but image_view does not, id is
    // R.id.image_view and the message ends with its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
