/*
 * A function object returning the last selected brush tool config from AppConfigManager on each
 * call.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.manager.AppConfigManager

internal object BrushConfigProvider : () -> ChartEditorActivity.ToolConfig {
    override fun invoke(): ChartEditorActivity.ToolConfig {
        return AppConfigManager.getLastSelectedToolConfig(ChartEditorActivity.ToolType.BRUSH)
    }
}
