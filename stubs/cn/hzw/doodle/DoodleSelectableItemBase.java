// Stand-in for the doodle library's selectable item base: location, pen, colour, size and
// selection state of a text or picture item, in bitmap coordinates (stubs/, not the real library).
package cn.hzw.doodle;

import android.graphics.RectF;

import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public abstract class DoodleSelectableItemBase implements IDoodleSelectableItem {
    private final IDoodlePen mPen;
    private final IDoodleColor mColor;
    private final float mSize;
    private float mX, mY;
    private boolean mSelected;
    private final RectF mTmp = new RectF();

    protected DoodleSelectableItemBase(IDoodlePen pen, IDoodleColor color, float size, float x, float y) {
        mPen = pen;
        mColor = color;
        mSize = size;
        mX = x;
        mY = y;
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
    public float getLocationX() {
        return mX;
    }

    @Override
    public float getLocationY() {
        return mY;
    }

    @Override
    public void setLocation(float x, float y) {
        mX = x;
        mY = y;
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /** Hit test on the bounds, widened by a quarter of the smaller side (at least 4 px). */
    @Override
    public boolean contains(float x, float y) {
        getBounds(mTmp);
        float slack = Math.max(4f, Math.min(mTmp.width(), mTmp.height()) / 4f);
        mTmp.inset(-slack, -slack);
        return mTmp.contains(x, y);
    }
}
