/*
 * Provides a star toggle that plays a burst animation when switched on. init inflates a layout
 * holding the star, a circle view and a dots view, and registers this view as its own click
 * listener. onTouchEvent handles the press feedback and calls performClick only when the finger
 * lifts while the press is still active. That routes to onClick, which flips isChecked, swaps the
 * icon, notifies the listener and, when checked, runs one AnimatorSet across the three children.
 * setIsChecked changes the state without notifying or animating.
 */
package com.dalrotia.rltradingpost.customui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.interfaces.OnLikeButtonStatusChangedListener;

public class LikeButtonView extends FrameLayout implements View.OnClickListener{

    private ImageView iv_star;
    private DotsView vDotsView;
    private CircleView vCircle;

    /**
     * Interpolators are stateless, so one static copy of each is shared by every instance.
     */
    private static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);

    private boolean isChecked;
    private AnimatorSet animatorSet;
    private OnLikeButtonStatusChangedListener listener;

    public LikeButtonView(Context context) {
        super(context);
        init();
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * The listener is told before any animation starts. Unchecking only cancels a running set,
     * whose cancel handler resets the children to rest.
     */
    @Override
    public void onClick(View view) {
        isChecked = !isChecked;
        iv_star.setImageResource(isChecked ? R.drawable.ic_star_on : R.drawable.ic_star_off);
        if(listener != null){
            listener.onButtonStatusChanged(isChecked);
        }

        if(animatorSet != null){
            animatorSet.cancel();
        }

        if(isChecked){
            // Starting from scale 0 and zero progress hides the star, circle and dots until their
            // delayed animators begin.
            iv_star.animate().cancel();
            iv_star.setScaleX(0);
            iv_star.setScaleY(0);
            vCircle.setInnerCircleRadiusProgress(0);
            vCircle.setOuterCircleRadiusProgress(0);
            vDotsView.setCurrentProgress(0);

            animatorSet = new AnimatorSet();

            // Timeline in milliseconds: outer circle 0–250, inner circle 200–400, dots 50–950, and
            // the star scales up from 250 to 600 with an overshoot bounce.
            ObjectAnimator outerCircleAnimator = ObjectAnimator.ofFloat(vCircle, CircleView.OUTER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f);
            outerCircleAnimator.setDuration(250);
            outerCircleAnimator.setInterpolator(DECELERATE_INTERPOLATOR);

            ObjectAnimator innerCircleAnimator = ObjectAnimator.ofFloat(vCircle, CircleView.INNER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f);
            innerCircleAnimator.setDuration(200);
            innerCircleAnimator.setStartDelay(200);
            innerCircleAnimator.setInterpolator(DECELERATE_INTERPOLATOR);

            ObjectAnimator starScaleYAnimator = ObjectAnimator.ofFloat(iv_star, ImageView.SCALE_Y, 0.2f, 1f);
            starScaleYAnimator.setDuration(350);
            starScaleYAnimator.setStartDelay(250);
            starScaleYAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);

            ObjectAnimator starScaleXAnimator = ObjectAnimator.ofFloat(iv_star, ImageView.SCALE_X, 0.2f, 1f);
            starScaleXAnimator.setDuration(350);
            starScaleXAnimator.setStartDelay(250);
            starScaleXAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);

            ObjectAnimator dotsAnimator = ObjectAnimator.ofFloat(vDotsView, DotsView.DOTS_PROGRESS, 0, 1f);
            dotsAnimator.setDuration(900);
            dotsAnimator.setStartDelay(50);
            dotsAnimator.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);

            animatorSet.playTogether(
                    outerCircleAnimator,
                    innerCircleAnimator,
                    starScaleYAnimator,
                    starScaleXAnimator,
                    dotsAnimator
            );

            // Clicking again mid-animation cancels the set. This handler then clears the circle
            // and dots and puts the star back at full size, so nothing stays frozen halfway.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    vCircle.setInnerCircleRadiusProgress(0);
                    vCircle.setOuterCircleRadiusProgress(0);
                    vDotsView.setCurrentProgress(0);
                    iv_star.setScaleX(1);
                    iv_star.setScaleY(1);
                }
            });

            animatorSet.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                iv_star.animate()
                        .scaleX(0.7f)
                        .scaleY(0.7f)
                        .setDuration(150)
                        .setInterpolator(DECELERATE_INTERPOLATOR);
                setPressed(true);
                break;

            // The click fires only if the press survived. A MOVE outside the bounds clears the
            // pressed state, so lifting the finger there does not toggle.
            case MotionEvent.ACTION_UP:
                iv_star.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setInterpolator(DECELERATE_INTERPOLATOR);
                if(isPressed()){
                    performClick();
                    setPressed(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                iv_star.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setInterpolator(DECELERATE_INTERPOLATOR);
                setPressed(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Strict comparisons put the edge pixels outside. For example, x equal to 0 or to
                // getWidth() counts as outside.
                boolean isInside = (x > 0 && x < getWidth() && y > 0 && y < getHeight());
                if(isPressed() != isInside){
                    setPressed(isInside);
                }
                break;
        }
        return true;
    }

    public boolean isChecked(){
        return isChecked;
    }

    /**
     * Sets the state and icon with no callback and no animation. This suits restoring a saved
     * state.
     */
    public void setIsChecked(boolean selection) {
        this.isChecked = selection;
        iv_star.setImageResource(isChecked ? R.drawable.ic_star_on : R.drawable.ic_star_off);
    }

    public void setOnLikeButtonStatusChangedListener(OnLikeButtonStatusChangedListener listener) {
        this.listener = listener;
    }

    public void hideCircle(boolean hide) {
        if (hide) {
            this.vCircle.setVisibility(GONE);
        } else {
            this.vCircle.setVisibility(VISIBLE);
        }
    }

    private void init() {
        // attachToRoot is true, so the inflated children become children of this FrameLayout. The
        // layout must contain the ids ivStar, vDotsView and vCircle.
        LayoutInflater.from(getContext()).inflate(R.layout.view_like_button, this, true);
        iv_star = findViewById(R.id.ivStar);
        vDotsView = findViewById(R.id.vDotsView);
        vCircle = findViewById(R.id.vCircle);
        setOnClickListener(this);
    }
}
