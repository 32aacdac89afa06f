/*
 * Base holder for the row classes: subclasses fill views in bind, and recycled is an empty cleanup
 * hook.
 */
package kr.galtatec.penchart.view.viewholder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class ModelViewHolder<M, VB: ViewBinding>(val binding: VB): RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(data: M)

    open fun recycled() {

    }
}
