/*
 * Subclass of the doodle library's single-touch gesture listener. It passes the view and selection
 * listener to the parent and keeps the activity and a second editor view as private fields.
 */
package kr.galtatec.penchart.activity

import cn.hzw.doodle.DoodleOnSingleTouchGestureListener
import cn.hzw.doodle.DoodleView

class ChartEditorTouchGestureListener(
    private val activity: ChartEditorActivity,
    private val imageEditorView: DoodleView,
    view: DoodleView,
    listener: DoodleOnSingleTouchGestureListener.ISelectionListener
) :
    DoodleOnSingleTouchGestureListener(view, listener)
