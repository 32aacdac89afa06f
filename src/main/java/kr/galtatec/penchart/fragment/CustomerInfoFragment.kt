/*
 * Shows one customer's details as a list of labeled rows and lets the user edit or delete that
 * customer. The id arrives through the fragment arguments, and each resume refetches the customer
 * with a GET request. The result is turned into rows for the adapter and also handed to the host
 * activity when that activity implements the refresh listener. Delete asks for confirmation, sends
 * a DELETE request and then closes the host activity. Every request shows loading first and
 * dismisses it in its end handler.
 */
package kr.galtatec.penchart.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import kr.galtatec.penchart.R
import kr.galtatec.penchart.activity.CustomerFormActivity
import kr.galtatec.penchart.activity.OnCustomerRefreshListener
import kr.galtatec.penchart.databinding.FragmentCustomerInfoBinding
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.extension.fromMemoHtml
import kr.galtatec.penchart.extension.moveToPage
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.manager.EventTracker
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.ResponseData
import kr.galtatec.penchart.model.adapter.ModelRecyclerAdapter
import kr.galtatec.penchart.view.viewholder.LinearInfoItemCellViewHolder
import kr.galtatec.penchart.view.viewholder.makeTripleData

class CustomerInfoFragment : BaseFragment<FragmentCustomerInfoBinding>() {
    companion object {
        @JvmStatic
        fun newInstance(customerId: Int? = null) = CustomerInfoFragment().apply {
            arguments = Bundle().apply {
                if (customerId != null) {
                    putInt("extra_customer_id", customerId)
                }
            }
        }
    }

