/*
 * Loads pages of File items for a paged list. loadInitial and loadAfter both go through
 * fetchFiles, which picks the V1 or V2 endpoint from ApiManager.isV2. Each response body is parsed
 * with Gson into ResponseData, and its list is passed through modifyFiles before it reaches the
 * paging callback. modifyFiles inserts a type marker whenever the file type changes, using
 * lastFileType, which carries over from one page to the next. totalCount is updated from each
 * response, and loadingStatus is posted as LOADING before a request and LOADED after it.
 */
package kr.galtatec.penchart.model.datasource

import androidx.paging.PageKeyedDataSource

import com.google.gson.reflect.TypeToken

import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.extension.toJsonObject
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.manager.SessionManager
import kr.galtatec.penchart.model.File
import kr.galtatec.penchart.model.ResponseData

import retrofit2.Response

/**
 * 파일 리스트에서 사용하는 DataSource. PagedList 구현 시 사용한다.
 *
 * @param customerId Customer번호
 * @param parentId Parent번호(폴더 번호)
 * @param orderBy order순서
 * @param searchName 검색어
 */
class FileDataSource(
    private val customerId: Int? = null,
    private val parentId: Int? = null,
    private val orderBy: String? = null,
    private val searchName: String? = null,
    private val parentIdListener: ((parentId: Int?) -> Unit)? = null
) : BaseDataSource<Int, File>(1000) {

    /**
     * 마지막으로 로드된 파일의 종류
     */
    var lastFileType: File.FileType? = null

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, File>) {
        // Clearing the carried type makes the first item of a fresh load always get a type marker.
        lastFileType = null
        // Page 1 is requested with isSynchronously set to true, and the next key handed to the
        // callback is 2.
        fetchFiles(customerId, parentId, orderBy, searchName, 1, true) {
            val responseData: ResponseData<List<File>> = DEFAULT_GSON.fromJson(it, object : TypeToken<ResponseData<List<File>>>() {}.type)
            responseData.data?.let { data -> callback.onResult(modifyFiles(data), null, 2) }
            totalCount = responseData.total ?: 0
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, File>) {
        // params.key is the page about to be fetched, so key - 1 is the page already loaded. If
        // hasNextPage rejects it, no request is made and the callback is not called.
        if (hasNextPage(params.key - 1).not()) return
        fetchFiles(customerId, parentId, orderBy, searchName, params.key) {
            val responseData: ResponseData<List<File>> = DEFAULT_GSON.fromJson(it, object : TypeToken<ResponseData<List<File>>>() {}.type)
            // The next key is one past the current page, so key 3 leads to key 4.
            responseData.data?.let { data -> callback.onResult(modifyFiles(data), params.key + 1) }
            totalCount = responseData.total ?: 0
        }
    }

    /**
     * Pages are only appended forward, and loadInitial passes null as the previous key.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, File>) {
    }

    /**
     * With lastFileType null and input types A, A, B, the output is File(A), a1, a2, File(B), b1.
     * If the next page then starts with B, it gets no marker, because lastFileType is still B.
     */
    private fun modifyFiles(list: List<File>): List<File> {
        val modifyFiles = arrayListOf<File>()
        list.forEach {
            if (lastFileType != it.type) {
                modifyFiles.add(File(it.type))
            }
            lastFileType = it.type
            modifyFiles.add(it)
        }
        return modifyFiles
    }

    private fun fetchFiles(customerId: Int? = null, parentId: Int? = null, orderBy: String? = null, searchName: String? = null, pageNum: Int, isSynchronously: Boolean = false, successHandler: (String) -> Unit) {
        if (ApiManager.isV2) {
            checkFilesV2(customerId, parentId, orderBy, searchName, pageNum, isSynchronously, successHandler)
        } else {
            fetchFilesV1(customerId, parentId, orderBy, searchName, pageNum, isSynchronously, successHandler)
        }
    }

    private fun fetchFilesV1(customerId: Int? = null, parentId: Int? = null, orderBy: String? = null, searchName: String? = null, pageNum: Int, isSynchronously: Boolean = false, successHandler: (String) -> Unit) {
        loadingStatus.postValue(LoadingType.LOADING)

        // customerId is sent only on this path, and the V2 query does not include it.
        val api = ApiManager.getPathApi(ApiMethod.GET, "/files/v2")
        val params = hashMapOf<String, Any>(
                "page" to pageNum,
                "limit" to limit
        )
        if (customerId != null) {
            params["customerId"] = customerId
        }
        if (parentId != null) {
            params["parentId"] = parentId
        }
        if (orderBy == null) {
            params["orderBy"] = "type desc"
        } else {
            // The type sort always comes first, so orderBy "name" becomes "type desc,name".
            params["orderBy"] = "type desc,$orderBy"
        }
        if (searchName != null) {
            params["name"] = searchName
        }

        // Both function references take the same arguments, so one call site serves either mode.
        val request = if (isSynchronously) NetworkManager::requestJSONSync else NetworkManager::requestJSON
        request(api, hashMapOf(), params, null, { response ->
            response.body()?.let { successHandler(it) }
        }, null) {
            loadingStatus.postValue(LoadingType.LOADED)
        }
    }

    /**
     * With no parentId, the drive root of the customer is looked up, or the root of the session
     * user's clinic when customerId is null. The root id is reported to parentIdListener and then
     * used as parentId. If the id is missing, or parsing throws, no file request follows.
     */
    private fun checkFilesV2(customerId: Int? = null, parentId: Int? = null, orderBy: String? = null, searchName: String? = null, pageNum: Int, isSynchronously: Boolean = false, successHandler: (String) -> Unit) {
        if (parentId == null) {
            val api = if (customerId != null) {
                ApiManager.getPathApi(ApiMethod.GET, "/drives/customers/$customerId")
            } else {
                ApiManager.getPathApi(ApiMethod.GET, "/drives/clinics/${SessionManager.user?.clinic?.id}")
            }
            NetworkManager.requestJSON(api, successHandler = { response: Response<String> ->
                try {
                    response.body()?.let {
                        val newParentId = it.toJsonObject()?.get("data")?.asJsonObject?.get("root")?.asJsonObject?.get("id")?.asInt
                        if (newParentId != null) {
                            parentIdListener?.invoke(newParentId)
                            fetchFilesV2(customerId, newParentId, orderBy, searchName, pageNum, isSynchronously, successHandler)
                        }
                    }
                } catch (e: Exception) {
                    // 응답 파싱에 실패하면 무시한다.
                }
            })
        } else {
            fetchFilesV2(customerId, parentId, orderBy, searchName, pageNum, isSynchronously, successHandler)
        }
    }

    private fun fetchFilesV2(customerId: Int? = null, parentId: Int? = null, orderBy: String? = null, searchName: String? = null, pageNum: Int, isSynchronously: Boolean = false, successHandler: (String) -> Unit) {
        loadingStatus.postValue(LoadingType.LOADING)

        val api = ApiManager.getPathApi(ApiMethod.GET, "/drive_entities")

        val params = hashMapOf<String, Any>(
                "page" to pageNum,
                "limit" to limit
        )
        if (parentId != null) {
            params["parentId"] = parentId
        }
        if (orderBy == null) {
            // This path sorts by type ascending, which is the reverse of the V1 order.
            params["orderBy"] = "type asc"
        } else {
            params["orderBy"] = "type asc,$orderBy"
        }
        if (searchName != null) {
            params["name"] = searchName
        }

        NetworkManager.requestJSON(api, hashMapOf(), params, null, { response ->
            response.body()?.let { successHandler(it) }
        }, null) {
            loadingStatus.postValue(LoadingType.LOADED)
        }
    }
}
