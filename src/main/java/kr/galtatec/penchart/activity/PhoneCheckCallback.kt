/*
 * Handles the phone-number lookup response before a customer is saved. With no customers on that
 * number it sends the customer request at once. Otherwise it shows an alert whose confirm button
 * sends the request anyway and whose cancel button does nothing.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.R
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.ResponseData
import retrofit2.Response

internal class PhoneCheckCallback(val activity: CustomerFormActivity): ((Response<String>) -> Unit) {

    override fun invoke(response: Response<String>) {
        // A null body or null data both give an empty list, which counts as "not registered".
        val list = response.body()?.let { DEFAULT_GSON.fromJson<ResponseData<List<Customer>>>(
            it, CustomerListTypeToken.type
        )?.data } ?: listOf()
        if (list.isEmpty()) {
            activity.requestCustomer()
        } else {
            // A match on the entered name picks the "customer already registered" text; otherwise
            // only the phone is taken.
            val registeredMessage = if (list.any { it.name == activity.binding.inputCustomerName.postValue }) {
                activity.getString(R.string.customer_registered_already)
            } else {
                activity.getString(R.string.customer_phone_registered_already)
            }
            // Confirm runs PhoneCheckRetryClick, which calls requestCustomer.
            AppManager.showBaseAlert(activity, activity.getString(R.string.guide), registeredMessage, AppManager.AlertAction(activity.getString(R.string.confirm), PhoneCheckRetryClick(this)),
                AppManager.AlertAction(activity.getString(R.string.cancel), PhoneCheckCancelClick))
        }
    }

}
