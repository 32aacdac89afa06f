/*
 * Takes fetched complaints, hides the loading indicator and lists them in the complaint drop-down.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.Complaint

internal class ComplaintsCallback(private val click: ComplaintClick): ((List<Complaint>) -> Unit) {

    override fun invoke(data: List<Complaint>) {
        click.activity.dismissLoading()
        // Complaints use their content, not a name, as the label; null content is skipped.
        click.activity.binding.inputCustomerComplaint.showDropDownMenus(data.mapNotNull { it.content?.let { n -> Pair(n, it.id.toString()) } })
    }

}
