/*
 * When run, shifts the view horizontally to the given offset and, unless it should stay visible,
 * sets it GONE.
 */
package kr.galtatec.penchart.activity

import android.view.View

internal class AnimateFloatingButtonRunnable(
    private val view: View,
    private val moveToOffset: Float,
    private val isVisible: Boolean
) : Runnable {
    override fun run() {
        view.translationX = moveToOffset
        if (!isVisible) {
            view.visibility = View.GONE
        }
    }
}
