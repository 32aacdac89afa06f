/*
 * Builds a LiveData stream of paged lists from a data source factory and shows the pages in a
 * RecyclerView. Pages of 30 items are fetched on the adapter's own thread pool. The first load
 * asks for 90 items, and the next page is requested when 10 unseen items remain. Diffing uses
 * plain equality, and refresh invalidates the current data source so the builder makes a fresh one
 * from the factory.
 */
package kr.galtatec.penchart.model.adapter

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kr.galtatec.penchart.model.datasource.OnDataFactoryRefreshListener
import kr.galtatec.penchart.view.viewholder.ModelViewHolder

const val PAGE_LIMIT: Int = 30

const val PREFETCH_DISTANCE: Int = 10

abstract class ModelRecyclerPagedListAdapter<M : Any, VH : ModelViewHolder<M, *>>(dataSourceFactory: DataSource.Factory<*, M>, protected val onItemClickListener: OnItemClickListener? = null)
    : PagedListAdapter<M, VH>(ModelDiffCallBack<M>()), OnDataFactoryRefreshListener {

    private class ModelDiffCallBack<M : Any> : DiffUtil.ItemCallback<M>() {
        /**
         * Equality decides both identity and content, so any changed field makes an item count as
         * removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: M, newItem: M): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: M, newItem: M): Boolean = areItemsTheSame(oldItem, newItem)

    }

    /**
     * Nothing here submits this stream to the adapter; an observer must pass each emitted list to
     * submitList.
     */
    val dataStream: LiveData<PagedList<M>>

    init {

        // Each adapter instance gets its own three-thread pool for page fetches. Idle threads end
        // after a minute, so a discarded adapter leaves none behind.
        val executor: Executor = ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS, LinkedBlockingQueue())
            .apply { allowCoreThreadTimeOut(true) }

        val pagedListConfig: PagedList.Config =
                PagedList.Config.Builder()
                        .setPageSize(PAGE_LIMIT)
                        .setInitialLoadSizeHint(PAGE_LIMIT * 3)
                        .setPrefetchDistance(PREFETCH_DISTANCE)
                        .setEnablePlaceholders(false)
                        .build()

        dataStream = LivePagedListBuilder(dataSourceFactory, pagedListConfig)
                .setFetchExecutor(executor)
                .build()

    }

    override fun refresh() {
        // Does nothing until a list has been submitted.
        currentList?.dataSource?.invalidate()
    }

    fun getItemByPosition(position: Int): M? {
        return try {
            // Out-of-range positions yield null instead of throwing.
            getItem(position)
        } catch (e: Exception) {
            null
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        try {
            // Unloaded items and bind errors are swallowed, leaving the holder showing whatever it
            // showed before.
            getItem(position)?.let { item ->
                holder.bind(item)
            }

        } catch (e: Exception) {
            //do nothing
        }
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        holder.recycled()
    }

    open fun attachOnItemClickListener(holder: VH) {
        holder.itemView.setOnClickListener {
            view ->
            onItemClickListener?.itemClick(view, holder.adapterPosition)
        }
    }

}
