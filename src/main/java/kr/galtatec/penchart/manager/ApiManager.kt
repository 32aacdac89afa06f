package kr.galtatec.penchart.manager

object ApiManager {

    var isV2 = false

    /**
     * The system property penchart.api, when set, points both bases at one host (for example a
     * server on this machine): V1 under /v1, V2 under /v2.
     */
    val baseURL: String
        get() = if (isV2) {
            System.getProperty("penchart.api")?.let { "$it/v2" } ?: "https://v2-api.clinic-charts.example"
        } else {
            System.getProperty("penchart.api")?.let { "$it/v1" } ?: "https://legacy-api.clinic-charts.example"
        }

    /**
     * An empty url falls back to the base root with a trailing slash; any other url is used
     * verbatim.
     */
    fun getUrlApi(method: ApiMethod = ApiMethod.GET, url: String = ""): RestApi {
        return RestApi(method, if (url.isEmpty()) "$baseURL/" else url)
    }

    fun getPathApi(method: ApiMethod = ApiMethod.GET, path: String = ""): RestApi {
        // The path is appended directly, so a non-empty path needs its own leading slash.
        return RestApi(method, "$baseURL${if (path.isEmpty()) "/" else path}")
    }
}
