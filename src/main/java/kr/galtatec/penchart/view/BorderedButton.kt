package kr.galtatec.penchart.view

import android.content.Context
import android.util.AttributeSet

/**
 * A RoundRectButton drawn with its border; the layout gives the stroke colour and width.
 */
class BorderedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RoundRectButton(context, attrs, defStyleAttr)
