/*
 * Second step of the v2 image save. Given the upload response, it reads data.id and sends a JSON
 * PUT that sets the file's imageId to it. The caller's endHandler is attached to that PUT, and the
 * toast and update flag are set from the upload response itself.
 */
package kr.galtatec.penchart.activity

import com.google.gson.reflect.TypeToken
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import kr.galtatec.penchart.R
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.extension.showToast
import kr.galtatec.penchart.extension.toJsonObject
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.NetworkManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Response

class ChartEditorUpdateImageHandler(
    private val activity: ChartEditorActivity,
    private val currentImageId: Int,
    private val endHandler: () -> Unit
) {

    /**
     * Used as a success handler; parsing errors are swallowed, and a body with no data.id sends no
     * PUT.
     */
    operator fun invoke(response: Response<String>) {
        try {
            (response.body()?.toJsonObject()?.get("data")?.asJsonObject?.get("id")?.asInt)?.let { id ->
                // Points the current file at the newly uploaded image
                val dataMap = hashMapOf<String, Int>().also { it["imageId"] = id }

                val pathApi = ApiManager.getPathApi(ApiMethod.PUT_BODY, "/files/$currentImageId")

                // Same UTF-8 JSON encoding as the memo save; a failure leaves the body null.
                val body = try {
                    val gsonAdapter = DEFAULT_GSON.getAdapter(TypeToken.get(HashMap::class.java))

                    val buffer = Buffer()
                    val writer = OutputStreamWriter(buffer.outputStream(), Charset.forName("UTF-8"))
                    val gsonWriter = DEFAULT_GSON.newJsonWriter(writer)

                    gsonAdapter.write(gsonWriter, dataMap)
                    gsonWriter.close()

                    buffer.readByteString().toRequestBody("application/json; charset=UTF-8".toMediaType())
                } catch (e: Exception) {
                    null
                }

                NetworkManager.requestJSON(
                    pathApi,
                    requestBody = body,
                    successHandler = NoOpUpdateImageV2ResponseHandler,
                    endHandler = endHandler
                )
            }
        } catch (e: Exception) {
        }

        // Reached whether or not an id was found, and marks the activity as updated for finish.
        activity.showToast(activity.getString(R.string.complete_edit_chart))
        activity.isUpdatedAtLeastOne = true
    }
}
