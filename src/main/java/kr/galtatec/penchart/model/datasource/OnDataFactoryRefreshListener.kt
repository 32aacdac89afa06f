package kr.galtatec.penchart.model.datasource

/**
 * 데이터 소스를 다시 불러오고 싶을때 호출는 이벤트 리스너
 */
interface OnDataFactoryRefreshListener {
    /**
     * 데이터 소스를 다시 불러오고 싶을때 호출
     */
    fun refresh()
}
