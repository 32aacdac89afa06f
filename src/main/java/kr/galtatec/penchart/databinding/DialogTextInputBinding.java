/*
 * Gives typed access to the views of the text input dialog layout: a title, the text field and its
 * scroll container, a checkbox, and the close, positive and negative buttons. The inflate
 * overloads create the layout and pass its root to bind. bind resolves seven ids in order and
 * builds the instance only when all are found, otherwise it throws naming the first missing id.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

import kr.galtatec.penchart.R;
import kr.galtatec.penchart.view.RoundRectButton;

public final class DialogTextInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final RoundRectButton negativeAction;

  @NonNull
  public final RoundRectButton positiveAction;

  /**
   * A MaterialCheckBox, so its checked state is read through the standard isChecked of
   * CompoundButton.
   */
  @NonNull
  public final MaterialCheckBox saveBoilerPlateMessages;

  @NonNull
  public final AppCompatEditText textInput;

  /**
   * Holds the scroll container around the text field, not the field itself, which is textInput.
   */
  @NonNull
  public final NestedScrollView textInputBackground;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private, so bind is the only way in, and every argument has passed its null check.
   */
  private DialogTextInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull RoundRectButton negativeAction,
      @NonNull RoundRectButton positiveAction, @NonNull MaterialCheckBox saveBoilerPlateMessages,
      @NonNull AppCompatEditText textInput, @NonNull NestedScrollView textInputBackground,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.negativeAction = negativeAction;
    this.positiveAction = positiveAction;
    this.saveBoilerPlateMessages = saveBoilerPlateMessages;
    this.textInput = textInput;
    this.textInputBackground = textInputBackground;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places the returned root, for example as a
    // dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root rather than the parent, while
    // the parent still sets layout params.
    View root = inflater.inflate(R.layout.dialog_text_input, parent, false);
    // A true flag requires a non-null parent, otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Lookups run in the listed order, so id holds the first absent view's id when the block exits
    // early.
    missingId: {
      id = R.id.close_button;
      AppCompatImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // negative_action and positive_action share the RoundRectButton type. Swapping them would
      // compile but attach handlers to the wrong button.
      id = R.id.negative_action;
      RoundRectButton negativeAction = rootView.findViewById(id);
      if (negativeAction == null) {
        break missingId;
      }

      id = R.id.positive_action;
      RoundRectButton positiveAction = rootView.findViewById(id);
      if (positiveAction == null) {
        break missingId;
      }

      id = R.id.save_boiler_plate_messages;
      MaterialCheckBox saveBoilerPlateMessages = rootView.findViewById(id);
      if (saveBoilerPlateMessages == null) {
        break missingId;
      }

      id = R.id.text_input;
      AppCompatEditText textInput = rootView.findViewById(id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.text_input_background;
      NestedScrollView textInputBackground = rootView.findViewById(id);
      if (textInputBackground == null) {
        break missingId;
      }

      // title is the last lookup, so a missing title is reported only when all six earlier views
      // exist.
      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, otherwise a ClassCastException is thrown. The
      // argument order must match the constructor because the two action buttons share a type.
      return new DialogTextInputBinding((ConstraintLayout) rootView, closeButton, negativeAction,
          positiveAction, saveBoilerPlateMessages, textInput, textInputBackground, title);
    }
    // Example: if text_input is missing, the message ends with text_input, even when title is
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
