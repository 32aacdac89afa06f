// Stand-in for the doodle library's DoodleColor: a plain ARGB colour (stubs/, not the real
// library).
package cn.hzw.doodle;

import android.graphics.Color;

import cn.hzw.doodle.core.IDoodleColor;

public class DoodleColor implements IDoodleColor {
    private final int mColor;

    public DoodleColor(int color) {
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public IDoodleColor copy() {
        return new DoodleColor(mColor);
    }

    /** The ARGB value of color, or black for null. */
    static int argb(IDoodleColor color) {
        return color == null ? Color.BLACK : color.getColor();
    }
}