    var customerId: Int? = null
    /**
     * Holds the last fetched customer. It stays null until a fetch succeeds, and while it is null
     * the edit button does nothing.
     */
    var customer: Customer? = null
    private var onCustomerRefreshListener: OnCustomerRefreshListener? = null
    override fun initLayoutBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCustomerInfoBinding {
        return FragmentCustomerInfoBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is absent, so customerId stays null when newInstance
            // got no id.
            if (it.containsKey("extra_customer_id")) customerId = it.getInt("extra_customer_id")
        }
    }

    override fun initViews() {
        super.initViews()
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CustomerInfoAdapter()
        }
    }

    override fun bindViews() {
        super.bindViews()
        binding?.deleteButton?.setOnClickListener {
            AppManager.showBaseAlert(
                activity,
                getString(R.string.delete),
                getString(R.string.customer_info_delete_message),
                AppManager.AlertAction(getString(R.string.delete)) { _, _ ->
                    requestDeleteCustomer()
                    // The event is recorded as soon as the request is sent, before the server
                    // answers.
                    EventTracker.deleteCustomer()
                },
                AppManager.AlertAction(getString(R.string.cancel)) { _, _ -> }
            )
        }
        binding?.editButton?.setOnClickListener {
            // Opens the form with the customer from the last fetch. Because onResume refetches,
            // returning from the form shows the edited values.
            customer?.let {
                context?.let { context ->
                    context.moveToPage(CustomerFormActivity.newInstance(context, it))
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With as?, a host that does not implement the listener leaves it null, so the refresh
        // calls are skipped.
        onCustomerRefreshListener = context as? OnCustomerRefreshListener
    }

    override fun onDetach() {
        super.onDetach()
        onCustomerRefreshListener = null
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than once in onCreate reloads the data each time the screen comes
        // back to the front.
        fetchCustomer()
    }

    private fun fetchCustomer() {
        if (customerId == null) {
            return
        }

        // The matching dismissLoading sits in endHandler, so the spinner is closed whatever the
        // request's outcome.
        showLoading()
        val api = ApiManager.getPathApi(ApiMethod.GET, "/customers/${customerId}")
        NetworkManager.requestJSON(
            api = api,
            successHandler = {
                if (!isAdded) {
                    // An answer that arrives after the fragment has left its activity is dropped,
                    // because getString in createAdapterItems needs an attached fragment.
                    return@requestJSON
                }

                customer = it.body()?.let { body ->
                    DEFAULT_GSON.fromJson<ResponseData<Customer>>(
                        body,
                        object : TypeToken<ResponseData<Customer>>() {}.type
                    )
                }?.data
                (binding?.recyclerView?.adapter as? CustomerInfoAdapter)?.submitList(createAdapterItems(customer))
                onCustomerRefreshListener?.onRefresh(customer)
            },
            endHandler = { dismissLoading() }
        )
    }

    /**
     * Always builds the same 14 rows in this order. Every missing field becomes an empty string,
     * so a null customer still yields all rows, and both SMS rows then read as disagree. The
     * gender/type and SMS rows put two label/value pairs in one item. For example, favorites named
     * A and B join to "A, B", and a favorite without a name adds an empty entry, giving "A, ".
     */
    private fun createAdapterItems(customer: Customer?) = listOf(
        makeTripleData(Pair(getString(R.string.customer_chart_number), customer?.chartNo ?: "")),
        makeTripleData(Pair(getString(R.string.customer_birthday), customer?.birthday ?: "")),
        makeTripleData(
            Pair(getString(R.string.customer_gender), customer?.sex?.toWords ?: ""),
            Pair(getString(R.string.customer_type), customer?.type?.toWords ?: "")
        ),
        makeTripleData(
            Pair(getString(R.string.customer_sms_enabled), if (customer?.smsEnabled == true) getString(R.string.agree) else getString(R.string.disagree)),
            Pair(getString(R.string.customer_event_sms_enabled), if (customer?.eventSmsEnabled == true) getString(R.string.agree) else getString(R.string.disagree))
        ),
        makeTripleData(Pair(getString(R.string.customer_phone_number), customer?.phoneNumber ?: "")),
        makeTripleData(Pair(getString(R.string.customer_favorite), customer?.favorites?.joinToString(", ") { f -> f.name ?: "" } ?: "")),
        makeTripleData(Pair(getString(R.string.customer_acquisition_channel), customer?.acquisitionChannel?.name ?: "")),
        makeTripleData(Pair(getString(R.string.customer_recommender), customer?.recommenderName ?: "")),
        makeTripleData(Pair(getString(R.string.customer_job), customer?.job?.name ?: "")),
        makeTripleData(Pair(getString(R.string.customer_level), customer?.level?.name ?: "")),
        makeTripleData(Pair(getString(R.string.customer_complaint), customer?.complaint?.content ?: "")),
        makeTripleData(Pair(getString(R.string.customer_region), customer?.region?.name ?: "")),
        makeTripleData(Pair(getString(R.string.customer_address), customer?.address ?: "")),
        makeTripleData(Pair(getString(R.string.memo), customer?.memo?.fromMemoHtml() ?: ""))
    )

    /**
     * Runs only from the confirmed alert. On success it shows a toast and finishes the host
     * activity, so this screen closes with it.
     */
    private fun requestDeleteCustomer() {
        showLoading()
        val api = ApiManager.getPathApi(ApiMethod.DELETE, "/customers/$customerId")
        NetworkManager.requestJSON(
            api = api,
            successHandler = {
                // As in fetch, a fragment detached before the answer has no context for getString.
                if (!isAdded) return@requestJSON
                Toast.makeText(context, getString(R.string.customer_delete_completed), Toast.LENGTH_SHORT).show()
                activity?.finish()
            },
            endHandler = { dismissLoading() }
        )
    }

    /**
     * Each item holds one required label/value pair and up to two optional ones. The rows built
     * here fill at most two of them.
     */
    class CustomerInfoAdapter : ModelRecyclerAdapter<
            Triple<Pair<String, CharSequence>, Pair<String, CharSequence>?, Pair<String, CharSequence>?>,
            LinearInfoItemCellViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinearInfoItemCellViewHolder {
            return LinearInfoItemCellViewHolder(parent)
        }
    }
}
