/*
 * Pairs a certification id with its optional status, both defaulting to null.
 */
package kr.galtatec.penchart.model

data class Certification(
    val id: Int? = null,
    val status: CertificationStatus? = null,
)
