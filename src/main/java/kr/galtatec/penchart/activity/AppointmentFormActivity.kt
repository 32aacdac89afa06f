package kr.galtatec.penchart.activity

/**
 * Intent extra keys are private to this file, so only code here can use them.
 */
private const val EXTRA_MODE = "extra_mode"
private const val EXTRA_APPOINTMENT = "extra_appointment"
