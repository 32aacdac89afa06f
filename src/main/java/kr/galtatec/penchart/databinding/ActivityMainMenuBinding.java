/*
 * Gives typed access to the views of the main menu layout, such as the user and hospital labels,
 * the menu container, the close and logout controls, and the background view. The inflate
 * overloads create the layout and pass its root to bind; bind can also be used on an existing
 * root. bind resolves nine ids in order under that root. It builds an instance only when all nine
 * are found, otherwise it throws naming the first missing id.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ActivityMainMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final AppCompatTextView digitalSignature;

  @NonNull
  public final LinearLayout goChartSample;

  @NonNull
  public final AppCompatTextView hospitalName;

  /**
   * Typed as FrameLayout rather than a button class, so click handling goes through the generic
   * View listener methods.
   */
  @NonNull
  public final FrameLayout logoutButton;

  /**
   * Plain View, so only View-level methods are available through this field.
   */
  @NonNull
  public final View mainMenuBackground;

  @NonNull
  public final LinearLayout menuView;

  @NonNull
  public final AppCompatTextView userEmail;

  @NonNull
  public final AppCompatTextView userName;

  /**
   * Private, so every instance comes from bind with all nine views checked for null.
   */
  private ActivityMainMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull AppCompatTextView digitalSignature,
      @NonNull LinearLayout goChartSample, @NonNull AppCompatTextView hospitalName,
      @NonNull FrameLayout logoutButton, @NonNull View mainMenuBackground,
      @NonNull LinearLayout menuView, @NonNull AppCompatTextView userEmail,
      @NonNull AppCompatTextView userName) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.digitalSignature = digitalSignature;
    this.goChartSample = goChartSample;
    this.hospitalName = hospitalName;
    this.logoutButton = logoutButton;
    this.mainMenuBackground = mainMenuBackground;
    this.menuView = menuView;
    this.userEmail = userEmail;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, leaving the caller to place the returned root, for example
    // via setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root while the parent still provides layout
    // params; with true the parent would be returned and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_main_menu, parent, false);
    // A true flag requires a non-null parent, otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Lookups run in the listed order, so after an early exit, id names the first view that was
    // not found, not a later one.
    missingId: {
      // The same close_button id also appears in the text input dialog's layout. findViewById only
      // searches under this root, so the two do not clash.
      id = R.id.close_button;
      AppCompatImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.digital_signature;
      AppCompatTextView digitalSignature = rootView.findViewById(id);
      if (digitalSignature == null) {
        break missingId;
      }

      id = R.id.go_chart_sample;
      LinearLayout goChartSample = rootView.findViewById(id);
      if (goChartSample == null) {
        break missingId;
      }

      id = R.id.hospital_name;
      AppCompatTextView hospitalName = rootView.findViewById(id);
      if (hospitalName == null) {
        break missingId;
      }

      id = R.id.logout_button;
      FrameLayout logoutButton = rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.main_menu_background;
      View mainMenuBackground = rootView.findViewById(id);
      if (mainMenuBackground == null) {
        break missingId;
      }

      id = R.id.menu_view;
      LinearLayout menuView = rootView.findViewById(id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.user_email;
      AppCompatTextView userEmail = rootView.findViewById(id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_name;
      AppCompatTextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout, otherwise a ClassCastException is
      // thrown here.
      return new ActivityMainMenuBinding((ConstraintLayout) rootView, closeButton, digitalSignature,
          goChartSample, hospitalName, logoutButton, mainMenuBackground, menuView, userEmail,
          userName);
    }
    // Example: with menu_view missing, the block exits on that lookup and the message names
    // menu_view, even if user_email and user_name are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
