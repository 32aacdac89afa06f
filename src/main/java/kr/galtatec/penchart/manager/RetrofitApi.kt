package kr.galtatec.penchart.manager

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Every url is absolute (ApiManager.getPathApi), so the base url set in RetrofitService is never
 * used and the V1/V2 switch applies to the next call. GET and DELETE send params as the query
 * string, POST and PUT as form fields, the *Body calls send the given body as is.
 */
interface RetrofitApi {
    @GET
    fun get(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): Call<String>

    @FormUrlEncoded
    @POST
    fun post(@Url url: String, @HeaderMap header: Map<String, String>, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<String>

    @POST
    fun postBody(@Url url: String, @Body body: RequestBody?): Call<String>

    @FormUrlEncoded
    @PUT
    fun put(@Url url: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<String>

    @DELETE
    fun delete(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): Call<String>

    @PUT
    fun putBody(@Url url: String, @Body body: RequestBody?): Call<String>

    @POST
    fun postMultipart(@Url url: String, @Body body: RequestBody?): Call<String>
}
