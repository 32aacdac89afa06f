// Stand-in for the doodle library's DoodleTouchDetector: turns a DoodleView's touch events into
// tap, drag and (two-finger) zoom calls on a DoodleOnSingleTouchGestureListener (stubs/, not the
// real library).
//
// One finger: moving less than the touch slop before lifting is a tap (onSingleTapUp); past the
// slop it is a drag (onScrollBegin at the down point, onScroll per move, onScrollEnd on lift).
// A second finger ends the drag, and the rest of the gesture zooms and pans (onScale*) until all
// fingers are up.
package cn.hzw.doodle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import cn.hzw.doodle.core.IDoodleTouchDetector;

public class DoodleTouchDetector implements IDoodleTouchDetector {
    private final DoodleOnSingleTouchGestureListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final float mTouchSlop;
    private int mPointerId = MotionEvent.INVALID_POINTER_ID;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mScrolling, mIgnoreRest;

    public DoodleTouchDetector(Context context, DoodleOnSingleTouchGestureListener listener) {
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (mListener != null) mListener.onScaleBegin(detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mListener != null) {
                    mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (mListener != null) mListener.onScaleEnd();
            }
        });
        mScaleDetector.setQuickScaleEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) return false;
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPointerId = event.getPointerId(0);
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mScrolling = false;
                mIgnoreRest = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!mIgnoreRest) {
                    endScroll(mLastX, mLastY);
                    mIgnoreRest = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (mIgnoreRest) return true;
                int index = event.findPointerIndex(mPointerId);
                if (index < 0) return true;
                float x = event.getX(index), y = event.getY(index);
                if (!mScrolling) {
                    if (Math.hypot(x - mDownX, y - mDownY) < mTouchSlop) return true;
                    mScrolling = true;
                    mListener.onScrollBegin(mDownX, mDownY);
                    mLastX = mDownX;
                    mLastY = mDownY;
                }
                mListener.onScroll(x, y, x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (!mIgnoreRest && event.getPointerId(index) == mPointerId) {
                    endScroll(event.getX(index), event.getY(index));
                    mIgnoreRest = true;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!mIgnoreRest) {
                    if (mScrolling) endScroll(event.getX(), event.getY());
                    else mListener.onSingleTapUp(event.getX(), event.getY());
                }
                reset();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!mIgnoreRest) endScroll(mLastX, mLastY);
                reset();
                return true;
            default:
                return true;
        }
    }

    private void endScroll(float x, float y) {
        if (mScrolling) {
            mScrolling = false;
            mListener.onScrollEnd(x, y);
        }
    }

    private void reset() {
        mPointerId = MotionEvent.INVALID_POINTER_ID;
        mScrolling = false;
        mIgnoreRest = false;
    }
}
