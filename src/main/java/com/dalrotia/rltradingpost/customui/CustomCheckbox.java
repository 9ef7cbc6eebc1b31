/*
 * A checkbox drawn from two stacked images: a fixed 22dp background and a check mark whose
 * visibility mirrors the isChecked flag. The views are built first, then the initial state is read
 * from the XML attributes. Every state change goes through setChecked, so the flag and the image
 * stay in step.
 */
package com.dalrotia.rltradingpost.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;

public class CustomCheckbox extends RelativeLayout {
    /**
     * Starts unchecked; it is read only through getChecked and written only through setChecked.
     */
    private boolean isChecked = false;

    private ImageView iv_checkMark;

    public CustomCheckbox(Context context){
        super(context, null);
        init(context, null);
    }

    public CustomCheckbox(Context context, AttributeSet attrs){
        super(context, attrs, 0);
        init(context, attrs);
    }

    public CustomCheckbox(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Toggles by going through setChecked, so the check mark is refreshed too.
     */
    public void invertIsChecked(){
        setChecked(!isChecked);
    }

    public void setChecked(boolean isChecked){
        this.isChecked = isChecked;
        setCheckMarkVisibility();
    }

    public boolean getChecked(){
        return isChecked;
    }

    /**
     * INVISIBLE rather than GONE keeps the check mark's layout space, so toggling does not change
     * the control's size.
     */
    private void setCheckMarkVisibility(){
        if(isChecked){
            iv_checkMark.setVisibility(VISIBLE);
        }else{
            iv_checkMark.setVisibility(INVISIBLE);
        }
    }

    private void init(Context context, AttributeSet attrs){
        // Order matters: setupInitialPreferences calls setCheckMarkVisibility, which needs the
        // iv_checkMark that setupView creates.
        setupView(context);
        setupInitialPreferences(context, attrs);
    }

    private void setupInitialPreferences(Context context, AttributeSet attrs){
        // Without XML attributes, the default unchecked state still has to be applied, because a
        // new ImageView starts visible.
        if(attrs == null){
            setCheckMarkVisibility();
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomCheckbox, 0, 0);
        try {
            // Styleable index 0 is read as the initial checked state and defaults to false when it
            // is absent.
            setChecked(a.getBoolean(0, false));
        } finally {
            a.recycle();
        }
    }

    private void setupView(Context context){
        ImageView iv_checkboxBackground = new ImageView(context);
        iv_checkboxBackground.setImageResource(R.drawable.checkbox_background);
        iv_checkboxBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv_checkboxBackground.setBackgroundColor(4);

        this.addView(iv_checkboxBackground, new RelativeLayout.LayoutParams(DensityPixelConverter.dpToPx(22), DensityPixelConverter.dpToPx(22)));

        iv_checkMark = new ImageView(context);
        iv_checkMark.setImageResource(R.drawable.check_mark);
        iv_checkMark.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams checkMarkParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // The check mark is laid over the background with a 2dp inset on every side.
        checkMarkParams.setMargins(DensityPixelConverter.dpToPx(2), DensityPixelConverter.dpToPx(2), DensityPixelConverter.dpToPx(2), DensityPixelConverter.dpToPx(2));
        this.addView(iv_checkMark, checkMarkParams);
    }
}
