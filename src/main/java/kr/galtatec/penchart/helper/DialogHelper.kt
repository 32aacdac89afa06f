/*
 * Builds and shows a Material alert dialog around an inflated text-input layout. The caller
 * supplies the title, the initial text and hint, view options, and up to two button actions. Each
 * action's label, visibility and dismiss behaviour are applied to a button, and its callback
 * receives the dialog and binding so it can read the entered text. A text watcher keeps the
 * positive button disabled while the field is empty. For editable text, focus, cursor placement
 * and the soft keyboard are set up in a posted task, and then the dialog is shown.
 */
package kr.galtatec.penchart.helper

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.DialogTextInputBinding
import kr.galtatec.penchart.manager.AppManager

object DialogHelper {

    /**
     * Layout switches: whether the boilerplate-save checkbox appears, and whether the field can
     * take focus and the keyboard.
     */
    data class TextInputViewOptions (
        val isShowCheckBox: Boolean = false,
        val isEditableText: Boolean = true
    )

    data class TextInputContentsOptions(
        val text: String?,
        val textHint: String
    )

    /**
     * One button's label, its visibility (read only for the negative button), an optional
     * callback, and whether a click dismisses the dialog first.
     */
    data class TextInputAlertAction (
        val text: String,
        val isVisible: Boolean = true,
        val action: ((AlertDialog, DialogTextInputBinding) -> Unit)? = null,
        val closeDialog: Boolean = true
    )

    fun showTextInputDialog(
        context: Context,
        title: String? = "",
        contents: TextInputContentsOptions? = null,
        options: TextInputViewOptions = TextInputViewOptions(),
        positiveHandler: TextInputAlertAction? = null,
        negativeHandler: TextInputAlertAction? = null
    ) {
        val binding = DialogTextInputBinding.inflate(LayoutInflater.from(context))
        val dialog =
            MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
                .setBackground(
                    ContextCompat.getDrawable(
                        AppManager.context(),
                        R.drawable.background_text_input_dialog
                    )
                )
                .setView(binding.root)
                .create()

        binding.closeButton.setOnClickListener {
            dialog.dismiss()
        }

        binding.title.text = title
        /**
         * The watcher is registered before setText below, so the initial text already sets the
         * positive button's enabled state; null or empty text leaves it disabled.
         */
        binding.textInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                binding.positiveAction.isEnabled = !text.isNullOrEmpty()
            }
            override fun afterTextChanged(s: Editable?) { }
        })
        /**
         * Read-only text cannot gain focus by touch, and no keyboard is requested for it further
         * down.
         */
        binding.textInput.isFocusableInTouchMode = options.isEditableText
        // The tag carries whether the text is editable
        binding.textInput.tag = options.isEditableText
        binding.textInput.setText(contents?.text)
        binding.textInput.hint = contents?.textHint
        /**
         * After 300 ms the scroll container returns to its top-left, so a long initial text is
         * shown from its start.
         */
        binding.textInputBackground.postDelayed({
            binding.textInputBackground.scrollTo(0, 0)
        }, 300)

        binding.saveBoilerPlateMessages.visibility =  if (options.isShowCheckBox) View.VISIBLE else View.GONE
        if (positiveHandler != null) {
            // The positive button is shown whenever a handler is given, whatever its isVisible
            // value.
            binding.positiveAction.isVisible = true
            binding.positiveAction.text = positiveHandler.text
            // The dialog is dismissed before the callback runs, yet the callback still gets the
            // dialog and binding to read the entered text.
            binding.positiveAction.setOnClickListener {
                if (positiveHandler.closeDialog) {
                    dialog.dismiss()
                }
                positiveHandler.action?.invoke(dialog, binding)
            }
        } else {
            binding.positiveAction.isVisible = false
        }

        if (negativeHandler != null) {
            binding.negativeAction.isVisible = negativeHandler.isVisible
            binding.negativeAction.text = negativeHandler.text
            binding.negativeAction.setOnClickListener {
                if (negativeHandler.closeDialog) {
                    dialog.dismiss()
                }
                negativeHandler.action?.invoke(dialog, binding)
            }
        } else {
            binding.negativeAction.isVisible = false
        }

        if (options.isEditableText) {
            // Posting defers focus, moving the cursor to the end of the text, and the keyboard
            // request until after the current setup finishes.
            binding.textInput.post {
                binding.textInput.requestFocus()
                binding.textInput.setSelection(binding.textInput.text?.length ?: 0)
                val im =
                    AppManager.context().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                im?.showSoftInput(binding.textInput, 0)
            }
        }

        dialog.show()
    }
}
