/*
 * Binds the file viewer directory cell, a FrameLayout root, to typed references for its icon, card
 * container, name label, check mark and more button. inflate never lets the inflater attach and
 * adds the root itself when asked. It then calls bind, which resolves the five children in a fixed
 * order. A binding is created only when every child is found; otherwise bind throws, naming the
 * first absent one.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import kr.galtatec.penchart.R;

public final class ViewholderFileViewerDirectoryCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView directoryIcon;

  @NonNull
  public final MaterialCardView directoryLayout;

  @NonNull
  public final AppCompatTextView directoryName;

  @NonNull
  public final AppCompatImageView itemChecked;

  @NonNull
  public final AppCompatImageButton moreButton;

  private ViewholderFileViewerDirectoryCellBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView directoryIcon, @NonNull MaterialCardView directoryLayout,
      @NonNull AppCompatTextView directoryName, @NonNull AppCompatImageView itemChecked,
      @NonNull AppCompatImageButton moreButton) {
    this.rootView = rootView;
    this.directoryIcon = directoryIcon;
    this.directoryLayout = directoryLayout;
    this.directoryName = directoryName;
    this.itemChecked = itemChecked;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderFileViewerDirectoryCellBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderFileViewerDirectoryCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent set to true requires a non-null
    // parent, which then receives the root as its last child.
    View root = inflater.inflate(R.layout.viewholder_file_viewer_directory_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderFileViewerDirectoryCellBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in the order icon, layout, name, check mark, more button, and id is updated
      // before each one. The reported name is therefore the first child missing in that order.
      id = R.id.directory_icon;
      // findViewById takes its target type from the declaration. A view with this ID but a
      // different class fails the assignment with ClassCastException rather than producing the
      // missing-view error.
      AppCompatImageView directoryIcon = rootView.findViewById(id);
      if (directoryIcon == null) {
        break missingId;
      }

      id = R.id.directory_layout;
      MaterialCardView directoryLayout = rootView.findViewById(id);
      if (directoryLayout == null) {
        break missingId;
      }

      id = R.id.directory_name;
      AppCompatTextView directoryName = rootView.findViewById(id);
      if (directoryName == null) {
        break missingId;
      }

      id = R.id.item_checked;
      AppCompatImageView itemChecked = rootView.findViewById(id);
      if (itemChecked == null) {
        break missingId;
      }

      id = R.id.more_button;
      AppCompatImageButton moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a wrong root type only surfaces after all children are
      // found.
      return new ViewholderFileViewerDirectoryCellBinding((FrameLayout) rootView, directoryIcon,
          directoryLayout, directoryName, itemChecked, moreButton);
    }
    // getResourceName can itself throw Resources.NotFoundException if the ID has no name in the
    // current resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
