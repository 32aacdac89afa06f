/*
 * Shared stateless cancel listener; its click does nothing, so no customer request is sent.
 */
package kr.galtatec.penchart.activity

import android.content.DialogInterface

internal object PhoneCheckCancelClick : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
    }

}
