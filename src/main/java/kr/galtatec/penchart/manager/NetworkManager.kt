/*
 * Sends REST calls through a shared Retrofit service and routes each reply to optional success,
 * failure and end callbacks. request picks the Retrofit method from the api's method. requestJSON
 * runs the call asynchronously, while requestJSONSync runs it on the calling thread and then posts
 * its callbacks to the main looper. When a caller gives no failure callback, a failed reply goes
 * to handleError, which on a 401 calls refreshToken and replays the request once the new tokens
 * are stored. A refresh that returns 2xx also calls fetchUser, which reloads the signed-in user
 * and sends them back to login when they lack write authority.
 */
package kr.galtatec.penchart.manager

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import kr.galtatec.penchart.PCApplication
import kr.galtatec.penchart.R
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.extension.toFieldJsonObject
import kr.galtatec.penchart.extension.toJsonObject
import kr.galtatec.penchart.model.ResponseData
import kr.galtatec.penchart.model.User
import kr.galtatec.penchart.util.ErrorMessageTransfer
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object NetworkManager {

    /**
     * The header map is passed only for POST. GET, PUT and DELETE pass only params, and the three
     * body variants pass only requestBody, so the other arguments are not sent for those methods.
     */
    fun request(
        api: RestApi,
        header: Map<String, String> = HashMap<String, String>(),
        params: Map<String, Any> = HashMap<String, Any>(),
        requestBody: RequestBody? = null
    ): Call<String> {
        return when (api.method) {
            ApiMethod.GET -> RetrofitService.api().get(api.url, params)
            ApiMethod.POST -> RetrofitService.api().post(api.url, header, params)
            ApiMethod.POST_BODY -> RetrofitService.api().postBody(api.url, requestBody)
            ApiMethod.PUT -> RetrofitService.api().put(api.url, params)
            ApiMethod.DELETE -> RetrofitService.api().delete(api.url, params)
            ApiMethod.PUT_BODY -> RetrofitService.api().putBody(api.url, requestBody)
            ApiMethod.POST_MULTIPART -> RetrofitService.api().postMultipart(api.url, requestBody)
        }
    }

    /**
     * Blocks the calling thread in execute until the reply arrives. In both the reply path and the
     * exception path, endHandler is posted after the success or failure callback, so on the main
     * looper it runs after them.
     */
    fun requestJSONSync(
        api: RestApi,
        header: Map<String, String> = HashMap<String, String>(),
        params: Map<String, Any> = HashMap<String, Any>(),
        requestBody: RequestBody? = null,
        successHandler: ((response: Response<String>) -> Unit)? = null,
        failureHandler: ((response: Response<String>?) -> Unit)? = null,
        endHandler: (() -> Unit)? = null
    ): Call<String> {
        val call = request(api, header, params, requestBody)
        try {
            val response =  call.execute()
            Log.d("⬅️ NETWORK RESPONSE(🟢)", "${response.code()} <-- ${call.request().url}")
            Handler(Looper.getMainLooper()).post {
                if (response.isSuccessful) {
                    successHandler?.invoke(response)
                }
                else {
                    // invoke returns Unit, which is never null, so handleError is reached only
                    // when failureHandler is null. Its retry goes through the asynchronous
                    // requestJSON, not this blocking path.
                    if (failureHandler == null || failureHandler.invoke(response) == null) {
                        handleError(response) {
                            requestJSON(
                                api, header, params, requestBody, successHandler, failureHandler, endHandler
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("⬅️ NETWORK FAILURE(🔴)", "Exception :: $e")
            // Posted like the response path, so the handler runs on the main thread.
            Handler(Looper.getMainLooper()).post {
                failureHandler?.invoke(null)
            }
        }
        finally {
            Handler(Looper.getMainLooper()).post {
                endHandler?.invoke()
            }
        }
        return call
    }

    /**
     * Enqueues the call and returns it right away. onResponse or onFailure runs later with the
     * result.
     */
    fun requestJSON(
        api: RestApi,
        header: Map<String, String> = HashMap<String, String>(),
        params: Map<String, Any> = HashMap<String, Any>(),
        requestBody: RequestBody? = null,
        successHandler: ((response: Response<String>) -> Unit)? = null,
        failureHandler: ((response: Response<String>?) -> Unit)? = null,
        endHandler: (() -> Unit)? = null
    ): Call<String> {
        val call = request(api, header, params, requestBody)
        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.d("⬅️ NETWORK RESPONSE(🟢)", "${response.code()} <-- ${call.request().url}")
                // isSuccessful means a 2xx code. The body is left unread for successHandler.
                if (response.isSuccessful) {
                    successHandler?.invoke(response)
                }
                else {
                    // A non-null failureHandler returns Unit, so the run block runs only when no
                    // failureHandler was given. A caller's own handler therefore replaces the
                    // whole default path, including the token refresh on 401.
                    failureHandler?.invoke(response) ?: run {
                        // The replay's own error goes to handleError with no further replay, so a
                        // 401 that outlasts a successful refresh ends there.
                        handleError(response, endHandler) {
                            requestJSON(
                                api, header, params, requestBody, successHandler,
                                failureHandler ?: { r -> if (r != null) handleError(r) }, endHandler
                            )
                        }
                        // On a 401, endHandler runs once: when the replay ends, or when the
                        // refresh fails.
                        if (response.code() == 401) return
                    }
                }
                // Reached on success, after a caller's failureHandler, and after the default error
                // toast for any code other than 401.
                endHandler?.invoke()
            }
            // Transport failures such as a timeout or no connection give no Response.
            // failureHandler gets null and handleError is not used.
            override fun onFailure(call: Call<String>, t: Throwable) {
                Log.d("⬅️ NETWORK FAILURE(🔴)", "Exception :: $t")
                failureHandler?.invoke(null)
                endHandler?.invoke()
            }
        })
        Log.d("➡️ NETWORK REQUEST", "${call.request().method} --> ${call.request().url}")
        return call
    }

    /**
     * refreshFailedHandler runs only when a 401 refresh fails, and retry runs only when the
     * refresh succeeds. Neither is used for any other code.
     */
    fun handleError(
        response: Response<String>,
        refreshFailedHandler: (() -> Unit)? = null,
        retry: (() -> Unit)? = null
    ) {
        try {
            // 401 (세션 만료 / 로그인 필요)
            if (response.code() == 401) {
                // When the refresh fails, the alert's confirm button reloads login on the activity
                // captured when the alert was built. If there was no current activity, the button
                // does nothing.
                refreshToken(
                    successHandler = { retry?.invoke() },
                    failureHandler = { _ ->
                        refreshFailedHandler?.invoke()
                        SessionManager.clear401()
                        val currentActivity = AppManager.currentActivity()
                        AppManager.showBaseAlert(
                            currentActivity,
                            AppManager.getString(R.string.guide),
                            AppManager.getString(R.string.network_401_message),
                            AppManager.AlertAction(AppManager.getString(R.string.confirm), DialogInterface.OnClickListener { _, _ ->
                                currentActivity?.let { AppManager.reloadLogin(it) }
                            }),
                        )
                    }
                )
                return
            }

            // For other codes the error body is read as JSON and shown as "[code] " followed by
            // the transformed description. JSONObject.get throws when a key is absent, so a body
            // without code or description, or one that is not JSON, shows no toast and is only
            // logged.
            response.errorBody()?.string()?.let { responseMessage ->
                val json = JSONObject(responseMessage)
                val errorMessage = "[${json.get("code")}] ${ErrorMessageTransfer.transform(json.get("description")?.toString() ?: "")}"
                Toast.makeText(PCApplication.context, errorMessage, Toast.LENGTH_LONG).show()
            }
        }
        catch (e: Exception) {
            Log.e("NetworkManager", "handleError exception :: ${e.localizedMessage}")
        }
    }

    fun refreshToken(
        successHandler: (() -> Unit)? = null,
        failureHandler: ((response: Response<String>?) -> Unit)? = null,
        endHandler: (() -> Unit)? = null
    ) {
        // With no stored refresh token no request is sent. failureHandler gets null, as it would
        // for a transport failure.
        if (SessionManager.getRefreshToken().isNullOrEmpty()) {
            failureHandler?.invoke(null)
            endHandler?.invoke()
            return
        }

        // The refresh token, not the access token, is sent as the bearer. It reaches the server
        // because POST is the only method whose request forwards the header map.
        val header = HashMap<String, String>()
        header["Authorization"] = "Bearer ${SessionManager.getRefreshToken()}"
        // A failureHandler is always passed here, so a failing refresh, even one that returns 401,
        // never enters handleError and cannot start another refresh.
        requestJSON(
            api = ApiManager.getPathApi(ApiMethod.POST, "/users/refresh"),
            header = header,
            successHandler = fun (response: Response<String>) {
                // If either token field is missing, the refresh fails: failureHandler runs in place
                // of successHandler.
                response.body()?.toJsonObject()?.let { json ->
                    try {
                        SessionManager.accessToken = json.get("accessToken").asString
                        SessionManager.setRefreshToken(json.get("refreshToken").asString)
                        // Both tokens are stored before successHandler runs, so a replay started
                        // by handleError is issued after the session holds them.
                        successHandler?.invoke()
                        Log.d("⬅️ REFRESH RESPONSE(🟢)", "SUCCESS")
                    }
                    catch (e: Exception) {
                        Log.d("⬅️ REFRESH FAILURE(🔴)", "Exception :: $e")
                        failureHandler?.invoke(response)
                    }
                }
                // fetchUser runs after every 2xx refresh reply. It still runs when a token field
                // was missing and failureHandler ran, and when the body was null and neither
                // handler ran.
                fetchUser()
            },
            failureHandler = {
                failureHandler?.invoke(it)
                Log.d("⬅️ REFRESH FAILURE(🔴)", "FAILURE")
            },
            endHandler = endHandler
        )
    }

    /**
     * Loads the signed-in user. No failureHandler is given, so an error reply goes to handleError,
     * and the empty endHandler does nothing.
     */
    fun fetchUser() {
        requestJSON(
            api = ApiManager.getPathApi(ApiMethod.GET, "/users/me"),
            successHandler = fun (response: Response<String>) {
                // The TypeToken keeps the generic ResponseData<User> type for Gson. A null body
                // leaves user null, and that null is still stored and passed to EventTracker.
                val user = response.body()?.let {
                    DEFAULT_GSON.fromJson<ResponseData<User>>(it, object : TypeToken<ResponseData<User>>() {}.type)
                }?.data
                SessionManager.user = user
                EventTracker.initUser(user)
                // Without penchart write authority the session is cleared and the user is sent back to login
                if (response.body()?.toJsonObject()?.toFieldJsonObject("data")?.toFieldJsonObject("authorityGroup")?.get("penchart")?.asString != "write") {
                    // A missing data, authorityGroup or penchart field also yields null in the
                    // check above and takes this branch.
                    SessionManager.clear401()
                    val currentActivity = AppManager.currentActivity()
                    AppManager.showBaseAlert(
                        currentActivity,
                        AppManager.getString(R.string.guide),
                        AppManager.getString(R.string.no_penchart_auth_message),
                        AppManager.AlertAction(AppManager.getString(R.string.confirm), DialogInterface.OnClickListener { _, _ ->
                            currentActivity?.let { AppManager.reloadLogin(it) }
                        }),
                    )
                }
                // These calls run even after the authority check has failed. A null clinic or time
                // unit is passed on as null.
                CodeDataManager.createVisitTimes(user?.clinic?.appointmentTimeUnit)
                CodeDataManager.createAppointmentTimeUnits(user?.clinic?.appointmentTimeUnit)
            },
            endHandler = {}
        )
    }
}
