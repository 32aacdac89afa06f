package kr.galtatec.penchart.model

/**
 * 최근 검색어 한 줄.
 */
data class RecentKeyword(val query: String) : BaseModel()
