/*
 * Function object that passes each PagedList of boilerplate messages it is invoked with straight
 * to the adapter's submitList.
 */
package kr.galtatec.penchart.activity

import androidx.paging.PagedList

import kr.galtatec.penchart.model.BoilerPlateMessage

internal class BoilerPlateListSubmitter(
    private val adapter: ChartEditorActivity.BoilerPlateMessagesAdapter
) : (PagedList<BoilerPlateMessage>) -> Unit {
    override fun invoke(pagedList: PagedList<BoilerPlateMessage>) {
        adapter.submitList(pagedList)
    }
}
