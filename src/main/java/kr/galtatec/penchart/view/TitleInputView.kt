/*
 * Builds a form row from a title, a required marker, a notice message and a text input, filled
 * from XML attributes when the view is created. The init block reads each attribute and passes it
 * to private update helpers, which the public setters also call. Each helper's defaults are read
 * back from the current views, so a setter changes one argument and writes the rest back
 * unchanged. The required flag is kept in the marker's tag.
 */
package kr.galtatec.penchart.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ViewTitleInputBinding
import kr.galtatec.penchart.extension.getResourceColor

class TitleInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated on first access and attached to this layout; init is the first access, so the
     * children exist before any setter runs.
     */
    private val binding: ViewTitleInputBinding by lazy {
        ViewTitleInputBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        // attribute indices within R.styleable.TitleInputView
        context.obtainStyledAttributes(attrs, R.styleable.TitleInputView, defStyleAttr, 0).apply {
            // Absent attributes mean enabled, title and input shown, and not required; missing
            // strings and the icon come back as null.
            val viewEnabled = getBoolean(R.styleable.TitleInputView_viewEnabled, true)
            val showTitleView = getBoolean(R.styleable.TitleInputView_showTitleView, true)
            val titleText = getString(R.styleable.TitleInputView_titleText)
            val noticeMessage = getString(R.styleable.TitleInputView_noticeMessage)
            val isRequireField = getBoolean(R.styleable.TitleInputView_isRequireField, false)
            val showInputView = getBoolean(R.styleable.TitleInputView_showInputView, true)
            val inputText = getString(R.styleable.TitleInputView_inputText)
            val inputHint = getString(R.styleable.TitleInputView_inputHintText)
            val inputIcon = getDrawable(R.styleable.TitleInputView_iconDrawable)

            updateView(viewEnabled)
            updateTitleView(showTitleView, titleText, isRequireField, noticeMessage)
            updateInputText(inputText, inputHint)
            updateInputView(showInputView, inputIcon)

            // Must follow every read, since the TypedArray is returned to the system here.
            recycle()
        }
    }

    private fun updateView(viewEnabled: Boolean) {
        binding.title.setTextColor(
            context.getResourceColor(
                if(viewEnabled) R.color.primaryTextColor else R.color.secondaryTextColor)
        )

        // Disabling stops edits and greys both texts; the title's visibility is untouched.
        binding.inputView.isEnabled = viewEnabled
        binding.inputView.setTextColor(
            context.getResourceColor(
                if(viewEnabled) R.color.primaryTextColor else R.color.secondaryTextColor)
        )
    }

    /**
     * With these defaults, setTitleTExt("Name") replaces only the text, while visibility, the
     * required flag and the notice keep their current values.
     */
    private fun updateTitleView(
        showTitleView: Boolean = binding.title.isVisible,
        titleText: String? = binding.title.text?.toString(),
        isRequireField: Boolean = binding.isRequireField.tag as? Boolean ?: false,
        noticeMessage: String? = binding.noticeMessage.text?.toString(),
    ) {
        binding.title.text = titleText
        binding.title.isVisible = showTitleView
        // Both conditions are needed: a required field with a hidden title keeps the marker
        // hidden.
        binding.isRequireField.isVisible = showTitleView && isRequireField
        // The tag keeps the required flag itself, so hiding the title and showing it again
        // brings the marker back.
        binding.isRequireField.tag = isRequireField
        binding.noticeMessage.text = noticeMessage
    }

    private fun updateInputText(
        inputText: String? = binding.inputView.text?.toString(),
        inputHint: String? = binding.inputView.hint?.toString(),
    ) {
        binding.inputView.setText(inputText)
        binding.inputView.hint = inputHint
    }

    private fun updateInputView(
        showInputView: Boolean = binding.inputView.isVisible,
        inputIcon: Drawable? = binding.inputView.compoundDrawables.getOrNull(3),
    ) {
        binding.inputView.isVisible = showInputView
        // The icon goes only in the right slot, and the other three slots are cleared on every
        // call.
        binding.inputView.setCompoundDrawablesWithIntrinsicBounds(
            null, null, inputIcon, null
        )
    }

    fun setInputType(type: Int) {
        binding.inputView.inputType = type
    }

    fun setViewEnabled(viewEnabled: Boolean) {
        updateView(viewEnabled)
    }

    fun setInputText(text: String?) {
        updateInputText(inputText = text)
    }

    fun setInputHint(hint: String?) {
        updateInputText(inputHint = hint)
    }

    fun setShowTitleView(showTitleView: Boolean) {
        updateTitleView(showTitleView = showTitleView)
    }

    fun setTitleTExt(text: String?) {
        updateTitleView(titleText = text)
    }

    fun setNoticeMessage(message: String?) {
        updateTitleView(noticeMessage = message)
    }

    val postValue: String?
        get() = binding.inputView.text?.toString()

    /**
     * Read from the tag rather than visibility, so it stays true while the title is hidden.
     */
    val isRequireField: Boolean
        get() = binding.isRequireField.tag as? Boolean ?: false

    fun isEmptyInputView(): Boolean {
        // Counts both null and empty text as empty; whitespace-only input counts as filled.
        return postValue.isNullOrEmpty()
    }

    var selectValue: Pair<String, String> = "" to ""
        set(value) {
            field = value
            // Only the first element is shown in the input; the second is kept in the field.
            binding.inputView.setText(value.first)
        }
}
