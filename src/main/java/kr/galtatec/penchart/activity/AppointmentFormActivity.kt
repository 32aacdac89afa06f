/*
 * Builds the form for creating or editing an appointment, fills it from an Intent-passed
 * Appointment, and sends it to the server as JSON. initViews prefills every input through
 * setupFromData, bindViews wires each input to a picker or a split-off listener class, and
 * initData reads the SMS config that decides whether auto-SMS can be offered. On submit, inValid
 * checks the required inputs, completeAppointmentForm settles sendAutoSms, createAppointmentBody
 * turns each input's postValue into model ids, and requestAppointmentForm posts or puts the
 * result. The checked type button decides which inputs show and which fields the body carries;
 * surgery swaps the free surgery rows for the customer's paid treatment items.
 */
package kr.galtatec.penchart.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.google.gson.reflect.TypeToken
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityAppointmentFormBinding
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.extension.fromHtml
import kr.galtatec.penchart.extension.fromMemoHtml
import kr.galtatec.penchart.extension.showDialog
import kr.galtatec.penchart.extension.showToast
import kr.galtatec.penchart.extension.toFieldJsonObject
import kr.galtatec.penchart.extension.toJsonObject
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.CodeDataManager
import kr.galtatec.penchart.manager.EventTracker
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.manager.RestApi
import kr.galtatec.penchart.model.AcquisitionChannel
import kr.galtatec.penchart.model.Appointment
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.Department
import kr.galtatec.penchart.model.PaymentTreatmentItem
import kr.galtatec.penchart.model.ResponseData
import kr.galtatec.penchart.model.TreatmentItem
import kr.galtatec.penchart.model.UserDuty
import kr.galtatec.penchart.view.CheckableButton
import kr.galtatec.penchart.view.LinearItemAddView
import kr.galtatec.penchart.view.PaidTreatmentItemView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

/**
 * Intent extra keys written by newInstance and read by the lazy mode and appointment properties;
 * both sides must use the same string.
 */
private const val EXTRA_MODE = "extra_mode"
private const val EXTRA_APPOINTMENT = "extra_appointment"

class AppointmentFormActivity : BaseActivity<ActivityAppointmentFormBinding>() {

    /**
     * NEW posts to the collection path and leaves the memo editable; EDIT puts to the path with
     * the appointment id, keeps the stored memo and may ask about auto-SMS.
     */
    enum class Mode {
        NEW, EDIT
    }

    companion object {
        /**
         * The mode travels by name so the lazy mode property can rebuild it with valueOf;
         * appointment may be null, which gives a blank form with today's date and a 30-minute
         * duration.
         */
        fun newInstance(
            context: Context,
            appointment: Appointment?,
            mode: Mode = Mode.NEW
        ): Intent {
            return Intent(context, AppointmentFormActivity::class.java)
                .apply {
                    putExtra(EXTRA_MODE, mode.name)
                    putExtra(EXTRA_APPOINTMENT, appointment)
                }
        }
    }

    /**
     * Falls back to NEW when the extra is absent; a name that matches no constant makes valueOf
     * throw IllegalArgumentException.
     */
    private val mode by lazy {
        Mode.valueOf(intent?.getStringExtra(EXTRA_MODE) ?: Mode.NEW.name)
    }
    /**
     * Null when no appointment was passed; it is both the prefill source and the baseline that
     * EDIT submissions are compared against.
     */
    private val appointment by lazy {
        intent?.getParcelableExtra<Appointment>(EXTRA_APPOINTMENT)
    }
    /**
     * Set in the paid-item fetch's success handler: true only when the response held at least one
     * item.
     */
    private var isAvailableCheckSurgeryType = false
    /**
     * Holds the reserved flag from /sms/configs; it stays false until that response is parsed or
     * when the field is absent, and it gates both the selector and the branching in
     * completeAppointmentForm.
     */
    private var isAutoSmsPossible = false

    override fun initLayoutBinding() = ActivityAppointmentFormBinding.inflate(layoutInflater)

