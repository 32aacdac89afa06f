package kr.galtatec.penchart.activity

/**
 * EEE adds the short weekday name inside the parentheses.
 */
private const val YEAR_MONTH_DAY_EEE = "yyyy년 MM월 dd일(EEE)"
