/*
 * Gives typed references to the brush settings popup in the popup_window_brush_config layout: the
 * colour picker card, the size seek bar and the size preview. bind looks up three children by id
 * and throws when any is absent. The popup field is the root itself, so it needs no lookup.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

import kr.galtatec.penchart.R;
import kr.galtatec.penchart.view.PencilView;

public final class PopupWindowBrushConfigBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final CircularRevealCardView brushColorPicker;

  /**
   * The same object as the one getRoot returns, not a separate child view.
   */
  @NonNull
  public final MaterialCardView brushSettingPopup;

  @NonNull
  public final AppCompatSeekBar brushSize;

  @NonNull
  public final PencilView previewBrushSize;

  private PopupWindowBrushConfigBinding(@NonNull MaterialCardView rootView,
      @NonNull CircularRevealCardView brushColorPicker,
      @NonNull MaterialCardView brushSettingPopup, @NonNull AppCompatSeekBar brushSize,
      @NonNull PencilView previewBrushSize) {
    this.rootView = rootView;
    this.brushColorPicker = brushColorPicker;
    this.brushSettingPopup = brushSettingPopup;
    this.brushSize = brushSize;
    this.previewBrushSize = previewBrushSize;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowBrushConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowBrushConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.popup_window_brush_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowBrushConfigBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Three lookups, brush_color_picker then brush_size then preview_brush_size; the first one
    // that is absent is the one reported.
    missingId: {
      id = R.id.brush_color_picker;
      CircularRevealCardView brushColorPicker = rootView.findViewById(id);
      if (brushColorPicker == null) {
        break missingId;
      }

      // The popup is taken from the root by casting rather than by id, so this step can only fail
      // with a ClassCastException, never with the missing-view message.
      MaterialCardView brushSettingPopup = (MaterialCardView) rootView;

      id = R.id.brush_size;
      AppCompatSeekBar brushSize = rootView.findViewById(id);
      if (brushSize == null) {
        break missingId;
      }

      id = R.id.preview_brush_size;
      PencilView previewBrushSize = rootView.findViewById(id);
      if (previewBrushSize == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so both fields refer to one
      // MaterialCardView.
      return new PopupWindowBrushConfigBinding((MaterialCardView) rootView, brushColorPicker,
          brushSettingPopup, brushSize, previewBrushSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
