package kr.galtatec.penchart.activity

/**
 * Cap on recent keywords, declared as Long rather than Int.
 */
private const val RECENT_KEYWORD_LIMIT = 20L
