package com.dalrotia.rltradingpost.customui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

/**
 * The expanding ring of the like burst: a filled circle grows with the outer progress and is then
 * hollowed out from the centre by the inner progress, both from 0 to 1, for example through
 * OUTER_CIRCLE_RADIUS_PROGRESS and INNER_CIRCLE_RADIUS_PROGRESS with an ObjectAnimator.
 */
public class CircleView extends View {
    public static final Property<CircleView, Float> INNER_CIRCLE_RADIUS_PROGRESS = new Property<CircleView, Float>(Float.class, "innerCircleRadiusProgress") {
        @Override public Float get(CircleView object) {
            return object.getInnerCircleRadiusProgress();
        }

        @Override public void set(CircleView object, Float value) {
            object.setInnerCircleRadiusProgress(value);
        }
    };

    public static final Property<CircleView, Float> OUTER_CIRCLE_RADIUS_PROGRESS = new Property<CircleView, Float>(Float.class, "outerCircleRadiusProgress") {
        @Override public Float get(CircleView object) {
            return object.getOuterCircleRadiusProgress();
        }

        @Override public void set(CircleView object, Float value) {
            object.setOuterCircleRadiusProgress(value);
        }
    };

    /**
     * The ring changes from the first to the third color of DotsView while the outer circle grows
     * from half to full size.
     */
    private static final int START_COLOR = 0xFF22355D;
    private static final int END_COLOR = 0xFF0399EB;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private float outerCircleRadiusProgress = 0;
    private float innerCircleRadiusProgress = 0;

    private int centerX;
    private int centerY;
    private float maxCircleRadius;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(START_COLOR);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        maxCircleRadius = Math.min(w, h) / 2f;
    }

    @Override protected void onDraw(Canvas canvas) {
        float outerRadius = outerCircleRadiusProgress * maxCircleRadius;
        float innerRadius = innerCircleRadiusProgress * maxCircleRadius;
        if (outerRadius <= innerRadius) return;

        // A stroke centred between the two radii covers exactly the ring from inner to outer.
        circlePaint.setStrokeWidth(outerRadius - innerRadius);
        canvas.drawCircle(centerX, centerY, (outerRadius + innerRadius) / 2, circlePaint);
    }

    public void setInnerCircleRadiusProgress(float innerCircleRadiusProgress) {
        this.innerCircleRadiusProgress = innerCircleRadiusProgress;
        postInvalidate();
    }

    public float getInnerCircleRadiusProgress() {
        return innerCircleRadiusProgress;
    }

    public void setOuterCircleRadiusProgress(float outerCircleRadiusProgress) {
        this.outerCircleRadiusProgress = outerCircleRadiusProgress;
        updateCircleColor();
        postInvalidate();
    }

    public float getOuterCircleRadiusProgress() {
        return outerCircleRadiusProgress;
    }

    private void updateCircleColor() {
        float colorProgress = (float) DotsView.clamp(outerCircleRadiusProgress, 0.5, 1);
        colorProgress = (float) DotsView.mapValueFromRangeToRange(colorProgress, 0.5, 1, 0, 1);
        circlePaint.setColor((Integer) argbEvaluator.evaluate(colorProgress, START_COLOR, END_COLOR));
    }
}
