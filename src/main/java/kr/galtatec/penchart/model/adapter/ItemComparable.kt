package kr.galtatec.penchart.model.adapter

/**
 * Items in a ModelRecyclerAdapter implement this. The adapter calls it on the old item with the
 * new item as other. An item that does not implement it is never matched, even with itself.
 */
interface ItemComparable {
    /**
     * Called by the DiffUtil to decide whether two object represent the same Item.
     * <p>
     * For example, if your items have unique ids, this method should check their id equality.
     *
     * @return True if the two items represent the same object or false if they are different.
     */
    fun areItemsTheSame(other: Any): Boolean

    /**
     * Called by the DiffUtil when it wants to check whether two items have the same data.
     * DiffUtil uses this information to detect if the contents of an item has changed.
     * DiffUtil uses this method to check equality instead of [Object.equals]
     * so that you can change its behavior depending on your UI.
     * For example, if you are using DiffUtil with a
     * [androidx.recyclerview.widget.RecyclerView.Adapter], you should
     * return whether the items' visual representations are the same.
     * <p>
     * This method is called only if [areItemsTheSame] returns
     * `true` for these items.
     *
     * @return True if the contents of the items are the same or false if they are different.
     */
    fun areContentsTheSame(other: Any): Boolean
}
