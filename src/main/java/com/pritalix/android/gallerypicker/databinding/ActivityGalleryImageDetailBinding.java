/*
 * Holds typed references to the root ConstraintLayout and the four required child views of the
 * activity_gallery_image_detail layout. Callers either inflate the layout through inflate, which
 * then hands the new root to bind, or pass an already inflated root to bind directly. Bind
 * resolves every field by id and throws a NullPointerException naming the first id it cannot find,
 * so a returned instance never holds a null view.
 */
package com.pritalix.android.gallerypicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pritalix.android.gallerypicker.R;
import com.pritalix.android.gallerypicker.view.PinchZoomImageView;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityGalleryImageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final PinchZoomImageView imageView;

  @NonNull
  public final AppCompatTextView selectCount;

  @NonNull
  public final Toolbar toolbar;

  private ActivityGalleryImageDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull PinchZoomImageView imageView,
      @NonNull AppCompatTextView selectCount, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.imageView = imageView;
    this.selectCount = selectCount;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build fitting layout params for the root, but
    // attach is always false so that the call returns the layout's own root rather than the
    // parent; attaching is done by addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gallery_image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryImageDetailBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress, so after any break it still names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.image_view;
      PinchZoomImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.select_count;
      AppCompatTextView selectCount = rootView.findViewById(id);
      if (selectCount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; another root type
      // fails here with ClassCastException.
      return new ActivityGalleryImageDetailBinding((ConstraintLayout) rootView, appbar, imageView,
          selectCount, toolbar);
    }
    // Reached only through a break: if appbar is found but image_view is not, id still equals
    // R.id.image_view and the message ends with that resource's full name in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
