/*
 * Shows a dropdown menu for one list row: a 90dp-tall inflated panel with a quantity field and
 * Save and Delete buttons, plus a small arrow that drawArrow adds to point above or below it.
 * Callers must set the row index and the listener first, because both button clicks do nothing
 * while index is -1 or no listener is set. setQuantity fills the field, and Save reports the
 * parsed quantity back through the listener together with the stored index.
 */
package com.dalrotia.rltradingpost.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.interfaces.DropdownMenuEventListener;

public class DropdownView extends RelativeLayout {

    // Fields
    private DropdownMenuEventListener listener;
    /**
     * -1 means no row has been assigned yet, and both button handlers check for it before calling
     * the listener.
     */
    private int index = -1;

    // Views
    private LinearLayout dropdownMenu;
    private EditText et_quantity;


    public DropdownView(Context context) {
        super(context, null, 0);
        init(context, null, 0);
    }

    public DropdownView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs, 0);
    }

    public DropdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void setDropdownMenuEventListener(DropdownMenuEventListener listener) {
        this.listener = listener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setQuantity(int quantity) {
        if (et_quantity != null) {
            et_quantity.setText("" + quantity);
        }
    }

    /**
     * This view must already have layout params with a set width, because the arrow is centred
     * from getLayoutParams().width. Each call adds one more arrow view.
     */
    public void drawArrow(Context context, int arrowOffset, boolean arrowPointsUp) {
        View arrow = new View(context);
        arrow.setBackgroundResource(R.drawable.dropdown_arrow);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                DensityPixelConverter.dpToPx(10), DensityPixelConverter.dpToPx(10));

        // Arrow is pointing up
        if (arrowPointsUp) {
            // When the arrow points up, it sits at the top, in the 10dp gap that init left above
            // the menu.
            arrow.setRotation(270f);
            arrowParams.topMargin = 0;
        }
        // Arrow is pointing down
        else {
            // When the arrow points down, the menu moves up into that gap and the arrow is placed
            // 90dp down, just below the 90dp-tall menu.
            arrow.setRotation(90f);
            ((ViewGroup.MarginLayoutParams) dropdownMenu.getLayoutParams()).topMargin = 0;
            arrowParams.topMargin = DensityPixelConverter.dpToPx(90);
        }

        // Arrow offset
        if (arrowOffset == 0) {
            // Subtracts half of the 10dp arrow width from the view's midpoint to centre the arrow,
            // then shifts it by arrowOffset. For example, width 400px, dpToPx(5)=10 and offset 30
            // give 400/2 - 10 + 30 = 220.
            arrowParams.leftMargin = getLayoutParams().width/2 - DensityPixelConverter.dpToPx(5);
        } else {
            arrowParams.leftMargin = getLayoutParams().width/2 - DensityPixelConverter.dpToPx(5) + arrowOffset;
        }

        // Draw
        addView(arrow, arrowParams);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Inflate dropdown menu view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The menu is inflated without a parent and then added with its own params: full width,
        // 90dp tall, and 10dp down to leave room for an up arrow.
        dropdownMenu = (LinearLayout) inflater.inflate(R.layout.dropdown_menu, null);
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityPixelConverter.dpToPx(90));
        menuParams.topMargin = DensityPixelConverter.dpToPx(10);
        addView(dropdownMenu, menuParams);

        // Widgets
        et_quantity = dropdownMenu.findViewById(R.id.et_quantity);

        Button btn_save = dropdownMenu.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int quantity;
                try {
                    // Empty or non-numeric text falls back to 1, and any value below 1 is raised
                    // to 1. So "" and "-3" both save 1, while "5" saves 5.
                    quantity = Integer.parseInt(et_quantity.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    quantity = 1;
                }
                if (quantity < 1) {
                    quantity = 1;
                }
                if (listener != null && index != -1) {
                    listener.save(index, quantity);
                }
            }
        });

        Button btn_delete = dropdownMenu.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like Save, Delete is ignored until both a listener and a row index have been
                // set.
                if (listener != null && index != -1) {
                    listener.delete(index);
                }
            }
        });
    }
}
