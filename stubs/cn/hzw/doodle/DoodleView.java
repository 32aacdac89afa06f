// Stand-in for the doodle library's DoodleView: a View that shows an image scaled to fit and draws
// stroke, text and picture items over it (stubs/, not the real library).
//
// Coordinates: items live in bitmap pixels. The image is fitted into the view at centerScale
// (min(viewW / bitmapW, viewH / bitmapH)) and centred; doodleScale (1 = fit) zooms on top of that,
// and a translation pans. toX/toY turn view (touch) coordinates into bitmap coordinates.
//
// unitSize = density / centerScale: the number of bitmap pixels that show as 1dp on screen at the
// fit scale, so a size of N * unitSize draws N dp wide at the fit scale. Before the first layout
// centerScale is estimated from the display size; on the first layout the current pen size is
// rescaled by newUnitSize / estimatedUnitSize, so a size set from unitSize before layout keeps its
// meaning.
//
// Layers: the original image is drawn first, then all items into one offscreen layer, so ERASER
// strokes clear strokes, texts and pictures back to the original image. save() does the same into a
// new bitmap of the original size.
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;

public class DoodleView extends View implements IDoodle {
    private final Bitmap mBitmap;
    private final IDoodleListener mListener;
    private final boolean mCacheItems;
    private final List<IDoodleItem> mItems = new ArrayList<>();
    private IDoodleItem mDrawingItem;
    private IDoodleTouchDetector mDefaultDetector;
    /** The gesture listener that owns the selection; told when a selected item is removed. */
    DoodleOnSingleTouchGestureListener mSelectionOwner;

    private IDoodlePen mPen = DoodlePen.BRUSH;
    private IDoodleColor mColor = new DoodleColor(Color.RED);
    private float mSize;
    private IDoodleShape mShape = DoodleShape.HAND_WRITE;
    private float mZoomerScale = 1f;
    private boolean mDrawableOutside;
    private float mMinScale = 1f, mMaxScale = 10f;
    private boolean mEditMode;

    private boolean mLaidOut, mReadyCalled;
    private float mCenterScale, mCenterTransX, mCenterTransY;
    private float mScale = 1f, mTransX, mTransY;

    private Bitmap mCache;
    private boolean mCacheDirty = true;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Paint mSelectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTmpRect = new RectF();

    /**
     * @param bitmap     the image to draw on (must not be null)
     * @param cacheItems true: finished items are kept drawn in an offscreen bitmap of the image size
     *                   and redrawn only when they change (faster with many strokes; anything drawn
     *                   outside the image is then cut off on screen too). false: all items are drawn
     *                   on every frame.
     * @param listener   told when the view is ready and when save() has a picture; may be null
     */
    public DoodleView(Context context, Bitmap bitmap, boolean cacheItems, IDoodleListener listener) {
        super(context);
        if (bitmap == null) throw new IllegalArgumentException("bitmap is null");
        mBitmap = bitmap;
        mCacheItems = cacheItems;
        mListener = listener;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mCenterScale = Math.min(dm.widthPixels / (float) bitmap.getWidth(),
                dm.heightPixels / (float) bitmap.getHeight());
        mSize = 6 * getUnitSize();
        mSelectionPaint.setStyle(Paint.Style.STROKE);
        mSelectionPaint.setColor(0xFF2196F3);
        setFocusable(true);
    }

