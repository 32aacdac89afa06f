/*
 * Separates RecyclerView items with a thin line. getItemOffsets reserves lineWidth pixels past
 * each child, and onDraw paints the line into that gap, so the line never covers the child itself.
 */
package kr.galtatec.penchart.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kr.galtatec.penchart.R
import kr.galtatec.penchart.extension.dpToPx
import kr.galtatec.penchart.extension.getResourceColor

/**
 * A 1dp line in borderColor after each item: below it for VERTICAL (1), to its right for
 * HORIZONTAL (0).
 */
class BorderLineDividerItemDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {

    /**
     * The 1dp line is converted to pixels once. The same value sizes both the reserved gap and the
     * drawn rectangle, so the two stay equal.
     */
    private val lineWidth = context.dpToPx(1)
    private val paint = Paint().apply { color = context.getResourceColor(R.color.borderColor) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any orientation other than VERTICAL (1) is treated as horizontal, so the gap goes on the
        // child's right.
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, lineWidth) else outRect.set(0, 0, lineWidth, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == RecyclerView.VERTICAL) {
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + lineWidth).toFloat(), paint)
            } else {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + lineWidth).toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}
