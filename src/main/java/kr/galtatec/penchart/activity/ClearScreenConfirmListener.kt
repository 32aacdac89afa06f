/*
 * Confirm handler that clears the editor through the activity's tool config, and does nothing when
 * that config is null.
 */
package kr.galtatec.penchart.activity

import android.content.DialogInterface

internal class ClearScreenConfirmListener(private val listener: ClearScreenLongClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        listener.activity.editorToolConfig?.run {
            clear()
        }
    }
}
