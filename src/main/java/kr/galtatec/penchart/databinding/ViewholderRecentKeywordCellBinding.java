/*
 * Binds the recent keyword cell, a ConstraintLayout root, to its keyword text and its delete
 * button. Both inflate paths end in bind. bind checks the delete button first and the keyword
 * second, and builds the binding only when both exist.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ViewholderRecentKeywordCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton deleteButton;

  @NonNull
  public final AppCompatTextView recentKeyword;

  private ViewholderRecentKeywordCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton deleteButton, @NonNull AppCompatTextView recentKeyword) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.recentKeyword = recentKeyword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderRecentKeywordCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderRecentKeywordCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent set to true needs a non-null parent for the
    // manual addView.
    View root = inflater.inflate(R.layout.viewholder_recent_keyword_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderRecentKeywordCellBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      // id is assigned only inside each failure branch, right before the break. A layout missing
      // both views therefore reports delete_button, the one checked first.
      AppCompatImageButton deleteButton = rootView.findViewById(R.id.delete_button);
      if (deleteButton == null) {
        id = R.id.delete_button;
        break missingId;
      }

      AppCompatTextView recentKeyword = rootView.findViewById(R.id.recent_keyword);
      if (recentKeyword == null) {
        id = R.id.recent_keyword;
        break missingId;
      }

      // The cast to ConstraintLayout happens after both lookups succeed; a different root type
      // throws ClassCastException here.
      return new ViewholderRecentKeywordCellBinding((ConstraintLayout) rootView, deleteButton,
          recentKeyword);
    }
    // The resource name is resolved only on failure, so successful binds never query Resources for
    // names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
