/*
 * Binds the image viewer layout: an image view and a navigation bar holding a back button and a
 * title. inflate inflates the layout detached, optionally adds it to a parent, and then calls
 * bind. bind finds the four views in alphabetical order of ID name. It builds the object only when
 * all four exist and otherwise throws, naming the first missing ID.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ActivityImageViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageDetailView;

  @NonNull
  public final AppCompatImageButton navigationBack;

  /**
   * In this layout navigation_bar is a plain LinearLayout, unlike the Toolbar and
   * NavigationBarView used for that ID elsewhere. The lookup in bind casts to LinearLayout.
   */
  @NonNull
  public final LinearLayout navigationBar;

  @NonNull
  public final AppCompatTextView navigationTitle;

  private ActivityImageViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageDetailView, @NonNull AppCompatImageButton navigationBack,
      @NonNull LinearLayout navigationBar, @NonNull AppCompatTextView navigationTitle) {
    this.rootView = rootView;
    this.imageDetailView = imageDetailView;
    this.navigationBack = navigationBack;
    this.navigationBar = navigationBar;
    this.navigationTitle = navigationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the caller decides where the root goes.
   */
  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root and not the parent. A given
    // parent only supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_image_viewer, parent, false);
    // parent must be non-null when this is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageViewerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    // The first lookup that returns null breaks out of this block with its ID left in id. Later
    // IDs are not checked.
    missingId: {
      id = R.id.image_detail_view;
      AppCompatImageView imageDetailView = rootView.findViewById(id);
      if (imageDetailView == null) {
        break missingId;
      }

      id = R.id.navigation_back;
      AppCompatImageButton navigationBack = rootView.findViewById(id);
      if (navigationBack == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      LinearLayout navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.navigation_title;
      AppCompatTextView navigationTitle = rootView.findViewById(id);
      if (navigationTitle == null) {
        break missingId;
      }

      // All four views were found. The root cast throws ClassCastException if the layout's top
      // view is not a ConstraintLayout.
      return new ActivityImageViewerBinding((ConstraintLayout) rootView, imageDetailView,
          navigationBack, navigationBar, navigationTitle);
    }
    // For example, if image_detail_view is missing, the first lookup fails and the message ends
    // with package:id/image_detail_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
