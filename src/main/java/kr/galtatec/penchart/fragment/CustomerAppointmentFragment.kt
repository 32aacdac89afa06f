package kr.galtatec.penchart.fragment

/**
 * Maximum number of appointments requested per page.
 */
private const val APPOINTMENT_PAGE_LIMIT = 1000
