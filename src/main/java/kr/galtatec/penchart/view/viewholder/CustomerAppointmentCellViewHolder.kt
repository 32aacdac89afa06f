/*
 * Fills one list cell from an Appointment each time the adapter binds it. Every view is reassigned
 * on each bind, so a recycled cell keeps nothing from its previous appointment.
 */
package kr.galtatec.penchart.view.viewholder

import android.view.ViewGroup
import kr.galtatec.penchart.PCApplication
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ViewholderCustomerAppointmentCellBinding
import kr.galtatec.penchart.extension.fromMemoHtml
import kr.galtatec.penchart.extension.getResourceColor
import kr.galtatec.penchart.model.Appointment
import kr.galtatec.penchart.model.adapter.inflater

/**
 * One of a customer's appointments: visit date, time, department, status and memo.
 */
class CustomerAppointmentCellViewHolder(parent: ViewGroup) : ModelViewHolder<Appointment, ViewholderCustomerAppointmentCellBinding>(ViewholderCustomerAppointmentCellBinding.inflate(parent.inflater(), parent, false)) {

    override fun bind(data: Appointment) {
        binding.appointmentVisitDate.text = data.convertScheduledAtBy("yyyy-MM-dd")
        // Joins the hours as, for example, "10:00~10:30". A null hour prints as "null".
        binding.appointmentVisitTime.text = "%s~%s".format(data.startHour, data.endHour)
        binding.appointmentDepartment.text = data.department?.name
        binding.appointmentStatus.text = data.status?.toWords
        // The colour is set in both branches, so a recycled cell that showed a canceled
        // appointment does not keep the point colour.
        binding.appointmentStatus.setTextColor(PCApplication.context.getResourceColor(
            if (data.status == Appointment.Status.CANCELED) R.color.pointColor else R.color.primaryTextColor
        ))
        binding.appointmentMemo.text = data.memo?.fromMemoHtml()
    }
}
