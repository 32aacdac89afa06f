/*
 * Turns the chart editor to the following image. It closes the floating buttons and pen selection,
 * then moves currentImage one position forward. It updates the page number, title and memo state
 * and reinitializes the image editor. The previous button is shown again, and the next button is
 * hidden on the last page.
 */
package kr.galtatec.penchart.activity

import android.view.View

import kr.galtatec.penchart.R
import kr.galtatec.penchart.extension.fromHtml

internal class NextPageAction(private val listener: NextButtonClickListener, private val nextButton: View?) : () -> Unit {
    override fun invoke() {
        val binding = listener.activity.binding.run {
            floatingActionButtons.isSelected = false
            listener.activity.animateFloatingButtons(false, 300, addMemo)
            listener.activity.animateFloatingButtons(false, 500, addBoilerPlateMessages)
            editPenButton.isSelected = false
            this
        }
        (listener.activity.run {
            // Example: current at position 3 of 5 gives index 4, shown as page 5 of 5; this equals
            // size - 1, so the next button is hidden.
            images?.indexOf(currentImage)?.takeIf { it != -1 }?.let { it + 1 } ?: Integer.MAX_VALUE
        }).let { index ->
            (listener.activity.run {
                images?.size ?: Integer.MIN_VALUE
            }).let { size ->
                if (index < size) {
                    listener.activity.run {
                        currentImage = images?.get(index)
                    }

                    binding.navigationPageNumber.text = String.format(listener.activity.getString(R.string.page_number), index + 1, size).fromHtml()
                    binding.navigationTitle.text = listener.activity.currentImage?.name

                    listener.activity.run {
                        if (listener.activity.currentImage?.memo?.isNullOrEmpty() == false) {
                            listener.activity.setupHasMemo()
                        } else {
                            listener.activity.setupEmptyMemo()
                        }
                        if (listener.activity.addingBitmap != null) {
                            binding.editMoveButton.performClick()
                        }
                        listener.activity.initImageEditor()
                    }
                }
                binding.pagePreviousButton.visibility = View.VISIBLE
                // With no image list, size - 1 wraps to Integer.MAX_VALUE and matches the fallback
                // index, so the next button is hidden.
                if (index == size - 1) {
                    nextButton!!.visibility = View.INVISIBLE
                }
            }
        }
    }
}
