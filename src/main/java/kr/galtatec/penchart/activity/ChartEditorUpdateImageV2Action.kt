package kr.galtatec.penchart.activity

object ChartEditorUpdateImageV2Action : () -> Unit {
    /**
     * Stateless singleton; invoking it returns with no side effect.
     */
    override fun invoke() {
    }
}
