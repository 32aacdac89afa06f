package kr.galtatec.penchart.activity

import android.view.View

import kr.galtatec.penchart.manager.EventTracker

internal class NextButtonClickListener(val activity: ChartEditorActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Stored on the activity. With a tool config, only save() is called and the page does not
        // change here.
        activity.nextAction = NextPageAction(this, v)
        // A page tap turns the page, even after a save that failed and left the finish flag set.
        activity.willFinishAfterUpdate = false
        activity.editorToolConfig?.run {
            save()
        } ?: run {
            activity.nextAction?.invoke()
        }
        EventTracker.actionChartEdit("next")
    }
}
