/*
 * Binds the electronic signature help layout, whose root is a MaterialCardView holding a close
 * button, a WebView and a title. inflate inflates the layout detached and passes its root to bind.
 * bind finds the three views in order and builds the object, or throws naming the first missing
 * ID.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import kr.galtatec.penchart.R;

public final class ActivityESignatureHelpBinding implements ViewBinding {
  /**
   * The root is a MaterialCardView here rather than a ConstraintLayout, and getRoot returns it
   * with that type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  /**
   * The WebView is bound like any other view. This binding does nothing to configure or load it.
   */
  @NonNull
  public final WebView digitalSignatureHelp;

  @NonNull
  public final AppCompatTextView title;

  private ActivityESignatureHelpBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull WebView digitalSignatureHelp,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.digitalSignatureHelp = digitalSignatureHelp;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityESignatureHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityESignatureHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach fixed to false, the inflater returns the card itself, which bind then searches.
    View root = inflater.inflate(R.layout.activity_e_signature_help, parent, false);
    // Requesting an attach with a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityESignatureHelpBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.close_button;
      AppCompatImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.digital_signature_help;
      WebView digitalSignatureHelp = rootView.findViewById(id);
      if (digitalSignatureHelp == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a MaterialCardView.
      return new ActivityESignatureHelpBinding((MaterialCardView) rootView, closeButton,
          digitalSignatureHelp, title);
    }
    // The name of the ID that failed, for example package:id/digital_signature_help, goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
