/*
 * A row with no content, usable for any model type M, that inflates an empty layout.
 */
package kr.galtatec.penchart.view.viewholder

import android.view.ViewGroup
import kr.galtatec.penchart.databinding.ViewholderEmptyViewBinding
import kr.galtatec.penchart.model.adapter.inflater

class EmptyViewHolder<M>(parent: ViewGroup) : ModelViewHolder<M, ViewholderEmptyViewBinding>(ViewholderEmptyViewBinding.inflate(parent.inflater(), parent, false)) {
    /**
     * Nothing depends on the data, so binding leaves the view unchanged.
     */
    override fun bind(data: M) = Unit
}
