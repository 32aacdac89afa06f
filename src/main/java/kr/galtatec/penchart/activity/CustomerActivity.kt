/*
 * Shows one customer's details in a fixed-size window. The customer id arrives as an Intent extra,
 * and fetchCustomer loads the record from the server when initData runs. createAdapterItems then
 * turns the record into label/value rows for a RecyclerView. The lazy id reads the extra the first
 * time fetchCustomer touches it and closes the screen when the extra is absent. The loaded
 * customer is kept so the chart button can hand it to CustomerChartActivity.
 */
package kr.galtatec.penchart.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityCustomerBinding
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.extension.dpToPx
import kr.galtatec.penchart.extension.fromHtml
import kr.galtatec.penchart.extension.moveToPage
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.ResponseData
import kr.galtatec.penchart.model.adapter.ModelRecyclerAdapter
import kr.galtatec.penchart.view.viewholder.LinearInfoItemCellViewHolder
import kr.galtatec.penchart.view.viewholder.makeTripleData

class CustomerActivity : BaseActivity<ActivityCustomerBinding>() {

    companion object {
        private const val EXTRA_APPOINTMENT_ID = "extra_appointment_id"

        /**
         * Leaves the extra out when id is null; getCustomerId then reads the Int.MIN_VALUE default
         * and treats it as missing.
         */
        fun newInstance(context: Context, id: Int?): Intent {
            return Intent(context, CustomerActivity::class.java).apply {
                id?.let { putExtra(EXTRA_APPOINTMENT_ID, it) }
            }
        }
    }

    /**
     * Evaluated on first access, which is fetchCustomer during initData, so a missing id triggers
     * finish() at that point rather than at creation.
     */
    private val id: Int? by lazy { getCustomerId() }

    /**
     * Null until the GET succeeds, and also null if the response body or its data field is
     * missing.
     */
    private var customer: Customer? = null

    /**
     * Each row carries a required first label/value pair and up to two optional pairs.
     */
    class CustomerInfoAdapter : ModelRecyclerAdapter<Triple<Pair<String, CharSequence>, Pair<String, CharSequence>?, Pair<String, CharSequence>?>, LinearInfoItemCellViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LinearInfoItemCellViewHolder(parent)
    }

    override fun initLayoutBinding(): ActivityCustomerBinding {
        return ActivityCustomerBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val params = window.attributes
        params.width = dpToPx(590)
        params.height = dpToPx(910)


        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CustomerActivity)
            adapter = CustomerInfoAdapter()
        }
    }

    override fun bindViews() {
        super.bindViews()

        // Passes whatever customer is loaded, which is null if the fetch has not finished;
        // CustomerChartActivity then finishes itself in initViews.
        binding.customerGoPenChart.setOnClickListener {
            finish()
            moveToPage(CustomerChartActivity.newInstance(this, this.customer))
        }

        binding.closeButton.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        super.initData()

        fetchCustomer()
    }

    /**
     * getIntExtra cannot return null, so Int.MIN_VALUE serves as the no-extra default. A null
     * intent or that default closes the activity, but the value is still returned, so callers must
     * filter it.
     */
    private fun getCustomerId(): Int? {
        return intent?.getIntExtra(EXTRA_APPOINTMENT_ID, Int.MIN_VALUE)
            .also {
                if (it == null || it == Int.MIN_VALUE) {
                    finish()
                }
            }
    }

    private fun fetchCustomer() {
        // Skips the request for the sentinel value, so a missing id never shows the loading
        // indicator.
        id?.takeIf { it != Int.MIN_VALUE }?.let {
            showLoading()
            // The success handler parses through a TypeToken because ResponseData is generic and
            // Gson needs the full type at runtime. endHandler is where the loading indicator shown
            // above is hidden.
            NetworkManager.requestJSON(
                api = ApiManager.getPathApi(ApiMethod.GET, "/customers/$it"),
                successHandler = {
                    customer = it.body()?.let { body ->
                        DEFAULT_GSON.fromJson<ResponseData<Customer>>(
                            body,
                            object : TypeToken<ResponseData<Customer>>() {}.type
                        )
                    }?.data

                    (binding.recyclerView.adapter as CustomerInfoAdapter)
                        .submitList(createAdapterItems(customer))

                    binding.customerName.text = getString(R.string.customer_info_with_name).format(customer?.name, customer?.chartNo).fromHtml()
                },
                endHandler = {
                    dismissLoading()
                }
            )
        }
    }

    /**
     * Builds fourteen rows in display order; gender with type and the two SMS consents each share
     * a row. A null customer or null field yields an empty string, and a null consent flag shows
     * as disagree. Favorites are joined with ", ", so names A and B give "A, B", and a null name
     * becomes empty.
     */
    private fun createAdapterItems(customer: Customer?): List<Triple<Pair<String, CharSequence>, Pair<String, CharSequence>?, Pair<String, CharSequence>?>> {
        return listOf(
            makeTripleData(Pair(getString(R.string.customer_chart_number), customer?.chartNo ?: "")),
            makeTripleData(Pair(getString(R.string.customer_birthday), customer?.birthday ?: "")),
            makeTripleData(Pair(getString(R.string.customer_gender), customer?.sex?.toWords ?: ""), Pair(getString(R.string.customer_type), customer?.type?.toWords ?: "")),
            makeTripleData(Pair(getString(R.string.customer_sms_enabled), if (customer?.smsEnabled == true) getString(R.string.agree) else getString(R.string.disagree)),
                Pair(getString(R.string.customer_event_sms_enabled), if (customer?.eventSmsEnabled == true) getString(R.string.agree) else getString(R.string.disagree))),
            makeTripleData(Pair(getString(R.string.customer_phone_number), customer?.phoneNumber ?: "")),
            makeTripleData(Pair(getString(R.string.customer_favorite), (customer?.favorites?.joinToString(", ") { it.name ?: "" } ?: ""))),
            makeTripleData(Pair(getString(R.string.customer_acquisition_channel), customer?.acquisitionChannel?.name ?: ""),),
            makeTripleData(Pair(getString(R.string.customer_recommender), customer?.recommender?.name ?: ""),),
            makeTripleData(Pair(getString(R.string.customer_job), customer?.job?.name ?: "")),
            makeTripleData(Pair(getString(R.string.customer_level), customer?.level?.name ?: "")),
            makeTripleData(Pair(getString(R.string.customer_complaint), customer?.complaint?.content ?: "")),
            makeTripleData(Pair(getString(R.string.customer_region), customer?.region?.name ?: "")),
            makeTripleData(Pair(getString(R.string.customer_address), customer?.address ?: "")),
            makeTripleData(Pair(getString(R.string.customer_memo), customer?.memo ?: ""))
        )
    }
}
