/*
 * Draws a burst of two rings of twelve dots each, whose radius, dot size, colors and alpha all
 * come from one progress value that property animation can drive through DOTS_PROGRESS. Each
 * setCurrentProgress call recomputes both rings' geometry, cross-fades four shared paints, sets
 * their alpha, then schedules a redraw. onDraw only reads those cached values. The maximum sizes
 * are fixed dp values set in onSizeChanged; the view's size only supplies the center.
 */
package com.dalrotia.rltradingpost.customui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.dalrotia.rltradingpost.classes.DensityPixelConverter;

public class DotsView extends View {
    /**
     * Property wrapper that lets property animators such as ObjectAnimator get and set the
     * progress through getCurrentProgress and setCurrentProgress.
     */
    public static final Property<DotsView, Float> DOTS_PROGRESS = new Property<DotsView, Float>(Float.class, "dotsProgress") {
        @Override public Float get(DotsView object) {
            return object.getCurrentProgress();
        }

        @Override public void set(DotsView object, Float value) {
            object.setCurrentProgress(value);
        }
    };

    private static final int COLOR_1 = 0xFF22355D;
    private static final int COLOR_2 = 0xFF212A47;
    private static final int COLOR_3 = 0xFF0399EB;
    private static final int COLOR_4 = 0xFFFFFFFF;
    private static final int DOTS_COUNT = 12;
    /**
     * Integer division gives 30 degrees between neighboring dots.
     */
    private static final int OUTER_DOTS_POSITION_ANGLE = 360 / DOTS_COUNT;

    private int centerX;
    private int centerY;

    /**
     * Zero until the first onSizeChanged, so progress set before layout yields zero radii and dot
     * sizes.
     */
    private float maxOuterDotsRadius;
    private float maxInnerDotsRadius;
    private float maxDotSize;

    /**
     * Four paints shared by both rings; dots pick a paint by index modulo 4, so colors repeat
     * every four dots.
     */
    private final Paint[] circlePaints;

    private float currentProgress = 0;

