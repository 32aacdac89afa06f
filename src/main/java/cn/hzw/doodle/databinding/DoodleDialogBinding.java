/*
 * Gives typed access to the doodle_dialog layout: a title, a message, a divider and two STextView
 * buttons inside a FrameLayout root. The root also serves as the dialogBg field, so it is not
 * looked up by id. inflate builds the tree and passes its root to bind. bind throws a
 * NullPointerException naming the first required id not found below the root.
 */
package cn.hzw.doodle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.forward.androids.views.STextView;
import cn.hzw.doodle.R;

public final class DoodleDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView, since bind takes it from the root itself.
   */
  @NonNull
  public final FrameLayout dialogBg;

  @NonNull
  public final STextView dialogEnterBtn01;

  @NonNull
  public final STextView dialogEnterBtn02;

  @NonNull
  public final TextView dialogEnterMsg;

  @NonNull
  public final FrameLayout dialogListTitleDivider;

  @NonNull
  public final TextView dialogTitle;

  private DoodleDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout dialogBg,
      @NonNull STextView dialogEnterBtn01, @NonNull STextView dialogEnterBtn02,
      @NonNull TextView dialogEnterMsg, @NonNull FrameLayout dialogListTitleDivider,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogBg = dialogBg;
    this.dialogEnterBtn01 = dialogEnterBtn01;
    this.dialogEnterBtn02 = dialogEnterBtn02;
    this.dialogEnterMsg = dialogEnterMsg;
    this.dialogListTitleDivider = dialogListTitleDivider;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the dialog's root rather than parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.doodle_dialog, parent, false);
    // Attaching needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The background is the root view itself, so it needs no findViewById and no null check. A
      // non-FrameLayout root throws ClassCastException here.
      FrameLayout dialogBg = (FrameLayout) rootView;

      // From here id is updated before each lookup, so a break leaves it on the first missing
      // view.
      id = R.id.dialog_enter_btn_01;
      STextView dialogEnterBtn01 = rootView.findViewById(id);
      if (dialogEnterBtn01 == null) {
        break missingId;
      }

      id = R.id.dialog_enter_btn_02;
      STextView dialogEnterBtn02 = rootView.findViewById(id);
      if (dialogEnterBtn02 == null) {
        break missingId;
      }

      id = R.id.dialog_enter_msg;
      TextView dialogEnterMsg = rootView.findViewById(id);
      if (dialogEnterMsg == null) {
        break missingId;
      }

      id = R.id.dialog_list_title_divider;
      FrameLayout dialogListTitleDivider = rootView.findViewById(id);
      if (dialogListTitleDivider == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through dialogBg, as the background field, so
      // getRoot and dialogBg return one object.
      return new DoodleDialogBinding((FrameLayout) rootView, dialogBg, dialogEnterBtn01,
          dialogEnterBtn02, dialogEnterMsg, dialogListTitleDivider, dialogTitle);
    }
    // Builds the exception message from the resource name of the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
