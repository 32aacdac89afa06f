/*
 * Lists the HTTP request kinds a RestApi can carry, including body and multipart variants.
 */
package kr.galtatec.penchart.manager

enum class ApiMethod {
    GET,
    POST,
    POST_BODY,
    PUT,
    PUT_BODY,
    DELETE,
    POST_MULTIPART,
}
