/*
 * Binds a row of up to three title and value pairs into a recycler cell, and tints alternating
 * rows. The second and third columns are hidden whenever their pair is null. makeTripleData packs
 * the pairs into the Triple that bind expects, with the later two defaulting to null.
 */
package kr.galtatec.penchart.view.viewholder

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import kr.galtatec.penchart.PCApplication
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ViewholderCustomerInfoItemCellBinding
import kr.galtatec.penchart.model.adapter.inflater

fun makeTripleData(
    first: Pair<String, CharSequence>,
    second: Pair<String, CharSequence>? = null,
    third: Pair<String, CharSequence>? = null
) :Triple<Pair<String, CharSequence>, Pair<String, CharSequence>?, Pair<String, CharSequence>?> =
    Triple(first, second, third)

class LinearInfoItemCellViewHolder(parent: ViewGroup) :
    ModelViewHolder<Triple<Pair<String, CharSequence>, Pair<String, CharSequence>?, Pair<String, CharSequence>?>, ViewholderCustomerInfoItemCellBinding>(
        ViewholderCustomerInfoItemCellBinding.inflate(parent.inflater(), parent, false)
    ) {

    // Rows at even adapter positions get backgroundGray and rows at odd positions get white, so
    // positions 0, 1 and 2 come out gray, white and gray.
    override fun bind(data: Triple<Pair<String, CharSequence>, Pair<String, CharSequence>?, Pair<String, CharSequence>?>) {
        data.apply {
            binding.firstTitle.text = first.first
            binding.firstItem.text = first.second

            // Visibility is set both ways because a recycled holder keeps the state of its last
            // row. A row shown without a second pair, then rebound with one, would otherwise stay
            // GONE.
            second
                ?.let {
                    binding.secondTitle.text = it.first
                    binding.secondItem.text = it.second

                    binding.secondTitle.visibility = View.VISIBLE
                    binding.secondItem.visibility = View.VISIBLE
                }
                ?: run {
                    binding.secondTitle.visibility = View.GONE
                    binding.secondItem.visibility = View.GONE
                }

            // The third column follows the same show or hide rule as the second.
            third
                ?.let {
                    binding.thirdTitle.text = it.first
                    binding.thirdItem.text = it.second

                    binding.thirdTitle.visibility = View.VISIBLE
                    binding.thirdItem.visibility = View.VISIBLE
                }
                ?: run {
                    binding.thirdTitle.visibility = View.GONE
                    binding.thirdItem.visibility = View.GONE
                }

            // Alternate row background colors
            binding.background.background =
                ContextCompat.getDrawable(
                    PCApplication.context,
                    if (adapterPosition % 2 == 1) R.color.white else R.color.backgroundGray
                )
        }
    }
}
