/*
 * Adds a Bearer token from SessionManager to each outgoing OkHttp request that has no
 * Authorization header yet. Requests that already carry one pass through unchanged, and a null or
 * empty token adds nothing.
 */
package kr.galtatec.penchart.manager

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        /* add the session token only when no Authorization header is set */
        if (chain.request().headers["Authorization"] == null) {
            addAuthorization(builder, SessionManager.accessToken)
        }

        return chain.proceed(builder.build())
    }

    private fun addAuthorization(builder: Request.Builder, accessToken: String?): Request.Builder {
        if (accessToken != null && accessToken.isNotEmpty()) {
            builder.addHeader("Authorization", "Bearer $accessToken")
        }

        return builder
    }
}
