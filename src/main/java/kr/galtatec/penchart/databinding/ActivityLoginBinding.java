/*
 * Gives typed access to the views of the login layout, so callers need not look them up by id.
 * Both inflate overloads create the layout and pass its root to bind, and bind can also be called
 * on a root that is already inflated. bind finds each required child under that root and gives
 * them to the private constructor, which stores them in final fields that are set once.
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
import kr.galtatec.penchart.view.RoundRectButton;
import kr.galtatec.penchart.view.UnderLinedEditText;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton autoLoginCheckBox;

  @NonNull
  public final AppCompatTextView copyright;

  @NonNull
  public final UnderLinedEditText inputId;

  @NonNull
  public final UnderLinedEditText inputPassword;

  @NonNull
  public final RoundRectButton loginButton;

  @NonNull
  public final AppCompatTextView textCs;

  /**
   * Private, so bind is the only way to get an instance, and every field has passed its null check
   * before it is stored.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton autoLoginCheckBox, @NonNull AppCompatTextView copyright,
      @NonNull UnderLinedEditText inputId, @NonNull UnderLinedEditText inputPassword,
      @NonNull RoundRectButton loginButton, @NonNull AppCompatTextView textCs) {
    this.rootView = rootView;
    this.autoLoginCheckBox = autoLoginCheckBox;
    this.copyright = copyright;
    this.inputId = inputId;
    this.inputPassword = inputPassword;
    this.loginButton = loginButton;
    this.textCs = textCs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the XML root's layout params are dropped and the root stays detached, so
    // the caller is expected to attach it, for example by passing getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false lets the parent build layout params,
    // while the returned view is still the layout's own root. Passing true would return the parent
    // instead, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Attaching is done by hand here, so a true flag with a null parent fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // The lookups run in the order below, so after an early exit, id holds the first id whose view
    // was not found.
    missingId: {
      id = R.id.auto_login_check_box;
      AppCompatButton autoLoginCheckBox = rootView.findViewById(id);
      if (autoLoginCheckBox == null) {
        break missingId;
      }

      id = R.id.copyright;
      AppCompatTextView copyright = rootView.findViewById(id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.input_id;
      UnderLinedEditText inputId = rootView.findViewById(id);
      if (inputId == null) {
        break missingId;
      }

      id = R.id.input_password;
      UnderLinedEditText inputPassword = rootView.findViewById(id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.login_button;
      RoundRectButton loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.text_cs;
      AppCompatTextView textCs = rootView.findViewById(id);
      if (textCs == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type makes bind
      // throw ClassCastException.
      return new ActivityLoginBinding((ConstraintLayout) rootView, autoLoginCheckBox, copyright,
          inputId, inputPassword, loginButton, textCs);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing
    // login_button is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
