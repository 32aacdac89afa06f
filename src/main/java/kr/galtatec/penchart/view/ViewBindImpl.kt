/*
 * Declares three setup steps an implementer supplies: binding views, initializing them, loading
 * data.
 */
package kr.galtatec.penchart.view

interface ViewBindImpl {
    fun bindViews()
    fun initViews()
    fun initData()
}
