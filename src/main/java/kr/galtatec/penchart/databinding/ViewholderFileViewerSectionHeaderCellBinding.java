/*
 * Binds the file viewer section header, a ConstraintLayout root, to its single title text view.
 * Both inflate overloads inflate without attaching and go through bind. bind either returns a
 * binding holding the root and the title, or throws when the title is absent.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ViewholderFileViewerSectionHeaderCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView sectionHeaderTitle;

  private ViewholderFileViewerSectionHeaderCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView sectionHeaderTitle) {
    this.rootView = rootView;
    this.sectionHeaderTitle = sectionHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderFileViewerSectionHeaderCellBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderFileViewerSectionHeaderCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while the parent still provides layout params.
    // addView below attaches only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_file_viewer_section_header_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderFileViewerSectionHeaderCellBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      // With one child, id is assigned only on the failure path, just before the break. This
      // satisfies Java's definite-assignment rule for the throw below.
      AppCompatTextView sectionHeaderTitle = rootView.findViewById(R.id.section_header_title);
      if (sectionHeaderTitle == null) {
        id = R.id.section_header_title;
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, else ClassCastException.
      return new ViewholderFileViewerSectionHeaderCellBinding((ConstraintLayout) rootView,
          sectionHeaderTitle);
    }
    // Runs only on failure. For example, it yields kr.galtatec.penchart:id/section_header_title
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
