package kr.galtatec.penchart.view

const val NONE_RES_ID = -1
/**
 * Int.MIN_VALUE, not -1, so it can never equal NONE_RES_ID.
 */
const val NONE_ID = Int.MIN_VALUE
const val MENUS_LIMIT = 2
