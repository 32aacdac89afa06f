/*
 * Runs once the chart image has loaded. It hides the loading indicator and shows the failure view
 * for a null bitmap. Otherwise it builds a doodle editor view from the bitmap and installs it as
 * both the tool config and the editor view. It then attaches a touch detector, restores the
 * earlier edit mode and places the view in the image container. Finally it queues the earlier pen
 * restore and the initial editor setup on the root view.
 */
package kr.galtatec.penchart.activity

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import cn.hzw.doodle.DoodleTouchDetector
import cn.hzw.doodle.core.IDoodlePen

class ChartEditorInitImageEditorCallback(
    private val activity: ChartEditorActivity,
    private val previousEditable: Boolean,
    private val previousPen: IDoodlePen?
) :
    (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        // Loading is dismissed on both paths, so a failed load does not leave the indicator
        // showing.
        activity.dismissLoading()
        if (bitmap == null) {
            activity.binding.failedLoadImageView.visibility = View.VISIBLE
        } else {
            activity.binding.failedLoadImageView.visibility = View.GONE
            val imageEditorView = activity.createImageEditorView(bitmap)
            activity.editorToolConfig = imageEditorView
            activity.editorView = imageEditorView
            // Built after editorView is assigned; the same view is passed in here.
            activity.touchGestureListener = activity.createTouchGestureListener(imageEditorView)
            // The detector wraps the touchGestureListener assigned just above, so this has to come
            // after that assignment.
            activity.editorView?.setDefaultTouchDetector(
                DoodleTouchDetector(
                    activity.applicationContext, activity.touchGestureListener
                )
            )
            // previousEditable carries the edit mode from before the reload over to the new view.
            activity.editorView?.setEditMode(previousEditable)
            // Clearing the container first leaves the new editor as its only child, even when this
            // callback runs again.
            activity.binding.imageContainer.removeAllViews()
            activity.binding.imageContainer.addView(
                activity.editorView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Runs later on the UI thread. Because it is posted before the block below, the
            // previous pen is restored before initEditorConfig and the pen-button click run.
            if (previousPen != null) {
                activity.binding.root.post {
                    activity.editorToolConfig?.setPen(previousPen)
                }
            }
            // Posted so the setup and the pen-button click run after the new view has been added.
            activity.binding.root.post {
                activity.initEditorConfig()
                activity.binding.editPenButton.performClick()
            }
        }
    }
}
