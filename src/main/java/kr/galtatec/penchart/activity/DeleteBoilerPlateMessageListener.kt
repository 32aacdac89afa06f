/*
 * Dialog button handler that deletes one boilerplate message through the activity, handing it a
 * callback that refreshes the messages adapter.
 */
package kr.galtatec.penchart.activity

import android.content.DialogInterface

import kr.galtatec.penchart.model.BoilerPlateMessage

internal class DeleteBoilerPlateMessageListener(private val handler: ChartEditorBoilerPlateItemClickListener, private val data: BoilerPlateMessage) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        handler.activity.deleteBoilerPlateMessage(data, RefreshBoilerPlateMessagesAdapter(handler.activity.boilerPlateMessagesAdapter))
    }
}
