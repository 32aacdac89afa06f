/*
 * Feeds a list of models to a RecyclerView, diffing them through ItemComparable and binding each
 * to a ModelViewHolder, which is released again when its view is recycled.
 */
package kr.galtatec.penchart.model.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import kr.galtatec.penchart.view.viewholder.ModelViewHolder

fun ViewGroup.inflater(): LayoutInflater = LayoutInflater.from(this.context)

abstract class ModelRecyclerAdapter<M : Any, VH : ModelViewHolder<M, *>>(val onItemClickListener: OnItemClickListener? = null)
    : ListAdapter<M, VH>(object : DiffUtil.ItemCallback<M>() {
    // Models that do not implement ItemComparable never match, so DiffUtil treats every change to
    // them as a removal plus an insertion.
    override fun areItemsTheSame(oldItem: M, newItem: M): Boolean = (oldItem as? ItemComparable)?.areItemsTheSame(newItem)?: false

    override fun areContentsTheSame(oldItem: M, newItem: M): Boolean = (oldItem as? ItemComparable)?.areContentsTheSame(newItem)?: false

}) {
    open fun attachOnItemClickListener(holder: VH) {
            holder.itemView.setOnClickListener {
                // The position is read at click time, so it follows later list changes, and it can
                // be NO_POSITION while the row is being removed.
                view ->
                onItemClickListener?.itemClick(view, holder.adapterPosition)
            }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        holder.recycled()
    }

}
