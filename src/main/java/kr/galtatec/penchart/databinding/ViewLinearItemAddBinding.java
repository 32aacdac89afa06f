/*
 * Gives typed references to the view_linear_item_add layout, which holds add and delete buttons
 * and two titled inputs. bind looks up these four children by id in turn and throws at the first
 * one absent, naming it by resource name. Otherwise it passes all four to the private constructor,
 * so a returned binding always has every field filled.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;
import kr.galtatec.penchart.view.RoundRectButton;
import kr.galtatec.penchart.view.TitleTextView;

public final class ViewLinearItemAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundRectButton buttonAdd;

  @NonNull
  public final RoundRectButton buttonDelete;

  @NonNull
  public final TitleTextView inputFirst;

  @NonNull
  public final TitleTextView inputSecond;

  /**
   * Called only from bind, after all four lookups have returned non-null views.
   */
  private ViewLinearItemAddBinding(@NonNull LinearLayout rootView,
      @NonNull RoundRectButton buttonAdd, @NonNull RoundRectButton buttonDelete,
      @NonNull TitleTextView inputFirst, @NonNull TitleTextView inputSecond) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonDelete = buttonDelete;
    this.inputFirst = inputFirst;
    this.inputSecond = inputSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLinearItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLinearItemAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.view_linear_item_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLinearItemAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order matters only for the message: if both button_delete and input_second are missing,
    // button_delete is named because it is checked first.
    missingId: {
      id = R.id.button_add;
      RoundRectButton buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_delete;
      RoundRectButton buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.input_first;
      TitleTextView inputFirst = rootView.findViewById(id);
      if (inputFirst == null) {
        break missingId;
      }

      id = R.id.input_second;
      TitleTextView inputSecond = rootView.findViewById(id);
      if (inputSecond == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type fails with a ClassCastException rather
      // than the missing-view error.
      return new ViewLinearItemAddBinding((LinearLayout) rootView, buttonAdd, buttonDelete,
          inputFirst, inputSecond);
    }
    // getResourceName returns the full name, e.g. "kr.galtatec.penchart:id/input_first", which is
    // appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
