/*
 * Turns the chart editor back to the preceding image, mirroring the next-page step. It closes the
 * floating buttons and pen selection and moves currentImage one position back. It then refreshes
 * the page number, title and memo state and reinitializes the image editor for the new image.
 */
package kr.galtatec.penchart.activity

import android.view.View

import kr.galtatec.penchart.R
import kr.galtatec.penchart.extension.fromHtml

internal class PreviousPageAction(private val listener: PreviousButtonClickListener, private val previousButton: View?) : () -> Unit {
    override fun invoke() {

        val binding = listener.activity.binding.run {
            floatingActionButtons.isSelected = false
            listener.activity.animateFloatingButtons(false, 300, addMemo)
            listener.activity.animateFloatingButtons(false, 500, addBoilerPlateMessages)
            editPenButton.isSelected = false
            this
        }
        (listener.activity.run {
            // Example: current at position 2 gives index 1, shown as page 2 of 5. A missing list
            // or image gives Integer.MIN_VALUE, so the index >= 0 check below fails and the page
            // is left as is.
            images?.indexOf(currentImage)?.takeIf { it != -1 }?.let { it - 1 } ?: Integer.MIN_VALUE
        }).let { index ->
            (listener.activity.run {
                // Size only feeds the page label, and any index that passes the check below comes
                // from a present list, so the 0 fallback is never shown.
                images?.size ?: 0
            }).let { size ->
                if (index >= 0) {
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
                        // A pending added bitmap triggers the move button's click handler before
                        // the editor is reinitialized.
                        if (listener.activity.addingBitmap != null) {
                            binding.editMoveButton.performClick()
                        }
                        listener.activity.initImageEditor()
                    }
                }
                // The next button is shown on every run, even when the index check failed;
                // reaching index 0 hides the previous button.
                binding.pageNextButton.visibility = View.VISIBLE
                if (index == 0) {
                    previousButton!!.visibility = View.INVISIBLE
                }
            }
        }
    }
}
