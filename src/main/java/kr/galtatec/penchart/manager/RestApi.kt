/*
 * Pairs an HTTP method with a URL; the empty constructor gives GET with an empty URL.
 */
package kr.galtatec.penchart.manager

class RestApi(val method: ApiMethod, val url: String) {
    constructor() : this(ApiMethod.GET, "")
}
