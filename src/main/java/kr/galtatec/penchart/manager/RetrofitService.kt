/*
 * Builds one Retrofit service on the first call, with 40-second timeouts, the header interceptor
 * and a scalars converter, against ApiManager's base URL at that moment.
 */
package kr.galtatec.penchart.manager

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitService {
    private var retrofitInstance: Any? = null
    private var TIME_OUT: Long = 40

    fun retrofit(className: Class<*>?): Any? {
        // Only the first call builds the service; later calls return the same instance whatever
        // className they pass, and a later change to ApiManager.isV2 does not change its base URL.
        if (retrofitInstance == null) {
            val client = OkHttpClient.Builder()
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())

            // getUrlApi with no url ends in "/", which Retrofit's baseUrl requires.
            val retrofit = Retrofit.Builder()
                .baseUrl(ApiManager.getUrlApi().url)
                .client(client.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()

            retrofitInstance = retrofit.create(className)
        }

        return retrofitInstance
    }

    fun api(): RetrofitApi {
        return retrofit(RetrofitApi::class.java) as RetrofitApi
    }
}
