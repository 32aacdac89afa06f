package kr.galtatec.penchart.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityChartEditorBinding
import kr.galtatec.penchart.helper.DialogHelper
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.model.adapter.OnItemClickListener

class ChartEditorBoilerPlateItemClickListener(private val activity: ChartEditorActivity) :
    OnItemClickListener {
    override fun itemClick(view: View, position: Int) {
        // A position no longer in the list, or a null list, makes the click do nothing, so a stale
        // index is never read.
        activity.boilerPlateMessagesAdapter.currentList?.getOrNull(position)?.let { boilerPlateMessage ->
            when (view.id) {
                // Deletion happens only after the user picks the delete action; cancel closes the
                // alert without changing anything.
                R.id.delete_button -> {
                    AppManager.showBaseAlert(
                        activity,
                        title = activity.getString(R.string.title_delete_boiler_plate_message),
                        contents = activity.getString(R.string.contents_delete_boiler_plate_message),
                        alertAction1 = AppManager.AlertAction(activity.getString(R.string.delete)) { _, _ ->
                            activity.deleteBoilerPlateMessage(boilerPlateMessage)
                        },
                        alertAction2 = AppManager.AlertAction(activity.getString(R.string.cancel)) { _, _ ->
                        }
                    )
                }

                // The dialog opens with the current contents. The dialog is dismissed first, then
                // a copy with only contents replaced is saved. Empty input is saved as typed.
                R.id.modify_button -> {
                    DialogHelper.showTextInputDialog(
                        activity,
                        title = activity.getString(R.string.title_input_text),
                        inputTextArea = DialogHelper.TextInputContentsOptions(
                            text = boilerPlateMessage.contents,
                            hint = activity.getString(R.string.hint_input_text)
                        ),
                        viewOptions = DialogHelper.TextInputViewOptions(false),
                        alertAction = DialogHelper.TextInputAlertAction(
                            message = activity.getString(R.string.complete),
                            handler = { dialog, dialogBinding ->
                                dialog.dismiss()
                                activity.saveBoilerPlateMessages(
                                    boilerPlateMessage.copy(
                                        contents = dialogBinding.editText.text.toString()
                                    )
                                )
                            }
                        )
                    )
                }

                else -> {
                    (activity.binding as ActivityChartEditorBinding).editTextButton.performClick()
                    // editTextButton is clicked before the selection is stored, so its click
                    // handler runs without this message set. Any other view id in the row selects
                    // the message.
                    activity.selectedBoilerPlateMessage = boilerPlateMessage.contents
                    activity.boilerPlateMessagesBottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
        }
    }
}
