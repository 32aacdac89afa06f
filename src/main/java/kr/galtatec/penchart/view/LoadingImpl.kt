/*
 * Contract for a screen that can show, query and hide a loading indicator.
 */
package kr.galtatec.penchart.view

interface LoadingImpl {
    fun showLoading()
    fun isLoadingShown(): Boolean
    fun dismissLoading()
}
