/*
 * Provides a custom-drawn close control for VPAID playback. Pixel sizes and paints are computed
 * once from dp at construction. onDraw centres the disc, the inset ring and the two diagonals in
 * whatever size the view gets. show and destroy switch visibility and the click listener.
 * Exceptions from the callbacks are logged rather than thrown.
 */
package com.renlarix.sdk.vpaid

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View

import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.utils.dpToPx
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

/**
 * Round close button: a semi-transparent gray disc with a green ring and a white ×.
 * Starts GONE; [show] makes it visible and clickable and fires [onClosable].
 */
@SuppressLint("ViewConstructor")
internal class VpaidCloseButton(
    context: Context,
    private val onClosable: () -> Unit,
    private val onClose: () -> Unit,
) : View(context) {

    /**
     * The 60dp box is larger than the 30dp-wide disc, giving a wider tap area than what is drawn.
     */
    val sizePx = dpToPx(SIZE_DP, context)
    private val circleRadiusPx = dpToPx(CIRCLE_RADIUS_DP, context).toFloat()
    private val crossHalfPx = dpToPx(CROSS_HALF_DP, context).toFloat()

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = CIRCLE_COLOR }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = BORDER_COLOR
        style = Paint.Style.STROKE
        // The stroke stays at least 1px even if the dp conversion returns 0.
        strokeWidth = dpToPx(BORDER_STROKE_DP, context).coerceAtLeast(1).toFloat()
    }
    private val crossPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = dpToPx(CROSS_STROKE_DP, context).toFloat()
        strokeCap = Paint.Cap.ROUND
    }

    init {
        visibility = GONE
        contentDescription = CONTENT_DESCRIPTION
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        canvas.drawCircle(cx, cy, circleRadiusPx, circlePaint)
        // The ring radius is inset by half the stroke so the stroke sits inside the disc edge; at
        // a 1px stroke it is r−0.5.
        canvas.drawCircle(cx, cy, circleRadiusPx - borderPaint.strokeWidth / 2, borderPaint)
        // Each diagonal spans ±crossHalfPx on both axes, so the × is 10dp square.
        canvas.drawLine(cx - crossHalfPx, cy - crossHalfPx, cx + crossHalfPx, cy + crossHalfPx, crossPaint)
        canvas.drawLine(cx - crossHalfPx, cy + crossHalfPx, cx + crossHalfPx, cy - crossHalfPx, crossPaint)
    }

    /** The click listener is set only on the first call; [onClosable] fires on every call. */
    fun show() {
        try {
            // After destroy sets GONE and clears the listener, the next show attaches the listener
            // again.
            if (visibility != VISIBLE) {
                visibility = VISIBLE
                setOnClickListener {
                    try {
                        onClose()
                    } catch (e: Throwable) {
                        StabilityHelper.logException("[Automatically caught]", e)
                    }
                }
            }
            onClosable()
        } catch (e: Throwable) {
            StabilityHelper.logException("[Automatically caught]", e)
        }
    }

    fun destroy() {
        try {
            setOnClickListener(null)
            visibility = GONE
        } catch (e: Throwable) {
            StabilityHelper.logException("[Automatically caught]", e)
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        // Each touch is reported to DetectTouchUtils before normal dispatch; the result is
        // whatever super returns.
        DetectTouchUtils.viewOnTouch("com.renlarix", this, me)
        return super.dispatchTouchEvent(me)
    }

    private companion object {
        const val SIZE_DP = 60
        const val CIRCLE_RADIUS_DP = 15
        const val CROSS_HALF_DP = 5
        const val CROSS_STROKE_DP = 2
        const val CIRCLE_COLOR = -0x7F7F7F80
        const val BORDER_COLOR = -0xA64BA4
        const val BORDER_STROKE_DP = 1
        const val CONTENT_DESCRIPTION = "Close ad"
    }
}
