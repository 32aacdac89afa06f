/*
 * Confirm listener for the duplicate-phone alert that goes on to request the customer despite the
 * existing match.
 */
package kr.galtatec.penchart.activity

import android.content.DialogInterface

internal class PhoneCheckRetryClick(private val callback: PhoneCheckCallback) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        callback.activity.requestCustomer()
    }

}
