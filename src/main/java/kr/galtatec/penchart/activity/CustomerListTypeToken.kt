/*
 * Carries the full generic type ResponseData<List<Customer>> so Gson can deserialize it despite
 * type erasure.
 */
package kr.galtatec.penchart.activity

import com.google.gson.reflect.TypeToken
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.ResponseData

internal object CustomerListTypeToken : TypeToken<ResponseData<List<Customer>>>()
