package kr.galtatec.penchart.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import kr.galtatec.penchart.databinding.ViewLinearItemAddBinding

/**
 * One row of two dependent selections (e.g. category, then item) with its add and delete buttons.
 * Each pair is (label, value) and is shown as the input's current selection.
 */
class LinearItemAddView(
    context: Context,
    firstInputPair: Pair<String, String>,
    secondInputPair: Pair<String, String>
) : FrameLayout(context) {

    private val binding = ViewLinearItemAddBinding.inflate(LayoutInflater.from(context), this, true)

    val inputFirst: TitleTextView get() = binding.inputFirst
    val inputSecond: TitleTextView get() = binding.inputSecond
    val buttonAdd: RoundRectButton get() = binding.buttonAdd
    val buttonDelete: RoundRectButton get() = binding.buttonDelete

    init {
        inputFirst.selectValue = firstInputPair
        inputSecond.selectValue = secondInputPair
    }
}
