/*
 * Draws one centred filled circle whose size follows setStrokeWidth and whose colour follows
 * setColor. Both setters invalidate, so the next draw picks up the change.
 */
package kr.galtatec.penchart.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Previews the pen: a dot of the pen's colour whose diameter is the stroke width in pixels.
 */
class PencilView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private var strokeWidth = 1f

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
        invalidate()
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The diameter is capped by the view's smaller side. For example, strokeWidth 40 in a
        // 30x50 view gives a radius of 15.
        val radius = minOf(strokeWidth, width.toFloat(), height.toFloat()) / 2
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
