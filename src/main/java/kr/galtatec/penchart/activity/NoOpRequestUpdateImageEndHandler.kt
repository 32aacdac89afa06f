/*
 * Empty end handler for a request-update-image call, used where nothing should follow.
 */
package kr.galtatec.penchart.activity

object NoOpRequestUpdateImageEndHandler : () -> Unit {
    override fun invoke() {
    }
}
