package kr.galtatec.penchart.manager

object ApiManager {

    var isV2 = false

    val baseURL: String
        get() = if (isV2) {
            "https://v2-api.clinic-charts.example"
        } else {
            "https://legacy-api.clinic-charts.example"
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
