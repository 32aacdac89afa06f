/*
 * Supplies the eraser's tool config, read on each call from AppConfigManager's last selected
 * config for ERASER.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.manager.AppConfigManager

object ChartEditorEraserConfigProvider : () -> ChartEditorActivity.ToolConfig {
    override fun invoke(): ChartEditorActivity.ToolConfig {
        return AppConfigManager.getLastSelectedToolConfig(ChartEditorActivity.ToolType.ERASER)
    }
}
