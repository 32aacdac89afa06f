/*
 * Builds data sources for the paging library and exposes the loading status of the one built last,
 * since create records each new source and loadingStatus switches to it.
 */
package kr.galtatec.penchart.model.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource

abstract class BaseDataFactory<K, V>: DataSource.Factory<K, V>() {

    private val sourceLiveData by lazy { MutableLiveData<DataSource<K, V>>() }
    val loadingStatus: LiveData<BaseDataSource.LoadingType> by lazy {
        // A source that is not a BaseDataSource yields null, so no status is emitted for it.
        Transformations.switchMap(sourceLiveData) { dataSource ->
            return@switchMap when (dataSource) {
                is BaseDataSource -> dataSource.loadingStatus
                else -> null
            }
        }
    }

    override fun create(): DataSource<K, V> {
        return this.createDataSource().apply {
            this@BaseDataFactory.sourceLiveData.postValue(this)
        }
    }

    abstract fun createDataSource(): DataSource<K, V>
}
