/*
 * Gives typed references to the view_navigation_bar layout: the back button, the menu container,
 * the title text and the profile image. inflate builds the tree and calls bind. bind finds the
 * four children by id, throws with the resource name of the first one missing, and otherwise
 * builds the binding. Every field of a returned binding is therefore non-null and fixed.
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

public final class ViewNavigationBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton navigationBack;

  /**
   * A LinearLayout used as a container; the menu entries inside it are not tracked by this
   * binding.
   */
  @NonNull
  public final LinearLayout navigationMenus;

  @NonNull
  public final AppCompatTextView navigationTitle;

  @NonNull
  public final AppCompatImageView profileImage;

  private ViewNavigationBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton navigationBack, @NonNull LinearLayout navigationMenus,
      @NonNull AppCompatTextView navigationTitle, @NonNull AppCompatImageView profileImage) {
    this.rootView = rootView;
    this.navigationBack = navigationBack;
    this.navigationMenus = navigationMenus;
    this.navigationTitle = navigationTitle;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for the root's layout parameters during inflation; attaching happens
   * afterwards and needs parent to be non-null when attachToParent is true.
   */
  @NonNull
  public static ViewNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_navigation_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavigationBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run back button, menus, title, then profile image; the first null breaks out with id
    // set to that view's id.
    missingId: {
      id = R.id.navigation_back;
      AppCompatImageButton navigationBack = rootView.findViewById(id);
      if (navigationBack == null) {
        break missingId;
      }

      id = R.id.navigation_menus;
      LinearLayout navigationMenus = rootView.findViewById(id);
      if (navigationMenus == null) {
        break missingId;
      }

      id = R.id.navigation_title;
      AppCompatTextView navigationTitle = rootView.findViewById(id);
      if (navigationTitle == null) {
        break missingId;
      }

      id = R.id.profile_image;
      AppCompatImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException.
      return new ViewNavigationBarBinding((ConstraintLayout) rootView, navigationBack,
          navigationMenus, navigationTitle, profileImage);
    }
    // For example, a missing profile_image yields "Missing required view with ID:
    // kr.galtatec.penchart:id/profile_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
