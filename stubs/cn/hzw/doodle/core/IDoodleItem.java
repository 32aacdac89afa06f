// Stand-in for the doodle library's IDoodleItem: one thing drawn over the image, in image (bitmap)
// coordinates (stubs/, not the real library).
package cn.hzw.doodle.core;

import android.graphics.Canvas;

public interface IDoodleItem {
    IDoodlePen getPen();

    IDoodleColor getColor();

    /** Stroke width, text size or picture width, in bitmap pixels. */
    float getSize();

    /** Draws the item on a canvas whose units are bitmap pixels. */
    void draw(Canvas canvas);
}
