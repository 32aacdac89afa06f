package kr.galtatec.penchart.model

/**
 * Turns true into byte 1, and false or null into byte 0.
 */
fun Boolean?.toByte(): Byte =
	if (this == true) 1.toByte() else 0.toByte()
