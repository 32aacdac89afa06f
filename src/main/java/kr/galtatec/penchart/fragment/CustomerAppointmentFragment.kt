/*
 * Lists one customer's appointments and opens the detail or form screens from them. Each
 * `fetchAppointments` call requests up to 1000 appointments sorted by the current direction and
 * replaces the adapter's list with the result. The fetch runs on resume, on swipe-to-refresh, when
 * the sort header is tapped, and when the host pushes a new customer while this fragment is
 * resumed. `orderDirection` is shared between the header toggle and the request, and it is saved
 * so the chosen order survives later visits.
 */
package kr.galtatec.penchart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import kr.galtatec.penchart.activity.AppointmentDetailActivity
import kr.galtatec.penchart.activity.AppointmentFormActivity
import kr.galtatec.penchart.activity.OnCustomerRefreshListener
import kr.galtatec.penchart.databinding.FragmentCustomerAppointmentBinding
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.extension.moveToPage
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.EventTracker
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.manager.SessionManager
import kr.galtatec.penchart.model.Appointment
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.ResponseData
import kr.galtatec.penchart.model.adapter.ModelRecyclerAdapter
import kr.galtatec.penchart.model.adapter.OnItemClickListener
import kr.galtatec.penchart.view.viewholder.CustomerAppointmentCellViewHolder

private const val APPOINTMENT_PAGE_LIMIT = 1000

/**
 * The customer's appointments, newest first until the header turns the order around. A row opens
 * the appointment; the add button opens a new appointment for this customer.
 */
class CustomerAppointmentFragment : BaseFragment<FragmentCustomerAppointmentBinding>(), OnCustomerRefreshListener {
    companion object {
        private const val EXTRA_CUSTOMER = "extra_customer"

        @JvmStatic
        fun newInstance(customer: Customer?) = CustomerAppointmentFragment().apply {
            arguments = Bundle().apply {
                // With a null customer no key is written. `customer` then stays null and no fetch
                // is made.
                customer?.let { putParcelable(EXTRA_CUSTOMER, it) }
            }
        }
    }

    private var customer: Customer? = null
    // The stored order is "scheduledAt <dir>,startHour <dir>"; both keys always share the direction.
    private var orderDirection = SessionManager.getCustomerAppointmentsOrderBy()?.substringAfterLast(" ") ?: "desc"
    private val appointmentAdapter: CustomerAppointmentAdapter = CustomerAppointmentAdapter(object : OnItemClickListener {
        override fun itemClick(view: View, position: Int) {
            val context = context ?: return
            // `getOrNull` ignores a click whose position no longer exists in the current list.
            appointmentAdapter.currentList.getOrNull(position)?.let {
                context.moveToPage(AppointmentDetailActivity.newInstance(context, it))
            }
        }
    })

    override fun initLayoutBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCustomerAppointmentBinding {
        return FragmentCustomerAppointmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customer = arguments?.getParcelable(EXTRA_CUSTOMER)
    }

    override fun initViews() {
        super.initViews()
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            setEmptyView(binding?.emptyView)
            adapter = appointmentAdapter
        }
    }

    override fun bindViews() {
        super.bindViews()
        binding?.swipeRefreshLayout?.setOnRefreshListener { fetchAppointments() }
        binding?.headerOfAppointment?.appointmentVisitDate?.setOnClickListener {
            // Any value other than "asc" flips to "asc". The new order is saved before the fetch
            // so that the request and the saved setting match.
            orderDirection = if (orderDirection == "asc") "desc" else "asc"
            SessionManager.setCustomerAppointmentsOrderBy("scheduledAt $orderDirection,startHour $orderDirection")
            fetchAppointments()
            EventTracker.sortCustomerAppointments(orderDirection)
        }
        binding?.addAppointmentButton?.setOnClickListener {
            val context = context ?: return@setOnClickListener
            context.moveToPage(AppointmentFormActivity.newInstance(context, Appointment(customer = customer), AppointmentFormActivity.Mode.NEW))
        }
    }

    override fun onResume() {
        super.onResume()
        fetchAppointments()
    }

    override fun onRefresh(customer: Customer?) {
        this.customer = customer
        // When not resumed, the new customer is kept, and the fetch made in the next `onResume`
        // uses it.
        if (isResumed) fetchAppointments()
    }

    override fun dismissLoading() {
        super.dismissLoading()
        // Both the loading dialog and the swipe spinner stop here. This covers network completion
        // and the early return when there is no customer.
        binding?.swipeRefreshLayout?.isRefreshing = false
    }

    private fun fetchAppointments() {
        // Without a customer id nothing is requested, and any spinner already running is stopped.
        val customerId = customer?.id ?: return dismissLoading()
        // The endpoint path depends on the API version; the parameters are the same for both.
        val api = if (ApiManager.isV2) {
            ApiManager.getPathApi(ApiMethod.GET, "/pencharts/appointments")
        } else {
            ApiManager.getPathApi(ApiMethod.GET, "/appointments/list/app")
        }
        val params = mapOf(
            "customerId" to customerId,
            "limit" to APPOINTMENT_PAGE_LIMIT,
            "orderBy" to "scheduledAt $orderDirection,startHour $orderDirection"
        )
        showLoading()
        NetworkManager.requestJSON(api, params = params, successHandler = { response ->
            val data = response.body()
                ?.let { DEFAULT_GSON.fromJson<ResponseData<List<Appointment>>>(it, object : TypeToken<ResponseData<List<Appointment>>>() {}.type) }
                ?.data
                ?.map { it.apply { initializeModel() } } ?: emptyList()
            appointmentAdapter.submitList(data)
        }, endHandler = this::dismissLoading)
    }

    class CustomerAppointmentAdapter(onItemClickListener: OnItemClickListener) :
        ModelRecyclerAdapter<Appointment, CustomerAppointmentCellViewHolder>(onItemClickListener) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CustomerAppointmentCellViewHolder(parent).also { attachOnItemClickListener(it) }
    }
}
