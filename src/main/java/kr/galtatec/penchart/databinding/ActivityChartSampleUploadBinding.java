/*
 * Binds the activity_chart_sample_upload layout, whose root is a MaterialCardView, to six required
 * child views held in final fields. inflate builds the tree and passes its root to bind. bind
 * looks up each id in turn and constructs the binding only if all six are present. Otherwise it
 * throws a NullPointerException with the name of the first id it could not find.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import kr.galtatec.penchart.R;

public final class ActivityChartSampleUploadBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatImageButton navigationBack;

  /**
   * Here navigation_bar is a LinearLayout, so this field's type differs from the field of the same
   * name in other bindings of this package.
   */
  @NonNull
  public final LinearLayout navigationBar;

  @NonNull
  public final AppCompatTextView navigationTitle;

  /**
   * Looked up as an AppCompatTextView, so the view under select_button must be that type or a
   * subclass of it, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView selectButton;

  /**
   * Its type comes from the Material Components library, so the layout must declare that class or
   * a subclass under upload_button.
   */
  @NonNull
  public final ExtendedFloatingActionButton uploadButton;

  private ActivityChartSampleUploadBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull AppCompatImageButton navigationBack,
      @NonNull LinearLayout navigationBar, @NonNull AppCompatTextView navigationTitle,
      @NonNull AppCompatTextView selectButton,
      @NonNull ExtendedFloatingActionButton uploadButton) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.navigationBack = navigationBack;
    this.navigationBar = navigationBar;
    this.navigationTitle = navigationTitle;
    this.selectButton = selectButton;
    this.uploadButton = uploadButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChartSampleUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChartSampleUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's LayoutParams; attachment happens below, and only
    // when the caller asks for it.
    View root = inflater.inflate(R.layout.activity_chart_sample_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChartSampleUploadBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // Six lookups run in declared order, and id keeps the last one tried. For example, a layout
    // without upload_button passes the first five checks, breaks at the sixth, and is reported as
    // missing upload_button.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.navigation_back;
      AppCompatImageButton navigationBack = rootView.findViewById(id);
      if (navigationBack == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      LinearLayout navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.navigation_title;
      AppCompatTextView navigationTitle = rootView.findViewById(id);
      if (navigationTitle == null) {
        break missingId;
      }

      id = R.id.select_button;
      AppCompatTextView selectButton = rootView.findViewById(id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.upload_button;
      ExtendedFloatingActionButton uploadButton = rootView.findViewById(id);
      if (uploadButton == null) {
        break missingId;
      }

      // The cast succeeds only when the bound root is a MaterialCardView or a subclass of it.
      return new ActivityChartSampleUploadBinding((MaterialCardView) rootView, fragmentContainer,
          navigationBack, navigationBar, navigationTitle, selectButton, uploadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
