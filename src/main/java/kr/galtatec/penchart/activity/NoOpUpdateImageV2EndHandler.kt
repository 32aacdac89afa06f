/*
 * Empty end handler for a V2 image update, used where nothing should follow.
 */
package kr.galtatec.penchart.activity

object NoOpUpdateImageV2EndHandler : () -> Unit {
    override fun invoke() {
    }
}
