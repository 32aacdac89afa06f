/*
 * Shows a non-cancelable dialog with a transparent background and no dimming, holding a view that
 * spins while the dialog is up. show() starts the rotation before opening the dialog, and
 * dismiss() cancels it before closing, so each show is paired with a fresh animator.
 */
package kr.galtatec.penchart.view

import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import kr.galtatec.penchart.databinding.DialogLoadingBinding

class LoadingDialog(context: Context) {
    /**
     * Inflated on first access, which happens in init when the dialog view is set.
     */
    private val binding by lazy { DialogLoadingBinding.inflate(LayoutInflater.from(context)) }

    private var dialog: AlertDialog? = null
    private var anim: ObjectAnimator? = null

    init {
        dialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setView(binding.root)
            .create()
        // The transparent window background and cleared dim flag leave only the inflated view
        // visible over the screen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    fun show() {
        startLoadingAnim()
        dialog?.show()
    }

    val isShown get() = dialog?.isShowing == true

    fun dismiss() {
        stopLoadingAnim()
        // The dialog is kept, so a later show() opens it again.
        dialog?.dismiss()
    }

    /**
     * A new animator is made on each call, turning the view one full turn per 800 ms and
     * restarting from 0 without end until cancelled.
     */
    private fun startLoadingAnim() {
        anim = ObjectAnimator.ofFloat(binding.loading, "rotation", 0f, 360f)
        anim?.apply {
            duration = 800
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
        }
        anim?.start()
    }

    private fun stopLoadingAnim() {
        // The rotation is an animator, which clearAnimation does not stop.
        anim?.cancel()
        binding.loading.clearAnimation()
    }
}
