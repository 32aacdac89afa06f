/*
 * Holds the root ConstraintLayout and the single required selected_image_view child of the
 * row_selected_image_view layout. Inflate builds the row and passes it to bind, which fails with a
 * NullPointerException naming the id when that child is absent.
 */
package com.pritalix.android.gallerypicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pritalix.android.gallerypicker.R;
import com.pritalix.android.gallerypicker.view.SquareImageView;

public final class RowSelectedImageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SquareImageView selectedImageView;

  private RowSelectedImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SquareImageView selectedImageView) {
    this.rootView = rootView;
    this.selectedImageView = selectedImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSelectedImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSelectedImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the row root; a true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.row_selected_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSelectedImageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.selected_image_view;
      SquareImageView selectedImageView = rootView.findViewById(id);
      if (selectedImageView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root element, or the cast throws ClassCastException.
      return new RowSelectedImageViewBinding((ConstraintLayout) rootView, selectedImageView);
    }
    // With one lookup, id here is always R.id.selected_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
