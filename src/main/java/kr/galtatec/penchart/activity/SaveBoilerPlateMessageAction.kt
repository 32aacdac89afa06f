/*
 * Dialog action that stores the typed text as the boilerplate message's contents, then asks the
 * activity to save it with a callback that refreshes the messages adapter.
 */
package kr.galtatec.penchart.activity

import androidx.appcompat.app.AlertDialog

import kr.galtatec.penchart.databinding.DialogTextInputBinding
import kr.galtatec.penchart.model.BoilerPlateMessage

internal class SaveBoilerPlateMessageAction(private val handler: ChartEditorBoilerPlateItemClickListener, private val data: BoilerPlateMessage) : (AlertDialog, DialogTextInputBinding) -> Unit {
    override fun invoke(dialog: AlertDialog, binding: DialogTextInputBinding) {
        binding.textInput.let {
            // The string template turns the editable text into a plain string.
            data.contents = "${binding.textInput.text}"
            handler.activity.saveBoilerPlateMessages(data, true, RefreshBoilerPlateMessagesAdapter(handler.activity.boilerPlateMessagesAdapter))
        }
    }
}
