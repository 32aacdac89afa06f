/*
 * Reacts to the doodle editor's save event. When nothing was drawn it skips saving; otherwise it
 * saves the bitmap and then runs the shared after-finish step.
 */
package kr.galtatec.penchart.activity

import android.graphics.Bitmap
import cn.hzw.doodle.IDoodleListener
import cn.hzw.doodle.core.IDoodle

class ChartEditorImageEditorListener(private val activity: ChartEditorActivity) : IDoodleListener {
    override fun onReady(doodle: IDoodle?) {
    }

    override fun onSaved(doodle: IDoodle?, bitmap: Bitmap?, callback: Runnable?) {
        // After-finish step: closes the activity when willFinishAfterUpdate is set, otherwise runs
        // nextAction if present.
        val afterFinish = {
            if (activity.willFinishAfterUpdate) {
                activity.finish()
            } else {
                activity.nextAction?.invoke()
            }
        }
        // Nothing drawn: skip saving
        if (doodle?.itemCount == 0) {
            afterFinish()
        } else {
            activity.saveImage(bitmap) {
                afterFinish()
            }
        }
    }
}
