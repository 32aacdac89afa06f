package kr.galtatec.penchart.model

/**
 * The server's envelope: { "data": ..., "total": ... }. total is sent with paged lists only.
 */
data class ResponseData<T>(
    val data: T? = null,
    val total: Int? = null
)
