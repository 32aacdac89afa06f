// Stand-in for the androids library's STextView: a plain TextView (stubs/, not the real library).
package cn.forward.androids.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class STextView extends TextView {
    public STextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
