/*
 * Wraps an AppCompatEditText in a FrameLayout and draws a 1dp border-colored line along its bottom
 * edge. The field is built in a property initializer, which runs before init adds it. The line is
 * added second, so it is drawn over the field's lower edge. Text is set and read only through
 * setText and the text property.
 */
package kr.galtatec.penchart.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import kr.galtatec.penchart.R
import kr.galtatec.penchart.extension.dpToPx
import kr.galtatec.penchart.extension.getResourceColor

class UnderLinedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val editText: EditText = createEditText(context, attrs, defStyleAttr)

    init {
        addView(editText)
        addView(createBottomLine(context))
    }

    private fun createEditText(context: Context, attrs: AttributeSet?, defStyleAttr: Int): EditText {
        // The same attrs and style go to the inner field, so XML text attributes set on this view
        // reach it.
        return AppCompatEditText(context, attrs, defStyleAttr).apply {
            isFocusableInTouchMode = true
            isFocusable = true
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER_VERTICAL
        }
    }

    private fun createBottomLine(context: Context): View {
        // dpToPx turns the 1dp height into pixels for the device's density.
        val lineLP = LayoutParams(LayoutParams.MATCH_PARENT, context.dpToPx(1))
        lineLP.gravity = Gravity.BOTTOM
        val line = View(context)
        line.layoutParams = lineLP
        line.setBackgroundColor(context.getResourceColor(R.color.borderColor))

        return line
    }

    // ==========================================================================================
    // # 4. Public Custom Property
    // ==========================================================================================

    fun setText(text: String) {
        editText.setText(text)
    }

    val text: String
        get() = editText.text.toString()
}