    /**
     * Ring 1 is the outer ring and ring 2 the inner one; setCurrentProgress recomputes both.
     */
    private float currentRadius1 = 0;
    private float currentDotSize1 =0;
    private float currentDotSize2 =0;
    private float currentRadius2 = 0;

    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public DotsView(Context context) {
        super(context);
        circlePaints = new Paint[4];
        init();
    }

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaints = new Paint[4];
        init();
    }

    public DotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaints = new Paint[4];
        init();
    }

    private void init() {
        for (int i = 0; i < circlePaints.length; i++) {
            circlePaints[i] = new Paint();
            circlePaints[i].setStyle(Paint.Style.FILL);
        }
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;

        maxDotSize = DensityPixelConverter.dpToPx(2);
        maxOuterDotsRadius =DensityPixelConverter.dpToPx(17);
        // The inner ring's full radius is 80% of the outer ring's maximum.
        maxInnerDotsRadius = 0.8f * maxOuterDotsRadius;
    }

    @Override protected void onDraw(Canvas canvas) {
        drawOuterDotsFrame(canvas);
        drawInnerDotsFrame(canvas);
    }

    private void drawOuterDotsFrame(Canvas canvas) {
        for (int i = 0; i < DOTS_COUNT; i++) {
            int cX = (int) (centerX + currentRadius1 * Math.cos(i * OUTER_DOTS_POSITION_ANGLE * Math.PI / 180));
            int cY = (int) (centerY + currentRadius1 * Math.sin(i * OUTER_DOTS_POSITION_ANGLE * Math.PI / 180));

            canvas.drawCircle(cX,
                    cY,
                    currentDotSize1,
                    circlePaints[i % circlePaints.length]);
        }
    }

    private void drawInnerDotsFrame(Canvas canvas) {
        for (int i = 0; i < DOTS_COUNT; i++) {
            // The inner ring is turned 10 degrees back from the outer one and uses the next paint,
            // (i + 1) % 4, so each inner dot is offset from and colored differently from its outer
            // neighbor.
            int cX = (int) (centerX + currentRadius2 * Math.cos((i * OUTER_DOTS_POSITION_ANGLE - 10) * Math.PI / 180));
            int cY = (int) (centerY + currentRadius2 * Math.sin((i * OUTER_DOTS_POSITION_ANGLE - 10) * Math.PI / 180));

            canvas.drawCircle(cX,
                    cY,
                    currentDotSize2,
                    circlePaints[(i + 1) % circlePaints.length]);
        }
    }

    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;

        updateInnerDotsPosition();
        updateOuterDotsPosition();
        updateDotsPaints();
        updateDotsAlpha();

        // postInvalidate rather than invalidate lets this be called from a thread other than the
        // UI thread.
        postInvalidate();
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    private void updateInnerDotsPosition() {
        // The inner ring expands from 0 to full radius over progress 0–0.3, then holds; for
        // example, 0.15 gives half of maxInnerDotsRadius.
        if (currentProgress < 0.3f) {
            currentRadius2 = (float) mapValueFromRangeToRange(currentProgress, 0, 0.3f, 0, maxInnerDotsRadius);
        } else {
            currentRadius2 = maxInnerDotsRadius;
        }

        // Inner dots stay full size until 0.2, shrink to 30% by 0.5, then reach 0 at 1.
        if (currentProgress < 0.2) {
            currentDotSize2 = maxDotSize;
        } else if (currentProgress < 0.5) {
            currentDotSize2 = (float) mapValueFromRangeToRange(currentProgress, 0.2f, 0.5f, maxDotSize, maxDotSize * 0.3);
        } else {
            currentDotSize2 = (float) mapValueFromRangeToRange(currentProgress, 0.5f, 1f, maxDotSize * 0.3f, 0);
        }
    }

    private void updateOuterDotsPosition() {
        // The outer ring grows quickly to 80% of its maximum by 0.3, then slowly to 100% at 1. For
        // example, 0.65 gives 0.8 + 0.5 × 0.2 = 0.9 × maxOuterDotsRadius.
        if (currentProgress < 0.3f) {
            currentRadius1 = (float) mapValueFromRangeToRange(currentProgress, 0, 0.3f, 0, 0.8f * maxOuterDotsRadius);
        } else {
            currentRadius1 = (float) mapValueFromRangeToRange(currentProgress, 0.3f, 1f, 0.8f * maxOuterDotsRadius,  maxOuterDotsRadius);
        }

        // Outer dots keep full size until 0.7, then shrink to 0 at 1.
        if (currentProgress < 0.7) {
            currentDotSize1 = maxDotSize;
        } else {
            currentDotSize1 = (float) mapValueFromRangeToRange(currentProgress, 0.7f, 1f, maxDotSize, 0);
        }
    }

    private void updateDotsPaints() {
        // In each half, every paint fades from one color to the next in the four-color cycle. At
        // 0.5, paint 0 has gone from COLOR_1 to COLOR_2, and it carries on toward COLOR_3 without
        // a jump.
        if (currentProgress < 0.5f) {
            float progress = (float) mapValueFromRangeToRange(currentProgress, 0, 0.5f, 0, 1f);
            circlePaints[0].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_1, COLOR_2));
            circlePaints[1].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_2, COLOR_3));
            circlePaints[2].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_3, COLOR_4));
            circlePaints[3].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_4, COLOR_1));
        } else {
            float progress = (float) mapValueFromRangeToRange(currentProgress, 0.5f, 1f, 0, 1f);
            circlePaints[0].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_2, COLOR_3));
            circlePaints[1].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_3, COLOR_4));
            circlePaints[2].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_4, COLOR_1));
            circlePaints[3].setColor((Integer) argbEvaluator.evaluate(progress, COLOR_1, COLOR_2));
        }
    }

    private void updateDotsAlpha() {
        // Clamping holds alpha at 255 until 0.6, then it falls linearly to 0 at 1. For example,
        // 0.8 maps to 127.5, which is truncated to 127.
        int newAlpha = (int) mapValueFromRangeToRange(clamp(currentProgress, 0.6f, 1), 0.6f, 1, 255, 0);
        circlePaints[0].setAlpha(newAlpha);
        circlePaints[1].setAlpha(newAlpha);
        circlePaints[2].setAlpha(newAlpha);
        circlePaints[3].setAlpha(newAlpha);
    }

    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Linear remap without clamping: mapValueFromRangeToRange(0.15, 0, 0.3, 0, 10) is 5, and
     * inputs outside the source range extrapolate past the target range.
     */
    public static double mapValueFromRangeToRange(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        return toLow + ((value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow));
    }
}
