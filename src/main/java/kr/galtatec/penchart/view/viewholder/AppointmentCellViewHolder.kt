/*
 * Fills one row of an appointment list from an Appointment: customer name, a bracketed info string
 * from makeInfoText, memo text converted by fromMemoHtml, a colored status, the visit time range
 * and the department. The pen-chart button opens the customer chart for the bound customer. bind
 * sets that click listener and recycled clears it.
 */
package kr.galtatec.penchart.view.viewholder

import android.graphics.Paint
import android.view.ViewGroup
import kr.galtatec.penchart.PCApplication
import kr.galtatec.penchart.R
import kr.galtatec.penchart.activity.CustomerChartActivity
import kr.galtatec.penchart.databinding.ViewholderAppointmentCellBinding
import kr.galtatec.penchart.extension.fromMemoHtml
import kr.galtatec.penchart.extension.getResourceColor
import kr.galtatec.penchart.extension.moveToPage
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.model.Appointment
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.adapter.inflater

class AppointmentCellViewHolder(parent: ViewGroup) : ModelViewHolder<Appointment, ViewholderAppointmentCellBinding>(ViewholderAppointmentCellBinding.inflate(parent.inflater(), parent, false)) {

    init {
        // The underline is ORed into the existing paint flags once at construction, so other flags
        // are kept and rebinding never has to set it again.
        binding.appointmentStatus.paintFlags = binding.appointmentStatus.paintFlags  or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun recycled() {
        super.recycled()
        binding.appointmentPenChart.setOnClickListener(null)
    }

    override fun bind(data: Appointment) {
        binding.appointmentCustomerName.text = data.customer?.name
        binding.appointmentCustomerInfo.text = makeInfoText(data)
        binding.appointmentMemo.text = data.memo?.fromMemoHtml()
        binding.appointmentStatus.text = data.status?.toWords
        // Only a CANCELED status gets pointColor; every other status, including null, uses
        // primaryTextColor.
        binding.appointmentStatus.setTextColor(PCApplication.context.getResourceColor(
            if (data.status == Appointment.Status.CANCELED) R.color.pointColor else R.color.primaryTextColor
        ))
        // For example, startHour "10:00" and endHour "10:30" show as "10:00~" on one line and
        // "10:30" on the next.
        binding.appointmentVisitDate.text = "%s~\n%s".format(data.startHour, data.endHour)
        binding.appointmentDepartment.text = data.department?.name

        // The lambda captures this bind's data, so each bind replaces the listener with one for
        // the current customer.
        binding.appointmentPenChart.setOnClickListener {
            it.context.moveToPage(CustomerChartActivity.newInstance(it.context, data.customer))
        }
    }

    private fun makeInfoText(appointment: Appointment): String {
        // Any value other than MALE gets the short female label, and so does a null customer or
        // sex.
        val gender = AppManager.getString(
            if (appointment.customer?.sex == Customer.Gender.MALE) R.string.short_male else R.string.short_female
        )
        // A null or empty age adds nothing; otherwise it adds a slash prefix, so "34" becomes
        // "/34".
        val age = appointment.customer?.age?.let { age -> if (age.isEmpty()) "" else "/$age" } ?: ""
        val isNewCustomer =
            appointment.isNewCustomer?.let { isNew ->
                if (isNew) "/${AppManager.getString(R.string.appointment_first_visit)}" else ""
            } ?: ""
        // For example, a male customer aged "34" on a first visit gives "(<male label>/34/<first
        // visit label>)"; a null isNewCustomer or false adds nothing.
        return "($gender$age$isNewCustomer)"
    }
}
