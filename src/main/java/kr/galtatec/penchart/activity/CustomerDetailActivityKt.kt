package kr.galtatec.penchart.activity

import android.widget.TextView
import androidx.core.view.get
import com.google.android.material.tabs.TabLayout

/**
 * Assumes child 1 of the tab view is its label. Any exception is swallowed, so the style is left
 * unchanged.
 */
internal fun TabLayout.Tab.setTypeFace(style: Int) {
    try {
        (customView as? TextView)?.setTypeface(null, style)
        (this.view[1] as? TextView)?.setTypeface(null, style)
    } catch (e: Exception) {
    }
}
