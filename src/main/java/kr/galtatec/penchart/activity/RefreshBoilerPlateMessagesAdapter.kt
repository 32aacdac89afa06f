/*
 * A callable that refreshes the given boilerplate messages adapter when invoked.
 */
package kr.galtatec.penchart.activity

internal class RefreshBoilerPlateMessagesAdapter(private val adapter: ChartEditorActivity.BoilerPlateMessagesAdapter) : () -> Unit {
    override fun invoke() {
        adapter.refresh()
    }
}
