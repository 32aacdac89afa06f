// Stand-in for the doodle library's IDoodleListener: told when the view is ready and when a save
// has composed the picture (stubs/, not the real library).
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {
    /**
     * @param doodle       the view that saved
     * @param doodleBitmap the original image with every item drawn on it, at the original size
     * @param callback     refreshes the view; calling it is optional
     */
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    /** Called once, after the view first gets a size (its fit scale is then known). */
    void onReady(IDoodle doodle);
}
