// Stand-in for the doodle library's IDoodleTouchDetector: receives the DoodleView's touch events
// (stubs/, not the real library).
package cn.hzw.doodle.core;

import android.view.MotionEvent;

public interface IDoodleTouchDetector {
    boolean onTouchEvent(MotionEvent event);
}
