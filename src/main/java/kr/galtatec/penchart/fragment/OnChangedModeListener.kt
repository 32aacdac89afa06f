/*
 * Callback that receives the viewer fragment's mode whenever it changes.
 */
package kr.galtatec.penchart.fragment

interface OnChangedModeListener {
    fun modeChange(mode: FileViewerFragment.Mode)
}
