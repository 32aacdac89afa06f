/*
 * Callback that passes a possibly null Customer when a refresh occurs.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.model.Customer

interface OnCustomerRefreshListener {
    fun onRefresh(customer: Customer?)
}
