/*
 * Creates FileDataSource instances from the stored customer, parent, sort and search values;
 * orderBy and searchName are mutable, so changes reach the next created source.
 */
package kr.galtatec.penchart.model.datasource

import kr.galtatec.penchart.model.File

class FileDataFactory(
    private val customerId: Int? = null,
    private val parentId: Int? = null,
    var orderBy: String? = null,
    var searchName: String? = null,
    val parentIdListener: ((parentId: Int?) -> Unit)? = null
) : BaseDataFactory<Int, File>() {

    override fun createDataSource() =
        FileDataSource(customerId, parentId, orderBy, searchName, parentIdListener)
}
