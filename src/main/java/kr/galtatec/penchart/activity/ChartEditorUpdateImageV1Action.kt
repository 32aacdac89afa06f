package kr.galtatec.penchart.activity

object ChartEditorUpdateImageV1Action : () -> Unit {
    /**
     * Stateless singleton; invoking it returns with no side effect.
     */
    override fun invoke() {
    }
}
