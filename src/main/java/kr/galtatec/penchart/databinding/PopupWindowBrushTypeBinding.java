/*
 * Gives typed references to the popup_window_brush_type layout: its root, exposed also as the
 * popup field, and the switch inside it. bind casts the root, looks up the switch by id, and
 * throws with the switch's resource name if it is absent.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class PopupWindowBrushTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root viewed under a second name; it and getRoot return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout brushTypeSettingPopup;

  @NonNull
  public final SwitchCompat onlyPossiblePencilSwitch;

  private PopupWindowBrushTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout brushTypeSettingPopup,
      @NonNull SwitchCompat onlyPossiblePencilSwitch) {
    this.rootView = rootView;
    this.brushTypeSettingPopup = brushTypeSettingPopup;
    this.onlyPossiblePencilSwitch = onlyPossiblePencilSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowBrushTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowBrushTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against a parent without attaching keeps the parent's layout parameters on the
    // root; attaching afterwards needs parent to be non-null.
    View root = inflater.inflate(R.layout.popup_window_brush_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowBrushTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The popup comes from the root by casting, so a root that is not a LinearLayout fails here
      // with a ClassCastException before any id lookup.
      LinearLayout brushTypeSettingPopup = (LinearLayout) rootView;

      // only_possible_pencil_switch is the one id that can reach the missing-view report in this
      // binding.
      id = R.id.only_possible_pencil_switch;
      SwitchCompat onlyPossiblePencilSwitch = rootView.findViewById(id);
      if (onlyPossiblePencilSwitch == null) {
        break missingId;
      }

      return new PopupWindowBrushTypeBinding((LinearLayout) rootView, brushTypeSettingPopup,
          onlyPossiblePencilSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
