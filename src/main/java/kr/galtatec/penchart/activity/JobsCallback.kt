/*
 * Takes fetched jobs, hides the loading indicator and lists them in the job drop-down.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.Job

internal class JobsCallback(private val click: JobClick): ((List<Job>) -> Unit) {

    override fun invoke(data: List<Job>) {
        click.activity.dismissLoading()
        // Jobs with a null name are skipped.
        click.activity.binding.inputCustomerJob.showDropDownMenus(data.mapNotNull { it.name?.let { n -> Pair(n, it.id.toString()) } })
    }

}
