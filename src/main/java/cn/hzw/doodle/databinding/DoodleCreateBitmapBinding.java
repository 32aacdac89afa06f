/*
 * Gives typed access to the doodle_create_bitmap layout: a LinearLayout root holding one
 * FrameLayout container for the image selector. inflate builds the tree and passes its root to
 * bind. bind throws a NullPointerException naming the container's id if the tree lacks it.
 */
package cn.hzw.doodle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.hzw.doodle.R;

public final class DoodleCreateBitmapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout doodleImageSelectorContainer;

  private DoodleCreateBitmapBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout doodleImageSelectorContainer) {
    this.rootView = rootView;
    this.doodleImageSelectorContainer = doodleImageSelectorContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleCreateBitmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleCreateBitmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent. Attaching is done
    // below only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.doodle_create_bitmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleCreateBitmapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one id is required here, so a failure message can name only this container.
      id = R.id.doodle_image_selector_container;
      FrameLayout doodleImageSelectorContainer = rootView.findViewById(id);
      if (doodleImageSelectorContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DoodleCreateBitmapBinding((LinearLayout) rootView, doodleImageSelectorContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
