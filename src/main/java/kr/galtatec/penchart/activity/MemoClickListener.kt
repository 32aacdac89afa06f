/*
 * Handles taps on the memo control by logging a chart-edit event and opening a text input dialog
 * that shows the current image's memo. An existing memo opens read-only, with Modify and Delete
 * buttons, while an empty memo opens editable, with Complete and the Delete button hidden. The
 * input's tag is an edit flag shared by both button actions. While it is not true, the positive
 * press unlocks editing; once true, it saves. The negative press either relocks or asks to delete.
 * Both actions keep the dialog open and dismiss it themselves.
 */
package kr.galtatec.penchart.activity

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.InputMethodManager

import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.DialogTextInputBinding
import kr.galtatec.penchart.helper.DialogHelper
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.manager.EventTracker

/**
 * Holds the activity so its currentImage, saveMemo and memo setup callbacks can be reached from
 * the dialog actions.
 */
internal class MemoClickListener(private val activity: ChartEditorActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        EventTracker.actionChartEdit("memo")
        // Labels, editability and Delete visibility all hinge on isNullOrEmpty, so a null
        // currentImage is treated like an empty memo.
        DialogHelper.showTextInputDialog(
            activity,
            activity.getString(R.string.title_input_memo),
            DialogHelper.TextInputContentsOptions(
                activity.currentImage?.memo,
                activity.getString(R.string.hint_input_memo)
            ),
            DialogHelper.TextInputViewOptions(
                isEditableText = activity.currentImage?.memo.isNullOrEmpty()
            ),
            DialogHelper.TextInputAlertAction(
                if (activity.currentImage?.memo.isNullOrEmpty()) {
                    activity.getString(R.string.complete)
                } else {
                    activity.getString(R.string.modify)
                },
                action = { dialog, binding ->
                    if (binding.textInput.tag != true) {
                        // Setting the flag sends the next positive press to the save branch and
                        // turns the negative button into a cancel that relocks.
                        binding.textInput.tag = true
                        binding.textInput.isFocusableInTouchMode = true
                        binding.positiveAction.text = activity.getString(R.string.complete)
                        binding.negativeAction.text = activity.getString(R.string.cancel)
                        // Focus, cursor and keyboard are posted to the view's queue; the cursor
                        // goes to the end, so a 12-character memo gets selection 12, or 0 if text
                        // is null.
                        binding.textInput.post {
                            binding.textInput.requestFocus()
                            binding.textInput.setSelection(
                                binding.textInput.text?.length ?: 0
                            )
                            val imm =
                                AppManager.context().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            imm?.showSoftInput(binding.textInput, 0)
                        }
                    } else {
                        val strMemo = binding.textInput.text.toString()
                        // Empty text still saves, but with setupEmptyMemo, which is the same call
                        // the delete confirmation makes.
                        if (strMemo.isNotEmpty()) {
                            activity.saveMemo(strMemo, activity::setupHasMemo)
                        } else {
                            activity.saveMemo(strMemo, activity::setupEmptyMemo)
                        }
                        // With closeDialog off, the dialog closes only here after saving, never on
                        // the unlocking press.
                        dialog.dismiss()
                    }
                },
                closeDialog = false
            ),
            DialogHelper.TextInputAlertAction(
                activity.getString(R.string.delete),
                isVisible = !activity.currentImage?.memo.isNullOrEmpty(),
                action = { dialog, binding: DialogTextInputBinding ->
                    if (binding.textInput.tag == true) {
                        // Relocking clears the flag and restores the Modify/Delete labels, but
                        // leaves any typed text in the field.
                        binding.textInput.tag = false
                        binding.textInput.isFocusableInTouchMode = false
                        binding.positiveAction.text = activity.getString(R.string.modify)
                        binding.negativeAction.text = activity.getString(R.string.delete)
                        binding.textInput.post {
                            binding.textInput.clearFocus()
                            val imm =
                                AppManager.context().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            imm?.hideSoftInputFromWindow(binding.textInput.windowToken, 0)
                        }
                    } else {
                        // Deletion first asks for confirmation; only its delete action saves an
                        // empty memo and closes the memo dialog, while cancel leaves both as they
                        // are.
                        AppManager.showBaseAlert(
                            activity,
                            activity.getString(R.string.title_remove_memo),
                            activity.getString(R.string.contents_remove_memo),
                            AppManager.AlertAction(
                                activity.getString(R.string.delete),
                                DialogInterface.OnClickListener { _, _ ->
                                    activity.saveMemo("", activity::setupEmptyMemo)
                                    dialog.dismiss()
                                }),
                            AppManager.AlertAction(
                                activity.getString(R.string.cancel),
                                DialogInterface.OnClickListener { _, _ ->
                                    // do nothing
                                })
                        )
                    }
                },
                closeDialog = false
            ),
        )
    }
}
