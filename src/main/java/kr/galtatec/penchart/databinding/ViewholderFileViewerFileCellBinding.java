/*
 * Binds the file viewer file cell, a ConstraintLayout root, to typed references for the memo
 * badge, file name, thumbnail image and its card frame, check mark and more button. inflate builds
 * the view tree without attaching, optionally adds it to the parent, and hands it to bind. bind
 * resolves the six children one after another and stops at the first missing one. A binding is
 * therefore only created when the layout holds every ID.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ViewholderFileViewerFileCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView fileBadgeMemo;

  @NonNull
  public final AppCompatTextView fileName;

  @NonNull
  public final AppCompatImageView fileThumbnailImage;

  @NonNull
  public final CardView fileThumbnailLayout;

  @NonNull
  public final AppCompatImageView itemChecked;

  @NonNull
  public final AppCompatImageButton moreButton;

  private ViewholderFileViewerFileCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView fileBadgeMemo, @NonNull AppCompatTextView fileName,
      @NonNull AppCompatImageView fileThumbnailImage, @NonNull CardView fileThumbnailLayout,
      @NonNull AppCompatImageView itemChecked, @NonNull AppCompatImageButton moreButton) {
    this.rootView = rootView;
    this.fileBadgeMemo = fileBadgeMemo;
    this.fileName = fileName;
    this.fileThumbnailImage = fileThumbnailImage;
    this.fileThumbnailLayout = fileThumbnailLayout;
    this.itemChecked = itemChecked;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderFileViewerFileCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderFileViewerFileCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. When attachToParent is true, the parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.viewholder_file_viewer_file_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderFileViewerFileCellBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      // Six lookups follow in a fixed order, and each sets id first so a break carries the failing
      // ID out of the block. For example, with file_badge_memo and file_name found but no
      // file_thumbnail_image, id holds R.id.file_thumbnail_image at the break and the last three
      // are never queried.
      id = R.id.file_badge_memo;
      AppCompatImageView fileBadgeMemo = rootView.findViewById(id);
      if (fileBadgeMemo == null) {
        break missingId;
      }

      id = R.id.file_name;
      AppCompatTextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_thumbnail_image;
      // The ID passed here is the one just stored in id, so a miss is still reported under the
      // right name.
      AppCompatImageView fileThumbnailImage = rootView.findViewById(R.id.file_thumbnail_image);
      if (fileThumbnailImage == null) {
        break missingId;
      }

      id = R.id.file_thumbnail_layout;
      // Typed as CardView, so the view under this ID must be a CardView or a subclass, or the
      // assignment throws ClassCastException.
      CardView fileThumbnailLayout = rootView.findViewById(id);
      if (fileThumbnailLayout == null) {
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

      // The root is cast only after all six children have been found.
      return new ViewholderFileViewerFileCellBinding((ConstraintLayout) rootView, fileBadgeMemo,
          fileName, fileThumbnailImage, fileThumbnailLayout, itemChecked, moreButton);
    }
    // The message carries the full resource name, for example kr.galtatec.penchart:id/more_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
