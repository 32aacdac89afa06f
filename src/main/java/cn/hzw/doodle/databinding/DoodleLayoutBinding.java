/*
 * Holds typed references to the views of the doodle_layout resource, so callers can reach them
 * without their own findViewById calls. Either inflate overload builds the view tree and passes
 * its root to bind. Bind looks up each required id under that root and throws a
 * NullPointerException naming the first id it cannot find. Otherwise it hands every view to the
 * private constructor. The title bar child is wrapped in its own DoodleTitleBarBinding, so that
 * class's bind checks the title bar's children. All fields are final, so an instance never changes
 * once built.
 */
package cn.hzw.doodle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.hzw.doodle.R;

public final class DoodleLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree. Bind casts the passed view to FrameLayout, so a root of any other
   * type fails with ClassCastException, but only after all lookups succeed.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnArrow;

  @NonNull
  public final ImageView btnFillCircle;

  @NonNull
  public final ImageView btnFillRect;

  @NonNull
  public final ImageView btnHandWrite;

  @NonNull
  public final ImageView btnHollCircle;

  @NonNull
  public final ImageView btnHollRect;

  @NonNull
  public final ImageView btnLine;

  @NonNull
  public final Button btnMosaicLevel1;

  @NonNull
  public final Button btnMosaicLevel2;

  @NonNull
  public final Button btnMosaicLevel3;

  @NonNull
  public final ImageView btnPenBitmap;

  @NonNull
  public final ImageView btnPenCopy;

  @NonNull
  public final ImageView btnPenEraser;

  @NonNull
  public final ImageView btnPenHand;

  @NonNull
  public final ImageView btnPenMosaic;

  @NonNull
  public final ImageView btnPenText;

  @NonNull
  public final ImageView btnRedo;

  @NonNull
  public final ImageView btnSetColor;

  @NonNull
  public final FrameLayout btnSetColorContainer;

  @NonNull
  public final ImageView btnUndo;

  @NonNull
  public final ImageView btnZoomer;

  @NonNull
  public final ImageView doodleBtnBrushEdit;

  @NonNull
  public final FrameLayout doodleContainer;

  @NonNull
  public final FrameLayout doodlePanel;

  @NonNull
  public final SeekBar doodleSeekbarSize;

  @NonNull
  public final TextView doodleSelectableBottom;

  @NonNull
  public final TextView doodleSelectableEdit;

  @NonNull
  public final LinearLayout doodleSelectableEditContainer;

  @NonNull
  public final TextView doodleSelectableRemove;

  @NonNull
  public final TextView doodleSelectableTop;

  /**
   * A nested binding rather than a view: bind finds the title bar by id as a plain View and lets
   * DoodleTitleBarBinding.bind resolve the children inside it.
   */
  @NonNull
  public final DoodleTitleBarBinding doodleTitleBar;

  @NonNull
  public final TextView itemScale;

  @NonNull
  public final LinearLayout mosaicMenu;

  @NonNull
  public final TextView paintSizeText;

  @NonNull
  public final LinearLayout penContainer;

  @NonNull
  public final LinearLayout shapeContainer;

  @NonNull
  public final FrameLayout sizeContainer;

  /**
   * Private, so bind is the only way to build an instance. Every argument has therefore already
   * passed a null check there, and the constructor only stores them.
   */
  private DoodleLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnArrow,
      @NonNull ImageView btnFillCircle, @NonNull ImageView btnFillRect,
      @NonNull ImageView btnHandWrite, @NonNull ImageView btnHollCircle,
      @NonNull ImageView btnHollRect, @NonNull ImageView btnLine, @NonNull Button btnMosaicLevel1,
      @NonNull Button btnMosaicLevel2, @NonNull Button btnMosaicLevel3,
      @NonNull ImageView btnPenBitmap, @NonNull ImageView btnPenCopy, @NonNull ImageView btnPenEraser,
      @NonNull ImageView btnPenHand, @NonNull ImageView btnPenMosaic,
      @NonNull ImageView btnPenText, @NonNull ImageView btnRedo, @NonNull ImageView btnSetColor,
      @NonNull FrameLayout btnSetColorContainer, @NonNull ImageView btnUndo,
      @NonNull ImageView btnZoomer, @NonNull ImageView doodleBtnBrushEdit,
      @NonNull FrameLayout doodleContainer, @NonNull FrameLayout doodlePanel,
      @NonNull SeekBar doodleSeekbarSize, @NonNull TextView doodleSelectableBottom,
      @NonNull TextView doodleSelectableEdit, @NonNull LinearLayout doodleSelectableEditContainer,
      @NonNull TextView doodleSelectableRemove, @NonNull TextView doodleSelectableTop,
      @NonNull DoodleTitleBarBinding doodleTitleBar, @NonNull TextView itemScale,
      @NonNull LinearLayout mosaicMenu, @NonNull TextView paintSizeText,
      @NonNull LinearLayout penContainer, @NonNull LinearLayout shapeContainer,
      @NonNull FrameLayout sizeContainer) {
    this.rootView = rootView;
    this.btnArrow = btnArrow;
    this.btnFillCircle = btnFillCircle;
    this.btnFillRect = btnFillRect;
    this.btnHandWrite = btnHandWrite;
    this.btnHollCircle = btnHollCircle;
    this.btnHollRect = btnHollRect;
    this.btnLine = btnLine;
    this.btnMosaicLevel1 = btnMosaicLevel1;
    this.btnMosaicLevel2 = btnMosaicLevel2;
    this.btnMosaicLevel3 = btnMosaicLevel3;
    this.btnPenBitmap = btnPenBitmap;
    this.btnPenCopy = btnPenCopy;
    this.btnPenEraser = btnPenEraser;
    this.btnPenHand = btnPenHand;
    this.btnPenMosaic = btnPenMosaic;
    this.btnPenText = btnPenText;
    this.btnRedo = btnRedo;
    this.btnSetColor = btnSetColor;
    this.btnSetColorContainer = btnSetColorContainer;
    this.btnUndo = btnUndo;
    this.btnZoomer = btnZoomer;
    this.doodleBtnBrushEdit = doodleBtnBrushEdit;
    this.doodleContainer = doodleContainer;
    this.doodlePanel = doodlePanel;
    this.doodleSeekbarSize = doodleSeekbarSize;
    this.doodleSelectableBottom = doodleSelectableBottom;
    this.doodleSelectableEdit = doodleSelectableEdit;
    this.doodleSelectableEditContainer = doodleSelectableEditContainer;
    this.doodleSelectableRemove = doodleSelectableRemove;
    this.doodleSelectableTop = doodleSelectableTop;
    this.doodleTitleBar = doodleTitleBar;
    this.itemScale = itemScale;
    this.mosaicMenu = mosaicMenu;
    this.paintSizeText = paintSizeText;
    this.penContainer = penContainer;
    this.shapeContainer = shapeContainer;
    this.sizeContainer = sizeContainer;
  }

  /**
   * Satisfies ViewBinding by returning the root that was passed to bind, typed as FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters from the XML are not resolved
   * against any container and the tree is not attached anywhere.
   */
  @NonNull
  public static DoodleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, even when the caller asked to attach. Passing
    // parent still lets the inflater build layout params for the root. Attaching by hand below
    // keeps root as the layout's own root; an attaching inflate would return the parent instead,
    // and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.doodle_layout, parent, false);
    // A true attachToParent needs a non-null parent, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleLayoutBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, when a lookup breaks out of the block, id still holds
    // the id that failed and can be reported after it.
    int id;
    // Labeled block: any missing view breaks to the code after it, and only a run in which every
    // lookup succeeds reaches the return at its end. Lookups run in the order written, so the
    // error names the first missing id in that order. For example, if btn_arrow exists but
    // btn_fill_circle does not, the break happens with id set to R.id.btn_fill_circle and no later
    // id is checked.
    missingId: {
      id = R.id.btn_arrow;
      // findViewById searches rootView and all its descendants, so a view with this id anywhere in
      // the tree passes, not only a direct child.
      ImageView btnArrow = rootView.findViewById(id);
      if (btnArrow == null) {
        break missingId;
      }

      id = R.id.btn_fill_circle;
      ImageView btnFillCircle = rootView.findViewById(id);
      if (btnFillCircle == null) {
        break missingId;
      }

      id = R.id.btn_fill_rect;
      ImageView btnFillRect = rootView.findViewById(id);
      if (btnFillRect == null) {
        break missingId;
      }

      id = R.id.btn_hand_write;
      ImageView btnHandWrite = rootView.findViewById(id);
      if (btnHandWrite == null) {
        break missingId;
      }

      id = R.id.btn_holl_circle;
      ImageView btnHollCircle = rootView.findViewById(id);
      if (btnHollCircle == null) {
        break missingId;
      }

      id = R.id.btn_holl_rect;
      ImageView btnHollRect = rootView.findViewById(id);
      if (btnHollRect == null) {
        break missingId;
      }

      id = R.id.btn_line;
      ImageView btnLine = rootView.findViewById(id);
      if (btnLine == null) {
        break missingId;
      }

      id = R.id.btn_mosaic_level1;
      Button btnMosaicLevel1 = rootView.findViewById(id);
      if (btnMosaicLevel1 == null) {
        break missingId;
      }

      id = R.id.btn_mosaic_level2;
      Button btnMosaicLevel2 = rootView.findViewById(id);
      if (btnMosaicLevel2 == null) {
        break missingId;
      }

      id = R.id.btn_mosaic_level3;
      Button btnMosaicLevel3 = rootView.findViewById(id);
      if (btnMosaicLevel3 == null) {
        break missingId;
      }

      id = R.id.btn_pen_bitmap;
      ImageView btnPenBitmap = rootView.findViewById(id);
      if (btnPenBitmap == null) {
        break missingId;
      }

      id = R.id.btn_pen_copy;
      ImageView btnPenCopy = rootView.findViewById(id);
      if (btnPenCopy == null) {
        break missingId;
      }

      id = R.id.btn_pen_eraser;
      ImageView btnPenEraser = rootView.findViewById(id);
      if (btnPenEraser == null) {
        break missingId;
      }

      id = R.id.btn_pen_hand;
      ImageView btnPenHand = rootView.findViewById(id);
      if (btnPenHand == null) {
        break missingId;
      }

      id = R.id.btn_pen_mosaic;
      ImageView btnPenMosaic = rootView.findViewById(id);
      if (btnPenMosaic == null) {
        break missingId;
      }

      id = R.id.btn_pen_text;
      ImageView btnPenText = rootView.findViewById(id);
      if (btnPenText == null) {
        break missingId;
      }

      id = R.id.btn_redo;
      ImageView btnRedo = rootView.findViewById(id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btn_set_color;
      ImageView btnSetColor = rootView.findViewById(id);
      if (btnSetColor == null) {
        break missingId;
      }

      id = R.id.btn_set_color_container;
      FrameLayout btnSetColorContainer = rootView.findViewById(id);
      if (btnSetColorContainer == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      ImageView btnUndo = rootView.findViewById(id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.btn_zoomer;
      ImageView btnZoomer = rootView.findViewById(id);
      if (btnZoomer == null) {
        break missingId;
      }

      id = R.id.doodle_btn_brush_edit;
      ImageView doodleBtnBrushEdit = rootView.findViewById(id);
      if (doodleBtnBrushEdit == null) {
        break missingId;
      }

      id = R.id.doodle_container;
      FrameLayout doodleContainer = rootView.findViewById(id);
      if (doodleContainer == null) {
        break missingId;
      }

      id = R.id.doodle_panel;
      FrameLayout doodlePanel = rootView.findViewById(id);
      if (doodlePanel == null) {
        break missingId;
      }

      id = R.id.doodle_seekbar_size;
      SeekBar doodleSeekbarSize = rootView.findViewById(id);
      if (doodleSeekbarSize == null) {
        break missingId;
      }

      id = R.id.doodle_selectable_bottom;
      TextView doodleSelectableBottom = rootView.findViewById(id);
      if (doodleSelectableBottom == null) {
        break missingId;
      }

      id = R.id.doodle_selectable_edit;
      TextView doodleSelectableEdit = rootView.findViewById(id);
      if (doodleSelectableEdit == null) {
        break missingId;
      }

      id = R.id.doodle_selectable_edit_container;
      LinearLayout doodleSelectableEditContainer = rootView.findViewById(id);
      if (doodleSelectableEditContainer == null) {
        break missingId;
      }

      id = R.id.doodle_selectable_remove;
      TextView doodleSelectableRemove = rootView.findViewById(id);
      if (doodleSelectableRemove == null) {
        break missingId;
      }

      id = R.id.doodle_selectable_top;
      TextView doodleSelectableTop = rootView.findViewById(id);
      if (doodleSelectableTop == null) {
        break missingId;
      }

      id = R.id.doodle_title_bar;
      // Fetched as a plain View because only its presence is checked here; the nested bind below
      // handles its type and its own children.
      View doodleTitleBar = rootView.findViewById(id);
      if (doodleTitleBar == null) {
        break missingId;
      }
      // If a child of the title bar is missing, DoodleTitleBarBinding.bind throws its own
      // NullPointerException naming that inner id. The exception propagates out of this method,
      // and the lookups that follow never run.
      DoodleTitleBarBinding binding_doodleTitleBar = DoodleTitleBarBinding.bind(doodleTitleBar);

      id = R.id.item_scale;
      TextView itemScale = rootView.findViewById(id);
      if (itemScale == null) {
        break missingId;
      }

      id = R.id.mosaic_menu;
      LinearLayout mosaicMenu = rootView.findViewById(id);
      if (mosaicMenu == null) {
        break missingId;
      }

      id = R.id.paint_size_text;
      TextView paintSizeText = rootView.findViewById(id);
      if (paintSizeText == null) {
        break missingId;
      }

      id = R.id.pen_container;
      LinearLayout penContainer = rootView.findViewById(id);
      if (penContainer == null) {
        break missingId;
      }

      id = R.id.shape_container;
      LinearLayout shapeContainer = rootView.findViewById(id);
      if (shapeContainer == null) {
        break missingId;
      }

      id = R.id.size_container;
      FrameLayout sizeContainer = rootView.findViewById(id);
      if (sizeContainer == null) {
        break missingId;
      }

      // The cast happens only here, after every lookup, so a root that is not a FrameLayout passes
      // all the null checks and then fails with ClassCastException.
      return new DoodleLayoutBinding((FrameLayout) rootView, btnArrow, btnFillCircle, btnFillRect,
          btnHandWrite, btnHollCircle, btnHollRect, btnLine, btnMosaicLevel1, btnMosaicLevel2,
          btnMosaicLevel3, btnPenBitmap, btnPenCopy, btnPenEraser, btnPenHand, btnPenMosaic,
          btnPenText, btnRedo, btnSetColor, btnSetColorContainer, btnUndo, btnZoomer,
          doodleBtnBrushEdit, doodleContainer, doodlePanel, doodleSeekbarSize,
          doodleSelectableBottom, doodleSelectableEdit, doodleSelectableEditContainer,
          doodleSelectableRemove, doodleSelectableTop, binding_doodleTitleBar, itemScale, mosaicMenu,
          paintSizeText, penContainer, shapeContainer, sizeContainer);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry. The message
    // then reads, for example, Missing required view with ID: <package>:id/btn_fill_circle instead
    // of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so this exception is the single failure path for a missing
    // view, and callers never receive a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
