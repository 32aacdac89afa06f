/*
 * Handles taps inside rows of the boilerplate-message list in the chart editor. It looks up the
 * tapped row's message in the adapter's current list and branches on which child view was tapped.
 * The delete button asks for confirmation first, and the modify button opens a text-input dialog.
 * Any other view chooses the message for text entry.
 */
package kr.galtatec.penchart.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kr.galtatec.penchart.R
import kr.galtatec.penchart.helper.DialogHelper
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.model.adapter.OnItemClickListener

class ChartEditorBoilerPlateItemClickListener(internal val activity: ChartEditorActivity) :
    OnItemClickListener {
    override fun itemClick(view: View, position: Int) {
        // If the current list is null or the position is out of range, for example a stale
        // position after the list changed, getOrNull yields null and the tap is ignored.
        activity.boilerPlateMessagesAdapter.currentList?.getOrNull(position)?.let { boilerPlateMessage ->
            when (view.id) {
                R.id.delete_button -> {
                    // Deletion runs only from the positive button through
                    // DeleteBoilerPlateMessageListener. The negative handler is empty, so cancel
                    // just closes the alert.
                    AppManager.showBaseAlert(
                        activity,
                        title = activity.getString(R.string.title_delete_boiler_plate_message),
                        message = activity.getString(R.string.contents_delete_boiler_plate_message),
                        positiveHandler = AppManager.AlertAction(activity.getString(R.string.delete), DeleteBoilerPlateMessageListener(this, boilerPlateMessage)),
                        negativeHandler = AppManager.AlertAction(activity.getString(R.string.cancel)) { _, _ ->
                        }
                    )
                }

                // The dialog opens with the current contents. The dialog is dismissed first, then
                // the message is updated with the new contents and the list reloaded.
                R.id.modify_button -> {
                    DialogHelper.showTextInputDialog(
                        activity,
                        title = activity.getString(R.string.title_input_text),
                        contents = DialogHelper.TextInputContentsOptions(
                            text = boilerPlateMessage.contents,
                            textHint = activity.getString(R.string.hint_input_text)
                        ),
                        options = DialogHelper.TextInputViewOptions(false),
                        positiveHandler = DialogHelper.TextInputAlertAction(
                            text = activity.getString(R.string.complete),
                            action = SaveBoilerPlateMessageAction(this, boilerPlateMessage)
                        )
                    )
                }

                else -> {
                    // Any other tapped view, such as the row itself, counts as picking the
                    // message. The edit-text button is clicked first, then the chosen contents are
                    // stored on the activity, and finally the bottom sheet is hidden.
                    activity.binding.editTextButton.performClick()
                    activity.selectedBoilerPlateMessage = boilerPlateMessage.contents
                    activity.boilerPlateMessagesBottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
        }
    }
}
