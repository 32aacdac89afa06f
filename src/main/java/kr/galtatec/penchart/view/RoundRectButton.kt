/*
 * A button whose background is a rounded rectangle built from styled attributes: fill colour,
 * corner radius, stroke width and colour, plus a tint for its compound drawables. initView builds
 * the shape from the constructor's attributes or from setupView's arguments. Radius, stroke and
 * tint are kept in fields, so setBackgroundColor and the drawable setters reuse them. On API 23
 * and up, a ripple foreground is added.
 */
package kr.galtatec.penchart.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import kr.galtatec.penchart.R

open class RoundRectButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * The fill colour is not stored; only these values outlive initView.
     */
    private var buttonCornerRadius = 0f
    private var buttonStrokeWidth = 0
    private var buttonStrokeColor: ColorStateList? = null
    private var buttonDrawableTint: ColorStateList? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectButton, defStyleAttr, 0)
        // Attribute indices within R.styleable.RoundRectButton
        val buttonColor = a.getColorStateList(R.styleable.RoundRectButton_buttonColor)
        buttonCornerRadius = a.getDimension(R.styleable.RoundRectButton_buttonCornerRadius, 0f)
        // The dimension is truncated to whole pixels, so 1.5 px becomes a stroke of 1.
        buttonStrokeWidth = a.getDimension(R.styleable.RoundRectButton_buttonStrokeWidth, 0f).toInt()
        buttonStrokeColor = a.getColorStateList(R.styleable.RoundRectButton_buttonStrokeColor)
        buttonDrawableTint = a.getColorStateList(R.styleable.RoundRectButton_buttonDrawableTint)

        initView(buttonColor, buttonCornerRadius, buttonStrokeWidth, buttonStrokeColor, buttonDrawableTint)

        a.recycle()
    }

    fun setupView(buttonColor: ColorStateList?, buttonCornerRadius: Float, buttonStrokeWidth: Int, buttonStrokeColor: ColorStateList?, buttonDrawableTint: ColorStateList?) {
        this.buttonCornerRadius = buttonCornerRadius
        this.buttonStrokeWidth = buttonStrokeWidth
        this.buttonStrokeColor = buttonStrokeColor
        this.buttonDrawableTint = buttonDrawableTint

        initView(buttonColor, buttonCornerRadius, buttonStrokeWidth, buttonStrokeColor, buttonDrawableTint)
    }

    private fun initView(buttonColor: ColorStateList?, buttonCornerRadius: Float, buttonStrokeWidth: Int, buttonStrokeColor: ColorStateList?, buttonDrawableTint: ColorStateList?) {
        setElevation(0f)
        // Replaces any background, including one set in XML.
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            color = buttonColor
            cornerRadius = buttonCornerRadius
            setStroke(buttonStrokeWidth, buttonStrokeColor)
        }

        // The current start, top, end and bottom drawables are passed through the overridden
        // Drawable setter, which wraps and tints them again. Null sides stay empty.
        compoundDrawablesRelative.map {
            it?.let {
                DrawableCompat.wrap(it).also { wrappedDrawable -> DrawableCompat.setTintList(wrappedDrawable, buttonDrawableTint) }
            }
        }.toTypedArray().run {
            setCompoundDrawablesWithIntrinsicBounds(this[0], this[1], this[2], this[3])
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The theme's ripple colour, masked to the button's rounded shape.
            foreground = RippleDrawable(
                context.obtainStyledAttributes(intArrayOf(R.attr.colorControlHighlight)).run { getColorStateList(0).also { recycle() } },
                null,
                GradientDrawable().apply { cornerRadius = buttonCornerRadius; setColor(Color.WHITE) }
            )
        }
    }

    /**
     * The new solid colour replaces the fill from attributes or setupView, while radius and stroke
     * are kept.
     */
    override fun setBackgroundColor(color: Int) {
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ColorStateList.valueOf(color))
            cornerRadius = buttonCornerRadius
            setStroke(buttonStrokeWidth, buttonStrokeColor)
        }
    }

    /**
     * Each id is resolved with ContextCompat.getDrawable; 0 leaves that side empty.
     */
    override fun setCompoundDrawablesWithIntrinsicBounds(@DrawableRes start: Int, @DrawableRes top: Int, @DrawableRes end: Int, @DrawableRes bottom: Int) {
        // Each id is mapped to a drawable, then passed to the Drawable overload, so the stored
        // tint applies.
        val d = getDrawable(context)

        listOf(start, top, end, bottom).map(d).run {
            setCompoundDrawablesWithIntrinsicBounds(this[0], this[1], this[2], this[3])
        }
    }

    /**
     * Returns a lambda that turns a resource id into a drawable.
     */
    private fun getDrawable(context: Context) = { res: Int -> if (res == 0) null else ContextCompat.getDrawable(context, res) }

    /**
     * Each non-null drawable is wrapped and given buttonDrawableTint before the base setter places
     * it at its intrinsic size.
     */
    override fun setCompoundDrawablesWithIntrinsicBounds(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        listOf(left, top, right, bottom).map {
            it?.let { drawable ->
                DrawableCompat.wrap(drawable).also { wrapDrawable -> DrawableCompat.setTintList(wrapDrawable, buttonDrawableTint) }
            }
        }.run {
            super.setCompoundDrawablesWithIntrinsicBounds(this[0], this[1], this[2], this[3])
        }
    }
}
