/*
 * Shows a title with a required marker above two mutually exclusive choice buttons. Each option is
 * a pair of display label and posted value, supplied through setValuePair. Tapping a button or
 * calling select marks one button as selected and stores its pair in selectValue, which postValue
 * reads. setValuePair must run before the buttons have labels or values, and it selects the first
 * option.
 */
package kr.galtatec.penchart.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isVisible
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ViewTitleSelectBinding
import kr.galtatec.penchart.extension.getResourceColor
import android.view.LayoutInflater

class TitleSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewTitleSelectBinding by lazy {
        ViewTitleSelectBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        // attribute indices within R.styleable.TitleSelectView
        context.obtainStyledAttributes(attrs, R.styleable.TitleSelectView, defStyleAttr, 0).apply {
            val viewEnabled = getBoolean(R.styleable.TitleSelectView_viewEnabled, true)
            val titleText = getString(R.styleable.TitleSelectView_titleText)
            // Unlike TitleInputView, the required marker defaults to shown here.
            val isRequireField = getBoolean(R.styleable.TitleSelectView_isRequireField, true)

            binding.selectFirst.setOnClickListener { selectFirst() }
            binding.selectSecond.setOnClickListener { selectSecond() }

            updateView(viewEnabled)
            updateTitleView(titleText, isRequireField)

            recycle()
        }
    }

    private fun updateView(viewEnabled: Boolean) {
        binding.title.setTextColor(
            context.getResourceColor(
                if (viewEnabled) R.color.primaryTextColor else R.color.secondaryTextColor
            )
        )

        binding.selectFirst.isEnabled = viewEnabled
        binding.selectFirst.setTextColor(
            context.getResourceColor(
                if (viewEnabled) R.color.primaryTextColor else R.color.secondaryTextColor
            )
        )
        binding.selectSecond.isEnabled = viewEnabled
        binding.selectSecond.setTextColor(
            context.getResourceColor(
                if (viewEnabled) R.color.primaryTextColor else R.color.secondaryTextColor
            )
        )
    }

    private fun updateTitleView(
        titleText: String? = binding.title.text?.toString(),
        isRequireField: Boolean = binding.isRequireField.isVisible,
    ) {
        binding.title.text = titleText
        binding.isRequireField.isVisible = isRequireField
    }

    /**
     * selectFirst and selectSecond keep exactly one button selected and copy the matching option
     * into selectValue.
     */
    private fun selectFirst() {
        binding.selectFirst.isSelected = true
        binding.selectSecond.isSelected = false
        selectValue = valuePair.first
    }

    private fun selectSecond() {
        binding.selectFirst.isSelected = false
        binding.selectSecond.isSelected = true
        selectValue = valuePair.second
    }

    /**
     * Matches on posted value, not label: with ("Male" to "M") and ("Female" to "F"), select("F")
     * picks the second button. A null or unknown value leaves the selection as it is, and if both
     * values are equal, the first wins.
     */
    fun select(value: String?) {
        when (value) {
            valuePair.first.second -> selectFirst()
            valuePair.second.second -> selectSecond()
            else -> {

            }
        }
    }

    val postValue: String
        get() = selectValue.second

    /**
     * The outer pair holds the two options, and each inner pair is label to value.
     */
    private var valuePair: Pair<Pair<String, String>, Pair<String, String>> = "" to "" to ("" to "")

    fun setValuePair(valuePair: Pair<Pair<String, String>, Pair<String, String>>) {
        this.valuePair = valuePair

        binding.selectFirst.text = valuePair.first.first
        binding.selectSecond.text = valuePair.second.first

        // Setting new options always resets the selection to the first one.
        selectFirst()
    }

    /**
     * Written only by selectFirst and selectSecond.
     */
    var selectValue: Pair<String, String> = "" to ""
        private set
}
