/*
 * Captures the generic type ResponseData<List<PaymentTreatmentItem>> for Gson, which erasure would
 * otherwise hide at runtime.
 */
package kr.galtatec.penchart.activity

import com.google.gson.reflect.TypeToken

import kr.galtatec.penchart.model.PaymentTreatmentItem
import kr.galtatec.penchart.model.ResponseData

class PaidTreatmentItemsTypeToken: TypeToken<ResponseData<List<PaymentTreatmentItem>>>()
