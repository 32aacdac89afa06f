/*
 * Shows one customer's name, gender, birthday and phone number in a search row. Tapping the chart
 * button opens that customer's chart page.
 */
package kr.galtatec.penchart.view.viewholder

import android.view.ViewGroup

import kr.galtatec.penchart.activity.CustomerChartActivity
import kr.galtatec.penchart.databinding.ViewholderSearchItemCellBinding
import kr.galtatec.penchart.extension.moveToPage
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.adapter.inflater

class SearchItemCellViewHolder(parent: ViewGroup) :
    ModelViewHolder<Customer, ViewholderSearchItemCellBinding>(
        ViewholderSearchItemCellBinding.inflate(parent.inflater(), parent, false)
    ) {
    override fun recycled() {
        super.recycled()

        // Drops the listener so the released view no longer holds the customer captured by the
        // last bind.
        binding.searchPenChart.setOnClickListener(null)
    }

    override fun bind(data: Customer) {
        binding.searchCustomerName.text = data.name
        // A null sex shows as empty text rather than leaving text from an earlier row.
        binding.searchGender.text = data.sex?.toWords ?: ""
        binding.searchBirth.text = data.birthday
        binding.searchPhoneNumber.text = data.phoneNumber
        // A new listener is set on each bind and captures this row's customer.
        binding.searchPenChart.setOnClickListener {
            it.context
                .moveToPage(
                    CustomerChartActivity.newInstance(it.context, data)
                )
        }
    }
}
