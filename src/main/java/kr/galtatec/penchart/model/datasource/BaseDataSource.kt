/*
 * Adds a page size, a total item count and an observable loading state to a page-keyed source.
 */
package kr.galtatec.penchart.model.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import kr.galtatec.penchart.model.adapter.PAGE_LIMIT

abstract class BaseDataSource<K, V>(protected val limit: Int = PAGE_LIMIT): PageKeyedDataSource<K, V>() {
    protected var totalCount: Int = 0
    val loadingStatus = MutableLiveData<LoadingType>()

    enum class LoadingType {
        LOADING, LOADED
    }

    protected fun hasNextPage(standardPage: Int): Boolean {
        // With a limit of 20 and a total of 40, page 2 gives 40 < 40, so there is no further page.
        return standardPage * limit < totalCount
    }
}
