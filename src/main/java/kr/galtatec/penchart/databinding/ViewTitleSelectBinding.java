/*
 * Gives typed access to the view_title_select layout: a ConstraintLayout root with two buttons and
 * two text views. The inflate overloads create the layout unattached, add it to the parent if
 * requested, and delegate to bind. bind resolves the four children in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. Only a fully resolved tree produces an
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

public final class ViewTitleSelectBinding implements ViewBinding {
  /**
   * Holds the root as ConstraintLayout, and getRoot returns it under that type. bind's cast
   * enforces the type, so another root class throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView isRequireField;

  @NonNull
  public final AppCompatButton selectFirst;

  @NonNull
  public final AppCompatButton selectSecond;

  @NonNull
  public final AppCompatTextView title;

  private ViewTitleSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView isRequireField, @NonNull AppCompatButton selectFirst,
      @NonNull AppCompatButton selectSecond, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.isRequireField = isRequireField;
    this.selectFirst = selectFirst;
    this.selectSecond = selectSecond;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root instead of the parent, which is
    // what bind must receive. The manual addView that follows requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_title_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleSelectBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.is_require_field;
      AppCompatTextView isRequireField = rootView.findViewById(id);
      if (isRequireField == null) {
        break missingId;
      }

      id = R.id.select_first;
      AppCompatButton selectFirst = rootView.findViewById(id);
      if (selectFirst == null) {
        break missingId;
      }

      id = R.id.select_second;
      AppCompatButton selectSecond = rootView.findViewById(id);
      if (selectSecond == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed, so a missing child is reported
      // before any root type mismatch.
      return new ViewTitleSelectBinding((ConstraintLayout) rootView, isRequireField, selectFirst,
          selectSecond, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
