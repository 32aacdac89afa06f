/*
 * Keeps an optional empty view in step with the adapter. A data observer registered in setAdapter
 * calls updateEmptyView on change, insert and remove, and setEmptyView and setAdapter also call it
 * once directly.
 */
package kr.galtatec.penchart.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that shows its empty view while the adapter holds no items.
 */
class EmptyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var emptyView: View? = null

    private val emptyObserver = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    fun setEmptyView(view: View?) {
        emptyView = view
        updateEmptyView()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Unregisters from the old adapter before the swap, so the observer never listens to two
        // adapters.
        this.adapter?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        updateEmptyView()
    }

    fun disposeAdapterDataObserver() {
        adapter?.unregisterAdapterDataObserver(emptyObserver)
    }

    private fun updateEmptyView() {
        // A null adapter counts as zero items, so the empty view shows.
        emptyView?.visibility = if ((adapter?.itemCount ?: 0) == 0) View.VISIBLE else View.GONE
    }
}
