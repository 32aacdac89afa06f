/*
 * Gives typed access to one item of the image selector: a RatioImageView showing the image and an
 * ImageView marking selection, inside a RelativeLayout root. inflate builds the tree and passes
 * its root to bind. bind throws a NullPointerException naming whichever of the two ids is missing
 * first, checking the image before the selection mark.
 */
package cn.hzw.doodle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.forward.androids.views.RatioImageView;
import cn.hzw.doodle.R;

public final class DoodleImageselectorItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatioImageView doodleImage;

  @NonNull
  public final ImageView doodleImageSelected;

  private DoodleImageselectorItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RatioImageView doodleImage, @NonNull ImageView doodleImageSelected) {
    this.rootView = rootView;
    this.doodleImage = doodleImage;
    this.doodleImageSelected = doodleImageSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleImageselectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleImageselectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item root. Passing a parent still gives the
    // root layout params suited to that container.
    View root = inflater.inflate(R.layout.doodle_imageselector_item, parent, false);
    // A null parent with attachToParent true fails on addView, so parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleImageselectorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the image is missing, the break leaves id on this value and the selection mark is never
      // looked up.
      id = R.id.doodle_image;
      RatioImageView doodleImage = rootView.findViewById(id);
      if (doodleImage == null) {
        break missingId;
      }

      id = R.id.doodle_image_selected;
      ImageView doodleImageSelected = rootView.findViewById(id);
      if (doodleImageSelected == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new DoodleImageselectorItemBinding((RelativeLayout) rootView, doodleImage,
          doodleImageSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the id left in id when the block was exited.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
