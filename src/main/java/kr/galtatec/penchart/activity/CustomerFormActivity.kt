package kr.galtatec.penchart.activity

/**
 * File-private. It has the same value as the customer detail extra key.
 */
private const val EXTRA_CUSTOMER = "extra_customer"
