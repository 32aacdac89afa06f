/*
 * Gives typed access to the doodle_create_text layout: an EditText for the text and cancel and
 * enter TextViews, all under a FrameLayout root. inflate builds the view tree and passes its root
 * to bind. bind checks the three ids in turn and throws a NullPointerException naming the first
 * one it cannot find. A returned binding therefore holds non-null references for all three views.
 */
package cn.hzw.doodle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.hzw.doodle.R;

public final class DoodleCreateTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText doodleSelectableEdit;

  @NonNull
  public final TextView doodleTextCancelBtn;

  @NonNull
  public final TextView doodleTextEnterBtn;

  private DoodleCreateTextBinding(@NonNull FrameLayout rootView,
      @NonNull EditText doodleSelectableEdit, @NonNull TextView doodleTextCancelBtn,
      @NonNull TextView doodleTextEnterBtn) {
    this.rootView = rootView;
    this.doodleSelectableEdit = doodleSelectableEdit;
    this.doodleTextCancelBtn = doodleTextCancelBtn;
    this.doodleTextEnterBtn = doodleTextEnterBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleCreateTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleCreateTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the return value, while parent
    // still shapes its layout params.
    View root = inflater.inflate(R.layout.doodle_create_text, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true fails on addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleCreateTextBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. A break leaves it on the missing view, e.g. the cancel
    // button's id when the edit field was found but the cancel button was not.
    missingId: {
      id = R.id.doodle_selectable_edit;
      EditText doodleSelectableEdit = rootView.findViewById(id);
      if (doodleSelectableEdit == null) {
        break missingId;
      }

      id = R.id.doodle_text_cancel_btn;
      TextView doodleTextCancelBtn = rootView.findViewById(id);
      if (doodleTextCancelBtn == null) {
        break missingId;
      }

      id = R.id.doodle_text_enter_btn;
      TextView doodleTextEnterBtn = rootView.findViewById(id);
      if (doodleTextEnterBtn == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a tree with a different root type throws
      // ClassCastException here.
      return new DoodleCreateTextBinding((FrameLayout) rootView, doodleSelectableEdit,
          doodleTextCancelBtn, doodleTextEnterBtn);
    }
    // The resource name of the missing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
