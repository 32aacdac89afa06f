/*
 * Holds typed references to the views of the customer chart layout, so callers can reach them
 * without repeated lookups. An instance comes from inflate, which inflates the layout and hands
 * its root to bind, or from bind called directly on a root that is already inflated. bind looks up
 * twelve views by ID in alphabetical order of ID name. It either builds the object with all twelve
 * or throws, naming the first ID it could not find. Every field is final and is set once in the
 * private constructor.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ActivityCustomerChartBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the exact view that bind received, so showing
   * or attaching it shows the whole layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton addFile;

  @NonNull
  public final LinearLayout addFromCamera;

  @NonNull
  public final LinearLayout addFromChartSample;

  @NonNull
  public final LinearLayout addFromGallery;

  /**
   * A ConstraintLayout Group draws nothing itself. Changing its visibility changes the visibility
   * of every view it references in the layout.
   */
  @NonNull
  public final Group floatingActionButtons;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatImageButton navigationBack;

  @NonNull
  public final Toolbar navigationBar;

  @NonNull
  public final AppCompatTextView navigationTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView progressImage;

  @NonNull
  public final LinearLayout uploadingProgress;

  /**
   * Private, so every instance comes from bind after all twelve views have been found. The
   * arguments are stored as given, with no further checks.
   */
  private ActivityCustomerChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton addFile, @NonNull LinearLayout addFromCamera,
      @NonNull LinearLayout addFromChartSample, @NonNull LinearLayout addFromGallery,
      @NonNull Group floatingActionButtons, @NonNull FrameLayout fragmentContainer,
      @NonNull AppCompatImageButton navigationBack, @NonNull Toolbar navigationBar,
      @NonNull AppCompatTextView navigationTitle, @NonNull ProgressBar progressBar,
      @NonNull AppCompatImageView progressImage, @NonNull LinearLayout uploadingProgress) {
    this.rootView = rootView;
    this.addFile = addFile;
    this.addFromCamera = addFromCamera;
    this.addFromChartSample = addFromChartSample;
    this.addFromGallery = addFromGallery;
    this.floatingActionButtons = floatingActionButtons;
    this.fragmentContainer = fragmentContainer;
    this.navigationBack = navigationBack;
    this.navigationBar = navigationBar;
    this.navigationTitle = navigationTitle;
    this.progressBar = progressBar;
    this.progressImage = progressImage;
    this.uploadingProgress = uploadingProgress;
  }

  /**
   * Narrows the View return type of ViewBinding to the layout's real root class, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerChartBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached. The
    // caller must attach or display getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. If it attached, it would return the parent instead of
    // the layout root, and bind would search the wrong view. A non-null parent still supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_customer_chart, parent, false);
    // Passing true with a null parent throws a NullPointerException here, so a parent is required
    // whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerChartBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      // findViewById searches rootView and its descendants and returns the first match. The result
      // is cast to the declared type on assignment, so a view of another class with this ID throws
      // ClassCastException rather than reaching the null check.
      id = R.id.add_file;
      AppCompatImageButton addFile = rootView.findViewById(id);
      if (addFile == null) {
        break missingId;
      }

      id = R.id.add_from_camera;
      LinearLayout addFromCamera = rootView.findViewById(id);
      if (addFromCamera == null) {
        break missingId;
      }

      id = R.id.add_from_chart_sample;
      LinearLayout addFromChartSample = rootView.findViewById(id);
      if (addFromChartSample == null) {
        break missingId;
      }

      id = R.id.add_from_gallery;
      LinearLayout addFromGallery = rootView.findViewById(id);
      if (addFromGallery == null) {
        break missingId;
      }

      id = R.id.floating_action_buttons;
      Group floatingActionButtons = rootView.findViewById(id);
      if (floatingActionButtons == null) {
        break missingId;
      }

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
      Toolbar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.navigation_title;
      AppCompatTextView navigationTitle = rootView.findViewById(id);
      if (navigationTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_image;
      AppCompatImageView progressImage = rootView.findViewById(id);
      if (progressImage == null) {
        break missingId;
      }

      id = R.id.uploading_progress;
      LinearLayout uploadingProgress = rootView.findViewById(id);
      if (uploadingProgress == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast assumes the layout root is a
      // ConstraintLayout, and any other root class throws ClassCastException.
      return new ActivityCustomerChartBinding((ConstraintLayout) rootView, addFile, addFromCamera,
          addFromChartSample, addFromGallery, floatingActionButtons, fragmentContainer,
          navigationBack, navigationBar, navigationTitle, progressBar, progressImage,
          uploadingProgress);
    }
    // id still holds the ID whose lookup failed. For example, if add_file is found but
    // add_from_camera is not, the message ends with a name of the form package:id/add_from_camera.
    // Only that first missing ID is reported, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
