package com.dalrotia.rltradingpost.customui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * A NumberPicker whose selection divider color can be changed.
 */
public class CustomNumberPicker extends NumberPicker {
    public CustomNumberPicker(Context context) {
        super(context);
    }

    /**
     * NumberPicker has no public setter for the divider color, so the private divider drawable is
     * replaced by reflection. Where the field is not reachable, the default divider stays.
     */
    public void setDividerColor(int color) {
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(this, new ColorDrawable(color));
            invalidate();
        } catch (Exception e) {
            // Not available on this platform; keep the default divider.
        }
    }
}
