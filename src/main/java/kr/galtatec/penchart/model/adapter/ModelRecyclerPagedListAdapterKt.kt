package kr.galtatec.penchart.model.adapter

/**
 * Page size. The first load is three pages, 90 items.
 */
const val PAGE_LIMIT: Int = 30

const val PREFETCH_DISTANCE: Int = 10
