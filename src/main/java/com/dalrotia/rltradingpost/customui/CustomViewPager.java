package com.dalrotia.rltradingpost.customui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's pager for the main tabs, the profile tabs and the garage tabs. Pages can be swiped as
 * well as selected with setCurrentItem.
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
