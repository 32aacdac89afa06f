/*
 * Saves and restores the chart editor's size and color for each tool, plus a hand-brush flag,
 * through PreferencesManager. Each tool maps to its own pair of keys, so saving one tool leaves
 * the other tools' settings untouched. A read falls back to the tool's default config unless both
 * its values were stored.
 */
package kr.galtatec.penchart.manager

import kr.galtatec.penchart.activity.ChartEditorActivity

object AppConfigManager {
    fun saveLastSelectedToolConfig(tool: ChartEditorActivity.ToolType, config: ChartEditorActivity.ToolConfig) {
        val (sizeKey, colorKey) = getConfigKey(tool)
        PreferencesManager.store(sizeKey.value, config.size)
        PreferencesManager.store(colorKey.value, config.color)
    }

    // 마지막으로 선택된 도구 설정을 가져옴. 저장된 값이 없으면 기본 설정.
    fun getLastSelectedToolConfig(tool: ChartEditorActivity.ToolType): ChartEditorActivity.ToolConfig {
        val (sizeKey, colorKey) = getConfigKey(tool)

        // Float.MIN_VALUE and Int.MIN_VALUE act as markers for a value that was never stored.
        val size = PreferencesManager.pref.getFloat(sizeKey.value, Float.MIN_VALUE)
        val color = PreferencesManager.pref.getInt(colorKey.value, Int.MIN_VALUE)

        val maxSize = ChartEditorActivity.MaxSize.from(tool)
        val minSize = ChartEditorActivity.MinSize.from(tool)

        // If either value is missing, the other is ignored too; for example, a stored size with no
        // stored color still yields defaultConfig.
        return if (size == Float.MIN_VALUE || color == Int.MIN_VALUE) {
            ChartEditorActivity.ToolConfig.defaultConfig(tool)
        } else {
            // Max and min sizes are not stored; they are recomputed from the tool on every read.
            ChartEditorActivity.ToolConfig(size, color, maxSize, minSize)
        }
    }

    /**
     * The when is exhaustive over ToolType, so adding a tool fails to compile until it gets a key
     * pair here.
     */
    private fun getConfigKey(tool: ChartEditorActivity.ToolType): Pair<Key, Key> {
        return when (tool) {
            ChartEditorActivity.ToolType.BRUSH     -> Key.BrushSize to Key.BrushColor
            ChartEditorActivity.ToolType.NEON_PEN  -> Key.NeonPenSize to Key.NeonPenColor
            ChartEditorActivity.ToolType.ERASER    -> Key.EraserSize to Key.EraserColor
        }
    }

    // 손 브러시 사용 여부
    fun saveHandBrushEnabled(isEnabled: Boolean) {
        PreferencesManager.store(Key.HandBrushEnabled.value, isEnabled)
    }

    fun isHandBrushEnabled() : Boolean {
        return PreferencesManager.pref.getBoolean(Key.HandBrushEnabled.value, false)
    }

    /**
     * Each value is the preference key itself, so renaming one makes earlier saved settings for it
     * unreadable.
     */
    private enum class Key(var value: String) {
        BrushSize("AppConfigManager.brushSize"),
        BrushColor("AppConfigManager.brushColor"),
        NeonPenSize("AppConfigManager.neonPenSize"),
        NeonPenColor("AppConfigManager.neonPenColor"),
        EraserSize("AppConfigManager.eraserSize"),
        EraserColor("AppConfigManager.eraserColor"),
        HandBrushEnabled("AppConfigManager.handBrushEnabled"),
    }
}
