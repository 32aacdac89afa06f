/*
 * Keeps the brush-size preview and both tool configs in step with the seek bar. The touch start
 * and stop callbacks do nothing.
 */
package kr.galtatec.penchart.activity

import android.widget.SeekBar
import kr.galtatec.penchart.databinding.PopupWindowBrushConfigBinding

class ChartEditorBrushSizeSeekBarListener(
    private val binding: PopupWindowBrushConfigBinding,
    private val activity: ChartEditorActivity,
    private val toolConfig: ChartEditorActivity.ToolConfig,
    private val isAllowCustom: Boolean
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress is offset from the tool's minimum size
        val size = (toolConfig.minSize.value + progress).toFloat()
        // Worked example: with minSize 2 and progress 8, size is 10. The preview and the tool
        // config both get 10.
        toolConfig.size = size
        binding.previewBrushSize.setStrokeWidth(size)
        // The editor's size is scaled by its unitSize, so a unitSize of 1.5 turns 10 into 15.
        // Nothing is set when editorToolConfig is null.
        activity.editorToolConfig?.size = size * (activity.editorToolConfig?.unitSize ?: 1.0f)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
