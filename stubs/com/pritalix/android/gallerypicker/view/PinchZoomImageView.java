// Stand-in (stubs/, not the real gallery-picker library): the detail view's ImageView, a plain
// AppCompatImageView that shows its drawable fitted and centred (no zoom).
package com.pritalix.android.gallerypicker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PinchZoomImageView extends AppCompatImageView {

    public PinchZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
