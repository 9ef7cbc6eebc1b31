/*
 * Shows a count or short text in a small rounded badge that is built entirely in code. Every
 * constructor runs commonInit, which creates one styled TextView and adds it as the only child.
 * The two setters then change that view's text, width and visibility. Because tvQuantity is
 * lateinit, commonInit must run before either setter is called.
 */
package com.dalrotia.rltradingpost.customui

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalrotia.rltradingpost.R
import com.dalrotia.rltradingpost.classes.DensityPixelConverter

class NotificationBadgeView : FrameLayout {

    private lateinit var tvQuantity: TextView

    constructor(context: Context) : super(context) {
        commonInit(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        commonInit(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        commonInit(context)
    }

    /**
     * Sets any text and pins the width to dpToPx(18), so longer text must fit that fixed width;
     * visibility is left as it was.
     */
    fun setBadgeText(text: String) {
        tvQuantity.text = text
        tvQuantity.layoutParams.apply {
            (this as FrameLayout.LayoutParams).width = DensityPixelConverter.dpToPx(18)
        }
    }

    /**
     * The width is reset to WRAP_CONTENT first so a badge sized for a small number can grow for a
     * large one; e.g. 7 ends with the fixed width, while 150 keeps WRAP_CONTENT.
     */
    fun setDisplayNumber(number: Int) {
        tvQuantity.layoutParams.apply {
            (this as FrameLayout.LayoutParams).width = FrameLayout.LayoutParams.WRAP_CONTENT
        }
        tvQuantity.text = number.toString()
        if (number < 100) {
            tvQuantity.layoutParams.apply {
                (this as FrameLayout.LayoutParams).width = DensityPixelConverter.dpToPx(18)
            }
        }
        // Zero and negative counts hide the badge; e.g. -3 is below 100 and gets the fixed width,
        // but it is set to GONE.
        if (number > 0) {
            tvQuantity.visibility = View.VISIBLE
        } else {
            tvQuantity.visibility = View.GONE
        }
    }

    private fun commonInit(context: Context) {
        tvQuantity = TextView(context)
        tvQuantity.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
        tvQuantity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        tvQuantity.setTypeface(tvQuantity.typeface, Typeface.BOLD)
        tvQuantity.gravity = Gravity.CENTER
        val drawable = GradientDrawable()
        drawable.setColor(ContextCompat.getColor(context, R.color.colorWhite))
        // A radius of 9 against the height of 18 is half the height, so both ends are fully
        // rounded.
        drawable.cornerRadius = DensityPixelConverter.dpToPx(9).toFloat()
        drawable.setStroke(
            DensityPixelConverter.dpToPx(1),
            ContextCompat.getColor(context, R.color.colorBorder)
        )
        tvQuantity.background = drawable
        tvQuantity.setPadding(
            DensityPixelConverter.dpToPx(2),
            0,
            DensityPixelConverter.dpToPx(2),
            0
        )
        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            DensityPixelConverter.dpToPx(18)
        )
        this.addView(tvQuantity, layoutParams)
    }
}
