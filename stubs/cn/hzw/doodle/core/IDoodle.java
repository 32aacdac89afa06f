// Stand-in for the doodle library's IDoodle: the drawing surface's settings and items
// (stubs/, not the real library). Sizes are in bitmap pixels.
package cn.hzw.doodle.core;

import android.graphics.Bitmap;

public interface IDoodle {
    IDoodlePen getPen();

    void setPen(IDoodlePen pen);

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    /** Pen size in bitmap pixels. */
    float getSize();

    void setSize(float size);

    /** Bitmap pixels that make 1dp on screen at the fit scale (see DoodleView). */
    float getUnitSize();

    IDoodleShape getShape();

    void setShape(IDoodleShape shape);

    float getZoomerScale();

    void setZoomerScale(float scale);

    boolean isDrawableOutside();

    void setIsDrawableOutside(boolean drawableOutside);

    float getDoodleMinScale();

    void setDoodleMinScale(float minScale);

    float getDoodleMaxScale();

    void setDoodleMaxScale(float maxScale);

    /** The zoom on top of the fit scale (1 = fit). */
    float getDoodleScale();

    /** The original image. */
    Bitmap getBitmap();

    void addItem(IDoodleItem item);

    int getItemCount();

    /** Removes the last item; false if there was none. */
    boolean undo();

    void clear();

    void refresh();

    /** Composes the image and the items and hands the result to IDoodleListener.onSaved. */
    void save();
}
