/*
 * Placeholder view that inflates a title and body layout to fill itself, taking both texts from
 * its XML attributes when it is created. setBodyText can later replace only the body text.
 */
package com.dalrotia.rltradingpost.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotia.rltradingpost.R;

public class EmptyRecyclerViewLayout extends LinearLayout {

    private TextView tv_body;

    public EmptyRecyclerViewLayout(Context context) {
        super(context, null, 0);
        init(context, null);
    }

    public EmptyRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    public EmptyRecyclerViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setBodyText(String body) {
        // tv_body is assigned in init, which every constructor runs, so this can be called
        // straight after construction.
        tv_body.setText(body);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflate
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, then added with MATCH_PARENT in both directions
        // so it fills this view.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.empty_recyclerview_layout, null);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Widgets
        TextView tv_title = layout.findViewById(R.id.tv_title);
        tv_body = layout.findViewById(R.id.tv_body);

        // Read attributes (index 1: title, index 0: body)
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EmptyRecyclerViewLayout, 0, 0);
        try {
            tv_title.setText(array.getString(1));
            tv_body.setText(array.getString(0));
        } finally {
            // Recycled in finally so the TypedArray is released even if setting a text throws.
            array.recycle();
        }
    }
}
