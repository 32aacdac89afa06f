package kr.galtatec.penchart.model

/**
 * 목록의 구역 제목과 그 옆의 보조 문구.
 */
data class SectionHeader(val title: String, val subText: String) : BaseModel()
