// Stand-in for the doodle library's DoodleText: a text item whose top-left corner sits at (x, y)
// in bitmap coordinates; size is the text size in bitmap pixels; lines split at '\n'
// (stubs/, not the real library).
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;

public class DoodleText extends DoodleSelectableItemBase {
    private final String mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        super(DoodlePen.TEXT, color, size, x, y);
        mText = text == null ? "" : text;
    }

    private String[] lines() {
        return mText.split("\n", -1);
    }

    private void preparePaint() {
        mPaint.setTextSize(Math.max(getSize(), 1f));
        mPaint.setColor(DoodleColor.argb(getColor()));
    }

    @Override
    public void getBounds(RectF rect) {
        preparePaint();
        float width = 0;
        String[] lines = lines();
        for (String line : lines) width = Math.max(width, mPaint.measureText(line));
        float height = mPaint.getFontSpacing() * lines.length;
        rect.set(getLocationX(), getLocationY(), getLocationX() + width, getLocationY() + height);
    }

    @Override
    public void draw(Canvas canvas) {
        preparePaint();
        float lineHeight = mPaint.getFontSpacing();
        float baseline = getLocationY() - mPaint.getFontMetrics().ascent;
        for (String line : lines()) {
            canvas.drawText(line, getLocationX(), baseline, mPaint);
            baseline += lineHeight;
        }
    }
}
