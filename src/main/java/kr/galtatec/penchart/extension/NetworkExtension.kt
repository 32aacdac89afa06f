/*
 * Provides the JSON plumbing for network calls. A single shared Gson instance reads and writes
 * dates in the server format and maps camelCase fields to snake_case keys, so `startHour` travels
 * as `start_hour`. The request bodies and parsed models built here all go through that instance.
 * The helpers that turn text into JSON trees or read fields from them return null instead of
 * throwing. The two `fromJson` helpers let any parsing error escape to the caller.
 */
package kr.galtatec.penchart.extension

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import java.io.OutputStreamWriter
import java.nio.charset.Charset

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import okio.Buffer

const val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
/**
 * Every helper below serializes and parses through this instance, so a change here changes the
 * wire format everywhere.
 */
val DEFAULT_GSON = GsonBuilder().setDateFormat(SERVER_DATE_FORMAT)
    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

inline fun <reified T> T.toRequestBody(): RequestBody? {
    return try {
        // The adapter is chosen by the static type T, not by the runtime class of the receiver.
        val adapter = DEFAULT_GSON.getAdapter(TypeToken.get(T::class.java))
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), Charset.forName("UTF-8"))
        val jsonWriter = DEFAULT_GSON.newJsonWriter(writer)
        adapter.write(jsonWriter, this)
        // Closing the writer flushes its UTF-8 bytes into the buffer; reading the buffer before
        // this line could give an incomplete body.
        jsonWriter.close()
        buffer.readByteString().toRequestBody("application/json; charset=UTF-8".toMediaType())
    } catch (e: Exception) {
        // Any serialization or encoding failure yields null, so callers must handle a missing
        // body.
        null
    }
}

fun String.toJsonObject(): JsonObject? {
    return try {
        // Malformed text, or valid JSON that is not an object such as `[1]`, throws here and
        // becomes null.
        JsonParser.parseString(this)?.asJsonObject
    } catch (e: Exception) {
        null
    }
}

fun JsonObject.toFieldJsonArray(field: String): JsonArray? {
    return try {
        if (has(field)) {
            val element = get(field)
            // A JSON null value or a value of another kind gives null, the same as a missing
            // field.
            if (element?.isJsonArray == true) {
                getAsJsonArray(field)
            } else {
                null
            }
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
}

fun JsonObject.toFieldJsonObject(field: String): JsonObject? {
    return try {
        if (has(field)) {
            val element = get(field)
            if (element?.isJsonObject == true) {
                getAsJsonObject(field)
            } else {
                null
            }
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
}

inline fun <reified T> String.fromJson(): T? {
    // The anonymous TypeToken subclass keeps generic arguments such as `List<Appointment>`. Parse
    // errors are not caught here.
    return DEFAULT_GSON.fromJson(this, object : TypeToken<T>() {
    }.type)
}

inline fun <reified T> JsonElement.fromJson(): T? {
    return DEFAULT_GSON.fromJson(this, object : TypeToken<T>() {
    }.type)
}
