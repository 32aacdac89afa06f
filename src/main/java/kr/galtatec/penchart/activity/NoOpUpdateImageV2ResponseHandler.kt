/*
 * Response handler for a V2 image update that ignores the response entirely.
 */
package kr.galtatec.penchart.activity

import retrofit2.Response

object NoOpUpdateImageV2ResponseHandler : (Response<String>) -> Unit {
    override fun invoke(response: Response<String>) {
    }
}
