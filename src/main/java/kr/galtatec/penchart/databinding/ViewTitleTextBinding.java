/*
 * Gives typed access to the view_title_text layout: a ConstraintLayout root with four text views.
 * Both inflate overloads inflate the layout without attaching it, optionally add it to a parent,
 * and pass it to bind. bind finds the children in order and throws a NullPointerException naming
 * the first missing ID. Otherwise it returns an instance with all fields set.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ViewTitleTextBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout to match the cast in bind. getRoot returns it without a further
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView isRequireField;

  @NonNull
  public final AppCompatTextView noticeMessage;

  @NonNull
  public final AppCompatTextView selectView;

  @NonNull
  public final AppCompatTextView title;

  private ViewTitleTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView isRequireField, @NonNull AppCompatTextView noticeMessage,
      @NonNull AppCompatTextView selectView, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.isRequireField = isRequireField;
    this.noticeMessage = noticeMessage;
    this.selectView = selectView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, while the parent still supplies
    // layout parameters. Attaching happens below and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.view_title_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleTextBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    missingId: {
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

      id = R.id.select_view;
      AppCompatTextView selectView = rootView.findViewById(id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ViewTitleTextBinding((ConstraintLayout) rootView, isRequireField, noticeMessage,
          selectView, title);
    }
    // Reached only through a break, so id always holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
