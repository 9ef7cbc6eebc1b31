/*
 * A two-segment toggle built from an inflated layout with a left and a right button; it tracks
 * which one is selected as index 0 or 1. The selected button is disabled and tinted with the
 * secondary text color, while the other stays enabled in white. Clicking a button selects its
 * segment and then notifies the listener. Construction inflates the views, applies the XML
 * attributes, then forces index 0.
 */
package com.dalrotia.rltradingpost.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.interfaces.OnSegmentedControlValueChangedListener;

public class CustomSegmentedControl extends LinearLayout {
    /**
     * Only 0 (left) or 1 (right); setSelectedIndex rejects any other value.
     */
    private int selectedIndex = 0;
    private int secondaryTextColor = Color.WHITE;

    /**
     * Kept for the color lookups in setButtonStates, which run long after construction.
     */
    private Context context;

    private Button btn_leftControl;
    private Button btn_rightControl;

    private OnSegmentedControlValueChangedListener listener;

    public CustomSegmentedControl(Context context){
        super(context, null);
        init(context, null);
    }

    public CustomSegmentedControl(Context context, AttributeSet attrs){
        super(context, attrs, 0);
        init(context, attrs);
    }

    public CustomSegmentedControl(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setOnSegmentedControlValueChangedListener(OnSegmentedControlValueChangedListener listener){
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Out-of-range values such as 2 or -1 are ignored silently, leaving the selection and
        // button states unchanged.
        if(selectedIndex < 0 || selectedIndex > 1){
            return;
        }

        this.selectedIndex = selectedIndex;
        setButtonStates();
    }

    /**
     * Only stores the color; it reaches the buttons the next time setSelectedIndex runs, as it
     * does at the end of init.
     */
    public void setSecondaryTextColor(int secondaryTextColor){
        this.secondaryTextColor = secondaryTextColor;
    }

    public void setLeftText(String leftText){
        btn_leftControl.setText(leftText);
    }

    public void setRightText(String rightText){
        btn_rightControl.setText(rightText);
    }

    private void init(Context context, AttributeSet attrs){
        this.context = context;

        // setupView comes first because attribute handling writes text into the buttons.
        // setSelectedIndex(0) comes last so the button colors use the secondary color read from
        // the attributes.
        setupView();
        setupInitialPreferences(attrs);
        setSelectedIndex(0);
    }

    private void setupView(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout contentView = (LinearLayout)inflater.inflate(R.layout.custom_segmented_control, null);

        this.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        btn_leftControl = contentView.findViewById(R.id.btn_leftControl);
        btn_leftControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told after the state change, so getSelectedIndex already returns
                // the new index inside the callback.
                setSelectedIndex(0);

                if(listener != null){
                    listener.valueChanged();
                }
            }
        });

        btn_rightControl = contentView.findViewById(R.id.btn_rightControl);
        btn_rightControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedIndex(1);

                if(listener != null){
                    listener.valueChanged();
                }
            }
        });
    }

    private void setupInitialPreferences(AttributeSet attrs){
        if(attrs == null){
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSegmentedControl, 0, 0);
        try {
            // Styleable index 0 is the secondary text color and defaults to the colorPrimary
            // resource. Indexes 1 and 2 are the left and right labels, applied only when set, so
            // otherwise the inflated layout's own text stays.
            setSecondaryTextColor(a.getColor(0, ContextCompat.getColor(context, R.color.colorPrimary)));

            if(a.hasValue(1)){
                setLeftText(a.getString(1));
            }
            if(a.hasValue(2)){
                setRightText(a.getString(2));
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Values other than 0 or 1 leave both buttons as they are; setSelectedIndex keeps any such
     * value from getting here.
     */
    private void setButtonStates(){
        if(selectedIndex == 0){
            btn_leftControl.setEnabled(false);
            btn_leftControl.setTextColor(secondaryTextColor);

            btn_rightControl.setEnabled(true);
            btn_rightControl.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        }else if(selectedIndex == 1){
            btn_rightControl.setEnabled(false);
            btn_rightControl.setTextColor(secondaryTextColor);

            btn_leftControl.setEnabled(true);
            btn_leftControl.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        }


    }
}
