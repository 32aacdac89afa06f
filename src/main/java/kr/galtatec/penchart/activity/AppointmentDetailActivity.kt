/*
 * Shows one appointment as a list of label and value rows, with actions to delete it, edit it or
 * open the customer's chart. The appointment from the intent supplies the id and the title. Every
 * onResume refetches it by that id, replaces the stored appointment with the server's copy and
 * rebuilds the rows. ApiManager.isV2 chooses which URL path the fetch and delete requests use.
 * Delete asks for confirmation first and closes the screen when the request succeeds.
 */
package kr.galtatec.penchart.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.view.ViewGroup

import com.google.gson.reflect.TypeToken

import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityAppointmentDetailBinding
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.extension.fromMemoHtml
import kr.galtatec.penchart.extension.moveToPage
import kr.galtatec.penchart.extension.showToast
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.model.Appointment
import kr.galtatec.penchart.model.ResponseData
import kr.galtatec.penchart.model.adapter.ModelRecyclerAdapter
import kr.galtatec.penchart.view.NavigationBarView
import kr.galtatec.penchart.view.viewholder.LinearInfoItemCellViewHolder
import kr.galtatec.penchart.view.viewholder.makeTripleData

class AppointmentDetailActivity : BaseActivity<ActivityAppointmentDetailBinding>() {

    companion object {
        /**
         * Stores the appointment as an extra under the "appointment" key, which
         * initDataBeforeSetupView reads back. A null appointment leaves the title empty and means
         * no fetch is made.
         */
        fun newInstance(context: Context, appointment: Appointment?): Intent =
            Intent(context, AppointmentDetailActivity::class.java).apply {
                putExtra("appointment", appointment)
            }
    }

    /**
     * Only fetchAppointmentBy checks this flag. Deletes don't check it.
     */
    private var isLoading = false

    /**
     * Starts as the intent's copy, and each fetch replaces it with the server's version. The
     * title, the rows, delete, edit and the chart button all read it.
     */
    private var appointment: Appointment? = null

