/*
 * Response callback for a delete request. It runs successHandler, if one was given, without
 * looking at the response.
 */
package kr.galtatec.penchart.activity

import retrofit2.Response

class ChartEditorDeleteResponseHandler(private val successHandler: (() -> Unit)?) :
    (Response<String>) -> Unit {
    override fun invoke(response: Response<String>) {
        successHandler?.invoke()
    }
}
