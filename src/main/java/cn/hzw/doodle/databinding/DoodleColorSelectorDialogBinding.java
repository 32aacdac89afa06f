/*
 * Gives typed access to the views of the doodle_color_selector_dialog layout under a FrameLayout
 * root: two STextView buttons, a size SeekBar and size EditText, add and reduce controls, and the
 * color and shader containers. Callers get an instance from inflate, which builds the view tree
 * and passes its root to bind, or from bind on a tree they already hold. bind looks up each
 * required id and throws a NullPointerException naming the first absent one, so a returned binding
 * has a non-null reference for every view field.
 */
package cn.hzw.doodle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.forward.androids.views.STextView;
import cn.hzw.doodle.R;

public final class DoodleColorSelectorDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final STextView dialogEnterBtn01;

  @NonNull
  public final STextView dialogEnterBtn02;

  @NonNull
  public final LinearLayout doodleColorSelectorContainer;

  @NonNull
  public final SeekBar doodleSeekbarSize;

  @NonNull
  public final LinearLayout doodleShaderContainer;

  @NonNull
  public final TextView doodleTxtviewAdd;

  @NonNull
  public final LinearLayout doodleTxtviewReduce;

  @NonNull
  public final EditText doodleTxtviewSize;

  private DoodleColorSelectorDialogBinding(@NonNull FrameLayout rootView,
      @NonNull STextView dialogEnterBtn01, @NonNull STextView dialogEnterBtn02,
      @NonNull LinearLayout doodleColorSelectorContainer, @NonNull SeekBar doodleSeekbarSize,
      @NonNull LinearLayout doodleShaderContainer, @NonNull TextView doodleTxtviewAdd,
      @NonNull LinearLayout doodleTxtviewReduce, @NonNull EditText doodleTxtviewSize) {
    this.rootView = rootView;
    this.dialogEnterBtn01 = dialogEnterBtn01;
    this.dialogEnterBtn02 = dialogEnterBtn02;
    this.doodleColorSelectorContainer = doodleColorSelectorContainer;
    this.doodleSeekbarSize = doodleSeekbarSize;
    this.doodleShaderContainer = doodleShaderContainer;
    this.doodleTxtviewAdd = doodleTxtviewAdd;
    this.doodleTxtviewReduce = doodleTxtviewReduce;
    this.doodleTxtviewSize = doodleTxtviewSize;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleColorSelectorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleColorSelectorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs. With
    // true it would return parent instead. parent, when given, still supplies the layout params
    // for the root.
    View root = inflater.inflate(R.layout.doodle_color_selector_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleColorSelectorDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. After a break it holds the id of the first view not
    // found, in the order checked below.
    missingId: {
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

      id = R.id.doodle_color_selector_container;
      LinearLayout doodleColorSelectorContainer = rootView.findViewById(id);
      if (doodleColorSelectorContainer == null) {
        break missingId;
      }

      id = R.id.doodle_seekbar_size;
      SeekBar doodleSeekbarSize = rootView.findViewById(id);
      if (doodleSeekbarSize == null) {
        break missingId;
      }

      id = R.id.doodle_shader_container;
      LinearLayout doodleShaderContainer = rootView.findViewById(id);
      if (doodleShaderContainer == null) {
        break missingId;
      }

      id = R.id.doodle_txtview_add;
      TextView doodleTxtviewAdd = rootView.findViewById(id);
      if (doodleTxtviewAdd == null) {
        break missingId;
      }

      id = R.id.doodle_txtview_reduce;
      LinearLayout doodleTxtviewReduce = rootView.findViewById(id);
      if (doodleTxtviewReduce == null) {
        break missingId;
      }

      id = R.id.doodle_txtview_size;
      EditText doodleTxtviewSize = rootView.findViewById(id);
      if (doodleTxtviewSize == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the given tree is not a FrameLayout.
      return new DoodleColorSelectorDialogBinding((FrameLayout) rootView, dialogEnterBtn01,
          dialogEnterBtn02, doodleColorSelectorContainer, doodleSeekbarSize, doodleShaderContainer,
          doodleTxtviewAdd, doodleTxtviewReduce, doodleTxtviewSize);
    }
    // Turns the numeric id of the missing view into its resource name, so the message shows a
    // readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
