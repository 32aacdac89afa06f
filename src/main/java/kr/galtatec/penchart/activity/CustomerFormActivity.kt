/*
 * Builds a customer form that, when a parcelled Customer is passed, starts filled from it and
 * saves with PUT; otherwise it starts empty and saves with POST. initViews fills the views and
 * appends the trailing favorite row, and bindViews wires the click handlers. The complete button
 * checks name and phone, then sends a new customer through checkPhoneNumber and an existing one
 * straight to requestCustomer. The lazy customer is the only shared state; it decides the title,
 * what the chart-number cancel restores, the HTTP method and path, the toast text and the tracked
 * event label.
 */
package kr.galtatec.penchart.activity

import android.content.Context
import android.content.Intent
import android.view.View
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityCustomerFormBinding
import kr.galtatec.penchart.extension.fromMemoHtml
import kr.galtatec.penchart.extension.showToast
import kr.galtatec.penchart.extension.toRequestBody
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.EventTracker
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.model.AcquisitionChannel
import kr.galtatec.penchart.model.Complaint
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.Job
import kr.galtatec.penchart.model.Level
import kr.galtatec.penchart.model.Region
import kr.galtatec.penchart.model.TreatmentItem
import kr.galtatec.penchart.model.adapter.PAGE_LIMIT
import kr.galtatec.penchart.view.LinearItemAddView

/**
 * File-private. It has the same value as the customer detail extra key.
 */
private const val EXTRA_CUSTOMER = "extra_customer"

/**
 * 고객 등록 (no extra) and 고객 정보 수정 (EXTRA_CUSTOMER). A new customer is first looked up by
 * phone number, so a duplicate is confirmed before it is registered.
 */
class CustomerFormActivity : BaseActivity<ActivityCustomerFormBinding>() {

    companion object {
        /**
         * A null customer leaves the extra off, so the lazy customer below reads null and the
         * screen becomes a new-customer form.
         */
        fun newInstance(context: Context, customer: Customer?): Intent {
            return Intent(context, CustomerFormActivity::class.java).apply {
                customer?.let { putExtra(EXTRA_CUSTOMER, it) }
            }
        }
    }

    /**
     * Read once, on first access; it stays null when the intent has no such extra, and every
     * new-versus-edit branch in this class tests it.
     */
    private val customer by lazy { intent?.getParcelableExtra<Customer>(EXTRA_CUSTOMER) }

    override fun initLayoutBinding() = ActivityCustomerFormBinding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()
        binding.navigationBar.setTitle(getString(if (customer == null) R.string.new_customer_form else R.string.modify_customer_form))
        // Each choice is a (label to value) pair; the selector posts the value, which
        // requestCustomer matches back to an enum with firstOrNull, so no match gives null.
        binding.selectCustomerGender.setValuePair((Customer.Gender.MALE.toWords to Customer.Gender.MALE.value) to (Customer.Gender.FEMALE.toWords to Customer.Gender.FEMALE.value))
        binding.selectCustomerType.setValuePair((Customer.NationalType.DOMESTIC.toWords to Customer.NationalType.DOMESTIC.value) to (Customer.NationalType.FOREIGNER.toWords to Customer.NationalType.FOREIGNER.value))
        // The SMS selectors post the strings "true" and "false"; select below passes
        // Boolean.toString(), and requestCustomer compares with "true", so anything else saves as
        // false.
        binding.selectSmsEnabled.setValuePair((getString(R.string.agree) to "true") to (getString(R.string.disagree) to "false"))
        binding.selectEventSmsEnabled.setValuePair((getString(R.string.agree) to "true") to (getString(R.string.disagree) to "false"))

