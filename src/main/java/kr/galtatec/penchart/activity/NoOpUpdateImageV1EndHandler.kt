/*
 * Empty end handler for a V1 image update, used where nothing should follow.
 */
package kr.galtatec.penchart.activity

object NoOpUpdateImageV1EndHandler : () -> Unit {
    override fun invoke() {
    }
}
