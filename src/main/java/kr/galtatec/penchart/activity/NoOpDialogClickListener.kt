/*
 * Dialog button handler that ignores the press, used for cancel actions.
 */
package kr.galtatec.penchart.activity

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
