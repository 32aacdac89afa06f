/*
 * Long press handler that asks before clearing the screen: confirm runs ClearScreenConfirmListener
 * with this listener's activity, and cancel does nothing.
 */
package kr.galtatec.penchart.activity

import android.view.View

import kr.galtatec.penchart.R
import kr.galtatec.penchart.manager.AppManager

internal class ClearScreenLongClickListener(val activity: ChartEditorActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        AppManager.showBaseAlert(
                activity,
                activity.getString(R.string.clear_screen),
                activity.getString(R.string.cant_undo),
                AppManager.AlertAction(activity.getString(R.string.confirm), ClearScreenConfirmListener(this)),
                AppManager.AlertAction(activity.getString(R.string.cancel), NoOpDialogClickListener)
        )
        // Returning true consumes the long press.
        return true
    }
}
