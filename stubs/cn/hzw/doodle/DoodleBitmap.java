// Stand-in for the doodle library's DoodleBitmap: a picture item whose top-left corner sits at
// (x, y) in bitmap coordinates; size is its width in bitmap pixels, the height keeps the picture's
// aspect ratio (stubs/, not the real library).
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.hzw.doodle.core.IDoodle;

public class DoodleBitmap extends DoodleSelectableItemBase {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mDst = new RectF();

    /** The item's colour is a copy of the doodle's colour at creation (black without one). */
    public DoodleBitmap(IDoodle doodle, Bitmap bitmap, float size, float x, float y) {
        super(DoodlePen.BITMAP,
                doodle != null && doodle.getColor() != null ? doodle.getColor().copy() : new DoodleColor(Color.BLACK),
                size, x, y);
        mBitmap = bitmap;
    }

    @Override
    public void getBounds(RectF rect) {
        float w = getSize();
        float h = 0;
        if (mBitmap != null && mBitmap.getWidth() > 0) {
            h = w * mBitmap.getHeight() / mBitmap.getWidth();
        }
        rect.set(getLocationX(), getLocationY(), getLocationX() + w, getLocationY() + h);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) return;
        getBounds(mDst);
        canvas.drawBitmap(mBitmap, null, mDst, mPaint);
    }
}
