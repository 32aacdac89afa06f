// Stand-in for the doodle library's IDoodleSelectableItem: an item (text, picture) that can be
// selected and moved in edit mode (stubs/, not the real library).
package cn.hzw.doodle.core;

import android.graphics.RectF;

public interface IDoodleSelectableItem extends IDoodleItem {
    boolean isSelected();

    void setSelected(boolean selected);

    /** Top-left corner, bitmap coordinates. */
    float getLocationX();

    float getLocationY();

    void setLocation(float x, float y);

    /** Fills rect with the item's bounds in bitmap coordinates. */
    void getBounds(RectF rect);

    /** Whether the bitmap point (x, y) lies on the item. */
    boolean contains(float x, float y);
}
