package kr.galtatec.penchart.activity

import android.view.View

import kr.galtatec.penchart.manager.EventTracker

internal class PreviousButtonClickListener(val activity: ChartEditorActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Stored on the activity. With a tool config, only save() is called and the page does not
        // change here.
        activity.nextAction = PreviousPageAction(this, v)
        activity.editorToolConfig?.run {
            save()
        } ?: run {
            activity.nextAction?.invoke()
        }
        EventTracker.actionChartEdit("prev")
    }
}
