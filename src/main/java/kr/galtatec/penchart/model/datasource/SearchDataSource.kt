/*
 * Pages customer search results for one fixed query, using page numbers starting at 1 as the keys.
 * The first load fetches page 1 and passes key 2 on. Each later load fetches the page named by its
 * key, but only when hasNextPage allows it for the page before. Every response updates the
 * inherited totalCount, and search posts LOADING and then LOADED on the inherited loadingStatus
 * around each request. Only responses that decode to a non-null list reach the paging callback.
 */
package kr.galtatec.penchart.model.datasource

import androidx.paging.PageKeyedDataSource
import com.google.gson.reflect.TypeToken
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.manager.RestApi
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.ResponseData
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response

class SearchDataSource(private val query: String): BaseDataSource<Int, Customer>() {
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Customer>) {
        // Page 1 is requested asynchronously. A null previous key marks it as the start of the
        // list, and key 2 names the page to fetch next.
        search(query, 1) { data ->
            totalCount = data?.total ?: 0
            data?.data?.let {
                callback.onResult(it, null, 2)
            }
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Customer>) {
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Customer>) {
        // Key k names page k, so k - 1 is the last page already delivered; for example, key 3 asks
        // whether anything follows page 2.
        if (hasNextPage(params.key - 1)) {
            search(query, params.key) { data ->
                totalCount = data?.total ?: 0
                data?.data?.let {
                    // The next key is one past the page just loaded, so pages arrive as 2, 3, 4
                    // and so on.
                    callback.onResult(it, params.key + 1)
                }
            }
        }
    }

    /**
     * Requests one page of customers matching [query]; does nothing for an empty query.
     */
    private fun search(
        query: String,
        pageNum: Int,
        isSynchronously: Boolean = false,
        successHandler: (ResponseData<List<Customer>>?) -> Unit
    ) {
        // An empty query returns before LOADING is posted, so neither the loading status nor the
        // paging callback is touched.
        if (query.isEmpty()) {
            return
        }
        loadingStatus.postValue(LoadingType.LOADING)
        val pathApi = ApiManager.getPathApi(ApiMethod.GET, "/customers_find_by")
        val params: MutableMap<String, Any> = mutableMapOf()
        params["query"] = query
        params["page"] = pageNum
        params["limit"] = limit
        val headers: MutableMap<String, String> = mutableMapOf()
        // Both NetworkManager functions fit this one function type, so isSynchronously only
        // decides which of them runs; the RequestBody slot is given null.
        val networkCall: (RestApi, Map<String, String>, Map<String, Any>, RequestBody?, ((Response<String>) -> Unit)?, ((Response<String>?) -> Unit)?, (() -> Unit)?) -> Call<String>? =
                if (isSynchronously)
                    NetworkManager::requestJSONSync
                else
                    NetworkManager::requestJSON

        // The first lambda decodes the body, the second handler slot is null, and the last lambda
        // is where LOADED is posted.
        networkCall(pathApi, headers, params, null, { response ->
            val result = response.body()?.let {
                DEFAULT_GSON.fromJson<ResponseData<List<Customer>>>(
                        it,
                        object : TypeToken<ResponseData<List<Customer>>>() {}.type
                )
            }
            successHandler(result)
        }, null, {
            loadingStatus.postValue(LoadingType.LOADED)
        })
    }
}
