/*
 * Gives typed access to the back and enter text views and the image grid of the
 * doodle_layout_image_selector resource. Inflate builds the tree and passes its root to bind,
 * which checks the three ids in turn. Bind either returns a binding holding them or throws a
 * NullPointerException naming the first one missing. The root must be a LinearLayout for the final
 * cast.
 */
package cn.hzw.doodle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.hzw.doodle.R;

public final class DoodleLayoutImageSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnEnter;

  @NonNull
  public final GridView doodleListImage;

  private DoodleLayoutImageSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBack, @NonNull TextView btnEnter, @NonNull GridView doodleListImage) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEnter = btnEnter;
    this.doodleListImage = doodleListImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleLayoutImageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleLayoutImageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand when requested, so bind always receives the layout's own
    // root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.doodle_layout_image_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleLayoutImageSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_back;
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_enter;
      TextView btnEnter = rootView.findViewById(id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.doodle_list_image;
      GridView doodleListImage = rootView.findViewById(id);
      if (doodleListImage == null) {
        break missingId;
      }

      // The cast runs after the lookups, so a root of another type fails with ClassCastException
      // rather than with the missing-id error.
      return new DoodleLayoutImageSelectorBinding((LinearLayout) rootView, btnBack, btnEnter,
          doodleListImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