    // ---- view geometry ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        float oldUnit = getUnitSize();
        mCenterScale = Math.min(w / (float) mBitmap.getWidth(), h / (float) mBitmap.getHeight());
        mCenterTransX = (w - mBitmap.getWidth() * mCenterScale) / 2f;
        mCenterTransY = (h - mBitmap.getHeight() * mCenterScale) / 2f;
        if (!mLaidOut) {
            mLaidOut = true;
            mSize = mSize * getUnitSize() / oldUnit;
        }
        clampTranslation();
        if (!mReadyCalled) {
            mReadyCalled = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onReady(DoodleView.this);
                }
            });
        }
    }

    /** The scale that fits the image into the view (estimated from the display before layout). */
    public float getCenterScale() {
        return mCenterScale;
    }

    /** centerScale times doodleScale: screen pixels per bitmap pixel. */
    public float getAllScale() {
        return mCenterScale * mScale;
    }

    private float offsetX() {
        return mCenterTransX + mTransX;
    }

    private float offsetY() {
        return mCenterTransY + mTransY;
    }

    /** View x to bitmap x. */
    public float toX(float touchX) {
        return (touchX - offsetX()) / getAllScale();
    }

    /** View y to bitmap y. */
    public float toY(float touchY) {
        return (touchY - offsetY()) / getAllScale();
    }

    @Override
    public float getDoodleScale() {
        return mScale;
    }

    /** Zooms to scale (clamped to doodleMinScale..doodleMaxScale) keeping the view point (pivotX, pivotY) still. */
    public void setDoodleScale(float scale, float pivotX, float pivotY) {
        float s = Math.max(mMinScale, Math.min(mMaxScale, scale));
        float bx = toX(pivotX), by = toY(pivotY);
        mScale = s;
        mTransX = pivotX - bx * getAllScale() - mCenterTransX;
        mTransY = pivotY - by * getAllScale() - mCenterTransY;
        clampTranslation();
        invalidate();
    }

    /** Pan in view pixels, relative to the centred position. */
    public float getDoodleTranslationX() {
        return mTransX;
    }

    public float getDoodleTranslationY() {
        return mTransY;
    }

    public void setDoodleTranslation(float transX, float transY) {
        mTransX = transX;
        mTransY = transY;
        clampTranslation();
        invalidate();
    }

    /** Keeps the image covering the view where it is larger than the view, centred otherwise. */
    private void clampTranslation() {
        if (!mLaidOut) return;
        mTransX = clampAxis(mTransX, mCenterTransX, mBitmap.getWidth() * getAllScale(), getWidth());
        mTransY = clampAxis(mTransY, mCenterTransY, mBitmap.getHeight() * getAllScale(), getHeight());
    }

    private static float clampAxis(float trans, float centerTrans, float imageSize, float viewSize) {
        float offset = centerTrans + trans;
        if (imageSize <= viewSize) {
            offset = (viewSize - imageSize) / 2f;
        } else {
            offset = Math.max(viewSize - imageSize, Math.min(0f, offset));
        }
        return offset - centerTrans;
    }

    boolean isInsideBitmap(float x, float y) {
        return x >= 0 && y >= 0 && x <= mBitmap.getWidth() && y <= mBitmap.getHeight();
    }

    // ---- touch ----

    public void setDefaultTouchDetector(IDoodleTouchDetector detector) {
        mDefaultDetector = detector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDefaultDetector != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return mDefaultDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /** In edit mode taps select items and drags move them; otherwise the pen draws or creates items. */
    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        invalidate();
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mLaidOut) return;
        float scale = getAllScale();
        int base = canvas.save();
        canvas.translate(offsetX(), offsetY());
        canvas.scale(scale, scale);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

        // layer bounds: the visible part of the view, limited to the image unless drawable outside
        mTmpRect.set(toX(0), toY(0), toX(getWidth()), toY(getHeight()));
        if (!mDrawableOutside) {
            canvas.clipRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            if (!mTmpRect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
                canvas.restoreToCount(base);
                return;
            }
        }
        int layer = canvas.saveLayer(mTmpRect, null);
        if (mCacheItems) {
            if (mCache == null || mCacheDirty) {
                if (mCache == null) {
                    mCache = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                }
                mCache.eraseColor(Color.TRANSPARENT);
                drawItems(new Canvas(mCache));
                mCacheDirty = false;
            }
            canvas.drawBitmap(mCache, 0, 0, null);
        } else {
            drawItems(canvas);
        }
        if (mDrawingItem != null) mDrawingItem.draw(canvas);
        canvas.restoreToCount(layer);

        if (mEditMode) {
            float dp = getResources().getDisplayMetrics().density;
            mSelectionPaint.setStrokeWidth(2 * dp / scale);
            mSelectionPaint.setPathEffect(new DashPathEffect(new float[]{6 * dp / scale, 4 * dp / scale}, 0));
            for (IDoodleItem item : mItems) {
                if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).isSelected()) {
                    ((IDoodleSelectableItem) item).getBounds(mTmpRect);
                    mTmpRect.inset(-4 * dp / scale, -4 * dp / scale);
                    canvas.drawRect(mTmpRect, mSelectionPaint);
                }
            }
        }
        canvas.restoreToCount(base);
    }

    private void drawItems(Canvas canvas) {
        for (IDoodleItem item : mItems) item.draw(canvas);
    }

    /** A stroke being drawn: shown on top of the items but not yet one of them. */
    void setDrawingItem(IDoodleItem item) {
        mDrawingItem = item;
        invalidate();
    }

    /** The topmost selectable item at the bitmap point (x, y), or null. */
    IDoodleSelectableItem findSelectableItemAt(float x, float y) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            IDoodleItem item = mItems.get(i);
            if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).contains(x, y)) {
                return (IDoodleSelectableItem) item;
            }
        }
        return null;
    }

    /** An item changed (moved, resized): redraw. */
    public void notifyItemChanged() {
        mCacheDirty = true;
        refresh();
    }

    @Override
    public void refresh() {
        mCacheDirty = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    // ---- items ----

    @Override
    public void addItem(IDoodleItem item) {
        if (item == null || mItems.contains(item)) return;
        mItems.add(item);
        refresh();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public boolean undo() {
        if (mItems.isEmpty()) return false;
        IDoodleItem item = mItems.remove(mItems.size() - 1);
        itemRemoved(item);
        refresh();
        return true;
    }

    @Override
    public void clear() {
        List<IDoodleItem> removed = new ArrayList<>(mItems);
        mItems.clear();
        for (IDoodleItem item : removed) itemRemoved(item);
        refresh();
    }

    private void itemRemoved(IDoodleItem item) {
        if (mSelectionOwner != null && mSelectionOwner.getSelectedItem() == item) {
            mSelectionOwner.setSelectedItem(null);
        }
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** Composes the original image and every item at the original size and hands it to onSaved. */
    @Override
    public void save() {
        Bitmap result = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        int layer = canvas.saveLayer(0, 0, result.getWidth(), result.getHeight(), null);
        drawItems(canvas);
        canvas.restoreToCount(layer);
        if (mListener != null) {
            mListener.onSaved(this, result, new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    // ---- pen settings ----

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        mPen = pen;
        invalidate();
    }

    @Override
    public IDoodleColor getColor() {
        return mColor;
    }

    @Override
    public void setColor(IDoodleColor color) {
        mColor = color;
        invalidate();
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setSize(float size) {
        mSize = size;
        invalidate();
    }

    @Override
    public float getUnitSize() {
        return getResources().getDisplayMetrics().density / mCenterScale;
    }

    @Override
    public IDoodleShape getShape() {
        return mShape;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        mShape = shape;
    }

    /** Stored only: this stand-in shows no magnifier. */
    @Override
    public float getZoomerScale() {
        return mZoomerScale;
    }

    @Override
    public void setZoomerScale(float scale) {
        mZoomerScale = scale;
    }

    /** false (default): items are clipped to the image on screen and taps outside it create nothing. */
    @Override
    public boolean isDrawableOutside() {
        return mDrawableOutside;
    }

    @Override
    public void setIsDrawableOutside(boolean drawableOutside) {
        mDrawableOutside = drawableOutside;
        invalidate();
    }

    @Override
    public float getDoodleMinScale() {
        return mMinScale;
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public float getDoodleMaxScale() {
        return mMaxScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }
}
