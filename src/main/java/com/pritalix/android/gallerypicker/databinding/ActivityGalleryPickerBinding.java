/*
 * Exposes the root ConstraintLayout and six required child views of the activity_gallery_picker
 * layout as final fields, including two RecyclerViews and two text views. Both inflate overloads
 * end in bind, which looks up each view by id in a fixed order and stops at the first one missing,
 * throwing a NullPointerException with that id's resource name. Every field is set once in the
 * private constructor, so callers get instances only through inflate or bind and can read the
 * views without null checks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pritalix.android.gallerypicker.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityGalleryPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatTextView bucketName;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView selectedImageRecyclerView;

  @NonNull
  public final AppCompatTextView sendButton;

  @NonNull
  public final Toolbar toolbar;

  private ActivityGalleryPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatTextView bucketName,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView selectedImageRecyclerView,
      @NonNull AppCompatTextView sendButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bucketName = bucketName;
    this.recyclerView = recyclerView;
    this.selectedImageRecyclerView = selectedImageRecyclerView;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching, so the returned
    // root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root, which bind needs;
    // the parent is still used for layout params, and when attachToParent is true it must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_gallery_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryPickerBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so the failure path after the labelled block can report which
    // view was missing.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor call and falling
    // through to the exception below.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bucket_name;
      AppCompatTextView bucketName = rootView.findViewById(id);
      if (bucketName == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Both RecyclerViews share a type, so only the id tells them apart; swapping the two ids in
      // the layout would bind them the wrong way round without any error.
      id = R.id.selected_image_recycler_view;
      RecyclerView selectedImageRecyclerView = rootView.findViewById(id);
      if (selectedImageRecyclerView == null) {
        break missingId;
      }

      id = R.id.send_button;
      AppCompatTextView sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting assumes a ConstraintLayout root element; a different root throws
      // ClassCastException rather than the missing-view error.
      return new ActivityGalleryPickerBinding((ConstraintLayout) rootView, appbar, bucketName,
          recyclerView, selectedImageRecyclerView, sendButton, toolbar);
    }
    // Runs only after a failed lookup; for example, a layout with appbar and bucket_name but no
    // recycler_view leaves id at R.id.recycler_view, whose full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
