/*
 * Holds reusable message text; equality ignores order and matches only id and contents.
 */
package kr.galtatec.penchart.model

data class BoilerPlateMessage(
    val id: Int? = null,
    var contents: String,
    val order: Int = 0
) {
    /**
     * Null ids match each other, so two messages without ids but with equal text compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is BoilerPlateMessage) {
            if (this.id == other.id && this.contents == other.contents) {
                return true
            }
        }
        return false
    }

    // Must agree with equals, which ignores order
    override fun hashCode(): Int = (id ?: 0) * 31 + contents.hashCode()
}
