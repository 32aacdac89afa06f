/*
 * Pages boilerplate messages (상용문구) from the server. loadInitial fetches page 1 and reports next
 * key 2. loadAfter fetches the requested key and passes key + 1 on, so pages run 1, 2, 3 and never
 * go backward. Both parse the JSON body through the same ResponseData wrapper and update the
 * inherited totalCount. Every fetch posts LOADING to loadingStatus before it sends the request.
 */
package kr.galtatec.penchart.model.datasource

import androidx.paging.PageKeyedDataSource
import com.google.gson.reflect.TypeToken
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.model.BoilerPlateMessage
import kr.galtatec.penchart.model.ResponseData

/**
 * 상용문구
 */
class BoilerPlateMessageDataSource : BaseDataSource<Int, BoilerPlateMessage>() {
    /**
     * Left empty because the first page is 1 and loadInitial reports a null previous key.
     */
    override fun loadBefore(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, BoilerPlateMessage>
    ) = Unit

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, BoilerPlateMessage>
    ) {
        // Page 1 uses the synchronous request function, while later pages use the asynchronous
        // one.
        fetchBoilerPlateMessages(1, true) {
            // When the parsed data is null, the callback is not called, but totalCount is still
            // updated.
            val response = DEFAULT_GSON.fromJson<ResponseData<List<BoilerPlateMessage>>>(
                it,
                object : TypeToken<ResponseData<List<BoilerPlateMessage>>>() {}.type
            )
            (response.data)?.let { data ->
                callback.onResult(data, null, 2)
            }
            totalCount = response.total ?: 0
        }
    }

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, BoilerPlateMessage>
    ) {
        // params.key is the page about to load, so key - 1 is the page last fetched; for example,
        // key 3 checks after page 2.
        if (hasNextPage(params.key - 1)) {
            fetchBoilerPlateMessages(params.key) {
                val response = DEFAULT_GSON.fromJson<ResponseData<List<BoilerPlateMessage>>>(
                    it,
                    object : TypeToken<ResponseData<List<BoilerPlateMessage>>>() {}.type
                )
                (response.data)?.let { data ->
                    callback.onResult(data, params.key + 1)
                }
                totalCount = response.total ?: 0
            }
        }
    }

    /**
     * Each page asks for up to 1000 items. successHandler receives the raw body string and runs
     * only when the body is non-null.
     */
    private fun fetchBoilerPlateMessages(pageNum: Int, isSynchronously: Boolean = false, successHandler: (String) -> Unit) {
        val api = if (ApiManager.isV2) {
            ApiManager.getPathApi(ApiMethod.GET, "/files/boilerplatemessages")
        } else {
            ApiManager.getPathApi(ApiMethod.GET, "/files/v2/boilerplatemessages")
        }
        loadingStatus.postValue(LoadingType.LOADING)
        val requestFun =
            if (isSynchronously) NetworkManager::requestJSONSync else NetworkManager::requestJSON
        requestFun(
            api,
            HashMap(),
            hashMapOf(
                "page" to pageNum,
                "limit" to 1000,
            ),
            null,
            { response ->
                response.body()?.let { successHandler(it) }
            },
            null
        ) {
            loadingStatus.postValue(LoadingType.LOADED)
        }
    }
}
