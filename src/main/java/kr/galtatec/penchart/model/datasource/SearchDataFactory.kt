/*
 * Creates SearchDataSource instances for the current query, which search() replaces for the next
 * created source.
 */
package kr.galtatec.penchart.model.datasource

import kr.galtatec.penchart.model.Customer

/**
 * 검색 데이터 소스 DataSource Factory
 */
class SearchDataFactory : BaseDataFactory<Int, Customer>() {
    /**
     * Starts empty, so a source created before search() gets an empty query.
     */
    private var query = ""

    override fun createDataSource() = SearchDataSource(query)

    fun search(query: String) {
        this.query = query
    }
}
