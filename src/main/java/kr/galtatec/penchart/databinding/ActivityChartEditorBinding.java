/*
 * Wraps the view tree of the activity_chart_editor layout in an object whose final fields point at
 * twenty-eight named views, so callers need no lookups of their own. A caller gets an instance
 * from inflate, which builds the tree and hands its root to bind, or calls bind directly on a tree
 * that already exists. bind looks up each view by id in a fixed order and builds the object only
 * when every lookup succeeds. The first failed lookup ends in a NullPointerException that names
 * that id. An instance holds no state beyond the root and the view references it receives once, in
 * the constructor.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;
import kr.galtatec.penchart.view.RoundRectButton;

/**
 * The class is final and its constructor private, so instances come only from bind, either
 * directly or through inflate.
 */
public final class ActivityChartEditorBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the view it is given to that type; it is
   * reachable only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is final and refers to a view inside the root's tree, and bind never passes
   * null, which matches the NonNull marks.
   */
  @NonNull
  public final AppCompatButton addBoilerPlateMessages;

  @NonNull
  public final AppCompatButton addMemo;

  @NonNull
  public final ConstraintLayout boilerPlateMessagesBottomSheet;

  @NonNull
  public final View boilerPlateMessagesBottomSheetBackground;

  @NonNull
  public final RecyclerView boilerPlateMessagesRecyclerView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final AppCompatImageButton editAlbumButton;

  @NonNull
  public final AppCompatImageButton editCameraButton;

  @NonNull
  public final AppCompatImageButton editEraserButton;

  @NonNull
  public final AppCompatImageButton editMoveButton;

  @NonNull
  public final AppCompatImageButton editNeonpenButton;

  @NonNull
  public final AppCompatImageButton editPenButton;

  @NonNull
  public final AppCompatImageButton editPossibleHandButton;

  @NonNull
  public final AppCompatImageButton editTextButton;

  @NonNull
  public final LinearLayout editToolView;

  @NonNull
  public final AppCompatImageButton editUndoButton;

  @NonNull
  public final LinearLayout failedLoadImageView;

  @NonNull
  public final AppCompatImageButton floatingActionButtons;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final AppCompatImageButton navigationBack;

  /**
   * In this layout, navigation_bar is looked up as a Toolbar, while other bindings in this package
   * give the same id other view types, so the field type depends on the layout.
   */
  @NonNull
  public final Toolbar navigationBar;

  @NonNull
  public final AppCompatTextView navigationPageNumber;

  @NonNull
  public final AppCompatTextView navigationTitle;

  @NonNull
  public final AppCompatImageButton pageNextButton;

  @NonNull
  public final AppCompatImageButton pagePreviousButton;

  @NonNull
  public final RoundRectButton reloadImage;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final AppCompatTextView titleBoilerPlateMessages;

  /**
   * Called only from bind after every lookup has succeeded, so it stores the references without
   * checks. Many neighbouring parameters share a type, so swapping two arguments in bind's call
   * would still compile and bind the wrong views.
   */
  private ActivityChartEditorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton addBoilerPlateMessages, @NonNull AppCompatButton addMemo,
      @NonNull ConstraintLayout boilerPlateMessagesBottomSheet,
      @NonNull View boilerPlateMessagesBottomSheetBackground,
      @NonNull RecyclerView boilerPlateMessagesRecyclerView,
      @NonNull AppCompatImageButton closeButton, @NonNull AppCompatImageButton editAlbumButton,
      @NonNull AppCompatImageButton editCameraButton,
      @NonNull AppCompatImageButton editEraserButton,
      @NonNull AppCompatImageButton editMoveButton,
      @NonNull AppCompatImageButton editNeonpenButton, @NonNull AppCompatImageButton editPenButton,
      @NonNull AppCompatImageButton editPossibleHandButton,
      @NonNull AppCompatImageButton editTextButton, @NonNull LinearLayout editToolView,
      @NonNull AppCompatImageButton editUndoButton,
      @NonNull LinearLayout failedLoadImageView,
      @NonNull AppCompatImageButton floatingActionButtons,
      @NonNull FrameLayout imageContainer, @NonNull AppCompatImageButton navigationBack,
      @NonNull Toolbar navigationBar, @NonNull AppCompatTextView navigationPageNumber,
      @NonNull AppCompatTextView navigationTitle, @NonNull AppCompatImageButton pageNextButton,
      @NonNull AppCompatImageButton pagePreviousButton, @NonNull RoundRectButton reloadImage,
      @NonNull AppCompatButton saveButton, @NonNull AppCompatTextView titleBoilerPlateMessages) {
    this.rootView = rootView;
    this.addBoilerPlateMessages = addBoilerPlateMessages;
    this.addMemo = addMemo;
    this.boilerPlateMessagesBottomSheet = boilerPlateMessagesBottomSheet;
    this.boilerPlateMessagesBottomSheetBackground = boilerPlateMessagesBottomSheetBackground;
    this.boilerPlateMessagesRecyclerView = boilerPlateMessagesRecyclerView;
    this.closeButton = closeButton;
    this.editAlbumButton = editAlbumButton;
    this.editCameraButton = editCameraButton;
    this.editEraserButton = editEraserButton;
    this.editMoveButton = editMoveButton;
    this.editNeonpenButton = editNeonpenButton;
    this.editPenButton = editPenButton;
    this.editPossibleHandButton = editPossibleHandButton;
    this.editTextButton = editTextButton;
    this.editToolView = editToolView;
    this.editUndoButton = editUndoButton;
    this.failedLoadImageView = failedLoadImageView;
    this.floatingActionButtons = floatingActionButtons;
    this.imageContainer = imageContainer;
    this.navigationBack = navigationBack;
    this.navigationBar = navigationBar;
    this.navigationPageNumber = navigationPageNumber;
    this.navigationTitle = navigationTitle;
    this.pageNextButton = pageNextButton;
    this.pagePreviousButton = pagePreviousButton;
    this.reloadImage = reloadImage;
    this.saveButton = saveButton;
    this.titleBoilerPlateMessages = titleBoilerPlateMessages;
  }

  /**
   * Returns the root the instance was built from, typed as CoordinatorLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, for a caller that places the root itself. Without a parent, the
   * inflater has no container from which to build LayoutParams for the root's layout attributes.
   */
  @NonNull
  public static ActivityChartEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because addView is called on it directly.
   */
  @NonNull
  public static ActivityChartEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's LayoutParams from the parent's type.
    // Passing false for attachment makes inflate return the layout's own root rather than the
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_chart_editor, parent, false);
    // Adding the view here, after inflation, has the same result as attaching during inflation,
    // while bind still receives the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that loses a required id or changes a view's type fails here, at inflation time,
    // rather than later at first use.
    return bind(root);
  }

  /**
   * Accepts any view whose type is CoordinatorLayout and whose tree holds all 28 ids. findViewById
   * also matches the view itself, so the root may carry one of these ids.
   */
  @NonNull
  public static ActivityChartEditorBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. Lookups
    // stop at the first missing view, so if several are missing, only the earliest in this order
    // is reported.
    missingId: {
      id = R.id.add_boiler_plate_messages;
      // Each lookup takes its type from the variable it is assigned to. If a view with this id
      // exists but has another type, the assignment throws ClassCastException and never reaches
      // the missing-id message.
      AppCompatButton addBoilerPlateMessages = rootView.findViewById(id);
      if (addBoilerPlateMessages == null) {
        break missingId;
      }

      id = R.id.add_memo;
      AppCompatButton addMemo = rootView.findViewById(id);
      if (addMemo == null) {
        break missingId;
      }

      id = R.id.boiler_plate_messages_bottom_sheet;
      ConstraintLayout boilerPlateMessagesBottomSheet = rootView.findViewById(id);
      if (boilerPlateMessagesBottomSheet == null) {
        break missingId;
      }

      id = R.id.boiler_plate_messages_bottom_sheet_background;
      View boilerPlateMessagesBottomSheetBackground = rootView.findViewById(id);
      if (boilerPlateMessagesBottomSheetBackground == null) {
        break missingId;
      }

      id = R.id.boiler_plate_messages_recycler_view;
      RecyclerView boilerPlateMessagesRecyclerView = rootView.findViewById(id);
      if (boilerPlateMessagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.edit_album_button;
      AppCompatImageButton editAlbumButton = rootView.findViewById(id);
      if (editAlbumButton == null) {
        break missingId;
      }

      id = R.id.edit_camera_button;
      AppCompatImageButton editCameraButton = rootView.findViewById(id);
      if (editCameraButton == null) {
        break missingId;
      }

      id = R.id.edit_eraser_button;
      AppCompatImageButton editEraserButton = rootView.findViewById(id);
      if (editEraserButton == null) {
        break missingId;
      }

      id = R.id.edit_move_button;
      AppCompatImageButton editMoveButton = rootView.findViewById(id);
      if (editMoveButton == null) {
        break missingId;
      }

      id = R.id.edit_neonpen_button;
      AppCompatImageButton editNeonpenButton = rootView.findViewById(id);
      if (editNeonpenButton == null) {
        break missingId;
      }

      id = R.id.edit_pen_button;
      AppCompatImageButton editPenButton = rootView.findViewById(id);
      if (editPenButton == null) {
        break missingId;
      }

      id = R.id.edit_possible_hand_button;
      AppCompatImageButton editPossibleHandButton = rootView.findViewById(id);
      if (editPossibleHandButton == null) {
        break missingId;
      }

      id = R.id.edit_text_button;
      AppCompatImageButton editTextButton = rootView.findViewById(id);
      if (editTextButton == null) {
        break missingId;
      }

      id = R.id.edit_tool_view;
      LinearLayout editToolView = rootView.findViewById(id);
      if (editToolView == null) {
        break missingId;
      }

      id = R.id.edit_undo_button;
      AppCompatImageButton editUndoButton = rootView.findViewById(id);
      if (editUndoButton == null) {
        break missingId;
      }

      id = R.id.failed_load_image_view;
      LinearLayout failedLoadImageView = rootView.findViewById(id);
      if (failedLoadImageView == null) {
        break missingId;
      }

      id = R.id.floating_action_buttons;
      AppCompatImageButton floatingActionButtons = rootView.findViewById(id);
      if (floatingActionButtons == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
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

      id = R.id.navigation_page_number;
      AppCompatTextView navigationPageNumber = rootView.findViewById(id);
      if (navigationPageNumber == null) {
        break missingId;
      }

      id = R.id.navigation_title;
      AppCompatTextView navigationTitle = rootView.findViewById(id);
      if (navigationTitle == null) {
        break missingId;
      }

      id = R.id.page_next_button;
      AppCompatImageButton pageNextButton = rootView.findViewById(id);
      if (pageNextButton == null) {
        break missingId;
      }

      id = R.id.page_previous_button;
      AppCompatImageButton pagePreviousButton = rootView.findViewById(id);
      if (pagePreviousButton == null) {
        break missingId;
      }

      id = R.id.reload_image;
      RoundRectButton reloadImage = rootView.findViewById(id);
      if (reloadImage == null) {
        break missingId;
      }

      id = R.id.save_button;
      AppCompatButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title_boiler_plate_messages;
      AppCompatTextView titleBoilerPlateMessages = rootView.findViewById(id);
      if (titleBoilerPlateMessages == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned non-null. The root is cast last, so a root of
      // the wrong type shows up as a ClassCastException only after every child has been found.
      return new ActivityChartEditorBinding((CoordinatorLayout) rootView, addBoilerPlateMessages,
          addMemo, boilerPlateMessagesBottomSheet, boilerPlateMessagesBottomSheetBackground,
          boilerPlateMessagesRecyclerView, closeButton, editAlbumButton, editCameraButton,
          editEraserButton, editMoveButton, editNeonpenButton, editPenButton,
          editPossibleHandButton, editTextButton, editToolView, editUndoButton, failedLoadImageView,
          floatingActionButtons, imageContainer, navigationBack, navigationBar, navigationPageNumber,
          navigationTitle, pageNextButton, pagePreviousButton, reloadImage, saveButton,
          titleBoilerPlateMessages);
    }
    // Runs only after a break. getResourceName returns the full package:type/entry form, so a
    // missing add_memo is reported with a name ending in id/add_memo. It throws
    // Resources.NotFoundException itself if id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
