/*
 * Gives typed access to the view_title_input layout: a ConstraintLayout root with one edit text
 * and three text views. inflate creates the root without attaching it, adds it to the parent on
 * request, and calls bind. bind looks up the four children in order and stops at the first missing
 * one with a NullPointerException naming its ID. A returned instance therefore always holds all
 * five views.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ViewTitleInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText inputView;

  @NonNull
  public final AppCompatTextView isRequireField;

  @NonNull
  public final AppCompatTextView noticeMessage;

  @NonNull
  public final AppCompatTextView title;

  private ViewTitleInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText inputView, @NonNull AppCompatTextView isRequireField,
      @NonNull AppCompatTextView noticeMessage, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.inputView = inputView;
    this.isRequireField = isRequireField;
    this.noticeMessage = noticeMessage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only, so the returned view is this layout's root.
    // It is added to the parent afterwards when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_title_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleInputBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.input_view;
      AppCompatEditText inputView = rootView.findViewById(id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.is_require_field;
      AppCompatTextView isRequireField = rootView.findViewById(id);
      if (isRequireField == null) {
        break missingId;
      }

      id = R.id.notice_message;
      AppCompatTextView noticeMessage = rootView.findViewById(id);
      if (noticeMessage == null) {
        break missingId;
      }

      // findViewById searches only rootView and its descendants, so this resolves the title inside
      // this layout even though other layouts in the app use the same ID name.
      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ViewTitleInputBinding((ConstraintLayout) rootView, inputView, isRequireField,
          noticeMessage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