    /**
     * The title fills the customer_form_title pattern with the appointment title and a NEW or EDIT
     * label, then renders it as HTML.
     */
    override fun initViews() {
        super.initViews()

        // setup title
        binding.navigationBar.setTitle(
            String.format(
                getString(R.string.customer_form_title),
                appointment?.title,
                getString(if (mode == Mode.NEW) R.string.new_appointment_from else R.string.modify_appointment_from)
            ).fromHtml()
        )

        setupFromData(appointment)

        binding.appointmentMemoTitle.setNoticeMessage(if (mode == Mode.NEW) "" else getString(R.string.appointment_memo_notice))
        binding.addAppointmentButton.text = getString(if (mode == Mode.NEW) R.string.register else R.string.complete_modify)
        // In EDIT the memo cannot take focus, matching createAppointmentBody, which sends the
        // stored memo instead of the field text in that mode.
        binding.appointmentMemo.isFocusable = mode == Mode.NEW
        binding.appointmentMemo.clearFocus()
    }

    /**
     * Invoking the factory object returns Calendar.getInstance(), the current time in the default
     * zone.
     */
    private fun createCalendar(): Calendar = AppointmentFormCalendarFactory()

    /**
     * Lazy, so the rounding runs on first access, which setupFromData makes just before assigning
     * calendar.time; a minute already on a multiple of 5 still moves up by 5, e.g. 13:35 gives 5 -
     * 0 = 5 and becomes 13:40.
     */
    internal val calendar: Calendar by lazy {
        createCalendar().apply {
            // 현재 시각을 5분 단위로 올림 ex) 현재시각 13:33 --> 13:35로 설정함
            val minute = get(Calendar.MINUTE)
            add(Calendar.MINUTE, 5 - (minute % 5))
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    /**
     * Checks treatment first, then surgery, and returns CONSULTING otherwise, including when no
     * button is checked; inValid blocks submission in that last case.
     */
    private fun getAppointmentType(): Appointment.AppointmentType {
        return if (binding.appointmentTypeTreatment.isChecked) {
            Appointment.AppointmentType.TREATMENT
        } else if (binding.appointmentTypeSurgery.isChecked) {
            Appointment.AppointmentType.SURGERY
        } else
            Appointment.AppointmentType.CONSULTING
    }

    /**
     * Each input gets a (display text, value) pair; with a null appointment the defaults are
     * today, an empty time, 30 minutes, empty pickers and one blank surgery row.
     */
    private fun setupFromData(appointment: Appointment?) {
        val fromDate = appointment?.scheduledAt ?: Date()
        // This replaces the rounded time from the lazy initializer with the appointment's date or
        // the current moment; only year, month and day are read from it below.
        calendar.time = fromDate

        // 예약 종류
        when (appointment?.type) {
            Appointment.AppointmentType.TREATMENT -> {
                binding.appointmentTypeTreatment.isChecked = true
                visibilityFormViews()
            }
            // Visibility is not updated here: fetchPaidTreatmentItems keeps or clears the surgery
            // check and calls visibilityFormViews in its success handler.
            Appointment.AppointmentType.SURGERY -> {
                binding.appointmentTypeSurgery.isChecked = true
                fetchPaidTreatmentItems()
            }
            else -> {
                binding.appointmentTypeCounseling.isChecked = true
                visibilityFormViews()
            }
        }

        // 내원일
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March reads 2 and is shown as "03"; the second pair
        // element is the epoch-millis string that createAppointmentBody parses back into
        // scheduledAt.
        val month = String.format("%02d", (calendar.get(Calendar.MONTH) + 1))
        val date = String.format("%02d", calendar.get(Calendar.DATE))
        binding.appointmentVisitDate.selectValue =
            Pair(
                appointment?.convertScheduledAtBy("yyyy-MM-dd")
                    ?: "$year-$month-$date",
                appointment?.scheduledAt?.time?.toString() ?: calendar.time.time.toString()
            )

        // 예약 시간
        binding.appointmentVisitTime.selectValue =
            Pair(
                appointment?.startHour ?: "",
                appointment?.startHour ?: ""
            )

        // 서비스 시간
        binding.appointmentDuringTime.selectValue =
            Pair(
                appointment?.estimatedServiceMinutes?.convertTimeToString()
                    ?: ("30" + getString(R.string.add_appointment_unit_minute)),
                appointment?.estimatedServiceMinutes?.toString() ?: "30"
            )

        // 부서&담당
        binding.appointmentDepartment.selectValue =
            Pair(
                appointment?.department?.category?.name ?: "",
                appointment?.department?.category?.id?.toString() ?: ""
            )
        // The stored department is the sub-department; its category fills the top-level picker
        // above, and createAppointmentBody rebuilds the same nesting from both pickers.
        binding.appointmentSubDepartment.selectValue =
            Pair(
                appointment?.department?.name ?: "",
                appointment?.department?.id?.toString() ?: ""
            )
        binding.appointmentCounselor.selectValue =
            Pair(
                appointment?.counselor?.name ?: "",
                appointment?.counselor?.id?.toString() ?: ""
            )
        binding.appointmentDoctor.selectValue =
            Pair(
                appointment?.doctor?.name ?: "",
                appointment?.doctor?.id?.toString() ?: ""
            )
        binding.appointmentAssist.selectValue =
            Pair(
                appointment?.facialist?.name ?: "",
                appointment?.facialist?.id?.toString() ?: ""
            )
        binding.appointmentAcquisitionChannel.selectValue =
            Pair(
                appointment?.acquisitionChannel?.name ?: "",
                appointment?.acquisitionChannel?.id?.toString() ?: ""
            )

        // Each stored item becomes a filled row showing its delete button; the call after the loop
        // appends the single blank row that carries the add button.
        appointment?.items?.forEach {
            addSurgery(
                Pair(it.category?.name ?: "", it.category?.id?.toString() ?: ""),
                Pair(it.name ?: "", it.id?.toString() ?: "")
            )
        }

        addSurgery()
        // Shows the memo as converted by fromMemoHtml; an absent memo leaves the field empty.
        binding.appointmentMemo.setText(appointment?.memo?.fromMemoHtml() ?: "")
    }

    /**
     * A row counts as filled only when both pairs are given; filled rows show delete, blank rows
     * show add. Pressing add turns the pressed row into a deletable one and appends a fresh blank
     * row, so the add button stays on the last row.
     */
    private fun addSurgery(
        surgeryCategory: Pair<String, String>? = null,
        surgeryName: Pair<String, String>? = null,
    ) {
        val view = if (surgeryCategory != null && surgeryName != null) {
            LinearItemAddView(
                this,
                firstInputPair = surgeryCategory,
                secondInputPair = surgeryName
            )
        } else {
            LinearItemAddView(
                this,
                firstInputPair = Pair("", ""),
                secondInputPair = Pair("", "")
            )
        }

        view.inputFirst.setOnInputClickListener {
            surgeryCategoryClicked(view)
        }
        view.inputFirst.setInputHint(getString(R.string.hint_select_appointment_surgery_category))
        view.inputSecond.setOnInputClickListener {
            surgeryNameClicked(view)
        }
        view.inputSecond.setInputHint(getString(R.string.hint_select_appointment_surgery_name))
        view.buttonAdd.setOnClickListener {
            view.buttonAdd.visibility = View.GONE
            view.buttonDelete.visibility = View.VISIBLE
            addSurgery()
        }
        view.buttonDelete.setOnClickListener {
            // Only the row is removed; its item leaves the body because getTreatmentItems reads
            // the rows at submit time.
            binding.appointmentSurgeryList.removeView(view)
        }


        view.buttonAdd.visibility =
            if (surgeryCategory != null && surgeryName != null) View.GONE else View.VISIBLE
        view.buttonDelete.visibility =
            if (surgeryCategory != null && surgeryName != null) View.VISIBLE else View.GONE

        binding.appointmentSurgeryList.addView(view)
    }

    /**
     * Counseling and treatment show the counselor, surgery rows and acquisition channel; surgery
     * shows the assist picker and paid items and hides the rest, matching which fields
     * createAppointmentBody sends for each type. With no type checked nothing changes.
     */
    private fun visibilityFormViews() {
        if (binding.appointmentTypeCounseling.isChecked || binding.appointmentTypeTreatment.isChecked) {
            binding.appointmentCounselor.visibility = View.VISIBLE
            binding.appointmentAssist.visibility = View.GONE
            binding.appointmentSurgeryTitle.visibility = View.VISIBLE
            binding.appointmentSurgeryList.visibility = View.VISIBLE
            binding.appointmentAcquisitionChannel.visibility = View.VISIBLE
            binding.appointmentPaidTreatmentItemTitle.visibility = View.GONE
            binding.appointmentHeaderPaidTreatmentItem.root.visibility = View.GONE
            binding.appointmentPaidTreatmentItems.visibility = View.GONE

        } else if (binding.appointmentTypeSurgery.isChecked) {
            binding.appointmentCounselor.visibility = View.GONE
            binding.appointmentAssist.visibility = View.VISIBLE
            binding.appointmentSurgeryTitle.visibility = View.VISIBLE
            binding.appointmentSurgeryList.visibility = View.VISIBLE
            binding.appointmentAcquisitionChannel.visibility = View.GONE
            // These GONE settings come after the VISIBLE ones above, so surgery ends with its free
            // surgery rows hidden.
            binding.appointmentSurgeryTitle.visibility = View.GONE
            binding.appointmentSurgeryList.visibility = View.GONE
            binding.appointmentPaidTreatmentItemTitle.visibility = View.VISIBLE
            binding.appointmentHeaderPaidTreatmentItem.root.visibility = View.VISIBLE
            binding.appointmentPaidTreatmentItems.visibility = View.VISIBLE

        }
    }

    override fun bindViews() {
        super.bindViews()

        // 예약 종류
        val onTypeViewClickListener = { view: View ->
            if (view === binding.appointmentTypeSurgery) {
                // 수술
                fetchPaidTreatmentItems()
            } else {
                (0 until binding.kindOfAppointments.childCount).asSequence()
                    .map { binding.kindOfAppointments.getChildAt(it) }
                    .filterIsInstance<CheckableButton>()
                    .forEach {
                        it.isChecked = false
                    }
                (view as? CheckableButton)?.isChecked = true
                visibilityFormViews()
            }
        }
        // Surgery taps do not set the check state here; fetchPaidTreatmentItems checks or unchecks
        // surgery depending on the customer's paid items. Other taps uncheck every CheckableButton
        // in kindOfAppointments and check the tapped one, so the three act as a single choice.
        binding.appointmentTypeCounseling.setOnClickListener(onTypeViewClickListener)
        binding.appointmentTypeTreatment.setOnClickListener(onTypeViewClickListener)
        binding.appointmentTypeSurgery.setOnClickListener(onTypeViewClickListener)
        // 내원일
        binding.appointmentVisitDate.setOnInputClickListener {
            visitDateInputClicked()
        }
        // 예약 시간
        binding.appointmentVisitTime.setOnInputClickListener {
            // A null visitTimes list from CodeDataManager gives an empty menu.
            binding.appointmentVisitTime.showDropDownMenus(
                CodeDataManager.visitTimes ?: emptyList(),
                false
            )
        }
        // 서비스 시간
        binding.appointmentDuringTime.setOnInputClickListener {
            binding.appointmentDuringTime.showDropDownMenus(
                CodeDataManager.appointmentTimeUnits?.map {
                    Pair(
                        it.convertTimeToString(),
                        it.toString()
                    )
                } ?: emptyList(),
                false
            )
        }
        // 부서 (대분류)
        binding.appointmentDepartment.setOnInputClickListener {
            departmentInputClicked()
        }
        // 부서 (소분류)
        binding.appointmentSubDepartment.setOnInputClickListener {
            subDepartmentInputClicked()
        }
        // 상담실장 (상담/시술)
        binding.appointmentCounselor.setOnInputClickListener {
            counselorInputClicked()
        }
        // 담당 원장님
        binding.appointmentDoctor.setOnInputClickListener {
            doctorInputClicked()
        }
        // 수술 외래 (수술)
        binding.appointmentAssist.setOnInputClickListener {
            assistInputClicked()
        }
        // 예약 매체
        binding.appointmentAcquisitionChannel.setOnInputClickListener {
            acquisitionChannelInputClicked()
        }
        //예약 등록 버튼
        binding.addAppointmentButton.setOnClickListener {
            // inValid returns true on failure after showing its toast, so only a passing form is
            // sent.
            if (!inValid()) {
                completeAppointmentForm()
            }
        }
    }

    // The input clicks are handled by the split-off listeners; each ignores the view it is given.
    private fun visitDateInputClicked() = BindDateClickListener(this)(binding.appointmentVisitDate)
    private fun departmentInputClicked() = BindDepartmentClickListener(this)(binding.appointmentDepartment)
    private fun subDepartmentInputClicked() = BindSubDepartmentClickListener(this)(binding.appointmentSubDepartment)
    private fun counselorInputClicked() = BindCounselorClickListener(this)(binding.appointmentCounselor)
    private fun doctorInputClicked() = BindDoctorClickListener(this)(binding.appointmentDoctor)
    private fun assistInputClicked() = AppointmentAssistClick(this)(binding.appointmentAssist)
    private fun acquisitionChannelInputClicked() = AppointmentAcquisitionChannelClick(this)(binding.appointmentAcquisitionChannel)
    private fun surgeryCategoryClicked(view: LinearItemAddView) = AddSurgeryFirstClickListener(this, view)(view.inputFirst)
    private fun surgeryNameClicked(view: LinearItemAddView) = AddSurgerySecondClickListener(this, view)(view.inputSecond)

    /**
     * Only a success handler is passed, so a failed request leaves isAutoSmsPossible false and
     * autoSmsBox untouched.
     */
    override fun initData() {
        super.initData()

        val api = ApiManager.getPathApi(ApiMethod.GET, "/sms/configs")
        NetworkManager.requestJSON(
            api = api,
            successHandler = {
                isAutoSmsPossible =
                    it.body()
                        ?.toJsonObject()
                        ?.toFieldJsonObject("data")
                        ?.get("reserved")
                        ?.asBoolean ?: false

                if (mode == Mode.NEW && isAutoSmsPossible) {
                    // The option values are the strings "true" and "false", which
                    // completeAppointmentForm compares against postValue.
                    binding.selectAutoSms.setValuePair(
                        Pair(
                            Pair(getString(R.string.send), true.toString()),
                            Pair(getString(R.string.no_send), false.toString()),
                        )
                    )
                    // A null appointment or sendAutoSms yields the string "null", which is neither
                    // option value.
                    binding.selectAutoSms.select(appointment?.sendAutoSms.toString())
                    // The box shows only in NEW; EDIT may instead ask in a dialog on submit.
                    binding.autoSmsBox.visibility = View.VISIBLE
                } else {
                    binding.autoSmsBox.visibility = View.GONE
                }
            }
        )
    }

    /**
     * Splits minutes into hours and remainder and omits zero parts: 90 gives 1 and 30 with both
     * unit strings, 60 gives the hour part followed by a trailing space, 30 only the minute part,
     * and 0 an empty string.
     */
    private fun Int.convertTimeToString(): String {
        val hour = (this / 60)
        val minute = this % 60
        return "${if (hour == 0) "" else "$hour${getString(R.string.add_appointment_unit_hour)} "}${if (minute == 0) "" else "$minute${getString(R.string.add_appointment_unit_minute)}"}"
    }

    private fun fetchPaidTreatmentItems() {
        // Without an appointment carrying a customer id this returns before showing loading,
        // leaving the check state and visibility untouched.
        if (this.appointment == null || this.appointment?.customer?.id == null) return
        // ApiManager.isV2 picks the /pencharts endpoint or the /payments one; both ask for the
        // customer's items with remainingCountStart=1.
        val api: RestApi = if (ApiManager.isV2) {
            ApiManager.getPathApi(
                method = ApiMethod.GET,
                path = "/pencharts/payment_treatment_items?customerId=${this.appointment?.customer?.id}&remainingCountStart=1"
            )
        } else {
            ApiManager.getPathApi(
                method = ApiMethod.GET,
                path = "/payments/paid/treatment_items?customerId=${this.appointment?.customer?.id}&remainingCountStart=1"
            )
        }
        // The endHandler below dismisses this loading indicator.
        showLoading()
        // The anonymous TypeToken keeps the generic list type for Gson; a null body or data leaves
        // data null. A non-empty list unchecks all type buttons, checks surgery and rebuilds the
        // paid rows; otherwise surgery is unchecked with a toast, the other buttons keep their
        // state, and visibility follows whichever button stays checked.
        NetworkManager.requestJSON(
            api,
            successHandler = { response ->
                val data = response.body()?.let { body ->
                    DEFAULT_GSON.fromJson<ResponseData<List<PaymentTreatmentItem>>>(
                        body,
                        object : TypeToken<ResponseData<List<PaymentTreatmentItem>>>() {}.type
                    )
                }?.data
                isAvailableCheckSurgeryType = data.isNullOrEmpty().not()
                if(isAvailableCheckSurgeryType){
                    (0 until binding.kindOfAppointments.childCount).asSequence()
                        .map { binding.kindOfAppointments.getChildAt(it) }
                        .filterIsInstance<CheckableButton>()
                        .forEach {
                            it.isChecked = false
                        }
                    binding.appointmentTypeSurgery.isChecked = true
                    addPaidTreatmentItems(data)
                } else {
                    binding.appointmentTypeSurgery.isChecked = false
                    showToast(getString(R.string.error_paid_treatment_item))
                }
                visibilityFormViews()
            },
            endHandler = {
                dismissLoading()
            },
        )
    }

    /**
     * Clears the list first so repeated fetches do not stack rows. Each fetched item is marked
     * checked when the stored appointment has an item with the same id: stored ids [7] and fetched
     * [5, 7] check only 7. That flag is what AppointmentFormCheckedPaidItem reads at submit.
     */
    private fun addPaidTreatmentItems(paidTreatmentItems: List<PaymentTreatmentItem>?) {
        with(binding.appointmentPaidTreatmentItems) {
            removeAllViews()
        }
        paidTreatmentItems?.forEach { paidTreatmentItem ->
            paidTreatmentItem.isChecked = appointment?.paymentTreatmentItems
                ?.any { it.id == paidTreatmentItem.id } ?: false
            val view = PaidTreatmentItemView(
                context = this,
                paidTreatmentItem = paidTreatmentItem
            )
            binding.appointmentPaidTreatmentItems.addView(view)
        }
    }

    /**
     * True means invalid. A type must be checked, and date, time, duration, department and
     * sub-department must all hold values; counselor, doctor, assist, channel, surgery rows and
     * memo are optional. Both failures show the same toast.
     */
    private fun inValid(): Boolean {
        // 예약 종류가 선택되지 않았을 경우
        if (!binding.appointmentTypeCounseling.isChecked
            && !binding.appointmentTypeTreatment.isChecked
            && !binding.appointmentTypeSurgery.isChecked
        ) {
            showToast(getString(R.string.invalid_add_appointment_form))
            return true
        }

        // 필수 항목이 모두 입력된 경우
        if (!binding.appointmentVisitDate.isValueEmpty()
            && !binding.appointmentVisitTime.isValueEmpty()
            && !binding.appointmentDuringTime.isValueEmpty()
            && !binding.appointmentDepartment.isValueEmpty()
            && !binding.appointmentSubDepartment.isValueEmpty()
        ) return false

        showToast(getString(R.string.invalid_add_appointment_form))
        return true
    }

    /**
     * Without auto-SMS the form goes out as built. In NEW the selector decides sendAutoSms. In
     * EDIT the user is asked only when department, date or start hour changed and the new start is
     * still in the future; otherwise it is sent without asking.
     */
    private fun completeAppointmentForm() {
        val appointmentForm = createAppointmentBody()

        if (isAutoSmsPossible) {
            if (mode == Mode.EDIT) {
                val isChangedDepartmentId = appointment?.department?.id != appointmentForm.department?.id
                // Comparing Date.toString() text ignores differences under one second.
                val isChangedScheduledAt = appointment?.scheduledAt?.toString() != appointmentForm.scheduledAt.toString()
                val isChangedStartHour = appointment?.startHour != appointmentForm.startHour

                if(!isChangedDepartmentId && !isChangedScheduledAt && !isChangedStartHour) {
                    requestAppointmentForm(appointmentForm)
                } else {
                    // Joins the date part of scheduledAt (now when null) with startHour, so a
                    // startHour of "14:30" parses to 14:30 on that day in the default zone; parse
                    // needs startHour in HH:mm form.
                    val yyyyMMdd = SimpleDateFormat("yyyy-MM-dd")
                    val yyyyMMddHHmm = SimpleDateFormat("yyyy-MM-dd HH:mm")
                    val now = Date()
                    if (now.before(
                            yyyyMMddHHmm.parse("${yyyyMMdd.format(appointmentForm.scheduledAt ?: Date())} ${appointmentForm.startHour}")
                        )
                    ) {
                        // Both answers send the form; they differ only in sendAutoSms.
                        showDialog(
                            title = getString(R.string.guide),
                            contents = getString(R.string.send_auto_sms_message),
                            positiveText = getString(R.string.yes),
                            positiveOnClickListener = { _, _ ->
                                appointmentForm.sendAutoSms = true
                                requestAppointmentForm(appointmentForm)
                            },
                            negativeText = getString(R.string.no),
                            negativeOnClickListener = { _, _ ->
                                appointmentForm.sendAutoSms = false
                                requestAppointmentForm(appointmentForm)
                            }
                        )
                    } else {
                        requestAppointmentForm(appointmentForm)
                    }
                }
            } else if (mode == Mode.NEW) {
                appointmentForm.sendAutoSms = binding.selectAutoSms.postValue == "true"
                requestAppointmentForm(appointmentForm)
            }
        } else {
            requestAppointmentForm(appointmentForm)
        }
    }

    /**
     * Serializes the form with DEFAULT_GSON's adapter into an okio Buffer as UTF-8 JSON, then
     * picks POST for NEW or PUT with the form id for EDIT, under /pencharts when ApiManager.isV2.
     * Success shows a mode-specific toast and closes the activity.
     */
    private fun requestAppointmentForm(form: Appointment?) {
        var body: RequestBody? = null
        try {
            val gsonAdapter =
                DEFAULT_GSON.getAdapter(TypeToken.get(Appointment::class.java))
            val buffer = Buffer()
            val writer: Writer = OutputStreamWriter(buffer.outputStream(), Charset.forName("UTF-8"))
            val jsonWriter = DEFAULT_GSON.newJsonWriter(writer)
            gsonAdapter.write(jsonWriter, form)
            // Closing the JSON writer flushes the OutputStreamWriter; without it buffered
            // characters could be missing when the buffer is read.
            jsonWriter.close()
            body = buffer.readByteString().toRequestBody(
                "application/json; charset=UTF-8".toMediaType()
            )
        } catch (ex: java.lang.Exception) {
            // the request is sent without a body when serialization fails
        }
        val apiSet: Pair<ApiMethod, String> = if (ApiManager.isV2) {
            if (mode == Mode.EDIT) {
                Pair(ApiMethod.PUT_BODY, "/pencharts/appointments/${form?.id}")
            } else {
                Pair(ApiMethod.POST_BODY, "/pencharts/appointments")
            }
        } else {
            if (mode == Mode.EDIT) {
                Pair(ApiMethod.PUT_BODY, "/appointments/${form?.id}")
            } else {
                Pair(ApiMethod.POST_BODY, "/appointments")
            }
        }
        val api = ApiManager.getPathApi(
            method = apiSet.first,
            path = apiSet.second
        )
        showLoading()
        NetworkManager.requestJSON(
            api,
            requestBody = body,
            successHandler = {
                val message =
                    getString(if (mode == Mode.EDIT) R.string.complete_edit_appointment else R.string.complete_add_appointment)
                showToast(message)
                finish()
            },
            endHandler = {
                dismissLoading()
            }
        )
        // Called after requestJSON returns, outside its handlers, so logging does not depend on
        // the server's answer.
        EventTracker.completeAppointmentForm(
            if (mode == Mode.EDIT) "edit" else "new"
        )
    }

    /**
     * Every picker value goes through toIntOrNull or toLongOrNull, so an empty or non-numeric
     * postValue leaves that field null. Surgery keeps facialist and paid items and drops
     * acquisition channel, counselor and free items; other types do the reverse.
     */
    private fun createAppointmentBody(): Appointment {
        val appointmentId = appointment?.id
        val type = getAppointmentType()
        val acquisitionChannel =
            if (!binding.appointmentTypeSurgery.isChecked) {
                binding.appointmentAcquisitionChannel.postValue?.toIntOrNull()
                    ?.let { AcquisitionChannel(id = it) }
            } else null
        // A department is built only when the sub-department id is numeric, and the top-level
        // selection is attached as its category.
        val department = binding.appointmentSubDepartment.postValue?.toIntOrNull()?.let { id ->
            Department(
                id = id,
                category = binding.appointmentDepartment.postValue?.toIntOrNull()
                    ?.let { Department(id = it) }
            )
        }
        val counselor = if (!binding.appointmentTypeSurgery.isChecked) {
            binding.appointmentCounselor.postValue?.toIntOrNull()
                ?.let { UserDuty(id = it) }
        } else null
        val doctor = binding.appointmentDoctor.postValue?.toIntOrNull()?.let {
            UserDuty(id = it)
        }
        val facialist = if (binding.appointmentTypeSurgery.isChecked) {
            binding.appointmentAssist.postValue?.toIntOrNull()?.let {
                UserDuty(id = it)
            }
        } else null
        // The customer id is null when no appointment was passed.
        val customer = Customer(appointment?.customer?.id)
        val scheduledAt = binding.appointmentVisitDate.postValue?.toLongOrNull()?.let { Date(it) }
        val startHour =
            binding.appointmentVisitTime.postValue?.toLongOrNull()?.convertToServerFormat() ?: binding.appointmentVisitTime.postValue
        // endHour is the start millis plus the duration in minutes times 60000, formatted HH:mm:
        // 14:30 with "90" gives 16:00. A non-numeric time gives null, and a non-numeric duration
        // adds nothing.
        val endHour = binding.appointmentVisitTime.postValue?.toLongOrNull()?.let {
            (it + (binding.appointmentDuringTime.postValue?.toIntOrNull() ?: 0) * 60 * 1000L).convertToServerFormat()
        }
        val serviceMin = binding.appointmentDuringTime.postValue?.toIntOrNull()
        // EDIT sends the stored memo as received, not the fromMemoHtml text shown in the field.
        val memo =
            if (mode == Mode.EDIT) appointment?.memo else binding.appointmentMemo.text?.toString()
        val items =
            if (!binding.appointmentTypeSurgery.isChecked) getTreatmentItems() else emptyList()
        val paymentTreatmentItems =
            if (binding.appointmentTypeSurgery.isChecked) getPaidTreatmentItems() else emptyList()
        return Appointment(
            id = appointmentId,
            type = type,
            acquisitionChannel = acquisitionChannel,
            department = department,
            counselor = counselor,
            doctor = doctor,
            facialist = facialist,
            customer = customer,
            scheduledAt = scheduledAt,
            startHour = startHour,
            endHour = endHour,
            estimatedServiceMinutes = serviceMin,
            memo = memo,
            items = items,
            paymentTreatmentItems = paymentTreatmentItems
        )
    }

    /**
     * Formats in the default time zone and keeps only hour and minute, so times past midnight
     * wrap: 23:30 plus 60 minutes gives "00:30".
     */
    private fun Long.convertToServerFormat(): String? {
        val date = Date(this)
        val sdf = SimpleDateFormat(
            "HH:mm",
            Locale.getDefault()
        )
        return sdf.format(date)
    }

    /**
     * Same rule as AppointmentFormSurgeryRowTreatmentItem: the name value gives the item id, and
     * the category value, when numeric, the nested category.
     */
    private fun String.toTreatmentItem(category: String?): TreatmentItem? =
        toIntOrNull()?.let { TreatmentItem(it, null, null, category?.toIntOrNull()?.let { TreatmentItem(it) }) }

    /**
     * Delegates to AppointmentFormCheckedPaidItem, which returns the item only when it is checked.
     */
    private fun PaidTreatmentItemView.toPaymentTreatmentItem() = AppointmentFormCheckedPaidItem(this)

    /**
     * Rows whose name value is not numeric, such as the trailing blank row, are skipped; a row
     * with category "3" and name "12" gives item 12 nested under category 3.
     */
    private fun getTreatmentItems(): List<TreatmentItem> {

        return (0 until binding.appointmentSurgeryList.childCount).asSequence()
            .map { binding.appointmentSurgeryList.getChildAt(it) }
            .filterIsInstance<LinearItemAddView>()
            .mapNotNull {
                val surgeryCategory = it.inputFirst.postValue
                val surgeryName = it.inputSecond.postValue
                surgeryName?.toTreatmentItem(surgeryCategory)
            }
            .toList()
    }

    /**
     * Unchecked rows map to null and are dropped, so only ticked paid items are sent.
     */
    private fun getPaidTreatmentItems(): List<PaymentTreatmentItem> {
        return (0 until binding.appointmentPaidTreatmentItems.childCount).asSequence()
            .map { binding.appointmentPaidTreatmentItems.getChildAt(it) }
            .filterIsInstance<PaidTreatmentItemView>()
            .mapNotNull {
                it.toPaymentTreatmentItem()
            }
            .toList()
    }
}