    /**
     * This screen builds each row from one label and value pair passed through makeTripleData.
     */
    class AppointmentDetailAdapter :
        ModelRecyclerAdapter<Triple<Pair<String, CharSequence>, Pair<String, CharSequence>?, Pair<String, CharSequence>?>, LinearInfoItemCellViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinearInfoItemCellViewHolder =
            LinearInfoItemCellViewHolder(parent)
    }

    private val adapter: AppointmentDetailAdapter by lazy {
        AppointmentDetailAdapter()
    }

    override fun initLayoutBinding(): ActivityAppointmentDetailBinding =
        ActivityAppointmentDetailBinding.inflate(layoutInflater)

    /**
     * A fetch runs on every resume, so edits saved in the form screen show up when the user comes
     * back here.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun initDataBeforeSetupView(intent: Intent) {
        super.initDataBeforeSetupView(intent)
        appointment = intent.getParcelableExtra("appointment")
    }

    override fun initViews() {
        super.initViews()
        binding.navigationBar.run {
            setTitleTypeFace(Typeface.BOLD)
            // The title is set once, from the intent's copy, and a later fetch does not change it.
            setTitle(this@AppointmentDetailActivity.appointment?.title ?: "")
            // The chart button's shape and its word, both opening the chart.
            setMenus(arrayOf(NavigationBarView.NavigationMenu(menu = NavigationBarView.IconMenu(
                resId = R.drawable.ic_chartview
            )) {
                goCustomerChart()
            }, NavigationBarView.NavigationMenu(menu = NavigationBarView.TextMenu(
                text = getString(R.string.header_pen_chart),
                textAppearance = R.style.TextAppearance_AppCompat_Body1
            )) {
                goCustomerChart()
            }))
        }
        binding.recyclerView.adapter = adapter
    }

    override fun bindViews() {
        super.bindViews()
        binding.appointmentDelete.setOnClickListener {
            // The positive action deletes using the id held when it is tapped. The negative action
            // only closes the dialog.
            AppManager.showBaseAlert(
                activity = this@AppointmentDetailActivity,
                title = getString(R.string.delete),
                message = getString(R.string.content_delete_appointment),
                positiveHandler = AppManager.AlertAction(
                    getString(R.string.delete),
                    DialogInterface.OnClickListener { _, _ ->
                        deleteAppointmentBy(appointment?.id)
                    }
                ),
                negativeHandler = AppManager.AlertAction(
                    getString(R.string.cancel),
                    DialogInterface.OnClickListener { _, _ -> }
                )
            )
        }
        binding.appointmentModify.setOnClickListener {
            // Passes whatever appointment is held now, which is the fetched version once a fetch
            // has succeeded.
            moveToPage(
                AppointmentFormActivity.newInstance(
                    context = this,
                    appointment = appointment,
                    mode = AppointmentFormActivity.Mode.EDIT
                )
            )
        }
    }

    override fun initData() {
        super.initData()
        fetchAppointmentBy(appointment?.id)
    }

    private fun fetchAppointmentBy(id: Int?) {
        // With no id, nothing is requested and no loading indicator is shown.
        id ?: return
        // Stops overlapping fetches when resumes come quickly. The flag is cleared only in
        // endHandler, so a request that never completes blocks later fetches.
        if (isLoading) {
            return
        }
        isLoading = true

        // For id 42, this gives "/pencharts/appointments/42" under v2 and "/appointments/42"
        // otherwise.
        val api = if (ApiManager.isV2) {
            ApiManager.getPathApi(ApiMethod.GET, "/pencharts/appointments/$id")
        } else {
            ApiManager.getPathApi(ApiMethod.GET, "/appointments/$id")
        }
        // The endHandler below undoes this and also clears isLoading.
        showLoading()
        NetworkManager.requestJSON(
            api = api,
            successHandler = {
                val response: ResponseData<Appointment>? =
                    it.body()?.run {
                        // The TypeToken keeps the generic type, so Gson builds Appointment inside
                        // ResponseData. If the body or its data is null, appointment becomes null:
                        // every row goes empty, and later fetches and deletes return early for
                        // lack of an id.
                        DEFAULT_GSON.fromJson<ResponseData<Appointment>>(
                            this,
                            object : TypeToken<ResponseData<Appointment>>() {}.type
                        )
                    }
                appointment = response?.data

                adapter.submitList(createAdapterItems(appointment))
            },
            endHandler = {
                dismissLoading()
                isLoading = false
            })
    }

    /**
     * Uses the same v2 or plain path choice as the fetch. On success it shows a toast and finishes
     * the activity. The loading indicator is dismissed in endHandler either way.
     */
    fun deleteAppointmentBy(id: Int?) {
        id ?: return

        val api = if (ApiManager.isV2) {
            ApiManager.getPathApi(ApiMethod.DELETE, "/pencharts/appointments/$id")
        } else {
            ApiManager.getPathApi(ApiMethod.DELETE, "/appointments/$id")
        }
        showLoading()
        NetworkManager.requestJSON(
            api = api,
            successHandler = {
                showToast(getString(R.string.complete_delete_appointment))
                finish()
            },
            endHandler = {
                dismissLoading()
            }
        )
    }

    /**
     * Builds twelve rows in a fixed order: status, visit day, time, type, department category,
     * sub-department, counselor, doctor, facialist, channel, surgery, memo. Any missing value
     * becomes an empty string. For example, startHour 10 with no endHour shows "10~".
     */
    private fun createAdapterItems(appointment: Appointment?): List<Triple<Pair<String, CharSequence>, Pair<String, CharSequence>?, Pair<String, CharSequence>?>> {
        return listOf(
            makeTripleData(
                Pair(
                    getString(R.string.appointment_status),
                    appointment?.status?.toWords ?: ""
                )
            ),
            makeTripleData(Pair(
                getString(R.string.appointment_visit_day),
                appointment?.convertScheduledAtBy("yyyy-MM-dd") ?: "")),
            makeTripleData(
                Pair(
                    getString(R.string.appointment_time),
                    "${appointment?.startHour ?: ""}~${appointment?.endHour ?: ""}"
                )
            ),
            makeTripleData(
                Pair(
                    getString(R.string.title_kind_of_appointment),
                    appointment?.type?.toWords ?: ""
                )
            ),
            makeTripleData(
                Pair(
                    getString(R.string.title_appointment_department),
                    appointment?.department?.category?.name ?: ""
                )
            ),
            makeTripleData(
                Pair(
                    getString(R.string.title_appointment_sub_department),
                    appointment?.department?.name ?: ""
                )
            ),
            makeTripleData(
                Pair(
                    getString(R.string.title_appointment_consultant),
                    appointment?.counselor?.name ?: ""
                )
            ),
            makeTripleData(
                Pair(
                    getString(R.string.title_appointment_doctor),
                    appointment?.doctor?.name ?: ""
                )
            ),
            makeTripleData(
                Pair(
                    getString(R.string.title_appointment_assists),
                    appointment?.facialist?.name ?: ""
                )
            ),
            makeTripleData(
                Pair(
                    getString(R.string.title_appointment_acquisition_channel),
                    appointment?.acquisitionChannel?.name ?: ""
                )
            ),
            makeTripleData(
                Pair(getString(R.string.title_appointment_surgery), getSurgeryContent() ?: "")
            ),
            makeTripleData(
                Pair(getString(R.string.appointment_memo), appointment?.memo?.fromMemoHtml() ?: "")
            )
        )
    }

    /**
     * This reads the appointment field, not the parameter of createAdapterItems, which is the same
     * object when called from there. For the SURGERY type, payment treatment items are joined with
     * the default ", " separator, e.g. "A - B, C - D". For other types, items are joined one per
     * line. A null list gives null, which the caller turns into "".
     */
    private fun getSurgeryContent() =
        if (appointment?.type == Appointment.AppointmentType.SURGERY) {
            appointment?.paymentTreatmentItems?.joinToString {
                "${it.categoryName} - ${it.name}"
            }
        } else {
            appointment?.items?.joinToString("\n") {
                "${it.category?.name} - ${it.name}"
            }
        }

    /**
     * The customer passed on may be null, for example before any data is loaded or after a fetch
     * returned no appointment.
     */
    private fun goCustomerChart() = moveToPage(
        CustomerChartActivity.newInstance(context = this, customer = appointment?.customer)
    )
}
