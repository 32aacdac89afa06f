/*
 * Gives typed access to the four MaskImageView buttons and the STextView title inside the
 * doodle_title_bar resource, whose root must be a FrameLayout. Besides its own inflate path,
 * DoodleLayoutBinding calls this bind on the title bar view it finds inside the main layout. A
 * missing id here therefore also aborts binding of that larger layout. Each lookup stores its id
 * before searching, and the first id not found becomes the resource name in the thrown
 * NullPointerException.
 */
package cn.hzw.doodle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.forward.androids.views.MaskImageView;
import cn.forward.androids.views.STextView;
import cn.hzw.doodle.R;

public final class DoodleTitleBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaskImageView doodleBtnBack;

  @NonNull
  public final MaskImageView doodleBtnFinish;

  @NonNull
  public final MaskImageView doodleBtnHidePanel;

  @NonNull
  public final MaskImageView doodleBtnRotate;

  @NonNull
  public final STextView doodleTxtTitle;

  private DoodleTitleBarBinding(@NonNull FrameLayout rootView,
      @NonNull MaskImageView doodleBtnBack, @NonNull MaskImageView doodleBtnFinish,
      @NonNull MaskImageView doodleBtnHidePanel, @NonNull MaskImageView doodleBtnRotate,
      @NonNull STextView doodleTxtTitle) {
    this.rootView = rootView;
    this.doodleBtnBack = doodleBtnBack;
    this.doodleBtnFinish = doodleBtnFinish;
    this.doodleBtnHidePanel = doodleBtnHidePanel;
    this.doodleBtnRotate = doodleBtnRotate;
    this.doodleTxtTitle = doodleTxtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding to parent keeps root as the title bar's own root, which
    // bind needs. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.doodle_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleTitleBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.doodle_btn_back;
      // Assigning the result to a MaskImageView variable casts the found view. A view with this id
      // but of another type therefore throws ClassCastException rather than the missing-id error.
      MaskImageView doodleBtnBack = rootView.findViewById(id);
      if (doodleBtnBack == null) {
        break missingId;
      }

      id = R.id.doodle_btn_finish;
      MaskImageView doodleBtnFinish = rootView.findViewById(id);
      if (doodleBtnFinish == null) {
        break missingId;
      }

      id = R.id.doodle_btn_hide_panel;
      MaskImageView doodleBtnHidePanel = rootView.findViewById(id);
      if (doodleBtnHidePanel == null) {
        break missingId;
      }

      id = R.id.doodle_btn_rotate;
      MaskImageView doodleBtnRotate = rootView.findViewById(id);
      if (doodleBtnRotate == null) {
        break missingId;
      }

      id = R.id.doodle_txt_title;
      STextView doodleTxtTitle = rootView.findViewById(id);
      if (doodleTxtTitle == null) {
        break missingId;
      }

      return new DoodleTitleBarBinding((FrameLayout) rootView, doodleBtnBack, doodleBtnFinish,
          doodleBtnHidePanel, doodleBtnRotate, doodleTxtTitle);
    }
    // Reached only after a break, with id still holding the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
