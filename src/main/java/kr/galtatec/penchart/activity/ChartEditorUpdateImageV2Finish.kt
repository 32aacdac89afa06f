/*
 * Final step after a V2 image update. It closes the activity when willFinishAfterUpdate is set and
 * otherwise runs endHandler, so exactly one of the two happens.
 */
package kr.galtatec.penchart.activity

class ChartEditorUpdateImageV2Finish(
    private val activity: ChartEditorActivity,
    private val endHandler: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (activity.willFinishAfterUpdate) {
            activity.finish()
        } else {
            endHandler()
        }
    }
}
