// Stand-in for the doodle library's stroke item: a free-hand brush or eraser stroke in bitmap
// coordinates (stubs/, not the real library).
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;

public class DoodlePath implements IDoodleItem {
    private final IDoodlePen mPen;
    private final IDoodleColor mColor;
    private final float mSize;
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final float mStartX, mStartY;
    private float mLastX, mLastY;
    private boolean mMoved, mFinished;

    /** Starts a stroke at the bitmap point (x, y). An ERASER stroke clears what lies under it. */
    public DoodlePath(IDoodlePen pen, IDoodleColor color, float size, float x, float y) {
        mPen = pen;
        mColor = color;
        mSize = size;
        mStartX = mLastX = x;
        mStartY = mLastY = y;
        mPath.moveTo(x, y);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(Math.max(size, 0.5f));
        mPaint.setColor(DoodleColor.argb(color));
        if (pen == DoodlePen.ERASER) {
            mPaint.setColor(Color.BLACK);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    /** Extends the stroke to the bitmap point (x, y), smoothed through midpoints. */
    public void lineTo(float x, float y) {
        if (mFinished) return;
        mPath.quadTo(mLastX, mLastY, (mLastX + x) / 2, (mLastY + y) / 2);
        mLastX = x;
        mLastY = y;
        mMoved = mMoved || x != mStartX || y != mStartY;
    }

    /** Ends the stroke at its last point; a stroke that never moved becomes a dot. */
    public void finish() {
        if (mFinished) return;
        mPath.lineTo(mMoved ? mLastX : mStartX + 0.1f, mLastY);
        mFinished = true;
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public IDoodleColor getColor() {
        return mColor;
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }
}
