// Stand-in for the doodle library's DoodleSingleTouchDetector: like DoodleTouchDetector but for
// one finger only; further fingers are ignored and there is no pinch zoom (stubs/, not the real
// library).
package cn.hzw.doodle;

import android.content.Context;

public class DoodleSingleTouchDetector extends DoodleTouchDetector {
    public DoodleSingleTouchDetector(Context context, DoodleOnSingleTouchGestureListener listener) {
        super(context, listener, false);
    }
}
