/*
 * Gives typed access to the viewholder_boiler_plate_messages_cell layout: a ConstraintLayout root
 * with one text view and two buttons. The inflate overloads inflate the layout unattached,
 * optionally add it to a parent, and call bind. bind finds the three children in order and throws
 * a NullPointerException naming the first one missing. Otherwise it wraps all four views in a new
 * instance.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ViewholderBoilerPlateMessagesCellBinding implements ViewBinding {
  /**
   * Returned by getRoot as ConstraintLayout. bind's cast requires the layout's top element to be
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView boilerPlateMessage;

  @NonNull
  public final AppCompatButton deleteButton;

  @NonNull
  public final AppCompatButton modifyButton;

  private ViewholderBoilerPlateMessagesCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView boilerPlateMessage, @NonNull AppCompatButton deleteButton,
      @NonNull AppCompatButton modifyButton) {
    this.rootView = rootView;
    this.boilerPlateMessage = boilerPlateMessage;
    this.deleteButton = deleteButton;
    this.modifyButton = modifyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderBoilerPlateMessagesCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderBoilerPlateMessagesCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters, so the returned view is the cell's own root. It
    // is attached afterwards when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_boiler_plate_messages_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderBoilerPlateMessagesCellBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.boiler_plate_message;
      AppCompatTextView boilerPlateMessage = rootView.findViewById(id);
      if (boilerPlateMessage == null) {
        break missingId;
      }

      id = R.id.delete_button;
      AppCompatButton deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.modify_button;
      AppCompatButton modifyButton = rootView.findViewById(id);
      if (modifyButton == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root cast comes last, so a missing
      // child is reported before a wrong root type.
      return new ViewholderBoilerPlateMessagesCellBinding((ConstraintLayout) rootView,
          boilerPlateMessage, deleteButton, modifyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