        customer?.let {
            binding.inputCustomerName.setInputText(it.name)
            binding.inputCustomerChartNumber.setInputText(it.chartNo)
            binding.inputCustomerPhoneNumber.setInputText(it.phoneNumber)
            // The birthday string serves as both the shown text and the posted value.
            it.birthday?.let { birthday -> binding.inputCustomerBirthday.selectValue = birthday to birthday }
            binding.selectCustomerGender.select(it.sex?.value)
            binding.selectCustomerType.select(it.type?.value)
            binding.selectSmsEnabled.select(it.smsEnabled.toString())
            binding.selectEventSmsEnabled.select(it.eventSmsEnabled.toString())
            // Each pair is (shown text, posted id string); a null id posts null, which
            // requestCustomer's toIntOrNull turns into no object being sent.
            binding.inputCustomerAcquisitionChannel.selectValue = it.acquisitionChannel?.let { c -> c.name to c.id?.toString() }
            binding.inputCustomerRecommender.setInputText(it.recommenderName)
            binding.inputCustomerJob.selectValue = it.job?.let { j -> j.name to j.id?.toString() }
            binding.inputCustomerLevel.selectValue = it.level?.let { l -> l.name to l.id?.toString() }
            binding.inputCustomerComplaint.selectValue = it.complaint?.let { c -> c.content to c.id?.toString() }
            binding.inputCustomerRegion.selectValue = it.region?.let { r -> r.name to r.id?.toString() }
            binding.inputCustomerAddress.setInputText(it.address)
            binding.inputCustomerMemo.setText(it.memo?.fromMemoHtml() ?: "")
            // Each saved favorite adds a row that already shows delete; a null name shows as empty
            // text.
            it.favorites?.forEach { favorite -> addFavorite((favorite.name ?: "") to favorite.id.toString()) }
        }
        // The chart number is given by the server unless it is typed in.
        setChartNumberEditable(false)
        // One empty row always comes last, and only that row can add.
        addFavorite()
    }

    override fun bindViews() {
        super.bindViews()
        binding.buttonCustomerChartNumber.setOnClickListener { setChartNumberEditable(true) }
        // Restores the saved chart number, which is null on a new form, before locking the field
        // again.
        binding.buttonCustomerChartNumberCancel.setOnClickListener {
            binding.inputCustomerChartNumber.setInputText(customer?.chartNo)
            setChartNumberEditable(false)
        }
        binding.inputCustomerBirthday.setOnInputClickListener(BindBirthdayClick(this))
        binding.inputCustomerAcquisitionChannel.setOnInputClickListener(AcquisitionChannelClick(this))
        binding.inputCustomerJob.setOnInputClickListener(JobClick(this))
        binding.inputCustomerLevel.setOnInputClickListener(LevelClick(this))
        binding.inputCustomerComplaint.setOnInputClickListener(ComplaintClick(this))
        binding.inputCustomerRegion.setOnInputClickListener(RegionClick(this))
        binding.completeButton.setOnClickListener {
            // Only name and phone are required; every other field may be left empty.
            if (binding.inputCustomerName.isEmptyInputView() || binding.inputCustomerPhoneNumber.isEmptyInputView()) {
                showToast(getString(R.string.invalid_customer_form))
            } else if (customer == null) {
                checkPhoneNumber()
            } else {
                requestCustomer()
            }
        }
    }

    /**
     * Exactly one of the two buttons shows at a time: the edit button while the field is locked,
     * the cancel button while it is editable.
     */
    private fun setChartNumberEditable(isEditable: Boolean) {
        binding.inputCustomerChartNumber.setViewEnabled(isEditable)
        binding.buttonCustomerChartNumber.visibility = if (isEditable) View.GONE else View.VISIBLE
        binding.buttonCustomerChartNumberCancel.visibility = if (isEditable) View.VISIBLE else View.GONE
    }

    /**
     * A favorite row uses only its first input as (shown name, item id string); the second input
     * is hidden, and a null argument makes an empty row.
     */
    private fun addFavorite(favorite: Pair<String, String>? = null) {
        val view = LinearItemAddView(this, firstInputPair = favorite ?: Pair("", ""), secondInputPair = Pair("", ""))
        view.inputSecond.visibility = View.GONE
        view.inputFirst.setOnInputClickListener(AddFavoriteClick(this, view))
        // Pressing add turns this row into a deletable one and appends a fresh empty row, so the
        // trailing add row is kept.
        view.buttonAdd.setOnClickListener {
            view.buttonAdd.visibility = View.GONE
            view.buttonDelete.visibility = View.VISIBLE
            addFavorite()
        }
        view.buttonDelete.setOnClickListener { binding.linearFavorite.removeView(view) }
        // A prefilled row starts with delete shown, an empty row with add shown.
        view.buttonAdd.visibility = if (favorite != null) View.GONE else View.VISIBLE
        view.buttonDelete.visibility = if (favorite != null) View.VISIBLE else View.GONE
        binding.linearFavorite.addView(view)
    }

    /**
     * Customers already holding the phone number go to PhoneCheckCallback, which asks before
     * registering another.
     */
    private fun checkPhoneNumber() {
        // The endHandler dismisses the loading. The query is the typed phone number, or an empty
        // string when there is none, asking for page 1 with PAGE_LIMIT results.
        showLoading()
        NetworkManager.requestJSON(
            ApiManager.getPathApi(ApiMethod.GET, "/customers_find_by"),
            params = mapOf("query" to binding.inputCustomerPhoneNumber.postValue.orEmpty(), "page" to 1, "limit" to PAGE_LIMIT),
            successHandler = PhoneCheckCallback(this),
            endHandler = { dismissLoading() }
        )
    }

    internal fun requestCustomer() {
        // Built fresh from the views on each call, with a null id for a new customer. Select
        // fields become objects only when numeric, so a job value "12" gives Job(id = 12) and an
        // empty value gives null. Favorites keep only rows whose first input is numeric, which
        // drops the trailing empty row. An empty chart number is sent as null.
        val form = Customer(
            id = customer?.id,
            name = binding.inputCustomerName.postValue,
            acquisitionChannel = binding.inputCustomerAcquisitionChannel.postValue?.toIntOrNull()?.let { AcquisitionChannel(id = it) },
            job = binding.inputCustomerJob.postValue?.toIntOrNull()?.let { Job(id = it) },
            level = binding.inputCustomerLevel.postValue?.toIntOrNull()?.let { Level(id = it) },
            complaint = binding.inputCustomerComplaint.postValue?.toIntOrNull()?.let { Complaint(id = it) },
            region = binding.inputCustomerRegion.postValue?.toIntOrNull()?.let { Region(id = it) },
            favorites = (0 until binding.linearFavorite.childCount).map { binding.linearFavorite.getChildAt(it) }
                .filterIsInstance<LinearItemAddView>()
                .mapNotNull { it.inputFirst.postValue?.toIntOrNull()?.let { id -> TreatmentItem(id) } },
            type = Customer.NationalType.values().firstOrNull { it.value == binding.selectCustomerType.postValue },
            sex = Customer.Gender.values().firstOrNull { it.value == binding.selectCustomerGender.postValue },
            smsEnabled = binding.selectSmsEnabled.postValue == "true",
            eventSmsEnabled = binding.selectEventSmsEnabled.postValue == "true",
            birthday = binding.inputCustomerBirthday.postValue,
            address = binding.inputCustomerAddress.postValue,
            memo = binding.inputCustomerMemo.text?.toString(),
            phoneNumber = binding.inputCustomerPhoneNumber.postValue,
            chartNo = binding.inputCustomerChartNumber.postValue?.takeIf { it.isNotEmpty() },
            recommenderName = binding.inputCustomerRecommender.postValue
        )
        // A new customer goes to POST /customers; an existing one goes to PUT /customers/{id}.
        val api = if (customer == null) {
            ApiManager.getPathApi(ApiMethod.POST_BODY, "/customers")
        } else {
            ApiManager.getPathApi(ApiMethod.PUT_BODY, "/customers/${customer?.id}")
        }
        showLoading()
        // On success it shows the add or edit toast and closes the screen.
        NetworkManager.requestJSON(
            api,
            requestBody = form.toRequestBody(),
            successHandler = {
                showToast(getString(if (customer == null) R.string.complete_add_customer else R.string.complete_edit_customer))
                finish()
            },
            endHandler = { dismissLoading() }
        )
        // Sits outside the success handler, so the event is recorded once the request is issued,
        // with "new" or "edit", whatever the response.
        EventTracker.completeCustomerForm(if (customer == null) "new" else "edit")
    }
}
