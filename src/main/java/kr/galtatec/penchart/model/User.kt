package kr.galtatec.penchart.model

/**
 * 로그인한 사용자 (/users/me).
 */
data class User(
    val id: Int? = null,
    val name: String? = null,
    val email: String? = null,
    val clinic: Clinic? = null,
    val certification: Certification? = null
)
