// Stand-in for the doodle library's DoodleOnSingleTouchGestureListener: turns the gestures a touch
// detector reports (view coordinates) into doodle actions (stubs/, not the real library).
//
// Edit mode (DoodleView.isEditMode()): a tap selects the topmost text/picture under the finger or
// deselects; a drag that starts on an item selects and moves it, otherwise it moves the selected
// item, or pans the zoomed image when nothing is selected.
// Otherwise: with pen TEXT or BITMAP a tap on the image calls onCreateSelectableItem with bitmap
// coordinates; with BRUSH or ERASER a drag draws a stroke and a tap a dot; drags with other pens pan.
// Two fingers zoom between doodleMinScale and doodleMaxScale and pan.
package cn.hzw.doodle;

import android.graphics.Color;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleOnSingleTouchGestureListener {

    public interface ISelectionListener {
        /** selected is true when selectableItem became the selection, false when it stopped being it. */
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        /** A tap outside edit mode with pen TEXT or BITMAP, at bitmap coordinates (x, y). */
        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    protected final DoodleView mDoodle;
    private final ISelectionListener mSelectionListener;
    private IDoodleSelectableItem mSelectedItem;
    private DoodlePath mCurrentPath;
    private boolean mMovingItem, mPanning;
    private float mLastFocusX, mLastFocusY;

    public DoodleOnSingleTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        mDoodle = doodle;
        mSelectionListener = listener;
        if (doodle != null) doodle.mSelectionOwner = this;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Makes item the selection (null: none). The new selection is stored before the listener
     * hears of the old item's deselection, then of the new item's selection.
     */
    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = mSelectedItem;
        if (old == item) return;
        mSelectedItem = item;
        if (old != null) {
            old.setSelected(false);
            if (mSelectionListener != null) mSelectionListener.onSelectedItem(mDoodle, old, false);
        }
        if (item != null) {
            item.setSelected(true);
            if (mSelectionListener != null) mSelectionListener.onSelectedItem(mDoodle, item, true);
        }
        if (mDoodle != null) mDoodle.refresh();
    }

    /** A tap at view point (touchX, touchY). */
    public void onSingleTapUp(float touchX, float touchY) {
        if (mDoodle == null) return;
        float x = mDoodle.toX(touchX), y = mDoodle.toY(touchY);
        if (mDoodle.isEditMode()) {
            setSelectedItem(mDoodle.findSelectableItemAt(x, y));
            return;
        }
        IDoodlePen pen = mDoodle.getPen();
        if (pen == DoodlePen.TEXT || pen == DoodlePen.BITMAP) {
            if (!mDoodle.isDrawableOutside() && !mDoodle.isInsideBitmap(x, y)) return;
            if (mSelectionListener != null) mSelectionListener.onCreateSelectableItem(mDoodle, x, y);
        } else if (isDrawingPen(pen)) {
            DoodlePath dot = newPath(pen, x, y);
            dot.finish();
            mDoodle.addItem(dot);
        }
    }

    /** A drag starts; (touchX, touchY) is where the finger went down. */
    public void onScrollBegin(float touchX, float touchY) {
        if (mDoodle == null) return;
        float x = mDoodle.toX(touchX), y = mDoodle.toY(touchY);
        mMovingItem = mPanning = false;
        mCurrentPath = null;
        if (mDoodle.isEditMode()) {
            IDoodleSelectableItem hit = mDoodle.findSelectableItemAt(x, y);
            if (hit != null) setSelectedItem(hit);
            if (mSelectedItem != null) mMovingItem = true;
            else mPanning = true;
        } else if (isDrawingPen(mDoodle.getPen())) {
            mCurrentPath = newPath(mDoodle.getPen(), x, y);
            mDoodle.setDrawingItem(mCurrentPath);
        } else {
            mPanning = true;
        }
    }

    /** The finger moved to (touchX, touchY), by (dx, dy) since the last call; view pixels. */
    public void onScroll(float touchX, float touchY, float dx, float dy) {
        if (mDoodle == null) return;
        if (mMovingItem && mSelectedItem != null) {
            float s = mDoodle.getAllScale();
            mSelectedItem.setLocation(mSelectedItem.getLocationX() + dx / s, mSelectedItem.getLocationY() + dy / s);
            mDoodle.notifyItemChanged();
        } else if (mCurrentPath != null) {
            mCurrentPath.lineTo(mDoodle.toX(touchX), mDoodle.toY(touchY));
            mDoodle.invalidate();
        } else if (mPanning) {
            mDoodle.setDoodleTranslation(mDoodle.getDoodleTranslationX() + dx, mDoodle.getDoodleTranslationY() + dy);
        }
    }

    /** The drag ended at (touchX, touchY); a stroke in progress becomes an item. */
    public void onScrollEnd(float touchX, float touchY) {
        if (mDoodle == null) return;
        if (mCurrentPath != null) {
            mCurrentPath.lineTo(mDoodle.toX(touchX), mDoodle.toY(touchY));
            mCurrentPath.finish();
            DoodlePath path = mCurrentPath;
            mCurrentPath = null;
            mDoodle.setDrawingItem(null);
            mDoodle.addItem(path);
        }
        mMovingItem = mPanning = false;
    }

    /** Two fingers start zooming around the view point (focusX, focusY). */
    public void onScaleBegin(float focusX, float focusY) {
        mLastFocusX = focusX;
        mLastFocusY = focusY;
    }

    /** Zooms by factor around the focus and pans by the focus movement. */
    public void onScale(float factor, float focusX, float focusY) {
        if (mDoodle == null) return;
        mDoodle.setDoodleScale(mDoodle.getDoodleScale() * factor, focusX, focusY);
        mDoodle.setDoodleTranslation(mDoodle.getDoodleTranslationX() + focusX - mLastFocusX,
                mDoodle.getDoodleTranslationY() + focusY - mLastFocusY);
        mLastFocusX = focusX;
        mLastFocusY = focusY;
    }

    public void onScaleEnd() {
    }

    private static boolean isDrawingPen(IDoodlePen pen) {
        return pen == DoodlePen.BRUSH || pen == DoodlePen.ERASER;
    }

    private DoodlePath newPath(IDoodlePen pen, float x, float y) {
        IDoodleColor color = mDoodle.getColor();
        return new DoodlePath(pen, color != null ? color.copy() : new DoodleColor(Color.BLACK), mDoodle.getSize(), x, y);
    }
}
