// Stand-in for the androids library's RatioImageView: an ImageView kept square, its height
// following its measured width (stubs/, not the real library).
package cn.forward.androids.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {
    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        if (w > 0) {
            setMeasuredDimension(w, w);
        }
    }
}
