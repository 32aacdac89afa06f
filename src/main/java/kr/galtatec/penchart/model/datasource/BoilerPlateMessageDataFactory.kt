/*
 * Supplies a new BoilerPlateMessageDataSource each time the paging library asks this factory for
 * one.
 */
package kr.galtatec.penchart.model.datasource

import androidx.paging.DataSource
import kr.galtatec.penchart.model.BoilerPlateMessage

class BoilerPlateMessageDataFactory(): BaseDataFactory<Int, BoilerPlateMessage>() {

    override fun createDataSource(): DataSource<Int, BoilerPlateMessage> = BoilerPlateMessageDataSource()
}
